// Stand-in for Google Play services' maps (the real one needs the Google Play services app).
// It draws no tiles: it keeps what it is told and shows that as text on its fragment's view.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private TextView view;

    /** The fragment hands over the view that shows this map. */
    void showOn(TextView view) {
        this.view = view;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        render();
        return marker;
    }

    /**
     * The camera moves at once, whereas the Maps SDK animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    /**
     * Any type but hybrid is shown as normal.
     */
    public void setMapType(int type) {
        mapType = type;
        render();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No permission check here; the Maps SDK throws SecurityException when no location permission
     * is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        render();
    }

    /** The map has nothing to load, so the callback comes on the next turn of the main thread. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /** Draws the map's view as it is then into a bitmap, handed over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private void render() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map type: ")
                .append(mapType == MAP_TYPE_HYBRID ? "hybrid" : "normal");
        if (camera != null) {
            text.append("\nCamera: ").append(camera.target).append(", zoom ").append(camera.zoom);
        }
        for (Marker marker : markers) {
            text.append('\n').append(marker);
        }
        if (myLocationEnabled) {
            text.append("\nMy location shown");
        }
        view.setText(text);
    }
}
