/*
 * Request body holding the single userId that a new JWT is requested for; BaseEntity is its base
 * type.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Body of auth/getJwtTokenByUserId and auth/getStudentJwtTokenByParent: the user (or child) the
 * new token is asked for.
 */
public class GetJwtTokenByUserIdReq extends BaseEntity {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Used for logging only: it prints the userId and adds nothing else.
        return "GetJwtTokenByUserIdReq{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
