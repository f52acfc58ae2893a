/*
 * Drives the school, class and teacher management screens under Robolectric against the in-process
 * server from MeFixture. Each test signs in a role, opens a first screen and reaches later screens
 * by following the intents each one starts. It then checks a toast, the screen text or the
 * server's store. The store and the Account objects are state shared with the app. Tests seed them
 * before a screen opens and read them only after an await, because the app's requests finish
 * asynchronously.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.SimpleClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.Table;

/** School and class management: the manager's school, class creation, teachers, the adviser's class members. */
@RunWith(RobolectricTestRunner.class)
public class ClassManageTest extends MeFixture {

    /**
     * Makes a second teacher account, separate from the fixture's adviser, with sex set to F. The
     * two subject tests use it as the teacher who joins or leaves a class.
     */
    private Account subjectTeacher() {
        Account li = account("li", "teacher", "李老师", null);
        li.sex = "F";
        return li;
    }

    @Test
    public void aClassCreatedByTheManagerShowsInTheClassList() throws Exception {
        // The manager reaches the school screen from the main tab. The school code SY01 must show
        // before any of its rows are tapped, so the taps act on a loaded screen.
        signIn(admin);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "张校长");
        tap(main, R.id.wode_school_btn);
        NewSchoolManageActivity school = follow(main, NewSchoolManageActivity.class);
        shown(school, "SY01");
        tap(school, R.id.school_manage_detail_ll);
        shown(follow(school, NewSchoolDetailInfoActivity.class), "实验小学");

        // The create screen checks its fields in a fixed order. An empty name is refused first,
        // then a missing section, each with a toast while the screen stays open.
        tap(school, R.id.school_manage_create_class_ll);
        NewCreateClassActivity create = follow(school, NewCreateClassActivity.class);
        tap(create, R.id.create_class_tv);
        assertEquals("班级名称不能为空", toast());
        type(create, R.id.input_class_name_et, "四年级1班");
        tap(create, R.id.create_class_tv);
        assertEquals("请选择学段", toast());
        // The section picker is a PopupWindow. The tap is repeated inside await until the
        // application reports a popup, in case the field does not respond on the first poll.
        await(() -> {
            tap(create, R.id.input_class_section_tv);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        choose("小学");
        tap(create, R.id.create_class_tv);
        // A finishing create screen is the sign that the server accepted the class, so the success
        // toast is read only after it.
        await(create::isFinishing);
        assertEquals("创建班级成功", toast());

        tap(school, R.id.school_manage_class_ll);
        SimpleClassListActivity list = follow(school, SimpleClassListActivity.class);
        tap(shown(list, "四年级1班"));
        SimpleClassDetailActivity detail = follow(list, SimpleClassDetailActivity.class);
        // The server generates the class code, so the expected text is read from the stored
        // classes row with this name rather than written into the test.
        shown(detail, Table.text(server.store().table("classes").first("className", "四年级1班"), "classCode"));
    }

    /** The manager opens the school's teacher list and the teacher's details. */
    private NewTeacherInfoActivity teacherInfo() throws Exception {
        // Shared opening for the teacher tests. Whatever a test sets on the teacher account before
        // calling it is already on the server when the info screen loads.
        signIn(admin);
        NewSchoolManageActivity school = open(NewSchoolManageActivity.class);
        shown(school, "SY01");
        tap(school, R.id.school_manage_teacher_ll);
        NewSchoolTeacherListActivity list = follow(school, NewSchoolTeacherListActivity.class);
        tap(shown(list, "王老师"));
        NewTeacherInfoActivity info = follow(list, NewTeacherInfoActivity.class);
        // The teacher's phone appearing is the sign that the detail request has returned.
        shown(info, teacher.phone);
        return info;
    }

    @Test
    public void managerResetsUnbindsAndRemovesATeacher() throws Exception {
        // The initPassword config decides what a reset writes. The teacher is marked WeChat-bound
        // and given a sex before the screen opens, so both show on load.
        server.store().setConfig("initPassword", "Xbl_2024");
        teacher.sex = "M";
        teacher.extra.addProperty("wechatBound", "true");
        NewTeacherInfoActivity info = teacherInfo();

        // Each action needs agree(). Each await polls the same Account the server updates: the
        // password becomes the config value, wechatBound turns to "false", and orgId becomes null
        // once the teacher is removed from the school.
        tap(info, R.id.tv_reset_pd);
        agree();
        await(() -> "Xbl_2024".equals(teacher.password));
        tap(info, R.id.tv_unbind_wx);
        agree();
        await(() -> "false".equals(Table.text(teacher.extra, "wechatBound")));
        tap(info, R.id.remove_teacher_tv);
        agree();
        await(() -> teacher.orgId == null);
    }

    @Test
    public void aTeacherWithNoGenderOpensWithABlankGender() throws Exception {
        NewTeacherInfoActivity info = teacherInfo();
        // teacher.sex is never set here, so the label must be the empty string rather than some
        // default wording.
        assertEquals("", ((TextView) info.findViewById(R.id.teacherinfo_sex_tv)).getText().toString());
    }

    @Test
    public void teacherJoinsAClassToTeachASubject() throws Exception {
        Account li = subjectTeacher();
        signIn(li);
        NewSelectClassListActivity mine = open(NewSelectClassListActivity.class);
        tap(mine, R.id.selectclasslist_add_btn);
        NewTeacherJoinClassActivity join = follow(mine, NewTeacherJoinClassActivity.class);
        // Joining checks the class before the subject. Submitting with nothing chosen gives the
        // class message first.
        tap(join, R.id.teacher_join_tv);
        assertEquals("请选择班级", toast());

        tap(join, R.id.teacher_join_class_class_list_tv);
        SimpleClassListActivity classes = follow(join, SimpleClassListActivity.class);
        tap(shown(classes, "三年级2班"));
        // Finishing the class list returns the choice to the join screen. The join screen must
        // then show the class name before the next submit is tried.
        tap(classes, R.id.tv_bottom_finish);
        closeFinished();
        shown(join, "三年级2班");
        tap(join, R.id.teacher_join_tv);
        assertEquals("请选择任教科目", toast());

        // The subject picker is also a popup, so it uses the same retry as the section picker.
        await(() -> {
            tap(join, R.id.teacher_join_class_subject_list_tv);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        choose("数学");
        tap(join, R.id.teacher_join_tv);
        await(join::isFinishing);
        // Exactly one teachSubjects row for this teacher shows that a single join was stored. The
        // class list behind it then shows the class.
        assertEquals(1, server.store().table("teachSubjects").where("teacherId", li.userId).size());
        shown(mine, "三年级2班");
    }

    @Test
    public void adviserTakesASubjectTeacherOutOfTheClass() throws Exception {
        Account li = subjectTeacher();
        // Links the subject teacher to class c1 directly in the store, so the adviser's teacher
        // list includes it without a join flow.
        server.store().table("teachSubjects").add(json("{teacherId:'" + li.userId + "',classId:'c1',subjectId:'sub2'}"));
        signIn(teacher);
        NewSelectClassListActivity mine = open(NewSelectClassListActivity.class);
        tap(shown(mine, "三年级2班"));
        NewClassManageActivity manage = follow(mine, NewClassManageActivity.class);
        shown(manage, "C0001");
        tap(manage, R.id.class_manage_teacher_ll);
        NewClassTeacherListActivity teachers = follow(manage, NewClassTeacherListActivity.class);

        tap(shown(teachers, "李老师"));
        NewClassTeacherInfoActivity info = follow(teachers, NewClassTeacherInfoActivity.class);
        shown(info, li.phone);
        tap(info, R.id.teacherinfo_del_btn);
        // The removal dialog is matched by the screen's own string resource. Once confirmed, no
        // teachSubjects row may remain for the teacher.
        confirm(info.getString(R.string.nqdycglsm));
        await(info::isFinishing);
        assertTrue(server.store().table("teachSubjects").where("teacherId", li.userId).isEmpty());
    }

    @Test
    public void adviserUnbindsAParentAndMovesThePupilOut() throws Exception {
        student.sex = "M";
        signIn(teacher);
        // The class is passed as the class_id_key extra c1 instead of being picked from the class
        // list.
        NewClassManageActivity manage = open(NewClassManageActivity.class, "class_id_key", "c1");
        shown(manage, "C0001");
        tap(manage, R.id.class_manage_student_ll);
        NewClassStudentListActivity students = follow(manage, NewClassStudentListActivity.class);
        tap(shown(students, "小明"));
        NewClassStudentInfoActivity info = follow(students, NewClassStudentInfoActivity.class);
        shown(info, parent.phone);

        // The parent is removed through the more menu, and the test waits until the parent account
        // has no children left. Only then is the pupil moved out, which clears its classId.
        tap(info, R.id.rl_more_layout);
        choose("移除家长");
        agree();
        await(() -> parent.children.isEmpty());
        tap(info, R.id.studentinfo_del_btn);
        agree();
        await(() -> student.classId == null);
    }
}
