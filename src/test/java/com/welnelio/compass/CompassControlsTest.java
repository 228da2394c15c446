/*
 * Tests the compass screen's controls. It picks drawer items, clicks the home and menu buttons,
 * feeds permission answers through onRequestPermissionsResult and makes the review service
 * unreachable, then checks the next intent started, the toasts and the view visibility. Each test
 * starts its own MainActivity on the normal dial, after setUp has marked the app as opened before
 * so no calibration alert gets in the way. choose reads the next started intent, so each drawer
 * pick is checked against the intent it alone produced.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.compassController;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.idle;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The compass screen's drawer, menus, home button, permission answers and review request. */
@RunWith(RobolectricTestRunner.class)
public class CompassControlsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        openedBefore("normalCompass");
    }

    /**
     * performIdentifierAction runs the drawer's item handler as a tap on that item would.
     */
    private Intent choose(int itemId) {
        NavigationView drawer = activity.findViewById(R.id.map_nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // next launch.
        return nextStarted(activity);
    }

    private void assertPage(int itemId, String title, int url) {
        Intent page = choose(itemId);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("titleName"));
        // The expected address is read from the same string resource the app uses, so the test
        // does not depend on the address itself.
        assertEquals(app().getString(url), page.getStringExtra("webUrl"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        activity = startCompass("normalCompass");
        assertEquals(settings_act.class.getName(), choose(R.id.nav_settings).getComponent().getClassName());
        Intent permissions = choose(R.id.nav_permissions);
        assertEquals(permissions_act.class.getName(), permissions.getComponent().getClassName());
        assertEquals("MainActivity", permissions.getStringExtra("calledFrom"));

        assertPage(R.id.nav_AboutWelneLio, "About WelneLio", R.string.about_url);
        assertPage(R.id.nav_contact, "Contact Us", R.string.contact_url);
        assertPage(R.id.nav_blogs, "Blogs", R.string.blog_url);
        assertPage(R.id.nav_how_to_use, "How to use WelneLio compass", R.string.howToUse_url);
        assertPage(R.id.nav_moreApps, "More apps", R.string.welneLioPlayStore_url);

        Intent share = choose(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent holds the
        // shared text.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(app().getString(R.string.app_name)));

        assertEquals("market://details?id=com.welnelio.compass", choose(R.id.nav_rateUS).getDataString());
    }

    @Test
    public void popupExitClosesTheAppAndHomeOpensCompassSelection() {
        activity = startCompass("normalCompass");
        activity.findViewById(R.id.btnHome).performClick();
        assertEquals(compassSelectionActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity = startCompass("normalCompass");
        activity.findViewById(R.id.btnDotMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the exit item, as a tap on that menu entry
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenThePermissionsScreen() {
        activity = startCompass("normalCompass");
        activity.findViewById(R.id.btnMapToggle).performClick();
        // Turning on the map without location permission asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // 104 is the location request code; a denial sends the user to the permissions screen.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(permissions_act.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.btnCameraToggle).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // 101 is the camera request code; a denial goes to the same screen.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(permissions_act.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void grantedLocationRebuildsTheScreenWithCoordinates() {
        ActivityController<MainActivity> controller = compassController("normalCompass");
        // Before location is granted the screen shows the permission symbol in place of
        // coordinates.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.locationPermissionSymbol).getVisibility());

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.get().onRequestPermissionsResult(104, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The rebuild after the grant is queued work, so the looper must run before the views are
        // checked.
        idle();
        assertEquals(View.GONE, controller.get().findViewById(R.id.locationPermissionSymbol).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.latitudeText).getVisibility());
    }

    @Test
    public void reviewRequestThatFailsShowsError() {
        // Binding to the in-app review service fails for this action, so the review request made
        // at start fails and the app shows its error toast.
        shadowOf(app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        startCompass("normalCompass");
        idle();
        assertTrue(ShadowToast.showedToast("Error!"));
    }
}
