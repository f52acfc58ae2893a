package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

/**
 * Dialog button handler that starts the VIP config lookup for the current organization.
 */
class VipOrderClickListener implements DialogInterface.OnClickListener {
    final Xiaoyuan_EditApps_Activity activity;

    VipOrderClickListener(Xiaoyuan_EditApps_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String orgId = UserInfoByTokenService.getCurrentOrgId(activity.mLogin_object);
        // Config key is per organization, so each org can carry its own VIP settings.
        String keyName = "other_vip_" + orgId;
        SystemConfigService.synServiceConfig(keyName, new VipConfigCallback(this));
    }
}
