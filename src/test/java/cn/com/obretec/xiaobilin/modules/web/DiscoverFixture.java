/*
 * Base class for the web tests, run around each test by JUnit. Before each test it starts a
 * StandinServer, adds a teacher account with org1's id and name, runs seed() so subclasses can add
 * data, and signs the teacher in. Activities opened through open or launch are recorded, and after
 * the test they are destroyed newest first before the server stops. The static helpers find views
 * by exact text, wait for text to appear, confirm dialogs and tap past the click guard.
 */
package cn.com.obretec.xiaobilin.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Account;
import standin.server.StandinServer;

/** Discover tests: a signed-in teacher of 实验小学 (org1), the stand-in server, screen and view helpers. */
public abstract class DiscoverFixture {

    /**
     * Started fresh for each test; helpers such as add write into its store.
     */
    protected StandinServer server;
    /**
     * The account signed in before each test; subclasses read its fields, such as userId.
     */
    protected Account teacher;
    /**
     * Controllers of launched activities, in launch order, so stop() can destroy them newest
     * first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedIn() throws Exception {
        server = Standin.startWithChat();
        teacher = server.store().addAccount("wang", "pw123456", "13800001001", "王老师", "teacher");
        // The org fields are set on the account before seed() and sign-in run.
        teacher.orgId = "org1";
        teacher.orgName = "实验小学";
        seed();
        Accounts.signIn(server, teacher);
    }

    /** Data the test class needs before sign-in. */
    protected void seed() {
    }

    @After
    public void stop() {
        // Walks backwards, so screens started later are destroyed before the ones that started
        // them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A screen the app already finished can throw when taken through pause and stop;
                // that is ignored so the rest are destroyed and the server still stops.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        server.stop();
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    protected String add(String table, String json) {
        // $BASE in the JSON becomes this test's server address before the row is stored; the value
        // the store's add returns is passed on.
        return server.store().table(table).add(json(json.replace("$BASE", server.baseUrl())));
    }

    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read as key/value pairs; an odd last key has no value and is skipped, so
        // ("a","1","b") sets only a=1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(cls, intent);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, so it is still on the list for stop() even if
        // setup throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** The intent of the next screen `from` started, checked to be of this class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) {
        // Consumes the next started intent; a null intent fails with the source screen in the
        // message.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The first TextView under root showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        // Only an exact match of the whole text counts, not a substring.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows under root (HTTP answers arrive on the main looper). */
    protected static TextView await(View root, String text) throws Exception {
        // Looks the view up again after the wait instead of keeping the first match.
        Standin.await(() -> find(root, text) != null);
        return find(root, text);
    }

    /** Presses OK on the latest dialog (a confirmation the app asks for). */
    protected static void confirm() {
        // The latest dialog may be an androidx or a framework AlertDialog, so the positive button
        // is fetched through whichever class it is.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** A tap past the app's double-tap guard. */
    protected static void tap(View v) {
        // Resetting the last click time lets back-to-back taps through ClickEffectUtil's guard.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        v.performClick();
    }
}
