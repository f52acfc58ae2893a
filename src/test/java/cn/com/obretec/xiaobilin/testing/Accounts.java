/*
 * Signs tests in through the app's own login and user-info calls. Every call is asynchronous, so
 * each result is parked in an AtomicReference, and Standin.await runs the main looper until it is
 * set. Failures are parked as strings or exceptions instead of entities and turned into
 * AssertionErrors. A second login with a userId happens only when the first answer has no token
 * but a user list, and the child token fetch runs only for a parent with exactly one child.
 */
package cn.com.obretec.xiaobilin.testing;

import static org.junit.Assert.assertNotNull;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import standin.server.Account;
import standin.server.StandinServer;

/**
 * Test support: a signed-in user, reached through the app's own login calls as NewLoginActivity
 * makes them (LoginServiceImpl.login, again with the userId when the answer has no token but one
 * activated account, then getUserInfoByToken stored with UserInfoByTokenService.setUserInfo; a
 * parent with one child also gets the child's token). Call after Standin.startWithChat() (or
 * Standin.start() with the chat service registered for binding before it: LoginServiceImpl.login
 * logs the chat client out):
 * <pre>
 * StandinServer server = Standin.startWithChat();
 * GetUserInfoByTokenRsp me = Accounts.signInNew(server, "wang", "pw123456", null, "teacher");
 * // or: Account a = server.store().addAccount(...); a.orgId = ...; Accounts.signIn(server, a);
 * </pre>
 * Afterwards UserInfoByTokenService.getUserInfo() is the user (token in getToken()), OkGo sends
 * its token, and activities started next see it as mLogin_object.
 */
public final class Accounts {

    private Accounts() {
    }

    /** Adds an activated account (phone may be null) to the stand-in and signs it in. */
    public static GetUserInfoByTokenRsp signInNew(StandinServer server, String account, String password,
                                                  String phone, String role) throws Exception {
        // The account name is passed twice, as the first and fourth arguments of addAccount.
        server.store().addAccount(account, password, phone, account, role);
        return signIn(server, account, password);
    }

    /** Signs in an account the stand-in knows (see Account.account / Account.password). */
    public static GetUserInfoByTokenRsp signIn(StandinServer server, Account a) throws Exception {
        return signIn(server, a.account, a.password);
    }

    /** Logs in with account and password; returns the stored user (with its token). */
    public static GetUserInfoByTokenRsp signIn(StandinServer server, String account, String password) throws Exception {
        LoginInfoEntity entity = login(account, password, null);
        if (TextUtils.isEmpty(entity.getToken()) && entity.getUserList() != null) {
            String userId = null;
            for (LoginUserInfo u : entity.getUserList()) {
                if ("activated".equals(u.getUserState())) {
                    // The first activated user sets userId, and any further one turns it into an
                    // empty string. So [A activated, B activated] yields empty, and the assertion
                    // below fails just as it does with none.
                    userId = userId == null ? u.getUserId() : "";
                }
            }
            // Both the empty and the null case hand null to assertNotNull, failing with this
            // message.
            assertNotNull("no single activated account for " + account, TextUtils.isEmpty(userId) ? null : userId);
            entity = login(account, password, userId);
        }
        final String token = entity.getToken();
        assertNotNull("no token for " + account, token);
        final AtomicReference<Object> user = new AtomicReference<>();
        // Stored under the Constant.StartRegisterUser_getUserInfoByToken cache key with
        // CacheMode.DEFAULT.
        OkGo.post("https://www.campus.example/xbl/v1/user/getUserInfoByToken")
                .cacheKey(Constant.StartRegisterUser_getUserInfoByToken).cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                    @Override
                    public void onSuccess(GetUserInfoByTokenRsp rsp, Call call, Response response) {
                        // The answer is completed with the entered password and the login token
                        // before it is stored, so the stored user's getToken() returns this token.
                        rsp.setInputPassword(password);
                        rsp.setToken(token);
                        UserInfoByTokenService.setUserInfo(rsp);
                        user.set(rsp);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Parking the exception ends the wait below, which then throws with it.
                        user.set(e);
                    }
                });
        Standin.await(() -> user.get() != null);
        if (!(user.get() instanceof GetUserInfoByTokenRsp)) {
            throw new AssertionError("getUserInfoByToken failed: " + user.get());
        }
        GetUserInfoByTokenRsp rsp = (GetUserInfoByTokenRsp) user.get();
        // A parent with no children or several is returned without a student set.
        if (UserInfoByTokenService.currentUserIsParent(rsp) && rsp.getStudentBaseInfoList() != null
                && rsp.getStudentBaseInfoList().size() == 1) {
            String child = rsp.getStudentBaseInfoList().get(0).getStudentId();
            UserInfoByTokenService.setStudentId(child);
            AtomicReference<Boolean> done = new AtomicReference<>();
            // Success and failure both end the wait; the outcome of the child token fetch is not
            // checked.
            new GetStudentJwtTokenByParentRequest().send(child, callable(e -> done.set(true)));
            Standin.await(() -> done.get() != null);
        }
        return rsp;
    }

    private static LoginInfoEntity login(String account, String password, String userId) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The third argument is passed as null, and userId is null on the first attempt.
        new LoginServiceImpl().login(account, password, null, userId, callable(result::set));
        Standin.await(() -> result.get() != null);
        if (!(result.get() instanceof LoginInfoEntity)) {
            throw new AssertionError("login of " + account + " refused: " + result.get());
        }
        return (LoginInfoEntity) result.get();
    }

    /** A callback handing the entity, or "code message" on failure, to one consumer. */
    private static ISimpleJsonCallable<LoginInfoEntity> callable(java.util.function.Consumer<Object> to) {
        return new ISimpleJsonCallable<LoginInfoEntity>() {
            @Override
            public void onSuccess(LoginInfoEntity entity) {
                // A success with no body still yields a non-null entity, so the wait ends instead
                // of timing out.
                to.accept(entity == null ? new LoginInfoEntity() : entity);
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 500 with message x becomes "500 x", which login() reports as refused.
                to.accept(code + " " + message);
            }
        };
    }
}
