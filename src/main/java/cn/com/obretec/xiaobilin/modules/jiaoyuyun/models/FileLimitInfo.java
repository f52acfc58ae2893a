/*
 * Carries per-media upload limits and an upload type, as a serializable entity that BaseEntity can
 * deep-copy.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 文件上传限制对象
 */
public class FileLimitInfo extends BaseEntity<FileLimitInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * 图片类型上传限制
     */
    private Integer imgLimit;

    /**
     * 视频类型上传限制
     */
    private Integer videoLimit;

    /**
     * 语音类型上传限制
     */
    private Integer audioLimit;

    /**
     * 上传类型
     */
    private String limitType;

    /**
     * The limit getters return Integer, so an unset limit comes back as null, and unboxing it to
     * int would throw.
     */
    public Integer getAudioLimit() {
        return audioLimit;
    }

    public Integer getImgLimit() {
        return imgLimit;
    }

    public String getLimitType() {
        return limitType;
    }

    public Integer getVideoLimit() {
        return videoLimit;
    }

    public void setAudioLimit(Integer audioLimit) {
        this.audioLimit = audioLimit;
    }

    public void setImgLimit(Integer imgLimit) {
        this.imgLimit = imgLimit;
    }

    /**
     * limitType is kept as a free string, and nothing here checks it against a set of values.
     */
    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setVideoLimit(Integer videoLimit) {
        this.videoLimit = videoLimit;
    }
}
