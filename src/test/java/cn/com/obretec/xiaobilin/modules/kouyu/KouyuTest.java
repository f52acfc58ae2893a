/*
 * Opens KouyuActivity with URL and TOKEN extras after signing in a student and granting
 * RECORD_AUDIO. It then calls the object registered as the "webaischool" JavaScript interface
 * directly, as the page would. Recording reads synthetic PCM from a ShadowAudioRecord source. Each
 * result comes back as a javascript: URL loaded into the WebView, which record() reads from
 * getLastLoadedUrl. Every test starts its own server in setUp, and tearDown stops it and clears
 * the audio source.
 */
package cn.com.obretec.xiaobilin.modules.kouyu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.obretec.xiaobilin.modules.kouyu.media.SingEngineServer;
import cn.com.obretec.xiaobilin.modules.kouyu.view.KouyuActivity;
import cn.com.obretec.xiaobilin.modules.kouyu.view.TwVoiceEvauationWebViewCallback;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandinServer;

/** The oral-English page's JS bridge (record, score, upload, play, pay, leave). */
@RunWith(RobolectricTestRunner.class)
public class KouyuTest {

    private StandinServer server;
    private KouyuActivity page;
    private TwVoiceEvauationWebViewCallback bridge;

    @Before
    public void setUp() throws Exception {
        server = Standin.startWithChat();
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signInNew(server, "pupil01", "pass1234", null, "student");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page = Robolectric.buildActivity(KouyuActivity.class, new Intent(app, KouyuActivity.class)
                .putExtra("URL", "https://kouyu.school.example/index.html").putExtra("TOKEN", "t1")).setup().get();
        bridge = (TwVoiceEvauationWebViewCallback) shadowOf(page.mainWebView).getJavascriptInterface("webaischool");
    }

    /**
     * The audio source is static shadow state, so it is cleared for the next test.
     */
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /** The microphone hears `samples` of a 440 Hz tone of this amplitude (0 = silence), then nothing. */
    private static void microphone(int amplitude, int samples) {
        // A one-element array lets the anonymous source keep its sample position across repeated
        // reads. Once `samples` have been produced, each read returns 0 bytes.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                int n = 0;
                // n + 1 < size leaves room for both bytes of each 16-bit sample. With samples
                // 32000 at 16000 samples per second, the source holds two seconds of audio.
                for (; n + 1 < size && at[0] < samples; n += 2, at[0]++) {
                    // The rate is 16000 samples per second, and the peak is ±amplitude; for
                    // example, 10000 gives a peak of ±10000. The low byte is written first, then
                    // the high byte.
                    short s = (short) (amplitude * Math.sin(2 * Math.PI * 440 * at[0] / 16000.0));
                    audio[offset + n] = (byte) s;
                    audio[offset + n + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
    }

    /** Records through the page's bridge and returns the javascript call the page gets back. */
    private String record(int amplitude) throws Exception {
        // The earlier URL is kept so the await can tell when a new callback has been loaded. The
        // 300 ms sleep lets the recorder read audio before endRecoder uploads to the server's base
        // URL and calls back onRecorded.
        String before = shadowOf(page.mainWebView).getLastLoadedUrl();
        microphone(amplitude, 32000);
        bridge.startRecoder("{\"singType\":2,\"refText\":\"good morning\"}");
        Thread.sleep(300);
        bridge.endRecoder(server.baseUrl(), "onRecorded");
        Standin.await(() -> !shadowOf(page.mainWebView).getLastLoadedUrl().equals(before));
        return shadowOf(page.mainWebView).getLastLoadedUrl();
    }

    @Test
    public void recordingIsScoredFromItsAudioUploadedAndReportedToThePage() throws Exception {
        // A loud tone must score 100.0 with code 201. The uploaded file with dirType "2" must
        // match the local wav byte for byte, and its URL must appear in the callback.
        String loud = record(10000);
        assertTrue(loud, loud.startsWith("javascript: onRecorded(201,") && loud.contains(",100.0,"));
        byte[] wav = Files.readAllBytes(Paths.get(SingEngineServer.getInstance().getWavLocalPath()));
        JsonObject upload = server.store().table("uploads").first("dirType", "2");
        assertArrayEquals(wav, server.store().file(upload.get("fileId").getAsString()).bytes);
        assertTrue(loud.contains(upload.get("url").getAsString()));

        // Silence must score 0.0.
        String silent = record(0);
        assertTrue(silent, silent.startsWith("javascript: onRecorded(201,") && silent.contains(",0.0,"));

        // Once the server is stopped, the upload fails and the callback becomes code 202 with two
        // empty strings.
        server.stop();
        assertEquals("javascript: onRecorded(202,\"\",\"\")", record(10000));
    }

    @Test
    public void playPayAndLeaveFromThePage() throws Exception {
        record(10000);
        String wav = SingEngineServer.getInstance().getWavLocalPath();
        // MediaInfo gives the recorded wav a 2000 ms duration and no preparation delay, so the
        // shadow player can prepare it. The create listener captures the player so the test can
        // see when it is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player.set(p));
        bridge.startPlay(wav);
        Standin.await(() -> player.get() != null && player.get().isPlaying());

        bridge.pay("app_id=2021&biz_content=vip");
        Standin.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // logout alone does not finish the page; xbl_goback does.
        bridge.logout("bye");
        assertFalse(page.isFinishing());
        bridge.xbl_goback();
        assertTrue(page.isFinishing());
    }

    /**
     * A link on the same host loads inside the WebView. A link to another host leaves the last
     * loaded URL unchanged and starts an ACTION_VIEW intent instead.
     */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInThePage() {
        WebView web = page.mainWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://kouyu.school.example/lesson2.html");
        assertEquals("https://kouyu.school.example/lesson2.html", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html");
        assertEquals("https://kouyu.school.example/lesson2.html", shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://elsewhere.example/page.html", opened.getDataString());
    }
}
