/*
 * One homework comment as read from the server: its own id, a namespace and objectId, the
 * commenter's name, the text and createOperator. All six are text and stay null when the JSON
 * lacks them. Being Serializable, a comment can be carried in an Intent extra or a Bundle.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 作业的一条评论
 */
public class Object_ZuoyePinlunList implements Serializable {

    private String id;
    private String namespace;
    private String objectId;
    private String name;
    private String content;
    private String createOperator;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }
}
