/*
 * Describes one record row with twelve fields: identifiers, creator and last-modifier fields, two
 * forms of creation time, a deletion flag and a count. Every getter and setter stores and returns
 * its value unchanged, with no parsing or checks. All Strings start as null and totalNum starts at
 * 0.
 */
package cn.com.obretec.xiaobilin.models.xiaoyuan.app;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class AppRecordUnReadEntity extends BaseEntity{
    private String businesspkId;
    private String createOperator;
    private String createTime;
    /**
     * Held apart from createTime with no conversion between them, so setting one leaves the other
     * as it was.
     */
    private String createTimeString;
    private String id;
    /**
     * A String rather than a boolean, so the stored text is returned as given, and the class
     * itself never filters out deleted rows.
     */
    private String isDeleted;
    private String lastModifyTime;
    private String lastOperator;
    private String namespace;
    private String topicId;
    /**
     * The only primitive field, so it reads 0 when never set, which looks the same as a real count
     * of zero.
     */
    private int totalNum;
    private String userId;

    public String getBusinesspkId() {
        return businesspkId;
    }

    public void setBusinesspkId(String businesspkId) {
        this.businesspkId = businesspkId;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Getters are called in field order, and null Strings print as null. This text is what
        // AppRecordListEntity's toString shows for each list entry.
        return "AppRecordUnReadEntity(businesspkId=" + this.getBusinesspkId() + ", createOperator=" + this.getCreateOperator() + ", createTime=" + this.getCreateTime() + ", createTimeString=" + this.getCreateTimeString() + ", id=" + this.getId() + ", isDeleted=" + this.getIsDeleted() + ", lastModifyTime=" + this.getLastModifyTime() + ", lastOperator=" + this.getLastOperator() + ", namespace=" + this.getNamespace() + ", topicId=" + this.getTopicId() + ", totalNum=" + this.getTotalNum() + ", userId=" + this.getUserId() + ")";
    }
}
