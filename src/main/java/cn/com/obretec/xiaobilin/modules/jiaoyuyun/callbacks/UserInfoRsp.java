/*
 * Adds one field, the user payload, to the BaseResponse envelope; it stays null until setUserInfo
 * is called, and toString prints only that field.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

/**
 * /ClientApi/getUserInfo 的返回：当前用户的姓名、班级、学校、头像和性别。
 */
public class UserInfoRsp extends BaseResponse<UserInfoRsp> {

    private static final long serialVersionUID = 1L;

    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "UserInfoRsp [userInfo=" + userInfo + "]";
    }
}
