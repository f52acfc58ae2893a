package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Receives the accredit code for the user chosen in VipConfigCallback. It keeps the parsed order
 * entity so its URL can be opened afterwards. In the edit-apps flow (a VIP order reached through
 * SyncVipConfigClickListener) the same entity is read as vipOrder.
 */
class AccreditCodeCallback implements ISimpleJsonCallable<GetAccreditCodeRsp> {
    final VipConfigCallback vipConfigCallback;
    final VipOrderEntity entity;
    final VipOrderEntity vipOrder;

    AccreditCodeCallback(VipConfigCallback vipConfigCallback, VipOrderEntity entity) {
        this.vipConfigCallback = vipConfigCallback;
        this.entity = entity;
        this.vipOrder = entity;
    }

    @Override
    public void onSuccess(GetAccreditCodeRsp rsp) {
        if (vipConfigCallback.syncListener != null) {
            // The callback may arrive off the main thread, so opening the web view is posted to the UI
            // thread.
            vipConfigCallback.syncListener.query.activity.runOnUiThread(new OpenX5WebViewRunnable(this, rsp));
            return;
        }
        // Opening the web view is UI work, so it is posted to the activity's UI thread.
        vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                new OpenVipUrlRunnable(AccreditCodeCallback.this, rsp));
    }

    @Override
    public void onFailed(int code, String message) {
        ToastUtils.showShort("获取用户信任码失败");
    }
}
