/*
 * Maps four role names to fixed numeric code strings, and resolves a role from its lowercase name.
 */
package cn.com.obretec.xiaobilin.models;

public enum  RoleInfoEnum {

    admin("1000000007"),
    parent("1000000004"),
    student("1000000003"),
    teacher("1000000002");

    /**
     * Code string passed in by each constant; getValue returns it unchanged.
     */
    private String value;

    RoleInfoEnum(String value) {
        this.value = value;
    }

    /**
     * Matches only the exact lowercase names; any other text, including different casing or null,
     * returns null instead of throwing, so callers must null-check.
     */
    public static RoleInfoEnum getInstance(String roleInfoText) {
        if ("student".equals(roleInfoText)) {
            return student;
        } else if ("admin".equals(roleInfoText)) {
            return admin;
        } else if ("parent".equals(roleInfoText)) {
            return parent;
        } else if ("teacher".equals(roleInfoText)) {
            return teacher;
        } else {
            return null;
        }
    }

    public String getValue() {
        return value;
    }

}
