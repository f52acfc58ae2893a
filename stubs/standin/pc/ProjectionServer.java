// Classroom PC stand-in (not app code): the projection socket that the app's camera projection
// (CameraProjectService over ProjectNioSocketService) and screen projection
// (ProjectionLollipopService) send to. Packets are a 4-byte type, a big-endian 4-byte length and
// the content: first the user info ("userId_screenPosition"), then device width and height, image
// width and height and bit depth (each a big-endian int), then H.264 frames (type 05 01 00 05,
// length = frame size, frame bytes) until the exit command (05 01 00 08). The PC can end a
// projection by sending the bare quit type 05 01 00 07. Each connection is kept as a Session.
package standin.pc;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectionServer {

    static final byte[] TYPE_DEVICE_WIDTH = {0x05, 0x01, 0x00, 0x00};
    static final byte[] TYPE_DEVICE_HEIGHT = {0x05, 0x01, 0x00, 0x01};
    static final byte[] TYPE_IMAGE_WIDTH = {0x05, 0x01, 0x00, 0x02};
    static final byte[] TYPE_IMAGE_HEIGHT = {0x05, 0x01, 0x00, 0x03};
    static final byte[] TYPE_IMAGE_BITDEEP = {0x05, 0x01, 0x00, 0x04};
    static final byte[] TYPE_IMAGE_H264DATA = {0x05, 0x01, 0x00, 0x05};
    static final byte[] TYPE_PROJECTION_USERINFO = {0x05, 0x01, 0x00, 0x06};
    static final byte[] TYPE_PROJECTION_QUIT = {0x05, 0x01, 0x00, 0x07};
    static final byte[] TYPE_PROJECTION_EXIT = {0x05, 0x01, 0x00, 0x08};

    /** Frames kept per session (all are counted). */
    private static final int KEPT_FRAMES = 50;
    private static final int MAX_CONTENT = 16 * 1024 * 1024;

    /** One projection connection and what it sent. */
    public static final class Session {
        public volatile String userInfo;
        public volatile int deviceWidth;
        public volatile int deviceHeight;
        public volatile int imageWidth;
        public volatile int imageHeight;
        public volatile int bitDepth;
        public volatile int frameCount;
        public volatile long frameBytes;
        public volatile boolean exitReceived;
        public volatile boolean ended;
        public final List<byte[]> frames = new CopyOnWriteArrayList<>();
        public final List<String> unknownTypes = new CopyOnWriteArrayList<>();
        final Socket socket;

        Session(Socket socket) {
            this.socket = socket;
        }

        /** The user id part of the user info ("1" for camera projection). */
        public String userId() {
            String u = userInfo;
            return u == null ? null : (u.contains("_") ? u.substring(0, u.lastIndexOf('_')) : u);
        }

        /** True once all five header values arrived. */
        public boolean headerComplete() {
            return userInfo != null && deviceWidth > 0 && deviceHeight > 0 && imageWidth > 0 && imageHeight > 0;
        }
    }

    private final ServerSocket server;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    ProjectionServer(int port) throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(ClassroomPc.HOST), port));
        Thread t = new Thread(this::acceptLoop, "standin-pc-projection");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public List<Session> sessions() {
        return new ArrayList<>(sessions);
    }

    /** The most recent session, or null. */
    public Session lastSession() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    /** Sends the quit type to every open projection (the PC ends the projection). */
    public void quitAll() {
        for (Session s : sessions) {
            if (s.ended) {
                continue;
            }
            try {
                OutputStream out = s.socket.getOutputStream();
                out.write(TYPE_PROJECTION_QUIT);
                out.flush();
            } catch (IOException ignored) {
                // the phone is gone
            }
        }
    }

    void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Session s : sessions) {
            try {
                s.socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Session session = new Session(s);
                sessions.add(session);
                Thread t = new Thread(() -> serve(session), "standin-pc-projection-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Session session) {
        try (Socket s = session.socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            while (true) {
                byte[] type = Wire.readFourOrEnd(in);
                if (type == null) {
                    return;
                }
                int length = Wire.be(Wire.readFully(in, 4), 0);
                if (length < 0 || length > MAX_CONTENT) {
                    throw new IOException("bad content length " + length);
                }
                byte[] content = Wire.readFully(in, length);
                int value = content.length >= 4 ? Wire.be(content, 0) : 0;
                if (Arrays.equals(type, TYPE_PROJECTION_USERINFO)) {
                    session.userInfo = new String(content, StandardCharsets.UTF_8);
                } else if (Arrays.equals(type, TYPE_DEVICE_WIDTH)) {
                    session.deviceWidth = value;
                } else if (Arrays.equals(type, TYPE_DEVICE_HEIGHT)) {
                    session.deviceHeight = value;
                } else if (Arrays.equals(type, TYPE_IMAGE_WIDTH)) {
                    session.imageWidth = value;
                } else if (Arrays.equals(type, TYPE_IMAGE_HEIGHT)) {
                    session.imageHeight = value;
                } else if (Arrays.equals(type, TYPE_IMAGE_BITDEEP)) {
                    session.bitDepth = value;
                } else if (Arrays.equals(type, TYPE_IMAGE_H264DATA)) {
                    session.frameCount++;
                    session.frameBytes += content.length;
                    if (session.frames.size() < KEPT_FRAMES) {
                        session.frames.add(content);
                    }
                } else if (Arrays.equals(type, TYPE_PROJECTION_EXIT)) {
                    session.exitReceived = true;
                } else {
                    session.unknownTypes.add(Wire.hex(type));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                System.err.println("[standin-pc] projection connection ended: " + e);
            }
        } finally {
            session.ended = true;
        }
    }
}
