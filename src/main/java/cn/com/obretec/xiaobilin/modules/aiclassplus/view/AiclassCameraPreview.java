/*
 * Shows a live Android camera preview on a SurfaceView and runs photo capture, MP4 recording and
 * frame streaming for projection to a remote host from it. The surface callbacks drive the
 * camera's life: creation opens the camera at camIdx, sizes it and starts the preview with a frame
 * callback. A surface change reapplies the parameters, and destruction releases the recorder and
 * then the camera. The fields set by the public setters (video mode, projection flag, HD mode,
 * record time, orientation) are read later when sizes are chosen or recording is prepared, so they
 * matter only if set before those steps run. The previewSize chosen at open time is shared by the
 * recorder and the projection size, and every preview frame goes to CameraProjectService.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.obretec.xiaobilin.modules.aiclassplus.listener.ICameraProjectStatusListener;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.CameraProjectService;
import cn.com.obretec.xiaobilin.utils.OrientationUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AiclassCameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Orders camera sizes by width, ascending, and ignores height. After sorting, later entries in
     * a list are the wider ones, which the size pickers below rely on.
     */
    class SizeComparator implements Comparator<Camera.Size> {

        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return (lhs.width < rhs.width) ? -1 : (lhs == rhs ? 0 : 1);
            } else {
                return Integer.compare(lhs.width, rhs.width);
            }
        }

    }

    private final static String TAG = "AiclassCameraPreview";

    /**
     * Callbacks to the host screen: onAutoFocus gets the focus result, or false when focusing
     * could not run, and onCaptureFinish gets the captured picture bytes with the index of the
     * camera that took them.
     */
    public interface OnCameraStatusListener {
        void onAutoFocus(boolean success);

        void onCaptureFinish(byte[] data, int camIdx);
    }

    /**
     * Null whenever the camera is released, and many public methods below dereference it inside
     * try blocks that only log the failure.
     */
    private Camera camera;

    private final SurfaceHolder surfaceHolder;

    private OnCameraStatusListener statusListener;

    /**
     * Non-null only between prepareVideoRecorder and releaseMediaRecorder; while it is set, the
     * camera is unlocked for the recorder's use.
     */
    private MediaRecorder mediaRecorder;

    /**
     * Camera index passed to Camera.open and to the orientation lookup; changeScene only toggles
     * it between 0 and 1.
     */
    private int camIdx = 0;

    /**
     * Set from the supported focus modes in setCameraParameters; when false, focus requests report
     * failure at once and photos are taken without focusing.
     */
    private boolean autoFocusSupported = true;

    /**
     * In video mode setCameraParameters skips the picture format and size, and surfaceChanged
     * stops the preview and rebinds the display around the parameter change.
     */
    private boolean videoMode;

    private boolean hdMode;

    /**
     * Preview size chosen by setCameraParameters; prepareVideoRecorder uses it as the video frame
     * size and startCameraProject derives the projection size from it.
     */
    private Camera.Size previewSize;

    /**
     * Distance between the first two pointers at the previous multi-touch event; a growing or
     * shrinking distance picks the zoom direction.
     */
    private float lastFingerSpacing = 1.0f;

    /**
     * Maximum recording length in seconds, converted to milliseconds for the recorder.
     */
    private int recordTime;

    private int defaultWidth = 1280;

    private int defaultHeight = 720;

    /**
     * When true, getBestPreviewSize favours a 4:3 or screen-edge size over the camera's default.
     */
    private boolean isCameraProject = false;

    /**
     * Set on the worker thread once a projection is started; a non-empty value is what lets
     * stopCameraProject proceed.
     */
    private String projectHost;

    private Integer projectPort;

    private ICameraProjectStatusListener projectStatusListener;

    private boolean cameraInit = false;

    /**
     * Used only in recording: the front camera (index 1) in portrait gets 180 degrees added to its
     * orientation hint.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Guards against overlapping autoFocus calls; cleared by the focus callback, on any failure
     * and when the camera is released.
     */
    private boolean focusing = false;

    /**
     * Registers this view as its own holder callback, so the camera opens and closes with the
     * surface. The push-buffers surface type is deprecated and ignored on newer platforms.
     */
    public AiclassCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        //noinspection deprecation
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * The current camera must be released before another can be opened; the new one reuses the
     * same holder and the current mode flags.
     */
    private void switchCamera(int cameraIndex) {
        releaseCamera();
        camIdx = cameraIndex;
        openCamera(surfaceHolder);
    }

    /**
     * Picks a picture size with the exact aspect ratio of the preview size already set in
     * parameters. Among sizes that fit the screen in at least one dimension, it keeps the largest
     * match. Example: preview 1280x720 on a 1080x1920 screen accepts 1920x1080, since its height
     * fits and 1920/1080 gives the same float as 1280/720. If no size matches, it falls back to
     * the largest size overall.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Camera.Size getBestPictureSize(Camera.Parameters parameters) {
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        if (sizeList == null) {
            // With no supported list, a size equal to the screen is built through the Camera.Size
            // inner-class constructor, which needs the camera instance.
            return camera.new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
        Camera.Size bestSize = null;
        Collections.sort(sizeList, new SizeComparator());
        //与预览图片保持一致
        Camera.Size previewSize = parameters.getPreviewSize();
        float previewRatio = 0;
        if (previewSize != null) {
            previewRatio = (float) previewSize.width / previewSize.height;
        }
        Camera.Size defaultSize = null;
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size s = sizeList.get(i);
            Logger.i(TAG, "getBestPictureSize support size:" + s.width + " x " + s.height, false);
            // A candidate replaces defaultSize only when it is at least as large in both
            // dimensions. Example: after 640x480, the size 800x450 is skipped because 450 < 480.
            if(defaultSize == null || (s.width >= defaultSize.width && s.height >= defaultSize.height)){
                defaultSize = s;
            }
            // The || means a size qualifies if either its width or its height is within the
            // screen's.
            if(previewRatio > 0 && (s.width <= ScreenUtils.getScreenWidth() || s.height <= ScreenUtils.getScreenHeight())){
                float r = (float) s.width / s.height;
                if (r == previewRatio) {
                    if (bestSize == null || (s.width >= bestSize.width && s.height >= bestSize.height)) {
                        bestSize = s;
                    }
                }
            }
        }
        if(bestSize == null){
            bestSize = defaultSize;
        }
        if (bestSize != null) {
            Logger.i(TAG, "getBestPictureSize-->fitSize:" + bestSize.width + " x " + bestSize.height, false);
        }
        return bestSize;
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. offsets 3 and 4 give 5. It returns 0 when
     * the event has no second pointer and the lookup throws.
     */
    private float getFingerSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    /**
     * Gathers several candidates in one pass over the width-sorted list. These are an exact screen
     * match, the camera's current default preview size (fixedSize), the widest 4:3 size, and the
     * first size that matches the screen in one dimension. It also keeps the last later match
     * smaller than the screen in one dimension, plus the largest size overall. They are then used
     * in that order of preference, with the projection flag changing which comes first.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        if (sizeList == null) {
            return camera.new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
        Camera.Size fullScreenPreviewSize = null;
        Camera.Size fixedSize = null;
        Camera.Size defaultSize = null;
        Camera.Size defaults43 = null;
        Camera.Size halfScreensize = null;
        Camera.Size lessHalfSize = null;
        Collections.sort(sizeList, new SizeComparator());
        Camera.Size dSize = parameters.getPreviewSize();
        if(dSize != null){
            Logger.i(TAG, "getPreviewSize default preview size:" + dSize.width + " x " + dSize.height, false);
        }
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size s = sizeList.get(i);
            Logger.i(TAG, "getPreviewSize support size:" + s.width + " x " + s.height, false);
            if(defaultSize == null || (s.width >= defaultSize.width && s.height >= defaultSize.height)){
                defaultSize = s;
            }
            //最好是4:3的比例
            if(s.width * 3 == s.height * 4){
                defaults43 = s;
            }
            if (dSize != null) {
                if (s.width == dSize.width && s.height == dSize.height) {
                    fixedSize = s;
                }
            }
            if (s.width == ScreenUtils.getScreenWidth() && s.height == ScreenUtils.getScreenHeight()) {
                fullScreenPreviewSize = s;
            } else if(s.width == ScreenUtils.getScreenWidth() || s.height == ScreenUtils.getScreenHeight()) {
                if(halfScreensize == null){
                    halfScreensize = s;
                }else if(s.width < ScreenUtils.getScreenWidth() || s.height < ScreenUtils.getScreenHeight()){
                    lessHalfSize = s;
                }
            }
        }
        // With no exact screen match, projection mode takes the widest 4:3 size, or failing that
        // the screen-edge size. It is then capped to the camera default if it is larger in either
        // dimension, e.g. 1600x1200 against a default of 1280x720 yields 1280x720.
        if (fullScreenPreviewSize == null) {
            Logger.i(TAG, "getPreviewSize isCameraProject...."+isCameraProject, false);
            if(isCameraProject){
                //摄像头投影的分辨率不宜太小
                fullScreenPreviewSize = defaults43 == null ? halfScreensize : defaults43;
                if(fullScreenPreviewSize != null && fixedSize != null && (fullScreenPreviewSize.width > fixedSize.width || fullScreenPreviewSize.height > fixedSize.height)){
                    //不要大于预览的分辨率
                    fullScreenPreviewSize = fixedSize;
                }
            }else{
                //默认分辨率,与预览分辨率一致,大于预览效果会更差
                if(fixedSize == null){
                    fullScreenPreviewSize = defaults43 == null ? halfScreensize : defaults43;
                }else{
                    fullScreenPreviewSize = fixedSize;
                }
            }
        }else if(fullScreenPreviewSize != null && fixedSize != null && fullScreenPreviewSize.width > 1920 || fullScreenPreviewSize.height > 1920){
            //缩小分辨率
            fullScreenPreviewSize = fixedSize;
        }
        // Last fallbacks, in order: the smaller screen-edge size, then the largest supported size,
        // so a non-empty list never yields null here.
        if(fullScreenPreviewSize == null){
            fullScreenPreviewSize = lessHalfSize;
        }
        if (fullScreenPreviewSize == null) {
            fullScreenPreviewSize = defaultSize;
        }
        if (fullScreenPreviewSize != null) {
            Logger.i(TAG, "getPreviewSize-->fitSize:" + fullScreenPreviewSize.width + " x " + fullScreenPreviewSize.height, false);
        }
        return fullScreenPreviewSize;
    }

    /**
     * Moves zoom one step per call, clamped to 0..maxZoom. Any failure, including a null camera,
     * is caught and printed.
     */
    private void adjustZoom(boolean isZoomIn, Camera camera) {
        try {
            final Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                final int maxZoom = params.getMaxZoom();
                int currentZoom = params.getZoom();

                if (isZoomIn) {
                    if (currentZoom < maxZoom)
                        currentZoom++;
                } else if (currentZoom > 0)
                    currentZoom--;

                params.setZoom(currentZoom);
                camera.setParameters(params);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Sizes are set before the display is bound and the preview starts. The frame callback is
     * registered last, so frames only flow once the preview runs. setCameraParameters swallows its
     * own errors, so only the open, bind or start steps reach the catch, which releases everything
     * and marks the camera uninitialised.
     */
    private synchronized void openCamera(SurfaceHolder surfaceHolder) {
        try {
            camera = Camera.open(camIdx);
            setCameraParameters();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setDisplayOrientation(OrientationUtil.getDisplayOrientation(getContext(), camIdx));
            camera.startPreview();
            camera.setPreviewCallback(this);
            cameraInit = true;
        } catch (Exception e) {
            Logger.i(TAG, "initCamera---->exception....." + e.getMessage(), false);
            this.releaseAll();
            cameraInit = false;
        }
    }

    /**
     * Detaching the preview callback before stopping means no more frames are handed to the
     * projection service from this camera.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                cameraInit = false;
                focusing = false;
            }
        } catch (Exception e) {
            Logger.i(TAG, "releaseCamera--->exception...." + e.getMessage(), false);
        }
    }

    /**
     * In both modes the preview size is chosen. Photo mode also sets JPEG pictures and NV21
     * preview frames. The preview size is written into params before getBestPictureSize runs,
     * because that method reads the preview size back to match its aspect ratio. Any failure is
     * logged, and the camera keeps whatever parameters it had.
     */
    private void setCameraParameters() {
        try {
            Logger.i(TAG,"setCameraParameters-->screen w:"+ ScreenUtils.getScreenWidth()+" ,h:"+ScreenUtils.getScreenHeight(),false);
            Camera.Parameters params = camera.getParameters();

            Camera.Size best = null;
            if(videoMode) {
                best = getBestPreviewSize(params);
                params.setPreviewSize(best.width, best.height);
                this.previewSize = best;

            } else {
                params.setPictureFormat(ImageFormat.JPEG);
                params.setPreviewFormat(ImageFormat.NV21);
                best = getBestPreviewSize(params);
                params.setPreviewSize(best.width, best.height);
                this.previewSize = best;

                best = getBestPictureSize(params);
                params.setPictureSize(best.width, best.height);
            }

            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                this.autoFocusSupported = true;
            }else{
                this.autoFocusSupported = false;
            }

            camera.setParameters(params);

        } catch (Exception e) {
            Logger.i(TAG, "setCameraParameters-->exception...." + e.getMessage(), false);
        }
    }

    /**
     * Returns true when any listed codec names the video/avc type. It is checked only above API
     * level 17, so older devices and any exception give false.
     */
    private static boolean isAvcEncoderSupported() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int numCodecs = MediaCodecList.getCodecCount();

                for (int i = numCodecs - 1; i >= 0; i--) {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    String[] types = codecInfo.getSupportedTypes();

                    for (int j = 0; j < types.length; j++) {
                        if (types[j].equalsIgnoreCase("video/avc")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception x) {}
        return false;
    }

    /**
     * 自动聚焦
     */
    public void autoFocus() {
        // A released camera makes this a silent no-op; the listener is not told.
        if(camera == null){
            return;
        }
        if (this.autoFocusSupported) {
            if(focusing){
                Logger.i(TAG, "autoFocus...return,last focus unfinish....", false);
                return;
            }
            try {
                focusing = true;
                // The callback clears focusing only after notifying the listener, so taps during a
                // focus run are ignored until it finishes.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (statusListener != null) {
                            statusListener.onAutoFocus(success);
                        }
                        focusing = false;
                    }
                });
            } catch (Exception x) {
                if (statusListener != null) {
                    statusListener.onAutoFocus(false);
                }
                focusing = false;
            }
        } else {
            if (statusListener != null) {
                statusListener.onAutoFocus(false);
            }
            focusing = false;
        }
    }

    /**
     * Any index other than 0 or 1 leaves the camera as it is.
     */
    public void changeScene() {
        if (camIdx == 0) {
            switchCamera(1);

        } else if (camIdx == 1) {
            switchCamera(0);
        }
    }

    public int getCamIdx() {
        return camIdx;
    }

    public boolean isCameraInit() {
        return cameraInit;
    }

    /**
     * Every non-null preview frame is queued to the projection service, whether or not a
     * projection is running.
     */
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if(data != null){
            CameraProjectService.getInstance().addCameraData(data);
        }
    }

    /**
     * One finger lifting triggers autofocus. With two or more fingers, a new pointer resets the
     * baseline spacing and each move event zooms one step toward the change in spacing. It always
     * returns true so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final int action = event.getAction();
            if (event.getPointerCount() == 1) {
                if (action == MotionEvent.ACTION_UP) {
                    autoFocus();
                }
            } else {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastFingerSpacing = getFingerSpacing(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float thisSpacing = getFingerSpacing(event);

                        if (thisSpacing > this.lastFingerSpacing) {
                            adjustZoom(true, camera);
                        } else if (thisSpacing < this.lastFingerSpacing) {
                            adjustZoom(false, camera);
                        }
                        this.lastFingerSpacing = thisSpacing;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds and starts a recording in the order MediaRecorder's state machine needs: camera,
     * preview surface and sources before the output format; size, bitrate, hint and encoders after
     * it; then prepare and start. previewSize must already be set by an opened camera. It returns
     * true once recording has started, and false for an empty path or any failure, after releasing
     * the recorder.
     */
    public boolean prepareVideoRecorder(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            if (camera == null) {
                openCamera(surfaceHolder);
            }
            mediaRecorder = new MediaRecorder();
            // The camera must be unlocked for MediaRecorder to take it; releaseMediaRecorder locks
            // it again.
            camera.unlock();

            mediaRecorder.reset();
            //DOCS Set the Camera to be used for video capture.
            //This method must be called before setOutputFormat(int).
            mediaRecorder.setCamera(camera);

            //DOCS Call this method to set the preview surface for video recording.
            // This method is optional.
            //If this method is called, the Surface must be set before the setOutputFormat(int).
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            //DOCS Set the audio encoder to be used for recording. This method must be called before prepare().
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            //DOCS Set the video frame size. Must be called after setOutputFormat(int) but before prepare().
            mediaRecorder.setVideoSize(previewSize.width, previewSize.height);

            //DOCS Set the video encoding bit rate. This method must be called after setOutputFormat(int) and before prepare().
            if (this.hdMode) {
                // Bitrates in bits per second: 4 MiB is 4,194,304 for HD and 2 MiB is 2,097,152
                // otherwise.
                mediaRecorder.setVideoEncodingBitRate(1024 * 1024 * 4);
            } else {
                mediaRecorder.setVideoEncodingBitRate(1024 * 1024 * 2);
            }

            //DOCS Set the orientation hint for output video playback.This method should be called before prepare().
            int orientationHint = OrientationUtil.getDisplayOrientation(getContext(), camIdx);
            // Example: a display orientation of 270 becomes 450. setOrientationHint accepts only
            // 0, 90, 180 or 270, so such a value throws, and the inner catch lets recording
            // continue without the hint.
            if(camIdx == 1 &&  this.screenOrientation == Configuration.ORIENTATION_PORTRAIT){
                orientationHint += 180;
                try{
                    mediaRecorder.setOrientationHint(orientationHint);
                }catch (Exception x){
                    x.printStackTrace();
                }
            }else {
                mediaRecorder.setOrientationHint(orientationHint);
            }

            //DOCS Set the video encoder to be used for recording. If this method is not called, the output file will not contain an video track.
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            //DOCS Set the maximum duration (in ms) of the recording session.
            //Will be recorded up to the given ms time, and a notification will be sent
            //to the MediaRecorder.OnInfoListener with a "what" code of MEDIA_RECORDER_INFO_MAX_DURATION_REACHED and the success code.
            mediaRecorder.setMaxDuration(this.recordTime * 1000);

            final File file = new File(filePath);

            // A path with no parent directory makes getParentFile return null. The resulting
            // exception lands in the catch, and the method returns false.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            mediaRecorder.setOutputFile(filePath);

            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.releaseMediaRecorder();
        }
        return false;
    }

    /**
     * Reopens the same camera, so mode and flag changes made through the setters take effect.
     */
    public void refreshCamera() {
        this.switchCamera(camIdx);
    }

    /**
     * Reapplies orientation and restarts the preview on the open camera without reopening it;
     * errors, including a null camera, are printed.
     */
    public void refreshPreviewView() {
        try {
            camera.setDisplayOrientation(OrientationUtil.getDisplayOrientation(getContext(), camIdx));
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder goes first because releaseMediaRecorder locks the camera, which must still
     * exist at that point.
     */
    public void releaseAll() {
        this.releaseMediaRecorder();
        this.releaseCamera();
    }

    /**
     * Reset clears the recorder configuration before release, and lock hands the camera back to
     * this process after the unlock in prepareVideoRecorder.
     */
    public void releaseMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                // 清除recorder配置
                mediaRecorder.reset();
                // 释放recorder对象
                mediaRecorder.release();
                mediaRecorder = null;
                // 重新锁定Camera（与unlock对应）
                camera.lock();
            }
        } catch (Exception e) {
            Logger.i(TAG, "releaseMediaRecorder--->exception...." + e.getMessage(), false);
        }
    }

    public void setHDMode(boolean hdMode) {
        this.hdMode = hdMode;
    }

    public void setIsCameraProject(boolean cameraProject) {
        this.isCameraProject = cameraProject;
    }

    public void setOnCameraStatusListener(OnCameraStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Checks the target and AVC support first, reporting false to the listener on failure. The
     * projection size is taken from the current preview size and halved when either side exceeds
     * 1920, e.g. 2560x1440 becomes 1280x720. The start runs on a pool thread, so onPrepare with
     * the start result is called from that thread.
     */
    public void startCameraProject(final String host, final int port, final ICameraProjectStatusListener listener) {
        if(!StringUtils.isEmpty(host) && port > 0) {
            if (!isAvcEncoderSupported()) {
                if (listener != null) {
                    listener.onPrepare(false);
                }
                return;
            }
            //以默认预览分辨率为准
            int projectW = previewSize.width;
            int projectH = previewSize.height;
            //超过1920时减半
            if (projectW > 1920 || projectH > 1920) {
                projectW = projectW >> 1;
                projectH = projectH >> 1;
            }
            Logger.i(TAG, "startCameraProject projectW = " + projectW + " H = " + projectH, false);
            final int screenPosition = 0;
            final int pW = projectW;
            final int pH = projectH;
            ThreadUtil.execute(new RunnableTask() {
                public void run() {
                    // Any projection already running is stopped before the new one starts, so
                    // repeated starts do not stack sessions.
                    CameraProjectService.getInstance().stopProjection();//先停掉之前的投影
                    projectHost = host;
                    projectPort = port;
                    boolean result = CameraProjectService.getInstance().startProjection(host, port, "1", screenPosition, pW, pH, listener);
                    if (listener != null) {
                        listener.onPrepare(result);
                    }
                }
            });
        }else{
            if (listener != null) {
                listener.onPrepare(false);
            }
        }
   }

    /**
     * Clearing projectHost first makes repeated stop calls return early. The worker sends the exit
     * command, waits 500 ms to give it time to go out, and then stops the projection.
     */
    public void stopCameraProject() {
        if (StringUtils.isEmpty(projectHost)) {
            return;
        }
        projectHost = null;
        projectPort = 0;
        ThreadUtil.execute(new RunnableTask() {
            public void run() {
                CameraProjectService.getInstance().sendExitCommandToPc();
                try{
                    Thread.sleep(500);
                }catch (Exception x){}
                CameraProjectService.getInstance().stopProjection();
            }
        });
    }

    /**
     * The error listener and preview surface are detached before stopping. A failing stop is only
     * printed, and the recorder is released and the camera relocked either way.
     */
    public void stopVideo() {
        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.releaseMediaRecorder();
    }

    /**
     * Video mode stops the preview before changing parameters and rebinds the display afterwards.
     * Photo mode applies them to the running preview. Orientation is reapplied and the preview
     * restarted in both modes, and a null camera or other failure is only logged.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.i(TAG, "surfaceChanged--->w:"+width+" ,h:"+height,false);
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        try {
            if(videoMode){
                camera.stopPreview();
            }
            setCameraParameters();
            if(videoMode){
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.setDisplayOrientation(OrientationUtil.getDisplayOrientation(getContext(), camIdx));
            //start preview with new settings
            camera.startPreview();
            cameraInit = true;
        } catch (Exception e) {
            Logger.i(TAG, "surfaceChanged-->exception...." + e.getMessage(), false);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.openCamera(surfaceHolder);
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.releaseAll();
    }

    /**
     * No shutter or raw callback is given, so only the compressed picture reaches pictureCallback.
     */
    public void takePicture() {
        try {
            camera.takePicture(null, null, this.pictureCallback);
        } catch (Exception e) {
            Logger.i(TAG, "takePicture--->exception....", false);
        }
    }

    /**
     * Captures after the focus attempt whether it succeeded or not. This path neither checks nor
     * sets the focusing flag.
     */
    public void takePictureWithAutoFocus() {
        if(camera == null){
            return;
        }
        if (this.autoFocusSupported) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePicture();
                    }
                });
            } catch (Exception e) {
                Logger.i(TAG, "takePictureWithAutoFocus--->exception...." + e.getMessage(), false);
            }
        } else {
            takePicture();
        }
    }

    /**
     * Forwards the picture bytes with the camera index at delivery time.
     */
    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onPictureTaken(byte[] data, Camera camera) {

            if (statusListener != null) {
                statusListener.onCaptureFinish(data, camIdx);
            }
        }
    };
}
