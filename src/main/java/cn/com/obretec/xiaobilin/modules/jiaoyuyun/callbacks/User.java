/*
 * Holds the signed-in user as one t_user row plus an in-memory gender. Every column is a text
 * field with plain getters and setters, so no value is checked or converted here.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import com.zalbera.service.db.annotations.DbTables;

/**
 * 当前登录的教育云用户（表 t_user，建表语句在 UserDao）。UserManagerImpl stores loginName and
 * password 3DES-encrypted in the table and keeps the plain values in memory.
 */
@DbTables(tableName = "t_user")
public class User extends BaseEntity<User> {
    /**
     * A fixed serial version keeps serialized users readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userType;
    /**
     * The same two fields hold ciphertext when read from the table and plain text once decrypted,
     * so which form an instance holds depends on where it came from.
     */
    private String loginName;
    private String password;
    private String deviceId;
    private String classId;
    private String className;
    private String portraitUrl;
    private String schoolId;
    private String schoolName;

    /**
     * Not a t_user column, so it is kept out of the table (and out of copies).
     */
    private transient String gender;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Null after a user is loaded from the table, since gender is not stored there.
     */
    public String getGender() {
        return gender;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Leaves out loginName, password, names, portrait and gender, so printing a user never
        // shows the credentials.
        return "User{userId='" + userId + "', userName='" + userName + "', userType='" + userType
                + "', schoolId='" + schoolId + "', classId='" + classId + "', deviceId='" + deviceId + "'}";
    }
}
