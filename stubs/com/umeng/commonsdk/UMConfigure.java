// Stand-in for Umeng common SDK (UMConfigure): records the settings it is given; no Umeng service
// is contacted.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * This stub drops the key and channel. The real preInit keeps them for the later init.
     */
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}
