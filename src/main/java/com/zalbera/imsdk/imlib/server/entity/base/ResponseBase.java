/*
 * Base for the response objects returned by IJsonDataService: a result code and the message that
 * goes with it.
 */
package com.zalbera.imsdk.imlib.server.entity.base;

/**********************************
 * 响应对象的基类：结果码和说明
 **********************************/

public class ResponseBase {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
