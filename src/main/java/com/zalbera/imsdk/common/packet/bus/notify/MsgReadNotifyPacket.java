/*
 * Defines a notify packet whose body holds a type, a message id and a related id, and registers
 * the packet under a packet-type constant and its body class through annotations. The body is
 * either built empty and filled through setters, or copied one to one from a MsgRevokeNotify.
 */
package com.zalbera.imsdk.common.packet.bus.notify;

import com.zalbera.imsdk.common.packet.base.DefaultHeader;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.NotifyBody;
import com.zalbera.imsdk.common.packet.base.Packet;
import com.zalbera.imsdk.common.packet.base.RegisterIP;
import com.zalbera.imsdk.common.packet.base.RegisterPacket;
import com.zalbera.imsdk.common.packet.entity.MsgRevokeNotify;

import io.protostuff.Tag;

@RegisterIP(packetType = EPacketIpType.NEW_MSG_NOTIFY_PACKET)
@RegisterPacket(bodyType = MsgReadNotifyPacket.Body.class)
public class MsgReadNotifyPacket extends Packet<DefaultHeader, MsgReadNotifyPacket.Body> {

    /**
     * Creates no Body; only the constructor that takes a MsgRevokeNotify does.
     */
    public MsgReadNotifyPacket() {
    }

    public MsgReadNotifyPacket(MsgRevokeNotify msgRevokeNotify) {
        body = new Body(msgRevokeNotify);
    }

    /**
     * Tags 2 to 4 fix each field's number in the protostuff encoding, so renumbering them breaks
     * decoding by peers that use the current numbers.
     */
    public static class Body extends NotifyBody {
        /**
         * 类型
         */
        @Tag(2)
        private int type;

        /**
         * 消息Id
         */
        @Tag(3)
        private String msgId;

        /**
         * 相关者ID
         */
        @Tag(4)
        private String relatedId;

        public Body() {
        }

        public String getMsgId() {
            return msgId;
        }

        public String getRelatedId() {
            return relatedId;
        }

        public int getType() {
            return type;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Copies relatedId, msgId and type from the argument; a null argument throws
         * NullPointerException before any field is set.
         */
        public Body(MsgRevokeNotify msgRevokeNotify) {
            this.relatedId = msgRevokeNotify.getRelatedId();
            this.msgId = msgRevokeNotify.getMsgId();
            this.type = msgRevokeNotify.getType();
        }
    }
}
