/*
 * A plain holder for a user's id, name, sex, phone and birthday, all stored as strings, with
 * getters and setters that do no checks.
 */
package cn.com.obretec.xiaobilin.base;

public class UpdateUserEntity {
    private String userId;
    private String name;
    private String sex;
    private String phone;
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds the text through the getters; null fields appear as "null".
        return "UpdateUserEntity(userId=" + this.getUserId() + ", name=" + this.getName() + ", sex=" + this.getSex() + ", phone=" + this.getPhone() + ", birthday=" + this.getBirthday() + ")";
    }
}
