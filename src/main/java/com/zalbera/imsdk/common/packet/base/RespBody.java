/*
 * Response body base with one boolean, mNeedMonitor, serialized as protostuff field 1.
 */
package com.zalbera.imsdk.common.packet.base;

import io.protostuff.Tag;

public class RespBody extends BaseBody {

    @Tag(1)
    public boolean mNeedMonitor;

    public void setNeedMonitor(boolean mNeedMonitor) {
        this.mNeedMonitor = mNeedMonitor;
    }
}
