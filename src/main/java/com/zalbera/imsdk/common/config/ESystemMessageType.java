/*
 * Lists system events for groups and one private-chat event, each with a numeric code, and
 * setValue turns a code back into a constant.
 */
package com.zalbera.imsdk.common.config;

/**
 * 系统消息枚举
 * @类名称 ESystemMessageType
 */
public enum ESystemMessageType {
    NONE(0),//默认为0
    GROUP_CREATE(1), //创建群
    GROUP_JOIN(2), //入群
    GROUP_QUIT(3), //退群
    GROUP_KICK_MEMBER(4),//踢人
    GROUP_MODIFY_NAME(5),//修改群名
    GROUP_MODIFY_TOPIC(6),//修改群描述
    GROUP_DISMISS(7),//解散群聊
    GROUP_MODIFY_NICKNAME(8),//修改群内用户昵称
    GROUP_MODIFY_AVATAR(9),//修改群内用户头像
    // 单聊部分
    PRIVATE_MODIFY_NICKNAME(100); // 修改用户昵称
    private final int type;

    ESystemMessageType(int type) {
        this.type = type;
    }

    public static ESystemMessageType setValue(int value) {
        for (ESystemMessageType type : ESystemMessageType.values()) {
            if (value == type.getType()) {
                return type;
            }
        }
        // A code without a constant, such as 10 or 50, yields NONE, which is also the constant for
        // 0, so an unknown code and an explicit 0 look the same to the caller.
        return NONE;
    }

    public int getType() {
        return type;
    }
}
