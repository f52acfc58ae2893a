/*
 * Supplies the service-layer Configurator with its settings: the platform IP key is the one entry
 * kept in SharedPreferences, no config files are listed, and the Context comes from the
 * ApplicationServiceInfo singleton. getValue(propertieConfigInfo) looks an entry up by its key
 * with the entry's own default.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.config.Configurator;
import com.zalbera.service.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 校讯通的配置文件
 */
public class AiSchoolConfigurator extends Configurator
{
    private List<String> keyNeedsSave = null;

    @Override
    protected List<String> getKeyNeedsSaveSharedPreferences()
    {
        // Built on first call; later calls return the same list.
        if (keyNeedsSave == null)
        {
            keyNeedsSave = new ArrayList<String>();
            keyNeedsSave.add(propertieConfigInfo.platformIP.getKey());
        }
        return keyNeedsSave;
    }

    @Override
    protected List<File> getConfigFiles()
    {
        // Returns null rather than an empty list.
        return null;
    }

    public String getValue(propertieConfigInfo config)
    {
        return super.getValue(config.getKey(), config.getDefaultValue());
    }

    @Override
    protected Context getContext()
    {
        Context r = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();
        Logger.i("Configurator", "getContext() r = " + r, false);
        return r;
    }
}
