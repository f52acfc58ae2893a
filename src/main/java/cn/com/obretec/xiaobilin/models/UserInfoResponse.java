/*
 * Response wrapper whose data field is typed as Object_UserInfo, which narrows the raw
 * BaseResponse.
 */
package cn.com.obretec.xiaobilin.models;

public class UserInfoResponse extends BaseResponse {

    private Object_UserInfo data;


    public void setData(Object_UserInfo data) {
        this.data = data;
    }

    /**
     * Returns the narrower Object_UserInfo type, so callers need no cast.
     */
    @Override
    public Object_UserInfo getData() {
        return data;
    }

}
