/*
 * Posted to the UI thread by VipPurchaseConfigCallback when the config value is empty. It starts
 * Wode_VIP_Activity from the fragment held by the callback's vipPurchaseClickListenerAlt.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;

class VipPurchaseConfigEmptyRunnable implements Runnable {
    final VipPurchaseConfigCallback vipPurchaseConfigCallback;

    VipPurchaseConfigEmptyRunnable(VipPurchaseConfigCallback vipPurchaseConfigCallback) {
        this.vipPurchaseConfigCallback = vipPurchaseConfigCallback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(
                vipPurchaseConfigCallback.vipPurchaseClickListenerAlt.xiaoyuanFragment.getActivity(),
                Wode_VIP_Activity.class);
        vipPurchaseConfigCallback.vipPurchaseClickListenerAlt.xiaoyuanFragment.startActivity(intent);
    }
}
