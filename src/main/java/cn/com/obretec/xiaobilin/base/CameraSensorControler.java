/*
 * Turns accelerometer readings into focus requests. Each event is compared with the previous one,
 * and a large change marks the phone as moving. The first event at least the still delay after the
 * last large change fires onFocus once. The single instance keeps its listener across onStart and
 * onStop, and onStart clears the baseline so readings from before a stop are never compared.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.com.obretec.xiaobilin.MyApplication;

/**
 * 重力感应控制对焦：监听加速度传感器，手机明显移动后重新静止时回调一次对焦。
 * onStart 注册传感器，onStop 注销；共享一个实例。
 */
public class CameraSensorControler implements SensorEventListener {

    /** 对焦回调 */
    public interface CameraFocusListener {
        void onFocus();
    }

    /** 任一轴加速度变化超过该值（m/s²）视为移动 */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** 静止持续该时长（毫秒）后对焦 */
    private static final long STILL_DELAY_MS = 500;

    /**
     * Built from the application context, so the static reference holds no activity.
     */
    private static CameraSensorControler instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private CameraFocusListener cameraFocusListener;

    private boolean hasLast = false;
    private float lastX, lastY, lastZ;
    private boolean moving = false;
    private long stillSince = 0;

    private CameraSensorControler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized CameraSensorControler getInstance() {
        if (instance == null) {
            instance = new CameraSensorControler(MyApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener cameraFocusListener) {
        this.cameraFocusListener = cameraFocusListener;
    }

    public void onStart() {
        hasLast = false;
        moving = false;
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (!hasLast) {
            hasLast = true;
        } else {
            // From (0, 0, 9.8) to (1.5, 0, 9.8) the largest axis change is 1.5, above 1.4, so the
            // phone counts as moving and the still timer restarts.
            float delta = Math.max(Math.abs(x - lastX), Math.max(Math.abs(y - lastY), Math.abs(z - lastZ)));
            if (delta > MOVE_THRESHOLD) {
                moving = true;
                stillSince = now;
            } else if (moving && now - stillSince >= STILL_DELAY_MS) {
                moving = false;
                if (cameraFocusListener != null) {
                    cameraFocusListener.onFocus();
                }
            }
        }
        // The baseline moves with every event, so a slow drift made of small steps never counts as
        // movement.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
