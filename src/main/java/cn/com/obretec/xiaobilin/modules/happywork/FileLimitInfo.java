/*
 * Upload limit settings: separate Integer limits for images, audio and video, plus a limitType
 * string. FileSelectManagerImpl.scanFile compares limitType with UploadFileLimit values to choose
 * which media kinds to load, and a null limitType loads them all. The boxed limit fields may be
 * null.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class FileLimitInfo extends BaseEntity<FileLimitInfo> {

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
