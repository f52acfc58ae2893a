// Stand-in for the speech-assessment SDK utilities (CommonUtil): whether the camera can be opened,
// checked by opening and releasing it through android.hardware.Camera.
package com.utils;

import android.hardware.Camera;

public final class CommonUtil {
    private CommonUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
