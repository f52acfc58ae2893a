/*
 * Works out which identity a signed-in account chats under, asks the server for a chat token for
 * it, then connects the IM client and reports the outcome to the role-selection view. getToken
 * builds the GET request from the account's details, or from the current student's details when
 * the account belongs to a parent. On success the response body is handed to connectIM as the
 * token. The IM connection result is only logged, so the view hears only whether the token request
 * succeeded.
 */
package cn.com.obretec.xiaobilin.modules.login.presenter;

import android.os.Build;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.login.LoginContract;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.callback.ConnectCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.utils.DeviceUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SelectRolePresenterImpl implements LoginContract.ISelectRolePresenter{

    /**
     * Set once in the constructor; told only whether the token request failed or succeeded.
     */
    LoginContract.ISelectRoleView roleView;

    public SelectRolePresenterImpl(LoginContract.ISelectRoleView roleView){
        this.roleView = roleView;
    }

    /**
     * Connects under the account's own user id, not the student id that getToken may pick for a
     * parent.
     */
    private void connectIM(final GetUserInfoByTokenRsp userInfo, String userToken){
        connectIM(userInfo.getUserId(), userToken);
    }

    private void connectIM(String chatUserId, String userToken){
        // None of the three outcomes reaches the view; a wrong token or a network error is only
        // logged.
        TeewonIM.connect(chatUserId, userToken, new ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.i("连接融云成功 userid=="+userId);
            }

            @Override
            public void onError(ResultCode errorCode) {
                LogUtils.i("--onNetError"+errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.i("--onTokenIncorrect");
            }
        });
    }

    @Override
    public void getToken(final GetUserInfoByTokenRsp userInfo) {

        String userId = userInfo.getUserId();
        String userName = userInfo.getUserName();
        String avatar = userInfo.getPersonalPhotoMin();
        // For a parent with a current student, the student's id, name and photo replace the
        // account's. If getCurrentStudent returns null, the account's own values are kept.
        final boolean isParent = UserInfoByTokenService.currentUserIsParent(userInfo);
        if(isParent){
            StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(userInfo);
            if(studentBaseInfo != null){
                userId = studentBaseInfo.getStudentId();
                userName = studentBaseInfo.getStudentName();
                avatar = studentBaseInfo.getStudentPhotoMin();
            }
        }
        // userId may be reassigned above, so the callback captures this final copy to connect
        // under the same id it requested.
        final String chatUserId = userId;

        OkGo.<String>get("https://www.api.example/commonM/CommonChat_getChatToken.do?")
                .params("userName", userName)//用户名称
                .params("personPhoto", avatar)//缩略图
                .params("userId", userId)//用户id
                .params("deviceName", android.os.Build.DEVICE)//手机名称
                .params("deviceNumber", DeviceUtils.getDeviceId(MyApplication.getAppContext()))
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractJsonCallback<String>(String.class){

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // Runs after the base callback's own error handling.
                        roleView.getTokenError();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response body is used as the chat token for the id it was requested
                        // under.
                        connectIM(chatUserId, s);
                        // Called as soon as the connection starts, before its result is known, so
                        // success here does not mean the IM connection succeeded.
                        roleView.getTokenSuccess();
                    }
                });
    }
}
