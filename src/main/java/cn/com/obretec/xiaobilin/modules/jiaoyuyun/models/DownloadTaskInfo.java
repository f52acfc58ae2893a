/*
 * Names a download task and holds its list of item entries, and inherits deep copying from
 * BaseEntity.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import java.util.List;

/**
 * 下载映射信息
 */
public class DownloadTaskInfo extends cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity<DownloadTaskInfo> {
    private static final long serialVersionUID = 1L;

    private String taskName;

    /**
     * The list is stored by reference, and copyEntity can only copy it if the list and each
     * TaskItemInfo are serializable.
     */
    private List<TaskItemInfo> taskItemInfoList;


    public List<TaskItemInfo> getTaskItemInfoList() {
        return taskItemInfoList;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskItemInfoList(List<TaskItemInfo> taskItemInfoList) {
        this.taskItemInfoList = taskItemInfoList;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public String toString() {
        // Includes the list's own string form, which prints as null when the list is unset.
        return "DownloadTaskInfo{" +
                "taskName='" + taskName + '\'' +
                ", taskItemInfoList=" + taskItemInfoList +
                '}';
    }
}
