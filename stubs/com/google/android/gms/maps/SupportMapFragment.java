// Stand-in for Google Play services' maps (the real one needs the Google Play services app).
// Its view is a plain map-coloured area on which its GoogleMap writes what it shows.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(Color.rgb(46, 94, 78));
        view.setTextColor(Color.WHITE);
        // The state is written low on the map, clear of the dial that the app puts in its middle.
        view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, 0, 0, (int) (120 * view.getResources().getDisplayMetrics().density));
        map.showOn(view);
        return view;
    }

    /** Hands the map to the callback on the main thread, as the real fragment does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The map may be handed over before onCreateView has made its view, and shows nothing
        // until then; the real fragment waits for its map to be ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
