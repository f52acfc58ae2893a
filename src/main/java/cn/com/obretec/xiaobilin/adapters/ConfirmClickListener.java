/*
 * Handles the confirm button of the delete-post dialog by asking the adapter's presenter to delete
 * the post, passing the user id and the current org id.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.views.mvp.presenter.CirclePresenter;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DongtaiDeleteClickListener listener;

    ConfirmClickListener(DongtaiDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog , int which) {

        // With no presenter set, confirming deletes nothing.
        if (listener.adapter.presenter != null) {
            CirclePresenter circlePresenter = listener.adapter.presenter;
            circlePresenter.deleteCircle(listener.dynamicId, listener.adapter.userInfo.getUserId(), UserInfoByTokenService.getCurrentOrgId(listener.adapter.userInfo));
        }
    }
}
