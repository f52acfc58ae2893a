/*
 * Handles the SystemConfigRsp fetched for the campus fragment and shows at most one dialog. Each
 * dialog's body is message followed by a string resource. A request error, a null response or an
 * empty value each show the login prompt, wired to a listener that starts the parent login. A
 * parsed VipEntity whose vip_s is "1", for a student user, shows the open-VIP prompt instead. Its
 * VipOrderClickListener keeps this callback, and the later steps of the chain reach
 * xiaoyuanFragment and message through it.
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

class VipCheckCallback extends AbstractJsonCallback<SystemConfigRsp> {

    /**
     * Prefix for both dialog bodies; the caller supplies it and it is never changed.
     */
    final String message;
    final XiaoyuanFragment xiaoyuanFragment;

    VipCheckCallback(XiaoyuanFragment xiaoyuanFragment, Class responseClass, String message) {
        super(responseClass);
        this.xiaoyuanFragment = xiaoyuanFragment;
        this.message = message;
    }

    @Override
    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
        // The base class handles the error first; only then is the retry dialog shown.
        super.onError(call, response, e);
        xiaoyuanFragment.showSureCancelDialog(xiaoyuanFragment.getString(R.string.xtxx),
                message
                        +
                        xiaoyuanFragment.getString(R.string.gnwhyzsjz),
                xiaoyuanFragment.getString(R.string.qdl), xiaoyuanFragment.getString(R.string.qx),
                new ParentLoginRetryListener(this));
    }

    @Override
    public void onSuccess(SystemConfigRsp systemConfigRsp, Call call, Response response) {
        // A null response and a value that StringUtil.isNull rejects are treated like a request
        // error and lead to the same login prompt.
        if (systemConfigRsp == null || StringUtil.isNull(systemConfigRsp.getValue())) {
            xiaoyuanFragment.showSureCancelDialog(xiaoyuanFragment.getString(R.string.xtxx),
                    message
                            +
                            xiaoyuanFragment.getString(R.string.gnwhyzsjz),
                    xiaoyuanFragment.getString(R.string.qdl), xiaoyuanFragment.getString(R.string.qx),
                    new ParentLoginClickListener(this));
        } else {
            VipEntity vipEntity = FastJsonUtil.fromJson(systemConfigRsp.getValue(), VipEntity.class);
            if (vipEntity != null) {
                // A dialog appears only when vip_s is "1" and the role is "student". A null
                // entity, any other vip_s, or a parent role shows nothing; for example vip_s "0"
                // with role "student" leaves the screen unchanged. The "1".equals and
                // TextUtils.equals forms also accept null values.
                if (("1".equals(vipEntity.getVip_s())) && TextUtils.equals(
                        xiaoyuanFragment.mLogin_object.getRole(), "student")) {
                    xiaoyuanFragment.showSureCancelDialog(xiaoyuanFragment.getString(R.string.xtxx),
                            message
                                    +
                                    xiaoyuanFragment.getString(R.string.gnwhyzs),
                            xiaoyuanFragment.getString(R.string.kthy),
                            xiaoyuanFragment.getString(R.string.qx),
                            new VipOrderClickListener(this));
                }
            }
        }
    }
}
