/*
 * Fetches the logged-in user's profile from the user-info client API and merges it into the cached
 * current user. send issues the call and sends any success through onReceiveData. That method
 * copies name, class, school, portrait and gender into the current User, stores the User back
 * through the user manager, and only then notifies the listener. Failures are logged, shown as a
 * toast and passed on with their code.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;

public class GetUserInfoRequest {
    private IGetUserInfoRequestListener listener;
    private final static String LOG_TAG = GetUserInfoRequest.class.getSimpleName();

    public GetUserInfoRequest(IGetUserInfoRequestListener getUserInfoRequestListener) {
        listener = getUserInfoRequestListener;
    }

    public void send() {
        AischoolHttpUtil.callInterface("/ClientApi/getUserInfo", UserInfoRsp.class,
                new ISimpleJsonCallable() {

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((UserInfoRsp) result);
                    }

                    /**
                     * 处理获取用户信息的回复，保存用户信息
                     */
                    public void handleSuccess(UserInfoRsp result) {
                        // The whole response is logged through its toString before it is applied.
                        Logger.i(LOG_TAG, "getUserInfo result = " + result.toString(), false);
                        onReceiveData(result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger.i(LOG_TAG, "getUserInfo onFailed errorMsg " + errorMsg, false);
                        SingletonFactory.getInstance(ToastManager.class).showMessage(errorMsg);
                        if(listener != null){
                            listener.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    public void onReceiveData(UserInfoRsp result) {
        // Requires the user manager to already hold a current user. Only the profile fields below
        // are overwritten, so fields such as the user id keep their earlier values.
        User user = UserFactory.getUserManager().getCurrentUser();
        user.setUserName(result.getUserInfo().getUserName());
        user.setClassId(result.getUserInfo().getClassId());
        user.setClassName(result.getUserInfo().getClassName());
        user.setSchoolId(result.getUserInfo().getSchoolId());
        user.setSchoolName(result.getUserInfo().getSchoolName());
        user.setPortraitUrl(result.getUserInfo().getPortraitUrl());
        user.setGender(result.getUserInfo().getGender());
        //保存用户信息
        UserFactory.getUserManager().setCurrentUser(user);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
