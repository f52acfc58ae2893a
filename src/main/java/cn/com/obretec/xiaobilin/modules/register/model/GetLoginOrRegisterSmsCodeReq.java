/*
 * Carries the three values for asking for a login or registration SMS code: client type, mobile
 * number and a tag. It holds data only and does no checks; the self-typed BaseEntity parent
 * supplies any shared behaviour.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetLoginOrRegisterSmsCodeReq extends BaseEntity<GetLoginOrRegisterSmsCodeReq> {
    /**
     * 设备类型
     */
    private String clientType;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Passed through as set; nothing in this class gives it meaning or a default, so it stays null
     * until setTag is called.
     */
    private String tag;

    public String getClientType() {
        return this.clientType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getTag() {
        return this.tag;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds the text from the getters, so a field that was never set shows as "null".
     */
    @Override
    public String toString() {
        return "GetLoginOrRegisterSmsCodeReq(clientType=" + getClientType() + ", mobile=" + getMobile() + ", tag=" + getTag() + ")";
    }
}
