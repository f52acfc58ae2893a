/*
 * Gives account tests a running server with chat before each test and stops it afterwards, along
 * with helpers that drive the app's screens from the test thread. Most helpers run the main looper
 * after they act, so work the app posts has happened before the test asserts. await is the shared
 * polling loop that the login and started-activity helpers build on. The started list buffers
 * started-activity intents across awaitStarted calls, so a test can wait for screens in any order.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/** Account-part tests: a fresh install on a stand-in server (the chat service bound, as a device would bind it) and screen helpers. */
public abstract class AccountFixture {

    /**
     * Assigned in startStandin before each test; subclasses seed accounts and tables through its
     * store.
     */
    protected StandinServer server;
    /**
     * Holds intents already drained from the application's started-activity queue but not yet
     * claimed by a matching awaitStarted. This lets a later call with a different match still find
     * an intent that started earlier. JUnit 4 builds a new instance per test, so the list starts
     * empty in each test.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void startStandin() throws Exception {
        server = Standin.startWithChat();
    }

    @After
    public void stopStandin() {
        // The default EventBus is a process-wide singleton, so sticky events would otherwise reach
        // subscribers in the next test run in this JVM.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** Like Standin.await, but lets the main looper's clock run on (the app's delayed posts). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. Each round moves the looper's clock 100
        // ms and sleeps 10 ms of real time so background threads can progress. A condition that
        // returns null counts as false.
        long end = System.currentTimeMillis() + 10_000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Logs in through the app's login service: the LoginInfoEntity, or "code message" when refused. */
    protected static Object loginResult(String account, String password) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The two nulls are passed through as the service's last two arguments. The callback fills
        // a shared holder that the polling loop below reads.
        new LoginServiceImpl().login(account, password, null, null, new ISimpleJsonCallable<LoginInfoEntity>() {
            @Override
            public void onSuccess(LoginInfoEntity entity) {
                // A success with a null entity leaves the holder empty, and the await below then
                // times out.
                result.set(entity);
            }

            @Override
            public void onFailed(int code, String message) {
                // A refusal becomes text, e.g. code 401 with message "bad" gives "401 bad", so
                // callers can tell it apart from an entity.
                result.set(code + " " + message);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Waits for an activity of this class to be started and returns its intent. */
    protected Intent awaitStarted(Class<? extends Activity> cls) throws Exception {
        // Matches on the component's class name, so implicit intents without a component, such as
        // ACTION_VIEW, never match here.
        return awaitStarted(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    /** Waits for a started activity's intent that matches (each is returned once). */
    protected Intent awaitStarted(Predicate<Intent> match) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> {
            // Every poll drains all intents started so far into the buffer, so intents that don't
            // match are kept for later calls rather than lost.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(match);
        });
        // get() cannot fail, because await returned only after anyMatch saw a match. The first
        // match in start order is taken and removed, so no intent is returned twice.
        Intent found = started.stream().filter(match).findFirst().get();
        started.remove(found);
        return found;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and listeners are live on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap on a view, past the app's double-tap guard. */
    protected static void tap(Activity a, int id) {
        // Setting the last click time to 0 makes the app's double-tap guard treat this as a fresh
        // tap, even right after the previous one.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        a.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events and without idling the looper; anything a text
     * listener posts runs at the next idle.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the clickable view (a list row) around the first text that contains this. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        // Climbs from the matched TextView to the first ancestor that has a click listener, or to
        // the row that is a direct child of an AdapterView.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // A row without its own listener is clicked through the list, with the adapter
            // position and item id of that row, so the list's item-click listener fires.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View v, String text) {
        // Depth-first and in child order; only the TextView's own visibility is checked, not its
        // parents'. An empty text matches any visible TextView, which toast() relies on to reach a
        // custom toast's label.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (Toast.makeText, or utilcode's ToastUtils with its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast built with makeText has recorded text. With no toast at all, that text is null
        // and the result is the string "null".
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        // A custom-view toast has no recorded text, so its first visible TextView is read instead.
        View v = t.getView() == null ? null : find(t.getView(), "");
        // Returns the string "null" rather than null, so callers can call equals on the result
        // directly.
        return v == null ? "null" : String.valueOf(((TextView) v).getText());
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog, an AndroidX or a framework AlertDialog. */
    protected static void tapDialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be one of these two AlertDialog classes; which is a
        // DialogInterface button constant.
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the latest dialog (AlertDialog, progress HUD, ...) is showing this text. */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Searches the dialog window's whole decor view, so a title, a message or a button label
        // all count as shown.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }
}
