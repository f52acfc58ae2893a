/*
 * Lists the packet kinds, each with a description and a dotted four-part code packed into one int.
 * Packet reads this int through RegisterIP, and IpPacketMap packs dotted strings the same way.
 * Lookups depend on the ip() value, not on the order of the constants; GET_GLOBAL_CONFIG (8) is
 * declared after OFFLINE_NOTIFY (11).
 */
package com.zalbera.imsdk.common.packet.base;

public enum EPacketIpType {

    MESSAGE_PACKET_REQUEST("0.0.0.1", "发送聊天消息"),
    NEW_MSG_NOTIFY_PACKET("0.0.0.2", "新消息提醒包"),
    NEW_MSG_PULL_REQUEST("0.0.0.3", "拉取新消息的请求！"),
    RECENT_CONVERSATION_REQUEST("0.0.0.4", "拉取最近会话列表"),
    MSG_READ_NOTIFY_PACKET("0.0.0.5", "消息已读的通知包"),
    READ_MSG_REPORT("0.0.0.6", "单聊消息被客户端用户读取的报告"),
    UPDATE_DEVICE_TOKEN("0.0.0.7", "更新设备TOKEN"),
    GROUP_COMMAND_NOTIFY("0.0.0.10", "群的命令消息"),
    OFFLINE_NOTIFY("0.0.0.11", "下线处理"),
    GET_GLOBAL_CONFIG("0.0.0.8", "拉取全局配置项"),
    READ_CONVERSATION_PACKET("0.0.0.9", "会话已读的通知包");

    private final String desc;
    private final int ip;

    EPacketIpType(String ip, String desc) {
        this.desc = desc;
        String[] splits = ip.split("[.]");

        // 拼装
        Short leftLeft = Short.valueOf(splits[0]);
        Short leftRight = Short.valueOf(splits[1]);
        Short rightLeft = Short.valueOf(splits[2]);
        Short rightRight = Short.valueOf(splits[3]);


        this.ip = (leftLeft << 24) | (leftRight << 16) | (rightLeft << 8) | rightRight;

    }

    public String desc() {
        return desc;
    }

    public int ip() {
        return ip;
    }
}
