/*
 * Handles the result of an accredit-code request made for one VIP order. On success it posts an
 * OpenX5WebViewFromVipRunnable carrying this callback and the response; on failure it shows only a
 * fixed short toast.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;

class AccreditCodeVipCallback implements ISimpleJsonCallable<GetAccreditCodeRsp> {
    final VipOrderConfigCallback vipConfigCallback;
    final VipOrderEntity vipOrder;

    AccreditCodeVipCallback(VipOrderConfigCallback vipConfigCallback, VipOrderEntity vipOrder) {
        this.vipConfigCallback = vipConfigCallback;
        this.vipOrder = vipOrder;
    }

    @Override
    public void onSuccess(GetAccreditCodeRsp rsp) {
        // Posting through the activity's runOnUiThread makes the web view launch run on the main
        // thread, whatever thread delivers this result.
        vipConfigCallback.query.activity.runOnUiThread(new OpenX5WebViewFromVipRunnable(this, rsp));
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showShort("获取用户信任码失败");
    }
}
