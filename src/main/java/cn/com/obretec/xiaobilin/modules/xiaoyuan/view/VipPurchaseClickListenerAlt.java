/*
 * Dialog handler that starts the VIP purchase chain. It requests the system config keyed by
 * "other_vip_" plus the current organisation id, and hands the reply to a
 * VipPurchaseConfigCallback.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

class VipPurchaseClickListenerAlt implements DialogInterface.OnClickListener {
    final XiaoyuanFragment xiaoyuanFragment;

    VipPurchaseClickListenerAlt(XiaoyuanFragment xiaoyuanFragment) {
        this.xiaoyuanFragment = xiaoyuanFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, an org id of 42 gives "other_vip_42". A null id becomes "other_vip_null"
        // through string concatenation.
        String key = "other_vip_" + UserInfoByTokenService.getCurrentOrgId(xiaoyuanFragment.mLogin_object);
        SystemConfigService.synServiceConfig(key, new VipPurchaseConfigCallback(this));
    }
}
