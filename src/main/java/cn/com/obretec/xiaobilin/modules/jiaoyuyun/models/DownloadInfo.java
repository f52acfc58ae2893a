/*
 * Maps one download record to the t_downloadInfo table through the DbTables annotation and the
 * BaseEntity base, with one private field per column and plain getters and setters that check
 * nothing. Every field is boxed, so an unset column reads back as null. The enum-like columns
 * (status, priority, stopMode) hold plain Integers rather than the enums themselves, so callers
 * convert them on the way in and out.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import com.zalbera.service.db.annotations.DbTables;

/**
 * 下载记录（表 t_downloadInfo，建表语句在 DownloadInfoDao）。
 * Every field is a wrapper type: a record used as a query example matches on its non-null fields
 * only, so a new DownloadInfo() matches every row.
 */
@DbTables(tableName = "t_downloadInfo")
public class DownloadInfo extends BaseEntity<DownloadInfo> {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String url;

    private String filePath;

    private String displayName;

    /**
     * A DownloadStatus value.
     */
    private Integer status;

    /**
     * Boxed like the other fields: unboxing a null totalLen or currentLen into a long throws
     * NullPointerException, so read them with a null check.
     */
    private Long totalLen;

    private Long currentLen;

    /**
     * startTime and finishTime are Long like the lengths; nothing here sets a unit or default, and
     * both stay null until set.
     */
    private Long startTime;

    private Long finishTime;

    private String userId;

    /**
     * The thread pool type (ThreadPoolConstant) as text.
     */
    private String httpTaskType;

    /**
     * A Priority value.
     */
    private Integer priority;

    /**
     * A DownloadStopMode value.
     */
    private Integer stopMode;

    private String downloadMaxSizeKey;

    public Long getCurrentLen() {
        return currentLen;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDownloadMaxSizeKey() {
        return downloadMaxSizeKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public String getHttpTaskType() {
        return httpTaskType;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the stored number, not the enum; Priority.getInstance turns it back, e.g. 2 gives
     * high and 7 gives low, and passing it a null from here throws NullPointerException on
     * unboxing.
     */
    public Integer getPriority() {
        return priority;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStopMode() {
        return stopMode;
    }

    public Long getTotalLen() {
        return totalLen;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setCurrentLen(Long currentLen) {
        this.currentLen = currentLen;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloadMaxSizeKey(String downloadMaxSizeKey) {
        this.downloadMaxSizeKey = downloadMaxSizeKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public void setHttpTaskType(String httpTaskType) {
        this.httpTaskType = httpTaskType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStopMode(Integer stopMode) {
        this.stopMode = stopMode;
    }

    public void setTotalLen(Long totalLen) {
        this.totalLen = totalLen;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Leaves out startTime, finishTime, userId, httpTaskType and downloadMaxSizeKey, so those
        // never appear in a logged record.
        return "DownloadInfo{id=" + id + ", url='" + url + "', filePath='" + filePath + "', displayName='"
                + displayName + "', status=" + status + ", totalLen=" + totalLen + ", currentLen=" + currentLen
                + ", priority=" + priority + ", stopMode=" + stopMode + "}";
    }
}
