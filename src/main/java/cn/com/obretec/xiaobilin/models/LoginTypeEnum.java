/*
 * Three constants, each bound to one fixed string through the constructor.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * How the user signed in; getValue is the string passed between the login screens.
 */
public enum LoginTypeEnum {

    phoneLoginType("phoneLogin"),
    regUserNameLoginType("regUserNameLogin"),
    oneKeyLoginType("oneKeyLogin");

    /**
     * To find a constant from a string such as "phoneLogin", loop over values() and compare
     * getValue(). valueOf matches constant names such as phoneLoginType, not these strings.
     */
    private final String value;

    LoginTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
