/*
 * Plain holder for one picture: where it came from, its remote and local locations, its snapshot,
 * its size and its selection and download markers. The STATUS_* constants are the string values
 * that type and selectStatus are compared against, so both fields stay strings rather than enums
 * or booleans.
 */
package cn.com.obretec.xiaobilin.modules.teaching.entity;

public class PictureInfo {

    /**
     * Values for type: STATUS_CAMERA is the "1" and STATUS_PHOTO the "0" named in the comment on
     * that field.
     */
    public static final String STATUS_CAMERA = "1";

    public static final String STATUS_PHOTO = "0";

    /**
     * Values for selectStatus; they reuse the same "1"/"0" strings as the type constants, so
     * compare each field only with its own pair.
     */
    public static final String STATUS_SELECTED = "1";

    public static final String STATUS_UNSELECTED = "0";

    /**
     * 源文件类型：0：手机图片 1：拍照图片
     */
    private String type;

    private String picName;

    /**
     * Remote location of the picture, kept apart from the local path in dataFilePath.
     */
    private String picUrl;

    private String dataFilePath;

    /**
     * snapshotUrl and snapshotPath pair the same way as picUrl and dataFilePath, one remote and
     * one local.
     */
    private String snapshotUrl;

    private String snapshotPath;

    /**
     * Boxed Integer, so it stays null until set and unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer fileLength;

    private String sufficName;

    /**
     * 0：未被选择 1：被选择
     */
    private String selectStatus;

    /**
     * 用于下载图片时区分
     */
    private String downloadId;

    public String getDataFilePath() {
        return dataFilePath;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public Integer getFileLength() {
        return fileLength;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSelectStatus() {
        return selectStatus;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getSufficName() {
        return sufficName;
    }

    public String getType() {
        return type;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setFileLength(Integer fileLength) {
        this.fileLength = fileLength;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setSufficName(String sufficName) {
        this.sufficName = sufficName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all ten fields; a field that was never set prints as null.
     */
    @Override
    public String toString() {
        return "PictureInfo{" +
                "type='" + type + '\'' +
                ", picName='" + picName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", dataFilePath='" + dataFilePath + '\'' +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotPath='" + snapshotPath + '\'' +
                ", fileLength=" + fileLength +
                ", sufficName='" + sufficName + '\'' +
                ", selectStatus='" + selectStatus + '\'' +
                ", downloadId='" + downloadId + '\'' +
                '}';
    }
}
