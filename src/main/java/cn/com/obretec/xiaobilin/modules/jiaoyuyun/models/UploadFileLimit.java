/*
 * Names upload type codes "0" to "5" and maps a code string back to its constant.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

public enum UploadFileLimit {
    all("0"),
    image("1"),
    video("2"),
    audio("3"),
    imageAndVideo("4"),
    imageAndAudio("5");
    String value;

    UploadFileLimit(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A null or unknown code returns null rather than all; for example, "4" gives imageAndVideo.
     */
    public static UploadFileLimit getInstance(String value) {
        for (UploadFileLimit param : UploadFileLimit.values()) {
            if (value != null && value.equals(param.getValue())) {
                return param;
            }
        }
        return null;
    }
}
