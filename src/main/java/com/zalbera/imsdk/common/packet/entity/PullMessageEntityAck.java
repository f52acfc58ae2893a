/*
 * Answers a pull of messages with a head position, a current position, the id matching the
 * request, the message type and the list of MessageEntity returned, under protostuff tags 1 to 5.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

import java.util.List;

public class PullMessageEntityAck {
    /**
     * 头对应的ID
     */
    @Tag(1)
    private long head;

    /**
     * 当前的位置
     */
    @Tag(2)
    private long current;

    /**
     * 当前返回 和 请求对应的ID
     */
    @Tag(3)
    private String id;

    /**
     * 返回消息的类型
     */
    @Tag(4)
    private int type;

    /**
     * 消息体
     */
    @Tag(5)
    private List<MessageEntity> entityList;

    public long getCurrent() {
        return current;
    }

    public List<MessageEntity> getEntityList() {
        return entityList;
    }

    public long getHead() {
        return head;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    /**
     * Keeps the given list by reference; until set it stays null, and toString then prints
     * entityList=null.
     */
    public void setEntityList(List<MessageEntity> entityList) {
        this.entityList = entityList;
    }

    public void setHead(long head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Includes each entity's own toString, so every message's data bytes are printed too.
     */
    @Override
    public String toString() {
        return "PullMessageEntityAck{" +
            "head=" + head +
            ", current=" + current +
            ", id='" + id + '\'' +
            ", type=" + type +
            ", entityList=" + entityList +
            '}';
    }
}
