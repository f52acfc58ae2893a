/*
 * Middle step of the VIP purchase chain for the campus fragment. An empty value, a null parse
 * result or a vip_s other than "1" each post a runnable that starts Wode_VIP_Activity. vip_s "1"
 * asks userService for an accredit code, using a VipPurchaseAccreditCallback that holds the
 * entity. Its branches match the campus branch of VipConfigCallback, but it reaches the fragment
 * through vipPurchaseClickListenerAlt.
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

class VipPurchaseConfigCallback implements ISimpleJsonCallable<SystemConfigRsp> {
    final VipPurchaseClickListenerAlt vipPurchaseClickListenerAlt;

    VipPurchaseConfigCallback(VipPurchaseClickListenerAlt vipPurchaseClickListenerAlt) {
        this.vipPurchaseClickListenerAlt = vipPurchaseClickListenerAlt;
    }

    @Override
    public void onSuccess(SystemConfigRsp systemConfigRsp) {
        // The response must be non-null; only its value is tested for emptiness.
        String jsonValue = systemConfigRsp.getValue();
        if (TextUtils.isEmpty(jsonValue)) {
            vipPurchaseClickListenerAlt.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipPurchaseConfigEmptyRunnable(
                            VipPurchaseConfigCallback.this));
            return;
        }
        VipOrderEntity vipEntity = FastJsonUtil.fromJson(jsonValue, VipOrderEntity.class);
        // vip_s "0", a missing vip_s and a null entity all take this branch; only the exact string
        // "1" goes on to the code request.
        if (vipEntity == null || !("1".equals(vipEntity.getVip_s()))) {
            vipPurchaseClickListenerAlt.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipPurchaseNotEnabledRunnable(VipPurchaseConfigCallback.this));
        } else {
            // 根据userId(parent类型获取获取孩子的id)
            String userId = vipPurchaseClickListenerAlt.xiaoyuanFragment.mLogin_object.getUserId();
            // When getCurrentStudent finds a current student, that student's id replaces the
            // logged-in user's id in the code request.
            StudentBaseInfo currentStudent =
                    UserInfoByTokenService.getCurrentStudent(vipPurchaseClickListenerAlt.xiaoyuanFragment.mLogin_object);
            if (null != currentStudent) {
                userId = currentStudent.getStudentId();
            }
            // 获取用户的信任码
            vipPurchaseClickListenerAlt.xiaoyuanFragment.userService.getAccreditCode(userId,
                                                                                     new VipPurchaseAccreditCallback(
                                                                                             VipPurchaseConfigCallback.this,
                                                                                             vipEntity));
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Code 204 opens Wode_VIP_Activity through VipPurchaseNotFoundRunnable; any other failure
        // code only shows the toast and stays on the fragment.
        if (code == 204) {
            vipPurchaseClickListenerAlt.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipPurchaseNotFoundRunnable(
                            VipPurchaseConfigCallback.this));
        } else {
            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
        }
    }
}
