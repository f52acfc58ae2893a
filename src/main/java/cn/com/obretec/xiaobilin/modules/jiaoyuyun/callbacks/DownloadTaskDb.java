/*
 * Maps one t_downloadTask row, linking a task to one download and that download's last known
 * status. A task with several downloads therefore has one row for each.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import com.zalbera.service.db.annotations.DbTables;

/**
 * One row of a download task: which download (DownloadInfo id, as text) belongs to which task and
 * the download's last status (DownloadStatus value, as text). Wrapper types so that a row used as
 * a query example matches on its set fields only.
 */
@DbTables(tableName = "t_downloadTask")
public class DownloadTaskDb extends BaseEntity<DownloadTaskDb> {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer taskId;

    /**
     * The download's id is stored as text, so a numeric id is converted with String.valueOf when
     * written and parsed again when read.
     */
    private String downloadId;

    /**
     * Held in text form, so status checks are string comparisons.
     */
    private String downloadStatus;

    public String getDownloadId() {
        return downloadId;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public Integer getId() {
        return id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "DownloadTaskDb{id=" + id + ", taskId=" + taskId + ", downloadId='" + downloadId
                + "', downloadStatus='" + downloadStatus + "'}";
    }
}
