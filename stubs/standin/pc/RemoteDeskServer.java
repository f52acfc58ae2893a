// Classroom PC stand-in (not app code): the remote-desktop socket that the app's RemoteDeskManager
// speaks. The phone opens with the hello 0a 00 00, a big-endian 4-byte length and the password
// (the teacher's user id); a wrong password closes the connection. The PC then sends the screen
// size (little-endian ints: type 3, length 8, width, height) and, every frame interval, a screen
// frame (type 1, length, image bytes; PNG here, which the app's RemoteNative stand-in decodes).
// The phone answers each with the 3-byte ack 0b 01 00 and sends its input: mouse (0f, mask, x, y
// as big-endian shorts), key down/up (0e 01|00 00 00 + little-endian key), fling (11 00|01 00 00)
// and zoom (10 01|00 00 00 + x, y big-endian shorts). Closing from the PC sends type 5.
package standin.pc;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteDeskServer {

    private static final byte[] HELLO = {0x0a, 0x00, 0x00};
    private static final int MSG_TYPE_VIDEO = 1;
    private static final int MSG_TYPE_RESOLUTION = 3;
    private static final int MSG_TYPE_PC_CLOSE = 5;
    /** Frames sent but not yet acknowledged before the PC waits. */
    private static final int MAX_UNACKED = 3;

    /** An input the phone sent: MOUSE (mask, x, y), KEY_DOWN/KEY_UP (key), FLING (+1/-1), ZOOM_IN/ZOOM_OUT (x, y). */
    public static final class Event {
        public final String name;
        public final int value;
        public final int x;
        public final int y;

        Event(String name, int value, int x, int y) {
            this.name = name;
            this.value = value;
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return name + "(" + value + "," + x + "," + y + ")";
        }
    }

    private final ClassroomPc pc;
    private final ServerSocket server;
    private final int width;
    private final int height;
    private final long frameIntervalMillis;
    private final List<String> acceptedPasswords = new CopyOnWriteArrayList<>();
    private final List<String> refusedPasswords = new CopyOnWriteArrayList<>();
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private volatile int framesSent;
    private volatile int acks;
    private volatile int cursorX = -1;
    private volatile int cursorY = -1;
    private volatile boolean closed;

    RemoteDeskServer(ClassroomPc pc, int port, int width, int height, long frameIntervalMillis) throws IOException {
        this.pc = pc;
        this.width = width;
        this.height = height;
        this.frameIntervalMillis = frameIntervalMillis;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(ClassroomPc.HOST), port));
        Thread t = new Thread(this::acceptLoop, "standin-pc-remote");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public List<String> acceptedPasswords() {
        return new ArrayList<>(acceptedPasswords);
    }

    public List<String> refusedPasswords() {
        return new ArrayList<>(refusedPasswords);
    }

    public List<Event> events() {
        return new ArrayList<>(events);
    }

    public int framesSent() {
        return framesSent;
    }

    /** Acks received (the one for the screen size included). */
    public int acks() {
        return acks;
    }

    /** The colour of frame n: the stand-in's "desktop" changes colour with each frame. */
    public static int frameColour(int n) {
        return n % 2 == 0 ? 0x1E5AA0 : 0x2E7D32;
    }

    /** Sends the close message to every open remote-desktop session and closes it. */
    public void closeSessions() {
        for (Socket s : open) {
            try {
                synchronized (s) {
                    OutputStream out = s.getOutputStream();
                    out.write(Wire.concat(Wire.le(MSG_TYPE_PC_CLOSE), Wire.le(4), Wire.le(0)));
                    out.flush();
                }
                s.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
        open.clear();
    }

    void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "standin-pc-remote-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            byte[] hello = Wire.readFully(in, HELLO.length);
            if (hello[0] != HELLO[0] || hello[1] != HELLO[1] || hello[2] != HELLO[2]) {
                refusedPasswords.add("<bad hello " + Wire.hex(hello) + ">");
                return;
            }
            int length = Wire.be(Wire.readFully(in, 4), 0);
            if (length < 0 || length > 4096) {
                refusedPasswords.add("<bad hello length " + length + ">");
                return;
            }
            String password = new String(Wire.readFully(in, length), StandardCharsets.UTF_8);
            if (!pc.acceptsTeacher(password)) {
                refusedPasswords.add(password);
                return;
            }
            acceptedPasswords.add(password);
            open.add(s);
            Thread reader = new Thread(() -> readInput(s, in), "standin-pc-remote-input");
            reader.setDaemon(true);
            reader.start();
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write(Wire.concat(Wire.le(MSG_TYPE_RESOLUTION), Wire.le(8), Wire.le(width), Wire.le(height)));
                out.flush();
            }
            int n = 0;
            while (!closed && !s.isClosed() && pc.isTeaching()) {
                if (framesSent - (acks - 1) < MAX_UNACKED) {
                    byte[] frame = Png.screen(width, height, frameColour(n), cursorX, cursorY, 0xFFFFFF);
                    synchronized (s) {
                        out.write(Wire.concat(Wire.le(MSG_TYPE_VIDEO), Wire.le(frame.length), frame));
                        out.flush();
                    }
                    framesSent++;
                    n++;
                }
                Thread.sleep(frameIntervalMillis);
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            if (!closed) {
                System.err.println("[standin-pc] remote desktop connection ended: " + e);
            }
        } finally {
            open.remove(socket);
        }
    }

    private void readInput(Socket s, InputStream stream) {
        DataInputStream in = new DataInputStream(stream);
        try {
            while (!s.isClosed()) {
                int code = in.read();
                if (code < 0) {
                    return;
                }
                switch (code) {
                    case 0x0b: {
                        byte[] rest = Wire.readFully(in, 2);
                        if (rest[0] == 0x01) {
                            acks++;
                        } else {
                            events.add(new Event("ACK_FAIL", 0, 0, 0));
                        }
                        break;
                    }
                    case 0x0f: {
                        int mask = in.readUnsignedByte();
                        int x = in.readShort();
                        int y = in.readShort();
                        cursorX = x;
                        cursorY = y;
                        events.add(new Event("MOUSE", mask, x, y));
                        break;
                    }
                    case 0x0e: {
                        byte[] rest = Wire.readFully(in, 3);
                        int key = Wire.le(Wire.readFully(in, 4), 0);
                        events.add(new Event(rest[0] == 0x01 ? "KEY_DOWN" : "KEY_UP", key, 0, 0));
                        break;
                    }
                    case 0x11: {
                        byte[] rest = Wire.readFully(in, 3);
                        events.add(new Event("FLING", rest[0] == 0x00 ? 1 : -1, 0, 0));
                        break;
                    }
                    case 0x10: {
                        byte[] rest = Wire.readFully(in, 3);
                        int x = in.readShort();
                        int y = in.readShort();
                        events.add(new Event(rest[0] == 0x01 ? "ZOOM_IN" : "ZOOM_OUT", 0, x, y));
                        break;
                    }
                    default:
                        events.add(new Event("UNKNOWN_" + Integer.toHexString(code), code, 0, 0));
                        s.close();
                        return;
                }
            }
        } catch (IOException e) {
            // the phone closed the connection
        }
    }
}
