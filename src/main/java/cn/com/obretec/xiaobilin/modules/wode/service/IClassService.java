/*
 * Declares the class calls. In ClassServiceImpl each method returns at once, and the parsed
 * answer, or an error code and message, reaches the callback later.
 */
package cn.com.obretec.xiaobilin.modules.wode.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.SearchClassResponse;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoListRsp;

import java.util.List;

/**
 * Class management calls.
 */
public interface IClassService {

    void getClassListByAdviserMobile(String mobile, ISimpleJsonCallable<ClassInfoListRsp> callback);

    void getClassByClassCode(String classCode, ISimpleJsonCallable<ClassInfoEntity> callback);

    void getClassListForUserId(String userId, ISimpleJsonCallable<UserOwnClassInfoListRsp> callback);

    /**
     * All seven values go in one JSON body. classType takes a ClassTypeEnum value text, and
     * sectionId ends up in the request's section field.
     */
    void createClass(String className, String classType, String classDescription, String sectionId,
                     String orgId, String creatorId, String classStartDate, ISimpleJsonCallable<String> callback);

    /** Takes the teacher's subjects out of the class. */
    void quitClass(List<String> subjectIds, String classId, String userId, ISimpleJsonCallable<String> callback);

    /**
     * Unlike the school search, null page arguments go into the request as they are, with no
     * default.
     */
    void searchClassList(String orgId, String name, Integer pageIndex, Integer perCount,
                         ISimpleJsonCallable<SearchClassResponse> callback);
}
