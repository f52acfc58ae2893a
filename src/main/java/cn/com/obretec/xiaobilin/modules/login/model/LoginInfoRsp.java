/*
 * Response type with BaseEntity typed to LoginInfoEntity; it declares no fields of its own.
 */
package cn.com.obretec.xiaobilin.modules.login.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class LoginInfoRsp extends BaseEntity<LoginInfoEntity> {

    @Override
    public String toString() {
        // Fixed text that shows no inherited state.
        return "LoginInfoRsp()";
    }

}
