/*
 * Holds one organization's profile as fifteen string fields, read and written through plain
 * getters and setters, with a toString that prints every field. The class checks nothing: each
 * setter stores its argument as given, null and empty strings included, and flag-like fields such
 * as isAct, isFree, showVip and telVisible are kept as raw text with no parsing or defaults. Code
 * that reads them has to handle null and decide itself what each text value means. The same
 * fifteen field names appear again in StudentBaseInfo and TeacherBaseInfo.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class OrgInfo extends BaseEntity {

    /**
     * Area, city and province are three separate location strings; nothing here keeps them
     * consistent with each other.
     */
    private String area  ;
    private String city  ;
    private String isAct  ;
    private String isFree  ;
    /**
     * Organization identifier kept as text, so callers compare it with equals rather than
     * numerically.
     */
    private String orgId  ;
    private String organizationAddress  ;
    private String organizationName  ;
    private String organizationSimpleName  ;
    private String organizationType  ;
    private String organizationTypeSub  ;
    private String province  ;
    private String showVip  ;
    private String sms  ;
    private String telVisible  ;
    /**
     * Tenant identifier, stored alongside orgId with no link between the two enforced here.
     */
    private String tenantId  ;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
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

    public String getTelVisible() {
        return telVisible;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setTelVisible(String telVisible) {
        this.telVisible = telVisible;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields, starting with orgId and the organization names rather than in
        // declaration order; a field that is unset prints as the word null.
        return "OrgInfo(orgId=" + getOrgId() + ", organizationName=" + getOrganizationName() + ", organizationType=" + getOrganizationType() + ", organizationTypeSub=" + getOrganizationTypeSub() + ", organizationAddress=" + getOrganizationAddress() + ", organizationSimpleName=" + getOrganizationSimpleName() + ", isFree=" + getIsFree() + ", telVisible=" + getTelVisible() + ", province=" + getProvince() + ", city=" + getCity() + ", area=" + getArea() + ", sms=" + getSms() + ", isAct=" + getIsAct() + ", tenantId=" + getTenantId() + ", showVip=" + getShowVip() + ")";
    }
}
