// Stand-in for Google Play services' maps model (the real one needs the Google Play services app).
package com.google.android.gms.maps.model;

/** What a marker is to show: its position and title. */
public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
