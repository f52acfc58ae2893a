/*
 * Click handler for a post's delete button. It opens a confirm/cancel AlertDialog on the adapter's
 * context. Both button listeners get this object, so the confirm path can read circleId and the
 * adapter's presenter and user.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;

class DeleteClickListener implements View.OnClickListener {
    final Circle_BiaoxianAdapter owner;
    final String circleId;

    DeleteClickListener(Circle_BiaoxianAdapter adapter, String circleId) {
        owner = adapter;
        this.circleId = circleId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle(R.string.tips).setMessage(R.string.nqdyscm)
                .setPositiveButton(R.string.qd, new ConfirmDeleteListener(this))
                .setNegativeButton(R.string.qx, new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
