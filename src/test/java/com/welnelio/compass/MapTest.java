/*
 * Exercises the map side of the compass screen with fine location granted and GPS on. It covers
 * toggling the map and search box, finding a place through a shadowed Geocoder, and filling
 * coordinates from the last known location. It also checks the location-settings offer when GPS is
 * off and the map snapshot that goes into the screenshot. The fragment in google_map renders as a
 * TextView listing the camera and markers, so assertions match on that text. Native graphics mode
 * makes drawing produce real pixels, which the screenshot test compares.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.idle;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static com.welnelio.compass.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Map, place search and my location, with location permission held. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MapTest.PlaceGeocoder.class)
public class MapTest {

    /** The platform's geocoding service, which is the host's part: it knows one place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (locationName.equals("Pune")) {
                Address address = new Address(Locale.ENGLISH);
                address.setLatitude(18.52);
                address.setLongitude(73.85);
                found.add(address);
            }
            return found;
        }
    }

    /**
     * setUp fills this field, and tests use it to change the provider or last known location
     * before the compass starts.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        openedBefore("normalCompass");
        locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is on by default; gpsOffOffersTheLocationSettings turns it off again before
        // starting.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static TextView mapView(MainActivity activity) {
        // Finds the fragment by its container id and casts its view; a view that is not a TextView
        // throws ClassCastException here.
        return (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.google_map).getView();
    }

    private static String mapText(MainActivity activity) {
        return mapView(activity).getText().toString();
    }

    @Test
    public void mapToggleShowsTheMapAndASearchedPlace() {
        MainActivity activity = startCompass("normalCompass");
        View map = mapView(activity);
        SearchView search = activity.findViewById(R.id.searchView_location);

        activity.findViewById(R.id.btnMapToggle).performClick();
        assertTrue(map.isShown());
        assertEquals(View.VISIBLE, search.getVisibility());

        // Submitting the query runs the search at once. The coordinates, a zoom-17 camera and a
        // marker on the found place follow.
        search.setQuery("Pune", true);
        assertEquals("Latitude: 18.52", text(activity, R.id.latitudeText));
        assertEquals("Longitude: 73.85", text(activity, R.id.longitudeText));
        assertTrue(mapText(activity).contains("Camera: 18.52, 73.85, zoom 17.0"));
        assertTrue(mapText(activity).contains("Marker \"Your location\": 18.52, 73.85"));

        // The geocoder finds nothing for this name, so the only result is a toast.
        search.setQuery("Atlantis", true);
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());

        // A second toggle hides both the map and the search box again.
        activity.findViewById(R.id.btnMapToggle).performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void lastKnownLocationFillsTheCoordinatesAndMarksTheMap() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        // This is set before startCompass so the screen finds it when it asks for the GPS location
        // during start.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity activity = startCompass("normalCompass");

        assertEquals("Latitude: 12.97", text(activity, R.id.latitudeText));
        assertEquals("Longitude: 77.59", text(activity, R.id.longitudeText));
        assertTrue(mapText(activity).contains("Marker \"Your location\": 12.97, 77.59"));
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = startCompass("normalCompass");

        // The compass raised this dialog while starting, because GPS is off.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the click's work finish before the started intent is read.
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(activity).getAction());
    }

    @Test
    public void screenshotWithTheMapOnPutsTheMapSnapshotInMapImg() {
        // Cleared so the check below reads a bitmap made by this screenshot, not one left over
        // from another test.
        MainActivity.capBmp = null;
        MainActivity activity = startCompass("normalCompass");
        View map = mapView(activity);
        activity.findViewById(R.id.btnMapToggle).performClick();
        // idle lets the map finish showing before the screenshot is taken.
        idle();

        activity.findViewById(R.id.btnSS).performClick();
        idle();
        ImageView mapImg = activity.findViewById(R.id.mapImg);
        Bitmap snapshot = ((BitmapDrawable) mapImg.getDrawable()).getBitmap();
        assertEquals(map.getWidth(), snapshot.getWidth());
        // The capture holds the map's snapshot where the map was: a pixel near the bottom-left
        // corner, clear of the dial and texts.
        int[] at = new int[2];
        mapImg.getLocationInWindow(at);
        int x = 4;
        int y = snapshot.getHeight() - 4;
        // at holds mapImg's top-left corner in window coordinates, so adding it maps a snapshot
        // pixel to the same point in capBmp. With x = 4 and y = height − 4, that point is 4 pixels
        // inside the snapshot's bottom-left corner.
        assertEquals(snapshot.getPixel(x, y), MainActivity.capBmp.getPixel(at[0] + x, at[1] + y));
        // After capturing, the screenshot opens PreviewActivity.
        assertEquals(PreviewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
