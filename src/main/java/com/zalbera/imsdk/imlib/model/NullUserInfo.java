package com.zalbera.imsdk.imlib.model;

/**
 * 取不到用户信息时的占位用户：名字和昵称都是用户 id。
 */
public class NullUserInfo extends UserInfo {
    public NullUserInfo(String uid) {
        super(uid, uid, null);
    }
}
