/*
 * Maps the Student, Teacher and Visitor registration roles to the string codes "1", "2" and "3".
 */
package cn.com.obretec.xiaobilin.modules.login.model;

public enum RigsterRoleTypeEnum {
    Student("1"),
    Teacher("2"),
    Visitor("3");
    private String value;

    RigsterRoleTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
