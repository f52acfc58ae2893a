/*
 * Maps numeric error codes to named constants, with a lookup that turns an int back into a
 * constant.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 出现错误时的错误码
 */
public enum ErrorCode {
    /**
     * 语法格式有误
     */
    requestSyntaxError(400),
    /**
     * 路径不存在
     */
    requestURLError(404),
    /**
     * 请求设备认证错误
     */
    deviceAuthorizedError(420),
    /**
     * 请求用户认证错误
     */
    userAuthorizedError(421),
    /**
     * 请求参数错误
     */
    requestParamsError(422),
    /**
     * 请求解析错误
     */
    requestAnalysisError(490),
    /**
     * 服务器内部错误
     */
    serverError(500),
    /**
     * 请求连接错误
     */
    requestConnectionError(430),
    /**
     * 请求超时错误
     */
    requestTimeOutError(431),
    /**
     * 网络错误
     */
    netError(432),
    /**
     * 解压错误
     */
    unZipFileError(600),
    /**
     * 其他异常错误
     */
    otherError(800),
    /**
     * 匿名用户查询不到匿名用户
     */
    noUserError(90001);


    private int value;

    ErrorCode(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in order, and an unmatched value falls back to otherError. For example,
     * 404 gives requestURLError, while 999 gives otherError (800), so the result is never null.
     */
    public static ErrorCode getInstance(int value) {
        for (ErrorCode param : ErrorCode.values()) {
            if (value == param.getValue()) {
                return param;
            }
        }
        return otherError;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changes the code on the shared constant for the whole process, which also changes what later
     * getInstance lookups match.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
