/*
 * Holds every server address the client calls as string constants, most of them made by joining a
 * base host with an endpoint path. It also has one helper that form-encodes a value before it goes
 * into a query string. A caller reads a constant and appends its own parameters. An entry ending
 * in '?' takes 'key=value' pairs directly, an entry that already holds a parameter needs '&'
 * before the next one, and the relative paths near the end have no host at all. There is no
 * mutable public state. The one ordering rule is that a base string must be declared above any
 * constant built from it.
 */
package cn.com.obretec.xiaobilin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has only static members, so it is used without an instance. Java still gives it a public
 * no-argument constructor because none is declared.
 */
public class Urls {
	
    private static String httpsPrefix = "https://";
    /**
     * This field is not final, so any constant built from it is not a compile-time constant. It
     * must stay above SERVER2, because Java rejects a static initializer that reads, by simple
     * name, a static field declared later in the class.
     */
    private static String httpPrefix = "http://";

    public static final String SERVER = "https://www.campus-app.example/";
    /**
     * SERVER3 holds the same text as SERVER but is a separate constant. QueryCount,
     * SearchKnowledgeDetail and Read_deleteById are built on it, so their host can be changed by
     * editing only this line.
     */
    public static final String SERVER3 = "https://www.campus-app.example/";
    public static final String SERVER2 = httpPrefix + "www.campus-app.example:6091/tw-portal/";

    /**
     * Applies form encoding with UTF-8 through URLEncoder, so spaces become '+' and reserved
     * characters become %XX escapes; for example, "a b/c" becomes "a+b%2Fc". Encode each value
     * before appending it after a '?' or '=' constant. Encoding a whole URL would also escape its
     * ':' and '/' and break it. Callers must handle the checked exception declared by the library
     * call, even though every standard Java runtime supports UTF-8.
     */
    public static String encoder(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8");
    }
    //===========================微信===================================
    public static final String WeixinPay = SERVER + "weixin/NotifyResult_weixinPay.do?";//微信支付
    /**
     * The notify entries in this group all follow SERVER + "weixin/" + action + ".do?" and differ
     * only in the action name. Each ends in '?', so the caller appends its parameters directly.
     */
    public static final String NotifyResult_weixinActPay = SERVER + "weixin/NotifyResult_weixinActPay.do?";//活动微信支付
    public static final String NotifyResult_weixinFindAppPay = SERVER + "weixin/NotifyResult_weixinFindAppPay.do?";//应用微信支付
    public static final String NotifyResult_weixinFindOutAppPay = SERVER + "weixin/NotifyResult_weixinFindOutAppPay.do?";//外部应用微信支付
    //===========================V2===================================
    public static final String V2_getEyeSystemConfig = SERVER+"xbl/v1/system-config/module?module=02";//获取视健康主页
    /**
     * Ends without '?', unlike INIT_SYSTEM_CONFIG on the next line. If a caller needs query
     * parameters on an entry of this form, it must add the '?' itself; entries ending in '?' take
     * 'key=value' pairs directly.
     */
    public static final String V2_authUrl = SERVER+"xbl/v1/system-config/authUrl";//获取jwt授权地址
    public static final String INIT_SYSTEM_CONFIG = SERVER+"xbl/v1/system-config/key?";//初始化系统配置

    public static final String V2_UpdateUserInfo = SERVER+"xbl/v1/user/updateUserPhone";//更换手机号码
    public static final String V2_GetJwtTokenByUserId = SERVER+"xbl/v1/auth/getJwtTokenByUserId";//通过userId获取jwt授权令牌
    public static final String V2_getStuByIdCardOrCode = SERVER+"xbl/v1/student/getStuByIdCardOrCode";//通过班级号和身份证获取学生伙伴
    public static final String V2_GetPreAuthInfoByQrcodeToken = SERVER+"xbl/v1/auth/getPreAuthInfoByQrcodeToken";//扫描二维码预授权
    public static final String V2_GrantAuth = SERVER+"xbl/v1/auth/grantAuth";//二维码授权
    public static final String V2_QueryMy = SERVER+"xbl/v1/adver/queryMy";//学校广告获取
    public static final String V2_QueryAllMainBus = SERVER+"xbl/v1/mainBus/queryAllMainBus";//获取自定义业务列表和明细
    public static final String V2_QueryCustomMainBus = SERVER+"xbl/v1/mainBus/queryCustomMainBus";//获取业务列表和明细
    public static final String V2_SaveCustomMainBus = SERVER+"xbl/v1/mainBus/saveCustomMainBus";//保存自定义业务

    /**
     * The constant names and their paths use different words. This one resolves to
     * columnActivity/queryMy and the next to columnActivity/queryMyDetail. When tracing a request,
     * search by path rather than by constant name.
     */
    public static final String V2_getActivityType = SERVER+"xbl/v1/columnActivity/queryMy";//查询活动类型
    public static final String V2_getActivityDetail = SERVER+"xbl/v1/columnActivity/queryMyDetail";//查询活动详情列表
    public static final String V2_QueryIndexMainBus = SERVER+"xbl/v1/mainBus/queryIndexMainBus";//获取指定业务列表和明细


    /**
     * Like its neighbours, this is SERVER plus an xbl/v1/user path with no '?', so it is used as a
     * complete address unless the caller adds its own query.
     */
    public static final String V2_authStatus = SERVER+"xbl/v1/user/authStatus";//未授权返回值

    public static final String V2_unbind_parents = SERVER+"xbl/v1/student/unbindParents";//解绑
    /**
     * Ends in '?' even though most nearby xbl/v1 entries do not, so a caller appends 'key=value'
     * pairs straight after it.
     */
    public static final String V2_checkSelfRegister = SERVER+"xbl/v1/school/selfRegistration?";//检查学校是否开启自注册
    public static final String V2_zdRegister= SERVER+"xbl/v1/student/zdRegist";//用户自注册

    public static final String V2_reset_pd = SERVER + "xbl/v1/user/passwordReset";//重置密码
    public static final String V2_updateUserLogo = SERVER+"xbl/v1/user/updateUserLogo";//修改用户头像
    public static final String V2_updateClassLogo = SERVER+"xbl/v1/class/updateClassLogo";//修改班级头像
    public static final String V2_updateSchoolLogo = SERVER+"xbl/v1/school/updateSchoolLogo";//修改学校头像
    public static final String V2_thirdparty_unbind = SERVER+"xbl/v1/thirdparty/unBind";//第三方解绑
    public static final String V2_GetStudentJwtTokenByParent = SERVER+"xbl/v1/auth/getStudentJwtTokenByParent";//家长获取孩子的jwt认证

    public static final String V2_GetAddressbookList= SERVER+"xbl/v1/addressbook/search";//获取通讯录
    /**
     * Both this entry and V2_getSystemConfig end in '?', so the caller supplies every parameter,
     * such as a key, directly after it.
     */
    public static final String V2_getPeopleRelation= SERVER+"xbl/v1/dictItem/getRelation?";//获取人物关系
    public static final String V2_getSystemConfig = SERVER+"xbl/v1/eco/systemConfig/key?";//获取系统配置
    /**
     * Resolves to teacher/getSchoolTeachersByPage?. Manager_getTeacherListByOrgId below has almost
     * the same name but resolves to teacher/getSchoolTeachers?, so the two constants reach
     * different endpoints.
     */
    public static final String V2_Manager_getTeacherListByOrgId = SERVER+"xbl/v1/teacher/getSchoolTeachersByPage?";//获取学校老师列表

    //===========================登录===================================
    public static final String Login_getLoginSmsCode = SERVER + "xbl/v1/auth/getLoginSmsCode?";//获取登录的短信验证码
    /**
     * Several other login addresses exist further down: StartRegisterUser_loginNew,
     * StartRegisterUser_loginNewRole and StartRegisterUser_userLogin under startM, and doUserLogin
     * on SERVER2. Each resolves to a different path or host, so pick one by its path.
     */
    public static final String Login_login = SERVER + "xbl/v1/auth/login?";//用户登录

    //===========================学校班级管理===================================
    public static final String Manager_addClass = SERVER + "xbl/v1/class/addClass?";//添加班级
    /**
     * Every entry in this group has the form SERVER + "xbl/v1/" + resource + "/" + action + "?".
     * Only the resource segment (class, teacher, student, grade, school or subject) and the action
     * differ between them.
     */
    public static final String Manager_addTeachSubject = SERVER + "xbl/v1/teacher/setTeacherSubjectRequest?";//设置老师任教科目
    public static final String Manager_changeVisitorToTeacher = SERVER + "xbl/v1/teacher/visitor2teacher?";//游客转为老师
    public static final String Manager_changeVisitorTostudent = SERVER + "xbl/v1/student/visitor2student?";//游客转为学生
    public static final String Manager_getClassInfo = SERVER + "xbl/v1/class/classDetail?";//班级详情
    public static final String Manager_getClassInfoByClassCode = SERVER + "xbl/v1/class/findClassByClassCode?";//根据班级号查询班级
    public static final String Manager_getClassInfoListByAdviserMobile = SERVER + "xbl/v1/class/findClassByAdviserMobile?";//根据班主任手机号查询班级
    public static final String Manager_getClassInfoListByUserId = SERVER + "xbl/v1/class/userOwnClass?";//查询用户所在班级
    public static final String Manager_getClassManagementInfo = SERVER + "xbl/v1/class/getClassManagementInfo?";//获取班级管理信息
    public static final String Manager_getGrade = SERVER + "xbl/v1/grade/calcGrade?";//计算年级
    public static final String Manager_getOrgDetailByOrgCode = SERVER + "xbl/v1/school/orgDetail?";//学校详情
    /**
     * The only difference from Manager_getOrgDetailByOrgCode on the line above is the final
     * segment, orgDetail2 instead of orgDetail. Host and trailing '?' are the same.
     */
    public static final String Manager_getOrgDetailByOrgCode_V2 = SERVER + "xbl/v1/school/orgDetail2?";//学校详情 2.0
    public static final String Manager_getOrgInfoByOrgCode = SERVER + "xbl/v1/school/getSchoolByOrgCode?";//根据学校代码查询学校
    public static final String Manager_getOrgManageInfoByOrgId = SERVER + "xbl/v1/school/getSchoolTeacherInfo?";//获取学校管理信息
    public static final String Manager_getSectionListByOrgId = SERVER + "xbl/v1/grade/getSectionListByOrgId?";//获取学校学段列表
    public static final String Manager_getStudentInfo = SERVER + "xbl/v1/student/studentDetail?";//学生详情
    public static final String Manager_getStudentsByClassId = SERVER + "xbl/v1/student/classAllStudents?";//获取班级所有学生
    public static final String Manager_getSubjectListByClassId = SERVER + "xbl/v1/subject/getSubjectByClassId?";//获取班级科目
    public static final String Manager_getTeachSubjectByClassIdAndTeacherId = SERVER + "xbl/v1/subject/getTeachSubjectByClassIdAndTeacherId?";//获取老师在班级的任教科目
    public static final String Manager_getTeacherInfoById = SERVER + "xbl/v1/teacher/getTeacherInfoById?";//获取老师信息
    public static final String Manager_getTeacherListByClassId = SERVER + "xbl/v1/teacher/classAllTeacher?";//获取班级所有老师
    public static final String Manager_getTeacherListByOrgId = SERVER + "xbl/v1/teacher/getSchoolTeachers?";//获取学校老师列表
    public static final String Manager_moveStudentFromClass = SERVER + "xbl/v1/student/moveStudentFromClass?";//将学生移出班级
    /**
     * The name mentions removing a teaching subject, but the value resolves to class/quitClass?.
     * The path, not the name, decides which endpoint is called.
     */
    public static final String Manager_removeTeachSubjectFromClass = SERVER + "xbl/v1/class/quitClass?";//退出班级
    public static final String Manager_removeTeacherFromOrg = SERVER + "xbl/v1/teacher/deleteTeacherById?";//将老师移出学校
    public static final String Manager_searchClassInfoListByName = SERVER + "xbl/v1/class/search?";//按名称搜索班级
    public static final String Manager_searchOrgInfoByName = SERVER + "xbl/v1/school/search?";//按名称搜索学校
    public static final String Manager_setClassAdviser = SERVER + "xbl/v1/teacher/setAdviser?";//设置班主任

    //===========================公共===================================
    public static final String InsertClickNum = SERVER + "commonM/CommonClickItem_insertClickNum.do?";//添加点击事件
    /**
     * InsertRemark and DeleteRemark share the commonM/CommonRemarkItem_ prefix, while the like
     * entries next to them use CommonGoodItem_. Keep the module segment unchanged when adding new
     * actions.
     */
    public static final String InsertRemark = SERVER + "commonM/CommonRemarkItem_insertRemark.do?";//添加评论事件
    public static final String DeleteRemark = SERVER + "commonM/CommonRemarkItem_deleteRemark.do?";//删除评论事件
    public static final String InsertGood = SERVER + "commonM/CommonGoodItem_insertGood.do?";//添加点赞事件
    public static final String QueryGoodMine = SERVER + "commonM/CommonGoodItem_queryGoodMine.do?";//查询我的点赞事件
    /**
     * Although it queries remarks, this path sits under commonM/CommonGoodItem_, not
     * CommonRemarkItem_, so it resolves to "CommonGoodItem_queryRemarkMine.do?".
     */
    public static final String QueryRemarkMine = SERVER + "commonM/CommonGoodItem_queryRemarkMine.do?";//查询评论点赞事件
    public static final String GetNoticeGroupInfo = SERVER + "startM/StartRegisterUser_getNoticeGroupInfo.do?";//获取公告群

    /**
     * Built from the webM/ prefix rather than commonM/, so its URL is SERVER +
     * "webM/CommonNoticeRemarkGood_selectNoReadCountByNoticeObject.do?".
     */
    public static final String SelectNoReadCountByNoticeObject = SERVER + "webM/CommonNoticeRemarkGood_selectNoReadCountByNoticeObject.do?";//查询公告未读数

    public static final String MemberVipInfo_queryList = SERVER + "memberM/MemberVipInfo_queryList.do?";//会员服务列表查询
    /**
     * ChargeVip and MemberVipTrade_purchaseAct follow the usual SERVER + "memberM/" + action +
     * ".do?" pattern, but their module segments differ: CommonCardInfo_ versus MemberVipTrade_.
     */
    public static final String ChargeVip = SERVER + "memberM/CommonCardInfo_chargeVip.do?";
    public static final String MemberVipTrade_purchaseAct = SERVER + "memberM/MemberVipTrade_purchaseAct.do?";
    /**
     * These three purchase pages are written as full literals instead of SERVER + path, so they
     * keep their host even if SERVER changes. They point at .html pages under webM/member/ rather
     * than .do actions, and each ends in '?' for the caller's parameters.
     */
    public static final String appinfo_purchaseAct = "https://www.campus-app.example/webM/member/purchaseAct.html?";
    public static final String appinfo_purchaseApp = "https://www.campus-app.example/webM/member/purchaseApp.html?";
    public static final String appinfo_purchaseOutApp = "https://www.campus-app.example/webM/member/purchaseOutApp.html?";
    public static final String CommitShare = SERVER + "commonM/CommonCommitShare_commitShare.do?";
    /**
     * CommitShare and CommitShareList differ only in the action suffix after
     * commonM/CommonCommitShare_. Both take parameters appended after '?'.
     */
    public static final String CommitShareList = SERVER + "commonM/CommonCommitShare_commitShareList.do?";

    public static final String CommonTopicUser_queryTopicUserListById = SERVER + "/commonM/CommonTopicUser_queryTopicUserListById.do?";//查询话题用户列表

    //===========================弹窗===================================
    public static final String PopUp_insertPopLog = SERVER + "popupM/PopUp_insertPopLog.do?";//记录弹窗日志
    public static final String PopUp_queryPopUpInfo = SERVER + "popupM/PopUp_queryPopUpInfo.do?";//查询弹窗信息
    /**
     * All three popup entries share SERVER + "popupM/PopUp_" and differ only in the action name.
     */
    public static final String PopUp_queryWhtyUserInfo = SERVER + "popupM/PopUp_queryWhtyUserInfo.do?";//查询弹窗用户信息
    //===========================通讯录类===================================

    public static final String SearchContactList = SERVER + "webM/PersonContact_searchContactList.do?";//查询联系人信息

    /**
     * The name says QueryContactList, but the value resolves to
     * PersonContact_queryNewContactList.do?, so search by the path when matching this to server
     * code.
     */
    public static final String QueryContactList = SERVER + "webM/PersonContact_queryNewContactList.do?";//查询联系人列表

    public static final String PersonContact_addGroupUser = SERVER + "webM/PersonContact_addGroupUser.do?";//添加群组

    /**
     * This entry and the next both read group information but hit different actions:
     * queryNewChatGroupInfo and queryChatGroupInfoById. The second expects the group id among its
     * appended parameters.
     */
    public static final String PersonContact_queryNewChatGroupInfo = SERVER + "webM/PersonContact_queryNewChatGroupInfo.do?";//查询群组信息
    public static final String PersonContact_queryChatGroupInfoById = SERVER + "webM/PersonContact_queryChatGroupInfoById.do?";//根据群组Id查询群详情

    public static final String PersonContact_queryChatGroupUserInfoById = SERVER + "webM/PersonContact_queryChatGroupUserInfoById.do?";//根据群组查询短信群成员列表

    public static final String PersonContact_updateGroupName = SERVER + "webM/PersonContact_updateGroupName.do?";//更新群名称

    public static final String PersonContact_createGroupInfo = SERVER + "webM/PersonContact_createGroupInfo.do?";//新建聊天群

    public static final String PersonContact_kickGroupMember = SERVER + "webM/PersonContact_kickGroupMember.do?";//踢出群成员

    public static final String PersonContact_dissGroup = SERVER + "webM/PersonContact_dissGroup.do?";//解散群

    public static final String PersonContact_quitGroup = SERVER + "webM/PersonContact_quitGroup.do?";//退群

    //===========================获取令牌===================================
    public static final String GetToken = SERVER + "commonM/CommonChat_getChatToken.do?";//获取服务器连接令牌
    //===========================启动相关===================================
    public static final String StartRegisterUser_queryCommonSystemConfig = SERVER + "startM/StartRegisterUser_querySystemConfig.do?";//获取uc系统配置
    /**
     * Uses the same path as StartRegisterUser_queryCommonSystemConfig on the line above, but with
     * configKey already filled in. Any extra parameter must therefore start with '&'. The other
     * constant ends in '?' and leaves configKey to the caller.
     */
    public static final String StartRegisterUser_querySystemConfig = SERVER + "startM/StartRegisterUser_querySystemConfig.do?configKey=ygdj";//按固定配置项获取系统配置

    public static final String StartRegisterUser_queryCityList = SERVER + "startM/StartRegisterUser_queryCityList.do?";//返回所有关注地区
    public static final String StartRegisterUser_queryGradeByNamespace = SERVER + "startM/StartRegisterUser_queryGradeByNamespace.do?";//查询年级集合。

    public static final String StartRegisterUser_querySchoolList = SERVER + "startM/StartRegisterUser_querySchoolList.do?";//查询地区下的学校。

    public static final String StartRegisterUser_queryClassList = SERVER + "startM/StartRegisterUser_queryClassList.do?";//查询学校下的班级集合。

    public static final String StartRegisterUser_regUserInfo = SERVER + "startM/StartRegisterUser_regUserInfo.do?";//普通用户（非已有学校学生）创建学生或者老师账户

    public static final String StartRegisterUser_addUserInfo = SERVER + "startM/StartRegisterUser_addUserInfo.do?";//添加用户角色。

    public static final String StartRegisterUser_updateUserInfo = SERVER + "startM/StartRegisterUser_updateUserInfo.do?";//用户角色修改

    public static final String StartRegisterUser_queryUpdateUserInfo = SERVER + "startM/StartRegisterUser_queryUpdateUserInfo.do?";//查询可更新的记录

    public static final String StartRegisterUser_queryUserClassList = SERVER + "startM/StartRegisterUser_queryUserClassList.do?";//查询用户加入的班级

    public static final String StartRegisterUser_queryMyRoleUser = SERVER + "startM/StartRegisterUser_queryMyRoleUser.do?";//查询我的角色列表

    //===========================启动相关===================================
    public static final String Register_reg = SERVER + "xbl/v1/auth/reg?";//用户注册
    /**
     * Register_reg_V2 differs from Register_reg only in the final segment, reg2 instead of reg.
     * Both sit under xbl/v1/auth and end in '?'.
     */
    public static final String Register_reg_V2 = SERVER + "xbl/v1/auth/reg2?";//用户注册 2.0

    public static final String Register_getRegSmsCode= SERVER + "xbl/v1/auth/getRegSmsCode?";//获取注册的短信验证码
    /**
     * Resolves to xbl/v1/auth/regMobileCodeCheck?, so the appended parameters go to that check
     * endpoint, not to getRegSmsCode on the line above.
     */
    public static final String Register_checkRegMobileCode= SERVER + "xbl/v1/auth/regMobileCodeCheck?";//获取手机验证码验证码验证
    public static final String StartRegisterUser_updateUserPhone = SERVER + "startM/StartRegisterUser_updateUserPhone.do?";//更改绑定手机号码

    public static final String StartOrganization_generateSchoolQrCode = SERVER + "startM/StartOrganization_generateSchoolQrCode.do?";//生成学校二维码
    public static final String StartOrganization_changeSchoolCodeStatus = SERVER + "startM/StartOrganization_changeSchoolCodeStatus.do?";//更改学校加入码状态

    public static final String StartRegisterUser_queryUserInfoById = SERVER + "startM/StartRegisterUser_queryUserInfoById.do?";//获取用户信息

    public static final String StartOrganization_queryJoinRecord = SERVER + "startM/StartOrganization_queryJoinRecord.do?";//查询加入记录

    public static final String StartRegisterUser_getUserLoginInfo = SERVER + "startM/StartRegisterUser_getUserLoginInfo.do?";//获取用户信息
    /**
     * Like the startM entries around it, this is SERVER + "startM/" + action + ".do?". The action
     * segment is the only part that changes across the group.
     */
    public static final String StartRegisterUser_verifyUser = SERVER + "startM/StartRegisterUser_verifyUser.do?";//校验用户信息

    public static final String StartRegisterUser_changeApply = SERVER + "startM/StartRegisterUser_changeApply.do?";//同意\拒绝学校加入
    public static final String StartRegisterUser_removeSchoolTeacher = SERVER + "startM/StartRegisterUser_removeSchoolTeacher.do?";//解除学校绑定
    public static final String StartRegisterUser_removeClassTeacher = SERVER + "startM/StartRegisterUser_removeClassTeacher.do?";//解除班级老师绑定
    public static final String StartRegisterUser_changeStudentClass = SERVER + "startM/StartRegisterUser_changeStudentClass.do?";//更换班级

    public static final String StartRegisterUser_removeClassStudent = SERVER + "startM/StartRegisterUser_removeClassStudent.do?";//解除班级绑定
    public static final String StartOrganization_querySchoolSubject = SERVER + "startM/StartOrganization_querySchoolSubject.do?";//查询学校课程

    public static final String StartRegisterUser_changeClassByUser = SERVER + "startM/StartRegisterUser_changeClassByUser.do?";//更换班级说明

    public static final String StartOrganization_queryVerifyNum = SERVER + "/startM/StartOrganization_queryVerifyNum.do?";//查询待验证人数

    public static final String StartOrganization_queryMySchoolInfo = SERVER + "startM/StartOrganization_queryMySchoolInfo.do?";//查询学校信息

    public static final String StartRegisterUser_updateUserBaseInfo = SERVER + "startM/StartRegisterUser_updateUserBaseInfo.do?";//更改用户信息

    public static final String StartRegisterUser_joinClassOrSchool = SERVER + "startM/StartRegisterUser_joinClassOrSchool.do?";//加入学校

    public static final String StartRegisterUser_createNewRole = SERVER + "startM/StartRegisterUser_createNewRole.do?";//新建角色

    public static final String StartRegisterUser_loginNewRole = SERVER + "startM/StartRegisterUser_loginNewRole.do?";//新建角色用户登陆

    public static final String StartRegisterUser_loginNew = SERVER + "startM/StartRegisterUser_loginNew.do?";//用户登陆

    public static final String StartRegisterUser_userLogin = SERVER + "startM/StartRegisterUser_userLogin.do?";//用户登录

    public static final String StartRegisterUser_initPwd = SERVER + "startM/StartRegisterUser_initPwd.do?";//初始化密码

    public static final String StartRegisterUser_initPwdByIdList = SERVER + "startM/StartRegisterUser_initPwdByIdList.do?";//批量初始化密码

    /**
     * Despite its startM-style name, this resolves to xbl/v1/verifycode/getVerifyCode?. That is
     * exactly the same string as VerifyCode further down, so both constants reach one endpoint.
     */
    public static final String StartRegisterUser_getVerifyCode = SERVER + "xbl/v1/verifycode/getVerifyCode?";//获取验证码

    public static final String StartOrganization_getAreaConfig = SERVER + "startM/StartOrganization_getAreaConfig.do?";//获取地区配置信息

    public static final String StartRegisterUser_checkNameByUser = SERVER + "startM/StartRegisterUser_checkNameByUser.do?";//更改用户信息前检查名称

    public static final String StartRegisterUser_setPasswordByPhone = SERVER + "startM/StartRegisterUser_setPasswordByPhone.do?";//设置密码

    /**
     * CheckVerifyCode lives under startM/StartRegisterUser_, while getting a code goes through
     * xbl/v1/verifycode. Fetching and checking a code therefore use different paths on the same
     * host.
     */
    public static final String CheckVerifyCode = SERVER + "startM/StartRegisterUser_checkVerifyCode.do?";//校验验证码

    public static final String StartRegisterUser_getUserListInfoByPhone = SERVER + "startM/StartRegisterUser_getUserListInfoByPhone.do?";//根据手机号获取用户列表信息

    public static final String CommonFind_queryFindAppTypeList = SERVER + "commonM/CommonFind_queryFindAppTypeList.do?";//获取应用类型

    /**
     * Ends with "serialNumber=", so the caller appends only the serial value. For example,
     * CommonVersionInfo + "123" yields "...queryListByTeacher.do?serialNumber=123". Run the value
     * through encoder if it may hold reserved characters, and add any further parameters after
     * '&'.
     */
    public static final String CommonVersionInfo = SERVER + "commonM/CommonVersionInfo_queryListByTeacher.do?serialNumber=";//获取版本信息

    public static final String AdInfo = SERVER + "webM/CommonAdInfo_queryAdList.do?";//广告列表查询

    public static final String CommonAdInfo_queryNewAd = SERVER + "webM/CommonAdInfo_queryNewAd.do?";//查询最新广告

    /**
     * Built on SERVER3 instead of SERVER, so it follows SERVER3 if the two bases are ever set to
     * different hosts.
     */
    public static final String QueryCount = SERVER3 + "readM/Read_queryCount.do?";//启动次数查询

    public static final String InsertFeedback = SERVER + "webM/CommonFeedback_insertFeedback.do?";//添加意见

    public static final String QueryNewsList = SERVER + "readM/Read_queryNewsList.do?";//接口头条数据 由此接口获取所有数据

    public static final String QueryKnowledgeList = SERVER + "readM/Read_queryKnowledgeList.do?";//知识列表查询

    public static final String SearchNewsList = SERVER + "readM/Read_searchNewsList.do?";//知识宝典查询类

    public static final String SearchNewsDetailList = SERVER + "readM/Read_searchNewsDetailList.do?";//知识详情

    public static final String QueryKnowledgeDetailList = SERVER + "readM/Read_queryKnowledgeDetailList.do?";//知识详情查询

    public static final String QueryRemark = SERVER + "readM/Read_queryRemark.do?";//查询评论

    public static final String Read_insertRemark = SERVER + "readM/Read_insertRemark.do?";//添加评论

    /**
     * SearchKnowledgeDetail and Read_deleteById below also use SERVER3. The other readM entries in
     * this group use SERVER.
     */
    public static final String SearchKnowledgeDetail = SERVER3 + "readM/Read_searchKnowledgeDetail.do?";//知识详情查询

    public static final String Read_deleteById = SERVER3 + "readM/Read_deleteById.do?";//根据id删除接口

    //===========================家校管理===================================

    public static final String SchoolClassInfo_queryMyClassList = SERVER + "schoolM/SchoolClassInfo_queryMyClassList.do?";//获取老师班级列表

    public static final String SchoolClassInfo_generateClassQrCode = SERVER + "schoolM/SchoolClassInfo_generateClassQrCode.do?";//生成班级二维码

    public static final String SchoolClassInfo_changeClassCodeStatus = SERVER + "schoolM/SchoolClassInfo_changeClassCodeStatus.do?";//更改班级密钥状态

    public static final String SchoolClassInfo_querySchoolGrade = SERVER + "schoolM/SchoolClassInfo_querySchoolGrade.do?";//查询年级

    public static final String SchoolClassInfo_queryGradeClass = SERVER + "schoolM/SchoolClassInfo_queryGradeClass.do?";//查询年级对应班级查询

    public static final String CommonFind_queryFindAppList = SERVER + "commonM/CommonFind_queryFindAppList.do?";//获取应用列表

    public static final String CommonFind_queryFindAppInfo = SERVER + "commonM/CommonFind_queryFindAppInfo.do?";//获取应用详情

    public static final String SchoolApp_queryAppList = SERVER + "schoolM/SchoolApp_queryAppList.do?";//应用列表查询

    public static final String SchoolApp_queryMyToDo = SERVER + "schoolM/SchoolApp_queryMyToDo.do?";//待办事宜查询

    public static final String SchoolApp_queryMyQuickList = SERVER + "schoolM/SchoolApp_queryMyQuickList.do?";//我的快捷菜单

    public static final String SchoolApp_addToMyApp = SERVER + "schoolM/SchoolApp_addToMyApp.do?";//应用管理分类管理

    public static final String CommonFind_queryAppList = SERVER + "commonM/CommonFind_queryAppList.do?";//应用类

    public static final String CommonFind_queryAppInfo = SERVER + "commonM/CommonFind_queryAppInfo.do?";//应用详情

    public static final String CommonFind_handAppOrder = SERVER + "commonM/CommonFind_handAppOrder.do?";//下单

    public static final String CommonFind_queryUserOrderList = SERVER + "commonM/CommonFind_queryUserOrderList.do?";//订单列表

    /**
     * The constant name reads handAppOutOrder, but the path segment is
     * CommonFind_handOutAppOrder.do?. Keep the path exactly as written when editing.
     */
    public static final String CommonFind_handAppOutOrder = SERVER + "commonM/CommonFind_handOutAppOrder.do?";//下单

    public static final String CommonFind_queryOrderList = SERVER + "commonM/CommonFind_queryOrderList.do?";//订单状态查询

    public static final String CommonFind_bindUser = SERVER + "commonM/CommonFind_bindUser.do?";//应用绑定用户

    public static final String CommonFind_checkDirectJump = SERVER + "commonM/CommonFind_checkDirectJump.do?";//检查是否直接跳转

    public static final String CommonFind_checkUcUser = SERVER + "commonM/CommonFind_checkUcUser.do?";//校验uc用户

    /**
     * Resolves under commonM/CommonFind_, while CommonApp_checkUser further down resolves under
     * commonM/CommonApp_. These are two distinct URLs despite the similar names.
     */
    public static final String CommonFind_checkUser = SERVER + "commonM/CommonFind_checkUser.do?";//校验用户

    //===========================班级管理===================================

    public static final String SchoolTask_queryTaskListNew = SERVER + "schoolM/SchoolTask_queryTaskListNew.do?";//查询作业列表

    public static final String SchoolTask_queryTaskDetail = SERVER + "schoolM/SchoolTask_queryTaskDetail.do?";//根据任务Id查询作业详情

    public static final String SchoolTask_queryTaskRemarkList = SERVER + "schoolM/SchoolTask_queryTaskRemarkList.do?";//查询任务评论

    public static final String SchoolTask_updateSign = SERVER + "schoolM/SchoolTask_updateSign.do?";//更新任务签到

    public static final String SchoolTask_countTaskDetail = SERVER + "schoolM/SchoolTask_countTaskDetail.do?";//统计签名情况包括评论情况

    /**
     * Resolves to the same URL as InsertHomework below: both join SERVER with
     * "schoolM/SchoolTask_insertHomework.do?". Changing one constant does not change the other.
     */
    public static final String SchoolTask_insertHomework = SERVER + "schoolM/SchoolTask_insertHomework.do?";//保存作业

    /**
     * DeleteTask follows the SchoolTask pattern, SERVER + "schoolM/SchoolTask_" + action + ".do?",
     * with the action deleteTask.
     */
    public static final String DeleteTask = SERVER + "schoolM/SchoolTask_deleteTask.do?";//删除作业

    public static final String GetStudentByTeacherId = SERVER + "schoolM/SchoolStudentInfo_getStudentByTeacherId.do?";//查询老师创建学生

    public static final String SchoolNotice_queryNoticeDetail = SERVER + "schoolM/SchoolNotice_queryNoticeDetail.do?";//公告详情

    public static final String QueryPaymentByUser = SERVER + "schoolM/SchoolNotice_queryPaymentByUser.do?";//查询用户缴费信息

    public static final String GetUserInfo = SERVER + "startM/StartRegisterUser_getUserInfo.do?";//获取用户信息

    public static final String QueryTaskList = SERVER + "schoolM/SchoolTask_queryTaskList.do?";//获取老师的任务列表，包括个人、班级、全校任务列表

    public static final String ReleaseBindUser = SERVER + "commonM/CommonApp_releaseBindUser.do?";//登出绑定用户信息接口


    /**
     * The value is split across two source lines only for width. Java joins SERVER and the literal
     * into one compile-time constant, the same as the single-line entries.
     */
    public static final String QuerySchoolExpressionListByUserId = SERVER +
                                                                          "schoolM/SchoolExpression_queryListByUserId.do?";//获取表现评价列表

    public static final String InsertPerformance = SERVER +
                                                           "schoolM/SchoolExpression_insertPerformance.do?";//新建表现评价

    public static final String DelPerformance = SERVER +
                                                        "schoolM/SchoolExpression_delPerformance.do?";//删除表现

    public static final String InsertNotice = SERVER +
                                                      "schoolM/SchoolNotice_insertNotice.do?";//添加公告

    public static final String NoticeListByRole = SERVER +
                                                         "schoolM/SchoolNotice_queryNoticeListByRole.do?";//公共列表

    /**
     * DeleteNoticeById and SchoolNotice_deleteNoticeById on the next line both resolve to
     * "schoolM/SchoolNotice_deleteNoticeById.do?", so either one reaches the same endpoint.
     */
    public static final String DeleteNoticeById = SERVER +
                                                          "schoolM/SchoolNotice_deleteNoticeById.do?";//删除公告

    public static final String SchoolNotice_deleteNoticeById = SERVER +
                                                                        "schoolM/SchoolNotice_deleteNoticeById.do?";//删除公告

    public static final String SchoolNotice_countNotice = SERVER +
                                                                  "schoolM/SchoolNotice_countNotice.do?";//公告数量总数

    public static final String UpdateNoticeSign = SERVER +
                                                         "schoolM/SchoolNotice_updateNoticeSign.do?";//公告签名

    public static final String QueryLifeList = SERVER +
                                                       "schoolM/SchoolDailyDiet_queryLifeList.do?";//日常生活查询

    public static final String InsertLife = SERVER +
                                                    "schoolM/SchoolDailyDiet_insertLife.do?";//新建日常生活

    public static final String DelLifeById = SERVER +
                                                     "schoolM/SchoolDailyDiet_delLifeById.do?";//日常生活删除

    public static final String InsertDynamic = SERVER +
                                                       "schoolM/SchoolClassAdviserSay_insertDynamic.do?";//辅导员软发表言论

    public static final String QueryListByUser = SERVER +
                                                         "schoolM/SchoolClassAdviserSay_queryListByUser.do?";//查询用户动态列表

    public static final String QueryDynamic = SERVER +
                                                      "schoolM/SchoolClassAdviserSay_queryDynamic.do?";//查询动态

    public static final String DeleteDynamicById = SERVER +
                                                           "schoolM/SchoolClassAdviserSay_deleteDynamicById.do?";//删除动态

    public static final String InsertHomework = SERVER +
                                                        "schoolM/SchoolTask_insertHomework.do?";//布置作业

    /**
     * Unlike its neighbours, this has no module prefix and no .do suffix, giving SERVER +
     * "uploadService?".
     */
    public static final String UploadService = SERVER + "uploadService?";

    /**
     * Uses the school/ prefix instead of schoolM/ like the entries around it. The resulting URL is
     * SERVER + "school/SchoolInfo_querySchoolSubject.do?".
     */
    public static final String SchoolInfo_querySchoolSubject = SERVER + "school/SchoolInfo_querySchoolSubject.do?";//查询学校课程

    public static final String GetUserClassInfo = SERVER + "startM/StartRegisterUser_getUserClassInfo.do?";//查询用户班级信息

    public static final String CheckIsBind = SERVER + "commonM/CommonApp_checkIsBind.do?";//检查当前应用和用户是否绑定

    public static final String CommonApp_checkUser = SERVER + "commonM/CommonApp_checkUser.do?";//校验绑定用户

    public static final String CommonApp_checkCCEUser = SERVER + "commonM/CommonApp_checkCCEUser.do?";//校验CCE绑定用户

    /**
     * CommonApp_checkCCEUser and CommonApp_bindCCEUser share the CommonApp_ prefix and differ only
     * in the action, check versus bind.
     */
    public static final String CommonApp_bindCCEUser = SERVER + "commonM/CommonApp_bindCCEUser.do?";//应用绑定CCE用户

    public static final String CommonApp_getAppFunc = SERVER + "commonM/CommonApp_getAppFunc.do?";//获取应用功能

    public static final String CommonApp_queryAppConfigPage = SERVER + "commonM/CommonApp_queryAppConfigPage.do?";//查询应用配置页

    public static final String CommonApp_queryAppPage = SERVER + "commonM/CommonApp_queryAppPage.do?";//查询应用页

    //===========================活动===================================

    public static final String Activity_queryActivityMe = SERVER + "activityM/Activity_queryActivityMe.do?";//查询活动兑换

    /**
     * All activity entries follow SERVER + "activityM/Activity_" + action + ".do?" and end in '?'
     * for appended parameters.
     */
    public static final String Activity_queryActivityList = SERVER + "activityM/Activity_queryActivityList.do?";//活动列表查询

    public static final String Activity_querySignUpDetail = SERVER + "activityM/Activity_querySignUpDetail.do?";//查询报名人员信息

    public static final String Activity_chooseActivityDates = SERVER + "activityM/Activity_chooseActivityDates.do?";//选择活动日期

    public static final String Activity_handUpOrder = SERVER + "activityM/Activity_handUpOrder.do?";//活动下单

    public static final String Activity_queryActType = SERVER + "activityM/Activity_queryActType.do?";//查询活动类型

    public static final String Activity_queryHotAct = SERVER + "activityM/Activity_queryHotAct.do?";//查询热门活动

    public static final String Activity_reBackOrder = SERVER + "activityM/Activity_reBackOrder.do?";//活动退单

    public static final String Activity_remarkActivity = SERVER + "activityM/Activity_remarkActivity.do?";//活动评论

    public static final String VerifyCode = SERVER + "xbl/v1/verifycode/getVerifyCode?";//获取手机验证码

    /**
     * SetPassword resolves to setPasswordByUserId. StartRegisterUser_setPasswordByPhone above
     * resolves to setPasswordByPhone, so the two constants reach different actions.
     */
    public static final String SetPassword = SERVER + "startM/StartRegisterUser_setPasswordByUserId.do?";//设置登录密码

    public static final String QueryUnreadList = SERVER + "schoolM/SchoolMessage_queryUnreadList.do?";//查询未读消息数量(第一版)

    public static final String QueryReportList = SERVER + "schoolM/SchoolReport_queryReportList.do?";//查询报告列表

    public static final String QueryNewReportList = SERVER + "schoolM/SchoolReport_queryNewReportList.do?";//查询新报告列表

    public static final String QueryReportDisList = SERVER + "schoolM/SchoolReport_queryReportDisList.do?";//查询连线报告列表

    public static final String QueryReportLineList = SERVER + "schoolM/SchoolReport_queryReportLineList.do?";//查询连线报告数据

    public static final String QueryReportDetail = SERVER + "schoolM/SchoolReport_queryReportDetail.do?";//查询详情

    public static final String SchoolReport_queryReportSubject = SERVER + "schoolM/SchoolReport_queryReportSubject.do?";//查询科目

    public static final String SchoolReport_addReportList = SERVER + "schoolM/SchoolReport_addReportList.do?";//保存草稿

    public static final String SchoolReport_updateReportByList = SERVER + "schoolM/SchoolReport_updateReportByList.do?";//修改

    public static final String SchoolReport_deleteReportList = SERVER + "schoolM/SchoolReport_deleteReportList.do?";//删除

    public static final String SchoolReport_queryReportPage = SERVER + "schoolM/SchoolReport_queryReportPage.do?";//分页查询草稿列表

    public static final String SchoolReport_toCreateReport = SERVER + "schoolM/SchoolReport_toCreateReport.do?";//查询

    /**
     * SchoolSafe_queryRecord, SchoolSafe_queryRecordByYear and SchoolSafe_queryStudentList share
     * one comment text but differ in their actions: queryRecord, queryRecordByYear and
     * queryStudentList.
     */
    public static final String SchoolSafe_queryRecord = SERVER + "schoolM/SchoolSafe_queryRecord.do?";//查询

    public static final String SchoolSafe_queryRecordByYear = SERVER + "schoolM/SchoolSafe_queryRecordByYear.do?";//查询

    public static final String SchoolSafe_queryStudentList = SERVER + "schoolM/SchoolSafe_queryStudentList.do?";//查询

    public static final String GetUserListInfo = SERVER + "startM/StartRegisterUser_getUserListInfo.do?";//查询用户列表信息

    public static final String SchoolStudentInfo_queryFamilyUserList = SERVER + "schoolM/SchoolStudentInfo_queryFamilyUserList.do?";//绑订伙伴分页查询

    public static final String SchoolTeacherInfo_addByOne = SERVER + "schoolM/SchoolTeacherInfo_addByOne.do?";//添加单条老师信息

    public static final String SchoolApp_queryMyAppList = SERVER + "schoolM/SchoolApp_queryMyAppList.do?";//用户应用集合

    public static final String SchoolStudentInfo_addSt = SERVER + "schoolM/SchoolStudentInfo_addSt.do?";//添加学生信息绑定

    /**
     * EducloudLogin and CommonApp_bindUser both sit under commonM/CommonApp_ but call different
     * actions, educloudLogin and bindUser.
     */
    public static final String EducloudLogin = SERVER + "commonM/CommonApp_educloudLogin.do?";//应用绑定用户接口(没有token的用户)

    public static final String CommonApp_bindUser = SERVER + "commonM/CommonApp_bindUser.do?";//应用绑定用户接口

    /**
     * These xbl/v1/user entries lack a trailing '?', except User_updateUserInfo, which ends in
     * one. Only that entry takes 'key=value' pairs appended directly.
     */
    public static final String StartRegisterUser_getUserInfoByToken = SERVER + "xbl/v1/user/getUserInfoByToken";//通过jwt获取用户信息
    public static final String User_accountLogOut = SERVER + "xbl/v1/user/accountLogOut";//退出登录令牌失效
    public static final String User_updateUserInfo = SERVER + "xbl/v1/user/updateUserInfo?";//修改个人信息

    public static final String User_getAccessToken = SERVER + "xbl/v1/user/getAccessToken";//通过jwt获取access-token
    public static final String User_getAccreditCode = SERVER + "xbl/v1/user/getAccreditCode";//生成授权码

    /**
     * Each entry from here on joins SERVER2 with a service action path ending in '.do?'. Because
     * SERVER2 is not a compile-time constant, all of them are evaluated when Urls is initialized,
     * not copied into callers.
     */
    public static final String findCarouselNewsAction = SERVER2 + "/service/findCarouselNewsAction.do?";//获取轮播头条
    public static final String doUserLogin = SERVER2 + "/service/doUserLogin.do?";//用户登录
    public static final String findRecommendTopicAction = SERVER2 + "/service/findRecommendTopicAction.do?";//推荐话题列表
    public static final String findRecommendTalkTopicAction = SERVER2 + "/service/findRecommendTalkTopicAction.do?";//推荐舌尖话题列表
    public static final String findChannelAction =  SERVER2 + "/service/findChannelAction.do?";//新闻市场的栏目列表
    public static final String findChannelNewsAction = SERVER2 + "/service/findChannelNewsAction.do?";//根据选择的栏目获取相关的新闻详情列表
    public static final String findTalkTopicDailyAction = SERVER2 + "/service/findTalkTopicDailyAction.do?";//获取每日话题列表
    public static final String findTalkTopicNoticeAction = SERVER2 + "/service/findTalkTopicNoticeAction.do?";//获取话题公告列表
    public static final String findTalkTopicAction = SERVER2 + "/service/findTalkTopicAction.do?";//舌尖资讯列表
    public static final String findTopicAction = SERVER2 + "/service/findTopicAction.do?";//获取话题列表
    public static final String findTopicNewsAction = SERVER2 + "/service/findTopicNewsAction.do?";//根据选择话题id，获取相关的新闻详情列表
    /**
     * The publish and delete talk-topic actions use the same SERVER2 service base as the read
     * actions above, so moving SERVER2 moves them all together.
     */
    public static final String publishTalkTopicAction = SERVER2+"/service/publishTalkTopicAction.do?"; //发布舌尖说话题
    public static final String deleteTalkTopicAction = SERVER2+"/service/deleteTalkTopicAction.do?"; //删除我的舌尖说话题
    public static final String findCommentAction = SERVER2 + "/service/findCommentAction.do?";//获取评论列表
    public static final String talkTopicCommentAction = SERVER2+"/service/talkTopicCommentAction.do?"; //话题添加评论
    public static final String newsCommentAction = SERVER2+"/service/newsCommentAction.do?"; //新闻添加评论
    public static final String talkTopicCommentFavourAction = SERVER2+"/service/talkTopicCommentFavourAction.do?"; //舌尖点赞
    public static final String newsCommentFavourAction = SERVER2+"/service/newsCommentFavourAction.do?"; //新闻点赞
    public static final String findTalkTopicDetails = SERVER2+"/service/findTalkTopicDetails.do?";//舌尖话题详情
    public static final String findNewsDetails = SERVER2+"/service/findNewsDetails.do?";//新闻详情
    public static final String talkTopicVoteAction = SERVER2+"/service/talkTopicVoteAction.do?";//投票舌尖投票






    //===========================基础统一接口===================================
    //基础url
    public static final String ecoStudentInfo = "openapi-base/base/getStudentInfo";
    /**
     * The eco entries have no scheme or host and cannot be requested as they are. A caller must
     * prefix them with a base address ending in '/', because the paths do not start with one.
     */
    public static final String ecoUserInfo = "openapi-uc/uc/getUserByToken";
    //===========================分割线===================================
    public static final String ecoAccreditCode = "openapi-uc/accreditcode/getAccreditCode";//获取授权
    /**
     * Holds the same path as msgCenterToken further down, "openapi-uc/oauth/token". The two
     * constants point to one path and differ only in which base a caller prepends.
     */
    public static final String ecoUserToken = "openapi-uc/oauth/token";//token
    //===========================用户相关信息===================================
    public static final String ecoUpdatePwd = "openapi-uc/uc/updatePwd";//修改密码
    public static final String ecoUpdateUser = "openapi-uc/uc/updateUser";//修改个人信息

    //===========================公共方法=======================================
    public static final String activityDetail = SERVER+"activity/activityDetail.html?actId=";//活动详情
    //===========================智慧课堂=======================================
    public static final String aiclassGetTeachByTeacher = "api/getTeachByTeacher";//获取智慧课堂老师上课信息
    /**
     * Relative like the eco entries, but this one names a .js resource, "update/clientupgrade.js",
     * rather than an action path.
     */
    public static final String aiclassConfig = "update/clientupgrade.js";//获取智慧课堂配置
    //===========================中间件接口===================================
    public static final String selectNoticeList = "message-hub/notice/selectNoticeList";//消息列表
    /**
     * Like the other middleware entries, this is relative, so it takes whatever base address the
     * caller joins it to.
     */
    public static final String msgCenterToken = "openapi-uc/oauth/token";//通信模块token

    //===========================智课=====================================
    public static final String aiclassCustomLogin = "openapi-aiclassprepare-1-11-release/common/iosLogin";//智课登录
    /**
     * The three aiclass entries share one prefix up to "common/" and differ only in the last
     * segment. Changing that prefix means editing all three lines.
     */
    public static final String aiclassAppIdAndKey = "openapi-aiclassprepare-1-11-release/common/getAppIdAndKey";//智课地址
    public static final String aiclassPadInfo = "openapi-aiclassprepare-1-11-release/common/getPadInfo";//智课pad信息

    //===========================SAAS网盘=====================================
    public static final String fsUpload = "twasp/fs/v2/upload";//saas上传地址
}
