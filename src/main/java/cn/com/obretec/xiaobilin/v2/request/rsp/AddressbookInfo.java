/*
 * Describes one address-book entry: the person's ID, name, photo, role and type, phone,
 * organisation, a VIP marker, whether they are head teacher, and whether the entry is selected.
 * The last two are primitive booleans that default to false; every other field is a string that
 * starts null.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 通讯录列表信息
 */
public class AddressbookInfo extends BaseEntity {

    private String userId;
    private String personalPhotoIcon;
    private String userName;
    /**
     * role and roleName, like typeId and typeName, are stored side by side with no check that the
     * code and the name agree.
     */
    private String role;

    private String roleName;
    private String typeId;
    private String typeName;
    /**
     * 手机号码
     */
    private String phone;

    private String orgId;

    /**
     * 是否为vip
     */
    private String isVip;

    /**
     * 是否班主任
     */
    private boolean isHead;

    /**
     * isVip is a string, not a boolean, so callers compare its text; this class defines no
     * accepted values.
     */
    public String getIsVip() {
        return isVip;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPersonalPhotoIcon() {
        return personalPhotoIcon;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * With the getter isHead and the setter setHead, tools that follow JavaBeans naming see this
     * boolean as a property named head, not isHead.
     */
    public boolean isHead() {
        return isHead;
    }

    /**
     * Reads the isSelected field declared further down beside its setter; Java lets a method use a
     * field declared later in the class.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPersonalPhotoIcon(String personalPhotoIcon) {
        this.personalPhotoIcon = personalPhotoIcon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 是否是被选中
     */
    private boolean isSelected;

    /**
     * Setting this flag changes only this object; nothing here links it to other entries.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Lists all twelve fields in declaration order; the two booleans print bare as true or false.
     */
    @Override
    public String toString() {
        return "AddressbookInfo{" +
                "userId='" + userId + '\'' +
                ", personalPhotoIcon='" + personalPhotoIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", role='" + role + '\'' +
                ", roleName='" + roleName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", phone='" + phone + '\'' +
                ", orgId='" + orgId + '\'' +
                ", isVip='" + isVip + '\'' +
                ", isHead=" + isHead +
                ", isSelected=" + isSelected +
                '}';
    }
}
