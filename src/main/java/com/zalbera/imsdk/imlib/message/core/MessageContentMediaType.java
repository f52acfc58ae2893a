/*
 * Lists the media kinds of message content, each with an int code.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * 消息内容的媒体类型
 */
public enum MessageContentMediaType {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * 文字
     */
    TEXT(1),
    /**
     * 图片
     */
    IMAGE(2),
    /**
     * 声音
     */
    VOICE(3),
    /**
     * 视频
     */
    VIDEO(4),
    /**
     * 文件
     */
    FILE(5),
    /**
     * 地理位置
     */
    LOCATION(6),
    /**
     * 头像
     */
    PORTRAIT(98),
    /**
     * 收藏
     */
    FAVORITE(99);

    private int value;

    MessageContentMediaType(int value) {
        this.value = value;
    }

    /**
     * Indexes values() by declaration position, not by code, so 0 to 8 map to the constants in
     * order and 2 gives IMAGE. A negative argument or one past the last index returns null.
     */
    public static MessageContentMediaType mediaType(int value) {
        MessageContentMediaType val = null;
        if (value >= 0 && value < MessageContentMediaType.values().length) {
            val = MessageContentMediaType.values()[value];
        }

        return val;
    }

    public int getValue() {
        return this.value;
    }
}
