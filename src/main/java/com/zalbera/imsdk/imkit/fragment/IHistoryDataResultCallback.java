package com.zalbera.imsdk.imkit.fragment;

import com.zalbera.imsdk.imlib.core.enums.ResultCode;

/**
 * 会话界面取历史消息（本地或服务器）的结果。
 */
public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError(ResultCode errorCode);
}
