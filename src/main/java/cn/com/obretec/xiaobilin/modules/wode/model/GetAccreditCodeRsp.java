/*
 * Response carrying an accredit code and a user id as plain strings, with getters, setters and a
 * toString that prints both.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetAccreditCodeRsp extends BaseEntity<GetAccreditCodeRsp> {

    private String accreditCode; //亲子码
    private String userId;

    public String getAccreditCode() {
        return accreditCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccreditCode(String accreditCode) {
        this.accreditCode = accreditCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints accreditCode first, then userId; unset values show as null.
        return "GetAccreditCodeRsp(accreditCode=" + this.getAccreditCode() + ", userId=" + this.getUserId() + ")";
    }
}
