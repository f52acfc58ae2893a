/*
 * Dialog button handler whose click only dismisses the dialog; it keeps the
 * ZuoyeDeleteClickListener passed to its constructor.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ZuoyeDeleteClickListener deleteClickListener;

    DismissDialogListener(ZuoyeDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
