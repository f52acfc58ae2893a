/*
 * Publishes class posts through the feed's menu and checks the "dynamics" and "uploads" tables and
 * the feeds. post opens the menu from the title's add button, taps the entry matching a string
 * resource, and returns the screen that entry starts. The picture and video screens then receive
 * their media as Robolectric activity results rather than from a real picker or camera. Every send
 * taps the title button, then the footer confirm button, then waits for the screen to finish
 * before the store is read.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.RecordVideoActivity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.server.Table;

/** Class posts: a teacher posts text with a picture and a video; the class feed shows them. */
@RunWith(RobolectricTestRunner.class)
public class DongtaiTest extends CampusFixture {

    @Test
    public void aPostWithAPictureShowsInTheClassFeed() throws Exception {
        signIn(teacher);
        Xiaoyuan_Dongtai_Activity feed = open(Xiaoyuan_Dongtai_Activity.class);
        Xiaoyuan_Dongtai_SendDongtai_Activity send = post(feed, R.string.sendtuwendongtai, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
        type(send, R.id.contentTV, "运动会精彩瞬间");
        addPhoto(send);
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
        JsonObject stored = server.store().table("dynamics").all().get(0);
        assertEquals("运动会精彩瞬间", Table.text(stored, "content"));
        // Exactly one upload row points at the post's id: the single picture that addPhoto added.
        assertEquals(1, server.store().table("uploads").where("objectId", Table.text(stored, "id")).size());
        shown(feed, "运动会精彩瞬间");

        signIn(parent);
        shown(open(Xiaoyuan_Dongtai_Activity.class), "运动会精彩瞬间");
    }

    @Test
    public void aPostWithTwoPicturesIsSubmittedAndTheScreenCloses() throws Exception {
        signIn(teacher);
        Xiaoyuan_Dongtai_Activity feed = open(Xiaoyuan_Dongtai_Activity.class);
        Xiaoyuan_Dongtai_SendDongtai_Activity send = post(feed, R.string.sendtuwendongtai, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
        type(send, R.id.contentTV, "春游合影");
        // The first child of the image grid starts the picker, and its intent is captured so the
        // result can be delivered back against it.
        tap(((ViewGroup) send.findViewById(R.id.recycler_view)).getChildAt(0));
        Intent picker = shadowOf(send).getNextStartedActivity();
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Two ImageItem entries, with paths to files made in the cache directory, act as the
        // picked pictures.
        for (String name : new String[]{"a.png", "b.png"}) {
            ImageItem photo = new ImageItem();
            photo.path = file(send.getCacheDir(), name);
            picked.add(photo);
        }
        // The items come back under ImagePicker.EXTRA_RESULT_ITEMS with
        // ImagePicker.RESULT_CODE_ITEMS, which is the code that library returns with a selection.
        shadowOf(send).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
        shown(feed, "春游合影");
    }

    @Test
    public void aVideoPostIsUploadedAndShown() throws Exception {
        // Before the video screen opens, registers StatFs figures for external storage and grants
        // the camera, audio and storage permissions.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(teacher);
        Xiaoyuan_Dongtai_Activity feed = open(Xiaoyuan_Dongtai_Activity.class);
        Xiaoyuan_Dongtai_SendVideoDongtai_Activity send = post(feed, R.string.sendvideodongtai, Xiaoyuan_Dongtai_SendVideoDongtai_Activity.class);
        type(send, R.id.mContentTV, "合唱比赛");
        tap(send, R.id.dt_iv);
        // The dt_iv popup's takePhotoBtn must start RecordVideoActivity. Its result hands back the
        // video file under the "path" extra.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn));
        Intent camera = shadowOf(send).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", file(send.getCacheDir(), "choir.mp4")));
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
        JsonObject stored = server.store().table("dynamics").all().get(0);
        assertEquals("合唱比赛", Table.text(stored, "content"));
        // The upload belonging to a video post is recorded with fileType "video".
        assertEquals("video", Table.text(server.store().table("uploads").all().get(0), "fileType"));
        shown(feed, "合唱比赛");
    }

    /** The feed's publish menu (the title's add button), then the chosen kind of post. */
    private <T extends Activity> T post(Xiaoyuan_Dongtai_Activity feed, int kind, Class<T> screen) throws Exception {
        // kind is a string resource id, so the menu entry is found by its text. The type parameter
        // hands the caller back the concrete send screen that follow finds.
        tap(feed, R.id.title_label_rightview);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(menu, feed.getString(kind)));
        return follow(feed, screen);
    }
}
