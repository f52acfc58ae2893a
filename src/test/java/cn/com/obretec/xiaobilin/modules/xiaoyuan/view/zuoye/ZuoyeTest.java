/*
 * Drives the homework screens under Robolectric and checks two things: what the screens show, and
 * what the test server's store holds afterwards in tables such as tasks, uploads, goods and
 * remarks. Each test signs in as the teacher or the parent from CampusFixture and moves between
 * activities by tapping views by id or by their text. Rows are read back by the task's id, which
 * is the objectId of uploads, likes and remarks. Two tests seed a task with task(...) instead of
 * sending one through the screens, and one calls the upload callback directly without any network.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.Table;

/** Homework: a teacher sets it with a picture, a parent likes and comments on it, the teacher sees confirmations and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ZuoyeTest extends CampusFixture {

    @Test
    public void homeworkSetWithAPictureShowsForTheParent() throws Exception {
        signIn(teacher);
        Xiaoyuan_Zuoye_Activity list = open(Xiaoyuan_Zuoye_Activity.class);
        tap(list, R.id.title_label_rightview);
        Xiaoyuan_Zuoye_SendZuoye_Activity send = follow(list, Xiaoyuan_Zuoye_SendZuoye_Activity.class);
        type(send, R.id.content, "背诵第三课");
        // Taps on the class selector do nothing until it has a click listener, so the test waits
        // for one before opening the class list.
        await(() -> send.findViewById(R.id.selectClass_tv).hasOnClickListeners());
        tap(send, R.id.selectClass_tv);
        // The class is picked by its text from the whole window's view tree rather than from the
        // activity's content view.
        pick(send.getWindow().getDecorView(), "三年级2班");
        tap(send, R.id.zuoye_sure_tv);
        pause();

        addPhoto(send);
        tap(send, R.id.title_label_rightview);
        confirm();
        await(send::isFinishing);
        // get(0) takes the first stored task, which this test expects to be the one just sent.
        JsonObject stored = server.store().table("tasks").all().get(0);
        assertEquals("背诵第三课", Table.text(stored, "content"));
        // Exactly one picture was added, so exactly one upload row should point at the task
        // through its objectId.
        assertEquals(1, server.store().table("uploads").where("objectId", Table.text(stored, "id")).size());

        signIn(parent);
        Xiaoyuan_Zuoye_Activity parentList = open(Xiaoyuan_Zuoye_Activity.class);
        tap(shown(parentList, "背诵第三课"));
        Xiaoyuan_Zuoye_Details_Activity details = follow(parentList, Xiaoyuan_Zuoye_Details_Activity.class);
        // The null check comes first because the detail picture may not be in the layout yet while
        // the page loads.
        await(() -> details.findViewById(R.id.zuoye_detail_content_iv1) != null && details.findViewById(R.id.zuoye_detail_content_iv1).isShown());
    }

    @Test
    public void settingHomeworkNeedsContentAndAClass() throws Exception {
        signIn(teacher);
        Xiaoyuan_Zuoye_SendZuoye_Activity send = open(Xiaoyuan_Zuoye_SendZuoye_Activity.class);
        await(() -> send.findViewById(R.id.selectClass_tv).hasOnClickListeners());
        tap(send, R.id.title_label_rightview);
        // With no content the send is refused with a dialog; the class check comes only after
        // content is typed, as the second message shows.
        assertTrue(dialogText().contains(send.getString(R.string.qsrzynr)));
        type(send, R.id.content, "背诵第三课");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.qxzbj)));
        // Neither refused attempt may leave a task on the server.
        assertEquals(0, server.store().table("tasks").size());
    }

    @Test
    public void aPictureUploadThatFailsClosesTheLoadingDialog() throws Exception {
        signIn(teacher);
        Xiaoyuan_Zuoye_SendZuoye_Activity send = open(Xiaoyuan_Zuoye_SendZuoye_Activity.class);
        // Two pending pictures are set straight on the activity and its loading dialog is shown by
        // hand, so only the error path is under test.
        send.imageCount = 2;
        send.initNetWorkDialog();
        send.showNetWorkDialog();
        new UploadCallback(new UploadConsumer(send, 0, "t1"), String.class).onError(null, null, new IOException("connection reset"));
        // One failed upload out of two must still close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aParentLikesAndCommentsHomework() throws Exception {
        JsonObject task = task("背诵第三课", "n");
        String id = Table.text(task, "id");
        signIn(parent);
        Xiaoyuan_Zuoye_Activity list = open(Xiaoyuan_Zuoye_Activity.class);
        View item = row(shown(list, "背诵第三课"));
        tap(item.findViewById(R.id.work_zan_ll));
        // A like is stored in goods under the task's id.
        await(() -> server.store().table("goods").where("objectId", id).size() == 1);

        tap(item);
        Xiaoyuan_Zuoye_Details_Activity details = follow(list, Xiaoyuan_Zuoye_Details_Activity.class);
        shown(details, "背诵第三课");
        tap(details, R.id.zuoye_detail_pinglun_btn);
        tap(details, R.id.sendIv);
        // Sending an empty comment only shows a toast.
        assertEquals(details.getString(R.string.plnrbnwk), ShadowToast.getTextOfLatestToast());
        type(details, R.id.circleEt, "已完成");
        tap(details, R.id.sendIv);
        // The comment is stored in remarks under the task's id before the details page is checked
        // for its text.
        await(() -> server.store().table("remarks").where("objectId", id).size() == 1);
        shown(details, "已完成");

        tap(details, R.id.zuoye_detail_zan_ll);
        Xiaoyuan_Zuoye_Zan_List_Activity likers = follow(details, Xiaoyuan_Zuoye_Zan_List_Activity.class);
        shown(likers, "小明的家长");
    }

    @Test
    public void theTeacherSeesWhoConfirmedAndDeletesHomework() throws Exception {
        JsonObject task = task("背诵第三课", "n");
        // The parent is added to the task's readers before the teacher signs in, so the statistics
        // page has someone who confirmed.
        task.getAsJsonArray("readers").add(parent.userId);
        signIn(teacher);
        Xiaoyuan_Zuoye_Activity list = open(Xiaoyuan_Zuoye_Activity.class);
        View item = row(shown(list, "背诵第三课"));
        tap(item.findViewById(R.id.work_tongji_ll));
        Xiaoyuan_Zuoye_Tongji_Activity stats = follow(list, Xiaoyuan_Zuoye_Tongji_Activity.class);
        shown(stats, "小明");
        // The first page shows the pupil's name; the parent's entry shows only after the pager is
        // switched to its second page.
        stats.mVP.setCurrentItem(1);
        shown(stats, "小明的家长");

        tap(item);
        Xiaoyuan_Zuoye_Details_Activity details = follow(list, Xiaoyuan_Zuoye_Details_Activity.class);
        shown(details, "背诵第三课");
        tap(details, R.id.title_label_rightview);
        confirm();
        // Deleting removes the task from the store first and then from the list the teacher
        // started from.
        await(() -> server.store().table("tasks").size() == 0);
        await(() -> find(list, "背诵第三课") == null);
    }
}
