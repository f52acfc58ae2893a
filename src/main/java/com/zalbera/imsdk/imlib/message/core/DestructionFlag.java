/*
 * Maps burn-after-reading support to the ints 0 and 1 and back.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * 阅后即焚标识
 */
public enum DestructionFlag {
    /**
     * 不支持阅后即焚
     */
    None(0),
    /**
     * 可以阅后即焚
     */
    CanDestruction(1);

    private int value;

    private DestructionFlag(int v) {
        value = v;
    }

    /**
     * Searches the constants one by one for a matching value, so 1 gives CanDestruction. A value
     * with no constant, such as 2, throws IllegalArgumentException instead of falling back to a
     * default.
     */
    public static DestructionFlag SetFlag(int flag) {
        for (DestructionFlag f : DestructionFlag.values()) {
            if (flag == f.value()) {
                return f;
            }
        }

        throw new IllegalArgumentException("flag " + flag + "is not valid");
    }

    public boolean CanDestruction() {
        return this.value == CanDestruction.value();
    }

    public int value() {
        return this.value;
    }
}
