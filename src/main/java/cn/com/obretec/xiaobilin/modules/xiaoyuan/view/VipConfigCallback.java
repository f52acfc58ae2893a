/*
 * Second step of the VIP order chain. It reads the organisation's VIP order config and either
 * requests an accredit code or routes the user elsewhere. The value is parsed as a VipOrderEntity,
 * and only vip_s "1" leads on to userService.getAccreditCode, using an AccreditCodeCallback that
 * carries both this callback and the entity. In the campus flow, an empty value, a null entity or
 * any other vip_s each post a runnable that starts Wode_VIP_Activity. The edit-apps flow uses
 * OpenVipCenterFallbackRunnable and OpenVipCenterRunnable for those cases instead.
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
 * Handles the per-organisation VIP config. Every route to UI work goes through runOnUiThread,
 * because this callback's thread is not assumed to be the UI thread.
 * <p>
 * It serves two flows: the campus fragment's (built with a VipOrderClickListener) and the edit-apps
 * screen's, where the org's VIP order config is fetched after the user accepts the upgrade dialog
 * (built with a SyncVipConfigClickListener). Exactly one of the two fields is set.
 */
class VipConfigCallback implements ISimpleJsonCallable<SystemConfigRsp> {

    /**
     * Every campus-flow step dereferences this without a null check, so it must be set whenever
     * syncListener is null.
     */
    final VipOrderClickListener vipOrderClickListener;
    /**
     * Non-null selects the edit-apps flow. onSuccess and onFailed test it first, so the
     * constructor that was used decides every later branch.
     */
    final SyncVipConfigClickListener syncListener;

    VipConfigCallback(VipOrderClickListener vipOrderClickListener) {
        this.vipOrderClickListener = vipOrderClickListener;
        this.syncListener = null;
    }

    VipConfigCallback(SyncVipConfigClickListener syncListener) {
        this.vipOrderClickListener = null;
        this.syncListener = syncListener;
    }

    @Override
    public void onSuccess(SystemConfigRsp systemConfigRsp) {
        // This test must come before any use of vipOrderClickListener, which is null whenever
        // syncListener is set.
        if (syncListener != null) {
            onSyncSuccess(systemConfigRsp);
            return;
        }
        // The response itself must be non-null; only its value is checked for emptiness.
        String jsonValue = systemConfigRsp.getValue();
        if (TextUtils.isEmpty(jsonValue)) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipConfigEmptyRunnable(VipConfigCallback.this));
            return;
        }
        VipOrderEntity vipEntity = FastJsonUtil.fromJson(jsonValue, VipOrderEntity.class);
        // vip_s "0", a null vip_s and a null entity all take the not-enabled path; only the exact
        // string "1" continues.
        if (vipEntity == null || !("1".equals(vipEntity.getVip_s()))) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipNotEnabledRunnable(VipConfigCallback.this));
        } else {
            // 根据userId(parent类型获取获取孩子的id)
            String userId = vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.mLogin_object.getUserId();
            // When getCurrentStudent returns a student, that student's id replaces the logged-in
            // user's id; a null result keeps the value from getUserId.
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

    /**
     * The edit-apps flow (reached through SyncVipConfigClickListener).
     */
    private void onSyncSuccess(SystemConfigRsp rsp) {
        // Same checks as the campus branch of onSuccess, but every outcome goes through the
        // activity reached via syncListener.query.
        String value = rsp.getValue();
        if (!TextUtils.isEmpty(value)) {
            VipOrderEntity vipOrder = FastJsonUtil.fromJson(value, VipOrderEntity.class);
            // Only vip_s "1" requests a code. A null entity or any other vip_s goes to
            // OpenVipCenterRunnable, while an empty value goes to OpenVipCenterFallbackRunnable
            // below.
            if (vipOrder != null && "1".equals(vipOrder.getVip_s())) {
                String userid = syncListener.query.activity.mLogin_object.getUserId();
                StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(syncListener.query.activity.mLogin_object);
                if (student != null) {
                    userid = student.getStudentId();
                }
                // The AccreditCodeCallback built here sees syncListener set, so it opens its
                // result on this same activity rather than on the fragment.
                syncListener.query.activity.userService.getAccreditCode(userid, new AccreditCodeCallback(this, vipOrder));
            } else {
                syncListener.query.activity.runOnUiThread(new OpenVipCenterRunnable(this));
            }
        } else {
            syncListener.query.activity.runOnUiThread(new OpenVipCenterFallbackRunnable(this));
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (syncListener != null) {
            // The edit-apps flow shows a toast for every failure.
            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
            return;
        }
        // Only the campus flow singles out code 204, which opens Wode_VIP_Activity through
        // VipOrderNotFoundRunnable; every other code just shows the failure toast.
        if (code == 204) {
            vipOrderClickListener.vipCheckCallback.xiaoyuanFragment.getActivity().runOnUiThread(
                    new VipOrderNotFoundRunnable(VipConfigCallback.this));
        } else {
            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
        }
    }
}
