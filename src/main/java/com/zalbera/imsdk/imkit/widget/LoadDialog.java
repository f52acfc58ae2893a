/*
 * Keeps one non-cancelable progress dialog per context in a weak map, so a context that is gone
 * can be collected together with its entry.
 */
package com.zalbera.imsdk.imkit.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * 加载中对话框，每个 Context 最多一个。
 */
public class LoadDialog {

    private static final WeakHashMap<Context, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void show(Context context) {
        // The call is skipped for a finishing activity, so no dialog is attached to a window that
        // is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中…");
            dialog.setCancelable(false);
            DIALOGS.put(context, dialog);
        }
        dialog.show();
    }

    public static void dismiss(Context context) {
        // Removing the entry means the next show builds a fresh dialog.
        ProgressDialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
