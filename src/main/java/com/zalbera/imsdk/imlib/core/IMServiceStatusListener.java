/*
 * Single-method listener the SDK calls once binding to the IM service completes.
 */
package com.zalbera.imsdk.imlib.core;

/**
 * IM 服务绑定（或重新绑定）完成的通知，在主线程调用。
 */
public interface IMServiceStatusListener {
    void onServiceConnected();
}
