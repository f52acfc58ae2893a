/*
 * Holds one speech-assessment request: the reference text, the recorded audio bytes, a type string
 * and the address that should receive the result. It is filled in field by field through setters
 * and then passed to the assessment call.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.Arrays;

public class SpeechTestingReq extends BaseEntity<SpeechTestingReq> {

    private static final long serialVersionUID = 1L;
    private String content;
    private byte[] fileItem;
    private String videoType;

    //测评结果接收地址
    private String testingUrl;

    public String getContent() {
        return content;
    }

    public byte[] getFileItem() {
        return fileItem;
    }

    public String getTestingUrl() {
        return testingUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileItem(byte[] fileItem) {
        this.fileItem = fileItem;
    }

    public void setTestingUrl(String testingUrl) {
        this.testingUrl = testingUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Every audio byte is printed through Arrays.toString, so the string grows with the
        // recording size, and a null fileItem prints as null.
        return "SpeechTestingReq{" +
                "content='" + content + '\'' +
                ", fileItem=" + Arrays.toString(fileItem) +
                ", videoType='" + videoType + '\'' +
                ", testingUrl='" + testingUrl + '\'' +
                '}';
    }
}
