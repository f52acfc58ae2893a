/*
 * Callback contract for AbstractSocketService: it receives each decoded frame as a T, plus the
 * connection, exception and socket-parameter events forwarded from the underlying socket service.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.socket;

import com.zalbera.service.net.socket.core.SocketServiceException;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;
import com.zalbera.service.net.socket.interfaces.ISocketSession;

public interface ISocketHandler<T> {

  public void messageReceived(ISocketSession session, T obj);

  public void exceptionCaught(ISocketSession session, SocketServiceException ex);

  public void onConnectSuccess();

  public void setSocketParameter(SocketParameterHolder holder);
}
