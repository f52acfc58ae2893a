/*
 * Enum mapping message direction to an int: Send is 0 and Receive is 1.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * 消息方向：自己发出的为 Send，收到的为 Receive。
 */
public enum MessageDirection {
    Send(0),
    Receive(1);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static MessageDirection direction(int value) {
        // Only 0 gives Send. Every other value, such as 1, 5 or -1, gives Receive.
        return value == Send.value ? Send : Receive;
    }
}
