/*
 * A Serializable summary of one hot local activity, with an int id and four strings.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 热门本地活动
 */
public class Objcet_LocalActivity_Hot implements Serializable {

    /**
     * Unlike Objcet_LocalActivity, whose id is a String, this id is an int, so ids from the two
     * classes need converting before comparison, for example String.valueOf(12) gives "12".
     */
    private int id;
    private String title;
    private String description;
    private String disImg;
    /**
     * Free text. This class does not check it.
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

    public String getDisImg() {
        return disImg;
    }

    public void setDisImg(String disImg) {
        this.disImg = disImg;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }
}
