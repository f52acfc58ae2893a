/*
 * Starts Wode_VIP_Activity with no extras. It takes both the intent context and the starting
 * activity from the edit-apps activity reached through the VipConfigCallback's syncListener and
 * its query; its body matches OpenVipCenterRunnable.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;

class OpenVipCenterFallbackRunnable implements Runnable {
    final VipConfigCallback vipConfigCallback;

    OpenVipCenterFallbackRunnable(VipConfigCallback vipConfigCallback) {
        this.vipConfigCallback = vipConfigCallback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(vipConfigCallback.syncListener.query.activity.thisActivity, Wode_VIP_Activity.class);
        vipConfigCallback.syncListener.query.activity.startActivity(intent);
    }
}
