/*
 * Reports whether every listed permission is granted, and asks a fragment to request missing ones.
 * The answer arrives at that fragment's onRequestPermissionsResult with the same request code.
 */
package com.zalbera.imsdk.imkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 运行时权限检查与申请。
 */
public class PermissionCheckUtil {

    public static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
