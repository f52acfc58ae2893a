/*
 * Static registry that maps a packed int ip to a packet class. When that class has a
 * RegisterPacket annotation, it also maps the ip to the header and body classes the annotation
 * names. All three register overloads end in the private int version. The getters return null for
 * an ip that was never registered.
 */
package com.zalbera.imsdk.common.packet.base;

import java.util.HashMap;
import java.util.Map;

public class IpPacketMap {


    private static Map<Integer, Class<? extends Packet>> ipPacketMap = new HashMap<>();

    private static Map<Integer, Class<? extends Header>> ipHeaderMap = new HashMap<>();

    private static Map<Integer, Class<? extends BaseBody>> ipBodyMap = new HashMap<>();

    public static Class<? extends BaseBody> getBody(int ip) {
        return ipBodyMap.get(ip);
    }

    public static Class<? extends Header> getHeader(int ip) {
        return ipHeaderMap.get(ip);
    }

    public static Class<? extends Packet> getPacket(int ip) {
        return ipPacketMap.get(ip);
    }

    private static void register(int ip, Class<? extends Packet> packet) {

        ipPacketMap.put(ip, packet);
        RegisterPacket registerPacket = packet.getAnnotation(RegisterPacket.class);
        // A packet class without RegisterPacket is still mapped, but it gets no header or body
        // entry. If a class is registered again under the same ip without the annotation, the
        // earlier header and body entries stay in place.
        if (registerPacket == null) {
            return;
        }
        Class<? extends Header> headerClass = registerPacket.headerType();
        ipHeaderMap.put(ip, headerClass);
        Class<? extends BaseBody> bodyClass = registerPacket.bodyType();
        ipBodyMap.put(ip, bodyClass);

    }

    static void register(String stringIp, Class<? extends Packet> packet) {

        String[] splits = stringIp.split("[.]");

        // 拼装
        Short leftLeft = Short.valueOf(splits[0]);
        Short leftRight = Short.valueOf(splits[1]);
        Short rightLeft = Short.valueOf(splits[2]);
        Short rightRight = Short.valueOf(splits[3]);


        int ip = (leftLeft << 24) | (leftRight << 16) | (rightLeft << 8) | rightRight;

        register(ip, packet);

    }

    public static void register(int group, int command, Class<? extends Packet> packet) {
        // The group goes in the bits above the low byte: group 0 with command 10 gives 10, and
        // group 1 with command 2 gives 258. A command above 255 overlaps the group bits.
        register((group << 8) | command, packet);
    }
}
