/*
 * Defines the cross-process contract for an instant-messaging service and the Binder code that
 * carries it. A caller gets an implementation from Stub.asInterface, which returns the local
 * object when the service lives in the same process and otherwise wraps the IBinder in a Proxy.
 * Each Proxy method writes the interface token and its arguments into a Parcel in a fixed order
 * and sends it under a numeric transaction code. Stub.onTransact switches on that code, checks the
 * token, reads the arguments back in the same order and calls the concrete service. Void methods
 * other than the three insert calls go one-way; the rest block for a reply holding an exception
 * header and then the result. A once-settable default implementation answers when the remote
 * reports a code unhandled, and Default supplies empty bodies.
 */
package com.zalbera.imsdk.imlib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UnreadCount;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.List;

/**
 * IPC服务接口，核心功能对应接口
 */
public interface ITeewonIMService extends IInterface {
    /**
     * Answered synchronously: across processes the caller blocks until the reply arrives, then
     * reads a single string from it, which is null when the service returned null. Default returns
     * null.
     */
    String getClientId() throws RemoteException;

    /**
     * 异步方法
     */
    void connect(String appKey, String token) throws RemoteException;

    /**
     * 异步方法，断开与服务器的连接
     */
    void disconnect(boolean receivePush) throws RemoteException;

    /**
     * Sent one-way, so the caller gets no confirmation and, across processes, an exception thrown
     * by the service is not seen here. The host string is written first, then the two ints in the
     * order declared, and onTransact reads them back in that same order.
     */
    void setServerAddress(String address, int port, int httpPort) throws RemoteException;

    /**
     * One-way; the four values travel as string, string, int, string, and onTransact reads them
     * back in that order, so reordering these parameters means changing the Proxy writes and the
     * stub reads together.
     */
    void setFileUploadServerInfo(String uploadUrl, String detailUrl, int detailPort, String branchCode) throws RemoteException;

    /**
     * One-way, with the same wire shape as the upload setter: string, string, int, string. Only
     * the transaction code tells the service which of the two setters was called.
     */
    void setFileDownloadServerInfo(String fileHttpUrl, String fileProtoUrl, int fileProtoPort, String mosUrl) throws RemoteException;

    /**
     * The listener crosses as a strong binder; on the receiving side it is turned back into the
     * listener type by that type's own Stub.asInterface before the service sees it. A null
     * listener is written as a null binder.
     */
    void setOnReceiveMessageListener(IOnReceiveMessageListener listener) throws RemoteException;

    /**
     * Same transport as the receive-message listener setter: a strong binder sent one-way,
     * converted back to the listener type on arrival.
     */
    void setOnConnectionStatusChangeListener(IOnConnectionStatusChangeListener listener) throws RemoteException;

    /**
     * One-way; the value is a plain int, not a boolean, so whatever int the caller passes reaches
     * the service unchanged.
     */
    void setForeground(int foreground) throws RemoteException;

    /**
     * One-way notification carrying nothing but the interface token.
     */
    void onNetworkChange() throws RemoteException;

    /**
     * One-way; only the name string crosses the process boundary, not a class object.
     */
    void registerMessageContent(String className) throws RemoteException;

    /**
     * One-way: the Message is flattened behind a presence marker, the callback goes as a binder
     * and the quality int comes last. Because nothing is returned, any outcome that reaches the
     * caller can come only through the callback binder.
     */
    void send(Message message, ISendMessageCallback callback, int messageQuality) throws RemoteException;

    /**
     * One-way; the list is written as a typed list, so across processes each element is rebuilt
     * with Message.CREATOR and the service works on copies, not on the caller's objects.
     */
    void sendReadMessage(int conversationType, String targetId, List<Message> messages) throws RemoteException;

    /**
     * One-way; the wire order is the long id, the target string, the type int, the time long and
     * then the callback binder, which is also the only path for a result.
     */
    void recall(long id, String targetId, int conversationType, long time, IGeneralCallback callback) throws RemoteException;

    /**
     * Synchronous; the caller receives the long the service wrote after the exception header.
     * Default returns 0.
     */
    long getServerDeltaTime() throws RemoteException;


    /**
     * One-way; the whole byte array is copied into the transaction parcel, so its size counts
     * against the Binder transaction buffer, which is shared by the process and limited to about
     * one megabyte.
     */
    void uploadMedia(byte[] imageData, int mediaType, IUploadMediaCallback callback) throws RemoteException;

    /**
     * Synchronous; both arrays are written with writeIntArray, which can also carry null, and the
     * returned list is rebuilt from a typed list in the reply.
     */
    List<Conversation> getConversationList(int[] conversationType, int[] platforms) throws RemoteException;

    /**
     * Synchronous; a null result is carried as a single 0 marker and comes back to the caller as
     * null.
     */
    Conversation getConversation(int conversationType, String targetId, int platform) throws RemoteException;

    /**
     * Synchronous paged query; before crosses as 1 or 0 and count as a plain int, and neither is
     * checked on the client side before sending.
     */
    List<Message> getMessages(ConversationInfo conversationInfo, long id, boolean before, int count, String disabledType, int contentType) throws RemoteException;

    /**
     * Same wire layout as getMessages, with the long carrying a time instead of an id; the two are
     * told apart only by their transaction codes.
     */
    List<Message> getMessagesByTime(ConversationInfo conversationInfo, long time, boolean before, int count, String disabledType, int contentType) throws RemoteException;

    /**
     * 异步方法，获取服务器历史消息
     */
    void getRemoteMessages(ConversationInfo conversationInfo, long time, int count, IGetRemoteMessageCallback callback) throws RemoteException;

    /**
     * One-way; nothing is returned, so results can reach the caller only through the callback
     * binder.
     */
    void getReadMessages(final String relationId, final long msgId, IGetReadMessageCallback callback) throws RemoteException;

    /**
     * Synchronous lookup by long id; a 0 marker in the reply gives null.
     */
    Message getMessage(long id) throws RemoteException;

    /**
     * Same shape as getMessage, keyed by a uid and sent under its own transaction code.
     */
    Message getMessageByUid(long messageUid) throws RemoteException;

    /**
     * Synchronous; the boolean result crosses as an int, and any non-zero value reads back as
     * true.
     */
    boolean deleteMessage(long id) throws RemoteException;

    /**
     * Identical wire layout to deleteMessage; only the transaction code decides which of the two
     * the service runs.
     */
    boolean realDeleteMessage(long id) throws RemoteException;

    /**
     * Synchronous; the argument goes over with a presence marker and the service's returned
     * Message comes back as a new object. Across processes the caller's msg is not updated, so
     * anything the service set is visible only in the return value.
     */
    Message insertMessage(Message msg, boolean increaseUnread) throws RemoteException;

    /**
     * Synchronous; across processes the service works on a copy of the message and only the
     * boolean comes back.
     */
    boolean updateMessage(Message message) throws RemoteException;

    /**
     * Synchronous; the third int is forwarded unchanged, and a null UnreadCount comes back as
     * null.
     */
    UnreadCount getUnreadCount(int conversationType, String targetId, int disabledType) throws RemoteException;

    /**
     * Array form of getUnreadCount; either array may be null, since writeIntArray encodes null and
     * createIntArray restores it.
     */
    UnreadCount getUnreadCountEx(int[] conversationType, int[] disabledType) throws RemoteException;

    /**
     * One-way, so the caller is not told when, or whether, the clearing took place.
     */
    void clearUnreadStatus(final int conversationType, final String targetId, final int disabledType) throws RemoteException;

    /**
     * One-way call carrying only the interface token.
     */
    void clearAllUnreadStatus() throws RemoteException;

    /**
     * One-way; same argument layout as clearUnreadStatus, dispatched under its own code.
     */
    void clearMessages(final int conversationType, final String targetId, final int disabledType) throws RemoteException;

    /**
     * One-way; only the long id is sent.
     */
    void setMediaMessagePlayed(long id) throws RemoteException;

    /**
     * One-way; the trailing boolean is sent as 1 or 0 after the int, string and int.
     */
    void removeConversation(final int conversationType, final String targetId, final int disabledType, final boolean clearMessages) throws RemoteException;

    /**
     * One-way; layout int, string, int, then the flag as 1 or 0.
     */
    void setConversationTop(final int conversationType, final String targetId, final int disabledType, final boolean top) throws RemoteException;

    /**
     * One-way; the draft goes last as a string, and writeString can carry null.
     */
    void setConversationDraft(final int conversationType, final String targetId, final int disabledType, final String content) throws RemoteException;

    /**
     * One-way; same four-value layout as setConversationTop under a different code.
     */
    void setConversationSilent(final int conversationType, final String targetId, final int disabledType, final boolean silent) throws RemoteException;

    /**
     * One-way with no arguments.
     */
    void startLog() throws RemoteException;

    /**
     * One-way with no arguments, the counterpart of startLog.
     */
    void stopLog() throws RemoteException;

    /**
     * One-way; the token string is written before the type int.
     */
    void setDeviceToken(String pushToken, int pushServiceType) throws RemoteException;

    /**
     * Void but synchronous: the caller waits for the service to finish and an exception the
     * service throws is rethrown on the caller's side through readException.
     */
    void insertGroupInfo(GroupInfo groupInfo) throws RemoteException;

    /**
     * Synchronous like insertGroupInfo, so a service-side exception reaches the caller even though
     * nothing is returned.
     */
    void insertOrReplaceGroupMember(GroupMember groupMember) throws RemoteException;

    /**
     * Synchronous like the other two insert calls; the object goes over with a presence marker.
     */
    void insertOrReplaceUserInfo(UserInfo userInfo) throws RemoteException;

    /**
     * Synchronous; outSync goes as 1 or 0, and a missing group comes back as null.
     */
    GroupInfo getGroupInfo(String groupId, boolean outSync) throws RemoteException;

    /**
     * Synchronous; the user id is written before the group id, and a 0 marker in the reply gives
     * null.
     */
    UserInfo getUserInfo(String userId, String groupId, boolean outSync) throws RemoteException;

    /**
     * Synchronous; the id list crosses with writeStringList and is rebuilt as an ArrayList on the
     * service side, and the result comes back as a typed list.
     */
    List<UserInfo> getUserInfos(List<String> userIds,String groupId) throws RemoteException;

    /**
     * Synchronous; members come back as a typed list, which is null when the service returned
     * null.
     */
    List<GroupMember> getGroupMembers(String groupId, boolean outSync) throws RemoteException;

    /**
     * Synchronous single-member lookup, with the group id written before the user id.
     */
    GroupMember getGroupMember(String groupId, String userId, boolean outSync) throws RemoteException;

    /**
     * Synchronous; the long key and then the int are sent, and the boolean result returns as 1 or
     * 0.
     */
    boolean setMessageReadStatusByUid(long messageUid, int status) throws RemoteException;

    /**
     * Same wire layout as setMessageReadStatusByUid under a different code, so only the code tells
     * the service whether the long is an id or a uid.
     */
    boolean setMessageReadStatusById(long id,int status) throws RemoteException;

    /**
     * Synchronous; group id, type int and value string travel in that order, and a boolean comes
     * back.
     */
    boolean updateGroupInfo(String groupId, int type,String value) throws RemoteException;

    /**
     * Service-side base class. A concrete service extends it and implements the interface methods;
     * onTransact turns each incoming parcel into a call on them, and asInterface gives callers a
     * typed view of any IBinder for this descriptor.
     */
    abstract class Stub extends Binder implements ITeewonIMService {
        /**
         * The same descriptor literal is also written out in full at each use below; every copy
         * must stay equal to this one, because enforceInterface compares the token the proxy wrote
         * with the one the stub expects.
         */
        private static final String DESCRIPTOR = "com.zalbera.imsdk.imlib.core.ITeewonIMService";
        /**
         * Transaction codes are part of the wire contract between client and service. Changing a
         * number, or reusing one for another method, breaks any peer built with the old table.
         */
        static final int TRANSACTION_clearAllUnreadStatus = 32;
        /**
         * There is one code for each of the 52 interface methods, numbered 1 to 52 without gaps,
         * all inside the range Binder leaves for user calls, which starts at
         * FIRST_CALL_TRANSACTION, equal to 1. A new method needs a number not used here, such as
         * 53, plus a matching case in onTransact and a Proxy method.
         */
        static final int TRANSACTION_clearMessages = 33;
        static final int TRANSACTION_clearUnreadStatus = 31;
        static final int TRANSACTION_connect = 2;
        static final int TRANSACTION_deleteMessage = 25;
        static final int TRANSACTION_disconnect = 3;
        static final int TRANSACTION_getClientId = 1;
        static final int TRANSACTION_getConversation = 18;
        static final int TRANSACTION_getConversationList = 17;
        static final int TRANSACTION_getGroupInfo = 45;
        static final int TRANSACTION_getGroupMember = 49;
        static final int TRANSACTION_getGroupMembers = 48;
        static final int TRANSACTION_getMessage = 23;
        static final int TRANSACTION_getMessageByUid = 24;
        static final int TRANSACTION_getMessages = 19;
        static final int TRANSACTION_getMessagesByTime = 20;
        static final int TRANSACTION_getReadMessages = 22;
        static final int TRANSACTION_getRemoteMessages = 21;
        static final int TRANSACTION_getServerDeltaTime = 15;
        static final int TRANSACTION_getUnreadCount = 29;
        static final int TRANSACTION_getUnreadCountEx = 30;
        static final int TRANSACTION_getUserInfo = 46;
        static final int TRANSACTION_getUserInfos = 47;
        static final int TRANSACTION_insertGroupInfo = 42;
        static final int TRANSACTION_insertMessage = 27;
        static final int TRANSACTION_insertOrReplaceGroupMember = 43;
        static final int TRANSACTION_insertOrReplaceUserInfo = 44;
        static final int TRANSACTION_onNetworkChange = 5;
        static final int TRANSACTION_realDeleteMessage = 26;
        static final int TRANSACTION_recall = 14;
        static final int TRANSACTION_registerMessageContent = 11;
        static final int TRANSACTION_removeConversation = 35;
        static final int TRANSACTION_send = 12;
        static final int TRANSACTION_sendReadMessage = 13;
        static final int TRANSACTION_setConversationDraft = 37;
        static final int TRANSACTION_setConversationSilent = 38;
        static final int TRANSACTION_setConversationTop = 36;
        static final int TRANSACTION_setDeviceToken = 41;
        static final int TRANSACTION_setFileDownloadServerInfo = 8;
        static final int TRANSACTION_setFileUploadServerInfo = 7;
        static final int TRANSACTION_setForeground = 4;
        static final int TRANSACTION_setMediaMessagePlayed = 34;
        static final int TRANSACTION_setMessageReadStatusById = 51;
        static final int TRANSACTION_setMessageReadStatusByUid = 50;
        static final int TRANSACTION_setOnConnectionStatusChangeListener = 10;
        static final int TRANSACTION_setOnReceiveMessageListener = 9;
        static final int TRANSACTION_setServerAddress = 6;
        static final int TRANSACTION_startLog = 39;
        static final int TRANSACTION_stopLog = 40;
        static final int TRANSACTION_updateGroupInfo = 52;
        static final int TRANSACTION_updateMessage = 28;
        static final int TRANSACTION_uploadMedia = 16;

        public Stub() {
            // Registers this object as the local implementation for the descriptor; that
            // registration is what lets queryLocalInterface in asInterface find it and skip
            // marshalling when caller and service share a process.
            this.attachInterface(this, "com.zalbera.imsdk.imlib.core.ITeewonIMService");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local one
         * implementing this interface, and otherwise a new Proxy around the binder. Each call for
         * a remote binder creates a fresh Proxy; separate proxies share only the static default
         * implementation.
         */
        public static ITeewonIMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns non-null only for a Binder in this process that
                // called attachInterface with this descriptor; a binder from another process
                // yields null, which leads to the Proxy branch.
                IInterface iin = obj.queryLocalInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                // With the local object, calls run directly on the caller's thread, arguments are
                // not copied, and the one-way methods block until the service method finishes,
                // since no transaction is made.
                return (iin != null && iin instanceof ITeewonIMService) ? (ITeewonIMService) iin : new Stub.Proxy(obj);
            }
        }

        public static ITeewonIMService getDefaultImpl() {
            // Returns the process-wide fallback stored on Proxy, or null when none has been
            // installed.
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ITeewonIMService impl) {
            // The fallback can be installed only once: a second call, or a call with null, leaves
            // the stored value as it is and returns false. True means this call installed impl.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            // The Stub is its own binder, so handing it to another process gives the peer a
            // reference through which its calls land in onTransact here.
            return this;
        }

        /**
         * Runs on a Binder thread of the service process for each incoming call. For each known
         * code it checks the token, reads arguments in exactly the order the matching Proxy method
         * wrote them, calls the implementation and, for two-way calls, writes a no-exception
         * header followed by the result. Returning true marks the code handled; unknown codes go
         * to Binder.onTransact, which returns false for them and leads the Proxy to its default
         * implementation.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks which interface the binder implements; the reply is
                // just the descriptor string, without an exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    return true;
                default:
                    // The inner switch only separates the system code above from the method codes;
                    // together the two levels act as one dispatch table.
                    switch (code) {
                        case TRANSACTION_getClientId:
                            // enforceInterface reads the token the proxy wrote first and throws a
                            // SecurityException when it names another interface, so it must come
                            // before any argument is read.
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            String _result = this.getClientId();
                            reply.writeNoException();
                            reply.writeString(_result);
                            return true;
                        case TRANSACTION_connect:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Java evaluates arguments left to right, so the first readString
                            // yields appKey and the second yields token, matching the write order
                            // in Proxy.connect. No reply is written because the call arrived
                            // one-way.
                            this.connect(data.readString(), data.readString());
                            return true;
                        case TRANSACTION_disconnect:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Booleans arrive as ints: the proxy writes 1 for true and 0 for
                            // false, and any non-zero value read here becomes true.
                            this.disconnect(0 != data.readInt());
                            return true;
                        case TRANSACTION_setForeground:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setForeground(data.readInt());
                            return true;
                        case TRANSACTION_onNetworkChange:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.onNetworkChange();
                            return true;
                        case TRANSACTION_setServerAddress:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Reads the host string, then port, then httpPort; swapping the two
                            // readInt calls would silently exchange the ports, since both are
                            // plain ints and the parcel carries no field names.
                            this.setServerAddress(data.readString(), data.readInt(), data.readInt());
                            return true;
                        case TRANSACTION_setFileUploadServerInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Reads string, string, int, string to match
                            // Proxy.setFileUploadServerInfo; one read too many or too few would
                            // shift every later value.
                            this.setFileUploadServerInfo(data.readString(), data.readString(), data.readInt(), data.readString());
                            return true;
                        case TRANSACTION_setFileDownloadServerInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setFileDownloadServerInfo(data.readString(), data.readString(), data.readInt(), data.readString());
                            return true;
                        case TRANSACTION_setOnReceiveMessageListener:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The incoming binder is converted to the listener type by that type's
                            // own Stub.asInterface, so the service gets a proxy that calls back
                            // into the client process.
                            this.setOnReceiveMessageListener(com.zalbera.imsdk.imlib.core.IOnReceiveMessageListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_setOnConnectionStatusChangeListener:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setOnConnectionStatusChangeListener(com.zalbera.imsdk.imlib.core.IOnConnectionStatusChangeListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_registerMessageContent:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.registerMessageContent(data.readString());
                            return true;
                        case TRANSACTION_send:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            Message _arg0;
                            // A 0 marker means the caller passed null and no Message body follows;
                            // otherwise Message.CREATOR must consume exactly the bytes
                            // Message.writeToParcel produced, before the callback binder and the
                            // quality int are read.
                            if (0 != data.readInt()) {
                                _arg0 = Message.CREATOR.createFromParcel(data);
                            } else {
                                _arg0 = null;
                            }

                            this.send(_arg0, com.zalbera.imsdk.imlib.core.ISendMessageCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                            return true;
                        case TRANSACTION_sendReadMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // createTypedArrayList reads a count and then that many elements; a
                            // count of -1, written for a null list, yields null.
                            this.sendReadMessage(data.readInt(), data.readString(), data.createTypedArrayList(Message.CREATOR));
                            return true;
                        case TRANSACTION_recall:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Read order is long, string, int, long, binder, matching
                            // Proxy.recall; the two longs sit at different positions, so their
                            // order cannot be changed on one side alone.
                            this.recall(data.readLong(), data.readString(), data.readInt(), data.readLong(), com.zalbera.imsdk.imlib.core.IGeneralCallback.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_getServerDeltaTime:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Two-way call: writeNoException has to come before the value, because
                            // the Proxy reads the exception header with readException before it
                            // reads the long.
                            long _result2 = this.getServerDeltaTime();
                            reply.writeNoException();
                            reply.writeLong(_result2);
                            return true;
                        case TRANSACTION_uploadMedia:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // createByteArray returns a new array holding the bytes the proxy
                            // wrote, or null when the proxy wrote null.
                            this.uploadMedia(data.createByteArray(), data.readInt(), com.zalbera.imsdk.imlib.core.IUploadMediaCallback.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_getConversationList:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Conversation types are read before platforms; the result list goes
                            // out with writeTypedList, which writes -1 for null, and the Proxy
                            // reads that back as null.
                            List<Conversation> _result11 = this.getConversationList(data.createIntArray(), data.createIntArray());
                            reply.writeNoException();
                            reply.writeTypedList(_result11);
                            return true;
                        case TRANSACTION_getConversation:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            Conversation _result10 = this.getConversation(data.readInt(), data.readString(), data.readInt());
                            reply.writeNoException();
                            // Nullable result: a 1 marker followed by the body, or a lone 0. A
                            // missing conversation writes only 0, and Proxy.getConversation reads
                            // that 0 and returns null without calling Conversation.CREATOR.
                            if (_result10 != null) {
                                reply.writeInt(1);
                                // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being
                                // written as a method result.
                                _result10.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_getMessages:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The ConversationInfo marker and body are read first because
                            // arguments are evaluated in order; with a 0 marker no body is read
                            // and the next value is the long id, then before, count, the string
                            // and the last int.
                            List<Message> _result9 = this.getMessages(0 != data.readInt() ? ConversationInfo.CREATOR.createFromParcel(data) : null, data.readLong(), 0 != data.readInt(), data.readInt(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedList(_result9);
                            return true;
                        case TRANSACTION_getMessagesByTime:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Same read sequence as getMessages; only the meaning of the long
                            // differs.
                            List<Message> _result8 = this.getMessagesByTime(0 != data.readInt() ? ConversationInfo.CREATOR.createFromParcel(data) : null, data.readLong(), 0 != data.readInt(), data.readInt(), data.readString(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedList(_result8);
                            return true;
                        case TRANSACTION_getRemoteMessages:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // One-way, so nothing is written to the reply; the callback binder
                            // read last is the only channel back to the caller.
                            this.getRemoteMessages(0 != data.readInt() ? ConversationInfo.CREATOR.createFromParcel(data) : null, data.readLong(), data.readInt(), com.zalbera.imsdk.imlib.core.IGetRemoteMessageCallback.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_getReadMessages:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.getReadMessages(data.readString(), data.readLong(), com.zalbera.imsdk.imlib.core.IGetReadMessageCallback.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case TRANSACTION_getMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // A null message is sent as a lone 0 marker, which the Proxy turns
                            // back into null.
                            Message _result7 = this.getMessage(data.readLong());
                            reply.writeNoException();
                            if (_result7 != null) {
                                reply.writeInt(1);
                                _result7.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_getMessageByUid:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            Message _result6 = this.getMessageByUid(data.readLong());
                            reply.writeNoException();
                            if (_result6 != null) {
                                reply.writeInt(1);
                                _result6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_deleteMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            boolean _result5 = this.deleteMessage(data.readLong());
                            reply.writeNoException();
                            // Boolean results go back as 1 or 0 after the exception header.
                            reply.writeInt(_result5 ? 1 : 0);
                            return true;
                        case TRANSACTION_realDeleteMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Same reply shape as deleteMessage, reached through its own code.
                            boolean _result4 = this.realDeleteMessage(data.readLong());
                            reply.writeNoException();
                            reply.writeInt(_result4 ? 1 : 0);
                            return true;
                        case TRANSACTION_insertMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The first readInt is the Message marker; the second, taken after any
                            // message body, is increaseUnread.
                            Message _result3 = this.insertMessage(0 != data.readInt() ? Message.CREATOR.createFromParcel(data) : null, 0 != data.readInt());
                            reply.writeNoException();
                            if (_result3 != null) {
                                reply.writeInt(1);
                                _result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_updateMessage:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The message marker is read before the body; when it is 0 the service
                            // receives null.
                            boolean _result2xx = this.updateMessage(0 != data.readInt() ? Message.CREATOR.createFromParcel(data) : null);
                            reply.writeNoException();
                            reply.writeInt(_result2xx ? 1 : 0);
                            return true;
                        case TRANSACTION_getUnreadCount:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Read order int, string, int matches Proxy.getUnreadCount; the result
                            // uses the same 1/0 marker scheme as the other nullable results.
                            UnreadCount _result1 = this.getUnreadCount(data.readInt(), data.readString(), data.readInt());
                            reply.writeNoException();
                            if (_result1 != null) {
                                reply.writeInt(1);
                                _result1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_getUnreadCountEx:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Both arrays are restored with createIntArray, so null arrays from
                            // the caller reach the service as null.
                            UnreadCount _result0 = this.getUnreadCountEx(data.createIntArray(), data.createIntArray());
                            reply.writeNoException();
                            if (_result0 != null) {
                                reply.writeInt(1);
                                _result0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_clearUnreadStatus:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // One-way; nothing goes into the reply.
                            this.clearUnreadStatus(data.readInt(), data.readString(), data.readInt());
                            return true;
                        case TRANSACTION_clearAllUnreadStatus:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.clearAllUnreadStatus();
                            return true;
                        case TRANSACTION_clearMessages:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.clearMessages(data.readInt(), data.readString(), data.readInt());
                            return true;
                        case TRANSACTION_setMediaMessagePlayed:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setMediaMessagePlayed(data.readLong());
                            return true;
                        case TRANSACTION_removeConversation:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The fourth value is the clearMessages flag, read after the int,
                            // string and int.
                            this.removeConversation(data.readInt(), data.readString(), data.readInt(), 0 != data.readInt());
                            return true;
                        case TRANSACTION_setConversationTop:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setConversationTop(data.readInt(), data.readString(), data.readInt(), 0 != data.readInt());
                            return true;
                        case TRANSACTION_setConversationDraft:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The draft string is read last and may be null when the caller passed
                            // null.
                            this.setConversationDraft(data.readInt(), data.readString(), data.readInt(), data.readString());
                            return true;
                        case TRANSACTION_setConversationSilent:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.setConversationSilent(data.readInt(), data.readString(), data.readInt(), 0 != data.readInt());
                            return true;
                        case TRANSACTION_startLog:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.startLog();
                            return true;
                        case TRANSACTION_stopLog:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.stopLog();
                            return true;
                        case TRANSACTION_setDeviceToken:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // One-way; the token string is read before the type int and no reply
                            // is written.
                            this.setDeviceToken(data.readString(), data.readInt());
                            return true;
                        case TRANSACTION_insertGroupInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.insertGroupInfo(data.readInt() != 0 ? GroupInfo.CREATOR.createFromParcel(data) : null);
                            // These three void methods are two-way, so they still write the
                            // exception header; the Proxy reads it with readException to rethrow
                            // anything the service reported.
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_insertOrReplaceGroupMember:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.insertOrReplaceGroupMember(data.readInt() != 0 ? GroupMember.CREATOR.createFromParcel(data) : null);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_insertOrReplaceUserInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            this.insertOrReplaceUserInfo(data.readInt() != 0 ? UserInfo.CREATOR.createFromParcel(data) : null);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_getGroupInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // outSync is read as 1 or 0 after the group id; the result follows the
                            // 1/0 marker scheme.
                            GroupInfo result12 = this.getGroupInfo(data.readString(), 0 != data.readInt());
                            reply.writeNoException();
                            if (result12 != null) {
                                reply.writeInt(1);
                                result12.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_getUserInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The user id is read before the group id, matching Proxy.getUserInfo.
                            UserInfo result13 = this.getUserInfo(data.readString(), data.readString(), 0 != data.readInt());
                            reply.writeNoException();
                            if (result13 != null) {
                                reply.writeInt(1);
                                result13.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_getUserInfos:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // createStringArrayList reads the id list, or null for a count of -1,
                            // before the group id string.
                            List<UserInfo> result14 = this.getUserInfos(data.createStringArrayList(),data.readString());
                            reply.writeNoException();
                            reply.writeTypedList(result14);
                            return true;
                        case TRANSACTION_getGroupMembers:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The member list goes back with writeTypedList, so a null list
                            // reaches the caller as null.
                            List<GroupMember> result15 = this.getGroupMembers(data.readString(), 0 != data.readInt());
                            reply.writeNoException();
                            reply.writeTypedList(result15);
                            return true;
                        case TRANSACTION_getGroupMember:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Group id, user id, then the flag, matching Proxy.getGroupMember.
                            GroupMember result16 = this.getGroupMember(data.readString(), data.readString(), 0 != data.readInt());
                            reply.writeNoException();
                            if (result16 != null) {
                                reply.writeInt(1);
                                result16.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }

                            return true;
                        case TRANSACTION_setMessageReadStatusByUid:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // The long is read before the int, and the boolean result returns as 1
                            // or 0.
                            boolean _resultUid = this.setMessageReadStatusByUid(data.readLong(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(_resultUid ? 1 : 0);
                            return true;
                        case TRANSACTION_setMessageReadStatusById:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Same layout as the uid variant; only the code differs.
                            boolean _result13y = this.setMessageReadStatusById(data.readLong(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(_result13y ? 1 : 0);
                            return true;
                        case TRANSACTION_updateGroupInfo:
                            data.enforceInterface("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                            // Group id string, type int, value string, in the Proxy's write order.
                            boolean result = this.updateGroupInfo(data.readString(), data.readInt(),data.readString());
                            reply.writeNoException();
                            reply.writeInt(result ? 1 : 0);
                            return true;
                        default:
                            // Any other code, including one a newer client knows and this service
                            // does not, goes to Binder, which returns false; the client's Proxy
                            // then falls back to its default implementation if one is set.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * builds a data parcel, transacts on mRemote and, for two-way calls, reads the reply.
         * Parcels come from Parcel.obtain's pool and go back with recycle in finally blocks, so
         * nothing may read them after the method returns.
         */
        private static class Proxy implements ITeewonIMService {
            /**
             * Shared by all Proxy instances in the process and set only through
             * Stub.setDefaultImpl; consulted only when transact returns false.
             */
            public static ITeewonIMService sDefaultImpl;
            /**
             * The remote binder every call is sent to; it is fixed at construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy on to another
                // process passes the original service reference.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.zalbera.imsdk.imlib.core.ITeewonIMService";
            }

            /**
             * Two-way pattern shared by every value-returning method: token, arguments, transact
             * with flags 0 so the thread blocks for the reply, then readException, which rethrows
             * an exception the service reported, and finally the result.
             */
            public String getClientId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // transact returns false when the remote onTransact did not handle the code;
                    // only then, and only if a default is installed, does the default answer
                    // instead of the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getClientId, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getClientId();
                        // Returning inside try still runs the finally block, so both parcels are
                        // recycled on the fallback path too.
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycling happens after the result has been read out; strings and objects
                    // rebuilt from the reply are separate objects and stay valid.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Only one parcel is obtained because a one-way call has no reply; an exception thrown
             * by the service's connect stays in the service process.
             */
            public void connect(String appKey, String token) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(appKey);
                    _data.writeString(token);
                    // With FLAG_ONEWAY the call returns once it is queued, with no reply
                    // parcel. The default is used only when the remote reported the code unhandled
                    // and a default exists.
                    if (this.mRemote.transact(Stub.TRANSACTION_connect, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    // The fallback runs synchronously in this process with the caller's own
                    // arguments, not the parcelled copies.
                    Stub.getDefaultImpl().connect(appKey, token);
                } finally {
                    _data.recycle();
                }

            }

            public void disconnect(boolean receivePush) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // receivePush goes over as 1 or 0 and is read back with a non-zero test.
                    _data.writeInt(receivePush ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_disconnect, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().disconnect(receivePush);
                } finally {
                    _data.recycle();
                }

            }

            public void setForeground(int foreground) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // The int is written unchanged; no mapping to a boolean happens on either
                    // side.
                    _data.writeInt(foreground);
                    if (this.mRemote.transact(Stub.TRANSACTION_setForeground, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setForeground(foreground);
                } finally {
                    _data.recycle();
                }

            }

            public void onNetworkChange() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Only the token is written; the service reads nothing more for this code.
                    if (this.mRemote.transact(Stub.TRANSACTION_onNetworkChange, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().onNetworkChange();
                } finally {
                    _data.recycle();
                }

            }

            /**
             * Argument order host, port, httpPort is the contract with the setServerAddress case
             * in onTransact.
             */
            public void setServerAddress(String ip, int port, int httpPort) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeInt(httpPort);
                    if (this.mRemote.transact(Stub.TRANSACTION_setServerAddress, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setServerAddress(ip, port, httpPort);
                } finally {
                    _data.recycle();
                }

            }

            public void setFileUploadServerInfo(String uploadUrl, String detailUrl, int detailPort, String branchCode) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    // Writes string, string, int, string; this order must match the four reads in
                    // the stub case.
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(uploadUrl);
                    _data.writeString(detailUrl);
                    _data.writeInt(detailPort);
                    _data.writeString(branchCode);
                    if (this.mRemote.transact(Stub.TRANSACTION_setFileUploadServerInfo, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setFileUploadServerInfo(uploadUrl, detailUrl, detailPort, branchCode);
                } finally {
                    _data.recycle();
                }

            }

            public void setFileDownloadServerInfo(String fileHttpUrl, String fileProtoUrl, int fileProtoPort, String mosUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    // Same shape as the upload setter but sent under its own code.
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(fileHttpUrl);
                    _data.writeString(fileProtoUrl);
                    _data.writeInt(fileProtoPort);
                    _data.writeString(mosUrl);
                    if (this.mRemote.transact(Stub.TRANSACTION_setFileDownloadServerInfo, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setFileDownloadServerInfo(fileHttpUrl, fileProtoUrl, fileProtoPort, mosUrl);
                } finally {
                    _data.recycle();
                }

            }

            public void setOnReceiveMessageListener(IOnReceiveMessageListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // The binder sent is the one the listener object provides, so calls the
                    // service makes on it arrive in this process on that listener; null is sent as
                    // a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_setOnReceiveMessageListener, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setOnReceiveMessageListener(listener);
                } finally {
                    _data.recycle();
                }

            }

            public void setOnConnectionStatusChangeListener(IOnConnectionStatusChangeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Same handling as setOnReceiveMessageListener, under the connection-status
                    // code.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_setOnConnectionStatusChangeListener, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setOnConnectionStatusChangeListener(listener);
                } finally {
                    _data.recycle();
                }

            }

            public void registerMessageContent(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Only the string crosses the boundary.
                    _data.writeString(type);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerMessageContent, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().registerMessageContent(type);
                } finally {
                    _data.recycle();
                }

            }

            public void send(Message message, ISendMessageCallback callback, int messageQuality) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Presence marker first: 1 then the body, or only 0 for null, so the stub
                    // knows whether to run Message.CREATOR.
                    if (message != null) {
                        _data.writeInt(1);
                        // Flags 0 here, unlike the PARCELABLE_WRITE_RETURN_VALUE used for results
                        // in onTransact, since the message is an argument.
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // The callback goes after the message and before the quality int, matching the
                    // stub's read order.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(messageQuality);
                    if (this.mRemote.transact(Stub.TRANSACTION_send, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().send(message, callback, messageQuality);
                } finally {
                    _data.recycle();
                }

            }

            public void sendReadMessage(int conversationType, String targetId, List<Message> messages) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    // writeTypedList writes the count and then each element, or -1 for a null
                    // list.
                    _data.writeTypedList(messages);
                    if (this.mRemote.transact(Stub.TRANSACTION_sendReadMessage, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().sendReadMessage(conversationType, targetId, messages);
                } finally {
                    _data.recycle();
                }

            }

            public void recall(long messageId, String targetId, int conversationType, long originalTime, IGeneralCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Writes long, string, int, long, binder in the stub's read order.
                    _data.writeLong(messageId);
                    _data.writeString(targetId);
                    _data.writeInt(conversationType);
                    _data.writeLong(originalTime);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_recall, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().recall(messageId, targetId, conversationType, originalTime, callback);
                } finally {
                    _data.recycle();
                }

            }

            public long getServerDeltaTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Fallback to the default happens only when the code was unhandled remotely
                    // and a default is set; otherwise the long is read after the exception header.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getServerDeltaTime, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getServerDeltaTime();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void uploadMedia(byte[] imageData, int msgType, IUploadMediaCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // writeByteArray writes the length and then the bytes, or -1 for null,
                    // matching createByteArray in onTransact.
                    _data.writeByteArray(imageData);
                    _data.writeInt(msgType);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_uploadMedia, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().uploadMedia(imageData, msgType, callback);
                } finally {
                    _data.recycle();
                }

            }

            /**
             * The result variable is a raw List, but it is filled by createTypedArrayList with
             * Conversation.CREATOR, so it holds Conversation objects.
             */
            public List<Conversation> getConversationList(int[] conversationType, int[] platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeIntArray(conversationType);
                    _data.writeIntArray(platform);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getConversationList, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getConversationList(conversationType, platform);
                        return _result;
                    }

                    _reply.readException();
                    // Reads after the exception header; a -1 count from the service gives null
                    // rather than an empty list.
                    _result = _reply.createTypedArrayList(Conversation.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public Conversation getConversation(int conversationType, String targetId, int platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Conversation _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getConversation, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getConversation(conversationType, targetId, platform);
                        return _result;
                    }

                    _reply.readException();
                    // The 1/0 marker decides whether a Conversation body follows in the reply.
                    if (_reply.readInt() != 0) {
                        _result = Conversation.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<Message> getMessages(ConversationInfo conversationInfo, long id, boolean before, int count, String disabledType, int contentType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // The ConversationInfo marker comes before the long id; the stub reads it
                    // first.
                    if (conversationInfo != null) {
                        _data.writeInt(1);
                        conversationInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeLong(id);
                    // before becomes 1 or 0; count, the string and the last int follow in that
                    // order.
                    _data.writeInt(before ? 1 : 0);
                    _data.writeInt(count);
                    _data.writeString(disabledType);
                    _data.writeInt(contentType);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMessages, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMessages(conversationInfo, id, before, count, disabledType, contentType);
                        return _result;
                    }

                    _reply.readException();
                    // Messages are rebuilt from the reply as new objects; a -1 count gives null.
                    _result = _reply.createTypedArrayList(Message.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<Message> getMessagesByTime(ConversationInfo conversationInfo, long time, boolean before, int count, String disabledType, int contentType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (conversationInfo != null) {
                        _data.writeInt(1);
                        conversationInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Same layout as getMessages with the long holding a time.
                    _data.writeLong(time);
                    _data.writeInt(before ? 1 : 0);
                    _data.writeInt(count);
                    _data.writeString(disabledType);
                    _data.writeInt(contentType);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMessagesByTime, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMessagesByTime(conversationInfo, time, before, count, disabledType, contentType);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.createTypedArrayList(Message.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * One-way: the info marker and body, the time, the count and the callback binder are
             * sent, and the method returns without any result.
             */
            public void getRemoteMessages(ConversationInfo conversationInfo, long time, int count, IGetRemoteMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (conversationInfo != null) {
                        _data.writeInt(1);
                        conversationInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeLong(time);
                    _data.writeInt(count);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_getRemoteMessages, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().getRemoteMessages(conversationInfo, time, count, callback);
                } finally {
                    _data.recycle();
                }

            }

            /**
             * One-way; string, long and callback binder in the stub's read order.
             */
            public void getReadMessages(String relationId, long msgId, IGetReadMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(relationId);
                    _data.writeLong(msgId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_getReadMessages, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().getReadMessages(relationId, msgId, callback);
                } finally {
                    _data.recycle();
                }

            }

            public Message getMessage(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Message _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(id);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMessage(id);
                        return _result;
                    }

                    _reply.readException();
                    // A 0 marker yields null without touching Message.CREATOR.
                    if (_reply.readInt() != 0) {
                        _result = Message.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public Message getMessageByUid(long messageUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Message _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(messageUid);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMessageByUid, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMessageByUid(messageUid);
                        return _result;
                    }

                    _reply.readException();
                    // Same marker handling as getMessage.
                    if (_reply.readInt() != 0) {
                        _result = Message.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean deleteMessage(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(id);
                    if (!this.mRemote.transact(Stub.TRANSACTION_deleteMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().deleteMessage(id);
                        return _result;
                    }

                    _reply.readException();
                    // 0 != readInt turns the 1 or 0 the stub wrote back into a boolean.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean realDeleteMessage(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(id);
                    if (!this.mRemote.transact(Stub.TRANSACTION_realDeleteMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().realDeleteMessage(id);
                        return _result;
                    }

                    _reply.readException();
                    // Same boolean decoding as deleteMessage.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Returns the message the service sent back, not msg; across processes msg itself is
             * left as it was.
             */
            public Message insertMessage(Message msg, boolean increaseUnread) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Message _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // increaseUnread goes after the message body, matching the stub's second
                    // readInt.
                    _data.writeInt(increaseUnread ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_insertMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().insertMessage(msg, increaseUnread);
                        return _result;
                    }

                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = Message.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean updateMessage(Message message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Marker then body, or a lone 0 for null.
                    if (message != null) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!this.mRemote.transact(Stub.TRANSACTION_updateMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().updateMessage(message);
                        return _result;
                    }

                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public UnreadCount getUnreadCount(int conversationType, String targetId, int platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                UnreadCount _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    // The third int is forwarded unchanged to the stub's third read.
                    _data.writeInt(platform);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUnreadCount, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getUnreadCount(conversationType, targetId, platform);
                        return _result;
                    }

                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        // A 0 marker leaves the result null.
                        _result = com.zalbera.imsdk.imlib.model.UnreadCount.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public UnreadCount getUnreadCountEx(int[] conversationType, int[] platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                UnreadCount _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Arrays are written in the same order the stub reads them, conversation types
                    // first.
                    _data.writeIntArray(conversationType);
                    _data.writeIntArray(platform);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUnreadCountEx, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getUnreadCountEx(conversationType, platform);
                        return _result;
                    }

                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = com.zalbera.imsdk.imlib.model.UnreadCount.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void clearUnreadStatus(int conversationType, String targetId, int platform) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // One-way; nothing comes back.
                    if (this.mRemote.transact(Stub.TRANSACTION_clearUnreadStatus, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().clearUnreadStatus(conversationType, targetId, platform);
                } finally {
                    _data.recycle();
                }

            }

            public void clearAllUnreadStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Only the token is written for this code.
                    if (this.mRemote.transact(Stub.TRANSACTION_clearAllUnreadStatus, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().clearAllUnreadStatus();
                } finally {
                    _data.recycle();
                }

            }

            public void clearMessages(int conversationType, String targetId, int platform) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // Same layout as clearUnreadStatus under its own code.
                    if (this.mRemote.transact(Stub.TRANSACTION_clearMessages, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().clearMessages(conversationType, targetId, platform);
                } finally {
                    _data.recycle();
                }

            }

            public void setMediaMessagePlayed(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // Only the long id is sent.
                    _data.writeLong(id);
                    if (this.mRemote.transact(Stub.TRANSACTION_setMediaMessagePlayed, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setMediaMessagePlayed(id);
                } finally {
                    _data.recycle();
                }

            }

            public void removeConversation(int conversationType, String targetId, int platform, boolean clearMessages) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // The flag is written last as 1 or 0.
                    _data.writeInt(clearMessages ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_removeConversation, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().removeConversation(conversationType, targetId, platform, clearMessages);
                } finally {
                    _data.recycle();
                }

            }

            public void setConversationTop(int conversationType, String targetId, int platform, boolean top) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // Same layout as removeConversation, flag last.
                    _data.writeInt(top ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setConversationTop, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setConversationTop(conversationType, targetId, platform, top);
                } finally {
                    _data.recycle();
                }

            }

            public void setConversationDraft(int conversationType, String targetId, int platform, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // content is written last and may be null.
                    _data.writeString(content);
                    if (this.mRemote.transact(Stub.TRANSACTION_setConversationDraft, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setConversationDraft(conversationType, targetId, platform, content);
                } finally {
                    _data.recycle();
                }

            }

            public void setConversationSilent(int conversationType, String targetId, int platform, boolean silent) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeInt(conversationType);
                    _data.writeString(targetId);
                    _data.writeInt(platform);
                    // Same layout as setConversationTop under its own code.
                    _data.writeInt(silent ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setConversationSilent, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().setConversationSilent(conversationType, targetId, platform, silent);
                } finally {
                    _data.recycle();
                }

            }

            public void startLog() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // No arguments beyond the token.
                    if (this.mRemote.transact(Stub.TRANSACTION_startLog, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().startLog();
                } finally {
                    _data.recycle();
                }

            }

            public void stopLog() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // No arguments beyond the token.
                    if (this.mRemote.transact(Stub.TRANSACTION_stopLog, _data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().stopLog();
                } finally {
                    _data.recycle();
                }

            }

            public void setDeviceToken(String token, int pushServiceType) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(token);
                    _data.writeInt(pushServiceType);
                    // The test is written the other way round from the other one-way methods, with
                    // the same result: the default runs only when transact returned false and a
                    // default exists, and every other path returns after the finally block.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDeviceToken, _data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setDeviceToken(token, pushServiceType);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            /**
             * Two-way although it returns nothing: a reply parcel is obtained and flags 0 make the
             * caller wait until the service has run the method.
             */
            public void insertGroupInfo(GroupInfo groupInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (groupInfo != null) {
                        _data.writeInt(1);
                        groupInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_insertGroupInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().insertGroupInfo(groupInfo);
                        return;
                    }
                    // Rethrows an exception the service reported; with none, the call simply
                    // returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void insertOrReplaceGroupMember(GroupMember member) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (member != null) {
                        _data.writeInt(1);
                        member.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same two-way pattern as insertGroupInfo.
                    if (!this.mRemote.transact(Stub.TRANSACTION_insertOrReplaceGroupMember, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().insertOrReplaceGroupMember(member);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void insertOrReplaceUserInfo(UserInfo userInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    if (userInfo != null) {
                        _data.writeInt(1);
                        userInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same two-way pattern as insertGroupInfo.
                    if (!this.mRemote.transact(Stub.TRANSACTION_insertOrReplaceUserInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().insertOrReplaceUserInfo(userInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public GroupInfo getGroupInfo(String id, boolean outSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // Starts as null, so a 0 marker in the reply leaves it null without an else
                // branch.
                GroupInfo groupInfo = null;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(id);
                    // outSync goes as 1 or 0 after the id string.
                    _data.writeInt(outSync ? 1:0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getGroupInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        groupInfo = Stub.getDefaultImpl().getGroupInfo(id, outSync);
                        return groupInfo;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        groupInfo = GroupInfo.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return groupInfo;
            }

            public UserInfo getUserInfo(String id, String groupId, boolean outSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                UserInfo userInfo = null;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(id);
                    _data.writeString(groupId);
                    // Written after both id strings, matching the stub's third read.
                    _data.writeInt(outSync ? 1:0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUserInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        userInfo = Stub.getDefaultImpl().getUserInfo(id,groupId, outSync);
                        return userInfo;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        userInfo = UserInfo.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return userInfo;
            }

            public List<UserInfo> getUserInfos(List<String> userIds,String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<UserInfo> userInfoList = null;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    // writeStringList writes the count and then each string, or -1 for a null
                    // list.
                    _data.writeStringList(userIds);
                    _data.writeString(groupId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUserInfos, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        userInfoList = Stub.getDefaultImpl().getUserInfos(userIds,groupId);
                        return userInfoList;
                    }
                    _reply.readException();
                    // A -1 count from the service gives null.
                    userInfoList = _reply.createTypedArrayList(UserInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return userInfoList;
            }

            public List<GroupMember> getGroupMembers(String groupId, boolean outSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<GroupMember> userInfoList = null;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(groupId);
                    _data.writeInt(outSync ? 1:0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getGroupMembers, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        userInfoList = Stub.getDefaultImpl().getGroupMembers(groupId, outSync);
                        return userInfoList;
                    }
                    _reply.readException();
                    // Members are rebuilt from a typed list; a -1 count gives null.
                    userInfoList = _reply.createTypedArrayList(GroupMember.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return userInfoList;
            }

            public GroupMember getGroupMember(String groupId, String userId, boolean outSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                GroupMember member = null;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(groupId);
                    _data.writeString(userId);
                    // Flag written last, after group id and user id.
                    _data.writeInt(outSync ? 1:0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getGroupMember, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        member = Stub.getDefaultImpl().getGroupMember(groupId, userId, outSync);
                        return member;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        member = GroupMember.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return member;
            }

            public boolean setMessageReadStatusByUid(long messageUid, int groupSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(messageUid);
                    // The second int is forwarded unchanged to the stub's second read.
                    _data.writeInt(groupSize);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setMessageReadStatusByUid, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().setMessageReadStatusByUid(messageUid, groupSize);
                        return _result;
                    }

                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setMessageReadStatusById(long id,int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeLong(id);
                    _data.writeInt(status);
                    // Same pattern as the uid variant; only the transaction code differs.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setMessageReadStatusById, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().setMessageReadStatusById(id,status);
                        return _result;
                    }

                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean updateGroupInfo(String groupId, int type, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zalbera.imsdk.imlib.core.ITeewonIMService");
                    _data.writeString(groupId);
                    _data.writeInt(type);
                    _data.writeString(value);
                    // Group id, type, value, then a blocking transact; the boolean comes back as 1
                    // or 0.
                    if (!this.mRemote.transact(Stub.TRANSACTION_updateGroupInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().updateGroupInfo(groupId, type, value);
                        return _result;
                    }

                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Empty implementation: each void method returns at once and each other one returns null,
     * false or 0. Passed to Stub.setDefaultImpl, it makes codes the remote leaves unhandled return
     * these empty values.
     */
    public static class Default implements ITeewonIMService {
        public Default() {
        }

        public String getClientId() throws RemoteException {
            // Null, so callers must handle a missing client id.
            return null;
        }

        public void connect(String appKey, String token) throws RemoteException {
        }

        public void disconnect(boolean receivePush) throws RemoteException {
        }

        public void setForeground(int foreground) throws RemoteException {
        }

        public void onNetworkChange() throws RemoteException {
        }

        public void setServerAddress(String ip, int port, int httpPort) throws RemoteException {
        }

        public void setFileUploadServerInfo(String uploadUrl, String detailUrl, int detailPort, String branchCode) throws RemoteException {
        }

        public void setFileDownloadServerInfo(String fileHttpUrl, String fileProtoUrl, int fileProtoPort, String mosUrl) throws RemoteException {
        }

        public void setOnReceiveMessageListener(IOnReceiveMessageListener listener) throws RemoteException {
        }

        public void setOnConnectionStatusChangeListener(IOnConnectionStatusChangeListener listener) throws RemoteException {
        }

        public void registerMessageContent(String type) throws RemoteException {
        }

        public void send(Message message, ISendMessageCallback callback, int messageQuality) throws RemoteException {
        }

        public void sendReadMessage(int conversationType, String targetId, List<Message> messages) throws RemoteException {
        }

        public void recall(long messageId, String targetId, int conversationType, long originalTime, IGeneralCallback callback) throws RemoteException {
        }

        public long getServerDeltaTime() throws RemoteException {
            // Zero, which callers cannot tell apart from a real zero returned by the service.
            return 0L;
        }

        public void uploadMedia(byte[] imageData, int msgType, IUploadMediaCallback callback) throws RemoteException {
        }

        public List<Conversation> getConversationList(int[] conversationType, int[] platform) throws RemoteException {
            // Null rather than an empty list, so a caller that iterates the result must check for
            // null first.
            return null;
        }

        public Conversation getConversation(int conversationType, String targetId, int platform) throws RemoteException {
            return null;
        }

        public List<Message> getMessages(ConversationInfo conversationInfo, long id, boolean before, int count, String disabledType, int contentType) throws RemoteException {
            // Null, as with every list-returning method here.
            return null;
        }

        public List<Message> getMessagesByTime(ConversationInfo conversationInfo, long time, boolean before, int count, String disabledType, int contentType) throws RemoteException {
            return null;
        }

        public void getRemoteMessages(ConversationInfo conversationInfo, long time, int count, IGetRemoteMessageCallback callback) throws RemoteException {
        }

        public void getReadMessages(String relationId, long msgId, IGetReadMessageCallback callback) throws RemoteException {
        }

        public Message getMessage(long id) throws RemoteException {
            return null;
        }

        public Message getMessageByUid(long messageUid) throws RemoteException {
            return null;
        }

        public boolean deleteMessage(long id) throws RemoteException {
            // False, the same value as a failed delete.
            return false;
        }

        public boolean realDeleteMessage(long id) throws RemoteException {
            return false;
        }

        public Message insertMessage(Message msg, boolean increaseUnread) throws RemoteException {
            // Null, so the caller has no inserted message to use.
            return null;
        }

        public boolean updateMessage(Message message) throws RemoteException {
            return false;
        }

        public UnreadCount getUnreadCount(int conversationType, String targetId, int platform) throws RemoteException {
            return null;
        }

        public UnreadCount getUnreadCountEx(int[] conversationType, int[] platform) throws RemoteException {
            return null;
        }

        public void clearUnreadStatus(int conversationType, String targetId, int platform) throws RemoteException {
        }

        public void clearAllUnreadStatus() throws RemoteException {
        }

        public void clearMessages(int conversationType, String targetId, int platform) throws RemoteException {
        }

        public void setMediaMessagePlayed(long id) throws RemoteException {
        }

        public void removeConversation(int conversationType, String targetId, int platform, boolean clearMessages) throws RemoteException {
        }

        public void setConversationTop(int conversationType, String targetId, int platform, boolean top) throws RemoteException {
        }

        public void setConversationDraft(int conversationType, String targetId, int platform, String content) throws RemoteException {
        }

        public void setConversationSilent(int conversationType, String targetId, int platform, boolean silent) throws RemoteException {
        }

        public void startLog() throws RemoteException {
        }

        public void stopLog() throws RemoteException {
        }

        public void setDeviceToken(String token, int pushServiceType) throws RemoteException {
        }

        public void insertGroupInfo(GroupInfo groupInfo) throws RemoteException {
        }

        public void insertOrReplaceGroupMember(GroupMember member) throws RemoteException {
        }

        public void insertOrReplaceUserInfo(UserInfo userInfo) throws RemoteException {
        }

        public GroupInfo getGroupInfo(String id, boolean outSync) throws RemoteException {
            return null;
        }

        public UserInfo getUserInfo(String id,String groupId, boolean outSync) throws RemoteException {
            return null;
        }

        public List<UserInfo> getUserInfos(List<String> userIds,String groupId) throws RemoteException {
            return null;
        }

        public List<GroupMember> getGroupMembers(String groupId, boolean outSync) throws RemoteException {
            // Null list, as in the other list queries.
            return null;
        }

        public GroupMember getGroupMember(String groupId, String userId, boolean outSync) throws RemoteException {
            return null;
        }

        public boolean setMessageReadStatusByUid(long messageUid,int status) throws RemoteException {
            return false;
        }

        @Override
        public boolean setMessageReadStatusById(long messageUid,int status) throws RemoteException {
            // False, matching the uid variant.
            return false;
        }

        @Override
        public boolean updateGroupInfo(String groupId, int type,String value) throws RemoteException {
            // False, the same answer as a failed update.
            return false;
        }

        public IBinder asBinder() {
            // Returns null, so this object cannot be handed to another process as a binder; it
            // serves only in-process calls.
            return null;
        }
    }
}
