/*
 * Pairs a Message with per-row list state. Getters and setters for status, time and receipt info
 * go straight through to the wrapped Message, so a change made here is seen by every other holder
 * of that Message. User info, the nickname flag, the checked flag and progress live only on this
 * wrapper, and they are lost if a new UIMessage is obtained for the same message.
 */
package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.ReceivedStatus;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;

/**
 * 会话界面消息列表的一行：一条消息加上界面状态（发送者资料、是否选中、进度、连续播放语音）。
 */
public class UIMessage {
    /**
     * This public field is the same one that getMessage and setMessage use, so replacing it swaps
     * every delegated value at once.
     */
    public Message mMessage;
    /** 这条语音播完后是否接着播下一条未听语音。 */
    public boolean continuePlayAudio;
    /**
     * Holds the sender profile that the list adapter caches on first bind so later binds skip the
     * lookup; it is null until then.
     */
    private UserInfo userInfo;
    private boolean nickName;
    private boolean checked;
    private int progress;

    private UIMessage(Message message) {
        this.mMessage = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public MessageContent getContent() {
        return mMessage.getContent();
    }

    /** 本地消息 id。 */
    public Long getMessageId() {
        return mMessage.getMessageId();
    }

    /** 服务端消息 id，未发送成功时为 0。 */
    public Long getUId() {
        return mMessage.getMessageUid();
    }

    public long getMessageSeq() {
        return mMessage.getSeq();
    }

    public long getSentTime() {
        return mMessage.getServerTime();
    }

    public void setSentTime(long sentTime) {
        mMessage.setServerTime(sentTime);
    }

    public String getSenderUserId() {
        return mMessage.getSender();
    }

    public boolean isSend() {
        return mMessage.isSend();
    }

    public SentStatus getSentStatus() {
        return mMessage.getSentStatus();
    }

    public void setSentStatus(SentStatus sentStatus) {
        mMessage.setSentStatus(sentStatus);
    }

    public ReceivedStatus getReceivedStatus() {
        // A message without a received status gets one built from 0 and stored on the Message
        // itself, so callers never see null and later calls return that same object.
        if (mMessage.getReceivedStatus() == null) {
            mMessage.setReceivedStatus(new ReceivedStatus(0));
        }
        return mMessage.getReceivedStatus();
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return mMessage.getReadReceiptInfo();
    }

    public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) {
        mMessage.setReadReceiptInfo(readReceiptInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** 发送者名字是否已换成群昵称。 */
    public boolean isNickName() {
        return nickName;
    }

    public void setNickName(boolean nickName) {
        this.nickName = nickName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
