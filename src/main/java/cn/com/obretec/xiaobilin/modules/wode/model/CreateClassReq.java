/*
 * Request body for creating a class: name, type, creator id, school id, start date, section,
 * status and description, all plain strings. The setters store values without checks, and toString
 * prints all eight fields. Unlike the other request types here, it extends BaseEntity without a
 * type argument.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class CreateClassReq extends BaseEntity {

    private String className; // 班级名称
    /**
     * No fixed set of values is enforced for classType, section or status; any string the caller
     * sets is kept as is.
     */
    private String classType;
    private String creatorId; // 创建者用户ID
    private String orgId; // 学校ID
    /**
     * Held as a string, so its date format is left to the caller.
     */
    private String classStartDate; // 班级开始日期
    private String section;
    private String status;
    private String classDescription;

    public String getClassDescription() {
        return classDescription;
    }

    public String getClassName() {
        return className;
    }

    public String getClassStartDate() {
        return classStartDate;
    }

    public String getClassType() {
        return classType;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSection() {
        return section;
    }

    public String getStatus() {
        return status;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Unset fields print as null.
        return "CreateClassReq(className=" + this.getClassName() + ", classType=" + this.getClassType() + ", creatorId=" + this.getCreatorId() + ", orgId=" + this.getOrgId() + ", classStartDate=" + this.getClassStartDate() + ", section=" + this.getSection() + ", status=" + this.getStatus() + ", classDescription=" + this.getClassDescription() + ")";
    }
}
