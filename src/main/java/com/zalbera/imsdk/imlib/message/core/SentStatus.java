/*
 * Lists the send and receive states of a message, each with a fixed integer code that status(int)
 * maps back to its constant.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * 消息的发送状态。
 */
public enum SentStatus {

    /**
     * 消息已取消 <br/>
     */
    CANCELED(-3),

    /**
     * 消息已销毁。<br/>
     */
    DESTROYED(-1),

    /**
     * 消息正在发送。<br/>
     */
    SENDING(0),

    /**
     * 消息发送成功。<br/>
     */
    SENT(1),

    /**
     * 消息发送失败。<br/>
     */
    FAILED(2),

    /**
     * 消息被提到了 <br/>
     */
    Mentioned(3),

    /**
     * 消息@了所有人 <br/>
     */
    AllMentioned(4),

    //
    // 以下状态是该条消息的接收状态信息。
    //

    /**
     * 消息未读。<br/>
     */
    UnRead(5),

    /**
     * 消息已读。<br/>
     */
    READ(6),

    /**
     * 消息已播放。<br/>
     */
    PLAYED(7);

    private SentStatus(int statusValue) {
        this.value = statusValue;
    }

    /**
     * 根据定义的值，返回枚举对象
     *
     * @param status 状态值
     * @return 对应的枚举对象
     */
    public static SentStatus status(int status) {
        // Linear scan over values(); the codes are all distinct, so at most one constant matches,
        // e.g. 6 yields READ.
        for (SentStatus _status : SentStatus.values()) {
            if (status == _status.value()) {
                return _status;
            }
        }
        // A code with no constant, such as -2, throws here instead of returning null.
        throw new IllegalArgumentException("status " + status + "is not valid");
    }

    public int value() {
        return this.value;
    }

    private int value;
}
