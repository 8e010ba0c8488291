/*
 * Stateless camera helpers held in one eagerly created instance. A screen sets the display
 * orientation, picks preview and picture sizes from the camera's supported lists by the same width
 * rule, and later turns captured bitmaps by the sensor's mounting angle. Flash changes go through
 * a single parameters round-trip that skips modes the camera lacks.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Helpers for screens driving android.hardware.Camera themselves: display orientation, preview
 * and picture sizes, turning a shot upright, and the torch.
 */
public class CameraUtil {

    private static final CameraUtil instance = new CameraUtil();

    public static CameraUtil getInstance() {
        return instance;
    }

    private CameraUtil() {
    }

    /** Turns the preview so it shows upright for the activity's current rotation. */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(displayOrientation(activity, cameraId));
    }

    /**
     * The screen rotation is subtracted from the sensor angle, and a front camera's preview is
     * mirrored, so its angle is turned the other way. Back camera at 90 with the screen at 270:
     * (90 - 270 + 360) % 360 = 180. Front camera at 270 with the screen at 0: (360 - 270) % 360 =
     * 90.
     */
    private int displayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Any other rotation value, ROTATION_0, leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The supported size whose width is closest to minWidth and not below it (else the largest). */
    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth) {
        return pick(sizes, minWidth);
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth) {
        return pick(sizes, minWidth);
    }

    /**
     * One pass tracks both the narrowest size at least minWidth wide and the widest size of all.
     * Widths 640, 1280 and 1920 give 1280 for minWidth 1000 and 1920 for minWidth 2000. Only
     * widths are compared, a tie keeps the earlier entry, and an empty list gives null.
     */
    private Camera.Size pick(List<Camera.Size> sizes, int minWidth) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width > largest.width) {
                largest = size;
            }
            if (size.width >= minWidth && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    /** Turns a shot by the camera's mounting angle (mirrored for the front camera). */
    public Bitmap rotateBitmapForCamera(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        // The mirror is applied after the rotation, so for a front camera it flips the already
        // turned picture horizontally.
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // A new filtered bitmap is made; the bitmap passed in is not recycled, so freeing it is
        // left to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void turnOnTorch(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(Camera camera, String mode) {
        // getParameters hands out a parameters object, and a change takes effect only through
        // setParameters.
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Cameras without a flash report null modes. An unsupported mode changes nothing and
        // reports nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
