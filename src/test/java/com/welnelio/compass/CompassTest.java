/*
 * Drives the compass screen with sensor readings sent through AppTestSupport and checks what it
 * shows: the heading text and the dial's rotation, the field strength and its colour, and the
 * calibration alert. Each test adds its sensors before startCompass, so they exist when the screen
 * starts. openedBefore marks a dial as already opened, which keeps the first-open alert out of the
 * way. The last test leaves it out because it checks that alert itself.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.addSensor;
import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.sense;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static com.welnelio.compass.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Heading and magnetic field, from the device's sensors to the compass screen. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    @Test
    public void rotationVectorTurnsTheDialByMinusTheHeading() {
        // Only the rotation-vector sensor exists here, so the heading can come from it alone.
        Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        openedBefore("compass32");
        MainActivity activity = startCompass("compass32");
        // The device turned 30.5° clockwise from north, flat: the heading's fraction is cut off.
        double half = Math.toRadians(-30.5) / 2;
        // The four values are a rotation vector: z·sin(θ/2) and cos(θ/2) for a turn of −30.5°
        // about the vertical axis. The screen reads this as heading 30.5°, shows 30° and turns the
        // dial to −30°.
        sense(rotation, 0, 0, (float) Math.sin(half), (float) Math.cos(half));

        assertEquals("30° Degree", text(activity, R.id.txtAngle));
        assertEquals(-30f, activity.findViewById(R.id.imgCompass).getRotation(), 0f);
    }

    @Test
    public void accelerometerAndMagnetometerGiveTheHeadingWithoutRotationVector() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        openedBefore("normalCompass");
        MainActivity activity = startCompass("normalCompass");
        // Flat, heading 120.5°: north lies behind and to the left of the device's top.
        double heading = Math.toRadians(120.5);
        // Gravity lies entirely along z, so the device is flat and face up.
        sense(accelerometer, 0, 0, 9.81f);
        // The horizontal part is 30 μT, rotated by the heading, and the vertical part is −40 μT.
        // The magnitude √(30² + 40²) = 50 is the strength the screen must show.
        sense(magnetometer, (float) (-30 * Math.sin(heading)), (float) (30 * Math.cos(heading)), -40);

        // The text cuts 120.5° down to 120, and the dial turns the opposite way, to −120.
        assertEquals("120° Degree", text(activity, R.id.txtAngle));
        assertEquals(-120f, activity.findViewById(R.id.imgCompass).getRotation(), 0f);
        assertEquals("50 μT", text(activity, R.id.magnetic_field_text_view));
    }

    @Test
    public void strongFieldTurnsRedAndAlertsAboveSixtyWithTheCalibrationSetting() {
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        openedBefore("normalCompass");
        MainActivity activity = startCompass("normalCompass");
        TextView strength = activity.findViewById(R.id.magnetic_field_text_view);
        View alert = activity.findViewById(R.id.callibrationAlart);

        // √(36² + 48²) = 60 μT sits exactly on the limit, so the text stays black and there is no
        // alert; only values above 60 count.
        sense(magnetometer, 36, 48, 0);
        assertEquals("60 μT", strength.getText().toString());
        assertEquals(Color.BLACK, strength.getCurrentTextColor());
        assertEquals(View.GONE, alert.getVisibility());

        // Adding z = 40 gives √(1296 + 2304 + 1600) = √5200 ≈ 72.1. This shows as 72 and is over
        // the limit.
        sense(magnetometer, 36, 48, 40);
        assertEquals("72 μT", strength.getText().toString());
        assertEquals(Color.RED, strength.getCurrentTextColor());
        assertEquals("calibration setting on (the default): alert above 60 μT", View.VISIBLE, alert.getVisibility());

        // The alert's close control is wired to closeAlert in the layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) alert).getChildAt(0);
        // The close control is found by position, as the last child of the alert's first child.
        // Reordering the alert's layout breaks this lookup.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void calibrationSettingOffAlertsOnlyAboveSeventyFive() {
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        openedBefore("normalCompass");
        // commit writes synchronously, so the setting is stored before startCompass reads it.
        app().getSharedPreferences("compass_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("calibration_enabled", false).commit();
        MainActivity activity = startCompass("normalCompass");
        TextView strength = activity.findViewById(R.id.magnetic_field_text_view);
        View alert = activity.findViewById(R.id.callibrationAlart);

        // 45, 60, 0 gives exactly 75 μT. The text is already red because the colour limit stays at
        // 60, but 75 is not above 75, so there is no alert.
        sense(magnetometer, 45, 60, 0);
        assertEquals("75 μT", strength.getText().toString());
        assertEquals(Color.RED, strength.getCurrentTextColor());
        assertEquals(View.GONE, alert.getVisibility());

        // √(60² + 60²) ≈ 84.9 μT is above 75, so the alert shows.
        sense(magnetometer, 60, 60, 0);
        assertEquals(View.VISIBLE, alert.getVisibility());
    }

    @Test
    public void alertShowsOnFirstOpenAndWhenTheDialChanges() {
        // There is no openedBefore here, so this dial counts as new and its alert shows once the
        // main looper has run for 1.1 s.
        View firstOpen = startCompass("normalCompass").findViewById(R.id.callibrationAlart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, firstOpen.getVisibility());

        // Opening the same dial a second time stays quiet, while a dial not opened yet still
        // alerts.
        View sameDial = startCompass("normalCompass").findViewById(R.id.callibrationAlart);
        View otherDial = startCompass("welneLioChakra").findViewById(R.id.callibrationAlart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, sameDial.getVisibility());
        assertEquals(View.VISIBLE, otherDial.getVisibility());
    }
}
