package com.zalbera.service.net.http.upload.core;

/**
 * 上传服务控制接口
 *
 * @param <M> 上传响应对象类型
 */
public interface IUploadService<M> {

	/**
	 * 执行上传
	 */
	void execute();

	/**
	 * 取消上传
	 */
	boolean cancel();
}
