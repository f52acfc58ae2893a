/*
 * Drives the app's registration screens under Robolectric against the server that RegisterTest
 * inherits from AccountFixture, seeding that server's store first and reading it back at the end.
 * The @Before method turns registration on and adds one school, one class and one relative entry,
 * whose codes and names the tests later type and look for. Each test taps and types through a
 * screen, catches the activity it starts with awaitStarted, builds that activity with open, and
 * repeats until the flow ends. roleChoice and smsCode are shared steps of the current flow.
 * assertCanLogIn proves that a new account works by logging in through LoginServiceImpl, with
 * callbacks captured in AtomicReferences.
 */
package cn.com.obretec.xiaobilin.modules.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AccountFixture;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterStudentInputInfoActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewSchoolListActivity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.v2.activity.HXZDRegisterFinishActivity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.RegisterFinishActivity;
import cn.com.obretec.xiaobilin.v2.activity.RegisterParentVerifyActivity;
import cn.com.obretec.xiaobilin.v2.activity.RegisterSelectClassActivityV2;
import cn.com.obretec.xiaobilin.v2.activity.RegisterSelectRoleActivityV2;
import cn.com.obretec.xiaobilin.v2.activity.RegisterSelectSchoolActivityV2;
import cn.com.obretec.xiaobilin.v2.activity.RegisterTeaVerifyActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;

/** Registering, by the current flow (teacher, parent) and by the other live flow. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountFixture {

    /**
     * Runs before every test. reg_flag "1" lets the register button proceed, and
     * registrationRefusals overrides it with "0" to see the refusal.
     */
    @Before
    public void school() {
        server.store().setConfig("register", "{\"reg_flag\":\"1\"}");
        // selfRegistration 'true' lets a teacher pick this school. orgCode 123456 is what the
        // teacher search types and what the verify screen must receive, and the classes row links
        // to it through orgId org1.
        server.store().table("orgs").add(row("{orgId:'org1',orgCode:'123456',orgName:'实验小学',selfRegistration:'true'}"));
        // classCode 654321 is the code that the parent, pupil and visitor flows type; a lookup by
        // it shows className 三年级2班.
        server.store().table("classes").add(row("{classId:'c1',classCode:'654321',className:'三年级2班',grade:'三年级',orgId:'org1'}"));
        // The RELATIVES entry is the single choice that the parent form's relative popup is
        // expected to list.
        server.store().table("dictItems").add(row("{dictTypeId:'RELATIVES',dictId:'r1',dictName:'妈妈'}"));
    }

    /**
     * Parses the single-quoted, unquoted-key rows used above, which Gson's JsonParser.parseString
     * accepts because it reads leniently.
     */
    private static JsonObject row(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** From the login screen's register button to the role choice. */
    private RegisterSelectRoleActivityV2 roleChoice() throws Exception {
        // Every register-button tap in this class ticks the privacy option first.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.rl_login_privacy_select);
        tap(login, R.id.login_zhuce_btn);
        // awaitStarted yields the Intent the login screen started, and open builds the role screen
        // from it.
        return open(RegisterSelectRoleActivityV2.class, awaitStarted(RegisterSelectRoleActivityV2.class));
    }

    /** Types the phone, asks for the code and types the code the stand-in sent. */
    private void smsCode(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        tap(a, R.id.tv_get_sms_code);
        // The code request is asynchronous, so the wait lasts until the server has recorded a code
        // for this phone; only then can it be typed.
        await(() -> server.store().lastSmsCode(phone) != null);
        type(a, R.id.et_sms_code, server.store().lastSmsCode(phone));
    }

    /** The account logs in by SMS through the app's login service. */
    private void assertCanLogIn(String phone) throws Exception {
        LoginServiceImpl service = new LoginServiceImpl();
        AtomicReference<Object> sent = new AtomicReference<>();
        // Requests a login code first, so lastSmsCode then returns the code issued for this login.
        service.getLoginSmsCode(phone, callable(sent));
        await(() -> sent.get() != null);
        AtomicReference<Object> result = new AtomicReference<>();
        // A success stores a LoginInfoEntity; a failure stores the string "code message", which
        // the assertion below prints as its message.
        service.login(phone, null, server.store().lastSmsCode(phone), null, callable(result));
        await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof LoginInfoEntity);
        assertTrue(((LoginInfoEntity) result.get()).getToken() != null);
    }

    /**
     * Adapts the app's callback to an AtomicReference. A null success is stored as "ok", so an
     * await on non-null still ends; a failure such as 500 "busy" is stored as "500 busy".
     */
    private static <T> ISimpleJsonCallable<T> callable(AtomicReference<Object> to) {
        return new ISimpleJsonCallable<T>() {
            @Override
            public void onSuccess(T t) {
                to.set(t == null ? "ok" : t);
            }

            @Override
            public void onFailed(int code, String message) {
                to.set(code + " " + message);
            }
        };
    }

    @Test
    public void aTeacherRegistersWithTheSchoolCode() throws Exception {
        tap(roleChoice(), R.id.rl_select_role_tea);
        RegisterSelectSchoolActivityV2 school = open(RegisterSelectSchoolActivityV2.class, awaitStarted(RegisterSelectSchoolActivityV2.class));
        type(school, R.id.et_search_input, "123456");
        // The search answers asynchronously, so next is pressed only once the school's row is
        // listed.
        await(() -> find(school.findViewById(R.id.recycler_view), "实验小学") != null);
        tap(school, R.id.tv_bottom_next);
        Intent verify = awaitStarted(RegisterTeaVerifyActivity.class);
        // The verify screen must receive the picked school's code as the orgCode extra.
        assertEquals("123456", verify.getStringExtra("orgCode"));
        RegisterTeaVerifyActivity form = open(RegisterTeaVerifyActivity.class, verify);
        type(form, R.id.et_user_name, "陈老师");
        smsCode(form, "13900000001");
        tap(form, R.id.tv_bottom_next);
        awaitStarted(RegisterFinishActivity.class);
        // The first account the store holds for this phone must be a teacher of org1.
        Account a = server.store().accountsByPhone("13900000001").get(0);
        assertEquals("teacher", a.role);
        assertEquals("org1", a.orgId);
        assertCanLogIn("13900000001");
    }

    @Test
    public void aParentRegistersWithTheClassCode() throws Exception {
        tap(roleChoice(), R.id.rl_select_role_parent);
        RegisterSelectClassActivityV2 cls = open(RegisterSelectClassActivityV2.class, awaitStarted(RegisterSelectClassActivityV2.class));
        type(cls, R.id.et_search_input, "654321");
        await(() -> find(cls.findViewById(R.id.recycler_view), "三年级2班") != null);
        tap(cls, R.id.tv_bottom_next);
        RegisterParentVerifyActivity form = open(RegisterParentVerifyActivity.class, awaitStarted(RegisterParentVerifyActivity.class));
        type(form, R.id.et_user_name, "小刚");
        // Tapping the relative row opens a PopupWindow. The test waits first for the window and
        // then for its 妈妈 row, and tapping that row must copy the text into et_relative.
        tap(form, R.id.ll_relative);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> find(pop.getContentView(), "妈妈") != null);
        tapText(pop.getContentView(), "妈妈");
        assertEquals("妈妈", ((android.widget.TextView) form.findViewById(R.id.et_relative)).getText().toString());
        smsCode(form, "13900000002");
        tap(form, R.id.tv_bottom_next);
        awaitStarted(RegisterFinishActivity.class);
        Account parent = server.store().accountsByPhone("13900000002").get(0);
        assertEquals("parent", parent.role);
        // The parent's first child must carry the name typed on the form and the class found by
        // code.
        assertEquals("小刚", server.store().children(parent).get(0).name);
        assertEquals("c1", server.store().children(parent).get(0).classId);
        assertCanLogIn("13900000002");
    }

    @Test
    public void registrationRefusals() throws Exception {
        // With reg_flag "0" the register button must only show the refusal toast.
        server.store().setConfig("register", "{\"reg_flag\":\"0\"}");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.rl_login_privacy_select);
        tap(login, R.id.login_zhuce_btn);
        await(() -> toast().equals("暂未开放新用户注册"));

        // org2 turns self-registration off. The school screen is built directly, and choosing this
        // school must show a dialog rather than continue.
        server.store().table("orgs").add(row("{orgId:'org2',orgCode:'222222',orgName:'二中',selfRegistration:'false'}"));
        RegisterSelectSchoolActivityV2 school = Robolectric.buildActivity(RegisterSelectSchoolActivityV2.class).setup().get();
        type(school, R.id.et_search_input, "222222");
        await(() -> find(school.findViewById(R.id.recycler_view), "二中") != null);
        tap(school, R.id.tv_bottom_next);
        await(() -> dialogShows("暂不支持自助注册"));

        // Builds the teacher form directly with a valid orgCode, to check the wrong-code path.
        RegisterTeaVerifyActivity form = open(RegisterTeaVerifyActivity.class, new Intent().putExtra("orgCode", "123456"));
        type(form, R.id.et_user_name, "陈老师");
        smsCode(form, "13900000003");
        // Types a code that surely differs from the one issued: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(form, R.id.et_sms_code, "000000".equals(server.store().lastSmsCode("13900000003")) ? "111111" : "000000");
        tap(form, R.id.tv_bottom_next);
        await(() -> toast().equals("验证码错误"));
        // A wrong code must leave no account behind for the phone.
        assertTrue(server.store().accountsByPhone("13900000003").isEmpty());
    }

    @Test
    public void theOtherFlowRegistersAPupilAndOpensTheMainScreen() throws Exception {
        NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        type(reg, R.id.register_user_real_name, "小丽");
        type(reg, R.id.register_cellphone_et, "13900000004");
        type(reg, R.id.register_password_et, "Abc12_x");
        tap(reg, R.id.register_getcode_btn);
        await(() -> server.store().lastSmsCode("13900000004") != null);
        type(reg, R.id.register_code_et, server.store().lastSmsCode("13900000004"));
        // This first submit has the agreement box unticked, so the error line must ask to accept
        // the user agreement.
        tap(reg, R.id.register_btn);
        assertEquals("请阅读并接受用户协议", ((android.widget.TextView) reg.findViewById(R.id.cwpop_register_tv)).getText().toString());
        tap(reg, R.id.register_cb);
        // After ticking the box, abc123 must fail the password rule and show the app's password
        // error string. Abc12_x, typed again next, passes.
        type(reg, R.id.register_password_et, "abc123");
        tap(reg, R.id.register_btn);
        assertEquals(reg.getString(R.string.aiclass_modify_pwd_new_no_valid_error),
                ((android.widget.TextView) reg.findViewById(R.id.cwpop_register_tv)).getText().toString());
        type(reg, R.id.register_password_et, "Abc12_x");
        tap(reg, R.id.register_btn);

        NewRegisterSelectRoleActivity role = open(NewRegisterSelectRoleActivity.class, awaitStarted(NewRegisterSelectRoleActivity.class));
        tap(role, R.id.register_student_iv);
        NewRegisterStudentInputInfoActivity pupil = open(NewRegisterStudentInputInfoActivity.class,
                awaitStarted(NewRegisterStudentInputInfoActivity.class));
        type(pupil, R.id.class_code_et, "654321");
        // The class name appears once the code lookup answers; done is tapped only after that.
        await(() -> find(pupil.getWindow().getDecorView(), "三年级2班") != null);
        tap(pupil, R.id.register_done_tv);
        awaitStarted(MainActivityNew.class);
        // The user info for the current token must carry the typed real name, and the account must
        // hold class c1.
        assertEquals("小丽", UserInfoByTokenService.getUserInfo().getUserName());
        assertEquals("c1", server.store().accountsByPhone("13900000004").get(0).classId);
    }

    @Test
    public void aVisitorJoinsAClass() throws Exception {
        // Starts from a signed-in visitor account. The screen is opened with opration_type_key
        // "2", the mode in which this visitor's join is checked.
        Accounts.signInNew(server, "youke", "Abc12_x", null, "visitor");
        NewRegisterStudentInputInfoActivity pupil = open(NewRegisterStudentInputInfoActivity.class,
                new Intent().putExtra("opration_type_key", "2"));
        // 999999 matches no seeded class, so done must only show the invalid-code toast.
        type(pupil, R.id.class_code_et, "999999");
        tap(pupil, R.id.register_done_tv);
        await(() -> toast().equals("班级码无效"));
        type(pupil, R.id.class_code_et, "654321");
        tap(pupil, R.id.register_done_tv);
        // The screen finishing signals success; the account must then be a student of c1.
        await(pupil::isFinishing);
        Account a = server.store().accountsByLogin("youke").get(0);
        assertEquals("student", a.role);
        assertEquals("c1", a.classId);
    }

    @Test
    public void aFailedAdviserLookupDropsTheClassFoundBefore() throws Exception {
        Accounts.signInNew(server, "youke", "Abc12_x", null, "visitor");
        NewRegisterStudentInputInfoActivity pupil = open(NewRegisterStudentInputInfoActivity.class,
                new Intent().putExtra("opration_type_key", "2"));
        type(pupil, R.id.class_code_et, "654321");
        await(() -> find(pupil.getWindow().getDecorView(), "三年级2班") != null);
        // Replacing the valid code with an 11-digit number must clear the class shown earlier, so
        // done cannot reuse it.
        type(pupil, R.id.class_code_et, "13912345678");
        await(() -> find(pupil.getWindow().getDecorView(), "三年级2班") == null);
        tap(pupil, R.id.register_done_tv);
        // Waits until toast() gives something other than the string "null". The role must still be
        // visitor, so nothing was joined.
        await(() -> !"null".equals(toast()));
        assertEquals("visitor", server.store().accountsByLogin("youke").get(0).role);
    }

    @Test
    public void backPressedTwiceOnTheFinishPageOpensOneLoginPage() throws Exception {
        HXZDRegisterFinishActivity done = Robolectric.buildActivity(HXZDRegisterFinishActivity.class).setup().get();
        // Two back presses in a row, then idling the main looper for one second, so that delayed
        // work posted by either press runs.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int logins = 0;
        // Drains the queue of started activities and counts only NewLoginActivity intents; exactly
        // one must be found.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            logins += NewLoginActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void theSchoolPickedComesBackWhenTheListClosesOnTheFinishEvent() throws Exception {
        NewSchoolListActivity list = Robolectric.buildActivity(NewSchoolListActivity.class).setup().get();
        type(list, R.id.name_et, "实验");
        tap(list, R.id.search_tv);
        await(() -> find(list.findViewById(R.id.recycler_view), "实验小学") != null);
        tapText(list.findViewById(R.id.recycler_view), "实验小学");
        // Calls the event handler directly. The list must then close with RESULT_OK and put the
        // picked school, with code 123456, under org_entity_key.
        list.onAddUserInfoFinish(new Event_AddStudentInfo_Finish("org1", "u1", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("123456", ((OrgEntity) shadowOf(list).getResultIntent().getSerializableExtra("org_entity_key")).getOrgCode());
    }
}
