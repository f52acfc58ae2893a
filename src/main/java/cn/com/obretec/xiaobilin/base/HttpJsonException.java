/*
 * Unchecked exception that carries a result code and result message next to the usual message and
 * cause; every constructor sets both, and the setters can change them later.
 */
package cn.com.obretec.xiaobilin.base;

/**
 * 解析过程中的异常。
 */

public class HttpJsonException extends RuntimeException {
    /**
     * Boxed, so the code may be null.
     */
    private Integer resultCode;
    private String resultMessage;

    @Override
    public String toString() {
        // Shows only the code and result message, not the superclass message or cause.
        return "HttpJsonException(resultCode=" + this.getResultCode() + ", resultMessage=" + this.getResultMessage() + ")";
    }

    /**
     * Passes no message to RuntimeException, so getMessage returns null here.
     */
    public HttpJsonException(Integer resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public HttpJsonException(String message, Integer resultCode, String resultMessage) {
        super(message);
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public HttpJsonException(String message, Throwable cause, Integer resultCode, String resultMessage) {
        super(message, cause);
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public HttpJsonException(Throwable cause, Integer resultCode, String resultMessage) {
        super(cause);
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
