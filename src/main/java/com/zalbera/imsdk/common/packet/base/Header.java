/*
 * Base packet header. Its two short fields carry protostuff tags 1 and 2, which fix their
 * serialized field numbers.
 */
package com.zalbera.imsdk.common.packet.base;

import io.protostuff.Tag;

public class Header {
    /*
     * 保留字段，DefaultHeader 中存放包的序列号
     */
    @Tag(1)
    public short reserved;
    /*
     *包的版本
     */
    @Tag(2)
    public short version;

    public Header() {
    }

    /**
     * Both constructors that take arguments ignore them, so reserved and version stay 0 unless a
     * subclass assigns them.
     */
    public Header(int reserved, int version) {
    }

    public Header(int reserved, int version, int timeStamp, int sequence) {
    }


    @Override
    public String toString() {
        return "Header{" + "reserved=" + reserved +

                '}';
    }
}
