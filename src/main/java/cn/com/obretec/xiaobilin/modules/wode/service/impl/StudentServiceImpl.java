/*
 * Sends the student calls through OkGo. The two changing calls build a request object, turn it
 * into JSON and post it, while the class's student list is a GET with classId. All of them use
 * NO_CACHE, tag the request with this service and answer through JsonCallbacks, so a null callback
 * still lets the request run.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.ChangeVisitorToStudentReq;
import cn.com.obretec.xiaobilin.modules.wode.model.GetStudentsByClassIdRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.MoveStudentReq;
import cn.com.obretec.xiaobilin.modules.wode.service.IStudentService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class StudentServiceImpl implements IStudentService {

    @Override
    public void changeVisitorTostudent(String classCode, String userId, ISimpleJsonCallable<String> callback) {
        // This call is keyed by class code, not class id, unlike the other two calls here; success
        // returns plain text.
        ChangeVisitorToStudentReq req = new ChangeVisitorToStudentReq();
        req.setClassCode(classCode);
        req.setUserId(userId);
        OkGo.<String>post(Urls.Manager_changeVisitorTostudent)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_changeVisitorTostudent)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void getStudentsByClassId(String classId, ISimpleJsonCallable<GetStudentsByClassIdRsp> callback) {
        OkGo.<GetStudentsByClassIdRsp>get(Urls.Manager_getStudentsByClassId)
                .params("classId", classId)
                .cacheKey(Constant.Manager_getStudentsByClassId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(GetStudentsByClassIdRsp.class, callback));
    }

    @Override
    public void moveStudentFromClass(String classId, String orgId, String userId, ISimpleJsonCallable<String> callback) {
        // The ids are not checked here before the post.
        MoveStudentReq req = new MoveStudentReq();
        req.setClassId(classId);
        req.setOrgId(orgId);
        req.setUserId(userId);
        // Sent as a POST with a JSON body, like the visitor change, and the success answer is
        // plain text.
        OkGo.<String>post(Urls.Manager_moveStudentFromClass)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_moveStudentFromClass)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }
}
