/*
 * Describes the liked object by id, type, text and picture, together with who liked it and when.
 * All nine fields are Strings with plain accessors, and nothing is parsed or checked.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 别人给我的一条点赞
 */
public class Object_GoodMine implements Serializable {

    private String id;
    private String objectId;
    /**
     * objectType is a String tag kept next to objectId, and since nothing here interprets it, any
     * branching on the kind of object is up to the caller.
     */
    private String objectType;
    private String content;
    /**
     * content and pic are stored exactly as set, and either stays null if its setter never runs.
     */
    private String pic;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    /**
     * The time arrives as a ready-made string, so sorting by it needs parsing.
     */
    private String createTimeString;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }
}
