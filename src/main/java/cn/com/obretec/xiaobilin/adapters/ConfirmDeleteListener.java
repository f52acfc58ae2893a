/*
 * Positive-button handler for the delete dialog. It reaches the adapter through
 * DeleteClickListener and asks its presenter to delete that post, passing the user id and current
 * org id.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener deleteListener) {
        owner = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a presenter, confirming only closes the dialog.
        if (owner.owner.presenter != null) {
            owner.owner.presenter.deleteBiaoxianCircle(owner.circleId, String.valueOf(owner.owner.userInfo.getUserId()),
                    String.valueOf(UserInfoByTokenService.getCurrentOrgId(owner.owner.userInfo)));
        }
    }
}
