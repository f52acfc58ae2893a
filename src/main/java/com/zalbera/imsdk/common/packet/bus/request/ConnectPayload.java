/*
 * Login payload of a CONNECT frame, holding the user id, token and client id; protostuff tags fix
 * each field's number.
 */
package com.zalbera.imsdk.common.packet.bus.request;

import io.protostuff.Tag;

/**
 * CONNECT 帧的载荷：以用户 id 和 token 登录 IM 服务器。服务器以 CONNACK 帧回应，载荷为 ConnectAckPayload。
 */
public class ConnectPayload {
    /**
     * Tag numbers identify fields in the encoded bytes, so changing one breaks decoding for peers
     * that use the current numbers.
     */
    @Tag(1)
    private String userId;

    @Tag(2)
    private String token;

    @Tag(3)
    private String clientId;

    public ConnectPayload() {
    }

    public ConnectPayload(String userId, String token, String clientId) {
        this.userId = userId;
        this.token = token;
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }
}
