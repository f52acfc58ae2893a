/*
 * Keeps the device clock close to server time. getPlantFormTime sends a request that reports the
 * server time to the listener. setSystemTime resets the device clock when the server time differs
 * from it by at least five seconds. It then records the offset through setTimeInterval, which
 * stores server time minus local time, in milliseconds, as a string in shared preferences.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesKeyInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.date.DateUtil;

public class UpdateTimeManager implements IUpdateTimeManager {

    private static final String TAG = UpdateTimeManager.class.getSimpleName();

    @Override
    public void getPlantFormTime(Context context, IGetSystemTimeListener listener) {
        new GetSystemTimeRequest(context, listener).send();
    }

    /**
     * 保存时间间隔
     *
     * @param serverTime 后台时间
     */
    @Override
    public void setTimeInterval(String serverTime) {
        // A null or blank time is ignored, and the stored interval keeps its previous value.
        if (serverTime == null || "".equals(serverTime.trim())) {
            return;
        }

        long currentTime = DateUtil.getSimpleDateByParse(serverTime).getTime();
        // Positive when the server is ahead. For example, server 10:00:05 against local 10:00:00
        // stores 5000.
        long timeInterval = currentTime - System.currentTimeMillis();
        SharedPreferencesManager shardsManager = SingletonFactory.getInstance(SharedPreferencesManager.class);
        shardsManager.setValue(SharedPreferencesKeyInfo.timeInterval, String.valueOf(timeInterval));
    }


    /**
     * 更新系统时间
     * @param time 服务时间
     */
    @Override
    public void setSystemTime(String time){
        Logger.i(TAG, "时间更新成功:" + time, false);
        if(time != null){
            // 如果系统时间和服务时间差大于5s，则更新系统时间

            if (Math.abs(DateUtil.getSimpleDateByParse(time).getTime() - DateUtil.getDate().getTime()) >= 5000) {
                DateUtil.setSystemDateTime(DateUtil.getSimpleDateByParse(time));
                // Runs after the clock has been reset, so the stored interval reflects the offset
                // from the new clock.
                UpdateTimeFactory.getUpdateTimeManager().setTimeInterval(time);
            }
        }
    }
}
