/*
 * Two class-membership states, each paired with a code string, "0" for noClass and "1" for
 * haveClass.
 */
package cn.com.obretec.xiaobilin.models;

public enum UserInfoClassStatusEnum {

    noClass("0"),
    haveClass("1");

    private String value;

    UserInfoClassStatusEnum(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
