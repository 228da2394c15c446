package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Camera capture and screenshot, each ending on the preview screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CaptureTest.DeviceCamera.class)
public class CaptureTest {

    /** The device's camera: it keeps the JPEG callback until the test hands it a picture. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static Camera.PictureCallback jpegCallback;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpegCallback = jpeg;
        }
    }

    @Before
    public void setUp() {
        MainActivity.capBmp = null;
        DeviceCamera.jpegCallback = null;
        openedBefore("compass_16");
    }

    @Test
    public void captureDrawsTheDialOnTheTurnedPhotoAndOpensThePreview() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startCompass("compass_16");

        activity.findViewById(R.id.btnCameraToggle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_frame).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCapture).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSS).getVisibility());

        activity.findViewById(R.id.btnCapture).performClick();
        assertNotNull("btnCapture takes a picture", DeviceCamera.jpegCallback);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        DeviceCamera.jpegCallback.onPictureTaken(jpeg.toByteArray(), null);

        // The back camera's sensor is turned 90°, so the picture is turned upright.
        assertEquals(300, MainActivity.capBmp.getWidth());
        assertEquals(400, MainActivity.capBmp.getHeight());
        // The 16-zone dial (green) lies over the middle of the blue photo.
        int middle = MainActivity.capBmp.getPixel(150, 200);
        assertTrue(Color.green(middle) > 60 && Color.blue(middle) < 200);
        assertEquals(PreviewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void screenshotWithoutMapOrCameraOpensThePreview() {
        MainActivity activity = startCompass("compass_16");
        activity.findViewById(R.id.btnSS).performClick();

        assertNotNull(MainActivity.capBmp);
        assertEquals(PreviewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("controls are shown again", View.VISIBLE, activity.findViewById(R.id.btnSS).getVisibility());
    }
}
