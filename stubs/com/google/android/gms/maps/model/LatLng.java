// Stand-in for Google Play services' maps model (the real one needs the Google Play services app).
package com.google.android.gms.maps.model;

/** A point on the map, in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; the Maps SDK clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}
