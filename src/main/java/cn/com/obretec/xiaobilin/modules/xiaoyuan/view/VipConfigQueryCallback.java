/*
 * Interprets the service config response for the feature named featureName and picks one of two
 * dialogs. A non-empty value is parsed with FastJsonUtil into a VipEntity. When its vip_s is "1"
 * and the logged-in role is "student", the dialog's positive button starts the config sync in
 * SyncVipConfigClickListener. A failed request, or a null or empty value, shows a login prompt
 * whose button opens NewLoginActivity. featureName is put in front of each dialog message.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.VipEntity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import com.zalbera.service.utils.string.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

class VipConfigQueryCallback extends AbstractJsonCallback<SystemConfigRsp> {
    final Xiaoyuan_EditApps_Activity activity;
    final String featureName;

    VipConfigQueryCallback(Xiaoyuan_EditApps_Activity activity, Class<SystemConfigRsp> systemConfigRspClass, String featureName) {
        super(systemConfigRspClass);
        this.activity = activity;
        this.featureName = featureName;
    }

    @Override
    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(call, response, e);
        // A request error shows the same login prompt as an empty value, but wires the button to
        // LoginRoleFallbackClickListener.
        activity.showSureCancelDialog(activity.getString(R.string.xtxx),
                featureName + activity.getString(R.string.gnwhyzsjz),
                activity.getString(R.string.qdl), activity.getString(R.string.qx),
                new LoginRoleFallbackClickListener(this));
    }

    @Override
    public void onSuccess(SystemConfigRsp rsp, Call call, Response response) {
        if (rsp != null && !StringUtil.isNull(rsp.getValue())) {
            VipEntity vipOrder = FastJsonUtil.fromJson(rsp.getValue(), VipEntity.class);
            // A parsed config with any other vip_s, a null parse result, or a non-student role
            // shows no dialog at all. Calling equals on "1" also sends a null vip_s down that
            // silent path.
            if (vipOrder != null && "1".equals(vipOrder.getVip_s()) && TextUtils.equals(activity.mLogin_object.getRole(), "student")) {
                activity.showSureCancelDialog(activity.getString(R.string.xtxx),
                        featureName + activity.getString(R.string.gnwhyzs),
                        activity.getString(R.string.kthy), activity.getString(R.string.qx),
                        new SyncVipConfigClickListener(this));
            }
        } else {
            activity.showSureCancelDialog(activity.getString(R.string.xtxx),
                    featureName + activity.getString(R.string.gnwhyzsjz),
                    activity.getString(R.string.qdl), activity.getString(R.string.qx),
                    new LoginRoleClickListener(this));
        }
    }
}
