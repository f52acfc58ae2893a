/*
 * Works through the query back-reference, which gives it the activity for runOnUiThread, the login
 * object and userService. onSuccess branches on the config text: an empty, unparsed or not-enabled
 * config each opens a different VIP center runnable. The enabled case resolves a namespace id and
 * asks for an accredit code, handing this callback and the parsed entity to
 * AccreditCodeVipCallback. Every runnable gets this callback as its argument.
 */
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
 * Callback for the org-specific VIP config lookup of the edit-apps screen (VipOrderClickListener);
 * every path either opens the VIP center on the
 * UI thread, requests an accredit code, or shows a toast.
 */
class VipOrderConfigCallback implements ISimpleJsonCallable<SystemConfigRsp> {
    /**
     * Set once in the constructor; every branch below reaches the activity through it.
     */
    final VipOrderClickListener query;

    VipOrderConfigCallback(VipOrderClickListener query) {
        this.query = query;
    }

    @Override
    public void onSuccess(SystemConfigRsp rsp) {
        String value = rsp.getValue();
        // An empty config value means no VIP order settings exist for this org, so the fallback
        // VIP center entry is used.
        if (TextUtils.isEmpty(value)) {
            query.activity.runOnUiThread(new OpenVipCenterFromVipFallbackRunnable(this));
            return;
        }

        // For example, a value of {"vip_s":"0"} parses but fails the check below, so the plain VIP
        // center opens.
        VipOrderEntity entity = FastJsonUtil.fromJson(value, VipOrderEntity.class);
        // Only a parsed entity whose vip_s is exactly "1" goes on to the accredit-code request; a
        // parse failure (null) is treated like a disabled flag.
        if (entity == null || !"1".equals(entity.getVip_s())) {
            query.activity.runOnUiThread(new OpenVipCenterFromVipRunnable(this));
            return;
        }

        // Defaults to the logged-in user's id; replaced by the current student's id whenever one
        // is selected.
        String namespace = query.activity.mLogin_object.getUserId();
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(query.activity.mLogin_object);
        if (currentStudent != null) {
            namespace = currentStudent.getStudentId();
        }

        // The parsed entity is passed on together with this callback, so the next step has the
        // same parsed config.
        query.activity.userService.getAccreditCode(namespace, new AccreditCodeVipCallback(this, entity));
    }

    @Override
    public void onFailed(int code, String msg) {
        // Code 204 is handled as a distinct outcome with its own VIP center entry; any other
        // failure only shows a toast.
        if (code == 204) {
            query.activity.runOnUiThread(new OpenVipCenterFromVipSecondRunnable(this));
        } else {
            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
        }
    }
}
