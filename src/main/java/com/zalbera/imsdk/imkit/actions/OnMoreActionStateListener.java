/*
 * Two callbacks signalling that the multi-select action bar was shown or hidden.
 */
package com.zalbera.imsdk.imkit.actions;

/**
 * 消息多选模式的进入与退出。
 */
public interface OnMoreActionStateListener {
    void onShownMoreActionLayout();

    void onHiddenMoreActionLayout();
}
