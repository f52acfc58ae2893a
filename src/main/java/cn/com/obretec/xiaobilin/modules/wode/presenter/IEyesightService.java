/*
 * Contract for eye protection: overriding app window brightness and saving the level, the usage
 * start time, timed rest reminders shown as a toast or a dialog, and syncing their settings from
 * the server.
 */
package cn.com.obretec.xiaobilin.modules.wode.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

public interface IEyesightService {

    void changeAppBrightness(Activity activity, int brightness);

    int getBrightnessValue();

    Date getStartUseTime();

    int getSystemBrightness(Activity activity);

    void initEyeHandle();

    void saveBrightnessValue(int brightness);

    void setStartUseTime(Date date);

    void showEyeDialog(Context context);

    void showEyeTipMsg(Context context);

    void synProtectEyeConfigData(Context context);

}
