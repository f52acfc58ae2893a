/*
 * Holds one comment row as a Serializable bean of String fields, with getters and setters that
 * store and return values as given. Besides the comment text, it carries fields prefixed content
 * (contentCreator, contentOperatorName, contentMinPhoto) and fields prefixed createOperator (name,
 * photo), alongside objectId and objectType. One instance therefore carries both groups.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 我发出或收到的一条评论
 */
public class Object_RemarkMine implements Serializable {

    private String id;
    private String objectId;
    /**
     * This is kept as text. The class attaches no meaning to particular values, so any branching
     * on it is up to the caller.
     */
    private String objectType;
    private String content;
    /**
     * content, remark and reContent are three separate texts. The bean neither copies nor derives
     * one from another, so each must be filled on its own.
     */
    private String remark;
    private String reContent;
    private String pic;
    private String contentMinPhoto;
    /**
     * The content-prefixed fields and the createOperator-prefixed fields are set independently.
     * Nothing ties a contentCreator value to a createOperator value.
     */
    private String contentCreator;
    private String contentOperatorName;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    /**
     * This is a preformatted time String and no date type is kept, so ordering by this field
     * compares text.
     */
    private String createTimeString;
    private String relationUserName;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReContent() {
        return reContent;
    }

    public void setReContent(String reContent) {
        this.reContent = reContent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContentMinPhoto() {
        return contentMinPhoto;
    }

    public void setContentMinPhoto(String contentMinPhoto) {
        this.contentMinPhoto = contentMinPhoto;
    }

    public String getContentCreator() {
        return contentCreator;
    }

    public void setContentCreator(String contentCreator) {
        this.contentCreator = contentCreator;
    }

    public String getContentOperatorName() {
        return contentOperatorName;
    }

    public void setContentOperatorName(String contentOperatorName) {
        this.contentOperatorName = contentOperatorName;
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

    public String getRelationUserName() {
        return relationUserName;
    }

    public void setRelationUserName(String relationUserName) {
        this.relationUserName = relationUserName;
    }
}
