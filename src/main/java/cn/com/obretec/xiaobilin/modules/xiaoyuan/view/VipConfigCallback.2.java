package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;

import com.blankj.utilcode.util.ToastUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

/**
 * Handles the org's VIP order config fetched after the user accepts the upgrade dialog.
 */
class VipConfigCallback implements ISimpleJsonCallable<SystemConfigRsp> {
    final SyncVipConfigClickListener syncListener;

    VipConfigCallback(SyncVipConfigClickListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void onSuccess(SystemConfigRsp rsp) {
        String value = rsp.getValue();
        // An empty config value skips parsing and goes straight to the VIP center.
        if (!TextUtils.isEmpty(value)) {
            VipOrderEntity vipOrder = FastJsonUtil.fromJson(value, VipOrderEntity.class);
            // Only the exact string "1" enables the ordered flow. A parse failure returning null
            // also falls back to the VIP center.
            if (vipOrder != null && "1".equals(vipOrder.getVip_s())) {
                // Defaults to the login user's id. A current student, when present, overrides it,
                // so the code is issued for the student.
                String userid = syncListener.query.activity.mLogin_object.getUserId();
                StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(syncListener.query.activity.mLogin_object);
                if (student != null) {
                    userid = student.getStudentId();
                }
                // The next step runs in AccreditCodeCallback once the code arrives.
                syncListener.query.activity.userService.getAccreditCode(userid, new AccreditCodeCallback(this, vipOrder));
            } else {
                syncListener.query.activity.runOnUiThread(new OpenVipCenterRunnable(this));
            }
        } else {
            syncListener.query.activity.runOnUiThread(new OpenVipCenterFallbackRunnable(this));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
    }
}
