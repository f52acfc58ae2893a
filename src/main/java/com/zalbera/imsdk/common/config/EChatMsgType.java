/*
 * Enumerates chat message kinds, each with a numeric code, and setValue maps a code back to its
 * constant by scanning values().
 */
package com.zalbera.imsdk.common.config;

/**
 * <p>文本|图片|语音|视频|文件</p>
 * <p>消息撤回...</p>
 * @类名称 EChatMsgType
 */
public enum EChatMsgType {
    TEXT_PLAIN(1),//纯文
    IMAGE(2),//图片
    VOICE(3),//语音
    VIDEO(4),//视频
    FILE(5),//文件
    REVOKE(6), // 撤回消息
    READ(7), // 已读
    OTHER(99); // 其他
    private final int type;

    EChatMsgType(int type) {
        this.type = type;
    }

    public static EChatMsgType setValue(int value) {
        for (EChatMsgType type : EChatMsgType.values()) {
            if (value == type.getType()) {
                return type;
            }
        }
        // An unmatched code falls back to TEXT_PLAIN, not OTHER, so 8 or 0 becomes TEXT_PLAIN
        // while only 99 gives OTHER.
        return EChatMsgType.TEXT_PLAIN;
    }

    public int getType() {
        return type;
    }
}
