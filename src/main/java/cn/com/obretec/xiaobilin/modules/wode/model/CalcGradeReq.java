/*
 * Request body carrying a school id, a section id and a class start date, all held as strings.
 * Nothing here parses or checks them, so the date's format is whatever the caller sets. toString
 * prints the three fields.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class CalcGradeReq extends BaseEntity<CalcGradeReq> {

    private String orgId; //学校ID
    private String sectionId; // 学段ID
    private String classStartDate; // 班级开始日期


    public String getClassStartDate() {
        return classStartDate;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }


    @Override
    public String toString() {
        // Unset fields print as null.
        return "CalcGradeReq(orgId=" + this.getOrgId() + ", sectionId=" + this.getSectionId() + ", classStartDate=" + this.getClassStartDate() + ")";
    }
}
