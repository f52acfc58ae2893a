package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

/**
 * Click handler for the open VIP dialog. It fetches the per-organisation VIP config and passes the
 * result on through a chain of callbacks.
 */
class VipOrderClickListener implements DialogInterface.OnClickListener {
    final VipCheckCallback vipCheckCallback;

    VipOrderClickListener(VipCheckCallback vipCheckCallback) {
        this.vipCheckCallback = vipCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The config key is "other_vip_" followed by the current org id. For example, org 42 gives
        // "other_vip_42".
        String key = "other_vip_" + UserInfoByTokenService.getCurrentOrgId(
                vipCheckCallback.xiaoyuanFragment.mLogin_object);
        SystemConfigService.synServiceConfig(key, new VipConfigCallback(this));
    }
}
