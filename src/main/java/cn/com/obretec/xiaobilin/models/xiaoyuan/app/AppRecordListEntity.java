/*
 * Holds one record summary keyed by userId, stuId, topicId and businesspkId. It carries two lists
 * of AppRecordUnReadEntity, named current and extend, each paired with its own count. Counts and
 * lists are set independently, so nothing here keeps currentTotalNum equal to the size of
 * currentUserRecordList, or extendTotalNum equal to the size of extendUserRecordList.
 */
package cn.com.obretec.xiaobilin.models.xiaoyuan.app;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class AppRecordListEntity extends BaseEntity {
    private String businesspkId;
    private int currentTotalNum;
    private List<AppRecordUnReadEntity> currentUserRecordList;
    private int extendTotalNum;
    private List<AppRecordUnReadEntity> extendUserRecordList;
    private String stuId;
    private String topicId;
    private String userId;

    public String getBusinesspkId() {
        return businesspkId;
    }

    public void setBusinesspkId(String businesspkId) {
        this.businesspkId = businesspkId;
    }

    public int getCurrentTotalNum() {
        return currentTotalNum;
    }

    public void setCurrentTotalNum(int currentTotalNum) {
        this.currentTotalNum = currentTotalNum;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null until set.
     */
    public List<AppRecordUnReadEntity> getCurrentUserRecordList() {
        return currentUserRecordList;
    }

    public void setCurrentUserRecordList(List<AppRecordUnReadEntity> currentUserRecordList) {
        this.currentUserRecordList = currentUserRecordList;
    }

    public int getExtendTotalNum() {
        return extendTotalNum;
    }

    public void setExtendTotalNum(int extendTotalNum) {
        this.extendTotalNum = extendTotalNum;
    }

    public List<AppRecordUnReadEntity> getExtendUserRecordList() {
        return extendUserRecordList;
    }

    public void setExtendUserRecordList(List<AppRecordUnReadEntity> extendUserRecordList) {
        this.extendUserRecordList = extendUserRecordList;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each list is printed through the list's own toString, which expands every
        // AppRecordUnReadEntity inside with its full field text. A null list prints as null.
        return "AppRecordListEntity(businesspkId=" + this.getBusinesspkId() + ", currentTotalNum=" + this.getCurrentTotalNum() + ", currentUserRecordList=" + this.getCurrentUserRecordList() + ", extendTotalNum=" + this.getExtendTotalNum() + ", extendUserRecordList=" + this.getExtendUserRecordList() + ", stuId=" + this.getStuId() + ", topicId=" + this.getTopicId() + ", userId=" + this.getUserId() + ")";
    }
}
