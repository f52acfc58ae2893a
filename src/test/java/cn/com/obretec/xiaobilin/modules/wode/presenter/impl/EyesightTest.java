/*
 * Seeds the school's eye-protection settings under module "02", has the EyesightServiceImpl
 * singleton load them, then signs in and runs the main screen's clock forward. After the settings
 * are read, it checks first for the reminder toast and then for the rest dialog.
 */
package cn.com.obretec.xiaobilin.modules.wode.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Eye protection: the school's settings (module "02") as the start loads them, and the reminders the main screen then gives. */
@RunWith(RobolectricTestRunner.class)
public class EyesightTest extends MeFixture {

    @Test
    public void theSchoolsSettingsTimeTheReminderAndTheRestDialog() throws Exception {
        for (String kv : new String[]{"showProtectEye:1", "eyeUseTime:60", "eyeTipTime:120", "eyeStopTime:30"}) {
            // Each "key:value" string is split at the colon into one config row.
            server.store().table("moduleConfigs").add(json("{module:'02',key:'" + kv.split(":")[0] + "',value:'" + kv.split(":")[1] + "'}"));
        }
        EyesightServiceImpl eyes = EyesightServiceImpl.getInstance(RuntimeEnvironment.getApplication());
        eyes.synProtectEyeConfigData(RuntimeEnvironment.getApplication());
        // The sync completes asynchronously, so the test waits until the tip time has been read.
        await(() -> eyes.getEyeTipTime() == 120);
        assertEquals(60, eyes.getEyeUseTime());
        assertEquals(30, eyes.getEyeStopTime());

        signIn(teacher);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "王老师");
        // After 66 seconds of looper time the toast is expected with argument "1"; 60 more seconds
        // bring the dialog with argument "2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals(main.getString(R.string.eye_protect_tip_msg, "1"), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> dialogText().contains(main.getString(R.string.eye_protect_dialog_msg, "2")));
    }
}
