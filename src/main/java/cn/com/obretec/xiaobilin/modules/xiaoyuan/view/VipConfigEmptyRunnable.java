/*
 * Posted to the UI thread by VipConfigCallback when the VIP order config value is empty. It starts
 * Wode_VIP_Activity from the campus fragment, reached through the callback's vipOrderClickListener
 * and vipCheckCallback, which must both be non-null.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;

class VipConfigEmptyRunnable implements Runnable {
    final VipConfigCallback vipConfigCallback;

    VipConfigEmptyRunnable(VipConfigCallback vipConfigCallback) {
        this.vipConfigCallback = vipConfigCallback;
    }

    @Override
    public void run() {
        Intent intent =
                new Intent(vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity(),
                           Wode_VIP_Activity.class);
        vipConfigCallback.vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.startActivity(intent);
    }
}
