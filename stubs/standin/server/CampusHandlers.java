// Stand-in school server (not app code): the campus part's endpoints: the campus home (ads, app
// tiles and my apps, activity columns, unread counts, the message-centre gateway with its token),
// notices, homework, comments and likes, behaviour, class posts, campus life, grade reports,
// attendance, school fees, quick publish, the to-do list and approving a web login by QR code.
// Shapes follow the app's models (Object_NoticeListByRole, Object_Notice_details,
// Object_Notice_Tongji, Object_HomeworkList, Objcet_ZuoyeDetail, Object_SchoolTaskDetail,
// Object_RemarkList, Object_GoodList, Object_BiaoxianListByRole, Object_DynamicListByRole,
// Object_ShenghuoListByRole, Object_NewReportList, Object_ReportDetail, Object_ReportListInfo,
// Object_Safe_Student, Object_SchoolSafe_Teacher, Object_JiaofeiList, Object_MyQuickList,
// Model_ToDo, QueryAllMainBusRsp, QueryMyInfo, ActivityTypeInfo, ActivityDetailInfo,
// MsgCenterToken, MyNoticeResponse, GetPreAuthInfoByQrcodeTokenInfo, AppRecordListEntity).
//
// State (Store tables): notices, tasks, expressions, dynamics, lives, remarks, goods, reports,
// attendance, payments, qrLogins, customMainBus, accreditCodes, msgTokens; read from the data file
// too: ads, columns, columnItems, yunApps, quickList, classes. Pictures come from the "uploads"
// table and signatures from the "signs" table (both written by the account part's uploadService
// and sign endpoints). Campus items get numeric ids (some models read the id as int).
//
// The message gateway: the app builds its token and notice-list URLs from the first "10000003"
// main business entry's extendInfo.ecoGatewayUrl (MyApplication.MyInterceptor leaves those two
// paths alone). Unless a data file sets that entry, this part sets it to the stand-in's own base
// URL, with the client id and secret kept in the config keys msgcenter.appId / msgcenter.appSecret.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class CampusHandlers implements Part {

    static final int MISSING_INPUT = 10043;
    static final int NO_SUCH_ITEM = 10404;
    static final int NOT_ALLOWED = 10403;
    /** getPreAuthInfoByQrcodeToken: the app shows "二维码失效" for this code. */
    static final int QR_EXPIRED = 201;
    static final long QR_VALID_MILLIS = 5 * 60 * 1000L;
    static final long ACCREDIT_CODE_VALID_MILLIS = 10 * 60 * 1000L;

    /** The campus app tiles (type 10000001) set when no data file gives them: the app's own screens by modelKey. */
    private static final String[][] DEFAULT_APPS = {
            {"notice", "校园通知"}, {"task", "作业"}, {"schoolNews", "校园动态"}, {"performance", "课堂表现"},
            {"score", "成绩"}, {"safe", "平安校园"}, {"schoolLife", "校园生活"}};

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandinServer server) {
        Store store = server.store();
        seed(store);
        // campus home
        server.route("adver/queryMy", this::ads);
        server.route("mainBus/queryIndexMainBus", r -> mainBusList(r, true));
        server.route("mainBus/queryCustomMainBus", r -> mainBusList(r, true));
        server.route("mainBus/saveCustomMainBus", this::saveCustomMainBus);
        server.route("columnActivity/queryMy", this::columns);
        server.route("columnActivity/queryMyDetail", this::columnItems);
        server.route("CommonApp_getAppFunc.do", this::appFunc);
        server.route("CommonTopicUser_queryTopicUserListById.do", this::unreadCounts);
        if (server.find("/xbl/v1/user/getAccreditCode") == null) {
            // The me part's endpoint (MeHandlers, loaded later, replaces this); the same "accreditCodes" rows.
            server.route("user/getAccreditCode", this::accreditCode);
        }
        server.route("openapi-uc/oauth/token", this::gatewayToken);
        server.route("message-hub/notice/selectNoticeList", this::gatewayNotices);
        server.route("message-hub/notice/page", this::gatewayPage);
        // notices
        server.route("SchoolNotice_queryNoticeListByRole.do", this::noticeList);
        server.route("SchoolNotice_queryNoticeDetail.do", this::noticeDetail);
        server.route("SchoolNotice_insertNotice.do", this::insertNotice);
        server.route("SchoolNotice_deleteNoticeById.do", r -> delete(r, "notices"));
        server.route("SchoolNotice_countNotice.do", this::countNotice);
        server.route("SchoolNotice_queryPaymentByUser.do", this::payments);
        server.route("StartRegisterUser_getNoticeGroupInfo.do", this::noticeGroups);
        server.route("StartRegisterUser_getUserClassInfo.do", this::userClasses);
        server.route("CommonCommitShare_commitShare.do", this::commitShare);
        server.route("CommonCommitShare_commitShareList.do", this::commitShare);
        // homework
        server.route("SchoolTask_insertHomework.do", this::insertHomework);
        server.route("SchoolTask_queryTaskListNew.do", this::taskList);
        server.route("SchoolTask_queryTaskList.do", this::taskList);
        server.route("SchoolTask_queryTaskDetail.do", this::taskDetail);
        server.route("SchoolTask_queryTaskRemarkList.do", this::taskRemarks);
        server.route("SchoolTask_deleteTask.do", r -> delete(r, "tasks"));
        server.route("SchoolTask_countTaskDetail.do", this::countTask);
        // comments and likes (homework, behaviour, posts)
        server.route("CommonRemarkItem_insertRemark.do", this::insertRemark);
        server.route("CommonRemarkItem_deleteRemark.do", this::deleteRemark);
        server.route("CommonGoodItem_insertGood.do", this::insertGood);
        // behaviour
        server.route("SchoolExpression_insertPerformance.do", this::insertPerformance);
        server.route("SchoolExpression_queryListByUserId.do", this::performanceList);
        server.route("SchoolExpression_delPerformance.do", r -> delete(r, "expressions"));
        server.route("SchoolStudentInfo_getStudentByTeacherId.do", this::studentsOfTeacher);
        // class posts
        server.route("SchoolClassAdviserSay_insertDynamic.do", this::insertDynamic);
        server.route("SchoolClassAdviserSay_queryDynamic.do", r -> dynamicList(r, false));
        server.route("SchoolClassAdviserSay_queryListByUser.do", r -> dynamicList(r, true));
        server.route("SchoolClassAdviserSay_deleteDynamicById.do", r -> delete(r, "dynamics"));
        // campus life
        server.route("SchoolDailyDiet_insertLife.do", this::insertLife);
        server.route("SchoolDailyDiet_queryLifeList.do", this::lifeList);
        server.route("SchoolDailyDiet_delLifeById.do", r -> delete(r, "lives"));
        // grade reports
        server.route("SchoolReport_toCreateReport.do", this::toCreateReport);
        server.route("SchoolReport_addReportList.do", this::addReport);
        server.route("SchoolReport_queryReportSubject.do", this::reportSubjects);
        server.route("SchoolReport_queryReportPage.do", this::reportPage);
        server.route("SchoolReport_updateReportByList.do", this::updateReport);
        server.route("SchoolReport_queryNewReportList.do", this::reportList);
        server.route("SchoolReport_deleteReportList.do", this::deleteReport);
        server.route("SchoolReport_queryReportDetail.do", this::reportDetail);
        server.route("SchoolReport_queryReportDisList.do", r -> studentScores(r, true));
        server.route("SchoolReport_queryReportLineList.do", r -> studentScores(r, false));
        // attendance
        server.route("SchoolSafe_queryRecordByYear.do", this::attendanceByYear);
        server.route("SchoolSafe_queryRecord.do", this::attendanceRecords);
        server.route("SchoolSafe_queryStudentList.do", this::attendanceStudents);
        // quick publish, to-do, QR login
        server.route("SchoolApp_queryMyQuickList.do", this::quickList);
        server.route("SchoolApp_queryMyToDo.do", this::toDo);
        server.route("auth/getPreAuthInfoByQrcodeToken", this::qrPreAuth);
        server.route("auth/grantAuth", this::qrGrant);
        server.route("auth/createQrcodeLogin", this::qrCreate);
        server.route("auth/qrcodeLoginState", this::qrState);
    }

    /** Default campus tiles and the message-centre entry, when the data file gives none. */
    private void seed(Store store) {
        if (!store.hasMainBus("10000001", "*")) {
            JsonArray apps = new JsonArray();
            for (String[] a : DEFAULT_APPS) {
                JsonObject app = o("id", "app-" + a[0], "name", a[1], "appType", "2", "modelKey", a[0], "navigation", "y");
                apps.add(o("mainBusId", "mb-" + a[0], "appInfo", app, "xblVip", "0"));
            }
            store.setMainBus("10000001", "*", apps);
        }
        if (store.config().get("msgcenter.appId") == null) {
            store.setConfig("msgcenter.appId", "msg" + Long.toHexString(random.nextLong()));
        }
        if (store.config().get("msgcenter.appSecret") == null) {
            store.setConfig("msgcenter.appSecret", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        }
        if (!store.hasMainBus("10000003", "*")) {
            String base = store.baseUrl();
            JsonObject ext = o("ecoGatewayUrl", base, "msgUrl", base + "/message-hub/notice/page",
                    "appId", store.config().get("msgcenter.appId"), "appSecret", store.config().get("msgcenter.appSecret"), "xblVip", "0");
            JsonArray list = new JsonArray();
            list.add(o("mainBusId", "mb-msgcenter", "menuInfo", o("menuCode", "M3001", "menuName", "消息中心"), "extendInfo", ext));
            store.setMainBus("10000003", "*", list);
        }
    }

    // ================================================================== small helpers

    /** A JSON object from name/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(obj, (String) kv[i], kv[i + 1]);
        }
        return obj;
    }

    static void put(JsonObject obj, String name, Object v) {
        if (v == null) {
            obj.add(name, JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            obj.add(name, (JsonElement) v);
        } else if (v instanceof Number) {
            obj.addProperty(name, (Number) v);
        } else if (v instanceof Boolean) {
            obj.addProperty(name, (Boolean) v);
        } else {
            obj.addProperty(name, v.toString());
        }
    }

    static String text(JsonObject row, String field) {
        return Table.text(row, field);
    }

    static long num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String trim(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    /** Text the app sent through Urls.encoder (URL-encoded before the request encodes it again). */
    static String decoded(Request r, String name) {
        String v = r.param(name);
        if (v == null) {
            return null;
        }
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return v;
        }
    }

    static List<String> split(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) {
                if (trim(s) != null) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    static List<String> list(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /** A new numeric id (several app models read campus ids as int). */
    static long newId(Store s) {
        return Long.parseLong(s.newId(""));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String isoTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((JsonObject x) -> num(x, "createTime")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject x) -> num(x, "id")).reversed()));
        return out;
    }

    /** One page: pageStart is an offset (the app advances it by the items it received). */
    static <T> List<T> page(List<T> rows, Request r) {
        int start = Math.max(0, r.intParam("pageStart", 0));
        int size = r.intParam("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        if (start >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + size)));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject x : rows) {
            a.add(x);
        }
        return a;
    }

    static boolean isTeacher(Account a) {
        return a != null && ("teacher".equals(a.role) || "classAdviser".equals(a.role) || "admin".equals(a.role)
                || "headmaster".equals(a.role) || "tenantadmin".equals(a.role));
    }

    static String roleLabel(Account a) {
        if (a == null) {
            return "";
        }
        switch (a.role) {
            case "student":
                return "学生";
            case "parent":
                return "家长";
            case "admin":
                return "管理员";
            case "classAdviser":
                return "班主任";
            default:
                return "老师";
        }
    }

    static String name(Store s, String userId) {
        Account a = userId == null ? null : s.account(userId);
        return a == null ? "" : a.name;
    }

    static String photo(Store s, String userId) {
        Account a = userId == null ? null : s.account(userId);
        return a == null ? null : a.photo;
    }

    /** The signed-in account, or null (answer Reply.tokenExpired()). */
    static Account me(Request r) {
        return r.account();
    }

    /**
     * The pupil a request is about: the pupil itself, or for a parent the child named by stuId
     * (else the first child). Null for teachers.
     */
    static Account pupil(Request r, Account me) {
        Store s = r.store();
        if ("student".equals(me.role)) {
            return me;
        }
        if ("parent".equals(me.role)) {
            List<Account> children = s.children(me);
            String stuId = trim(r.param("stuId"));
            for (Account c : children) {
                if (c.userId.equals(stuId)) {
                    return c;
                }
            }
            return children.isEmpty() ? null : children.get(0);
        }
        return null;
    }

    // ------------------------------------------------------------------ classes and members

    /** A class record {classId, className, grade, orgId} from an account or the "classes" table. */
    static JsonObject classInfo(Store s, String classId) {
        JsonObject row = LoginHandlers.findClass(s, null, classId);
        JsonObject c = o("classId", classId, "className", row == null ? null : text(row, "className"),
                "grade", row == null ? null : text(row, "grade"), "orgId", row == null ? null : text(row, "orgId"));
        if (c.get("className").isJsonNull()) {
            for (Account a : s.accounts()) {
                if (classId.equals(a.classId) && a.className != null) {
                    put(c, "className", a.className);
                    put(c, "grade", a.grade);
                    break;
                }
            }
        }
        if (c.get("className").isJsonNull()) {
            put(c, "className", classId);
        }
        return c;
    }

    /** The classes a teacher teaches: the account's class, classes listing it, else its school's classes. */
    static List<JsonObject> teacherClasses(Store s, Account t) {
        Set<String> ids = new LinkedHashSet<>();
        if (t.classId != null) {
            ids.add(t.classId);
        }
        for (JsonObject c : s.table("classes").all()) {
            String id = text(c, "classId") != null ? text(c, "classId") : text(c, "id");
            if (list(c, "teachers").contains(t.userId) || t.userId.equals(text(c, "adviserId"))) {
                ids.add(id);
            }
        }
        if (ids.isEmpty() && t.orgId != null) {
            for (JsonObject c : s.table("classes").all()) {
                if (t.orgId.equals(text(c, "orgId"))) {
                    ids.add(text(c, "classId") != null ? text(c, "classId") : text(c, "id"));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            out.add(classInfo(s, id));
        }
        return out;
    }

    static List<Account> students(Store s, String classId) {
        List<Account> out = new ArrayList<>();
        for (Account a : s.accounts()) {
            if ("student".equals(a.role) && classId.equals(a.classId)) {
                out.add(a);
            }
        }
        return out;
    }

    static List<Account> teachers(Store s, String classId) {
        List<Account> out = new ArrayList<>();
        for (Account a : s.accounts()) {
            if (isTeacher(a) && classId.equals(a.classId)) {
                out.add(a);
            }
        }
        for (JsonObject c : s.table("classes").all()) {
            String id = text(c, "classId") != null ? text(c, "classId") : text(c, "id");
            if (classId.equals(id)) {
                for (String t : list(c, "teachers")) {
                    Account a = s.account(t);
                    if (a != null && !out.contains(a)) {
                        out.add(a);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Who an item is for: per class, its pupils and their parents (object allStudent), its teachers
     * (allTeacher), or all of them (allMember or none); with no class, everyone of the school.
     * The creator is left out.
     */
    static List<Account> audience(Store s, JsonObject item) {
        String object = text(item, "noticeObject");
        boolean pupils = object == null || !"allTeacher".equals(object);
        boolean staff = object == null || !"allStudent".equals(object);
        Set<Account> out = new LinkedHashSet<>();
        List<String> classes = list(item, "classIds");
        if (classes.isEmpty()) {
            String org = text(item, "namespace");
            for (Account a : s.accounts()) {
                boolean inOrg = org != null && org.equals(a.orgId);
                if (!inOrg && "parent".equals(a.role)) {
                    for (Account c : s.children(a)) {
                        inOrg |= org != null && org.equals(c.orgId);
                    }
                }
                if (inOrg && (isTeacher(a) ? staff : pupils)) {
                    out.add(a);
                }
            }
        } else {
            for (String classId : classes) {
                if (pupils) {
                    for (Account st : students(s, classId)) {
                        out.add(st);
                        out.addAll(s.parents(st));
                    }
                }
                if (staff) {
                    out.addAll(teachers(s, classId));
                }
            }
        }
        out.removeIf(a -> a.userId.equals(text(item, "createOperator")));
        return new ArrayList<>(out);
    }

    static boolean visibleTo(Store s, JsonObject item, Account me) {
        if (me.userId.equals(text(item, "createOperator"))) {
            return true;
        }
        return shared(item) && audience(s, item).contains(me);
    }

    static String classNames(Store s, JsonObject item) {
        List<String> names = new ArrayList<>();
        for (String id : list(item, "classIds")) {
            names.add(text(classInfo(s, id), "className"));
        }
        return names.isEmpty() ? "全校" : String.join(",", names);
    }

    /** Marks the item read by the account. */
    static void markRead(JsonObject item, Account me) {
        synchronized (item) {
            JsonArray readers = item.has("readers") ? item.getAsJsonArray("readers") : new JsonArray();
            for (JsonElement e : readers) {
                if (e.getAsString().equals(me.userId)) {
                    return;
                }
            }
            readers.add(me.userId);
            item.add("readers", readers);
        }
    }

    static boolean readBy(JsonObject item, String userId) {
        return list(item, "readers").contains(userId);
    }

    /** The signatures ("signs" table of the account part) of a notice ("notice") or homework ("task"). */
    static List<JsonObject> signs(Store s, String type, String objectId) {
        return s.table("signs").find(x -> type.equals(text(x, "type")) && objectId.equals(text(x, "objectId")));
    }

    static JsonObject signOf(Store s, String type, String objectId, String userId) {
        for (JsonObject x : signs(s, type, objectId)) {
            if (userId.equals(text(x, "userId"))) {
                return x;
            }
        }
        return null;
    }

    /** Files uploaded for an item ("uploads" table; an upload's objectId may list several ids). */
    static JsonArray files(Store s, String objectId) {
        JsonArray out = new JsonArray();
        int order = 1;
        for (JsonObject u : s.table("uploads").all()) {
            if (!split(text(u, "objectId")).contains(objectId)) {
                continue;
            }
            String url = text(u, "url");
            String type = text(u, "fileType");
            out.add(o("id", text(u, "fileId"), "fileType", type == null ? "img" : type, "fileName", text(u, "fileName"),
                    "fileMaxUrl", url, "fileMinUrl", url, "imgMaxPath", url, "imgMinPath", url, "filePrivewImg", url,
                    "fileSize", String.valueOf(fileSize(s, text(u, "fileId"))), "orderNum", order++, "sayId", objectId,
                    "namespace", text(u, "namespace"), "createOperator", text(u, "userId")));
        }
        return out;
    }

    static int fileSize(Store s, String fileId) {
        Store.StoredFile f = fileId == null ? null : s.file(fileId);
        return f == null ? 0 : f.bytes.length;
    }

    static JsonArray remarks(Store s, String objectId) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = s.table("remarks").where("objectId", objectId);
        rows.sort(Comparator.comparingLong(x -> num(x, "createTime")));
        for (JsonObject x : rows) {
            out.add(remarkShape(x));
        }
        return out;
    }

    static JsonObject remarkShape(JsonObject x) {
        return o("id", text(x, "id"), "namespace", text(x, "namespace"), "objectId", text(x, "objectId"),
                "content", text(x, "content"), "name", text(x, "name"), "createOperator", text(x, "createOperator"),
                "createTimeString", time(num(x, "createTime")), "relationName", text(x, "relationName"),
                "relationUserId", text(x, "relationUserId"), "stuId", text(x, "stuId"));
    }

    static JsonArray goods(Store s, String objectId) {
        JsonArray out = new JsonArray();
        for (JsonObject x : s.table("goods").where("objectId", objectId)) {
            out.add(o("id", text(x, "id"), "namespace", text(x, "namespace"), "objectId", objectId,
                    "createOperator", text(x, "createOperator"), "user", text(x, "user"),
                    "personalPhotoMin", photo(s, text(x, "createOperator")), "createTime", time(num(x, "createTime"))));
        }
        return out;
    }

    static boolean likedBy(Store s, String objectId, String userId) {
        for (JsonObject x : s.table("goods").where("objectId", objectId)) {
            if (userId.equals(text(x, "createOperator"))) {
                return true;
            }
        }
        return false;
    }

    /** Removes an item the caller created (or any item for a school admin): notices, tasks, posts, behaviour, life. */
    private Reply delete(Request r, String table) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject row = s.table(table).byId(trim(r.param("id")));
        if (row == null) {
            return Reply.fail(NO_SUCH_ITEM, "内容不存在或已删除");
        }
        if (!me.userId.equals(text(row, "createOperator")) && !"admin".equals(me.role)) {
            return Reply.fail(NOT_ALLOWED, "只能删除自己发布的内容");
        }
        s.table(table).remove(text(row, "id"));
        return Reply.ok("删除成功");
    }

    /** commonM/CommonCommitShare_commitShare(List).do?id&type: publishes items once their pictures are up. */
    private Reply commitShare(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        String table = tableOf(r.param("type"));
        if (table == null) {
            return Reply.fail(MISSING_INPUT, "未知的分享类型");
        }
        int done = 0;
        for (String id : split(r.param("id"))) {
            JsonObject row = r.store().table(table).byId(id);
            if (row != null && me.userId.equals(text(row, "createOperator"))) {
                row.addProperty("shared", true);
                done++;
            }
        }
        return done == 0 ? Reply.fail(NO_SUCH_ITEM, "内容不存在") : Reply.ok("分享成功");
    }

    static String tableOf(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "notice":
                return "notices";
            case "task":
                return "tasks";
            case "expression":
                return "expressions";
            case "classAdviserSay":
                return "dynamics";
            case "dailyDiet":
                return "lives";
            default:
                return null;
        }
    }

    // ================================================================== campus home

    /** xbl/v1/adver/queryMy, JSON {orgId, pageNum, pageSize}: the "ads" table rows of the school (QueryMyInfo), by sortNo. */
    private Reply ads(Request r) {
        if (me(r) == null) {
            return Reply.tokenExpired();
        }
        String orgId = trim(r.param("orgId"));
        List<JsonObject> rows = r.store().table("ads").find(x -> (text(x, "orgId") == null || text(x, "orgId").equals(orgId))
                && !"0".equals(text(x, "status")));
        rows.sort(Comparator.comparingLong(x -> num(x, "sortNo")));
        int size = r.intParam("pageSize", 100);
        return Reply.ok(array(rows.subList(0, Math.min(rows.size(), Math.max(size, 0)))));
    }

    /**
     * xbl/v1/mainBus/queryIndexMainBus and queryCustomMainBus, JSON {mainBusType}: the user's own
     * order of the type's entries when saved (saveCustomMainBus), else the entries for the role.
     */
    private Reply mainBusList(Request r, boolean custom) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        String type = r.param("mainBusType", "10000001");
        JsonArray all = r.store().mainBus(type, me.role);
        JsonObject saved = custom ? savedOrder(r.store(), me.userId, type) : null;
        if (saved == null) {
            return Reply.ok(o("lists", all));
        }
        JsonArray mine = new JsonArray();
        for (String id : list(saved, "mainBusIds")) {
            for (JsonElement e : all) {
                if (id.equals(text(e.getAsJsonObject(), "mainBusId"))) {
                    mine.add(e);
                }
            }
        }
        return Reply.ok(o("lists", mine));
    }

    static JsonObject savedOrder(Store s, String userId, String type) {
        for (JsonObject x : s.table("customMainBus").where("userId", userId)) {
            if (type.equals(text(x, "mainBusType"))) {
                return x;
            }
        }
        return null;
    }

    /** xbl/v1/mainBus/saveCustomMainBus, JSON SaveCustomMainBusReq {mainBusType, orgId, userId, lists[{mainBusId, sortNo}]}. */
    private Reply saveCustomMainBus(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        String type = r.param("mainBusType", "10000001");
        JsonObject body = r.jsonObject();
        List<JsonObject> items = new ArrayList<>();
        if (body.has("lists") && body.get("lists").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("lists")) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort(Comparator.comparingLong(x -> num(x, "sortNo")));
        Set<String> known = new LinkedHashSet<>();
        for (JsonElement e : r.store().mainBus(type, me.role)) {
            known.add(text(e.getAsJsonObject(), "mainBusId"));
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject x : items) {
            String id = text(x, "mainBusId");
            if (id == null || !known.contains(id)) {
                return Reply.fail(NO_SUCH_ITEM, "应用不存在");
            }
            ids.add(id);
        }
        Table t = r.store().table("customMainBus");
        JsonObject saved = savedOrder(r.store(), me.userId, type);
        if (saved == null) {
            t.add(o("userId", me.userId, "mainBusType", type, "mainBusIds", strings(ids)));
        } else {
            saved.add("mainBusIds", strings(ids));
        }
        return Reply.ok(null);
    }

    /** xbl/v1/columnActivity/queryMy, JSON {orgId, osType}: the school's columns ("columns" table, ActivityTypeInfo). */
    private Reply columns(Request r) {
        if (me(r) == null) {
            return Reply.tokenExpired();
        }
        String orgId = trim(r.param("orgId"));
        return Reply.ok(array(r.store().table("columns").find(x -> text(x, "orgId") == null || text(x, "orgId").equals(orgId))));
    }

    /**
     * xbl/v1/columnActivity/queryMyDetail, JSON GetActivityDetailReq {activityId, orgId, userId, stuId}:
     * the column's entries ("columnItems" table, ActivityDetailInfo); an entry kept for one pupil
     * (its stuId) shows only to that pupil and its parents.
     */
    private Reply columnItems(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        String activityId = trim(r.param("activityId"));
        Account pupil = pupil(r, me);
        String who = pupil != null ? pupil.userId : me.userId;
        List<JsonObject> rows = r.store().table("columnItems").find(x -> text(x, "activityId") != null
                && text(x, "activityId").equals(activityId) && (text(x, "stuId") == null || text(x, "stuId").equals(who)));
        return Reply.ok(array(rows));
    }

    /** commonM/CommonApp_getAppFunc.do?model&namespace&userId: the school's education-cloud apps ("yunApps" table, Object_YunList). */
    private Reply appFunc(Request r) {
        if (me(r) == null) {
            return Reply.tokenExpired();
        }
        String ns = trim(r.param("namespace"));
        String model = trim(r.param("model"));
        return Reply.ok(array(r.store().table("yunApps").find(x -> (ns == null || ns.equals(text(x, "namespace")))
                && (model == null || text(x, "model") == null || model.equals(text(x, "model"))))));
    }

    /**
     * commonM/CommonTopicUser_queryTopicUserListById.do?namespace&userId&stuId (whole body
     * AppRecordListEntityRsp): unread notices and homework per campus tile (businesspkId = app id).
     */
    private Reply unreadCounts(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonArray records = new JsonArray();
        int total = 0;
        for (JsonElement e : s.mainBus("10000001", me.role)) {
            JsonObject app = e.getAsJsonObject().has("appInfo") ? e.getAsJsonObject().getAsJsonObject("appInfo") : null;
            String key = app == null ? null : text(app, "modelKey");
            String table = "notice".equals(key) ? "notices" : "task".equals(key) ? "tasks" : null;
            if (table == null) {
                continue;
            }
            int n = 0;
            for (JsonObject item : s.table(table).all()) {
                if (!me.userId.equals(text(item, "createOperator")) && visibleTo(s, item, me) && !readBy(item, me.userId)) {
                    n++;
                }
            }
            total += n;
            records.add(o("businesspkId", text(app, "id"), "topicId", key, "totalNum", n, "userId", me.userId,
                    "namespace", trim(r.param("namespace"))));
        }
        JsonObject data = o("userId", me.userId, "stuId", trim(r.param("stuId")), "currentTotalNum", total,
                "currentUserRecordList", records, "extendTotalNum", total, "extendUserRecordList", records);
        JsonObject whole = o("success", true, "code", 200, "message", "操作成功", "data", data);
        return Reply.json(whole);
    }

    // ------------------------------------------------------------------ accredit code and the message gateway

    /** xbl/v1/user/getAccreditCode, JSON {userId} (the user or one of a parent's children): a short-lived code for web apps. */
    private Reply accreditCode(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String userId = trim(r.param("userId"));
        Account target = userId == null ? me : s.account(userId);
        if (target == null || !(target == me || s.group(me).contains(target) || s.children(me).contains(target))) {
            return Reply.fail(NOT_ALLOWED, "不能为该用户生成授权码");
        }
        String code = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.table("accreditCodes").add(o("accreditCode", code, "userId", target.userId, "issuedTo", me.userId, "issuedAt", System.currentTimeMillis()));
        return Reply.ok(o("accreditCode", code, "userId", target.userId));
    }

    static JsonObject validCode(Store s, String code) {
        JsonObject row = code == null ? null : s.table("accreditCodes").first("accreditCode", code);
        if (row == null || System.currentTimeMillis() - num(row, "issuedAt") > ACCREDIT_CODE_VALID_MILLIS) {
            return null;
        }
        return row;
    }

    /**
     * openapi-uc/oauth/token, form {accredit_code, grant_type=client_credentials, client_id,
     * client_secret}: the whole body is MsgCenterToken {access_token}. A wrong client or code answers 401.
     */
    private Reply gatewayToken(Request r) {
        Store s = r.store();
        boolean client = s.config().get("msgcenter.appId").equals(r.param("client_id"))
                && s.config().get("msgcenter.appSecret").equals(r.param("client_secret"))
                && "client_credentials".equals(r.param("grant_type"));
        JsonObject code = validCode(s, r.param("accredit_code"));
        if (!client || code == null) {
            return new Reply(401, "application/json;charset=utf-8",
                    o("error", client ? "invalid_grant" : "invalid_client").toString().getBytes(StandardCharsets.UTF_8));
        }
        String token = "mc" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.table("msgTokens").add(o("token", token, "userId", text(code, "userId"), "issuedAt", System.currentTimeMillis()));
        return Reply.json(o("access_token", token, "token_type", "bearer", "expires_in", 7200));
    }

    /**
     * message-hub/notice/selectNoticeList, JSON GetMyNoticeReq {pageNo, numPerPage}, headers
     * Access-Token and X-User-Account (the user id, "CJTWBS1" before a numeric one): the whole body is
     * MyNoticeResponse {serverResult, pageInfo{list[{notice}]}}: the published notices for that user.
     */
    private Reply gatewayNotices(Request r) {
        Store s = r.store();
        JsonObject token = s.table("msgTokens").first("token", r.header("Access-Token"));
        String account = r.header("X-User-Account");
        if (account != null && account.startsWith("CJTWBS1")) {
            account = account.substring("CJTWBS1".length());
        }
        Account user = token == null ? null : s.account(text(token, "userId"));
        if (user == null || !user.userId.equals(account)) {
            return Reply.json(o("serverResult", o("resultCode", "401", "resultMessage", "令牌无效")));
        }
        List<Account> viewers = new ArrayList<>();
        viewers.add(user);
        viewers.addAll(s.parents(user));
        JsonArray items = new JsonArray();
        for (JsonObject n : newest(s.table("notices").all())) {
            boolean visible = false;
            boolean read = false;
            for (Account v : viewers) {
                if (visibleTo(s, n, v)) {
                    visible = true;
                    read |= readBy(n, v.userId);
                }
            }
            if (!visible) {
                continue;
            }
            String id = text(n, "id");
            items.add(o("notice", o("messageid", id, "appid", s.config().get("msgcenter.appId"), "messagetype", "1",
                    "title", text(n, "title"), "content", text(n, "content"), "issign", text(n, "needSign"),
                    "issms", text(n, "isSmsNotice"), "noticetype", text(n, "noticeType"),
                    "hasSign", signOf(s, "notice", id, user.userId) != null ? "1" : "0", "hasRead", read ? "1" : "0",
                    "istop", "0", "createuserid", text(n, "createOperator"), "createname", name(s, text(n, "createOperator")),
                    "createtime", num(n, "createTime"))));
        }
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int per = Math.max(1, r.intParam("numPerPage", 20));
        JsonArray pageItems = new JsonArray();
        for (int i = (pageNo - 1) * per; i < Math.min(items.size(), pageNo * per); i++) {
            pageItems.add(items.get(i));
        }
        return Reply.json(o("serverResult", o("resultCode", "200", "resultMessage", "成功"),
                "pageInfo", o("list", pageItems, "pageNum", pageNo, "total", items.size())));
    }

    /** The message centre page (msgUrl) the app opens with ?accredit_code: the notice titles as plain HTML. */
    private Reply gatewayPage(Request r) {
        Store s = r.store();
        JsonObject code = validCode(s, r.param("accredit_code"));
        Account user = code == null ? null : s.account(text(code, "userId"));
        if (user == null) {
            return Reply.status(401, "授权码无效");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>消息中心</title></head><body><h3>消息中心</h3><ul>");
        for (JsonObject n : newest(s.table("notices").all())) {
            if (visibleTo(s, n, user)) {
                html.append("<li>").append(escape(text(n, "title"))).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        return Reply.bytes("text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ QR code login

    /**
     * xbl/v1/auth/createQrcodeLogin, JSON {appName, appLogo, ipAddress}: what a web page asking to
     * log in by QR code calls; answers {qrcodeToken} ("TWQRLOGIN…", the text its QR code shows).
     */
    private Reply qrCreate(Request r) {
        String token = "TWQRLOGIN" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        r.store().table("qrLogins").add(o("qrcodeToken", token, "appName", r.param("appName", "网页版"),
                "appLogo", r.param("appLogo"), "ipAddress", r.param("ipAddress"), "createdAt", System.currentTimeMillis(), "state", "waiting"));
        return Reply.ok(o("qrcodeToken", token));
    }

    /** xbl/v1/auth/qrcodeLoginState?qrcodeToken: what the web page polls: {state, userId, authToken, authCode}. */
    private Reply qrState(Request r) {
        JsonObject row = r.store().table("qrLogins").first("qrcodeToken", r.param("qrcodeToken"));
        if (row == null) {
            return Reply.fail(QR_EXPIRED, "二维码失效");
        }
        return Reply.ok(o("state", text(row, "state"), "userId", text(row, "userId"), "authToken", text(row, "authToken"),
                "authCode", text(row, "authCode"), "quickLogin", text(row, "quickLogin")));
    }

    /** xbl/v1/auth/getPreAuthInfoByQrcodeToken, JSON {qrcodeToken}: GetPreAuthInfoByQrcodeTokenInfo; 201 when unknown, old or used. */
    private Reply qrPreAuth(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        JsonObject row = r.store().table("qrLogins").first("qrcodeToken", trim(r.param("qrcodeToken")));
        if (row == null || System.currentTimeMillis() - num(row, "createdAt") > QR_VALID_MILLIS
                || !("waiting".equals(text(row, "state")) || "scanned".equals(text(row, "state")))) {
            return Reply.fail(QR_EXPIRED, "二维码失效");
        }
        row.addProperty("state", "scanned");
        row.addProperty("userId", me.userId);
        return Reply.ok(o("ipAddress", text(row, "ipAddress"), "userId", me.userId, "userName", me.name,
                "authState", 1, "appName", text(row, "appName"), "appLogo", text(row, "appLogo")));
    }

    /** xbl/v1/auth/grantAuth, JSON GrantAuthReq {qrcodeToken, auth, quickLogin}: the scanning user approves or refuses. */
    private Reply qrGrant(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        JsonObject row = r.store().table("qrLogins").first("qrcodeToken", trim(r.param("qrcodeToken")));
        if (row == null || !"scanned".equals(text(row, "state")) || !me.userId.equals(text(row, "userId"))
                || System.currentTimeMillis() - num(row, "createdAt") > QR_VALID_MILLIS) {
            return Reply.fail(QR_EXPIRED, "二维码失效");
        }
        if ("true".equals(r.param("auth"))) {
            row.addProperty("state", "granted");
            row.addProperty("authToken", r.store().issueToken(me.userId));
            row.addProperty("authCode", Long.toHexString(random.nextLong()));
            row.addProperty("quickLogin", r.param("quickLogin", "0"));
        } else {
            row.addProperty("state", "refused");
        }
        return Reply.ok(null);
    }

    // ================================================================== notices

    /**
     * schoolM/SchoolNotice_insertNotice.do?namespace&createOperator&title&noticeContent&noticeObject
     * &hasFile&classId(comma list)&isSmsNotice&needSign&link: a teacher's notice, published by
     * commitShare (after its picture is uploaded). Answers the new id.
     */
    private Reply insertNotice(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        if (!isTeacher(me)) {
            return Reply.fail(NOT_ALLOWED, "只有老师可以发布通知");
        }
        String title = trim(decoded(r, "title"));
        String content = trim(decoded(r, "noticeContent"));
        if (title == null) {
            return Reply.fail(MISSING_INPUT, "请输入通知标题");
        }
        if (content == null) {
            return Reply.fail(MISSING_INPUT, "请输入通知内容");
        }
        Store s = r.store();
        List<String> classIds = split(r.param("classId"));
        long id = newId(s);
        JsonObject row = o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                "ownerRole", me.role, "title", title, "content", content, "noticeObject", trim(r.param("noticeObject")),
                "classIds", strings(classIds), "hasFile", r.param("hasFile", "n"), "isSmsNotice", r.param("isSmsNotice", "n"),
                "needSign", r.param("needSign", "n"), "link", trim(r.param("link")),
                "noticeType", classIds.isEmpty() ? "schoolNotice" : "classNotice", "createTime", System.currentTimeMillis(),
                "shared", false, "readers", new JsonArray());
        s.table("notices").add(row);
        return Reply.ok(String.valueOf(id));
    }

    /** Object_NoticeListByRole (also the base of the detail). */
    static JsonObject noticeShape(Store s, JsonObject n, Account me) {
        String id = text(n, "id");
        List<Account> audience = audience(s, n);
        int read = 0;
        for (Account a : audience) {
            if (readBy(n, a.userId)) {
                read++;
            }
        }
        JsonArray files = files(s, id);
        return o("id", idValue(n), "namespace", text(n, "namespace"), "noticeTitle", text(n, "title"),
                "noticeContent", text(n, "content"), "noticeType", text(n, "noticeType"), "noticeObject", text(n, "noticeObject"),
                "createOperator", text(n, "createOperator"), "createOperatorName", name(s, text(n, "createOperator")),
                "createOperatorPersonMinPhoto", photo(s, text(n, "createOperator")), "createTimeString", time(num(n, "createTime")),
                "createTime", isoTime(num(n, "createTime")), "hasFile", files.size() > 0 ? "y" : "n", "hasDocument", "n",
                "link", text(n, "link"), "needCount", "y", "needSign", text(n, "needSign"),
                "isSign", signOf(s, "notice", id, me.userId) != null ? "y" : "n", "isRead", readBy(n, me.userId) ? "y" : "n",
                "hasRead", read, "hasSign", signs(s, "notice", id).size(), "totalNum", audience.size(),
                "price", n.has("price") ? n.get("price") : null, "isPay", payState(s, n, me));
    }

    /** A payment notice's state for the user: "n" unpaid (the default), "i" paying, "y" paid ("payments" table). */
    static String payState(Store s, JsonObject n, Account me) {
        if (!"paymentNotice".equals(text(n, "noticeType"))) {
            return null;
        }
        for (JsonObject p : s.table("payments").where("noticeId", text(n, "id"))) {
            if (me.userId.equals(text(p, "userId")) && text(p, "state") != null) {
                return text(p, "state");
            }
        }
        return "n";
    }

    /** schoolM/SchoolNotice_queryNoticeListByRole.do?namespace&userId&role&stuId&pageStart&pageSize: the notices for the user, newest first. */
    private Reply noticeList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest(s.table("notices").all())) {
            if (visibleTo(s, n, me)) {
                out.add(noticeShape(s, n, me));
            }
        }
        return Reply.ok(array(page(out, r)));
    }

    /** schoolM/SchoolNotice_queryNoticeDetail.do?namespace&userId&stuId&id: Object_Notice_details; reading marks it read. */
    private Reply noticeDetail(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject n = s.table("notices").byId(trim(r.param("id")));
        if (n == null || !visibleTo(s, n, me)) {
            return Reply.fail(NO_SUCH_ITEM, "通知不存在或已删除");
        }
        if (!me.userId.equals(text(n, "createOperator"))) {
            markRead(n, me);
        }
        JsonObject d = noticeShape(s, n, me);
        d.addProperty("id", text(n, "id"));
        d.addProperty("ownerRole", text(n, "ownerRole"));
        d.addProperty("isSmsNotice", text(n, "isSmsNotice"));
        d.add("fileList", files(s, text(n, "id")));
        d.addProperty("goodCount", s.table("goods").where("objectId", text(n, "id")).size());
        d.addProperty("remarkCount", s.table("remarks").where("objectId", text(n, "id")).size());
        if (!d.has("price") || d.get("price").isJsonNull()) {
            d.addProperty("price", 0);
        }
        return Reply.ok(d);
    }

    /**
     * schoolM/SchoolNotice_countNotice.do?namespace&userId&id: Object_Notice_Tongji for the notice's
     * creator: range, objects, read count and, per class, who read it (with their signature) and who not.
     */
    private Reply countNotice(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject n = s.table("notices").byId(trim(r.param("id")));
        if (n == null) {
            return Reply.fail(NO_SUCH_ITEM, "通知不存在或已删除");
        }
        if (!me.userId.equals(text(n, "createOperator")) && !"admin".equals(me.role)) {
            return Reply.fail(NOT_ALLOWED, "只有发布人可以查看统计");
        }
        Map<String, JsonArray> readGroups = new LinkedHashMap<>();
        Map<String, JsonArray> unreadGroups = new LinkedHashMap<>();
        int read = 0;
        List<Account> audience = audience(s, n);
        for (Account a : audience) {
            String group = groupName(s, a);
            if (readBy(n, a.userId)) {
                read++;
                readGroups.computeIfAbsent(group, k -> new JsonArray()).add(
                        o("name", memberName(s, a), "signList", signList(s, "notice", text(n, "id"), a.userId)));
            } else {
                unreadGroups.computeIfAbsent(group, k -> new JsonArray()).add(o("name", memberName(s, a), "isLogin", loggedIn(a)));
            }
        }
        JsonArray objects = new JsonArray();
        String object = text(n, "noticeObject");
        objects.add("allTeacher".equals(object) ? "全体老师" : "allStudent".equals(object) ? "全体学生及家长" : "全体成员");
        return Reply.ok(o("noticeRange", classNames(s, n), "noticeObject", objects, "hasRead", read, "totalNum", audience.size(),
                "readGroup", groups(readGroups), "unReadGroup", groups(unreadGroups)));
    }

    static JsonArray groups(Map<String, JsonArray> byName) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byName.entrySet()) {
            out.add(o("groupName", e.getKey(), "groupList", e.getValue()));
        }
        return out;
    }

    /** The class a member belongs to (a parent: its first child's), for statistics groups. */
    static String groupName(Store s, Account a) {
        String classId = a.classId;
        if ("parent".equals(a.role)) {
            for (Account c : s.children(a)) {
                classId = c.classId;
                break;
            }
        }
        return isTeacher(a) ? "老师" : classId == null ? "其他" : text(classInfo(s, classId), "className");
    }

    /** "Name·role", a parent as "child's parent". */
    static String memberName(Store s, Account a) {
        if ("parent".equals(a.role)) {
            for (Account c : s.children(a)) {
                return c.name + "的家长";
            }
        }
        return a.name + "·" + roleLabel(a);
    }

    static String loggedIn(Account a) {
        return a.devices.isEmpty() ? "n" : "y";
    }

    static JsonArray signList(Store s, String type, String objectId, String userId) {
        JsonArray out = new JsonArray();
        JsonObject sign = signOf(s, type, objectId, userId);
        if (sign != null) {
            String url = text(sign, "fileUrl");
            out.add(o("fileMaxUrl", url, "fileMinUrl", url, "createTimeString", time(num(sign, "signedAt"))));
        }
        return out;
    }

    /** startM/StartRegisterUser_getNoticeGroupInfo.do?namespace&userId: the teacher's classes as Object_ClassesListNew {id, name}. */
    private Reply noticeGroups(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : teacherClasses(r.store(), me)) {
            out.add(o("id", text(c, "classId"), "name", text(c, "className")));
        }
        return Reply.ok(out);
    }

    /** startM/StartRegisterUser_getUserClassInfo.do?namespace&userId: the teacher's classes as Object_ClassesList. */
    private Reply userClasses(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonArray out = new JsonArray();
        for (JsonObject c : teacherClasses(s, me)) {
            String id = text(c, "classId");
            out.add(o("id", id, "className", text(c, "className"), "grade", text(c, "grade"), "namespace", text(c, "orgId"),
                    "number", students(s, id).size(), "teacherId", me.userId));
        }
        return Reply.ok(out);
    }

    /**
     * schoolM/SchoolNotice_queryPaymentByUser.do?namespace&userId&pageStart&pageSize: the payment
     * notices for the user (Object_JiaofeiList); isPay from the "payments" table, unpaid by default.
     */
    private Reply payments(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest(s.table("notices").all())) {
            if ("paymentNotice".equals(text(n, "noticeType")) && visibleTo(s, n, me)) {
                out.add(o("id", idValue(n), "noticeTitle", text(n, "title"), "noticeType", text(n, "noticeType"),
                        "noticeContent", text(n, "content"), "price", n.has("price") ? text(n, "price") : "0",
                        "isPay", payState(s, n, me), "fileList", files(s, text(n, "id"))));
            }
        }
        return Reply.ok(array(page(out, r)));
    }

    // ================================================================== homework

    /**
     * schoolM/SchoolTask_insertHomework.do?namespace&taskSubject&taskContent&taskClassId(comma list)
     * &hasFile&createOperator&isSmsNotice&needSign&link: one homework per class; answers the ids as
     * a list (the app strips the brackets and uploads / shares with them).
     */
    private Reply insertHomework(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        if (!isTeacher(me)) {
            return Reply.fail(NOT_ALLOWED, "只有老师可以布置作业");
        }
        String subject = trim(decoded(r, "taskSubject"));
        String content = trim(decoded(r, "taskContent"));
        List<String> classIds = split(r.param("taskClassId"));
        if (content == null) {
            return Reply.fail(MISSING_INPUT, "请输入作业内容");
        }
        if (classIds.isEmpty()) {
            return Reply.fail(MISSING_INPUT, "请选择班级");
        }
        Store s = r.store();
        JsonArray ids = new JsonArray();
        for (String classId : classIds) {
            long id = newId(s);
            s.table("tasks").add(o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                    "subject", subject, "content", content, "classIds", strings(Collections.singletonList(classId)),
                    "noticeObject", "allStudent", "hasFile", r.param("hasFile", "n"), "isSmsNotice", r.param("isSmsNotice", "n"),
                    "needSign", r.param("needSign", "n"), "link", trim(r.param("link")), "createTime", System.currentTimeMillis(),
                    "shared", false, "readers", new JsonArray()));
            ids.add(id);
        }
        return Reply.ok(ids);
    }

    /** Object_HomeworkList / Object_ZuoyeListByRole for the user. */
    static JsonObject taskShape(Store s, JsonObject t, Account me) {
        String id = text(t, "id");
        List<Account> audience = audience(s, t);
        int read = 0;
        for (Account a : audience) {
            if (readBy(t, a.userId)) {
                read++;
            }
        }
        String classId = list(t, "classIds").isEmpty() ? null : list(t, "classIds").get(0);
        JsonObject c = classId == null ? null : classInfo(s, classId);
        JsonArray files = files(s, id);
        return o("id", id, "namespace", text(t, "namespace"), "taskSubject", text(t, "subject"), "taskContent", text(t, "content"),
                "taskClassId", classId, "className", c == null ? null : text(c, "className"), "grade", c == null ? null : text(c, "grade"),
                "taskClassNameGrade", c == null ? null : text(c, "className"),
                "createOperator", text(t, "createOperator"), "createOperatorName", name(s, text(t, "createOperator")),
                "createOperatorPersonMinPhoto", photo(s, text(t, "createOperator")),
                "createTime", isoTime(num(t, "createTime")), "createTimeString", time(num(t, "createTime")),
                "goodCount", s.table("goods").where("objectId", id).size(), "remarkCount", s.table("remarks").where("objectId", id).size(),
                "isBeGood", likedBy(s, id, me.userId), "hasRead", read, "totalNum", audience.size(),
                "hasSign", signs(s, "task", id).size(), "isRead", readBy(t, me.userId) ? "y" : "n",
                "isSign", signOf(s, "task", id, me.userId) != null ? "y" : "n", "needSign", text(t, "needSign"),
                "isSmsNotice", text(t, "isSmsNotice"), "link", text(t, "link"), "hasFile", files.size() > 0 ? "y" : "n",
                "isNew", readBy(t, me.userId) ? "n" : "y", "isDeleted", "n",
                "fileList", files, "goodList", goods(s, id), "remarkList", remarks(s, id));
    }

    /** schoolM/SchoolTask_queryTaskListNew.do?namespace&userId&pageStart&pageSize&role&stuId: the homework for the user, newest first. */
    private Reply taskList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : newest(s.table("tasks").all())) {
            if (visibleTo(s, t, me)) {
                out.add(taskShape(s, t, me));
            }
        }
        return Reply.ok(array(page(out, r)));
    }

    /** schoolM/SchoolTask_queryTaskDetail.do?namespace&userId&stuId&id: Objcet_ZuoyeDetail; reading marks it read. */
    private Reply taskDetail(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject t = s.table("tasks").byId(trim(r.param("id")));
        if (t == null || !visibleTo(s, t, me)) {
            return Reply.fail(NO_SUCH_ITEM, "作业不存在或已删除");
        }
        if (!me.userId.equals(text(t, "createOperator"))) {
            markRead(t, me);
        }
        JsonObject d = taskShape(s, t, me);
        d.addProperty("createTime", time(num(t, "createTime")));
        return Reply.ok(d);
    }

    /** schoolM/SchoolTask_queryTaskRemarkList.do?namespace&userId&id&pageStart&pageSize: Object_RemarkList, oldest first. */
    private Reply taskRemarks(Request r) {
        if (me(r) == null) {
            return Reply.tokenExpired();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : remarks(r.store(), trim(r.param("id")))) {
            rows.add(e.getAsJsonObject());
        }
        return Reply.ok(array(page(rows, r)));
    }

    /**
     * schoolM/SchoolTask_countTaskDetail.do?namespace&userId&id: Object_SchoolTaskDetail for the
     * creator: who read the homework (with their signature) and who not.
     */
    private Reply countTask(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject t = s.table("tasks").byId(trim(r.param("id")));
        if (t == null) {
            return Reply.fail(NO_SUCH_ITEM, "作业不存在或已删除");
        }
        if (!me.userId.equals(text(t, "createOperator")) && !"admin".equals(me.role)) {
            return Reply.fail(NOT_ALLOWED, "只有发布人可以查看统计");
        }
        JsonArray readGroup = new JsonArray();
        JsonArray unread = new JsonArray();
        List<Account> audience = audience(s, t);
        for (Account a : audience) {
            if (readBy(t, a.userId)) {
                readGroup.add(o("name", memberName(s, a), "signList", signList(s, "task", text(t, "id"), a.userId)));
            } else {
                unread.add(o("name", memberName(s, a), "isLogin", loggedIn(a)));
            }
        }
        return Reply.ok(o("hasRead", readGroup.size(), "totalNum", audience.size(), "noticeObject", classNames(s, t),
                "readGroup", readGroup, "unReadGroup", unread));
    }

    // ------------------------------------------------------------------ comments and likes

    /** The item a comment or like is about, in whichever campus table holds it. */
    static JsonObject item(Store s, String objectId) {
        for (String table : new String[]{"tasks", "notices", "expressions", "dynamics", "lives"}) {
            JsonObject row = s.table(table).byId(objectId);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * commonM/CommonRemarkItem_insertRemark.do?objectId&operatorUserId&namespace&noticeObject
     * &remarkType&content&relationUserId&relationStuId&stuId(&name): a comment or reply; answers its id.
     */
    private Reply insertRemark(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String content = trim(decoded(r, "content"));
        if (content == null) {
            return Reply.fail(MISSING_INPUT, "请输入评论内容");
        }
        JsonObject target = item(s, trim(r.param("objectId")));
        if (target == null || !visibleTo(s, target, me)) {
            return Reply.fail(NO_SUCH_ITEM, "内容不存在或已删除");
        }
        String relation = trim(r.param("relationUserId"));
        JsonObject row = o("id", newId(s), "objectId", text(target, "id"), "namespace", r.param("namespace", text(target, "namespace")),
                "content", content, "createOperator", me.userId, "name", memberName(s, me), "stuId", trim(r.param("stuId")),
                "remarkType", r.param("remarkType"), "relationUserId", relation,
                "relationName", relation == null ? null : name(s, relation), "createTime", System.currentTimeMillis());
        s.table("remarks").add(row);
        return Reply.ok(text(row, "id"));
    }

    /** commonM/CommonRemarkItem_deleteRemark.do?id&namespace&operatorUserId: the writer (or the item's creator) removes a comment. */
    private Reply deleteRemark(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject row = s.table("remarks").byId(trim(r.param("id")));
        if (row == null) {
            return Reply.fail(NO_SUCH_ITEM, "评论不存在或已删除");
        }
        JsonObject target = item(s, text(row, "objectId"));
        if (!me.userId.equals(text(row, "createOperator")) && (target == null || !me.userId.equals(text(target, "createOperator")))) {
            return Reply.fail(NOT_ALLOWED, "只能删除自己的评论");
        }
        s.table("remarks").remove(text(row, "id"));
        return Reply.ok("删除成功");
    }

    /** commonM/CommonGoodItem_insertGood.do?stuId&objectId&namespace&operatorUserId&noticeObject&goodType: one like per user. */
    private Reply insertGood(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject target = item(s, trim(r.param("objectId")));
        if (target == null || !visibleTo(s, target, me)) {
            return Reply.fail(NO_SUCH_ITEM, "内容不存在或已删除");
        }
        if (!likedBy(s, text(target, "id"), me.userId)) {
            s.table("goods").add(o("id", newId(s), "objectId", text(target, "id"), "goodType", r.param("goodType"),
                    "namespace", text(target, "namespace"), "createOperator", me.userId, "user", memberName(s, me),
                    "stuId", trim(r.param("stuId")), "createTime", System.currentTimeMillis()));
        }
        return Reply.ok("点赞成功");
    }

    // ================================================================== behaviour

    /**
     * schoolM/SchoolExpression_insertPerformance.do?namespace&createOperator&hasFile&content
     * &studentId&isPrivate: a teacher's note on one pupil; a private one is seen by the pupil and
     * its parents only, else by the pupil's class. Answers the new id.
     */
    private Reply insertPerformance(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        if (!isTeacher(me)) {
            return Reply.fail(NOT_ALLOWED, "只有老师可以发布表现");
        }
        Store s = r.store();
        String content = trim(decoded(r, "content"));
        Account pupil = s.account(trim(r.param("studentId")));
        if (pupil == null || !"student".equals(pupil.role)) {
            return Reply.fail(MISSING_INPUT, "请选择学生");
        }
        if (content == null) {
            return Reply.fail(MISSING_INPUT, "请输入表现内容");
        }
        long id = newId(s);
        s.table("expressions").add(o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                "content", content, "studentId", pupil.userId, "isPrivate", r.param("isPrivate", "n"),
                "classIds", strings(pupil.classId == null ? Collections.<String>emptyList() : Collections.singletonList(pupil.classId)),
                "hasFile", r.param("hasFile", "n"), "createTime", System.currentTimeMillis(), "shared", false));
        return Reply.ok(String.valueOf(id));
    }

    static boolean expressionVisible(Store s, JsonObject x, Account me) {
        if (me.userId.equals(text(x, "createOperator"))) {
            return true;
        }
        if (!shared(x)) {
            return false;
        }
        Account pupil = s.account(text(x, "studentId"));
        if (pupil == null) {
            return false;
        }
        if (pupil == me || s.parents(pupil).contains(me)) {
            return true;
        }
        return !"y".equals(text(x, "isPrivate")) && audience(s, x).contains(me);
    }

    /** schoolM/SchoolExpression_queryListByUserId.do?namespace&userId&stuId&role&pageStart&pageSize: Object_BiaoxianListByRole, newest first. */
    private Reply performanceList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(s.table("expressions").all())) {
            if (expressionVisible(s, x, me)) {
                String id = text(x, "id");
                out.add(o("id", id, "namespace", text(x, "namespace"), "content", text(x, "content"),
                        "studentId", text(x, "studentId"), "studentName", name(s, text(x, "studentId")),
                        "createOperator", text(x, "createOperator"), "createOperatorName", name(s, text(x, "createOperator")),
                        "createOperatorPersonMinPhoto", photo(s, text(x, "createOperator")), "createTimeString", time(num(x, "createTime")),
                        "isBeGood", likedBy(s, id, me.userId), "fileList", files(s, id), "goodList", goods(s, id), "remarkList", remarks(s, id)));
            }
        }
        return Reply.ok(array(page(out, r)));
    }

    /** schoolM/SchoolStudentInfo_getStudentByTeacherId.do?namespace&userId: Object_StudentsList {memberList} of the teacher's classes. */
    private Reply studentsOfTeacher(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonArray members = new JsonArray();
        JsonObject first = null;
        for (JsonObject c : teacherClasses(s, me)) {
            first = first == null ? c : first;
            for (Account st : students(s, text(c, "classId"))) {
                List<Account> parents = s.parents(st);
                members.add(o("id", st.userId, "userId", st.userId, "studentName", st.name, "namespace", st.orgId,
                        "classId", st.classId, "className", st.className, "imgMinPath", st.photo,
                        "parentName", parents.isEmpty() ? null : parents.get(0).name, "parentPhone", parents.isEmpty() ? null : parents.get(0).phone));
            }
        }
        return Reply.ok(o("schoolClassInfo", first, "memberList", members));
    }

    // ================================================================== class posts

    /**
     * schoolM/SchoolClassAdviserSay_insertDynamic.do?namespace&sayContent&hasFile&createOperator
     * &isClassView: a post (text and pictures, or a video); isClassView 1 keeps it in the poster's
     * class, else the whole school sees it once shared. Answers the new id.
     */
    private Reply insertDynamic(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String content = trim(decoded(r, "sayContent"));
        boolean hasFile = "y".equals(r.param("hasFile"));
        if (content == null && !hasFile) {
            return Reply.fail(MISSING_INPUT, "请输入内容或添加图片");
        }
        String classId = me.classId;
        if (classId == null && "parent".equals(me.role)) {
            for (Account c : s.children(me)) {
                classId = c.classId;
                break;
            }
        }
        boolean classView = "1".equals(r.param("isClassView")) && classId != null;
        long id = newId(s);
        s.table("dynamics").add(o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                "content", content == null ? "" : content, "hasFile", hasFile ? "y" : "n", "isClassView", classView ? "1" : "0",
                "classIds", strings(classView ? Collections.singletonList(classId) : Collections.<String>emptyList()),
                "classId", classId, "createTime", System.currentTimeMillis(), "shared", false));
        return Reply.ok(String.valueOf(id));
    }

    /**
     * schoolM/SchoolClassAdviserSay_queryDynamic.do (the posts the user may see) and
     * queryListByUser.do (the user's own), ?namespace&userId&stuId&role&pageStart&pageSize:
     * Object_DynamicListByRole, newest first.
     */
    private Reply dynamicList(Request r, boolean own) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(s.table("dynamics").all())) {
            boolean mine = me.userId.equals(text(x, "createOperator"));
            if (own ? !mine : !(mine || (shared(x) && audience(s, x).contains(me)))) {
                continue;
            }
            String id = text(x, "id");
            JsonArray files = files(s, id);
            String type = "img";
            for (JsonElement f : files) {
                if ("video".equals(text(f.getAsJsonObject(), "fileType"))) {
                    type = "video";
                }
            }
            out.add(o("id", id, "namespace", text(x, "namespace"), "sayContent", text(x, "content"), "hasFile", files.size() > 0 ? "y" : "n",
                    "isClassView", text(x, "isClassView"), "classId", text(x, "classId"), "dynamicType", type,
                    "createOperator", text(x, "createOperator"), "createOperatorName", name(s, text(x, "createOperator")),
                    "name", name(s, text(x, "createOperator")), "createOperatorPersonMinPhoto", photo(s, text(x, "createOperator")),
                    "createTime", isoTime(num(x, "createTime")), "createTimeString", time(num(x, "createTime")),
                    "goodCount", s.table("goods").where("objectId", id).size(), "remarkCount", s.table("remarks").where("objectId", id).size(),
                    "isBeGood", likedBy(s, id, me.userId), "fileList", files, "goodList", goods(s, id), "remarkList", remarks(s, id)));
        }
        return Reply.ok(array(page(out, r)));
    }

    // ================================================================== campus life

    /**
     * schoolM/SchoolDailyDiet_insertLife.do?namespace&role&stuId&title&content&lifeType&hasFile
     * &createOperator: a campus-life entry for the school. Answers the new id.
     */
    private Reply insertLife(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        String title = trim(decoded(r, "title"));
        String content = trim(decoded(r, "content"));
        if (trim(r.param("lifeType")) == null) {
            return Reply.fail(MISSING_INPUT, "请选择类型");
        }
        if (title == null) {
            return Reply.fail(MISSING_INPUT, "请输入标题");
        }
        if (content == null) {
            return Reply.fail(MISSING_INPUT, "请输入内容");
        }
        Store s = r.store();
        long id = newId(s);
        s.table("lives").add(o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                "lifeType", r.param("lifeType"), "title", title, "content", content, "hasFile", r.param("hasFile", "n"),
                "createTime", System.currentTimeMillis(), "shared", false));
        return Reply.ok(String.valueOf(id));
    }

    /** schoolM/SchoolDailyDiet_queryLifeList.do?namespace&operatorUserId&pageStart&pageSize&stuId: Object_ShenghuoListByRole of the school. */
    private Reply lifeList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String ns = r.param("namespace", me.orgId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(s.table("lives").all())) {
            boolean mine = me.userId.equals(text(x, "createOperator"));
            if (mine || (shared(x) && ns != null && ns.equals(text(x, "namespace")))) {
                out.add(o("id", idValue(x), "namespace", text(x, "namespace"), "lifeType", text(x, "lifeType"), "title", text(x, "title"),
                        "content", text(x, "content"), "createOperator", text(x, "createOperator"),
                        "createOperatorPersonMinPhoto", photo(s, text(x, "createOperator")), "createTimeString", time(num(x, "createTime")),
                        "fileList", files(s, text(x, "id"))));
            }
        }
        return Reply.ok(array(page(out, r)));
    }

    // ================================================================== grade reports

    /** schoolM/SchoolReport_toCreateReport.do?namespace&userId: Object_SchoolReportList {gradeList, classList} of the teacher's classes. */
    private Reply toCreateReport(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        if (!isTeacher(me)) {
            return Reply.fail(NOT_ALLOWED, "只有老师可以创建成绩单");
        }
        JsonArray grades = new JsonArray();
        JsonArray classes = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject c : teacherClasses(r.store(), me)) {
            String grade = text(c, "grade");
            if (grade != null && seen.add(grade)) {
                grades.add(o("id", grade, "name", grade));
            }
            classes.add(o("id", text(c, "classId"), "name", text(c, "className")));
        }
        return Reply.ok(o("gradeList", grades, "classList", classes));
    }

    /** schoolM/SchoolReport_addReportList.do?namespace&userId&examType&grade&classId&showNo: a new report; answers its id. */
    private Reply addReport(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        if (!isTeacher(me)) {
            return Reply.fail(NOT_ALLOWED, "只有老师可以创建成绩单");
        }
        String exam = trim(decoded(r, "examType"));
        String classId = trim(r.param("classId"));
        if (exam == null) {
            return Reply.fail(MISSING_INPUT, "请输入考试名称");
        }
        if (classId == null) {
            return Reply.fail(MISSING_INPUT, "请选择班级");
        }
        Store s = r.store();
        long id = newId(s);
        JsonObject c = classInfo(s, classId);
        s.table("reports").add(o("id", id, "namespace", r.param("namespace", me.orgId), "createOperator", me.userId,
                "examType", exam, "grade", r.param("grade", text(c, "grade")), "classId", classId, "showNo", r.param("showNo", "0"),
                "createTime", System.currentTimeMillis(), "scores", new JsonArray()));
        return Reply.ok(String.valueOf(id));
    }

    /** schoolM/SchoolReport_queryReportSubject.do?namespace&userId: subject names (config report.subjects, the teacher's subject, those used). */
    private Reply reportSubjects(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Set<String> subjects = new LinkedHashSet<>(split(r.store().config().get("report.subjects")));
        if (me.subject != null) {
            subjects.add(me.subject);
        }
        for (JsonObject rep : r.store().table("reports").all()) {
            for (JsonElement e : rep.getAsJsonArray("scores")) {
                subjects.add(text(e.getAsJsonObject(), "course"));
            }
        }
        return Reply.ok(strings(subjects));
    }

    static List<JsonObject> scores(JsonObject report, String course) {
        List<JsonObject> out = new ArrayList<>();
        if (report.has("scores")) {
            for (JsonElement e : report.getAsJsonArray("scores")) {
                JsonObject x = e.getAsJsonObject();
                if (course == null || course.equals(text(x, "course"))) {
                    out.add(x);
                }
            }
        }
        return out;
    }

    static String scoreOf(JsonObject report, String course, String studentId) {
        for (JsonObject x : scores(report, course)) {
            if (studentId.equals(text(x, "studentId"))) {
                return text(x, "score");
            }
        }
        return null;
    }

    static double value(String score) {
        try {
            return Double.parseDouble(score);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A pupil's rank (1 = best) among the given scores, as text; "" when it has none. */
    static String rank(List<JsonObject> rows, String studentId) {
        String mine = null;
        for (JsonObject x : rows) {
            if (studentId.equals(text(x, "studentId"))) {
                mine = text(x, "score");
            }
        }
        if (mine == null) {
            return "";
        }
        int better = 0;
        for (JsonObject x : rows) {
            if (value(text(x, "score")) > value(mine)) {
                better++;
            }
        }
        return String.valueOf(better + 1);
    }

    /** The scores of the same exam and course in all reports of the grade (for grade ranks). */
    static List<JsonObject> gradeScores(Store s, JsonObject report, String course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject other : s.table("reports").all()) {
            if (Objects.equals(text(other, "examType"), text(report, "examType")) && Objects.equals(text(other, "grade"), text(report, "grade"))
                    && Objects.equals(text(other, "namespace"), text(report, "namespace"))) {
                out.addAll(scores(other, course));
            }
        }
        return out;
    }

    static String avg(List<JsonObject> rows) {
        if (rows.isEmpty()) {
            return "0";
        }
        double sum = 0;
        for (JsonObject x : rows) {
            sum += value(text(x, "score"));
        }
        return String.format(Locale.ROOT, "%.1f", sum / rows.size());
    }

    /**
     * schoolM/SchoolReport_queryReportPage.do?namespace&userId&report&classId&course:
     * Object_ReportListInfo {classInfoList, studentList} with each pupil's score for the course.
     */
    private Reply reportPage(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject report = s.table("reports").byId(trim(r.param("report")));
        if (report == null) {
            return Reply.fail(NO_SUCH_ITEM, "成绩单不存在");
        }
        String classId = r.param("classId", text(report, "classId"));
        String course = trim(r.param("course"));
        JsonArray classes = new JsonArray();
        for (JsonObject c : teacherClasses(s, me)) {
            classes.add(o("id", text(c, "classId"), "className", text(c, "className"), "grade", text(c, "grade"), "namespace", text(c, "orgId")));
        }
        List<JsonObject> rows = scores(report, course);
        List<JsonObject> gradeRows = gradeScores(s, report, course);
        JsonArray pupils = new JsonArray();
        for (Account st : students(s, classId)) {
            String score = course == null ? null : scoreOf(report, course, st.userId);
            pupils.add(o("studentId", st.userId, "studentName", st.name, "score", score == null ? "" : score,
                    "classNo", rank(rows, st.userId), "gradeNo", rank(gradeRows, st.userId)));
        }
        return Reply.ok(o("classInfoList", classes, "studentList", pupils));
    }

    /**
     * schoolM/SchoolReport_updateReportByList.do?namespace&userId&report&reportClassList (JSON
     * Object_ReportClassList {classId, grade, course, examType, reportList[{studentId, score}]}):
     * keeps the entered scores of one course (an empty score removes the pupil's).
     */
    private Reply updateReport(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject report = s.table("reports").byId(trim(r.param("report")));
        if (report == null) {
            return Reply.fail(NO_SUCH_ITEM, "成绩单不存在");
        }
        if (!me.userId.equals(text(report, "createOperator"))) {
            return Reply.fail(NOT_ALLOWED, "只能修改自己的成绩单");
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(r.param("reportClassList", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(MISSING_INPUT, "成绩数据有误");
        }
        String course = trim(text(body, "course"));
        if (course == null) {
            return Reply.fail(MISSING_INPUT, "请选择科目");
        }
        JsonArray entries = body.has("reportList") && body.get("reportList").isJsonArray() ? body.getAsJsonArray("reportList") : new JsonArray();
        Map<String, String> entered = new LinkedHashMap<>();
        for (JsonElement e : entries) {
            JsonObject x = e.getAsJsonObject();
            String studentId = trim(text(x, "studentId"));
            String score = trim(text(x, "score"));
            if (studentId == null) {
                continue;
            }
            if (score != null) {
                try {
                    double v = Double.parseDouble(score);
                    if (v < 0 || v > 1000) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException ex) {
                    return Reply.fail(MISSING_INPUT, "成绩格式不正确: " + score);
                }
            }
            entered.put(studentId, score);
        }
        synchronized (report) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : report.getAsJsonArray("scores")) {
                JsonObject x = e.getAsJsonObject();
                if (!(course.equals(text(x, "course")) && entered.containsKey(text(x, "studentId")))) {
                    kept.add(x);
                }
            }
            for (Map.Entry<String, String> e : entered.entrySet()) {
                if (e.getValue() != null) {
                    kept.add(o("studentId", e.getKey(), "studentName", name(s, e.getKey()), "course", course, "score", e.getValue()));
                }
            }
            report.add("scores", kept);
        }
        return Reply.ok("保存成功");
    }

    /**
     * schoolM/SchoolReport_queryNewReportList.do?namespace&userId&role&stuId&pageStart&pageSize
     * &course&classId: Object_NewReportList. A teacher gets the reports it made (one line per course
     * with the class average); a pupil or parent the reports of the pupil's class with its scores.
     */
    private Reply reportList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String course = trim(r.param("course"));
        String classFilter = trim(r.param("classId"));
        Account pupil = pupil(r, me);
        List<JsonObject> reports = new ArrayList<>();
        Set<String> courses = new LinkedHashSet<>();
        for (JsonObject rep : newest(s.table("reports").all())) {
            boolean mine = pupil == null ? me.userId.equals(text(rep, "createOperator")) : scoreOf(rep, null, pupil.userId) != null;
            if (!mine || (classFilter != null && !classFilter.equals(text(rep, "classId")))) {
                continue;
            }
            JsonObject c = classInfo(s, text(rep, "classId"));
            JsonArray subs = new JsonArray();
            Set<String> repCourses = new LinkedHashSet<>();
            for (JsonObject x : scores(rep, null)) {
                repCourses.add(text(x, "course"));
            }
            courses.addAll(repCourses);
            for (String cName : repCourses) {
                if (course != null && !course.equals(cName)) {
                    continue;
                }
                List<JsonObject> rows = scores(rep, cName);
                String score = pupil == null ? avg(rows) : scoreOf(rep, cName, pupil.userId);
                if (score == null) {
                    continue;
                }
                subs.add(o("id", text(rep, "id") + "-" + cName, "report", text(rep, "id"), "course", cName, "score", score,
                        "studentId", pupil == null ? null : pupil.userId, "classId", text(rep, "classId"), "className", text(c, "className"),
                        "examType", text(rep, "examType"), "namespace", text(rep, "namespace"), "reportGrade", text(rep, "grade"),
                        "classNo", pupil == null ? "" : rank(rows, pupil.userId),
                        "gradeNo", pupil == null ? "" : rank(gradeScores(s, rep, cName), pupil.userId)));
            }
            if (course != null && subs.size() == 0) {
                continue;
            }
            reports.add(o("report", text(rep, "id"), "name", text(rep, "examType"), "classId", text(rep, "classId"),
                    "className", text(c, "className"), "grade", text(rep, "grade"), "createOperator", text(rep, "createOperator"),
                    "createTime", time(num(rep, "createTime")), "showNo", text(rep, "showNo"), "userId", text(rep, "createOperator"),
                    "reportList", subs));
        }
        JsonArray classes = new JsonArray();
        if (pupil == null) {
            for (JsonObject c : teacherClasses(s, me)) {
                classes.add(o("id", text(c, "classId"), "className", text(c, "className"), "grade", text(c, "grade")));
            }
        }
        return Reply.ok(o("classInfo", classes, "courseList", strings(courses), "reportList", array(page(reports, r))));
    }

    /** schoolM/SchoolReport_deleteReportList.do?namespace&userId&report. */
    private Reply deleteReport(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        JsonObject report = r.store().table("reports").byId(trim(r.param("report")));
        if (report == null) {
            return Reply.fail(NO_SUCH_ITEM, "成绩单不存在");
        }
        if (!me.userId.equals(text(report, "createOperator"))) {
            return Reply.fail(NOT_ALLOWED, "只能删除自己的成绩单");
        }
        r.store().table("reports").remove(text(report, "id"));
        return Reply.ok("删除成功");
    }

    /**
     * schoolM/SchoolReport_queryReportDetail.do?namespace&userId&course&classId&report:
     * Object_ReportDetail: class and grade averages, each pupil's score and ranks, and the spread
     * of scores (srcs: score band -> number of pupils).
     */
    private Reply reportDetail(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        JsonObject report = s.table("reports").byId(trim(r.param("report")));
        if (report == null) {
            return Reply.fail(NO_SUCH_ITEM, "成绩单不存在");
        }
        String course = trim(r.param("course"));
        List<JsonObject> rows = scores(report, course);
        List<JsonObject> gradeRows = gradeScores(s, report, course);
        JsonArray pupils = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble((JsonObject x) -> value(text(x, "score"))).reversed());
        for (JsonObject x : sorted) {
            String sid = text(x, "studentId");
            pupils.add(o("studentId", sid, "studentName", name(s, sid), "score", text(x, "score"), "course", text(x, "course"),
                    "classNo", rank(rows, sid), "gradeNo", rank(gradeRows, sid), "report", text(report, "id"), "classId", text(report, "classId")));
        }
        String[] bands = {"90-100", "80-89", "70-79", "60-69", "0-59"};
        int[] counts = new int[bands.length];
        for (JsonObject x : rows) {
            double v = value(text(x, "score"));
            counts[v >= 90 ? 0 : v >= 80 ? 1 : v >= 70 ? 2 : v >= 60 ? 3 : 4]++;
        }
        JsonArray srcs = new JsonArray();
        for (int i = 0; i < bands.length; i++) {
            srcs.add(o("name", bands[i], "score", String.valueOf(counts[i])));
        }
        return Reply.ok(o("classAvg", avg(rows), "gradeAvg", avg(gradeRows), "className", text(classInfo(s, text(report, "classId")), "className"),
                "course", course, "examType", text(report, "examType"), "grade", text(report, "grade"), "showNo", text(report, "showNo"),
                "reportList", pupils, "srcs", srcs));
    }

    /**
     * schoolM/SchoolReport_queryReportDisList.do (per course, the pupil's average in the period) and
     * queryReportLineList.do (per exam, the pupil's score: the trend), ?namespace&userId&startTime
     * &endTime&course&pageStart&pageSize: [{name, score}] for the pupil (a parent's: its child).
     */
    private Reply studentScores(Request r, boolean perCourse) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        Account pupil = pupil(r, me);
        if (pupil == null) {
            return Reply.ok(new JsonArray());
        }
        String course = trim(r.param("course"));
        long from = day(r.param("startTime"), 0);
        long to = day(r.param("endTime"), Long.MAX_VALUE - 86400000L) + 86400000L;
        Map<String, List<Double>> byName = new TreeMap<>();
        List<JsonObject> reports = new ArrayList<>(s.table("reports").all());
        reports.sort(Comparator.comparingLong(x -> num(x, "createTime")));
        Map<String, List<Double>> ordered = new LinkedHashMap<>();
        for (JsonObject rep : reports) {
            long t = num(rep, "createTime");
            if (t < from || t >= to) {
                continue;
            }
            for (JsonObject x : scores(rep, course)) {
                if (pupil.userId.equals(text(x, "studentId"))) {
                    String key = perCourse ? text(x, "course") : text(rep, "examType");
                    (perCourse ? byName : ordered).computeIfAbsent(key, k -> new ArrayList<>()).add(value(text(x, "score")));
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<Double>> e : (perCourse ? byName : ordered).entrySet()) {
            double sum = 0;
            for (double v : e.getValue()) {
                sum += v;
            }
            out.add(o("name", e.getKey(), "score", String.format(Locale.ROOT, "%.1f", sum / e.getValue().size())));
        }
        return Reply.ok(out);
    }

    /** Start of a "yyyy-MM-dd" day in millis, or the fallback when the text is no date. */
    static long day(String text, long fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text.trim()).getTime();
        } catch (java.text.ParseException e) {
            return fallback;
        }
    }

    // ================================================================== attendance

    /**
     * The "attendance" table (kept by the school's card readers; from the data file): rows
     * {studentId, classId, recordTime "yyyy-MM-dd HH:mm:ss", status ontime|absent|delay|leave|nocard,
     * flag 0 in / 1 out, recordContent}.
     */
    static List<JsonObject> attendance(Store s, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> rows = s.table("attendance").find(filter);
        rows.sort(Comparator.comparing((JsonObject x) -> String.valueOf(text(x, "recordTime"))).reversed());
        return rows;
    }

    static String month(JsonObject x) {
        String t = text(x, "recordTime");
        return t == null || t.length() < 7 ? "" : t.substring(0, 7);
    }

    static String date(JsonObject x) {
        String t = text(x, "recordTime");
        return t == null || t.length() < 10 ? "" : t.substring(0, 10);
    }

    /** schoolM/SchoolSafe_queryRecordByYear.do?namespace&userId&role&stuId&year: Object_Safe_Student per month of the pupil's year. */
    private Reply attendanceByYear(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Account pupil = pupil(r, me);
        if (pupil == null) {
            return Reply.ok(new JsonArray());
        }
        String year = r.param("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        Map<String, List<JsonObject>> byMonth = new LinkedHashMap<>();
        for (JsonObject x : attendance(r.store(), x -> pupil.userId.equals(text(x, "studentId")))) {
            if (month(x).startsWith(year)) {
                byMonth.computeIfAbsent(month(x), k -> new ArrayList<>()).add(x);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byMonth.entrySet()) {
            // Object_Safe_Student builds its rows from studentAttenceDto: one entry per day with that day's records.
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            for (JsonObject x : e.getValue()) {
                byDay.computeIfAbsent(date(x), k -> new JsonArray()).add(o("recordTime", text(x, "recordTime"),
                        "recordContent", text(x, "recordContent"), "flag", x.has("flag") ? text(x, "flag") : "0", "status", text(x, "status")));
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<String, JsonArray> d : byDay.entrySet()) {
                days.add(o("recordTime", d.getKey(), "schoolStudentRecord", d.getValue()));
            }
            JsonObject m = o("createTime", e.getKey(), "studentAttenceDto", days);
            countStatus(m, e.getValue(), true);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** absentNum, lateNum, leaveNum, noCardNum of the rows (days when perDay). */
    static void countStatus(JsonObject target, List<JsonObject> rows, boolean perDay) {
        String[][] keys = {{"absent", "absentNum"}, {"delay", "lateNum"}, {"leave", "leaveNum"}, {"nocard", "noCardNum"}};
        for (String[] k : keys) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject x : rows) {
                if (k[0].equals(text(x, "status"))) {
                    seen.add(perDay ? date(x) + text(x, "studentId") : text(x, "id"));
                }
            }
            target.addProperty(k[1], seen.size());
        }
    }

    /** schoolM/SchoolSafe_queryRecord.do?namespace&userId&role&stuId: Object_SchoolSafe_Teacher per month, one entry per class and day. */
    private Reply attendanceRecords(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        Set<String> classIds = new LinkedHashSet<>();
        for (JsonObject c : teacherClasses(s, me)) {
            classIds.add(text(c, "classId"));
        }
        Map<String, Map<String, List<JsonObject>>> byMonth = new LinkedHashMap<>();
        for (JsonObject x : attendance(s, x -> classIds.contains(text(x, "classId")))) {
            byMonth.computeIfAbsent(month(x), k -> new LinkedHashMap<>())
                    .computeIfAbsent(date(x) + "|" + text(x, "classId"), k -> new ArrayList<>()).add(x);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, List<JsonObject>>> m : byMonth.entrySet()) {
            JsonArray days = new JsonArray();
            int absent = 0;
            for (Map.Entry<String, List<JsonObject>> d : m.getValue().entrySet()) {
                String[] key = d.getKey().split("\\|", 2);
                JsonObject day = o("id", d.getKey(), "classId", key[1], "recordTime", key[0] + "T00:00:00", "studentNum", students(s, key[1]).size());
                countStatus(day, d.getValue(), true);
                absent += day.get("absentNum").getAsInt();
                days.add(day);
            }
            out.add(o("createTime", m.getKey(), "absentNum", absent, "xblAttenceClass", days));
        }
        return Reply.ok(out);
    }

    /**
     * schoolM/SchoolSafe_queryStudentList.do?userId&namespace&role&stuId&time (a day): the
     * teacher's pupils with a record other than on time that day, grouped by status
     * (Object_Safe_Teacher_StudentListDetails, a group's className is the status).
     */
    private Reply attendanceStudents(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        String time = r.param("time", "");
        String dayText = time.length() >= 10 ? time.substring(0, 10) : time;
        Set<String> classIds = new LinkedHashSet<>();
        for (JsonObject c : teacherClasses(s, me)) {
            classIds.add(text(c, "classId"));
        }
        Map<String, JsonArray> byStatus = new LinkedHashMap<>();
        Set<String> listed = new LinkedHashSet<>();
        for (JsonObject x : attendance(s, x -> classIds.contains(text(x, "classId")) && date(x).equals(dayText))) {
            String status = text(x, "status");
            if (status == null || "ontime".equals(status) || !listed.add(status + text(x, "studentId"))) {
                continue;
            }
            Account st = s.account(text(x, "studentId"));
            byStatus.computeIfAbsent(status, k -> new JsonArray()).add(o("id", text(x, "studentId"), "userId", text(x, "studentId"),
                    "studentName", st == null ? text(x, "studentId") : st.name, "namespace", st == null ? null : st.orgId,
                    "className", st == null ? null : st.className, "imgMinPath", st == null ? null : st.photo,
                    "parentPhone", st == null || s.parents(st).isEmpty() ? null : s.parents(st).get(0).phone));
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStatus.entrySet()) {
            groups.add(o("classId", e.getKey(), "className", e.getKey(), "schoolStudentInfo", e.getValue()));
        }
        return Reply.ok(o("schoolStudentInfos", groups, "role", me.role));
    }

    // ================================================================== quick publish and to-do

    /**
     * schoolM/SchoolApp_queryMyQuickList.do?namespace&userId&lang: Object_MyQuickList: the rows of
     * the "quickList" table for the role, else the publish screens behind the role's campus tiles.
     */
    private Reply quickList(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> rows = s.table("quickList").find(x -> text(x, "role") == null || me.role.equals(text(x, "role")));
        if (!rows.isEmpty() || !isTeacher(me)) {
            return Reply.ok(array(rows));
        }
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put("notice", "notice");
        keys.put("task", "task");
        keys.put("schoolNews", "classAdviserSay");
        keys.put("score", "report");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.mainBus("10000001", me.role)) {
            JsonObject app = e.getAsJsonObject().has("appInfo") ? e.getAsJsonObject().getAsJsonObject("appInfo") : null;
            String key = app == null ? null : keys.get(text(app, "modelKey"));
            if (key != null) {
                out.add(o("id", text(app, "id"), "name", text(app, "name"), "key", key, "desc", text(app, "summary"), "isDefault", "y",
                        "appInfo", o("id", text(app, "id"), "appName", text(app, "name"), "appImg", text(app, "icon"),
                                "modelKey", text(app, "modelKey"), "hasNav", text(app, "navigation"))));
            }
        }
        return Reply.ok(out);
    }

    /**
     * schoolM/SchoolApp_queryMyToDo.do?userId&namespace&stuId&role&pageStart&pageSize: Model_ToDo:
     * for pupils and parents the notices and homework asking for a signature they have not given;
     * for teachers their own that ask for one (to follow the statistics).
     */
    private Reply toDo(Request r) {
        Account me = me(r);
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        List<JsonObject> items = new ArrayList<>();
        for (String[] kind : new String[][]{{"notices", "notice"}, {"tasks", "task"}}) {
            for (JsonObject x : s.table(kind[0]).all()) {
                if (!"y".equals(text(x, "needSign")) || !visibleTo(s, x, me)) {
                    continue;
                }
                boolean mine = me.userId.equals(text(x, "createOperator"));
                boolean signed = signOf(s, kind[1], text(x, "id"), me.userId) != null;
                if (isTeacher(me) ? mine : !signed) {
                    items.add(o("id", text(x, "id"), "title", kind[1].equals("task") ? text(x, "subject") + " " + text(x, "content") : text(x, "title"),
                            "type", kind[1], "isSign", signed ? "y" : "n", "needSign", "y", "createTime", num(x, "createTime")));
                }
            }
        }
        items = newest(items);
        for (JsonObject x : items) {
            x.remove("createTime");
        }
        return Reply.ok(array(page(items, r)));
    }

    // ------------------------------------------------------------------ data-file rows

    /** An item's publication: rows from the data file without "shared" count as published. */
    static boolean shared(JsonObject row) {
        return !row.has("shared") || flag(row, "shared");
    }

    /** The id as a number when it is one (app models read some ids as int), else as text. */
    static Object idValue(JsonObject row) {
        String id = text(row, "id");
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return id;
        }
    }
}
