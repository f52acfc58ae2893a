/*
 * A client for projector commands, built on AbstractSocketService with ProjectCommand as its
 * message type. It passes connecting, reading and writing to the ISocketService returned by
 * getSocketService(). Commands can be sent as a typed ProjectCommand, as raw bytes, or as an array
 * packed into a single write. Incoming content is turned into ProjectCommand objects through
 * covertContentsToObject.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectCommand;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.socket.AbstractSocketService;

import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.core.ISocketService;
import com.zalbera.service.net.socket.interfaces.ISocketCallable;
import com.zalbera.service.net.socket.interfaces.ISocketConnectCallable;
import com.zalbera.service.net.socket.util.NumberUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectSocketService extends AbstractSocketService<ProjectCommand> {

    private static final String TAG = "ProjectSocketService";

    /**
     * 初始化，建立socket连接
     */
    public void connectProjectService(String ip, int port, ISocketConnectCallable connectCallable) {
        ISocketService socketService = getSocketService();
        if (socketService != null) {
            socketService.connect(ip, port, connectCallable);
        }
    }

    /**
     * Same as the overload above, but takes an ISocketCallable instead of an
     * ISocketConnectCallable.
     */
    public void connectProjectService(String ip, int port, ISocketCallable connectCallable){
        ISocketService socketService = getSocketService();
        if (socketService != null) {
            socketService.connect(ip, port, connectCallable);
        }
    }

    /**
     * 接收数据
     */
    public int recvData(byte[] data) throws IOException {
        if (getSocketService() == null) {
            return -1;
        }
        if (getSocketService().getSocketSession() == null) {
            return -1;
        }
        if (getSocketService().getSocketSession().getSocketService() == null) {
            return -1;
        }

        if (getSocketService()
                .getSocketSession()
                .getSocketService()
                .getDataInputStream() == null){
            return -1;
        }

        return getSocketService()
                        .getSocketSession()
                        .getSocketService()
                        .getDataInputStream()
                        .read(data);
    }

    /**
     * 发送投影命令
     */
    public boolean sendCommand(ProjectCommand command) {
        Logger.i(TAG, "devuser socket send project command = " + command, true);
        // A command with no type is rejected and returns false, as is a null command or a missing
        // socket service.
        if (command != null && command.getType() != null) {
            ISocketService socketService = getSocketService();
            return socketService != null && socketService.writeContent(command.getBytes());
        } else {
            Logger.i(TAG, "devuser socket sendCommand projectCommand is null or type is null", true);
            return false;
        }
    }

    @Override
    public ProjectCommand covertContentsToObject(byte[] contents, int version, byte[] receiver) {
        return new ProjectCommand(contents, version, receiver);
    }

    /**
     * Writes the bytes as given, with no ProjectCommand framing; returns false when the array or
     * the socket service is null.
     */
    public boolean sendCommand(byte[] projectCommand) {
        Logger.i(TAG, "devuser socket send project command = " + projectCommand, true);
        if (projectCommand != null) {
            ISocketService socketService = getSocketService();
            return socketService != null && socketService.writeContent(projectCommand);
        } else {
            Logger.i(TAG, "devuser socket sendCommand projectCommand is null or type is null", true);
            return false;
        }
    }

    /**
     * Collects each command's getBytes into a list, passes it to NumberUtil.byteListTobyte, and
     * sends the result in one writeContent call.
     */
    public boolean sendCommand(ProjectCommand[] commands) {
        Logger.i(TAG, "devuser socket send project command = " + Arrays.toString(commands), true);
        if (commands != null) {
            List<byte[]> byteRes = new ArrayList<>();
            for (int i = 0; i < commands.length; i++) {
                byteRes.add(commands[i].getBytes());
            }
            return getSocketService().writeContent(NumberUtil.byteListTobyte(byteRes));
        } else {
            Logger.i(TAG, "devuser socket sendCommand projectCommands is null", true);
            return false;
        }
    }
}
