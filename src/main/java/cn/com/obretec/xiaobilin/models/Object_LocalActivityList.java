/*
 * Holds one local activity for a list, with an int id and String title, description, image
 * reference and status, all with plain accessors.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 本地活动列表项
 */
public class Object_LocalActivityList implements Serializable {

    private int id;
    private String title;
    private String description;
    private String advertImg;
    /**
     * actStatus is text, so any branching on the activity's state compares strings in the caller,
     * and null means it was never set.
     */
    private String actStatus;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }
}
