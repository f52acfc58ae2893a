/*
 * Enum of push channel types; each constant carries the int code that value() returns, and NONE is
 * 0.
 */
package com.zalbera.imsdk.imlib.core.enums;

/**
 * 设备推送通道类型，setDeviceToken 时随 token 一起上报给 IM 服务（UploadDeviceTokenEntity.pushType）。
 */
public enum PushType {
    NONE(0);

    private final int value;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
