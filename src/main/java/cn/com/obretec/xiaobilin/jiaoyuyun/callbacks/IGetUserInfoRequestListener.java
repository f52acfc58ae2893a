/*
 * Callback delivering a UserInfoRsp on success, or an error code and message.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetUserInfoRequestListener {
    
    public void onSuccess(UserInfoRsp userInfoRsp);
    public void onFailed(int code, String errorMsg);

}
