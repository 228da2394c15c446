// Stand-in for Google Play services' maps (the real one needs the Google Play services app).
package com.google.android.gms.maps;

/** The map's controls that the app turns on or off. */
public final class UiSettings {

    boolean rotateGesturesEnabled = true;
    boolean myLocationButtonEnabled;
    boolean zoomControlsEnabled;

    /**
     * These setters only store the flags, whereas the Maps SDK shows or hides the matching
     * controls and gestures.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
