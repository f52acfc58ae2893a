/*
 * Holds one chat message: its ids, conversation, sender, recipients, content payload, direction,
 * delivery states, sequence and timing data. obtain builds a message from a target id,
 * conversation type and content, and the remaining fields are filled through setters. Digest and
 * mention checks delegate to the MessageContent, comparing against the sender and, for the
 * no-argument check, against the current user from TeewonContext. writeToParcel and the Parcel
 * constructor must keep the same field order so that CREATOR can rebuild a message from a Parcel.
 */
package com.zalbera.imsdk.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageDirection;
import com.zalbera.imsdk.imlib.message.core.ReceivedStatus;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;

import java.util.Arrays;

/**
 * 消息实体类
 */
public class Message implements Parcelable {

  /** 消息id */
  private long messageId;
  /** 会话信息 */
  private ConversationInfo conversationInfo;
  /** 发送者 */
  private String sender;
  /** 接收者 */
  private String[] toUsers;
  /** 消息内容 */
  private MessageContent content;
  /** 消息方向 */
  private MessageDirection direction;
  /** 消息的发送状态 */
  private SentStatus sentStatus;
  /** 消息的接受状态 */
  private ReceivedStatus receivedStatus;
  private long messageUid;
  /** 消息的序号，用于标记消息 */
  private long seq;
  /** 服务端时间戳 */
  private long serverTime;
  /** 消息被阅读的时间戳 */
  private long readTime;
  /** 已读信息 */
  private ReadReceiptInfo readReceiptInfo;

  /**
   * Leaves every field at its default, null or zero, so methods that dereference content, sender
   * or receivedStatus need those fields set first.
   */
  public Message() {

  }

  /**
   * 构建message
   *
   * @param targetId 会话唯一id
   * @param type 会话类型
   * @param content 消息内容
   * @return message
   */
  public static Message obtain(String targetId, ConversationInfo.ConversationType type, MessageContent content) {
    // Only the conversation and content are set here; sender, direction and both statuses stay
    // null until their setters are called.
    Message message = new Message();
    message.setConversationInfo(new ConversationInfo(type, targetId));
    message.setContent(content);
    return message;
  }

  /**
   * 消息摘要
   *
   * @return digest
   */
  public String digest() {
    // Delegates to the content's own digest and passes this message in; content must be non-null
    // or this throws NullPointerException.
    return content.digest(this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Message.class != o.getClass()) {
      return false;
    }
    Message message = (Message) o;
    if (messageId != message.messageId) {
      return false;
    }
    if (messageUid != message.messageUid) {
      return false;
    }
    if (serverTime != message.serverTime) {
      return false;
    }
    // conversationInfo, sender and content are compared allowing null; direction, sentStatus and
    // receivedStatus are compared directly. seq, readTime and readReceiptInfo take no part in equality.
    if (conversationInfo != null ? !conversationInfo.equals(message.conversationInfo) : message.conversationInfo != null) {
      return false;
    }
    if (sender != null ? !sender.equals(message.sender) : message.sender != null) {
      return false;
    }
    if (!Arrays.equals(toUsers, message.toUsers)) {
      return false;
    }
    if (content != null ? !content.equals(message.content) : message.content != null) {
      return false;
    }
    if (direction != message.direction) {
      return false;
    }
    if (sentStatus != message.sentStatus) {
      return false;
    }
    return receivedStatus == message.receivedStatus;
  }

  public MessageContent getContent() {
    return content;
  }

  public ConversationInfo getConversationInfo() {
    return conversationInfo;
  }

  public MessageDirection getDirection() {
    return direction;
  }

  public long getMessageId() {
    return messageId;
  }

  public long getMessageUid() {
    return messageUid;
  }

  public ReadReceiptInfo getReadReceiptInfo() {
    return readReceiptInfo;
  }

  public long getReadTime() {
    return readTime;
  }

  public ReceivedStatus getReceivedStatus() {
    return receivedStatus;
  }

  public String getSender() {
    return sender;
  }

  public SentStatus getSentStatus() {
    return sentStatus;
  }

  public long getSeq() {
    return seq;
  }

  public long getServerTime() {
    return serverTime;
  }

  public String[] getToUsers() {
    return toUsers;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int by XORing its high half onto its low half, e.g. 0x100000002
    // gives 1 ^ 2 = 3.
    int result = (int) (messageId ^ (messageId >>> 32));
    // Uses the same fields as equals, so equal messages hash alike. A null field contributes 0.
    result = 31 * result + (conversationInfo != null ? conversationInfo.hashCode() : 0);
    result = 31 * result + (sender != null ? sender.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(toUsers);
    result = 31 * result + (content != null ? content.hashCode() : 0);
    result = 31 * result + (direction != null ? direction.hashCode() : 0);
    result = 31 * result + (sentStatus != null ? sentStatus.hashCode() : 0);
    result = 31 * result + (receivedStatus != null ? receivedStatus.hashCode() : 0);
    result = 31 * result + (int) (messageUid ^ (messageUid >>> 32));
    result = 31 * result + (int) (serverTime ^ (serverTime >>> 32));
    return result;
  }

  /**
   * 消息是否提及了指定用户，自己发送的消息不算
   *
   * @param userId 用户id
   * @return 是否被提及
   */
  public boolean isMentioned(String userId) {
    // The sender must be non-null. A message sent by userId never counts as mentioning that user;
    // otherwise the content decides.
    if (!getSender().equals(userId)) {
      return getContent().isMentioned(userId);
    }
    return false;
  }

  public boolean isMentioned() {
    // True for an all-members mention not sent by the current user, or for a partial mention whose
    // non-null target list contains the current user. Example: type PART, targets [a, b] and
    // current user b gives true. Content and its mention type must be non-null.
    return (getContent().getMentionedType().equals(MentionedType.ALL)
        && !getSender().equals(TeewonContext.getInstance().getCurrentUserId()))
        || (getContent().getMentionedType().equals(MentionedType.PART)
        && getContent().getMentionedTargets() != null
        && getContent().getMentionedTargets()
        .contains(TeewonContext.getInstance().getCurrentUserId()));
  }

  public boolean isSend() {
    return getDirection() == MessageDirection.Send;
  }

  public void setContent(MessageContent content) {
    this.content = content;
  }

  public void setConversationInfo(ConversationInfo conversationInfo) {
    this.conversationInfo = conversationInfo;
  }

  public void setDirection(MessageDirection direction) {
    this.direction = direction;
  }

  public void setIsListened() {
    // Changes the existing ReceivedStatus in place, so receivedStatus must already be set; a
    // message read from a Parcel always has one.
    receivedStatus.setListened();
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setMessageUid(long messageUid) {
    this.messageUid = messageUid;
  }

  public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) {
    this.readReceiptInfo = readReceiptInfo;
  }

  public void setReadTime(long readTime) {
    this.readTime = readTime;
  }

  public void setReceivedStatus(ReceivedStatus receivedStatus) {
    this.receivedStatus = receivedStatus;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public void setSentStatus(SentStatus sentStatus) {
    this.sentStatus = sentStatus;
  }

  public void setSeq(long seq) {
    this.seq = seq;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  public void setToUsers(String[] toUsers) {
    this.toUsers = toUsers;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the read order in Message(Parcel); changing one side alone
    // shifts every later field.
    dest.writeLong(this.messageId);
    dest.writeParcelable(this.conversationInfo, flags);
    dest.writeString(this.sender);
    dest.writeStringArray(this.toUsers);
    dest.writeParcelable(this.content, flags);
    // Enums are stored by ordinal with -1 standing for null, so reordering the constants of
    // MessageDirection or SentStatus changes how stored values read back.
    dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
    dest.writeInt(this.sentStatus == null ? -1 : this.sentStatus.ordinal());
    // ReceivedStatus is stored as its flag int rather than an ordinal, and null also writes -1.
    dest.writeInt(this.receivedStatus == null ? -1 : this.receivedStatus.getFlag());
    dest.writeLong(this.messageUid);
    dest.writeLong(this.seq);
    dest.writeLong(this.serverTime);
  }

  protected Message(Parcel in) {
    this.messageId = in.readLong();
    // The class loader lets readParcelable load the concrete class that writeParcelable recorded,
    // such as a MessageContent subclass.
    this.conversationInfo = in.readParcelable(ConversationInfo.class.getClassLoader());
    this.sender = in.readString();
    this.toUsers = in.createStringArray();
    this.content = in.readParcelable(MessageContent.class.getClassLoader());
    int tmpDirection = in.readInt();
    // Maps the stored ordinal back by indexing values(), and -1 restores null.
    this.direction = tmpDirection == -1 ? null : MessageDirection.values()[tmpDirection];
    int tmpSentStatus = in.readInt();
    this.sentStatus = tmpSentStatus == -1 ? null : SentStatus.values()[tmpSentStatus];
    int tmpReceivedStatus = in.readInt();
    // Unlike direction and sentStatus, a -1 here yields a ReceivedStatus with flag 0 rather than
    // null.
    this.receivedStatus = tmpReceivedStatus == -1 ? new ReceivedStatus(0) : new ReceivedStatus(tmpReceivedStatus);
    this.messageUid = in.readLong();
    this.setSeq(in.readLong());
    this.serverTime = in.readLong();
  }

  /**
   * Factory Android uses to rebuild Message instances through the protected Parcel constructor,
   * and to allocate typed arrays.
   */
  public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
    @Override
    public Message createFromParcel(Parcel source) {
      return new Message(source);
    }

    @Override
    public Message[] newArray(int size) {
      return new Message[size];
    }
  };

}
