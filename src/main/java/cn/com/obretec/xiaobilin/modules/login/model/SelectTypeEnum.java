/*
 * Gives two selection cases the string codes "1" and "2"; getValue returns the code, and there is
 * no lookup from code back to constant.
 */
package cn.com.obretec.xiaobilin.modules.login.model;

public enum SelectTypeEnum {
    /**
     * 多个帐号
     */
    MULTIPLE_ACCOUNT("1"),
    /**
     * 多个学生
     */
    MULTIPLE_STUDENT("2");

    private String value;

    SelectTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
