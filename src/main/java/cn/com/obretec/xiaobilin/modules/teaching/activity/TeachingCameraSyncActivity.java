/*
 * Sends the device camera's picture to a PC whose IP and port come from TeachingManager's teaching
 * info. A single handler drives the process: it polls until the camera preview is ready, then
 * starts the projection. It also fires auto-focus, the 10-second connect timeout and the
 * screen-off stop. The shared projectReady flag is set only when the header command succeeds.
 * stopProject reads it to choose between a one-second "stopping" message followed by finish, or an
 * immediate finish. The back key, the back button, a lost connection, the screen going off and
 * endClass all end through stopProject.
 */
package cn.com.obretec.xiaobilin.modules.teaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.CameraSensorControler;
import cn.com.obretec.xiaobilin.modules.aiclassplus.listener.ICameraProjectStatusListener;
import cn.com.obretec.xiaobilin.modules.aiclassplus.view.AiclassCameraPreview;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseHandler;
import cn.com.obretec.xiaobilin.modules.teaching.base.TeachingBaseActivity;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.utils.StringUtils;

public class TeachingCameraSyncActivity  extends TeachingBaseActivity{

    private static final String TAG = "teaching";

    private static final int MSG_FINISH = 1005;
    private static final int MSG_AUTO_FOCUS = 1006;
    private static final int MSG_CONNECT_TIMEOUT = 1007;
    private static final int MSG_CHECK_CAMERA_INIT = 1008;
    private static final int MSG_SCREEN_OFF = 1009;

    /**
     * Counts MSG_CHECK_CAMERA_INIT checks. It is reset to 0 on success and when polling gives up.
     */
    private int retryCount = 0;
    private AiclassCameraPreview cameraPreview;
    private String pcIp;
    private int projectionPort;
    private boolean projectReady;
    private ImageView backButton;

    /**
     * 重力感应，控制画面自动对焦
     */
    private CameraSensorControler sensorControler;
    private ScreenOffReceiver screenOffReceiver;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_hd_camera_take_back){
                stopProject();
            }
        }
    };

    private BaseHandler<TeachingCameraSyncActivity> handler = new BaseHandler<TeachingCameraSyncActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH: {
                    hideNetWorkDialog();
                    finish();
                    break;
                }
                case MSG_AUTO_FOCUS: {
                    try {
                        if (!isFinishing() && cameraPreview != null) {
                            cameraPreview.autoFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_CONNECT_TIMEOUT: {
                    // The timeout always hides the connecting dialog, but it warns the user only
                    // when the header command has not succeeded.
                    if (!projectReady) {
                        showShortToast(R.string.aiclass_remote_fail_tip);
                    }
                    hideNetWorkDialog();
                    break;
                }
                case MSG_CHECK_CAMERA_INIT: {
                    // The counter goes up before the test. The initial message and ten retries
                    // give eleven checks about one second apart, and the eleventh failure ends
                    // polling and shows the failure toast.
                    retryCount++;
                    if (!isFinishing() && cameraPreview.isCameraInit()) {
                        retryCount = 0;
                        startProject();
                    } else {
                        if (!isFinishing()) {
                            if (retryCount <= 10) {
                                // 连续十次都初始化都不成功，则不再初始化，防止用户一直等待
                                sendEmptyMessageDelayed(MSG_CHECK_CAMERA_INIT, 1000);
                            } else {
                                hideNetWorkDialog();
                                retryCount = 0;
                                showShortToast(R.string.aiclass_remote_fail_tip);
                            }
                        }
                    }
                    break;
                }
                // Screen-off is handled here, on the handler, and not inside the receiver itself.
                case MSG_SCREEN_OFF: {
                    stopProject();
                    break;
                }
                default:

                    break;
            }
        }

    };

    private void initData() {
        pcIp = "";
        // Port 45678 is used when the teaching info has no port. If the teaching info gives both
        // values, they replace the defaults, and the port text must parse as an integer. An empty
        // pcIp makes startProject show the failure toast.
        projectionPort = 45678;
        // 读取投屏的 PC 地址和端口
        TeachingInfo teachingInfo = TeachingManager.getInstance().getTeachingInfo();
        if (teachingInfo != null && !TextUtils.isEmpty(teachingInfo.getPcIp()) && !TextUtils.isEmpty(teachingInfo.getProjectionPort())) {
            pcIp = teachingInfo.getPcIp();
            projectionPort = Integer.valueOf(teachingInfo.getProjectionPort());
        }
        cameraPreview.setIsCameraProject(true);
        // The first auto-focus runs 800 ms after setup, and the camera check starts at once under
        // the connecting dialog.
        handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 800);
        showNetWorkDialog(getResources().getString(R.string.aiclass_remote_connecting_tip));
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CHECK_CAMERA_INIT);
        }
    }

    private void initEvent() {
        backButton.setOnClickListener(backClickListener);
        sensorControler = CameraSensorControler.getInstance();
        // The sensor controller calls back to refocus. The calls are guarded because the preview
        // can be finishing or gone.
        sensorControler.setCameraFocusListener(new CameraSensorControler.CameraFocusListener() {
            @Override
            public void onFocus() {
                try {
                    if (!isFinishing() && cameraPreview != null) {
                        cameraPreview.autoFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        cameraPreview = (AiclassCameraPreview) findViewById(R.id.hd_camera_take_preview);
        backButton = (ImageView) findViewById(R.id.iv_hd_camera_take_back);
    }

    private boolean isCameraAvailable() {
        try {
            // Below API 23 the camera is probed by opening it, writing its own parameters back and
            // releasing it. Any exception counts as unavailable. On API 23 and above the method
            // returns true without probing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Camera camera = Camera.open();
                camera.setParameters(camera.getParameters());
                camera.release();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private void stopProject() {
        // The work is moved to the UI thread because this is also called from the projection
        // listener and the receiver path, and it updates dialogs and the handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cameraPreview != null) {
                    cameraPreview.stopCameraProject();
                }
                // projectReady is cleared here, so a second call during the one-second wait
                // finishes at once.
                if (projectReady) {
                    projectReady = false;
                    showNetWorkDialog(getResources().getString(R.string.aiclass_remote_stop_tip));
                    handler.sendEmptyMessageDelayed(MSG_FINISH, 1000);
                } else {
                    finish();
                }
            }
        });
    }

    private void startProject() {
        // -1 is treated as a missing port.
        if (StringUtils.isEmpty(pcIp) || projectionPort == -1) {
            showShortToast(R.string.aiclass_remote_fail_tip);
            return;
        }
        if (handler != null) {
            // Any timeout still pending from an earlier attempt is removed before a new attempt
            // starts.
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        cameraPreview.startCameraProject(pcIp, projectionPort, statusListener);
    }

    private void registerScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    /**
     * Every step is null-checked, because onCreate returns before creating the receiver, preview
     * and handler messages when the camera is unavailable.
     */
    private void releaseResources() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (cameraPreview != null) {
            cameraPreview.releaseAll();
        }
        if (handler != null) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
    }

    private ICameraProjectStatusListener statusListener = new ICameraProjectStatusListener() {
        @Override
        public void onConnect(boolean isConnect) {
            Log.i(TAG, "camera project onConnect-->" + isConnect);
            // Losing the connection stops the projection only after it was fully set up. A drop
            // during setup is left to the timeout.
            if (projectReady && !isConnect) {
                if (handler != null) {
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                }
                stopProject();
            }
        }

        @Override
        public void onSendHeadCommandFinish(boolean result) {
            Log.i(TAG, "camera project onSendHeadCommandFinish-->" + result);
            // The header command's result decides whether projection counts as running. It also
            // ends the connecting dialog and the pending timeout.
            projectReady = result;
            hideNetWorkDialog();
            if (handler != null) {
                handler.removeMessages(MSG_CONNECT_TIMEOUT);
            }
            if (result) {
                showShortToast(R.string.aiclass_remote_success_tip);
            } else {
                showShortToast(R.string.aiclass_remote_fail_tip);
            }
        }

        @Override
        public void onPrepare(boolean result) {
            Log.i(TAG, "camera project onPrepare-->" + result);
            // A failed prepare ends the attempt at once. A successful prepare arms the 10-second
            // connect timeout, which onSendHeadCommandFinish removes.
            if (!result) {
                hideNetWorkDialog();
                projectReady = false;
                showShortToast(R.string.aiclass_remote_fail_tip);
            } else {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 10 * 1000);
                }
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is consumed, and it is turned into a stop. The key-down still
        // goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            stopProject();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so these calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_camera_sync);
        // If the camera is unavailable, the activity stays open with only a toast. Views, handlers
        // and the receiver are then never set up.
        if (!isCameraAvailable()) {
            showShortToast(R.string.aiclass_camera_init_error_tip);
            return;
        }
        initView();
        initEvent();
        initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerScreenOffReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    protected void onStart() {
        // The sensor controller is null when onCreate returned early, hence the checks here and in
        // onStop.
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
    @Override
    public void endClass() {
        // Exceptions are swallowed so that ending the class never fails here.
        try {
            stopProject();
        } catch (Exception e) {
            //ignore
        }
    }

    private class ScreenOffReceiver extends BroadcastReceiver {

        String action = Intent.ACTION_SCREEN_OFF;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on screen-off broadcasts, and only while the activity is still running.
            if (action.equals(intent.getAction()) && !isFinishing() && handler != null) {
                handler.sendEmptyMessage(MSG_SCREEN_OFF);
            }
        }
    }
}
