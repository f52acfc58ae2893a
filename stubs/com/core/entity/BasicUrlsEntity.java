// Stand-in for the speech-assessment SDK (BasicUrlsEntity): the endpoint config of the evaluation
// service.
package com.core.entity;

public class BasicUrlsEntity {
    private GingerEndpointsEntity gingerEndpoints;

    public GingerEndpointsEntity getGingerEndpoints() {
        return gingerEndpoints;
    }
}
