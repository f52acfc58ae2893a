/*
 * Runs an Android bound service that keeps one TCP connection to the IM server and holds all
 * messages, conversations, users and groups in memory behind a single lock. Binder calls arrive on
 * binder threads. Connection setup, teardown, reconnect scheduling, response timeouts, pings and
 * HTTP work run on one single-thread scheduled executor, while a daemon reader thread decodes
 * incoming frames and dispatches them. Each request registers a handler under a sequence number in
 * a concurrent map, and whichever of the response, the timeout, a write failure or a socket close
 * removes it first completes it. After a successful CONNACK the service marks itself connected,
 * starts pings, uploads the push token and pulls recent conversations page by page, handing new
 * messages to the registered listener. Store reads and writes are done while holding the lock, and
 * listener and callback calls are made after it is released.
 */
package com.zalbera.imsdk.imlib.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalbera.imsdk.common.config.ESessionType;
import com.zalbera.imsdk.common.packet.base.DefaultHeader;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.common.packet.bus.report.P2pMsgReadReport;
import com.zalbera.imsdk.common.packet.bus.request.ConnectPayload;
import com.zalbera.imsdk.common.packet.bus.response.ConnectAckPayload;
import com.zalbera.imsdk.common.packet.entity.MessageEntity;
import com.zalbera.imsdk.common.packet.entity.MessageEntityAck;
import com.zalbera.imsdk.common.packet.entity.MsgReadNotify;
import com.zalbera.imsdk.common.packet.entity.NewMsgNotify;
import com.zalbera.imsdk.common.packet.entity.PullMessageEntityAck;
import com.zalbera.imsdk.common.packet.entity.ReadConversationRequest;
import com.zalbera.imsdk.common.packet.entity.RecentContactEntity;
import com.zalbera.imsdk.common.packet.entity.RecentContactsAck;
import com.zalbera.imsdk.common.packet.entity.UploadDeviceTokenEntity;
import com.zalbera.imsdk.common.util.PbUtil;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.core.impl.CoreServiceFactory;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.command.ReadReceiptMessage;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageDirection;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.ReceivedStatus;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;
import com.zalbera.imsdk.imlib.model.UnreadCount;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.entity.msgreaddetail.MsgReadDetailRequest;
import com.zalbera.imsdk.imlib.server.entity.msgreaddetail.MsgReadDetailRespone;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.services.BusinessServiceFactory;
import com.zalbera.imsdk.imlib.server.services.impl.HttpContext;
import com.zalbera.imsdk.imlib.utils.DeviceUtils;
import com.zalbera.model.ProtoConversationInfo;
import com.zalbera.model.ProtoGroupInfo;
import com.zalbera.model.ProtoGroupMember;
import com.zalbera.model.ProtoMessage;
import com.zalbera.model.ProtoMessageContent;
import com.zalbera.model.ProtoReadMessage;
import com.zalbera.model.ProtoUserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * IM 核心服务：TeewonIMClient 通过 ITeewonIMService 绑定它。
 * <p>
 * 它用 com.zalbera.imsdk.common 定义的包协议（帧格式见 PacketCodec）和 IM 服务器保持一条 TCP 长连接：
 * CONNECT 登录；REQUEST MESSAGE_PACKET_REQUEST 发消息（撤回也是一条内容类型为撤回命令的消息）；
 * 服务器用 NOTIFY NEW_MSG_NOTIFY_PACKET 通知某个会话有新消息，服务用 NEW_MSG_PULL_REQUEST 拉取；
 * 连接成功后用 RECENT_CONVERSATION_REQUEST 取最近会话并逐个拉取；READ_MSG_REPORT 上报已读，
 * MSG_READ_NOTIFY_PACKET 收到对方已读；READ_CONVERSATION_PACKET 上报会话已读位置；
 * GROUP_COMMAND_NOTIFY 表示群资料或成员变了；OFFLINE_NOTIFY 表示被另一处登录踢下线（客户端注销时也发它）。
 * <p>
 * 消息、会话、用户和群资料保存在本服务的内存里（Proto* 模型），每次连上服务器后从服务器重新同步。
 */
public class TeewonIMService extends Service {

    private static final String TAG = "TeewonIMService";
    /**
     * Protocol version passed to DefaultHeader when a REQUEST sequence number is generated.
     */
    private static final short VERSION = 1;
    /**
     * Packet-protocol session categories; every conversation type maps onto one of these two
     * through toSessionType and back through fromSessionType.
     */
    private static final int SESSION_P2P = ESessionType.P2P_CHAT_MSG.getType();
    private static final int SESSION_GROUP = ESessionType.GROUP_CHAT_MSG.getType();
    /**
     * Recall command's content type as it is used on the wire, a separate enum from the imlib
     * MessageContentType kept in stored messages; pulled entities with this type are applied as
     * recalls instead of being stored.
     */
    private static final int WIRE_COMMAND_RECALL = com.zalbera.imsdk.common.config.MessageContentType.COMMAND_RECALL.getValue();
    /**
     * Milliseconds allowed for the TCP connect in openConnection.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Milliseconds a REQUEST may wait in pending before its handler gets RC_MSG_RESP_TIMEOUT.
     */
    private static final long RESPONSE_TIMEOUT = 15000;
    /**
     * Delay before a reconnect attempt after connectionLost, made only while wantConnected is
     * still true.
     */
    private static final long RECONNECT_DELAY = 5000;
    /**
     * Period of the PING frame; the first one is sent one interval after CONNACK.
     */
    private static final long PING_INTERVAL = 60000;

    /** 等待一个 REQUEST 的应答。 */
    private interface ResponseHandler {
        /**
         * Runs on the reader thread with the RESPONSE frame whose seq matches; the frame's code
         * can still be non-zero, so implementations check it themselves.
         */
        void onResponse(PacketCodec.Frame frame);

        /**
         * Gets a ResultCode value and runs on whichever thread saw the failure: the caller when
         * not connected, the worker on timeout, or the thread that closed the socket or failed the
         * write.
         */
        void onError(int code);
    }

    /**
     * Converts between the imlib Message, Conversation and user models and the in-memory Proto*
     * records; registerMessageContent adds content classes to it.
     */
    private final IProtoModelConverterService converter = CoreServiceFactory.instance().getProtoModelConverterService();
    /**
     * Single thread that serializes connection setup and teardown, reconnect and timeout tasks,
     * pings, uploads and read-detail HTTP calls; shutdownNow in onDestroy drops all of them.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Outstanding requests by sequence number; whoever removes an entry first completes it, so a
     * handler is called once even when a response, a timeout and a close race.
     */
    private final Map<Short, ResponseHandler> pending = new ConcurrentHashMap<>();

    // 本地数据，全部由 lock 保护
    private final Object lock = new Object();
    /**
     * Next local message id; starts at 1, only grows and is not reset by clearStore, so local ids
     * are never reused within the process.
     */
    private long nextMessageId = 1;
    /**
     * Messages by local id in insertion order; conversation views sort them by timestamp
     * themselves.
     */
    private final Map<Long, ProtoMessage> messages = new LinkedHashMap<>();
    /**
     * Server message id to local id, filled when a message with a positive server id is stored or
     * when a persisted send is acknowledged.
     */
    private final Map<Long, Long> idByUid = new HashMap<>();
    /**
     * Conversations keyed as "type|target" by key().
     */
    private final Map<String, ProtoConversationInfo> conversations = new HashMap<>();
    /**
     * Per conversation key, the highest current position the server reported for pulls; the next
     * pull starts there so fetched messages are not requested again.
     */
    private final Map<String, Long> pulledSeq = new HashMap<>();
    private final Map<String, ProtoUserInfo> users = new HashMap<>();
    private final Map<String, ProtoGroupInfo> groups = new HashMap<>();
    /**
     * Group id to members by member id; LinkedHashMap keeps members in the order they were first
     * inserted, which getGroupMembers returns.
     */
    private final Map<String, Map<String, ProtoGroupMember>> groupMembers = new HashMap<>();
    /**
     * User whose data the store holds; connecting as a different user wipes the store first.
     */
    private String storeOwner;

    // 连接
    private volatile String host;
    /**
     * Address fields are written from binder threads and read on the worker and HTTP paths, hence
     * volatile; new values take effect on the next openConnection.
     */
    private volatile int port;
    private volatile int httpPort;
    private volatile String uploadHost;
    private volatile String uploadPath;
    private volatile int uploadPort;
    private volatile String uploadBranch;
    /**
     * Credentials from the last connect; they are resent in every CONNECT and as HTTP headers.
     */
    private volatile String userId;
    private volatile String token;
    /**
     * True from connect until disconnect, a rejected CONNACK, a kick-off or destroy;
     * connectionLost schedules a reconnect only while it is set.
     */
    private volatile boolean wantConnected;
    /**
     * Current socket and its buffered writer; a null out means writes are dropped, and closeSocket
     * clears both.
     */
    private volatile Socket socket;
    private volatile DataOutputStream out;
    /**
     * Last status passed to setStatus; request refuses to send unless it equals CONNECTED.
     */
    private volatile int status = ConnectionStatus.DISCONNECTED.getValue();
    /**
     * Local clock minus server clock in milliseconds, taken from CONNACK; server time is estimated
     * as currentTimeMillis() minus this.
     */
    private volatile long serverDeltaTime;
    /**
     * Push token and push service type are kept until a connection exists, because
     * uploadDeviceToken sends only while connected.
     */
    private volatile String deviceToken;
    private volatile int pushType;
    private volatile boolean logEnabled;
    /**
     * Periodic PING task started on CONNACK and cancelled in closeSocket.
     */
    private ScheduledFuture<?> pingTask;

    /**
     * Client callbacks; each use reads them once into a local, so a concurrent replacement cannot
     * null them between the check and the call.
     */
    private volatile IOnReceiveMessageListener receiveListener;
    private volatile IOnConnectionStatusChangeListener statusListener;

    /**
     * Binder handed to bound clients; its methods run on binder threads, take the lock themselves
     * for store access and push network work to the worker or to request.
     */
    private final ITeewonIMService.Stub binder = new ITeewonIMService.Stub() {

        @Override
        public String getClientId() {
            // Device id from DeviceUtils, the same value sent in every CONNECT payload.
            return DeviceUtils.getDeviceId(TeewonIMService.this);
        }

        /** 第一个参数是用户 id（TeewonIMClient 传入的就是用户 id）。 */
        @Override
        public void connect(String appKey, String token) {
            // Returns at once; the owner check, credential update and socket connect happen later
            // on the worker thread.
            startConnect(appKey, token);
        }

        @Override
        public void disconnect(boolean receivePush) {
            // Order matters: wantConnected is cleared before the socket closes so the reader's
            // connectionLost schedules no reconnect, and OFFLINE_NOTIFY is written while out is
            // still set, because sendFrame drops frames once closeSocket has cleared it.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    wantConnected = false;
                    sendFrame(PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.OFFLINE_NOTIFY, (short) 0, 0, null));
                    closeSocket();
                    setStatus(ConnectionStatus.LOGOUT.getValue());
                }
            });
        }

        @Override
        public void setServerAddress(String address, int port, int httpPort) {
            // Only stored; the current connection is kept and the new address is used by the next
            // openConnection, after a drop or a new connect.
            TeewonIMService.this.host = address;
            TeewonIMService.this.port = port;
            TeewonIMService.this.httpPort = httpPort;
        }

        @Override
        public void setFileUploadServerInfo(String uploadUrl, String detailUrl, int detailPort, String branchCode) {
            // Parts that upload joins into its URL; an empty uploadHost makes uploads fail with
            // RC_NAVI_RESOURCE_ERROR.
            uploadHost = uploadUrl;
            uploadPath = detailUrl;
            uploadPort = detailPort;
            uploadBranch = branchCode;
        }

        @Override
        public void setFileDownloadServerInfo(String fileHttpUrl, String fileProtoUrl, int fileProtoPort, String mosUrl) {
            // 下载地址由客户端（TeewonContext.DOWNLOAD_IMAGE_URL_PREFIX）拼接，服务里不需要。
        }

        @Override
        public void setOnReceiveMessageListener(IOnReceiveMessageListener listener) {
            receiveListener = listener;
        }

        @Override
        public void setOnConnectionStatusChangeListener(IOnConnectionStatusChangeListener listener) {
            statusListener = listener;
        }

        @Override
        public void setForeground(int foreground) {
            log("foreground " + foreground);
        }

        @Override
        public void onNetworkChange() {
            // Reconnects right away only when a connection is wanted and none exists; an open
            // socket is left as it is.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (wantConnected && socket == null) {
                        openConnection();
                    }
                }
            });
        }

        @Override
        public void registerMessageContent(String className) throws RemoteException {
            converter.registerMessageContent(className);
        }

        @Override
        public void send(Message message, ISendMessageCallback callback, int messageQuality) {
            sendMessage(message, callback);
        }

        @Override
        public void sendReadMessage(int conversationType, String targetId, List<Message> messages) {
            reportRead(conversationType, targetId, messages);
        }

        /** 参数依次为：服务端消息 id、会话目标 id、会话类型、消息时间。 */
        @Override
        public void recall(long id, String targetId, int conversationType, long time, IGeneralCallback callback) {
            recallMessage(id, targetId, conversationType, callback);
        }

        @Override
        public long getServerDeltaTime() {
            return serverDeltaTime;
        }

        @Override
        public void uploadMedia(final byte[] imageData, final int mediaType, final IUploadMediaCallback callback) {
            // Upload runs on the worker thread, so it waits behind and blocks connection work
            // queued there.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    upload(imageData, callback);
                }
            });
        }

        @Override
        public List<Conversation> getConversationList(int[] conversationType, int[] platforms) {
            // Filtering happens under the lock, while sorting and conversion use a snapshot so
            // converter calls run without it; a null conversationType array selects all types.
            List<ProtoConversationInfo> list = new ArrayList<>();
            synchronized (lock) {
                for (ProtoConversationInfo info : conversations.values()) {
                    if (conversationType == null || contains(conversationType, info.getConversationType())) {
                        list.add(info);
                    }
                }
            }
            // Pinned conversations first, then newest timestamp first; e.g. an unpinned one at 200
            // and a pinned one at 100 order pinned, then unpinned.
            Collections.sort(list, (a, b) -> {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getTimestamp(), a.getTimestamp());
            });
            List<Conversation> result = new ArrayList<>();
            for (ProtoConversationInfo info : list) {
                Conversation conversation = converter.convertProtoConversationInfo(info);
                // Conversions that return null are left out of the result.
                if (conversation != null) {
                    result.add(conversation);
                }
            }
            return result;
        }

        /** 还没有这个会话时返回一个空会话（未读 0），不保存。 */
        @Override
        public Conversation getConversation(int conversationType, String targetId, int platform) {
            ProtoConversationInfo info;
            synchronized (lock) {
                info = conversations.get(key(conversationType, targetId));
            }
            if (info == null) {
                info = new ProtoConversationInfo();
                info.setConversationType(conversationType);
                info.setTarget(targetId);
            }
            return converter.convertProtoConversationInfo(info);
        }

        /** id 为本地消息 id，&lt;= 0 表示从最新一条开始；contentType &gt; 0 时只取该内容类型；结果从新到旧。 */
        @Override
        public List<Message> getMessages(ConversationInfo conversationInfo, long id, boolean before, int count, String disabledType, int contentType) {
            // Mark is a local id here; messagesFrom shows the paging with numbers.
            return messagesFrom(conversationInfo, false, id, before, count, contentType);
        }

        /** time &lt;= 0 表示从最新一条开始；结果从新到旧。 */
        @Override
        public List<Message> getMessagesByTime(ConversationInfo conversationInfo, long time, boolean before, int count, String disabledType, int contentType) {
            return messagesFrom(conversationInfo, true, time, before, count, contentType);
        }

        /** 先从服务器拉取这个会话的新消息，再返回服务端 id 小于 time 的 count 条（time &lt;= 0 时为最新的）。 */
        @Override
        public void getRemoteMessages(final ConversationInfo conversationInfo, final long time, final int count, final IGetRemoteMessageCallback callback) {
            // DISCUSSION and GROUP both pull as group sessions.
            int sessionType = toSessionType(conversationInfo.getType().getValue());
            // Long.MAX_VALUE as deliverAfterSeq lets no entity pass the seq test, so pulled
            // messages enter the store without reaching the receive listener; the page below is
            // built only after all pages arrive or the pull fails.
            pull(sessionType, conversationInfo.getTarget(), Long.MAX_VALUE, false, new Runnable() {
                @Override
                public void run() {
                    List<ProtoMessage> list = new ArrayList<>();
                    synchronized (lock) {
                        for (ProtoMessage m : conversationMessages(conversationInfo)) {
                            // Here time is compared with server ids, so stored messages without a
                            // server id (uid 0) are included only when time <= 0.
                            if (time <= 0 || (m.getMessageUid() > 0 && m.getMessageUid() < time)) {
                                list.add(m);
                            }
                        }
                    }
                    try {
                        // Takes the newest count matches; e.g. uids 10 to 20 with time 15 and
                        // count 3 return 14, 13, 12.
                        callback.onSuccess(converter.convertProtoMessages(page(list, true, count)));
                    } catch (RemoteException e) {
                        Log.e(TAG, "getRemoteMessages", e);
                    }
                }
            });
        }

        @Override
        public void getReadMessages(final String relationId, final long msgId, final IGetReadMessageCallback callback) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocking HTTP call, hence run on the worker instead of the binder thread.
                    readDetail(relationId, msgId, callback);
                }
            });
        }

        @Override
        public Message getMessage(long id) {
            ProtoMessage m;
            synchronized (lock) {
                m = messages.get(id);
            }
            return m == null ? null : converter.convertProtoMessage(m);
        }

        @Override
        public Message getMessageByUid(long messageUid) {
            ProtoMessage m;
            synchronized (lock) {
                // Server ids are resolved through idByUid, so only messages stored with a server
                // id, or acknowledged after sending, are found.
                Long id = idByUid.get(messageUid);
                m = id == null ? null : messages.get(id);
            }
            return m == null ? null : converter.convertProtoMessage(m);
        }

        @Override
        public boolean deleteMessage(long id) {
            return removeMessage(id);
        }

        @Override
        public boolean realDeleteMessage(long id) {
            // Same as deleteMessage, since memory is the only store.
            return removeMessage(id);
        }

        @Override
        public Message insertMessage(Message msg, boolean increaseUnread) {
            // Missing fields are filled so an inserted message looks delivered: direction from
            // whether the sender is the current user, SENT status and the estimated server time.
            if (msg.getDirection() == null) {
                msg.setDirection(userId != null && userId.equals(msg.getSender()) ? MessageDirection.Send : MessageDirection.Receive);
            }
            if (msg.getSentStatus() == null) {
                msg.setSentStatus(SentStatus.SENT);
            }
            if (msg.getServerTime() <= 0) {
                msg.setServerTime(System.currentTimeMillis() - serverDeltaTime);
            }
            ProtoMessage proto = converter.convertMessage(msg);
            synchronized (lock) {
                storeMessage(proto);
                // Unread is raised whenever asked, regardless of the content's MessageTag, unlike
                // deliver, which checks the count flag.
                if (increaseUnread) {
                    ProtoConversationInfo c = conversation(proto.getConversationType(), proto.getTarget());
                    c.setUnreadCount(c.getUnreadCount() + 1);
                }
            }
            return converter.convertProtoMessage(proto);
        }

        @Override
        public boolean updateMessage(Message message) {
            // Matched by local id; only content and sent status are copied onto the stored record.
            ProtoMessage proto = converter.convertMessage(message);
            synchronized (lock) {
                ProtoMessage old = messages.get(message.getMessageId());
                if (old == null) {
                    return false;
                }
                old.setContent(proto.getContent());
                old.setStatus(proto.getStatus());
                return true;
            }
        }

        @Override
        public UnreadCount getUnreadCount(int conversationType, String targetId, int disabledType) {
            synchronized (lock) {
                ProtoConversationInfo c = conversations.get(key(conversationType, targetId));
                // A conversation never seen counts as 0 unread.
                return new UnreadCount(c == null ? 0 : c.getUnreadCount());
            }
        }

        @Override
        public UnreadCount getUnreadCountEx(int[] conversationType, int[] disabledType) {
            // Sums unread over matching conversations; a null array selects all types.
            int unread = 0;
            synchronized (lock) {
                for (ProtoConversationInfo c : conversations.values()) {
                    if (conversationType == null || contains(conversationType, c.getConversationType())) {
                        unread += c.getUnreadCount();
                    }
                }
            }
            return new UnreadCount(unread);
        }

        @Override
        public void clearUnreadStatus(int conversationType, String targetId, int disabledType) {
            clearUnread(conversationType, targetId);
        }

        @Override
        public void clearAllUnreadStatus() {
            List<ProtoConversationInfo> list;
            synchronized (lock) {
                // Snapshot under the lock, then clearUnread per conversation, which takes the lock
                // itself and sends its frame after releasing it.
                list = new ArrayList<>(conversations.values());
            }
            for (ProtoConversationInfo c : list) {
                clearUnread(c.getConversationType(), c.getTarget());
            }
        }

        @Override
        public void clearMessages(int conversationType, String targetId, int disabledType) {
            synchronized (lock) {
                String key = key(conversationType, targetId);
                // Ids are collected first because removing from messages while iterating its
                // values would fail.
                List<Long> ids = new ArrayList<>();
                for (ProtoMessage m : messages.values()) {
                    if (key.equals(key(m.getConversationType(), m.getTarget()))) {
                        ids.add(m.getMessageId());
                    }
                }
                for (Long id : ids) {
                    // Each id was just collected, so remove returns its message, and that
                    // message's server id mapping is dropped too.
                    idByUid.remove(messages.remove(id).getMessageUid());
                }
                // The conversation stays with no last message and zero unread; pulledSeq is
                // untouched, so later pulls continue after the cleared messages instead of
                // fetching them again.
                ProtoConversationInfo c = conversations.get(key);
                if (c != null) {
                    c.setLastMessage(null);
                    c.setUnreadCount(0);
                }
            }
        }

        @Override
        public void setMediaMessagePlayed(long id) {
            synchronized (lock) {
                ProtoMessage m = messages.get(id);
                if (m != null) {
                    // Adds the listened bit on top of the existing read flags.
                    ReceivedStatus status = new ReceivedStatus(m.getReadStatus());
                    status.setListened();
                    m.setReadStatus(status.getFlag());
                }
            }
        }

        @Override
        public void removeConversation(int conversationType, String targetId, int disabledType, boolean clearMessages) {
            if (clearMessages) {
                // clearMessages takes the lock itself, so it runs before this block, not inside
                // it.
                clearMessages(conversationType, targetId, disabledType);
            }
            synchronized (lock) {
                conversations.remove(key(conversationType, targetId));
            }
        }

        @Override
        public void setConversationTop(int conversationType, String targetId, int disabledType, boolean top) {
            synchronized (lock) {
                // conversation() creates the entry when missing, so pinning an unseen target
                // creates an empty conversation.
                conversation(conversationType, targetId).setTop(top);
            }
        }

        @Override
        public void setConversationDraft(int conversationType, String targetId, int disabledType, String content) {
            synchronized (lock) {
                ProtoConversationInfo c = conversations.get(key(conversationType, targetId));
                // An empty draft does not create a conversation, but it can clear the draft of an
                // existing one.
                if (c != null || !TextUtils.isEmpty(content)) {
                    conversation(conversationType, targetId).setDraft(content);
                }
            }
        }

        @Override
        public void setConversationSilent(int conversationType, String targetId, int disabledType, boolean silent) {
            synchronized (lock) {
                conversation(conversationType, targetId).setSilent(silent);
            }
        }

        @Override
        public void startLog() {
            // Affects only the debug lines written by log(); error logs are written regardless.
            logEnabled = true;
        }

        @Override
        public void stopLog() {
            logEnabled = false;
        }

        @Override
        public void setDeviceToken(String pushToken, int pushServiceType) {
            // Stored first so the token is also sent after the next CONNACK; uploadDeviceToken
            // does nothing while disconnected.
            deviceToken = pushToken;
            pushType = pushServiceType;
            uploadDeviceToken();
        }

        @Override
        public void insertGroupInfo(GroupInfo groupInfo) {
            if (groupInfo == null) {
                return;
            }
            ProtoGroupInfo p = new ProtoGroupInfo();
            p.setTarget(groupInfo.getTarget());
            p.setName(groupInfo.getGroupName());
            p.setPortrait(groupInfo.getPortrait());
            p.setOwner(groupInfo.getOwner());
            // Replaces any cached group with the same target; a null group type is stored as 0.
            p.setType(groupInfo.getType() == null ? 0 : groupInfo.getType().value());
            p.setMemberCount(groupInfo.getMemberCount());
            p.setExtra(groupInfo.getExtra());
            p.setUpdateDt(groupInfo.getUpdateDt());
            synchronized (lock) {
                groups.put(p.getTarget(), p);
            }
        }

        @Override
        public void insertOrReplaceGroupMember(GroupMember groupMember) {
            if (groupMember == null) {
                return;
            }
            ProtoGroupMember p = new ProtoGroupMember();
            p.setGroupId(groupMember.getGroupId());
            p.setMemberId(groupMember.getMemberId());
            p.setAlias(groupMember.getAlias());
            p.setType(groupMember.getType() == null ? 0 : groupMember.getType().value());
            p.setUpdateDt(groupMember.getUpdateDt());
            synchronized (lock) {
                Map<String, ProtoGroupMember> members = groupMembers.get(p.getGroupId());
                if (members == null) {
                    members = new LinkedHashMap<>();
                    groupMembers.put(p.getGroupId(), members);
                }
                members.put(p.getMemberId(), p);
            }
        }

        @Override
        public void insertOrReplaceUserInfo(UserInfo userInfo) {
            // Users without uid are skipped because uid is the map key.
            if (userInfo == null || userInfo.getUid() == null) {
                return;
            }
            ProtoUserInfo p = new ProtoUserInfo();
            p.setUid(userInfo.getUid());
            p.setName(userInfo.getName());
            p.setDisplayName(userInfo.getNickName());
            p.setPortrait(userInfo.getPortrait());
            p.setGender(userInfo.getGender());
            p.setMobile(userInfo.getMobile());
            p.setEmail(userInfo.getEmail());
            p.setAddress(userInfo.getAddress());
            p.setCompany(userInfo.getCompany());
            p.setSocial(userInfo.getSocial());
            p.setExtra(userInfo.getExtra());
            p.setUpdateDt(userInfo.getUpdateDt());
            p.setType(userInfo.getType() == null ? 0 : userInfo.getType().getValue());
            p.setFriendAlias(userInfo.getFriendAlias());
            p.setGroupAlias(userInfo.getGroupAlias());
            synchronized (lock) {
                users.put(p.getUid(), p);
            }
        }

        @Override
        public GroupInfo getGroupInfo(String groupId, boolean outSync) {
            synchronized (lock) {
                return converter.convertProtoGroupInfo(groups.get(groupId));
            }
        }

        /** groupId 不为空时带上该用户在群里的昵称（groupAlias）。 */
        @Override
        public UserInfo getUserInfo(String userId, String groupId, boolean outSync) {
            synchronized (lock) {
                UserInfo info = converter.convertProtoUserInfo(users.get(userId));
                // The alias comes only from a member entry with a non-empty alias; otherwise the
                // converted value stays.
                if (info != null && groupId != null && groupMembers.containsKey(groupId)) {
                    ProtoGroupMember member = groupMembers.get(groupId).get(userId);
                    if (member != null && !TextUtils.isEmpty(member.getAlias())) {
                        info.setGroupAlias(member.getAlias());
                    }
                }
                return info;
            }
        }

        @Override
        public List<UserInfo> getUserInfos(List<String> userIds, String groupId) {
            List<UserInfo> result = new ArrayList<>();
            if (userIds != null) {
                for (String id : userIds) {
                    // Each id goes through getUserInfo, taking the lock separately per id; ids for
                    // which it returns null are left out.
                    UserInfo info = getUserInfo(id, groupId, false);
                    if (info != null) {
                        result.add(info);
                    }
                }
            }
            return result;
        }

        @Override
        public List<GroupMember> getGroupMembers(String groupId, boolean outSync) {
            List<GroupMember> result = new ArrayList<>();
            synchronized (lock) {
                Map<String, ProtoGroupMember> members = groupMembers.get(groupId);
                if (members != null) {
                    for (ProtoGroupMember m : members.values()) {
                        result.add(converter.covertProtoGroupMember(m));
                    }
                }
            }
            return result;
        }

        @Override
        public GroupMember getGroupMember(String groupId, String userId, boolean outSync) {
            synchronized (lock) {
                Map<String, ProtoGroupMember> members = groupMembers.get(groupId);
                return members == null ? null : converter.covertProtoGroupMember(members.get(userId));
            }
        }

        @Override
        public boolean setMessageReadStatusByUid(long messageUid, int status) {
            synchronized (lock) {
                // Unknown server ids return false without touching anything.
                Long id = idByUid.get(messageUid);
                return id != null && setReadStatus(id, status);
            }
        }

        @Override
        public boolean setMessageReadStatusById(long id, int status) {
            synchronized (lock) {
                return setReadStatus(id, status);
            }
        }

        /** type 0 为群名，1 为群头像。 */
        @Override
        public boolean updateGroupInfo(String groupId, int type, String value) {
            synchronized (lock) {
                ProtoGroupInfo g = groups.get(groupId);
                if (g == null) {
                    // A group not yet cached is created as a bare entry holding only its target.
                    g = new ProtoGroupInfo();
                    g.setTarget(groupId);
                    groups.put(groupId, g);
                }
                if (type == 0) {
                    g.setName(value);
                } else if (type == 1) {
                    g.setPortrait(value);
                } else {
                    return false;
                }
                // The update time is the local clock, not the estimated server time.
                g.setUpdateDt(System.currentTimeMillis());
                return true;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Clearing wantConnected first keeps the reader's connectionLost from scheduling a
        // reconnect; shutdownNow then drops queued timeouts, reconnects and pings, and the
        // reader's later connectionLost is rejected, which readLoop catches.
        wantConnected = false;
        closeSocket();
        worker.shutdownNow();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- 连接

    private void startConnect(final String user, final String userToken) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The store is wiped only when a different user connects; reconnecting as the same
                // user keeps it, and the first connect only records the owner.
                synchronized (lock) {
                    if (storeOwner != null && !storeOwner.equals(user)) {
                        clearStore();
                    }
                    storeOwner = user;
                }
                userId = user;
                token = userToken;
                // Set before openConnection so a failed connect inside it schedules a retry.
                wantConnected = true;
                openConnection();
            }
        });
    }

    /** 在 worker 线程上运行：关闭旧连接，连上服务器并发出 CONNECT，之后由读线程处理 CONNACK。 */
    private void openConnection() {
        // Any previous socket is closed first, which also fails its pending requests with
        // RC_SOCKET_DISCONNECTED.
        closeSocket();
        // Without an address or user nothing is attempted and no retry is scheduled.
        if (TextUtils.isEmpty(host) || port <= 0 || TextUtils.isEmpty(userId)) {
            Log.e(TAG, "IM server address or user not set");
            setStatus(ConnectionStatus.NETWORK_UNAVAILABLE.getValue());
            return;
        }
        setStatus(ConnectionStatus.CONNECTING.getValue());
        final Socket s = new Socket();
        try {
            // Blocks the worker for up to CONNECT_TIMEOUT.
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            s.setKeepAlive(true);
            s.setTcpNoDelay(true);
            final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            // Published before CONNECT is written so connectionLost treats this socket as current
            // if the write fails.
            socket = s;
            out = o;
            // CONNECT goes straight through PacketCodec.write instead of sendFrame so a write
            // failure reaches the catch below; status stays CONNECTING until the reader sees
            // CONNACK.
            PacketCodec.write(o, PacketCodec.frame(PacketCodec.CONNECT, null, (short) 0, 0,
                    new ConnectPayload(userId, token, DeviceUtils.getDeviceId(this))));
            // One reader thread per socket; it owns the input stream and ends when reading fails,
            // for example after closeSocket closes the socket.
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop(s, in);
                }
            }, "teewon-im-reader");
            // Daemon, so it does not keep the process alive.
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            Log.e(TAG, "connect " + host + ":" + port + " failed: " + e);
            // The socket field is either s or still null after closeSocket, so connectionLost
            // accepts it, closes it and retries if a connection is wanted.
            connectionLost(s);
        }
    }

    private void readLoop(Socket s, DataInputStream in) {
        try {
            while (true) {
                // Blocks until a full frame arrives; handlers run on this thread, so a slow
                // handler delays every later frame.
                PacketCodec.Frame frame = PacketCodec.read(in);
                log("<- kind=" + frame.kind + " ip=" + frame.ip + " seq=" + frame.seq + " code=" + frame.code);
                handleFrame(frame);
            }
        } catch (IOException e) {
            // Also the normal exit: closing the socket makes the read throw.
            log("reader stopped: " + e);
        } catch (RuntimeException e) {
            // An undecodable frame or any runtime exception from a handler also ends the loop and
            // drops the connection.
            Log.e(TAG, "bad frame", e);
        }
        // The loss is reported even for an intentional close; connectionLost filters stale
        // sockets, and a shut-down worker rejects the task.
        try {
            connectionLost(s);
        } catch (RejectedExecutionException e) {
            log("worker stopped");
        }
    }

    private void connectionLost(final Socket s) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A late report from an older socket must not tear down a newer connection; when
                // socket is already null the cleanup still runs, and closeSocket handles the null
                // socket.
                if (socket != s && socket != null) {
                    return;
                }
                closeSocket();
                // No reconnect after disconnect, a rejected login, a kick-off or destroy.
                if (wantConnected) {
                    setStatus(ConnectionStatus.NETWORK_UNAVAILABLE.getValue());
                    worker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked at run time because a connect call or network change may
                            // have reconnected during the delay.
                            if (wantConnected && socket == null) {
                                openConnection();
                            }
                        }
                    }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    private void closeSocket() {
        // Fields are cleared before closing so sendFrame and request see the service as
        // disconnected at once.
        Socket s = socket;
        socket = null;
        out = null;
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        // Iterates a copy of the keys; remove decides ownership, so a handler already completed by
        // a response or timeout is not called again.
        for (Short seq : new ArrayList<>(pending.keySet())) {
            ResponseHandler handler = pending.remove(seq);
            if (handler != null) {
                handler.onError(ResultCode.RC_SOCKET_DISCONNECTED.getValue());
            }
        }
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        IOnConnectionStatusChangeListener listener = statusListener;
        if (listener != null) {
            try {
                // Every status change goes to the client, repeats included; a failing remote
                // listener is only logged.
                listener.onConnectionStatusChange(newStatus);
            } catch (RemoteException e) {
                Log.e(TAG, "status listener", e);
            }
        }
    }

    private void handleFrame(PacketCodec.Frame frame) {
        switch (frame.kind) {
            case PacketCodec.CONNACK:
                onConnectAck(frame);
                break;
            case PacketCodec.RESPONSE:
                // Responses with no pending handler, such as ones arriving after their timeout,
                // are dropped.
                ResponseHandler handler = pending.remove(frame.seq);
                if (handler != null) {
                    handler.onResponse(frame);
                }
                break;
            case PacketCodec.NOTIFY:
                onNotify(frame);
                break;
            // Any other frame kind is ignored.
            default:
                break;
        }
    }

    private void onConnectAck(PacketCodec.Frame frame) {
        // A non-zero code means login was refused; wantConnected is cleared so no reconnect loop
        // follows, and the code picks the status reported to the client.
        if (frame.code != 0) {
            wantConnected = false;
            ResultCode code = ResultCode.valueOf(frame.code);
            closeSocket();
            if (code == ResultCode.RC_CONN_USER_OR_PASSWD_ERROR || code == ResultCode.RC_CONN_NOT_AUTHRORIZED) {
                setStatus(ConnectionStatus.TOKEN_INCORRECT.getValue());
            } else if (code == ResultCode.RC_CONN_USER_BLOCKED) {
                setStatus(ConnectionStatus.CONN_USER_BLOCKED.getValue());
            } else {
                setStatus(ConnectionStatus.SERVER_INVALID.getValue());
            }
            return;
        }
        ConnectAckPayload ack = frame.decodeBody(ConnectAckPayload.class);
        if (ack != null && ack.getServerTime() > 0) {
            // E.g. local clock 1,000,500 and server time 1,000,000 give 500, so later estimates
            // subtract 500 from the local clock; a missing or zero server time keeps the previous
            // delta.
            serverDeltaTime = System.currentTimeMillis() - ack.getServerTime();
        }
        // Must come before uploadDeviceToken and syncConversations, because both refuse to send
        // unless the status is CONNECTED.
        setStatus(ConnectionStatus.CONNECTED.getValue());
        // Scheduled on the worker while this runs on the reader thread; each ping goes through
        // sendFrame, which skips it once out is null.
        pingTask = worker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendFrame(new PacketCodec.Frame(PacketCodec.PING, 0, (short) 0, 0, null));
            }
        }, PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS);
        uploadDeviceToken();
        syncConversations();
    }

    private void onNotify(PacketCodec.Frame frame) {
        // New message: pull everything after the stored position, deliver all of it (-1) and count
        // eligible messages as unread.
        if (frame.ip == EPacketIpType.NEW_MSG_NOTIFY_PACKET.ip()) {
            NewMsgNotify notify = frame.decodeBody(NewMsgNotify.class);
            if (notify != null && notify.getId() != null) {
                pull(notify.getType() == SESSION_GROUP ? SESSION_GROUP : SESSION_P2P, notify.getId(), -1, true, null);
            }
        } else if (frame.ip == EPacketIpType.MSG_READ_NOTIFY_PACKET.ip()) {
            MsgReadNotify notify = frame.decodeBody(MsgReadNotify.class);
            if (notify != null) {
                onReadNotify(notify);
            }
        } else if (frame.ip == EPacketIpType.GROUP_COMMAND_NOTIFY.ip()) {
            // Group change: cached group info and members are discarded, then the group's messages
            // are pulled as for a new-message notice.
            NewMsgNotify notify = frame.decodeBody(NewMsgNotify.class);
            if (notify != null && notify.getId() != null) {
                synchronized (lock) {
                    groups.remove(notify.getId());
                    groupMembers.remove(notify.getId());
                }
                pull(SESSION_GROUP, notify.getId(), -1, true, null);
            }
        } else if (frame.ip == EPacketIpType.OFFLINE_NOTIFY.ip()) {
            // Kicked off: no reconnect follows, and the client sees
            // KICKED_OFFLINE_BY_OTHER_CLIENT.
            wantConnected = false;
            closeSocket();
            setStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue());
        }
    }

    private void sendFrame(PacketCodec.Frame frame) {
        // Fire-and-forget: frames are dropped without notice while disconnected, and no response
        // is awaited.
        DataOutputStream o = out;
        if (o == null) {
            return;
        }
        try {
            log("-> kind=" + frame.kind + " ip=" + frame.ip + " seq=" + frame.seq);
            PacketCodec.write(o, frame);
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e);
            // Reports the socket current at failure time; connectionLost ignores it if a newer one
            // is in use by then.
            connectionLost(socket);
        }
    }

    /** 发出一个 REQUEST，handler 收到同 seq 的 RESPONSE；未连接、写失败或 15 秒无应答时收到 onError。 */
    private void request(EPacketIpType type, Object body, final ResponseHandler handler) {
        DataOutputStream o = out;
        // The check is against status, so a request during CONNECTING fails at once with
        // RC_NET_UNAVAILABLE.
        if (o == null || status != ConnectionStatus.CONNECTED.getValue()) {
            handler.onError(ResultCode.RC_NET_UNAVAILABLE.getValue());
            return;
        }
        // The sequence number comes from a fresh DefaultHeader, and the RESPONSE carries it back
        // for matching in handleFrame.
        final short seq = new DefaultHeader(PacketCodec.REQUEST, VERSION).reserved;
        // Registered before writing so a fast response finds its handler.
        pending.put(seq, handler);
        // The timeout runs on the worker; if the response already removed the entry it does
        // nothing.
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                ResponseHandler h = pending.remove(seq);
                if (h != null) {
                    h.onError(ResultCode.RC_MSG_RESP_TIMEOUT.getValue());
                }
            }
        }, RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
        try {
            log("-> request ip=" + type.ip() + " seq=" + seq);
            PacketCodec.write(o, PacketCodec.frame(PacketCodec.REQUEST, type, seq, 0, body));
        } catch (IOException e) {
            // Write failure: the handler gets RC_MSG_SEND_FAIL unless a timeout or close took it
            // first, and the connection is treated as lost.
            ResponseHandler h = pending.remove(seq);
            if (h != null) {
                h.onError(ResultCode.RC_MSG_SEND_FAIL.getValue());
            }
            connectionLost(socket);
        }
    }

    private void uploadDeviceToken() {
        // Runs both when the token is set and after every CONNACK, so the token reaches the server
        // once connected; without a token or connection it does nothing.
        if (TextUtils.isEmpty(deviceToken) || status != ConnectionStatus.CONNECTED.getValue()) {
            return;
        }
        UploadDeviceTokenEntity entity = new UploadDeviceTokenEntity();
        entity.setPlatform(2);
        entity.setAppName(getPackageName());
        entity.setDeviceToken(deviceToken);
        entity.setPushType(pushType);
        sendFrame(PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.UPDATE_DEVICE_TOKEN, (short) 0, 0, entity));
    }

    // ---------------------------------------------------------------- 同步与接收

    /** 连上后取最近会话，逐个拉取；已读位置之后的消息作为离线消息交给客户端。 */
    private void syncConversations() {
        // Runs once per successful CONNACK; a failure is only logged and waits for the next
        // connection.
        request(EPacketIpType.RECENT_CONVERSATION_REQUEST, null, new ResponseHandler() {
            @Override
            public void onResponse(PacketCodec.Frame frame) {
                RecentContactsAck ack = frame.decodeBody(RecentContactsAck.class);
                if (frame.code != 0 || ack == null || ack.entityList == null) {
                    return;
                }
                for (RecentContactEntity entity : ack.entityList) {
                    // Unread is taken from the server as is, while the timestamp only moves
                    // forward.
                    int type = fromSessionType(entity.getSessionType());
                    synchronized (lock) {
                        ProtoConversationInfo c = conversation(type, entity.getId());
                        c.setUnreadCount(entity.getNeedReceiveMsgCount());
                        c.setTimestamp(Math.max(c.getTimestamp(), entity.getLastMsgTime()));
                    }
                    // Messages up to the server's read position are stored without delivery; later
                    // ones go to the listener as offline messages without raising unread, since
                    // the server count was just applied. E.g. readLastSeqNo 40 delivers seq 41
                    // onward.
                    pull(entity.getSessionType(), entity.getId(), entity.getReadLastSeqNo(), false, null);
                }
            }

            @Override
            public void onError(int code) {
                Log.e(TAG, "recent conversations failed: " + code);
            }
        });
    }

    /**
     * 拉取一个会话本地还没有的消息（从已拉到的序号往后），分页直到取完。
     *
     * @param deliverAfterSeq 序号大于它的新消息交给客户端的接收监听（-1 为全部，Long.MAX_VALUE 为都不交）
     * @param countUnread     交出的计数类消息是否计入未读数
     * @param done            拉完（或失败）后在读线程 / worker 线程上执行，可为 null
     */
    private void pull(final int sessionType, final String id, final long deliverAfterSeq, final boolean countUnread, final Runnable done) {
        // Maps the session category to a conversation type for the store key; the group category
        // always becomes GROUP.
        final int type = fromSessionType(sessionType);
        final String key = key(type, id);
        long from;
        synchronized (lock) {
            // A conversation never pulled starts from 0, asking the server for what it holds from
            // the start.
            Long seq = pulledSeq.get(key);
            from = seq == null ? 0 : seq;
        }
        // NewMsgNotify serves as the pull request body: category, start position and session id.
        request(EPacketIpType.NEW_MSG_PULL_REQUEST, new NewMsgNotify(sessionType, from, id), new ResponseHandler() {
            @Override
            public void onResponse(PacketCodec.Frame frame) {
                PullMessageEntityAck ack = frame.decodeBody(PullMessageEntityAck.class);
                // A non-zero code or undecodable body is handled like a failed request, which
                // still runs done.
                if (frame.code != 0 || ack == null) {
                    onError(frame.code);
                    return;
                }
                List<ProtoMessage> fresh = new ArrayList<>();
                List<Long> recalled = new ArrayList<>();
                // A missing list counts as empty and ends the paging.
                List<MessageEntity> entities = ack.getEntityList() == null ? new ArrayList<MessageEntity>() : ack.getEntityList();
                synchronized (lock) {
                    for (MessageEntity entity : entities) {
                        // Recall commands are applied to the stored original and not stored
                        // themselves; their server ids are collected so listeners are notified
                        // after the lock is released.
                        if (entity.getContentType() == WIRE_COMMAND_RECALL) {
                            Long uid = applyRecall(entity);
                            if (uid != null) {
                                recalled.add(uid);
                            }
                            continue;
                        }
                        // Duplicates by server id are skipped, such as a message already stored
                        // from a send acknowledgement or an overlapping page.
                        if (idByUid.containsKey(entity.getMsgId())) {
                            continue;
                        }
                        ProtoMessage message = fromEntity(entity);
                        storeMessage(message);
                        // Every new message is stored; only those past deliverAfterSeq go to the
                        // listener.
                        if (entity.getSeqNo() > deliverAfterSeq) {
                            fresh.add(message);
                        }
                    }
                    Long seq = pulledSeq.get(key);
                    // The position only moves forward, so an older ack cannot rewind it.
                    pulledSeq.put(key, Math.max(seq == null ? 0 : seq, ack.getCurrent()));
                }
                // More pages while the server's current position is below head; an empty page
                // stops even then, so a server that makes no progress cannot cause a loop. E.g.
                // current 20 and head 50 with a non-empty page pull again from 20.
                boolean more = !entities.isEmpty() && ack.getCurrent() < ack.getHead();
                // Listener calls happen after the page is stored, outside the lock, and before the
                // next page is requested.
                deliver(fresh, more, countUnread);
                for (Long uid : recalled) {
                    notifyRecall(uid);
                }
                if (more) {
                    // The next page keeps the same threshold and done, so done runs once, after
                    // the last page or the first failure.
                    pull(sessionType, id, deliverAfterSeq, countUnread, done);
                } else if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(int code) {
                Log.e(TAG, "pull " + key + " failed: " + code);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    private void deliver(List<ProtoMessage> fresh, boolean hasMore, boolean countUnread) {
        // A page with no new messages sends nothing, so the client gets no empty callbacks.
        if (fresh.isEmpty()) {
            return;
        }
        List<Message> list = converter.convertProtoMessages(fresh);
        // Only received messages whose content class carries a count flag raise unread; sent
        // messages and untagged content do not.
        if (countUnread) {
            synchronized (lock) {
                for (Message m : list) {
                    MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
                    if (!m.isSend() && tag != null && tag.flag().isCount()) {
                        ProtoConversationInfo c = conversation(m.getConversationInfo().getType().getValue(), m.getConversationInfo().getTarget());
                        c.setUnreadCount(c.getUnreadCount() + 1);
                    }
                }
            }
        }
        IOnReceiveMessageListener listener = receiveListener;
        if (listener != null && !list.isEmpty()) {
            try {
                listener.onReceive(list, hasMore);
            } catch (RemoteException e) {
                Log.e(TAG, "receive listener", e);
            }
        }
    }

    private void notifyRecall(long uid) {
        IOnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            try {
                listener.onRecall(uid);
            } catch (RemoteException e) {
                Log.e(TAG, "recall listener", e);
            }
        }
    }

    /** 对方读了我发的消息：更新本地已读状态，并把一条已读回执消息交给客户端。 */
    private void onReadNotify(MsgReadNotify notify) {
        int type = fromSessionType(notify.getSessionType());
        Map<String, Long> readers = new HashMap<>();
        synchronized (lock) {
            // The read message may be unknown locally; then only the receipt goes out, listing
            // just the notifying reader.
            Long id = idByUid.get(notify.getMsgId());
            ProtoMessage m = id == null ? null : messages.get(id);
            if (m != null) {
                List<String> list = new ArrayList<>();
                if (m.getReadUserList() != null) {
                    Collections.addAll(list, m.getReadUserList());
                }
                // Reader ids stay unique, so a repeated notice does not add the same reader twice.
                if (!list.contains(notify.getUserId())) {
                    list.add(notify.getUserId());
                }
                m.setReadUserList(list.toArray(new String[0]));
                // Only in one-to-one conversations does one reader make the message READ.
                if (type == ConversationInfo.ConversationType.PRIVATE.getValue()) {
                    m.setStatus(SentStatus.READ.value());
                }
                // Earlier readers are listed with time 0, then the notifier is set to the real
                // read time; e.g. readers a and b with notifier b at 900 give {a: 0, b: 900}.
                for (String reader : list) {
                    readers.put(reader, 0L);
                }
            }
        }
        readers.put(notify.getUserId(), notify.getReadTime());
        ReadReceiptMessage content = new ReadReceiptMessage();
        content.setLastMessageSendTime(notify.getMsgTime());
        Message receipt = new Message();
        receipt.setConversationInfo(new ConversationInfo(ConversationInfo.ConversationType.setValue(type), notify.getSessionId()));
        receipt.setContent(content);
        receipt.setSender(notify.getUserId());
        receipt.setMessageUid(notify.getMsgId());
        receipt.setReadTime(notify.getReadTime());
        receipt.setServerTime(notify.getReadTime());
        // The receipt seq is at least 1 even when the notice carries none.
        receipt.setSeq(Math.max(1, notify.getSeqNo()));
        receipt.setDirection(MessageDirection.Receive);
        receipt.setSentStatus(SentStatus.SENT);
        receipt.setReceivedStatus(new ReceivedStatus(0));
        ReadReceiptInfo info = new ReadReceiptInfo();
        info.setRespondUserIdList(readers);
        receipt.setReadReceiptInfo(info);
        // The receipt reaches the client like a received message but is never stored.
        IOnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            try {
                List<Message> list = new ArrayList<>();
                list.add(receipt);
                listener.onReceive(list, false);
            } catch (RemoteException e) {
                Log.e(TAG, "receive listener", e);
            }
        }
    }

    // ---------------------------------------------------------------- 发送

    private void sendMessage(Message message, final ISendMessageCallback callback) {
        // Sender, direction and SENDING state are set here every time, replacing what the caller
        // passed.
        message.setSender(userId);
        message.setDirection(MessageDirection.Send);
        message.setSentStatus(SentStatus.SENDING);
        if (message.getServerTime() <= 0) {
            message.setServerTime(System.currentTimeMillis() - serverDeltaTime);
        }
        final ProtoMessage proto = converter.convertMessage(message);
        final MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        // Only content classes tagged as persisted are stored and get a local id; others are sent
        // without entering the store.
        final boolean persist = tag != null && tag.flag().isPersist();
        if (persist) {
            synchronized (lock) {
                storeMessage(proto);
            }
        }
        // When the message was stored, this is its newly assigned local id.
        message.setMessageId(proto.getMessageId());
        try {
            if (callback != null) {
                // Called before sending so the client can show the message; a remote failure here
                // is logged and the send goes on.
                callback.onPrepared(proto.getMessageId(), proto.getTimestamp());
            }
        } catch (RemoteException e) {
            Log.e(TAG, "send callback", e);
        }
        // The tag's flag value goes to the server as the persist flag; content without a tag sends
        // 0.
        MessageEntity entity = toEntity(proto, tag == null ? 0 : tag.flag().getValue());
        request(EPacketIpType.MESSAGE_PACKET_REQUEST, entity, new ResponseHandler() {
            @Override
            public void onResponse(PacketCodec.Frame frame) {
                MessageEntityAck ack = frame.decodeBody(MessageEntityAck.class);
                if (frame.code != 0 || ack == null) {
                    onError(frame.code != 0 ? frame.code : ResultCode.RC_MSG_DATA_INCOMPLETE.getValue());
                    return;
                }
                synchronized (lock) {
                    // Server id, seq and time replace the local values on the same record the
                    // store holds.
                    proto.setMessageUid(ack.getMessageId());
                    proto.setSeq(ack.getSeqNo());
                    proto.setTimestamp(ack.getMessageServerTime());
                    proto.setStatus(SentStatus.SENT.value());
                    if (persist) {
                        // The server id becomes known only now, so the mapping is added here,
                        // which lets later pulls skip this message as a duplicate.
                        idByUid.put(ack.getMessageId(), proto.getMessageId());
                        ProtoConversationInfo c = conversation(proto.getConversationType(), proto.getTarget());
                        c.setTimestamp(Math.max(c.getTimestamp(), proto.getTimestamp()));
                    }
                }
                try {
                    if (callback != null) {
                        callback.onSuccess(ack.getMessageId(), ack.getMessageServerTime());
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "send callback", e);
                }
            }

            @Override
            public void onError(int code) {
                // Any failure, timeouts and disconnects included, marks the record FAILED and
                // passes the ResultCode on.
                synchronized (lock) {
                    proto.setStatus(SentStatus.FAILED.value());
                }
                try {
                    if (callback != null) {
                        callback.onFailure(code);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "send callback", e);
                }
            }
        });
    }

    /** 撤回：发一条撤回命令消息（内容类型 COMMAND_RECALL，base64 为被撤回消息的服务端 id，content 为会话目标）。 */
    private void recallMessage(final long uid, String targetId, int conversationType, final IGeneralCallback callback) {
        final MessageEntity entity = new MessageEntity();
        entity.setFromId(userId);
        entity.setToId(targetId);
        entity.setSessionType(toSessionType(conversationType));
        entity.setContentType(WIRE_COMMAND_RECALL);
        entity.setSearchable(MessageContentType.COMMAND_RECALL.getSearchableContent());
        entity.setPersistFlag(1);
        com.zalbera.imsdk.common.packet.entity.ProtoMessageContent data = new com.zalbera.imsdk.common.packet.entity.ProtoMessageContent();
        // The recalled message's server id travels as a decimal string in base64, which
        // applyRecall parses back; e.g. 12345 is sent as "12345".
        data.setBase64(String.valueOf(uid));
        data.setContent(targetId);
        entity.setData(PbUtil.encode(data));
        request(EPacketIpType.MESSAGE_PACKET_REQUEST, entity, new ResponseHandler() {
            @Override
            public void onResponse(PacketCodec.Frame frame) {
                // A successful response is not decoded; the local original is rewritten only after
                // the server accepted the recall.
                if (frame.code != 0) {
                    onError(frame.code);
                    return;
                }
                synchronized (lock) {
                    applyRecall(entity);
                }
                try {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "recall callback", e);
                }
                // The client hears of the recall through both the callback and the receive
                // listener.
                notifyRecall(uid);
            }

            @Override
            public void onError(int code) {
                try {
                    if (callback != null) {
                        callback.onFailure(code);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "recall callback", e);
                }
            }
        });
    }

    /** 把撤回命令应用到本地的原消息上（内容换成撤回命令）；返回被撤回消息的服务端 id。需持有 lock。 */
    private Long applyRecall(MessageEntity entity) {
        com.zalbera.imsdk.common.packet.entity.ProtoMessageContent data = wireContent(entity);
        // No server id in the command means nothing to apply.
        if (data.getBase64() == null) {
            return null;
        }
        long uid;
        try {
            uid = Long.parseLong(data.getBase64());
        } catch (NumberFormatException e) {
            // A non-numeric id is ignored instead of thrown.
            return null;
        }
        Long id = idByUid.get(uid);
        ProtoMessage original = id == null ? null : messages.get(id);
        // The original keeps its id, time and seq; only its content is replaced.
        if (original != null) {
            ProtoMessageContent content = new ProtoMessageContent();
            content.setType(MessageContentType.COMMAND_RECALL.getValue());
            content.setSearchableContent(MessageContentType.COMMAND_RECALL.getSearchableContent());
            content.setBase64(data.getBase64());
            content.setContent(data.getContent());
            original.setContent(content);
        }
        // The id is returned even when the original is not stored locally, so listeners are still
        // told.
        return uid;
    }

    /** 向服务器报告这些收到的消息已读（READ_MSG_REPORT），并在本地标为已读。 */
    private void reportRead(int conversationType, String targetId, List<Message> list) {
        if (list == null) {
            return;
        }
        for (Message message : list) {
            // Skipped: messages without a server id, the user's own messages, and every message
            // while no user is set.
            if (message.getMessageUid() <= 0 || userId == null || userId.equals(message.getSender())) {
                continue;
            }
            synchronized (lock) {
                Long id = idByUid.get(message.getMessageUid());
                if (id != null) {
                    // The read bit is added to the existing flags; a message not stored locally is
                    // still reported.
                    ReceivedStatus read = new ReceivedStatus(messages.get(id).getReadStatus());
                    read.setRead();
                    messages.get(id).setReadStatus(read.getFlag());
                }
            }
            P2pMsgReadReport report = new P2pMsgReadReport();
            report.getBody().setMsgId(message.getMessageUid());
            report.getBody().setTimestamp(System.currentTimeMillis() - serverDeltaTime);
            report.getBody().setFromId(userId);
            report.getBody().setSessionId(targetId);
            report.getBody().setSessionType(toSessionType(conversationType));
            // One NOTIFY per message with a PbUtil-encoded body; it is dropped while disconnected,
            // though the local read flag stays set.
            sendFrame(new PacketCodec.Frame(PacketCodec.NOTIFY, report.getIp(), (short) 0, 0, PbUtil.encode(report.getBody())));
        }
    }

    /** 清除会话未读，并向服务器报告已读到的最大序号（READ_CONVERSATION_PACKET）。 */
    private void clearUnread(int conversationType, String targetId) {
        long maxSeq = 0;
        synchronized (lock) {
            ProtoConversationInfo c = conversations.get(key(conversationType, targetId));
            // Unknown conversations are neither cleared nor reported.
            if (c == null) {
                return;
            }
            c.setUnreadCount(0);
            for (ProtoMessage m : conversationMessages(new ConversationInfo(ConversationInfo.ConversationType.setValue(conversationType), targetId))) {
                // The highest local seq is the read position, e.g. seqs 3, 7 and 5 report 7; if no
                // stored message has a seq the server is not told.
                maxSeq = Math.max(maxSeq, m.getSeq());
            }
        }
        if (maxSeq > 0) {
            ReadConversationRequest read = new ReadConversationRequest();
            read.setTarget(targetId);
            read.setType(toSessionType(conversationType));
            read.setSeqNo(maxSeq);
            sendFrame(PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.READ_CONVERSATION_PACKET, (short) 0, 0, read));
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** 消息已读详情：POST {IM HTTP}/v1/im/tMsgRead/msgReadDetail。 */
    private void readDetail(String relationId, long msgId, IGetReadMessageCallback callback) {
        MsgReadDetailRequest request = new MsgReadDetailRequest();
        request.setRelationId(relationId);
        request.setMsgId(msgId);
        try {
            // Synchronous HTTP call using the address and credentials from httpContext.
            MsgReadDetailRespone response = BusinessServiceFactory.getInstance().getJsonDataService(httpContext()).getJsonData(request, MsgReadDetailRespone.class);
            // A missing response, content or list is reported as RC_QUERY_ACK_NO_DATA.
            if (response == null || response.getContent() == null || response.getContent().getMsgs() == null) {
                callback.onFailure(ResultCode.RC_QUERY_ACK_NO_DATA.getValue());
                return;
            }
            List<MsgReadDetailRespone.MsgReadDetail> details = response.getContent().getMsgs();
            ProtoReadMessage[] reads = new ProtoReadMessage[details.size()];
            for (int i = 0; i < reads.length; i++) {
                MsgReadDetailRespone.MsgReadDetail d = details.get(i);
                reads[i] = new ProtoReadMessage();
                reads[i].setMessageId(d.getMessageId());
                reads[i].setUserId(d.getUserId());
                reads[i].setTimestamp(d.getTimestamp() == null ? 0 : d.getTimestamp());
                // A positive timestamp means read; null or 0 means unread with time 0.
                reads[i].setRead(d.getTimestamp() != null && d.getTimestamp() > 0 ? 1 : 0);
            }
            callback.onSuccess(converter.convertProtoReadMessages(reads));
        } catch (HttpException e) {
            Log.e(TAG, "readDetail", e);
            try {
                callback.onFailure(ResultCode.RC_HTTP_RECV_FAIL.getValue());
            } catch (RemoteException ignored) {
            }
        } catch (RemoteException e) {
            Log.e(TAG, "readDetail callback", e);
        }
    }

    private HttpContext httpContext() {
        return new HttpContext() {
            @Override
            public String getBaseHttpUri() {
                // Uses the IM host with the separate HTTP port.
                return "http://" + host + ":" + httpPort;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // String.valueOf turns a null id or token into the text "null".
                headers.put("userId", String.valueOf(userId));
                headers.put("token", String.valueOf(token));
                return headers;
            }

            @Override
            public Context getContext() {
                return TeewonIMService.this;
            }
        };
    }

    /** 上传文件：POST 原始字节到上传地址，应答 JSON 的 url 字段为远程地址。 */
    private void upload(byte[] data, IUploadMediaCallback callback) {
        HttpURLConnection conn = null;
        try {
            if (TextUtils.isEmpty(uploadHost)) {
                callback.onFailure(ResultCode.RC_NAVI_RESOURCE_ERROR.getValue());
                return;
            }
            String url = "http://" + uploadHost + (uploadPort > 0 ? ":" + uploadPort : "") + (uploadPath == null ? "" : uploadPath);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Fixed-length streaming sends the body without buffering all of it first and needs
            // the exact byte count.
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (uploadBranch != null) {
                conn.setRequestProperty("branchCode", uploadBranch);
            }
            OutputStream os = conn.getOutputStream();
            int chunk = 64 * 1024;
            // Writes 64 KiB chunks and reports bytes so far; e.g. 150,000 bytes report 65,536,
            // 131,072, then 150,000. Empty data reports no progress.
            for (int offset = 0; offset < data.length; offset += chunk) {
                int n = Math.min(chunk, data.length - offset);
                os.write(data, offset, n);
                callback.onProgress(offset + n, data.length);
            }
            os.close();
            // Any status outside 200 to 299 counts as a send failure.
            if (conn.getResponseCode() / 100 != 2) {
                callback.onFailure(ResultCode.RC_HTTP_SEND_FAIL.getValue());
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            is.close();
            // The body is read fully and parsed as JSON; one without a non-empty url string fails
            // with RC_HTTP_RECV_FAIL.
            JSONObject json = JSON.parseObject(body.toString("UTF-8"));
            String remote = json == null ? null : json.getString("url");
            if (TextUtils.isEmpty(remote)) {
                callback.onFailure(ResultCode.RC_HTTP_RECV_FAIL.getValue());
            } else {
                callback.onSuccess(remote);
            }
        } catch (IOException | RuntimeException e) {
            // IO errors and runtime errors, such as a JSON parse failure, are reported as
            // RC_HTTP_SEND_FAIL.
            Log.e(TAG, "upload", e);
            try {
                callback.onFailure(ResultCode.RC_HTTP_SEND_FAIL.getValue());
            } catch (RemoteException ignored) {
            }
        } catch (RemoteException e) {
            Log.e(TAG, "upload callback", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * getMessages / getMessagesByTime：本地 id（byTime 时为时间）在 mark 之前或之后的 count 条，mark &lt;= 0 表示从最新一条开始；
     * contentType &gt; 0 时只取该内容类型；结果从新到旧。
     */
    private List<Message> messagesFrom(ConversationInfo conversationInfo, boolean byTime, long mark, boolean before, int count, int contentType) {
        List<ProtoMessage> list = new ArrayList<>();
        synchronized (lock) {
            for (ProtoMessage m : conversationMessages(conversationInfo)) {
                // byTime compares timestamps, otherwise local ids; the list is already sorted by
                // time.
                long value = byTime ? m.getTimestamp() : m.getMessageId();
                boolean inRange = mark <= 0 || (before ? value < mark : value > mark);
                if (inRange && (contentType <= 0 || m.getContent().getType() == contentType)) {
                    list.add(m);
                }
            }
        }
        // Before, or no mark, takes the newest count matches; after takes the oldest ones past
        // mark. E.g. ids 1 to 10, mark 6, count 3: before gives 5, 4, 3 and after gives 9, 8, 7.
        return converter.convertProtoMessages(page(list, before || mark <= 0, count));
    }

    // ---------------------------------------------------------------- 本地数据（调用者持有 lock）

    private static String key(int conversationType, String target) {
        // Store key, e.g. type 1 and target u7 give "1|u7".
        return conversationType + "|" + target;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** 会话类型（ConversationType 数值）-> 包协议的会话类别（ESessionType）。 */
    private static int toSessionType(int conversationType) {
        // GROUP and DISCUSSION go to the group category and every other type to one-to-one, so a
        // DISCUSSION comes back as GROUP through fromSessionType.
        return conversationType == ConversationInfo.ConversationType.GROUP.getValue()
                || conversationType == ConversationInfo.ConversationType.DISCUSSION.getValue() ? SESSION_GROUP : SESSION_P2P;
    }

    private static int fromSessionType(int sessionType) {
        // Any category other than group becomes PRIVATE.
        return sessionType == SESSION_GROUP ? ConversationInfo.ConversationType.GROUP.getValue() : ConversationInfo.ConversationType.PRIVATE.getValue();
    }

    /**
     * imlib 内容类型 <-> 包协议内容类型（common.config.MessageContentType）：两边只有图片和语音的数值互换（2 与 3）。
     */
    private static int toWireContentType(int type) {
        if (type == MessageContentType.MEDIA_IMAGE.getValue()) {
            return com.zalbera.imsdk.common.config.MessageContentType.MEDIA_IMAGE.getValue();
        }
        if (type == MessageContentType.MEDIA_VOICE.getValue()) {
            return com.zalbera.imsdk.common.config.MessageContentType.MEDIA_VOICE.getValue();
        }
        return type;
    }

    private static int fromWireContentType(int type) {
        if (type == com.zalbera.imsdk.common.config.MessageContentType.MEDIA_IMAGE.getValue()) {
            return MessageContentType.MEDIA_IMAGE.getValue();
        }
        if (type == com.zalbera.imsdk.common.config.MessageContentType.MEDIA_VOICE.getValue()) {
            return MessageContentType.MEDIA_VOICE.getValue();
        }
        return type;
    }

    private ProtoConversationInfo conversation(int conversationType, String target) {
        // Creates and keeps an empty entry when missing, so callers that only mean to update a
        // conversation also create it.
        String key = key(conversationType, target);
        ProtoConversationInfo c = conversations.get(key);
        if (c == null) {
            c = new ProtoConversationInfo();
            c.setConversationType(conversationType);
            c.setTarget(target);
            conversations.put(key, c);
        }
        return c;
    }

    /** 分配本地 id、登记服务端 id，并更新会话的最后一条消息。 */
    private void storeMessage(ProtoMessage message) {
        // Records that already carry a positive id keep it, so storing one again replaces the same
        // entry.
        if (message.getMessageId() <= 0) {
            message.setMessageId(nextMessageId++);
        }
        messages.put(message.getMessageId(), message);
        // Uid 0, not yet acknowledged, is not indexed.
        if (message.getMessageUid() > 0) {
            idByUid.put(message.getMessageUid(), message.getMessageId());
        }
        ProtoConversationInfo c = conversation(message.getConversationType(), message.getTarget());
        // Equal timestamps let the later-stored message become last; e.g. two messages at time 500
        // leave the second as last.
        if (c.getLastMessage() == null || message.getTimestamp() >= c.getLastMessage().getTimestamp()) {
            c.setLastMessage(message);
            c.setTimestamp(message.getTimestamp());
        }
    }

    private boolean removeMessage(long id) {
        synchronized (lock) {
            ProtoMessage removed = messages.remove(id);
            if (removed == null) {
                return false;
            }
            idByUid.remove(removed.getMessageUid());
            ProtoConversationInfo c = conversations.get(key(removed.getConversationType(), removed.getTarget()));
            // A new last message is chosen only when the removed one was last: the newest
            // remaining, or null if none; the conversation timestamp is left as it was.
            if (c != null && c.getLastMessage() == removed) {
                ProtoMessage last = null;
                for (ProtoMessage m : conversationMessages(new ConversationInfo(ConversationInfo.ConversationType.setValue(removed.getConversationType()), removed.getTarget()))) {
                    if (last == null || m.getTimestamp() >= last.getTimestamp()) {
                        last = m;
                    }
                }
                c.setLastMessage(last);
            }
            return true;
        }
    }

    private boolean setReadStatus(long id, int flag) {
        ProtoMessage m = messages.get(id);
        if (m == null) {
            return false;
        }
        // Flags are ORed in and never cleared, e.g. 1 then 2 gives 3.
        m.setReadStatus(m.getReadStatus() | flag);
        return true;
    }

    /** 会话里的消息，按时间从旧到新。 */
    private List<ProtoMessage> conversationMessages(ConversationInfo info) {
        List<ProtoMessage> list = new ArrayList<>();
        // Scans every stored message, so the cost grows with the whole store, not just this
        // conversation.
        String key = key(info.getType().getValue(), info.getTarget());
        for (ProtoMessage m : messages.values()) {
            if (key.equals(key(m.getConversationType(), m.getTarget()))) {
                list.add(m);
            }
        }
        // Collections.sort is stable, so equal timestamps keep insertion order.
        Collections.sort(list, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
        return list;
    }

    /** 从按时间升序的列表里取 count 条，newest 为 true 时取最新的，结果都按从新到旧排列。 */
    private static List<ProtoMessage> page(List<ProtoMessage> ascending, boolean newest, int count) {
        int size = ascending.size();
        // count <= 0 means all; e.g. size 5, count 2 and newest give the last two, reversed.
        int n = count <= 0 ? size : Math.min(count, size);
        List<ProtoMessage> slice = newest ? ascending.subList(size - n, size) : ascending.subList(0, n);
        // Copied so the result does not share storage with the sorted input.
        List<ProtoMessage> result = new ArrayList<>(slice);
        Collections.reverse(result);
        return result;
    }

    private void clearStore() {
        // Called under the lock from startConnect; nextMessageId is not reset.
        messages.clear();
        idByUid.clear();
        conversations.clear();
        pulledSeq.clear();
        users.clear();
        groups.clear();
        groupMembers.clear();
    }

    private static com.zalbera.imsdk.common.packet.entity.ProtoMessageContent wireContent(MessageEntity entity) {
        com.zalbera.imsdk.common.packet.entity.ProtoMessageContent data = null;
        // Missing data, or a decode that returns null, yields an empty content object, so callers
        // need no null check.
        if (entity.getData() != null) {
            data = PbUtil.decode(entity.getData(), com.zalbera.imsdk.common.packet.entity.ProtoMessageContent.class);
        }
        return data != null ? data : new com.zalbera.imsdk.common.packet.entity.ProtoMessageContent();
    }

    /** 服务器的 MessageEntity -> 本地 ProtoMessage（单聊的会话目标是对方）。 */
    private ProtoMessage fromEntity(MessageEntity entity) {
        // Decides the direction and, for one-to-one, which side is the target.
        boolean mine = entity.getFromId() != null && entity.getFromId().equals(userId);
        ProtoMessage message = new ProtoMessage();
        int type = fromSessionType(entity.getSessionType());
        message.setConversationType(type);
        // Group: the group id in toId. One-to-one: the peer, which is toId for own messages and
        // fromId for received ones.
        message.setTarget(entity.getSessionType() == SESSION_GROUP || mine ? entity.getToId() : entity.getFromId());
        message.setFrom(entity.getFromId());
        if (entity.getToMembers() != null) {
            message.setTos(entity.getToMembers().toArray(new String[0]));
        }
        com.zalbera.imsdk.common.packet.entity.ProtoMessageContent data = wireContent(entity);
        ProtoMessageContent content = new ProtoMessageContent();
        // Image and voice numbers are translated back to imlib values.
        content.setType(fromWireContentType(entity.getContentType()));
        content.setSearchableContent(entity.getSearchable());
        content.setContent(data.getContent());
        content.setBase64(data.getBase64());
        content.setMediaType(data.getMediaType());
        content.setRemoteMediaUrl(data.getRemoteMediaUrl());
        content.setSize(data.getSize());
        content.setDuration(data.getDuration());
        content.setMentionedType(entity.getMentionedType());
        content.setMentionedTargets(entity.getMentionedTargets());
        message.setContent(content);
        message.setDirection(mine ? MessageDirection.Send.value() : MessageDirection.Receive.value());
        message.setStatus(SentStatus.SENT.value());
        message.setMessageUid(entity.getMsgId());
        message.setTimestamp(entity.getServerTime());
        message.setSeq(entity.getSeqNo());
        return message;
    }

    /** 本地 ProtoMessage -> 发给服务器的 MessageEntity。 */
    private MessageEntity toEntity(ProtoMessage message, int persistFlag) {
        MessageEntity entity = new MessageEntity();
        // The sender is the logged-in user every time, not the record's from field.
        entity.setFromId(userId);
        entity.setToId(message.getTarget());
        entity.setSessionType(toSessionType(message.getConversationType()));
        ProtoMessageContent content = message.getContent();
        entity.setContentType(toWireContentType(content.getType()));
        entity.setSearchable(content.getSearchableContent());
        entity.setMentionedType(content.getMentionedType());
        entity.setMentionedTargets(content.getMentionedTargets());
        entity.setPersistFlag(persistFlag);
        if (message.getTos() != null) {
            entity.setToMembers(new ArrayList<>(java.util.Arrays.asList(message.getTos())));
        }
        com.zalbera.imsdk.common.packet.entity.ProtoMessageContent data = new com.zalbera.imsdk.common.packet.entity.ProtoMessageContent();
        data.setContent(content.getContent());
        data.setBase64(content.getBase64());
        data.setMediaType(content.getMediaType());
        data.setRemoteMediaUrl(content.getRemoteMediaUrl());
        data.setSize(content.getSize());
        data.setDuration(content.getDuration());
        entity.setData(PbUtil.encode(data));
        return entity;
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }
}
