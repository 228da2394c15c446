package com.welnelio.compass;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

/**
 * Camera preview surface. It takes over the given Camera and releases it when the surface is
 * destroyed, so the caller must not use that Camera afterwards.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    Camera camera;
    boolean flashMode;
    SurfaceHolder surfaceHolder;
    int imageSize;

    public CameraView(Context context, Camera cam, boolean flash, int imageSize){
        super(context);
        camera = cam;
        surfaceHolder = this.getHolder();
        flashMode = flash;
        surfaceHolder.addCallback(this);
        this.imageSize = imageSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Camera.Parameters params = camera.getParameters();

        //For preview
        Camera.Size previewSize = params.getSupportedPreviewSizes().get(0);
        // Picks the first supported preview size whose sides are both at least imageSize, or
        // keeps the first listed size if none qualifies. For example, imageSize 720 skips 640x480
        // but takes 1280x720.
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width >= imageSize && size.height >= imageSize){
                previewSize = size;
                break;
            }
        }

        params.setPreviewSize(previewSize.width, previewSize.height);

        //Picture size matching the preview size
        Camera.Size pictureSize = params.getSupportedPictureSizes().get(0);
        // The picture size must equal the preview size. Without an exact match, the first
        // supported picture size is used.
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            if (size.width == previewSize.width && size.height == previewSize.height){
                pictureSize = size;
                break;
            }
        }
        // capture image
        params.setPictureSize(pictureSize.width, pictureSize.height);
        params.set("orientation", "portrait");
        // setParameters fails on a mode that the camera doesn't list, as with many front cameras:
        // they lack continuous focus, and a camera without a flash lists no flash modes.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        if (params.getSupportedFlashModes() != null) {
            if(flashMode){
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }else{
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        camera.setParameters(params);

        try{
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
        catch (Exception e){
            System.out.println(e.getMessage());
            Toast.makeText(getContext(), "Camera preview failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Preview must stop before release. After release this Camera cannot be used again.
        camera.stopPreview();
        camera.release();
    }
}
