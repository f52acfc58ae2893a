/*
 * Describes one organization: its id, code, names, description, location, logo references and
 * teacher and class counts, plus a selected flag. All fields are plain properties with accessors;
 * no method derives one value from another. toString prints every field, which makes instances
 * readable in logs and list dumps.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class OrgEntity extends BaseEntity<OrgEntity>
{
    private String area;
    private String city;
    /**
     * The class and teacher counts are Strings, so arithmetic or sorting by count needs parsing
     * first, and a null or non-numeric value must be handled by the caller.
     */
    private String classCount;
    private String orgCode;
    private String orgDescription;
    private String orgId;
    /**
     * The two logo fields are independent Strings; setting one does not set the other.
     */
    private String orgMaxLogo;
    private String orgMinLogo;
    private String orgName;
    private String orgSimpleName;
    private String province;
    /**
     * The only non-String field, so it defaults to false and its accessor uses the is- prefix,
     * isSelected, instead of get-.
     */
    private boolean selected;
    private String teacherCount;

    public String getArea() {
        return this.area;
    }

    public String getCity() {
        return this.city;
    }

    public String getClassCount() {
        return this.classCount;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public String getOrgDescription() {
        return this.orgDescription;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getOrgMaxLogo() {
        return this.orgMaxLogo;
    }

    public String getOrgMinLogo() {
        return this.orgMinLogo;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getOrgSimpleName() {
        return this.orgSimpleName;
    }

    public String getProvince() {
        return this.province;
    }

    public String getTeacherCount() {
        return this.teacherCount;
    }

    /**
     * Returns false until setSelected(true) is called.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgDescription(String orgDescription) {
        this.orgDescription = orgDescription;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgMaxLogo(String orgMaxLogo) {
        this.orgMaxLogo = orgMaxLogo;
    }

    public void setOrgMinLogo(String orgMinLogo) {
        this.orgMinLogo = orgMinLogo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgSimpleName(String orgSimpleName) {
        this.orgSimpleName = orgSimpleName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTeacherCount(String teacherCount) {
        this.teacherCount = teacherCount;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields, in a different order from their declaration, and prints
        // "null" for any String never set.
        return "OrgEntity(orgCode=" + this.getOrgCode() + ", orgId=" + this.getOrgId() + ", orgDescription=" + this.getOrgDescription() + ", orgName=" + this.getOrgName() + ", orgSimpleName=" + this.getOrgSimpleName() + ", teacherCount=" + this.getTeacherCount() + ", classCount=" + this.getClassCount() + ", selected=" + this.isSelected() + ", province=" + this.getProvince() + ", city=" + this.getCity() + ", area=" + this.getArea() + ", orgMaxLogo=" + this.getOrgMaxLogo() + ", orgMinLogo=" + this.getOrgMinLogo() + ")";
    }
}
