/*
 * Judges foreground state only from the top activity that the chat client tracks; no system query
 * is made.
 */
package com.zalbera.imsdk.imkit.utils;

import android.content.Context;

import com.zalbera.imsdk.imlib.TeewonIMClient;

/**
 * 应用前后台判断。
 */
public class SystemUtils {

    /**
     * 应用当前是否在后台：TeewonIMClient 按界面生命周期记下的前台界面为空时即在后台。
     */
    public static boolean isInBackground(Context context) {
        return TeewonIMClient.getInstance().getTopForegroundActivity() == null;
    }
}
