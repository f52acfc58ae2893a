/*
 * Signs the pupil and then the teacher in, so that both are saved as accounts used on this device.
 * It then opens Wode_ChangeCredit_Activity from the settings screen and switches back to the
 * pupil. The password path is expected to finish the switch screen at once; when the server no
 * longer lists this device for the pupil, the SMS-code screen is expected instead.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout;

import static org.junit.Assert.assertEquals;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.Wode_Setting_Activity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;

/** Switching between the accounts used on this device (Wode_ChangeCredit_Activity), by saved password or by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends MeFixture {

    /** The pupil, then the teacher, sign in and reach the main screen; the switch screen is opened from settings. */
    private Wode_ChangeCredit_Activity switchScreen() throws Exception {
        // A second menu entry is added to the one the fixture seeds.
        server.store().setMainBus("10000005", "*", JsonParser.parseString("[{menuCode:'M1001'},{menuCode:'M1005'}]").getAsJsonArray());
        int saved = 0;
        for (Account a : new Account[]{student, teacher}) {
            signIn(a);
            open(MainActivityNew.class);
            // count is a final copy for the lambda; the saved list is expected to reach 1 after
            // the pupil and 2 after the teacher.
            int count = ++saved;
            await(() -> UserInfoByTokenService.getLoginUserInfoList().size() == count);
            // The main screen is closed before the next account signs in.
            closeScreens();
        }
        Wode_Setting_Activity settings = open(Wode_Setting_Activity.class);
        tap(settings, R.id.wodesetting_change_account_btn);
        Wode_ChangeCredit_Activity credit = follow(settings, Wode_ChangeCredit_Activity.class);
        shown(credit, "王老师");
        return credit;
    }

    @Test
    public void switchesToASavedAccountWithItsPassword() throws Exception {
        Wode_ChangeCredit_Activity credit = switchScreen();
        tap(shown(credit, "小明"));
        // The switch screen finishing marks the switch as done; the signed-in user is then
        // checked.
        await(credit::isFinishing);
        assertEquals(student.userId, UserInfoByTokenService.getUserInfo().getUserId());
    }

    @Test
    public void aNewDeviceFallsBackToTheSmsCode() throws Exception {
        Wode_ChangeCredit_Activity credit = switchScreen();
        // Replacing the pupil's devices with another one makes this device unknown to the server,
        // which is expected to lead to the SMS-code screen.
        student.devices.clear();
        student.devices.add("another-phone");
        tap(shown(credit, "小明"));
        Wode_ChangeByCodeLogin_Activity sms = follow(credit, Wode_ChangeByCodeLogin_Activity.class);
        shown(sms, student.phone);

        tap(sms, R.id.codelogin_code_btn);
        // The code is read back from the server store once it has been sent.
        await(() -> server.store().lastSmsCode(student.phone) != null);
        type(sms, R.id.codelogin_code_et, server.store().lastSmsCode(student.phone));
        tap(sms, R.id.codelogin_sure_btn);
        await(credit::isFinishing);
        assertEquals(student.userId, UserInfoByTokenService.getUserInfo().getUserId());
    }
}
