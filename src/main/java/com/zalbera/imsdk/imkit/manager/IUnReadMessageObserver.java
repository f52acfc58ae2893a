package com.zalbera.imsdk.imkit.manager;

/**
 * 未读消息总数变化的观察者。
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
