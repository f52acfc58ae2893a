/*
 * Packet subclass for response packets that adds no state of its own.
 */
package com.zalbera.imsdk.common.packet.base;

public class ResponsePacket<A extends Header, B extends BaseBody> extends Packet<A, B> {
}
