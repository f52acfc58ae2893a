/*
 * Callback delivering a GetSchoolListRsp on success, or an error code and message.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetSchoolListListener {
    
    public void onSuccess(GetSchoolListRsp getSchoolListRsp);
    public void onFailed(int code, String errorMsg);

}
