/*
 * Declares the teacher calls. TeacherServiceImpl sends the two reads as GETs and the four changes
 * as JSON POSTs, and each change answers plain text on success.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetTeacherListByClassIdRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;

/**
 * Teacher calls.
 */
public interface ITeacherService {

    /** Turns a visitor into a teacher of the school with this school code. */
    void changeVisitorToteacher(String userId, String orgCode, ISimpleJsonCallable<String> callback);

    void getTeacherInfoById(String teacherId, ISimpleJsonCallable<TeacherEntity> callback);

    void getTeacherListByClassId(String classId, ISimpleJsonCallable<GetTeacherListByClassIdRsp> callback);

    /**
     * Adds one subject per call, so several subjects need one call each.
     */
    void addTeachSubject(String teacherId, String classId, String subjectId, ISimpleJsonCallable<String> callback);

    /**
     * Works on the whole school, not one class; quitClass covers a single class.
     */
    void removeTeacherFromOrg(String teacherId, String orgId, ISimpleJsonCallable<String> callback);

    void setClassAdviser(String teacherId, String classId, ISimpleJsonCallable<String> callback);
}
