/*
 * Runs a full-screen capture screen that takes a photo or records a video and returns the file
 * paths to the caller through an activity result. onCreate probes the camera, then binds views
 * (initView), attaches listeners (initEvent) and reads the request (initData), in that order. One
 * shared click listener sends each button to photo capture, recording, preview, rotation or
 * return. A captured frame arrives in the camera status listener and is rotated, then shown for
 * zoom or crop. A finished recording is replayed in a VideoView whose progress is driven by
 * delayed handler messages. Every exit path ends in finishWithResultList, which packs type, action
 * and a path list into the result.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cc.shinichi.library.ImagePreview;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.CameraSensorControler;
import cn.com.obretec.xiaobilin.modules.aiclassplus.listener.IPhotoSelectedChangeListener;
import cn.com.obretec.xiaobilin.modules.aiclassplus.utils.BitmapUtilFactory;
import cn.com.obretec.xiaobilin.modules.aiclassplus.utils.CameraBitmapHelper;
import cn.com.obretec.xiaobilin.modules.aiclassplus.view.AiclassCameraPreview;
import cn.com.obretec.xiaobilin.modules.aiclassplus.view.ZoomImageView;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseHandler;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.OrientationUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each control exists twice, a landscape set and a "Phone" set; screenOrientation decides which
 * set is shown and which one the recording and preview code updates. The field groups below are
 * bound by initView, so no other method may touch them before onCreate has run it.
 */
public class HDAiclassCameraActivity extends BaseActivity{

    /**
     * Tag passed to Logger for every log line of this screen.
     */
    private final static String LOG_TAG = "HDAiclassCamereActivity";

    /**
     * activity key
     * 输入类型
     */
    public final static String KEY_REQ_TYPE = "reqType";
    /**
     * activity key
     * 屏幕方向
     */
    public final static String KEY_SCREEN_ORIENTATION = "reqOrientation";
    /**
     * activity key
     * 高拍仪模式
     */
    public final static String KEY_HD_MODE = "hdMode";

    /**
     * activity key
     * 是否支持裁切
     */
    public final static String KEY_SUPPORT_CROP = "reqCrop";

    /**
     * reqType = default
     * 拍图
     */
    public final static String REQ_TYPE_CAMERA_DEFAULT = "default";

    /**
     * reqType = camera1
     * 拍图
     */
    public final static String REQ_TYPE_CAMERA_1 = "camera1";

    /**
     * reqType = camera1crop
     * 拍图+裁切
     */
    public final static String REQ_TYPE_CAMERA_1_CROP = "camera1crop";

    /**
     * reqType = camera2
     * 录像
     */
    public final static String REQ_TYPE_CAMERA_2 = "camera2";

    /**
     * reqType = camera1smart
     * 拍图+旋转
     */
    public final static String REQ_TYPE_CAMERA_1_SMART = "camera1smart";

    /**
     * activity ret key
     * 返回类型
     */
    public final static String KEY_RET_TYPE = "retType";

    /**
     * activity ret key
     * 文件路径
     */
    public final static String KEY_FILE_PATH = "retPath";

    /**
     * activity ret key
     * 消息类型
     */
    public final static String KEY_RET_ACTION = "retAction";

    /***
     * 标准模式
     */
    public final static String MODE_STANDARD = "0";

    /**
     * 高拍仪模式
     */
    public final static String MODE_HIGH = "1";

    /**
     * retType
     * 图片类型
     */
    public final static String RET_TYPE_PIC = "PIC";

    /**
     * retType
     * 视频类型
     */
    public final static String RET_TYPE_VIDEO = "VIDEO";

    /**
     * retAction
     * 图片分享
     */
    public final static String RET_ACTION_PIC_PUSH = "PIC_PUSH";

    /**
     * retAction
     * 视频分享
     */
    public final static String RET_ACTION_VIDEO_PUSH = "VIDEO_PUSH";

    /**
     * 消息类型 自动对焦
     */
    private final static int MSG_AUTO_FOCUS = 1006;
    /**
     * 消息类型 更新播放进度
     */
    private final static int MSG_PLAY_PROGRESS = 1001;
    /**
     * 消息类型，滚动到底部
     */
    private final static int MSG_SCROLL_BOTTOM = 1002;
    /**
     * 消息类型，显示时间
     */
    private final static int MSG_SHOW_DURATION = 1009;

    /**
     * Landscape capture controls. In video mode videoTextLayout is hidden and photoTextLayout
     * becomes the switch back to photo mode; in photo mode it is the reverse. Which mode each
     * switch selects is set in the click listener, not by the view names.
     */
    private RelativeLayout takeMainLayout;
    private AiclassCameraPreview cameraPreview;
    private RelativeLayout takeRightLayout;
    private LinearLayout videoTextLayout;
    private TextView videoText1;
    private TextView videoText2;
    private LinearLayout tempTextLayout;
    private TextView tempText1;
    private TextView tempText2;
    private LinearLayout photoTextLayout;
    private TextView photoText1;
    private TextView photoText2;
    private ImageView takeCtrl;
    private ImageView takeBack;
    private LinearLayout changeScene;

    /**
     * Photo review overlay. photoPreviewContent holds exactly one child at a time, either a
     * ZoomImageView or a UCropView, and is cleared before each new capture is shown.
     */
    private RelativeLayout photoPreviewLayout;
    private LinearLayout photoPreviewContent;
    private ImageView photoPreviewCancel;
    private ImageView photoPreviewSure;

    /**
     * zoomImageView is created anew for each uncropped preview. cropImageView is set only once
     * startCropPreview has built a crop view without error; the rotate handler uses this to choose
     * between rotating the crop view and rotating the bitmap.
     */
    private ZoomImageView zoomImageView;
    private GestureCropImageView cropImageView;

    /**
     * Video review overlay. videoPreviewTime serves landscape and previewTimePhone serves
     * portrait; the progress code always writes to both labels.
     */
    private RelativeLayout videoPreviewLayout;
    private ImageView videoPreviewBack;
    private VideoView videoView;
    private ImageView videoPreviewCtrl;
    private TextView videoPreviewTime;

    private TextView previewTimePhone;
    private TextView previewCancel;
    private TextView previewPush;

    /**
     * Seek bar in percent, 0 to 100, of the preview video's duration.
     */
    private SeekBar previewSeekBar;

    /**
     * Landscape recording indicator: a blinking tag, a Chronometer counting elapsed time and a
     * fixed "/mm:ss" label for the limit.
     */
    private LinearLayout countDownLayout;
    private ImageView countDownTag;
    private Chronometer countDownChronometer;
    private TextView countDownTime;

    /**
     * Gallery, projection and bottom strip views. The strip lists the thumbnails of selectedPaths
     * in the same order, so a path's list index is also its child index in bottomPreviewList.
     */
    private LinearLayout gallerySelectLayout;
    private LinearLayout remoteProjectLayout;
    private RelativeLayout bottomPreviewContent;
    private HorizontalScrollView bottomScroll;
    private LinearLayout bottomPreviewList;
    private TextView bottomPhotoRemote;
    private TextView bottomPhotoPush;

    private LinearLayout exitProjectLayout;

    /**
     * Portrait counterparts of the capture and review controls. photoText1Phone selects photo mode
     * and photoText3Phone selects video mode.
     */
    private RelativeLayout takeRightLayoutPhone;
    private ImageView takeCtrlPhone;
    private LinearLayout photoTextLayoutPhone;
    private LinearLayout changeScenePhone;
    private ImageView photoPreviewSurePhone;
    private ImageView photoPreviewRotate;
    private ImageView photoPreviewRotatePhone;

    private LinearLayout countDownLayoutPhone;
    private ImageView countDownTagPhone;
    private Chronometer countDownChronometerPhone;
    private TextView countDownTimePhone;

    private TextView photoText1Phone;
    private TextView photoText2Phone;
    private TextView photoText3Phone;

    /**
     * Guide overlays shown only for the camera1smart request type: layout1 in landscape and
     * layout2 in portrait.
     */
    private RelativeLayout smartGuideLayout1;
    private RelativeLayout smartGuideLayout2;

    /**
     * 是否为视频模式
     */
    private boolean videoMode;

    /**
     * video录像中
     */
    private boolean recording;
    /**
     * 录像文件路径
     */
    private String videoSavePath;

    /**
     * 屏幕方向
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    /**
     * 高拍仪模式
     */
    private String hdMode = MODE_STANDARD;
    /**
     * 视频录像时长定时器
     */
    private Timer recordTimer = null;
    /**
     * 视频录像定时器任务
     */
    private AutoStopTask recordTimerTask = null;
    /**
     * 预览拍图文件
     */
    private Bitmap captureBitmap;

    /**
     * 已选图片路径
     */
    private List<String> selectedPaths;

    /**
     * 输入类型
     */
    private String requestType = null;

    /**
     * 是否执行裁切 true-是,false-不裁切
     */
    private boolean cropEnabled = false;

    /**
     * 返回动作
     */
    private String retAction = null;

    /**
     * 传感器模块
     */
    private CameraSensorControler sensorControler;

    /**
     * 最大录像时长（秒）
     */
    private int recordTimeLimit = 300;

    /**
     * 原始图片尺寸
     */
    private int originWidth;
    /**
     * Both dimensions are recorded by savePhotoCaptureFile just before it writes the bitmap. The
     * crop rotate handler reads them to compute the aspect ratio for a quarter turn.
     */
    private int originHeight;

    /**
     * 验证相机是否支持打开
     */
    private boolean probeCamera() {
        // On API levels below M it does a real open, parameter round trip and release of the
        // default camera. Camera.open returns null when no back camera exists, so the next call
        // throws and the catch reports false. On M and above nothing is opened and true is
        // returned at once, so the real open happens later in the preview view.
        boolean isSupport = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Camera camera = Camera.open();
                camera.setParameters(camera.getParameters());
                camera.release();
            }
            isSupport = true;

        } catch (Exception e) {
            e.printStackTrace();
            isSupport = false;

        }
        return isSupport;
    }

    /**
     * 结束录像定时器
     */
    private void cancelRecordTimer() {

        // Cancels the task and the timer separately because either may be null, and each try block
        // keeps an exception in one from skipping the other. After Timer.cancel the timer cannot
        // schedule again, so toggleRecording creates a fresh Timer for each recording.
        if (recordTimerTask != null) {
            try {

                recordTimerTask.cancel();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (recordTimer != null) {
            try {

                recordTimer.cancel();

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * 重置预览模式
     */
    private void resetPhotoPreview() {

        // Drops the preview child and hides the overlay, then asks the camera view to refresh so
        // live preview resumes. The bitmap is recycled only when it is not already recycled, and
        // the finally clears the field even if recycle throws, so later checks see null instead of
        // a dead bitmap.
        if (zoomImageView != null) {
            zoomImageView.setImageBitmap(null);
            zoomImageView.setVisibility(View.GONE);
        }

        photoPreviewContent.setVisibility(View.GONE);
        photoPreviewContent.removeAllViews();
        photoPreviewLayout.setVisibility(View.GONE);
        cameraPreview.refreshPreviewView();

        try {

            if (captureBitmap != null && !captureBitmap.isRecycled()) {
                captureBitmap.recycle();

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            captureBitmap = null;

        }
    }

    /**
     * Sets texts, icons and the countdown visibility for the current videoMode, using only the
     * portrait set or only the landscape set. In landscape, photo mode fills the shared temp
     * labels with the photo strings and shows the video switch; video mode swaps these. It is
     * called again on every mode switch, so it must stay idempotent.
     */
    private void updateModeViews() {

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            if (videoMode) {
                photoText3Phone.setVisibility(View.INVISIBLE);
                photoText2Phone.setText(getString(R.string.aiclass_camera_video));
                photoText1Phone.setVisibility(View.VISIBLE);
                countDownLayoutPhone.setVisibility(View.VISIBLE);

                takeCtrlPhone.setImageResource(R.mipmap.hd_camera_video_start);
                gallerySelectLayout.setVisibility(View.GONE);
            } else {
                photoText3Phone.setVisibility(View.VISIBLE);
                photoText2Phone.setText(getString(R.string.aiclass_camera_photo));
                photoText1Phone.setVisibility(View.INVISIBLE);

                countDownLayoutPhone.setVisibility(View.GONE);
                takeCtrlPhone.setImageResource(R.mipmap.hd_camera_photo_start);
                gallerySelectLayout.setVisibility(View.GONE);
            }

            videoPreviewTime.setVisibility(View.GONE);

            previewTimePhone.setVisibility(View.VISIBLE);

        } else {

            if (videoMode) {

                videoTextLayout.setVisibility(View.GONE);
                tempText1.setText(getResources().getString(R.string.aiclass_camera_video1));
                tempText2.setText(getResources().getString(R.string.aiclass_camera_video2));
                photoTextLayout.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.VISIBLE);

                takeCtrl.setImageResource(R.mipmap.hd_camera_video_start);
                gallerySelectLayout.setVisibility(View.GONE);
            } else {
                videoTextLayout.setVisibility(View.VISIBLE);
                tempText1.setText(getResources().getString(R.string.aiclass_camera_photo1));
                tempText2.setText(getResources().getString(R.string.aiclass_camera_photo2));
                photoTextLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
                takeCtrl.setImageResource(R.mipmap.hd_camera_photo_start);
            }

            videoPreviewTime.setVisibility(View.VISIBLE);

            previewTimePhone.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates one thumbnail for the bottom strip. The path is stored as a tag on both the image
     * and its delete area, and the click handlers read it back with getTag, so one listener serves
     * every item. The thumbnail is decoded at 100 by 100 to keep the strip light.
     */
    private View createSelectedItemView(String filePath) {

        View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_photo_selected_item_layout, null);

        ImageView itemImage = itemView.findViewById(R.id.iv_photo_selected_item_img);

        RelativeLayout itemLayout = itemView.findViewById(R.id.rl_photo_selected_item_del_layout);
        itemLayout.setTag(filePath);

        itemImage.setImageBitmap(BitmapUtilFactory.getInstance().getBitmap(filePath, 100, 100, true));
        itemImage.setTag(filePath);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoSelectedListener != null) {
                    photoSelectedListener.onCancel((String) view.getTag());
                }
            }
        });

        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (photoSelectedListener != null) {
                    photoSelectedListener.onClicked((String) view.getTag());
                }

            }
        });
        return itemView;
    }

    /**
     * Builds a uCrop view for the captured bitmap. The input must be a file, so
     * savePhotoCaptureFile writes the bitmap first; this also records originWidth and originHeight
     * and clears any zoom view. Rotation gestures are off and scaling is on, so turning is done
     * only through the rotate button. Any failure shows a toast and leaves the cropImageView field
     * unchanged.
     */
    private void startCropPreview() {

        try {
            UCropView cropView = new UCropView(HDAiclassCameraActivity.this, null);

            GestureCropImageView cropImageView = cropView.getCropImageView();

            cropImageView.setRotateEnabled(false);
            cropImageView.setScaleEnabled(true);

            String capFilePath = savePhotoCaptureFile();

            // 新建裁切缓存文件
            String cropPath = Constant.imgDir + "CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

            File destinationFile = new File(cropPath);


            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }

            File cropFile = new File(capFilePath);

            // Below API N a file Uri is used. From N on a FileProvider content Uri is used,
            // because file Uris that leave the app are refused there. The authority string must
            // match the provider declared in the manifest.
            cropImageView.setImageUri((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? Uri.fromFile(cropFile) :
                            FileProvider.getUriForFile((HDAiclassCameraActivity.this.getApplicationContext()), "cn.com.obretec.xiaobilin.FileProvider", cropFile),
                    Uri.fromFile(destinationFile));
            OverlayView overlayView = cropView.getOverlayView();

            overlayView.setFreestyleCropEnabled(true);
            overlayView.setShowCropGrid(false);


            // The view is added before its params are read. addView without params has
            // LinearLayout create LinearLayout.LayoutParams, and the cast below relies on that.
            photoPreviewContent.addView(cropView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;

            this.cropImageView = cropImageView;

        } catch (Exception e) {

            e.printStackTrace();

            ToastUtils.showShort("图片预览裁剪失败");
        }
    }

    /**
     * Wraps captureBitmap in a new ZoomImageView filling photoPreviewContent. The caller must have
     * cleared the container first, as both onCaptureFinish and the rotate handler do.
     */
    private void showZoomPreview() {
        zoomImageView = new ZoomImageView(HDAiclassCameraActivity.this);
        photoPreviewContent.addView(zoomImageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomImageView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        zoomImageView.setImageBitmap(captureBitmap);
        zoomImageView.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the launch request and fits the UI to it. A missing or empty reqType becomes
     * "default", which leaves both mode switches usable. The HD mode comes from shared preferences
     * under "cameraHDMode", and only the value "1" turns it on. A missing orientation extra reads
     * as 0, which is SCREEN_ORIENTATION_LANDSCAPE. The orientation is applied before any view is
     * laid out for it.
     */
    private void initData() {

        if (getIntent() != null && getIntent().getExtras() != null) {

            requestType = getIntent().getExtras().getString(KEY_REQ_TYPE);
            if (StringUtil.isNull(requestType)) {
                requestType = REQ_TYPE_CAMERA_DEFAULT;
            }

            hdMode = AppSharedPreferences.getInstance(MyApplication.getAppContext()).get("cameraHDMode");


            if (StringUtils.isEmpty(hdMode)) {
                hdMode = MODE_STANDARD;
            }

            cropEnabled=getIntent().getExtras().getBoolean(KEY_SUPPORT_CROP);
            screenOrientation = getIntent().getExtras().getInt(KEY_SCREEN_ORIENTATION);

            setRequestedOrientation(screenOrientation);
        }

        // Only "camera2" starts in video mode. Every other request type starts in photo mode, and
        // the user can still switch unless the lines below hide the switch.
        videoMode = false;

        if (REQ_TYPE_CAMERA_2.equals(requestType)) {
            videoMode = true;
        }

        recording = false;

        cameraPreview.setScreenOrientation(screenOrientation);

        cameraPreview.setRecordTime(recordTimeLimit);

        if (!StringUtils.isBlank(hdMode) && MODE_HIGH.equals(hdMode)) {
            cameraPreview.setHDMode(true);
        } else {
            cameraPreview.setHDMode(false);
        }
        updateModeViews();

        // For the photo-only types the switch into video mode is hidden; for camera2 the switch
        // into photo mode is hidden. This locks the screen to one capture type.
        if (REQ_TYPE_CAMERA_1.equals(requestType) || REQ_TYPE_CAMERA_1_CROP.equals(requestType) || REQ_TYPE_CAMERA_1_SMART.equals(requestType)) {

            videoTextLayout.setVisibility(View.INVISIBLE);
            photoText3Phone.setVisibility(View.INVISIBLE);
        } else if (REQ_TYPE_CAMERA_2.equals(requestType)) {

            photoTextLayout.setVisibility(View.INVISIBLE);
            photoText1Phone.setVisibility(View.INVISIBLE);

        }

        exitProjectLayout.setVisibility(View.GONE);

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            takeRightLayoutPhone.setVisibility(View.VISIBLE);
            takeRightLayout.setVisibility(View.INVISIBLE);
            changeScene.setVisibility(View.INVISIBLE);

            if (REQ_TYPE_CAMERA_1_SMART.equals(requestType)) {

                smartGuideLayout1.setVisibility(View.GONE);
                smartGuideLayout2.setVisibility(View.VISIBLE);
            }

        } else {

            takeRightLayout.setVisibility(View.VISIBLE);
            takeRightLayoutPhone.setVisibility(View.INVISIBLE);
            changeScene.setVisibility(View.VISIBLE);

            if (REQ_TYPE_CAMERA_1_SMART.equals(requestType)) {

                smartGuideLayout2.setVisibility(View.GONE);
                smartGuideLayout1.setVisibility(View.VISIBLE);
            }
        }

        previewPush.setText(getResources().getString(R.string.aiclass_camera_video_sure));

        // With the 300 second limit this reads "/05:00": 300 / 60 = 5 minutes and 300 % 60 = 0
        // seconds.
        countDownTime.setText(String.format("/%02d:%02d", recordTimeLimit / 60, recordTimeLimit % 60));

        // The first autofocus is delayed 800 ms, which gives the preview time to start before
        // focus is asked for.
        uiHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 800);
    }

    /**
     * Wires every button to the one clickListener, which tells them apart by view id. It also
     * takes the shared CameraSensorControler and registers the focus callback; the controller is
     * started and stopped in onStart and onStop.
     */
    private void initEvent() {
        cameraPreview.setOnCameraStatusListener(cameraStatusListener);

        takeCtrl.setOnClickListener(clickListener);
        takeBack.setOnClickListener(clickListener);
        changeScene.setOnClickListener(clickListener);
        videoTextLayout.setOnClickListener(clickListener);
        tempTextLayout.setOnClickListener(clickListener);
        photoTextLayout.setOnClickListener(clickListener);

        photoPreviewCancel.setOnClickListener(clickListener);
        photoPreviewSure.setOnClickListener(clickListener);

        gallerySelectLayout.setOnClickListener(clickListener);
        remoteProjectLayout.setOnClickListener(clickListener);
        bottomPhotoRemote.setOnClickListener(clickListener);
        bottomPhotoPush.setOnClickListener(clickListener);
        exitProjectLayout.setOnClickListener(clickListener);

        videoPreviewBack.setOnClickListener(clickListener);
        videoPreviewCtrl.setOnClickListener(clickListener);

        previewCancel.setOnClickListener(clickListener);
        previewPush.setOnClickListener(clickListener);


        takeCtrlPhone.setOnClickListener(clickListener);
        changeScenePhone.setOnClickListener(clickListener);
        photoPreviewSurePhone.setOnClickListener(clickListener);

        photoPreviewRotate.setOnClickListener(clickListener);
        photoPreviewRotatePhone.setOnClickListener(clickListener);

        photoText1Phone.setOnClickListener(clickListener);
        photoText2Phone.setOnClickListener(clickListener);
        photoText3Phone.setOnClickListener(clickListener);

        sensorControler = CameraSensorControler.getInstance();
        sensorControler.setCameraFocusListener(cameraFocusListener);

        previewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking is applied only when the finger lifts. Example: progress 40 on a 50000 ms
            // video gives 40 * 50000 / 100 = 20000 ms. The product stays within int range for
            // videos near the 300 s limit. The result is clamped to the duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (isFinishing() || videoView == null || videoView.getVisibility() != View.VISIBLE) {
                    return;
                }

                try {

                    boolean isPlaying = false;

                    if (videoView.isPlaying()) {

                        isPlaying = true;
                        videoView.pause();
                    }

                    pendingSeekPosition = seekBar.getProgress() * videoView.getDuration() / 100;

                    int curDuration = videoView.getDuration();

                    if (pendingSeekPosition > curDuration) {

                        pendingSeekPosition = curDuration;
                    }

                    // playedPosition is moved to the target, so the progress loop ignores stale
                    // positions earlier than the seek. If the video was paused, no seek is done
                    // here; pendingSeekPosition is kept, and the play button later seeks to it.
                    playedPosition = pendingSeekPosition;

                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

                    String strPosition = formatter.format(playedPosition);
                    String strDuration = formatter.format(curDuration);

                    videoPreviewTime.setText(strPosition + "/" + strDuration);
                    previewTimePhone.setText(strPosition + "/" + strDuration);

                    if (isPlaying) {
                        videoView.seekTo(pendingSeekPosition);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every view field from hd_aiclass_camera_layout. It must run before initEvent and
     * initData, which use these fields without null checks.
     */
    private void initView() {
        takeMainLayout = (RelativeLayout) findViewById(R.id.rl_hd_camera_take_main_layout);
        cameraPreview = (AiclassCameraPreview) findViewById(R.id.hd_camera_take_preview);
        takeRightLayout = (RelativeLayout) findViewById(R.id.rl_hd_camera_take_right_layout);
        videoTextLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_video_text_layout);
        videoText1 = (TextView) findViewById(R.id.tv_hd_camera_video_text1);
        videoText2 = (TextView) findViewById(R.id.tv_hd_camera_video_text2);
        tempTextLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_temp_text_layout);
        tempText1 = (TextView) findViewById(R.id.tv_hd_camera_temp_text1);
        tempText2 = (TextView) findViewById(R.id.tv_hd_camera_temp_text2);
        photoTextLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_photo_text_layout);
        photoText1 = (TextView) findViewById(R.id.tv_hd_camera_photo_text1);
        photoText2 = (TextView) findViewById(R.id.tv_hd_camera_photo_text2);
        takeCtrl = (ImageView) findViewById(R.id.iv_hd_camera_take_ctrl);
        takeBack = (ImageView) findViewById(R.id.iv_hd_camera_take_back);
        changeScene = (LinearLayout) findViewById(R.id.ll_hd_camera_change_scene);

        photoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_hd_camera_photo_preview_layout);
        photoPreviewContent = (LinearLayout) findViewById(R.id.ll_hd_camera_photo_preview_content);
        photoPreviewCancel = (ImageView) findViewById(R.id.iv_hd_camera_photo_preview_cancel);
        photoPreviewSure = (ImageView) findViewById(R.id.iv_hd_camera_photo_preview_sure);

        videoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_hd_camera_video_preview_layout);
        videoPreviewBack = (ImageView) findViewById(R.id.iv_hd_camera_video_preview_back);
        videoView = (VideoView) findViewById(R.id.vv_hd_camera_video_preview);
        videoPreviewCtrl = (ImageView) findViewById(R.id.iv_hd_camera_video_preview_ctrl);
        videoPreviewTime = (TextView) findViewById(R.id.tv_hd_camera_video_preview_time);

        previewTimePhone = (TextView) findViewById(R.id.tv_hd_camera_video_preview_time_phone);
        previewCancel = (TextView) findViewById(R.id.tv_hd_camera_video_preview_cancel);
        previewPush = (TextView) findViewById(R.id.tv_hd_camera_video_preview_push);

        previewSeekBar = (SeekBar) findViewById(R.id.seekBar_hd_camera_video_preview);

        countDownLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_count_down_layout);
        countDownTag = (ImageView) findViewById(R.id.iv_hd_camera_count_down_tag);
        countDownChronometer = (Chronometer) findViewById(R.id.cm_hd_camera_count_down_time);
        countDownTime = (TextView) findViewById(R.id.tv_hd_camera_count_down_time);
        gallerySelectLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_gallery_select);
        remoteProjectLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_remote_project);

        bottomPreviewContent = (RelativeLayout) findViewById(R.id.rl_hd_camera_bottom_preview_content);
        bottomScroll = (HorizontalScrollView) findViewById(R.id.hsv_hd_camera_bottom_scroll);
        bottomPreviewList = (LinearLayout) findViewById(R.id.ll_hd_camera_bottom_preview_list_layout);

        bottomPhotoRemote = (TextView) findViewById(R.id.tv_hd_camera_bottom_photo_remote);
        bottomPhotoPush = (TextView) findViewById(R.id.tv_hd_camera_bottom_photo_push);

        exitProjectLayout = (LinearLayout) findViewById(R.id.ll_hd_camera_exit_project);

        takeRightLayoutPhone = (RelativeLayout) findViewById(R.id.rl_hd_camera_take_right_layout_phone);
        takeCtrlPhone = (ImageView) findViewById(R.id.iv_hd_camera_take_ctrl_phone);
        photoTextLayoutPhone = (LinearLayout) findViewById(R.id.ll_hd_camera_photo_text_layout_phone);

        changeScenePhone = (LinearLayout) findViewById(R.id.ll_hd_camera_change_scene_phone);
        photoPreviewSurePhone = (ImageView) findViewById(R.id.iv_hd_camera_photo_preview_sure_phone);

        photoPreviewRotate = (ImageView) findViewById(R.id.iv_hd_camera_photo_preview_rotate);
        photoPreviewRotatePhone = (ImageView) findViewById(R.id.iv_hd_camera_photo_preview_rotate_phone);


        countDownLayoutPhone = (LinearLayout) findViewById(R.id.ll_hd_camera_count_down_layout_phone);
        countDownTagPhone = (ImageView) findViewById(R.id.iv_hd_camera_count_down_tag_phone);
        countDownChronometerPhone = (Chronometer) findViewById(R.id.cm_hd_camera_count_down_time_phone);
        countDownTimePhone = (TextView) findViewById(R.id.tv_hd_camera_count_down_time_phone);

        photoText1Phone = (TextView) findViewById(R.id.tv_hd_camera_photo_text1_phone);
        photoText2Phone = (TextView) findViewById(R.id.tv_hd_camera_photo_text2_phone);
        photoText3Phone = (TextView) findViewById(R.id.tv_hd_camera_photo_text3_phone);

        smartGuideLayout1 = (RelativeLayout) findViewById(R.id.rl_hd_camera_smart_guide_layout1);
        smartGuideLayout2 = (RelativeLayout) findViewById(R.id.rl_hd_camera_smart_guide_layout2);
    }

    /**
     * 取消拍摄并返回
     */
    private void cancelCapture() {

        // Abandons the capture. In video mode any running recording is stopped and the file
        // deleted. Because the finally clears videoSavePath before the call below, the VIDEO
        // result always carries an empty path list. In photo mode the bitmap is recycled and a PIC
        // result with an empty list is returned.
        if (videoMode) {

            // 停止视频
            if (recording) {
                stopRecording();
            }

            // 清除生成的视频
            try {

                if (videoSavePath != null && FileUtil.isFileExist(videoSavePath)) {
                    FileUtil.deleteFile(videoSavePath);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                videoSavePath = null;
            }

            finishWithResult(RET_TYPE_VIDEO, videoSavePath);
        } else {

            // 清除生成的图片
            try {

                if (captureBitmap != null && !captureBitmap.isRecycled()) {
                    captureBitmap.recycle();
                }

            } catch (Exception e) {

                e.printStackTrace();

            } finally {
                captureBitmap = null;
            }

            finishWithResult(RET_TYPE_PIC, null);
        }
    }

    /**
     * Starts or stops recording. The two orientation branches do the same steps on the portrait or
     * landscape controls. Stopping reads the chronometer text before resetting it. A reading of
     * "00:00" or "00:01" counts as too short: a toast is shown and the file is kept but not
     * previewed. Any longer reading opens playVideoPreview.
     */
    private void toggleRecording() {

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            if (recording) {

                recording = false;
                cameraPreview.stopVideo();

                changeScenePhone.setVisibility(View.VISIBLE);
                photoText1Phone.setVisibility(View.VISIBLE);
                takeCtrlPhone.setImageResource(R.mipmap.hd_camera_video_start);
                stopBlink(countDownTagPhone);

                String strCurRecord = countDownChronometerPhone.getText().toString();
                Logger.i(LOG_TAG, "test tempTime:" + strCurRecord, false);

                countDownChronometerPhone.stop();
                countDownChronometerPhone.setBase(SystemClock.elapsedRealtime());
                cancelRecordTimer();
                if (StringUtils.isEmpty(strCurRecord) || "00:00".equals(strCurRecord) || "00:01".equals(strCurRecord)) {
                    showShortToast(R.string.splzsjtd);
                } else {
                    // 进行视频预览
                    playVideoPreview();
                }

            } else {

                // 开始录像
                videoSavePath = Constant.aiclassCacheDir + "VID_" + new SimpleDateFormat(
                        "yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                Logger.i(LOG_TAG, "processClickVideoRecord--->videoSavePath:" + videoSavePath,
                        false);
                // prepareVideoRecorder reports whether recording actually began. On false the path
                // is dropped and the controls stay in the idle state.
                recording = cameraPreview.prepareVideoRecorder(videoSavePath);

                if (recording) {
                    changeScenePhone.setVisibility(View.GONE);
                    photoText1Phone.setVisibility(View.INVISIBLE);
                    takeCtrlPhone.setImageResource(R.mipmap.hd_camera_video_stop);
                    startBlink(countDownTagPhone);

                    countDownChronometerPhone.setBase(SystemClock.elapsedRealtime());
                    countDownChronometerPhone.start();

                    // The auto-stop fires at recordTimeLimit * 1000 + 1000 ms, i.e. 301000 ms for
                    // the 300 s limit. The timer is a daemon, so it does not keep the process
                    // alive.
                    recordTimerTask = new AutoStopTask();
                    recordTimer = new Timer(true);
                    recordTimer.schedule(recordTimerTask, recordTimeLimit * 1000 + 1000);
                } else {
                    videoSavePath = null;
                }
            }
        } else {

            if (recording) {

                recording = false;
                cameraPreview.stopVideo();

                changeScene.setVisibility(View.VISIBLE);
                photoTextLayout.setVisibility(View.VISIBLE);
                takeCtrl.setImageResource(R.mipmap.hd_camera_video_start);
                stopBlink(countDownTag);

                String strCurRecord = countDownChronometer.getText().toString();
                Logger.i(LOG_TAG, "test tempTime:" + strCurRecord, false);

                countDownChronometer.stop();
                countDownChronometer.setBase(SystemClock.elapsedRealtime());
                cancelRecordTimer();
                if (StringUtils.isEmpty(strCurRecord) || "00:00".equals(strCurRecord) || "00:01".equals(strCurRecord)) {
                    showShortToast(R.string.splzsjtd);
                } else {
                    // 进行视频预览
                    playVideoPreview();
                }

            } else {

                // 开始录像
                videoSavePath = Constant.aiclassCacheDir + "VID_" + new SimpleDateFormat(
                        "yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                Logger.i(LOG_TAG, "processClickVideoRecord--->videoSavePath:" + videoSavePath,
                        false);
                // Same start steps as the portrait branch, applied to the landscape controls.
                recording = cameraPreview.prepareVideoRecorder(videoSavePath);

                if (recording) {
                    changeScene.setVisibility(View.GONE);
                    photoTextLayout.setVisibility(View.INVISIBLE);
                    takeCtrl.setImageResource(R.mipmap.hd_camera_video_stop);
                    startBlink(countDownTag);

                    countDownChronometer.setBase(SystemClock.elapsedRealtime());
                    countDownChronometer.start();

                    recordTimerTask = new AutoStopTask();
                    recordTimer = new Timer(true);
                    recordTimer.schedule(recordTimerTask, recordTimeLimit * 1000 + 1000);
                } else {
                    videoSavePath = null;
                }
            }
        }
    }

    /**
     * 进行视频预览
     */
    private void playVideoPreview() {
        // Loads videoSavePath into the VideoView and shows the review overlay. The loading dialog
        // stays up until onPrepared or onError. setZOrderOnTop puts the video surface above the
        // activity window. The capture controls are hidden so they cannot start a new capture
        // while reviewing.
        showNetWorkDialog();
        videoPreviewCtrl.setImageResource(R.mipmap.hd_video_preview_play);
        pendingSeekPosition = 0;
        playedPosition = 0;
        previewSeekBar.setProgress(0);
        videoView.setVideoPath(videoSavePath);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        videoPreviewLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        takeRightLayout.setVisibility(View.INVISIBLE);
        takeRightLayoutPhone.setVisibility(View.INVISIBLE);
        changeScene.setVisibility(View.INVISIBLE);
        if (remoteProjectLayout.getVisibility() == View.VISIBLE) {
            remoteProjectLayout.setVisibility(View.INVISIBLE);
        }
        if (gallerySelectLayout.getVisibility() == View.VISIBLE) {
            gallerySelectLayout.setVisibility(View.INVISIBLE);
        }


        // On prepare, playback starts from zero and the progress loop is restarted. Old
        // MSG_PLAY_PROGRESS messages are removed first so only one loop runs. The seek-complete
        // listener is also how a paused video resumes: the play button seeks, and this callback
        // starts playback and the loop again.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {

                Logger.i(LOG_TAG, "processVideoPreview--->onPrepared....", false);

                try {
                    hideNetWorkDialog();
                    videoPreviewCtrl.setImageResource(R.mipmap.hd_video_preview_stop);
                    playedPosition = 0;
                    videoView.start();

                    if (uiHandler != null) {
                        uiHandler.removeMessages(MSG_PLAY_PROGRESS);
                        uiHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                try {

                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            Logger.i(LOG_TAG, "processVideoPreview--->onSeekComplete....", false);
                            if (!videoView.isPlaying()) {
                                videoView.start();
                                if (uiHandler != null) {
                                    uiHandler.removeMessages(MSG_PLAY_PROGRESS);
                                    uiHandler.removeMessages(MSG_PLAY_PROGRESS);
                                    uiHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
                                }
                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // On completion pendingSeekPosition goes to -1, so the next press of play takes the replay
        // branch. After 300 ms MSG_SHOW_DURATION shows the full time and a full bar.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                pendingSeekPosition = -1;
                playedPosition = 0;

                Logger.i(LOG_TAG, "processVideoPreview--->onCompletion....", false);

                try {

                    if (videoView != null && videoView.getVisibility() == View.VISIBLE && !isFinishing()) {

                        videoPreviewCtrl.setImageResource(R.mipmap.hd_video_preview_play);

                        if (uiHandler != null) {

                            uiHandler.sendEmptyMessageDelayed(MSG_SHOW_DURATION, 300);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // Stops the progress loop and hides the dialog. Returning false leaves the rest of the
        // error handling to VideoView.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                pendingSeekPosition = -1;
                playedPosition = 0;
                hideNetWorkDialog();

                if (uiHandler != null) {
                    uiHandler.removeMessages(MSG_PLAY_PROGRESS);
                }

                Logger.i(LOG_TAG, "processVideoPreview--->onError....", false);
                return false;
            }
        });
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Called from onDestroy so that a pending auto-stop timer cannot fire into a destroyed
        // activity, and the camera held by the preview view is released.
        cancelRecordTimer();

        if (cameraPreview != null) {
            cameraPreview.releaseAll();
        }
    }

    /**
     * pendingSeekPosition is the millisecond position to resume from, or -1 when none is pending;
     * only values above 0 cause a seek on play. playedPosition is the highest position the
     * progress loop has shown, so it never moves the bar backwards.
     */
    private int pendingSeekPosition = -1;
    private int playedPosition = 0;

    /**
     * 事件处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Many views share one case through fall-through, so a landscape control and its
            // portrait twin always do the same thing.
            switch (view.getId()) {

                case R.id.iv_hd_camera_take_ctrl://拍摄图片或者录像

                case R.id.iv_hd_camera_take_ctrl_phone:

                    if (videoMode) {
                        toggleRecording();
                    } else {

                        // The photo arrives later through cameraStatusListener.onCaptureFinish,
                        // not as a return value here.
                        cameraPreview.takePicture();
                    }

                    break;
                case R.id.iv_hd_camera_take_back://返回
                    cancelCapture();
                    break;
                case R.id.ll_hd_camera_change_scene://切换摄像头
                case R.id.ll_hd_camera_change_scene_phone://切换摄像头

                    cameraPreview.changeScene();
                    break;
                case R.id.iv_hd_camera_photo_preview_cancel://取消预览

                case R.id.tv_hd_camera_video_preview_cancel://取消预览

                case R.id.iv_hd_camera_video_preview_back://返回

                    // In video mode, leaving the review discards the recording. The times are
                    // reset, the capture controls for the current orientation come back and the
                    // file is deleted, so the next recording starts clean. In photo mode
                    // resetPhotoPreview returns to live preview.
                    if (videoMode) {
                        // 隐藏视频预览页
                        videoView.setVisibility(View.GONE);
                        videoPreviewLayout.setVisibility(View.GONE);

                        // 视频录制还原
                        videoPreviewTime.setText("00:00/00:00");
                        previewTimePhone.setText("00:00/00:00");
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                            takeRightLayoutPhone.setVisibility(View.VISIBLE);
                            takeRightLayout.setVisibility(View.INVISIBLE);
                            changeScene.setVisibility(View.INVISIBLE);
                        } else {

                            takeRightLayout.setVisibility(View.VISIBLE);
                            takeRightLayoutPhone.setVisibility(View.INVISIBLE);
                            changeScene.setVisibility(View.VISIBLE);
                        }
                        showNetWorkDialog();
                        try {
                            if (FileUtil.isFileExist(videoSavePath)) {
                                FileUtil.deleteFile(videoSavePath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        videoSavePath = null;
                        hideNetWorkDialog();
                    } else {

                        resetPhotoPreview();
                    }
                    break;

                case R.id.iv_hd_camera_video_preview_ctrl://视频操作
                    // Pause stores the current position as the resume point. Play with a stored
                    // position seeks, and onSeekComplete starts playback. Without one, resume
                    // restarts the video from the top and the progress loop is restarted with
                    // playedPosition at 0.
                    if (videoView.isPlaying()) {
                        pendingSeekPosition = videoView.getCurrentPosition();
                        videoView.pause();
                        videoPreviewCtrl.setImageResource(R.mipmap.hd_video_preview_play);
                    } else {
                        if (pendingSeekPosition > 0) {
                            videoView.seekTo(pendingSeekPosition);
                        } else {
                            playedPosition = 0;
                            videoView.resume();
                            //重播
                            if (uiHandler != null) {
                                uiHandler.removeMessages(MSG_PLAY_PROGRESS);
                                uiHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
                            }
                        }
                        videoPreviewCtrl.setImageResource(R.mipmap.hd_video_preview_stop);
                    }
                    break;
                case R.id.iv_hd_camera_photo_preview_sure://确定预览

                case R.id.iv_hd_camera_photo_preview_sure_phone:

                case R.id.tv_hd_camera_video_preview_push:
                    // Confirming in crop mode is asynchronous: saveCroppedPhoto finishes the
                    // activity from its callback. Without crop, the bitmap is saved here; if
                    // saving fails, null comes back and the result carries an empty list.
                    if (videoMode) {
                        finishWithResult(RET_TYPE_VIDEO, videoSavePath);
                    } else {

                        if (cropEnabled) {
                            saveCroppedPhoto();
                        } else {
                            // 生成文件路径
                            finishWithResult(RET_TYPE_PIC, savePhotoCaptureFile());
                        }
                    }


                    break;
                case R.id.iv_hd_camera_photo_preview_rotate://旋转图像

                case R.id.iv_hd_camera_photo_preview_rotate_phone:

                    // With a crop view, the image turns 90 degrees and the crop frame ratio is set
                    // from the new angle. For 90 or -90 the ratio is originHeight / originWidth,
                    // e.g. 1080 / 1920 = 0.5625 for a 1920 by 1080 capture. For 0, 180 or any
                    // other angle the ratio is 0. The zoom is then reset to the minimum and the
                    // image re-fitted to the frame.
                    if (cropImageView != null) {
                        try {
                            cropImageView.postRotate(90);

                            float currentAngle = cropImageView.getCurrentAngle();

                            float scale = 0;

                            if (Math.abs(currentAngle) <= 0) {
                                scale = 0;
                            } else {

                                if (Math.abs(currentAngle) == 180) {
                                    scale = 0;
                                } else if (Math.abs(currentAngle) == 90) {
                                    if (originWidth > 0 && originHeight > 0) {
                                        scale = originHeight * 1.0f / originWidth;
                                    } else {
                                        scale = 0;
                                    }
                                } else {
                                    scale = 0;
                                }
                            }

                            Logger.i(LOG_TAG, "targetAspectRatio---->" + scale, false);
                            cropImageView.setTargetAspectRatio(scale);

                            cropImageView.zoomInImage(cropImageView.getMinScale());
                            cropImageView.setImageToWrapCropBounds();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Without a crop view, the bitmap itself is replaced by a 90 degree
                        // rotated copy and shown again in a new zoom view. This is skipped when
                        // crop is enabled, because then the crop view owns the image.
                        try {

                            if (captureBitmap != null && !captureBitmap.isRecycled() && !cropEnabled) {


                                captureBitmap = OrientationUtil.rotateBitmap(90, captureBitmap);
                                photoPreviewContent.removeAllViews();

                                showZoomPreview();

                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                    break;
                case R.id.ll_hd_camera_photo_text_layout://图片模式
                case R.id.tv_hd_camera_photo_text1_phone://图片模式

                    videoMode = false;

                    updateModeViews();
                    break;
                case R.id.ll_hd_camera_video_text_layout://视频模式
                case R.id.tv_hd_camera_photo_text3_phone://视频模式

                    videoMode = true;

                    updateModeViews();
                    break;

                // Returns every selected gallery path with the PIC_PUSH action. A copy is passed
                // so the result list is not the live selectedPaths list.
                case R.id.tv_hd_camera_bottom_photo_push:
                    retAction = RET_ACTION_PIC_PUSH;

                    ArrayList<String> curPaths = new ArrayList<>();

                    curPaths.addAll(selectedPaths);
                    finishWithResultList(RET_TYPE_PIC, curPaths);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 回调接口
     */
    private IPhotoSelectedChangeListener photoSelectedListener = new IPhotoSelectedChangeListener() {
        // The view index is taken from selectedPaths before the path is removed; this is correct
        // because the strip and the list share the same order. When the last item goes, the strip
        // is hidden and the video switch is shown again.
        @Override
        public void onCancel(String filePath) {
            bottomPreviewList.removeViewAt(selectedPaths.indexOf(filePath));
            selectedPaths.remove(filePath);
            if (selectedPaths.isEmpty()) {
                bottomPreviewContent.setVisibility(View.GONE);
                videoTextLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClicked(String filePath) {

            try {

                // Opens the full-screen viewer over all selected paths, starting at the clicked
                // path's index.
                ImagePreview.getInstance()
                        .setContext(HDAiclassCameraActivity.this)
                        // 从第几张图片开始，索引从0开始;
                        .setIndex(selectedPaths.indexOf(filePath))
                        .setImageList(selectedPaths)
                        .setShowDownButton(false)
                        .setShowOriginButton(false)
                        .setFolderName("BigImageViewDownload")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(500)
                        .setCloseIconResId(R.mipmap.back_white)
                        .setShowCloseButton(true)
                        // 开始进入图片预览界面
                        .start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelected(String filePath) {
            // Appends the path to both the list and the strip, then shows the strip and the
            // gallery button. The scroll to the end is delayed 100 ms so the new child is laid out
            // first.
            selectedPaths.add(filePath);
            bottomPreviewList.addView(createSelectedItemView(filePath));
            bottomPreviewContent.setVisibility(View.VISIBLE);
            videoTextLayout.setVisibility(View.INVISIBLE);
            gallerySelectLayout.setVisibility(View.VISIBLE);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, 100);
            }
        }
    };

    /**
     * 相机状态监听操作
     */
    private AiclassCameraPreview.OnCameraStatusListener cameraStatusListener = new AiclassCameraPreview.OnCameraStatusListener() {


        @Override
        public void onAutoFocus(boolean success) {
        }

        // Handles the captured JPEG bytes. The bitmap is decoded at screen size, then turned by
        // the display orientation for the camera's rotate value; a front camera in portrait gets
        // an extra 180 degrees. The result goes to the crop or zoom preview. Throwable is caught
        // too, so an out-of-memory error in decoding drops the capture without crashing, and the
        // finally always closes the loading dialog.
        @Override
        public void onCaptureFinish(byte[] bytes, int rotate) {

            if (bytes != null) {

                // 将数据压缩到合适的屏幕大小
                try {

                    showNetWorkDialog();
                    captureBitmap = CameraBitmapHelper.compressBitmap(bytes, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

                    Logger.i(LOG_TAG, "captureBitmap" +
                            " w:" + captureBitmap.getWidth() + " ,h:" + captureBitmap.getHeight(), false);

                    int tempRotate = OrientationUtil.getDisplayOrientation(HDAiclassCameraActivity.this, rotate);

                    if (cameraPreview.getCamIdx() == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            tempRotate = tempRotate + 180;
                        }
                    }
                    captureBitmap = OrientationUtil.rotateBitmap(tempRotate, captureBitmap);

                    photoPreviewContent.removeAllViews();

                    if (cropEnabled) {
                        startCropPreview();
                    } else {

                        showZoomPreview();
                    }

                    photoPreviewContent.setVisibility(View.VISIBLE);

                    // Chooses which confirm and rotate buttons appear. Portrait always shows the
                    // portrait rotate button. Landscape shows a rotate button only for the
                    // camera1smart type.
                    if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                        photoPreviewSurePhone.setVisibility(View.VISIBLE);
                        photoPreviewSure.setVisibility(View.INVISIBLE);

                        if (REQ_TYPE_CAMERA_1_SMART.equals(requestType)) {

                            photoPreviewRotatePhone.setVisibility(View.VISIBLE);
                            photoPreviewRotate.setVisibility(View.INVISIBLE);
                        } else {
                            photoPreviewRotatePhone.setVisibility(View.VISIBLE);
                            photoPreviewRotate.setVisibility(View.GONE);
                        }

                    } else {

                        photoPreviewSure.setVisibility(View.VISIBLE);
                        photoPreviewSurePhone.setVisibility(View.INVISIBLE);

                        if (REQ_TYPE_CAMERA_1_SMART.equals(requestType)) {

                            photoPreviewRotate.setVisibility(View.VISIBLE);
                            photoPreviewRotatePhone.setVisibility(View.INVISIBLE);
                        } else {

                            photoPreviewRotatePhone.setVisibility(View.GONE);
                            photoPreviewRotate.setVisibility(View.GONE);
                        }
                    }

                    photoPreviewLayout.setVisibility(View.VISIBLE);


                } catch (Exception e) {

                    e.printStackTrace();
                } catch (Throwable e) {

                    e.printStackTrace();
                } finally {
                    hideNetWorkDialog();

                }
            }

        }

    };

    /**
     * Runs on the timer thread when the time limit is reached. It hops to the UI thread and clicks
     * the capture button of the current orientation. That click reaches toggleRecording while
     * recording is true, so the stop goes through the normal path, including the length check and
     * the preview.
     */
    class AutoStopTask extends TimerTask {

        @Override
        public void run() {

            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            takeCtrlPhone.performClick();
                        } else {
                            takeCtrl.performClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * 文件保存
     */
    private String savePhotoCaptureFile() {
        // Writes captureBitmap to a PIC_ file named to the second under the cache directory, and
        // records its size in originWidth and originHeight. It returns the path only if the file
        // exists afterwards; otherwise, or on any exception or error, it returns null. The zoom
        // view drops its bitmap first, so it stops showing this image.
        String savePath = null;

        if (captureBitmap == null || captureBitmap.isRecycled()) {
            Logger.i(LOG_TAG, "savePhotoCaptureFile--->captureBitmap is null....", false);

        } else {

            try {
                if (zoomImageView != null) {
                    zoomImageView.setImageBitmap(null);
                    zoomImageView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {

                originWidth = captureBitmap.getWidth();
                originHeight = captureBitmap.getHeight();

                Logger.i(LOG_TAG, "savePhotoCaptureFile--->originBitmapW:" + originWidth + " ,originBitmapH:" + originHeight, false);

                savePath = Constant.aiclassCacheDir + "PIC_" + new SimpleDateFormat(
                        "yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

                BitmapUtilFactory.getInstance().saveBitmap(captureBitmap, savePath);

                if (FileUtil.isFileExist(savePath)) {
                    Logger.i(LOG_TAG, "savePhotoCaptureFile--->filePath...." + savePath, false);
                } else {
                    savePath = null;
                }

            } catch (Exception ex) {

                ex.printStackTrace();

                savePath = null;

                Logger.i(LOG_TAG, "savePhotoCaptureFile--->exception...." + ex.getMessage(), false);
            } catch (Throwable t) {

                savePath = null;

                Logger.i(LOG_TAG, "savePhotoCaptureFile--->exception...." + t.getMessage(), false);
            }
        }

        return savePath;

    }

    /**
     * 返回结果
     */
    private void finishWithResult(String retType, String retPath) {


        // Wraps one optional path in a list. A null path gives an empty list, so callers always
        // receive a list and never a null extra.
        ArrayList<String> files = new ArrayList<>();

        if (retPath != null) {

            files.add(retPath);
        }

        finishWithResultList(retType, files);
    }

    /**
     * 返回结果
     */
    private void finishWithResultList(String retType, ArrayList<String> files) {

        // Builds the result with type, action and paths. The action is null except after the
        // bottom push button. RESULT_OK is set even for cancels, so callers tell cancel from
        // success by the empty list. finish runs in the finally, so the activity closes even if
        // building the result throws.
        try {

            Intent resultData = new Intent();

            Bundle retData = new Bundle();
            retData.putString(KEY_RET_TYPE, retType);
            retData.putString(KEY_RET_ACTION, retAction);
            retData.putStringArrayList(KEY_FILE_PATH, files);

            resultData.putExtras(retData);
            setResult(RESULT_OK, resultData);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Crops and saves at quality 90 with uCrop's default format. Each outcome closes the activity:
     * the cropped file's path on success, or a toast and an empty PIC result on a null or missing
     * file, a crop failure or an exception.
     */
    private void saveCroppedPhoto() {
        if (cropImageView == null) {
            ToastUtils.showShort("图片裁剪保存失败1");
            finishWithResult(RET_TYPE_PIC, null);
        } else {

            try {
                cropImageView.cropAndSaveImage(UCropActivity.DEFAULT_COMPRESS_FORMAT, 90, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {

                        if (resultUri == null) {
                            ToastUtils.showShort("图片裁剪保存文件不存在");
                            finishWithResult(RET_TYPE_PIC, null);
                        } else {

                            if (FileUtil.isFileExist(resultUri.getPath())) {
                                finishWithResult(RET_TYPE_PIC, resultUri.getPath());
                            } else {
                                ToastUtils.showShort("图片裁剪保存文件不存在");
                                finishWithResult(RET_TYPE_PIC, null);
                            }
                        }
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        ToastUtils.showShort("图片裁剪保存失败2");
                        finishWithResult(RET_TYPE_PIC, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("图片裁剪保存异常");
                finishWithResult(RET_TYPE_PIC, null);
            }
        }
    }

    /**
     * 相机对焦监听
     */
    private CameraSensorControler.CameraFocusListener cameraFocusListener = new CameraSensorControler.CameraFocusListener() {
        // Called by the sensor controller to ask for focus, presumably after device movement. The
        // callback is ignored once the activity is finishing or before the preview is bound.
        @Override
        public void onFocus() {
            try {

                if (isFinishing() || cameraPreview == null) {
                    return;
                }
                cameraPreview.autoFocus();

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    };

    /**
     * 摄像头开始录制，背景闪烁
     */
    private void startBlink(View v) {

        // Fades the view from fully visible to invisible over 300 ms and back, repeating without
        // end. Only stopBlink ends it, by clearing the animation.
        try {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);

            animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate

            animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely

            animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the view fades back in

            v.startAnimation(animation);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 停止闪烁
     */
    private void stopBlink(View v) {
        try {
            v.clearAnimation();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 结束录像
     */
    private void stopRecording() {

        // Stops the recorder, the blink and the chronometer for the current orientation, and
        // cancels the auto-stop timer. Unlike toggleRecording it does not restore the controls or
        // open a preview, because cancelCapture leaves the screen right after.
        recording = false;
        cameraPreview.stopVideo();

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            stopBlink(countDownTagPhone);
            countDownChronometerPhone.stop();
        } else {

            stopBlink(countDownTag);
            countDownChronometer.stop();
        }
        cancelRecordTimer();

    }

    /**
     * 拦截硬件按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is handled on key up by cancelCapture and consumed. Activity's own back
        // handling, which also acts on key up, therefore never runs. Key down still goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent
                .KEYCODE_BACK) {
            cancelCapture();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Request code 100 carries a Matisse gallery pick. Each returned path is added to the strip
     * through onSelected, one by one and in order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {

            if (data != null) {

                List<String> selected = Matisse.obtainPathResult(data);

                if (selected != null && !selected.isEmpty()) {

                    for (String filePath : selected) {

                        photoSelectedListener.onSelected(filePath);
                    }
                }
            }
        }
    }

    /**
     * The title and fullscreen flags are set before super.onCreate and setContentView, because a
     * window feature has to be requested before content is set. If the probe fails, the activity
     * returns an empty PIC result right away, and no view, listener or sensor is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_aiclass_camera_layout);

        // 相机是否支持打开
        if (!probeCamera()) {

            showShortToast(R.string.aiclass_camera_init_error_tip);

            finishWithResult(RET_TYPE_PIC, null);
        } else {

            initView();
            initEvent();
            initData();
            Logger.i(LOG_TAG, "oncreate......", false);
        }


    }

    /**
     * releaseResources checks cameraPreview for null because onDestroy also runs after a failed
     * probe, when initView was never called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        Logger.i(LOG_TAG, "ondestory......", false);
    }

    /**
     * A running recording is stopped on pause through toggleRecording. The file is finalized and,
     * if it is long enough, shown in the preview when the user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (videoMode && recording) {
            toggleRecording();
        }
    }

    /**
     * sensorControler is null when the camera probe failed, because it is assigned only in
     * initEvent; the checks here and in onStop cover that case.
     */
    @Override
    protected void onStart() {
        if (sensorControler != null) {
            sensorControler.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (sensorControler != null) {
            sensorControler.onStop();
        }
        super.onStop();
    }

    /**
     * Runs every delayed task on the main thread, each guarded by isFinishing. MSG_PLAY_PROGRESS
     * re-posts itself every 300 ms while the video plays, which forms the progress loop. It
     * updates the display only when the position has not gone backward. Example: 12000 ms of 48000
     * ms gives 12000 * 100 / 48000 = 25 percent. A zero duration throws in the division, and the
     * catch then skips the re-post.
     */
    private BaseHandler<HDAiclassCameraActivity> uiHandler = new BaseHandler<HDAiclassCameraActivity>(HDAiclassCameraActivity.this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_AUTO_FOCUS:
                    try {

                        if (!isFinishing() && cameraPreview != null) {
                            cameraPreview.autoFocus();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                case MSG_PLAY_PROGRESS:

                    if (isFinishing() || videoView == null || videoView.getVisibility() != View.VISIBLE) {
                        break;
                    }
                    try {

                        int curPosition = videoView.getCurrentPosition();

                        if (curPosition >= playedPosition) {

                            playedPosition = curPosition;

                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                            String strCur = formatter.format(curPosition);
                            int globalDuration = videoView.getDuration();
                            String strDuration = formatter.format(globalDuration);
                            videoPreviewTime.setText(strCur + "/" + strDuration);
                            previewTimePhone.setText(strCur + "/" + strDuration);

                            int progress = curPosition * 100 / globalDuration;

                            previewSeekBar.setProgress(progress);
                        }

                        if (videoView.isPlaying()) {
                            uiHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, 300);
                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                    break;
                case MSG_SHOW_DURATION:

                    if (isFinishing() || videoView == null || videoView.getVisibility() != View.VISIBLE) {
                        break;
                    }
                    try {

                        // Shown after completion: both halves of the label read the full duration
                        // and the bar is set to 100, whatever position was last shown.
                        int curDuration = videoView.getDuration();
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        String strDuration = formatter.format(curDuration);
                        videoPreviewTime.setText(strDuration + "/" + strDuration);
                        previewTimePhone.setText(strDuration + "/" + strDuration);

                        previewSeekBar.setProgress(100);

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                    break;
                case MSG_SCROLL_BOTTOM:
                    if (isFinishing()) {
                        return;
                    }

                    bottomScroll.fullScroll(View.FOCUS_RIGHT);
                    break;
                default:
                    break;
            }
        }
    };
}
