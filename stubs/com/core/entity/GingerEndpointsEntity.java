// Stand-in for the speech-assessment SDK (GingerEndpointsEntity): the WebSocket hosts of the
// evaluation service.
package com.core.entity;

import java.util.ArrayList;

public class GingerEndpointsEntity {
    private ArrayList<String> wss;

    public ArrayList<String> getWss() {
        return wss;
    }
}
