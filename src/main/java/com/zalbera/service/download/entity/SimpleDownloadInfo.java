/*
 * Mutable holder passed to pause and cancel. The service looks tasks up by filePath only and hands
 * this same object back in the result callbacks, so data travels through; toString leaves data
 * out.
 */
package com.zalbera.service.download.entity;

/**
 * 标识一个下载任务（地址和本地文件路径），可附带调用方的数据
 *
 * @param <T> 附带数据类型
 */
public class SimpleDownloadInfo<T> {

	private String url;
	private String filePath;
	private T data;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SimpleDownloadInfo [url=" + url + ", filePath=" + filePath + "]";
	}
}
