package cn.com.obretec.xiaobilin.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.TeewonIMService;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.Account;
import standin.server.StandinServer;

/**
 * Test support: teacher Alice signed in through the app's own login, on MainActivityNew with the
 * chat tab, her IM client connected to the IM stand-in as the main screen connects it; Bob and
 * Carol are teachers of the same school.
 */
public final class ChatApp {

    public final StandinServer server;
    public final Account alice;
    public final Account bob;
    public final Account carol;
    public final ActivityController<MainActivityNew> main;

    private ChatApp(StandinServer server, Account alice, Account bob, Account carol, ActivityController<MainActivityNew> main) {
        this.server = server;
        this.alice = alice;
        this.bob = bob;
        this.carol = carol;
        this.main = main;
    }

    public static ChatApp start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TeewonIMService.class),
                Robolectric.buildService(TeewonIMService.class).create().get().onBind(null));
        StandinServer server = Standin.start();
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject chatTab = new JsonObject();
        chatTab.addProperty("menuCode", "M1002");
        chatTab.addProperty("menuName", "消息");
        JsonArray tabs = new JsonArray();
        tabs.add(chatTab);
        server.store().setMainBus("10000005", "*", tabs);
        Account alice = teacher(server, "alice", "Alice");
        Account bob = teacher(server, "bob", "Bob");
        Account carol = teacher(server, "carol", "Carol");
        Accounts.signIn(server, alice);
        ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class).setup();
        Standin.await(() -> TeewonIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        return new ChatApp(server, alice, bob, carol, main);
    }

    private static Account teacher(StandinServer server, String login, String name) {
        Account a = server.store().addAccount(login, "pw123456", null, name, "teacher");
        a.orgId = "school1";
        return a;
    }

    /** The chat tab of the main screen. */
    public ChatMainFragment chatTab() throws Exception {
        Fragment[] found = new Fragment[1];
        Standin.await(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatMainFragment && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (ChatMainFragment) found[0];
    }

    public ImPeer peer(Account a) throws Exception {
        return ImPeer.connect(server, a);
    }

    /** Closes the main screen (which logs the IM client out) and stops the stand-in. */
    public void stop() {
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
