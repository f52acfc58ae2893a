/*
 * Hands out the service implementations. getInstance returns a new factory on each call, the
 * download service is one shared instance, and each getJsonDataService call creates a new JSON
 * service bound to the given HttpContext.
 */
package com.zalbera.imsdk.imlib.server.services;

import com.zalbera.imsdk.imlib.server.services.impl.HttpContext;
import com.zalbera.imsdk.imlib.server.services.impl.HttpDownloadService;
import com.zalbera.imsdk.imlib.server.services.impl.HttpJsonDataService;
import com.zalbera.imsdk.imlib.server.services.interfaces.IHttpDownloadService;
import com.zalbera.imsdk.imlib.server.services.interfaces.IJsonDataService;

public class BusinessServiceFactory {

    private BusinessServiceFactory() {
    }

    public static BusinessServiceFactory getInstance() {
        return new BusinessServiceFactory();
    }


    public IHttpDownloadService getHttpDownloadService() {
        return HttpDownloadService.instance();
    }

    public IJsonDataService getJsonDataService(HttpContext context) {
        return new HttpJsonDataService(context);
    }
    
}
