/*
 * Header whose reserved field carries a packet sequence number.
 */
package com.zalbera.imsdk.common.packet.base;

import com.zalbera.imsdk.common.config.SequenceNumberMaker;

public class DefaultHeader extends Header {

    public DefaultHeader() {
        super();
    }

    public DefaultHeader(int type, int version) {
        super(type,version);
        // The Header constructor called above assigns nothing, so version is set here, truncated
        // to a short.
        this.version = (short) version;

        reserved = SequenceNumberMaker.getInstance().make();
    }
}
