/*
 * Declares the school calls. OrgServiceImpl sends each one as a GET with query parameters and
 * reports back through the callback, which may be null.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgTeacherEntityListRsp;

/**
 * School (organisation) calls.
 */
public interface IOrgService {

    void getOrgInfoByOrgCode(String orgCode, ISimpleJsonCallable<OrgEntity> callback);

    /**
     * In OrgServiceImpl a null pageIndex becomes 1 and a null perCount becomes 20, so callers may
     * pass nulls for the first page.
     */
    void searchOrgInfoByName(String name, Integer pageIndex, Integer perCount, ISimpleJsonCallable<OrgInfoListRsp> callback);

    void getOrgManageInfoByOrgId(String orgId, ISimpleJsonCallable<OrgEntity> callback);

    /**
     * Uses the same paging defaults, and a null keyword is sent as an empty text.
     */
    void getTeacherListByOrgIdV2(String orgId, String keyword, Integer pageIndex, Integer perCount,
                                 ISimpleJsonCallable<OrgTeacherEntityListRsp> callback);

    /** True when the school lets users register themselves. */
    void checkSelfRegister(String orgCode, ISimpleJsonCallable<Boolean> callback);
}
