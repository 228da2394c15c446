// Stand-in for Google Play services' maps model (the real one needs the Google Play services app).
package com.google.android.gms.maps.model;

/** A marker placed on a map. */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    @Override
    public String toString() {
        return "Marker \"" + title + "\": " + position;
    }
}
