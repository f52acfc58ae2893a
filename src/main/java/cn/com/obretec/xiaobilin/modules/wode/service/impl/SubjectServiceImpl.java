/*
 * Reads the subjects of one class with a single OkGo GET keyed by classId. NO_CACHE means it
 * always reaches the server, and JsonCallbacks parses the answer into GetSubjectListByGradeRsp.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetSubjectListByGradeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.ISubjectService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class SubjectServiceImpl implements ISubjectService {

    @Override
    public void getSubjectByClassId(String classId, ISimpleJsonCallable<GetSubjectListByGradeRsp> callback) {
        // Only classId is sent, so the grade is not a parameter even though the answer type's name
        // mentions it.
        OkGo.<GetSubjectListByGradeRsp>get(Urls.Manager_getSubjectListByClassId)
                .params("classId", classId)
                .cacheKey(Constant.Manager_getSubjectListByClassId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(GetSubjectListByGradeRsp.class, callback));
    }
}
