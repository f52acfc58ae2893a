/*
 * Builds an endpoint path from a request class's RequestUri annotation by putting the
 * EnumDescription text of the chosen base enum constant in front of it.
 */
package com.zalbera.imsdk.imlib.server.http;

import com.zalbera.imsdk.imlib.server.annotation.EnumDescription;
import com.zalbera.imsdk.imlib.server.annotation.RequestUri;

/**
 * 从请求类上的 RequestUri 注解得出接口路径，例如 MsgReadDetailRequest -> /v1/im/tMsgRead/msgReadDetail。
 */
public class RequestUriUtils {

    public static String getUri(Class<?> requestClass) {
        RequestUri requestUri = requestClass.getAnnotation(RequestUri.class);
        if (requestUri == null) {
            throw new IllegalArgumentException(requestClass.getName() + " has no RequestUri");
        }
        String base = "";
        try {
            // Enum constants are public static fields, so getField with the constant's name finds
            // the annotated field; a constant without the annotation leaves the prefix empty.
            EnumDescription description = requestUri.baseUri().getDeclaringClass()
                    .getField(requestUri.baseUri().name()).getAnnotation(EnumDescription.class);
            if (description != null) {
                base = description.value();
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        return base + requestUri.value();
    }
}
