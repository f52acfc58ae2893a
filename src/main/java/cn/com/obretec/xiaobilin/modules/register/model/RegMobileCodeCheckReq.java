/*
 * Carries a mobile number, name, SMS code, client type and tag as String fields with plain
 * accessors, built on BaseEntity parameterised with its own type; toString lists all five fields.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class RegMobileCodeCheckReq extends BaseEntity<RegMobileCodeCheckReq> {
    /**
     * clientType is a String here, whereas RegisterReq keeps a field of the same name as an int.
     */
    private String clientType;
    private String mobile;
    private String name;
    private String smsCode;
    private String tag;

    public String getClientType() {
        return this.clientType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getSmsCode() {
        return this.smsCode;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Unset fields appear as null in the text, because concatenation turns a null reference into
     * the word null.
     */
    public String toString() {
        return "RegMobileCodeCheckReq(clientType=" + getClientType() + ", mobile=" + getMobile() + ", name=" + getName() + ", smsCode=" + getSmsCode() + ", tag=" + getTag() + ")";
    }
}
