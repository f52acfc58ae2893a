package com.zalbera.imsdk.imlib.model;

import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.SentStatus;

import java.util.HashMap;

/**
 * IM 界面事件，经 UIContext.getEventBus()（EventBus 默认总线）发给会话列表和会话界面。
 */
public class Event {

    /** 连接状态变化，带着发出事件时的连接状态。 */
    public static class ConnectEvent {
        private final ConnectionStatus connectStatus;

        public ConnectEvent() {
            connectStatus = TeewonIMClient.getInstance().getCurrentConnectionStatus();
        }

        public ConnectionStatus getConnectStatus() {
            return connectStatus;
        }
    }

    /** 收到一条消息，left 为这一批里排在它后面的消息数。 */
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }

    /** 一批消息里不显示的消息，只带剩余数。 */
    public static class MessageLeftEvent {
        public final int left;

        public MessageLeftEvent(int left) {
            this.left = left;
        }
    }

    /** 媒体消息发送进度。 */
    public static class OnReceiveMessageProgressEvent {
        private Message message;
        private int progress;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /** 消息发送失败。 */
    public static class OnMessageSendErrorEvent {
        private final Message message;
        private final ResultCode errorCode;

        public OnMessageSendErrorEvent(Message message, ResultCode errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }

        public Message getMessage() {
            return message;
        }

        public ResultCode getErrorCode() {
            return errorCode;
        }
    }

    /** 消息发送状态变化（已发送、失败、已读）。 */
    public static class MessageSentStatusUpdateEvent {
        private final Message message;
        private final SentStatus sentStatus;

        public MessageSentStatusUpdateEvent(Message message, SentStatus sentStatus) {
            this.message = message;
            this.sentStatus = sentStatus;
        }

        public Message getMessage() {
            return message;
        }

        public SentStatus getSentStatus() {
            return sentStatus;
        }
    }

    /** 消息被删除（本地 id）。 */
    public static class MessageDeleteEvent {
        private final Long[] messageIds;

        public MessageDeleteEvent(Long[] messageIds) {
            this.messageIds = messageIds;
        }

        public Long[] getMessageIds() {
            return messageIds;
        }
    }

    /** 会话的消息被清空。 */
    public static class MessagesClearEvent {
        private final ConversationInfo.ConversationType type;
        private final String targetId;

        public MessagesClearEvent(ConversationInfo.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public ConversationInfo.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /** 消息被撤回，message 的内容已换成撤回提示。 */
    public static class RecallMessageEvent {
        public final Message message;

        public RecallMessageEvent(Message message) {
            this.message = message;
        }
    }

    /** 阅后即焚消息已销毁。 */
    public static class DestructionEvent {
        public final Message message;

        public DestructionEvent(Message message) {
            this.message = message;
        }
    }

    /** 阅后即焚消息被打开，开始倒计时。 */
    public static class ReceiveDestructionMessageEvent {
        public final Message message;

        public ReceiveDestructionMessageEvent(Message message) {
            this.message = message;
        }
    }

    /** 语音播放：播完一条后是否连续播放后面的未听语音。 */
    public static class PlayAudioEvent {
        public final long messageId;
        public final boolean continuously;

        public PlayAudioEvent(long messageId, boolean continuously) {
            this.messageId = messageId;
            this.continuously = continuously;
        }
    }

    /** 单聊里收到对方的已读回执消息。 */
    public static class ReadReceiptEvent {
        private final Message message;

        public ReadReceiptEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** 群里有人请求某条消息的已读回执。 */
    public static class ReadReceiptRequestEvent {
        private final ConversationInfo.ConversationType conversationType;
        private final String targetId;
        private final long messageUId;

        public ReadReceiptRequestEvent(ConversationInfo.ConversationType conversationType, String targetId, long messageUId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.messageUId = messageUId;
        }

        public ConversationInfo.ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public long getMessageUId() {
            return messageUId;
        }
    }

    /** 某条消息收到已读回执：已读用户 id -> 阅读时间。 */
    public static class ReadReceiptResponseEvent {
        private final ConversationInfo.ConversationType type;
        private final String targetId;
        private final String senderId;
        private final long messageUId;
        private final HashMap<String, Long> responseUserIdList;

        public ReadReceiptResponseEvent(ConversationInfo.ConversationType type, String targetId, String senderId,
                                        long messageUId, HashMap<String, Long> responseUserIdList) {
            this.type = type;
            this.targetId = targetId;
            this.senderId = senderId;
            this.messageUId = messageUId;
            this.responseUserIdList = responseUserIdList;
        }

        public ConversationInfo.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getSenderId() {
            return senderId;
        }

        public long getMessageUId() {
            return messageUId;
        }

        public HashMap<String, Long> getResponseUserIdList() {
            return responseUserIdList;
        }
    }

    /** 会话的草稿变化。 */
    public static class DraftEvent {
        private final ConversationInfo.ConversationType conversationType;
        private final String targetId;
        private final String content;

        public DraftEvent(ConversationInfo.ConversationType conversationType, String targetId, String content) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.content = content;
        }

        public ConversationInfo.ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getContent() {
            return content;
        }
    }

    /** 会话被移除。 */
    public static class ConversationRemoveEvent {
        private final ConversationInfo.ConversationType type;
        private final String targetId;

        public ConversationRemoveEvent(ConversationInfo.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public ConversationInfo.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /** 会话置顶状态变化。 */
    public static class ConversationTopEvent {
        private final ConversationInfo.ConversationType conversationType;
        private final String targetId;
        private final boolean isTop;

        public ConversationTopEvent(ConversationInfo.ConversationType conversationType, String targetId, boolean isTop) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.isTop = isTop;
        }

        public ConversationInfo.ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public boolean isTop() {
            return isTop;
        }
    }

    /** 会话未读数已清除。 */
    public static class ConversationUnreadEvent {
        private final ConversationInfo.ConversationType type;
        private final String targetId;

        public ConversationUnreadEvent(ConversationInfo.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public ConversationInfo.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
