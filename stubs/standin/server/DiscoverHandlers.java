// Stand-in school server (not app code): the discover part's endpoints: the app list, its
// categories and ads, app details and app orders (payment is never made: orders stay unpaid, a free
// trial price gives a trial), education-cloud account checking and binding, the web apps' function
// list, the education-cloud platform calls (file upload, time, user info, speech licence: always
// refused), reading (news, channels, specials, talk topics with comments, likes and votes, publishing
// and deleting my topics), local activities (list, types, dates and prices, sign-up orders, refunds,
// feedback) and plain HTML pages for the in-app browser. Shapes follow the app's models (Model_FX_App,
// Model_FX_Type, Model_CommonAdInfo, Object_CheckUser, Object_Jiaoyuyun_list, Object_YunList,
// Object_Weixin, HttpUploadAPIRsp, modules/yuedu/model/*, Objcet_LocalActivity, Object_SelectActivity,
// Object_LocalActivityOrder, Objcet_LocalActivityOrderInfo).
//
// Tables it reads (settable through the data file's "tables"):
//   "apps" Model_FX_App records (id, appName, appImg, appDesc, detailDesc, type, url, needPay,
//          priceList [{id, price, desc, type ("0" = free trial)}], fileList, ...; optional typeId:
//          the category it is listed under, none = every category),
//   "appTypes" {id, name}, "ads" Model_CommonAdInfo records with "model" (e.g. "find"),
//   "appFuncs" Object_YunList records (model, namespace?, appName, appAddress, appFunc),
//   "orgs" {orgId, orgName} (the schools offered when binding),
//   "cloudAccounts" {model, orgId, username, password, url?} (education-cloud accounts that exist),
//   "pages" {id, title, body} (HTML pages served at discover/page?id=),
//   "ydChannels" {id, name, status}, "ydNews" {id, channelId?, topicId?, carousel?, title, thumb,
//          thumbs, banner, body, author, source, date, shareUrl, rCount, cCount},
//   "ydTopics" {id, title, thumb, recommend?, rCount, cCount}, "ydTalks" {id, userId, talkTitle,
//          talkContent, createName, createDate, thumbs, recommend?, rCount, cCount},
//   "ydDaily" {content, noticeSign, week, today}, "ydNotices" {content},
//   "activities" Objcet_LocalActivity / Object_SelectActivity records (id, title, advertImg, city,
//          area, tag, sTime, position, description, onceMaxNum, phone, contact, dates [{id, sTime,
//          eTime, datePrices [{id, name, price, num}]}]), "actTypes" {id, name}.
// Tables it writes: "appOrders", "cloudBindings", "ydUsers", "ydComments", "ydFavours",
//   "ydVoteOptions", "ydVotes", "actOrders", "actRefunds", "actRemarks"; uploaded files go to the
//   store's files.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

public final class DiscoverHandlers implements Part {

    static final int MISSING_INPUT = LoginHandlers.MISSING_INPUT;
    static final int NOT_FOUND = 10404;
    static final int ALREADY_ASKED = 10070;
    /** What the app compares checkUser's msg with to open the binding screen (its string "nodata"). */
    static final String NOT_BOUND = "暂无数据";
    /** What the app compares bindUser's msg with. */
    static final String BOUND = "成功";
    static final String OK_TEXT = "{\"code\":200,\"msg\":\"成功\"}";

    @Override
    public void register(StandinServer server) {
        // discover: apps, categories, ads, details, orders
        server.route("CommonFind_queryFindAppList.do", this::appList);
        server.route("CommonFind_queryFindAppTypeList.do", r -> Reply.ok(rows(r, "appTypes", row -> true)));
        server.route("CommonAdInfo_queryNewAd.do", this::ads);
        server.route("CommonFind_queryAppInfo.do", this::appInfo);
        server.route("CommonFind_queryFindAppInfo.do", this::appInfo);
        server.route("CommonFind_handAppOrder.do", r -> appOrder(r, "app"));
        server.route("CommonFind_handOutAppOrder.do", r -> appOrder(r, "outApp"));
        server.route("NotifyResult_weixinFindAppPay.do", this::weixinPrepay);
        server.route("NotifyResult_weixinFindOutAppPay.do", this::weixinPrepay);
        server.route("NotifyResult_weixinActPay.do", this::weixinPrepay);
        server.route("purchaseApp.html", this::orderPage);
        server.route("purchaseOutApp.html", this::orderPage);
        server.route("purchaseAct.html", this::orderPage);
        // education cloud: account check and binding, web app functions
        server.route("CommonFind_checkUser.do", this::checkUser);
        server.route("CommonFind_bindUser.do", this::bindUser);
        server.route("discover/cloudOrgList", r -> Reply.json(orgList(r)));
        server.route("CommonApp_getAppFunc.do", this::appFuncs);
        // education-cloud platform (AischoolHttpUtil): upload, time, user info, speech licence
        server.route("FileStorage/httpUploadFile", this::httpUploadFile);
        server.route("ClientApi/getCurrentTime", this::currentTime);
        server.route("ClientApi/getUserInfo", this::cloudUserInfo);
        server.route("ClientApi/speechAuthorization", this::speechAuthorization);
        // pages for the in-app browser
        server.route("discover/page", this::page);
        server.route("activityDetail.html", this::activityPage);
        server.route("discover/talkTopic", this::talkPage);
        // reading
        server.route("service/doUserLogin.do", this::ydLogin);
        server.route("service/findCarouselNewsAction.do", r -> Reply.json(one("newsList",
                news(r, n -> Boolean.parseBoolean(Table.text(n, "carousel"))))));
        server.route("service/findChannelAction.do", r -> Reply.json(one("channelList", page(r, rows(r, "ydChannels", c -> true)))));
        server.route("service/findChannelNewsAction.do", r -> Reply.json(one("newsList", page(r,
                news(r, n -> channelMatches(r.param("channelId"), n))))));
        server.route("service/findRecommendTopicAction.do", r -> Reply.json(one("topicList",
                rows(r, "ydTopics", t -> Boolean.parseBoolean(Table.text(t, "recommend"))))));
        server.route("service/findTopicAction.do", r -> Reply.json(one("topicList", page(r, rows(r, "ydTopics", t -> true)))));
        server.route("service/findTopicNewsAction.do", r -> Reply.json(one("newsList", page(r,
                news(r, n -> r.param("topicId", "").equals(Table.text(n, "topicId")))))));
        server.route("service/findNewsDetails.do", this::newsDetails);
        server.route("service/findRecommendTalkTopicAction.do", r -> Reply.json(one("topicTalk",
                talks(r, t -> Boolean.parseBoolean(Table.text(t, "recommend"))))));
        server.route("service/findTalkTopicAction.do", this::talkList);
        server.route("service/findTalkTopicDetails.do", this::talkDetails);
        server.route("service/findTalkTopicDailyAction.do", r -> Reply.json(one("topicTalkDaily", last(r, "ydDaily"))));
        server.route("service/findTalkTopicNoticeAction.do", r -> Reply.json(one("topicTalkNotice", last(r, "ydNotices"))));
        server.route("service/publishTalkTopicAction.do", this::publishTalk);
        server.route("service/deleteTalkTopicAction.do", this::deleteTalk);
        server.route("service/findCommentAction.do", this::comments);
        server.route("service/newsCommentAction.do", r -> addComment(r, "news", r.param("newsId")));
        server.route("service/talkTopicCommentAction.do", r -> addComment(r, "topicTalk", r.param("talkTopicId")));
        server.route("service/newsCommentFavourAction.do", this::favour);
        server.route("service/talkTopicCommentFavourAction.do", this::favour);
        server.route("service/talkTopicVoteAction.do", this::vote);
        // local activities
        server.route("Activity_queryActivityList.do", this::activityList);
        server.route("Activity_queryActType.do", r -> Reply.ok(rows(r, "actTypes", t -> true)));
        server.route("Activity_chooseActivityDates.do", this::activityDates);
        server.route("Activity_handUpOrder.do", this::activityOrder);
        server.route("Activity_querySignUpDetail.do", this::signUpDetail);
        server.route("Activity_reBackOrder.do", this::refund);
        server.route("Activity_remarkActivity.do", this::remark);
    }

    // ------------------------------------------------------------------ helpers

    private static String trim(String s) {
        return CampusHandlers.trim(s);
    }

    /** The user a request is for: its userId parameter, else the login token's account. */
    private static String userOf(Request r) {
        String userId = trim(r.param("userId"));
        if (userId == null && r.account() != null) {
            userId = r.account().userId;
        }
        return userId;
    }

    private static JsonArray rows(Request r, String table, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject row : r.store().table(table).find(filter)) {
            out.add(row.deepCopy());
        }
        return out;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? new JsonObject() : value);
        return o;
    }

    private static JsonObject last(Request r, String table) {
        List<JsonObject> all = r.store().table(table).all();
        return all.isEmpty() ? null : all.get(all.size() - 1).deepCopy();
    }

    /** One page of the list: cpage (from 1) or pageStart (offset, from 0), and pageSize. */
    private static JsonArray page(Request r, JsonArray all) {
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = r.param("pageStart") != null ? r.intParam("pageStart", 0) : (Math.max(1, r.intParam("cpage", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int intOf(JsonObject row, String field) {
        try {
            String v = Table.text(row, field);
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply htmlPage(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>"
                + body + "</body></html>";
        return Reply.bytes("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ apps and orders

    /** True when the user (or the chosen child) holds a trial order for the app. */
    private static boolean hasTrial(Request r, String appId, String userId) {
        String stuId = trim(r.param("stuId"));
        for (JsonObject o : r.store().table("appOrders").where("appId", appId)) {
            if ("trial".equals(Table.text(o, "status")) && (userId != null && userId.equals(Table.text(o, "userId"))
                    || stuId != null && stuId.equals(Table.text(o, "stuId")))) {
                return true;
            }
        }
        return false;
    }

    /** The app record as this user sees it: needPay "n" once a trial order holds it. */
    private static JsonObject appForUser(Request r, JsonObject app, String userId) {
        JsonObject copy = app.deepCopy();
        if (hasTrial(r, Table.text(app, "id"), userId)) {
            copy.addProperty("needPay", "n");
        }
        return copy;
    }

    /** CommonFind_queryFindAppList.do?namespace&userId&type: the apps of a category. */
    private Reply appList(Request r) {
        String type = trim(r.param("type"));
        String userId = userOf(r);
        JsonArray out = new JsonArray();
        for (JsonObject app : r.store().table("apps").all()) {
            String typeId = Table.text(app, "typeId");
            if (type == null || typeId == null || typeId.equals(type)) {
                out.add(appForUser(r, app, userId));
            }
        }
        return Reply.ok(out);
    }

    /** CommonAdInfo_queryNewAd.do?namespace&userId&model: the ads of a screen. */
    private Reply ads(Request r) {
        String model = trim(r.param("model"));
        return Reply.ok(rows(r, "ads", ad -> model == null || Table.text(ad, "model") == null
                || model.equals(Table.text(ad, "model"))));
    }

    /** CommonFind_queryAppInfo.do / queryFindAppInfo.do (namespace, userId, appId): Model_FX_App. */
    private Reply appInfo(Request r) {
        JsonObject app = r.store().table("apps").byId(trim(r.param("appId")));
        if (app == null) {
            return Reply.fail(NOT_FOUND, "应用不存在");
        }
        return Reply.ok(appForUser(r, app, userOf(r)));
    }

    /**
     * CommonFind_handAppOrder.do / handOutAppOrder.do (appId, priceId, userId, namespace, stuId):
     * the order id. A price of type "0" is the free trial and takes effect at once; any other order
     * waits for a payment, which never comes in this build.
     */
    private Reply appOrder(Request r, String kind) {
        String appId = trim(r.param("appId"));
        String priceId = trim(r.param("priceId"));
        if (appId == null || priceId == null) {
            return Reply.fail(MISSING_INPUT, "缺少应用或价格");
        }
        JsonObject app = r.store().table("apps").byId(appId);
        if (app == null) {
            return Reply.fail(NOT_FOUND, "应用不存在");
        }
        JsonObject price = null;
        for (String list : new String[]{"priceList", "priceOutVipList"}) {
            if (app.has(list) && app.get(list).isJsonArray()) {
                for (JsonElement e : app.getAsJsonArray(list)) {
                    if (priceId.equals(Table.text(e.getAsJsonObject(), "id"))) {
                        price = e.getAsJsonObject();
                    }
                }
            }
        }
        if (price == null) {
            return Reply.fail(NOT_FOUND, "价格不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", r.store().newId("AO"));
        order.addProperty("kind", kind);
        order.addProperty("appId", appId);
        order.addProperty("appName", Table.text(app, "appName"));
        order.addProperty("priceId", priceId);
        order.addProperty("price", Table.text(price, "price"));
        order.addProperty("userId", userOf(r));
        order.addProperty("namespace", trim(r.param("namespace")));
        order.addProperty("stuId", trim(r.param("stuId")));
        order.addProperty("status", "0".equals(Table.text(price, "type")) ? "trial" : "unpaid");
        order.addProperty("createTime", now());
        return Reply.ok(new JsonPrimitive(r.store().table("appOrders").add(order)));
    }

    /** The order of an app or a local activity, by id. */
    private static JsonObject anyOrder(Request r, String orderId) {
        JsonObject order = r.store().table("appOrders").byId(orderId);
        return order != null ? order : r.store().table("actOrders").byId(orderId);
    }

    /**
     * NotifyResult_weixin*Pay.do?orderId: the WeChat Pay request for an unpaid order (Object_Weixin).
     * WeChat itself is not in this build, so the order stays unpaid whatever the app does with it.
     */
    private Reply weixinPrepay(Request r) {
        String orderId = trim(r.param("orderId"));
        JsonObject order = orderId == null ? null : anyOrder(r, orderId);
        if (order == null) {
            return Reply.fail(NOT_FOUND, "订单不存在");
        }
        if (!"unpaid".equals(Table.text(order, "status"))) {
            return Reply.fail(ALREADY_ASKED, "订单无需支付");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is built here from the order id, so the same order always gets the same
        // one; in WeChat Pay the prepay id is issued by WeChat's unified-order call instead.
        String prepayId = "prepay_" + orderId;
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", r.store().config().getOrDefault("wxAppId", ""));
        wx.addProperty("partnerid", r.store().config().getOrDefault("wxPartnerId", ""));
        wx.addProperty("prepayid", prepayId);
        wx.addProperty("noncestr", nonce);
        wx.addProperty("timestamp", timestamp);
        wx.addProperty("package", "Sign=WXPay");
        // This sign is the upper-case hex MD5 of the prepay id, nonce and timestamp joined with
        // nothing between them. WeChat Pay's app-payment sign is different: it is the MD5 of all
        // the request's fields as sorted key=value pairs followed by the merchant key.
        wx.addProperty("sign", md5(prepayId + nonce + timestamp));
        return Reply.ok(wx);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** purchase*.html?orderId: the order's payment page; Alipay is not in this build, so it stays unpaid. */
    private Reply orderPage(Request r) {
        String orderId = trim(r.param("orderId"));
        JsonObject order = orderId == null ? null : anyOrder(r, orderId);
        if (order == null) {
            return htmlPage("订单不存在", "<p>订单不存在</p>");
        }
        String name = Table.text(order, "appName") != null ? Table.text(order, "appName") : Table.text(order, "title");
        return htmlPage("订单支付", "<h3>" + html(name) + "</h3><p>订单号：" + html(orderId) + "</p><p>金额：" + html(Table.text(order, "price"))
                + "</p><p id=\"status\">" + ("unpaid".equals(Table.text(order, "status")) ? "未支付：支付宝不可用" : html(Table.text(order, "status"))) + "</p>");
    }

    // ------------------------------------------------------------------ education-cloud accounts

    private static JsonObject binding(Request r, String userId, String stuId, String model) {
        for (JsonObject b : r.store().table("cloudBindings").all()) {
            if (model != null && model.equals(Table.text(b, "model"))
                    && (userId != null && userId.equals(Table.text(b, "userId")) || stuId != null && stuId.equals(Table.text(b, "stuId")))) {
                return b;
            }
        }
        return null;
    }

    /**
     * CommonFind_checkUser.do (namespace, userId, model, isNew, id, isEncrypt, stuId): Object_CheckUser.
     * Not bound: msg "暂无数据" and url the school list for the binding screen. Bound: the app's
     * address, the bound login name and school id.
     */
    private Reply checkUser(Request r) {
        String model = trim(r.param("model"));
        JsonObject b = binding(r, userOf(r), trim(r.param("stuId")), model);
        JsonObject out = new JsonObject();
        if (b == null) {
            out.addProperty("msg", NOT_BOUND);
            out.addProperty("url", r.store().baseUrl() + "/discover/cloudOrgList?model=" + (model == null ? "" : model));
            return Reply.ok(out);
        }
        JsonObject app = r.store().table("apps").byId(trim(r.param("id")));
        String url = Table.text(b, "url");
        if (app != null && Table.text(app, "url") != null) {
            url = Table.text(app, "url");
        }
        out.addProperty("msg", BOUND);
        out.addProperty("url", url);
        out.addProperty("loginName", Table.text(b, "loginName"));
        out.addProperty("schoolId", Table.text(b, "orgId"));
        return Reply.ok(out);
    }

    /** discover/cloudOrgList: the schools an education-cloud account can be bound in (whole body: [{orgId, orgName}]). */
    private static JsonArray orgList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject org : r.store().table("orgs").all()) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", Table.text(org, "orgId") != null ? Table.text(org, "orgId") : Table.text(org, "id"));
            o.addProperty("orgName", Table.text(org, "orgName"));
            out.add(o);
        }
        return out;
    }

    /**
     * CommonFind_bindUser.do (namespace, username, userpass, userId, model, orgId, id, isEncrypt, stuId):
     * binds when the education-cloud account exists in that school with that password; msg "成功".
     */
    private Reply bindUser(Request r) {
        String username = trim(r.param("username"));
        String password = r.param("userpass");
        String orgId = trim(r.param("orgId"));
        String model = trim(r.param("model"));
        String userId = userOf(r);
        if (username == null || password == null || orgId == null || userId == null) {
            return Reply.fail(MISSING_INPUT, "请输入学校、账号和密码");
        }
        JsonObject account = null;
        for (JsonObject a : r.store().table("cloudAccounts").where("username", username)) {
            if (orgId.equals(Table.text(a, "orgId")) && password.equals(Table.text(a, "password"))
                    && (Table.text(a, "model") == null || Table.text(a, "model").equals(model))) {
                account = a;
            }
        }
        JsonObject out = new JsonObject();
        if (account == null) {
            out.addProperty("msg", "账号或密码错误");
            return Reply.ok(out);
        }
        synchronized (r.store().table("cloudBindings")) {
            JsonObject old = binding(r, userId, trim(r.param("stuId")), model);
            if (old != null) {
                r.store().table("cloudBindings").remove(Table.text(old, "id"));
            }
            JsonObject b = new JsonObject();
            b.addProperty("userId", userId);
            b.addProperty("stuId", trim(r.param("stuId")));
            b.addProperty("model", model);
            b.addProperty("appId", trim(r.param("id")));
            b.addProperty("orgId", orgId);
            b.addProperty("loginName", username);
            b.addProperty("url", Table.text(account, "url"));
            r.store().table("cloudBindings").add(b);
        }
        out.addProperty("msg", BOUND);
        return Reply.ok(out);
    }

    /** CommonApp_getAppFunc.do?model&namespace&userId: the web apps' function list (Object_YunList). */
    private Reply appFuncs(Request r) {
        String model = trim(r.param("model"));
        String namespace = trim(r.param("namespace"));
        return Reply.ok(rows(r, "appFuncs", f -> (model == null || model.equals(Table.text(f, "model")))
                && (Table.text(f, "namespace") == null || Table.text(f, "namespace").equals(namespace))));
    }

    // ------------------------------------------------------------------ education-cloud platform

    private static JsonObject serverResult(boolean ok, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", ok ? "000000" : "999999");
        result.addProperty("resultMessage", message);
        JsonObject o = new JsonObject();
        o.add("serverResult", result);
        o.addProperty("responseTime", now());
        return o;
    }

    /** FileStorage/httpUploadFile (multipart "file", dirType): HttpUploadAPIRsp {succFiles: {id: url}}. */
    private Reply httpUploadFile(Request r) {
        JsonObject out;
        JsonObject succ = new JsonObject();
        JsonArray fail = new JsonArray();
        for (Request.Upload u : r.uploads()) {
            if (u.bytes.length == 0) {
                fail.add(u.fileName);
                continue;
            }
            String id = r.store().putFile(u.fileName, u.contentType, u.bytes);
            succ.addProperty(id, r.store().fileUrl(id));
        }
        out = serverResult(succ.size() > 0, succ.size() > 0 ? "上传成功" : "没有上传的文件");
        out.add("succFiles", succ);
        out.add("failFiles", fail);
        if (succ.size() == 0) {
            out.addProperty("failReason", "没有上传的文件");
        }
        return Reply.json(out);
    }

    /** ClientApi/getCurrentTime: GetCurrentTimeRsp, the server's time. */
    private Reply currentTime(Request r) {
        JsonObject out = serverResult(true, "");
        out.addProperty("currentTime", now());
        out.addProperty("loginId", r.store().config().getOrDefault("cloudLoginId", ""));
        return Reply.json(out);
    }

    /** ClientApi/getUserInfo: UserInfoRsp, the user the login token stands for. */
    private Reply cloudUserInfo(Request r) {
        Account a = r.account();
        if (a == null) {
            return Reply.json(serverResult(false, "用户未登录"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", a.userId);
        user.addProperty("userName", a.name);
        user.addProperty("classId", a.classId);
        user.addProperty("className", a.className);
        user.addProperty("schoolId", a.orgId);
        user.addProperty("schoolName", a.orgName);
        user.addProperty("portraitUrl", a.photo);
        user.addProperty("gender", a.sex);
        JsonObject out = serverResult(true, "");
        out.add("userInfo", user);
        return Reply.json(out);
    }

    /** ClientApi/speechAuthorization: the speech-assessment licence server; it grants no licence. */
    private Reply speechAuthorization(Request r) {
        JsonObject out = serverResult(true, "");
        out.addProperty("result", "0");
        return Reply.json(out);
    }

    // ------------------------------------------------------------------ pages

    /** discover/page?id: a page of the "pages" table as HTML, its title in the head. */
    private Reply page(Request r) {
        JsonObject p = r.store().table("pages").byId(trim(r.param("id")));
        if (p == null) {
            return Reply.status(404, "no such page");
        }
        return htmlPage(Table.text(p, "title"), Table.text(p, "body") == null ? "" : Table.text(p, "body"));
    }

    /** activityDetail.html?actId: a local activity's description page. */
    private Reply activityPage(Request r) {
        JsonObject act = r.store().table("activities").byId(trim(r.param("actId")));
        if (act == null) {
            return Reply.status(404, "no such activity");
        }
        return htmlPage(Table.text(act, "title"), "<h3>" + html(Table.text(act, "title")) + "</h3><p>"
                + html(Table.text(act, "position")) + "</p><p>" + html(Table.text(act, "description")) + "</p>");
    }

    /** discover/talkTopic?id: a talk topic as HTML (its share address). */
    private Reply talkPage(Request r) {
        JsonObject t = r.store().table("ydTalks").byId(trim(r.param("id")));
        if (t == null) {
            return Reply.status(404, "no such topic");
        }
        return htmlPage(Table.text(t, "talkTitle"), "<h3>" + html(Table.text(t, "talkTitle")) + "</h3><p>"
                + html(Table.text(t, "createName")) + " " + html(Table.text(t, "createDate")) + "</p><p>"
                + html(Table.text(t, "talkContent")) + "</p>");
    }

    // ------------------------------------------------------------------ reading

    /** service/doUserLogin.do (loginName, userPwd, type, id, ...): the reading account of this app user, made on first use. */
    private Reply ydLogin(Request r) {
        String id = trim(r.param("id"));
        if (id == null) {
            return Reply.json(one("clientUser", null));
        }
        JsonObject user;
        synchronized (r.store().table("ydUsers")) {
            user = r.store().table("ydUsers").first("id", id);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", id);
                user.addProperty("uid", r.store().newId("yd"));
                r.store().table("ydUsers").add(user);
            }
            for (String field : new String[]{"loginName", "userIcon", "gender", "province", "city", "area"}) {
                if (trim(r.param(field)) != null) {
                    user.addProperty(field, trim(r.param(field)));
                }
            }
        }
        return Reply.json(one("clientUser", user.deepCopy()));
    }

    private static String ydName(Request r, String uid) {
        JsonObject user = r.store().table("ydUsers").first("uid", uid);
        if (user == null) {
            return uid;
        }
        Account a = r.store().account(Table.text(user, "id"));
        return a != null && a.name != null ? a.name : Table.text(user, "loginName");
    }

    private static boolean channelMatches(String channelId, JsonObject news) {
        String c = trim(channelId);
        return c == null || c.equals("-1") || c.equals(Table.text(news, "channelId"));
    }

    /** News rows, newest first, with their comment counts. */
    private static JsonArray news(Request r, Predicate<JsonObject> filter) {
        List<JsonObject> list = r.store().table("ydNews").find(filter);
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (JsonObject n : list) {
            JsonObject copy = n.deepCopy();
            copy.addProperty("cCount", countComments(r, "news", Table.text(n, "id")));
            out.add(copy);
        }
        return out;
    }

    /** service/findNewsDetails.do?userId&newsId: {news}; counts one more reading. */
    private Reply newsDetails(Request r) {
        JsonObject n = r.store().table("ydNews").byId(trim(r.param("newsId")));
        if (n == null) {
            return Reply.json(one("news", null));
        }
        synchronized (n) {
            n.addProperty("rCount", intOf(n, "rCount") + 1);
        }
        JsonObject copy = n.deepCopy();
        copy.addProperty("cCount", countComments(r, "news", Table.text(n, "id")));
        return Reply.json(one("news", copy));
    }

    private static int countComments(Request r, String type, String objectId) {
        return r.store().table("ydComments").find(c -> type.equals(Table.text(c, "type"))
                && objectId != null && objectId.equals(Table.text(c, "objectId")) && Table.text(c, "parentId") == null).size();
    }

    /** Talk topics (list form), newest first. */
    private static JsonArray talks(Request r, Predicate<JsonObject> filter) {
        List<JsonObject> list = r.store().table("ydTalks").find(filter);
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(talkSummary(r, t));
        }
        return out;
    }

    private static JsonObject talkSummary(Request r, JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonArray thumbs = t.has("thumbs") && t.get("thumbs").isJsonArray() ? t.getAsJsonArray("thumbs") : new JsonArray();
        o.addProperty("isIMG", thumbs.size() > 0 ? 1 : 0);
        if (thumbs.size() > 0) {
            o.addProperty("thumb", thumbs.get(0).getAsString());
        }
        o.addProperty("cCount", countComments(r, "topicTalk", Table.text(t, "id")));
        return o;
    }

    /** service/findTalkTopicAction.do?userId&cpage&pageSize&type (me | all): {topicTalkList}. */
    private Reply talkList(Request r) {
        String userId = trim(r.param("userId"));
        boolean mine = "me".equals(r.param("type"));
        return Reply.json(one("topicTalkList", page(r, talks(r, t -> !mine || userId != null && userId.equals(Table.text(t, "userId"))))));
    }

    /** service/findTalkTopicDetails.do?userId&talkTopicId: {topicTalk} with its vote options and whether this user voted. */
    private Reply talkDetails(Request r) {
        JsonObject t = r.store().table("ydTalks").byId(trim(r.param("talkTopicId")));
        if (t == null) {
            return Reply.json(new JsonObject());
        }
        synchronized (t) {
            t.addProperty("rCount", intOf(t, "rCount") + 1);
        }
        String userId = trim(r.param("userId"));
        JsonObject o = talkSummary(r, t);
        JsonArray options = new JsonArray();
        int total = 0;
        boolean voted = false;
        for (JsonObject opt : r.store().table("ydVoteOptions").where("talkTopicId", Table.text(t, "id"))) {
            JsonObject copy = opt.deepCopy();
            int count = r.store().table("ydVotes").where("voteOptionId", Table.text(opt, "id")).size();
            boolean mine = !r.store().table("ydVotes").find(v -> Table.text(opt, "id").equals(Table.text(v, "voteOptionId"))
                    && userId != null && userId.equals(Table.text(v, "userId"))).isEmpty();
            copy.addProperty("voteCount", count);
            copy.addProperty("isOptionSel", mine ? 1 : 0);
            total += count;
            voted |= mine;
            options.add(copy);
        }
        o.add("topicTalkVoteList", options);
        o.addProperty("isVote", options.size() > 0 ? 1 : 0);
        o.addProperty("voteNum", total);
        o.addProperty("isOptionSel", voted ? 1 : 0);
        return Reply.json(one("topicTalk", o));
    }

    /**
     * service/publishTalkTopicAction.do (userId, title, content, includeIMG, isVote, voteOptions
     * separated by "@XBL@", pictures as multipart "file"): stores the topic, its pictures and options.
     */
    private Reply publishTalk(Request r) {
        String userId = trim(r.param("userId"));
        String title = trim(r.param("title"));
        String content = trim(r.param("content"));
        if (userId == null || title == null || content == null) {
            return Reply.json(one("code", new JsonPrimitive(MISSING_INPUT)));
        }
        JsonObject t = new JsonObject();
        t.addProperty("userId", userId);
        t.addProperty("talkTitle", title);
        t.addProperty("talkContent", content);
        t.addProperty("createName", ydName(r, userId));
        t.addProperty("createDate", now());
        t.addProperty("rCount", 0);
        JsonArray thumbs = new JsonArray();
        for (Request.Upload u : r.uploads()) {
            thumbs.add(r.store().fileUrl(r.store().putFile(u.fileName, u.contentType, u.bytes)));
        }
        t.add("thumbs", thumbs);
        String id = r.store().table("ydTalks").add(t);
        t.addProperty("shareUrl", r.store().baseUrl() + "/discover/talkTopic?id=" + id);
        if ("1".equals(r.param("isVote")) && r.param("voteOptions") != null) {
            for (String option : r.param("voteOptions").split("@XBL@")) {
                if (!option.trim().isEmpty()) {
                    JsonObject opt = new JsonObject();
                    opt.addProperty("talkTopicId", id);
                    opt.addProperty("voteContent", option.trim());
                    r.store().table("ydVoteOptions").add(opt);
                }
            }
        }
        return Reply.text(OK_TEXT);
    }

    /** service/deleteTalkTopicAction.do (userId, talkTopicId): deletes one of my topics. */
    private Reply deleteTalk(Request r) {
        JsonObject t = r.store().table("ydTalks").byId(trim(r.param("talkTopicId")));
        if (t == null || !String.valueOf(r.param("userId")).equals(Table.text(t, "userId"))) {
            return Reply.text("{\"code\":" + NOT_FOUND + ",\"msg\":\"话题不存在\"}");
        }
        r.store().table("ydTalks").remove(Table.text(t, "id"));
        return Reply.text(OK_TEXT);
    }

    /** service/findCommentAction.do?id&userId&cpage&pageSize&type (news | topicTalk): {commentList} with replies and likes. */
    private Reply comments(Request r) {
        String type = "news".equals(r.param("type")) ? "news" : "topicTalk";
        String objectId = trim(r.param("id"));
        String userId = trim(r.param("userId"));
        List<JsonObject> top = r.store().table("ydComments").find(c -> type.equals(Table.text(c, "type"))
                && objectId != null && objectId.equals(Table.text(c, "objectId")) && Table.text(c, "parentId") == null);
        Collections.reverse(top);
        JsonArray out = new JsonArray();
        for (JsonObject c : top) {
            JsonObject o = c.deepCopy();
            String id = Table.text(c, "id");
            JsonArray replies = new JsonArray();
            for (JsonObject reply : r.store().table("ydComments").where("parentId", id)) {
                JsonObject rep = new JsonObject();
                rep.addProperty("content", Table.text(reply, "content"));
                rep.addProperty("createByName", Table.text(reply, "nickname"));
                replies.add(rep);
            }
            o.add("news".equals(type) ? "childNewsCommentList" : "childTopicTalkCommentList", replies);
            o.addProperty("likeNum", r.store().table("ydFavours").where("commentId", id).size());
            o.addProperty("isCollect", r.store().table("ydFavours").find(f -> id.equals(Table.text(f, "commentId"))
                    && userId != null && userId.equals(Table.text(f, "userId"))).isEmpty() ? "0" : "1");
            out.add(o);
        }
        return Reply.json(one("commentList", page(r, out)));
    }

    /** service/newsCommentAction.do / talkTopicCommentAction.do (userId, newsId | talkTopicId, parentId, content). */
    private Reply addComment(Request r, String type, String objectId) {
        String userId = trim(r.param("userId"));
        String content = trim(r.param("content"));
        if (userId == null || content == null || trim(objectId) == null) {
            return Reply.text("{\"code\":" + MISSING_INPUT + ",\"msg\":\"评论内容不能为空\"}");
        }
        if (r.store().table("news".equals(type) ? "ydNews" : "ydTalks").byId(objectId.trim()) == null) {
            return Reply.text("{\"code\":" + NOT_FOUND + ",\"msg\":\"评论对象不存在\"}");
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("objectId", objectId.trim());
        String parentId = trim(r.param("parentId"));
        if (parentId != null && r.store().table("ydComments").byId(parentId) != null) {
            c.addProperty("parentId", parentId);
        }
        c.addProperty("userId", userId);
        c.addProperty("nickname", ydName(r, userId));
        c.addProperty("content", content);
        c.addProperty("date", System.currentTimeMillis());
        r.store().table("ydComments").add(c);
        return Reply.text(OK_TEXT);
    }

    /** service/*CommentFavourAction.do (userId, commentId): one like per user and comment. */
    private Reply favour(Request r) {
        String userId = trim(r.param("userId"));
        String commentId = trim(r.param("commentId"));
        if (userId == null || r.store().table("ydComments").byId(commentId) == null) {
            return Reply.text("{\"code\":" + NOT_FOUND + ",\"msg\":\"评论不存在\"}");
        }
        synchronized (r.store().table("ydFavours")) {
            if (r.store().table("ydFavours").find(f -> commentId.equals(Table.text(f, "commentId"))
                    && userId.equals(Table.text(f, "userId"))).isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", userId);
                f.addProperty("commentId", commentId);
                r.store().table("ydFavours").add(f);
            }
        }
        return Reply.text(OK_TEXT);
    }

    /** service/talkTopicVoteAction.do (userId, voteOptionId): one vote per user and topic. */
    private Reply vote(Request r) {
        String userId = trim(r.param("userId"));
        JsonObject option = r.store().table("ydVoteOptions").byId(trim(r.param("voteOptionId")));
        if (userId == null || option == null) {
            return Reply.text("{\"code\":" + NOT_FOUND + ",\"msg\":\"投票选项不存在\"}");
        }
        String topicId = Table.text(option, "talkTopicId");
        synchronized (r.store().table("ydVotes")) {
            if (!r.store().table("ydVotes").find(v -> topicId.equals(Table.text(v, "talkTopicId"))
                    && userId.equals(Table.text(v, "userId"))).isEmpty()) {
                return Reply.text("{\"code\":" + ALREADY_ASKED + ",\"msg\":\"已经投过票了\"}");
            }
            JsonObject v = new JsonObject();
            v.addProperty("userId", userId);
            v.addProperty("talkTopicId", topicId);
            v.addProperty("voteOptionId", Table.text(option, "id"));
            r.store().table("ydVotes").add(v);
        }
        return Reply.text(OK_TEXT);
    }

    // ------------------------------------------------------------------ local activities

    /** Activity_queryActivityList.do (city, dates, area, tag, pageStart, pageSize, userId, namespace). */
    private Reply activityList(Request r) {
        String city = trim(r.param("city"));
        String area = trim(r.param("area"));
        String tag = trim(r.param("tag"));
        return Reply.ok(page(r, rows(r, "activities", a -> (city == null || Table.text(a, "city") == null || city.equals(Table.text(a, "city")))
                && (area == null || area.equals(Table.text(a, "area")))
                && (tag == null || tag.equals(Table.text(a, "tag"))))));
    }

    /** Activity_chooseActivityDates.do (actId, userId, namespace): Object_SelectActivity with places left per price. */
    private Reply activityDates(Request r) {
        JsonObject act = r.store().table("activities").byId(trim(r.param("actId")));
        if (act == null) {
            return Reply.fail(NOT_FOUND, "活动不存在");
        }
        JsonObject copy = act.deepCopy();
        if (copy.has("dates") && copy.get("dates").isJsonArray()) {
            for (JsonElement d : copy.getAsJsonArray("dates")) {
                JsonObject date = d.getAsJsonObject();
                if (date.has("datePrices") && date.get("datePrices").isJsonArray()) {
                    for (JsonElement p : date.getAsJsonArray("datePrices")) {
                        JsonObject price = p.getAsJsonObject();
                        int taken = 0;
                        for (JsonObject o : r.store().table("actOrders").where("priceId", Table.text(price, "id"))) {
                            if (!"refunded".equals(Table.text(o, "status"))) {
                                taken += intOf(o, "num");
                            }
                        }
                        price.addProperty("leftNum", Math.max(0, intOf(price, "num") - taken));
                    }
                }
            }
        }
        return Reply.ok(copy);
    }

    /**
     * Activity_handUpOrder.do (actId, priceId, dateId, num, userId, namespace, name, phone,
     * schoolName, gradeName, className): Object_LocalActivityOrder. A free price is signed up at
     * once; any other order waits for a payment, which never comes in this build.
     */
    private Reply activityOrder(Request r) {
        JsonObject act = r.store().table("activities").byId(trim(r.param("actId")));
        String priceId = trim(r.param("priceId"));
        int num = r.intParam("num", 0);
        if (act == null || priceId == null || num <= 0) {
            return Reply.fail(MISSING_INPUT, "请选择活动、价格和人数");
        }
        JsonObject price = null;
        JsonObject date = null;
        if (act.has("dates") && act.get("dates").isJsonArray()) {
            for (JsonElement d : act.getAsJsonArray("dates")) {
                if (d.getAsJsonObject().has("datePrices")) {
                    for (JsonElement p : d.getAsJsonObject().getAsJsonArray("datePrices")) {
                        if (priceId.equals(Table.text(p.getAsJsonObject(), "id"))) {
                            price = p.getAsJsonObject();
                            date = d.getAsJsonObject();
                        }
                    }
                }
            }
        }
        if (price == null) {
            return Reply.fail(NOT_FOUND, "价格不存在");
        }
        double unit = 0;
        try {
            unit = Double.parseDouble(Table.text(price, "price"));
        } catch (NumberFormatException | NullPointerException e) {
            unit = 0;
        }
        JsonObject order = new JsonObject();
        order.addProperty("actId", Table.text(act, "id"));
        order.addProperty("title", Table.text(act, "title"));
        order.addProperty("dateId", Table.text(date, "id"));
        order.addProperty("priceId", priceId);
        order.addProperty("num", num);
        order.addProperty("price", unit * num);
        order.addProperty("unitPrice", unit);
        for (String field : new String[]{"userId", "namespace", "name", "phone", "schoolName", "gradeName", "className"}) {
            order.addProperty(field, trim(r.param(field)));
        }
        order.addProperty("status", unit <= 0 ? "signed" : "unpaid");
        order.addProperty("create_time", now());
        String id = r.store().table("actOrders").add(order);
        JsonArray codes = new JsonArray();
        if (unit <= 0) {
            for (int i = 0; i < num; i++) {
                JsonObject code = new JsonObject();
                code.addProperty("code", id + "-" + (i + 1));
                code.addProperty("status", "0");
                codes.add(code);
            }
        }
        order.add("codeList", codes);
        return Reply.ok(order.deepCopy());
    }

    /** Activity_querySignUpDetail.do?id: Objcet_LocalActivityOrderInfo of a sign-up. */
    private Reply signUpDetail(Request r) {
        JsonObject order = r.store().table("actOrders").byId(trim(r.param("id")));
        if (order == null) {
            return Reply.fail(NOT_FOUND, "报名不存在");
        }
        JsonObject act = r.store().table("activities").byId(Table.text(order, "actId"));
        JsonObject info = new JsonObject();
        info.addProperty("id", Table.text(order, "id"));
        info.addProperty("title", Table.text(order, "title"));
        info.addProperty("advertImg", Table.text(act, "advertImg"));
        info.addProperty("position", Table.text(act, "position"));
        info.addProperty("actPhone", Table.text(act, "phone"));
        info.addProperty("contact", Table.text(act, "contact"));
        JsonObject date = null;
        if (act != null && act.has("dates")) {
            for (JsonElement d : act.getAsJsonArray("dates")) {
                if (String.valueOf(Table.text(order, "dateId")).equals(Table.text(d.getAsJsonObject(), "id"))) {
                    date = d.getAsJsonObject();
                }
            }
        }
        info.addProperty("start_time", Table.text(date, "sTime"));
        double unit = Double.parseDouble(Table.text(order, "unitPrice"));
        info.addProperty("price", (int) Math.round(unit));
        info.addProperty("num", Table.text(order, "num"));
        info.addProperty("isFree", unit <= 0 ? "y" : "n");
        for (String field : new String[]{"name", "phone", "schoolName", "gradeName", "className", "create_time", "status"}) {
            info.addProperty(field, Table.text(order, field));
        }
        info.add("codeList", order.has("codeList") ? order.get("codeList").deepCopy() : new JsonArray());
        return Reply.ok(info);
    }

    /** Activity_reBackOrder.do (signId, namespace, content, userId): a refund request, once per sign-up. */
    private Reply refund(Request r) {
        String signId = trim(r.param("signId"));
        JsonObject order = r.store().table("actOrders").byId(signId);
        if (order == null) {
            return Reply.fail(NOT_FOUND, "报名不存在");
        }
        if (!r.store().table("actRefunds").where("signId", signId).isEmpty()) {
            return Reply.fail(ALREADY_ASKED, "申请已提交,请等待");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("signId", signId);
        refund.addProperty("userId", userOf(r));
        refund.addProperty("content", r.param("content"));
        refund.addProperty("create_time", now());
        r.store().table("actRefunds").add(refund);
        return Reply.ok(new JsonPrimitive("申请已提交"));
    }

    /** Activity_remarkActivity.do (signId, namespace, content, hasFile, userId, rank): the feedback's id (pictures follow by uploadService). */
    private Reply remark(Request r) {
        String signId = trim(r.param("signId"));
        if (signId == null || r.store().table("actOrders").byId(signId) == null) {
            return Reply.fail(NOT_FOUND, "报名不存在");
        }
        JsonObject remark = new JsonObject();
        for (String field : new String[]{"signId", "namespace", "content", "hasFile", "userId", "rank"}) {
            remark.addProperty(field, r.param(field));
        }
        remark.addProperty("create_time", now());
        return Reply.ok(new JsonPrimitive(r.store().table("actRemarks").add(remark)));
    }
}
