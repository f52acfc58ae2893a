/*
 * Sends the teacher calls through OkGo. Reads of one teacher or of a class's teachers are GETs
 * with one query parameter, while the four changes each fill a request object, turn it into JSON
 * with FastJsonUtil and post it. Every call uses NO_CACHE so it always reaches the server, is
 * tagged with this service, and reports through JsonCallbacks; the changes answer plain text on
 * success.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.AddTeachReq;
import cn.com.obretec.xiaobilin.modules.wode.model.ChangeVisitorToTeacherReq;
import cn.com.obretec.xiaobilin.modules.wode.model.GetTeacherListByClassIdRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.RemoveTeacherReq;
import cn.com.obretec.xiaobilin.modules.wode.model.SetClassAdviserReq;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class TeacherServiceImpl implements ITeacherService {

    @Override
    public void changeVisitorToteacher(String userId, String orgCode, ISimpleJsonCallable<String> callback) {
        // The argument order is userId before orgCode, which differs from the student change,
        // where the code comes first.
        ChangeVisitorToTeacherReq req = new ChangeVisitorToTeacherReq();
        req.setUserId(userId);
        req.setOrgCode(orgCode);
        OkGo.<String>post(Urls.Manager_changeVisitorToTeacher)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_changeVisitorToTeacher)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void getTeacherInfoById(String teacherId, ISimpleJsonCallable<TeacherEntity> callback) {
        // Keyed by the teacher id alone; the answer is one TeacherEntity.
        OkGo.<TeacherEntity>get(Urls.Manager_getTeacherInfoById)
                .params("teacherId", teacherId)
                .cacheKey(Constant.Manager_getTeacherInfoById)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(TeacherEntity.class, callback));
    }

    @Override
    public void getTeacherListByClassId(String classId, ISimpleJsonCallable<GetTeacherListByClassIdRsp> callback) {
        // The answer is a GetTeacherListByClassIdRsp, read with the same GET pattern as the
        // student list of a class.
        OkGo.<GetTeacherListByClassIdRsp>get(Urls.Manager_getTeacherListByClassId)
                .params("classId", classId)
                .cacheKey(Constant.Manager_getTeacherListByClassId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(GetTeacherListByClassIdRsp.class, callback));
    }

    @Override
    public void addTeachSubject(String teacherId, String classId, String subjectId, ISimpleJsonCallable<String> callback) {
        // One subject per request, so adding three subjects means three calls, each with its own
        // callback.
        AddTeachReq req = new AddTeachReq();
        req.setTeacherId(teacherId);
        req.setClassId(classId);
        req.setSubjectId(subjectId);
        OkGo.<String>post(Urls.Manager_addTeachSubject)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_addTeachSubject)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void removeTeacherFromOrg(String teacherId, String orgId, ISimpleJsonCallable<String> callback) {
        // Takes the teacher out of the school by org id, a wider change than quitClass, which
        // removes subjects from one class.
        RemoveTeacherReq req = new RemoveTeacherReq();
        req.setTeacherId(teacherId);
        req.setOrgId(orgId);
        OkGo.<String>post(Urls.Manager_removeTeacherFromOrg)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_removeTeacherFromOrg)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void setClassAdviser(String teacherId, String classId, ISimpleJsonCallable<String> callback) {
        // Only the teacher and class ids are sent, and the answer is plain text.
        SetClassAdviserReq req = new SetClassAdviserReq();
        req.setTeacherId(teacherId);
        req.setClassId(classId);
        OkGo.<String>post(Urls.Manager_setClassAdviser)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_setClassAdviser)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }
}
