/*
 * Holds one teacher's profile: class assignment, subject, email and the same fifteen organization
 * fields used by OrgInfo, twenty-one string fields in all. As in the other profile classes,
 * setters store values unchanged with no validation, so any field may be null and flag fields stay
 * as raw text. toString prints every field, starting with the teaching data and then the
 * organization data.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class TeacherBaseInfo extends BaseEntity {
    /**
     * Adviser is a string flag or value with no defined format here; callers interpret it.
     */
    private String adviser  ;
    private String area  ;
    private String city  ;
    /**
     * A single classId and className pair, so this object describes one class assignment at a
     * time.
     */
    private String classId  ;
    private String className  ;
    /**
     * Email is stored as given; its format is not checked.
     */
    private String email  ;
    /**
     * Grade is text and is not tied to className or classId.
     */
    private String grade  ;
    private String isAct  ;
    private String isFree  ;
    private String orgId  ;
    private String organizationAddress  ;
    private String organizationName  ;
    private String organizationSimpleName  ;
    private String organizationType  ;
    private String organizationTypeSub  ;
    private String province  ;
    private String showVip  ;
    private String sms  ;
    /**
     * Subject is free text.
     */
    private String subject  ;
    private String telVisible  ;
    private String tenantId  ;

    public String getAdviser() {
        return adviser;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getEmail() {
        return email;
    }

    public String getGrade() {
        return grade;
    }

    public String getIsAct() {
        return isAct;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrganizationAddress() {
        return organizationAddress;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationSimpleName() {
        return organizationSimpleName;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public String getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public String getProvince() {
        return province;
    }

    public String getShowVip() {
        return showVip;
    }

    public String getSms() {
        return sms;
    }

    public String getSubject() {
        return subject;
    }

    public String getTelVisible() {
        return telVisible;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setAdviser(String adviser) {
        this.adviser = adviser;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIsAct(String isAct) {
        this.isAct = isAct;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrganizationAddress(String organizationAddress) {
        this.organizationAddress = organizationAddress;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationSimpleName(String organizationSimpleName) {
        this.organizationSimpleName = organizationSimpleName;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public void setOrganizationTypeSub(String organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShowVip(String showVip) {
        this.showVip = showVip;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTelVisible(String telVisible) {
        this.telVisible = telVisible;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // Lists all twenty-one fields, beginning with grade, classId, className, subject, adviser
        // and email, then the organization block; unset fields print as null.
        return "TeacherBaseInfo(grade=" + getGrade() + ", classId=" + getClassId() + ", className=" + getClassName() + ", subject=" + getSubject() + ", adviser=" + getAdviser() + ", email=" + getEmail() + ", orgId=" + getOrgId() + ", organizationName=" + getOrganizationName() + ", organizationType=" + getOrganizationType() + ", organizationTypeSub=" + getOrganizationTypeSub() + ", organizationAddress=" + getOrganizationAddress() + ", organizationSimpleName=" + getOrganizationSimpleName() + ", isFree=" + getIsFree() + ", telVisible=" + getTelVisible() + ", province=" + getProvince() + ", city=" + getCity() + ", area=" + getArea() + ", sms=" + getSms() + ", isAct=" + getIsAct() + ", tenantId=" + getTenantId() + ", showVip=" + getShowVip() + ")";
    }
}
