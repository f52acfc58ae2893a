/*
 * Carries the login token plus the list of duplicate matching users; Lombok generates accessors
 * and toString.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 登录成功后返回的重复用户信息
 */

@Getter
@Setter
@ToString
public class LoginTokenRsp extends BaseEntity {
    private String token;
    private List<LoginUserInfo> repeatUserList;
}
