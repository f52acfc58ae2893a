/*
 * Mutable bean filled through its setters, one instance per tile, with every field held as a
 * String.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * One tile of "my apps" as saved by SchoolApp_addToMyApp.do (sent as a JSON list in "data");
 * sortNum is the 1-based position as text.
 */
public class Model_PostMyApps {
    private String appId;
    private String namespace;
    private String userId;
    /**
     * For example, the third tile in the list gets sortNum "3".
     */
    private String sortNum;
    /**
     * stuId sits beside userId, so one entry can name both a user and a student.
     */
    private String stuId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
