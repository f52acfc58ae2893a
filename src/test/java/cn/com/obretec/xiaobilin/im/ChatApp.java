/*
 * Builds the shared state for IM tests. It resets the IM SDK's static singletons and creates a
 * TeewonIMService whose binder every bind to that component returns. It starts the server with a
 * main-screen menu holding only the chat tab, seeds three teachers and a pupil in school1, and
 * signs Alice in. Screens opened through open(), and the main screen held in main, are tracked so
 * closeScreens can destroy them. That logout is what signInAs waits on before it signs the next
 * user in. Tests must call stop() at the end: it closes the screens, destroys the service, clears
 * the client's static service and stops the server.
 */
package cn.com.obretec.xiaobilin.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.ConversationActivity;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.TeewonIMService;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.server.Account;
import standin.server.StandinServer;

/**
 * Test support: teacher Alice signed in through the app's own login, on MainActivityNew with the
 * chat tab, her IM client connected to the IM stand-in as the main screen connects it; Bob and
 * Carol are teachers of the same school, Dan a pupil there. The app is one user at a time
 * (signInAs switches); ImPeer plays a second user beside it.
 */
public final class ChatApp {

    public final StandinServer server;
    public final Account alice;
    public final Account bob;
    public final Account carol;
    /**
     * Replaced on every signInAs; closeScreens destroys the current one.
     */
    public ActivityController<MainActivityNew> main;
    /**
     * Created once in start and destroyed in stop; its binder is the one handed to every bind for
     * the lifetime of this ChatApp.
     */
    private final ServiceController<TeewonIMService> service;
    /**
     * Controllers from open(), destroyed and cleared by closeScreens before the main screen
     * itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private ChatApp(StandinServer server, Account alice, Account bob, Account carol, ServiceController<TeewonIMService> service) {
        this.server = server;
        this.alice = alice;
        this.bob = bob;
        this.carol = carol;
        this.service = service;
    }

    public static ChatApp start() throws Exception {
        // The IM SDK's singletons outlive a test in this JVM: start from a fresh client and user
        // cache, as a new app process would, bound to a new TeewonIMService.
        setStatic(TeewonIMClient.class.getName() + "$SingletonHolder", "sInstance", fresh(TeewonIMClient.class));
        setStatic(TeewonIMClient.class.getName(), "mTeewonIMService", null);
        setStatic(TeewonUserInfoManager.class.getName() + "$SingletonHolder", "sInstance", fresh(TeewonUserInfoManager.class));
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<TeewonIMService> service = Robolectric.buildService(TeewonIMService.class).create();
        // Robolectric returns this binder for any bindService to the TeewonIMService component, so
        // the client's bind reaches this service instance. onBind receives a null intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TeewonIMService.class),
                service.get().onBind(null));
        StandinServer server = Standin.start();
        // Runs what the bind and server start posted to the main looper before any account is
        // created.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject chatTab = new JsonObject();
        chatTab.addProperty("menuCode", "M1002");
        chatTab.addProperty("menuName", "消息");
        JsonArray tabs = new JsonArray();
        tabs.add(chatTab);
        // Sets the main screen's menu to the single chat tab M1002, so MainActivityNew shows
        // ChatMainFragment.
        server.store().setMainBus("10000005", "*", tabs);
        Account alice = teacher(server, "alice", "Alice");
        Account bob = teacher(server, "bob", "Bob");
        Account carol = teacher(server, "carol", "Carol");
        // Dan is seeded in school1, class c1, but kept in no field; tests reach him through the
        // store.
        Account dan = server.store().addAccount("dan", "pw123456", null, "Dan", "student");
        dan.orgId = "school1";
        dan.classId = "c1";
        dan.className = "一班";
        ChatApp chat = new ChatApp(server, alice, bob, carol, service);
        // Alice is connected before start returns, so tests begin with the chat tab live.
        chat.signInAs(alice);
        return chat;
    }

    /**
     * Signs this user in through the app's login and opens the main screen, which connects the IM
     * client; a user signed in before leaves first (their screens close, which logs the IM client out).
     */
    public void signInAs(Account a) throws Exception {
        // On a switch of user, the old screens are closed first, and the wait for the status to
        // leave CONNECTED makes sure the logout finished before the next login.
        if (main != null) {
            closeScreens();
            await(() -> TeewonIM.getInstance().getCurrentConnectionStatus() != ConnectionStatus.CONNECTED);
        }
        Accounts.signIn(server, a);
        main = Robolectric.buildActivity(MainActivityNew.class).setup();
        // Waits until the client reports this user's id and a CONNECTED status; checking the id as
        // well keeps a leftover connection of the previous user from passing.
        await(() -> a.userId.equals(TeewonIM.getInstance().getCurrentUserId())
                && TeewonIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
    }

    /**
     * Builds an instance through a private no-argument constructor.
     */
    private static Object fresh(Class<?> c) throws Exception {
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Sets a static field by class and field name; throws if either is not found.
     */
    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Opens an activity of the app with this intent; stop() closes it. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is kept so closeScreens can take the screen through pause, stop and
        // destroy.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Account teacher(StandinServer server, String login, String name) {
        // All teachers share the password pw123456 and the org school1.
        Account a = server.store().addAccount(login, "pw123456", null, name, "teacher");
        a.orgId = "school1";
        return a;
    }

    /** The chat tab of the main screen. */
    public ChatMainFragment chatTab() throws Exception {
        // Waits through fragment() until the chat fragment has its view, since the tab is added
        // after the main screen's setup.
        return fragment(main.get().getSupportFragmentManager(), ChatMainFragment.class);
    }

    /**
     * Standin.await with the main looper's clock moving too (the chat screens reload through
     * delayed posts).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each poll first moves the main looper's clock 50 ms, then evaluates the condition; the
        // timeout is Standin.await's own.
        Standin.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The fragment of this type in a fragment manager, once it has its view. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        await(() -> {
            // The loop does not stop at the first hit, so when several fragments match, the last
            // one with a view in the manager's order is returned.
            for (Fragment f : manager.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.set(type.cast(f));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The first view of this type in a view tree (e.g. the name field of a dialog). */
    public static <T extends View> T find(View root, Class<T> type) {
        // Checks the root itself first, then descends depth-first in child order; the first match
        // wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Alice creates a discussion group with these members through the app's IMServiceImpl; returns its id. */
    public String createGroup(String name, Account... members) throws Exception {
        // Member ids are joined with a trailing comma, and Alice is always appended at the end,
        // e.g. members Bob and Carol give "bob-id,carol-id,alice-id,".
        StringBuilder ids = new StringBuilder();
        for (Account m : members) {
            ids.append(m.userId).append(',');
        }
        AtomicReference<Object> result = new AtomicReference<>();
        IMServiceImpl.getInstance().createGroupInfo(main.get(), "school1", name, alice.userId, ids + alice.userId + ",",
                new ISimpleJsonCallable<IMDefaultRsp>() {
                    @Override
                    public void onSuccess(IMDefaultRsp rsp) {
                        // The response data is the new group's id; a null data leaves the holder
                        // empty and the await times out.
                        result.set(rsp.getData());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failure is stored as an AssertionError and rethrown on the test thread
                        // below, since an error thrown inside the callback would not fail the
                        // test.
                        result.set(new AssertionError(code + " " + message));
                    }
                });
        await(() -> result.get() != null);
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        return (String) result.get();
    }

    /** The conversation screen that TeewonIM.startGroupChat opens from the main screen. */
    public ConversationActivity openGroupChat(String groupId, String title) {
        TeewonIM.getInstance().startGroupChat(main.get(), groupId, title);
        // The intent that startGroupChat starts from the main screen is taken from its queue and
        // built, so the conversation screen is tracked for closing.
        return open(ConversationActivity.class, shadowOf(main.get()).getNextStartedActivity());
    }

    /** The conversation screen that TeewonIM.startPrivateChat opens from the main screen. */
    public ConversationActivity openPrivateChat(Account with) {
        TeewonIM.getInstance().startPrivateChat(main.get(), with.userId, with.name);
        return open(ConversationActivity.class, shadowOf(main.get()).getNextStartedActivity());
    }

    /** Types a text into a conversation screen's input and taps send. */
    public static void send(Activity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.rc_edit_text)).setText(text);
        // Clicks without idling the looper; the send is carried out by whatever the caller runs
        // next.
        conversation.findViewById(R.id.rc_send_toggle).performClick();
    }

    /** Another user's client creates a discussion group with these members; returns its id. */
    public String createGroupAs(Account creator, String name, Account... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (Account m : members) {
            ids.append(m.userId).append(',');
        }
        // Bypasses the app and calls the server directly with the creator's token. Unlike
        // createGroup, the creator is not added to the member list, which keeps its trailing
        // comma; the name is URL-encoded as UTF-8.
        return get(server, creator, "/webM/PersonContact_createGroupInfo.do?namespace=school1&name=" + URLEncoder.encode(name, "UTF-8")
                + "&userId=" + creator.userId + "&userIdList=" + ids);
    }

    /** The data of a stand-in answer to a GET made with this user's login token. */
    static String get(StandinServer server, Account as, String path) throws Exception {
        // A fresh token for this user is issued on each call.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("xbl-access-token", server.store().issueToken(as.userId));
        // The \A delimiter makes next() return the whole body; the answer's data field must be a
        // primitive, or getAsString throws.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The tab at this index of a contacts-style tab strip (AdvancedPagerSlidingTabStrip). */
    public static View tab(ViewGroup strip, int index) {
        // The strip's first child is the container that holds the tabs in order.
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
    }

    /** All text shown in a view tree, each TextView's text followed by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only TextViews that are themselves visible contribute, e.g. a row with texts A and B
        // gives "A|B|". AdapterView children are skipped; their rows are read through rows().
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The text of each row of a list (without header and footer views), built through its adapter. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A ListView with header or footer views returns a wrapping adapter whose count includes
        // them, so the loop skips that many at each end.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
            // Each row is built freshly through the adapter, so rows scrolled off screen are read
            // too.
            out.add(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    public ImPeer peer(Account a) throws Exception {
        // Connects a separate client for this account, apart from the app's own signed-in user.
        return ImPeer.connect(server, a);
    }

    /**
     * Closes the app's screens (the main screen logs the IM client out), destroys the IM service
     * (the next start binds a new one) and stops the stand-in.
     */
    public void stop() throws Exception {
        // The screens close first so the main screen logs the IM client out while the service
        // still exists; only then are the service destroyed and the client's static service
        // cleared for the next start.
        closeScreens();
        service.destroy();
        setStatic(TeewonIMClient.class.getName(), "mTeewonIMService", null);
        server.stop();
    }

    private void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Opened screens go through the full pause, stop and destroy order before the main
            // screen.
            c.pause().stop().destroy();
        }
        opened.clear();
        // Requires a main screen, which start always sets through signInAs.
        main.pause().stop().destroy();
        // Runs the work posted during destruction, including the logout, before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
