/*
 * Negative button of the post delete dialog that DongtaiDeleteClickListener builds; a tap closes
 * the dialog and sends no delete request.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation; the post is left as it is.
 */
class DongtaiCancelClickListener implements DialogInterface.OnClickListener {
    final DongtaiDeleteClickListener listener;

    DongtaiCancelClickListener(DongtaiDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog , int which) {

        dialog.dismiss();
    }
}
