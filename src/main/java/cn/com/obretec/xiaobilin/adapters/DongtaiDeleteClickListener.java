/*
 * Click handler on a post's delete control. Each tap builds and shows a new confirm dialog, whose
 * positive button goes to ConfirmClickListener and whose negative button closes it.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;

/**
 * Asks for confirmation before deleting the post with this id; the dialog is built on the
 * adapter's context.
 */
class DongtaiDeleteClickListener implements View.OnClickListener {
    final Circle_DongtaiAdapter adapter;
    final String dynamicId;

    DongtaiDeleteClickListener(Circle_DongtaiAdapter adapter, String dynamicId) {
        this.adapter = adapter;
        this.dynamicId = dynamicId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // Both button listeners receive this instance, and its package-visible adapter and
        // dynamicId fields stay reachable through it after the dialog is shown.
        builder.setTitle(R.string.tips)
                .setMessage(R.string.nqdyscm)
                .setPositiveButton(R.string.qd , new ConfirmClickListener(DongtaiDeleteClickListener.this))
                .setNegativeButton(R.string.qx , new DongtaiCancelClickListener(DongtaiDeleteClickListener.this));
        builder.create().show();
    }

}
