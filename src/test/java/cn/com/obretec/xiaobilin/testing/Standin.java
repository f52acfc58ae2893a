package cn.com.obretec.xiaobilin.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.zalbera.imsdk.imlib.core.TeewonIMService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/**
 * Test support: a fresh install that has agreed to the privacy policy, with the app pointed at a
 * stand-in server on this machine through its SERVERS preference, as a run of the app would be.
 */
public final class Standin {

    private Standin() {
    }

    /**
     * Clears what earlier tests left in the app's process-wide singletons (the file provider's roots
     * too, read from the storage folder of the test that first used it), starts a stand-in server,
     * stores the consent and SERVERS, and runs the app's after-consent start (database, network with
     * MyInterceptor, chat client).
     */
    public static StandinServer start() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(app);
        prefs.clear();
        UserInfoByTokenService.clear();
        StandinServer server = StandinServer.start(0);
        prefs.set("privacyPolicy", "1");
        prefs.set("SERVERS", server.baseUrl());
        app.initAfterAgree();
        return server;
    }

    /**
     * start(), with the chat service registered for binding first, as a device would bind it
     * (Robolectric binds only registered services; LoginServiceImpl.login logs the chat client
     * out), and the main looper run once after.
     */
    public static StandinServer startWithChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TeewonIMService.class),
                Robolectric.buildService(TeewonIMService.class).create().get().onBind(null));
        StandinServer server = start();
        shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    /**
     * Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds; fails
     * after 30 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
