/*
 * Builds the same web view launch as OpenX5WebViewFromVipRunnable, but reaches the activity
 * through AccreditCodeCallback, its VipConfigCallback, syncListener and query. The Referer
 * parameter of the order's URL is passed along with the URL and the accredit code.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;

class OpenX5WebViewRunnable implements Runnable {
    final AccreditCodeCallback accreditCodeCallback;
    final GetAccreditCodeRsp rsp;

    OpenX5WebViewRunnable(AccreditCodeCallback accreditCodeCallback, GetAccreditCodeRsp rsp) {
        this.accreditCodeCallback = accreditCodeCallback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        String device = accreditCodeCallback.vipConfigCallback.syncListener.query.activity.getURLQueryParameter(accreditCodeCallback.vipOrder.getVip_url(), "Referer");
        accreditCodeCallback.vipConfigCallback.syncListener.query.activity.goX5WebView(accreditCodeCallback.vipOrder.getVip_url(), rsp.getAccreditCode(), device, false, null);
    }
}
