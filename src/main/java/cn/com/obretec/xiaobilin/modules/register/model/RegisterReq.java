/*
 * Carries the values of a registration request as a mutable bean extending BaseEntity with its own
 * type. It has nine String fields, an int clientType and a boolean forceTurn, each with a plain
 * getter and setter. toString writes every field in a fixed order that differs from the
 * declaration order.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class RegisterReq extends BaseEntity<RegisterReq> {
    private String classCode;
    /**
     * clientType is a primitive int, so it reads 0 until set; RegMobileCodeCheckReq keeps the same
     * name as a String.
     */
    private int clientType;
    /**
     * forceTurn is a primitive boolean, so it is false until setForceTurn(true) is called.
     */
    private boolean forceTurn;
    private String mobile;
    private String name;
    private String orgCode;
    private String password;
    private String relation;
    private String roleType;
    private String smsCode;
    private String tag;

    public String getClassCode() {
        return this.classCode;
    }

    public int getClientType() {
        return this.clientType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public String getPassword() {
        return this.password;
    }

    public String getRelation() {
        return this.relation;
    }

    public String getRoleType() {
        return this.roleType;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Uses the is prefix that bean conventions expect for a primitive boolean property, so there
     * is no getForceTurn.
     */
    public boolean isForceTurn() {
        return this.forceTurn;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setForceTurn(boolean forceTurn) {
        this.forceTurn = forceTurn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Fields appear in the order classCode, forceTurn, name, orgCode, password, roleType, mobile,
     * smsCode, relation, clientType, tag. Null Strings print as null, while the int and boolean
     * print their values, for example 0 and false when unset.
     */
    public String toString() {
        return "RegisterReq(classCode=" + getClassCode() + ", forceTurn=" + isForceTurn() + ", name=" + getName() + ", orgCode=" + getOrgCode() + ", password=" + getPassword() + ", roleType=" + getRoleType() + ", mobile=" + getMobile() + ", smsCode=" + getSmsCode() + ", relation=" + getRelation() + ", clientType=" + getClientType() + ", tag=" + getTag() + ")";
    }
}
