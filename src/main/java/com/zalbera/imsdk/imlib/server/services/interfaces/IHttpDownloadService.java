/*
 * Contract for fetching the remote file of a media message and reporting the outcome to the given
 * callback.
 */
package com.zalbera.imsdk.imlib.server.services.interfaces;

import com.zalbera.imsdk.imlib.core.callback.IDownloadMediaMessageCallback;
import com.zalbera.imsdk.imlib.message.Message;

/**
 * 下载媒体消息（小视频、文件）的远程文件。
 */
public interface IHttpDownloadService {
    void downloadMedia(Message message, IDownloadMediaMessageCallback callback);
}
