package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Receives the accredit code for a VIP order reached through SyncVipConfigClickListener.
 */
class AccreditCodeCallback implements ISimpleJsonCallable<GetAccreditCodeRsp> {
    final VipConfigCallback vipConfigCallback;
    final VipOrderEntity vipOrder;

    AccreditCodeCallback(VipConfigCallback vipConfigCallback, VipOrderEntity vipOrder) {
        this.vipConfigCallback = vipConfigCallback;
        this.vipOrder = vipOrder;
    }

    @Override
    public void onSuccess(GetAccreditCodeRsp rsp) {
        // The callback may arrive off the main thread, so opening the web view is posted to the UI
        // thread.
        vipConfigCallback.syncListener.query.activity.runOnUiThread(new OpenX5WebViewRunnable(this, rsp));
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showShort("获取用户信任码失败");
    }
}
