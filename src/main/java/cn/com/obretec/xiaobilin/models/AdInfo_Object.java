/*
 * A Serializable holder for one ad entry, with an int id and four strings, read and written only
 * through plain accessors.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条广告（轮播图）信息
 */
public class AdInfo_Object implements Serializable {

    /**
     * An int, so it reads 0 when never set.
     */
    private int id;
    private String title;
    private String imgUrl;
    private String httpUrl;
    /**
     * Kept as text, so any check on it compares strings. It stays null when no value was set.
     */
    private String hasNav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHasNav() {
        return hasNav;
    }

    public void setHasNav(String hasNav) {
        this.hasNav = hasNav;
    }
}
