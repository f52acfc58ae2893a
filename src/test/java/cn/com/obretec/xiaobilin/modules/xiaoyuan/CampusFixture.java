package cn.com.obretec.xiaobilin.modules.xiaoyuan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.google.gson.JsonArray;
import com.zalbera.imsdk.imlib.core.TeewonIMService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Account;
import standin.server.StandinServer;

/** Campus tests: a school on the stand-in (class 三年级2班 with its adviser, a pupil and the pupil's parent) and view helpers. */
public abstract class CampusFixture {

    protected StandinServer server;
    protected Account teacher;
    protected Account student;
    protected Account parent;

    @Before
    public void school() throws Exception {
        // The chat service the app binds at start (Robolectric binds only registered services).
        TeewonIMService im = Robolectric.buildService(TeewonIMService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TeewonIMService.class), im.onBind(new Intent()));
        server = Standin.start();
        shadowOf(Looper.getMainLooper()).idle();
        server.store().setMainBus("10000005", "*", array("[{menuCode:'M1001',menuName:'校园'}]"));
        teacher = account("wang", "teacher", "王老师");
        teacher.adviser = true;
        student = account("xiaoming", "student", "小明");
        student.studentCode = "S001";
        student.isVip = "n";
        parent = account("mingma", "parent", "小明妈妈");
        parent.classId = null;
        parent.children.add(student.userId);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Account account(String login, String role, String name) {
        Account a = server.store().addAccount(login, "pw123456", null, name, role);
        a.orgId = "org1";
        a.orgName = "实验小学";
        a.classId = "c1";
        a.className = "三年级2班";
        return a;
    }

    protected void signIn(Account a) throws Exception {
        Accounts.signIn(server, a);
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    protected static JsonArray array(String text) {
        return JsonParser.parseString(text).getAsJsonArray();
    }

    protected static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity another one started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        Standin.await(condition);
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text, then returns its view. */
    protected static TextView shown(Activity a, String text) throws Exception {
        await(() -> find(a, text) != null);
        return find(a, text);
    }

    /** A user's tap on the view or its nearest clickable parent (past the app's double-tap guard). */
    protected static void tap(View v) {
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        View target = v;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target == null || !target.hasOnClickListeners() ? v : target).performClick();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** All texts the latest dialog shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
