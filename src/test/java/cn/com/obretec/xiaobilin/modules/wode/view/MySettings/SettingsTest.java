/*
 * Covers the settings screen of a signed-in teacher: version check, account deletion, logout,
 * cache clearing, language, push switch and the about screen. Most tests change the server store,
 * a file or the app's shared preferences. They then wait for the screen to reflect the change, or
 * reopen a screen to prove the change persisted.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UpdateActivity;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_Yijian_SendYijian_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.MessagePushManagerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings (Wode_Setting_Activity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MeFixture {

    /**
     * Signs the fixture teacher in and opens settings directly, skipping the main tab.
     */
    private Wode_Setting_Activity settings() throws Exception {
        signIn(teacher);
        return open(Wode_Setting_Activity.class);
    }

    @Test
    public void versionCheckSaysLatestThenOffersTheNewerVersion() throws Exception {
        // With only the serial 309 row stored, the label and a manual check both report the latest
        // version. Adding serial 311 makes the next check offer an update. Its remark shows in the
        // dialog, and its url is handed to UpdateActivity as app_url.
        server.store().table("versions").add(json("{serialNumber:309,versionId:'5.3.8'}"));
        Wode_Setting_Activity settings = settings();
        TextView version = settings.findViewById(R.id.wodesetting_version_tv);
        await(() -> "已是最新".contentEquals(version.getText()));
        tap(settings, R.id.wodesetting_update_check_btn);
        await(() -> "您当前使用的是最新版".equals(toast()));

        server.store().table("versions").add(json("{serialNumber:311,versionId:'5.4.0',remark:'修复若干问题',url:'https://download.example/xbl.apk'}"));
        tap(settings, R.id.wodesetting_update_check_btn);
        confirm("修复若干问题");
        assertEquals("https://download.example/xbl.apk", next(settings, UpdateActivity.class).getStringExtra("app_url"));
    }

    @Test
    public void deletingTheAccountNeedsTheSchoolSwitchAndClosesIt() throws Exception {
        Wode_Setting_Activity settings = settings();
        // Without the school's switch, deleting only shows the first statement and the account
        // stays activated. The per-school config key ends in the fixture's org1. Once it holds
        // accountLogOut "1", the same tap shows the second statement and the account's state
        // becomes "closed".
        tap(settings, R.id.unregister_account_btn);
        confirm(settings.getString(R.string.unregister_account_statement));
        assertTrue(teacher.activated());

        server.store().setConfig("accountLogOut_org1", "{\"accountLogOut\":\"1\"}");
        tap(settings, R.id.unregister_account_btn);
        confirm(settings.getString(R.string.unregister_account_statement1));
        await(() -> "closed".equals(teacher.state));
    }

    @Test
    public void loggingOutFromTheMeTabReturnsToLogin() throws Exception {
        signIn(teacher);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "王老师");
        tap(main, R.id.rl_setting);
        Wode_Setting_Activity settings = follow(main, Wode_Setting_Activity.class);
        // Logging out starts the login screen with LOGINOUT "1" and finishes the main screen it
        // came from.
        tap(settings, R.id.wodesetting_exit_account_btn);
        confirm(settings.getString(R.string.nqdtcm));
        assertEquals("1", next(main, NewLoginActivity.class).getStringExtra("LOGINOUT"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesTheAppFolder() throws Exception {
        // Writes 4096 zero bytes under Constant.mainDir before settings opens, so the size label
        // starts at a non-zero value.
        File cached = new File(Constant.mainDir, "cache/page.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        Wode_Setting_Activity settings = settings();
        TextView size = settings.findViewById(R.id.wodesetting_cache_tv);
        assertFalse("0.0Byte(s)".contentEquals(size.getText()));

        tap(settings, R.id.wodesetting_cache_btn);
        // The cache dialog uses its own tv_confirm view rather than the standard positive button,
        // so confirm() would not reach it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(() -> "0.0Byte(s)".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void languagePushSettingsAndAbout() throws Exception {
        Wode_Setting_Activity settings = settings();
        tap(settings, R.id.wodesetting_language_btn);
        Wode_ChangeLanguage_Activity language = follow(settings, Wode_ChangeLanguage_Activity.class);
        // Choosing English stores "en" under the key Lanuage, as the app spells it. It also sets
        // the activity's locale and shows the selected mipmap on the English row. Choosing Chinese
        // then sets Locale.CHINA.
        tap(language, R.id.changelanguage_en_btn);
        assertEquals("en", AppSharedPreferences.getInstance(language).get("Lanuage"));
        assertEquals(Locale.ENGLISH, language.getResources().getConfiguration().locale);
        assertEquals(R.mipmap.adapter_selected, shadowOf(((ImageView) language.findViewById(R.id.changelanguage_en_iv)).getDrawable()).getCreatedFromResId());
        tap(language, R.id.changelanguage_zh_btn);
        assertEquals(Locale.CHINA, language.getResources().getConfiguration().locale);

        // The push switch starts on. A tap stores "0" under msg_slide_switch_status, and a freshly
        // opened push screen shows the off state, which proves the value is read back from
        // preferences.
        tap(settings, R.id.wodesetting_message_btn);
        MessagePushManagerActivity push = follow(settings, MessagePushManagerActivity.class);
        assertEquals(View.VISIBLE, push.findViewById(R.id.tv_switch_on).getVisibility());
        tap(push, R.id.rl_switch);
        assertEquals("0", AppSharedPreferences.getInstance(push).get("msg_slide_switch_status"));
        MessagePushManagerActivity again = open(MessagePushManagerActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_switch_off).getVisibility());

        tap(settings, R.id.wodesetting_about_btn);
        Wode_About_Activity about = follow(settings, Wode_About_Activity.class);
        // The about screen must show the version text before its feedback button is tried.
        shown(about, "5.3.9");
        tap(about, R.id.btn_fankui);
        next(about, Wode_Yijian_SendYijian_Activity.class);
    }
}
