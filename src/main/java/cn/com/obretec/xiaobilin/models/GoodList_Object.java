/*
 * A Serializable record of one like: three int fields and three strings, with plain accessors only
 * and no checks.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条点赞记录
 */
public class GoodList_Object implements Serializable {

    private int id;
    /**
     * namespace and objectId default to 0 when absent, so a real 0 cannot be told apart from a
     * missing value.
     */
    private int namespace;
    private int objectId;
    private String createOperator;
    /**
     * user and createOperator are separate strings, and nothing here ties one to the other.
     */
    private String user;
    /**
     * Kept as text in whatever format it arrives. Sorting by time needs parsing first, since
     * string order only matches time order for fixed-width formats.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
