/*
 * Runtime annotation on request classes; RequestUriUtils puts the EnumDescription text of the
 * baseUri constant in front of value, adding no separator between them.
 */
package com.zalbera.imsdk.imlib.server.annotation;

import com.zalbera.imsdk.imlib.server.entity.enums.RequestBaseUriEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求类对应的接口地址：baseUri 的路径前缀 + value。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestUri {
    RequestBaseUriEnum baseUri();

    String value();
}
