package com.zalbera.imsdk.imlib.message.core;

/**
 * 消息类型：
 * Unknown  :  未知消息
 * Text     :  文本消息
 * Image    :  图片消息
 * Voice    :  声音消息
 * Video    :  视频消息
 * File     :  文件消息
 * Location :  地理消息
 * <p>
 * CommandRecall    :   撤回命令消息
 * CommandRead      :   已读命令消息
 * <p>
 * NotifyRecall :       撤回提示消息
 * NotifyTips   :       提示消息
 * <p>
 * GroupCreate  :       建群消息
 * GroupAddMember   :   加群消息
 * GroupKick    :       踢群消息
 * GroupQuit    :       退群消息
 * GroupDismiss :       群解散消息
 * GroupTransfer:       群转让消息
 * GroupChangeName  :   群改名消息
 * GroupChangeAlias :   群昵称修改消息
 * GroupChangePortrait: 群头像修改消息
 */
public enum MessageContentType {

    /**
     * 未知类型
     */
    UNKNOWN(0, "unknown", "unknown"),
    /**
     * 文本
     */
    MEDIA_TEXT(1, "media_text", "[文本]"),
    /**
     * 图片
     */
    MEDIA_IMAGE(2, "media_image", "[图片]"),
    /**
     * 语音
     */
    MEDIA_VOICE(3, "media_voice", "[语音]"),
    /**
     * 视频
     */
    MEDIA_VIDEO(4, "media_video", "[视频]"),
    /**
     * 文件
     */
    MEDIA_FILE(5, "media_file", "[文件]"),
    /**
     * 地理消息
     */
    MEDIA_LOCATION(6, "media_location", "[位置]"),
    /**
     * 命令消息：撤回
     */
    COMMAND_RECALL(100, "command_recall", "[撤回]"),
    /**
     * 命令消息：已读
     */
    COMMAND_READ(101, "command_read", "[已读]"),
    /**
     * 通知消息：撤回
     */
    NOTIFY_RECALL(200, "notify_recall", "[撤回]"),
    /**
     * 通知消息：提示
     */
    NOTIFY_TIPS(201, "notify_tips", "[提示消息]"),
    /**
     * 通知消息：建群
     */
    NOTIFY_GROUP_CREATE(300, "notify_group_create", "[群创建消息]"),
    /**
     * 通知消息：群加人
     */
    NOTIFY_GROUP_ADD_MEMBER(301, "notify_group_add_member", "[群添加消息]"),
    /**
     * 通知消息：群踢人
     */
    NOTIFY_GROUP_KICK_OFF(302, "notify_group_kick_member", "[群踢出消息]"),
    /**
     * 通知消息：群退出
     */
    NOTIFY_GROUP_QUIT(303, "notify_group_quit", "[群退出消息]"),
    /**
     * 通知消息：群解散
     */
    NOTIFY_GROUP_DISMISS(304, "notify_group_dismiss", "[群解散消息]"),
    /**
     * 通知消息：群主转让
     */
    NOTIFY_GROUP_TRANSFER(305, "notify_group_transfer_owner", "[群转让消息]"),
    /**
     * 通知消息：群改名
     */
    NOTIFY_GROUP_CHANGE_NAME(306, "notify_group_change_name", "[群改名消息]"),
    /**
     * 通知消息：群内个人名称修改
     */
    NOTIFY_GROUP_MODIFY_ALIAS(307, "notify_group_modify_alias", "[群昵称修改消息]"),
    /**
     * 通知消息：群头像修改
     */
    NOTIFY_GROUP_CHANGE_PORTRAIT(308, "notify_group_modify_portrait", "[群头像修改消息]"),
    /**
     * 提示消息：历史消息和新消息的提示
     */
    DIVIDER_HISTORY(400, "divider_history", "[历史消息]"),
    /**
     * 提示消息：七天无消息的提示
     */
    SEVEN_DAY_NONE_MESSAGE(401, "seven_day_none_message", "[七天无消息]");


    private int value = 0;
    private String name = "Unknown";
    private String searchableContent = "unknown";

    MessageContentType(int value, String name, String searchableContent) {
        this.value = value;
        this.name = name;
        this.searchableContent = searchableContent;
    }

    /**
     * Linear search on the numeric value; any unmatched value, e.g. 999, maps to UNKNOWN. Values
     * are grouped in ranges: 1-6 media, 100s commands, 200s notices, 300s group notices, 400s
     * dividers.
     */
    public static MessageContentType setValue(int value) {
        for (MessageContentType eMessageType : MessageContentType.values()) {
            if (value == eMessageType.getValue()) {
                return eMessageType;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    /**
     * This is the bracketed label, e.g. "[图片]" for MEDIA_IMAGE; both recall types share "[撤回]".
     */
    public String getSearchableContent() {
        return searchableContent;
    }

    public int getValue() {
        return value;
    }
}
