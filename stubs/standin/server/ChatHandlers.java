// Stand-in school server (not app code): the chat part's endpoints, plus the IM stand-in
// (standin.im.ImServer) that this part starts beside the HTTP server and stops with it:
// the IM config (StartRegisterUser_querySystemConfig.do?configKey=im -> IMParametersRsp pointing at
// this HTTP server and the IM stand-in), the chat token (CommonChat_getChatToken.do, checked by the
// IM stand-in on CONNECT), the IM media upload and read details, contacts (xbl/v1/addressbook/search,
// PersonContact_queryNewContactList.do), user lookups for the chat screens, and the discussion groups
// of im/service/IMServiceImpl (create, add members, info, list, members, rename, kick, quit, dismiss).
// Groups are kept in the store's "imGroups" table ({id = groupId, name, namespace, createOperator,
// createTime, members: [userId]}); each change is told to the IM stand-in, which stores a group
// notice and sends GROUP_COMMAND_NOTIFY to the members. Chat tokens live in the "chatTokens" table.
//
// The IM port is -Dstandin.im.port (default 0 = any free port); ChatHandlers.im(server) gives the running IM stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.im.ImServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatHandlers implements Part {

    static final int MISSING_INPUT = 10043;
    static final int NOT_ALLOWED = 10403;
    static final int NOT_FOUND = 10404;

    // Group notice content types (com.zalbera.imsdk.common.config.MessageContentType).
    static final int NOTIFY_GROUP_CREATE = 300;
    static final int NOTIFY_GROUP_ADD_MEMBER = 301;
    static final int NOTIFY_GROUP_KICKOFF_MEMBER = 302;
    static final int NOTIFY_GROUP_QUIT = 303;
    static final int NOTIFY_GROUP_DISMISS = 304;
    static final int NOTIFY_GROUP_CHANGE_NAME = 306;

    private static final Map<StandinServer, ImServer> RUNNING = new ConcurrentHashMap<>();

    private ImServer im;

    /** The IM stand-in running beside this HTTP stand-in (null when the chat part is not loaded). */
    public static ImServer im(StandinServer server) {
        return RUNNING.get(server);
    }

    @Override
    public void register(StandinServer server) {
        Store store = server.store();
        try {
            im = ImServer.start(Integer.parseInt(System.getProperty("standin.im.port", "0")),
                    (userId, token) -> {
                        JsonObject row = store.table("chatTokens").byId(token);
                        return row != null && userId.equals(Table.text(row, "userId"));
                    });
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the IM stand-in", e);
        }
        RUNNING.put(server, im);
        System.err.println("[standin] IM stand-in on " + im.host() + ":" + im.port());
        for (JsonObject g : store.table("imGroups").all()) {
            im.setGroupMembers(Table.text(g, "id"), members(g));
        }

        final Handler systemConfig = server.find("/startM/StartRegisterUser_querySystemConfig.do");
        server.route("StartRegisterUser_querySystemConfig.do", r -> "im".equals(r.param("configKey"))
                ? imConfig(r) : systemConfig == null ? Reply.fail(LoginHandlers.NO_CONFIG, "配置项不存在") : systemConfig.handle(r));
        server.route("CommonChat_getChatToken.do", this::chatToken);
        server.route("im/upload", this::upload);
        server.route("v1/im/tMsgRead/msgReadDetail", this::msgReadDetail);

        server.route("addressbook/search", this::addressbookSearch);
        server.route("PersonContact_queryNewContactList.do", this::contactList);
        server.route("StartRegisterUser_getUserInfo.do", this::userInfo);
        server.route("StartRegisterUser_getUserListInfo.do", this::userListInfo);
        server.route("StartRegisterUser_queryUpdateUserInfo.do", this::simpleUserInfo);

        server.route("PersonContact_createGroupInfo.do", this::createGroup);
        server.route("PersonContact_addGroupUser.do", this::addGroupUser);
        server.route("PersonContact_queryChatGroupInfoById.do", this::groupInfo);
        server.route("PersonContact_queryNewChatGroupInfo.do", this::groupList);
        server.route("PersonContact_queryChatGroupUserInfoById.do", this::groupMembers);
        server.route("PersonContact_updateGroupName.do", this::renameGroup);
        server.route("PersonContact_kickGroupMember.do", this::kickMember);
        server.route("PersonContact_quitGroup.do", this::quitGroup);
        server.route("PersonContact_dissGroup.do", this::dismissGroup);
    }

    @Override
    public void stop(StandinServer server) {
        RUNNING.remove(server);
        if (im != null) {
            im.stop();
        }
    }

    // ------------------------------------------------------------------ IM config, token, media

    /** IMParametersRsp (parsed whole): data {key, valueObject: IMParametersValueEntity}. */
    private Reply imConfig(Request r) {
        String base = r.server().baseUrl();
        JsonObject value = new JsonObject();
        value.addProperty("imHttpHost", "http://127.0.0.1:" + r.server().port());
        value.addProperty("imHttpPort", String.valueOf(r.server().port()));
        value.addProperty("imServerHost", im.host());
        value.addProperty("imServerPort", String.valueOf(im.port()));
        value.addProperty("ecoFSUpload", base + "/im/upload");
        value.addProperty("ecoFSMedia", base + "/files/");
        String marker = r.store().config().get("mapLocationMarkerUrl");
        if (marker != null) {
            value.addProperty("mapLocationMarkerUrl", marker);
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", "im");
        data.addProperty("name", "im");
        data.add("valueObject", value);
        return Reply.ok(data);
    }

    /** commonM/CommonChat_getChatToken.do?userId&userName&personPhoto&deviceName&deviceNumber: data = the token. */
    private Reply chatToken(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        String userId = r.param("userId");
        if (userId == null || !actors.contains(userId)) {
            return Reply.fail(NOT_ALLOWED, "无权获取该用户的聊天令牌");
        }
        JsonObject row = new JsonObject();
        String token = "ct" + UUID.randomUUID().toString().replace("-", "");
        row.addProperty("id", token);
        row.addProperty("userId", userId);
        row.addProperty("deviceNumber", r.param("deviceNumber"));
        r.store().table("chatTokens").add(row);
        return Reply.ok(token);
    }

    /** The IM service posts the raw bytes of a picture or voice; it reads "url" from the answer. */
    private Reply upload(Request r) throws IOException {
        byte[] bytes = r.body();
        if (bytes.length == 0) {
            return Reply.status(400, "empty upload");
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        String name = "im-media" + (type == null ? "" : type.equals("image/png") ? ".png"
                : type.equals("image/jpeg") ? ".jpg" : type.equals("image/gif") ? ".gif" : "");
        String id = r.store().putFile(name, type == null ? "application/octet-stream" : type, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.store().fileUrl(id));
        return Reply.json(o);
    }

    /** POST /v1/im/tMsgRead/msgReadDetail, headers userId + token (chat token), JSON {msgId}: MsgReadDetailRespone. */
    private Reply msgReadDetail(Request r) {
        String userId = r.header("userId");
        JsonObject tokenRow = r.store().table("chatTokens").byId(r.header("token"));
        JsonObject o = new JsonObject();
        if (userId == null || tokenRow == null || !userId.equals(Table.text(tokenRow, "userId"))) {
            o.addProperty("code", 401);
            o.addProperty("message", "token invalid");
            return Reply.json(o);
        }
        List<ImServer.ReadState> reads = null;
        try {
            reads = im.readDetail(userId, Long.parseLong(r.param("msgId", "0")));
        } catch (NumberFormatException ignored) {
        }
        if (reads == null) {
            o.addProperty("code", 404);
            o.addProperty("message", "no such message");
            return Reply.json(o);
        }
        JsonArray msgs = new JsonArray();
        for (ImServer.ReadState read : reads) {
            JsonObject m = new JsonObject();
            m.addProperty("messageId", Long.parseLong(r.param("msgId")));
            m.addProperty("userId", read.userId);
            m.addProperty("timestamp", read.readTime);
            msgs.add(m);
        }
        JsonObject content = new JsonObject();
        content.add("msgs", msgs);
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("content", content);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ contacts

    /** xbl/v1/addressbook/search, JSON GetAddressbookListReq: data GetAddressbookListRsp {lists, total, pageIndex}. */
    private Reply addressbookSearch(Request r) {
        Account me = r.account();
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        Account viewer = viewer(r, me, null);
        String name = r.param("name");
        List<JsonObject> all = new ArrayList<>();
        if ("teacher".equals(r.param("addressBookTabType"))) {
            for (Account t : teachers(s, viewer, me)) {
                JsonObject o = addressbookInfo(s, t);
                o.addProperty("typeId", t.orgId);
                o.addProperty("typeName", LoginHandlers.orgName(s, t));
                all.add(o);
            }
        } else {
            for (Account st : students(s, viewer)) {
                JsonObject o = addressbookInfo(s, st);
                o.addProperty("typeId", st.classId);
                o.addProperty("typeName", st.className);
                all.add(o);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all) {
            String userName = Table.text(o, "userName");
            if (name == null || (userName != null && userName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Table.text(o, "typeName")))
                .thenComparing(o -> String.valueOf(Table.text(o, "userName"))));
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int perCount = Math.max(1, r.intParam("perCount", 20));
        JsonArray lists = new JsonArray();
        for (int i = (pageIndex - 1) * perCount; i < found.size() && i < pageIndex * perCount; i++) {
            lists.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("lists", lists);
        data.addProperty("total", found.size());
        data.addProperty("pageIndex", pageIndex);
        return Reply.ok(data);
    }

    private static JsonObject addressbookInfo(Store s, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("userName", a.name);
        o.addProperty("personalPhotoIcon", a.photo == null ? "" : a.photo);
        o.addProperty("role", a.role);
        o.addProperty("roleName", roleName(a));
        o.addProperty("phone", a.phone);
        o.addProperty("orgId", a.orgId);
        o.addProperty("isVip", a.isVip);
        return o;
    }

    /** webM/PersonContact_queryNewContactList.do?userId&namespace&stuId: data Object_ContectInfo. */
    private Reply contactList(Request r) {
        Account me = r.account();
        if (me == null) {
            return Reply.tokenExpired();
        }
        Store s = r.store();
        Account viewer = viewer(r, me, r.param("stuId"));
        JsonArray classes = new JsonArray();
        Map<String, JsonObject> byClass = new java.util.LinkedHashMap<>();
        for (Account st : students(s, viewer)) {
            JsonObject c = byClass.get(st.classId);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("classId", st.classId);
                c.addProperty("className", st.className);
                c.addProperty("grade", number(st.grade));
                c.add("schoolStudentInfo", new JsonArray());
                byClass.put(st.classId, c);
                classes.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", st.userId);
            o.addProperty("studentName", st.name);
            o.addProperty("classId", st.classId);
            o.addProperty("className", st.className);
            o.addProperty("imgMinPath", st.photo == null ? "" : st.photo);
            o.addProperty("namespace", st.orgId);
            o.addProperty("isVip", st.isVip);
            List<Account> parents = s.parents(st);
            if (!parents.isEmpty()) {
                o.addProperty("parentName", parents.get(0).name);
                o.addProperty("parentPhone", parents.get(0).phone);
            }
            c.getAsJsonArray("schoolStudentInfo").add(o);
        }
        JsonArray teachers = new JsonArray();
        for (Account t : teachers(s, viewer, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", t.userId);
            o.addProperty("name", t.name);
            o.addProperty("namespace", t.orgId);
            o.addProperty("personalPhotoMin", t.photo == null ? "" : t.photo);
            o.addProperty("phone", t.phone);
            o.addProperty("position", t.adviser ? "班主任" : t.subject);
            o.addProperty("role", t.role);
            o.addProperty("subject", t.subject);
            teachers.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("role", viewer.role);
        data.add("schoolStudentInfos", classes);
        data.add("schoolTeacherInfos", teachers);
        return Reply.ok(data);
    }

    /** startM/StartRegisterUser_getUserInfo.do?userId&namespace (parsed whole): UserInfoRsp, data UserEntity. */
    private Reply userInfo(Request r) {
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = r.store().account(r.param("userId"));
        if (a == null) {
            return Reply.fail(NOT_FOUND, "用户不存在");
        }
        return Reply.ok(userEntity(a));
    }

    /** startM/StartRegisterUser_getUserListInfo.do?userId&namespace&userIdList=a,b,: data [Object_DiscussionUserListInfo]. */
    private Reply userListInfo(Request r) {
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        JsonArray list = new JsonArray();
        for (String id : ids(r.param("userIdList"))) {
            Account a = r.store().account(id);
            if (a != null) {
                list.add(userEntity(a));
            }
        }
        return Reply.ok(list);
    }

    /** startM/StartRegisterUser_queryUpdateUserInfo.do?userId&namespace&operId: data Object_SimpleUserInfo. */
    private Reply simpleUserInfo(Request r) {
        if (r.account() == null) {
            return Reply.tokenExpired();
        }
        Account a = r.store().account(r.param("userId"));
        if (a == null) {
            return Reply.fail(NOT_FOUND, "用户不存在");
        }
        JsonObject o = userEntity(a);
        o.addProperty("role", a.role);
        o.addProperty("sex", a.sex);
        o.addProperty("classId", a.classId);
        o.addProperty("className", a.className);
        o.addProperty("grade", a.grade);
        o.addProperty("organizationName", LoginHandlers.orgName(r.store(), a));
        if ("student".equals(a.role)) {
            o.addProperty("studentName", a.name);
        }
        return Reply.ok(o);
    }

    private static JsonObject userEntity(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("name", a.name);
        o.addProperty("namespace", a.orgId);
        o.addProperty("phone", a.phone);
        o.addProperty("regUsername", a.account);
        o.addProperty("personalPhotoMin", a.photo);
        o.addProperty("personalPhotoMax", a.photo);
        return o;
    }

    // ------------------------------------------------------------------ discussion groups

    /** webM/PersonContact_createGroupInfo.do?name&namespace&userIdList=a,b,&userId (creator): data = groupId. */
    private Reply createGroup(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        String name = trim(r.param("name"));
        String creator = r.param("userId");
        if (name == null) {
            return Reply.fail(MISSING_INPUT, "讨论组名称不能为空");
        }
        if (creator == null || !actors.contains(creator)) {
            return Reply.fail(NOT_ALLOWED, "无权以该用户创建讨论组");
        }
        Set<String> members = known(r.store(), ids(r.param("userIdList")));
        members.add(creator);
        JsonObject g = new JsonObject();
        g.addProperty("id", r.store().newId("g"));
        g.addProperty("name", name);
        g.addProperty("namespace", r.param("namespace"));
        g.addProperty("createOperator", creator);
        g.addProperty("createTime", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        g.add("members", array(members));
        String groupId = r.store().table("imGroups").add(g);
        JsonObject attach = attach(creator, groupId, name, members);
        attach.addProperty("creator", creator);
        attach.add("invitees", array(members));
        im.groupNotice(groupId, creator, NOTIFY_GROUP_CREATE, attach.toString(), members);
        return Reply.ok(groupId);
    }

    /** webM/PersonContact_addGroupUser.do?namespace&userId=a,b,&createOperator (adder)&groupId. */
    private Reply addGroupUser(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        Set<String> members = members(g);
        String operator = r.param("createOperator");
        if (operator == null || !actors.contains(operator) || !members.contains(operator)) {
            return Reply.fail(NOT_ALLOWED, "不是讨论组成员");
        }
        Set<String> added = known(r.store(), ids(r.param("userId")));
        added.removeAll(members);
        if (added.isEmpty()) {
            return Reply.fail(MISSING_INPUT, "请选择要添加的成员");
        }
        members.addAll(added);
        String groupId = Table.text(g, "id");
        saveMembers(r, groupId, members);
        JsonObject attach = attach(operator, groupId, Table.text(g, "name"), added);
        attach.addProperty("invitor", operator);
        attach.add("invitees", array(added));
        im.groupNotice(groupId, operator, NOTIFY_GROUP_ADD_MEMBER, attach.toString(), members);
        return Reply.ok(groupId);
    }

    /** webM/PersonContact_queryChatGroupInfoById.do?groupId (parsed whole): GroupEntityRsp, data [GroupEntity]. */
    private Reply groupInfo(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        JsonArray list = new JsonArray();
        list.add(groupEntity(g, actors));
        return Reply.ok(list);
    }

    /** webM/PersonContact_queryNewChatGroupInfo.do?namespace&userId&stuId (parsed whole): the user's groups. */
    private Reply groupList(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        String userId = r.param("userId");
        if (userId == null || !actors.contains(userId)) {
            return Reply.fail(NOT_ALLOWED, "无权查看该用户的讨论组");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store().table("imGroups").all()) {
            if (members(g).contains(userId)) {
                list.add(groupEntity(g, java.util.Collections.singleton(userId)));
            }
        }
        return Reply.ok(list);
    }

    /** webM/PersonContact_queryChatGroupUserInfoById.do?groupId (parsed whole): GroupMemberListRsp, data [GroupMemberItem]. */
    private Reply groupMembers(Request r) {
        if (actors(r) == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        JsonArray list = new JsonArray();
        for (String id : members(g)) {
            Account a = r.store().account(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", Table.text(g, "id") + "-" + id);
            o.addProperty("groupId", Table.text(g, "id"));
            o.addProperty("userId", id);
            o.addProperty("userName", a == null ? id : a.name);
            o.addProperty("personalPhotoMin", a == null ? null : a.photo);
            o.addProperty("personalPhotoMax", a == null ? null : a.photo);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** webM/PersonContact_updateGroupName.do?groupId&namespace&userId&name. */
    private Reply renameGroup(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        String name = trim(r.param("name"));
        String operator = r.param("userId");
        if (name == null) {
            return Reply.fail(MISSING_INPUT, "讨论组名称不能为空");
        }
        Set<String> members = members(g);
        if (operator == null || !actors.contains(operator) || !members.contains(operator)) {
            return Reply.fail(NOT_ALLOWED, "不是讨论组成员");
        }
        String groupId = Table.text(g, "id");
        JsonObject patch = new JsonObject();
        patch.addProperty("name", name);
        r.store().table("imGroups").update(groupId, patch);
        JsonObject attach = attach(operator, groupId, name, members);
        attach.addProperty("name", name);
        im.groupNotice(groupId, operator, NOTIFY_GROUP_CHANGE_NAME, attach.toString(), members);
        return Reply.ok(groupId);
    }

    /** webM/PersonContact_kickGroupMember.do?groupId&namespace&userId (the member)&createOperator: by the creator only. */
    private Reply kickMember(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        String creator = Table.text(g, "createOperator");
        String kicked = r.param("userId");
        Set<String> members = members(g);
        if (!actors.contains(creator)) {
            return Reply.fail(NOT_ALLOWED, "只有创建者可以移除成员");
        }
        if (kicked == null || kicked.equals(creator) || !members.contains(kicked)) {
            return Reply.fail(MISSING_INPUT, "该用户不是可移除的成员");
        }
        members.remove(kicked);
        String groupId = Table.text(g, "id");
        saveMembers(r, groupId, members);
        JsonObject attach = attach(creator, groupId, Table.text(g, "name"), java.util.Collections.singleton(kicked));
        attach.add("kickedMembers", array(java.util.Collections.singleton(kicked)));
        im.groupNotice(groupId, creator, NOTIFY_GROUP_KICKOFF_MEMBER, attach.toString(), members);
        return Reply.ok(groupId);
    }

    /** webM/PersonContact_quitGroup.do?groupId&namespace&userId (the member)&createOperator: the creator cannot quit. */
    private Reply quitGroup(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        String userId = r.param("userId");
        Set<String> members = members(g);
        if (userId == null || !actors.contains(userId) || !members.contains(userId)) {
            return Reply.fail(NOT_ALLOWED, "不是讨论组成员");
        }
        if (userId.equals(Table.text(g, "createOperator"))) {
            return Reply.fail(NOT_ALLOWED, "创建者不能退出讨论组");
        }
        members.remove(userId);
        String groupId = Table.text(g, "id");
        saveMembers(r, groupId, members);
        JsonObject attach = attach(userId, groupId, Table.text(g, "name"), java.util.Collections.singleton(userId));
        im.groupNotice(groupId, userId, NOTIFY_GROUP_QUIT, attach.toString(), members);
        return Reply.ok(groupId);
    }

    /** webM/PersonContact_dissGroup.do?groupId&namespace&userId&createOperator: by the creator only. */
    private Reply dismissGroup(Request r) {
        Set<String> actors = actors(r);
        if (actors == null) {
            return Reply.tokenExpired();
        }
        JsonObject g = group(r);
        if (g == null) {
            return Reply.fail(NOT_FOUND, "讨论组不存在");
        }
        String creator = Table.text(g, "createOperator");
        if (!actors.contains(creator)) {
            return Reply.fail(NOT_ALLOWED, "只有创建者可以解散讨论组");
        }
        String groupId = Table.text(g, "id");
        r.store().table("imGroups").remove(groupId);
        JsonObject attach = attach(creator, groupId, Table.text(g, "name"), members(g));
        im.groupNotice(groupId, creator, NOTIFY_GROUP_DISMISS, attach.toString(), new ArrayList<String>());
        return Reply.ok(groupId);
    }

    private JsonObject group(Request r) {
        String id = r.param("groupId");
        return id == null ? null : r.store().table("imGroups").byId(id);
    }

    private JsonObject groupEntity(JsonObject g, Set<String> owners) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Table.text(g, "id"));
        o.addProperty("groupId", Table.text(g, "id"));
        o.addProperty("name", Table.text(g, "name"));
        o.addProperty("namespace", Table.text(g, "namespace"));
        o.addProperty("createOperator", Table.text(g, "createOperator"));
        o.addProperty("createTime", Table.text(g, "createTime"));
        o.addProperty("totalNum", members(g).size());
        o.addProperty("isOwner", owners.contains(Table.text(g, "createOperator")) ? "y" : "n");
        return o;
    }

    private void saveMembers(Request r, String groupId, Set<String> members) {
        JsonObject patch = new JsonObject();
        patch.add("members", array(members));
        r.store().table("imGroups").update(groupId, patch);
    }

    /** GroupNotificationAttach JSON (operator, groupId, groupName, members) for the notice message. */
    private static JsonObject attach(String operator, String groupId, String groupName, Set<String> members) {
        JsonObject o = new JsonObject();
        o.addProperty("operator", operator);
        o.addProperty("groupId", groupId);
        o.addProperty("groupName", groupName);
        o.add("members", array(members));
        return o;
    }

    static Set<String> members(JsonObject g) {
        Set<String> out = new LinkedHashSet<>();
        JsonElement e = g.get("members");
        if (e != null && e.isJsonArray()) {
            for (JsonElement m : e.getAsJsonArray()) {
                out.add(m.getAsString());
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ people

    /**
     * The ids the login token may act as: its own account and, for a parent, the children (the
     * app uses the chosen child's id for chat). Null when the token is unknown.
     */
    private static Set<String> actors(Request r) {
        Account me = r.account();
        if (me == null) {
            return null;
        }
        Set<String> out = new LinkedHashSet<>();
        out.add(me.userId);
        for (Account c : r.store().children(me)) {
            out.add(c.userId);
        }
        return out;
    }

    /** Whose contacts: the chosen child (stuId) or userId when the token may act as them, else the token's account. */
    private static Account viewer(Request r, Account me, String stuId) {
        Set<String> actors = actors(r);
        for (String id : new String[]{stuId, r.param("userId")}) {
            if (id != null && actors.contains(id) && r.store().account(id) != null) {
                return r.store().account(id);
            }
        }
        if ("parent".equals(me.role) && !r.store().children(me).isEmpty()) {
            return r.store().children(me).get(0);
        }
        return me;
    }

    private static boolean teacherRole(Account a) {
        return !"student".equals(a.role) && !"parent".equals(a.role) && !"visitor".equals(a.role);
    }

    /** Students the viewer sees: the own (or child's) class for pupils and class teachers, the whole school otherwise. */
    private static List<Account> students(Store s, Account viewer) {
        List<Account> out = new ArrayList<>();
        if (viewer.orgId == null) {
            return out;
        }
        boolean wholeSchool = teacherRole(viewer) && (viewer.classId == null || viewer.role.contains("admin"));
        for (Account a : s.accounts()) {
            if ("student".equals(a.role) && a.activated() && a != viewer && viewer.orgId.equals(a.orgId)
                    && a.classId != null && (wholeSchool || a.classId.equals(viewer.classId))) {
                out.add(a);
            }
        }
        return out;
    }

    /** Teachers and school staff of the viewer's school, without the viewer and the token's account. */
    private static List<Account> teachers(Store s, Account viewer, Account me) {
        List<Account> out = new ArrayList<>();
        if (viewer.orgId == null) {
            return out;
        }
        for (Account a : s.accounts()) {
            if (teacherRole(a) && a.activated() && a != viewer && a != me && viewer.orgId.equals(a.orgId)) {
                out.add(a);
            }
        }
        return out;
    }

    private static String roleName(Account a) {
        switch (a.role) {
            case "student":
                return "学生";
            case "parent":
                return "家长";
            case "teacher":
            case "classAdviser":
                return "老师";
            default:
                return "管理员";
        }
    }

    /** "a,b,,c," -> [a, b, c]. */
    private static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    private static Set<String> known(Store s, Set<String> ids) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : ids) {
            if (s.account(id) != null) {
                out.add(id);
            }
        }
        return out;
    }

    private static JsonArray array(Iterable<String> values) {
        return CampusHandlers.strings(values);
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(String v) {
        return LoginHandlers.trim(v);
    }
}
