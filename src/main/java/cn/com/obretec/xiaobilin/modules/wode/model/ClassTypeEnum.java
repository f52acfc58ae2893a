/*
 * Maps each class type to the text the server takes. createClass takes that text as a String, so
 * pass getValue(), not the constant.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

/**
 * Class types the create-class call sends (CreateClassReq.classType).
 */
public enum ClassTypeEnum {

    Administrative_class("1");

    private final String value;

    ClassTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
