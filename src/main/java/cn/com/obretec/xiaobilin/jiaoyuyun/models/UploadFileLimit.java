/*
 * Maps the upload file-type codes "0" to "5" onto enum constants and back. getInstance returns the
 * first constant whose current value matches the given code.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

/**
 * 上传文件限制参数，0-所有文件；1-图片(包括gif)；2-视频；3-音频；4-图片（包括gif）和视频；5图片（包括gif）和音频
 */
public enum  UploadFileLimit {
    /**
     * 上传文件限制参数，0-所有文件；1-图片(包括gif)；2-视频；3-音频；4-图片（包括gif）和视频；5图片（包括gif）和音频
     */
    all("0"),
    image("1"),
    video("2"),
    audio("3"),
    imageAndVideo("4"),
    imageAndAudio("5");

    String value;

    private UploadFileLimit(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static UploadFileLimit getInstance(String value) {
        for(UploadFileLimit limit : UploadFileLimit.values()) {
            // The reference check lets a null code match a value that was set to null. Otherwise
            // equals decides, so "4" gives imageAndVideo and an unknown code gives null.
            if(value == limit.getValue() || (value != null && value.equals(limit.getValue()))) {
                return limit;
            }
        }
        return null;
    }
}
