/*
 * Holds one listed file's name, path, size, upload flag and last-modified time, with plain getters
 * and setters. Its natural order sorts by lastModified, so Collections.sort on a list of entries
 * puts the most recently modified first. Entries whose time was never set keep 0 and sort last.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.info;

import androidx.annotation.NonNull;

/**
 * 传输类基类
 */
public class TransferFileInfo implements Comparable<TransferFileInfo> {

    private String name;            //名称
    private String filePath;        //路径
    private long fileSize;            //文件大小
    private boolean isUploading;    //是否正在上传
    /**
     * This is the only field compareTo reads, so two entries with equal times compare as equal
     * whatever their names or paths.
     */
    private long lastModified;        //最后修改时间

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    @Override
    public String toString() {
        return "TransferFileInfo{" +
                "name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", isUploading=" + isUploading +
                ", lastModified=" + lastModified +
                '}';
    }

    @Override
    public int compareTo(@NonNull TransferFileInfo o) {
        // Gives a newest-first order. The long values are compared directly, so large gaps keep
        // their order.
        return Long.compare(o.getLastModified(), getLastModified());
    }
}
