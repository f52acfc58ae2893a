/*
 * Holds the result of an account binding check as five String fields with plain getters and
 * setters and no logic.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 第三方应用账号绑定检查结果
 */
public class Object_CheckUser implements Serializable {

    private String msg;
    /**
     * url and portUrl are separate fields stored as given, and nothing here combines or validates
     * them; each stays null until set.
     */
    private String url;
    private String loginName;
    private String schoolId;
    private String portUrl;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getPortUrl() {
        return portUrl;
    }

    public void setPortUrl(String portUrl) {
        this.portUrl = portUrl;
    }
}
