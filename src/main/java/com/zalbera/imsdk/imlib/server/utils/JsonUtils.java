/*
 * Converts objects to and from JSON with fastjson; parse failures come out as the checked
 * HttpException.
 */
package com.zalbera.imsdk.imlib.server.utils;

import com.alibaba.fastjson.JSON;
import com.zalbera.imsdk.imlib.server.http.HttpException;

/**
 * JSON 与 Java 对象的转换（fastjson）。
 */
public class JsonUtils {

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * @throws HttpException JSON 无法解析成 clazz 时
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) throws HttpException {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            throw new HttpException("cannot parse " + clazz.getSimpleName() + ": " + json, e);
        }
    }
}
