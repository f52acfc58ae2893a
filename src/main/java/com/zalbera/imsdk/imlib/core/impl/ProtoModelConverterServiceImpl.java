/*
 * Converts between the app-level models (Message, Conversation, GroupInfo, UserInfo, GroupMember,
 * ReadMessage) and the proto objects of the protocol layer. Message content is polymorphic.
 * registerMessageContent records a class for each content-type value in contentMapper and
 * registers its flag with ProtoLogic. convertProtoMessage later instantiates that class by type
 * and lets it decode the payload. A content type must therefore be registered before messages of
 * that type are converted, or they come back as UnknownMessage.
 */
package com.zalbera.imsdk.imlib.core.impl;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.mars.proto.ProtoLogic;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.ICoreServiceFactory;
import com.zalbera.imsdk.imlib.core.IProtoModelConverterService;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.UnknownMessage;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageDirection;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.message.core.ReceivedStatus;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.message.notification.NotificationMessage;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.ReadMessage;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;
import com.zalbera.imsdk.imlib.model.UnreadCount;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.model.core.UserType;
import com.zalbera.model.ProtoConversationInfo;
import com.zalbera.model.ProtoGroupInfo;
import com.zalbera.model.ProtoGroupMember;
import com.zalbera.model.ProtoMessage;
import com.zalbera.model.ProtoReadMessage;
import com.zalbera.model.ProtoUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtoModelConverterServiceImpl implements IProtoModelConverterService {
    private static IProtoModelConverterService inst;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Class<? extends MessageContent>> contentMapper = new HashMap<>();

    public static IProtoModelConverterService instance() {
        synchronized (ICoreServiceFactory.class) {
            if (inst == null) {
                inst = new ProtoModelConverterServiceImpl();
            }
            return inst;
        }
    }

    private ProtoModelConverterServiceImpl() {

    }

    /**
     * Creates an empty content object for a type value through its no-argument constructor. An
     * unregistered type, or a class that cannot be instantiated, yields an UnknownMessage instead,
     * so the result is never null.
     */
    private MessageContent contentOfType(int type) {
        Class<? extends MessageContent> contentClass = contentMapper.get(type);
        if (contentClass != null) {
            try {
                return contentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return new UnknownMessage();
    }

    /**
     * Builds a conversation entry from one incoming message. It returns null when the message
     * fails to convert or its type is not PRIVATE, GROUP or READ. Otherwise the timestamp is the
     * message's server time and the unread count is fixed at 1.
     */
    @Override
    public Conversation convertConversationFromProtoMessage(ProtoMessage pMsg) {
        Message message = convertProtoMessage(pMsg);
        if (message == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        conversation.setConversationInfo(message.getConversationInfo());
        ConversationInfo.ConversationType type = message.getConversationInfo().getType();
        if (type == ConversationInfo.ConversationType.PRIVATE || type == ConversationInfo.ConversationType.GROUP || type == ConversationInfo.ConversationType.READ) {
            // READ-type conversations get a null target.
            if (type == ConversationInfo.ConversationType.READ)
                conversation.getConversation().setTarget(null);
            conversation.setTimestamp(message.getServerTime());
            conversation.setLastMessage(message);
            UnreadCount unreadCount = new UnreadCount();
            unreadCount.setUnread(1);
            conversation.setUnreadCount(unreadCount);
            return conversation;
        }
        return null;
    }

    @Override
    public ProtoMessage convertMessage(Message msg) {
        ProtoMessage protoMessage = new ProtoMessage();

        // Without conversation info, the conversation type and target are left unset on the proto.
        if (msg.getConversationInfo() != null) {
            protoMessage.setConversationType(msg.getConversationInfo().getType().getValue());
            protoMessage.setTarget(msg.getConversationInfo().getTarget());
        }

        protoMessage.setFrom(msg.getSender());
        protoMessage.setTos(msg.getToUsers());

        MessageContent content = msg.getContent();
        MessagePayload payload = content.encode();

        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        // The type comes from the annotation and overrides any content type that encode may have
        // set.
        payload.setContentType(tag.type());

        protoMessage.setContent(payload.toProtoContent());
        // 设置消息Id
        protoMessage.setMessageId(msg.getMessageId());
        protoMessage.setDirection(msg.getDirection().value());
        protoMessage.setStatus(msg.getSentStatus().value());
        // 设置消息MessageUid
        protoMessage.setMessageUid(msg.getMessageUid());
        protoMessage.setTimestamp(msg.getServerTime());
        return protoMessage;
    }

    /**
     * Returns null for a null or empty target. The conversation type number indexes
     * ConversationType.values() by ordinal, so a number outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Conversation convertProtoConversationInfo(ProtoConversationInfo info) {
        if (info.getTarget() == null || info.getTarget().length() == 0) {
            return null;
        }
        Conversation conversation = new Conversation();
        ConversationInfo conversationInfo = new ConversationInfo(ConversationInfo.ConversationType.values()[info.getConversationType()], info.getTarget());
        conversation.setConversationInfo(conversationInfo);
        // The last message is attached only when it converts, meaning it is non-null, has a
        // target, and either decodes or is kept as unknown. The conversion runs a second time to
        // produce the value that is set.
        if (convertProtoMessage(info.getLastMessage()) != null)
            conversation.setLastMessage(convertProtoMessage(info.getLastMessage()));
        conversation.setTimestamp(info.getTimestamp());
        conversation.setDraft(info.getDraft());
        UnreadCount unreadCount = new UnreadCount(info.getUnreadCount());
        conversation.setUnreadCount(unreadCount);
        conversation.setTop(info.isTop());
        conversation.setSilent(info.isSilent());
        return conversation;
    }

    /**
     * Field-by-field copy in which null gives null; the numeric group type is mapped through
     * GroupType.type.
     */
    @Override
    public GroupInfo convertProtoGroupInfo(ProtoGroupInfo protoGroupInfo) {
        if (protoGroupInfo == null) {
            return null;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setTarget(protoGroupInfo.getTarget());
        groupInfo.setGroupName(protoGroupInfo.getName());
        groupInfo.setPortrait(protoGroupInfo.getPortrait());
        groupInfo.setOwner(protoGroupInfo.getOwner());
        groupInfo.setType(GroupInfo.GroupType.type(protoGroupInfo.getType()));
        groupInfo.setMemberCount(protoGroupInfo.getMemberCount());
        groupInfo.setExtra(protoGroupInfo.getExtra());
        groupInfo.setUpdateDt(protoGroupInfo.getUpdateDt());
        return groupInfo;
    }

    /**
     * Returns null when the proto is null or has no target. Otherwise it fills the Message in
     * order: it creates the content object from the registered type, decodes it from the payload,
     * then copies direction, status, ids, sequence, time and read info.
     */
    @Override
    public Message convertProtoMessage(ProtoMessage pMsg) {
        if (pMsg == null || TextUtils.isEmpty(pMsg.getTarget())) {
            return null;
        }

        Message msg = new Message();
        msg.setMessageId(pMsg.getMessageId());

        // Same ordinal lookup as for conversation info: the type number indexes
        // ConversationType.values().
        ConversationInfo conversationInfo = new ConversationInfo(ConversationInfo.ConversationType.values()[pMsg.getConversationType()], pMsg.getTarget());
        msg.setConversationInfo(conversationInfo);

        msg.setSender(pMsg.getFrom());
        msg.setToUsers(pMsg.getTos());
        // The content object is created before decoding, so that if decode throws, that object's
        // persist flag can still decide what happens below.
        msg.setContent(contentOfType(pMsg.getContent().getType()));
        MessagePayload payload = new MessagePayload(pMsg.getContent());
        try {
            msg.getContent().decode(payload);
            // A notification whose sender equals the current client's user id is marked as sent by
            // self.
            if (msg.getContent() instanceof NotificationMessage && msg.getSender().equals(TeewonIMClient.getInstance().getUserId())) {
                ((NotificationMessage) msg.getContent()).setFromSelf(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any exception in the block above, content whose persist flag is Persist or
            // Persist_And_Count is replaced by an UnknownMessage that keeps the raw payload. Any
            // other content makes the whole conversion return null, so the message is dropped.
            if (msg.getContent().getPersistFlag() == PersistFlag.Persist ||
                    msg.getContent().getPersistFlag() == PersistFlag.Persist_And_Count) {
                msg.setContent(new UnknownMessage());
                ((UnknownMessage) msg.getContent()).setOrignalPayload(payload);
            } else {
                return null;
            }
        }

        msg.setDirection(MessageDirection.direction(pMsg.getDirection()));
        msg.setSentStatus(SentStatus.status(pMsg.getStatus()));
        // The received status starts at 0 and is replaced further down by the proto's read status.
        msg.setReceivedStatus(new ReceivedStatus(0));
        msg.setMessageUid(pMsg.getMessageUid());
        msg.setSeq(pMsg.getSeq());
        msg.setServerTime(pMsg.getTimestamp());

        ReadReceiptInfo readReceiptInfo = new ReadReceiptInfo();
        Map<String, Long> readReceipts = new HashMap<>();
        // Each user in the read list maps to 0. A user listed twice yields a single entry, and a
        // null or empty list leaves the map empty but still attached.
        if (pMsg.getReadUserList() != null && pMsg.getReadUserList().length > 0) {
            for (int j = 0; j < pMsg.getReadUserList().length; j++) {
                readReceipts.put(pMsg.getReadUserList()[j], 0L);
            }
        }
        readReceiptInfo.setRespondUserIdList(readReceipts);
        msg.setReadReceiptInfo(readReceiptInfo);

        msg.setReceivedStatus(new ReceivedStatus(pMsg.getReadStatus()));

        return msg;

    }

    /**
     * Keeps input order and skips entries that fail to convert. An empty list gives an empty list;
     * a null list throws in the for-each loop.
     */
    @Override
    public List<Message> convertProtoMessages(List<ProtoMessage> messages) {
        List<Message> result = new ArrayList<>();
        for (ProtoMessage message : messages) {
            Message converted = convertProtoMessage(message);
            if (converted != null && converted.getContent() != null) {
                result.add(converted);
            }
        }
        return result;
    }

    /**
     * Converts each receipt through the ProtoReadMessage overload of convertProtoMessage; a null
     * array throws in the for-each loop.
     */
    @Override
    public List<ReadMessage> convertProtoReadMessages(ProtoReadMessage[] messages) {
        List<ReadMessage> readMessages = new ArrayList<>();
        for (ProtoReadMessage item : messages) {
            ReadMessage readMessage = convertProtoMessage(item);
            if (readMessage != null) {
                readMessages.add(readMessage);
            }
        }
        return readMessages;
    }

    /**
     * Copies every profile field, with null giving null. The proto's display name becomes the nick
     * name, and the numeric type goes through UserType.setValue.
     */
    @Override
    public UserInfo convertProtoUserInfo(ProtoUserInfo protoUserInfo) {
        if (protoUserInfo == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(protoUserInfo.getUid());
        userInfo.setName(protoUserInfo.getName());
        userInfo.setNickName(protoUserInfo.getDisplayName());
        userInfo.setPortrait(protoUserInfo.getPortrait());
        userInfo.setGender(protoUserInfo.getGender());
        userInfo.setMobile(protoUserInfo.getMobile());
        userInfo.setEmail(protoUserInfo.getEmail());
        userInfo.setAddress(protoUserInfo.getAddress());
        userInfo.setCompany(protoUserInfo.getCompany());
        userInfo.setSocial(protoUserInfo.getSocial());
        userInfo.setExtra(protoUserInfo.getExtra());
        userInfo.setUpdateDt(protoUserInfo.getUpdateDt());
        userInfo.setType(UserType.setValue(protoUserInfo.getType()));
        userInfo.setFriendAlias(protoUserInfo.getFriendAlias());
        userInfo.setGroupAlias(protoUserInfo.getGroupAlias());
        return userInfo;
    }

    /**
     * Null gives null; the numeric member type is mapped through GroupMemberType.type.
     */
    @Override
    public GroupMember covertProtoGroupMember(ProtoGroupMember pGroupMeber) {
        if (pGroupMeber == null) {
            return null;
        }
        GroupMember groupMember = new GroupMember();
        groupMember.setGroupId(pGroupMeber.getGroupId());
        groupMember.setMemberId(pGroupMeber.getMemberId());
        groupMember.setAlias(pGroupMeber.getAlias());
        groupMember.setType(GroupMember.GroupMemberType.type(pGroupMeber.getType()));
        groupMember.setUpdateDt(pGroupMeber.getUpdateDt());
        return groupMember;
    }

    @Override
    public void registerMessageContent(String className) throws RemoteException {
        try {
            Class<?> contentClass = Class.forName(className);
            MessageTag contentTag = contentClass.getAnnotation(MessageTag.class);
            if (contentTag == null) {
                throw new IllegalStateException("MessageTag annotation must be set!");
            }

            Class<?> existingClass = contentMapper.get(contentTag.type());
            if (existingClass != null && !existingClass.equals(contentClass)) {
                throw new IllegalArgumentException("messageContent type duplicate");
            }

            // The key is the numeric type value, the same number that contentOfType receives from
            // incoming payload content.
            contentMapper.put(contentTag.type().getValue(), (Class<? extends MessageContent>) contentClass);
            // 注册消息标志
            ProtoLogic.registerMessageFlag(contentTag.type().getValue(), contentTag.flag().getValue());

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain field copy of one read receipt; unlike the other converters it dereferences its
     * argument directly, so null throws NullPointerException.
     */
    @Override
    public ReadMessage convertProtoMessage(ProtoReadMessage pReadMessage) {
        ReadMessage message = new ReadMessage();
        message.setMessageId(pReadMessage.getMessageId());
        message.setRead(pReadMessage.getRead());
        message.setUserId(pReadMessage.getUserId());
        message.setTimestamp(pReadMessage.getTimestamp());
        return message;
    }
}
