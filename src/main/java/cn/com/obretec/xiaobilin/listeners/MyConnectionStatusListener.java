/*
 * Turns IM SDK connection status codes into EventBus events so other parts of the app can react.
 * Only two states produce an event, each carrying the enum constant's name as a string; every
 * other status is ignored.
 */
package cn.com.obretec.xiaobilin.listeners;

import cn.com.obretec.xiaobilin.events.Event_RongYunStatus;

import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.ui.IUIOnConnectionStatusChangeListener;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 连接状态监听器
 *
 */

public class MyConnectionStatusListener implements IUIOnConnectionStatusChangeListener {


    @Override
    public void onConnectionStatusChange(int status) {
        ConnectionStatus connectionStatus = ConnectionStatus.setValue(status); //获取当前网络链接状态。
        switch (connectionStatus) { //网络不可用或被其他端踢下线时发送事件。
            case NETWORK_UNAVAILABLE: {
                // Subscribers must compare against these exact strings, since the event carries no
                // enum value.
                EventBus.getDefault().post(new Event_RongYunStatus("NETWORK_UNAVAILABLE"));
                break;
            }
            case KICKED_OFFLINE_BY_OTHER_CLIENT: {
                EventBus.getDefault().post(new Event_RongYunStatus("KICKED_OFFLINE_BY_OTHER_CLIENT"));
                break;
            }
            // Every other status, such as connecting or connected, posts nothing.
            default:
                break;
        }
    }
}
