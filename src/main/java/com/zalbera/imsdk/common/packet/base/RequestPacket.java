/*
 * Packet subclass for request packets that adds no state of its own.
 */
package com.zalbera.imsdk.common.packet.base;

public class RequestPacket<A extends Header,B extends BaseBody> extends Packet<A, B> {
}
