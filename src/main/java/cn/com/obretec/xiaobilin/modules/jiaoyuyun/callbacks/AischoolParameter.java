/*
 * Adapts a ThreadPoolParamter to IPoolParameter. getInstance caches one adapter per pool type
 * number, and every getter reads from the ThreadPoolParamter that was fetched for that type at
 * construction.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ThreadPoolParamter;

import com.zalbera.service.pool.interfaces.IPoolParameter;

import java.util.HashMap;
import java.util.Map;

public class AischoolParameter implements IPoolParameter {

    private ThreadPoolParamter poolParameter;

    /**
     * Keyed by the type's string form, so type 3 is stored under "3". It is a plain HashMap,
     * guarded only by the synchronized getInstance.
     */
    private static Map<String, IPoolParameter> instances = new HashMap<>();

    private AischoolParameter(int type) {
        poolParameter = ThreadPoolParamter.getInstance(type);
    }

    /**
     * Synchronized, so concurrent first calls for the same type create and store only one adapter.
     */
    public synchronized static IPoolParameter getInstance(int type) {
        IPoolParameter parameter = instances.get(String.valueOf(type));
        if (parameter == null) {
            parameter = new AischoolParameter(type);
            instances.put(String.valueOf(type), parameter);
        }
        return parameter;
    }

    @Override
    public int getCorePoolSize() {

        return poolParameter.getCorePoolSize();
    }

    @Override
    public long getKeepAliveTime() {
        return poolParameter.getKeepAliveTime();
    }

    @Override
    public int getMaximumPoolSize() {
        return poolParameter.getMaximumPoolSize();
    }

    @Override
    public int getPoolQueueSize() {
        return poolParameter.getPoolQueueSize();
    }

    @Override
    public boolean isAllowCoreThreadTimeOut() {
        return poolParameter.isAllowCoreThreadTimeOut();
    }

}
