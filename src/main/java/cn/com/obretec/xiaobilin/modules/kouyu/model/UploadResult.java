/*
 * Carries the outcome of one uploaded file: its stored name and path, its size as text, a
 * duration, a score and the raw JSON object. AischoolHttpUtil.upload passes a non-null instance to
 * IHttpUploadCallable.onSuccess and reports a null one as a failure.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.model;

import org.json.JSONObject;

public class UploadResult {

	private String fileName;// 上传后的文件在服务器上的名字
	private String filePath;// 上传后的文件的路径
	/**
	 * Kept as a String, so any numeric use needs parsing by the caller.
	 */
	private String fileSize;// 文件大小
	private long duration; // 上传文件时长
	private String localFileName;// 上传前的文件名称
	private JSONObject jsonObject;
	private float score;

	public long getDuration() {
		return duration;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public float getScore() {
		return score;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
