package com.zalbera.imsdk.imlib.model;

import com.zalbera.imsdk.imlib.message.Message;

import java.util.List;

/**
 * 远程历史消息的结果，经 Handler 从请求线程带回界面线程：消息和请求的条数。
 */
public class HandleMesasgeExtension {
    private List<Message> messages;
    private int reqCount;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public int getReqCount() {
        return reqCount;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }
}
