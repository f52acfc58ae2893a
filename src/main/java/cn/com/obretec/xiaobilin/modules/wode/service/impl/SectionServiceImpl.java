/*
 * Sends the section calls through OkGo with NO_CACHE and JsonCallbacks. The section list is a GET
 * keyed by school id, while the grade lookup posts its three inputs as a JSON body.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.CalcGradeReq;
import cn.com.obretec.xiaobilin.modules.wode.model.GradeEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.SectionListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.ISectionService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class SectionServiceImpl implements ISectionService {

    @Override
    public void getSectionListByOrgId(String orgId, ISimpleJsonCallable<SectionListRsp> callback) {
        // Read getSectionList() with a null check, since it stays null until set.
        OkGo.<SectionListRsp>get(Urls.Manager_getSectionListByOrgId)
                .params("orgId", orgId)
                .cacheKey(Constant.Manager_getSectionListByOrgId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(SectionListRsp.class, callback));
    }

    @Override
    public void getGrade(String orgId, String sectionId, String classStartDate, ISimpleJsonCallable<GradeEntity> callback) {
        // The start date goes through as given; no date parsing happens on this side, so it must
        // already be in whatever form the server expects.
        CalcGradeReq req = new CalcGradeReq();
        req.setOrgId(orgId);
        req.setSectionId(sectionId);
        req.setClassStartDate(classStartDate);
        OkGo.<GradeEntity>post(Urls.Manager_getGrade)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_getGrade)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(GradeEntity.class, callback));
    }
}
