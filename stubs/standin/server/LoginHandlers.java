// Stand-in school server (not app code): the login part's endpoints: account/password and SMS login,
// registration, user info by token, bottom-tab menus, switching account/role/child, the role list,
// school change applications and system config. Shapes follow the app's request and model classes
// (LoginInfoReq, LoginInfoEntity, LoginUserInfo, GetUserInfoByTokenRsp, QueryAllMainBusRsp,
// RegisterReq, SystemConfigRsp) and its AbstractJsonCallback envelope.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves the login part's requests from the shared Store: register seeds a default three-tab menu
 * for main-bus type "10000005" and any role if none is stored, then maps each path to a handler.
 * Each handler reads its Request parameters, checks or changes accounts, SMS codes and tokens in
 * the Store, and answers Reply.ok with Gson JSON or Reply.fail with one of the codes below. Login
 * collects the accounts matching an SMS code or a Des3-decrypted password. It issues a token only
 * when userId picks one of them and that account is activated, or when userId is absent and
 * exactly one account is activated. Registration needs a checked SMS code, or for reg a verified
 * mobile; a parent is linked to a student found by name and class, or to a new one. The static
 * shape helpers turn Account fields and rows of the "orgs" and "classes" tables into the JSON the
 * app parses.
 */
public final class LoginHandlers implements Part {

    // Result codes the app checks (NewLoginActivity, LoginServiceImpl) and the stand-in's own.
    static final int UNKNOWN_ACCOUNT = 10044;   // app offers registration
    static final int NEW_DEVICE = 10049;        // app switches to SMS login; message = the phone
    static final int MISSING_INPUT = 10043;
    static final int NO_SUCH_USER = 10045;
    static final int NOT_ACTIVATED = 10046;
    static final int BAD_SMS_CODE = 10047;
    static final int WRONG_PASSWORD = 10048;
    static final int ONE_KEY_UNAVAILABLE = 10050;
    static final int ALREADY_REGISTERED = 10041;
    static final int UNKNOWN_CODE = 10051;
    static final int NOT_PARENT = 10053;
    static final int NO_CONFIG = 10404;
    static final int CONFIG_NOT_FOUND = 204;

    @Override
    public void register(StandinServer server) {
        Store store = server.store();
        if (!store.hasMainBus("10000005", "*")) {
            JsonArray tabs = new JsonArray();
            tabs.add(menu("M1001", "校园"));
            tabs.add(menu("M1002", "消息"));
            tabs.add(menu("M1005", "我的"));
            store.setMainBus("10000005", "*", tabs);
        }
        server.route("auth/login", this::login);
        server.route("auth/getLoginSmsCode", this::getLoginSmsCode);
        server.route("auth/getRegSmsCode", this::getRegSmsCode);
        server.route("auth/regMobileCodeCheck", this::regMobileCodeCheck);
        server.route("auth/reg", r -> register(r, true));
        server.route("auth/reg2", r -> register(r, false));
        server.route("user/getUserInfoByToken", this::getUserInfoByToken);
        server.route("mainBus/queryAllMainBus", this::queryAllMainBus);
        server.route("auth/getJwtTokenByUserId", this::getJwtTokenByUserId);
        server.route("auth/getStudentJwtTokenByParent", this::getStudentJwtTokenByParent);
        server.route("StartRegisterUser_changeApply.do", this::changeApply);
        server.route("StartRegisterUser_queryMyRoleUser.do", this::queryMyRoleUser);
        server.route("system-config/key", r -> systemConfig(r, r.param("key")));
        server.route("systemConfig/key", r -> systemConfig(r, r.param("key")));
        server.route("StartRegisterUser_querySystemConfig.do", r -> systemConfig(r, r.param("configKey")));
        server.route("StartOrganization_getAreaConfig.do", this::areaConfig);
    }

    private static JsonObject menu(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("menuCode", code);
        o.addProperty("menuName", name);
        return o;
    }

    // ------------------------------------------------------------------ login

    /** xbl/v1/auth/login, JSON LoginInfoReq. Answers LoginInfoEntity {token?, userList}. */
    private Reply login(Request r) {
        Store s = r.store();
        if (r.param("umengToken") != null) {
            // One-tap login needs the operator's verdict on the Umeng token; nothing here can give it.
            return Reply.fail(ONE_KEY_UNAVAILABLE, "一键登录不可用，请使用账号密码或短信验证码登录");
        }
        String login = trim(r.param("phoneOrUserName"));
        String smsCode = trim(r.param("smsCode"));
        String password = r.param("password");
        String userId = trim(r.param("userId"));
        String tag = trim(r.param("tag"));
        if (login == null) {
            return Reply.fail(MISSING_INPUT, "请输入账号或手机号");
        }
        List<Account> candidates;
        if (smsCode != null) {
            candidates = s.accountsByPhone(login);
            if (candidates.isEmpty()) {
                return Reply.fail(UNKNOWN_ACCOUNT, "账号未注册");
            }
            if (!s.checkSmsCode(login, "login", smsCode)) {
                return Reply.fail(BAD_SMS_CODE, "验证码错误或已过期");
            }
        } else if (password != null) {
            List<Account> named = s.accountsByLogin(login);
            if (named.isEmpty()) {
                return Reply.fail(UNKNOWN_ACCOUNT, "账号未注册");
            }
            String plain = Des3Cipher.decrypt(password, s.des3Key("login"));
            candidates = new ArrayList<>();
            for (Account a : named) {
                if (plain != null && a.password != null && a.password.equals(plain)) {
                    candidates.add(a);
                }
            }
            if (candidates.isEmpty()) {
                return Reply.fail(WRONG_PASSWORD, "密码错误");
            }
            String phone = phoneOf(candidates);
            if (tag != null && phone != null && isNewDevice(candidates, tag)) {
                // The app shows its own text and puts this message (the phone) into the SMS form.
                return Reply.fail(NEW_DEVICE, phone);
            }
        } else {
            return Reply.fail(MISSING_INPUT, "请输入密码或验证码");
        }

        Account chosen = null;
        if (userId != null) {
            for (Account a : candidates) {
                if (a.userId.equals(userId)) {
                    chosen = a;
                }
            }
            if (chosen == null) {
                return Reply.fail(NO_SUCH_USER, "该账号下没有此用户");
            }
            if (!chosen.activated()) {
                return Reply.fail(NOT_ACTIVATED, "账号正在等待审核,请耐心等候");
            }
        } else {
            List<Account> activated = new ArrayList<>();
            for (Account a : candidates) {
                if (a.activated()) {
                    activated.add(a);
                }
            }
            if (activated.size() == 1) {
                chosen = activated.get(0);
            }
        }
        if (tag != null) {
            for (Account a : candidates) {
                synchronized (s) {
                    if (!a.devices.contains(tag)) {
                        a.devices.add(tag);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        if (chosen != null) {
            data.addProperty("token", s.issueToken(chosen.userId));
        }
        data.add("userList", loginUserList(r.store(), candidates));
        return Reply.ok(data);
    }

    private static boolean isNewDevice(List<Account> accounts, String tag) {
        boolean known = false;
        for (Account a : accounts) {
            if (!a.devices.isEmpty()) {
                known = true;
                if (a.devices.contains(tag)) {
                    return false;
                }
            }
        }
        return known;
    }

    private static String phoneOf(List<Account> accounts) {
        for (Account a : accounts) {
            if (a.phone != null && !a.phone.isEmpty()) {
                return a.phone;
            }
        }
        return null;
    }

    /** xbl/v1/auth/getLoginSmsCode, JSON {clientType, mobile, tag}. Keeps the code (Store.lastSmsCode). */
    private Reply getLoginSmsCode(Request r) {
        String mobile = trim(r.param("mobile"));
        if (mobile == null) {
            return Reply.fail(MISSING_INPUT, "请输入手机号");
        }
        if (r.store().accountsByPhone(mobile).isEmpty()) {
            return Reply.fail(UNKNOWN_ACCOUNT, "该手机号未注册");
        }
        r.store().issueSmsCode(mobile, "login");
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ registration

    /** api/v1/auth/getRegSmsCode, JSON {clientType, mobile, tag}. */
    private Reply getRegSmsCode(Request r) {
        String mobile = trim(r.param("mobile"));
        if (mobile == null) {
            return Reply.fail(MISSING_INPUT, "请输入手机号");
        }
        r.store().issueSmsCode(mobile, "reg");
        return Reply.ok(null);
    }

    /** api/v1/auth/regMobileCodeCheck, JSON {clientType, mobile, smsCode, tag}; data stays null (the app parses it as RegisterRsp). */
    private Reply regMobileCodeCheck(Request r) {
        String mobile = trim(r.param("mobile"));
        if (mobile == null || !r.store().checkSmsCode(mobile, "reg", trim(r.param("smsCode")))) {
            return Reply.fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        r.store().markMobileVerified(mobile);
        return Reply.ok(null);
    }

    /**
     * api/v1/auth/reg (JSON RegisterReq with a Des3 password, key "reg"; the mobile must have
     * passed regMobileCodeCheck or carry a good smsCode) and api/v1/auth/reg2 (no password; smsCode
     * required). roleType 1 student, 2 teacher, 3 visitor, 4 parent (or a role name). classCode /
     * orgCode are looked up in the "classes" / "orgs" tables. A parent registers with the child's
     * name and the child's class code: the child is the student of that name in that class (made,
     * without a login, when there is none), and a mobile that already has a parent account gets the
     * child added to it (the app's "add a child"). Answers RegisterRsp {userId, name, role}.
     */
    private Reply register(Request r, boolean withPassword) {
        Store s = r.store();
        String mobile = trim(r.param("mobile"));
        String smsCode = trim(r.param("smsCode"));
        if (mobile == null) {
            return Reply.fail(MISSING_INPUT, "请输入手机号");
        }
        boolean proven = s.checkSmsCode(mobile, "reg", smsCode) || (withPassword && s.mobileVerified(mobile));
        if (!proven) {
            return Reply.fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        String role = roleName(r.param("roleType"));
        if (role == null) {
            return Reply.fail(MISSING_INPUT, "请选择身份");
        }
        if ("parent".equals(role)) {
            return registerParent(r, mobile);
        }
        for (Account a : s.accountsByPhone(mobile)) {
            if (role.equals(a.role)) {
                return Reply.fail(ALREADY_REGISTERED, "该手机号已注册");
            }
        }
        Account a = new Account();
        a.account = mobile;
        a.phone = mobile;
        a.name = r.param("name", mobile);
        a.role = role;
        if (withPassword) {
            String encrypted = r.param("password");
            a.password = encrypted == null ? null : Des3Cipher.decrypt(encrypted, s.des3Key("reg"));
            if (a.password == null || a.password.isEmpty()) {
                return Reply.fail(MISSING_INPUT, "请输入密码");
            }
        }
        String classCode = trim(r.param("classCode"));
        if (classCode != null) {
            JsonObject c = findClass(s, classCode, null);
            if (c == null) {
                return Reply.fail(UNKNOWN_CODE, "班级码无效");
            }
            joinClass(s, a, c);
        }
        String orgCode = trim(r.param("orgCode"));
        if (orgCode != null) {
            JsonObject o = findOrg(s, orgCode, null);
            if (o == null) {
                return Reply.fail(UNKNOWN_CODE, "学校码无效");
            }
            joinOrg(a, o);
        }
        if (r.param("relation") != null) {
            a.extra.addProperty("relation", r.param("relation"));
        }
        s.addAccount(a);
        JsonObject data = new JsonObject();
        data.addProperty("userId", a.userId);
        data.addProperty("name", a.name);
        data.addProperty("role", a.role);
        return Reply.ok(data);
    }

    private Reply registerParent(Request r, String mobile) {
        Store s = r.store();
        String childName = trim(r.param("name"));
        String classCode = trim(r.param("classCode"));
        if (childName == null || classCode == null) {
            return Reply.fail(MISSING_INPUT, "请输入孩子姓名和班级码");
        }
        JsonObject c = findClass(s, classCode, null);
        if (c == null) {
            return Reply.fail(UNKNOWN_CODE, "班级码无效");
        }
        String classId = first(Table.text(c, "classId"), Table.text(c, "id"));
        Account child = null;
        for (Account a : s.accounts()) {
            if ("student".equals(a.role) && childName.equals(a.name) && classId.equals(a.classId)) {
                child = a;
            }
        }
        if (child == null) {
            child = new Account();
            child.name = childName;
            child.role = "student";
            joinClass(s, child, c);
            s.addAccount(child);
        }
        Account parent = null;
        for (Account a : s.accountsByPhone(mobile)) {
            if ("parent".equals(a.role)) {
                parent = a;
            }
        }
        synchronized (s) {
            if (parent == null) {
                parent = new Account();
                parent.account = mobile;
                parent.phone = mobile;
                parent.name = childName + relationName(s, trim(r.param("relation")));
                parent.role = "parent";
                parent.orgId = child.orgId;
                parent.orgName = child.orgName;
                s.addAccount(parent);
            }
            if (!parent.children.contains(child.userId)) {
                parent.children.add(child.userId);
            }
            if (r.param("relation") != null) {
                parent.extra.addProperty("relation", r.param("relation"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", parent.userId);
        data.addProperty("name", parent.name);
        data.addProperty("role", parent.role);
        return Reply.ok(data);
    }

    /** The relation's name from the "dictItems" table (dictId -> dictName), else "家长". */
    private static String relationName(Store s, String relation) {
        if (relation != null) {
            JsonObject row = s.table("dictItems").first("dictId", relation);
            if (row != null && Table.text(row, "dictName") != null) {
                return Table.text(row, "dictName");
            }
            if (!relation.matches("[0-9a-zA-Z_-]+")) {
                return relation;
            }
        }
        return "家长";
    }

    static String roleName(String roleType) {
        if (roleType == null || roleType.isEmpty()) {
            return null;
        }
        switch (roleType) {
            case "1":
                return "student";
            case "2":
                return "teacher";
            case "3":
                return "visitor";
            case "4":
                return "parent";
            default:
                return roleType.matches("[a-zA-Z]+") ? roleType : null;
        }
    }

    // ------------------------------------------------------------------ user info, menus

    /** xbl/v1/user/getUserInfoByToken (also app/ and api/), header xbl-access-token. Answers GetUserInfoByTokenRsp. */
    private Reply getUserInfoByToken(Request r) {
        Account a = r.account();
        if (a == null) {
            return expired();
        }
        return Reply.ok(userInfo(r.store(), a));
    }

    /** xbl/v1/mainBus/queryAllMainBus, JSON {mainBusType}. Answers QueryAllMainBusRsp {lists} for the token's role. */
    private Reply queryAllMainBus(Request r) {
        Account a = r.store().accountForToken(r.token());
        if (a == null) {
            return expired();
        }
        JsonObject data = new JsonObject();
        data.add("lists", r.store().mainBus(r.param("mainBusType", "10000005"), a.role));
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ switching

    /** xbl/v1/auth/getJwtTokenByUserId, JSON {userId}: another account of the same person. Answers {token, userList}. */
    private Reply getJwtTokenByUserId(Request r) {
        Store s = r.store();
        Account current = s.accountForToken(r.token());
        if (current == null) {
            return expired();
        }
        Account target = s.account(r.param("userId"));
        List<Account> group = s.group(current);
        if (target == null || !group.contains(target)) {
            return Reply.fail(NO_SUCH_USER, "该账号下没有此用户");
        }
        if (!target.activated()) {
            return Reply.fail(NOT_ACTIVATED, "账号正在等待审核,请耐心等候");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", s.issueToken(target.userId));
        data.add("userList", loginUserList(s, group));
        return Reply.ok(data);
    }

    /** xbl/v1/auth/getStudentJwtTokenByParent, JSON {userId = child}: a parent's token for one child. Answers {token}. */
    private Reply getStudentJwtTokenByParent(Request r) {
        Store s = r.store();
        Account parent = s.accountForToken(r.token());
        if (parent == null) {
            return expired();
        }
        if (!"parent".equals(parent.role)) {
            return Reply.fail(NOT_PARENT, "当前用户不是家长");
        }
        Account child = s.account(r.param("userId"));
        if (child == null || !s.children(parent).contains(child)) {
            return Reply.fail(NO_SUCH_USER, "该家长下没有此学生");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", s.issueToken(child.userId, parent.userId));
        return Reply.ok(data);
    }

    /**
     * startM/StartRegisterUser_changeApply.do?joinType=(0 student|2 teacher)&theCode&userId&classId&namespace:
     * moves the user's application to the class (student: theCode = class code, or classId) or the
     * school (teacher: theCode = school code, or namespace = orgId); the role then waits for review.
     */
    private Reply changeApply(Request r) {
        Store s = r.store();
        Account current = s.accountForToken(r.token());
        if (current == null) {
            return expired();
        }
        Account target = r.param("userId") == null ? current : s.account(r.param("userId"));
        if (target == null || !s.group(current).contains(target)) {
            return Reply.fail(NO_SUCH_USER, "该账号下没有此用户");
        }
        String code = trim(r.param("theCode"));
        if ("2".equals(r.param("joinType"))) {
            JsonObject org = findOrg(s, code, trim(r.param("namespace")));
            if (org == null) {
                return Reply.fail(UNKNOWN_CODE, "未找到该学校");
            }
            synchronized (s) {
                joinOrg(target, org);
                target.state = "apply";
            }
        } else {
            JsonObject c = findClass(s, code, trim(r.param("classId")));
            if (c == null) {
                return Reply.fail(UNKNOWN_CODE, "未找到该班级");
            }
            synchronized (s) {
                joinClass(s, target, c);
                target.state = "apply";
            }
        }
        return Reply.ok(null);
    }

    /** startM/StartRegisterUser_queryMyRoleUser.do?userId&isNew: the person's roles (Object_UserInfo list, parents with studentList). */
    private Reply queryMyRoleUser(Request r) {
        Store s = r.store();
        Account current = s.accountForToken(r.token());
        if (current == null) {
            return expired();
        }
        Account of = r.param("userId") == null ? current : s.account(r.param("userId"));
        if (of == null || !s.group(current).contains(of)) {
            return Reply.fail(NO_SUCH_USER, "该账号下没有此用户");
        }
        JsonArray list = new JsonArray();
        for (Account a : s.group(of)) {
            JsonObject o = loginUserInfo(s, a);
            if ("parent".equals(a.role)) {
                JsonArray students = new JsonArray();
                for (Account c : s.children(a)) {
                    students.add(loginUserInfo(s, c));
                }
                o.add("studentList", students);
            }
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ------------------------------------------------------------------ system config

    /** app|xbl/v1/system-config/key?key=, eco/systemConfig/key?key=, StartRegisterUser_querySystemConfig.do?configKey=: SystemConfigRsp. */
    private Reply systemConfig(Request r, String key) {
        String value = key == null ? null : r.store().config().get(key);
        if (value == null) {
            // The app's callers read 204 as "no such config" (the VIP entries fall back to the
            // built-in VIP page on it).
            return Reply.fail(CONFIG_NOT_FOUND, "配置项不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.addProperty("name", key);
        data.addProperty("value", value);
        return Reply.ok(data);
    }

    /**
     * startM/StartOrganization_getAreaConfig.do?areaId: the extra link of the login screen
     * (AreaConfigRsp {showstatus, showname, showurl, showbar}) from the "areaConfigs" table.
     */
    private Reply areaConfig(Request r) {
        JsonObject row = r.store().table("areaConfigs").first("areaId", r.param("areaId"));
        if (row == null) {
            return Reply.fail(NO_CONFIG, "该地区没有配置");
        }
        return Reply.ok(row);
    }

    // ------------------------------------------------------------------ shapes

    private static Reply expired() {
        return Reply.tokenExpired();
    }

    static JsonArray loginUserList(Store s, List<Account> accounts) {
        JsonArray list = new JsonArray();
        for (Account a : accounts) {
            list.add(loginUserInfo(s, a));
        }
        return list;
    }

    /** LoginUserInfo / Object_UserInfo: one role of the person. */
    static JsonObject loginUserInfo(Store s, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("userName", a.name);
        o.addProperty("name", a.name);
        o.addProperty("regUserName", a.account);
        o.addProperty("phone", a.phone);
        o.addProperty("role", a.role);
        o.addProperty("userState", a.state);
        o.addProperty("orgId", a.orgId);
        o.addProperty("orgName", orgName(s, a));
        o.addProperty("classId", a.classId);
        o.addProperty("className", a.className);
        o.addProperty("grade", a.grade);
        o.addProperty("personalPhotoMin", a.photo);
        return o;
    }

    /** GetUserInfoByTokenRsp for the account. */
    static JsonObject userInfo(Store s, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("userName", a.name);
        o.addProperty("regUserName", a.account);
        o.addProperty("phone", a.phone);
        o.addProperty("personalPhotoMin", a.photo);
        o.addProperty("personalPhotoMax", a.photo);
        o.addProperty("sex", a.sex);
        o.addProperty("role", a.role);
        o.addProperty("isVip", a.isVip);
        o.addProperty("birthday", a.birthday);
        o.addProperty("state", a.state);
        o.addProperty("status", a.classId != null || (!"student".equals(a.role) && a.orgId != null) ? "1" : "0");
        if (a.orgId != null) {
            o.add("startOrganizationBaseInfo", orgInfo(s, a.orgId, a.orgName, a.tenantId));
        }
        JsonArray students = new JsonArray();
        JsonArray parents = new JsonArray();
        JsonArray teachers = new JsonArray();
        JsonArray advisers = new JsonArray();
        if ("student".equals(a.role)) {
            students.add(studentInfo(s, a));
            for (Account p : s.parents(a)) {
                parents.add(parentInfo(p));
            }
        } else if ("parent".equals(a.role)) {
            for (Account c : s.children(a)) {
                students.add(studentInfo(s, c));
            }
        } else if (a.classId != null) {
            teachers.add(teacherInfo(s, a));
            if (a.adviser) {
                advisers.add(teacherInfo(s, a));
            }
        }
        o.add("studentBaseInfoList", students);
        o.add("parentBaseInfoList", parents);
        o.add("teacherBaseInfoList", teachers);
        o.add("adviserBaseInfoList", advisers);
        return o;
    }

    /** The account's school name, else the name the "orgs" table holds for its orgId. */
    static String orgName(Store s, Account a) {
        if (a.orgName != null || a.orgId == null) {
            return a.orgName;
        }
        JsonObject row = findOrg(s, null, a.orgId);
        return row == null ? null : first(Table.text(row, "organizationName"), Table.text(row, "orgName"));
    }

    /** OrgInfo: the account's org id/name plus whatever the "orgs" table holds for it. */
    static JsonObject orgInfo(Store s, String orgId, String orgName, String tenantId) {
        JsonObject o = new JsonObject();
        JsonObject row = findOrg(s, null, orgId);
        if (row != null) {
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("code")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        o.addProperty("orgId", orgId);
        if (orgName != null || !o.has("organizationName")) {
            o.addProperty("organizationName", orgName);
        }
        if (tenantId != null) {
            o.addProperty("tenantId", tenantId);
        }
        return o;
    }

    static JsonObject studentInfo(Store s, Account c) {
        JsonObject o = c.orgId == null ? new JsonObject() : orgInfo(s, c.orgId, c.orgName, c.tenantId);
        o.addProperty("studentId", c.userId);
        o.addProperty("studentName", c.name);
        o.addProperty("studentCode", c.studentCode);
        o.addProperty("classId", c.classId);
        o.addProperty("className", c.className);
        o.addProperty("grade", c.grade);
        o.addProperty("status", c.classId != null && c.activated() ? "1" : "0");
        o.addProperty("sex", c.sex);
        o.addProperty("birthday", c.birthday);
        o.addProperty("isVip", c.isVip);
        o.addProperty("vipEndDate", c.vipEndDate);
        o.addProperty("studentPhotoMin", c.photo);
        o.addProperty("studentPhotoMax", c.photo);
        return o;
    }

    static JsonObject teacherInfo(Store s, Account t) {
        JsonObject o = t.orgId == null ? new JsonObject() : orgInfo(s, t.orgId, t.orgName, t.tenantId);
        o.addProperty("classId", t.classId);
        o.addProperty("className", t.className);
        o.addProperty("grade", t.grade);
        o.addProperty("subject", t.subject);
        o.addProperty("adviser", t.adviser ? "1" : "0");
        return o;
    }

    static JsonObject parentInfo(Account p) {
        JsonObject o = new JsonObject();
        o.addProperty("parentId", p.userId);
        o.addProperty("parentName", p.name);
        o.addProperty("parentRegUserName", p.account);
        o.addProperty("phone", p.phone);
        o.addProperty("sex", p.sex);
        o.addProperty("role", p.role);
        return o;
    }

    // ------------------------------------------------------------------ orgs and classes tables

    /** A row of the "orgs" table by join code ("code" or "orgCode") or id ("orgId" or "id"). */
    static JsonObject findOrg(Store s, String code, String orgId) {
        return find(s.table("orgs"), code, "orgCode", orgId, "orgId");
    }

    /** A row of the "classes" table by class code ("code" or "classCode") or id ("classId" or "id"). */
    static JsonObject findClass(Store s, String code, String classId) {
        return find(s.table("classes"), code, "classCode", classId, "classId");
    }

    /** A row by code ("code" or codeField), else by id (idField or "id"). */
    private static JsonObject find(Table table, String code, String codeField, String id, String idField) {
        JsonObject row = code == null ? null : table.first("code", code);
        if (row == null && code != null) {
            row = table.first(codeField, code);
        }
        if (row == null && id != null) {
            row = table.first(idField, id);
            if (row == null) {
                row = table.byId(id);
            }
        }
        return row;
    }

    static void joinOrg(Account a, JsonObject org) {
        a.orgId = first(Table.text(org, "orgId"), Table.text(org, "id"));
        a.orgName = first(Table.text(org, "organizationName"), Table.text(org, "orgName"));
        if (Table.text(org, "tenantId") != null) {
            a.tenantId = Table.text(org, "tenantId");
        }
    }

    static void joinClass(Store s, Account a, JsonObject c) {
        a.classId = first(Table.text(c, "classId"), Table.text(c, "id"));
        a.className = Table.text(c, "className");
        a.grade = Table.text(c, "grade");
        String orgId = Table.text(c, "orgId");
        if (orgId != null) {
            JsonObject org = findOrg(s, null, orgId);
            a.orgId = orgId;
            a.orgName = first(Table.text(c, "orgName"), org == null ? null
                    : first(Table.text(org, "organizationName"), Table.text(org, "orgName")));
        }
    }

    static String first(String a, String b) {
        return a != null ? a : b;
    }

    static String trim(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        return t.isEmpty() ? null : t;
    }
}
