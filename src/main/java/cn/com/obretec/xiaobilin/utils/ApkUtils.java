/*
 * Reads facts from the PackageManager: this app's id, version code and name, whether another
 * package is installed, and this app's signing fingerprint. Each call queries the PackageManager
 * afresh, and each one turns failure into a fixed fallback (0, an empty string, false or null)
 * instead of throwing.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Facts about this app's package (id, version, signature) and about other installed packages.
 */
public class ApkUtils {

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    /**
     * The version code of this app, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which already carries the version
            // fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The version name of this app, or an empty string if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null in the package info; it is mapped to "" so callers never get
            // null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when a package with this name is installed.
     */
    public static boolean isAvailable(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // A package that is not installed throws NameNotFoundException; that is the only
            // exception caught here.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The SHA-1 fingerprint (colon-separated hex) of this app's first signing certificate, or null
     * when the app carries no signature.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first certificate is used; any further signers are ignored.
            if (signatures != null && signatures.length > 0 && signatures[0] != null) {
                return SignCheck.sha1Fingerprint(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
