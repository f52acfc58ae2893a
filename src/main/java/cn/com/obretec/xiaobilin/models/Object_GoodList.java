/*
 * Records one like as a bean, holding who gave it, on which object, in which namespace and when.
 * Each value is a String with plain accessors.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条点赞记录
 */
public class Object_GoodList implements Serializable {

    private String id;
    private String namespace;
    /**
     * objectId holds the liked item's id as text, and nothing here checks it against any other
     * record.
     */
    private String objectId;
    private String createOperator;
    /**
     * user and createOperator are set independently.
     */
    private String user;
    private String personalPhotoMin;
    /**
     * createTime is plain text, not a date type, so ordering likes by time requires parsing it
     * first.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
