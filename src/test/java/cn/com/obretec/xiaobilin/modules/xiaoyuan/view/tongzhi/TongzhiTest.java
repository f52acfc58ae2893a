/*
 * Covers school notices across three roles, using CampusFixture to sign in as teacher, parent or
 * student, open and follow screens, tap, type and poll. Results are checked in the server store's
 * "notices" and "signs" tables. Seeded notices are stored objects that the tests change in place,
 * for example by adding readers, before the screens load them. Role decides what the list shows:
 * the teacher gets statistics and delete, the parent gets details and signing, and a pupil gets no
 * read status.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.Signature_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.Table;

/** Notices: a teacher sends one to the class, a parent reads and signs it, the teacher sees who read it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TongzhiTest extends CampusFixture {

    @Test
    public void aNoticeTheTeacherSendsShowsInTheParentsList() throws Exception {
        signIn(teacher);
        Xiaoyuan_Tongzhi_Activity list = open(Xiaoyuan_Tongzhi_Activity.class);
        tap(list, R.id.title_label_rightview);
        Xiaoyuan_Tongzhi_SendTongzhi_Activity send = follow(list, Xiaoyuan_Tongzhi_SendTongzhi_Activity.class);
        type(send, R.id.title, "春游通知");
        type(send, R.id.content, "周三去植物园");
        // The class button gets its listener only after the screen has loaded, so tapping earlier
        // would do nothing.
        await(() -> send.findViewById(R.id.selectClass_btn).hasOnClickListeners());
        tap(send, R.id.selectClass_btn);
        // Confirms the class picker. The pause lets the chosen class "2班" appear on the send
        // screen before it is checked.
        tap(send, R.id.zuoye_sure_tv);
        pause();
        assertEquals("2班", String.valueOf(find(send, "2班").getText()));
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
        JsonObject stored = server.store().table("notices").all().get(0);
        assertEquals("春游通知", Table.text(stored, "title"));
        // The picked class is stored by its id, "c1", not by its label.
        assertEquals("[\"c1\"]", stored.get("classIds").toString());
        shown(list, "春游通知");

        signIn(parent);
        Xiaoyuan_Tongzhi_Activity parentList = open(Xiaoyuan_Tongzhi_Activity.class);
        shown(parentList, "春游通知");
        shown(parentList, "周三去植物园");
    }

    @Test
    public void sendingNeedsATitleAContentAndAClass() throws Exception {
        signIn(teacher);
        Xiaoyuan_Tongzhi_SendTongzhi_Activity send = open(Xiaoyuan_Tongzhi_SendTongzhi_Activity.class);
        await(() -> send.findViewById(R.id.selectClass_btn).hasOnClickListeners());
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.plzinputtongzhititle)));
        type(send, R.id.title, "春游通知");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.plzinputtongzhicontent)));
        type(send, R.id.content, "周三去植物园");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains(send.getString(R.string.qxzbj)));
        assertEquals(0, server.store().table("notices").size());
    }

    @Test
    public void aParentReadsANoticeAndSignsIt() throws Exception {
        JsonObject notice = notice("家长会", "y");
        // External storage is reported as mounted before the parent reaches the signature screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(parent);
        Xiaoyuan_Tongzhi_Activity list = open(Xiaoyuan_Tongzhi_Activity.class);
        tap(shown(list, "家长会"));
        Xiaoyuan_Tongzhi_Details_Activity details = follow(list, Xiaoyuan_Tongzhi_Details_Activity.class);
        shown(details, "请准时参加");
        // Opening the details records the parent in the notice's "readers" array, and the seeded
        // object shows this directly.
        assertTrue(notice.get("readers").toString().contains(parent.userId));

        tap(details, R.id.notice_detail_btn_sign);
        Signature_Activity sign = follow(details, Signature_Activity.class);
        // The drawing view is the first child of tablet_view. Touches are sent only after it has a
        // width, so they land inside a laid-out view.
        View pad = ((ViewGroup) sign.findViewById(R.id.tablet_view)).getChildAt(0);
        await(() -> pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // One stroke from (10,10) to (80,60) within 80 ms gives the pad something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 80, 60, 0));
        tap(sign, R.id.tablet_ok);
        confirm();
        await(() -> server.store().table("signs").size() == 1);
        JsonObject signed = server.store().table("signs").all().get(0);
        // The stored signature points at the notice through "objectId" and names the signing
        // parent.
        assertEquals(Table.text(notice, "id"), Table.text(signed, "objectId"));
        assertEquals(parent.userId, Table.text(signed, "userId"));
    }

    @Test
    public void aPupilSeesNoReadStatusOnANotice() throws Exception {
        notice("家长会", "n");
        signIn(student);
        Xiaoyuan_Tongzhi_Activity list = open(Xiaoyuan_Tongzhi_Activity.class);
        View item = row(shown(list, "家长会"));
        assertEquals(View.GONE, item.findViewById(R.id.notice_tv_status).getVisibility());
    }

    @Test
    public void theStatisticsOfANoticeWithNoRecipientsOpen() throws Exception {
        JsonObject notice = notice("教研会", "n");
        notice.addProperty("noticeObject", "allTeacher");
        signIn(teacher);
        Xiaoyuan_Tongzhi_Activity list = open(Xiaoyuan_Tongzhi_Activity.class);
        tap(row(shown(list, "教研会")).findViewById(R.id.notice_tongji_ll));
        Xiaoyuan_Tongzhi_Tongji_Acticity stats = follow(list, Xiaoyuan_Tongzhi_Tongji_Acticity.class);
        TextView total = stats.findViewById(R.id.notice_tongji_tv_num2);
        await(() -> "0".equals(String.valueOf(total.getText())));
        assertFalse(stats.isFinishing());
    }

    @Test
    public void theTeacherSeesWhoReadANoticeAndDeletesIt() throws Exception {
        JsonObject notice = notice("家长会", "n");
        notice.getAsJsonArray("readers").add(parent.userId);
        signIn(teacher);
        Xiaoyuan_Tongzhi_Activity list = open(Xiaoyuan_Tongzhi_Activity.class);
        View item = row(shown(list, "家长会"));
        tap(item.findViewById(R.id.notice_tongji_ll));
        Xiaoyuan_Tongzhi_Tongji_Acticity stats = follow(list, Xiaoyuan_Tongzhi_Tongji_Acticity.class);
        shown(stats, "小明·学生");
        stats.mVP.setCurrentItem(1);
        shown(stats, "小明的家长");
        // One reader out of two recipients, the student and the parent.
        assertEquals("1", String.valueOf(((TextView) stats.findViewById(R.id.notice_tongji_tv_num)).getText()));
        assertEquals("2", String.valueOf(((TextView) stats.findViewById(R.id.notice_tongji_tv_num2)).getText()));

        // Deleting from the list row asks for confirmation, then empties the table and removes the
        // row.
        tap(item.findViewById(R.id.notice_iv_del));
        confirm();
        await(() -> server.store().table("notices").size() == 0);
        assertFalse(find(list, "家长会") != null);
    }
}
