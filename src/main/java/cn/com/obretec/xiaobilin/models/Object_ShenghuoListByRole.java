/*
 * Holds one campus life post as a Serializable bean. It has an int id, String fields for type,
 * title, content, author and time, and a list of attached files. Accessors store and return values
 * unchanged, including the fileList reference, so the list is shared with whoever set it and is
 * null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一条校园生活记录
 */
public class Object_ShenghuoListByRole implements Serializable {

    /**
     * This is a primitive int id, matching the notice list bean, so an unset id reads 0.
     */
    private int id;
    private String namespace;
    /**
     * This is kept as text, and the set of valid types is not defined in this class.
     */
    private String lifeType;
    private String title;
    private String content;
    private String createOperator;
    private String createOperatorPersonMinPhoto;
    private String createTimeString;
    /**
     * Its elements are Object_FileList beans. No default list is created, so code iterating it
     * must handle null.
     */
    private List<Object_FileList> fileList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getLifeType() {
        return lifeType;
    }

    public void setLifeType(String lifeType) {
        this.lifeType = lifeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<Object_FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<Object_FileList> fileList) {
        this.fileList = fileList;
    }
}
