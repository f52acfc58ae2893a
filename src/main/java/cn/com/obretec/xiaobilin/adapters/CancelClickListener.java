/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    CancelClickListener(DeleteClickListener deleteListener) {
        owner = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
