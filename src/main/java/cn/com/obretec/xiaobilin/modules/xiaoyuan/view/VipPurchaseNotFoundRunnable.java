/*
 * Posted to the UI thread by VipPurchaseConfigCallback when the config request fails with code
 * 204. It starts Wode_VIP_Activity from the fragment held by vipPurchaseClickListenerAlt.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;

class VipPurchaseNotFoundRunnable implements Runnable {
    final VipPurchaseConfigCallback vipPurchaseConfigCallback;

    VipPurchaseNotFoundRunnable(VipPurchaseConfigCallback vipPurchaseConfigCallback) {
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
