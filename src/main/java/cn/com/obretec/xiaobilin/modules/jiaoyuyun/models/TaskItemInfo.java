/*
 * Describes one item to download, filled through plain setters with no checks; priority starts at
 * low, so an item never given one counts as low, while every other field stays null until set.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 下载任务中的一项：下载地址、本地保存路径、线程池类型、优先级和下载容量配置的 key。
 */
public class TaskItemInfo extends BaseEntity<TaskItemInfo> {
    private static final long serialVersionUID = 1L;

    private String url;

    private String filePath;

    /**
     * The thread pool type (ThreadPoolConstant) as text.
     */
    private String taskType;

    /**
     * Held as the enum here, whereas DownloadInfo stores its number; Priority.getValue and
     * getInstance convert between the two. setPriority(null) replaces the low default with null.
     */
    private Priority priority = Priority.low;

    private String downloadFileSizeKey;

    public String getDownloadFileSizeKey() {
        return downloadFileSizeKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadFileSizeKey(String downloadFileSizeKey) {
        this.downloadFileSizeKey = downloadFileSizeKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field, priority by its constant name such as low.
        return "TaskItemInfo{url='" + url + "', filePath='" + filePath + "', taskType='" + taskType
                + "', priority=" + priority + ", downloadFileSizeKey='" + downloadFileSizeKey + "'}";
    }
}
