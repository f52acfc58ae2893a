/*
 * Declares the login operations: one-key login, login by password or SMS code, requesting an SMS
 * code, and opening student selection. The asynchronous calls return their results through
 * callbacks. Shared status strings and result codes live here for implementations and callers to
 * compare against.
 */
package cn.com.obretec.xiaobilin.modules.login.service;

import android.content.Context;

import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;

import java.util.List;

public interface ILoginService {

    int CHANGE_ORG_CODE = 10034;
    String ACTIVE_STATUS = "activated";
    String NOACTIVE_STATUS = "noActive";
    int ACCOUNT_UNCHECKED_CODE = 10046;

     void oneKeyLogin(String umengToken, String umAppKey, String phoneOrUserName, ISimpleJsonCallable<LoginInfoEntity> callback);

     /**
      * smsCode and bindCode are passed with userName and password, so one call covers both login
      * styles.
      */
     void login(String userName, String password, String smsCode,
                       String bindCode, ISimpleJsonCallable<LoginInfoEntity> callback);

     void getLoginSmsCode(String phone, ISimpleJsonCallable<String> callable);

     void gotoSelectStudentActivity(Context context, String userId, String regUserName, String password,
                                           List<LoginUserInfo> users, SelectTypeEnum selectType, int startForResultCode);
}
