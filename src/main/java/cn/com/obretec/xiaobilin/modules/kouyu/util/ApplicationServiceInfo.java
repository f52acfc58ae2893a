/*
 * Keeps an application Context, fetched lazily from MyApplication on the first request unless
 * setApplicationContext put one there first, and finds the device's IPv4 address by walking the
 * network interfaces.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 口语评测模块的应用信息（经 SingletonFactory 取单例）：应用 Context，以及请求头 X-Client-IP 用的本机 IP。
 */
public class ApplicationServiceInfo {

    private Context applicationContext = null;

    public Context getApplicationContext() {
        // Once cached, the context is never re-read, so a later null from MyApplication does not
        // clear it.
        if (applicationContext == null && MyApplication.getAppContext() != null) {
            applicationContext = MyApplication.getAppContext();
        }
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * 本机第一个处于启用状态、非回环的 IPv4 地址；没有网络时返回 ""。
     */
    public String getClientIP() {
        try {
            // getNetworkInterfaces can return null when there are none, and Collections.list then
            // throws, which the catch turns into the empty result; the first match follows the
            // system's interface order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
