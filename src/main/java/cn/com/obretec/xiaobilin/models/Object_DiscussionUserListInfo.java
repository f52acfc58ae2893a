package cn.com.obretec.xiaobilin.models;

/**
 * 聊天群组中的 讨论组成员信息 实体类
 */

public class Object_DiscussionUserListInfo  {

    /**
     * All fields start as null.
     */
    private String namespace;
    private String userId;
    private String personalPhotoMin;
    private String personalPhotoMax;
    /**
     * Typed as Object, separate from the single userId String; setting one never updates the
     * other.
     */
    private Object userIdList;
    private String name;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public String getPersonalPhotoMax() {
        return personalPhotoMax;
    }

    public void setPersonalPhotoMax(String personalPhotoMax) {
        this.personalPhotoMax = personalPhotoMax;
    }

    /**
     * Returns whatever object was stored, possibly null.
     */
    public Object getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(Object userIdList) {
        this.userIdList = userIdList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
