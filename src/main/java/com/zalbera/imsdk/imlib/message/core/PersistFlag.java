/*
 * Sets how a message is stored and counted; each value is a bit set where 0x01 means persist and
 * 0x02 means count.
 */
package com.zalbera.imsdk.imlib.message.core;

public enum PersistFlag {

    /**
     * 不存储也不计数型消息。
     */
    No_Persist(0x00),
    /**
     * 存储不计数型消息。
     */
    Persist(0x01),
    /**
     * 计数不存储型消息。
     */
    Count(0x02),
    /**
     * 存储并计数型消息。
     */
    Persist_And_Count(0x03),
    /**
     * 状态型消息。此类消息无论客户端是否在线，都不会存储。如果客户端在线，communicator 会处理；如果客户端不在线，则此类消息会直
     * 接丢弃。
     */
    Transparent(0x04);

    private int value;

    PersistFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Tests only the count bit: Persist_And_Count gives 0x03 & 0x02 = 0x02, so true, while
     * Transparent gives 0x04 & 0x02 = 0, so false.
     */
    public boolean isCount() {
        return (this.value & Count.getValue()) == Count.getValue();
    }

    public boolean isPersist() {
        return (this.value & Persist.getValue()) == Persist.getValue();
    }
}
