package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;

/**
 * User account calls: accredit codes for web apps, password reset and unbinding.
 */
public interface IUserService {

    /** A one-time accredit code for the user, appended to web app and other-app addresses. */
    void getAccreditCode(String userId, ISimpleJsonCallable<GetAccreditCodeRsp> callback);

    /** Resets the user's password to the school default. */
    void resetPd(String userId, ISimpleJsonCallable<String> callback);

    /** Unbinds a third-party account (type "1" is WeChat) from the user. */
    void thirdUnbind(String userId, String type, ISimpleJsonCallable<String> callback);

    /** Removes a parent from a student in a class. */
    void unbindParents(String studentId, String parentId, String classId, ISimpleJsonCallable<String> callback);
}
