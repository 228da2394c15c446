/*
 * Tests the compass screen's camera and screenshot paths. A custom camera shadow stands in for the
 * device: it refuses a second open while a camera is held, refuses use after release and refuses
 * unsupported focus modes. It also holds on to the JPEG callback so a test can deliver a picture
 * of its own. The helper surface plays the surface being created or destroyed on every CameraView
 * in the camera frame, which is when the app opens, previews or releases the camera. setUp resets
 * the statics, marks the dial as opened before, registers back camera 0 turned 90° and grants the
 * camera permission, so each test starts from the same device.
 */
package com.welnelio.compass;

import static com.welnelio.compass.AppTestSupport.compassController;
import static com.welnelio.compass.AppTestSupport.grant;
import static com.welnelio.compass.AppTestSupport.nextStarted;
import static com.welnelio.compass.AppTestSupport.openedBefore;
import static com.welnelio.compass.AppTestSupport.startCompass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Camera capture and screenshot, each ending on the preview screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CaptureTest.DeviceCamera.class)
public class CaptureTest {

    /**
     * The device's camera: it keeps the JPEG callback until the test hands it a picture. Like the
     * camera service, it refuses to open a camera that is still held, to be used after release,
     * and a focus mode that it doesn't list (here only "auto", as on many front cameras).
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static because the app creates its own Camera, and the test reaches the callback and the
         * held camera only through the shadow class.
         */
        static Camera.PictureCallback jpegCallback;
        static Camera held;

        @Implementation
        protected static Camera open(int cameraId) {
            // A new open while the last camera is unreleased fails, so a test that reopens shows
            // the app released the old one first.
            if (held != null && !shadowOf(held).isReleased()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            held = ShadowCamera.open(cameraId);
            return held;
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            inUse();
            return super.getParameters();
        }

        @Implementation
        protected void setParameters(Camera.Parameters params) {
            // The focus mode must be one of those in the parameters' supported list.
            if (!params.getSupportedFocusModes().contains(params.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(params);
        }

        @Implementation
        protected void stopPreview() {
            inUse();
            super.stopPreview();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // No callback runs here; the picture arrives only when the test calls jpegCallback
            // itself.
            jpegCallback = jpeg;
        }

        private void inUse() {
            if (isReleased()) {
                throw new RuntimeException("Camera is being used after Camera.release() was called");
            }
        }
    }

    @Before
    public void setUp() {
        // capBmp is a static field of MainActivity, so a bitmap from an earlier test would
        // otherwise pass the null checks.
        MainActivity.capBmp = null;
        DeviceCamera.jpegCallback = null;
        DeviceCamera.held = null;
        openedBefore("compass_16");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With orientation 90 the app has to turn captured pictures upright.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        grant(Manifest.permission.CAMERA);
    }

    /** The device creates or destroys the preview's surface, as showing or hiding its frame does. */
    private static Camera surface(MainActivity activity, boolean created) {
        ViewGroup frame = activity.findViewById(R.id.camera_frame);
        Camera camera = null;
        // Goes through every child of the frame and returns the camera of the last one, so it
        // expects the frame to hold only CameraViews.
        for (int i = 0; i < frame.getChildCount(); i++) {
            CameraView view = (CameraView) frame.getChildAt(i);
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                if (created) {
                    callback.surfaceCreated(view.getHolder());
                } else {
                    callback.surfaceDestroyed(view.getHolder());
                }
            }
            // Read after the callbacks, so this is the camera that surfaceCreated opened or that
            // surfaceDestroyed released.
            camera = view.camera;
        }
        return camera;
    }

    @Test
    public void captureDrawsTheDialOnTheTurnedPhotoAndOpensThePreview() {
        MainActivity activity = startCompass("compass_16");

        activity.findViewById(R.id.btnCameraToggle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_frame).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCapture).getVisibility());
        // While the camera shows, the screenshot button is hidden and the capture button takes its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSS).getVisibility());

        activity.findViewById(R.id.btnCapture).performClick();
        assertNotNull("btnCapture takes a picture", DeviceCamera.jpegCallback);
        // A plain blue 400×300 photo, so anything not blue in the result was drawn on by the app.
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
        // The wide watermark's grey lies over the dial's middle.
        assertTrue(Color.red(middle) > 60);
        assertEquals(PreviewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void cameraTurnsOffAndOnAgainAndGivesWayToTheMap() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = startCompass("compass_16");
        // Granted in the app's own dialog, which sets cameraPermission.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        View toggle = activity.findViewById(R.id.btnCameraToggle);
        View frame = activity.findViewById(R.id.camera_frame);

        toggle.performClick();
        Camera first = surface(activity, true);
        assertTrue(shadowOf(first).isPreviewing());

        toggle.performClick();
        assertEquals(View.GONE, frame.getVisibility());
        surface(activity, false);
        // Hiding the frame destroys the surface, and destroying it releases the camera.
        assertTrue(shadowOf(first).isReleased());

        toggle.performClick();
        // Opening again only works because the first camera was released; otherwise the shadow's
        // open would throw.
        assertTrue(shadowOf(surface(activity, true)).isPreviewing());

        // The map takes the camera's place; turning the map off leaves the released camera alone.
        activity.findViewById(R.id.btnMapToggle).performClick();
        // The map hides the camera frame, so its surface is destroyed before the map is turned off
        // again.
        surface(activity, false);
        activity.findViewById(R.id.btnMapToggle).performClick();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void pausingReleasesTheCameraAndResumingOpensItAgain() {
        ActivityController<MainActivity> controller = compassController("compass_16");
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnCameraToggle).performClick();
        Camera first = surface(activity, true);

        // Pausing releases the camera even while the frame still shows.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        Camera second = surface(activity, true);
        // Resuming with a new surface gives a new Camera instance that previews.
        assertTrue(second != first && shadowOf(second).isPreviewing());

        activity.findViewById(R.id.btnCameraToggle).performClick();
        assertEquals("the camera is on, so the toggle turns it off", View.GONE, activity.findViewById(R.id.camera_frame).getVisibility());
    }

    @Test
    public void screenshotWithoutMapOrCameraOpensThePreview() {
        MainActivity activity = startCompass("compass_16");
        activity.findViewById(R.id.btnSS).performClick();

        assertNotNull(MainActivity.capBmp);
        assertEquals(PreviewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Controls hidden for the screenshot are shown again once it is taken.
        assertEquals("controls are shown again", View.VISIBLE, activity.findViewById(R.id.btnSS).getVisibility());
    }
}
