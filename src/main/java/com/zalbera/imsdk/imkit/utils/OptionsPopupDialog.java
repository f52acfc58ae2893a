/*
 * Wraps an AlertDialog item list. newInstance stores the labels, the chained setter adds a
 * listener, and show builds and displays the dialog. A tap reports the index of the tapped label
 * in the options array.
 */
package com.zalbera.imsdk.imkit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选项列表对话框（消息长按菜单）。
 */
public class OptionsPopupDialog {

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final AlertDialog.Builder builder;
    private final String[] options;
    private OnOptionsItemClickedListener listener;
    private AlertDialog dialog;

    private OptionsPopupDialog(Context context, String[] options) {
        this.builder = new AlertDialog.Builder(context);
        this.options = options;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog from the same builder and keeps only the latest one, which is
     * the one dismiss closes.
     */
    public void show() {
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The dialog closes before the listener runs; with no listener set, a tap only
                // closes it.
                d.dismiss();
                if (listener != null) {
                    listener.onOptionsItemClicked(which);
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        // Before show has run there is nothing to close.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
