/*
 * Looks up a user's profile and delivers it later through UserInfoCallback.
 */
package com.zalbera.imsdk.imkit;

import com.zalbera.imsdk.imlib.model.UserInfo;

/**
 * 异步取用户资料。
 */
public interface IUserInfoProvider {

    void getUserInfo(String userId, UserInfoCallback callback);

    interface UserInfoCallback {
        void onGotUserInfo(UserInfo userInfo);
    }
}
