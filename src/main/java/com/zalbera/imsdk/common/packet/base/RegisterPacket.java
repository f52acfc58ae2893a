/*
 * Runtime type annotation that tells IpPacketMap which header and body classes belong to a packet
 * class. Elements that are left out default to the Header and BaseBody bases.
 */
package com.zalbera.imsdk.common.packet.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited// 继承
@Retention(RetentionPolicy.RUNTIME) // 运行时注解
@Target(ElementType.TYPE) // 被修饰的类型
public @interface RegisterPacket {
    /*
     * 对应的头的描述
     */
    Class<? extends Header> headerType() default Header.class;

    /*
     * 对应的包的描述
     */
    Class<? extends BaseBody> bodyType() default BaseBody.class;

}
