/*
 * Drives the app's web screens under Robolectric against the fixture's local server. The tests
 * call the JavaScript bridge objects those screens register and check what the pages get back as
 * loaded URLs, started intents or stored files. Two in-memory media providers feed the file scan
 * with one gallery photo or two audio rows. Helpers write real JPEG files, map the camera's
 * content URI back to a file under external storage, and fetch an upload's bytes from the server
 * store using the id in the page's last callback URL. Static state carries between steps:
 * Gallery.photo, FileConstant.CAMERA_IMAGE, and the shared download and file-select managers.
 * Storage must be aligned and providers registered before a screen is opened.
 */
package cn.com.obretec.xiaobilin.modules.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.happywork.CreativeJSCallback;
import cn.com.obretec.xiaobilin.modules.happywork.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.activitys.SelectFileActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.DownloadManagerFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileSelectFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.GetCurrentTimeFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.GetCurrentTimeRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IGetCurrentTimeListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IOdpUICallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.LicenseFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.testing.Standin;


import com.tencent.smtt.sdk.WebView;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.download.entity.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web apps and their bridges: a picked photo is uploaded, a speech recording starts, an attachment downloaded once, the speech licence refused. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest extends DiscoverFixture {

    /** The device's media store: one photo in the camera folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned in the single _data row. It is static because Robolectric builds the
         * provider itself from the class, so tests set it before registering the provider.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // Only a URI whose path names both external and images gets the row. Any other URI
            // gets an empty cursor that still has the _data column, so callers can look the column
            // up and simply find no rows.
            if (uri.getPath().contains("images") && uri.getPath().contains("external")) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to initialise.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The device's media store: two audio files, the first with an upper-case extension. */
    public static class Songs extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Inherits the other members from Gallery but answers only external audio URIs. Under
            // this provider an image query comes back empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name"});
            if (uri.getPath().contains("audio") && uri.getPath().contains("external")) {
                // Intro.MP3 comes first so the scan meets an upper-case extension before reaching
                // song.mp3, which the music-folder test then looks for.
                cursor.addRow(new Object[]{"/sdcard/Music/Intro.MP3", "Intro.MP3"});
                cursor.addRow(new Object[]{"/sdcard/Music/song.mp3", "song.mp3"});
            }
            return cursor;
        }
    }

    /** An education-cloud page opens the picker; the picker shows the camera folder. */
    private SelectFileActivity picker(ShadowWebView[] engineOut) throws Exception {
        // Storage is aligned before any file is created, so the camera folder is made where the
        // app will look for it.
        storageOfTheFirstTest();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Each test has its own external storage; the constant was taken from the first one.
        FileConstant.CAMERA_IMAGE = camera.getPath();
        // The return value is ignored because the folder may already exist from an earlier test
        // sharing the same storage.
        camera.mkdirs();
        File photo = new File(camera, "class.jpg");
        writeJpeg(photo, 60, 40);
        Gallery.photo = photo.getPath();
        // Registering under the media authority sends the app's MediaStore image queries to
        // Gallery instead of the real provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Faxian_jiaoyuyun_Activity page = open(Faxian_jiaoyuyun_Activity.class, "URL", server.baseUrl() + "/discover/page?id=yun");
        engineOut[0] = engine(page.findViewById(R.id.webview_player));
        IOdpUICallback bridge = (IOdpUICallback) engineOut[0].getJavascriptInterface("webaischool");
        // The options allow an image limit of 3 with zero video and audio limits. The bridge call
        // starts SelectFileActivity, and next(...) picks that intent up from the page.
        bridge.uploadAttachmentFile("onUploaded", "{imgLimit:3,videoLimit:0,audioLimit:0,limitType:'1'}");
        SelectFileActivity pick = launch(SelectFileActivity.class, next(page, SelectFileActivity.class));
        GridView grid = pick.findViewById(R.id.id_gridView);
        // Two items means the camera entry plus the one gallery photo; takePhoto relies on the
        // camera entry being item 0.
        Standin.await(() -> grid.getAdapter().getCount() == 2);
        return pick;
    }

    /** Taps the camera entry; the camera app writes a photo to the file it is given. */
    private static void takePhoto(SelectFileActivity pick) throws Exception {
        GridView grid = pick.findViewById(R.id.id_gridView);
        // populateItems turns adapter items into child views; without it getChildAt returns
        // nothing to click.
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        Intent camera;
        // Other activities may be started for result before the capture intent, so the loop skips
        // them until it finds ACTION_IMAGE_CAPTURE.
        do {
            camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // The test writes the picture itself at the address the app handed the camera, doing what
        // a camera app would do.
        File shot = shot(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The app may not have created the target folder, and writing the file needs it.
        shot.getParentFile().mkdirs();
        writeJpeg(shot, 80, 60);
        // A null result intent matches a camera that saves to EXTRA_OUTPUT and returns no data, so
        // the app must rely on the address it chose.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Writes a JPEG picture of the given size, as a camera or the gallery holds one. */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed at quality 90 gives a decodable JPEG of the requested
            // size, for example 60 by 40. Only the file's existence and size matter here, not its
            // pixels.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The app keeps the storage folder of the run's first test: the phone's storage goes there. */
    private static void storageOfTheFirstTest() {
        // Pointing the shadow environment at that same path makes the files a test creates and the
        // files the app reads resolve to one folder.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SDCardUtils.internalStoragePath));
    }

    /** The file that the app's content address for the camera stands for. */
    private static File shot(Uri output) {
        // Only content URIs are accepted. For a URI path of /external/DCIM/a.jpg, the text after
        // /external/ is resolved against external storage, giving DCIM/a.jpg there.
        assertEquals("content", output.getScheme());
        return new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
    }

    /** The stored bytes of the file whose stand-in address the page got back in its last call. */
    private byte[] uploadedBytes(ShadowWebView engine) {
        // \Q and \E quote the base URL so its dots and colon match literally, and \w+ captures the
        // stored file id. A callback containing /files/ab12 yields ab12. find is used rather than
        // matches because the address sits inside a javascript: call.
        Matcher uploaded = Pattern.compile("\\Q" + server.baseUrl() + "\\E/files/(\\w+)").matcher(engine.getLastLoadedUrl());
        // The loaded URL is the failure message, so a mismatch shows what the page actually
        // received.
        assertTrue(engine.getLastLoadedUrl(), uploaded.find());
        return server.store().file(uploaded.group(1)).bytes;
    }

    /**
     * The wrapped view's first child is cast to the platform WebView so Robolectric's shadow can
     * report loads, headers and JavaScript interfaces. Any other first child fails with a
     * ClassCastException.
     */
    private static ShadowWebView engine(WebView x5) {
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    @Test
    public void anEducationCloudPagePicksAPhotoAndGetsItsUploadedAddress() throws Exception {
        // This is the same gallery setup as picker, but without first moving storage.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = new File(camera, "class.jpg");
        writeJpeg(photo, 60, 40);
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        String url = server.baseUrl() + "/discover/page?id=yun";
        // The extras come as key and value pairs after the activity class; header1 and header2
        // carry the user and school values checked below.
        Faxian_jiaoyuyun_Activity page = open(Faxian_jiaoyuyun_Activity.class, "URL", url, "header1", "stu01", "header2", "sch1");
        ShadowWebView engine = engine(page.findViewById(R.id.webview_player));
        Standin.await(() -> engine.getLastLoadedUrl() != null);
        // The URL already has a query, so the locale is appended with an ampersand.
        assertEquals(url + "&locale=zh_CN", engine.getLastLoadedUrl());
        assertEquals("stu01", engine.getLastAdditionalHttpHeaders().get("loginName"));
        assertEquals("sch1", engine.getLastAdditionalHttpHeaders().get("schoolId"));

        IOdpUICallback bridge = (IOdpUICallback) engine.getJavascriptInterface("webaischool");
        bridge.uploadAttachmentFile("onUploaded", "{imgLimit:3,videoLimit:0,audioLimit:0,limitType:'1'}");
        SelectFileActivity pick = launch(SelectFileActivity.class, next(page, SelectFileActivity.class));
        GridView grid = pick.findViewById(R.id.id_gridView);
        Standin.await(() -> grid.getAdapter().getCount() == 2);
        // Tapping finish with nothing chosen should leave the picker open and show a toast. Idling
        // the main looper lets the toast post before it is read.
        tap(pick.findViewById(R.id.select_finish_text));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pick.getString(R.string.select_no_file), ShadowToast.getTextOfLatestToast());
        shadowOf(grid).populateItems();
        // Item 1 is the gallery photo, because item 0 is the camera entry.
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        tap(pick.findViewById(R.id.select_finish_text));
        // An upload ends with the app loading a javascript:onUploaded( call, which carries the
        // stored file's address.
        Standin.await(() -> engine.getLastLoadedUrl().startsWith("javascript:onUploaded("));
        assertTrue(pick.isFinishing());
        assertTrue(uploadedBytes(engine).length > 0);
    }

    @Test
    public void anEducationCloudPageUploadsAPhotoTakenWithTheCamera() throws Exception {
        storageOfTheFirstTest();
        Faxian_jiaoyuyun_Activity page = open(Faxian_jiaoyuyun_Activity.class, "URL", server.baseUrl() + "/discover/page?id=yun");
        ShadowWebView engine = engine(page.findViewById(R.id.webview_player));
        IOdpUICallback bridge = (IOdpUICallback) engine.getJavascriptInterface("webaischool");
        // With a third argument of 2, the bridge starts the camera straight from the page, so the
        // next activity started for result is the capture intent and no picker appears.
        bridge.uploadTextExcise("onUploaded", "{imgLimit:3,videoLimit:0,audioLimit:0,limitType:'1'}", "2");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = shot(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeJpeg(photo, 60, 40);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Standin.await(() -> engine.getLastLoadedUrl().startsWith("javascript:onUploaded("));
        // Lengths are compared, so an upload that resized or re-encoded the photo would fail here.
        assertEquals(photo.length(), uploadedBytes(engine).length);
    }

    @Test
    public void aSystemWebViewPageGivesTheCameraAContentAddressAndUploadsThePhoto() throws Exception {
        storageOfTheFirstTest();
        Faxian_system_jiaoyuyun_Activity page = open(Faxian_system_jiaoyuyun_Activity.class, "URL", server.baseUrl() + "/discover/page?id=yun");
        // This screen's view is the platform WebView itself, so it is shadowed directly without
        // going through engine().
        ShadowWebView engine = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_player));
        IOdpUICallback bridge = (IOdpUICallback) engine.getJavascriptInterface("webaischool");
        bridge.uploadTextExcise("onUploaded", "{imgLimit:3,videoLimit:0,audioLimit:0,limitType:'1'}", "2");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        // The JPEG is written at the content address before the result arrives, as the app reads
        // the file only after RESULT_OK.
        writeJpeg(shot(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 60, 40);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Standin.await(() -> engine.getLastLoadedUrl().startsWith("javascript:onUploaded("));
        assertTrue(uploadedBytes(engine).length > 0);
    }

    @Test
    public void anEducationCloudPageStartsASpeechRecording() throws Exception {
        Faxian_jiaoyuyun_Activity page = open(Faxian_jiaoyuyun_Activity.class, "URL", server.baseUrl() + "/discover/page?id=yun");
        IOdpUICallback bridge = (IOdpUICallback) engine(page.findViewById(R.id.webview_player)).getJavascriptInterface("webaischool");
        bridge.speechRecord("Good morning", "onSpeech");
        // The bridge call shows the recorder as the newest dialog.
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing());
        // The control is found by its visible start label; after the tap it should show the stop
        // label.
        tap(find(recorder.getWindow().getDecorView(), page.getString(R.string.record_state_start)));
        shadowOf(Looper.getMainLooper()).idle();
        // Scoring is off (no testing address, no licence): nothing records, the engine is awaited.
        assertNotNull(find(recorder.getWindow().getDecorView(), page.getString(R.string.record_state_stop)));
        // Besides the stop label, a progress dialog waiting for the speech engine must be showing.
        assertNotNull(find(page.getProgressDialog().getWindow().getDecorView(), page.getString(R.string.question_speech_prepare_engine)));
    }

    @Test
    public void aHomeworkPageDownloadsItsAttachmentOnceAndOpensIt() throws Exception {
        storageOfTheFirstTest();
        // The bytes include non-ASCII text, so any decoding or re-encoding along the download path
        // would break the array comparison.
        byte[] pdf = "%PDF-1.4 讲义".getBytes(StandardCharsets.UTF_8);
        String fileUrl = server.store().fileUrl(server.store().putFile("讲义.pdf", "application/pdf", pdf));
        // The permissions are granted before the page opens, so the download path meets no runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.UPDATE_DEVICE_STATS);
        Faxian_happy_Activity page = open(Faxian_happy_Activity.class, "URL", server.baseUrl() + "/homework/index.html");
        ShadowWebView engine = engine(page.findViewById(R.id.system_webview));
        // The screen appends the signed-in teacher's userId and an interfaceUrl parameter to the
        // page address.
        assertEquals(server.baseUrl() + "/homework/index.html?userId=" + teacher.userId
                + "&interfaceUrl=https://school-app.example/", engine.getLastLoadedUrl());

        CreativeJSCallback bridge = (CreativeJSCallback) engine.getJavascriptInterface("creativeJSCallback");
        // The first call downloads the file and then opens it; the name doc1 plus the .pdf
        // extension gives the file under the attachment folder.
        bridge.openCreativeAttachmentFile("doc1", fileUrl);
        Standin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String path = InternalStorageFileDirectory.download_attachment.getValue() + "doc1.pdf";
        // The download record is looked up by source URL and target path, the same pair the second
        // call must match.
        DownloadInfo record = DownloadManagerFactory.getDownloadManager().findDownloadInfo(fileUrl, path);
        assertEquals(DownloadStatus.finished.getValue(), record.getStatus().intValue());
        assertArrayEquals(pdf, Files.readAllBytes(new File(record.getFilePath()).toPath()));

        // The second call must open the viewer again without a new download, so the record's id
        // stays the same.
        bridge.openCreativeAttachmentFile("doc1", fileUrl);
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(record.getId(), DownloadManagerFactory.getDownloadManager().findDownloadInfo(fileUrl, path).getId());
    }

    @Test
    public void aHomeworkPageClosedDuringItsDownloadOpensNothingWhenTheDownloadEnds() throws Exception {
        storageOfTheFirstTest();
        String fileUrl = server.store().fileUrl(server.store().putFile("作业.pdf", "application/pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.UPDATE_DEVICE_STATS);
        // The controller is built by hand rather than through open so the test can later pause,
        // stop and destroy this exact activity.
        ActivityController<Faxian_happy_Activity> screen = Robolectric.buildActivity(Faxian_happy_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Faxian_happy_Activity.class).putExtra("URL", server.baseUrl() + "/homework/index.html")).setup();
        Faxian_happy_Activity page = screen.get();
        // Listens after the page: holds the download until the page is closed, then sees it end.
        CountDownLatch closed = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        // Blocking in onTotalLengthReceived holds the download thread until the page is destroyed,
        // so the download cannot finish while the page is alive.
        IDownloadCallable after = new IDownloadCallable() {
            public void onDownloadInfoAdd(int taskId) { }
            public void onTotalLengthReceived(int taskId, long total) {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the download thread can still see that it
                    // was interrupted.
                    Thread.currentThread().interrupt();
                }
            }
            public void onCurrentSizeChanged(int taskId, double downloadPercent, long speed) { }
            public void onDownloadStatusChanged(int taskId, DownloadStatus downloadStatus) { }
            // Success is counted here because this listener was added after the page's, so by then
            // the page's handling has run.
            public void onDownloadSuccess(int taskId) {
                ended.countDown();
            }
            public void onDownloadError(int taskId, int errorCode, String message) { }
            public void onDownloadInfoRemove(int taskId) { }
        };
        DownloadManagerFactory.getDownloadManager().addDownloadCallable(after);
        try {
            ((CreativeJSCallback) engine(page.findViewById(R.id.system_webview)).getJavascriptInterface("creativeJSCallback"))
                    .openCreativeAttachmentFile("doc2", fileUrl);
            screen.pause().stop().destroy();
            closed.countDown();
            Standin.await(() -> ended.getCount() == 0);
        } finally {
            // The shared manager keeps listeners across tests, so this one is removed even when an
            // assertion fails.
            DownloadManagerFactory.getDownloadManager().removeDownloadCallable(after);
        }
        // Null means no viewer intent was started after the page was destroyed.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aHomeworkPageIsNotToldThatAFailedUploadSucceeded() throws Exception {
        Faxian_happy_Activity page = open(Faxian_happy_Activity.class, "URL", server.baseUrl() + "/homework/index.html");
        ShadowWebView engine = engine(page.findViewById(R.id.system_webview));
        CreativeJSCallback bridge = (CreativeJSCallback) engine.getJavascriptInterface("creativeJSCallback");
        // The call names the callback, empty options, the argument 5 and the server's upload
        // endpoint; the page should start a file picker.
        bridge.uploadCreativeAttachmentFile("onUploaded", "{}", "5", server.baseUrl() + "/FileStorage/httpUploadFile");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // An empty document: the server keeps nothing and answers that no file was uploaded.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan" + System.nanoTime() + ".docx");
        assertTrue(empty.createNewFile());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        // The name is fully qualified because the happywork FileSelectFactory clashes with the
        // imported one. The test waits until that manager's selection has been cleared.
        Standin.await(() -> cn.com.obretec.xiaobilin.modules.happywork.FileSelectFactory.getFileSelectManager().getSelectFile().isEmpty());
        // Idling runs any callback still posted to the main thread before the page's last URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.getLastLoadedUrl(), engine.getLastLoadedUrl().startsWith("javascript:onUploaded("));
    }

    @Test
    public void theInAppBrowserOpensItsPageWithTheSignedInUser() {
        NormalWebView_Activity page = open(NormalWebView_Activity.class, "URL", server.baseUrl() + "/discover/page");
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.system_webview)).getLastLoadedUrl();
        // userId must be the first query parameter, followed by more parameters after the
        // ampersand.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/discover/page?userId=" + teacher.userId + "&"));
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndALinkOnTheAppsSiteStays() {
        NormalWebView_Activity page = open(NormalWebView_Activity.class, "URL", server.baseUrl() + "/discover/page");
        android.webkit.WebView web = page.findViewById(R.id.system_webview);
        ShadowWebView engine = shadowOf(web);
        String inside = server.baseUrl() + "/discover/page?id=p2";
        // Calling the client directly acts like a link tap inside the page. An address on the
        // server's own host is loaded in the view.
        engine.getWebViewClient().shouldOverrideUrlLoading(web, inside);
        assertEquals(inside, engine.getLastLoadedUrl());

        // An address on another host leaves the last load unchanged and instead starts an
        // ACTION_VIEW intent for it.
        engine.getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today");
        assertEquals(inside, engine.getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/today", browser.getDataString());
    }

    @Test
    public void theInAppBrowsersFileChooserGivesTheCameraAContentAddressAndThePageThePhoto() throws Exception {
        // The shared pictures folder lies in the phone's storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Without a matching activity for ACTION_IMAGE_CAPTURE, the package manager reports no
        // camera app to offer in the chooser.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        NormalWebView_Activity page = open(NormalWebView_Activity.class, "URL", server.baseUrl() + "/discover/page");
        android.webkit.WebView web = page.findViewById(R.id.system_webview);
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // picked::set receives the chosen URIs as the file-chooser callback; the chooser
        // parameters are null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera intent is the first of the chooser's initial intents and carries the output
        // address.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        File photo = shot(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeJpeg(photo, 60, 40);
        // A null result intent makes the app fall back to the camera output address for the page's
        // result.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null);
        // The URI handed to the page must map back to the very file the camera wrote.
        assertEquals(photo, shot(picked.get()[0]));
    }

    @Test
    public void thePlatformGivesItsTimeButNoSpeechLicence() throws Exception {
        AtomicReference<String> time = new AtomicReference<>();
        // Both outcomes set the reference, so the wait below ends whether the request succeeds or
        // fails. A failure then shows its message in the assertion.
        GetCurrentTimeFactory.getCurrentTimeManager().getCurrentTime(RuntimeEnvironment.getApplication(), new IGetCurrentTimeListener() {
            @Override
            public void onSuccess(GetCurrentTimeRsp rsp) {
                time.set(rsp.getCurrentTime());
            }

            @Override
            public void onFailed(int code, String msg) {
                time.set("failed " + msg);
            }
        });
        Standin.await(() -> time.get() != null);
        // The format is four-digit year, month and day, then hours, minutes and seconds separated
        // by colons.
        assertTrue(time.get(), time.get().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        LicenseFactory.getLicenseManager().aiSpeechVerification(RuntimeEnvironment.getApplication());
        // The wait ends once the licence result has arrived; idling then runs any main-thread work
        // the result triggered.
        Standin.await(() -> LicenseFactory.getLicenseManager().queryLicenseInfo().getResult() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A result of 0 means the platform gave no licence, and speech scoring stays off.
        assertEquals("0", LicenseFactory.getLicenseManager().queryLicenseInfo().getResult());
        assertFalse(LicenseFactory.getLicenseManager().isAiSpeechCanUsed());
    }

    @Test
    public void aPhotoTakenInThePickerIsUploaded() throws Exception {
        // The one-element array lets picker hand back the page's WebView shadow alongside the
        // activity.
        ShadowWebView[] engine = new ShadowWebView[1];
        SelectFileActivity pick = picker(engine);
        takePhoto(pick);
        tap(pick.findViewById(R.id.select_finish_text));
        Standin.await(() -> engine[0].getLastLoadedUrl().startsWith("javascript:onUploaded("));
        assertTrue(uploadedBytes(engine[0]).length > 0);
    }

    @Test
    public void theBackKeyDropsAPhotoJustTaken() throws Exception {
        SelectFileActivity pick = picker(new ShadowWebView[1]);
        takePhoto(pick);
        // The photo just taken is selected at once, making one selected file.
        assertEquals(1, FileSelectFactory.getFileSelectManager().getSelectFile().size());
        // A back key-down alone must remove that fresh photo from the shared selection.
        pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(FileSelectFactory.getFileSelectManager().getSelectFile().isEmpty());
    }

    @Test
    public void theMusicFolderListsTheMp3sAfterAnotherAudioFile() throws Exception {
        // Registering Songs replaces Gallery under the media authority, so only audio rows come
        // back.
        Robolectric.setupContentProvider(Songs.class, "media");
        FileLimitInfo audio = new FileLimitInfo();
        // Limit type 3 is set on the shared manager before the scan so the scan looks at audio.
        audio.setLimitType("3");
        FileSelectFactory.getFileSelectManager().setFileLimit(audio);
        AtomicReference<List<ImageFolder>> scanned = new AtomicReference<>();
        try {
            FileSelectFactory.getFileSelectManager().scanFile(RuntimeEnvironment.getApplication(), scanned::set);
            Standin.await(() -> scanned.get() != null);
        } finally {
            // The limit is cleared in finally so later tests do not inherit the audio setting.
            FileSelectFactory.getFileSelectManager().setFileLimit(null);
        }
        // Only the folder whose name equals the all-music string is searched.
        String music = RuntimeEnvironment.getApplication().getString(R.string.all_music);
        boolean listed = false;
        for (ImageFolder f : scanned.get()) {
            if (music.equals(f.getDir())) {
                for (File song : f.getChildFileList()) {
                    // The |= keeps the flag true once song.mp3 has been seen in any folder with
                    // that name.
                    listed |= song.getName().equals("song.mp3");
                }
            }
        }
        assertTrue(listed);
    }
}
