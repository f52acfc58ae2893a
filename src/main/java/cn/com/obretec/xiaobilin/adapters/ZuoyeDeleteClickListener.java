/*
 * Click handler on a homework post's delete control. Each tap builds a new confirm dialog, and
 * deletion happens only from its positive button, through ZuoyeConfirmDeleteListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;

//删除作业的点击监听
class ZuoyeDeleteClickListener implements View.OnClickListener{
    final Circle_ZuoyeAdapter adapter;
    final String zuoyeId;
    /**
     * Holds the adapter to reach its context, presenter and user when the dialog is confirmed.
     */
    ZuoyeDeleteClickListener(Circle_ZuoyeAdapter adapter,String zuoyeId) {
        this.adapter=adapter;
        this.zuoyeId = zuoyeId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the adapter's context, which must be able to host a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // Both button listeners are handed this instance, so they share its zuoyeId and adapter.
        builder.setTitle(R.string.tips)
                .setMessage(R.string.nqdyscm)
                .setPositiveButton(R.string.qd, new ZuoyeConfirmDeleteListener(this))
                .setNegativeButton(R.string.qx, new DismissDialogListener(this));
        builder.create().show();
    }
}
