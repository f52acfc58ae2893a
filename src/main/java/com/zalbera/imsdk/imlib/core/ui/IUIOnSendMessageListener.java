/*
 * UI callback interface for sending a message, reporting progress out of a total, the media upload
 * token, the saved time, success, or a failure code.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.message.Message;

public interface IUIOnSendMessageListener {
    void onProgress(Message message, long progress, long total);
    void onMediaUpload(Message message, String token);
    void onSendPrepare(Message message, long savedTime);
    void onSendSuccess(Message message);
    void onSendFail(Message message, int errorCode);
}
