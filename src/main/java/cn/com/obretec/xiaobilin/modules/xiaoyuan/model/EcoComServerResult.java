/*
 * Plain serializable holder with no logic. The code is a String, so callers compare it as text,
 * and toString prints both fields.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

import java.io.Serializable;

/**
 * Result part of an answer from the ECO gateway (message centre, teaching status): a result code
 * and its description, sent as text.
 */
public class EcoComServerResult implements Serializable {
    /**
     * Both fields start null; nothing here gives them defaults.
     */
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        return "EcoComServerResult(resultCode=" + resultCode + ", resultMessage=" + resultMessage + ")";
    }
}
