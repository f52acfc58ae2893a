/*
 * Lists the @ scopes, each with an int code and a lowercase name.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * @消息中 @类型定义
 */
public enum MentionedType {
    NONE(0, "none"),
    PART(1, "part"),
    ALL(2, "all");

    /**
     * The constructor overwrites these defaults for every constant.
     */
    private int value = 0;
    private String name = "none";

    MentionedType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Finds the constant by code. Unknown codes such as 5 or -1 fall back to NONE instead of
     * failing.
     */
    public static MentionedType setValue(int value) {
        for (MentionedType type : MentionedType.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return NONE;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
