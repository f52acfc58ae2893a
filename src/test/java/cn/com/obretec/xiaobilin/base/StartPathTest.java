/*
 * Walks the app's start path under Robolectric, each test starting from a wiped preference store.
 * With no consent the launcher goes to the privacy screen, and agreeing stores the consent and
 * moves on. With consent already stored, the signature check stops at a dialog. The login screen
 * flags empty fields, and a saved address with no scheme must fail as an IOException through the
 * HTTP interceptor.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start path: launcher, privacy consent, signature check, the login screen's own checks and the saved server address. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private AppSharedPreferences prefs;

    @Before
    public void freshInstall() {
        prefs = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the store before every test makes each one a fresh install, so consent is
        // absent unless a test sets it.
        prefs.clear();
    }

    @Test
    public void freshInstallOpensThePrivacyScreen() {
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();

        // Robolectric records the started intent instead of launching it. The launcher must also
        // finish, so it does not stay behind the next screen.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void agreeingStoresTheConsentAndMovesOn() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

        privacy.findViewById(R.id.sure_text_view).performClick();

        // Consent is stored as the string 1 under privacyPolicy, the same value the certificate
        // test presets.
        assertEquals("1", prefs.get("privacyPolicy"));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(SwitchViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void aForeignCertificateStopsAtTheOfficialChannelDialog() {
        prefs.set("privacyPolicy", "1");
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
        // Runs the main-thread work posted for the next three seconds, long enough for the
        // launcher's check to show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("官方渠道"));
        // No next screen starts while the dialog is up.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void loginRefusesAnEmptyAccountOrPassword() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.et_account_input);
        EditText password = login.findViewById(R.id.et_password_input);

        // With both fields empty, the account is checked first and gets the error.
        login.findViewById(R.id.btn_account_login_confirm).performClick();
        assertEquals(login.getString(R.string.qingshuruzhanghao), String.valueOf(account.getError()));

        account.setText("teacher01");
        ClickEffectUtil.getInstance().setLastOnClickTime(0L); // a later tap, past the double-tap guard
        login.findViewById(R.id.btn_account_login_confirm).performClick();
        assertEquals(login.getString(R.string.qsrmm), String.valueOf(password.getError()));
        // Neither refusal starts another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aServerAddressWithoutSchemeEndsAsANetworkError() {
        // A saved address with no scheme. MyInterceptor is an inner class of the application, so
        // it is created through app.new.
        prefs.set("SERVERS", "127.0.0.1:1/");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(app.new MyInterceptor()).build();
        Request request = new Request.Builder().url("http://127.0.0.1:1/jiaxiao/x").build();
        // Whatever the interceptor makes of the address, the failure must reach the caller as an
        // IOException, the checked type execute declares. Any other exception fails the test.
        assertThrows(IOException.class, () -> client.newCall(request).execute());
    }
}
