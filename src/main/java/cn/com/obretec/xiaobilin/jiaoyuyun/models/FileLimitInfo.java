/*
 * Holds size limits for images, audio and video as boxed Integers, which stay null when unset,
 * plus a limitType string. It inherits serialization-based copying from this package's BaseEntity.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

/**
 * 取得文件大小限制配置信息
 */
public class FileLimitInfo extends BaseEntity<FileLimitInfo> {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	private Integer imgLimit;
	private Integer audioLimit;
	private Integer videoLimit;
	private String limitType;

	public Integer getImgLimit() {
		return imgLimit;
	}

	public void setImgLimit(Integer imgLimit) {
		this.imgLimit = imgLimit;
	}

	public Integer getAudioLimit() {
		return audioLimit;
	}

	public void setAudioLimit(Integer audioLimit) {
		this.audioLimit = audioLimit;
	}

	public Integer getVideoLimit() {
		return videoLimit;
	}

	public void setVideoLimit(Integer videoLimit) {
		this.videoLimit = videoLimit;
	}
	
	public String getLimitType() {
		return limitType;
	}
	
	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
	
}
