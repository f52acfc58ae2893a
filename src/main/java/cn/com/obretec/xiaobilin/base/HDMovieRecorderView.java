/*
 * Shows a live camera preview in a SurfaceView and records it to an MP4 file with MediaRecorder,
 * resizing itself to fit a maximum display area. When the surface is created and auto-init is on,
 * initCamera opens a camera. configureCamera then picks a near-4:3 preview size capped at
 * 1280x720, which also resizes the view and fixes the video size, and the preview starts. record
 * creates a new output file, opens the camera if needed, hands it to a MediaRecorder and runs a
 * one-second timer that reports progress and stops at the time limit. stop ends the recording and
 * releases the recorder and camera, which are shared fields that the methods check for null.
 */
package cn.com.obretec.xiaobilin.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.OrientationUtil;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明：基于系统MediaRecorder的录像控件
 * <p>
 * 说明：支持高清/流畅两种码率的选择
 */
public class HDMovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

    private static final String LOG_TAG = HDMovieRecorderView.class.getSimpleName();
    private Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder recorder;
    private Camera camera;
    private File recordFile = null;
    /**
     * Largest width*height among supported picture sizes. It is never reset, so it keeps the
     * largest value seen over every configureCamera call, and it is only logged.
     */
    private long maxPictureSize = 0;
    private int maxRecordTime;
    private OnRecordFinishListener finishListener;
    private OnRecordProgressListener progressListener;
    /**
     * Holds a facing constant, set by initCamera and passed to OrientationUtil for the preview and
     * recording rotation.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Timer ticks counted since record started; incremented on the Timer thread and reset to 0 on
     * each record.
     */
    private int timeCount;
    /**
     * A new Timer is made for each record call; stopRecord cancels it.
     */
    private Timer timer;
    /*是否高清模式，true为高清码率（3M），false为流畅码率（1M）*/
    private boolean isHDMode = false;

    /**
     * 视频显示的最大宽度
     */
    private int maxViewWidth = 0;
    /**
     * 视频显示的最大高度
     */
    private int maxViewHeight = 0;

    /**
     * 预览尺寸
     */
    private Camera.Size previewSize = null;
    /**
     * 是否支持自动对焦
     */
    private boolean autoFocusSupported = true;
    /**
     * 录制视频的尺寸
     */
    private int videoWidth;
    /**
     * Both start from the mrv_width/mrv_height attributes but are overwritten by setPreviewSize or
     * setVideoSize once a camera is configured; startRecording passes them to
     * MediaRecorder.setVideoSize.
     */
    private int videoHeight;
    /**
     * 是否自动启动摄像头，如果为false，就需要手动启动
     */
    private boolean autoInitCamera;

    public HDMovieRecorderView(Context context) {
        this(context, null);
    }

    public HDMovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HDMovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The display limits start as the screen minus fixed margins: on a 1080-px-wide screen at
        // density 3, 150dp is 450 px, leaving 630 px. setVideoViewMaxShowSize can replace them.
        this.maxViewWidth = dm.widthPixels - dip2px(getContext(), 150);//屏幕宽度-150
        this.maxViewHeight = dm.heightPixels - dip2px(getContext(), 50);//屏幕高度-50
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView, defStyle, 0);
        this.videoWidth = a.getInteger(R.styleable.MovieRecorderView_mrv_width, 640);//默认视频宽度640
        this.videoHeight = a.getInteger(R.styleable.MovieRecorderView_mrv_height, 360);//默认视频高度360
        this.autoInitCamera = a.getBoolean(R.styleable.MovieRecorderView_mrv_auto_init, true);//默认自动初始化摄像头
        // Default limit of 10 ticks; see the timer in record for how long that actually records.
        this.maxRecordTime = a.getInteger(R.styleable.MovieRecorderView_mrv_max_time, 10);
        LayoutInflater.from(context).inflate(R.layout.hd_movie_recorder_view, this);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        // Push-buffer surfaces were required for camera preview on old platforms; newer ones set
        // the type automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * 根据预览尺寸和最大显示尺寸调整控件大小
     */
    private void adjustViewSize() {
        // There is nothing to fit until a preview size is chosen, and a zero limit would make
        // viewRatio infinite or NaN.
        if (previewSize == null || maxViewWidth == 0 || maxViewHeight == 0) {
            return;
        }
        int bitmapWidth = previewSize.width;//预览宽度
        int bitmapHeight = previewSize.height;//预览高度
        float previewRatio = (bitmapWidth * 1.0f) / bitmapHeight;//预览宽高比
        float viewRatio = (maxViewWidth * 1.0f) / maxViewHeight;//显示区域宽高比
        int viewWidth = 0;
        int viewHeight = 0;
        Log.i(LOG_TAG, "HDVideo--->bw:" + bitmapWidth + "...bh:" + bitmapHeight + " ...bf:" + previewRatio);
        Log.i(LOG_TAG, "HDVideo--->vw:" + maxViewWidth + "...vh:" + maxViewHeight + "...vf:" + viewRatio);
        // Each branch keeps the preview aspect ratio. Example with limits 630x1770 and a 1280x960
        // preview: only the width exceeds, so the wide branch gives 630 x (630*960/1280) =
        // 630x472.
        if (bitmapWidth <= maxViewWidth && bitmapHeight <= maxViewHeight) {
            //预览宽高<显示区域宽高
            viewWidth = bitmapWidth;
            viewHeight = bitmapHeight;
        } else if (bitmapWidth > maxViewWidth && bitmapHeight > maxViewHeight) {
            //预览宽高>显示区域宽高
            if (previewRatio == viewRatio) {
                viewWidth = maxViewWidth;
                viewHeight = maxViewHeight;
            } else if (previewRatio > viewRatio) {
                viewWidth = maxViewWidth;
                viewHeight = (int) ((viewWidth * 1.0f * bitmapHeight) / bitmapWidth);
            } else {
                viewHeight = maxViewHeight;
                viewWidth = (int) (previewRatio * viewHeight);
            }
        } else if (bitmapWidth >= maxViewWidth && bitmapHeight <= maxViewHeight) {
            //预览宽屏
            viewWidth = maxViewWidth;
            viewHeight = (int) ((viewWidth * 1.0f * bitmapHeight) / bitmapWidth);
        } else if (bitmapWidth <= maxViewWidth && bitmapHeight >= maxViewHeight) {
            //预览高屏
            viewHeight = maxViewHeight;
            viewWidth = (int) (previewRatio * viewHeight);
        }
        Log.i(LOG_TAG, "HDVideo--->set view size: width:" + viewWidth + "...height:" + viewHeight);
        // The cast assumes the parent is a RelativeLayout; any other parent's params make it throw
        // ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
        p.width = viewWidth;
        p.height = viewHeight;
        setLayoutParams(p);
    }


    /**
     * 设备是否有相机
     */
    private boolean hasCamera(int cameraId) {
        // The argument is compared with each camera's facing, not its index, so this answers
        // whether any camera faces that way.
        int numberOfCameras = Camera.getNumberOfCameras();//获取设备上的相机个数
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraId == cameraInfo.facing) {//该id相机时存在的
                return true;
            }
        }
        return false;
    }

    /**
     * 创建文件
     */
    private void createOutputFile() {
        // Constant.mainDir is created on demand; the mkdirs result is not checked.
        File mediaStorageDir = new File(Constant.mainDir);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        try {
            // The name is the current time in milliseconds, so each record call gets a new file;
            // the File object itself creates nothing on disk.
            recordFile = new File(mediaStorageDir, System.currentTimeMillis() + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取录像文件
     */
    public File getRecordFile() {
        return recordFile;
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                // Order matters: drop callbacks, stop the preview, take the camera back from
                // MediaRecorder with lock, then release it.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is cleared even if a step throws, so later calls treat the camera as
            // closed and initCamera opens a fresh one.
            this.camera = null;
        }
    }

    private void startRecording() throws Exception {
        recorder = new MediaRecorder();// 创建mediarecorder对象

        // The camera must already be open, because unlock runs before the null check. Unlock hands
        // the camera to MediaRecorder and must happen before setCamera.
        camera.unlock();//让摄像头回到手机，以接受录像
        recorder.reset();
        if (camera != null) {
            recorder.setCamera(camera);
        }
        recorder.setOnErrorListener(this);
        // The preview surface has to be set before prepare.
        recorder.setPreviewDisplay(surfaceHolder.getSurface());// 设置预览录像的界面

        // 这两项需要放在setOutputFormat之前
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Set output file format  输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //使用的音频编码，默认为AMR-NB
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //设置视频的宽和高(宽，高)
        recorder.setVideoSize(videoWidth, videoHeight);
        LogUtils.i("HDVideo--->initRecord setVideoSize:" + videoWidth + "----" + videoHeight);
        LogUtils.i("HDVideo--->initRecord isHDMode:" + isHDMode);
        if (isHDMode) {//高清设置码率3M=3145728
            recorder.setVideoEncodingBitRate(3145728);
        } else {//流畅码率1M=1048576
            recorder.setVideoEncodingBitRate(1048576);
        }
        //把摄像头旋转摆正
        recorder.setOrientationHint(OrientationUtil.getDisplayOrientation(getContext(), cameraId));
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频编码方式，默认为H263
        // recordFile comes from createOutputFile, which record calls first.
        recorder.setOutputFile(recordFile.getAbsolutePath());
        // prepare and start throw on failure, and the catch in record then releases the recorder
        // and camera.
        recorder.prepare();//让录制器处于准备运行状态
        // Start recording
        recorder.start();// 开始录像
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // The listener is detached first so no error reaches onError for a recorder being
            // released; the field is nulled whether or not release throws.
            recorder.setOnErrorListener(null);
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = null;
    }

    private void configureCamera() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();//获取相机的属性
            // Sets a raw string parameter rather than calling a typed setter.
            params.set("orientation", "landscape");//横屏

            List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();//获取手机支持的最大照片分辨率
            for (Camera.Size s : supportedPictureSizes) {//取最大分辨率
                // Keeps the larger of the running maximum and this size's pixel count, e.g.
                // 4000x3000 gives 12000000.
                maxPictureSize = maxPictureSize > (s.height * s.width) ? maxPictureSize
                        : (s.height * s.width);
            }
            LogUtils.i(LOG_TAG, "HDVideo--->手机支持的最大像素supportedPictureSizes====" + maxPictureSize);
            // This also picks the video size and resizes the view; its changes to params reach the
            // camera only at setParameters below.
            setPreviewSize(params);//获取相机预览界面的宽高
            // 设置NormalFocus聚焦模式
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusSupported = true;
            } else {
                autoFocusSupported = false;
            }
            this.camera.setParameters(params);
        }
    }

    private void setPreviewSize(Camera.Parameters parameters) {//获取相机预览界面的宽高
        if (camera == null) {
            return;
        }
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Sorting widest first, together with the strict comparison below, means that among sizes
        // with the same ratio the widest allowed one wins.
        Collections.sort(previewSizes, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return a.width > b.width ? -1 : a.width == b.width ? 0 : 1;
            }
        });
        // The ratio is height to width, so 0.75 matches 4:3 sizes.
        float targetRatio = 3f / 4f;
        float diff = 100f;
        Camera.Size bestSize = null;
        for (Camera.Size s : previewSizes) {
            // Example: 1920x1080 is skipped as larger than 1280x720. 1280x960 gives r 0 and beats
            // the later 640x480, which also gives 0. 1280x720 gives |0.5625-0.75| = 0.1875.
            float r = Math.abs((float) s.height / (float) s.width - targetRatio);
            Log.i(LOG_TAG, "HDVideo--->previewSizes1: width:" + s.width + "...height:" + s.height);
            if (s.width > 1280 && s.height > 720) {
                //跳过大于1280x720的尺寸
            } else if (r < diff) {
                diff = r;
                bestSize = s;
            }
        }
        // A second pass without the size cap runs only if every size was skipped, in which case
        // diff is still 100.
        if (bestSize == null) {
            for (Camera.Size s : previewSizes) {
                float r = Math.abs((float) s.height / (float) s.width - targetRatio);
                Log.i(LOG_TAG, "HDVideo--->previewSizes2: width:" + s.width + "...height:" + s.height);
                if (r < diff) {
                    diff = r;
                    bestSize = s;
                }
            }
        }
        Log.i(LOG_TAG, "HDVideo--->bestSize: width:" + bestSize.width + "...height:" + bestSize.height);
        parameters.setPreviewSize(bestSize.width, bestSize.height);

        // previewSize feeds adjustViewSize now and on later setVideoViewMaxShowSize calls.
        previewSize = bestSize;
        adjustViewSize();
        // getSupportedVideoSizes returns null when the camera has no separate video output, so the
        // preview size is recorded as-is.
        if (parameters.getSupportedVideoSizes() == null || parameters.getSupportedVideoSizes().size() == 0) {
            this.videoWidth = bestSize.width;
            this.videoHeight = bestSize.height;
        } else {
            setVideoSize(parameters);
        }
    }

    private void setVideoSize(Camera.Parameters parameters) {
        if (camera == null) {
            return;
        }
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        // Uses the same selection as the preview: widest first, closest to 4:3, capped at 1280x720
        // unless nothing fits.
        Collections.sort(videoSizes, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return a.width > b.width ? -1 : a.width == b.width ? 0 : 1;
            }
        });
        float targetRatio = 3f / 4f;
        float diff = 100f;
        Camera.Size bestSize = null;
        for (Camera.Size s : videoSizes) {
            float r = Math.abs((float) s.height / (float) s.width - targetRatio);
            Log.i(LOG_TAG, "HDVideo--->setVideoSize1: width:" + s.width + "...height:" + s.height);
            if (s.width > 1280 && s.height > 720) {
                //跳过大于1280x720的尺寸
            } else if (r < diff) {
                diff = r;
                bestSize = s;
            }
        }
        if (bestSize == null) {
            for (Camera.Size s : videoSizes) {
                float r = Math.abs((float) s.height / (float) s.width - targetRatio);
                Log.e(LOG_TAG, "HDVideo--->setVideoSize2: width:" + s.width + "...height:" + s.height);
                if (r < diff) {
                    diff = r;
                    bestSize = s;
                }
            }
        }
        Log.i(LOG_TAG, "HDVideo--->setVideoSize BestSize: width:" + bestSize.width + "...height:" + bestSize.height);
        // These become the size passed to MediaRecorder in startRecording.
        this.videoWidth = bestSize.width;
        this.videoHeight = bestSize.height;
    }

    /**
     * 自动聚焦
     */

    public void autoFocus() {
        if (camera == null) {
            return;
        }
        // Skipped when configureCamera found no auto mode. The focus result is only logged, and
        // exceptions, such as when no preview runs, are caught.
        if (autoFocusSupported) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        Log.i(LOG_TAG, "HDVideo--->autoFocus....result:" + success);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(LOG_TAG, "HDVideo--->autoFocus....exception...." + e.getLocalizedMessage());
            }
        }
    }

    public void record(OnRecordFinishListener onRecordFinishListener) {
        this.finishListener = onRecordFinishListener;
        // A new file is made on each call, before the camera opens, so startRecording has a path.
        createOutputFile();
        try {
            // With auto-init off, the camera is reopened on each record because initCamera
            // releases any open one; the back camera is preferred.
            if (!autoInitCamera || camera == null) {//手动启动摄像头
                initCamera(false);
            }
            startRecording();
            timeCount = 0;//时间计数器重新赋值
            // The task runs at once and then every 1000 ms on the Timer's own thread, so stop and
            // both listeners are called off the UI thread. With the limit 10, ticks report 0 to
            // 10, and the tick at about 11 seconds stops the recording.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timeCount > maxRecordTime) {//达到指定时间，停止拍摄
                        stop();
                        if (finishListener != null) {
                            finishListener.onRecordFinish();
                        }
                    } else {
                        if (progressListener != null) {
                            progressListener.onProgressChanged(maxRecordTime, timeCount);
                        }
                        timeCount++;
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            // Any failure while opening or starting releases the recorder and camera; the finish
            // listener is not called.
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
            }
            releaseCamera();
        }
    }

    public void stop() {
        // The file is finalized first, then the recorder is released, then the camera, which
        // releaseCamera locks back before releasing.
        stopRecord();
        releaseRecorder();
        releaseCamera();
    }

    public void setVideoViewMaxShowSize(int width, int height) {
        maxViewWidth = width;
        maxViewHeight = height;
        Log.i(LOG_TAG, "HDVideo--->setVideoViewMaxShowSize" + " maxW:" + width + " ,maxH:" + height);
        // Takes effect at once only if a preview size is already chosen.
        adjustViewSize();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 50dp at density 2.75 is 137.5, giving 138.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setRecordMaxTime(int maxRecordTime) {
        // Read on every timer tick, so a change during recording moves the stop point.
        this.maxRecordTime = maxRecordTime;
    }

    public void setIsHDMode(boolean isHDMode) {
        // Only startRecording reads this, so it must be set before record to affect the bit rate.
        this.isHDMode = isHDMode;
    }

    public void stopRecord() {
        // Cancels the timer but keeps the recorder and camera open; stop() also releases them.
        if (timer != null) {
            timer.cancel();
        }
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop throws if no data was recorded yet, e.g. right after start; the exception
                // is swallowed.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getTimeCount() {
        // Equals the number of progress ticks so far, roughly seconds since record started.
        return timeCount;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                // Only resets the recorder; the timer, fields and camera stay as they are until
                // stop is called.
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 手动初始化相机
     */
    public void initCamera(boolean isFront) throws IOException {
        // Any open camera is released first so the device is not opened twice.
        if (this.camera != null) {
            releaseCamera();
        }
        try {
            // Prefers the requested facing and falls back to the other. If neither exists, the
            // camera stays null and the method returns without a preview.
            if (isFront) {
                if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            } else {
                if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                } else if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an open failure the host is finished, so context must be an Activity or this cast
            // throws.
            releaseCamera();
            ((Activity) context).finish();
        }
        if (camera == null) {
            return;
        }
        // Parameters, including the preview size, are applied before startPreview runs.
        configureCamera();
        camera.setDisplayOrientation(OrientationUtil.getDisplayOrientation(getContext(), cameraId));
        // Throws IOException to the caller if the surface cannot be used.
        camera.setPreviewDisplay(this.surfaceHolder);
        camera.startPreview();
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // With auto-init off, the caller opens the camera through initCamera or record.
            if (!autoInitCamera) {
                return;
            }
            try {
                initCamera(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (!autoInitCamera) {
                return;
            }
            // Releases the camera when the surface goes away, so a later surfaceCreated reopens
            // it.
            releaseCamera();
        }
    }

    public void setOnRecordProgressListener(OnRecordProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Called from the timer thread once the time limit passes.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /**
     * maxTime is the limit and time is the tick count, from 0 up to the limit.
     */
    public interface OnRecordProgressListener {
        void onProgressChanged(int maxTime, int time);
    }
}
