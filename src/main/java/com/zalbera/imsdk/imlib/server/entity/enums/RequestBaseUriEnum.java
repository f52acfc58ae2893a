/*
 * Lists the service URL path prefixes. Each constant carries its prefix in an EnumDescription
 * annotation, and request classes pick a constant through RequestUri's baseUri.
 */
package com.zalbera.imsdk.imlib.server.entity.enums;

import com.zalbera.imsdk.imlib.server.annotation.EnumDescription;

/**********************************
 * 服务url前缀枚举类
 **********************************/

public enum RequestBaseUriEnum {
    @EnumDescription(value = "/v1/im/user/")
    IMUser,//新建用户
    @EnumDescription(value = "/v1/im/login/")
    login,//登录
    /**
     * Same prefix string as IMUser; the two constants differ only in name.
     */
    @EnumDescription(value = "/v1/im/user/")
    User,//用户信息接口
    @EnumDescription(value = "/v1/im/tGroupInfo/")
    Group,//客户端群管理相关
    @EnumDescription(value = "/v1/im/msg/")
    Msg,//客户端历史消息
    @EnumDescription(value = "/v1/im/tMsgRead/")
    ReadMsg//客户端消息已读
}
