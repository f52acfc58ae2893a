/*
 * Runs on the UI thread after AccreditCodeCallback receives the code, in the campus flow only. It
 * opens the order entity's vip_url in the fragment's X5 web view and passes the accredit code
 * along with an origin.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;

class OpenVipUrlRunnable implements Runnable {

    final AccreditCodeCallback accreditCodeCallback;
    final GetAccreditCodeRsp rsp;

    OpenVipUrlRunnable(AccreditCodeCallback accreditCodeCallback, GetAccreditCodeRsp rsp1) {
        this.accreditCodeCallback = accreditCodeCallback;
        rsp = rsp1;
    }

    @Override
    public void run() {
        // The origin is the Referer query parameter of the same vip_url that is opened below, so
        // both calls must use that one URL.
        String origin = accreditCodeCallback.vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getURLQueryParameter(
                accreditCodeCallback.entity.getVip_url(), "Referer");
        accreditCodeCallback.vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.goX5WebView(
                accreditCodeCallback.entity.getVip_url(),
                rsp.getAccreditCode(), origin, false, null);
    }
}
