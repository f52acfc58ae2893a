/*
 * Holds the payload of a connection acknowledgement: a server time, a settings head value and a
 * user id, encoded by protostuff under tags 1 to 3.
 */
package com.zalbera.imsdk.common.packet.bus.response;

import io.protostuff.Tag;

public class ConnectAckPayload {
    @Tag(1)
    private long serverTime;

    @Tag(2)
    private long settingHead;

    @Tag(3)
    private String userId;

    /**
     * Leaves the longs at 0 and userId null, to be filled through setters.
     */
    public ConnectAckPayload() {
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getSettingHead() {
        return settingHead;
    }

    public String getUserId() {
        return userId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSettingHead(long settingHead) {
        this.settingHead = settingHead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Argument order is serverTime, settingHead, userId; swapping the two longs still compiles, so
     * check call sites when editing.
     */
    public ConnectAckPayload(long serverTime, long settingHead, String userId) {
        this.serverTime = serverTime;
        this.settingHead = settingHead;
        this.userId = userId;
    }
}
