/*
 * Base for the Me-tab Robolectric tests: before each test a fresh StandinServer is seeded with one
 * school, one class and the manager, adviser, pupil and parent accounts. Helpers open screens,
 * wait on the main looper, search view trees for text and tap views, dialogs and popups as a user
 * would. Every screen started through open, launch or follow is recorded in screens, so that
 * closeFinished, closeScreens and the @After method can tear it down, latest first, before the
 * server stops. await is the one waiting step; shown, next, confirm and agree all build on it.
 */
package cn.com.obretec.xiaobilin.modules.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;
import standin.server.StandinServer;

/** Me-tab tests: school 实验小学 (org1) with class 三年级2班 (c1), its adviser, a pupil, the pupil's parent and the school manager; view helpers. */
public abstract class MeFixture {

    protected StandinServer server;
    protected Account admin;
    protected Account teacher;
    protected Account student;
    protected Account parent;
    /**
     * Controllers in the order their screens were opened; teardown walks from the end so the
     * latest screen goes first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void school() throws Exception {
        server = Standin.startWithChat();
        // Tests that need other menu entries replace this setting, as SwitchAccountTest does.
        server.store().setMainBus("10000005", "*", JsonParser.parseString("[{menuCode:'M1005',menuName:'我的'}]").getAsJsonArray());
        server.store().table("orgs").add(json("{orgId:'org1',organizationName:'实验小学',organizationSimpleName:'实验小学',code:'SY01'}"));
        server.store().table("classes").add(json("{classId:'c1',className:'三年级2班',orgId:'org1',classCode:'C0001',grade:'三年级'}"));
        admin = account("xiaozhang", "admin", "张校长", null);
        teacher = account("wang", "teacher", "王老师", "c1");
        teacher.adviser = true;
        student = account("xiaoming", "student", "小明", "c1");
        student.studentCode = "S001";
        parent = account("mingma", "parent", "小明妈妈", null);
        // The parent is linked to the pupil by the pupil's userId.
        parent.children.add(student.userId);
    }

    @After
    public void stop() {
        // Screens are torn down while the server is still running, before it is stopped.
        closeScreens();
        server.stop();
    }

    /** Destroys the screens that finished themselves, as the system would. */
    protected void closeFinished() {
        // Walking backwards keeps the indices still to be visited valid after remove(i) shifts the
        // later entries.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                screens.remove(i).pause().stop().destroy();
            }
        }
        // Runs the work that the lifecycle callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the confirm button of the app's confirm dialog (CommonConfirmDialog). */
    protected static void agree() throws Exception {
        // Waiting for tv_confirm as well keeps a dialog without that button from being tapped.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    /** Closes every screen opened so far, as leaving them would. */
    protected void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Destroying a screen that is already gone may throw; swallowing it lets the remaining
            // screens still be closed.
            try {
                screens.remove(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    protected Account account(String login, String role, String name, String classId) {
        // Each account gets a distinct phone number from the store's current size: with an empty
        // store the first gets 13800001000, the next 13800001001; all share one password.
        Account a = server.store().addAccount(login, "pw123456", "1380000" + (1000 + server.store().accounts().size()), name, role);
        a.orgId = "org1";
        a.orgName = "实验小学";
        a.classId = classId;
        // A class name is set only when a class id is given.
        a.className = classId == null ? null : "三年级2班";
        return a;
    }

    protected void signIn(Account a) throws Exception {
        Accounts.signIn(server, a);
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Starts a screen (destroyed after the test). */
    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Only whole key/value pairs are added: ("A","1","B") puts A only, and the trailing key is
        // dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(cls, intent);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // The controller is recorded before setup, so a screen whose setup throws is still in the
        // list for teardown.
        screens.add(c);
        return c.setup().get();
    }

    /** The intent of the next screen `from` started, checked to be of this class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) throws Exception {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then consumes
        // it, so the next call sees the following start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen another one started. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        return launch(expected, next(from, expected));
    }

    /** Runs the main looper (and its clock) until the condition holds; as long as Standin.await waits. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        Standin.await(() -> {
            // Each poll advances the main looper clock by 50 ms, so delayed posts and timers fire
            // while waiting; the overall limit is Standin.await's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    protected static TextView find(View root, String text) {
        // Depth-first, parent before children; a view counts only if it and its ancestors are
        // visible and it is attached, and the text need only be contained.
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, then returns its view. */
    protected static TextView shown(Activity a, String text) throws Exception {
        await(() -> find(a.getWindow().getDecorView(), text) != null);
        // await returns nothing, so the view is looked up again once the text is there.
        return find(a.getWindow().getDecorView(), text);
    }

    /** A user's tap on the view or its nearest clickable parent (past the app's double-tap guard). */
    protected static void tap(View v) {
        // Setting the last click time to 0 makes the app's guard treat every tap as the first one.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        View target = v;
        // Climbs to the nearest ancestor with a click listener; the climb stops at the top of the
        // tree, where the parent is no longer a View.
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            // A list row is clicked through its AdapterView, with the row's position and item id,
            // so the list's item listener runs.
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            target = (View) target.getParent();
        }
        (target == null || !target.hasOnClickListeners() ? v : target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * The text is set directly, without key events.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the latest toast (Toast.makeText, or utilcode's ToastUtils with its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A Toast.makeText toast carries its text; a custom-view toast has none, so the texts in
        // its view are read instead. With no toast at all the result is the string "null".
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        List<String> texts = new ArrayList<>();
        // Hidden views are included here, since the toast's view may never be shown.
        collect(t.getView(), texts, false);
        return texts.isEmpty() ? "null" : texts.get(0);
    }

    /** All texts the latest shown dialog holds, joined by "|". */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // With no dialog, or one that is not showing, the text is empty, so confirm keeps waiting.
        if (d == null || !d.isShowing()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out, true);
        return String.join("|", out);
    }

    /** Waits for a dialog showing this text and taps its positive button. */
    protected static void confirm(String text) throws Exception {
        await(() -> dialogText().contains(text));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may be the androidx or the platform AlertDialog; the positive button is read
        // from whichever it is.
        tap(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the entry with this text in the latest popup window (laid out first, as the screen would). */
    protected static void choose(String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is not laid out by itself, so it is measured at exactly 1080 wide
        // and at most 1920 high and laid out to that size.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        tap(findAny(content, text));
    }

    /** The first TextView under root, shown or not, whose text is exactly this. */
    protected static TextView findAny(View root, String text) {
        // The text must match exactly, and the view need not be shown.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findAny(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out, boolean shownOnly) {
        // With shownOnly false, hidden TextViews are collected too, in depth-first order.
        if (v instanceof TextView && (v.isShown() || !shownOnly)) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, shownOnly);
            }
        }
    }
}
