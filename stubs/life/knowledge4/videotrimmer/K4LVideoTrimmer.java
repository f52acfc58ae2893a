// Stand-in for k4l-video-trimmer (life.knowledge4:videotrimmer, not served by a registry): a video
// player with start and end sliders (the span held within the maximum duration), and cancel and
// save buttons. Save cuts the chosen span out of the file with MediaExtractor and MediaMuxer (no
// re-encoding, so the cut starts at the key frame before the start) into the app's cache and hands
// the file Uri to the OnTrimVideoListener. Built in code.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private final TextView info;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri src;
    private int maxDurationMs = 10_000;
    private int durationMs;
    private int startMs;
    private int endMs;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.BLACK);

        FrameLayout videoBox = new FrameLayout(context);
        videoView = new VideoView(context);
        videoBox.addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        column.addView(videoBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        info.setGravity(Gravity.CENTER);
        column.addView(info);
        // Two plain sliders stand in for the library's range bar over a strip of video thumbnails.
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        column.addView(startBar);
        column.addView(endBar);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText("\u4fdd\u5b58");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                durationMs = mp.getDuration();
                startBar.setMax(durationMs);
                endBar.setMax(durationMs);
                startMs = 0;
                endMs = Math.min(durationMs, maxDurationMs);
                startBar.setProgress(startMs);
                endBar.setProgress(endMs);
                updateInfo();
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.seekTo(startMs);
                        videoView.start();
                    }
                }
                return true;
            }
        });
        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                startMs = Math.min(progress, Math.max(0, durationMs - 1000));
                if (endMs - startMs > maxDurationMs) {
                    endMs = startMs + maxDurationMs;
                } else if (endMs <= startMs) {
                    endMs = Math.min(durationMs, startMs + 1000);
                }
                endBar.setProgress(endMs);
                videoView.seekTo(startMs);
                updateInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        endBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                endMs = Math.max(progress, Math.min(durationMs, 1000));
                if (endMs - startMs > maxDurationMs) {
                    startMs = endMs - maxDurationMs;
                } else if (endMs <= startMs) {
                    startMs = Math.max(0, endMs - 1000);
                }
                startBar.setProgress(startMs);
                updateInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (trimListener != null) {
                    trimListener.cancelAction();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** the longest span, in seconds, that can be kept */
    public void setMaxDuration(int seconds) {
        this.maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        this.videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.src = uri;
        videoView.setVideoURI(uri);
        videoView.requestFocus();
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void updateInfo() {
        info.setText(time(startMs) + " - " + time(endMs) + "  (" + time(endMs - startMs) + ")");
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void save() {
        if (src == null || durationMs <= 0) {
            if (trimListener != null) {
                trimListener.onError("video not loaded");
            }
            return;
        }
        videoView.pause();
        if (trimListener != null) {
            trimListener.onTrimStarted();
        }
        final long fromUs = startMs * 1000L;
        final long toUs = endMs * 1000L;
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                    final File out = new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4");
                    trim(context, src, out, fromUs, toUs);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trimListener != null) {
                                trimListener.getResult(Uri.fromFile(out));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trimListener != null) {
                                trimListener.onError(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void trim(Context context, Uri src, File out, long fromUs, long toUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            String scheme = src.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                extractor.setDataSource(src.getPath());
            } else {
                extractor.setDataSource(context, src, null);
            }
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (scheme == null || "file".equals(scheme)) {
                    retriever.setDataSource(src.getPath());
                } else {
                    retriever.setDataSource(context, src);
                }
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }
            int tracks = extractor.getTrackCount();
            int[] map = new int[tracks];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    map[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    map[i] = -1;
                }
            }
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                if (time > toUs) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && map[track] >= 0) {
                    if (firstUs < 0) {
                        firstUs = time;
                    }
                    info.presentationTimeUs = Math.max(0, time - firstUs);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(map[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
