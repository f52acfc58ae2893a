/*
 * Drives the app under Robolectric against a local StandinServer and records every screen it
 * reaches. run starts the server, registers the optional account, wires the chat service's binder
 * and seeds the preferences with the server URL. It then follows started activities one at a time:
 * each is built, given time to settle, saved as PNG, and on the login screen filled in once.
 * startClass picks the first activity, and settle, save and draw do the waiting and image output.
 */
package cn.com.obretec.xiaobilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.com.obretec.xiaobilin.base.LoadingScreenActivity;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.zalbera.imsdk.imlib.core.TeewonIMService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/**
 * The README's start command, not a test of the suite (its name does not end in Test): starts the
 * stand-in server on this machine, points the app at it, starts the app from its launcher under
 * Robolectric and saves a PNG of each screen it reaches into target/screens.
 *
 * System properties: app.start (an activity class of the app, simple name under the app package or
 * full name; default the launcher), app.account ("account:password:role", registered on the stand-in
 * before the start), app.login ("account:password", typed into the login screen and sent),
 * app.screens (how many screens to follow, default 6), standin.data (a data file for the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private final File out = new File("target/screens");
    /**
     * Counts saved screens across the whole run, so the file names sort in the order the screens
     * were visited.
     */
    private int shot = 0;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        String data = System.getProperty("standin.data");
        StandinServer server = StandinServer.start(0, data == null ? null : Paths.get(data));
        System.out.println("stand-in server: " + server.baseUrl());
        String account = System.getProperty("app.account");
        if (account != null) {
            // teacher01:Passw0rd splits into two fields, so the role falls back to teacher; the
            // account name also goes where OlderLoginTest passes the display name; fewer than two
            // fields throws ArrayIndexOutOfBoundsException.
            String[] fields = account.split(":");
            server.store().addAccount(fields[0], fields[1], null, fields[0], fields.length > 2 ? fields[2] : "teacher");
        }
        // As a device would, the host starts the chat service when the app binds it.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, TeewonIMService.class);
        // Registers the binder of a created TeewonIMService, so the app's bindService call
        // connects to it instead of finding no service.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(TeewonIMService.class, bind).create().get().onBind(bind));
        Class<?> start = startClass();
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first keeps values from earlier runs out of this one; SERVERS then points the
        // app at the local server.
        prefs.clear();
        prefs.set("SERVERS", server.baseUrl());
        if (start != LoadingScreenActivity.class) {
            // Started behind the launcher: the privacy consent stands as given.
            prefs.set("privacyPolicy", "1");
            ((MyApplication) RuntimeEnvironment.getApplication()).initAfterAgree();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), start);
        // Integer.getInteger falls back to 6 when app.screens is unset or not a number.
        int screens = Integer.getInteger("app.screens", 6);
        String login = System.getProperty("app.login");
        try {
            // Stops after app.screens screens or once a screen starts no activity; only the next
            // started activity is followed, each built fresh from its intent's class name.
            for (int i = 0; i < screens && intent != null; i++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                settle();
                save(activity);
                // Login happens at most once, on the first NewLoginActivity reached, and the
                // screen is saved again after sending so the outcome shows.
                if (login != null && activity.getClass().getSimpleName().equals("NewLoginActivity")) {
                    logIn(activity, login.split(":"));
                    login = null;
                    settle();
                    save(activity);
                }
                // getNextStartedActivity takes the intent off the queue and returns null when none
                // was started, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // Stopped in finally so a failing screen does not leave the server running.
            server.stop();
        }
    }

    private Class<?> startClass() throws Exception {
        String name = System.getProperty("app.start");
        if (name == null || name.isEmpty()) {
            return LoadingScreenActivity.class;
        }
        if (!name.contains(".")) {
            // A simple name: the activity of the manifest that has it.
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // Matching on '.' plus the name keeps a name such as LoginActivity from matching
                // NewLoginActivity.
                if (info.name.endsWith("." + name)) {
                    return Class.forName(info.name);
                }
            }
        }
        // A name that contains a dot is taken as a full class name, or as relative to the app
        // package when it starts with '.', as in .MainActivity.
        return Class.forName(name.startsWith(".") ? "cn.com.obretec.xiaobilin" + name : name);
    }

    private void logIn(Activity login, String[] accountAndPassword) {
        ((EditText) login.findViewById(R.id.et_account_input)).setText(accountAndPassword[0]);
        ((EditText) login.findViewById(R.id.et_password_input)).setText(accountAndPassword[1]);
        // The privacy box is clicked and the looper then advanced a second, so whatever that click
        // posts has run before the login button is clicked.
        login.findViewById(R.id.rl_login_privacy_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        login.findViewById(R.id.btn_account_login_confirm).performClick();
    }

    /** Lets the app's timers and HTTP answers arrive: a few seconds of main-looper time. */
    private void settle() throws InterruptedException {
        // Each round advances looper time by 200 ms and sleeps 50 ms of real time for background
        // threads, so 30 rounds give 6 s of looper time and about 1.5 s of wall time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private void save(Activity activity) throws Exception {
        // The third screen saved, if it is a LoginActivity, becomes 03-LoginActivity.png.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        draw(activity.getWindow().getDecorView(), new File(out, name + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), new File(out, name + "-dialog.png"));
        }
        // The toast text is only printed; it may come from an earlier screen, because nothing
        // resets it here.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        System.out.println("screen " + name + (toast == null ? "" : "  (toast: " + toast + ")"));
    }

    private static void draw(View view, File file) throws Exception {
        // A view that was never laid out has zero size, and the 720x1280 fallback still yields an
        // image.
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
