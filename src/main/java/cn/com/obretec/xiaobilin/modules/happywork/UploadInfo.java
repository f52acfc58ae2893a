/*
 * Carries one uploaded file's details from the upload code to the web page. Every field is text,
 * so values reach the JSON exactly as stored.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 上传成功的文件：服务器返回的文件 id 和地址，本地路径，文件大小（字节，文本）和格式。
 * This is what the web page gets back as JSON after an upload.
 */
public class UploadInfo extends BaseEntity<UploadInfo> {
    /**
     * A fixed serial version keeps serialized forms readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String remoteId;

    private String remoteURL;

    /**
     * Where the file is on the device, kept alongside the server's id and address.
     */
    private String filePath;

    /**
     * A byte count kept as text, for example "2048", so callers convert it before doing any
     * arithmetic.
     */
    private String size;

    private String format;

    public String getFilePath() {
        return filePath;
    }

    public String getFormat() {
        return format;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public String getSize() {
        return size;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "UploadInfo{remoteId='" + remoteId + "', remoteURL='" + remoteURL + "', filePath='" + filePath
                + "', size='" + size + "', format='" + format + "'}";
    }
}
