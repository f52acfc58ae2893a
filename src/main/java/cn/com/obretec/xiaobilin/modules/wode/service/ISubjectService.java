/*
 * Declares the one subject call, whose answer lists the subjects of a class as a
 * GetSubjectListByGradeRsp.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetSubjectListByGradeRsp;

/**
 * Subject calls.
 */
public interface ISubjectService {

    void getSubjectByClassId(String classId, ISimpleJsonCallable<GetSubjectListByGradeRsp> callback);
}
