// Stand-in school server (not app code): the me part's endpoints: the me tab (counts to verify,
// real-name status, avatar), profile fields, phone change (and its SMS code), family (child) accounts, closing an
// account, feedback, eye-protection config, school and class management (the Manager_* and V2_*
// calls of modules/wode/service), my comments and likes, and the VIP centre (orders, card charge,
// plans; WeChat pay answers unpaid). Shapes follow the app's models (Object_Num, RealnameStatusRsp,
// FamilyUserEntity, SystemConfigRsp, OrgEntity, OrgTeacherEntityListRsp,
// TeacherEntity, TeachSubjectInfoEntity, UserOwnClassInfoEntity, ClassInfoEntity, ClassExtendEntity,
// ClassDetailExtendEntity, SectionEntity, GradeEntity, SubjectEntity, StudentEntity, ParentEntity,
// Object_RemarkMine, Object_GoodMine, Model_VIPCHARGE, Object_Weixin_Taocan) and the
// AbstractJsonCallback envelope.
//
// State: accounts (Store), tables "orgs" and "classes" (shared with the login and account parts;
// a class row also keeps section, classStartDate, description, creatorId, classType and adviserId),
// and its own tables: "teachSubjects" {teacherId, classId, subjectId}, "subjects" {subjectId,
// subjectName, orgId?}, "sections" {sectionId, sectionName, years, orgId?}, "feedbacks", "moduleConfigs" {module, key, name, value} (eye protection is module "02"),
// "orders" {userId, tradeId, tradeType, appName, appDesc, price, cardNum, createTime, startTime,
// endTime}, "vipCards" {password, months, usedBy?} and "vipPlans" (Object_Weixin_Taocan rows).
// It reads the campus part's tables "remarks" and "goods" (comments and likes, written by its
// insertRemark / insertGood) with the items they belong to (CampusHandlers.item) and "uploads".
// Account.extra keeps "authStatus" (real-name status) and "wechatBound". Config keys: "authUrl"
// (real-name page), "realNameAuthSwitch" (its switch value), "initPassword" (password reset).
// When the data file brings no "subjects" or "sections", common ones are put in at start.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MeHandlers implements Part {

    static final int MISSING_INPUT = LoginHandlers.MISSING_INPUT;
    static final int NO_SUCH_USER = LoginHandlers.NO_SUCH_USER;
    static final int BAD_SMS_CODE = LoginHandlers.BAD_SMS_CODE;
    static final int UNKNOWN_CODE = LoginHandlers.UNKNOWN_CODE;
    static final int NOT_ALLOWED = 10062;
    static final int NO_SUCH_CLASS = 10070;
    static final int PHONE_TAKEN = 10071;
    static final int BAD_CARD = 10072;
    static final int UNPAID = 10073;
    static final int NOT_FOUND = 10404;

    private static final String[] GRADE_CN = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    @Override
    public void register(StandinServer server) {
        seedReferenceData(server.store());
        // me tab
        server.route("StartOrganization_queryVerifyNum.do", this::verifyNum);
        server.route("user/authStatus", this::authStatus);
        server.route("system-config/authUrl", this::authUrl);
        server.route("user/updateUserLogo", this::updateUserLogo);
        server.route("system-config/module", this::moduleConfig);
        // account
        // Wraps AccountHandlers' route: a signed-in user asking a code (type 2) for a phone no account
        // has yet is changing its phone (Wode_ChangePhone2_Activity, Wode_BangPhone_Activity).
        Handler verifyCode = server.find("/verifycode/getVerifyCode");
        server.route("verifycode/getVerifyCode", r -> changePhoneCode(r, verifyCode));
        // Replaces AccountHandlers' route: the profile screens send one field at a time.
        server.route("user/updateUserInfo", this::updateUserInfo);
        server.route("StartRegisterUser_updateUserPhone.do", this::updateUserPhone);
        server.route("SchoolStudentInfo_queryFamilyUserList.do", this::familyUsers);
        server.route("user/accountLogOut", this::accountLogOut);
        server.route("user/passwordReset", this::passwordReset);
        server.route("thirdparty/unBind", this::thirdUnbind);
        // feedback
        server.route("CommonFeedback_insertFeedback.do", this::insertFeedback);
        // school and class management
        server.route("school/getSchoolTeacherInfo", this::orgManageInfo);
        server.route("teacher/getSchoolTeachersByPage", this::schoolTeachers);
        server.route("teacher/getTeacherInfoById", this::teacherInfo);
        server.route("teacher/deleteTeacherById", this::removeTeacher);
        server.route("teacher/setAdviser", this::setAdviser);
        server.route("teacher/classAllTeacher", this::classTeachers);
        server.route("teacher/setTeacherSubjectRequest", this::addTeachSubject);
        server.route("class/userOwnClass", this::userOwnClasses);
        server.route("class/addClass", this::addClass);
        server.route("class/quitClass", this::quitClass);
        server.route("class/search", this::searchClasses);
        server.route("class/classDetail", this::classDetail);
        server.route("class/getClassManagementInfo", this::classManagementInfo);
        server.route("grade/getSectionListByOrgId", this::sections);
        server.route("grade/calcGrade", this::calcGrade);
        server.route("subject/getSubjectByClassId", this::classSubjects);
        server.route("student/classAllStudents", this::classStudents);
        server.route("student/moveStudentFromClass", this::moveStudent);
        server.route("student/unbindParents", this::unbindParents);
        // my comments and likes
        server.route("CommonGoodItem_queryRemarkMine.do", this::myRemarks);
        server.route("CommonGoodItem_queryGoodMine.do", this::myGoods);
        // VIP
        server.route("CommonFind_queryUserOrderList.do", this::orders);
        server.route("CommonCardInfo_chargeVip.do", this::chargeVip);
        server.route("MemberVipInfo_queryList.do", this::vipPlans);
        server.route("NotifyResult_weixinPay.do", r -> Reply.fail(UNPAID, "微信支付不可用，订单未支付"));
    }

    /** Subjects and school sections the class screens choose from, when the data file has none. */
    private static void seedReferenceData(Store s) {
        if (s.table("subjects").size() == 0) {
            String[] names = {"语文", "数学", "英语", "科学", "音乐", "体育", "美术"};
            for (int i = 0; i < names.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("subjectId", "sub" + (i + 1));
                o.addProperty("subjectName", names[i]);
                s.table("subjects").add(o);
            }
        }
        if (s.table("sections").size() == 0) {
            String[][] rows = {{"sec1", "小学", "6"}, {"sec2", "初中", "3"}, {"sec3", "高中", "3"}};
            for (String[] row : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("sectionId", row[0]);
                o.addProperty("sectionName", row[1]);
                o.addProperty("years", row[2]);
                s.table("sections").add(o);
            }
        }
    }

    // ------------------------------------------------------------------ me tab

    /** startM/StartOrganization_queryVerifyNum.do?namespace&userId&type: Object_Num {num}, the school's applications waiting for review. */
    private Reply verifyNum(Request r) {
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        String orgId = trim(r.param("namespace"));
        int num = 0;
        for (Account a : r.store().accounts()) {
            if ("apply".equals(a.state) && orgId != null && orgId.equals(a.orgId)) {
                num++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("num", String.valueOf(num));
        return Reply.ok(o);
    }

    /** xbl/v1/user/authStatus {userId}: RealnameStatusRsp {authStatus, systemConfigEco?}. */
    private Reply authStatus(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        JsonObject o = new JsonObject();
        String status = Table.text(a.extra, "authStatus");
        o.addProperty("authStatus", status == null ? "0" : status);
        String switchValue = s.config().get("realNameAuthSwitch");
        if (switchValue != null) {
            JsonObject config = new JsonObject();
            config.addProperty("key", "realNameAuthSwitch");
            config.addProperty("value", switchValue);
            o.add("systemConfigEco", config);
        }
        return Reply.ok(o);
    }

    /** xbl/v1/system-config/authUrl: the real-name page address (config "authUrl"). */
    private Reply authUrl(Request r) {
        String url = r.store().config().get("authUrl");
        if (url == null || url.isEmpty()) {
            return Reply.fail(NOT_FOUND, "未配置实名认证地址");
        }
        return Reply.ok(url);
    }

    /** xbl|app/v1/user/updateUserLogo (multipart userId, logoFile): the account's photo becomes the uploaded file; answers its URL. */
    private Reply updateUserLogo(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (!family(s, current, a)) {
            return Reply.fail(NOT_ALLOWED, "无权修改该用户的头像");
        }
        Request.Upload file = null;
        for (Request.Upload u : r.uploads()) {
            if ("logoFile".equals(u.field) || file == null) {
                file = u;
            }
        }
        if (file == null || file.bytes.length == 0) {
            return Reply.fail(MISSING_INPUT, "请选择头像图片");
        }
        String url = s.fileUrl(s.putFile(file.fileName, file.contentType, file.bytes));
        synchronized (s) {
            a.photo = url;
        }
        return Reply.ok(url);
    }

    /** xbl/v1/system-config/module?module: [SystemConfigRsp] of the "moduleConfigs" rows of that module. */
    private Reply moduleConfig(Request r) {
        String module = trim(r.param("module"));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.store().table("moduleConfigs").where("module", module)) {
            JsonObject o = new JsonObject();
            o.addProperty("key", Table.text(row, "key"));
            o.addProperty("name", Table.text(row, "name"));
            o.addProperty("value", Table.text(row, "value"));
            o.addProperty("module", module);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ------------------------------------------------------------------ account

    /**
     * xbl|api/v1/user/updateUserInfo, JSON UpdateUserEntity {userId, name?, sex?, birthday?, phone?}:
     * the fields sent with text are changed, for the user itself, its family,
     * or a user of its school when it is a teacher or manager there.
     */
    private Reply updateUserInfo(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        boolean staff = (isTeacher(current) || schoolManager(current, a.orgId)) && current.orgId != null && current.orgId.equals(a.orgId);
        if (!family(s, current, a) && !staff) {
            return Reply.fail(NOT_ALLOWED, "无权修改该用户的资料");
        }
        synchronized (s) {
            a.name = LoginHandlers.first(trim(r.param("name")), a.name);
            a.sex = LoginHandlers.first(trim(r.param("sex")), a.sex);
            a.birthday = LoginHandlers.first(trim(r.param("birthday")), a.birthday);
            a.phone = LoginHandlers.first(trim(r.param("phone")), a.phone);
        }
        return Reply.ok("修改成功");
    }

    /** xbl/v1/verifycode/getVerifyCode?mobile&type=2 from a signed-in user for a new phone: a code for updateUserPhone. */
    private Reply changePhoneCode(Request r, Handler others) throws Exception {
        String mobile = trim(r.param("mobile"));
        if (r.account() == null || mobile == null || !"2".equals(trim(r.param("type")))
                || !r.store().accountsByPhone(mobile).isEmpty()) {
            return others == null ? Reply.fail(NOT_FOUND, "不支持的验证码类型") : others.handle(r);
        }
        r.store().issueSmsCode(mobile, "pwd");
        return Reply.ok("验证码已发送");
    }

    /**
     * startM/StartRegisterUser_updateUserPhone.do?userId&newPhone&verifyCode: the code must be the
     * one sent to the new phone by verifycode/getVerifyCode with type 2 (what the change-phone
     * screen sends). Every account of the person moves to the new phone.
     */
    private Reply updateUserPhone(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        String phone = trim(r.param("newPhone"));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (!s.group(current).contains(a)) {
            return Reply.fail(NOT_ALLOWED, "无权修改该用户的手机号");
        }
        if (phone == null) {
            return Reply.fail(MISSING_INPUT, "请输入新手机号");
        }
        if (!s.checkSmsCode(phone, "pwd", trim(r.param("verifyCode")))) {
            return Reply.fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        List<Account> group = s.group(a);
        for (Account other : s.accountsByPhone(phone)) {
            if (!group.contains(other)) {
                return Reply.fail(PHONE_TAKEN, "该手机号已被其他账号使用");
            }
        }
        synchronized (s) {
            for (Account g : group) {
                if (g.account != null && g.account.equals(g.phone)) {
                    g.account = phone;
                }
                g.phone = phone;
            }
        }
        return Reply.ok("修改成功");
    }

    /**
     * schoolM/SchoolStudentInfo_queryFamilyUserList.do?nameSpace&userId: the family accounts of a
     * parent (its children), as FamilyUserEntity / Model_QinZiAccoutList rows.
     */
    private Reply familyUsers(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        JsonArray list = new JsonArray();
        if (a != null && "parent".equals(a.role)) {
            for (Account c : s.children(a)) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", c.userId);
                o.addProperty("studentName", c.name);
                o.addProperty("name", c.name);
                o.addProperty("regUserName", c.account);
                o.addProperty("phone", c.phone);
                o.addProperty("namespace", c.orgId);
                o.addProperty("personalPhotoMin", c.photo);
                o.addProperty("personalPhotoMax", c.photo);
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** xbl/v1/user/accountLogOut: closes the token's account (it can no longer log in) and ends the token. */
    private Reply accountLogOut(Request r) {
        Store s = r.store();
        Account a = r.account();
        if (a == null) {
            return Reply.tokenExpired();
        }
        synchronized (s) {
            a.state = "closed";
        }
        s.revokeToken(r.token());
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 200);
        return Reply.ok(o);
    }

    /** xbl/v1/user/passwordReset {userId}: back to the configured "initPassword", by a school manager or the class adviser. */
    private Reply passwordReset(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (!manages(s, current, a)) {
            return Reply.fail(NOT_ALLOWED, "无权重置该用户的密码");
        }
        String initial = s.config().get("initPassword");
        if (initial == null || initial.isEmpty()) {
            return Reply.fail(NOT_FOUND, "未设置初始密码");
        }
        synchronized (s) {
            a.password = initial;
        }
        return Reply.ok("重置成功");
    }

    /** xbl/v1/thirdparty/unBind {userId, type}: type "1" unbinds WeChat (extra "wechatBound"). */
    private Reply thirdUnbind(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (!family(s, current, a) && !manages(s, current, a)) {
            return Reply.fail(NOT_ALLOWED, "无权解绑该用户");
        }
        if (!"1".equals(trim(r.param("type")))) {
            return Reply.fail(MISSING_INPUT, "不支持的解绑类型");
        }
        if (!"true".equals(Table.text(a.extra, "wechatBound"))) {
            return Reply.fail(NOT_FOUND, "该用户未绑定微信");
        }
        synchronized (s) {
            a.extra.addProperty("wechatBound", "false");
        }
        return Reply.ok("解绑成功");
    }

    // ------------------------------------------------------------------ feedback

    /** webM/CommonFeedback_insertFeedback.do?namespace&createOperator&content&hasFile: keeps it in "feedbacks"; answers its id. */
    private Reply insertFeedback(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        String content = trim(r.param("content"));
        if (content == null || "null".equals(content)) {
            return Reply.fail(MISSING_INPUT, "请输入意见反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("namespace", trim(r.param("namespace")));
        row.addProperty("createOperator", r.param("createOperator", current.userId));
        row.addProperty("content", content);
        row.addProperty("hasFile", r.param("hasFile", "n"));
        row.addProperty("createTime", now());
        return Reply.ok(s.table("feedbacks").add(row));
    }

    // ------------------------------------------------------------------ school

    /** xbl/v1/school/getSchoolTeacherInfo?orgId: OrgEntity with teacherCount and classCount. */
    private Reply orgManageInfo(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String orgId = trim(r.param("orgId"));
        JsonObject org = LoginHandlers.findOrg(s, null, orgId);
        if (org == null) {
            return Reply.fail(UNKNOWN_CODE, "未找到该学校");
        }
        JsonObject o = AccountHandlers.orgInfo(org);
        o.addProperty("orgDescription", Table.text(org, "orgDescription"));
        o.addProperty("orgMaxLogo", Table.text(org, "orgMaxLogo"));
        o.addProperty("orgMinLogo", Table.text(org, "orgMinLogo"));
        o.addProperty("teacherCount", String.valueOf(schoolTeachers(s, orgId(org)).size()));
        o.addProperty("classCount", String.valueOf(schoolClasses(s, orgId(org)).size()));
        return Reply.ok(o);
    }

    /** xbl/v1/teacher/getSchoolTeachersByPage?orgId&keyword&pageIndex&perCount: OrgTeacherEntityListRsp {teacherList, pageIndex, total}. */
    private Reply schoolTeachers(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String keyword = trim(r.param("keyword"));
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int perCount = Math.max(1, r.intParam("perCount", 20));
        List<Account> found = new ArrayList<>();
        for (Account t : schoolTeachers(s, trim(r.param("orgId")))) {
            if (keyword == null || (t.name != null && t.name.contains(keyword)) || (t.phone != null && t.phone.contains(keyword))) {
                found.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * perCount; i < found.size() && i < pageIndex * perCount; i++) {
            list.add(teacherEntity(s, found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("teacherList", list);
        o.addProperty("pageIndex", pageIndex);
        o.addProperty("total", found.size());
        return Reply.ok(o);
    }

    /** xbl/v1/teacher/getTeacherInfoById?teacherId: TeacherEntity. */
    private Reply teacherInfo(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account t = s.account(trim(r.param("teacherId")));
        if (t == null) {
            return Reply.fail(NO_SUCH_USER, "未找到该老师");
        }
        return Reply.ok(teacherEntity(s, t));
    }

    /** xbl/v1/teacher/deleteTeacherById {teacherId, orgId}: a school manager takes the teacher out of the school and its classes. */
    private Reply removeTeacher(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account t = s.account(trim(r.param("teacherId")));
        String orgId = trim(r.param("orgId"));
        if (t == null || orgId == null || !orgId.equals(t.orgId)) {
            return Reply.fail(NO_SUCH_USER, "该老师不在本校");
        }
        if (!schoolManager(current, orgId)) {
            return Reply.fail(NOT_ALLOWED, "只有学校管理员可以移出老师");
        }
        for (JsonObject row : s.table("teachSubjects").where("teacherId", t.userId)) {
            s.table("teachSubjects").remove(Table.text(row, "id"));
        }
        for (JsonObject c : s.table("classes").where("adviserId", t.userId)) {
            c.remove("adviserId");
        }
        synchronized (s) {
            t.orgId = null;
            t.orgName = null;
            t.classId = null;
            t.className = null;
            t.grade = null;
            t.subject = null;
            t.adviser = false;
        }
        return Reply.ok("移出成功");
    }

    /** xbl/v1/teacher/setAdviser {teacherId, classId}: the teacher becomes the class adviser (head teacher). */
    private Reply setAdviser(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account t = s.account(trim(r.param("teacherId")));
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (t == null || c == null) {
            return Reply.fail(NO_SUCH_CLASS, "老师或班级不存在");
        }
        String orgId = Table.text(c, "orgId");
        if (!schoolManager(current, orgId)) {
            return Reply.fail(NOT_ALLOWED, "只有学校管理员可以设置班主任");
        }
        if (orgId != null && !orgId.equals(t.orgId)) {
            return Reply.fail(NOT_ALLOWED, "该老师不在本校");
        }
        String classId = classId(c);
        synchronized (s) {
            for (Account a : s.accounts()) {
                if (a.adviser && classId.equals(a.classId) && a != t) {
                    a.adviser = false;
                }
            }
            c.addProperty("adviserId", t.userId);
            if (t.classId == null || classId.equals(t.classId)) {
                LoginHandlers.joinClass(s, t, c);
                t.adviser = true;
            }
        }
        return Reply.ok("设置成功");
    }

    // ------------------------------------------------------------------ classes

    /** xbl/v1/teacher/classAllTeacher?classId: GetTeacherListByClassIdRsp {lists}: the adviser, then one row per taught subject. */
    private Reply classTeachers(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (c == null) {
            return Reply.fail(NO_SUCH_CLASS, "班级不存在");
        }
        JsonArray lists = new JsonArray();
        Account adviser = adviser(s, c);
        if (adviser != null) {
            lists.add(teachSubjectInfo(s, adviser, c, null, true));
        }
        for (String[] pair : classTeaching(s, classId(c))) {
            Account t = s.account(pair[0]);
            if (t != null) {
                lists.add(teachSubjectInfo(s, t, c, pair[1], false));
            }
        }
        JsonObject o = new JsonObject();
        o.add("lists", lists);
        return Reply.ok(o);
    }

    /** xbl/v1/teacher/setTeacherSubjectRequest {teacherId, classId, subjectId}: the teacher teaches the subject in the class. */
    private Reply addTeachSubject(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account t = s.account(trim(r.param("teacherId")));
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        String subjectId = trim(r.param("subjectId"));
        if (t == null || c == null) {
            return Reply.fail(NO_SUCH_CLASS, "老师或班级不存在");
        }
        if (subjectId == null || subject(s, subjectId) == null) {
            return Reply.fail(MISSING_INPUT, "请选择任教科目");
        }
        if (t != current && !schoolManager(current, Table.text(c, "orgId"))) {
            return Reply.fail(NOT_ALLOWED, "无权设置该老师的任教科目");
        }
        String classId = classId(c);
        for (String[] pair : classTeaching(s, classId)) {
            if (pair[0].equals(t.userId) && subjectId.equals(pair[1])) {
                return Reply.fail(NOT_ALLOWED, "已任教该科目");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("teacherId", t.userId);
        row.addProperty("classId", classId);
        row.addProperty("subjectId", subjectId);
        s.table("teachSubjects").add(row);
        synchronized (s) {
            if (t.classId == null) {
                LoginHandlers.joinClass(s, t, c);
            }
        }
        return Reply.ok("加入成功");
    }

    /** xbl/v1/class/userOwnClass?userId: UserOwnClassInfoListRsp {lists}: a student's class, a teacher's taught and advised classes. */
    private Reply userOwnClasses(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        JsonArray lists = new JsonArray();
        if ("student".equals(a.role)) {
            JsonObject c = a.classId == null ? null : LoginHandlers.findClass(s, null, a.classId);
            if (c != null) {
                lists.add(ownClass(s, c, false, null));
            }
        } else {
            List<String> seen = new ArrayList<>();
            for (JsonObject c : s.table("classes").all()) {
                String classId = classId(c);
                boolean isAdviser = adviser(s, c) == a;
                List<String> subjects = new ArrayList<>();
                for (String[] pair : classTeaching(s, classId)) {
                    if (pair[0].equals(a.userId)) {
                        subjects.add(pair[1]);
                    }
                }
                if (!isAdviser && subjects.isEmpty()) {
                    continue;
                }
                seen.add(classId);
                if (subjects.isEmpty()) {
                    lists.add(ownClass(s, c, true, null));
                }
                for (String subjectId : subjects) {
                    lists.add(ownClass(s, c, isAdviser, subjectId));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("lists", lists);
        return Reply.ok(o);
    }

    /** xbl/v1/class/addClass, JSON CreateClassReq: a new class of the school with a new class code; answers its classId. */
    private Reply addClass(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        String name = trim(r.param("className"));
        String orgId = trim(r.param("orgId"));
        if (name == null) {
            return Reply.fail(MISSING_INPUT, "请输入班级名称");
        }
        if (trim(r.param("section")) == null || trim(r.param("classStartDate")) == null) {
            return Reply.fail(MISSING_INPUT, "请选择学段和入学时间");
        }
        JsonObject org = LoginHandlers.findOrg(s, null, orgId);
        if (org == null) {
            return Reply.fail(UNKNOWN_CODE, "未找到该学校");
        }
        if (!schoolManager(current, orgId(org)) && !(isTeacher(current) && orgId(org).equals(current.orgId))) {
            return Reply.fail(NOT_ALLOWED, "无权在该学校创建班级");
        }
        for (JsonObject c : schoolClasses(s, orgId(org))) {
            if (name.equals(Table.text(c, "className"))) {
                return Reply.fail(NOT_ALLOWED, "该班级已存在");
            }
        }
        JsonObject grade = gradeOf(s, trim(r.param("section")), trim(r.param("classStartDate")));
        String classId = s.newId("class");
        JsonObject row = new JsonObject();
        row.addProperty("classId", classId);
        row.addProperty("id", classId);
        row.addProperty("classCode", newClassCode(s));
        row.addProperty("className", name);
        row.addProperty("orgId", orgId(org));
        row.addProperty("orgName", AccountHandlers.orgName(org));
        row.addProperty("grade", grade == null ? null : Table.text(grade, "gradeCn"));
        row.addProperty("section", trim(r.param("section")));
        row.addProperty("classStartDate", trim(r.param("classStartDate")));
        row.addProperty("classType", trim(r.param("classType")));
        row.addProperty("description", trim(r.param("classDescription")));
        row.addProperty("creatorId", current.userId);
        row.addProperty("status", "1");
        s.table("classes").add(row);
        return Reply.ok(classId);
    }

    /** xbl/v1/class/quitClass {subjectIds, classId, userId}: the teacher (itself, or taken out by the class adviser or a school manager) stops teaching those subjects in the class. */
    private Reply quitClass(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account t = s.account(trim(r.param("userId")));
        String classId = trim(r.param("classId"));
        if (t == null || classId == null) {
            return Reply.fail(NO_SUCH_CLASS, "老师或班级不存在");
        }
        JsonObject c = LoginHandlers.findClass(s, null, classId);
        if (t != current && !schoolManager(current, t.orgId) && (c == null || adviser(s, c) != current)) {
            return Reply.fail(NOT_ALLOWED, "只有本人、班主任或学校管理员可以移出任课老师");
        }
        if (c != null && adviser(s, c) == t) {
            return Reply.fail(NOT_ALLOWED, "班主任不能直接移除，请先更换班主任");
        }
        List<String> subjectIds = new ArrayList<>();
        JsonElement ids = r.jsonObject().get("subjectIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                subjectIds.add(e.getAsString());
            }
        }
        int removed = 0;
        for (JsonObject row : s.table("teachSubjects").where("teacherId", t.userId)) {
            if (classId.equals(Table.text(row, "classId")) && subjectIds.contains(Table.text(row, "subjectId"))) {
                s.table("teachSubjects").remove(Table.text(row, "id"));
                removed++;
            }
        }
        synchronized (s) {
            if (classId.equals(t.classId) && t.subject != null && subjectIds.contains(subjectIdOf(s, t.subject))) {
                t.subject = null;
                removed++;
                if (!t.adviser) {
                    t.classId = null;
                    t.className = null;
                    t.grade = null;
                }
            }
        }
        if (removed == 0) {
            return Reply.fail(NOT_FOUND, "没有在该班级任教的科目");
        }
        return Reply.ok("退出成功");
    }

    /** xbl/v1/class/search {orgId, name, pageIndex, perCount}: SearchClassResponse {lists, pageIndex, total}. */
    private Reply searchClasses(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String name = trim(r.param("name"));
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int perCount = Math.max(1, r.intParam("perCount", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : schoolClasses(s, trim(r.param("orgId")))) {
            String className = Table.text(c, "className");
            if (name == null || (className != null && className.contains(name))) {
                found.add(c);
            }
        }
        JsonArray lists = new JsonArray();
        for (int i = (pageIndex - 1) * perCount; i < found.size() && i < pageIndex * perCount; i++) {
            lists.add(AccountHandlers.classInfo(s, found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("lists", lists);
        o.addProperty("pageIndex", pageIndex);
        o.addProperty("total", found.size());
        return Reply.ok(o);
    }

    /** xbl/v1/class/classDetail?classId: ClassExtendEntity {classId, className, classCode, classStudentCount, classTeacherCount}. */
    private Reply classDetail(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (c == null) {
            return Reply.fail(NO_SUCH_CLASS, "班级不存在");
        }
        JsonObject o = AccountHandlers.classInfo(s, c);
        o.addProperty("classStudentCount", String.valueOf(classStudents(s, classId(c)).size()));
        o.addProperty("classTeacherCount", String.valueOf(classTeacherCount(s, c)));
        return Reply.ok(o);
    }

    /** xbl/v1/class/getClassManagementInfo?classId&userId: ClassDetailExtendEntity with the user's own entries and the counts. */
    private Reply classManagementInfo(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (c == null) {
            return Reply.fail(NO_SUCH_CLASS, "班级不存在");
        }
        Account a = s.account(trim(r.param("userId")));
        String classId = classId(c);
        JsonObject info = AccountHandlers.classInfo(s, c);
        JsonObject o = new JsonObject();
        o.addProperty("classId", classId);
        o.addProperty("className", Table.text(info, "className"));
        o.addProperty("classCode", Table.text(info, "classCode"));
        o.addProperty("orgId", Table.text(info, "orgId"));
        o.addProperty("orgName", Table.text(info, "orgName"));
        JsonObject org = LoginHandlers.findOrg(s, null, Table.text(info, "orgId"));
        o.addProperty("orgCode", org == null ? null : LoginHandlers.first(Table.text(org, "orgCode"), Table.text(org, "code")));
        o.addProperty("description", Table.text(c, "description"));
        o.addProperty("studentCount", classStudents(s, classId).size());
        o.addProperty("teacherCount", classTeacherCount(s, c));
        int review = 0;
        for (Account x : s.accounts()) {
            if ("apply".equals(x.state) && "student".equals(x.role) && classId.equals(x.classId)) {
                review++;
            }
        }
        o.addProperty("reviewStudentCount", review);
        Account adviser = adviser(s, c);
        if (adviser != null) {
            JsonObject teachUser = new JsonObject();
            teachUser.addProperty("userId", adviser.userId);
            teachUser.addProperty("name", adviser.name);
            o.add("teachUser", teachUser);
        }
        JsonArray lists = new JsonArray();
        if (a != null) {
            boolean isAdviser = adviser == a;
            boolean any = false;
            for (String[] pair : classTeaching(s, classId)) {
                if (pair[0].equals(a.userId)) {
                    lists.add(ownClass(s, c, isAdviser, pair[1]));
                    any = true;
                }
            }
            if (!any && (isAdviser || classId.equals(a.classId))) {
                lists.add(ownClass(s, c, isAdviser, null));
            }
        }
        o.add("lists", lists);
        return Reply.ok(o);
    }

    /** xbl/v1/grade/getSectionListByOrgId?orgId: SectionListRsp {sectionList}: the school's sections, else the common ones. */
    private Reply sections(Request r) {
        String orgId = trim(r.param("orgId"));
        List<JsonObject> own = new ArrayList<>();
        List<JsonObject> common = new ArrayList<>();
        for (JsonObject row : r.store().table("sections").all()) {
            String rowOrg = Table.text(row, "orgId");
            if (rowOrg == null) {
                common.add(row);
            } else if (rowOrg.equals(orgId)) {
                own.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : own.isEmpty() ? common : own) {
            JsonObject o = new JsonObject();
            o.addProperty("sectionId", Table.text(row, "sectionId"));
            o.addProperty("sectionName", Table.text(row, "sectionName"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("sectionList", list);
        return Reply.ok(o);
    }

    /** xbl/v1/grade/calcGrade {orgId, sectionId, classStartDate}: GradeEntity: the school year the class is in now. */
    private Reply calcGrade(Request r) {
        JsonObject grade = gradeOf(r.store(), trim(r.param("sectionId")), trim(r.param("classStartDate")));
        if (grade == null) {
            return Reply.fail(MISSING_INPUT, "学段或入学时间无效");
        }
        return Reply.ok(grade);
    }

    /** xbl/v1/subject/getSubjectByClassId?classId: GetSubjectListByGradeRsp {subjects}: the subjects of the class's school. */
    private Reply classSubjects(Request r) {
        Store s = r.store();
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (c == null) {
            return Reply.fail(NO_SUCH_CLASS, "班级不存在");
        }
        String orgId = Table.text(c, "orgId");
        List<JsonObject> own = new ArrayList<>();
        List<JsonObject> common = new ArrayList<>();
        for (JsonObject row : s.table("subjects").all()) {
            String rowOrg = Table.text(row, "orgId");
            if (rowOrg == null) {
                common.add(row);
            } else if (rowOrg.equals(orgId)) {
                own.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : own.isEmpty() ? common : own) {
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", Table.text(row, "subjectId"));
            o.addProperty("subjectName", Table.text(row, "subjectName"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("subjects", list);
        return Reply.ok(o);
    }

    /** xbl/v1/student/classAllStudents?classId: GetStudentsByClassIdRsp {lists}: StudentEntity with parentList. */
    private Reply classStudents(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String classId = trim(r.param("classId"));
        JsonArray lists = new JsonArray();
        for (Account c : classStudents(s, classId)) {
            JsonObject o = new JsonObject();
            o.addProperty("studentId", c.userId);
            o.addProperty("name", c.name);
            o.addProperty("gender", c.sex);
            o.addProperty("isVip", c.isVip);
            o.addProperty("studentMobile", c.phone);
            o.addProperty("minAvatarUrl", c.photo);
            o.addProperty("maxAvatarUrl", c.photo);
            JsonArray parents = new JsonArray();
            for (Account p : s.parents(c)) {
                JsonObject pe = new JsonObject();
                pe.addProperty("parentId", p.userId);
                pe.addProperty("parentName", p.name);
                pe.addProperty("parentMobile", p.phone);
                pe.addProperty("relation", Table.text(p.extra, "relation"));
                parents.add(pe);
            }
            o.add("parentList", parents);
            lists.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("lists", lists);
        return Reply.ok(o);
    }

    /** xbl/v1/student/moveStudentFromClass {classId, orgId, userId}: the class adviser or a school manager takes the student out of the class. */
    private Reply moveStudent(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account student = s.account(trim(r.param("userId")));
        JsonObject c = LoginHandlers.findClass(s, null, trim(r.param("classId")));
        if (student == null || c == null || !classId(c).equals(student.classId)) {
            return Reply.fail(NO_SUCH_USER, "该学生不在本班");
        }
        if (!manages(s, current, student)) {
            return Reply.fail(NOT_ALLOWED, "只有班主任或学校管理员可以移出学生");
        }
        synchronized (s) {
            student.classId = null;
            student.className = null;
            student.grade = null;
        }
        return Reply.ok("移出成功");
    }

    /** xbl/v1/student/unbindParents {studentId, parentId, classId}: the parent no longer has this child. */
    private Reply unbindParents(Request r) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account student = s.account(trim(r.param("studentId")));
        Account parent = s.account(trim(r.param("parentId")));
        if (student == null || parent == null || !s.children(parent).contains(student)) {
            return Reply.fail(NO_SUCH_USER, "该家长未绑定此学生");
        }
        if (!manages(s, current, student)) {
            return Reply.fail(NOT_ALLOWED, "只有班主任或学校管理员可以解绑家长");
        }
        synchronized (s) {
            parent.children.removeIf(ref -> ref.equals(student.userId) || ref.equals(student.account)
                    || ref.equals(student.studentCode));
        }
        return Reply.ok("解绑成功");
    }

    // ------------------------------------------------------------------ my comments and likes

    /**
     * commonM/CommonGoodItem_queryRemarkMine.do?namespace&userId&pageStart&pageSize&type: [Object_RemarkMine],
     * newest first: type 1 the user's own comments, else also the comments on the user's items and
     * the replies to the user.
     */
    private Reply myRemarks(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String userId = trim(r.param("userId"));
        boolean ownOnly = "1".equals(trim(r.param("type")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : s.table("remarks").all()) {
            JsonObject item = CampusHandlers.item(s, Table.text(row, "objectId"));
            boolean own = userId != null && userId.equals(Table.text(row, "createOperator"));
            boolean toMe = userId != null && (userId.equals(Table.text(row, "relationUserId"))
                    || (item != null && userId.equals(Table.text(item, "createOperator"))));
            if (own || (!ownOnly && toMe)) {
                JsonObject o = itemFields(s, row, item);
                o.addProperty("remark", Table.text(row, "content"));
                o.addProperty("relationUserName", Table.text(row, "relationName"));
                found.add(0, o);
            }
        }
        return Reply.ok(page(found, r.intParam("pageStart", 0), r.intParam("pageSize", 10)));
    }

    /** commonM/CommonGoodItem_queryGoodMine.do?namespace&userId&pageStart&pageSize: [Object_GoodMine], the likes others gave the user's items, newest first. */
    private Reply myGoods(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String userId = trim(r.param("userId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : s.table("goods").all()) {
            JsonObject item = CampusHandlers.item(s, Table.text(row, "objectId"));
            if (item != null && userId != null && userId.equals(Table.text(item, "createOperator"))
                    && !userId.equals(Table.text(row, "createOperator"))) {
                found.add(0, itemFields(s, row, item));
            }
        }
        return Reply.ok(page(found, r.intParam("pageStart", 0), r.intParam("pageSize", 10)));
    }

    /** The fields Object_RemarkMine and Object_GoodMine share: who did it and the campus item it was done to. */
    private static JsonObject itemFields(Store s, JsonObject row, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Table.text(row, "id"));
        o.addProperty("objectId", Table.text(row, "objectId"));
        Account operator = s.account(Table.text(row, "createOperator"));
        o.addProperty("createOperator", Table.text(row, "createOperator"));
        o.addProperty("createOperatorName", operator == null ? Table.text(row, "name") : operator.name);
        o.addProperty("createOperatorPersonMinPhoto", operator == null ? null : operator.photo);
        o.addProperty("createTimeString", timeText(Table.text(row, "createTime")));
        if (item != null) {
            o.addProperty("objectType", objectType(s, item));
            o.addProperty("content", Table.text(item, "content"));
            Account creator = s.account(Table.text(item, "createOperator"));
            o.addProperty("contentCreator", Table.text(item, "createOperator"));
            o.addProperty("contentOperatorName", creator == null ? null : creator.name);
            for (JsonObject u : s.table("uploads").where("objectId", Table.text(item, "id"))) {
                o.addProperty("pic", Table.text(u, "url"));
                o.addProperty("contentMinPhoto", Table.text(u, "url"));
                break;
            }
        }
        return o;
    }

    /** The app's object type of a campus item by the table it is kept in. */
    private static String objectType(Store s, JsonObject item) {
        String id = Table.text(item, "id");
        String[][] types = {{"tasks", "task"}, {"notices", "notice"}, {"expressions", "expression"},
                {"dynamics", "classAdviserSay"}, {"lives", "dailyDiet"}};
        for (String[] t : types) {
            if (s.table(t[0]).byId(id) != null) {
                return t[1];
            }
        }
        return "";
    }

    private static String timeText(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(millis)));
        } catch (RuntimeException e) {
            return millis;
        }
    }

    private static JsonArray page(List<JsonObject> rows, int start, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < rows.size() && i < Math.max(0, start) + Math.max(1, size); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    // ------------------------------------------------------------------ VIP

    /** commonM/CommonFind_queryUserOrderList.do?userId&pageStart&pageSize&namespace: [Model_VIPCHARGE] of "orders", newest first. */
    private Reply orders(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String userId = trim(r.param("userId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : s.table("orders").where("userId", userId)) {
            found.add(0, row);
        }
        int start = Math.max(0, r.intParam("pageStart", 0));
        int size = Math.max(1, r.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            list.add(found.get(i));
        }
        return Reply.ok(list);
    }

    /**
     * memberM/CommonCardInfo_chargeVip.do?namespace&userId&password: charges the user with an unused
     * card of the "vipCards" table (the card's secret is "password", its length "months"); the
     * user's VIP end date moves on and an order is kept. Any other card is refused.
     */
    private Reply chargeVip(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = s.account(trim(r.param("userId")));
        String password = trim(r.param("password"));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (password == null) {
            return Reply.fail(MISSING_INPUT, "密码不能为空");
        }
        synchronized (s) {
            JsonObject card = s.table("vipCards").first("password", password);
            if (card == null || Table.text(card, "usedBy") != null) {
                return Reply.fail(BAD_CARD, "充值卡无效或已被使用");
            }
            int months = 12;
            try {
                months = Integer.parseInt(Table.text(card, "months"));
            } catch (RuntimeException e) {
                // a card without a length is a one-year card
            }
            Calendar cal = Calendar.getInstance();
            Date start = cal.getTime();
            Date currentEnd = parseDay(a.vipEndDate);
            if ("y".equalsIgnoreCase(a.isVip) && currentEnd != null && currentEnd.after(start)) {
                cal.setTime(currentEnd);
                start = currentEnd;
            }
            cal.add(Calendar.MONTH, months);
            card.addProperty("usedBy", a.userId);
            a.isVip = "y";
            a.vipEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cal.getTime());
            JsonObject order = new JsonObject();
            order.addProperty("userId", a.userId);
            order.addProperty("tradeId", s.newId("trade"));
            order.addProperty("tradeType", "充值卡");
            order.addProperty("appName", "VIP会员");
            order.addProperty("appDesc", months + "个月VIP会员");
            order.addProperty("price", Table.text(card, "price") == null ? "0" : Table.text(card, "price"));
            order.addProperty("cardNum", Table.text(card, "cardNum"));
            order.addProperty("createTime", now());
            order.addProperty("startTime", iso(start));
            order.addProperty("endTime", iso(cal.getTime()));
            s.table("orders").add(order);
            return Reply.ok(a.vipEndDate);
        }
    }

    /** memberM/MemberVipInfo_queryList.do?userId&namespace: [Object_Weixin_Taocan] of "vipPlans" for the school (or every school). */
    private Reply vipPlans(Request r) {
        String orgId = trim(r.param("namespace"));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.store().table("vipPlans").all()) {
            String rowOrg = Table.text(row, "namespace");
            if (rowOrg == null || rowOrg.equals(orgId)) {
                list.add(row);
            }
        }
        return Reply.ok(list);
    }

    // ------------------------------------------------------------------ rules and shapes

    private static boolean isTeacher(Account a) {
        return "teacher".equals(a.role) || "classAdviser".equals(a.role);
    }

    private static boolean schoolManager(Account a, String orgId) {
        return ("admin".equals(a.role) || "tenantadmin".equals(a.role) || "headmaster".equals(a.role))
                && orgId != null && orgId.equals(a.orgId);
    }

    /** The same person, or a parent and its child. */
    private static boolean family(Store s, Account current, Account a) {
        return s.group(current).contains(a) || s.children(current).contains(a) || s.children(a).contains(current);
    }

    /** A school manager of the user's school, or the adviser of the student's class (or of a class of the parent's child). */
    private static boolean manages(Store s, Account current, Account a) {
        if (schoolManager(current, a.orgId)) {
            return true;
        }
        List<Account> students = new ArrayList<>();
        if ("student".equals(a.role)) {
            students.add(a);
        } else if ("parent".equals(a.role)) {
            students.addAll(s.children(a));
        }
        for (Account st : students) {
            JsonObject c = st.classId == null ? null : LoginHandlers.findClass(s, null, st.classId);
            if (c != null && adviser(s, c) == current) {
                return true;
            }
        }
        return false;
    }

    private static String orgId(JsonObject org) {
        return LoginHandlers.first(Table.text(org, "orgId"), Table.text(org, "id"));
    }

    private static String classId(JsonObject c) {
        return LoginHandlers.first(Table.text(c, "classId"), Table.text(c, "id"));
    }

    private static List<Account> schoolTeachers(Store s, String orgId) {
        List<Account> out = new ArrayList<>();
        for (Account a : s.accounts()) {
            if (isTeacher(a) && a.activated() && orgId != null && orgId.equals(a.orgId)) {
                out.add(a);
            }
        }
        return out;
    }

    private static List<JsonObject> schoolClasses(Store s, String orgId) {
        return orgId == null ? new ArrayList<JsonObject>() : s.table("classes").where("orgId", orgId);
    }

    private static List<Account> classStudents(Store s, String classId) {
        List<Account> out = new ArrayList<>();
        for (Account a : s.accounts()) {
            if ("student".equals(a.role) && a.activated() && classId != null && classId.equals(a.classId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The class adviser: the class row's adviserId, else a teacher account marked adviser of the class. */
    private static Account adviser(Store s, JsonObject c) {
        String adviserId = Table.text(c, "adviserId");
        if (adviserId != null) {
            return s.account(adviserId);
        }
        String classId = classId(c);
        for (Account a : s.accounts()) {
            if (isTeacher(a) && a.adviser && classId.equals(a.classId)) {
                return a;
            }
        }
        return null;
    }

    /** (teacherId, subjectId) pairs taught in the class: "teachSubjects" rows and the subject a teacher account names. */
    private static List<String[]> classTeaching(Store s, String classId) {
        List<String[]> out = new ArrayList<>();
        for (JsonObject row : s.table("teachSubjects").where("classId", classId)) {
            out.add(new String[]{Table.text(row, "teacherId"), Table.text(row, "subjectId")});
        }
        for (Account a : s.accounts()) {
            if (isTeacher(a) && classId.equals(a.classId) && a.subject != null) {
                String subjectId = subjectIdOf(s, a.subject);
                boolean listed = false;
                for (String[] pair : out) {
                    listed |= pair[0].equals(a.userId) && subjectId.equals(pair[1]);
                }
                if (!listed) {
                    out.add(new String[]{a.userId, subjectId});
                }
            }
        }
        return out;
    }

    /** Distinct teachers teaching in the class, the adviser included. */
    private static int classTeacherCount(Store s, JsonObject c) {
        List<String> ids = new ArrayList<>();
        Account adviser = adviser(s, c);
        if (adviser != null) {
            ids.add(adviser.userId);
        }
        for (String[] pair : classTeaching(s, classId(c))) {
            if (!ids.contains(pair[0])) {
                ids.add(pair[0]);
            }
        }
        return ids.size();
    }

    private static JsonObject subject(Store s, String subjectId) {
        return s.table("subjects").first("subjectId", subjectId);
    }

    /** A subject named by id or by name, as its id (an unknown name stands for itself). */
    private static String subjectIdOf(Store s, String subject) {
        if (subject(s, subject) != null) {
            return subject;
        }
        JsonObject byName = s.table("subjects").first("subjectName", subject);
        return byName == null ? subject : Table.text(byName, "subjectId");
    }

    private static String subjectName(Store s, String subjectId) {
        JsonObject row = subjectId == null ? null : subject(s, subjectId);
        return row == null ? subjectId : Table.text(row, "subjectName");
    }

    private static JsonObject ownClass(Store s, JsonObject c, boolean adviser, String subjectId) {
        JsonObject o = AccountHandlers.classInfo(s, c);
        o.addProperty("adviser", adviser);
        o.addProperty("subjectId", subjectId);
        o.addProperty("teachSubject", subjectName(s, subjectId));
        return o;
    }

    private static JsonObject teachSubjectInfo(Store s, Account t, JsonObject c, String subjectId, boolean adviser) {
        JsonObject o = new JsonObject();
        o.addProperty("classId", classId(c));
        o.addProperty("className", Table.text(c, "className"));
        o.addProperty("subjectId", subjectId);
        o.addProperty("subjectName", subjectName(s, subjectId));
        o.addProperty("teacherId", t.userId);
        o.addProperty("teacherName", t.name);
        o.addProperty("isAdviser", adviser);
        o.addProperty("teacherMaxAvatarUrl", t.photo);
        o.addProperty("teacherMinAvatarUrl", t.photo);
        o.addProperty("type", 0);
        return o;
    }

    private static JsonObject teacherEntity(Store s, Account t) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", t.userId);
        o.addProperty("name", t.name);
        o.addProperty("gender", t.sex);
        o.addProperty("mobile", t.phone);
        o.addProperty("loginId", t.account);
        o.addProperty("avatarUrl", t.photo);
        o.addProperty("minAvatarUrl", t.photo);
        o.addProperty("maxAvatarUrl", t.photo);
        JsonArray subjects = new JsonArray();
        JsonArray advised = new JsonArray();
        for (JsonObject c : s.table("classes").all()) {
            for (String[] pair : classTeaching(s, classId(c))) {
                if (pair[0].equals(t.userId)) {
                    subjects.add(teachSubjectInfo(s, t, c, pair[1], false));
                }
            }
            if (adviser(s, c) == t) {
                JsonObject advisedClass = new JsonObject();
                advisedClass.addProperty("classId", classId(c));
                advisedClass.addProperty("className", Table.text(c, "className"));
                advised.add(advisedClass);
            }
        }
        o.add("teachSubjects", subjects);
        o.add("adviserInfoList", advised);
        return o;
    }

    /** GradeEntity for a class of this section that started on this date ("yyyy-MM-dd" or "yyyy-MM"), counted in school years from September. */
    private static JsonObject gradeOf(Store s, String sectionId, String startDate) {
        JsonObject section = sectionId == null ? null : s.table("sections").first("sectionId", sectionId);
        Date start = parseDay(startDate);
        if (section == null || start == null) {
            return null;
        }
        int years;
        try {
            years = Integer.parseInt(Table.text(section, "years"));
        } catch (RuntimeException e) {
            years = 6;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar now = Calendar.getInstance();
        int schoolYearNow = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) < Calendar.SEPTEMBER ? 1 : 0);
        int schoolYearStart = from.get(Calendar.YEAR) - (from.get(Calendar.MONTH) < Calendar.SEPTEMBER ? 1 : 0);
        int grade = schoolYearNow - schoolYearStart + 1;
        JsonObject o = new JsonObject();
        String prefix = Table.text(section, "sectionName");
        o.addProperty("prefixName", prefix);
        if (grade < 1) {
            o.addProperty("status", "0");
            o.addProperty("grade", "0");
            o.addProperty("gradeCn", prefix + "未入学");
        } else if (grade > years) {
            o.addProperty("status", "2");
            o.addProperty("grade", String.valueOf(grade));
            o.addProperty("gradeCn", prefix + "已毕业");
        } else {
            o.addProperty("status", "1");
            o.addProperty("grade", String.valueOf(grade));
            o.addProperty("gradeCn", grade <= GRADE_CN.length ? GRADE_CN[grade - 1] + "年级" : grade + "年级");
            o.addProperty("gradeEn", "Grade " + grade);
        }
        return o;
    }

    private static String newClassCode(Store s) {
        while (true) {
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            if (LoginHandlers.findClass(s, code, null) == null && s.table("classes").first("classCode", code) == null) {
                return code;
            }
        }
    }

    private static Date parseDay(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd", "yyyy-MM", "yyyy/MM/dd", "yyyy"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ROOT);
                f.setLenient(false);
                return f.parse(text.length() > 10 ? text.substring(0, 10) : text);
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String iso(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(d);
    }

    private static String now() {
        return iso(new Date());
    }

    private static String trim(String v) {
        return LoginHandlers.trim(v);
    }
}
