/*
 * A generic Serializable envelope. BaseListResponse fixes T to a List. Java serialization of an
 * instance succeeds only if the object held in data is Serializable too.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * Common answer of the v1 REST calls: whether it succeeded, the server's code and message, and the
 * payload.
 *
 * @param <T> type of the payload
 */
public class BaseResponse<T> implements Serializable {

    /**
     * success and code are separate fields that nothing here keeps consistent, so code may need
     * checking on its own.
     */
    private boolean success;
    private int code;
    private String message;
    /**
     * Stays null when no payload was set, so read it only after a null check.
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
