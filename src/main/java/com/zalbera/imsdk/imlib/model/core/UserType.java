/*
 * Maps user kinds to integer codes and back; setValue falls back to NORMAL for any code it does
 * not know.
 */
package com.zalbera.imsdk.imlib.model.core;

/**
 * 用户类型。
 */
public enum UserType {
    NORMAL(0),
    ROBOT(1),
    DEVICE(2);

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order, so 2 gives DEVICE and 7 gives NORMAL.
     */
    public static UserType setValue(int value) {
        for (UserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
