/*
 * Reads and writes the length-prefixed frames described below on data streams. frame builds a
 * Frame from a packet type and an object encoded with PbUtil. write emits the length and fields in
 * order and then flushes. read checks the length before it allocates, then reads the exact body.
 * Frame never holds a null body, which write relies on to compute the length.
 */
package com.zalbera.imsdk.common.packet.base;

import com.zalbera.imsdk.common.util.PbUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * IM 长连接的帧格式（客户端 TeewonIMService 与 IM 服务器共用）。TCP 上一帧接一帧，全部大端：
 * <pre>
 *   int32  len    后面各字段的总字节数（不含 len 自己）
 *   int8   kind   CONNECT / CONNACK / REQUEST / RESPONSE / NOTIFY / PING / PONG
 *   int32  ip     包类型 EPacketIpType.ip()，会话控制帧（CONNECT、CONNACK、PING、PONG）为 0
 *   int16  seq    包序列号（DefaultHeader.reserved）；RESPONSE 原样带回请求的 seq，NOTIFY 为 0
 *   int32  code   结果码：RESPONSE 和 CONNACK 里 0 为成功，否则为 ResultCode 的数值；其余帧为 0
 *   bytes  body   protostuff 编码（PbUtil）的载荷，可为空
 * </pre>
 */
public final class PacketCodec {

    /** 客户端 -> 服务器，载荷 ConnectPayload。 */
    public static final byte CONNECT = 1;
    /** 服务器 -> 客户端，载荷 ConnectAckPayload。 */
    public static final byte CONNACK = 2;
    /** 请求，等待同 seq 的 RESPONSE。 */
    public static final byte REQUEST = 3;
    /** 对 REQUEST 的应答。 */
    public static final byte RESPONSE = 4;
    /** 单向通知（任一方向），没有应答。 */
    public static final byte NOTIFY = 5;
    /** 心跳，客户端发出，服务器回 PONG。 */
    public static final byte PING = 6;
    public static final byte PONG = 7;

    /** 一帧的最大长度（含内联的图片、语音 base64）。 */
    public static final int MAX_FRAME = 16 * 1024 * 1024;

    /**
     * kind, ip, seq and code take 1 + 4 + 2 + 4 = 11 bytes, the smallest legal len. Example: a
     * 20-byte body gives len 31, or 35 bytes on the wire counting len itself.
     */
    private static final int HEADER_LENGTH = 1 + 4 + 2 + 4;

    private PacketCodec() {
    }

    /**
     * 一帧的内容。
     */
    public static class Frame {
        public final byte kind;
        public final int ip;
        public final short seq;
        public final int code;
        public final byte[] body;

        public Frame(byte kind, int ip, short seq, int code, byte[] body) {
            this.kind = kind;
            this.ip = ip;
            this.seq = seq;
            this.code = code;
            this.body = body == null ? new byte[0] : body;
        }

        /**
         * 按给定类型解码载荷（空载荷得到各字段为默认值的对象）；解不出时返回 null。
         */
        public <T> T decodeBody(Class<T> clazz) {
            return PbUtil.decode(body, clazz);
        }
    }

    public static Frame frame(byte kind, EPacketIpType type, short seq, int code, Object body) {
        // A null type gives ip 0, and a null body gives an empty payload.
        return new Frame(kind, type == null ? 0 : type.ip(), seq, code, body == null ? null : PbUtil.encode(body));
    }

    public static void write(DataOutputStream out, Frame frame) throws IOException {
        // Locking the stream keeps each frame whole when several threads write to the same stream.
        synchronized (out) {
            out.writeInt(HEADER_LENGTH + frame.body.length);
            out.writeByte(frame.kind);
            out.writeInt(frame.ip);
            out.writeShort(frame.seq);
            out.writeInt(frame.code);
            out.write(frame.body);
            out.flush();
        }
    }

    public static Frame read(DataInputStream in) throws IOException {
        int len = in.readInt();
        // Lengths shorter than the header or above MAX_FRAME are rejected before the body buffer
        // is allocated, so a corrupt length cannot request a huge array.
        if (len < HEADER_LENGTH || len > MAX_FRAME) {
            throw new IOException("bad frame length " + len);
        }
        byte kind = in.readByte();
        int ip = in.readInt();
        short seq = in.readShort();
        int code = in.readInt();
        byte[] body = new byte[len - HEADER_LENGTH];
        // readFully blocks until the whole body has arrived, or throws if the stream ends first.
        in.readFully(body);
        return new Frame(kind, ip, seq, code, body);
    }
}
