/*
 * Downloads the media file behind a sight or file message and reports progress, success and
 * failure to the caller's callback. downloadMedia picks the handler by the message content type.
 * Each handler installs a callback on the DownloadManager, then queues the remote address with the
 * expected size. A relative remote address is first prefixed with the download URL prefix from
 * TeewonContext. On success the downloaded local path is stored as the content's local URI before
 * the caller is told.
 */
package com.zalbera.imsdk.imlib.server.services.impl;

import android.net.Uri;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.core.callback.IDownloadMediaMessageCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.media.FileMessage;
import com.zalbera.imsdk.imlib.message.media.RichMediaMessage;
import com.zalbera.imsdk.imlib.message.media.SightMessage;
import com.zalbera.imsdk.imlib.server.download.DownLoadCallback;
import com.zalbera.imsdk.imlib.server.download.DownloadManager;
import com.zalbera.imsdk.imlib.server.services.interfaces.IHttpDownloadService;

public class HttpDownloadService implements IHttpDownloadService {

    private HttpDownloadService() {

    }

    /**
     * Created lazily under a lock on the interface class object, so concurrent first calls share
     * one instance.
     */
    private static IHttpDownloadService inst;

    public static IHttpDownloadService instance() {
        synchronized (IHttpDownloadService.class) {
            if (inst == null) {
                inst = new HttpDownloadService();
            }
            return inst;
        }
    }

    @Override
    public void downloadMedia(Message message, IDownloadMediaMessageCallback callback) {
        // Any other content type returns without a download and without calling the callback.
        if (message.getContent() instanceof SightMessage) {
            downloadSightMedia(message, callback);
        } else if (message.getContent() instanceof FileMessage) {
            downloadFileMedia(message, callback);
        }

    }

    private void downloadSightMedia(final Message message, final IDownloadMediaMessageCallback callback) {
        DownloadManager manager = DownloadManager.getInstance();
        // Installed before addHandler queues the URL. Every method in it skips reporting when the
        // caller passed a null callback.
        manager.setDownLoadCallback(new DownLoadCallback() {

            @Override
            public void onFailure(String url, String error) {
                super.onFailure(url, error);
                if (callback != null) {
                    callback.onError(message, ResultCode.UNKNOWN);
                }
            }

            @Override
            public void onLoading(String url, int currentProgress,
                                  int totalProgress) {
                super.onLoading(url, currentProgress, totalProgress);
                if (callback != null) {
                    // Computes a percentage from the two counts: 512 of 2048 gives 0.25 * 100 =
                    // 25. If totalProgress is 0, the division yields Infinity (or NaN when
                    // currentProgress is also 0), and the cast gives Integer.MAX_VALUE or 0.
                    callback.onProgress(message, (int) (((currentProgress * 1.0) / totalProgress) * 100));
                }

            }

            @Override
            public void onSuccess(String url, String localPath) {
                super.onSuccess(url, localPath);
                if (callback != null) {
                    SightMessage sightMessage = (SightMessage) message.getContent();
                    // The local URI is recorded only when a callback exists; with a null callback
                    // the downloaded path is not stored on the message.
                    sightMessage.setLocalUri(Uri.parse(localPath));
                    message.setContent(sightMessage);
                    callback.onSuccess(message);
                }
            }
        });
        RichMediaMessage mediaMessage = (SightMessage) message.getContent();
        // A null remote URI queues no download.
        if (mediaMessage.getRemoteUri() != null) {
            String remoteUri = mediaMessage.getRemoteUri().toString();
            if (!mediaMessage.getRemoteUri().isAbsolute()) {
                // The prefix and the relative text are joined as they stand, with no separator
                // added here.
                remoteUri = TeewonContext.getInstance().DOWNLOAD_IMAGE_URL_PREFIX + remoteUri;
            }
            manager.addHandler(remoteUri, mediaMessage.getSize());

        }

    }

    /**
     * Mirrors downloadSightMedia, differing only in casting the content to FileMessage.
     */
    private void downloadFileMedia(final Message message, final IDownloadMediaMessageCallback callback) {
        DownloadManager manager = DownloadManager.getInstance();
        manager.setDownLoadCallback(new DownLoadCallback() {

            @Override
            public void onFailure(String url, String error) {
                super.onFailure(url, error);
                if (callback != null) {
                    callback.onError(message, ResultCode.UNKNOWN);
                }
            }

            @Override
            public void onLoading(String url, int currentProgress,
                                  int totalProgress) {
                super.onLoading(url, currentProgress, totalProgress);
                if (callback != null) {
                    callback.onProgress(message, (int) (((currentProgress * 1.0) / totalProgress) * 100));
                }

            }

            @Override
            public void onSuccess(String url, String localPath) {
                super.onSuccess(url, localPath);
                if (callback != null) {
                    FileMessage fileMessage = (FileMessage) message.getContent();
                    fileMessage.setLocalUri(Uri.parse(localPath));
                    message.setContent(fileMessage);
                    callback.onSuccess(message);
                }
            }
        });
        RichMediaMessage mediaMessage = (FileMessage) message.getContent();
        if (mediaMessage.getRemoteUri() != null) {
            String remoteUri = mediaMessage.getRemoteUri().toString();
            if (!mediaMessage.getRemoteUri().isAbsolute()) {
                remoteUri = TeewonContext.getInstance().DOWNLOAD_IMAGE_URL_PREFIX + remoteUri;
            }
            manager.addHandler(remoteUri, mediaMessage.getSize());

        }

    }
}
