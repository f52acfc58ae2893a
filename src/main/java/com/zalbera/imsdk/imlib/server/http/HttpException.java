/*
 * Checked exception for IM HTTP requests that fail or whose results cannot be parsed; it can wrap
 * a cause.
 */
package com.zalbera.imsdk.imlib.server.http;

/**
 * IM HTTP 接口请求或结果解析失败。
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
