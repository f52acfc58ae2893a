/*
 * Keeps the app's shared constants in one class: storage folder paths built from the device's
 * external storage root, Bundle and Intent extra keys, role names, request names and keys for
 * saved values. Apart from string joining, no logic runs here. The path fields call
 * Environment.getExternalStorageDirectory() once, when the class is first initialized, and keep
 * that result for the life of the process. Most fields are static final String literals, which
 * Java copies into the classes that read them. The fields without final can be reassigned by any
 * code at run time, and StartRegisterUser_initPwd has no initializer, so it reads as null until
 * something assigns it.
 */
package cn.com.obretec.xiaobilin.utils;

import android.os.Environment;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument
 * constructor, and an instance has no state of its own.
 */
public class Constant {
	// 文件路径
	public static final String mainDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/xiaobilin/";
	/**
	 * Calls the storage root again rather than appending to mainDir, so editing mainDir's literal
	 * does not move this folder. With a root of /storage/emulated/0 it resolves to
	 * /storage/emulated/0/xiaobilin/cache/, which is inside mainDir's folder only while both
	 * literals agree.
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/xiaobilin/cache/";
	/**
	 * Built the same way as cacheDir and ends with a separator, so a file name can be appended
	 * directly.
	 */
	public static final String imgDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/xiaobilin/img/";
	/**
	 * Reads mainDir by simple name, which Java allows only because mainDir is declared above it.
	 * Moving this declaration above mainDir's would be rejected as an illegal forward reference,
	 * and the same holds for every later field that joins onto mainDir.
	 */
	public static final String downloadDir = mainDir + "/download/";
	/**
	 * Ends without a separator, unlike downloadDir. Joining a name straight on extends the last
	 * segment, so "temp" + "a.mp4" gives a path ending in tempa.mp4; callers must add "/"
	 * themselves when they need a child path.
	 */
	public static final String videoRecordTemp = mainDir + "/videorecord/temp";
	/**
	 * Like videoRecordTemp, it has no trailing separator, so a "/" must be added before appending
	 * a file name.
	 */
	public static final String screenShotDir = mainDir + "/screenshot";
	/**
	 * Hangs directly off the storage root under its own folder, so it is not inside mainDir's tree
	 * and does not follow changes to mainDir.
	 */
	public static final String aiclassMainDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/AIketang/";
	/**
	 * Joined onto mainDir without a leading slash because mainDir already ends in one. With a root
	 * of /storage/emulated/0 this gives /storage/emulated/0/xiaobilin/aiclassplus/.
	 */
	public static final String aiclassCacheDir = mainDir + "aiclassplus/";
	public static final String cepingCacheDir = mainDir + "ceping/";

	/**
	 * As a compile-time int constant, its value is copied into every class that reads it. Changing
	 * it, or any other final literal here, takes effect only after those classes are recompiled.
	 */
	public static final int MAX_ITEM_COUNT = 300;

	// 分页大小
	public static final int PAGESIZE = 10;

	// 分享评论字数限制
	public static final int COMMENT_MAX_LENGTH = 200;

	// 接口返回统一说明
	public static final String NETWORK_ERROR = "Network Error";

	// 标题
	public static final String ACTIVITY_VIEW_TITLE = "title";

	// Bundle Intent Key
	public static final String REGISTER_REQ_KEY = "register_req_key";
	/**
	 * Bundle and Intent extras are looked up by exact, case-sensitive string, so the sending and
	 * the receiving code must both use the same constant.
	 */
	public static final String LOGINREQ_KEY = "loginreq_key";
	public static final String LOGININFOENTITY_KEY = "logininfoentity_key";
	public static final String TEACHSUBJECTINFOENTITY_KEY = "teachsubjectinfoentity_key";
	/**
	 * Its value is upper case while the neighbouring keys are lower case. Only the string matters
	 * for a lookup, so code that retypes it in lower case will not find the extra.
	 */
	public static final String TEACHEROWNCLASSINFOENTITY_KEY = "TEACHEROWNCLASSINFOENTITY_KEY";
	public static final String POSITION_KEY = "position_key";
	public static final String CLASSCODE_KEY = "classcode_key";
	public static final String CLASSDETAILEXTENDENTITY_KEY = "classdetailextendentity_key";
	public static final String STUDENTENTITY_KEY = "studententity_key";
	public static final String ORGCODE_KEY = "orgcode_key";
	public static final String TEACHER_ENTITY_KEY = "teacher_entity_key";
	public static final String ORG_ENTITY_KEY = "org_entity_key";
	public static final String OPRATION_TYPE_KEY = "opration_type_key";
	public static final String ISADVISER_KEY= "isadviser_key";
	public static final String CLASS_ID_KEY= "class_id_key";

	/**
	 * Holds a different string from CLASSCODE_KEY ("classcode_key"). An extra stored under one is
	 * invisible under the other, so the code that puts it and the code that reads it must choose
	 * the same field.
	 */
	public static final String CLASS_CODE_KEY = "classCode";
	/**
	 * Likewise distinct from ORGCODE_KEY ("orgcode_key"), so the two are not interchangeable.
	 */
	public static final String ORG_CODE_KEY = "orgCode";
	
	// Intent and Bundle key   web view
	public static final String WEB_VIEW_URL_KEY = "url";
	public static final String WEB_VIEW_HAS_BAR_KEY = "has_bar";
	/**
	 * The flag is carried as the string "1", not a boolean. A check that compares with this
	 * constant through equals treats any other value, or a missing extra, as no match.
	 */
	public static final String WEB_VIEW_HAS_BAR_VALUE = "1";
	/**
	 * Has the same value, "title", as ACTIVITY_VIEW_TITLE. Both fields therefore name one and the
	 * same extra, and a single Bundle cannot hold two different titles under them.
	 */
	public static final String WEB_VIEW_TITLE = "title";

	public static final String authStatus = "auth_status";
	public static final String authUrl = "auth_url";
	
	// 界面流程类型
	public static final String REGISTER_OPRATION_TYPE = "1";
	/**
	 * Flow types are strings and must be matched with equals, not ==. The value "1" of
	 * REGISTER_OPRATION_TYPE also appears in SCREEN_PROJECT_SUCCESS, WEB_VIEW_HAS_BAR_VALUE,
	 * CLIENT_TYPE and SHOW_ENTRY, so these values mean something only next to the key they travel
	 * with.
	 */
	public static final String SUPPLEMENT_USER_INFO_OPRATION_TYPE = "2";

	// 屏幕投影回掉结果
	public static final String SCREEN_PROJECT_SUCCESS = "1";
	/**
	 * The two failure codes differ ("2" and "3"), so code that wants to catch every failure must
	 * test both, or test that the value is not SCREEN_PROJECT_SUCCESS.
	 */
	public static final String SCREEN_PROJECT_FAIL1 = "2";
	public static final String SCREEN_PROJECT_FAIL2 = "3";

	// 学生和教师角色id
	public static final String Student = "student";
	/**
	 * Role values are all lower case, although the field names are capitalized. A string
	 * comparison is case-sensitive, so "Teacher" does not equal the value of this field,
	 * "teacher".
	 */
	public static final String Teacher = "teacher";// <!-- 老师 -->
	public static final String Parent = "parent";// <!-- 家长 -->
	public static final String Visitor = "visitor";// 游客
	public static final String Headmaster = "headmaster";// <!-- 校长 -->
	public static final String TenantAdmin = "tenantadmin";// <!-- 管理员 -->
	public static final String Admin = "admin";// <!-- 运营管理员  -->

	// 接口返回参数
	public static final String Expression = "expression";
	// 指定跳转url
	public static final String AdInfo = "AdInfo";
	public static final String AdInfo2 = "AdInfo2";
	public static final String MOBILE_KEY = "mobile_key";
	public static final String DailyDiet = "dailyDiet";
	public static final String Report = "report";
	public static final String Task = "task";
	public static final String Knowledge = "knowledge";
	public static final String News = "news";
	public static final String Notice = "notice";
	public static final String FeedBack = "feedBack";

	/**
	 * From here on, most values repeat their field names character for character, but any lookup
	 * matches only the string. Renaming a field therefore keeps behaviour the same after
	 * recompiling, while editing a value changes what is matched.
	 */
	public static final String VerifyCode = "VerifyCode";
	public static final String CheckVerifyCode = "CheckVerifyCode";
	public static final String SetPassword = "SetPassword";
	public static final String CommitShareList = "CommitShareList";
	public static final String QueryMy = "QueryMy";
	public static final String QueryCount = "QueryCount";
	public static final String QueryDynamic = "QueryDynamic";
	public static final String QueryGoodMine = "QueryGoodMine";
	public static final String QueryRemarkMine = "QueryRemarkMine";
	public static final String InsertDynamic = "InsertDynamic";
	public static final String InsertHomework = "InsertHomework";
	public static final String DeleteDynamicById = "DeleteDynamicById";
	public static final String InsertGood = "InsertGood";
	public static final String QueryRemark = "QueryRemark";
	public static final String InsertRemark = "InsertRemark";
	public static final String DeleteRemark = "DeleteRemark";
	public static final String UploadService = "UploadService";
	public static final String DeleteNoticeById = "DeleteNoticeById";
	public static final String InsertNotice = "InsertNotice";
	public static final String NoticeListByRole = "NoticeListByRole";
	public static final String DeleteTask = "DeleteTask";
	

	public static final String QueryUnreadList = "QueryUnreadList";
	public static final String QueryTaskList = "QueryTaskList";
	public static final String QueryReportList = "QueryReportList";
	public static final String QueryNewsList = "QueryNewsList";
	public static final String SearchNewsList = "SearchNewsList";
	public static final String SearchNewsDetailList = "SearchNewsDetailList";
	public static final String QueryIndexMainBus = "QueryIndexMainBus";
	public static final String QueryAllMainBus = "QueryAllMainBus";
	public static final String QueryCustomMainBus = "QueryCustomMainBus";
	public static final String SaveCustomMainBus = "SaveCustomMainBus";

	public static final String QueryKnowledgeList = "QueryKnowledgeList";
	public static final String SearchKnowledgeDetail = "SearchKnowledgeDetail";
	public static final String QueryKnowledgeDetailList = "QueryKnowledgeDetailList";

	public static final String QueryListByUser = "QueryListByUser";
	public static final String QueryPaymentByUser = "QueryPaymentByUser";
	public static final String InsertLife = "InsertLife";
	public static final String DelLifeById = "DelLifeById";
	public static final String QueryLifeList = "QueryLifeList";
	public static final String QueryReportLineList = "QueryReportLineList";
	public static final String QueryReportDisList = "QueryReportDisList";

	public static final String InsertPerformance = "InsertPerformance";
	public static final String DelPerformance = "DelPerformance";

	/**
	 * PersonContact个人联系人
	 */
	public static final String SearchContactList = "SearchContactList";
	public static final String QueryContactList = "QueryContactList";
	// 获取验证码：手机号、验证码
	public static final String GetToken = "GetToken";
	public static final String GetJwtTokenByUserId = "GetJwtTokenByUserId";
	// 获取我的个人信息
	public static final String GetUserInfo = "GetUserInfo";
	public static final String UpdateUserInfo = "UpdateUserInfo";
	// 获取我的课程:通过角色Id获得用户班级和年级信息+班级课程班级二维码
	public static final String GetUserListInfo = "GetUserListInfo";
	// 班级课程：年级 班级 课程
	public static final String GetUserClassInfo = "GetUserClassInfo";
	public static final String GetNoticeGroupInfo = "GetNoticeGroupInfo";

	public static final String UpdateNoticeSign = "UpdateNoticeSign";
	public static final String SelectNoReadCountByNoticeObject = "SelectNoReadCountByNoticeObject";

	/** 退出登陆 */
	public static final String ReleaseBindUser = "ReleaseBindUser";

	// 学生报告页面
	public static final String QueryReportDetail = "QueryReportDetail";
	public static final String InsertClickNum = "InsertClickNum";

	// 提交反馈
	public static final String InsertFeedback = "InsertFeedback";

	// 请求之前登录成功生成的登录成功令牌（通用）
	public static final String LoginToken = "LoginToken_";
	/**
	 * As with LoginToken, the trailing underscore is part of the value, so any key compared with
	 * it must include that underscore.
	 */
	public static final String UserDetailInfo = "UserDetailInfo_";
	public static final String keyLoginInfoEntity = "KeyLoginInfoEntity";
	/**
	 * The value starts with a lower-case letter and ends with an underscore, and neither follows
	 * from the field name, so it should be read from this field rather than retyped.
	 */
	public static final String keyUserDynamicTabInfos = "userDynamicTabInfos_";
	public static final String LOGIN_INFOS = "LOGIN_INFOS";
	public static final String BAOMINGINFOS = "BAOMINGINFOS";
	public static final String EducloudLogin = "EducloudLogin";
	public static final String CommonVersionInfo = "CommonVersionInfo";

	public static final String UserName = "UserName";
	public static final String PassWord = "PassWord";

	// 登录提交所使用的授权码
	public static final String GrantAuth = "GrantAuth";
	// 获取登录状态
	public static final String GetPreAuthInfoByQrcodeToken = "GetPreAuthInfoByQrcodeToken";

	// 登录成功后提交的家长绑定的孩子ID
	public static final String ParentId = "ParentId";

	/**
	 * The value is "Parent_Current_Student_", without the "Id" that the field name carries. Code
	 * that matches on text must use the value as written here.
	 */
	public static final String Parent_Current_Student_Id = "Parent_Current_Student_";

	// 老师ID
	public static final String TeacherId = "TeacherId";
	// 按老师ID查询名下学生
	public static final String GetStudentByTeacherId = "GetStudentByTeacherId";

	// 按家长ID查询获取调用接口权限令牌
	public static final String GetStudentJwtTokenByParent = "GetStudentJwtTokenByParent";
	// 查询用户通讯录列表
	public static final String GetAddressbookList = "GetAddressbookList";

	public static final String INIT_SYSTEM_CONFIG = "INIT_SYSTEM_CONFIG";
	// 班级风采列表
	public static final String ClassList = "ClassList";
	// 课程精品列表
	public static final String CourseList = "CourseList";
	// 学生风采列表
	public static final String CommitShare = "CommitShare";
	// 校长寄语接口
	public static final String ClassAdviserSay = "classAdviserSay";
	// 班主任
	public static final String ClassAdviser = "classAdviser";
	// 班徽更换
	public static final String updateClassLogo = "updateClassLogo";
	// 校徽更换
	public static final String updateSchoolLogo = "updateSchoolLogo";
	// 头像更换
	public static final String updateUserLogo = "updateUserLogo";

	/**
	 * JPush 关联 userid
	 */
	public static final String TOKEN = "TOKEN";
	public static final String SERVERS = "SERVERS";
	public static final String UNREAD_JPUSH = "UNREAD_JPUSH";
	public static final String UNREAD_RONGYUN = "UNREAD_RONGYUN";

	public static final String QuerySchoolExpressionListByUserId = "QuerySchoolExpressionListByUserId";
	// 登录相关
	public static final String Aiclass_getAccessToken = "aiclass_getAccessToken";//获取访问token
	/**
	 * These names use a lower-case first letter in their values, while the field names are
	 * capitalized; any match is against the lower-case value.
	 */
	public static final String Msgcenter_getAccessToken = "msgcenter_getAccessToken";
	public static final String User_getAccessToken = "user_getAccessToken";
	public static final String Aiclass_getUserInfo = "aiclass_getUserInfo";
	public static final String Aiclass_updateUser = "aiclass_updateUser";
	public static final String Aiclass_getPadInfo = "aiclass_getPadInfo";

	public static final String Aiclass_getStudentInfo = "aiclass_getStudentInfo";
	public static final String Aiclass_getConfig = "aiclass_getConfig";
	public static final String Aiclass_fsUpload = "aiclass_fsupload";
	public static final String Aiclass_updatePwd = "aiclass_updatePwd";
	/**
	 * The value ends in "_pd" while the field name ends in "_pw". Only the value is seen by
	 * whatever compares or sends it.
	 */
	public static final String user_reset_pw = "user_reset_pd";

	public static final String Aiclass_getAccreditCode = "aiclass_getAccreditCode";
	/**
	 * Its value is entirely lower case, while Aiclass_getAccreditCode keeps camel case, so the two
	 * are separate strings even apart from their prefixes.
	 */
	public static final String User_getAccreditCode = "user_getaccreditcode";

	public static final String Aiclass_getAppIdAndKey = "aiclass_getAppIdAndKey";
	public static final String Manager_getClassInfo = "manager_getclassinfo";

	public static final String User_accountLogOut = "user_accountLogOut";

	public static final String Manager_getStudentInfo = "manager_getstudentinfo";
	/**
	 * The "LastLogin" and "LastInput" pairs are four separate keys, so values saved under the
	 * login keys are not returned when the input keys are read, or the other way round.
	 */
	public static final String AiclassLastLoginUserName = "AiclassLastLoginUserName";
	public static final String AiclassLastLoginPassWord = "AiclassLastLoginPassWord";
	public static final String AiclassLastInputUserName = "AiclassLastInputUserName";
	public static final String AiclassLastInputPassWord = "AiclassLastInputPassWord";

	/**
	 * Same pattern as the Aiclass group above, but with its own distinct strings, so the two
	 * groups never share saved values.
	 */
	public static final String HDLastLoginUserName = "HDLastLoginUserName";
	public static final String HDLastLoginPassWord = "HDLastLoginPassWord";
	public static final String HDLastInputUserName = "HDLastInputUserName";
	public static final String HDLastInputPassWord = "HDLastInputPassWord";

	public static final String HDCurrentWebServer = "hdAiclassWebServer"; // 当前的web地址
	public static final String HDCurrentPortalServer = "hdAiclassPortalServer"; // 当前的portal地址
	/**
	 * The values begin with a lower-case "hd", while HDAiclassLoginInfo below uses upper-case
	 * "HD". Keys differ by case, so each must be used exactly as declared.
	 */
	public static final String HDAiclassWebServerList = "hdAiclassWebServerList";// 之前的所有web地址的集合
	public static final String HDAiclassLastWebServer = "hdAiclassLastWebServer";// 上次使用的web地址
	public static final String HDAiclassLoginInfo = "HDAiclassLoginInfo";// 登录信息

	public static final String Manager_getClassManagementInfo = "manager_getclassmanagementinfo";
	public static final String Manager_getClassInfoByClassCode = "manager_getclassinfobyclasscode";
	public static final String Manager_getSubjectListByClassId = "manager_getsubjectlistbyclassid";
	public static final String Manager_getTeacherListByClassId = "manager_getteacherlistbyclassid";

	public static final String Manager_getTeachSubjectByClassIdAndTeacherId = "manager_getteachsubjectbyclassidandteacherid";
	public static final String Manager_getOrgInfoByOrgCode = "manager_getorginfobyorgcode";
	public static final String Manager_getSectionListByOrgId = "manager_getsectionlistbyorgid";
	public static final String Manager_getGrade = "manager_getgrade";
	public static final String Manager_getTeacherListByOrgId = "manager_getteacherlistbyorgid";
	/**
	 * The V2 fields coexist with the originals as distinct strings, so each caller chooses one
	 * version and the two are never treated as the same entry.
	 */
	public static final String Manager_getTeacherListByOrgIdV2 = "manager_getteacherlistbyorgidv2";
	public static final String Manager_getOrgDetailByOrgCode = "manager_getorgdetailbyorgcode";
	public static final String Manager_getOrgDetailByOrgCode_V2 = "manager_getorgdetailbyorgcode_v2";

	public static final String Manager_getOrgManageInfoByOrgId = "manager_getorgmanageinfobyorgid";
	public static final String Manager_changeVisitorToTeacher = "manager_changevisitortoteacher";
	public static final String Manager_getTeacherInfoById = "manager_getteacherinfobyid";

	public static final String Manager_addTeachSubject = "manager_addteachsubject";
	public static final String Manager_removeTeachSubjectFromClass = "manager_removeteachsubjectfromclass";
	public static final String Manager_getStudentsByClassId = "manager_getstudentsbyclassid";

	public static final String Manager_changeVisitorTostudent = "manager_changevisitortostudent";
	public static final String Manager_moveStudentFromClass = "manager_movestudentfromclass";// 移动学生到其他班级
	public static final String Manager_removeTeacherFromOrg = "manager_removeteacherfromorg";
	public static final String Manager_setClassAdviser = "manager_setclassadviser";

	public static final String Manager_addClass = "manager_addclass";
	public static final String Manager_getClassInfoListByAdviserMobile = "manager_getclassinfolistbyadvisermobile";
	public static final String Manager_getClassInfoListByUserId= "manager_getclassinfolistbyuserid";
	public static final String Manager_searchOrgInfoByName = "manager_searchorginfobyname";
	public static final String Manager_searchClassInfoListByName = "manager_searchclassinfolistbyname";

	public static final String CommonApp_queryAppPage = "CommonApp_queryAppPage";
	public static final String CommonApp_queryAppConfigPage = "CommonApp_queryAppConfigPage";
	public static final String CommonApp_getAppFunc = "CommonApp_getAppFunc";
	public static final String CommonApp_checkCCEUser = "CommonApp_checkCCEUser";
	public static final String CommonApp_bindCCEUser = "CommonApp_bindCCEUser";
	public static final String CommonApp_checkUser = "CommonApp_checkUser";
	public static final String CommonApp_bindUser = "CommonApp_bindUser";

	public static final String Aiclass_customLogin = "aiclass_customLogin";
	public static final String Login_login = "login_login";
	public static final String Login_getLoginSmsCode = "login_getloginsmscode";
	public static final String Register_getRegSmsCode = "register_getregsmscode";
	public static final String Register_reg = "register_reg";
	/**
	 * Sits beside Register_reg, not in place of it, and the two values differ only by the "_v2"
	 * suffix.
	 */
	public static final String Register_reg_V2 = "register_reg_v2";
	public static final String Register_checkRegMobileCode = "register_checkregmobilecode";
	public static final String V2_getStuByIdCardOrCode = "V2_getStuByIdCardOrCode";
	public static final String V2_zdRegister = "V2_zdRegister";

	public static final String SchoolNotice_queryNoticeDetail = "SchoolNotice_queryNoticeDetail";
	public static final String SchoolNotice_countNotice = "SchoolNotice_countNotice";
	public static final String ChargeVip = "ChargeVip";

	/** 查询后台下发的广告 */
	public static final String CommonAdInfo_queryNewAd = "CommonAdInfo_queryNewAd";
	/** 加入微课班群发表态接口 */
	public static final String CommonTopicUser_queryTopicUserListById = "CommonTopicUser_queryTopicUserListById";

	public static final String selectNoticeList = "selectNoticeList";

	public static final String QueryNewReportList = "QueryNewReportList";

	public static final String SchoolReport_addReportList = "SchoolReport_addReportList";
	public static final String SchoolReport_toCreateReport = "SchoolReport_toCreateReport";
	public static final String SchoolSafe_queryRecord = "SchoolSafe_queryRecord";
	public static final String SchoolSafe_queryRecordByYear = "SchoolSafe_queryRecordByYear";
	public static final String SchoolSafe_queryStudentList = "SchoolSafe_queryStudentList";
	public static final String SchoolTask_queryTaskDetail = "SchoolTask_queryTaskDetail";
	public static final String SchoolTask_insertHomework = "SchoolTask_insertHomework";
	public static final String SchoolTask_queryTaskListNew = "SchoolTask_queryTaskListNew";
	public static final String SchoolTask_queryTaskRemarkList = "SchoolTask_queryTaskRemarkList";

	public static final String getSystemConfig = "getSystemConfig";
	/** START 中招相关 */
	public static final String SchoolClassInfo_queryGradeClass = "SchoolClassInfo_queryGradeClass";
	public static final String SchoolClassInfo_querySchoolGrade = "SchoolClassInfo_querySchoolGrade";
	// 查询孩子老师列表
	public static final String StartRegisterUser_queryUserInfoById = "StartRegisterUser_queryUserInfoById";

	// 课程表信息
	public static final String SchoolTask_countTaskDetail = "SchoolTask_countTaskDetail";
	// 第三方解绑
	public static final String thirdparty_unbind = "thirdparty_unbind";
	// 学生为父母解绑
	public static final String student_unbind_parent = "student_unbind_parent";
	// 关联绑定
	public static final String checkIsBind = "checkIsBind";
	public static final String Read_insertRemark = "Read_insertRemark";
	public static final String Read_deleteById = "Read_deleteById";

	/** 获取操作权限（通用） */
	public static final String getPeopleRelation = "getPeopleRelation";
	public static final String checkSelfRegister = "checkSelfRegister";

	/** 获取活动类型（通用） */
	public static final String getActivityType = "getActivityType";

	/** 获取活动详情（通用） */
	public static final String getActivityDetail = "getActivityDetail";

    /** 师生评--提交课堂备注 */
	public static final String Activity_remarkActivity = "Activity_remarkActivity";

	/** 获取往期活动列表（课程拼搭类） */
	public static final String Activity_queryActType = "Activity_queryActType";
	/** 通过活动编号,获取往期活动列表（课程拼搭类） */
	public static final String Activity_queryActivityList = "Activity_queryActivityList";
	/** 获取日期对应活动列表（课程拼搭类） */
	public static final String Activity_chooseActivityDates = "Activity_chooseActivityDates";
	/** 提交预约（通用） */
	public static final String Activity_handUpOrder = "Activity_handUpOrder";
	/** 获取我的活动（通用） */
	public static final String Activity_queryActivityMe = "Activity_queryActivityMe";
	/** 查询热度活动（通用） */
	public static final String Activity_queryHotAct = "Activity_queryHotAct";
	/** 查询报名详情 */
	public static final String Activity_querySignUpDetail = "Activity_querySignUpDetail";
	/**
	 * 购买vip活动
	 */
	public static final String MemberVipTrade_purchaseAct= "MemberVipTrade_purchaseAct";
	/**
	 * 查询vip列表
	 */
	public static final String MemberVipInfo_queryList = "MemberVipInfo_queryList";
	/**
	 * 获取微信预支付
	 */
	public static final String WeixinPay = "WeixinPay";


	/**
	 * 微信活动购买回调
	 */
	public static final String NotifyResult_weixinActPay= "NotifyResult_weixinActPay";

	/**
	 * 活动预约退单
	 */
	public static final String Activity_reBackOrder= "Activity_reBackOrder";

	public static final String IsParent = "IsParent";
	public static final String IsTeacher = "IsTeacher";
	public static final String StartRegisterUser_updateUserInfo = "StartRegisterUser_updateUserInfo";
	public static final String StartRegisterUser_queryUpdateUserInfo = "StartRegisterUser_queryUpdateUserInfo";
	public static final String StartRegisterUser_regUserInfo = "StartRegisterUser_regUserInfo";
	public static final String XIAOYUAN_SENDCHENGJI_SUBJECT = "XIAOYUAN_SENDCHENGJI_SUBJECT";
	public static final String XIAOYUAN_SENDZUOYE_SUBJECT ="XIAOYUAN_SENDZUOYE_SUBJECT";
    public static final String XIAOYUAN_SENDZUOYE_CLASSTAG ="XIAOYUAN_SENDZUOYE_CLASSTAG";
    public static final String XIAOYUAN_SENDZUOYE_CLASSTITLE ="XIAOYUAN_SENDZUOYE_CLASSTITLE";
  
	/**
	 * Not final, so it is an ordinary static field rather than an inlined constant. Readers see
	 * whatever value it currently holds, and an assignment anywhere in the process changes it for
	 * all of them.
	 */
	public static String MAIDIANDATA="MAIDIANDATA";

	public static final String JMMA_KEY = "YOUR_ENCRYPTION_KEY_HERE";

	// 首次加载引导数据
	public static final String FIRSTLOAD = "FIRSTLOAD";
	public static final String FIRSTLOADMESSAGE = "FIRSTLOADMESSAGE";


	/**
	 * The id is the string "6", not the integer 6. A match must compare strings with equals, and
	 * an int 6 converted with String.valueOf gives "6", which does match.
	 */
	public static final String HAPPY_HOMEWORK_APP_ID = "6";

	//  获取作业归档列表
	public static final String SchoolReport_queryReportPage = "SchoolReport_queryReportPage";
	//删除
	public static String SchoolReport_deleteReportList = "SchoolReport_deleteReportList";
	//查询学科
	public static String SchoolReport_queryReportSubject = "SchoolReport_queryReportSubject";
	//  学生作业图列表
	public static final String SchoolReport_updateReportByList = "SchoolReport_updateReportByList";

	//获取年级班级列表
	public static String StartRegisterUser_queryClassList = "StartRegisterUser_queryClassList";
	//查询学校列表
	public static String StartOrganization_queryMySchoolInfo = "StartOrganization_queryMySchoolInfo";

	/**
	 * Like the other non-final fields in this part of the class, it can be reassigned at run time,
	 * and a reassignment replaces the value for every reader that uses this field.
	 */
	public static String StartRegisterUser_queryGradeByNamespace = "StartRegisterUser_queryGradeByNamespace";
	public static String StartRegisterUser_queryUserClassList = "StartRegisterUser_queryUserClassList";

	//家长学生列表
	public static String SchoolStudentInfo_queryFamilyUserList = "SchoolStudentInfo_queryFamilyUserList";
	//  添加老师   schoolTeacherInfo_addByCode   无班级无任教（User_registerByCodeAndPwdForClassOnly）
	public static String StartRegisterUser_addUserInfo = "StartRegisterUser_addUserInfo";
	// 申请记录
	public static String StartOrganization_queryJoinRecord = "StartOrganization_queryJoinRecord";
	// 同意或拒绝
	public static String StartRegisterUser_changeApply = "StartRegisterUser_changeApply";
	//申请验证（有班级无任教） schoolTeacherInfo_updateByUser
	public static String StartRegisterUser_verifyUser = "StartRegisterUser_verifyUser";
	public static String StartRegisterUser_changeClassByUser = "StartRegisterUser_changeClassByUser";
	public static String StartRegisterUser_joinClassOrSchool = "StartRegisterUser_joinClassOrSchool";

	//刷新验证码
	public static String SchoolClassInfo_changeClassCodeStatus = "SchoolClassInfo_changeClassCodeStatus";
	//获取班级年级号
	public static String SchoolClassInfo_queryMyClassList = "SchoolClassInfo_queryMyClassList";
	//获取班级二维码
	public static String SchoolClassInfo_generateClassQrCode = "SchoolClassInfo_generateClassQrCode";

	//获取我创建的步骤
	public static String StartRegisterUser_queryMyRoleUser = "StartRegisterUser_queryMyRoleUser";
	//管理员端班级列表
	public static String StartOrganization_queryVerifyNum = "StartOrganization_queryVerifyNum";

	// 发送学校二维码验证码
	public static String StartOrganization_changeSchoolCodeStatus = "StartOrganization_changeSchoolCodeStatus";
	public static String StartOrganization_generateSchoolQrCode = "StartOrganization_generateSchoolQrCode";
	//获取协议内容
	public static String StartRegisterUser_querySystemConfig = "StartRegisterUser_querySystemConfig";
	//同意协议
	public static String StartRegisterUser_getUserLoginInfo = "StartRegisterUser_getUserLoginInfo";
	//获取我的应用
	public static String SchoolApp_queryMyAppList = "SchoolApp_queryMyAppList";
	// 添加应用到我的应用
	public static String SchoolApp_addToMyApp = "SchoolApp_addToMyApp";
	//查询应用列表
	public static String SchoolApp_queryAppList = "SchoolApp_queryAppList";
	//查询我的待办

	public static String SchoolApp_queryMyToDo = "SchoolApp_queryMyToDo";
	public static String SchoolApp_queryMyQuickList = "SchoolApp_queryMyQuickList";

	/**
	 * Same value, "1", as several other flags here; what it means depends on where it is sent, not
	 * on the string itself.
	 */
	public static final String CLIENT_TYPE = "1";
	//	发现页面应用分类
	public static String CommonFind_queryFindAppTypeList ="CommonFind_queryFindAppTypeList";
	public static String CommonFind_queryFindAppList ="CommonFind_queryFindAppList";


	// 学生端权限判断
	public static String StartRegisterUser_checkNameByUser = "StartRegisterUser_checkNameByUser";
	//学生端解除班级关系
	public static String StartRegisterUser_removeClassStudent = "StartRegisterUser_removeClassStudent";
	//老师端解除班级关系
	public static String StartRegisterUser_removeClassTeacher = "StartRegisterUser_removeClassTeacher";
	public static String StartRegisterUser_removeSchoolTeacher = "StartRegisterUser_removeSchoolTeacher";

	//学生地区列表
	public static String StartRegisterUser_queryCityList = "StartRegisterUser_queryCityList";

	public static String findCarouselNewsAction = "findCarouselNewsAction";


	/* 动活板块interface */

	public static String findRecommendTopicAction = "findRecommendTopicAction";

	/* 话题 */
	public static String findRecommendTalkTopicAction = "findRecommendTalkTopicAction";
	public static String findChannelNewsAction = "findChannelNewsAction";
	public static String findChannelAction = "findChannelAction";
	/**
	 * The value is all lower case, "ydid", unlike the upper-case field name, and because the field
	 * is not final it can be replaced at run time.
	 */
	public static String YDID = "ydid";
	public static String findTalkTopicDailyAction = "findTalkTopicDailyAction";
	public static String findTalkTopicNoticeAction = "findTalkTopicNoticeAction";
	public static String findTalkTopicAction = "findTalkTopicAction";
	public static String findTopicAction = "findTopicAction";
	public static String findTopicNewsAction = "findTopicNewsAction";
	public static String publishTalkTopicAction = "publishTalkTopicAction";
	public static String deleteTalkTopicAction = "deleteTalkTopicAction";
	public static String findCommentAction = "findCommentAction";
	public static String talkTopicCommentAction = "talkTopicCommentAction";
	public static String talkTopicCommentFavourAction = "talkTopicCommentFavourAction";
	public static String findTalkTopicDetails = "findTalkTopicDetails";
	public static String talkTopicVoteAction = "talkTopicVoteAction";
	public static String findNewsDetails = "findNewsDetails";
	public static String newsCommentAction = "newsCommentAction";
	public static String newsCommentFavourAction = "newsCommentFavourAction";
	public static String doUserLogin = "doUserLogin";
	public static String StartRegisterUser_querySchoolList = "StartRegisterUser_querySchoolList";


	public static String StartRegisterUser_getVerifyCode = "StartRegisterUser_getVerifyCode";
	public static String StartRegisterUser_updateUserPhone = "StartRegisterUser_updateUserPhone";

	public static String CommonFind_queryUserOrderList = "CommonFind_queryUserOrderList";
	// 第一次启动
	public static String YDFITSTIN = "YDFITSTIN";
	/**
	 * A separate key from YDFITSTIN, so a first-start mark saved under one does not count for the
	 * other.
	 */
	public static String XYFITSTIN = "XYFITSTIN";

	// 切换班级或者学校时刷新验证码
	public static String StartRegisterUser_changeStudentClass = "StartRegisterUser_changeStudentClass";
	//娱乐应用详情接口（4.0）
	public static String CommonFind_queryFindAppInfo = "CommonFind_queryFindAppInfo";

	//支付接口（4.0）
	public static String CommonFind_handAppOutOrder = "CommonFind_handAppOutOrder";
	//支付回调
	public static String NotifyResult_weixinFindOutAppPay = "NotifyResult_weixinFindOutAppPay";

	public static String SchoolInfo_querySchoolSubject = "SchoolInfo_querySchoolSubject";

	// 添加学生
	public static String SchoolStudentInfo_addSt = "SchoolStudentInfo_addSt";

	// 添加老师
	public static String SchoolTeacherInfo_addByOne = "SchoolTeacherInfo_addByOne";

	public static String StartRegisterUser_updateUserBaseInfo = "StartRegisterUser_updateUserBaseInfo";

	/**
	 * Holds a different string from DeleteNoticeById, so the two name separate entries even though
	 * their field names look alike.
	 */
	public static String SchoolNotice_deleteNoticeById = "SchoolNotice_deleteNoticeById";

	// 获取用户信息
	public static String StartRegisterUser_getUserInfoByToken = "StartRegisterUser_getUserInfoByToken";

	public static String CellPhone = "cellphone";

	// 隐私政策
	public static final String PRIVACY_POLICY = "privacyPolicy";

	/**
	 * Visibility flags are the strings "1" and "0". Any value other than these two, including
	 * null, matches neither constant, so a check must decide which of the two it treats as the
	 * default.
	 */
	public static final String SHOW_ENTRY = "1";
	public static final String HIDE_ENTRY = "0";
	/**
	 * Each of these eye-care keys is its own string, so the tip time, stop time and use time are
	 * stored and read separately.
	 */
	public static final String SHOWPROTECTEYE = "showProtectEye";
	public static final String EYETIPTIME = "eyeTipTime";
	public static final String EYESTOPTIME = "eyeStopTime";
	public static final String EYEUSETIME = "eyeUseTime";
	public static final String BRIGHTNESS = "brightness";

	/**
	 * These CommonFind fields are final, while CommonFind_queryFindAppTypeList and the other
	 * CommonFind fields above are not. Only these are inlined into callers, and only the others
	 * can be reassigned at run time.
	 */
	public static final String CommonFind_handAppOrder = "CommonFind_handAppOrder";
	public static final String CommonFind_bindUser = "CommonFind_bindUser";
	public static final String CommonFind_checkUser = "CommonFind_checkUser";
	// 测评检测用户是否可以直接跳到成长记录页面

	public static final String CommonFind_checkDirectJump = "CommonFind_checkDirectJump";
	public static final String CommonFind_queryAppInfo = "CommonFind_queryAppInfo";
	public static final String CommonFind_queryAppList = "CommonFind_queryAppList";
	public static final String CommonFind_queryOrderList = "CommonFind_queryOrderList";
	/**
	 * Holds a different string from NotifyResult_weixinFindOutAppPay above, so the two never refer
	 * to the same entry.
	 */
	public static final String NotifyResult_weixinFindAppPay = "NotifyResult_weixinFindAppPay";

	//注册方式密码
	public static String StartRegisterUser_initPwd;

	//创建群聊
	public static final String PersonContact_createGroupInfo = "PersonContact_createGroupInfo";
	//获取群列表
	public static final String PersonContact_queryNewChatGroupInfo = "PersonContact_queryNewChatGroupInfo";
	//获取某个群信息
	public static final String PersonContact_queryChatGroupUserInfoById = "PersonContact_queryChatGroupUserInfoById";

	//添加群成员
	public static final String PersonContact_addGroupUser = "PersonContact_addGroupUser";
	//更新群
	public static final String PersonContact_updateGroupName = "PersonContact_updateGroupName";
	//解散群
	public static final String PersonContact_dissGroup = "PersonContact_dissGroup";
	//退出群
	public static final String PersonContact_quitGroup = "PersonContact_quitGroup";
}
