package com.zalbera.service.net.http.upload.interfaces;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCallable;

/**
 * 断点续传上传回调：在 IUploadCallable 的基础上报告进度
 */
public interface IUploadResumeCallable<M> extends IUploadCallable<M> {

	/**
	 * @param uploadedLength 文件中已上传到的位置（含续传起点之前的部分）
	 * @param totalLength    文件总长度
	 * @param localPath      本地文件路径
	 */
	void onProgress(long uploadedLength, long totalLength, String localPath);
}
