package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Receives the accredit code for the user chosen in VipConfigCallback. It keeps the parsed order
 * entity so its URL can be opened afterwards.
 */
class AccreditCodeCallback implements ISimpleJsonCallable<GetAccreditCodeRsp> {
    final VipConfigCallback vipConfigCallback;
    final VipOrderEntity entity;

    AccreditCodeCallback(VipConfigCallback vipConfigCallback, VipOrderEntity entity) {
        this.vipConfigCallback = vipConfigCallback;
        this.entity = entity;
    }

    @Override
    public void onSuccess(GetAccreditCodeRsp rsp) {
        // Opening the web view is UI work, so it is posted to the activity's UI thread.
        vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                new OpenVipUrlRunnable(AccreditCodeCallback.this, rsp));
    }

    @Override
    public void onFailed(int code, String message) {
        ToastUtils.showShort("获取用户信任码失败");
    }
}
