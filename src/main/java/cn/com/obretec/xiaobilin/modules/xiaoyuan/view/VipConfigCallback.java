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
 * Handles the per-organisation VIP config. Every route to UI work goes through runOnUiThread,
 * because this callback's thread is not assumed to be the UI thread.
 */
class VipConfigCallback implements ISimpleJsonCallable<SystemConfigRsp> {

    final VipOrderClickListener vipOrderClickListener;

    VipConfigCallback(VipOrderClickListener vipOrderClickListener) {
        this.vipOrderClickListener = vipOrderClickListener;
    }

    @Override
    public void onSuccess(SystemConfigRsp systemConfigRsp) {
        String jsonValue = systemConfigRsp.getValue();
        // An empty or null value opens the VIP centre screen. The return keeps an empty string
        // away from the JSON parser.
        if (TextUtils.isEmpty(jsonValue)) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipConfigEmptyRunnable(VipConfigCallback.this));
            return;
        }
        VipOrderEntity vipEntity = FastJsonUtil.fromJson(jsonValue, VipOrderEntity.class);
        // Anything other than exactly "1", including a failed parse, falls back to the VIP centre
        // screen.
        if (vipEntity == null || !("1".equals(vipEntity.getVip_s()))) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipNotEnabledRunnable(VipConfigCallback.this));
        } else {
            // 根据userId(parent类型获取获取孩子的id)
            String userId = vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.mLogin_object.getUserId();
            // A parent account requests the accredit code for the current child. If there is no
            // current student, the logged-in user's own id is used.
            StudentBaseInfo currentStudent =
                    UserInfoByTokenService.getCurrentStudent(vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.mLogin_object);
            if (null != currentStudent) {
                userId = currentStudent.getStudentId();
            }
            // 获取用户的信任码
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.userService.getAccreditCode(userId,
                                                                                                new AccreditCodeCallback(
                                                                                                        VipConfigCallback.this,
                                                                                                        vipEntity));
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Code 204 is treated as "no config found" and leads to the VIP centre screen. Every other
        // failure only shows a toast.
        if (code == 204) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipOrderNotFoundRunnable(VipConfigCallback.this));
        } else {
            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
        }
    }
}
