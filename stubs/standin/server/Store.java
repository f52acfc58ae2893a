// Stand-in school server (not app code): the shared in-memory state of the stand-in server:
// accounts, login tokens, issued SMS codes, system config, menus (main business lists), uploaded
// files and generic tables. Every answer the server gives is read from here.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    /** A login session: the account the token stands for, and for a child token the parent who asked for it. */
    public static final class Session {
        public final String token;
        public final String userId;
        public final String parentUserId;

        Session(String token, String userId, String parentUserId) {
            this.token = token;
            this.userId = userId;
            this.parentUserId = parentUserId;
        }
    }

    /** An uploaded file, served back at fileUrl(id). */
    public static final class StoredFile {
        public final String id;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String id, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class SmsCode {
        final String code;
        final String purpose;
        final long issuedAt;

        SmsCode(String code, String purpose, long issuedAt) {
            this.code = code;
            this.purpose = purpose;
            this.issuedAt = issuedAt;
        }
    }

    /** How long an issued SMS code, or a mobile checked with one, stays good. */
    public static final long SMS_CODE_VALID_MILLIS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private volatile String baseUrl = "";

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<SmsCode>> smsCodes = new HashMap<>();
    private final Map<String, Long> verifiedMobiles = new HashMap<>();
    private final Map<String, String> config = new ConcurrentHashMap<>();
    /** mainBusType -> role ("*" = any role) -> list of QueryAllMainBusInfo-shaped records. */
    private final Map<String, Map<String, JsonArray>> mainBus = new HashMap<>();
    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, String> des3Keys = new ConcurrentHashMap<>();

    Store() {
        // The keys the app's own code passes to Des3.encode: LoginServiceImpl.login ("login") and
        // RegisterServiceImpl.register ("reg"). Settable for a build that uses other keys.
        des3Keys.put("login", System.getProperty("standin.des3.login", "DES3_KEY_PLACEHOLDER"));
        des3Keys.put("reg", System.getProperty("standin.des3.reg", "DES3_KEY_PLACEHOLDER_24B"));
        // SetPasswordPresenterImpl (password reset after the SMS check).
        des3Keys.put("pwd", System.getProperty("standin.des3.pwd", "DES3_KEY_PLACEHOLDER_024"));
    }

    // ---------------------------------------------------------------- ids, urls, keys

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public String baseUrl() {
        return baseUrl;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String des3Key(String purpose) {
        return des3Keys.get(purpose);
    }

    public void setDes3Key(String purpose, String key) {
        des3Keys.put(purpose, key);
    }

    // ---------------------------------------------------------------- accounts

    /** Adds an account (a userId is given when missing) and returns it. */
    public synchronized Account addAccount(Account a) {
        a.fillDefaults();
        if (a.userId == null || a.userId.isEmpty()) {
            a.userId = newId("u");
        }
        accounts.add(a);
        return a;
    }

    /** Convenience for runs and tests: an activated account with this login name, password, phone, name and role. */
    public Account addAccount(String account, String password, String phone, String name, String role) {
        Account a = new Account();
        a.account = account;
        a.password = password;
        a.phone = phone;
        a.name = name;
        a.role = role;
        return addAccount(a);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account account(String userId) {
        for (Account a : accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** Accounts whose login name or phone is this text. */
    public synchronized List<Account> accountsByLogin(String login) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            if (a.answersTo(login)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Accounts whose phone is this number. */
    public synchronized List<Account> accountsByPhone(String phone) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            if (phone != null && !phone.isEmpty() && phone.equals(a.phone)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The accounts of the same person: the account itself and those sharing its phone or login name. */
    public synchronized List<Account> group(Account of) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            if (a == of || same(a.phone, of.phone) || same(a.account, of.account)) {
                out.add(a);
            }
        }
        return out;
    }

    /** A parent's children, resolved from its children list (userId, login name or student code). */
    public synchronized List<Account> children(Account parent) {
        List<Account> out = new ArrayList<>();
        for (String ref : parent.children) {
            for (Account a : accounts) {
                if ("student".equals(a.role) && (ref.equals(a.userId) || ref.equals(a.account)
                        || ref.equals(a.studentCode)) && !out.contains(a)) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** The parents that list this student among their children. */
    public synchronized List<Account> parents(Account student) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            if ("parent".equals(a.role) && children(a).contains(student)) {
                out.add(a);
            }
        }
        return out;
    }

    private static boolean same(String x, String y) {
        return x != null && !x.isEmpty() && x.equals(y);
    }

    // ---------------------------------------------------------------- tokens

    public String issueToken(String userId) {
        return issueToken(userId, null);
    }

    /** A new token for the account; parentUserId is set for a child token asked for by a parent. */
    public String issueToken(String userId, String parentUserId) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(token, userId, parentUserId));
        return token;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The account a token stands for, or null. */
    public Account accountForToken(String token) {
        Session s = session(token);
        return s == null ? null : account(s.userId);
    }

    public void revokeToken(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    // ---------------------------------------------------------------- SMS codes

    /** Issues a new 6-digit code for this phone and purpose ("login", "reg", ...) and keeps it. */
    public synchronized String issueSmsCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.computeIfAbsent(phone, k -> new ArrayList<>())
                .add(new SmsCode(code, purpose, System.currentTimeMillis()));
        return code;
    }

    /** The last code issued to this phone (any purpose), or null: what the SMS would have said. */
    public synchronized String lastSmsCode(String phone) {
        List<SmsCode> list = smsCodes.get(phone);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).code;
    }

    /** True when code is the last code issued to this phone for this purpose and is still good. */
    public synchronized boolean checkSmsCode(String phone, String purpose, String code) {
        List<SmsCode> list = smsCodes.get(phone);
        if (list == null || code == null) {
            return false;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            SmsCode c = list.get(i);
            if (c.purpose.equals(purpose)) {
                return c.code.equals(code.trim())
                        && System.currentTimeMillis() - c.issuedAt <= SMS_CODE_VALID_MILLIS;
            }
        }
        return false;
    }

    /** Marks a mobile as proven by an SMS code (registration's code check). */
    public synchronized void markMobileVerified(String phone) {
        markMobileVerified(phone, "reg");
    }

    public synchronized boolean mobileVerified(String phone) {
        return mobileVerified(phone, "reg");
    }

    /** Marks a mobile as proven by an SMS code for one purpose ("reg", "pwd", ...). */
    public synchronized void markMobileVerified(String phone, String purpose) {
        verifiedMobiles.put(purpose + ":" + phone, System.currentTimeMillis());
    }

    public synchronized boolean mobileVerified(String phone, String purpose) {
        Long at = phone == null ? null : verifiedMobiles.get(purpose + ":" + phone);
        return at != null && System.currentTimeMillis() - at <= SMS_CODE_VALID_MILLIS;
    }

    // ---------------------------------------------------------------- system config

    /** The settable system-config map (key -> value text) behind the config endpoints. */
    public Map<String, String> config() {
        return config;
    }

    public void setConfig(String key, String value) {
        config.put(key, value);
    }

    // ---------------------------------------------------------------- menus / main business lists

    /**
     * Sets the main business list of one type ("10000005" bottom tabs, "10000003" campus apps,
     * "10000001" workbench apps) for one role ("*" = every role without its own list). Entries are
     * QueryAllMainBusInfo-shaped; a shorthand entry {"menuCode","menuName","url"} is wrapped into
     * menuInfo. Missing mainBusId/sortNo are filled in.
     */
    public synchronized void setMainBus(String type, String role, JsonArray entries) {
        JsonArray list = new JsonArray();
        int sort = 1;
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("menuCode") && !o.has("menuInfo")) {
                JsonObject menu = new JsonObject();
                menu.add("menuCode", o.remove("menuCode"));
                if (o.has("menuName")) {
                    menu.add("menuName", o.remove("menuName"));
                }
                o.add("menuInfo", menu);
            }
            if (!o.has("mainBusId")) {
                o.addProperty("mainBusId", newId("mb"));
            }
            if (!o.has("sortNo")) {
                o.addProperty("sortNo", sort);
            }
            sort++;
            list.add(o);
        }
        mainBus.computeIfAbsent(type, k -> new HashMap<>()).put(role, list);
    }

    /** The list for this type and role, else the type's "*" list, else an empty list. */
    public synchronized JsonArray mainBus(String type, String role) {
        Map<String, JsonArray> byRole = mainBus.get(type);
        if (byRole == null) {
            return new JsonArray();
        }
        JsonArray list = byRole.get(role);
        if (list == null) {
            list = byRole.get("*");
        }
        return list == null ? new JsonArray() : list.deepCopy();
    }

    public synchronized boolean hasMainBus(String type, String role) {
        Map<String, JsonArray> byRole = mainBus.get(type);
        return byRole != null && byRole.containsKey(role);
    }

    // ---------------------------------------------------------------- tables and files

    /** The generic table of this name (created empty on first use). */
    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(n, this));
    }

    /** Keeps an uploaded file and returns its id; fileUrl(id) serves it back. */
    public String putFile(String name, String contentType, byte[] bytes) {
        String id = newId("f");
        files.put(id, new StoredFile(id, name, contentType, bytes));
        return id;
    }

    public StoredFile file(String id) {
        return files.get(id);
    }

    public String fileUrl(String id) {
        StoredFile f = files.get(id);
        String suffix = f != null && f.name != null && f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : "";
        return baseUrl + "/files/" + id + suffix;
    }

    // ---------------------------------------------------------------- data file

    /**
     * Loads a data file: either a JSON list of accounts, or an object with any of
     * "accounts" (list of accounts), "config" (key -> value; non-text values are kept as JSON text),
     * "menus" (role -> list, the bottom tabs, type 10000005), "mainBus" (type -> role -> list),
     * and "tables" (name -> list of records, e.g. "orgs", "classes").
     */
    public void load(Path file) throws IOException {
        loadJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void loadJson(String text) {
        JsonElement root = JsonParser.parseString(text);
        JsonArray accountList = null;
        if (root.isJsonArray()) {
            accountList = root.getAsJsonArray();
        } else if (root.isJsonObject()) {
            JsonObject o = root.getAsJsonObject();
            if (o.has("accounts")) {
                accountList = o.getAsJsonArray("accounts");
            }
            if (o.has("config")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("config").entrySet()) {
                    JsonElement v = e.getValue();
                    setConfig(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            if (o.has("menus")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("menus").entrySet()) {
                    setMainBus("10000005", e.getKey(), e.getValue().getAsJsonArray());
                }
            }
            if (o.has("mainBus")) {
                for (Map.Entry<String, JsonElement> type : o.getAsJsonObject("mainBus").entrySet()) {
                    for (Map.Entry<String, JsonElement> role : type.getValue().getAsJsonObject().entrySet()) {
                        setMainBus(type.getKey(), role.getKey(), role.getValue().getAsJsonArray());
                    }
                }
            }
            if (o.has("tables")) {
                for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("tables").entrySet()) {
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        table(t.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
        if (accountList != null) {
            for (JsonElement e : accountList) {
                addAccount(Reply.GSON.fromJson(e, Account.class));
            }
        }
    }

    /** A short summary, for the start command's log. */
    public synchronized Map<String, Object> summary() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accounts", accounts.size());
        m.put("config", config.size());
        m.put("tables", tables.keySet());
        return m;
    }
}
