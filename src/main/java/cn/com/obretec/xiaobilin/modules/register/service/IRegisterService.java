/*
 * Declares the registration operations: SMS code handling, account registration, lookups of
 * relations and students, and setting a student's login credentials. Every network method returns
 * nothing and reports its outcome through an ISimpleJsonCallable, while the QR code helper works
 * synchronously on a string and returns its result.
 */
package cn.com.obretec.xiaobilin.modules.register.service;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.PeopleRelation;

import java.util.List;

public interface IRegisterService {

    /**
     * 获取注册验证码
     */
    void getRegSmsCode(String mobile,ISimpleJsonCallable<String> callback);


    /**
     * 验证手机号
     */
    void checkRegMobileCodeCheck(String mobile,String smsCode,ISimpleJsonCallable<String> callback);


    /**
     * 注册
     */
    void register(String name, String mobile, String smsCode, String password, String roleType, boolean forceTurn, String classCode, String orgCode,ISimpleJsonCallable<RegisterRsp> callback);

    /**
     * Unlike register, takes no password; the SMS code and a relation value are sent instead.
     */
    void registerV2(String name, String mobile,String smsCode, String roleType, boolean forceTurn, String classCode, String orgCode, String relation, ISimpleJsonCallable<RegisterRsp> callback);

    /**
     * 从二维码数据中取出指定参数的值
     */
    String handleQRCodeData(String data,String tag);


    /**
     * 获取家长和学生关系
     */
    void getPeopleRelation(String orgCode, ISimpleJsonCallable<List<PeopleRelation>> callback);


    /**
     * 通过身份证或者学号获取学生信息
     */
    void getStuByIdCardOrCode(String code, ISimpleJsonCallable<HXZDStudentInfo> callback);

    /**
     * 注册学生登录手机号和密码
     */
    void hxzdRegist(String userId, String password, String loginMobile,
                    ISimpleJsonCallable<BaseResponseInfo> callback);

}
