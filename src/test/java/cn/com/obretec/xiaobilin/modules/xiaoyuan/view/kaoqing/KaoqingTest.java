/*
 * Seeds one late attendance record for the pupil, then checks the pupil's record of the year and
 * the teacher's day list. The record is dated in the current year, so both screens still include
 * it on any run without picking a year.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attendance: the pupil's record of this year by month, the teacher's days and the pupils not on time that day. */
@RunWith(RobolectricTestRunner.class)
public class KaoqingTest extends CampusFixture {

    @Before
    public void aLateMorning() {
        JsonObject late = json("{classId:'c1',recordContent:'刷卡进校',status:'delay'}");
        late.addProperty("studentId", student.userId);
        // The year is taken from the clock on each run; only the month, day and time are fixed.
        late.addProperty("recordTime", Calendar.getInstance().get(Calendar.YEAR) + "-03-05 08:10:00");
        server.store().table("attendance").add(late);
    }

    @Test
    public void thePupilSeesItsRecordOfTheYear() throws Exception {
        signIn(student);
        Xiaoyuan_Kaoqing_Student_Activity record = open(Xiaoyuan_Kaoqing_Student_Activity.class);
        // The single "delay" record is expected to count as one day.
        shown(record, "迟到 : 1天");
        shown(record, "刷卡进校");
    }

    @Test
    public void theTeacherSeesTheDayAndThePupilsNotOnTime() throws Exception {
        signIn(teacher);
        Xiaoyuan_Kaoqing_Teacher_Activity records = open(Xiaoyuan_Kaoqing_Teacher_Activity.class);
        shown(records, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        tap(records, R.id.ll_click);
        Xiaoyuan_Kaoqing_Teacher_Details_Acticity day = follow(records, Xiaoyuan_Kaoqing_Teacher_Details_Acticity.class);
        shown(day, "小明");
    }
}
