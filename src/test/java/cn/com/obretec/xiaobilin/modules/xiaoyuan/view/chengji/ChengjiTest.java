/*
 * Covers the report screens for grades. A teacher creates a report in two steps (exam type, grade
 * and class first, then subject and scores), and the report list, the pupil's grades and the
 * teacher's chart each read the stored report back. The subjects offered come from the store's
 * "report.subjects" config, which is set before sign-in. The read and delete tests seed their
 * report with report() in the "reports" table, each score entry holding course, score, pupil name
 * and studentId.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Table;

/** Grades: a teacher creates a report, enters scores and sees them in the report list; deleting a report. */
@RunWith(RobolectricTestRunner.class)
public class ChengjiTest extends CampusFixture {

    @Test
    public void scoresTheTeacherEntersShowInTheReportList() throws Exception {
        // A comma-separated list; the scores step later picks one of its two entries.
        server.store().setConfig("report.subjects", "数学,语文");
        signIn(teacher);
        Xiaoyuan_AdminChengji_Activity reports = open(Xiaoyuan_AdminChengji_Activity.class);
        tap(reports, R.id.title_label_rightview);
        Xiaoyuan_Chengji_CreateReport_Activity create = follow(reports, Xiaoyuan_Chengji_CreateReport_Activity.class);
        // An empty exam type is refused with a toast, read here as the latest toast text.
        tap(create, R.id.title_label_rightview);
        assertEquals(create.getString(R.string.plzinputexampletype), ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_type, "期中考试");
        tap(create, R.id.btn_nj);
        pick(create.getWindow().getDecorView(), "三年级");
        pause();
        tap(create, R.id.btn_bj);
        pick(create.getWindow().getDecorView(), "2班");
        pause();
        tap(create, R.id.title_label_rightview);

        Xiaoyuan_Chengji_CreateReport2_Activity scores = follow(create, Xiaoyuan_Chengji_CreateReport2_Activity.class);
        tap(scores, R.id.subject_tv);
        pick(scores.getWindow().getDecorView(), "数学");
        pause();
        TextView pupil = shown(scores, "小明");
        ((TextView) row(pupil).findViewById(R.id.score)).setText("95");
        tap(scores, R.id.title_label_rightview);
        await(scores::isFinishing);
        JsonObject report = server.store().table("reports").all().get(0);
        assertEquals("期中考试", Table.text(report, "examType"));
        // The score is stored as the string "95", while the report list below shows it as "95.0".
        assertTrue(report.get("scores").toString().contains("\"score\":\"95\""));
        shown(reports, "期中考试");
        shown(reports, "95.0");
    }

    @Test
    public void thePupilSeesItsScoreAndTheTeacherTheReportsChart() throws Exception {
        report();
        signIn(student);
        Xiaoyuan_StudentChengji_Activity grades = open(Xiaoyuan_StudentChengji_Activity.class);
        shown(grades, "期中考试");
        // The pupil's own screen shows the score as stored, "95", without the decimal that the
        // teacher's list adds.
        shown(grades, "95");

        signIn(teacher);
        Xiaoyuan_AdminChengji_Activity reports = open(Xiaoyuan_AdminChengji_Activity.class);
        tap(shown(reports, "数学"));
        Xiaoyuan_AdminChengji_Details_Activity chart = follow(reports, Xiaoyuan_AdminChengji_Details_Activity.class);
        shown(chart, "小明");
        // The expected class score text ends in a space, so this pins the label's exact format.
        assertEquals("95.0 ", String.valueOf(((TextView) chart.findViewById(R.id.tv_banji_score)).getText()));
    }

    @Test
    public void theTeacherDeletesAReport() throws Exception {
        report();
        signIn(teacher);
        Xiaoyuan_AdminChengji_Activity reports = open(Xiaoyuan_AdminChengji_Activity.class);
        // Deleting asks for confirmation. The test then waits for the store to lose the report
        // first, and the list second.
        tap(row(shown(reports, "期中考试")).findViewById(R.id.del_btn));
        confirm();
        await(() -> server.store().table("reports").size() == 0);
        await(() -> find(reports, "期中考试") == null);
    }

    /** A report of the teacher's with the pupil's score (as addReportList and updateReportByList keep it). */
    private void report() {
        JsonObject report = json("{examType:'期中考试',grade:'三年级',classId:'c1',showNo:'0',namespace:'org1',"
                + "scores:[{course:'数学',score:'95',studentName:'小明'}]}");
        report.addProperty("id", server.store().newId(""));
        report.addProperty("createOperator", teacher.userId);
        report.addProperty("createTime", System.currentTimeMillis());
        // studentId is added after parsing because the pupil's userId is only known at run time.
        report.getAsJsonArray("scores").get(0).getAsJsonObject().addProperty("studentId", student.userId);
        server.store().table("reports").add(report);
    }
}
