/*
 * Lazily created singleton factory whose only service is the proto-model converter, which is
 * itself a singleton.
 */
package com.zalbera.imsdk.imlib.core.impl;

import com.zalbera.imsdk.imlib.core.ICoreServiceFactory;
import com.zalbera.imsdk.imlib.core.IProtoModelConverterService;

public class CoreServiceFactory implements ICoreServiceFactory {
    private static ICoreServiceFactory inst;

    private CoreServiceFactory() {

    }

    public static ICoreServiceFactory instance() {
        // Locks on the ICoreServiceFactory class object, the same lock the converter's instance
        // method takes, so the first creation happens only once across threads.
        synchronized (ICoreServiceFactory.class) {
            if (inst == null) {
                inst = new CoreServiceFactory();
            }
            return inst;
        }
    }

    @Override
    public IProtoModelConverterService getProtoModelConverterService() {
        return ProtoModelConverterServiceImpl.instance();
    }
}
