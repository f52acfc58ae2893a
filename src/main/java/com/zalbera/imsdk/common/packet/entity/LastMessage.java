/*
 * Holds the last message shown for a session: the sender, a short text abstract of the content and
 * a message type. It has no protostuff tags and is filled only through setters.
 */
package com.zalbera.imsdk.common.packet.entity;

/**
 * last_message for the session
 */
public class LastMessage {
    /**
     * abstract length
     */
    public static final int ABSTRACT_LENGTH = 50;

    /**
     * sender Id
     */
    private String fromId;

    /**
     * Abstract Content
     */
    private String strAbstract;

    /**
     * message Type
     */
    private int msgType;

    public String getFromId() {
        return fromId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getStrAbstract() {
        return strAbstract;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Stores the string as given; nothing here cuts it to ABSTRACT_LENGTH (50), so callers must
     * shorten longer text themselves.
     */
    public void setStrAbstract(String strAbstract) {
        this.strAbstract = strAbstract;
    }

    @Override
    public String toString() {
        return "LastMessage{" +
            "fromId='" + fromId + '\'' +
            ", strAbstract='" + strAbstract + '\'' +
            ", msgType=" + msgType +
            '}';
    }
}
