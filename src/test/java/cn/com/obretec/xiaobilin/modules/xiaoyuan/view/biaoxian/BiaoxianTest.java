/*
 * Checks the behaviour-note feed end to end: a teacher files a note for a pupil, the pupil's
 * parent sees it, likes it and comments on it, and the teacher deletes it. Notes are either sent
 * through Xiaoyuan_Biaoxian_SendBiaoxian_Activity via sendScreen and then sendFor, or written
 * straight into the "expressions" table. Likes land in the "goods" table and comments in
 * "remarks", both found by the note's id as objectId. sendScreen has to come first, because
 * sendFor expects a send screen whose pupil button already has its click listener.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.Table;

/** Behaviour in class: a teacher notes a pupil's behaviour, the parent likes and comments on it, the teacher deletes it. */
@RunWith(RobolectricTestRunner.class)
public class BiaoxianTest extends CampusFixture {

    @Test
    public void aNoteTheTeacherPostsShowsForThePupilsParent() throws Exception {
        signIn(teacher);
        Xiaoyuan_Biaoxian_Activity feed = open(Xiaoyuan_Biaoxian_Activity.class);
        Xiaoyuan_Biaoxian_SendBiaoxian_Activity send = sendScreen(feed);
        // Sending with empty content must raise the content prompt first, and only once content is
        // typed the pupil prompt. So the screen checks content before the pupil.
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.plzinputbxcontent)));
        type(send, R.id.content, "上课认真发言");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.plzselectstudent)));
        sendFor(send, "小明");
        // The first stored note must carry the picked pupil's userId as studentId, and the
        // still-open teacher feed must show the note.
        JsonObject stored = server.store().table("expressions").all().get(0);
        assertEquals(student.userId, Table.text(stored, "studentId"));
        shown(feed, "上课认真发言");

        signIn(parent);
        shown(open(Xiaoyuan_Biaoxian_Activity.class), "上课认真发言");
    }

    @Test
    public void aNoteForTheFirstOfTwoSameNamedPupilsIsFiledForThatPupil() throws Exception {
        // Adds a second student account with the same display name, org, class id, grade and class
        // name, so that name is offered twice. The assertion below expects the original pupil's
        // userId.
        Account twin = server.store().addAccount("xiaoming2", "pw123456", "13800009999", "小明", "student");
        twin.orgId = "org1";
        twin.classId = "c1";
        twin.grade = "三年级";
        twin.className = "2班";
        signIn(teacher);
        Xiaoyuan_Biaoxian_SendBiaoxian_Activity send = sendScreen(open(Xiaoyuan_Biaoxian_Activity.class));
        type(send, R.id.content, "值日认真");
        sendFor(send, "小明");
        assertEquals(student.userId, Table.text(server.store().table("expressions").all().get(0), "studentId"));
    }

    @Test
    public void theParentLikesAndCommentsAndTheTeacherDeletesTheNote() throws Exception {
        // Seeded directly in the store with the teacher as author and the pupil as subject, so the
        // test starts from the parent's view of an existing note.
        JsonObject note = json("{content:'上课认真发言',isPrivate:'n',classIds:['c1'],shared:true,namespace:'org1',hasFile:'n'}");
        note.addProperty("id", server.store().newId(""));
        note.addProperty("createOperator", teacher.userId);
        note.addProperty("studentId", student.userId);
        note.addProperty("createTime", System.currentTimeMillis());
        server.store().table("expressions").add(note);
        String id = Table.text(note, "id");
        signIn(parent);
        Xiaoyuan_Biaoxian_Activity feed = open(Xiaoyuan_Biaoxian_Activity.class);
        View item = row(shown(feed, "上课认真发言"));
        // The same row's snsBtn opens the popup for both the like and the comment; the latest
        // popup is read afresh each time.
        tap(item.findViewById(R.id.snsBtn));
        tap(find(popup(), feed.getString(R.string.zan)));
        await(() -> server.store().table("goods").where("objectId", id).size() == 1);
        // Once the like is stored, the row is expected to show the parent's display name.
        shown(feed, "小明妈妈");

        tap(item.findViewById(R.id.snsBtn));
        tap(find(popup(), feed.getString(R.string.pinlun)));
        type(feed, R.id.circleEt, "谢谢老师");
        tap(feed, R.id.sendIv);
        await(() -> server.store().table("remarks").where("objectId", id).size() == 1);
        shown(feed, "谢谢老师");

        signIn(teacher);
        Xiaoyuan_Biaoxian_Activity mine = open(Xiaoyuan_Biaoxian_Activity.class);
        tap(row(shown(mine, "上课认真发言")).findViewById(R.id.deleteBtn));
        confirm();
        await(() -> server.store().table("expressions").size() == 0);
    }

    /** Opens the send screen from the feed, once its pupil picker is ready. */
    private Xiaoyuan_Biaoxian_SendBiaoxian_Activity sendScreen(Xiaoyuan_Biaoxian_Activity feed) throws Exception {
        tap(feed, R.id.title_label_rightview);
        Xiaoyuan_Biaoxian_SendBiaoxian_Activity send = follow(feed, Xiaoyuan_Biaoxian_SendBiaoxian_Activity.class);
        // A tap on select_btn before its listener is attached would do nothing, so this waits
        // until the button has one.
        await(() -> send.findViewById(R.id.select_btn).hasOnClickListeners());
        return send;
    }

    /** Picks the pupil by name, sends the note and waits for the screen to close. */
    private void sendFor(Xiaoyuan_Biaoxian_SendBiaoxian_Activity send, String pupil) throws Exception {
        tap(send, R.id.select_btn);
        pick(send.getWindow().getDecorView(), pupil);
        pause();
        // Sending goes through two taps, the title button and then the footer confirm button, and
        // only then does the screen finish.
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
    }

    /**
     * Content view of the most recent popup window that Robolectric recorded for the application.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
