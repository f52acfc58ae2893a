/*
 * Response type whose payload is a UserEntity, fixed through BaseResponse's type parameter.
 */
package cn.com.obretec.xiaobilin.models;

public class UserInfoRsp extends BaseResponse<UserEntity>{
    public UserInfoRsp() {
    }
}
