/*
 * Final step of the purchase chain, run on the UI thread by VipPurchaseAccreditCallback. It opens
 * the entity's vip_url in the fragment's X5 web view with the accredit code and an origin.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;

class VipPurchaseUrlRunnable implements Runnable {
    final VipPurchaseAccreditCallback vipPurchaseAccreditCallback;
    final GetAccreditCodeRsp rsp;

    VipPurchaseUrlRunnable(VipPurchaseAccreditCallback vipPurchaseAccreditCallback1,
                           GetAccreditCodeRsp rsp) {
        this.vipPurchaseAccreditCallback = vipPurchaseAccreditCallback1;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        // The origin is read from the same vip_url that is opened below, so the Referer parameter
        // must be inside that URL.
        String origin = vipPurchaseAccreditCallback.vipPurchaseConfigCallback.vipPurchaseClickListenerAlt.xiaoyuanFragment.getURLQueryParameter(
                vipPurchaseAccreditCallback.entity.getVip_url(), "Referer");
        vipPurchaseAccreditCallback.vipPurchaseConfigCallback.vipPurchaseClickListenerAlt.xiaoyuanFragment.goX5WebView(
                vipPurchaseAccreditCallback.entity.getVip_url(), rsp.getAccreditCode(), origin, false, null);
    }
}
