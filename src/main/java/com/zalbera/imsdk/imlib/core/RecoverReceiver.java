/*
 * Broadcast receiver that only logs an error under the tag "wfc" for each broadcast; it restarts
 * nothing itself.
 */
package com.zalbera.imsdk.imlib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RecoverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("wfc", "main process crashed, to restart");
    }
}
