/*
 * Declares the section calls; each answers once through its callback.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GradeEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.SectionListRsp;

/**
 * School sections (primary, junior, ...) and the grade a class start date gives.
 */
public interface ISectionService {

    void getSectionListByOrgId(String orgId, ISimpleJsonCallable<SectionListRsp> callback);

    /**
     * The server works out the grade; the three values go in one JSON body and the result comes
     * back as a GradeEntity.
     */
    void getGrade(String orgId, String sectionId, String classStartDate, ISimpleJsonCallable<GradeEntity> callback);
}
