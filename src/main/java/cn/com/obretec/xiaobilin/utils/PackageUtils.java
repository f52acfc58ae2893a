/*
 * Passes the version-code request straight through to ApkUtils.getVersionCode for the given
 * context.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;

/**
 * This app's package facts.
 */
public class PackageUtils {

    public static int getAppVersionCode(Context context) {
        return ApkUtils.getVersionCode(context);
    }
}
