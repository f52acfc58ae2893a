/*
 * Generic container for a typed header and body. Its constructor takes ip from the RegisterIP
 * annotation on the runtime class. Every concrete packet class must therefore carry RegisterIP,
 * directly or through an annotated superclass.
 */
package com.zalbera.imsdk.common.packet.base;

/*
* 包装类
 */
public class Packet<A extends Header, B extends BaseBody> {

    /*
    包类型
     */
    public final int ip;


    /*
    包头，继承Header类
     */
    public A header;
    /*
     *  包承载的内容 RegisterPacket 类注解
     */
    public B body;

    public Packet() {
        // Because RegisterIP is @Inherited, subclasses reuse their parent's type. With no
        // annotation, this returns null and the next line throws NullPointerException.
        RegisterIP annotation = getClass().getAnnotation(RegisterIP.class);

        EPacketIpType packetType = annotation.packetType();
        ip = packetType.ip();

    }

    public B getBody() {
        return body;
    }

    public A getHeader() {
        return header;
    }

    public int getIp(){
        return ip;
    }

    public void setBody(B body) {
        this.body = body;
    }

    public void setHeader(A header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "Packet{" +
                " header=" + header +
                ", body=" + body +
                '}';
    }
}
