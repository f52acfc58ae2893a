/*
 * Adapts the base Configurator to this app. It supplies the application context from the
 * ApplicationServiceInfo singleton and names the keys to persist in shared preferences. It also
 * offers a lookup keyed by propertieConfigInfo entries, which falls back to each entry's default
 * value.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.config.Configurator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AiSchoolConfigurator extends Configurator {

    private List<String> keyNeedsSave = null;

    @Override
    protected Context getContext() {
        ApplicationServiceInfo applicationTaskInfo = SingletonFactory
                .getInstance(ApplicationServiceInfo.class);
        Context r = applicationTaskInfo.getApplicationContext();
        LogUtils.i("Configurator", "getContext() r = " + r, Boolean.FALSE);
        return r;
    }

    @Override
    protected List<String> getKeyNeedsSaveSharedPreferences() {
        // The list is built lazily on the first call and then reused. It holds only the platformIP
        // key.
        if (keyNeedsSave == null) {
            keyNeedsSave = new ArrayList<>();
            keyNeedsSave.add(propertieConfigInfo.platformIP.getKey());
        }
        return keyNeedsSave;
    }

    public String getValue(propertieConfigInfo propertieConfigInfo) {
        return super.getValue(propertieConfigInfo.getKey(), propertieConfigInfo.getDefaultValue());
    }

    @Override
    protected List<File> getConfigFiles() {
        // No config files are supplied, so this returns null.
        return null;
    }

}
