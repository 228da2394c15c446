/*
 * Covers the screens around the compass one at a time: the splash and its update check, the dial
 * choice, the in-app web page, settings, permissions and the home menu. Screens start through
 * AppTestSupport or Robolectric controllers. Each result is read from the intent the screen
 * started next, whether it is finishing, the stored preferences or its own views. The update tests
 * swap Play Core's AppUpdateManagerFactory for a shadow returning Google's FakeAppUpdateManager.
 * Settings are stored in the compass_prefs preferences, which MainActivity applies when it comes
 * back.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

/** Splash, compass selection, web page, settings, permissions and home menu screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashOpensCompassSelectionAfterOneSecond() {
        SplashActivity splash = start(SplashActivity.class);
        // idleFor runs everything the splash posted within one second of main-looper time, which
        // is when it moves on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(compassSelectionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The Play Store's side: Google's own fake update manager, told that an update is out. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayStore {
        /**
         * Static so the test can create and configure the fake before the splash calls create.
         */
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Returns whatever fake the test stored, or null if a test uses this shadow without
            // setting one.
            return manager;
        }
    }

    @Test
    @Config(shadows = PlayStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void availableUpdateHoldsTheSplashUntilItsFlowEnds() {
        PlayStore.manager = new FakeAppUpdateManager(app());
        // Declares an update with available version code 2, and the splash answers by starting the
        // immediate flow.
        PlayStore.manager.setUpdateAvailable(2);
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(PlayStore.manager.isImmediateFlowVisible());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While the flow is open, the one-second timer does not move on: nothing is started and
        // the splash stays.
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());

        // An update that fails lets the app go on.
        splash.onActivityResult(11, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);
        // After the failed result, the splash goes on to compass selection as if there had been no
        // update.
        assertEquals(compassSelectionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void cancelledUpdateClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        // No fake is installed here, so the real factory is used; the cancelled result alone is
        // enough to show the toast and finish.
        splash.onActivityResult(11, Activity.RESULT_CANCELED, null);
        assertEquals("Update canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachDialChoiceOpensTheCompassWithItsType() {
        // choices and types are parallel arrays; note that the welneLio button must yield the type
        // welneLioChakra.
        int[] choices = {R.id.normalCompass, R.id.compass_16, R.id.compass32, R.id.welneLio};
        String[] types = {"normalCompass", "compass_16", "compass32", "welneLioChakra"};
        for (int i = 0; i < choices.length; i++) {
            // A fresh selection screen is started for each choice, because every click finishes
            // the one before.
            compassSelectionActivity selection = start(compassSelectionActivity.class);
            selection.findViewById(choices[i]).performClick();
            Intent compass = nextStarted(selection);
            assertEquals(MainActivity.class.getName(), compass.getComponent().getClassName());
            assertEquals(types[i], compass.getStringExtra("compassType"));
            assertTrue(selection.isFinishing());
        }
    }

    @Test
    public void webPageShowsTitleAndLoadsAddressInside() {
        Intent intent = new Intent(app(), WebActivity.class)
                .putExtra("titleName", "Blogs").putExtra("webUrl", "https://example.com/blog");
        // The header text comes from the titleName extra, and the address loaded inside the
        // activity's own WebView comes from webUrl.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);

        assertEquals("Blogs", ((TextView) page.findViewById(R.id.header_text_newsP)).getText().toString());
        assertEquals("https://example.com/blog", shadowOf(webView).getLastLoadedUrl());
        // A WebViewClient is set, so links the page follows load inside the WebView instead of
        // being handed to a browser.
        assertNotNull(shadowOf(webView).getWebViewClient());
        page.findViewById(R.id.goBackFromWeb).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsApplyWhenTheCompassComesBack() {
        openedBefore("normalCompass");
        grant(Manifest.permission.INTERNET);
        Intent intent = new Intent(app(), MainActivity.class).putExtra("compassType", "normalCompass");
        ActivityController<MainActivity> compass = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The compass is paused and stopped as if settings had been opened over it; restart below
        // brings it back.
        compass.pause().stop();

        settings_act settings = start(settings_act.class);
        CompoundButton awake = settings.findViewById(R.id.switch_stay_awake);
        CompoundButton calibration = settings.findViewById(R.id.switch_Enable_Calibration);
        // The defaults are stay-awake off and calibration on.
        assertFalse(awake.isChecked());
        assertTrue(calibration.isChecked());
        // Each switch click writes its value to compass_prefs at once, as the checks below show.
        awake.performClick();
        ((CompoundButton) settings.findViewById(R.id.switch_Enable_MagneticField)).performClick();
        ((CompoundButton) settings.findViewById(R.id.switch_Enable_GeoCoordinates)).performClick();
        SharedPreferences prefs = app().getSharedPreferences("compass_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("awake_enabled", false));
        assertFalse(prefs.getBoolean("magnetic_field_enabled", true));

        // On coming back, the compass starts a new copy of itself with the same compassType. The
        // test builds that copy to see the new settings.
        compass.restart();
        Intent again = nextStarted(compass.get());
        assertEquals("normalCompass", again.getStringExtra("compassType"));
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(View.GONE, rebuilt.findViewById(R.id.magnetic_field_layout).getVisibility());
        assertEquals(View.GONE, rebuilt.findViewById(R.id.GeoCoordinates_layout).getVisibility());
        // With stay-awake on, the rebuilt window carries FLAG_KEEP_SCREEN_ON.
        assertTrue((rebuilt.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void permissionSwitchesFollowGrantsAndRequestWhenTurnedOn() {
        grant(Manifest.permission.CAMERA);
        // setup sets the switches from the current grants during start, and only camera is granted
        // here.
        ActivityController<permissions_act> controller = Robolectric.buildActivity(permissions_act.class).setup();
        permissions_act screen = controller.get();
        CompoundButton location = screen.findViewById(R.id.switch_location);
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_camera)).isChecked());
        assertFalse(location.isChecked());
        assertFalse(((CompoundButton) screen.findViewById(R.id.switch_photo_library)).isChecked());

        // Switching location on only requests the permission. The switch shows it as held once the
        // grant exists and the screen has resumed.
        location.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.READ_MEDIA_IMAGES");
        // Pausing and then resuming makes the screen read the grants again.
        controller.pause().resume();
        assertTrue(location.isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_photo_library)).isChecked());

        screen.findViewById(R.id.manageAppPermissions).performClick();
        Intent settings = nextStarted(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details screen is opened for this app's own package.
        assertEquals("package:com.welnelio.compass", settings.getDataString());
    }

    @Test
    public void homeMenuGreetsByTheHour() {
        TimeZone before = TimeZone.getDefault();
        // hours and greetings are parallel arrays: 6 is morning, 14 is afternoon, and both 18 and
        // 22 are evening.
        int[] hours = {6, 14, 18, 22};
        String[] greetings = {"Good Morning", "Good Afternoon", "Good Evening", "Good Evening"};
        try {
            int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
            for (int i = 0; i < hours.length; i++) {
                // Works out the offset, within −12 to 11, that makes local time equal the target
                // hour. With UTC hour 20 and target 6, floorMod(−2, 24) − 12 = 10, and GMT+10
                // gives 20 + 10 = 30, which is 6 o'clock.
                int offset = Math.floorMod(hours[i] - utcHour + 12, 24) - 12;
                // %+d always writes the sign, giving zone ids such as GMT+10 or GMT-3.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
                MenuActivity menu = start(MenuActivity.class);
                assertEquals(greetings[i], ((TextView) menu.findViewById(R.id.textView)).getText().toString());
            }
        } finally {
            // The default time zone is shared by the whole JVM, so it is put back even if an
            // assertion fails.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void homeMenuCardsOpenTheirScreens() {
        int[] pages = {R.id.cardAbout, R.id.cardServices, R.id.cardContact};
        // pages and urls are parallel arrays: each card must open WebActivity with its own URL
        // string.
        int[] urls = {R.string.about_url, R.string.service_url, R.string.contact_url};
        for (int i = 0; i < pages.length; i++) {
            MenuActivity menu = start(MenuActivity.class);
            menu.findViewById(pages[i]).performClick();
            Intent page = nextStarted(menu);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(app().getString(urls[i]), page.getStringExtra("webUrl"));
        }
        MenuActivity menu = start(MenuActivity.class);
        // The capture card opens the dial choice rather than a web page.
        menu.findViewById(R.id.cardViewCapture).performClick();
        assertEquals(compassSelectionActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        menu = start(MenuActivity.class);
        menu.findViewById(R.id.btnCamera).performClick();
        Intent camera = nextStarted(menu);
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        // The camera button opens the compass straight away with type compass_16 and closes the
        // menu.
        assertEquals("compass_16", camera.getStringExtra("compassType"));
        assertTrue(menu.isFinishing());
    }
}
