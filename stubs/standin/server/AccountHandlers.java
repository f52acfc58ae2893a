// Stand-in school server (not app code): the account part's endpoints besides login: the school and
// class look-ups and relation list that registration uses, the HXZD pupil registration, forgotten and
// changed passwords, viewing and editing a profile, password resets, signature upload and signing,
// the app version check and the deep-link account look-up. Shapes follow the app's models
// (ClassInfoEntity, ClassInfoListRsp, OrgEntity, OrgInfoListRsp, PeopleRelation, HXZDStudentInfo,
// Object_UserInfo, Object_SimpleUserInfo, Object_GradeClassInfoList, Object_CommonVersionInfo,
// BindAccountRsp) and its AbstractJsonCallback envelope.
//
// Tables it reads (all settable through the data file's "tables"): "orgs" {orgId, orgCode, orgName,
// selfRegistration, province, city, area}, "classes" {classId, classCode, className, grade, orgId,
// orgName}, "dictItems" {dictTypeId, dictId, dictName, orgId?}, "versions" {versionId,
// serialNumber, remark, appId?, url? | fileId?}, "externalTokens" {token, userId?, name}. Tables it
// writes: "uploads" {busiType, objectId, userId, namespace, fileId, url}, "signs" {type, objectId,
// userId, stuId, namespace, fileUrl}. Config key "initPassword": what a password reset sets.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AccountHandlers implements Part {

    static final int MISSING_INPUT = LoginHandlers.MISSING_INPUT;
    static final int NO_SUCH_USER = LoginHandlers.NO_SUCH_USER;
    static final int BAD_SMS_CODE = LoginHandlers.BAD_SMS_CODE;
    static final int WRONG_PASSWORD = LoginHandlers.WRONG_PASSWORD;
    static final int UNKNOWN_CODE = LoginHandlers.UNKNOWN_CODE;
    static final int NOT_VERIFIED = 10060;
    static final int PASSWORDS_DIFFER = 10061;
    static final int NOT_ALLOWED = 10062;
    static final int NOT_FOUND = 10404;

    @Override
    public void register(StandinServer server) {
        // registration look-ups (modules/wode/service, RegisterServiceImpl)
        server.route("class/findClassByClassCode", this::classByCode);
        server.route("class/findClassByAdviserMobile", this::classesByAdviserMobile);
        server.route("school/getSchoolByOrgCode", this::schoolByCode);
        server.route("school/search", this::searchSchools);
        server.route("school/selfRegistration", this::selfRegistration);
        server.route("dictItem/getRelation", this::relations);
        server.route("student/getStuByIdCardOrCode", this::studentByIdCardOrCode);
        server.route("student/zdRegist", this::zdRegist);
        server.route("teacher/visitor2teacher", r -> visitorTo(r, "teacher"));
        server.route("student/visitor2student", r -> visitorTo(r, "student"));
        // passwords
        server.route("verifycode/getVerifyCode", this::getVerifyCode);
        server.route("StartRegisterUser_checkVerifyCode.do", this::checkVerifyCode);
        server.route("StartRegisterUser_getUserListInfoByPhone.do", this::userListByPhone);
        server.route("StartRegisterUser_setPasswordByPhone.do", this::setPasswordByPhone);
        server.route("StartRegisterUser_setPasswordByUserId.do", this::setPasswordByUserId);
        server.route("StartRegisterUser_initPwdByIdList.do", this::resetPasswords);
        // profile
        // With its folder: ChatHandlers answers the bare name with fewer fields (no parents, state).
        server.route("startM/StartRegisterUser_queryUpdateUserInfo.do", this::simpleUserInfo);
        server.route("StartRegisterUser_queryUserInfoById.do", this::simpleUserInfo);
        server.route("SchoolClassInfo_queryGradeClass.do", this::gradeClasses);
        server.route("user/updateUserInfo", this::updateUserInfo);
        // signature
        server.route("uploadService", this::upload);
        server.route("SchoolNotice_updateNoticeSign.do", r -> sign(r, "notice"));
        server.route("SchoolTask_updateSign.do", r -> sign(r, "task"));
        // app version, deep link
        server.route("CommonVersionInfo_queryListByTeacher.do", this::latestVersion);
        server.route("PopUp_queryWhtyUserInfo.do", this::externalUser);
    }

    // ------------------------------------------------------------------ schools and classes

    /** xbl/v1/class/findClassByClassCode?classCode: ClassInfoEntity. */
    private Reply classByCode(Request r) {
        JsonObject c = LoginHandlers.findClass(r.store(), trim(r.param("classCode")), null);
        if (c == null) {
            return Reply.fail(UNKNOWN_CODE, "未找到该班级");
        }
        return Reply.ok(classInfo(r.store(), c));
    }

    /** xbl/v1/class/findClassByAdviserMobile?mobile: ClassInfoListRsp {data: [ClassInfoEntity]}, the classes whose head teacher has this phone. */
    private Reply classesByAdviserMobile(Request r) {
        Store s = r.store();
        String mobile = trim(r.param("mobile"));
        JsonArray list = new JsonArray();
        if (mobile != null) {
            for (Account a : s.accountsByPhone(mobile)) {
                if (a.adviser && a.classId != null) {
                    JsonObject c = LoginHandlers.findClass(s, null, a.classId);
                    if (c != null) {
                        list.add(classInfo(s, c));
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("code", 200);
        data.add("data", list);
        return Reply.ok(data);
    }

    /** xbl/v1/school/getSchoolByOrgCode?orgCode: OrgEntity. */
    private Reply schoolByCode(Request r) {
        JsonObject o = LoginHandlers.findOrg(r.store(), trim(r.param("orgCode")), null);
        if (o == null) {
            return Reply.fail(UNKNOWN_CODE, "未找到该学校");
        }
        return Reply.ok(orgInfo(o));
    }

    /** xbl/v1/school/search?name&pageIndex&perCount: OrgInfoListRsp {lists, pageIndex, total}, schools whose name holds the text. */
    private Reply searchSchools(Request r) {
        String name = trim(r.param("name"));
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int perCount = Math.max(1, r.intParam("perCount", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : r.store().table("orgs").all()) {
            String orgName = orgName(o);
            if (name == null || (orgName != null && orgName.contains(name))) {
                found.add(o);
            }
        }
        JsonArray lists = new JsonArray();
        for (int i = (pageIndex - 1) * perCount; i < found.size() && i < pageIndex * perCount; i++) {
            lists.add(orgInfo(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("lists", lists);
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("total", found.size());
        return Reply.ok(data);
    }

    /** xbl/v1/school/selfRegistration?orgCode: Boolean, the school's "selfRegistration" flag. */
    private Reply selfRegistration(Request r) {
        JsonObject o = LoginHandlers.findOrg(r.store(), trim(r.param("orgCode")), null);
        if (o == null) {
            return Reply.fail(UNKNOWN_CODE, "未找到该学校");
        }
        return Reply.ok("true".equalsIgnoreCase(Table.text(o, "selfRegistration")));
    }

    /** xbl|api/v1/dictItem/getRelation?orgId&dictTypeId: [PeopleRelation], the school's items, else those of no school. */
    private Reply relations(Request r) {
        String type = r.param("dictTypeId", "RELATIVES");
        String orgId = trim(r.param("orgId"));
        List<JsonObject> ofOrg = new ArrayList<>();
        List<JsonObject> common = new ArrayList<>();
        for (JsonObject row : r.store().table("dictItems").where("dictTypeId", type)) {
            String rowOrg = Table.text(row, "orgId");
            if (rowOrg == null) {
                common.add(row);
            } else if (rowOrg.equals(orgId)) {
                ofOrg.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : ofOrg.isEmpty() ? common : ofOrg) {
            JsonObject o = new JsonObject();
            o.addProperty("dictId", Table.text(row, "dictId"));
            o.addProperty("dictName", Table.text(row, "dictName"));
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ------------------------------------------------------------------ HXZD pupil registration

    /** api/v1/student/getStuByIdCardOrCode {idCardOrCode}: HXZDStudentInfo of the pupil with that student code or ID card number. */
    private Reply studentByIdCardOrCode(Request r) {
        Store s = r.store();
        String code = trim(r.param("idCardOrCode"));
        if (code == null) {
            return Reply.fail(MISSING_INPUT, "请输入身份证号或学号");
        }
        for (Account a : s.accounts()) {
            if ("student".equals(a.role) && (code.equals(a.studentCode) || code.equals(text(a.extra, "idCard")))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", a.userId);
                o.addProperty("name", a.name);
                o.addProperty("loginName", a.account);
                o.addProperty("orgName", LoginHandlers.orgName(s, a));
                o.addProperty("gradeName", a.grade);
                o.addProperty("className", a.className);
                return Reply.ok(o);
            }
        }
        return Reply.fail(NO_SUCH_USER, "未找到该学生");
    }

    /** api/v1/student/zdRegist {userId, loginMobile, staticPassword (Des3, key "reg")}: the pupil gets a phone and a password. */
    private Reply zdRegist(Request r) {
        Store s = r.store();
        Account a = s.account(trim(r.param("userId")));
        if (a == null || !"student".equals(a.role)) {
            return Reply.fail(NO_SUCH_USER, "未找到该学生");
        }
        String mobile = trim(r.param("loginMobile"));
        String password = Des3Cipher.decrypt(trim(r.param("staticPassword")), s.des3Key("reg"));
        if (mobile == null || password == null || password.isEmpty()) {
            return Reply.fail(MISSING_INPUT, "请输入手机号和密码");
        }
        synchronized (s) {
            a.phone = mobile;
            a.password = password;
            if (a.account == null || a.account.isEmpty()) {
                a.account = mobile;
            }
        }
        return Reply.ok(new JsonObject());
    }

    /**
     * xbl/v1/teacher/visitor2teacher {userId, orgCode} and xbl/v1/student/visitor2student
     * {classCode, userId}: the signed-in visitor (or teacher without a school) joins the school as
     * a teacher, or the class as a student.
     */
    private Reply visitorTo(Request r, String role) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        Account a = r.param("userId") == null ? current : s.account(trim(r.param("userId")));
        if (a == null || !s.group(current).contains(a)) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (!"visitor".equals(a.role) && !role.equals(a.role)) {
            return Reply.fail(NOT_ALLOWED, "当前身份不能转换");
        }
        JsonObject target = "teacher".equals(role) ? LoginHandlers.findOrg(s, trim(r.param("orgCode")), null)
                : LoginHandlers.findClass(s, trim(r.param("classCode")), null);
        if (target == null) {
            return Reply.fail(UNKNOWN_CODE, "teacher".equals(role) ? "学校码无效" : "班级码无效");
        }
        synchronized (s) {
            a.role = role;
            if ("teacher".equals(role)) {
                LoginHandlers.joinOrg(a, target);
            } else {
                LoginHandlers.joinClass(s, a, target);
            }
        }
        return Reply.ok("转换成功");
    }

    // ------------------------------------------------------------------ passwords

    /** xbl|api/v1/verifycode/getVerifyCode?mobile&type(&role): an SMS code; type 2 (password reset) needs an account with this phone, unless a signed-in user asks (new phone). */
    private Reply getVerifyCode(Request r) {
        String mobile = trim(r.param("mobile"));
        if (mobile == null) {
            return Reply.fail(MISSING_INPUT, "请输入手机号");
        }
        String purpose = purpose(r.param("type"));
        // A signed-in user (change or bind phone) may ask a code for a number of no account.
        if ("pwd".equals(purpose) && r.account() == null && r.store().accountsByPhone(mobile).isEmpty()) {
            return Reply.fail(LoginHandlers.UNKNOWN_ACCOUNT, "该手机号未注册");
        }
        r.store().issueSmsCode(mobile, purpose);
        return Reply.ok("验证码已发送");
    }

    /** startM/StartRegisterUser_checkVerifyCode.do?mobile&verifyCode&type: checks the code; answers the mobile. */
    private Reply checkVerifyCode(Request r) {
        String mobile = trim(r.param("mobile"));
        String purpose = purpose(r.param("type"));
        if (mobile == null || !r.store().checkSmsCode(mobile, purpose, trim(r.param("verifyCode")))) {
            return Reply.fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        r.store().markMobileVerified(mobile, purpose);
        return Reply.ok(mobile);
    }

    /** startM/StartRegisterUser_getUserListInfoByPhone.do?phone&role: [Object_UserInfo] of a phone that passed checkVerifyCode. */
    private Reply userListByPhone(Request r) {
        Store s = r.store();
        String phone = trim(r.param("phone"));
        if (phone == null || !s.mobileVerified(phone, "pwd")) {
            return Reply.fail(NOT_VERIFIED, "请先验证手机号");
        }
        String role = trim(r.param("role"));
        JsonArray list = new JsonArray();
        for (Account a : s.accountsByPhone(phone)) {
            if (roleMatches(role, a.role)) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", a.userId);
                o.addProperty("name", a.name);
                o.addProperty("role", a.role);
                o.addProperty("phone", a.phone);
                o.addProperty("namespace", a.orgId);
                o.addProperty("regUsername", a.account);
                o.addProperty("personalPhotoMin", a.photo);
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** startM/StartRegisterUser_setPasswordByPhone.do?userId&password1&password2 (Des3, key "pwd"), for an account whose phone passed checkVerifyCode. */
    private Reply setPasswordByPhone(Request r) {
        Store s = r.store();
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        if (a.phone == null || !s.mobileVerified(a.phone, "pwd")) {
            return Reply.fail(NOT_VERIFIED, "请先验证手机号");
        }
        return setNewPassword(s, a, r.param("password1"), r.param("password2"), s.des3Key("pwd"));
    }

    /**
     * startM/StartRegisterUser_setPasswordByUserId.do?userId&password1&password2: with "password"
     * (the old one; all three Des3 with key "login") a logged-in user changes its own password, or
     * that of an account of the same person or of its child; without it (key "pwd") the account's
     * phone must have passed checkVerifyCode.
     */
    private Reply setPasswordByUserId(Request r) {
        Store s = r.store();
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        String old = r.param("password");
        if (old == null) {
            if (a.phone == null || !s.mobileVerified(a.phone, "pwd")) {
                return Reply.fail(NOT_VERIFIED, "请先验证手机号");
            }
            return setNewPassword(s, a, r.param("password1"), r.param("password2"), s.des3Key("pwd"));
        }
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        if (!s.group(current).contains(a) && !s.children(current).contains(a)) {
            return Reply.fail(NOT_ALLOWED, "无权修改该用户的密码");
        }
        String oldPlain = decrypt(old, s.des3Key("login"));
        if (a.password != null && !a.password.equals(oldPlain)) {
            return Reply.fail(WRONG_PASSWORD, "原密码错误");
        }
        return setNewPassword(s, a, r.param("password1"), r.param("password2"), s.des3Key("login"));
    }

    private static Reply setNewPassword(Store s, Account a, String encrypted1, String encrypted2, String key) {
        String p1 = decrypt(encrypted1, key);
        String p2 = decrypt(encrypted2, key);
        if (p1 == null || p1.isEmpty()) {
            return Reply.fail(MISSING_INPUT, "请输入新密码");
        }
        if (!p1.equals(p2)) {
            return Reply.fail(PASSWORDS_DIFFER, "两次输入的密码不一致");
        }
        synchronized (s) {
            a.password = p1;
        }
        return Reply.ok("修改成功");
    }

    /** startM/StartRegisterUser_initPwdByIdList.do?userIdList (comma separated): back to the configured "initPassword". */
    private Reply resetPasswords(Request r) {
        Store s = r.store();
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        String initial = s.config().get("initPassword");
        if (initial == null || initial.isEmpty()) {
            return Reply.fail(NOT_FOUND, "未设置初始密码");
        }
        String ids = trim(r.param("userIdList"));
        if (ids == null) {
            return Reply.fail(MISSING_INPUT, "请选择用户");
        }
        List<Account> targets = new ArrayList<>();
        for (String id : ids.split(",")) {
            Account a = s.account(id.trim());
            if (a == null) {
                return Reply.fail(NO_SUCH_USER, "用户不存在");
            }
            targets.add(a);
        }
        synchronized (s) {
            for (Account a : targets) {
                a.password = initial;
            }
        }
        return Reply.ok("重置成功");
    }

    // ------------------------------------------------------------------ profile

    /** startM/StartRegisterUser_queryUpdateUserInfo.do and _queryUserInfoById.do ?userId&namespace&operId: Object_SimpleUserInfo. */
    private Reply simpleUserInfo(Request r) {
        Store s = r.store();
        Account a = s.account(trim(r.param("userId")));
        if (a == null) {
            return Reply.fail(NO_SUCH_USER, "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("id", a.userId);
        o.addProperty("name", a.name);
        o.addProperty("username", a.name);
        o.addProperty("regUsername", a.account);
        o.addProperty("phone", a.phone);
        o.addProperty("sex", a.sex);
        o.addProperty("role", a.role);
        o.addProperty("state", a.state);
        o.addProperty("personalPhotoMax", a.photo);
        o.addProperty("personalPhotoMin", a.photo);
        o.addProperty("namespace", a.orgId);
        o.addProperty("organizationName", LoginHandlers.orgName(s, a));
        o.addProperty("classId", a.classId);
        o.addProperty("className", a.className);
        o.addProperty("grade", a.grade);
        o.addProperty("position", text(a.extra, "position"));
        if ("student".equals(a.role)) {
            o.addProperty("studentName", a.name);
            JsonArray parents = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (Account p : s.parents(a)) {
                parents.add(LoginHandlers.parentInfo(p));
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(p.name);
            }
            o.add("parentList", parents);
            o.addProperty("parentName", names.toString());
        }
        return Reply.ok(o);
    }

    /** schoolM/SchoolClassInfo_queryGradeClass.do?namespace&grade: [Object_GradeClassInfoList] of the school's classes in that grade. */
    private Reply gradeClasses(Request r) {
        String orgId = trim(r.param("namespace"));
        String grade = trim(r.param("grade"));
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store().table("classes").all()) {
            if ((orgId == null || orgId.equals(Table.text(c, "orgId")))
                    && (grade == null || grade.equals(Table.text(c, "grade")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", LoginHandlers.first(Table.text(c, "classId"), Table.text(c, "id")));
                o.addProperty("className", Table.text(c, "className"));
                o.addProperty("grade", Table.text(c, "grade"));
                o.addProperty("namespace", Table.text(c, "orgId"));
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** xbl|api/v1/user/updateUserInfo, JSON UpdateUserEntity {userId, name?, sex?, phone?, birthday?}: the logged-in user edits itself, its family or, as admin or teacher, a user of its school. */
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
        boolean family = s.group(current).contains(a) || s.children(current).contains(a);
        boolean staff = ("admin".equals(current.role) || "tenantadmin".equals(current.role) || "teacher".equals(current.role)
                || "classAdviser".equals(current.role)) && current.orgId != null && current.orgId.equals(a.orgId);
        if (!family && !staff) {
            return Reply.fail(NOT_ALLOWED, "无权修改该用户的资料");
        }
        // Each screen sends only what it edits: {userId, name[, sex, phone]} (profile, name),
        // {userId, sex} (sex) or {userId, birthday} (birthday, "" clears it).
        String name = trim(r.param("name"));
        boolean hasName = r.jsonObject().has("name") || !r.params("name").isEmpty();
        if (hasName && name == null) {
            return Reply.fail(MISSING_INPUT, "姓名不能为空");
        }
        synchronized (s) {
            if (name != null) {
                a.name = name;
            }
            if (trim(r.param("phone")) != null) {
                a.phone = trim(r.param("phone"));
            }
            if (trim(r.param("sex")) != null) {
                a.sex = trim(r.param("sex"));
            }
            if (r.jsonObject().has("birthday")) {
                a.birthday = trim(r.param("birthday"));
            }
        }
        return Reply.ok("修改成功");
    }

    // ------------------------------------------------------------------ signature

    /** uploadService (multipart: busiType, objectId, userId, namespace, fileType + the files): keeps each file; answers the URL of the last one. */
    private Reply upload(Request r) {
        Store s = r.store();
        if (r.uploads().isEmpty()) {
            return Reply.fail(MISSING_INPUT, "没有上传文件");
        }
        String url = null;
        for (Request.Upload u : r.uploads()) {
            String fileId = s.putFile(u.fileName, u.contentType, u.bytes);
            url = s.fileUrl(fileId);
            JsonObject row = new JsonObject();
            row.addProperty("busiType", r.param("busiType"));
            row.addProperty("objectId", r.param("objectId"));
            row.addProperty("userId", r.param("userId"));
            row.addProperty("namespace", r.param("namespace"));
            row.addProperty("fileType", r.param("fileType"));
            row.addProperty("fileName", u.fileName);
            row.addProperty("fileId", fileId);
            row.addProperty("url", url);
            s.table("uploads").add(row);
        }
        return Reply.ok(url);
    }

    /**
     * schoolM/SchoolNotice_updateNoticeSign.do and SchoolTask_updateSign.do ?id&userId&stuId&namespace:
     * records that the user (for the child stuId) signed the notice or homework, with the signature
     * image uploaded for it ("uploads", busiType noticeSign / taskSign).
     */
    private Reply sign(Request r, String type) {
        Store s = r.store();
        Account current = r.account();
        if (current == null) {
            return Reply.tokenExpired();
        }
        String objectId = trim(r.param("id"));
        if (objectId == null) {
            return Reply.fail(MISSING_INPUT, "缺少签名对象");
        }
        String busiType = "notice".equals(type) ? "noticeSign" : "taskSign";
        String fileUrl = null;
        for (JsonObject u : s.table("uploads").where("objectId", objectId)) {
            if (busiType.equals(Table.text(u, "busiType")) && current.userId.equals(Table.text(u, "userId"))) {
                fileUrl = Table.text(u, "url");
            }
        }
        if (fileUrl == null) {
            return Reply.fail(MISSING_INPUT, "请先上传签名");
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("objectId", objectId);
        row.addProperty("userId", current.userId);
        row.addProperty("stuId", trim(r.param("stuId")));
        row.addProperty("namespace", trim(r.param("namespace")));
        row.addProperty("fileUrl", fileUrl);
        row.addProperty("signedAt", System.currentTimeMillis());
        s.table("signs").add(row);
        return Reply.ok("签名成功");
    }

    // ------------------------------------------------------------------ version, deep link

    /**
     * commonM/CommonVersionInfo_queryListByTeacher.do?serialNumber&isQuery&appId: the newest
     * Object_CommonVersionInfo of the "versions" table (for this appId, or with none); its url is
     * the stored file's (fileId) when it has one. No version: data null.
     */
    private Reply latestVersion(Request r) {
        Store s = r.store();
        String appId = trim(r.param("appId"));
        JsonObject newest = null;
        for (JsonObject v : s.table("versions").all()) {
            String rowApp = Table.text(v, "appId");
            if (rowApp != null && appId != null && !rowApp.equals(appId)) {
                continue;
            }
            if (newest == null || serial(v) > serial(newest)) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.ok(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("versionId", Table.text(newest, "versionId"));
        o.addProperty("serialNumber", serial(newest));
        o.addProperty("remark", Table.text(newest, "remark"));
        String fileId = Table.text(newest, "fileId");
        o.addProperty("url", fileId != null ? s.fileUrl(fileId) : Table.text(newest, "url"));
        return Reply.ok(o);
    }

    private static int serial(JsonObject v) {
        try {
            return Integer.parseInt(Table.text(v, "serialNumber"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * popupM/PopUp_queryWhtyUserInfo.do?token&platform: BindAccountRsp. A stand-in login token, or
     * an "externalTokens" row bound to a userId, gives {user: [GetUserInfoByTokenRsp + token]}; a
     * row without a user gives {data: {name}}.
     */
    private Reply externalUser(Request r) {
        Store s = r.store();
        String token = trim(r.param("token"));
        if (token == null) {
            return Reply.fail(MISSING_INPUT, "缺少token");
        }
        Account a = s.accountForToken(token);
        JsonObject row = a == null ? s.table("externalTokens").first("token", token) : null;
        if (a == null && row == null) {
            return Reply.fail(NOT_FOUND, "登录信息无效");
        }
        if (a == null && Table.text(row, "userId") != null) {
            a = s.account(Table.text(row, "userId"));
        }
        JsonObject data = new JsonObject();
        if (a != null) {
            JsonObject user = LoginHandlers.userInfo(s, a);
            user.addProperty("token", s.issueToken(a.userId));
            JsonArray users = new JsonArray();
            users.add(user);
            data.add("user", users);
        } else {
            JsonObject nameInfo = new JsonObject();
            nameInfo.addProperty("name", Table.text(row, "name"));
            data.add("data", nameInfo);
        }
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ shapes and helpers

    /** ClassInfoEntity of a "classes" row. */
    static JsonObject classInfo(Store s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("classId", LoginHandlers.first(Table.text(c, "classId"), Table.text(c, "id")));
        o.addProperty("className", Table.text(c, "className"));
        o.addProperty("classCode", LoginHandlers.first(Table.text(c, "classCode"), Table.text(c, "code")));
        o.addProperty("grade", Table.text(c, "grade"));
        String orgId = Table.text(c, "orgId");
        o.addProperty("orgId", orgId);
        String orgName = Table.text(c, "orgName");
        if (orgName == null && orgId != null) {
            JsonObject org = LoginHandlers.findOrg(s, null, orgId);
            orgName = org == null ? null : orgName(org);
        }
        o.addProperty("orgName", orgName);
        return o;
    }

    /** OrgEntity of an "orgs" row. */
    static JsonObject orgInfo(JsonObject org) {
        JsonObject o = new JsonObject();
        o.addProperty("orgId", LoginHandlers.first(Table.text(org, "orgId"), Table.text(org, "id")));
        o.addProperty("orgCode", LoginHandlers.first(Table.text(org, "orgCode"), Table.text(org, "code")));
        o.addProperty("orgName", orgName(org));
        o.addProperty("orgSimpleName", Table.text(org, "orgSimpleName"));
        o.addProperty("province", Table.text(org, "province"));
        o.addProperty("city", Table.text(org, "city"));
        o.addProperty("area", Table.text(org, "area"));
        return o;
    }

    static String orgName(JsonObject org) {
        return LoginHandlers.first(Table.text(org, "orgName"), Table.text(org, "organizationName"));
    }

    /** "pwd" for type 2 (forgotten password), "vc<type>" otherwise. */
    private static String purpose(String type) {
        return "2".equals(type) ? "pwd" : "vc" + (type == null ? "" : type);
    }

    /** Role asked for on the forgotten-password screen (admin, teacher, parent) against an account's role. */
    private static boolean roleMatches(String asked, String role) {
        if (asked == null) {
            return true;
        }
        switch (asked.toLowerCase(Locale.ROOT)) {
            case "admin":
                return "admin".equals(role) || "tenantadmin".equals(role);
            case "teacher":
                return "teacher".equals(role) || "classAdviser".equals(role);
            case "parent":
                return "parent".equals(role) || "student".equals(role) || "visitor".equals(role);
            default:
                return asked.equals(role);
        }
    }

    /** Des3 text that came in a query string, where an unencoded "+" arrives as a space. */
    private static String decrypt(String text, String key) {
        return text == null ? null : Des3Cipher.decrypt(text.trim().replace(' ', '+'), key);
    }

    private static String text(JsonObject o, String field) {
        return Table.text(o, field);
    }

    private static String trim(String v) {
        return LoginHandlers.trim(v);
    }
}
