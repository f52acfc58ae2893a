/*
 * Result of a pause request, given once the transfer has actually stopped.
 */
package com.zalbera.service.download.interfaces;

import com.zalbera.service.download.entity.SimpleDownloadInfo;

/**
 * 暂停任务的结果回调
 */
public interface IPauseCallable {

	void onSuccess(SimpleDownloadInfo<?> info);

	void onFailed(SimpleDownloadInfo<?> info, int errorCode, String errorMessage);
}
