/*
 * Drives the quick-publish screen and the to-do screen through the campus fixture. Each test signs
 * in as the teacher or the pupil, opens an activity, and then checks the shown text, the intent a
 * tap starts, or the rows in the store behind server. Notices are seeded with notice(title, flag),
 * and only the one flagged "y" is expected in the pupil's to-do list. The last test stores a
 * signature and posts an Event_Signature_Sign, then expects the signed notice's row to go.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Details_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Tongji_Acticity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_SendZuoye_Activity;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Table;

/** Quick publish (the teacher's publish screens) and the to-do list (what waits for a signature). */
@RunWith(RobolectricTestRunner.class)
public class QuickPublishToDoTest extends CampusFixture {

    /**
     * The teacher's name and the notice entry must both be shown, and tapping the homework entry
     * must lead to Xiaoyuan_Zuoye_SendZuoye_Activity.
     */
    @Test
    public void quickPublishListsThePublishScreensOfTheCampusApps() throws Exception {
        signIn(teacher);
        Xiaoyuan_QuickPublish_Activity quick = open(Xiaoyuan_QuickPublish_Activity.class);
        shown(quick, "王老师");
        shown(quick, "校园通知");
        tap(shown(quick, "作业"));
        follow(quick, Xiaoyuan_Zuoye_SendZuoye_Activity.class);
    }

    @Test
    public void theToDoListLeadsThePupilToSignAndTheTeacherToTheStatistics() throws Exception {
        // The same row opens different screens by role: for the pupil, the details screen with the
        // notice's id as the "mPid" extra; for the teacher, Xiaoyuan_Tongzhi_Tongji_Acticity.
        String id = Table.text(notice("家长会回执", "y"), "id");
        notice("运动会通知", "n");
        student.isVip = "y";
        signIn(student);
        Xiaoyuan_WaitFankui_Activity todo = open(Xiaoyuan_WaitFankui_Activity.class);
        tap(shown(todo, "家长会回执"));
        // find returns null for text that is absent, so this asserts the notice seeded with "n" is
        // left out of the list.
        assertTrue(find(todo, "运动会通知") == null);
        Intent details = shadowOf(todo).getNextStartedActivity();
        assertEquals(Xiaoyuan_Tongzhi_Details_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("mPid"));

        signIn(teacher);
        Xiaoyuan_WaitFankui_Activity mine = open(Xiaoyuan_WaitFankui_Activity.class);
        tap(shown(mine, "家长会回执"));
        Intent stats = shadowOf(mine).getNextStartedActivity();
        assertEquals(Xiaoyuan_Tongzhi_Tongji_Acticity.class.getName(), stats.getComponent().getClassName());
    }

    @Test
    public void aNoticeThePupilSignedLeavesTheToDoList() throws Exception {
        String id = Table.text(notice("家长会回执", "y"), "id");
        student.isVip = "y";
        signIn(student);
        Xiaoyuan_WaitFankui_Activity todo = open(Xiaoyuan_WaitFankui_Activity.class);
        shown(todo, "家长会回执");
        // The signature row links the notice id to the pupil's userId and is stored before the
        // event is posted. The test then waits for the row to disappear rather than checking at
        // once.
        JsonObject sign = json("{type:'notice'}");
        sign.addProperty("objectId", id);
        sign.addProperty("userId", student.userId);
        server.store().table("signs").add(sign);
        EventBus.getDefault().post(new Event_Signature_Sign(true));
        await(() -> find(todo, "家长会回执") == null);
    }
}
