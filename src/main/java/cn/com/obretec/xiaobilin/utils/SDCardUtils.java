/*
 * True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY and every other
 * state give false.
 */
package cn.com.obretec.xiaobilin.utils;

import android.os.Environment;

/**
 * External storage state.
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
