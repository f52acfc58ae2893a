/*
 * Holds the detail of one class: its ids, code, name, avatar URLs, organisation, member counts, a
 * description, a ClassMasterInfo and a list of UserOwnClassInfoEntity entries. Two derived getters
 * read that list: getSubjects joins the entries' non-empty teach subjects into one string, and
 * isAdeviser reports whether any entry is an adviser. The other members are plain getters and
 * setters, and toString prints all fields.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class ClassDetailExtendEntity extends BaseEntity<ClassDetailExtendEntity> {

    private String classId;
    private String classMinAvatarUrl;
    private String classMaxAvatarUrl;
    private String classCode;

    private String className;

    /**
     * May be null or empty; both derived getters treat either case as having no entries.
     */
    private List<UserOwnClassInfoEntity> lists;
    private String orgId;
    private String orgCode;
    private String orgName;

    /**
     * The counts are boxed, so an unset count is null and must be checked before unboxing.
     */
    private Integer studentCount;
    private Integer teacherCount;
    private Integer reviewStudentCount;

    private String description;

    private ClassMasterInfo teachUser;

    public String getClassCode() {
        return classCode;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassMaxAvatarUrl() {
        return classMaxAvatarUrl;
    }

    public String getClassMinAvatarUrl() {
        return classMinAvatarUrl;
    }

    public String getClassName() {
        return className;
    }

    public String getDescription() {
        return description;
    }

    public List<UserOwnClassInfoEntity> getLists() {
        return lists;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public Integer getReviewStudentCount() {
        return reviewStudentCount;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public String getSubjects() {
        // Each non-empty subject is appended followed by a space, so entries "Math", "" and "Art"
        // give "Math Art " with a trailing space. Duplicates are kept, and a null or empty list
        // gives "".
        StringBuffer subjectBuffer = new StringBuffer();
        if(lists != null && !lists.isEmpty()){
            for(UserOwnClassInfoEntity userOwnClassInfoEntity : lists){
                // TextUtils.isEmpty treats null and "" alike, so both are skipped.
                if(!TextUtils.isEmpty(userOwnClassInfoEntity.getTeachSubject())){
                    subjectBuffer.append(userOwnClassInfoEntity.getTeachSubject());
                    subjectBuffer.append(" ");
                }
            }
        }
        return subjectBuffer.toString();
    }

    public ClassMasterInfo getTeachUser() {
        return teachUser;
    }

    public Integer getTeacherCount() {
        return teacherCount;
    }

    public boolean isAdeviser(){
        // Stops at the first adviser entry; a null or empty list yields false.
        if(lists != null && !lists.isEmpty()){
            for(UserOwnClassInfoEntity userOwnClassInfoEntity : lists){
                if(userOwnClassInfoEntity.isAdviser()){
                    return true;
                }
            }
        }
        return false;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassMaxAvatarUrl(String classMaxAvatarUrl) {
        this.classMaxAvatarUrl = classMaxAvatarUrl;
    }

    public void setClassMinAvatarUrl(String classMinAvatarUrl) {
        this.classMinAvatarUrl = classMinAvatarUrl;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLists(List<UserOwnClassInfoEntity> lists) {
        this.lists = lists;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setReviewStudentCount(Integer reviewStudentCount) {
        this.reviewStudentCount = reviewStudentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public void setTeachUser(ClassMasterInfo teachUser) {
        this.teachUser = teachUser;
    }

    public void setTeacherCount(Integer teacherCount) {
        this.teacherCount = teacherCount;
    }


    @Override
    public String toString() {
        // Prints lists through List.toString, which calls each entry's own toString.
        return "ClassDetailExtendEntity(classId=" + this.getClassId() + ", classMinAvatarUrl=" + this.getClassMinAvatarUrl() + ", classMaxAvatarUrl=" + this.getClassMaxAvatarUrl() + ", classCode=" + this.getClassCode() + ", className=" + this.getClassName() + ", lists=" + this.getLists() + ", orgId=" + this.getOrgId() + ", orgCode=" + this.getOrgCode() + ", orgName=" + this.getOrgName() + ", studentCount=" + this.getStudentCount() + ", teacherCount=" + this.getTeacherCount() + ", reviewStudentCount=" + this.getReviewStudentCount() + ", teachUser=" + this.getTeachUser() + ", description=" + this.getDescription() + ")";
    }
}
