/*
 * Runtime annotation on enum constant fields that carries a text, which RequestUriUtils reads
 * through reflection and uses as a path prefix.
 */
package com.zalbera.imsdk.imlib.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给枚举常量附一段文字（RequestBaseUriEnum 用它给出接口路径前缀）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnumDescription {
    String value();
}
