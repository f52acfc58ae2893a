/*
 * Enum of SDK result codes, each pairing an int code with a fixed English message. Callers read
 * the code with getValue() and the text with getMessage(), and valueOf(int) turns a received
 * number back into a constant. The codes are grouped by range: 0 and negatives, 405, the 30000s
 * for net and socket, the 31000s for connect and disconnect, the 32000s for query data, the 33000s
 * for local business errors, and the 21000 to 23000 range for discussion, sensitive word, group
 * and chatroom errors.
 */
package com.zalbera.imsdk.imlib.core.enums;

/**
 * IM 操作结果码。0 为成功，负数为本地（SDK / 进程间）错误，正数为连接、网络和业务错误。
 * 服务端在应答帧里带回的结果码也按这里的数值解释（见 TeewonIMService）。
 */
public enum ResultCode {
    /**
     * Success is the constant named CONNECTED with code 0, so success checks compare against
     * CONNECTED.
     */
    CONNECTED(0, "Success"),
    UNKNOWN(-1, "Unknown error."),
    IPC_DISCONNECT(-2, "IPC is not connected."),
    PARAMETER_ERROR(-3, "Parameter error."),
    RC_NETWORK_IS_DOWN_OR_UNREACHABLE(-4, "Network is down or unreachable."),

    REJECTED_BY_BLACKLIST(405, "Rejected by blacklist."),

    RC_NET_CHANNEL_INVALID(30001, "Net channel invalid."),
    RC_NET_UNAVAILABLE(30002, "Net unavailable."),
    RC_MSG_RESP_TIMEOUT(30003, "Message response timeout."),
    RC_HTTP_SEND_FAIL(30004, "Http send fail."),
    RC_HTTP_REQ_TIMEOUT(30005, "Http request timeout."),
    RC_HTTP_RECV_FAIL(30006, "Http receive fail."),
    RC_NAVI_RESOURCE_ERROR(30007, "Navigation resource error."),
    RC_NODE_NOT_FOUND(30008, "Node not found."),
    RC_DOMAIN_NOT_RESOLVE(30009, "Domain not resolve."),
    RC_SOCKET_NOT_CREATED(30010, "Socket not created."),
    RC_SOCKET_DISCONNECTED(30011, "Socket disconnected."),
    /**
     * There is no constant for 30012, so valueOf(30012) yields UNKNOWN.
     */
    RC_PONG_RECV_FAIL(30013, "Pong receive fail."),
    RC_MSG_SEND_FAIL(30014, "Message send fail."),
    RC_CONN_OVERFREQUENCY(30015, "Connect over frequency."),

    RC_CONN_ACK_TIMEOUT(31000, "Connect ack timeout."),
    RC_CONN_PROTO_VERSION_ERROR(31001, "Protocol version error."),
    RC_CONN_ID_REJECT(31002, "Id rejected."),
    RC_CONN_SERVER_UNAVAILABLE(31003, "Server unavailable."),
    RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token incorrect."),
    RC_CONN_NOT_AUTHRORIZED(31005, "Not authorized."),
    RC_CONN_REDIRECTED(31006, "Redirected."),
    RC_CONN_PACKAGE_NAME_INVALID(31007, "Package name invalid."),
    RC_CONN_APP_BLOCKED_OR_DELETED(31008, "App blocked or deleted."),
    RC_CONN_USER_BLOCKED(31009, "User blocked."),
    RC_DISCONN_KICK(31010, "Kicked offline."),
    RC_DISCONN_USER_BLOCKED(31011, "User blocked after connect."),
    RC_CONN_REFUSED(31012, "Connection refused."),
    RC_CONN_OTHER_DEVICE_LOGIN(31023, "Login on another device."),

    RC_QUERY_ACK_NO_DATA(32001, "Query ack has no data."),
    RC_MSG_DATA_INCOMPLETE(32002, "Message data incomplete."),

    BIZ_ERROR_CLIENT_NOT_INIT(33001, "Client not init."),
    BIZ_ERROR_DATABASE_ERROR(33002, "Database error."),
    BIZ_ERROR_INVALID_PARAMETER(33003, "Invalid parameter."),
    BIZ_ERROR_NO_CHANNEL(33004, "No channel."),
    BIZ_ERROR_RECONNECT_SUCCESS(33005, "Reconnect success."),
    BIZ_ERROR_CONNECTING(33006, "Connecting."),
    BIZ_ERROR_HISTORY_MESSAGET_NO_RECENT_DATA(33007, "No recent history data."),

    NOT_IN_DISCUSSION(21406, "Not in discussion."),
    RC_MSG_BLOCKED_SENSITIVE_WORD(21501, "Word is blocked."),
    RC_MSG_REPLACED_SENSITIVE_WORD(21502, "Word is replaced."),
    NOT_IN_GROUP(22406, "Not in group."),
    FORBIDDEN_IN_GROUP(22408, "Forbidden in group."),
    NOT_IN_CHATROOM(23406, "Not in chatroom."),
    FORBIDDEN_IN_CHATROOM(23408, "Forbidden in chatroom."),
    KICKED_FROM_CHATROOM(23409, "Kicked from chatroom.");

    /**
     * The int code matched by valueOf(int). Each constant has its own code, so the scan finds at
     * most one match.
     */
    private final int code;
    /**
     * Fixed English text returned by getMessage(). It is never localized here.
     */
    private final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getValue() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * 按数值查找结果码，没有对应项时返回 UNKNOWN。
     */
    public static ResultCode valueOf(int code) {
        for (ResultCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
