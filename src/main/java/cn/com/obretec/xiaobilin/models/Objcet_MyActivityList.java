/*
 * A Serializable entry for one activity the user signed up for. All eleven fields are strings with
 * plain accessors.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 我报名的活动
 */
public class Objcet_MyActivityList implements Serializable {

    /**
     * id and signId are separate strings. Nothing here links the two.
     */
    private String id;
    private String signId;
    private String title;
    private String advertImg;
    private String start_time;
    /**
     * A String here, while Objcet_LocalActivityOrderInfo keeps price as an int. Moving values
     * between them needs Integer.parseInt or String.valueOf.
     */
    private String price;
    private String num;
    /**
     * status and actStatus are stored apart and never derived from each other.
     */
    private String status;
    private String actStatus;
    /**
     * isFeed and isUsed are string flags, null when unset. Nothing here turns them into booleans.
     */
    private String isFeed;
    private String isUsed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getIsFeed() {
        return isFeed;
    }

    public void setIsFeed(String isFeed) {
        this.isFeed = isFeed;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }
}
