/*
 * Base class for campus tests. Before each test it sets up a server with chat, a school org1 with
 * class c1, its adviser, a pupil and that pupil's parent. After each test it destroys every screen
 * and stops the server. Screens are opened through open and follow, which record their controllers
 * so stop can tear them down. The view helpers find text, tap and wait, and each wait also moves
 * the main looper clock forward. That lets delayed loads and dialogs appear while a condition is
 * polled.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Account;
import standin.server.StandinServer;

/** Campus tests: a school on the stand-in (class 三年级 2班 with its adviser, a pupil and the pupil's parent) and view helpers. */
public abstract class CampusFixture {

    /**
     * A new server is started for every test, so store changes never carry over.
     */
    protected StandinServer server;
    protected Account teacher;
    protected Account student;
    protected Account parent;
    /**
     * Every controller started by open or follow, in launch order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void school() throws Exception {
        server = Standin.startWithChat();
        server.store().setMainBus("10000005", "*", array("[{menuCode:'M1001',menuName:'校园'}]"));
        // All three accounts share org1 and class c1. The teacher is the adviser, and the pupil
        // has code S001 and is not a VIP. The parent has no class of its own and is linked to the
        // pupil as a child.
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
        // Screens are torn down newest first. A screen the app already finished can throw on these
        // lifecycle calls, and that throw is ignored so the remaining screens and the server still
        // stop.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        server.stop();
    }

    private Account account(String login, String role, String name) {
        // The phone number is built from the current account count. With no accounts it is
        // 13800001000, and with two it is 13800001002, so numbers stay distinct while the count
        // only grows.
        Account a = server.store().addAccount(login, "pw123456", "1380000" + (1000 + server.store().accounts().size()), name, role);
        a.orgId = "org1";
        a.orgName = "实验小学";
        a.classId = "c1";
        a.grade = "三年级";
        a.className = "2班";
        return a;
    }

    protected void signIn(Account a) throws Exception {
        Accounts.signIn(server, a);
    }

    protected static JsonObject json(String text) {
        // Gson's JsonParser parses leniently, so it accepts the single-quoted strings and unquoted
        // keys the tests write.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    protected static JsonArray array(String text) {
        return JsonParser.parseString(text).getAsJsonArray();
    }

    /** Starts a screen (destroyed after the test, so it leaves no listeners behind). */
    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read as key and value pairs. A trailing key without a value is ignored,
        // because the loop needs i + 1 within the array.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(cls, intent);
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, which runs the screen through its start-up
        // lifecycle to the resumed state.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Opens the screen another one started. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // peekNextStartedActivity leaves the intent queued for the wait. getNextStartedActivity
        // then takes it, so a later follow sees the next intent. The same intent is launched, so
        // its extras reach the new screen.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    /** Standin.await, with the app's clock moving on 100 ms a poll (screens that load after a delay). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        Standin.await(() -> {
            // Each poll first advances the main looper by 100 ms, so posted and delayed work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    protected static TextView find(View root, String text) {
        // Depth-first search that returns the first shown TextView whose text contains the given
        // text. Hidden views are skipped even when they match.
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

    /** The list row (a RecyclerView's or ListView's child) that holds the view. */
    protected static View row(View v) {
        // Climbs until the parent is a RecyclerView or AbsListView. If there is no such list, it
        // stops at the topmost view, so the result may not be a row.
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A tap on the entry of a list or dialog list (AdapterView) that shows the text. */
    protected static void pick(View root, String text) throws Exception {
        await(() -> find(root, text) != null);
        View r = row(find(root, text));
        // The row's parent must be an AdapterView, so this fits ListView and dialog lists but not
        // a RecyclerView, whose parent would fail this cast.
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int position = list.getPositionForView(r);
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
    }

    /** The user waits a second (closing dialogs finish their animation). */
    protected static void pause() {
        // Advances the main looper clock one second without checking any condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A published notice of the adviser to the class (as SchoolNotice_insertNotice and commitShare keep it). */
    protected JsonObject notice(String title, String needSign) {
        // The fixed fields put the notice in class c1 and namespace org1, readable by all members.
        // The id comes from the store, and the creator is the adviser.
        JsonObject n = json("{content:'请准时参加',classIds:['c1'],shared:true,readers:[],noticeType:'classNotice',"
                + "ownerRole:'teacher',noticeObject:'allMember',namespace:'org1'}");
        n.addProperty("id", server.store().newId(""));
        n.addProperty("title", title);
        n.addProperty("needSign", needSign);
        n.addProperty("createOperator", teacher.userId);
        n.addProperty("createTime", System.currentTimeMillis());
        server.store().table("notices").add(n);
        return n;
    }

    /** Homework of the adviser for the class (as SchoolTask_insertHomework and commitShare keep it). */
    protected JsonObject task(String content, String needSign) {
        // Same shape as notice, but for homework addressed to all students of c1 in 语文.
        JsonObject t = json("{subject:'语文',classIds:['c1'],shared:true,readers:[],noticeObject:'allStudent',namespace:'org1'}");
        t.addProperty("id", server.store().newId(""));
        t.addProperty("content", content);
        t.addProperty("needSign", needSign);
        t.addProperty("createOperator", teacher.userId);
        t.addProperty("createTime", System.currentTimeMillis());
        server.store().table("tasks").add(t);
        return t;
    }

    /** A picture file on the device. */
    protected static String file(File dir, String name) throws Exception {
        // Writes a 40 by 30 PNG and returns its path.
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Taps the add cell of the screen's picture grid and picks one photo in the picker. */
    protected static void addPhoto(Activity screen) throws Exception {
        // The grid's first child is the add cell. The tap must start ImageGridActivity, and the
        // photo then comes back as a one-item ImageItem list under the picker's result code.
        tap(((ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(0));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem photo = new ImageItem();
        photo.path = file(screen.getCacheDir(), "photo.png");
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo);
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    /** A user's tap on the view or its nearest clickable parent (past the app's double-tap guard). */
    protected static void tap(View v) {
        // Resets the app's last click time to 0, so ClickEffectUtil does not drop taps that come
        // quickly one after another. The tap then goes to the nearest ancestor with a click
        // listener. If none has one, the view itself is clicked.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        View target = v;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target == null || !target.hasOnClickListeners() ? v : target).performClick();
    }

    /** Waits for the view with this id to show (dialogs come up a moment later), then taps it. */
    protected static void tap(Activity a, int id) throws Exception {
        // Waits until a view with this id both exists and is shown before tapping it.
        await(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        tap(a.findViewById(id));
    }

    /** Taps the positive button of the dialog on screen. */
    protected static void confirm() {
        // android.R.id.button1 is the positive button of a standard AlertDialog, so this fits only
        // dialogs built that way.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** All texts the latest dialog shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a dismissed one, gives the empty string, so a contains check in await
        // keeps polling instead of failing.
        if (d == null || !d.isShowing()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        // Texts are joined with "|". A title A and a message B give "A|B".
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        // Collects in depth-first order, skipping TextViews that are not shown.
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
