/*
 * Drives DownloadServiceImpl against a local StandinServer and records what its callback reports.
 * The anonymous IDownloadServiceCallable writes into the fields below from the download thread.
 * The ended latch releases the test thread on either success or error, after which the collected
 * statuses, length, percent and error code are checked. JUnit builds a fresh instance per test, so
 * the latch and status list start empty each time.
 */
package com.zalbera.service.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalbera.service.download.core.DownloadServiceImpl;
import com.zalbera.service.download.entity.DownloadItemInfo;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.download.interfaces.IDownloadServiceCallable;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/** DownloadServiceImpl fetching the stand-in server's files, with progress and status. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private StandinServer server;
    /**
     * Callbacks arrive on another thread while the test later reads the list, so a concurrent list
     * is used.
     */
    private final List<DownloadStatus> statuses = new CopyOnWriteArrayList<>();
    private final CountDownLatch ended = new CountDownLatch(1);
    private volatile double percent;
    private volatile long total;
    private volatile int errorCode;

    private final DownloadServiceImpl service = new DownloadServiceImpl(new IDownloadServiceCallable() {
        @Override
        public void onDownloadStatusChanged(DownloadItemInfo info) {
            statuses.add(info.getStatus());
        }

        @Override
        public void onTotalLengthReceived(DownloadItemInfo info) {
            total = info.getTotalLength();
        }

        @Override
        public void onCurrentSizeChanged(DownloadItemInfo info, double downloadPercent, long speed) {
            percent = downloadPercent;
        }

        @Override
        public void onDownloadSuccess(DownloadItemInfo info) {
            ended.countDown();
        }

        @Override
        public void onDownloadPause(DownloadItemInfo info) {
        }

        @Override
        public void onDownloadError(DownloadItemInfo info, int code, String message) {
            errorCode = code;
            ended.countDown();
        }
    });

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = StandinServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private File target(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads/" + name);
    }

    @Test
    public void aFileIsFetchedOverAPartialCopyWithProgress() throws Exception {
        byte[] data = new byte[200_000];
        // A fixed seed makes the 200,000 bytes repeatable.
        new Random(7).nextBytes(data);
        String url = server.store().fileUrl(server.store().putFile("lesson.mp3", "audio/mpeg", data));
        File file = target("lesson.mp3");
        file.getParentFile().mkdirs();
        // Three unrelated bytes already sit at the target; the final byte-for-byte check proves
        // they do not survive as a prefix of the result.
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        assertNotNull(service.download(url, file.getPath(), null));
        assertTrue(ended.await(15, TimeUnit.SECONDS));

        // Exactly two status changes are expected, with no pause or failure in between.
        assertEquals(Arrays.asList(DownloadStatus.downloading, DownloadStatus.finished), statuses);
        // The reported length is the whole file, 200000, not the 199997 that would remain after
        // the three existing bytes.
        assertEquals(data.length, total);
        assertEquals(100.0, percent, 0.001);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertFalse(service.isDownloading(file.getPath()));
    }

    @Test
    public void aMissingFileEndsAsFailed() throws Exception {
        File file = target("gone.pdf");
        assertNotNull(service.download(server.baseUrl() + "/files/f404.pdf", file.getPath(), null));
        assertTrue(ended.await(15, TimeUnit.SECONDS));
        // The error callback may come before the failed status and the file removal, so the
        // download thread gets a moment to finish them.
        Thread.sleep(300);

        assertEquals(Arrays.asList(DownloadStatus.downloading, DownloadStatus.failed), statuses);
        assertEquals(404, errorCode);
        // A failed fetch leaves no file behind.
        assertFalse(file.exists());
    }
}
