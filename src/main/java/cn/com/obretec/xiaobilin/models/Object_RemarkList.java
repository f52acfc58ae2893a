/*
 * Holds one comment as a Serializable bean of String fields with pass-through getters and setters,
 * including id. No field has a default, so each reads null until set. objectId, namespace,
 * relationUserId and stuId are references kept as plain text. Matching them against other beans,
 * such as the int id of a notice, needs a conversion by the caller.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条评论
 */
public class Object_RemarkList implements Serializable {

    /**
     * This id is a String, unlike the int ids of the news and notice beans, so comparisons across
     * them must convert one side.
     */
    private String id;
    private String namespace;
    private String objectId;
    private String content;
    private String name;
    private String createOperator;
    private String createTimeString;
    private String relationName;
    private String relationUserId;
    private String stuId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
