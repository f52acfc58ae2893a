/*
 * A ProgressDialog that adds nothing to its parent; every title, message, style and progress call
 * goes straight to ProgressDialog.
 */
package cn.com.obretec.xiaobilin.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog used while a new app package downloads: a title, a message and a horizontal
 * bar that the download task advances with setProgress.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
