/*
 * Exercises the teaching screens under Robolectric against an in-process server and a ClassroomPc,
 * which records logins, commands, files, remote-desk events and projection sessions. setUp starts
 * the server with chat, signs in a new teacher and starts a PC bound to that teacher's id.
 * tearDown destroys every activity kept in screens, then disconnects RemoteTransmissionManager and
 * stops the PCs and the server. Most tests pass through openClass, which waits until
 * TeachingStartActivity has an answer, and hub, which builds the TeachingMainActivity it started.
 * Assertions then read what the PC recorded and the latest toast text.
 */
package cn.com.obretec.xiaobilin.modules.teaching;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.aiclassplus.activity.HDAiclassCameraActivity;
import cn.com.obretec.xiaobilin.modules.aiclassplus.view.AiclassCameraPreview;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingCameraSyncActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingMainActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingStartActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.remote.RemoteDeskConnectFactory;
import cn.com.obretec.xiaobilin.modules.teaching.remote.RemoteView;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;
import cn.com.obretec.xiaobilin.v2.activity.XiaoyuanEditAppsActivityV2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.v.s.lib.transfer.RemoteTransmissionManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.pc.ClassroomPc;
import standin.pc.ProjectionServer;
import standin.pc.RemoteDeskServer;
import standin.pc.TransferServer;
import standin.server.StandinServer;

/** Start a class, send files to the classroom PC, camera and screen projection, remote desktop. */
@RunWith(RobolectricTestRunner.class)
public class TeachingTest {

    private StandinServer server;
    private GetUserInfoByTokenRsp teacher;
    private ClassroomPc pc;
    /**
     * Set only by useOtherTeachersPc, so it stays null in most tests; tearDown checks for that.
     */
    private ClassroomPc otherPc;
    /**
     * Controllers for activities that stay alive during a test. tearDown must pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Standin.startWithChat();
        teacher = Accounts.signInNew(server, "teacher01", "pass1234", null, "teacher");
        // The PC is bound to the teacher's id. The refusal tests show that a PC bound to another
        // id turns this teacher away.
        pc = ClassroomPc.start(teacher.getUserId());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        // The manager is a singleton INSTANCE, so disconnecting here keeps one test's connection
        // from carrying into the next.
        RemoteTransmissionManager.INSTANCE.disconnect();
        if (pc != null) {
            pc.stop();
        }
        if (otherPc != null) {
            otherPc.stop();
        }
        server.stop();
    }

    private Intent startIntent() {
        // KEY_REQUEST_URL points the start screen at this test's server.
        return new Intent(RuntimeEnvironment.getApplication(), TeachingStartActivity.class)
                .putExtra(TeachingStartActivity.KEY_REQUEST_URL, server.baseUrl());
    }

    /** Runs TeachingStartActivity for the app URL and returns it once it has an answer. */
    private TeachingStartActivity openClass(Intent intent) throws Exception {
        TeachingStartActivity start = Robolectric.buildActivity(TeachingStartActivity.class, intent).setup().get();
        TextView status = start.findViewById(R.id.tv_teaching_start_status);
        // Stops waiting when the screen either finishes, which is the success path that starts the
        // hub, or replaces the checking text with an answer such as an error.
        Standin.await(() -> start.isFinishing()
                || !status.getText().toString().equals(start.getString(R.string.tea_start_checking)));
        return start;
    }

    /** Opens the class through TeachingStartActivity and returns the hub it starts. */
    private TeachingMainActivity hub() throws Exception {
        TeachingStartActivity start = openClass(startIntent());
        // Builds the hub from the Intent the start screen started and keeps its controller for
        // tearDown.
        ActivityController<TeachingMainActivity> c = Robolectric.buildActivity(TeachingMainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        screens.add(c);
        return c.get();
    }

    /** The class's info names the PC of another teacher (the teacher's own PC is not running). */
    private void useOtherTeachersPc() throws Exception {
        // Stops the teacher's own PC so that only the other PC answers. The other PC's teaching
        // info is stored under this teacher's id, so the server directs the teacher to a PC bound
        // to someone-else.
        pc.stop();
        otherPc = ClassroomPc.start("someone-else");
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : otherPc.teachingInfo().entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        row.addProperty("teacherId", teacher.getUserId());
        server.store().table("teaching").add(row);
    }

    private static void click(View v) {
        // Clears the last click time kept by ClickEffectUtil before each click, so an earlier
        // click in the test has no bearing on this one.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        v.performClick();
    }

    /** The latest toast's text (utilcode's ToastUtils shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. A toast without its own view gives its text
        // through ShadowToast; otherwise the text is searched for in the toast's view.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView());
    }

    private static String text(View v) {
        // Depth-first search that returns the first TextView with non-empty text. The loop
        // condition stops at once for a view that is not a ViewGroup.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        Standin.await(() -> {
            // Measures and lays the list out at a fixed 1080 by 4000 pixels on every poll, because
            // rows get view holders only after layout. The wait ends once the given position has
            // one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void mobileTeachingAppOpensTheHubConnectedToThePcUntilTheClassEnds() throws Exception {
        // Builds one main-bus app whose url carries extType=mobileTeaching and stores it as the
        // teacher's app list.
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("id", "app-teach");
        appInfo.addProperty("name", "移动授课");
        appInfo.addProperty("appType", "1");
        JsonObject app = new JsonObject();
        app.addProperty("mainBusId", "mb-teach");
        app.addProperty("url", server.baseUrl() + "/?extType=mobileTeaching");
        app.add("appInfo", appInfo);
        JsonArray apps = new JsonArray();
        apps.add(app);
        server.store().setMainBus("10000001", "teacher", apps);

        XiaoyuanEditAppsActivityV2 appsScreen = Robolectric.buildActivity(XiaoyuanEditAppsActivityV2.class).setup().get();
        RecyclerView myApps = appsScreen.findViewById(R.id.myapp_rv);
        Standin.await(() -> myApps.getAdapter().getItemCount() > 0);
        click(row(myApps, 0).itemView);
        Intent toStart = shadowOf(appsScreen).getNextStartedActivity();
        assertEquals(TeachingStartActivity.class.getName(), toStart.getComponent().getClassName());
        // The start screen must receive the app url without its query: baseUrl +
        // "/?extType=mobileTeaching" arrives as baseUrl + "/".
        assertEquals(server.baseUrl() + "/", toStart.getStringExtra(TeachingStartActivity.KEY_REQUEST_URL));

        TeachingStartActivity start = openClass(toStart);
        assertTrue(start.isFinishing());
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(TeachingMainActivity.class.getName(), toMain.getComponent().getClassName());

        ActivityController<TeachingMainActivity> c = Robolectric.buildActivity(TeachingMainActivity.class, toMain).setup();
        screens.add(c);
        TeachingMainActivity main = c.get();
        TextView status = main.findViewById(R.id.tv_teaching_main_status);
        Standin.await(() -> status.getText().toString().equals(main.getString(R.string.tea_main_connected, "127.0.0.1")));
        assertEquals(teacher.getUserId(), pc.transfer().logins().get(0));

        click(main.findViewById(R.id.btn_teaching_main_page_down));
        // One page-down tap must give exactly one PAGE_DOWN command.
        Standin.await(() -> pc.transfer().commands().toString().equals("[PAGE_DOWN]"));
        // When the PC ends the class, the hub must finish and show the class-ended toast.
        pc.endClass();
        Standin.await(main::isFinishing);
        assertEquals(main.getString(R.string.tea_main_class_ended), toast());
    }

    @Test
    public void noOpenClassShowsTheServersMessageAndStays() throws Exception {
        // With no PC running, the start screen must show the server's message, offer retry and
        // stay open.
        pc.stop();
        TeachingStartActivity start = openClass(startIntent());
        TextView status = start.findViewById(R.id.tv_teaching_start_status);
        assertEquals("PC未授课", status.getText().toString());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_teaching_start_retry).getVisibility());

        // Here a PC is running but its class has ended. Retry must show the server's message with
        // the suffix :0, start nothing and not finish.
        pc = ClassroomPc.start(teacher.getUserId());
        pc.endClass();
        start.findViewById(R.id.btn_teaching_start_retry).performClick();
        Standin.await(() -> status.getText().toString().equals("PC未授课：0"));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }

    /** Puts a picture where the upload screen's QQ group looks for pictures. */
    private File pictureInQqFolder(String name, byte[] bytes) throws Exception {
        // Builds the folder under the first root path that FileUtils reports for the app.
        File dir = new File(FileUtils.getAllRootFilePath(RuntimeEnvironment.getApplication()).get(0), "tencent/QQfile_recv");
        dir.mkdirs();
        File picture = new File(dir, name);
        Files.write(picture.toPath(), bytes);
        return picture;
    }

    /** Opens the upload screen, opens the QQ group, ticks its first picture and taps send. */
    private TeachingUploadActivity sendFromUploadScreen() throws Exception {
        TeachingUploadActivity upload = Robolectric.buildActivity(TeachingUploadActivity.class).setup().get();
        // Waits until the upload screen has added its fragment. The list is taken from the first
        // fragment's view.
        Standin.await(() -> !upload.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView list = upload.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        // Position 2 is taken as the QQ group. After it opens, the image area of position 3 ticks
        // the first picture.
        click(row(list, 2).itemView);
        click(row(list, 3).itemView.findViewById(R.id.rl_item_img));
        click(upload.findViewById(R.id.tv_photo_send));
        return upload;
    }

    @Test
    public void pictureChosenInTheUploadScreenArrivesAtThePcByteForByte() throws Exception {
        // 300,000 bytes of seeded random data, so the byte-for-byte comparison below catches any
        // loss, truncation or reordering in transfer.
        byte[] bytes = new byte[300_000];
        new Random(7).nextBytes(bytes);
        pictureInQqFolder("board.jpg", bytes);
        // The start screen must finish, opening the class, before the upload screen sends.
        assertTrue(openClass(startIntent()).isFinishing());

        TeachingUploadActivity upload = sendFromUploadScreen();
        Standin.await(() -> pc.transfer().receivedFile("board.jpg") != null);
        TransferServer.ReceivedFile got = pc.transfer().receivedFile("board.jpg");
        assertArrayEquals(bytes, got.bytes);
        assertEquals(teacher.getUserId(), got.fromUserId);
        // The sender must be the teacher, and the done toast must be formatted with a count of 1.
        Standin.await(() -> upload.getString(R.string.tea_upload_picture_done, "1").equals(toast()));
    }

    @Test
    public void uploadToAnotherTeachersPcIsRefusedAndAStoppedPcIsReported() throws Exception {
        useOtherTeachersPc();
        pictureInQqFolder("a.png", new byte[]{1, 2, 3});
        assertTrue(openClass(startIntent()).isFinishing());

        TeachingUploadActivity upload = sendFromUploadScreen();
        // Expects the failure toast formatted with 0 and 1. The other PC must have refused this
        // teacher's login and received no file.
        Standin.await(() -> upload.getString(R.string.tea_upload_picture_failed, "0", "1").equals(toast()));
        assertEquals(teacher.getUserId(), otherPc.transfer().refusedLogins().get(0));
        assertTrue(otherPc.transfer().receivedFiles().isEmpty());

        // Once the other PC is stopped, a second send must report that there is no PC connection.
        otherPc.stop();
        TeachingUploadActivity again = sendFromUploadScreen();
        Standin.await(() -> again.getString(R.string.tea_socket_not_connect_pc_tip).equals(toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remoteDesktopShowsThePcScreenUntilThePcGoesAway() throws Exception {
        TeachingMainActivity main = hub();
        click(main.findViewById(R.id.btn_teaching_main_remote_desk));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_teaching_main_remote).getVisibility());
        // Waits for at least three acknowledged frames. The password the PC accepted must be the
        // teacher's id.
        Standin.await(() -> pc.remoteDesk().acks() >= 3);
        assertEquals(teacher.getUserId(), pc.remoteDesk().acceptedPasswords().get(0));
        Bitmap screen = RemoteDeskConnectFactory.getIRemoteDeskManager().getBitmap();
        assertEquals(pc.remoteDesk().width(), screen.getWidth());
        int colour = screen.getPixel(0, 0);
        // Either of the PC's two frame colours may be on screen, so the pixel at 0,0 may match
        // either one within near's tolerance.
        assertTrue(Integer.toHexString(colour), near(colour, RemoteDeskServer.frameColour(0)) || near(colour, RemoteDeskServer.frameColour(1)));

        // When the PC goes away, the hub must show the remote-closed toast.
        pc.stop();
        Standin.await(() -> main.getString(R.string.tea_main_remote_closed).equals(toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSecondFingerDuringADragReleasesTheRemoteMouseButton() throws Exception {
        TeachingMainActivity main = hub();
        click(main.findViewById(R.id.btn_teaching_main_remote_desk));
        Standin.await(() -> pc.remoteDesk().acks() >= 1);
        RemoteView view = main.findViewById(R.id.rv_teaching_main_remote);
        // Gives the view a 1000 by 600 size and draws it once before any touch.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 600);
        view.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));

        long t = SystemClock.uptimeMillis();
        // A down at 100,100 followed by a move to 200,200 is a drag. The last MOUSE mask the PC
        // receives must then be 1.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        Standin.await(() -> lastMouseMask() == 1);
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 200 + 300 * i;
            at[i].y = 200;
        }
        // A second pointer goes down at 500,200, with pointer index 1 shifted into the action. The
        // last MOUSE mask must then fall to 0.
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        Standin.await(() -> lastMouseMask() == 0);
    }

    private int lastMouseMask() {
        // Keeps the value of the last MOUSE event, or -1 if none has arrived.
        int mask = -1;
        for (RemoteDeskServer.Event e : pc.remoteDesk().events()) {
            if (e.name.equals("MOUSE")) {
                mask = e.value;
            }
        }
        return mask;
    }

    /** Same colour within the RGB_565 bitmap's precision. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void remoteDesktopOfAnotherTeachersPcRefusesThePassword() throws Exception {
        useOtherTeachersPc();
        TeachingMainActivity main = hub();
        click(main.findViewById(R.id.btn_teaching_main_remote_desk));
        // The other PC must refuse the teacher's id as its password and send no frame.
        Standin.await(() -> otherPc.remoteDesk().refusedPasswords().contains(teacher.getUserId()));
        assertEquals(0, otherPc.remoteDesk().framesSent());
        assertTrue(otherPc.remoteDesk().acceptedPasswords().isEmpty());
    }

    @Test
    public void cameraProjectionStreamsCameraFramesToThePcUntilBack() throws Exception {
        // the phone's H.264 encoder: here one that passes each frame's first 4 KiB through
        ActivityController<TeachingCameraSyncActivity> c = startCameraProjection((in, out) -> {
            while (out.hasRemaining()) {
                out.put(in.get());
            }
        });
        AiclassCameraPreview preview = c.get().findViewById(R.id.hd_camera_take_preview);
        ProjectionServer.Session session = pc.projection().lastSession();
        assertTrue(session.headerComplete());

        // A YUV 4:2:0 frame has width times height bytes of luma plus half that again of chroma;
        // for 640 by 480 that is 460,800 bytes.
        byte[] frame = new byte[session.imageWidth * session.imageHeight * 3 / 2];
        new Random(3).nextBytes(frame);
        preview.onPreviewFrame(frame, null);
        Standin.await(() -> session.frameCount > 0);
        assertArrayEquals(Arrays.copyOf(frame, 4096), session.frames.get(0));
        // while the camera sends nothing new, the frame is not encoded again
        Thread.sleep(300);
        assertEquals(1, session.frameCount);

        // The back button must make the PC receive an exit.
        click(c.get().findViewById(R.id.iv_hd_camera_take_back));
        Standin.await(() -> session.exitReceived);
    }

    @Test
    public void cameraProjectionSwapsEachChromaPairAndKeepsTheLumaPlane() throws Exception {
        // an encoder that passes through the 4 KiB around the end of the luma plane
        final int[] lumaSize = {0};
        ActivityController<TeachingCameraSyncActivity> c = startCameraProjection((in, out) -> {
            // Skips forward to 2048 bytes before the end of the luma plane, then copies 4096
            // bytes: the last 2048 luma bytes and the first 2048 chroma bytes.
            in.position(in.position() + lumaSize[0] - 2048);
            while (out.hasRemaining()) {
                out.put(in.get());
            }
        });
        AiclassCameraPreview preview = c.get().findViewById(R.id.hd_camera_take_preview);
        ProjectionServer.Session session = pc.projection().lastSession();
        lumaSize[0] = session.imageWidth * session.imageHeight;

        // NV21 from the camera (V before U) goes to the encoder as NV12 (U before V)
        byte[] frame = new byte[lumaSize[0] * 3 / 2];
        new Random(4).nextBytes(frame);
        preview.onPreviewFrame(frame, null);
        Standin.await(() -> session.frameCount > 0);
        // The first 2048 expected bytes are unchanged luma. In the rest, each byte pair is
        // swapped; for example, expected[2048] is frame[luma + 1] and expected[2049] is
        // frame[luma].
        byte[] expected = Arrays.copyOfRange(frame, lumaSize[0] - 2048, lumaSize[0] + 2048);
        for (int i = 2048; i < 4096; i += 2) {
            expected[i] = frame[lumaSize[0] + i - 2048 + 1];
            expected[i + 1] = frame[lumaSize[0] + i - 2048];
        }
        assertArrayEquals(expected, session.frames.get(0));

        click(c.get().findViewById(R.id.iv_hd_camera_take_back));
        Standin.await(() -> session.exitReceived);
    }

    /** Gives the phone the H.264 encoder, opens camera projection and waits until the PC accepts it. */
    private ActivityController<TeachingCameraSyncActivity> startCameraProjection(ShadowMediaCodec.CodecConfig.Codec encoder)
            throws Exception {
        // Registers an AVC encoder that offers COLOR_FormatYUV420SemiPlanar at 640 by 480.
        // addEncoder gives it a 1 MiB input buffer, a 4096-byte output buffer and the given
        // encoding function.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 640, 480))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 4096, encoder));
        TeachingMainActivity main = hub();
        click(main.findViewById(R.id.btn_teaching_main_camera_sync));
        ActivityController<TeachingCameraSyncActivity> c = Robolectric.buildActivity(TeachingCameraSyncActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        screens.add(c);
        AiclassCameraPreview preview = c.get().findViewById(R.id.hd_camera_take_preview);
        // Calls surfaceCreated on each registered callback, so the preview proceeds as if its
        // surface existed.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // Runs the main looper's work for one second, then waits for the toast that reports the PC
        // accepted the projection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Standin.await(() -> c.get().getString(R.string.aiclass_remote_success_tip).equals(toast()));
        return c;
    }

    @Test
    public void uploadScreenListsTheNewestQqPictureFirstAcrossMonths() throws Exception {
        // The older picture is 30 days old and the newer one is current. The first picture ticked,
        // and so the first file received, must be new.jpg.
        File old = pictureInFolderWithAge("old.jpg", 30);
        File recent = pictureInFolderWithAge("new.jpg", 0);
        assertTrue(old.lastModified() < recent.lastModified());
        assertTrue(openClass(startIntent()).isFinishing());

        sendFromUploadScreen();
        Standin.await(() -> !pc.transfer().receivedFiles().isEmpty());
        assertEquals("new.jpg", pc.transfer().receivedFiles().get(0).name);
    }

    private File pictureInFolderWithAge(String name, int days) throws Exception {
        File picture = pictureInQqFolder(name, new byte[]{1, 2, 3});
        // The 24L keeps the product in long: 30 days is 2,592,000,000 ms, which exceeds the int
        // maximum of 2,147,483,647.
        picture.setLastModified(System.currentTimeMillis() - days * 24L * 3600 * 1000);
        return picture;
    }

    @Test
    public void photoTakenForTheClassIsSentToThePc() throws Exception {
        TeachingMainActivity main = hub();
        TextView status = main.findViewById(R.id.tv_teaching_main_status);
        // Waits for the PC connection before tapping take-photo, which must start
        // HDAiclassCameraActivity for a result.
        Standin.await(() -> status.getText().toString().equals(main.getString(R.string.tea_main_connected, "127.0.0.1")));
        click(main.findViewById(R.id.btn_teaching_main_take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HDAiclassCameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        byte[] bytes = new byte[70_000];
        new Random(5).nextBytes(bytes);
        File photo = new File(main.getCacheDir(), "photo1.jpg");
        Files.write(photo.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Returns the camera's result as a one-path list under KEY_FILE_PATH. The done toast with
        // count 1 and an identical file on the PC must follow.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(HDAiclassCameraActivity.KEY_FILE_PATH, paths));
        Standin.await(() -> main.getString(R.string.tea_main_send_done, "1").equals(toast()));
        assertArrayEquals(bytes, pc.transfer().receivedFile("photo1.jpg").bytes);
    }

    @Test
    public void screenProjectionAsksToCaptureTheScreenAndARefusalIsReported() throws Exception {
        TeachingMainActivity main = hub();
        click(main.findViewById(R.id.btn_teaching_main_screen_sync));
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The request must target the same component as the system's screen-capture intent. A
        // cancelled result must show the failure toast and open no projection session.
        assertEquals(((MediaProjectionManager) main.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent(), capture.intent.getComponent());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.tea_main_screen_sync_fail), toast());
        assertTrue(pc.projection().sessions().isEmpty());
    }
}
