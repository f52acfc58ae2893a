/*
 * Sends the class calls to the server through OkGo. Reads go out as GETs with query parameters,
 * while create, quit and search build a request object, turn it into JSON with FastJsonUtil and
 * post it. Every call sets NO_CACHE, so it always reaches the network, tags the request with this
 * service, and passes the answer type to JsonCallbacks.of so that the parsed data or the error
 * reaches the caller's callback. Methods return at once, and the answer arrives later.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.CreateClassReq;
import cn.com.obretec.xiaobilin.modules.wode.model.QuitClassReq;
import cn.com.obretec.xiaobilin.modules.wode.model.SearchClassReq;
import cn.com.obretec.xiaobilin.modules.wode.model.SearchClassResponse;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.List;

/**
 * Keeps no state of its own, so one instance can serve many screens, and the tag groups all of its
 * requests under that instance for OkGo's cancelTag.
 */
public class ClassServiceImpl implements IClassService {

    /**
     * The cache key is set, but NO_CACHE means it is never read back, so every call reaches the
     * server.
     */
    @Override
    public void getClassListByAdviserMobile(String mobile, ISimpleJsonCallable<ClassInfoListRsp> callback) {
        OkGo.<ClassInfoListRsp>get(Urls.Manager_getClassInfoListByAdviserMobile)
                .params("mobile", mobile)
                .cacheKey(Constant.Manager_getClassInfoListByAdviserMobile)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(ClassInfoListRsp.class, callback));
    }

    @Override
    public void getClassByClassCode(String classCode, ISimpleJsonCallable<ClassInfoEntity> callback) {
        // The answer is a single ClassInfoEntity, not a list, so the type given to JsonCallbacks
        // has to match the callback's type.
        OkGo.<ClassInfoEntity>get(Urls.Manager_getClassInfoByClassCode)
                .params("classCode", classCode)
                .cacheKey(Constant.Manager_getClassInfoByClassCode)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(ClassInfoEntity.class, callback));
    }

    @Override
    public void getClassListForUserId(String userId, ISimpleJsonCallable<UserOwnClassInfoListRsp> callback) {
        OkGo.<UserOwnClassInfoListRsp>get(Urls.Manager_getClassInfoListByUserId)
                .params("userId", userId)
                .cacheKey(Constant.Manager_getClassInfoListByUserId)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(UserOwnClassInfoListRsp.class, callback));
    }

    @Override
    public void createClass(String className, String classType, String classDescription, String sectionId,
                            String orgId, String creatorId, String classStartDate, ISimpleJsonCallable<String> callback) {
        // Each argument is copied into the request one by one; a null argument is stored on the
        // request as null.
        CreateClassReq req = new CreateClassReq();
        req.setClassName(className);
        req.setClassType(classType);
        req.setClassDescription(classDescription);
        // The request names this field section, so the id goes through setSection.
        req.setSection(sectionId);
        req.setOrgId(orgId);
        req.setCreatorId(creatorId);
        req.setClassStartDate(classStartDate);
        // post with upJson sends the object as a JSON body, not as form or query parameters.
        OkGo.<String>post(Urls.Manager_addClass)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_addClass)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void quitClass(List<String> subjectIds, String classId, String userId, ISimpleJsonCallable<String> callback) {
        // All the subject ids go in one request, so a single call removes several subjects; an
        // empty list is sent as it is.
        QuitClassReq req = new QuitClassReq();
        req.setSubjectIds(subjectIds);
        req.setClassId(classId);
        req.setUserId(userId);
        OkGo.<String>post(Urls.Manager_removeTeachSubjectFromClass)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_removeTeachSubjectFromClass)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void searchClassList(String orgId, String name, Integer pageIndex, Integer perCount,
                                ISimpleJsonCallable<SearchClassResponse> callback) {
        // Paging travels in the body here, and null page values are not replaced as they are in
        // the school search.
        SearchClassReq req = new SearchClassReq();
        req.setOrgId(orgId);
        req.setName(name);
        req.setPageIndex(pageIndex);
        req.setPerCount(perCount);
        OkGo.<SearchClassResponse>post(Urls.Manager_searchClassInfoListByName)
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey(Constant.Manager_searchClassInfoListByName)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(SearchClassResponse.class, callback));
    }
}
