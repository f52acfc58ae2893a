/*
 * Lists the build flavours the app knows, each mapped to a lowercase string key that getValue
 * returns.
 */
package cn.com.obretec.xiaobilin.models;

public enum FlavorEnum {

    XIAOBILIN("xiaobilin"),
    ZIBO("zibo"),
    IEDU("iedu"),
    JIAXING("jiaxing"),
    GUANGYANG("guangyang"),
    BEIJINGDONGCHENG("beijingdongcheng"),
    HXZD("hxzd"),
    HNXBL("hnxbl");

    private String value;
    FlavorEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
