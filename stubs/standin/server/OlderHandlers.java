// Stand-in school server (not app code): the older app code's endpoints. startM/
// StartRegisterUser_loginNew.do, the login of the older LoginActivity (LoginPresenterImpl
// .doOtherLogin / doPhoneLogin), answers the app's LoginTokenRsp {token, repeatUserList} from the
// stored accounts, as LoginHandlers does for the live login.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class OlderHandlers implements Part {

    @Override
    public void register(StandinServer server) {
        server.route("StartRegisterUser_loginNew.do", this::loginNew);
    }

    /**
     * loginType=1: regUserName and password (Des3, the "login" key); loginType=0: phone and
     * dynamicCode (the code getVerifyCode?type=2 issued). One activated account gets a token; with
     * several the app lets the user pick from repeatUserList.
     */
    private Reply loginNew(Request r) {
        Store s = r.store();
        List<Account> candidates = new ArrayList<>();
        if ("0".equals(r.param("loginType"))) {
            String phone = LoginHandlers.trim(r.param("phone"));
            if (phone == null) {
                return Reply.fail(LoginHandlers.MISSING_INPUT, "请输入手机号");
            }
            candidates.addAll(s.accountsByPhone(phone));
            if (candidates.isEmpty()) {
                return Reply.fail(LoginHandlers.UNKNOWN_ACCOUNT, "该手机号未注册");
            }
            if (!s.checkSmsCode(phone, "pwd", LoginHandlers.trim(r.param("dynamicCode")))) {
                return Reply.fail(LoginHandlers.BAD_SMS_CODE, "验证码错误或已过期");
            }
        } else {
            String login = LoginHandlers.trim(r.param("regUserName"));
            if (login == null || r.param("password") == null) {
                return Reply.fail(LoginHandlers.MISSING_INPUT, "请输入账号和密码");
            }
            List<Account> named = s.accountsByLogin(login);
            if (named.isEmpty()) {
                return Reply.fail(LoginHandlers.UNKNOWN_ACCOUNT, "账号未注册");
            }
            String plain = Des3Cipher.decrypt(r.param("password"), s.des3Key("login"));
            for (Account a : named) {
                if (plain != null && plain.equals(a.password)) {
                    candidates.add(a);
                }
            }
            if (candidates.isEmpty()) {
                return Reply.fail(LoginHandlers.WRONG_PASSWORD, "密码错误");
            }
        }
        List<Account> activated = new ArrayList<>();
        for (Account a : candidates) {
            if (a.activated()) {
                activated.add(a);
            }
        }
        if (activated.isEmpty()) {
            return Reply.fail(LoginHandlers.NOT_ACTIVATED, "账号正在等待审核,请耐心等候");
        }
        JsonObject data = new JsonObject();
        if (activated.size() == 1) {
            data.addProperty("token", s.issueToken(activated.get(0).userId));
        }
        data.add("repeatUserList", LoginHandlers.loginUserList(s, activated));
        return Reply.ok(data);
    }
}
