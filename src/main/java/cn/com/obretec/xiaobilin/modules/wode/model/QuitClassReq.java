/*
 * Carries a class id, a user id and parallel lists of subject ids and subject names as a request
 * body for quitting a class. It has only accessors and a toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class QuitClassReq extends BaseEntity<QuitClassReq>
{
    private String classId;
    /**
     * The id list and the name list are set separately, and nothing here keeps them the same
     * length or in matching order.
     */
    private List<String> subjectIds;
    private List<String> subjectNames;
    private String userId;

    public String getClassId() {
        return classId;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public String getUserId() {
        return userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request.
     */
    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setSubjectNames(List<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "QuitClassReq(subjectIds=" + this.getSubjectIds() + ", classId=" + this.getClassId() + ", userId=" + this.getUserId() + ", subjectNames=" + this.getSubjectNames() + ")";
    }
}
