/*
 * Defines the read-report packet, registered under a packet-type constant. Its body names the
 * message id, the read time, the reader, and the session id and session type. These are the same
 * five fields as ReadMessageReport, but under tags 2 to 6 instead of 1 to 5, so the two encode
 * differently even when their values are equal.
 */
package com.zalbera.imsdk.common.packet.bus.report;

import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.Header;
import com.zalbera.imsdk.common.packet.base.Packet;
import com.zalbera.imsdk.common.packet.base.RegisterIP;
import com.zalbera.imsdk.common.packet.base.RegisterPacket;
import com.zalbera.imsdk.common.packet.base.RespBody;

import io.protostuff.Tag;

@RegisterIP(packetType = EPacketIpType.READ_MSG_REPORT)
@RegisterPacket(bodyType = P2pMsgReadReport.Body.class)
public class P2pMsgReadReport extends Packet<Header, P2pMsgReadReport.Body> {

    /**
     * Creates an empty Body up front, so callers can fill it through setters right after
     * construction with no null check.
     */
    public P2pMsgReadReport() {
        body = new Body();
    }

    /**
     * The longs and the int default to 0 and the strings to null until a setter runs; no setter
     * checks its value.
     */
    public static class Body extends RespBody {

        /**
         * 消息ID
         */
        @Tag(2)
        private long msgId;

        /**
         * 阅读时间
         */
        @Tag(3)
        private long timestamp;

        /**
         * 阅读者ID
         */
        @Tag(4)
        private String fromId;

        /**
         * 会话ID
         */
        @Tag(5)
        private String sessionId;

        /**
         * 会话类别
         */
        @Tag(6)
        private int sessionType;

        public String getFromId() {
            return fromId;
        }

        public long getMsgId() {
            return msgId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getSessionType() {
            return sessionType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Prints msgId in single quotes although it is a long, and leaves the string fields
         * unquoted, e.g. Body{msgId='42', timestamp=5, fromId=u1, sessionId=null, sessionType=0}.
         */
        @Override
        public String toString() {
            return "Body{" +
                "msgId='" + msgId + '\'' +
                ", timestamp=" + timestamp +
                ", fromId=" + fromId +
                ", sessionId=" + sessionId +
                ", sessionType=" + sessionType +
                '}';
        }
    }
}
