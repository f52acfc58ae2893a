/*
 * Holds one student's profile: personal data, class membership, VIP status and the same fifteen
 * organization fields used by OrgInfo, twenty-nine string fields in all. Every value is stored as
 * given through plain setters with no checks or conversions, so dates, flags and status codes stay
 * as raw text and may be null. Code that needs a date or boolean has to parse these strings
 * itself. toString lists all twenty-nine fields in an order grouped by student, organization and
 * VIP data rather than in declaration order.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class StudentBaseInfo extends BaseEntity{
    private String area  ;
    /**
     * Birthday is kept as a string; no date format is enforced or parsed here.
     */
    private String birthday  ;
    private String city  ;
    /**
     * classId, classIsOpen and className describe the student's class; nothing here requires them
     * to be set together, so one can be null while another is not.
     */
    private String classId  ;
    private String classIsOpen  ;
    private String className  ;
    private String grade  ;
    /**
     * isAct and isFree are textual flags with no defined true value in this class.
     */
    private String isAct  ;
    private String isFree  ;
    /**
     * isVip and vipEndDate are independent strings; the class does not check that an end date is
     * present when isVip is set, or compare the date with the current time.
     */
    private String isVip  ;
    /**
     * Begins the fifteen organization fields also found in OrgInfo and TeacherBaseInfo; copying
     * between these classes has to be done field by field, since none of them shares a common
     * organization type.
     */
    private String orgId  ;
    private String organizationAddress  ;
    private String organizationName  ;
    private String organizationSimpleName  ;
    private String organizationType  ;
    private String organizationTypeSub  ;
    private String province  ;
    private String sex  ;
    private String showVip  ;
    private String sms  ;
    /**
     * Status is a free string; UserInfoClassStatusEnum defines code strings for class status, but
     * this field is not tied to it.
     */
    private String status  ;
    /**
     * studentCode and studentId are separate values and are not derived from each other here.
     */
    private String studentCode  ;
    private String studentId  ;
    private String studentName  ;
    /**
     * Photo values come in a larger and a smaller variant, stored as two independent strings;
     * either may be missing.
     */
    private String studentPhotoMax  ;
    private String studentPhotoMin  ;
    private String telVisible  ;
    /**
     * Tenant identifier, stored as text like orgId.
     */
    private String tenantId  ;
    private String vipEndDate  ;

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassIsOpen() {
        return classIsOpen;
    }

    public String getClassName() {
        return className;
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

    public String getIsVip() {
        return isVip;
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

    public String getSex() {
        return sex;
    }

    public String getShowVip() {
        return showVip;
    }

    public String getSms() {
        return sms;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPhotoMax() {
        return studentPhotoMax;
    }

    public String getStudentPhotoMin() {
        return studentPhotoMin;
    }

    public String getTelVisible() {
        return telVisible;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassIsOpen(String classIsOpen) {
        this.classIsOpen = classIsOpen;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public void setIsVip(String isVip) {
        this.isVip = isVip;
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowVip(String showVip) {
        this.showVip = showVip;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentPhotoMax(String studentPhotoMax) {
        this.studentPhotoMax = studentPhotoMax;
    }

    public void setStudentPhotoMin(String studentPhotoMin) {
        this.studentPhotoMin = studentPhotoMin;
    }

    public void setTelVisible(String telVisible) {
        this.telVisible = telVisible;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    @Override
    public String toString() {
        // Covers all twenty-nine fields, beginning with studentId and studentName and ending with
        // the photo, sex and birthday values; unset fields print as null.
        return "StudentBaseInfo(studentId=" + getStudentId() + ", studentName=" + getStudentName() + ", grade=" + getGrade() + ", classId=" + getClassId() + ", className=" + getClassName() + ", classIsOpen=" + getClassIsOpen() + ", status=" + getStatus() + ", studentCode=" + getStudentCode() + ", orgId=" + getOrgId() + ", organizationName=" + getOrganizationName() + ", organizationType=" + getOrganizationType() + ", organizationTypeSub=" + getOrganizationTypeSub() + ", organizationAddress=" + getOrganizationAddress() + ", organizationSimpleName=" + getOrganizationSimpleName() + ", isFree=" + getIsFree() + ", telVisible=" + getTelVisible() + ", province=" + getProvince() + ", city=" + getCity() + ", area=" + getArea() + ", sms=" + getSms() + ", isAct=" + getIsAct() + ", tenantId=" + getTenantId() + ", showVip=" + getShowVip() + ", vipEndDate=" + getVipEndDate() + ", isVip=" + getIsVip() + ", studentPhotoMin=" + getStudentPhotoMin() + ", studentPhotoMax=" + getStudentPhotoMax() + ", sex=" + getSex() + ", birthday=" + getBirthday() + ")";
    }
}
