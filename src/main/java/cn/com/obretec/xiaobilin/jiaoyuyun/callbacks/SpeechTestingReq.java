/*
 * Holds a speech-testing request: the reference text, the raw audio bytes, a type string and the
 * URL to send the test to. It adds only getters, setters and a readable toString on top of
 * BaseEntity.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.Arrays;

public class SpeechTestingReq extends BaseEntity<SpeechTestingReq> {
    private static final long serialVersionUID = 1L;
    @Override
	public String toString() {
		return "SpeechTestingReq{content='" + content + "', fileItem=" + Arrays.toString(fileItem) + ", videoType='"
				+ videoType + "', testingUrl='" + testingUrl + "'}";
	}

	private String content;
    private byte[] fileItem;
    private String videoType;
	private String testingUrl;
	public String getTestingUrl() {
		return testingUrl;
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

	public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getFileItem() {
        return fileItem;
    }

    public void setFileItem(byte[] fileItem) {
        this.fileItem = fileItem;
    }
}
