/*
 * Holds a user's basic account data: id, display name, namespace, phone, registered username and
 * two photo values. It extends no base class and overrides no methods, so toString, equals and
 * hashCode are the default Object ones, and two instances with the same field values are not
 * equal. UserInfoRsp uses this type as the payload of its response.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * Description: 用户信息Entity
 */
public class UserEntity {

    /**
     * Identifier kept as text; nothing here requires it to be set.
     */
    private String userId;
    private String name;
    private String namespace;
    /**
     * Phone is stored unformatted and unchecked.
     */
    private String phone;
    private String regUsername;
    /**
     * personalPhotoMin and personalPhotoMax are a smaller and a larger photo value, set
     * independently, so either can be null.
     */
    private String personalPhotoMin;
    private String personalPhotoMax;

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPersonalPhotoMax() {
        return personalPhotoMax;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegUsername() {
        return regUsername;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPersonalPhotoMax(String personalPhotoMax) {
        this.personalPhotoMax = personalPhotoMax;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegUsername(String regUsername) {
        this.regUsername = regUsername;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
