package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

/**
 * Click handler for the open VIP dialog. It fetches the per-organisation VIP config and passes the
 * result on through a chain of callbacks: VipConfigCallback for the campus fragment (built with a
 * VipCheckCallback), VipOrderConfigCallback for the edit-apps screen (built with the activity).
 */
class VipOrderClickListener implements DialogInterface.OnClickListener {
    final VipCheckCallback vipCheckCallback;
    final Xiaoyuan_EditApps_Activity activity;

    VipOrderClickListener(VipCheckCallback vipCheckCallback) {
        this.vipCheckCallback = vipCheckCallback;
        this.activity = null;
    }

    VipOrderClickListener(Xiaoyuan_EditApps_Activity activity) {
        this.vipCheckCallback = null;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            String orgId = UserInfoByTokenService.getCurrentOrgId(activity.mLogin_object);
            // Config key is per organization, so each org can carry its own VIP settings.
            String keyName = "other_vip_" + orgId;
            SystemConfigService.synServiceConfig(keyName, new VipOrderConfigCallback(this));
            return;
        }
        // The config key is "other_vip_" followed by the current org id. For example, org 42 gives
        // "other_vip_42".
        String key = "other_vip_" + UserInfoByTokenService.getCurrentOrgId(
                vipCheckCallback.xiaoyuanFragment.mLogin_object);
        SystemConfigService.synServiceConfig(key, new VipConfigCallback(this));
    }
}
