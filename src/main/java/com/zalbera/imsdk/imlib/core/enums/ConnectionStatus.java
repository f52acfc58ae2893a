/*
 * Lists connection states, each with a numeric code and an English message. errorCodeToStatus
 * folds ResultCode values into these states, and setValue looks a state up by its numeric code.
 */
package com.zalbera.imsdk.imlib.core.enums;

/**
 * 连接状态值
 *
 */
public enum ConnectionStatus {
    /**
     * 另一设备登录
     */
    KICKED_OFFLINE_BY_OTHER_CLIENT(-7, "Login on the other device, and be kicked offline."),

    /**
     * 网络不可用
     */
    NETWORK_UNAVAILABLE(-4, "Network is unavailable."),

    /**
     * Token不正确
     */
    TOKEN_INCORRECT(-3, "Token incorrect."),

    /**
     * 注销
     */
    LOGOUT(-2, "Logout."),

    /**
     * 未连接
     */
    DISCONNECTED(-1, "Disconnected"),

    /**
     * 正在连接
     */
    CONNECTING(0, "Connecting"),

    /**
     * 连接完成
     */
    CONNECTED(1, "Connect Success."),

    /**
     * 获取服务消息
     */
    RECEIVE(2, "Receive."),

    /**
     * 服务器错误
     */
    SERVER_INVALID(5, "Server invalid."),

    /**
     * 用户被管理员禁用
     */
    CONN_USER_BLOCKED(6, "User blocked by admin");

    /**
     * The codes are not contiguous (from -7 to 6, with gaps), so lookups compare getValue and
     * never use the ordinal.
     */
    private int code;
    private String msg;

    ConnectionStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    public int getValue() {
        return code;
    }

    /**
     * Groups result codes by effect: kicked by another device, user blocked, wrong credentials,
     * errors that leave the client disconnected, network or transport failures, success, and
     * server unavailable. For example, RC_SOCKET_DISCONNECTED gives NETWORK_UNAVAILABLE and
     * RC_CONN_USER_OR_PASSWD_ERROR gives TOKEN_INCORRECT. A null code throws NullPointerException
     * at the switch.
     */
    public static ConnectionStatus errorCodeToStatus(ResultCode code) {
        ConnectionStatus status;
        switch (code) {
            case RC_CONN_OTHER_DEVICE_LOGIN:
            case RC_DISCONN_KICK:
                status = ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                break;
            case RC_CONN_USER_BLOCKED:
            case RC_DISCONN_USER_BLOCKED:
                status = ConnectionStatus.CONN_USER_BLOCKED;
                break;
            case RC_CONN_USER_OR_PASSWD_ERROR:
                status = ConnectionStatus.TOKEN_INCORRECT;
                break;
            case RC_CONN_PROTO_VERSION_ERROR:
            case RC_CONN_PACKAGE_NAME_INVALID:
            case RC_CONN_APP_BLOCKED_OR_DELETED:
            case RC_QUERY_ACK_NO_DATA:
            case RC_CONN_ID_REJECT:
            case RC_CONN_NOT_AUTHRORIZED:
            case BIZ_ERROR_CLIENT_NOT_INIT:
            case BIZ_ERROR_DATABASE_ERROR:
            case BIZ_ERROR_INVALID_PARAMETER:
            case BIZ_ERROR_NO_CHANNEL:
            case BIZ_ERROR_CONNECTING:
            case RC_MSG_DATA_INCOMPLETE:
                status = ConnectionStatus.DISCONNECTED;
                break;
            case RC_CONN_ACK_TIMEOUT:
            case RC_CONN_OVERFREQUENCY:
            case RC_CONN_REFUSED:
            case RC_CONN_REDIRECTED:
            case RC_SOCKET_DISCONNECTED:
            case RC_SOCKET_NOT_CREATED:
            case RC_DOMAIN_NOT_RESOLVE:
            case RC_NODE_NOT_FOUND:
            case RC_NAVI_RESOURCE_ERROR:
            case RC_NET_UNAVAILABLE:
            case RC_NET_CHANNEL_INVALID:
            case RC_HTTP_SEND_FAIL:
            case RC_HTTP_REQ_TIMEOUT:
            case RC_MSG_RESP_TIMEOUT:
            case RC_MSG_SEND_FAIL:
            case RC_NETWORK_IS_DOWN_OR_UNREACHABLE:
            case RC_HTTP_RECV_FAIL:
            case RC_PONG_RECV_FAIL:
                status = ConnectionStatus.NETWORK_UNAVAILABLE;
                break;
            case CONNECTED:
            case BIZ_ERROR_RECONNECT_SUCCESS:
                status = ConnectionStatus.CONNECTED;
                break;
            case RC_CONN_SERVER_UNAVAILABLE:
                status = ConnectionStatus.SERVER_INVALID;
                break;
            // Any code not listed above is treated as a network problem, not as DISCONNECTED.
            default:
                status = ConnectionStatus.NETWORK_UNAVAILABLE;
        }

        return status;
    }

    /**
     * Linear search over all states by code. A code with no match, such as 3, falls back to
     * DISCONNECTED instead of returning null.
     */
    public static ConnectionStatus setValue(int code) {
        for (ConnectionStatus status : values()) {
            if (code == status.getValue()) {
                return status;
            }
        }
        return DISCONNECTED;
    }
}
