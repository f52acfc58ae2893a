/*
 * Represents one comment under an article: author fields, a posting-time string, a liked flag, and
 * nested lists of likes and replies. Values are only stored and returned, and no count or flag is
 * derived from the lists, so callers must keep beGood consistent with goodList themselves.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 文章下的一条评论（可点赞、回复）
 */
public class Object_ContentRemarkList implements Serializable {

    private String id;
    private String namespace;
    private String content;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    private String createTimeString;
    /**
     * Unlike the sibling models, this flag is named beGood, so its getter is the plain isBeGood
     * and bean introspection sees a property named beGood.
     */
    private boolean beGood;
    /**
     * The unqualified GoodList_Object resolves to a top-level type in this package. It is not the
     * nested class of Objcet_ZuoyeDetail, which would need an import or qualification.
     */
    private List<GoodList_Object> goodList;
    private List<RemarkList_Object> remarkList;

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

    public boolean isBeGood() {
        return beGood;
    }

    public void setBeGood(boolean beGood) {
        this.beGood = beGood;
    }

    public List<GoodList_Object> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<GoodList_Object> goodList) {
        this.goodList = goodList;
    }

    /**
     * Returns the stored reply list reference, so edits made through it change this comment, and
     * the list is null until set.
     */
    public List<RemarkList_Object> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<RemarkList_Object> remarkList) {
        this.remarkList = remarkList;
    }
}
