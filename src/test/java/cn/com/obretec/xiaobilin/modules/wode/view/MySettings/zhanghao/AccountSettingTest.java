/*
 * Exercises a user's account settings: password change, phone change by SMS code, and a parent's
 * child accounts. Each test signs in, opens the account screen and follows one row. Results are
 * read back from the Account objects the server updates.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import static org.junit.Assert.assertEquals;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.password.view.SetNewPswdActivity;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout.Wode_ChangePhone2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account settings (Wode_AccoutSetting_Activity): password, phone and the parent's child accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest extends MeFixture {

    @Test
    public void changesThePasswordAfterItsChecks() throws Exception {
        signIn(teacher);
        Wode_AccoutSetting_Activity settings = open(Wode_AccoutSetting_Activity.class);
        tap(settings, R.id.wodeaccout_password_ll);
        SetNewPswdActivity pswd = follow(settings, SetNewPswdActivity.class);

        // The old password is the fixture's pw123456. The first submit uses two different new
        // passwords and gets the mismatch message. The second uses equal ones that the app rejects
        // as invalid, and the stored password stays unchanged.
        type(pswd, R.id.getpsd_padold, "pw123456");
        type(pswd, R.id.getpsd_pad, "Abc12_x");
        type(pswd, R.id.getpsd_psd2, "Abc12_y");
        tap(pswd, R.id.getpsd_submit);
        await(() -> dialogText().contains(pswd.getString(R.string.lcxmmbyzqcxsr)));
        type(pswd, R.id.getpsd_pad, "abcdefg");
        type(pswd, R.id.getpsd_psd2, "abcdefg");
        tap(pswd, R.id.getpsd_submit);
        await(() -> dialogText().contains(pswd.getString(R.string.aiclass_modify_pwd_new_no_valid_error)));
        assertEquals("pw123456", teacher.password);

        // A matching, accepted pair gives the success dialog, and the new password is stored. The
        // screen finishes after that.
        type(pswd, R.id.getpsd_pad, "Abc12_x");
        type(pswd, R.id.getpsd_psd2, "Abc12_x");
        tap(pswd, R.id.getpsd_submit);
        await(() -> dialogText().contains(pswd.getString(R.string.xgcg)));
        assertEquals("Abc12_x", teacher.password);
        await(pswd::isFinishing);
    }

    @Test
    public void changesThePhoneWithTheCodeSentToIt() throws Exception {
        signIn(teacher);
        Wode_AccoutSetting_Activity settings = open(Wode_AccoutSetting_Activity.class);
        tap(settings, R.id.wodeaccout_phone_ll);
        Wode_ChangePhone2_Activity phone = follow(settings, Wode_ChangePhone2_Activity.class);

        type(phone, R.id.phone2_phone_et, "13912345678");
        // The code is sent to the new number, and the app confirms with a toast.
        tap(phone, R.id.phone2_code_btn);
        await(() -> phone.getString(R.string.yzmfscgqzycs).equals(toast()));
        // Types a code guaranteed to differ from the one just sent: if the last code for this
        // number is 000000 it types 111111, otherwise 000000. The server must then answer with the
        // error toast.
        type(phone, R.id.phone2_code_et, "000000".equals(server.store().lastSmsCode("13912345678")) ? "111111" : "000000");
        tap(phone, R.id.phone2_sure_btn);
        await(() -> "验证码错误或已过期".equals(toast()));

        // The correct code is read back from the store's SMS record for the same number.
        type(phone, R.id.phone2_code_et, server.store().lastSmsCode("13912345678"));
        tap(phone, R.id.phone2_sure_btn);
        confirm(phone.getString(R.string.ndsjhycgxg));
        assertEquals("13912345678", teacher.phone);
    }

    @Test
    public void parentOpensItsChildAccount() throws Exception {
        signIn(parent);
        Wode_AccoutSetting_Activity settings = open(Wode_AccoutSetting_Activity.class);
        tap(settings, R.id.wodeaccout_qinzizhanghao_ll);
        Wode_QinZiAccoutList_Activity list = follow(settings, Wode_QinZiAccoutList_Activity.class);

        // The child list shows the child by name. Its account screen shows both the login xiaoming
        // and the name.
        tap(shown(list, "小明"));
        Wode_QinZiAccout_Activity child = follow(list, Wode_QinZiAccout_Activity.class);
        shown(child, "xiaoming");
        assertEquals("小明", String.valueOf(((android.widget.TextView) child.findViewById(R.id.wodeaccout_name_tv)).getText()));
    }
}
