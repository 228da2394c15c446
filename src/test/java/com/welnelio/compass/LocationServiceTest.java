/*
 * Checks that the compass, running on accelerometer and magnetometer with fine location granted,
 * starts locationService with the start action. It then checks that the service runs in the
 * foreground, logs each new latitude, and stops and drops its location updates on the stop action.
 * Robolectric only records started services and does not run them, so the test builds the service
 * itself from the captured start intent.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.addSensor;
import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.idle;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The location service that the compass starts when it runs on accelerometer and magnetometer. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void compassStartsTheServiceWhichFollowsTheLocationUntilStopped() {
        // Location permission must be held before the compass starts, or no service start is
        // expected.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        openedBefore("normalCompass");
        startCompass("normalCompass");
        // The review request binds Play Store's service first; the compass then starts its own.
        Intent started = shadowOf(app()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null).findFirst().get();
        assertEquals(locationService.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.ACTION_START_LOCATION_SERVICE, started.getAction());

        // The service is created and given the captured intent with flags 0 and start id 1; the
        // stop command below uses start id 2.
        ServiceController<locationService> controller = Robolectric.buildService(locationService.class, started).create().startCommand(0, 1);
        assertEquals(Constants.LOCATION_SERVICE_ID, shadowOf(controller.get()).getLastForegroundNotificationId());
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        // simulateLocation delivers the fix to the registered listeners, and idle lets any work
        // they posted run before the log is read.
        shadowOf(locationManager).simulateLocation(here);
        idle();
        // Latitude 12.97 must appear as a log message under the tag LatByMap.
        assertTrue(ShadowLog.getLogsForTag("LatByMap").stream().anyMatch(log -> log.msg.equals("12.97")));

        controller.withIntent(new Intent(app(), locationService.class).setAction(Constants.ACTION_STOP_LOCATION_SERVICE)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // An empty listener list shows that stopping also removed the service's location updates.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
