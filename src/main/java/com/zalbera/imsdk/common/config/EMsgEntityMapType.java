/*
 * Pairs a numeric type code with the class used for that kind of payload. Both chat kinds share
 * MessageEntity, while the read and revoke notices each have their own class.
 */
package com.zalbera.imsdk.common.config;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;
import com.zalbera.imsdk.common.packet.entity.MsgReadNotify;
import com.zalbera.imsdk.common.packet.entity.MsgRevokeNotify;

public enum EMsgEntityMapType {
    P2P_CHAT_MSG(1, MessageEntity.class),//单聊消息
    GROUP_CHAT_MSG(2, MessageEntity.class),//群消息
    /**
     * The codes are not sequential: READ_NOTIFY uses 20 while REVOKE_NOTIFY uses 4, so code order
     * does not follow declaration order.
     */
    READ_NOTIFY(20, MsgReadNotify.class), // 已读消息
    REVOKE_NOTIFY(4, MsgRevokeNotify.class); // 撤回消息

    private final int type;
    private final Class clazz;

    EMsgEntityMapType(int type, Class clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    public Class getClazz() {
        return clazz;
    }

    public int getType() {
        return type;
    }
}
