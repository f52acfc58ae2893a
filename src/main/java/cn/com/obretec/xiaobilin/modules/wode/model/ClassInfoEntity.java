/*
 * Holds one class's ids, code, name and school as plain bean fields, filled from the class answers
 * and shown in class lists. Every getter returns what its setter last stored, so a field the
 * answer lacks stays null and selected starts false.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * One class as the class calls answer it (by class code, by adviser mobile, by name search).
 * selected is the list screens' own mark and is not sent by the server.
 */
public class ClassInfoEntity extends BaseEntity<ClassInfoEntity> {

    /**
     * The class id; the student, subject and teacher calls of this package all take a class id.
     */
    private String classId;
    /**
     * The code that getClassByClassCode looks a class up by.
     */
    private String classCode;
    private String className;
    private String orgId;
    private String orgName;
    /**
     * Only the list screens change this, but toString still prints it next to the server fields.
     */
    private boolean selected;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ClassInfoEntity(classId=" + classId + ", classCode=" + classCode + ", className=" + className
                + ", orgId=" + orgId + ", orgName=" + orgName + ", selected=" + selected + ")";
    }
}
