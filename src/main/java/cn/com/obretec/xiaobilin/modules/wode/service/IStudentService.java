/*
 * Declares the student calls. StudentServiceImpl posts the two changing calls as JSON bodies and
 * reads the class list with a GET.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetStudentsByClassIdRsp;

/**
 * Student calls.
 */
public interface IStudentService {

    /** Turns a visitor into a student of the class with this class code. */
    void changeVisitorTostudent(String classCode, String userId, ISimpleJsonCallable<String> callback);

    void getStudentsByClassId(String classId, ISimpleJsonCallable<GetStudentsByClassIdRsp> callback);

    /**
     * orgId goes in the body together with classId and userId.
     */
    void moveStudentFromClass(String classId, String orgId, String userId, ISimpleJsonCallable<String> callback);
}
