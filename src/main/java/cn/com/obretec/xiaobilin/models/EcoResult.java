/*
 * A Serializable pair: an int code that reads 0 when unset and a message string that stays null.
 * Neither is checked here.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 接口返回的状态码和说明
 */
public class EcoResult implements Serializable {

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
