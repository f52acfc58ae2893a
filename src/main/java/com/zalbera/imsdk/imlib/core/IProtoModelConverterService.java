/*
 * Declares conversions from the IM service's stored Proto types into client models: conversations,
 * groups, members, users, messages and read receipts. Only convertMessage goes the other way,
 * turning a Message into a ProtoMessage. registerMessageContent registers a message content class
 * by its class name and is the only method that declares RemoteException.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.RemoteException;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.ReadMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.model.ProtoConversationInfo;
import com.zalbera.model.ProtoGroupInfo;
import com.zalbera.model.ProtoGroupMember;
import com.zalbera.model.ProtoMessage;
import com.zalbera.model.ProtoReadMessage;
import com.zalbera.model.ProtoUserInfo;

import java.util.List;

/**
 * IM 服务里的存储模型（Proto*）与客户端模型之间的转换，以及消息内容类型的注册。
 */
public interface IProtoModelConverterService {
    /**
     * Builds a Conversation from a single ProtoMessage rather than from a ProtoConversationInfo.
     */
    Conversation convertConversationFromProtoMessage(ProtoMessage pMsg);

    ProtoMessage convertMessage(Message msg);

    Conversation convertProtoConversationInfo(ProtoConversationInfo info);

    GroupInfo convertProtoGroupInfo(ProtoGroupInfo protoGroupInfo);

    Message convertProtoMessage(ProtoMessage pMsg);

    List<Message> convertProtoMessages(List<ProtoMessage> messages);

    /**
     * Takes an array, unlike convertProtoMessages, which takes a List.
     */
    List<ReadMessage> convertProtoReadMessages(ProtoReadMessage[] messages);

    UserInfo convertProtoUserInfo(ProtoUserInfo protoUserInfo);

    GroupMember covertProtoGroupMember(ProtoGroupMember pGroupMeber);

    void registerMessageContent(String className) throws RemoteException;

    /**
     * An overload picked by argument type: a ProtoReadMessage yields a ReadMessage, while the
     * ProtoMessage overload yields a Message.
     */
    ReadMessage convertProtoMessage(ProtoReadMessage pReadMessage);
}
