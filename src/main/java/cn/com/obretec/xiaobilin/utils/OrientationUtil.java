/*
 * Computes the rotation a camera preview needs from the camera's mounting angle and the display's
 * current rotation, and turns bitmaps by a given angle. ImageUtils also uses rotateBitmap to undo
 * EXIF rotation before saving.
 */
package cn.com.obretec.xiaobilin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Camera preview orientation and bitmap rotation.
 */
public class OrientationUtil {

    /**
     * The clockwise rotation (0, 90, 180, 270) the camera's picture needs to appear upright on the
     * current display.
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception e) {
            // If the camera id cannot be queried, the method returns 90 without looking at the
            // display.
            return 90;
        }
        int rotation = Surface.ROTATION_0;
        // An Activity's own WindowManager is used when available; other contexts ask for the
        // window service.
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front cameras are mirrored, so the display angle is added and the sum negated.
        // Orientation 270 with the display at 90 gives (270+90)%360=0, then (360-0)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        // Back camera: with orientation 90 and the display at 0 the result is 90; at 90 it is
        // (90-90+360)%360=0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The bitmap turned clockwise by the given degrees; the same bitmap for 0 or null.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // degrees % 360 == 0 also covers 360 and -360; the input itself is returned, not a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the resampled pixels; the source bitmap is left as it is and a new one
        // is returned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
