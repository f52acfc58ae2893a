/*
 * Positive button of the homework delete dialog. It reaches the adapter, the homework id and the
 * user through the ZuoyeDeleteClickListener that created it, and asks the adapter's presenter to
 * delete.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

class ZuoyeConfirmDeleteListener implements DialogInterface.OnClickListener{
    final ZuoyeDeleteClickListener deleteClickListener;
    ZuoyeConfirmDeleteListener(ZuoyeDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * When the adapter has no presenter, the tap sends no request.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除作业
        if (deleteClickListener.adapter.presenter!=null) {
            // Sends the id, the current user's id and that user's current org id, all as strings.
            deleteClickListener.adapter.presenter.deleteZuoyeCircle(deleteClickListener.zuoyeId,String.valueOf(deleteClickListener.adapter.userInfo.getUserId()),String.valueOf(UserInfoByTokenService.getCurrentOrgId(deleteClickListener.adapter.userInfo)));
        }
    }
}
