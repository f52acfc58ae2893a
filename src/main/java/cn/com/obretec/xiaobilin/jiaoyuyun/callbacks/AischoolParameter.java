/*
 * Pool settings for one thread index: each getter forwards to the ThreadPoolParamter for that
 * index. getInstance keeps one instance per index, so repeated calls with the same index share it.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.ThreadPoolParamter;

import com.zalbera.service.pool.interfaces.IPoolParameter;

import java.util.HashMap;
import java.util.Map;

public class AischoolParameter implements IPoolParameter
{
    /**
     * Keyed by String.valueOf(threadIndex), so index 3 is stored under "3". A plain HashMap,
     * accessed only inside the synchronized getInstance.
     */
    private static Map<String, IPoolParameter> instances = new HashMap<String, IPoolParameter>();

    private ThreadPoolParamter threadPoolParamter;

    /**
     * Private, so instances come only through getInstance and its cache.
     */
    private AischoolParameter(int threadIndex)
    {
        super();
        this.threadPoolParamter = ThreadPoolParamter.getInstance(threadIndex);
    }

    @Override
    public int getCorePoolSize()
    {
        return threadPoolParamter.getCorePoolSize();
    }

    @Override
    public int getMaximumPoolSize()
    {
        return threadPoolParamter.getMaximumPoolSize();
    }

    @Override
    public long getKeepAliveTime()
    {
        return threadPoolParamter.getKeepAliveTime();
    }

    @Override
    public int getPoolQueueSize()
    {
        return threadPoolParamter.getPoolQueueSize();
    }

    @Override
    public boolean isAllowCoreThreadTimeOut()
    {
        return threadPoolParamter.isAllowCoreThreadTimeOut();
    }

    public static synchronized IPoolParameter getInstance(int threadIndex)
    {
        IPoolParameter poolParameter = instances.get(String.valueOf(threadIndex));
        if (poolParameter == null)
        {
            poolParameter = new AischoolParameter(threadIndex);
            instances.put(String.valueOf(threadIndex), poolParameter);
        }

        return poolParameter;
    }

}
