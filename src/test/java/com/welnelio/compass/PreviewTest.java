/*
 * Starts PreviewActivity on a small blank bitmap and checks each of its actions. These are saving
 * a JPEG under Download/VastuCompass, the permission request and what a refusal does, and sharing
 * through MediaStore and a chooser. They also cover closing after confirmation and opening a
 * WhatsApp chat only when that app is installed. Only the saving tests grant the photo permission;
 * the rest run without it.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.app;
import static com.welnelio.compass.AppTestSupport.clickText;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.idle;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.showsText;
import static com.welnelio.compass.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The preview screen: download, share, close, back and asking an expert. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * The permission a download asks for; granting it up front lets the save go straight ahead.
     */
    private static final String PHOTO_PERMISSION = "android.permission.READ_MEDIA_IMAGES";

    @Before
    public void setUp() {
        // Runs before each test, so every preview starts from the same fresh 30 × 40 ARGB bitmap
        // in the static field the compass screenshot fills.
        MainActivity.capBmp = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void downloadWithPermissionWritesAJpegUnderDownload() {
        grant(PHOTO_PERMISSION);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs makes sure the public Download folder exists before the preview saves into it.
        downloads.mkdirs();
        PreviewActivity preview = start(PreviewActivity.class);

        preview.findViewById(R.id.btnDownload).performClick();
        File[] saved = new File(downloads, "VastuCompass").listFiles();
        // Exactly one file shows that one click saves one picture.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("Image download to \"Download/VastuCompass\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadThatCannotBeWrittenSaysSo() throws Exception {
        grant(PHOTO_PERMISSION);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A file where the app's folder should be: the picture can't be written.
        assertTrue(new File(downloads, "VastuCompass").createNewFile());
        PreviewActivity preview = start(PreviewActivity.class);

        preview.findViewById(R.id.btnDownload).performClick();
        // The failed write ends in a toast rather than an exception reaching the test.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutPermissionAsksAndARefusalOpensThePermissionsScreen() {
        PreviewActivity preview = start(PreviewActivity.class);
        preview.findViewById(R.id.btnDownload).performClick();
        // Without a grant, clicking download only asks for the permission and saves nothing.
        assertEquals(PHOTO_PERMISSION, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);

        // A denial sent back under request code 102 opens permissions_act so the user can grant it
        // there.
        preview.onRequestPermissionsResult(102, new String[]{PHOTO_PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(permissions_act.class.getName(), nextStarted(preview).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        PreviewActivity preview = start(PreviewActivity.class);
        preview.findViewById(R.id.btnShare).performClick();

        Intent chooser = nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // Before sending, the image is inserted into the external images collection under the
        // display name palette, and the send intent carries the URI of that new row.
        ShadowContentResolver.InsertStatement insert = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("palette", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void closeAppFinishesOnYes() {
        PreviewActivity preview = start(PreviewActivity.class);
        // clickText finds the control by its visible label. The close only happens through the
        // positive button of the confirmation dialog that follows.
        clickText(preview.getWindow().getDecorView(), "Close app");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void askingAnExpertOpensWhatsAppOnlyWhenInstalled() {
        PreviewActivity preview = start(PreviewActivity.class);
        String askExpert = "Ask an expert on WhatsApp";
        clickText(preview.getWindow().getDecorView(), askExpert);
        // idle lets the click's work finish before the view tree is searched for the notice.
        idle();
        // With no WhatsApp package present, the notice appears in the preview's own view tree and
        // nothing is started.
        assertTrue(showsText(preview.getWindow().getDecorView(), "WhatsApp is not installed!"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp is enough for the second click to start the
        // chat.
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        clickText(preview.getWindow().getDecorView(), askExpert);
        Intent chat = nextStarted(preview);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat opens as a plain view intent on a web address, not by naming a component.
        assertTrue(chat.getDataString().startsWith("http://api.whatsapp.com/send?phone="));
    }
}
