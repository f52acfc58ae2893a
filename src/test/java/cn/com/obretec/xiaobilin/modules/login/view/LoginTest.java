/*
 * Drives NewLoginActivity against accounts added to the StandinServer store. It covers password
 * login through to the main screen's three tabs, SMS-code login, one-tap login and the refusals
 * for an unknown account, a new device, a wrong password and an account awaiting review. The
 * helpers build a fresh activity and tap the privacy row before any input; loginWith then types
 * and submits. Outcomes are read from toasts, dialogs, started intents and UserInfoByTokenService.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AccountFixture;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterActivity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.UMOneKeyLoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;

/** Logging in at NewLoginActivity, its error branches and one-tap login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountFixture {

    /**
     * Returns the screen with the privacy row already tapped, on the account-and-password panel.
     */
    private NewLoginActivity login() {
        NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(a, R.id.rl_login_privacy_select);
        return a;
    }

    private NewLoginActivity loginWith(String account, String password) {
        NewLoginActivity a = login();
        type(a, R.id.et_account_input, account);
        type(a, R.id.et_password_input, password);
        tap(a, R.id.btn_account_login_confirm);
        return a;
    }

    @Test
    public void accountAndPasswordOpenTheMainScreenWithTheServersTabs() throws Exception {
        server.store().addAccount("teacher01", "Passw0rd", null, "王老师", "teacher");
        loginWith("teacher01", "Passw0rd");
        awaitStarted(MainActivityNew.class);
        GetUserInfoByTokenRsp user = UserInfoByTokenService.getUserInfo();
        assertEquals("王老师", user.getUserName());
        // The saved token must map on the server back to the same user id.
        assertEquals(user.getUserId(), server.store().accountForToken(user.getToken()).userId);

        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The tabs come from the server, so the test waits until the adapter holds three.
        await(() -> pager.getAdapter().getCount() == 3);
        String[] titles = {"校园", "消息", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // instantiateItem adds each tab fragment; the wait then checks that it attached and
            // built its view.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            await(() -> tab.isAdded() && tab.getView() != null);
        }
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        // With a null password, this account can only log in by SMS.
        server.store().addAccount("li", null, "13800000001", "李老师", "teacher");
        NewLoginActivity a = login();
        tap(a, R.id.login_change_btn);
        assertTrue(a.findViewById(R.id.login_phone_ll).isShown());
        // Seven digits fail the app's phone check before any request, and the toast is the
        // sjhgsbzq string.
        type(a, R.id.et_phone_input, "1380000");
        tap(a, R.id.login_getcode);
        assertEquals(a.getString(R.string.sjhgsbzq), toast());

        type(a, R.id.et_phone_input, "13800000001");
        tap(a, R.id.login_getcode);
        await(() -> server.store().lastSmsCode("13800000001") != null);
        // Picks a code sure to differ from the one sent: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(a, R.id.et_sms_code_input, "000000".equals(server.store().lastSmsCode("13800000001")) ? "111111" : "000000");
        tap(a, R.id.btn_phone_login_confirm);
        await(() -> toast().equals("验证码错误或已过期"));

        type(a, R.id.et_sms_code_input, server.store().lastSmsCode("13800000001"));
        tap(a, R.id.btn_phone_login_confirm);
        awaitStarted(MainActivityNew.class);
        assertEquals("李老师", UserInfoByTokenService.getUserInfo().getUserName());
    }

    @Test
    public void anUnknownAccountIsOfferedRegistration() throws Exception {
        // The store never added this account; the dialog's positive button opens registration with
        // the typed account as mobile_key.
        loginWith("13900000009", "whatever");
        await(() -> dialogShows("账号尚未注册,是否立即注册?"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent register = awaitStarted(NewRegisterActivity.class);
        assertEquals("13900000009", register.getStringExtra("mobile_key"));
    }

    @Test
    public void aNewDeviceIsSentToSmsLoginWithThePhoneLocked() throws Exception {
        Account a = server.store().addAccount("zhang", "Passw0rd", "13800000002", "张老师", "teacher");
        // The account already knows another device, so this one counts as new and password login
        // is refused.
        a.devices.add("another-phone");
        NewLoginActivity screen = loginWith("zhang", "Passw0rd");
        await(() -> toast().equals("新设备登录，请使用短信验证码登录！"));
        TextView phone = screen.findViewById(R.id.et_phone_input);
        assertTrue(screen.findViewById(R.id.login_phone_ll).isShown());
        // The number is masked to its first three and last four digits and locked, yet the code
        // request still reaches the full number.
        assertEquals("138****0002", phone.getText().toString());
        assertFalse(phone.isEnabled());
        tap(screen, R.id.login_getcode);
        await(() -> server.store().lastSmsCode("13800000002") != null);
    }

    @Test
    public void wrongPasswordAndPendingAccountAreRefused() throws Exception {
        server.store().addAccount("teacher01", "Passw0rd", null, "王老师", "teacher");
        // State "apply" keeps the account from logging in even with the right password.
        server.store().addAccount("newbie", "Passw0rd", null, "新老师", "teacher").state = "apply";
        NewLoginActivity screen = loginWith("teacher01", "wrong");
        await(() -> toast().equals("密码错误"));
        type(screen, R.id.et_account_input, "newbie");
        type(screen, R.id.et_password_input, "Passw0rd");
        tap(screen, R.id.btn_account_login_confirm);
        await(() -> toast().equals("账号正在等待审核,请耐心等候"));
        // No user info means neither attempt left anyone logged in.
        assertEquals(null, UserInfoByTokenService.getUserInfo());
    }

    @Test
    public void oneTapLoginSaysTheServiceHasNoLoginToGive() {
        NewLoginActivity a = login();
        tap(a, R.id.no_pwd_login);
        // The dialog is checked at once, with no await, and the account panel stays visible behind
        // it.
        assertTrue(dialogShows(UMOneKeyLoginConfig.UNAVAILABLE_MESSAGE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_account_ll).getVisibility());
    }
}
