/*
 * Splits a raw Alipay pay result on ";" and keeps the three values. Fields stay null when the
 * input is empty or lacks a part.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果的解析：PayTask.pay 返回 "resultStatus={9000};memo={...};result={...}"。
 * resultStatus 9000 is paid, 8000 is waiting for confirmation, anything else is not paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus={...}" also starts
            // with "result" and would otherwise be stored as the result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * "key={value}" gives value.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            // A part not in key={value} form yields "" rather than null, so a malformed part can
            // be told apart from a missing one.
            return "";
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
