/*
 * A Serializable list item for one local activity. Only type is an int; every other field is a
 * String, including the coordinates and the start time. Accessors are plain and do no conversion
 * or checking.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 本地活动列表项
 */
public class Objcet_LocalActivity implements Serializable {

    private String id;
    /**
     * An int that reads 0 when absent, unlike the String id above.
     */
    private int type;
    private String url;
    private String advertImg;
    private String disImg;
    private String description;
    private String title;
    /**
     * actStatus and status are two independent strings. Nothing here derives one from the other.
     */
    private String actStatus;
    private String status;
    /**
     * The accessors for sTime are named getSTime and setSTime. Anything that maps by accessor name
     * rather than by field name sees that form.
     */
    private String sTime;
    private String position;
    /**
     * lat and lng are text, so a map needs them parsed, for example Double.parseDouble("31.2")
     * gives 31.2. A null or non-numeric value throws there.
     */
    private String lat;
    private String lng;
    /**
     * One string. Splitting it into separate tags is left to whoever reads it.
     */
    private String tagStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public String getDisImg() {
        return disImg;
    }

    public void setDisImg(String disImg) {
        this.disImg = disImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }
}
