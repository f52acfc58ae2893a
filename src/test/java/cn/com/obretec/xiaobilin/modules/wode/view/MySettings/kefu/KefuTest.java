/*
 * Follows a parent from the Me tab into the customer service screen and its three exits: chat, FAQ
 * page and feedback. It then checks that feedback is refused while empty and stored with its
 * picture once filled in. The picture path runs through the Matisse picker result, and the upload
 * is checked separately from the feedback row.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Table;

/** Customer service (Wode_LianXiKefu_Activity) and feedback (Wode_Yijian_SendYijian_Activity). */
@RunWith(RobolectricTestRunner.class)
public class KefuTest extends MeFixture {

    @Test
    public void theMeTabOpensServiceChatFaqAndFeedback() throws Exception {
        signIn(parent);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "小明");
        tap(main, R.id.fourth_kefu_ll);
        Wode_LianXiKefu_Activity kefu = follow(main, Wode_LianXiKefu_Activity.class);

        // Chat is launched as a screen. The FAQ and feedback entries are only checked as started
        // intents with next().
        tap(kefu, R.id.lianxikefu_zaixian_btn);
        follow(kefu, Wode_Kefu_Activity.class);
        tap(kefu, R.id.lianxikefu_changjian_btn);
        Intent faq = next(kefu, X5WebView_Activity.class);
        // Only the suffix of the FAQ URL is checked, so the base address the app builds does not
        // matter.
        assertTrue(faq.getStringExtra("URL").endsWith("/faq/FAQ_commonProblem.html"));
        tap(kefu, R.id.lianxikefu_fankui_btn);
        next(kefu, Wode_Yijian_SendYijian_Activity.class);
    }

    @Test
    public void feedbackWithAPictureIsStoredAndAnEmptyOneRefused() throws Exception {
        signIn(parent);
        Wode_Yijian_SendYijian_Activity feedback = open(Wode_Yijian_SendYijian_Activity.class);
        // Sending with no content raises a dialog, and nothing is written to the feedbacks table.
        tap(feedback, R.id.title_label_rightview);
        await(() -> dialogText().contains("请输入意见反馈内容"));
        assertEquals(0, server.store().table("feedbacks").size());

        // The storage permission is granted before the picture grid is tapped. The add cell is the
        // grid's first child.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = feedback.findViewById(R.id.recycler_view);
        View add = pictures.getChildAt(0);
        tap(add);
        tap(add);
        Intent pick = next(feedback, MatisseActivity.class);
        // The picker result is delivered with receiveResult: a 30 by 30 PNG in the app's files
        // dir, passed by path under Matisse's selection-path extra.
        File photo = new File(feedback.getFilesDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));

        type(feedback, R.id.content, "作业提醒太晚了");
        tap(feedback, R.id.title_label_rightview);
        // The send dialog confirms through tv_confirm. A finishing screen means the feedback
        // request succeeded.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(feedback::isFinishing);
        // The stored row has hasFile "y" because a picture was attached. The upload arrives later,
        // so it is awaited on its own, matched by objectId equal to the feedback id and by
        // busiType feedBack.
        JsonObject stored = server.store().table("feedbacks").all().get(0);
        assertEquals("作业提醒太晚了", Table.text(stored, "content"));
        assertEquals("y", Table.text(stored, "hasFile"));
        await(() -> !server.store().table("uploads").where("objectId", Table.text(stored, "id")).isEmpty());
        assertFalse(server.store().table("uploads").where("busiType", "feedBack").isEmpty());
    }
}
