/*
 * AccreditCodeVipCallback posts this to the UI thread on success. It reads the Referer query
 * parameter from the VIP order's URL, then passes that value, the URL and the response's accredit
 * code to the activity's goX5WebView.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;

class OpenX5WebViewFromVipRunnable implements Runnable {
    final AccreditCodeVipCallback accreditCodeVipCallback;
    final GetAccreditCodeRsp rsp;

    OpenX5WebViewFromVipRunnable(AccreditCodeVipCallback accreditCodeCallbackVip, GetAccreditCodeRsp rsp) {
        this.accreditCodeVipCallback = accreditCodeCallbackVip;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        String device = accreditCodeVipCallback.vipConfigCallback.query.activity.getURLQueryParameter(accreditCodeVipCallback.vipOrder.getVip_url(), "Referer");
        accreditCodeVipCallback.vipConfigCallback.query.activity.goX5WebView(accreditCodeVipCallback.vipOrder.getVip_url(), rsp.getAccreditCode(), device, false, null);
    }
}
