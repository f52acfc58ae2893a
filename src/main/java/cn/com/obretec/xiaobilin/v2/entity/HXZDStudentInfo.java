/*
 * Plain data holder for one pupil found during HXZD registration. The server's answer fills the
 * id, name, login name, school, grade and class fields. The registration screen then adds phone
 * and pwd through their setters before handing the object on. Every field is an unchecked String
 * that stays null when nothing sets it, so readers must allow for null.
 */
package cn.com.obretec.xiaobilin.v2.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * A pupil found by ID card number or student code (HXZD registration). phone and pwd are not
 * sent by the server: the registration screen fills them in before passing the object on.
 */
public class HXZDStudentInfo extends BaseEntity<HXZDStudentInfo> {

    /**
     * Identifies the pupil in later registration calls; it is taken as given, with no checking
     * here.
     */
    private String userId;
    private String name;
    private String loginName;
    private String orgName;
    private String gradeName;
    private String className;
    /**
     * Never filled from the server's answer. It stays null until the registration screen calls
     * setPhone.
     */
    private String phone;
    /**
     * Set by the caller like phone, holding whatever text it is given; nothing here checks or
     * changes it.
     */
    private String pwd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
