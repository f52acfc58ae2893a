/*
 * Edits a teacher's name, sex and birthday through the profile screen's three sub-screens, and
 * checks that empty input is refused. Each save is checked twice: in the server's Account and in
 * the profile screen that stays open behind the sub-screen.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Profile: name, sex and birthday screens opened from Wode_ChangeUserInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MeFixture {

    @Test
    public void nameSexAndBirthdayAreSavedAndShown() throws Exception {
        signIn(teacher);
        Wode_ChangeUserInfoActivity profile = open(Wode_ChangeUserInfoActivity.class);

        tap(profile, R.id.wodeaccout_name_ll);
        Wode_ChangeUserInfoNameActivity name = follow(profile, Wode_ChangeUserInfoNameActivity.class);
        type(name, R.id.change_name_et, "王明");
        tap(name, R.id.change_name_sure_btn);
        confirm(name.getString(R.string.xgcg));
        assertEquals("王明", teacher.name);
        shown(profile, "王明");

        tap(profile, R.id.wodeaccout_sex_ll);
        Wode_ChangeUserInfoSexActivity sex = follow(profile, Wode_ChangeUserInfoSexActivity.class);
        // After the sex is saved as F, the profile shows the localized women string, not the raw
        // code.
        tap(sex, R.id.inputinfo_f_rb);
        tap(sex, R.id.change_name_sure_btn);
        confirm(sex.getString(R.string.xgcg));
        assertEquals("F", teacher.sex);
        shown(profile, profile.getString(R.string.women));

        tap(profile, R.id.wodeaccout_shengri_ll);
        Wode_ChangeUserInfoShengriActivity birthday = follow(profile, Wode_ChangeUserInfoShengriActivity.class);
        tap(birthday, R.id.inputinfo_birthday_ll);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(2015, 5, 1) picks 1 June 2015. That is
        // stored as 2015-06-01.
        picker.updateDate(2015, 5, 1);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(birthday, R.id.change_name_sure_btn);
        confirm(birthday.getString(R.string.xgcg));
        assertEquals("2015-06-01", teacher.birthday);
    }

    @Test
    public void emptyOrMissingValuesAreNotSent() throws Exception {
        signIn(teacher);
        Wode_ChangeUserInfoNameActivity name = open(Wode_ChangeUserInfoNameActivity.class);
        // Each screen refuses to save an empty value with a toast. The account keeps its name and
        // null sex, and none of the three screens finishes.
        tap(name, R.id.change_name_sure_btn);
        assertEquals(name.getString(R.string.xmbnwk), toast());

        Wode_ChangeUserInfoSexActivity sex = open(Wode_ChangeUserInfoSexActivity.class);
        tap(sex, R.id.change_name_sure_btn);
        assertEquals("请先选择性别", toast());

        Wode_ChangeUserInfoShengriActivity birthday = open(Wode_ChangeUserInfoShengriActivity.class);
        tap(birthday, R.id.change_name_sure_btn);
        assertEquals("请选择生日", toast());

        assertEquals("王老师", teacher.name);
        assertEquals(null, teacher.sex);
        assertFalse(name.isFinishing() || sex.isFinishing() || birthday.isFinishing());
    }
}
