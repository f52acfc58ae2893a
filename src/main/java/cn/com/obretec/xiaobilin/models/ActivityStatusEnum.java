/*
 * Five activity lifecycle states, each carrying a fixed string code, "1" through "5", exposed by
 * getValue.
 */
package cn.com.obretec.xiaobilin.models;

public enum ActivityStatusEnum {
    created("1"),
    started("2"),
    resumed("3"),
    paused("4"),
    stopped("5");

    private String value;
    ActivityStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
