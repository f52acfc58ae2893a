/*
 * Reads framed messages from a SocketServiceImpl connection and hands each decoded one to an
 * ISocketHandler. connect registers a callback whose dataReceived loops over the stream, reading a
 * 4-byte type, a 4-byte length and then that many content bytes. The subclass's
 * covertContentsToObject then turns these into a T. Connection, exception and parameter events are
 * forwarded to the same handler unchanged.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.socket;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.core.ISocketService;
import com.zalbera.service.net.socket.core.SocketServiceException;
import com.zalbera.service.net.socket.core.SocketServiceImpl;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;
import com.zalbera.service.net.socket.interfaces.ISocketCallable;
import com.zalbera.service.net.socket.interfaces.ISocketSession;
import com.zalbera.service.net.socket.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class AbstractSocketService<T> {

  private static final String TAG = "AbstractSocketService";
  public static final String LOG_FILTER = "gaby socket ";
  private static final int CONTENT_READ_CHUNK = 8192;

  private ISocketService socketService = new SocketServiceImpl();

  public void connect(String host, int port, final ISocketHandler<T> handler) {
    socketService.connect(host, port, new ISocketCallable() {

      @Override
      public void dataReceived(ISocketSession session, DataInputStream inputStream) {
        // The loop ends only by an exception: a short read at end of stream, a negative length, or
        // an IOException, which is rethrown as a SocketServiceException with the socket error
        // code.
        long dataRead = 0;
        byte[] dataType = new byte[4];
        byte[] dataLength = new byte[4];
        byte[] dataContent = null;
        try {
          while (true) {
            dataRead = readFully(inputStream, dataType, 4);
            Logger.i(TAG, LOG_FILTER + "dataType:" + Arrays.toString(dataType), true);
            if (dataRead < 4) {
              throw new SocketServiceException(
                  ServiceExceptionCode.socketDataAnalyzeErrorCode.getCodeValue(),
                  "read dateType return length illegal, length = " + dataRead);
            }

            dataRead = readFully(inputStream, dataLength, 4);
            if (dataRead < 4) {
              throw new SocketServiceException(
                  ServiceExceptionCode.socketDataAnalyzeErrorCode.getCodeValue(),
                  "read dateLength return length illegal, length = " + dataRead);
            }
            int dataContentLength = NumberUtil.bytesToInt(dataLength);
            Logger.i(TAG, LOG_FILTER + "dataContentLength = " + dataContentLength, true);
            // A length of 0 is accepted: the chunk is empty, the read loop is skipped and
            // dataContent becomes an empty array.
            if (dataContentLength >= 0) {
              // Buffers start at no more than 8192 bytes and grow only as data arrives, so a large
              // announced length is not allocated up front. For example, a length of 20000 is read
              // in pieces of at most 8192, 8192 and 3616 bytes.
              ByteArrayOutputStream contentStream = new ByteArrayOutputStream(
                  Math.min(dataContentLength, CONTENT_READ_CHUNK));
              byte[] chunk = new byte[Math.min(dataContentLength, CONTENT_READ_CHUNK)];
              int remaining = dataContentLength;
              dataRead = 0;
              while (remaining > 0) {
                int count = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
                // End of stream stops the read, and the check below turns the shortfall into an
                // exception.
                if (count < 0) {
                  break;
                }
                contentStream.write(chunk, 0, count);
                remaining -= count;
                dataRead += count;
              }
              dataContent = contentStream.toByteArray();
              Logger.i(TAG, LOG_FILTER + "dataContent:" + new String(dataContent), true);
              if (dataRead < dataContentLength) {
                throw new SocketServiceException(
                    ServiceExceptionCode.socketDataAnalyzeErrorCode.getCodeValue(),
                    "read dataContent return length illegal, length = " + dataRead);
              }
            } else {
              throw new SocketServiceException(
                  ServiceExceptionCode.socketDataAnalyzeErrorCode.getCodeValue(),
                  "dataContentLength illegal, dataContentLength = " + dataContentLength);
            }

            // Without a handler, frames are still read but never converted or delivered.
            if (handler != null) {
              handler.messageReceived(session,
                  covertContentsToObject(dataType, dataContentLength, dataContent));
            }
          }

        } catch (IOException e) {
          throw new SocketServiceException(ServiceExceptionCode.socketErrorCode.getCodeValue(), e);
        }
      }

      @Override
      public void exceptionCaught(ISocketSession session, SocketServiceException ex) {
        if (handler != null) {
          handler.exceptionCaught(session, ex);
        }
      }

      @Override
      public void onConnectSuccess() {
        if (handler != null) {
          handler.onConnectSuccess();
        }
      }

      @Override
      public void setSocketParameter(SocketParameterHolder holder) {
        if (handler != null) {
          handler.setSocketParameter(holder);
        }
      }

    });
  }

  /**
   * This loops because a single read may return fewer bytes than requested. It returns fewer than
   * len only at end of stream, which both callers treat as an error.
   */
  private static int readFully(DataInputStream in, byte[] buf, int len) throws IOException {
    int total = 0;
    while (total < len) {
      int count = in.read(buf, total, len - total);
      if (count < 0) {
        break;
      }
      total += count;
    }
    return total;
  }

  /**
   * Called once per complete frame, with dataContent holding exactly dataContentLength bytes.
   */
  public abstract T covertContentsToObject(byte[] dataType, int dataContentLength,
      byte[] dataContent);

  public ISocketService getSocketService() {
    return socketService;
  }

}
