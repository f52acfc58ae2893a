/*
 * Sends the school calls as OkGo GETs with query parameters. Each uses NO_CACHE so it always
 * reaches the network, is tagged with this service, and answers through JsonCallbacks, so the
 * parsed data or the error code and message reach the caller. The paged calls fill in defaults for
 * null arguments before sending.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgTeacherEntityListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class OrgServiceImpl implements IOrgService {

    @Override
    public void getOrgInfoByOrgCode(String orgCode, ISimpleJsonCallable<OrgEntity> callback) {
        // Looks a school up by its code; the answer parses as a single OrgEntity.
        OkGo.<OrgEntity>get(Urls.Manager_getOrgInfoByOrgCode)
                .params("orgCode", orgCode)
                .cacheKey(Constant.Manager_getOrgInfoByOrgCode)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(OrgEntity.class, callback));
    }

    @Override
    public void searchOrgInfoByName(String name, Integer pageIndex, Integer perCount, ISimpleJsonCallable<OrgInfoListRsp> callback) {
        // Nulls get defaults: searchOrgInfoByName("x", null, 50, cb) sends pageIndex=1 and
        // perCount=50, and with both null it sends 1 and 20.
        OkGo.<OrgInfoListRsp>get(Urls.Manager_searchOrgInfoByName)
                .params("name", name)
                .params("pageIndex", pageIndex == null ? 1 : pageIndex)
                .params("perCount", perCount == null ? 20 : perCount)
                .cacheKey(Constant.Manager_searchOrgInfoByName)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(OrgInfoListRsp.class, callback));
    }

    @Override
    public void getOrgManageInfoByOrgId(String orgId, ISimpleJsonCallable<OrgEntity> callback) {
        // Gives the same answer type as the code lookup, but looks the school up by its id.
        OkGo.<OrgEntity>get(Urls.Manager_getOrgManageInfoByOrgId)
                .params("orgId", orgId)
                .cacheKey(Constant.Manager_getOrgManageInfoByOrgId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(OrgEntity.class, callback));
    }

    @Override
    public void getTeacherListByOrgIdV2(String orgId, String keyword, Integer pageIndex, Integer perCount,
                                        ISimpleJsonCallable<OrgTeacherEntityListRsp> callback) {
        // A null keyword is replaced by an empty text, so this parameter is never null; the paging
        // defaults match the name search.
        OkGo.<OrgTeacherEntityListRsp>get(Urls.V2_Manager_getTeacherListByOrgId)
                .params("orgId", orgId)
                .params("keyword", keyword == null ? "" : keyword)
                .params("pageIndex", pageIndex == null ? 1 : pageIndex)
                .params("perCount", perCount == null ? 20 : perCount)
                .cacheKey(Constant.Manager_getTeacherListByOrgIdV2)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(OrgTeacherEntityListRsp.class, callback));
    }

    @Override
    public void checkSelfRegister(String orgCode, ISimpleJsonCallable<Boolean> callback) {
        // This is the only call here without a cache key; with NO_CACHE it still reaches the
        // server every time, and the answer parses as a Boolean.
        OkGo.<Boolean>get(Urls.V2_checkSelfRegister)
                .params("orgCode", orgCode)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(Boolean.class, callback));
    }
}
