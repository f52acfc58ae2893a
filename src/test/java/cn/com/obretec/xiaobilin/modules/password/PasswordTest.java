/*
 * Covers resetting a password by SMS (FindPswdActivity, then SetPswdActivity) and changing it
 * while logged in (SetNewPswdActivity). AccountFixture supplies the type, tap, await, dialogShows
 * and loginResult helpers used here. The @Before adds teacher li with phone 13800000001, and some
 * tests add a second account on the same phone so the account picker has two entries. Each flow
 * ends by logging in: a LoginInfoEntity means success, and "10048 密码错误" is the result for the old
 * password.
 */
package cn.com.obretec.xiaobilin.modules.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AccountFixture;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.password.view.FindPswdActivity;
import cn.com.obretec.xiaobilin.modules.password.view.SetNewPswdActivity;
import cn.com.obretec.xiaobilin.modules.password.view.SetPswdActivity;
import cn.com.obretec.xiaobilin.testing.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forgotten password reset by SMS, and changing the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountFixture {

    @Before
    public void teacher() {
        // JUnit runs the superclass's @Before methods first, so the server already exists here.
        server.store().addAccount("li", "Passw0rd", "13800000001", "李老师", "teacher");
    }

    @Test
    public void aForgottenPasswordIsResetBySms() throws Exception {
        FindPswdActivity find = Robolectric.buildActivity(FindPswdActivity.class,
                new Intent().putExtra("role", "teacher")).setup().get();
        type(find, R.id.findpsd_phonenum, "13800000001");
        tap(find, R.id.findpsd_sendmsg);
        await(() -> server.store().lastSmsCode("13800000001") != null);
        String code = server.store().lastSmsCode("13800000001");
        // Picks a code that differs from the one sent: 111111 if the server sent 000000, otherwise
        // 000000. This gives a wrong code without guessing.
        type(find, R.id.findpsd_yanzhengma, "000000".equals(code) ? "111111" : "000000");
        tap(find, R.id.findpsd_submit);
        await(() -> dialogShows("验证码错误"));
        type(find, R.id.findpsd_yanzhengma, code);
        tap(find, R.id.findpsd_submit);
        Intent next = awaitStarted(SetPswdActivity.class);

        SetPswdActivity set = Robolectric.buildActivity(SetPswdActivity.class, next).setup().get();
        type(set, R.id.getpsd_pad, "Xyz98_new");
        type(set, R.id.getpsd_psd2, "Xyz98_new");
        tap(set, R.id.getpsd_submit);
        // Submitting before an account is chosen shows this dialog at once, with no server call to
        // wait for.
        assertTrue(dialogShows(set.getString(R.string.qxzygyxgdhm)));
        // The account picker becomes clickable only after the accounts have loaded.
        await(() -> set.findViewById(R.id.selectClass_tv).hasOnClickListeners());
        tap(set, R.id.selectClass_tv);
        // The picker's first account is marked; its confirm takes it.
        GridView grid = (GridView) ((ViewGroup) find(set.getWindow().getDecorView(), set.getString(R.string.qxzyxgzh))
                .getParent().getParent().getParent()).getChildAt(1);
        // The grid is reached by walking up three parents from the picker's title text and taking
        // child 1, so it depends on the picker's layout.
        assertTrue(grid.getAdapter().getItem(0).toString().contains("李老师13800000001"));
        tap(set, R.id.zuoye_sure_tv);
        // The second password differs only in the case of its last letter, which gives a mismatch
        // dialog. The matching submit then succeeds and asks for a new login.
        type(set, R.id.getpsd_psd2, "Xyz98_neW");
        tap(set, R.id.getpsd_submit);
        assertTrue(dialogShows(set.getString(R.string.lcxmmbyz)));
        type(set, R.id.getpsd_psd2, "Xyz98_new");
        tap(set, R.id.getpsd_submit);
        await(() -> dialogShows(set.getString(R.string.chongxingdenglu)));

        assertTrue(loginResult("li", "Xyz98_new") instanceof LoginInfoEntity);
        assertEquals("10048 密码错误", loginResult("li", "Passw0rd"));
    }

    @Test
    public void aLoggedInUserChangesThePassword() throws Exception {
        Accounts.signIn(server, "li", "Passw0rd");
        SetNewPswdActivity screen = Robolectric.buildActivity(SetNewPswdActivity.class).setup().get();
        // The mismatch is reported locally before the old password is checked. Fixing the mismatch
        // lets the wrong old password reach the server, which gives the toast. Fixing the old
        // password then succeeds.
        type(screen, R.id.getpsd_padold, "wrong");
        type(screen, R.id.getpsd_pad, "Xyz98_new");
        type(screen, R.id.getpsd_psd2, "Xyz98_neW");
        tap(screen, R.id.getpsd_submit);
        assertTrue(dialogShows(screen.getString(R.string.lcxmmbyzqcxsr)));
        type(screen, R.id.getpsd_psd2, "Xyz98_new");
        tap(screen, R.id.getpsd_submit);
        await(() -> toast().equals("原密码错误"));
        type(screen, R.id.getpsd_padold, "Passw0rd");
        tap(screen, R.id.getpsd_submit);
        await(() -> dialogShows(screen.getString(R.string.xgcg)));
        await(screen::isFinishing);
        assertTrue(loginResult("li", "Xyz98_new") instanceof LoginInfoEntity);
        assertEquals("10048 密码错误", loginResult("li", "Passw0rd"));
    }

    /**
     * Two accounts share the phone number. After wang is tapped, reopening the picker and
     * confirming without tapping must keep wang, and the reset then applies to wang.
     */
    @Test
    public void theChosenAccountStaysChosenWhenThePickerOpensAgain() throws Exception {
        server.store().addAccount("wang", "Passw0rd", "13800000001", "王老师", "teacher");
        FindPswdActivity find = Robolectric.buildActivity(FindPswdActivity.class,
                new Intent().putExtra("role", "teacher")).setup().get();
        type(find, R.id.findpsd_phonenum, "13800000001");
        tap(find, R.id.findpsd_sendmsg);
        await(() -> server.store().lastSmsCode("13800000001") != null);
        type(find, R.id.findpsd_yanzhengma, server.store().lastSmsCode("13800000001"));
        tap(find, R.id.findpsd_submit);
        SetPswdActivity set = open(SetPswdActivity.class, awaitStarted(SetPswdActivity.class));
        await(() -> set.findViewById(R.id.selectClass_tv).hasOnClickListeners());
        TextView chosen = set.findViewById(R.id.selectClass_tv);
        tap(set, R.id.selectClass_tv);
        tapText(set.getWindow().getDecorView(), "王老师13800000001");
        assertTrue(chosen.getText().toString().startsWith("王老师13800000001"));
        tap(set, R.id.selectClass_tv);
        tap(set, R.id.zuoye_sure_tv);
        assertTrue(chosen.getText().toString().startsWith("王老师13800000001"));
        type(set, R.id.getpsd_pad, "Xyz98_new");
        type(set, R.id.getpsd_psd2, "Xyz98_new");
        tap(set, R.id.getpsd_submit);
        await(() -> dialogShows(set.getString(R.string.chongxingdenglu)));
        assertTrue(loginResult("wang", "Xyz98_new") instanceof LoginInfoEntity);
    }

    /**
     * markMobileVerified lets SetPswdActivity open directly with the uphone extra, without the SMS
     * step. li is the only account on that phone and is already marked, and tapping it chooses it.
     */
    @Test
    public void tappingTheMarkedOnlyAccountChoosesIt() throws Exception {
        server.store().markMobileVerified("13800000001", "pwd");
        SetPswdActivity set = open(SetPswdActivity.class,
                new Intent().putExtra("uphone", "13800000001").putExtra("role", "teacher"));
        await(() -> set.findViewById(R.id.selectClass_tv).hasOnClickListeners());
        tap(set, R.id.selectClass_tv);
        tapText(set.getWindow().getDecorView(), "李老师13800000001");
        type(set, R.id.getpsd_pad, "Xyz98_new");
        type(set, R.id.getpsd_psd2, "Xyz98_new");
        tap(set, R.id.getpsd_submit);
        await(() -> dialogShows(set.getString(R.string.chongxingdenglu)));
        assertTrue(loginResult("li", "Xyz98_new") instanceof LoginInfoEntity);
    }
}
