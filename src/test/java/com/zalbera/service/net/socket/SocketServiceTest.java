/*
 * Tests the socket service behind ProjectSocketService, with the test acting as the remote end on
 * a loopback ServerSocket. Frames are a 4-byte type, a 4-byte big-endian length and that many
 * UTF-8 content bytes, in both directions. The handler from connect turns every event into one
 * queue entry: a ProjectCommand per frame, an Integer error code per exception and "connected" on
 * success. Each test therefore reads events in the order they happened.
 */
package com.zalbera.service.net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.ProjectSocketService;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectCommand;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.socket.ISocketHandler;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.socket.core.SocketServiceException;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;
import com.zalbera.service.net.socket.interfaces.ISocketSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SocketServiceImpl under the projection client: type + length + content frames both ways. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * Returns at once; the connection is made in the background and reported through the handler.
     */
    private ProjectSocketService connect(int port) {
        ProjectSocketService service = new ProjectSocketService();
        service.connect("127.0.0.1", port, new ISocketHandler<ProjectCommand>() {
            @Override
            public void messageReceived(ISocketSession session, ProjectCommand command) {
                events.add(command);
            }

            @Override
            public void exceptionCaught(ISocketSession session, SocketServiceException ex) {
                events.add(ex.getErrorCode());
            }

            @Override
            public void onConnectSuccess() {
                events.add("connected");
            }

            @Override
            public void setSocketParameter(SocketParameterHolder holder) {
                // A 3000 ms connection timeout; the cancel test relies on waiting longer than
                // this.
                holder.setConnectionTimeOut(3000);
            }
        });
        return service;
    }

    private Object next() throws InterruptedException {
        // null means no event arrived within 10 seconds.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void framesGoBothWaysAndABadFrameClosesTheConnection() throws Exception {
        try (ServerSocket pc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ProjectSocketService service = connect(pc.getLocalPort());
            Socket socket = pc.accept();
            // Keeps the test's reads from hanging if the app never writes.
            socket.setSoTimeout(10_000);
            assertEquals("connected", next());
            DataOutputStream toApp = new DataOutputStream(socket.getOutputStream());
            DataInputStream fromApp = new DataInputStream(socket.getInputStream());

            toApp.write(ProjectCommand.TYPE_START_PROJECT);
            // writeInt writes big-endian, so the 5 reaches the app as the bytes 00 00 00 05.
            toApp.writeInt(5);
            toApp.write("hello".getBytes(StandardCharsets.UTF_8));
            toApp.flush();
            ProjectCommand received = (ProjectCommand) next();
            // The type comes back as the same 4-byte array and the content as a String.
            assertArrayEquals(ProjectCommand.TYPE_START_PROJECT, received.getType());
            assertEquals("hello", received.getContent());

            assertTrue(service.sendCommand(new ProjectCommand(ProjectCommand.TYPE_USERINFO_COMMAND, "anna")));
            byte[] type = new byte[4];
            fromApp.readFully(type);
            assertArrayEquals(ProjectCommand.TYPE_USERINFO_COMMAND, type);
            // "anna" is 4 bytes in UTF-8, so the length field reads 4.
            assertEquals(4, fromApp.readInt());
            byte[] content = new byte[4];
            fromApp.readFully(content);
            assertEquals("anna", new String(content, StandardCharsets.UTF_8));

            toApp.write(ProjectCommand.TYPE_START_PROJECT);
            // A length of -1 cannot be valid; the app reports socketDataAnalyzeErrorCode and
            // closes its side.
            toApp.writeInt(-1);
            toApp.flush();
            assertEquals(ServiceExceptionCode.socketDataAnalyzeErrorCode.getCodeValue(), next());
            // A read of -1 is end of stream, proving the app closed the connection.
            assertEquals(-1, fromApp.read());
            // Sending after that close reports false instead of throwing.
            assertFalse(service.sendCommand(new ProjectCommand(ProjectCommand.TYPE_USERINFO_COMMAND, "anna")));
            socket.close();
        }
    }

    @Test
    public void aFrameHeaderSplitAcrossSegmentsIsStillRead() throws Exception {
        try (ServerSocket pc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            connect(pc.getLocalPort());
            Socket socket = pc.accept();
            assertEquals("connected", next());
            DataOutputStream toApp = new DataOutputStream(socket.getOutputStream());

            // Only the first two type bytes go out, followed by a pause, so the app sees a partial
            // header and must wait for the rest rather than decode or drop it.
            toApp.write(ProjectCommand.TYPE_START_PROJECT, 0, 2);
            toApp.flush();
            Thread.sleep(300);
            toApp.write(ProjectCommand.TYPE_START_PROJECT, 2, 2);
            toApp.writeInt(5);
            toApp.write("hello".getBytes(StandardCharsets.UTF_8));
            toApp.flush();
            ProjectCommand received = (ProjectCommand) next();
            assertArrayEquals(ProjectCommand.TYPE_START_PROJECT, received.getType());
            assertEquals("hello", received.getContent());
            socket.close();
        }
    }

    @Test
    public void aConnectCancelledWhilePendingStaysCancelled() throws Exception {
        // Backlog 1 with two unaccepted clients: the service's connect waits until they are taken.
        try (ServerSocket pc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket first = new Socket(pc.getInetAddress(), pc.getLocalPort());
                Socket second = new Socket(pc.getInetAddress(), pc.getLocalPort())) {
            // The sleep makes sure the connect is already waiting when cancel is called at 1.5 s,
            // before the 3000 ms timeout.
            ProjectSocketService service = connect(pc.getLocalPort());
            Thread.sleep(1500);
            service.getSocketService().cancel();
            // Accepting the two earlier clients frees the queue, so the pending connect could now
            // complete.
            pc.accept().close();
            pc.accept().close();
            // Five seconds outlasts the connection timeout, so neither a late success nor a
            // timeout error may be reported after cancel.
            assertNull(events.poll(5, TimeUnit.SECONDS));
            assertTrue(service.getSocketService().isCancel());
        }
    }

    @Test
    public void aRefusedConnectionIsReported() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ProjectSocketService service = connect(closedPort);
        assertEquals(ServiceExceptionCode.socketConnectErrorCode.getCodeValue(), next());
        // Without a connection, sendCommand reports false.
        assertFalse(service.sendCommand(new ProjectCommand(ProjectCommand.TYPE_HEARTBEAT_COMMAND, "anna")));
    }
}
