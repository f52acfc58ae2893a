/*
 * Holds a child's user id and name together with a namespace and a personalPhotoMin string, each a
 * plain field with a getter and setter; toString prints all four.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class FamilyUserEntity extends BaseEntity<FamilyUserEntity> {

    private String userId; //孩子用户ID
    private String studentName; // 孩子姓名
    private String namespace;
    private String personalPhotoMin;

    public String getNamespace() {
        return namespace;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUserId() {
        return userId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Unset fields appear as null in the output.
        return "FamilyUserEntity(userId=" + this.getUserId() + ", studentName=" + this.getStudentName() + ", namespace=" + this.getNamespace() + ", personalPhotoMin=" + this.getPersonalPhotoMin() + ")";
    }
}
