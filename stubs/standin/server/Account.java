// Stand-in school server (not app code): one user account (one role of one person) as the stand-in
// keeps it. The data file holds a JSON list of these (field names as below); registration calls add more.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Account {
    /** Server id; given one on load/registration when missing. */
    public String userId;
    /** Login name (regUserName). */
    public String account;
    /** Plain password (the app sends it Des3-encrypted; the server decrypts to compare). Null: SMS login only. */
    public String password;
    public String phone;
    public String name;
    /** parent, student, teacher, admin, tenantadmin, visitor (or classAdviser). */
    public String role;
    /** "activated" logs in; anything else (e.g. "apply") is waiting for review. */
    public String state = "activated";
    public String sex;
    public String birthday;
    public String photo = "";
    public String isVip;
    public String vipEndDate;
    public String orgId;
    public String orgName;
    public String tenantId;
    public String classId;
    public String className;
    public String grade;
    public String studentCode;
    public String subject;
    /** Teacher: adviser (head teacher) of classId. */
    public boolean adviser;
    /** Parent: the children, each a student's userId, account or studentCode. */
    public List<String> children = new ArrayList<>();
    /** Device tags (the app's device id) this account has logged in from; a password login from another one is refused with 10049. */
    public List<String> devices = new ArrayList<>();
    /** Anything else a part wants to keep with the account. */
    public JsonObject extra = new JsonObject();

    public boolean activated() {
        return "activated".equals(state);
    }

    /** True when login text names this account (its login name or its phone). */
    public boolean answersTo(String login) {
        return login != null && !login.isEmpty() && (login.equals(account) || login.equals(phone));
    }

    void fillDefaults() {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (devices == null) {
            devices = new ArrayList<>();
        }
        if (extra == null) {
            extra = new JsonObject();
        }
        if (state == null || state.isEmpty()) {
            state = "activated";
        }
        if (role == null || role.isEmpty()) {
            role = "visitor";
        }
        if ((account == null || account.isEmpty()) && phone != null) {
            account = phone;
        }
        if (name == null) {
            name = account;
        }
    }
}
