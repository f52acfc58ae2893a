// Stand-in for Android Audio Recorder (cafe.adriel:androidaudiorecorder, not served by Maven
// Central): the recording screen (built in code). One button starts and stops recording, which is
// written as 16-bit PCM WAV to the given file; "done" ends with RESULT_OK, back with RESULT_CANCELED.
package cafe.adriel.androidaudiorecorder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorderActivity extends Activity {

    static final String EXTRA_FILE_PATH = "filePath";
    static final String EXTRA_COLOR = "color";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_CHANNEL = "channel";
    static final String EXTRA_SAMPLE_RATE = "sampleRate";
    static final String EXTRA_AUTO_START = "autoStart";
    static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    private String filePath;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private TextView status;
    private Button toggle;
    private volatile boolean recording;
    private Thread worker;
    private long startedAt;
    private boolean recorded;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                long s = (SystemClock.elapsedRealtime() - startedAt) / 1000;
                status.setText(String.format("%02d:%02d", s / 60, s % 60));
                status.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        source = (AudioSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        channel = (AudioChannel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
        sampleRate = (AudioSampleRate) getIntent().getSerializableExtra(EXTRA_SAMPLE_RATE);
        if (source == null) source = AudioSource.MIC;
        if (channel == null) channel = AudioChannel.STEREO;
        if (sampleRate == null) sampleRate = AudioSampleRate.HZ_48000;
        if (getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, 0xFF3F51B5));
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setTextSize(40);
        status.setText("00:00");
        root.addView(status);
        // This screen only records; the library's recorder screen also lets the user play the take
        // back before finishing.
        toggle = new Button(this);
        toggle.setText("\u5f00\u59cb\u5f55\u97f3");
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        root.addView(toggle);
        Button done = new Button(this);
        done.setText("\u5b8c\u6210");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                setResult(recorded ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        root.addView(done);
        setContentView(root);

        if (getIntent().getBooleanExtra(EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    private void startRecording() {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        final int rate = sampleRate.hz;
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(rate, channel.config, AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioRecord record;
        final RandomAccessFile out;
        try {
            record = new AudioRecord(source.source, rate, channel.config, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IOException("audio input not available");
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        record.startRecording();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[bufferSize];
                try {
                    while (recording) {
                        int n = record.read(buf, 0, buf.length);
                        if (n > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    writeWavHeader(out, rate, channel.count);
                } catch (IOException ignored) {
                    // the file is left as far as it got
                } finally {
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        worker.start();
        startedAt = SystemClock.elapsedRealtime();
        toggle.setText("\u505c\u6b62");
        status.post(tick);
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorded = true;
        toggle.setText("\u91cd\u65b0\u5f55\u97f3");
    }

    private static void writeWavHeader(RandomAccessFile f, int rate, int channels) throws IOException {
        long dataLen = f.length() - 44;
        int byteRate = rate * channels * 2;
        f.seek(0);
        f.writeBytes("RIFF");
        f.writeInt(Integer.reverseBytes((int) (dataLen + 36)));
        f.writeBytes("WAVEfmt ");
        f.writeInt(Integer.reverseBytes(16));
        f.writeShort(Short.reverseBytes((short) 1));
        f.writeShort(Short.reverseBytes((short) channels));
        f.writeInt(Integer.reverseBytes(rate));
        f.writeInt(Integer.reverseBytes(byteRate));
        f.writeShort(Short.reverseBytes((short) (channels * 2)));
        f.writeShort(Short.reverseBytes((short) 16));
        f.writeBytes("data");
        f.writeInt(Integer.reverseBytes((int) dataLen));
    }

    @Override
    public void onBackPressed() {
        stopRecording();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
