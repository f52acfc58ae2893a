/*
 * Shows a toast at once with LENGTH_LONG or LENGTH_SHORT; each call creates and shows a new Toast.
 */
package com.zalbera.imsdk.imkit.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 的简写。
 */
public class NToast {

    public static void longToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
