/*
 * Holds an ip and port together with the socket service linked to that address. Equality and
 * hashing use only ip and port, so in hash-based collections the entry acts as a key for the
 * address while socketService rides along as payload.
 */
package com.zalbera.service.net.socket.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;
import com.zalbera.service.net.socket.core.ISocketService;

/**
 * 用于保存socketService信息
 */
public class AddressInfo extends BaseEntity<AddressInfo> {
    
    private static final long serialVersionUID = 1L;
    private String ip;
    private int port;
    private ISocketService socketService;
    
    public AddressInfo() {
    }
    
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // AddressInfo.
        if (AddressInfo.class != object.getClass())
            return false;
        AddressInfo other = (AddressInfo) object;
        // Null-safe comparison: two null ips count as equal.
        if (ip == null) {
            if (other.ip != null)
                return false;
        } else if (!ip.equals(other.ip))
            return false;
        if (port != other.port)
            return false;
        // socketService is left out, so two entries with the same ip and port are equal whatever
        // service each holds.
        return true;
    }
    
    public String getIp() {
        return ip;
    }
    
    public int getPort() {
        return port;
    }
    
    public ISocketService getSocketService() {
        return socketService;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: with ip null and port 8080, result becomes 31 * 1 + 0 = 31, then 31 * 31 + 8080
        // = 9041.
        result = prime * result + ((ip == null) ? 0 : ip.hashCode());
        result = prime * result + port;
        return result;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public void setPort(int port) {
        this.port = port;
    }
    
    public void setSocketService(ISocketService socketService) {
        this.socketService = socketService;
    }
    
    @Override
    public String toString() {
        return "SocketServiceInfo [ip=" + ip + ", port=" + port
                + ", socketService=" + socketService + "]";
    }
    
    public AddressInfo(String ip, int port, ISocketService socketService) {
        this.ip = ip;
        this.port = port;
        this.socketService = socketService;
    }
}
