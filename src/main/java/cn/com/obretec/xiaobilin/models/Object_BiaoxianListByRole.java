/*
 * Carries one class-circle performance record tied to a single student, with its text, author
 * details, a posting-time string, a liked flag and three lists for files, likes and remarks. It is
 * a passive bean: setters store and getters return exactly what was given, with no validation or
 * derived values. The list element types are other classes of this package, and serializing an
 * instance needs both those elements and the list objects to be serializable.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一条表现记录（班级圈）
 */
public class Object_BiaoxianListByRole implements Serializable {

    private String id;
    private String namespace;
    private String content;
    private String studentId;
    private String studentName;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    /**
     * The creation time is kept only as preformatted text, so any sorting or date arithmetic must
     * parse it first.
     */
    private String createTimeString;
    /**
     * A primitive flag that defaults to false, and its getter isIsBeGood is reported by bean
     * introspection as property isBeGood.
     */
    private boolean isBeGood;
    private List<Object_FileList> fileList;
    private List<Object_GoodList> goodList;
    private List<Object_RemarkList> remarkList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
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

    public boolean isIsBeGood() {
        return isBeGood;
    }

    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    /**
     * The list getters hand back the stored reference, so edits made through it change this
     * record, and each list is null until set.
     */
    public List<Object_FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<Object_FileList> fileList) {
        this.fileList = fileList;
    }

    public List<Object_GoodList> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Object_GoodList> goodList) {
        this.goodList = goodList;
    }

    public List<Object_RemarkList> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<Object_RemarkList> remarkList) {
        this.remarkList = remarkList;
    }
}
