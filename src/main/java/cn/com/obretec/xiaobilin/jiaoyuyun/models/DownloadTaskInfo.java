/*
 * Names a download task and holds the list of its TaskItemInfo entries. It extends the BaseEntity
 * from the modules package rather than the one in this package, and toString prints both fields.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

import java.util.List;

/**
 * 下载映射信息
 */
public class DownloadTaskInfo extends cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity<DownloadTaskInfo> {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	private String taskName;

	private List<TaskItemInfo> taskItemInfoList;
	
	public List<TaskItemInfo> getTaskItemInfoList() {
		return taskItemInfoList;
	}
	
	public void setTaskItemInfoList(List<TaskItemInfo> taskItemInfoList) {
		this.taskItemInfoList = taskItemInfoList;
	}

	
	public String getTaskName() {
		return taskName;
	}

	
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public String toString() {
		return "DownloadTaskInfo{" +
				"taskName='" + taskName + '\'' +
				", taskItemInfoList=" + taskItemInfoList +
				'}';
	}
}
