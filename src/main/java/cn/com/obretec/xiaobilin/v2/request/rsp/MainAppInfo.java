/*
 * Describes one main app entry: ID, name, summary, introduction, icon, navigation bar and its
 * direction, app type and a model key. All nine fields are strings that start null and are set one
 * by one, and the class keeps no rule between them.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class MainAppInfo extends BaseEntity {
    private String id;
    private String name;
    /**
     * 摘要
     */
    private String summary;
    /**
     * 简介
     */
    private String introduction;
    /**
     * icon is kept as an opaque string; this class does not load or check it.
     */
    private String icon;
    /**
     * 导航栏
     */
    private String navigation;
    /**
     * 导航方向
     */
    private String direction;
    /**
     * appType and modelKey are free-form strings, and no list of allowed values is defined here.
     */
    private String appType;
    private String modelKey;

    public String getAppType() {
        return appType;
    }

    /**
     * direction is stored as text rather than an enum, so any value set is kept and returned
     * unchanged.
     */
    public String getDirection() {
        return direction;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getModelKey() {
        return modelKey;
    }

    public String getName() {
        return name;
    }

    public String getNavigation() {
        return navigation;
    }

    public String getSummary() {
        return summary;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Prints all nine fields in declaration order, each in single quotes, with 'null' for unset
     * ones, for example MainAppInfo{id='1', name='null', ...}.
     */
    @Override
    public String toString() {
        return "MainAppInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", summary='" + summary + '\'' +
                ", introduction='" + introduction + '\'' +
                ", icon='" + icon + '\'' +
                ", navigation='" + navigation + '\'' +
                ", direction='" + direction + '\'' +
                ", appType='" + appType + '\'' +
                ", modelKey='" + modelKey + '\'' +
                '}';
    }
}
