/*
 * Runs the eye-protection reminders as one process-wide instance bound to the application context.
 * Foreground events from EventBus reset the start-use time and schedule two main-thread Handler
 * messages: a repeating toast after the use interval and a rest dialog after the tip interval. The
 * dialog receives the stop time as its countdown, and its click listener reschedules both
 * messages. The four settings are cached in fields, where -1 (or "-1") means not yet loaded, and
 * are persisted in AppSharedPreferences; synProtectEyeConfigData fetches server values and writes
 * them through the same setters. The brightness helpers change only the given activity's window
 * and store a chosen level.
 */
package cn.com.obretec.xiaobilin.modules.wode.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseAlertDialog;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.AppStatusChangeEvent;
import cn.com.obretec.xiaobilin.models.AppStatusEnum;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.wode.presenter.IEyesightService;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EyesightServiceImpl implements IEyesightService {

    /**
     * Application context taken in the constructor, so the long-lived instance does not hold an
     * Activity.
     */
    private Context appContext;

    /**
     * Null until the first foreground event reaches onAppStatusChangeEvent.
     */
    @Override
    public Date getStartUseTime() {
        return startUseTime;
    }

    @Override
    public void setStartUseTime(Date startUseTime) {
        this.startUseTime = startUseTime;
    }

    private Date startUseTime;

    /**
     * What-codes for the two Handler messages. Every send in this class comes right after removing
     * the same code, so at most one of each is queued.
     */
    private static final int MSG_SHOW_EYE_TIP = 20001;
    private static final int MSG_SHOW_EYE_DIALOG = 20002;
    /**
     * Value of the showProtectEye setting that enables reminders; any other value turns them off.
     */
    private static final String PROTECT_EYE_ON = "1";

    /**
     * Caches for the settings; -1 (or "-1" for the switch) marks a value not yet read from
     * preferences.
     */
    private String showProtectEyeValue = "-1";
    private int eyeStopTimeValue = -1;
    private int eyeUseTimeValue = -1;
    private int eyeTipTimeValue = -1;
    /**
     * Handler on the main looper that delivers the timed tip and dialog messages.
     */
    Handler handler;
    private BaseAlertDialog eyeDialog;

    private static EyesightServiceImpl instance;

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls cannot build two.
     * Only the first caller's context is used, and later contexts are ignored.
     */
    public static synchronized EyesightServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new EyesightServiceImpl(context);
        }
        return instance;
    }

    private EyesightServiceImpl(Context context) {
        appContext = context.getApplicationContext();
        // Registration lets foreground and background changes drive scheduling through
        // onAppStatusChangeEvent. The handler is assigned after this call, which is why the
        // subscriber checks it for null.
        EventBus.getDefault().register(this);
        handler = new Handler(appContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW_EYE_TIP:
                        LogUtils.d("devx MainActivity handleMessage SHOW_PROTECT_EYE_TIP_MSG");
                        // Drops any queued duplicate before rescheduling, so only one tip stays
                        // pending.
                        handler.removeMessages(MSG_SHOW_EYE_TIP);
                        // Rescheduling happens only in the foreground; in the background the chain
                        // stops until the next foreground event restarts it.
                        if (MyApplication.getInstance().getAppStatus() == AppStatusEnum.foreground) {
                            if (PROTECT_EYE_ON.equals(getShowProtectEye())) {
                                showEyeTipMsg(appContext);
                            }
                            // Repeats every eyeUseTime seconds, e.g. the default 900 s gives a
                            // 900000 ms delay. The chain keeps running while the switch is off;
                            // only the toast is skipped.
                            handler.sendEmptyMessageDelayed(MSG_SHOW_EYE_TIP, getEyeUseTime() * 1000);
                        }
                        break;
                    case MSG_SHOW_EYE_DIALOG:
                        // Unlike the tip, this message is not requeued here. The next dialog is
                        // scheduled only by the dialog's click listener or by a new foreground
                        // event.
                        if (MyApplication.getInstance().getAppStatus() == AppStatusEnum.foreground && PROTECT_EYE_ON.equals(getShowProtectEye())) {
                            showEyeDialog(MyApplication.getInstance().getCurrentAcivity());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void changeAppBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 clears the override so the window follows the system level. Other values are 0–255
        // levels, and 0 or less is raised to 1 so the result is 1/255 rather than 0; e.g. 128
        // becomes 128/255 ≈ 0.50.
        if (brightness == -1) {
            attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <=0){
                brightness =1;
            }
            attributes.screenBrightness = brightness / 255.0f;
        }
        // Changes only this activity's window, not the system setting.
        window.setAttributes(attributes);

    }

    @Override
    public int getBrightnessValue() {
        // 读取保存的亮度值
        int result = -1;
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        String value = preferences.get("brightness");
        if (!StringUtil.isNull(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                LogUtils.w(e);
            }
        }
        LogUtils.d("devx EyesightServiceImpl getBrightnessValue result = " + result);
        return result;
    }

    /**
     * Rest countdown in seconds, 180 by default. Only a successfully parsed stored value is
     * cached, so when the default is used, preferences are read again on every call.
     */
    public int getEyeStopTime() {
        int eyeStopTime = eyeStopTimeValue;
        if (eyeStopTime == -1) {
            final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
            String value = preferences.get("eyeStopTime");
            eyeStopTime = 3 * 60;
            if (!StringUtil.isNull(value)) {
                try {
                    eyeStopTime = Integer.parseInt(value);
                    eyeStopTimeValue = eyeStopTime;
                } catch (Exception e) {
                    LogUtils.w(e);
                }
            }
        }
        return eyeStopTime;
    }

    /**
     * Seconds from a foreground event to the rest dialog; 3600 by default, cached on the same
     * terms as getEyeStopTime.
     */
    public int getEyeTipTime() {
        int eyeTipTime = eyeTipTimeValue;
        if (eyeTipTime == -1) {
            final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
            String value = preferences.get("eyeTipTime");
            eyeTipTime = 60 * 60;
            if (!StringUtil.isNull(value)) {
                try {
                    eyeTipTime = Integer.parseInt(value);
                    eyeTipTimeValue = eyeTipTime;
                } catch (Exception e) {
                    LogUtils.w(e);
                }
            }
        }
        return eyeTipTime;
    }

    /**
     * Seconds between tip toasts; 900 by default, cached the same way.
     */
    public int getEyeUseTime() {
        int eyeUseTime = eyeUseTimeValue;
        if (eyeUseTime == -1) {
            // 读取设置
            final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
            String value = preferences.get("eyeUseTime");
            eyeUseTime = 15 * 60;

            if (!StringUtil.isNull(value)) {
                try {
                    eyeUseTime = Integer.parseInt(value);
                    eyeUseTimeValue = eyeUseTime;
                } catch (Exception e) {
                    LogUtils.w(e);
                }
            }
        }
        return eyeUseTime;
    }

    public Context getMContext() {
        return appContext;
    }

    /**
     * An unset switch counts as on ("1") but is not cached, so preferences are read again until a
     * value is stored.
     */
    public String getShowProtectEye() {
        if ("-1".equals(showProtectEyeValue)) {
            final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
            String value = preferences.get("showProtectEye");
            if (StringUtil.isNull(value)) {
                value = PROTECT_EYE_ON;
            } else {
                showProtectEyeValue = value;
            }
            return value;
        } else {
            return showProtectEyeValue;
        }
    }

    @Override
    public int getSystemBrightness(Activity activity) {
        // Raw system level, normally 0–255; falls back to 0 if the setting cannot be found.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    @Override
    public void initEyeHandle() {
        // Cancels pending reminders, then after 5 s posts a foreground event so that
        // onAppStatusChangeEvent restarts both timers with a fresh start time.
        handler.removeMessages(MSG_SHOW_EYE_TIP);
        handler.removeMessages(MSG_SHOW_EYE_DIALOG);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppStatusChangeEvent appStatusChangeEvent = new AppStatusChangeEvent(AppStatusEnum.foreground);
                EventBus.getDefault().post(appStatusChangeEvent);
            }
        }, 1000 * 5);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(AppStatusChangeEvent event) {
        LogUtils.d("devx MainActivity app status change staus = " + event.getStatus());
        if (handler != null) {
            // Any status change cancels pending reminders, and only a foreground event schedules
            // them again, so going to the background silences both.
            handler.removeMessages(MSG_SHOW_EYE_TIP);
            handler.removeMessages(MSG_SHOW_EYE_DIALOG);
            if (event.getStatus() == AppStatusEnum.foreground) {
                setStartUseTime(new Date());
                // No scheduling happens while the rest dialog is showing; its click listener
                // schedules instead.
                if (eyeDialog == null || !eyeDialog.isShowing()) {
                    LogUtils.d("devx MainActivity SHOW_PROTECT_EYE_TIP_MSG");
                    LogUtils.d("devx MainActivity getShowProtectEye = " + getShowProtectEye());
                    if (PROTECT_EYE_ON.equals(getShowProtectEye())) {
                        LogUtils.d("devx MainActivity sendEmptyMessageDelayed SHOW_PROTECT_EYE_TIP_MSG");
                        LogUtils.d("devx MainActivity eyeUseTime = " + getEyeUseTime());
                        if (handler != null) {
                            // Both delays count from this event. With the defaults, the tip fires
                            // at 15 min and then repeats, and the dialog appears at 60 min.
                            handler.sendEmptyMessageDelayed(MSG_SHOW_EYE_TIP, getEyeUseTime() * 1000);
                            handler.sendEmptyMessageDelayed(MSG_SHOW_EYE_DIALOG, getEyeTipTime() * 1000);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void saveBrightnessValue(int brightness) {
        // 保存亮度值
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        // Stored as text; getBrightnessValue parses it back and returns -1 if the parse fails.
        preferences.set("brightness", brightness + "");
    }

    /**
     * Each setter updates the cache and then persists the value as text, so the getters return the
     * new value without reading preferences.
     */
    public void setEyeStopTime(int eyeStopTime) {
        this.eyeStopTimeValue = eyeStopTime;
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        preferences.set("eyeStopTime", eyeStopTime + "");
    }

    public void setEyeTipTime(int eyeTipTime) {
        this.eyeTipTimeValue = eyeTipTime;
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        preferences.set("eyeTipTime", eyeTipTime + "");
    }

    public void setEyeUseTime(int eyeUseTime) {
        this.eyeUseTimeValue = eyeUseTime;
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        preferences.set("eyeUseTime", eyeUseTime + "");
    }

    /**
     * A "1" enables reminders and any other value disables them; passing "-1" also resets the
     * cache, so the next read goes back to preferences.
     */
    public void setShowProtectEye(String showProtectEye) {
        this.showProtectEyeValue = showProtectEye;
        final AppSharedPreferences preferences = AppSharedPreferences.getInstance(appContext);
        preferences.set("showProtectEye", showProtectEye);
    }

    @Override
    public void showEyeDialog(Context context) {
        // Only one dialog at a time; a request while one is showing is ignored.
        if (eyeDialog != null && eyeDialog.isShowing()) {
            return;
        }
        // Cancels pending reminders so that no toast or second dialog fires during the rest.
        handler.removeMessages(MSG_SHOW_EYE_TIP);
        handler.removeMessages(MSG_SHOW_EYE_DIALOG);

        eyeDialog = new BaseAlertDialog(context);
        // The message shows the tip interval in whole minutes, e.g. 3600 s gives "60"; integer
        // division turns 90 s into "1".
        eyeDialog.setMessage(context.getString(R.string.eye_protect_dialog_msg, getEyeTipTime() / 60 + ""));
        eyeDialog.setCountdownSeconds(getEyeStopTime());
        eyeDialog.setCancelText(context.getString(R.string.eye_protect_dialog_cancel_text));
        // The back key cannot close the dialog; the click listener re-enables it before
        // dismissing.
        eyeDialog.setBackKeyCancel(false);
        eyeDialog.setOnClickListener(new BaseAlertDialog.OnClickListener() {
            @Override
            public void onClick(BaseAlertDialog alertDialog) {
                alertDialog.setBackKeyCancel(true);
                handler.removeMessages(MSG_SHOW_EYE_TIP);
                handler.removeMessages(MSG_SHOW_EYE_DIALOG);

                if (PROTECT_EYE_ON.equals(getShowProtectEye())) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_EYE_TIP, getEyeUseTime() * 1000);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_EYE_DIALOG, getEyeTipTime() * 1000);

                }
                alertDialog.dismiss();
                eyeDialog = null;
            }
        });
        eyeDialog.show();
    }

    @Override
    public void showEyeTipMsg(Context context) {
        // The toast shows the use interval in whole minutes, e.g. 900 s gives "15".
        int eyeUseTime = getEyeUseTime();
        Toast.makeText(context, context.getString(R.string.eye_protect_tip_msg, eyeUseTime / 60 + ""), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void synProtectEyeConfigData(Context context) {
        // Skips the cache so the server's current values are read; the request is tagged with this
        // instance so it can be cancelled by tag.
        GetRequest request = OkGo.get("https://api.school-app.example/xbl/v1/system-config/module?module=02").tag(this);
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onFailed(HttpJsonException e) {
                super.onFailed(e);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // Each array element is parsed into a SystemConfigRsp. A null or empty array
                // changes nothing.
                if (jsonArray != null && jsonArray.size() != 0) {
                    List<SystemConfigRsp> configList = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray) {
                        Gson gson = new Gson();
                        SystemConfigRsp enterResponse = gson.fromJson(jsonElement, SystemConfigRsp.class);
                        configList.add(enterResponse);
                    }
                    if (!configList.isEmpty()) {
                        processConfigList(configList);
                    }
                }
            }
        });
    }

    /**
     * Applies the known keys through the setters, so each value is both cached and persisted.
     * Entries with an empty key or value, unknown keys and non-integer times are skipped, and the
     * rest of the list is still processed. Timers already queued are not rescheduled, so new times
     * take effect the next time scheduling runs.
     */
    private void processConfigList(List<SystemConfigRsp> configList) {
        for (SystemConfigRsp config : configList) {
            if (!TextUtils.isEmpty(config.getKey()) && !TextUtils.isEmpty(config.getValue())) {
                VLogger.i("processEyeConfigValue--->key = " + config.getKey() + ", value = " + config.getValue());
                if ("showProtectEye".equals(config.getKey())) {
                    setShowProtectEye(config.getValue());
                } else if ("eyeStopTime".equals(config.getKey())) {
                    try {
                        setEyeStopTime(Integer.parseInt(config.getValue()));
                    } catch (Exception e) {
                        LogUtils.w(e);
                    }
                } else if ("eyeUseTime".equals(config.getKey())) {
                    try {
                        setEyeUseTime(Integer.parseInt(config.getValue()));
                    } catch (Exception e) {
                        LogUtils.w(e);
                    }
                } else if ("eyeTipTime".equals(config.getKey())) {
                    try {
                        setEyeTipTime(Integer.parseInt(config.getValue()));
                    } catch (Exception e) {
                        LogUtils.w(e);
                    }
                }
            }
        }
    }

}
