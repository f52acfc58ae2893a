/*
 * Describes one student: id, name, gender, VIP flag, two avatar URLs, mobile, wechatNum and the
 * list of linked ParentEntity records. All fields are plain properties, and the only nested
 * structure is parentList. Printing a student also prints each parent through ParentEntity's
 * toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class StudentEntity extends BaseEntity<StudentEntity>
{
    private String gender;
    /**
     * A String rather than a boolean, so checks must compare text, and it may be null.
     */
    private String isVip;
    /**
     * The max and min avatar URLs are independent fields; neither is derived from the other.
     */
    private String maxAvatarUrl;
    private String minAvatarUrl;
    private String name;
    /**
     * Stored by reference and may be null. An empty list and a null list print differently, as []
     * and null.
     */
    private List<ParentEntity> parentList;
    private String studentId;
    private String studentMobile;
    private String wechatNum;

    public String getGender() {
        return gender;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getMaxAvatarUrl() {
        return maxAvatarUrl;
    }

    public String getMinAvatarUrl() {
        return minAvatarUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made to it through this reference change the
     * student's data.
     */
    public List<ParentEntity> getParentList() {
        return parentList;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentMobile() {
        return studentMobile;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setMaxAvatarUrl(String maxAvatarUrl) {
        this.maxAvatarUrl = maxAvatarUrl;
    }

    public void setMinAvatarUrl(String minAvatarUrl) {
        this.minAvatarUrl = minAvatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentList(List<ParentEntity> parentList) {
        this.parentList = parentList;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentMobile(String studentMobile) {
        this.studentMobile = studentMobile;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }

    @Override
    public String toString() {
        // Nested output: the parentList part expands to ParentEntity(...) entries for each parent,
        // or null when the list was never set.
        return "StudentEntity(gender=" + this.getGender() + ", name=" + this.getName() + ", parentList=" + this.getParentList() + ", studentId=" + this.getStudentId() + ", studentMobile=" + this.getStudentMobile() + ", isVip=" + this.getIsVip() + ", minAvatarUrl=" + this.getMinAvatarUrl() + ", maxAvatarUrl=" + this.getMaxAvatarUrl() + ", wechatNum=" + this.getWechatNum() + ")";
    }
}
