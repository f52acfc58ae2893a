// Stand-in for Umeng share (UMShareAPI): no platform activity is ever started by the share
// stand-in, so there is no activity result to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Empty in this stub, so requestCode, resultCode and data are ignored; Umeng's UMShareAPI
     * hands the result on to the platform handler that started the share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
