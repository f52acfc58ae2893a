/*
 * Result of a cancel request; onFailed receives a ServiceExceptionCode value as errorCode.
 */
package com.zalbera.service.download.interfaces;

import com.zalbera.service.download.entity.SimpleDownloadInfo;

/**
 * 取消任务的结果回调
 */
public interface ICancelCallable {

	void onSuccess(SimpleDownloadInfo<?> info);

	void onFailed(SimpleDownloadInfo<?> info, int errorCode, String errorMessage);
}
