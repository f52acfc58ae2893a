/*
 * Manages one draggable floating window, added through WindowManager over other windows, that
 * holds a blinking icon and a stop button. The private constructor builds the window params and
 * inflates the view once against the application context. show attaches the view and starts the
 * blink; close detaches it and stops the blink. Each of the two views gets its own
 * DragTouchListener, which moves the window with the finger, and a tap on the stop button runs the
 * stop listener and then closes the window.
 */
package cn.com.obretec.xiaobilin.modules.teaching.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IScreenSyncStopListener;
import cn.com.obretec.xiaobilin.modules.teaching.utils.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

import com.blankj.utilcode.util.ScreenUtils;

public class ScreenSyncFloatView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private ImageView iconView;
    /**
     * Set true in show before addView, and set false in close only after removeView returns.
     */
    private boolean shown = false;
    private final Context appContext;

    private IScreenSyncStopListener stopListener;
    /**
     * Reached both as the stop button's OnClickListener and through its DragTouchListener's single
     * tap; only the stop button id is handled.
     */
    private OnClickAvoidForceListener clickListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            int id = v.getId();
            if (id == R.id.iv_recorder_stop) {//结束录制
                // onStop runs inside the try, so an exception from it is dropped and close still
                // runs.
                try {
                    if (stopListener != null) {
                        //结束录制
                        stopListener.onStop();
                    }

                } catch (Exception e) {
                }
                //不管是否结束录制了， 都关闭悬浮窗
                close();

            }
        }
    };

    /**
     * Fades alpha from 1 to 0 in 500 ms and back again, without end, so the icon blinks on a
     * one-second cycle until stopBlink clears it.
     */
    private void startBlink(View v) {
        try {
            AlphaAnimation animation = new AlphaAnimation((float) 1, (float) 0);
            animation.setDuration(500); // 动画持续时间，毫秒
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE); // 重复播放次数
            animation.setRepeatMode(Animation.REVERSE); // 重复方式，正向或反向
            v.startAnimation(animation); // 开始播放动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopBlink(View v) {
        try {
            v.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static ScreenSyncFloatView instance;

    /**
     * Built on the first call and returned afterwards, so every caller shares one window, its
     * position and its stop listener; the null check takes no lock.
     */
    public static ScreenSyncFloatView getInstance() {
        if (instance == null) {
            instance = new ScreenSyncFloatView();
        }
        return instance;
    }

    private ScreenSyncFloatView() {
        // The application context keeps the window and its inflated view independent of any
        // activity.
        appContext = MyApplication.getInstance().getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // From API 26 the overlay type is used; older versions use TYPE_SYSTEM_ALERT. Either type
        // needs the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //API 26 及以上使用悬浮窗类型
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The window wraps its content; NOT_FOCUSABLE keeps key input with the window below, and
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, starting 15dp in
        // and 85dp down; dragging rewrites them.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = DensityUtil.dip2px(appContext, 15f);
        layoutParams.y = DensityUtil.dip2px(appContext, 85f);

        floatView = LayoutInflater.from(appContext).inflate(R.layout.tea_screen_sync_float_layout, null, false);
        iconView = (ImageView) floatView.findViewById(R.id.iv_hd_camera_count_down_tag);
        ImageView ivClose = (ImageView) floatView.findViewById(R.id.iv_recorder_stop);
        ivClose.setOnClickListener(clickListener);
        // The window body gets a drag listener with no click action, while the stop button's
        // listener both drags and forwards a tap to clickListener.
        floatView.setOnTouchListener(new DragTouchListener(appContext, null));
        ivClose.setOnTouchListener(new DragTouchListener(appContext, clickListener));
    }


    /**
     * 关闭悬浮窗
     */
    public void close() {
        try {
            stopBlink(iconView);
            // removeView throws when the view is not attached; the catch swallows that and leaves
            // shown unchanged.
            if (windowManager != null && floatView != null) {

                windowManager.removeView(floatView);
                shown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShow() {
        return shown;
    }

    /**
     * 设置停止按钮按下后的事件
     */
    public void setRecorderClickListener(IScreenSyncStopListener listener) {
        stopListener = listener;
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        try {
            if (windowManager != null && floatView != null && layoutParams != null) {
                // Removing first keeps a repeated show from adding the view twice; when the view
                // is not attached, the failure is caught inside close.
                close();
                shown = true;
                windowManager.addView(floatView, layoutParams);
                //开始闪烁
                startBlink(iconView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the window with the finger and turns a tap into a click: the GestureDetector
     * recognises taps and long presses, while onTouch handles the pressed state and movement.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private GestureDetector gestureDetector;
        private PointF lastTouchPoint = new PointF();
        private boolean dragging = false;
        private final Context context;
        private final View.OnClickListener clickListener;

        DragTouchListener(Context context, View.OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            if (gestureDetector == null) {
                // Built on the first touch and capturing that touch's view; each listener instance
                // is attached to a single view, so the captured view stays correct.
                gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Records the touch position inside the view plus the view's position in
                        // its parent; a touch at x 20 in a button at x 40 gives 60.
                        lastTouchPoint.x = e.getX() + view.getX();
                        lastTouchPoint.y = e.getY() + view.getY();
                        if (view != floatView) {//仅对关闭按钮，控制按下效果状态
                            view.setPressed(true);
                        }
                        dragging = false;
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Clears the pressed look and shows a hint; movement does not wait for
                        // this, because ACTION_MOVE repositions the window on every move event.
                        dragging = true;
                        view.setPressed(false);
                        ToastUtils.showShort("拖动以调整浮窗的位置");
                    }


                });
                // Double-tap callbacks are switched off.
                gestureDetector.setOnDoubleTapListener(null);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    view.setPressed(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    view.setPressed(false);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // The new x keeps the recorded offset under the finger, clamped to
                    // 0..screenWidth minus window width. For example, raw x 300 with offset 60
                    // gives 240; on a 1080-wide screen with a 200-wide window the limit is 880, so
                    // raw x 1000 (which gives 940) becomes 880.
                    int x = (int) (event.getRawX() - lastTouchPoint.x);
                    int screenWidth = ScreenUtils.getAppScreenWidth();
                    int maxRight = screenWidth - floatView.getWidth();
                    layoutParams.x = x > 0 ? x : 0;
                    layoutParams.x = layoutParams.x <= maxRight ? layoutParams.x : maxRight;

                    // y is derived the same way and clamped against the app screen height minus
                    // the window height.
                    int y = (int) (event.getRawY() - lastTouchPoint.y);
                    int screenHeight = ScreenUtils.getAppScreenHeight();
                    int maxBottom = screenHeight - floatView.getHeight();
                    layoutParams.y = y > 0 ? y : 0;
                    layoutParams.y = layoutParams.y <= maxBottom ? layoutParams.y : maxBottom;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    break;
                }
            }

            // The detector's result is returned, so onDown's true keeps the rest of the gesture
            // coming to this listener.
            return gestureDetector.onTouchEvent(event);
        }

    }

}
