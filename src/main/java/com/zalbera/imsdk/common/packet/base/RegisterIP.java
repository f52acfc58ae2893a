/*
 * Runtime, inherited type annotation naming the EPacketIpType whose packed int the Packet
 * constructor copies into ip.
 */
package com.zalbera.imsdk.common.packet.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 描述IP的注解类
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterIP {
    EPacketIpType packetType();

}
