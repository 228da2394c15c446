/*
 * Helpers the Robolectric tests share, to start screens, run pending main-thread work, grant
 * permissions, preset saved preferences, find or click views by their text, and fake sensors.
 * Screens are started through a fully set-up ActivityController, and the main looper is idled
 * afterwards so work posted during start-up has run before a test checks anything. Sensors must be
 * added before a compass screen starts if its listeners are to find them.
 */
package com.welnelio.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Starts screens as the app does and plays the host's part (sensors, permissions). */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Marks the app as opened before with this dial, so no calibration alert shows at start. */
    static void openedBefore(String compassType) {
        // The file name and keys are written here as literals, so they must match what
        // MainActivity reads. commit writes synchronously, so the values are in place before the
        // activity starts.
        app().getSharedPreferences("compass_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("first_time_opened", false)
                .putString("compass_type_opened", compassType).commit();
    }

    static ActivityController<MainActivity> compassController(String compassType) {
        // INTERNET is a normal permission: Android grants it at install.
        grant(android.Manifest.permission.INTERNET);
        Intent intent = new Intent(app(), MainActivity.class).putExtra("compassType", compassType);
        // setup runs create, start, post-create, resume and visible, so the returned controller
        // holds a resumed activity.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity startCompass(String compassType) {
        MainActivity activity = compassController(compassType).get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the control that shows this text, as a user does with a control that has no id. */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the matching text to its nearest clickable ancestor, as a tap on a label
            // reaches the row around it.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // isShown also checks every ancestor's visibility, so text inside a hidden container
            // counts as not shown. A hidden match makes only this branch false, and the parent's
            // loop goes on to its other children.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Registering the sensor with the shadow SensorManager lets the activity's
        // getDefaultSensor find it.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    static void sense(Sensor sensor, float... values) {
        // Sends one event with these values to every listener registered for this sensor, on the
        // calling thread.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }
}
