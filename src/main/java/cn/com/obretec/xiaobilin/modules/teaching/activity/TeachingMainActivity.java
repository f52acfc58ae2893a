/*
 * Runs the teacher's in-class screen against a PC. onCreate reads the PC address and ports from
 * TeachingManager and connects. Buttons and a touchpad then send files, photos, page and mouse
 * commands over the shared RemoteTransmissionManager connection, while screen projection and the
 * remote desktop use their own ports. One background reader takes PC commands from that connection
 * only while this page is resumed and no file send or reconnect is running; commandLock, listening
 * and commandThread coordinate it. Leaving, by the user or on the PC's end-of-class message, stops
 * projection and the remote desk, disconnects on a pool thread and finishes.
 */
package cn.com.obretec.xiaobilin.modules.teaching.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.aiclassplus.activity.HDAiclassCameraActivity;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.control.ProjectionUtil;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.LollipopCaptureBaseInfo;
import cn.com.obretec.xiaobilin.modules.teaching.base.TeachingBaseActivity;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IProjectionEndListener;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IScreenSyncStopListener;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.modules.teaching.remote.RemoteView;
import cn.com.obretec.xiaobilin.modules.teaching.remote.listener.IRemoteListener;
import cn.com.obretec.xiaobilin.modules.teaching.utils.Logger;
import cn.com.obretec.xiaobilin.modules.teaching.utils.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;
import cn.com.obretec.xiaobilin.modules.teaching.view.ScreenSyncFloatView;

import com.v.s.lib.transfer.IRemoteTransmission;
import com.v.s.lib.transfer.RemoteTransmissionConstants;
import com.v.s.lib.transfer.RemoteTransmissionManager;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上课主页：连接电脑端（TeachingManager 中的授课信息：IP 和各端口），提供发送文件、拍照发送、摄像头投屏、
 * 手机投屏、远程桌面、翻页和鼠标控制。电脑端下课（传输连接上收到 MSG_END_CLASS）时关闭所有教学页面。
 */
public class TeachingMainActivity extends TeachingBaseActivity {

    private static final String TAG = "teaching";

    /**
     * These must stay distinct from each other and from REQ_OVERLAY, because onActivityResult
     * picks its branch by request code alone.
     */
    private static final int REQ_TAKE_PHOTO = 201;
    private static final int REQ_SCREEN_CAPTURE = 202;
    /** TeachingManager.requestOverlayPermission 使用的请求码 */
    private static final int REQ_OVERLAY = 130;

    /** 端口缺省值，与 TeachingUploadActivity、TeachingCameraSyncActivity 一致 */
    private static final int DEFAULT_FILE_SYNC_PORT = 9102;
    /**
     * Fallback when the teaching info has no projection port or an unparsable one; the remote desk
     * port has no fallback and stays -1, which openRemoteDesk refuses.
     */
    private static final int DEFAULT_PROJECTION_PORT = 45678;

    /**
     * Kept empty rather than null when the PC address is unknown, so the TextUtils.isEmpty checks
     * in connectPc, toggleScreenSync and openRemoteDesk cover both cases.
     */
    private String pcIp = "";
    private int fileSyncPort = DEFAULT_FILE_SYNC_PORT;
    private int projectionPort = DEFAULT_PROJECTION_PORT;
    private int remoteDeskPort = -1;
    private String userId;

    private TextView statusText;
    private Button reconnectButton;
    private View remotePanel;
    private RemoteView remoteView;
    /**
     * Set once a remote-desk timeout toast has shown, so repeated timeouts from one attempt give
     * one toast; openRemoteDesk clears it for each new attempt.
     */
    private boolean remoteFailShown;

    /** 读取电脑端指令的线程，仅在本页可见时运行，避免与其他页面抢读传输连接 */
    private final Object commandLock = new Object();
    /**
     * listening says whether the reader should go on; commandThread is non-null while a reader
     * runs. Both change only under commandLock, which lets startCommandListener reuse a running
     * reader instead of starting a second one.
     */
    private boolean listening;
    private Thread commandThread;

    /**
     * Guards onClassEnded so the end-of-class steps run at most once.
     */
    private boolean classEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pcIp and the ports must be read before initView and connectPc use them; connectPc starts
        // before onResume, and its result starts the reader only if the page is resumed by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_main);
        TeachingInfo info = TeachingManager.getInstance().getTeachingInfo();
        pcIp = info.getPcIp() == null ? "" : info.getPcIp();
        fileSyncPort = parsePort(info.getFileSyncPort(), DEFAULT_FILE_SYNC_PORT);
        projectionPort = parsePort(info.getProjectionPort(), DEFAULT_PROJECTION_PORT);
        remoteDeskPort = parsePort(info.getRemoteDeskPort(), -1);
        userId = TeachingManager.getInstance().getUserId();

        initTitle();
        initView(info);
        connectPc();
    }

    private static int parsePort(String value, int fallback) {
        try {
            // Trims before parsing, so " 9102 " gives 9102; null, blank or text such as abc gives
            // the fallback, while a negative number still parses and is returned.
            return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(getString(R.string.tea_main_title));
    }

    private void initView(TeachingInfo info) {
        TextView courseText = findViewById(R.id.tv_teaching_main_course);
        StringBuilder course = new StringBuilder();
        // Joins the non-empty parts with single spaces, e.g. course Math, an empty grade and
        // section 3 give Math 3; if all three are empty the page title is shown instead.
        for (String part : new String[]{info.getCourseName(), info.getGrade(), info.getSection()}) {
            if (!TextUtils.isEmpty(part)) {
                course.append(course.length() == 0 ? "" : " ").append(part);
            }
        }
        courseText.setText(course.length() == 0 ? getString(R.string.tea_main_title) : course.toString());
        statusText = findViewById(R.id.tv_teaching_main_status);
        reconnectButton = findViewById(R.id.btn_teaching_main_reconnect);
        reconnectButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_send_file).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_take_photo).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_camera_sync).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_screen_sync).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_remote_desk).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_remote_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_page_up).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_page_down).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_mouse_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_mouse_right).setOnClickListener(clickListener);
        findViewById(R.id.btn_teaching_main_exit).setOnClickListener(clickListener);
        findViewById(R.id.view_teaching_main_touchpad).setOnTouchListener(touchpadListener);

        CheckBox clarityBox = findViewById(R.id.cb_teaching_main_clarity);
        // The box shows the shared clarity setting on entry and writes it back on every change;
        // startScreenSync reads that setting when a projection starts.
        clarityBox.setChecked(TeachingManager.getInstance().getClarityType() == TeachingManager.TYPE_CLARITY_HIGH);
        clarityBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TeachingManager.getInstance().setClarityType(isChecked
                        ? TeachingManager.TYPE_CLARITY_HIGH : TeachingManager.TYPE_CLARITY_FLEUNT);
            }
        });

        remotePanel = findViewById(R.id.fl_teaching_main_remote);
        remoteView = findViewById(R.id.rv_teaching_main_remote);
        remoteView.setRemoteListener(remoteListener);
    }

    /**
     * One listener for all buttons, dispatched on view id; an id matching no branch does nothing.
     */
    private final OnClickAvoidForceListener clickListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            int id = v.getId();
            if (id == R.id.btn_teaching_main_reconnect) {
                connectPc();
            } else if (id == R.id.btn_teaching_main_send_file) {
                startActivity(new Intent(TeachingMainActivity.this, TeachingUploadActivity.class));
            } else if (id == R.id.btn_teaching_main_take_photo) {
                Intent intent = new Intent(TeachingMainActivity.this, HDAiclassCameraActivity.class);
                intent.putExtra(HDAiclassCameraActivity.KEY_REQ_TYPE, HDAiclassCameraActivity.REQ_TYPE_CAMERA_1);
                intent.putExtra(HDAiclassCameraActivity.KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Portrait camera request; the taken file paths come back under KEY_FILE_PATH in
                // onActivityResult, which sends them.
                startActivityForResult(intent, REQ_TAKE_PHOTO);
            } else if (id == R.id.btn_teaching_main_camera_sync) {
                startActivity(new Intent(TeachingMainActivity.this, TeachingCameraSyncActivity.class));
            } else if (id == R.id.btn_teaching_main_screen_sync) {
                toggleScreenSync();
            } else if (id == R.id.btn_teaching_main_remote_desk) {
                openRemoteDesk();
            } else if (id == R.id.btn_teaching_main_remote_close) {
                closeRemoteDesk();
            } else if (id == R.id.btn_teaching_main_page_up) {
                sendControl(ControlCommand.PAGE_UP);
            } else if (id == R.id.btn_teaching_main_page_down) {
                sendControl(ControlCommand.PAGE_DOWN);
            } else if (id == R.id.btn_teaching_main_mouse_left) {
                sendControl(ControlCommand.MOUSE_LEFT);
            } else if (id == R.id.btn_teaching_main_mouse_right) {
                sendControl(ControlCommand.MOUSE_RIGHT);
            } else if (id == R.id.btn_teaching_main_exit) {
                confirmExit();
            }
        }
    };

    // ------------------------------------------------------------------ 传输连接

    /** 在线程池里（重新）建立到电脑端的传输连接，登录内容为当前老师的 userId */
    private void connectPc() {
        // Without a PC address nothing is attempted: the status shows not connected and the
        // reconnect button appears.
        if (TextUtils.isEmpty(pcIp)) {
            showConnectStatus(false);
            return;
        }
        showNetWorkDialog(getString(R.string.aiclass_remote_connecting_tip));
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // The reader is stopped and joined before connect so it does not read from the
                // connection while it is rebuilt; this runs on a pool thread because the join can
                // block for seconds.
                stopCommandListenerAndWait();
                final boolean connected = RemoteTransmissionManager.INSTANCE.connect(pcIp, fileSyncPort, userId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNetWorkDialog();
                        showConnectStatus(connected);
                        // The page may have paused or finished during the connect; the reader
                        // restarts only if it is still resumed, and otherwise onResume starts it.
                        if (!isFinishing() && isResumedPage) {
                            startCommandListener();
                        }
                    }
                });
            }
        });
    }

    private void showConnectStatus(boolean connected) {
        if (connected) {
            statusText.setText(getString(R.string.tea_main_connected, pcIp));
            reconnectButton.setVisibility(View.GONE);
        } else {
            statusText.setText(R.string.tea_socket_not_connect_pc_tip);
            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written and read only on the UI thread, in lifecycle callbacks and runOnUiThread blocks, so
     * it needs no lock.
     */
    private boolean isResumedPage;

    @Override
    public void onResume() {
        super.onResume();
        isResumedPage = true;
        startCommandListener();
    }

    @Override
    protected void onPause() {
        isResumedPage = false;
        // Only clears the flag: the reader notices on its next loop pass, after its current read
        // returns, and then clears commandThread itself; onPause does not wait for that.
        stopCommandListener();
        super.onPause();
    }

    private void startCommandListener() {
        synchronized (commandLock) {
            // The flag is set before the null check, so a reader that was told to stop but is
            // still running keeps going and no second reader starts; a reader that already exited
            // left commandThread null, so a new one is created.
            listening = true;
            if (commandThread != null) {
                return;
            }
            commandThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readCommands();
                }
            }, "teaching-pc-commands");
            // Daemon, so the reader alone does not keep the VM from exiting.
            commandThread.setDaemon(true);
            commandThread.start();
        }
    }

    private void stopCommandListener() {
        synchronized (commandLock) {
            listening = false;
        }
    }

    /** 停止读指令并等待读线程结束（一次读最多等待 3 秒），之后本页可以独占读取传输连接 */
    private void stopCommandListenerAndWait() {
        Thread thread;
        synchronized (commandLock) {
            listening = false;
            // The thread is copied under the lock because the reader clears commandThread as it
            // exits; the join happens outside the lock so the exiting reader can take it.
            thread = commandThread;
        }
        // Skips the join when called from the reader thread itself, which would otherwise wait on
        // itself for the whole timeout.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Waits at most 4000 ms; if the reader is still blocked after that, the caller
                // goes on anyway.
                thread.join(4000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the pool task instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void readCommands() {
        byte[] endClass = RemoteTransmissionConstants.INSTANCE.getMSG_END_CLASS();
        while (true) {
            // The flag is checked once per pass under the lock, and commandThread is cleared in
            // the same block, so startCommandListener sees either a live reader that will keep
            // going or none at all.
            synchronized (commandLock) {
                if (!listening) {
                    commandThread = null;
                    return;
                }
            }
            // While disconnected the reader polls every 500 ms instead of exiting, so a later
            // reconnect is picked up without starting a new reader.
            if (!RemoteTransmissionManager.INSTANCE.isConnect()) {
                sleepQuietly(500);
                continue;
            }
            byte[] command = RemoteTransmissionManager.INSTANCE.readCommandType();
            // An empty array is the no-command result; the short sleep keeps a closed connection
            // from turning the loop into a busy spin.
            if (command.length == 0) {
                // 超时或电脑端关闭了连接
                sleepQuietly(200);
                continue;
            }
            Logger.i(TAG, "pc command " + Arrays.toString(command));
            // Every command other than end-of-class is only logged and dropped.
            if (Arrays.equals(command, endClass)) {
                // The reader retires itself before posting to the UI thread, so a
                // startCommandListener call in between creates a fresh reader instead of relying
                // on this one.
                synchronized (commandLock) {
                    listening = false;
                    commandThread = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onClassEnded();
                    }
                });
                return;
            }
        }
    }

    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 电脑端下课：关闭其他教学页面、停止投屏和远程桌面，断开连接并退出 */
    private void onClassEnded() {
        if (classEnded) {
            return;
        }
        classEnded = true;
        TeachingBaseActivity.processEndClass();
        ToastUtils.showShort(getString(R.string.tea_main_class_ended));
        leaveClass();
    }

    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.tea_main_exit_confirm)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.tea_main_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        leaveClass();
                    }
                })
                .show();
    }

    private void leaveClass() {
        // The reader is stopped first so it does not read while the connection is torn down;
        // disconnect runs on a pool thread, so finish does not wait for it.
        stopCommandListener();
        stopScreenSync();
        closeRemoteDesk();
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                RemoteTransmissionManager.INSTANCE.disconnect();
            }
        });
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key up and returns true, so the default back handling never finishes the page
        // without the exit dialog.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back while the remote desktop is open only closes it; a second back then asks
            // whether to leave.
            if (remotePanel.getVisibility() == View.VISIBLE) {
                closeRemoteDesk();
            } else {
                confirmExit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ------------------------------------------------------------------ 翻页、鼠标

    private enum ControlCommand {PAGE_UP, PAGE_DOWN, MOUSE_LEFT, MOUSE_RIGHT}

    private void sendControl(final ControlCommand command) {
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                boolean sent;
                // Each PC call returns whether it was sent; the pool thread keeps the network
                // write off the UI thread.
                switch (command) {
                    case PAGE_UP:
                        sent = RemoteTransmissionManager.INSTANCE.clickPageUpButton();
                        break;
                    case PAGE_DOWN:
                        sent = RemoteTransmissionManager.INSTANCE.clickPageDownButton();
                        break;
                    case MOUSE_LEFT:
                        sent = RemoteTransmissionManager.INSTANCE.clickMouseLeftButton();
                        break;
                    default:
                        sent = RemoteTransmissionManager.INSTANCE.clickMouseRightButton();
                        break;
                }
                // A failed send marks the page not connected and shows a toast; it does not
                // reconnect.
                if (!sent) {
                    onControlFailed();
                }
            }
        });
    }

    private void onControlFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectStatus(false);
                ToastUtils.showShort(getString(R.string.tea_socket_not_connect_pc_tip));
            }
        });
    }

    /** 触控板：滑动发送相对位移，轻点为左键单击，长按后滑动为按住左键拖动 */
    private final View.OnTouchListener touchpadListener = new View.OnTouchListener() {
        // Gesture state lives in this listener instance and is reset on every ACTION_DOWN, so it
        // tracks one gesture at a time.
        private float lastX;
        private float lastY;
        private long downTime;
        private boolean moved;
        private boolean longPressed;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    downTime = event.getEventTime();
                    moved = false;
                    longPressed = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final int dx = Math.round(event.getX() - lastX);
                    final int dy = Math.round(event.getY() - lastY);
                    // Moves under 2 pixels on both axes are ignored and lastX and lastY are kept,
                    // so small jitters add up until they cross the threshold; e.g. two 1-pixel
                    // steps send one 2-pixel move.
                    if (Math.abs(dx) < 2 && Math.abs(dy) < 2) {
                        break;
                    }
                    // A long press is recognised on the first real move after more than 600 ms of
                    // holding still, not on a timer: holding still and lifting sends no long
                    // press, only a left click.
                    if (!moved && !longPressed && event.getEventTime() - downTime > 600) {
                        longPressed = true;
                        // LONG_PRESS is queued before the first move so the moves that follow drag
                        // with the left button held.
                        sendPointer(0, 0, PointerAction.LONG_PRESS);
                    }
                    moved = true;
                    lastX = event.getX();
                    lastY = event.getY();
                    sendPointer(dx, dy, PointerAction.MOVE);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A drag ends with LONG_PRESS_END and a plain slide with MOVE_END; only a
                    // touch that never moved and was lifted, not cancelled, becomes a left click.
                    if (longPressed) {
                        sendPointer(0, 0, PointerAction.LONG_PRESS_END);
                    } else if (moved) {
                        sendPointer(0, 0, PointerAction.MOVE_END);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        sendControl(ControlCommand.MOUSE_LEFT);
                    }
                    break;
                default:
                    break;
            }
            // Returns true for every event so this view keeps receiving the whole gesture.
            return true;
        }
    };

    private enum PointerAction {MOVE, MOVE_END, LONG_PRESS, LONG_PRESS_END}

    private void sendPointer(final int dx, final int dy, final PointerAction action) {
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // Pointer sends ignore the result, unlike sendControl, so a failed move leaves the
                // connection status unchanged.
                switch (action) {
                    case MOVE:
                        RemoteTransmissionManager.INSTANCE.mouseMove(dx, dy);
                        break;
                    case MOVE_END:
                        RemoteTransmissionManager.INSTANCE.exitMove();
                        break;
                    case LONG_PRESS:
                        RemoteTransmissionManager.INSTANCE.leftButtonLongPress();
                        break;
                    default:
                        RemoteTransmissionManager.INSTANCE.exitLeftButtonLongPress();
                        break;
                }
            }
        });
    }

    // ------------------------------------------------------------------ 拍照发送

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_TAKE_PHOTO) {
            // A cancelled camera, missing extras or an empty path list sends nothing and shows no
            // message.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                ArrayList<String> files = data.getExtras().getStringArrayList(HDAiclassCameraActivity.KEY_FILE_PATH);
                if (files != null && !files.isEmpty()) {
                    sendFiles(files);
                }
            }
        } else if (requestCode == REQ_SCREEN_CAPTURE) {
            if (resultCode == RESULT_OK && data != null) {
                startScreenSync(resultCode, data);
            } else {
                ToastUtils.showShort(getString(R.string.tea_main_screen_sync_fail));
            }
        } else if (requestCode == REQ_OVERLAY) {
            // The overlay settings result code is ignored; the permission is checked again and, if
            // now granted, the flow goes on to the capture prompt.
            if (TeachingManager.getInstance().checkOverlayPermission(this)) {
                requestScreenCapture();
            }
        }
    }

    /** 依次把文件传到电脑端；传输期间暂停读指令，以免抢读电脑端的回执 */
    private void sendFiles(final List<String> paths) {
        showNetWorkDialog(getString(R.string.tea_main_sending));
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                stopCommandListenerAndWait();
                int sent = 0;
                // One reconnect is tried if the link is down; connected is then read back from
                // isConnect rather than taken from connect's return value.
                if (!RemoteTransmissionManager.INSTANCE.isConnect()) {
                    RemoteTransmissionManager.INSTANCE.connect(pcIp, fileSyncPort, userId);
                }
                final boolean connected = RemoteTransmissionManager.INSTANCE.isConnect();
                // startTransmissionFile with a count announces how many files follow; if it fails
                // nothing is sent and sentCount stays 0, which shows as a send failure.
                if (connected && RemoteTransmissionManager.INSTANCE.startTransmissionFile(paths.size())) {
                    for (String path : paths) {
                        FileSendListener listener = new FileSendListener();
                        RemoteTransmissionManager.INSTANCE.startTransmissionFile(new File(path), listener);
                        // The first file whose listener has not seen onEnd stops the loop; e.g.
                        // sending 3 files where the second fails leaves sentCount at 1 and shows
                        // the failure toast.
                        if (!listener.succeeded) {
                            Logger.i(TAG, "send " + path + " failed: " + listener.error);
                            break;
                        }
                        sent++;
                    }
                }
                // Copied to a final local so the UI runnable can read it.
                final int sentCount = sent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNetWorkDialog();
                        if (!connected) {
                            showConnectStatus(false);
                            ToastUtils.showShort(getString(R.string.tea_socket_not_connect_pc_tip));
                        } else if (sentCount == paths.size()) {
                            ToastUtils.showShort(getString(R.string.tea_main_send_done, String.valueOf(sentCount)));
                        } else {
                            ToastUtils.showShort(getString(R.string.tea_main_send_failed));
                        }
                        // The reader restarts only if the page is still resumed; a page paused in
                        // the meantime restarts it in onResume.
                        if (isResumedPage && !isFinishing()) {
                            startCommandListener();
                        }
                    }
                });
            }
        });
    }

    /**
     * Records one file's outcome: succeeded starts false, becomes true on onEnd and false on
     * onError; isCancel always answers false, so nothing here cancels a transfer.
     */
    private static class FileSendListener implements IRemoteTransmission.ITransmissionListener {
        boolean succeeded;
        IRemoteTransmission.ITransmissionListener.Error error;

        @Override
        public void onError(@NonNull IRemoteTransmission.ITransmissionListener.Error error) {
            this.error = error;
            succeeded = false;
        }

        @Override
        public void onStarted(@NonNull String fileName) {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onEnd(@NonNull String fileName) {
            succeeded = true;
        }

        @Override
        public boolean isCancel() {
            return false;
        }
    }

    // ------------------------------------------------------------------ 手机投屏

    private void toggleScreenSync() {
        // The same button stops a running projection, judged by whether the floating stop view is
        // showing.
        if (ScreenSyncFloatView.getInstance().isShow()) {
            stopScreenSync();
            return;
        }
        // Screen capture needs API 21 (Lollipop) and a PC address; without either the attempt ends
        // with a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || TextUtils.isEmpty(pcIp)) {
            ToastUtils.showShort(getString(R.string.tea_main_screen_sync_fail));
            return;
        }
        // Without overlay permission the settings request is opened, and the flow resumes in
        // onActivityResult under REQ_OVERLAY.
        if (!TeachingManager.getInstance().checkOverlayPermission(this)) {
            ToastUtils.showShort(getString(R.string.tea_main_overlay_tip));
            TeachingManager.getInstance().requestOverlayPermission(this);
            return;
        }
        requestScreenCapture();
    }

    private void requestScreenCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            ToastUtils.showShort(getString(R.string.tea_main_screen_sync_fail));
            return;
        }
        // Opens the system consent prompt; its result comes back under REQ_SCREEN_CAPTURE and is
        // passed to startScreenSync.
        startActivityForResult(manager.createScreenCaptureIntent(), REQ_SCREEN_CAPTURE);
    }

    private void startScreenSync(int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The projection goes into the static LollipopCaptureBaseInfo.mediaProjection field, which
        // is shared beyond this page; a null result stops here with a toast.
        LollipopCaptureBaseInfo.mediaProjection = manager == null ? null : manager.getMediaProjection(resultCode, data);
        if (LollipopCaptureBaseInfo.mediaProjection == null) {
            ToastUtils.showShort(getString(R.string.tea_main_screen_sync_fail));
            return;
        }
        showNetWorkDialog(getString(R.string.aiclass_remote_connecting_tip));
        // Each callback posts to the UI thread before touching views; onSuccess shows the floating
        // view, whose stop button calls stopScreenSync, and onFailed or onFinish close it.
        ProjectionUtil.startScreenProjection(getApplicationContext(), pcIp, projectionPort, userId,
                TeachingManager.getInstance().getClarityType(), new IProjectionEndListener() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideNetWorkDialog();
                                ScreenSyncFloatView floatView = ScreenSyncFloatView.getInstance();
                                floatView.setRecorderClickListener(new IScreenSyncStopListener() {
                                    @Override
                                    public void onStop() {
                                        stopScreenSync();
                                    }
                                });
                                floatView.show();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideNetWorkDialog();
                                ScreenSyncFloatView.getInstance().close();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // 电脑端结束了投屏
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScreenSyncFloatView.getInstance().close();
                                ToastUtils.showShort(getString(R.string.aiclass_remote_stop_tip));
                            }
                        });
                    }
                });
    }

    private void stopScreenSync() {
        // isShow is read before close so the exit command and projection end run only when a
        // projection was showing; closing first makes a repeated call do nothing.
        boolean shown = ScreenSyncFloatView.getInstance().isShow();
        ScreenSyncFloatView.getInstance().close();
        if (!shown) {
            return;
        }
        final Context context = getApplicationContext();
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // A failed exit command is only logged, and the projection is still ended locally.
                try {
                    ProjectionUtil.sendExitCommandToPc(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProjectionUtil.endScreenProjection(context);
            }
        });
    }

    // ------------------------------------------------------------------ 远程桌面

    private void openRemoteDesk() {
        // remoteDeskPort is -1 when the teaching info had no usable port, so this guard catches
        // missing and non-positive ports alike.
        if (TextUtils.isEmpty(pcIp) || remoteDeskPort <= 0) {
            ToastUtils.showShort(getString(R.string.aiclass_remote_fail_tip));
            return;
        }
        remoteFailShown = false;
        remotePanel.setVisibility(View.VISIBLE);
        remoteView.requestFocus();
        // 老师端以当前 userId 作为远程桌面口令
        remoteView.startConnectRemoteDest(pcIp, remoteDeskPort, userId);
    }

    private void closeRemoteDesk() {
        // Returns early when the panel is hidden, so leaveClass and the back key can both call it
        // without a second disconnect.
        if (remotePanel.getVisibility() != View.VISIBLE) {
            return;
        }
        remotePanel.setVisibility(View.GONE);
        remoteView.disConnectRemoteDesk();
    }

    private final IRemoteListener remoteListener = new IRemoteListener() {
        @Override
        public void onResolutionChange(int width, int height) {
            Logger.i(TAG, "remote desk resolution " + width + "x" + height);
        }

        @Override
        public void connectClose(final boolean closedLocally) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a close with closedLocally false shows a toast, so closing from this
                    // page stays silent.
                    if (!closedLocally) {
                        ToastUtils.showShort(getString(R.string.tea_main_remote_closed));
                    }
                }
            });
        }

        @Override
        public void connectOverTime() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first timeout while the panel is open shows a toast; a timeout
                    // after the panel was closed is ignored.
                    if (!remoteFailShown && remotePanel.getVisibility() == View.VISIBLE) {
                        remoteFailShown = true;
                        ToastUtils.showShort(getString(R.string.aiclass_remote_fail_tip));
                    }
                }
            });
        }

        @Override
        public void connectStatusChange(boolean connected) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(getString(R.string.tea_main_remote_connected));
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the reader and closes an open remote desk; the transmission connection itself is
        // disconnected only by leaveClass, not here.
        stopCommandListener();
        // remotePanel is null if onDestroy follows an onCreate that never reached initView.
        if (remotePanel != null && remotePanel.getVisibility() == View.VISIBLE) {
            remoteView.disConnectRemoteDesk();
        }
        super.onDestroy();
    }
}
