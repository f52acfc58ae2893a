/*
 * Logs in through NewLoginActivity and checks the chooser that follows when the credentials match
 * more than one account. One phone holding a teacher and a parent account gets a role screen, one
 * holding two teacher accounts gets a list, and a parent with two children gets a child picker.
 * AccountFixture supplies the server and the tap, type, open and await helpers. Each test ends by
 * checking whom UserInfoByTokenService reports after MainActivityNew starts.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AccountFixture;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;
import standin.server.Store;

/** Choosing the role, the account or the child after logging in. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAccountTest extends AccountFixture {

    /**
     * Taps the privacy row before typing, as every login in these tests does, then submits the
     * shared password "Passw0rd".
     */
    private void logIn(String account) {
        NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(a, R.id.rl_login_privacy_select);
        type(a, R.id.et_account_input, account);
        type(a, R.id.et_password_input, "Passw0rd");
        tap(a, R.id.btn_account_login_confirm);
    }

    @Test
    public void onePersonWithTwoRolesPicksOne() throws Exception {
        server.store().addAccount("13800000010", "Passw0rd", "13800000010", "周老师", "teacher");
        server.store().addAccount("zhou", "Passw0rd", "13800000010", "周家长", "parent");
        // The phone number matches both accounts, so the role screen opens instead of the main
        // screen.
        logIn("13800000010");
        Intent roles = awaitStarted(NewLoginSelectRoleActivity.class);
        NewLoginSelectRoleActivity screen = open(NewLoginSelectRoleActivity.class, roles);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_parent_iv).getVisibility());
        tap(screen, R.id.login_teacher_iv);
        awaitStarted(MainActivityNew.class);
        assertEquals("周老师", UserInfoByTokenService.getUserInfo().getUserName());
    }

    @Test
    public void twoAccountsOfOneRoleArePickedFromAList() throws Exception {
        server.store().addAccount("wu1", "Passw0rd", "13800000011", "吴老师一中", "teacher");
        server.store().addAccount("wu2", "Passw0rd", "13800000011", "吴老师二中", "teacher");
        logIn("13800000011");
        awaitStarted(NewSelectAccountActivity.class);
        // Opened with a fresh intent whose "from" extra is "LoginActivity", not with the intent
        // that was started.
        NewSelectAccountActivity list = open(NewSelectAccountActivity.class, new Intent().putExtra("from", "LoginActivity"));
        // Waits for the first row so the list has loaded before the second is tapped.
        await(() -> find(list.getWindow().getDecorView(), "吴老师一中") != null);
        tapText(list.getWindow().getDecorView(), "吴老师二中");
        awaitStarted(MainActivityNew.class);
        assertEquals("吴老师二中", UserInfoByTokenService.getUserInfo().getUserName());
    }

    @Test
    public void aParentOfTwoPicksTheChild() throws Exception {
        Account mama = server.store().addAccount("mama", "Passw0rd", null, "小明妈妈", "parent");
        Account ming = server.store().addAccount("xiaoming", "pw", null, "小明", "student");
        Account hong = server.store().addAccount("xiaohong", "pw", null, "小红", "student");
        // Linking both pupils to the parent is what leads to the child picker after login.
        mama.children.add(ming.userId);
        mama.children.add(hong.userId);
        logIn("mama");
        SelectRoleActivity children = open(SelectRoleActivity.class, awaitStarted(SelectRoleActivity.class));
        await(() -> find(children.getWindow().getDecorView(), "小明") != null);
        tapText(children.getWindow().getDecorView(), "小红");
        awaitStarted(MainActivityNew.class);
        assertEquals(hong.userId, UserInfoByTokenService.getStudentId());
        // The chosen child's token is sent as a common OkGo header; the server's session for it
        // belongs to the child and records the parent.
        Store.Session child = server.store().session(OkGo.getInstance().getCommonHeaders().headersMap.get("xbl-chosed-student-access-token"));
        assertEquals(hong.userId, child.userId);
        assertEquals(mama.userId, child.parentUserId);
        // The logged-in user stays the parent; only the chosen student changes.
        assertTrue(UserInfoByTokenService.currentUserIsParent(UserInfoByTokenService.getUserInfo()));
    }
}
