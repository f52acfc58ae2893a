/*
 * Last callback in the purchase chain that VipPurchaseClickListenerAlt starts. It takes the
 * accredit code for the chosen user and hands it to VipPurchaseUrlRunnable on the fragment's UI
 * thread, together with the order entity kept from VipPurchaseConfigCallback. A failure shows a
 * fixed toast and opens nothing.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;

class VipPurchaseAccreditCallback implements ISimpleJsonCallable<GetAccreditCodeRsp> {
    final VipPurchaseConfigCallback vipPurchaseConfigCallback;
    /**
     * Reaches this class only when its vip_s was "1"; VipPurchaseUrlRunnable opens its vip_url.
     */
    final VipOrderEntity entity;

    VipPurchaseAccreditCallback(VipPurchaseConfigCallback vipPurchaseConfigCallback,
                                VipOrderEntity vipEntity) {
        this.vipPurchaseConfigCallback = vipPurchaseConfigCallback;
        this.entity = vipEntity;
    }

    @Override
    public void onSuccess(GetAccreditCodeRsp rsp) {
        vipPurchaseConfigCallback.vipPurchaseClickListenerAlt.xiaoyuanFragment.getActivity().runOnUiThread(
                new VipPurchaseUrlRunnable(VipPurchaseAccreditCallback.this, rsp));
    }

    @Override
    public void onFailed(int code, String message) {
        ToastUtils.showShort("获取用户信任码失败");
    }
}
