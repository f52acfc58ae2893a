/*
 * Carries a device push-token registration as a message body, with four protostuff-tagged fields
 * that callers fill through setters and read back through getters; toString gives a one-line text
 * form for logging.
 */
package com.zalbera.imsdk.common.packet.entity;

import com.zalbera.imsdk.common.packet.base.BaseBody;

import io.protostuff.Tag;

import java.io.Serializable;

public class UploadDeviceTokenEntity extends BaseBody implements Serializable {

    /**
     * Tag numbers fix each field's position on the wire, so renumbering them stops bytes written
     * under the old numbers from decoding into the same fields.
     */
    @Tag(1)
    private int platform;

    @Tag(2)
    private String appName;

    @Tag(3)
    private String deviceToken;

    @Tag(4)
    private int pushType;

    public String getAppName() {
        return appName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPushType() {
        return pushType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "platform=" + platform +
                ", appName='" + appName + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", pushType=" + pushType +
                '}';
    }
}
