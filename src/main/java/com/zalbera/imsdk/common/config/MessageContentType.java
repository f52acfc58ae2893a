/*
 * Defines message content kinds, each with a numeric value, a name string and a bracketed display
 * text. Values fall in ranges: media 1 to 5, typing 91, commands 100 to 101, tips 200 to 201,
 * group notices 300 to 309, and the history divider 900. setValue turns a stored value back into a
 * constant.
 */
package com.zalbera.imsdk.common.config;

/**
 * 消息类型
 * <p>区分媒体类型/系统提示/撤回是定义个消息</p>
 *
 */
public enum MessageContentType {

  /**
   * 未知/未设置
   */
  UNKNOWN(0, "unknown", "unknown"),

  /**
   * 媒体类
   */
  MEDIA_TEXT(1, "media_text", "[文本]"),
  MEDIA_VOICE(2, "media_voice", "[语音]"),
  MEDIA_IMAGE(3, "media_image", "[图片]"),
  MEDIA_VIDEO(4, "media_video", "[视频]"),
  MEDIA_FILE(5, "media_file", "[文件]"),

  /**
   * 用户正在输入指令
   * */
  INPUTING(91, "inputing", "[用户正在输入]"),

  /**
   * 撤回消息指令
   * */
  COMMAND_RECALL(100, "command_recall", "[撤回]"),

  /**
   * 已读未读指令
   * */
  COMMAND_READ_STATUS(101, "notify_read_status", "[已读未读消息]"),

  /**
   * 提示消息，为了在IM消息中，显示一条提示消息
   */
  NOTIFY_RECALL(200, "notify_recall", "[撤回]"),
  /**
   * NOTIFY_RECALL and COMMAND_RECALL share the display text [撤回], so that text cannot tell a
   * recall command from a recall notice.
   */
  NOTIFY_TIPS(201, "notify_tips", "[提示消息]"),

  /**
   * 群聊系统提示消息
   */
  NOTIFY_GROUP_CREATE(300, "notify_group_create", "[群通知]"),
  /**
   * All ten group notices share the same display text, so only getValue or getName tells them
   * apart.
   */
  NOTIFY_GROUP_ADD_MEMBER(301, "notify_group_add_member", "[群通知]"),
  NOTIFY_GROUP_KICKOFF_MEMBER(302, "notify_group_kickoff_member", "[群通知]"),
  NOTIFY_GROUP_QUIT(303, "notify_group_quit", "[群通知]"),
  NOTIFY_GROUP_DISMISS(304, "notify_group_dismiss", "[群通知]"),
  NOTIFY_GROUP_TRANSFER_OWNER(305, "notify_group_transfer_owner", "[群通知]"),
  NOTIFY_GROUP_CHANGE_NAME(306, "notify_group_change_name", "[群通知]"),
  NOTIFY_GROUP_MODIFY_ALIAS(307, "notify_group_modify_alias", "[群通知]"),
  NOTIFY_GROUP_CHANGE_PORTRAIT(308, "notify_group_change_portrait", "[群通知]"),
  NOTIFY_GROUP_CHANGE_TOPIC(309, "notify_group_change_topic", "[群通知]"),

  DIVIDER_HISTORY(900, "divider_history", "[历史消息]");



  private int value;
  /**
   * This name differs from the enum's built-in name(): for COMMAND_READ_STATUS, getName returns
   * notify_read_status.
   */
  private String name;
  private String searchableContent;


  MessageContentType(int value, String name, String searchableContent) {
    this.value = value;
    this.name = name;
    this.searchableContent = searchableContent;
  }

  public static MessageContentType setValue(int value) {
    for (MessageContentType type : MessageContentType.values()) {
      if (value == type.getValue()) {
        return type;
      }
    }
    // Any value not listed, for example 6 or 310, maps to UNKNOWN, the same result as an explicit
    // 0.
    return UNKNOWN;
  }

  public String getName() {
    return name;
  }

  public String getSearchableContent() {
    return searchableContent;
  }

  public int getValue() {
    return value;
  }
}
