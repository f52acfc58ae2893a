/*
 * Carries the two values sent back to the page once a speech recording finishes. These are the
 * uploaded file's URL and the assessment result, both plain strings that may be null.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SpeechCallbackInfo extends BaseEntity<SpeechCallbackInfo> {
    private static final long serialVersionUID = 1L;

    //录音上传后返回的url

    public String getSpeechFileUrl() {
        return speechFileUrl;
    }

    //录音的测评结果

    public String getSpeechTestResult() {
        return speechTestResult;
    }

    public void setSpeechFileUrl(String speechFileUrl) {
        this.speechFileUrl = speechFileUrl;
    }

    public void setSpeechTestResult(String speechTestResult) {
        this.speechTestResult = speechTestResult;
    }

    private  String speechFileUrl;
    private  String speechTestResult;

}
