/*
 * Holds the state of one download in the service's running list: URL, target file, byte counts and
 * the task doing the work. Equality and hashing use the URL alone, so a probe carrying only a URL
 * finds the entry for that URL. DownloadServiceImpl fills the file and byte counts while the task
 * runs, and reads the task back to cancel it.
 */
package cn.com.obretec.xiaobilin.base.net.download;

import java.io.File;
import java.io.Serializable;

public class DownloadTaskInfo implements Serializable {
    private DownloadServiceImpl.DownloadTask myDownloadTask;

    private String url;
    private long totalLength;
    private long currentLength;
    private File file;

    /**
     * Lets a subclass refuse equality with this class; equals asks the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DownloadTaskInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DownloadTaskInfo)) {
            return false;
        }
        DownloadTaskInfo other = (DownloadTaskInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final String $url = this.getUrl();
        final String $other$url = other.getUrl();
        if ($url == null ? $other$url != null : !$url.equals($other$url)) {
            return false;
        }

        return true;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public File getFile() {
        return file;
    }

    public DownloadServiceImpl.DownloadTask getMyDownloadTask() {
        return myDownloadTask;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final String $url = this.getUrl();
        // Agrees with equals by hashing only the URL; for example, a null URL gives 1*59+43 = 102.
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());

        return result;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMyDownloadTask(DownloadServiceImpl.DownloadTask myDownloadTask) {
        this.myDownloadTask = myDownloadTask;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DownloadTaskInfo(myDownloadTask=" + this.getMyDownloadTask() + ", url=" + this.getUrl() + ", totalLength=" + this.getTotalLength() + ", currentLength=" + this.getCurrentLength() + ", file=" + this.getFile() + ")";
    }
}
