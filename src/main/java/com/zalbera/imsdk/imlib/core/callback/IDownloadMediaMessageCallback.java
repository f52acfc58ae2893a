/*
 * Listener for a message's media download, reporting success, progress, cancellation or an error
 * with a ResultCode; each call receives the message.
 */
package com.zalbera.imsdk.imlib.core.callback;

import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;

public interface IDownloadMediaMessageCallback {
    void onSuccess(Message message);
    void onProgress(Message message, int progress);
    void onCanceled(Message message);
    void onError(Message message, ResultCode code);
}
