/*
 * Positive-button action of the dialog that VipConfigQueryCallback shows to students whose VIP
 * flag is "1". It requests a service config and gives the result to a VipConfigCallback built on
 * this listener.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

class SyncVipConfigClickListener implements DialogInterface.OnClickListener {
    final VipConfigQueryCallback query;

    SyncVipConfigClickListener(VipConfigQueryCallback query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key joins "other_vip_" with the current org id; for example, org id 12 gives
        // "other_vip_12".
        SystemConfigService.synServiceConfig("other_vip_" + UserInfoByTokenService.getCurrentOrgId(query.activity.mLogin_object), new VipConfigCallback(this));
    }
}
