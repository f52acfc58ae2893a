// Stand-in for the speech-assessment SDK utilities (AiUtil): free space on external storage (or on
// the data partition when none is mounted), in megabytes, read through android.os.StatFs.
package com.xs.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class AiUtil {
    private AiUtil() {
    }

    public static float megabytesAvailable() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() / (1024f * 1024f);
        } catch (IllegalArgumentException e) {
            return 0f;
        }
    }
}
