/*
 * Starts Wode_VIP_Activity from the edit-apps activity held by the VipOrderConfigCallback's query
 * and passes no extras. Its body matches OpenVipCenterFromVipRunnable and
 * OpenVipCenterFromVipSecondRunnable.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;

class OpenVipCenterFromVipFallbackRunnable implements Runnable {
    final VipOrderConfigCallback vipConfigCallback;

    OpenVipCenterFromVipFallbackRunnable(VipOrderConfigCallback vipConfigCallback) {
        this.vipConfigCallback = vipConfigCallback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(vipConfigCallback.query.activity.thisActivity, Wode_VIP_Activity.class);
        vipConfigCallback.query.activity.startActivity(intent);
    }
}
