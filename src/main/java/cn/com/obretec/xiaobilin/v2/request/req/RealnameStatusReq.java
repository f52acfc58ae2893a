/*
 * Request body holding the single userId whose real-name status is queried; BaseEntity is its base
 * type.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Body of user/authStatus: the user whose real-name status is asked for.
 */
public class RealnameStatusReq extends BaseEntity {
    /**
     * Sent as is. A null here reaches the request without any check in this class.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "RealnameStatusReq{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
