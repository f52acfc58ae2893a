package cn.com.obretec.xiaobilin.im;

import static org.junit.Assert.assertEquals;

import com.zalbera.imsdk.common.config.MessageContentType;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.common.packet.bus.report.P2pMsgReadReport;
import com.zalbera.imsdk.common.packet.bus.request.ConnectPayload;
import com.zalbera.imsdk.common.packet.entity.MessageEntity;
import com.zalbera.imsdk.common.packet.entity.MessageEntityAck;
import com.zalbera.imsdk.common.packet.entity.NewMsgNotify;
import com.zalbera.imsdk.common.packet.entity.ProtoMessageContent;
import com.zalbera.imsdk.common.packet.entity.PullMessageEntityAck;
import com.zalbera.imsdk.common.util.PbUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.server.Account;
import standin.server.ChatHandlers;
import standin.server.StandinServer;

/**
 * Test support: the second chat user, a plain client of the IM stand-in speaking the packet
 * protocol of com.zalbera.imsdk.common (the app's IM client is one per process, so it is user A).
 */
public final class ImPeer {

    public final String userId;
    private final DataOutputStream out;
    private final List<PacketCodec.Frame> frames = new CopyOnWriteArrayList<>();
    private short seq = 1;

    private ImPeer(String userId, Socket socket) throws IOException {
        this.userId = userId;
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    frames.add(PacketCodec.read(in));
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Fetches the account's chat token from the stand-in and connects to the IM stand-in. */
    public static ImPeer connect(StandinServer server, Account a) throws Exception {
        String chatToken = ChatApp.get(server, a, "/commonM/CommonChat_getChatToken.do?userId=" + a.userId);
        ImPeer peer = new ImPeer(a.userId, new Socket("127.0.0.1", ChatHandlers.im(server).port()));
        peer.write(PacketCodec.frame(PacketCodec.CONNECT, null, (short) 0, 0, new ConnectPayload(a.userId, chatToken, "peer")));
        assertEquals(0, peer.await(PacketCodec.CONNACK, 0).code);
        return peer;
    }

    /** Sends a text (session type 1 one-to-one, 2 group) as the app does; returns the server's message id. */
    public long sendText(String toId, int sessionType, String text) throws Exception {
        MessageEntity m = new MessageEntity();
        m.setToId(toId);
        m.setSessionType(sessionType);
        m.setContentType(1);
        m.setSearchable(text);
        m.setPersistFlag(3);
        return request(EPacketIpType.MESSAGE_PACKET_REQUEST, m).decodeBody(MessageEntityAck.class).getMessageId();
    }

    /** Sends a message of another content type with this wire content, as another client may; returns the server's message id. */
    public long send(String toId, int sessionType, MessageContentType type, ProtoMessageContent data) throws Exception {
        MessageEntity m = new MessageEntity();
        m.setToId(toId);
        m.setSessionType(sessionType);
        m.setContentType(type.getValue());
        m.setSearchable(type.getSearchableContent());
        m.setPersistFlag(3);
        m.setData(PbUtil.encode(data));
        return request(EPacketIpType.MESSAGE_PACKET_REQUEST, m).decodeBody(MessageEntityAck.class).getMessageId();
    }

    /** The messages of a conversation on the server, oldest first. */
    public List<MessageEntity> pull(int sessionType, String target) throws Exception {
        return request(EPacketIpType.NEW_MSG_PULL_REQUEST, new NewMsgNotify(sessionType, 0, target))
                .decodeBody(PullMessageEntityAck.class).getEntityList();
    }

    /** Reports a received message read, as the app's service does. */
    public void read(MessageEntity m, String sessionId) throws Exception {
        P2pMsgReadReport report = new P2pMsgReadReport();
        report.getBody().setMsgId(m.getMsgId());
        report.getBody().setFromId(userId);
        report.getBody().setSessionId(sessionId);
        report.getBody().setSessionType(m.getSessionType());
        report.getBody().setTimestamp(System.currentTimeMillis());
        write(PacketCodec.frame(PacketCodec.NOTIFY, EPacketIpType.READ_MSG_REPORT, (short) 0, 0, report.getBody()));
    }

    /** Waits (running the app's main looper) for a frame of this kind and packet type; 0 = any type. */
    public PacketCodec.Frame await(byte kind, int ip) throws Exception {
        return take(f -> f.kind == kind && (ip == 0 || f.ip == ip));
    }

    private PacketCodec.Frame request(EPacketIpType type, Object body) throws Exception {
        short s = seq++;
        write(PacketCodec.frame(PacketCodec.REQUEST, type, s, 0, body));
        PacketCodec.Frame answer = take(f -> f.kind == PacketCodec.RESPONSE && f.seq == s);
        assertEquals("answer to " + type, 0, answer.code);
        return answer;
    }

    private PacketCodec.Frame take(Predicate<PacketCodec.Frame> wanted) throws Exception {
        AtomicReference<PacketCodec.Frame> found = new AtomicReference<>();
        ChatApp.await(() -> {
            for (PacketCodec.Frame f : frames) {
                if (wanted.test(f) && frames.remove(f)) {
                    found.set(f);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    private void write(PacketCodec.Frame frame) throws IOException {
        PacketCodec.write(out, frame);
    }
}
