/*
 * Holds two strings from a speech assessment: the result text and the URL of the recorded audio
 * file. Both are set and read only through plain getters and setters, with no checks or
 * conversion.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SpeechCallbackInfo extends BaseEntity<SpeechCallbackInfo> {

    private static final long serialVersionUID = 1L;
    private String speechTestResult;
    private String speechFileUrl;

    public String getSpeechTestResult() {
        return speechTestResult;
    }

    public void setSpeechTestResult(String speechTestResult) {
        this.speechTestResult = speechTestResult;
    }

    public String getSpeechFileUrl() {
        return speechFileUrl;
    }

    public void setSpeechFileUrl(String speechFileUrl) {
        this.speechFileUrl = speechFileUrl;
    }

}
