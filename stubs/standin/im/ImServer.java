// Stand-in IM server (not app code): a plain-JDK TCP server on 127.0.0.1 that speaks the chat packet
// protocol of com.zalbera.imsdk.common (frames: PacketCodec; bodies: protostuff via PbUtil) and
// routes and stores messages, in memory, between the users who connect:
//   CONNECT(ConnectPayload) -> CONNACK(ConnectAckPayload), code 31004 when the token check refuses;
//     a second login of the same user from another client gets NOTIFY OFFLINE_NOTIFY and is closed;
//   REQUEST MESSAGE_PACKET_REQUEST(MessageEntity) -> RESPONSE(MessageEntityAck), then NOTIFY
//     NEW_MSG_NOTIFY_PACKET(NewMsgNotify) to the other users of the conversation; a message of content
//     type COMMAND_RECALL (base64 = the recalled message id) recalls the sender's own message;
//   REQUEST NEW_MSG_PULL_REQUEST(NewMsgNotify: type, seq already held, target) -> PullMessageEntityAck;
//   REQUEST RECENT_CONVERSATION_REQUEST -> RecentContactsAck (unread = counted messages after the read seq);
//   NOTIFY READ_MSG_REPORT(P2pMsgReadReport.Body) -> NOTIFY MSG_READ_NOTIFY_PACKET(MsgReadNotify) to the sender;
//   NOTIFY READ_CONVERSATION_PACKET(ReadConversationRequest) moves the user's read position;
//   PING -> PONG; NOTIFY OFFLINE_NOTIFY from a client is its logout.
// Groups (discussion groups) are kept by the HTTP stand-in; it tells this server the members
// (setGroupMembers) and each change (groupNotice), which stores a group notice message in the group
// conversation and sends NOTIFY GROUP_COMMAND_NOTIFY to the members before and after the change.
//
// In a test JVM:  ImServer im = ImServer.start(0, (userId, token) -> ...); im.port(); ... im.stop();
// (standin.server.ChatHandlers starts one beside the HTTP stand-in and points the app's IM config at it.)
package standin.im;

import com.zalbera.imsdk.common.config.ESessionType;
import com.zalbera.imsdk.common.config.MessageContentType;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.common.packet.bus.report.P2pMsgReadReport;
import com.zalbera.imsdk.common.packet.bus.request.ConnectPayload;
import com.zalbera.imsdk.common.packet.bus.response.ConnectAckPayload;
import com.zalbera.imsdk.common.packet.entity.MessageEntity;
import com.zalbera.imsdk.common.packet.entity.MessageEntityAck;
import com.zalbera.imsdk.common.packet.entity.MsgReadNotify;
import com.zalbera.imsdk.common.packet.entity.NewMsgNotify;
import com.zalbera.imsdk.common.packet.entity.ProtoMessageContent;
import com.zalbera.imsdk.common.packet.entity.PullMessageEntityAck;
import com.zalbera.imsdk.common.packet.entity.ReadConversationRequest;
import com.zalbera.imsdk.common.packet.entity.RecentContactEntity;
import com.zalbera.imsdk.common.packet.entity.RecentContactsAck;
import com.zalbera.imsdk.common.util.PbUtil;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImServer {

    /** Decides whether a CONNECT's token is good for its user id. */
    public interface TokenCheck {
        boolean accept(String userId, String token);
    }

    /** One reader of a message, for the read-detail answer: readTime is null while unread. */
    public static final class ReadState {
        public final String userId;
        public final Long readTime;

        ReadState(String userId, Long readTime) {
            this.userId = userId;
            this.readTime = readTime;
        }
    }

    // Result codes (the values of the client's ResultCode enum).
    static final int RC_CONN_USER_OR_PASSWD_ERROR = ResultCode.RC_CONN_USER_OR_PASSWD_ERROR.getValue();
    static final int RC_MSG_DATA_INCOMPLETE = ResultCode.RC_MSG_DATA_INCOMPLETE.getValue();
    static final int BIZ_ERROR_INVALID_PARAMETER = ResultCode.BIZ_ERROR_INVALID_PARAMETER.getValue();
    static final int NOT_IN_GROUP = ResultCode.NOT_IN_GROUP.getValue();

    static final int P2P = ESessionType.P2P_CHAT_MSG.getType();
    static final int GROUP = ESessionType.GROUP_CHAT_MSG.getType();
    static final int RECALL = MessageContentType.COMMAND_RECALL.getValue();
    /** PersistFlag bit that makes a message count as unread. */
    static final int COUNT_FLAG = PersistFlag.Count.getValue();
    static final int PULL_PAGE = 100;

    /** A stored message and who has read it. */
    private static final class Stored {
        final MessageEntity entity;
        final Set<String> audience;
        final Map<String, Long> readBy = new LinkedHashMap<>();
        final String conversation;

        Stored(MessageEntity entity, Set<String> audience, String conversation) {
            this.entity = entity;
            this.audience = audience;
            this.conversation = conversation;
        }
    }

    /** One user's view of one conversation: the seq range visible to them and their read position. */
    private static final class UserConv {
        final String conversation;
        long firstSeq;
        long lastSeq = Long.MAX_VALUE;
        long readSeq;

        UserConv(String conversation, long firstSeq) {
            this.conversation = conversation;
            this.firstSeq = firstSeq;
            this.readSeq = firstSeq - 1;
        }
    }

    /** A queued frame for a user, sent after the state lock is released. */
    private static final class Outgoing {
        final String userId;
        final PacketCodec.Frame frame;

        Outgoing(String userId, PacketCodec.Frame frame) {
            this.userId = userId;
            this.frame = frame;
        }
    }

    private final TokenCheck tokenCheck;
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private volatile boolean running;

    // State, guarded by "this".
    private long nextMsgId = 1000;
    private final Map<String, List<Stored>> conversations = new HashMap<>();
    private final Map<Long, Stored> byId = new HashMap<>();
    private final Map<String, Map<String, UserConv>> userConvs = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, Connection> online = new HashMap<>();

    private ImServer(TokenCheck tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), accepting any non-empty token. */
    public static ImServer start(int port) throws IOException {
        return start(port, (userId, token) -> token != null && !token.isEmpty());
    }

    /** Starts on 127.0.0.1:port (0 = any free port); tokenCheck decides each CONNECT. */
    public static ImServer start(int port, TokenCheck tokenCheck) throws IOException {
        final ImServer server = new ImServer(tokenCheck);
        server.serverSocket = new ServerSocket();
        server.serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-im");
            t.setDaemon(true);
            return t;
        });
        server.running = true;
        server.executor.execute(server::acceptLoop);
        return server;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<>(online.values());
            online.clear();
        }
        for (Connection c : all) {
            c.close();
        }
        executor.shutdownNow();
    }

    /** True while this user has a logged-in connection. */
    public synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    // ---------------------------------------------------------------- groups (told by the HTTP stand-in)

    /** Sets a group's members without a notice (e.g. groups loaded from a data file). */
    public void setGroupMembers(String groupId, Collection<String> members) {
        synchronized (this) {
            Set<String> before = groups.get(groupId);
            Set<String> after = new LinkedHashSet<>(members);
            groups.put(groupId, after);
            List<Stored> conv = conversation(key(GROUP, groupId, null));
            for (String m : after) {
                if (before == null || !before.contains(m)) {
                    join(m, key(GROUP, groupId, null), conv.size() + 1);
                }
            }
        }
    }

    public synchronized List<String> groupMembers(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? Collections.<String>emptyList() : new ArrayList<>(members);
    }

    /**
     * A group change made over HTTP: stores a group notice (content type 300..308 of
     * common.config.MessageContentType, attachJson in the content's base64 field, as the app's
     * group notification messages read it) from the operator in the group conversation, sets the
     * members to membersAfter (empty: the group is dismissed), and sends GROUP_COMMAND_NOTIFY to
     * the members before and after. Returns the notice's message id.
     */
    public long groupNotice(String groupId, String operator, int contentType, String attachJson, Collection<String> membersAfter) {
        List<Outgoing> out = new ArrayList<>();
        long id;
        synchronized (this) {
            Set<String> before = groups.containsKey(groupId) ? groups.get(groupId) : new LinkedHashSet<String>();
            Set<String> after = new LinkedHashSet<>(membersAfter);
            String conv = key(GROUP, groupId, null);
            long seq = conversation(conv).size() + 1;
            for (String m : after) {
                if (!before.contains(m)) {
                    join(m, conv, seq);
                }
            }
            Set<String> audience = new LinkedHashSet<>(before);
            audience.addAll(after);
            MessageEntity e = new MessageEntity();
            e.setFromId(operator);
            e.setToId(groupId);
            e.setSessionType(GROUP);
            e.setContentType(contentType);
            e.setSearchable(MessageContentType.setValue(contentType).getSearchableContent());
            e.setPersistFlag(PersistFlag.Persist_And_Count.getValue());
            ProtoMessageContent data = new ProtoMessageContent();
            data.setBase64(attachJson);
            e.setData(PbUtil.encode(data));
            Stored s = store(e, audience, conv, operator);
            id = s.entity.getMsgId();
            for (String m : before) {
                if (!after.contains(m)) {
                    UserConv uc = userConv(m, conv);
                    if (uc != null) {
                        uc.lastSeq = s.entity.getSeqNo();
                    }
                }
            }
            if (after.isEmpty()) {
                groups.remove(groupId);
            } else {
                groups.put(groupId, after);
            }
            for (String m : audience) {
                out.add(new Outgoing(m, PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.GROUP_COMMAND_NOTIFY,
                        (short) 0, 0, new NewMsgNotify(GROUP, s.entity.getSeqNo(), groupId))));
            }
        }
        deliver(out, null);
        return id;
    }

    /**
     * Who should read a message and when they did, for the user asking (who must be in the
     * message's conversation); null when there is no such message for them.
     */
    public synchronized List<ReadState> readDetail(String userId, long msgId) {
        Stored s = byId.get(msgId);
        if (s == null || !s.audience.contains(userId)) {
            return null;
        }
        List<ReadState> list = new ArrayList<>();
        for (String reader : s.audience) {
            if (!reader.equals(s.entity.getFromId())) {
                list.add(new ReadState(reader, s.readBy.get(reader)));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- state (caller holds the lock)

    /** Conversation key: "1|a|b" (a < b) for one-to-one, "2|groupId" for a group. */
    private static String key(int sessionType, String a, String b) {
        if (sessionType == GROUP) {
            return GROUP + "|" + a;
        }
        return a.compareTo(b) <= 0 ? P2P + "|" + a + "|" + b : P2P + "|" + b + "|" + a;
    }

    private List<Stored> conversation(String key) {
        List<Stored> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        return list;
    }

    private UserConv userConv(String userId, String conv) {
        Map<String, UserConv> map = userConvs.get(userId);
        return map == null ? null : map.get(conv);
    }

    /** The user sees the conversation from seq on (re-joining a group opens it again from there). */
    private void join(String userId, String conv, long seq) {
        Map<String, UserConv> map = userConvs.get(userId);
        if (map == null) {
            map = new LinkedHashMap<>();
            userConvs.put(userId, map);
        }
        UserConv uc = map.get(conv);
        if (uc == null) {
            map.put(conv, new UserConv(conv, seq));
        } else if (uc.lastSeq != Long.MAX_VALUE) {
            uc.firstSeq = seq;
            uc.lastSeq = Long.MAX_VALUE;
            uc.readSeq = Math.max(uc.readSeq, seq - 1);
        }
    }

    /** Gives the entity its id, seq and time, stores it, and opens the conversation for its audience. */
    private Stored store(MessageEntity e, Set<String> audience, String conv, String sender) {
        List<Stored> list = conversation(conv);
        e.setMsgId(++nextMsgId);
        e.setSeqNo(list.size() + 1);
        e.setServerTime(System.currentTimeMillis());
        Stored s = new Stored(e, audience, conv);
        list.add(s);
        byId.put(e.getMsgId(), s);
        for (String m : audience) {
            join(m, conv, e.getSeqNo());
        }
        UserConv own = userConv(sender, conv);
        if (own != null) {
            own.readSeq = Math.max(own.readSeq, e.getSeqNo());
        }
        return s;
    }

    // ---------------------------------------------------------------- network

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                final Connection c = new Connection(s);
                executor.execute(c::run);
            } catch (IOException e) {
                if (running) {
                    System.err.println("[standin-im] accept failed: " + e);
                }
            } catch (RuntimeException e) {
                // executor shut down while stopping
                return;
            }
        }
    }

    private void deliver(List<Outgoing> out, Connection except) {
        for (Outgoing o : out) {
            Connection c;
            synchronized (this) {
                c = online.get(o.userId);
            }
            if (c != null && c != except) {
                c.send(o.frame);
            }
        }
    }

    private final class Connection {
        final Socket socket;
        DataOutputStream out;
        volatile String userId;
        volatile String clientId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                PacketCodec.Frame first = PacketCodec.read(in);
                if (first.kind != PacketCodec.CONNECT || !login(first)) {
                    close();
                    return;
                }
                while (running && !socket.isClosed()) {
                    handle(PacketCodec.read(in));
                }
            } catch (IOException e) {
                // connection closed
            } catch (RuntimeException e) {
                System.err.println("[standin-im] bad frame from " + userId + ": " + e);
            } finally {
                logout();
            }
        }

        private boolean login(PacketCodec.Frame frame) {
            ConnectPayload p = frame.decodeBody(ConnectPayload.class);
            if (p == null || p.getUserId() == null || p.getUserId().isEmpty()
                    || !tokenCheck.accept(p.getUserId(), p.getToken())) {
                send(new PacketCodec.Frame(PacketCodec.CONNACK, 0, (short) 0, RC_CONN_USER_OR_PASSWD_ERROR, null));
                return false;
            }
            userId = p.getUserId();
            clientId = p.getClientId();
            Connection old;
            synchronized (ImServer.this) {
                old = online.put(userId, this);
            }
            if (old != null) {
                boolean elsewhere = old.clientId == null || !old.clientId.equals(clientId);
                if (elsewhere) {
                    old.send(PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.OFFLINE_NOTIFY, (short) 0, 0, null));
                }
                old.close();
            }
            send(PacketCodec.frame(PacketCodec.CONNACK, null, (short) 0, 0,
                    new ConnectAckPayload(System.currentTimeMillis(), 0, userId)));
            return true;
        }

        private void logout() {
            synchronized (ImServer.this) {
                if (userId != null && online.get(userId) == this) {
                    online.remove(userId);
                }
            }
            close();
        }

        void send(PacketCodec.Frame frame) {
            DataOutputStream o = out;
            if (o == null) {
                return;
            }
            try {
                PacketCodec.write(o, frame);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void respond(PacketCodec.Frame request, int code, Object body) {
            send(new PacketCodec.Frame(PacketCodec.RESPONSE, request.ip, request.seq, code,
                    body == null ? null : PbUtil.encode(body)));
        }

        private void handle(PacketCodec.Frame f) {
            if (f.kind == PacketCodec.PING) {
                send(new PacketCodec.Frame(PacketCodec.PONG, 0, (short) 0, 0, null));
            } else if (f.kind == PacketCodec.REQUEST) {
                if (f.ip == EPacketIpType.MESSAGE_PACKET_REQUEST.ip()) {
                    onSend(f);
                } else if (f.ip == EPacketIpType.NEW_MSG_PULL_REQUEST.ip()) {
                    onPull(f);
                } else if (f.ip == EPacketIpType.RECENT_CONVERSATION_REQUEST.ip()) {
                    onRecent(f);
                } else {
                    respond(f, BIZ_ERROR_INVALID_PARAMETER, null);
                }
            } else if (f.kind == PacketCodec.NOTIFY) {
                if (f.ip == EPacketIpType.READ_MSG_REPORT.ip()) {
                    onReadReport(f);
                } else if (f.ip == EPacketIpType.READ_CONVERSATION_PACKET.ip()) {
                    onReadConversation(f);
                } else if (f.ip == EPacketIpType.OFFLINE_NOTIFY.ip()) {
                    logout();
                }
                // UPDATE_DEVICE_TOKEN: there is no push service to hand it to.
            }
        }

        private void onSend(PacketCodec.Frame f) {
            MessageEntity e = f.decodeBody(MessageEntity.class);
            if (e == null || e.getToId() == null || e.getToId().isEmpty()) {
                respond(f, RC_MSG_DATA_INCOMPLETE, null);
                return;
            }
            e.setFromId(userId);
            List<Outgoing> out = new ArrayList<>();
            MessageEntityAck ack = new MessageEntityAck();
            int code = 0;
            synchronized (ImServer.this) {
                Set<String> audience = new LinkedHashSet<>();
                String conv;
                if (e.getSessionType() == P2P) {
                    conv = key(P2P, userId, e.getToId());
                    audience.add(userId);
                    audience.add(e.getToId());
                } else if (e.getSessionType() == GROUP) {
                    Set<String> members = groups.get(e.getToId());
                    conv = key(GROUP, e.getToId(), null);
                    if (members == null || !members.contains(userId)) {
                        code = NOT_IN_GROUP;
                    } else {
                        audience.addAll(members);
                    }
                } else {
                    conv = null;
                    code = BIZ_ERROR_INVALID_PARAMETER;
                }
                if (code == 0 && e.getContentType() == RECALL && !mayRecall(e, conv)) {
                    code = BIZ_ERROR_INVALID_PARAMETER;
                }
                if (code == 0) {
                    Stored s = store(e, audience, conv, userId);
                    ack.setMessageId(e.getMsgId());
                    ack.setSeqNo(e.getSeqNo());
                    ack.setMessageServerTime(e.getServerTime());
                    ack.setRelatedId(e.getToId());
                    ack.setSessionType(e.getSessionType());
                    for (String m : s.audience) {
                        if (!m.equals(userId)) {
                            String target = e.getSessionType() == GROUP ? e.getToId() : userId;
                            out.add(new Outgoing(m, PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.NEW_MSG_NOTIFY_PACKET,
                                    (short) 0, 0, new NewMsgNotify(e.getSessionType(), e.getSeqNo(), target))));
                        }
                    }
                }
            }
            if (code != 0) {
                respond(f, code, null);
                return;
            }
            respond(f, 0, ack);
            deliver(out, this);
        }

        /** A recall names (base64) a message of the same conversation that this user sent. */
        private boolean mayRecall(MessageEntity e, String conv) {
            ProtoMessageContent data = e.getData() == null ? null : PbUtil.decode(e.getData(), ProtoMessageContent.class);
            if (data == null || data.getBase64() == null) {
                return false;
            }
            try {
                Stored original = byId.get(Long.parseLong(data.getBase64()));
                return original != null && original.conversation.equals(conv)
                        && userId.equals(original.entity.getFromId()) && original.entity.getContentType() != RECALL;
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        private void onPull(PacketCodec.Frame f) {
            NewMsgNotify req = f.decodeBody(NewMsgNotify.class);
            if (req == null || req.getId() == null) {
                respond(f, BIZ_ERROR_INVALID_PARAMETER, null);
                return;
            }
            int type = req.getType() == GROUP ? GROUP : P2P;
            PullMessageEntityAck ack = new PullMessageEntityAck();
            ack.setId(req.getId());
            ack.setType(type);
            List<MessageEntity> page = new ArrayList<>();
            synchronized (ImServer.this) {
                String conv = key(type, type == GROUP ? req.getId() : userId, req.getId());
                UserConv uc = userConv(userId, conv);
                List<Stored> list = conversations.get(conv);
                long head = uc == null || list == null ? 0 : Math.min(uc.lastSeq, list.size());
                long from = uc == null ? 1 : Math.max(uc.firstSeq, req.getSeqNo() + 1);
                long current = req.getSeqNo();
                for (long seq = from; seq <= head && page.size() < PULL_PAGE; seq++) {
                    page.add(list.get((int) seq - 1).entity);
                    current = seq;
                }
                ack.setHead(head);
                ack.setCurrent(current);
            }
            ack.setEntityList(page);
            respond(f, 0, ack);
        }

        private void onRecent(PacketCodec.Frame f) {
            RecentContactsAck ack = new RecentContactsAck();
            synchronized (ImServer.this) {
                Map<String, UserConv> mine = userConvs.get(userId);
                if (mine != null) {
                    for (UserConv uc : mine.values()) {
                        List<Stored> list = conversations.get(uc.conversation);
                        long last = list == null ? 0 : Math.min(uc.lastSeq, list.size());
                        if (last < uc.firstSeq) {
                            continue;
                        }
                        MessageEntity lastMsg = list.get((int) last - 1).entity;
                        int unread = 0;
                        for (long seq = Math.max(uc.firstSeq, uc.readSeq + 1); seq <= last; seq++) {
                            MessageEntity m = list.get((int) seq - 1).entity;
                            if (!userId.equals(m.getFromId()) && (m.getPersistFlag() & COUNT_FLAG) != 0) {
                                unread++;
                            }
                        }
                        RecentContactEntity contact = new RecentContactEntity();
                        contact.setSessionType(lastMsg.getSessionType());
                        contact.setId(lastMsg.getSessionType() == GROUP || !userId.equals(lastMsg.getToId())
                                ? lastMsg.getToId() : lastMsg.getFromId());
                        contact.setLastContentTime(lastMsg.getServerTime());
                        contact.setLastMsgTime(lastMsg.getServerTime());
                        contact.setContent(lastMsg.getSearchable());
                        contact.setLastSeqNo(last);
                        contact.setReadLastSeqNo(Math.max(uc.readSeq, uc.firstSeq - 1));
                        contact.setNeedReceiveMsgCount(unread);
                        ack.entityList.add(contact);
                    }
                }
            }
            Collections.sort(ack.entityList, (a, b) -> Long.compare(b.getLastMsgTime(), a.getLastMsgTime()));
            respond(f, 0, ack);
        }

        private void onReadReport(PacketCodec.Frame f) {
            P2pMsgReadReport.Body report = f.decodeBody(P2pMsgReadReport.Body.class);
            if (report == null) {
                return;
            }
            List<Outgoing> out = new ArrayList<>();
            synchronized (ImServer.this) {
                Stored s = byId.get(report.getMsgId());
                if (s == null || !s.audience.contains(userId) || userId.equals(s.entity.getFromId())
                        || s.readBy.containsKey(userId)) {
                    return;
                }
                long readTime = report.getTimestamp() > 0 ? report.getTimestamp() : System.currentTimeMillis();
                s.readBy.put(userId, readTime);
                MessageEntity e = s.entity;
                MsgReadNotify n = new MsgReadNotify();
                n.setMsgId(e.getMsgId());
                n.setUserId(userId);
                n.setReadTime(readTime);
                n.setMsgTime(e.getServerTime());
                n.setSeqNo(e.getSeqNo());
                n.setSessionType(e.getSessionType());
                n.setSessionId(e.getSessionType() == GROUP ? e.getToId() : userId);
                out.add(new Outgoing(e.getFromId(), PacketCodec.frame(PacketCodec.NOTIFY,
                        EPacketIpType.MSG_READ_NOTIFY_PACKET, (short) 0, 0, n)));
            }
            deliver(out, null);
        }

        private void onReadConversation(PacketCodec.Frame f) {
            ReadConversationRequest r = f.decodeBody(ReadConversationRequest.class);
            if (r == null || r.getTarget() == null) {
                return;
            }
            int type = r.getType() == GROUP ? GROUP : P2P;
            synchronized (ImServer.this) {
                UserConv uc = userConv(userId, key(type, type == GROUP ? r.getTarget() : userId, r.getTarget()));
                if (uc != null) {
                    uc.readSeq = Math.max(uc.readSeq, r.getSeqNo());
                }
            }
        }
    }
}
