// Classroom PC stand-in (not app code): the file-transfer and control socket that the app's
// com.v.s.lib.transfer.RemoteTransmissionManager speaks. Every packet is a 4-byte type, a
// little-endian 4-byte payload length and the payload. The first packet must be MSG_LOGIN whose
// payload is the teacher's user id; any other id is refused (the connection is closed). A file is
// MSG_START_FILES_TRANSF(count) then per file MSG_START_FILE_TRANSF("name|size"),
// MSG_FILE_TRANSF(chunk)..., MSG_FILE_TRANSF_END(size); the PC answers the end with the bare type
// MSG_FILE_TRANSF_END_RECEIVED followed by a length-prefixed 4-byte count of the bytes it got.
// Page up/down, mouse buttons, mouse moves (x, y) and long presses are recorded as commands. To end
// the class the PC sends the bare type MSG_END_CLASS to every logged-in phone.
package standin.pc;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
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

public final class TransferServer {

    static final byte[] MSG_LOGIN = {10, 0, 0, 0};
    static final byte[] MSG_LOGOUT = {10, 0, 1, 0};
    static final byte[] MSG_END_CLASS = {10, 2, 0, 0};
    static final byte[] MSG_START_FILES_TRANSF = {20, 0, 0, 0};
    static final byte[] MSG_START_FILE_TRANSF = {20, 1, 0, 0};
    static final byte[] MSG_FILE_TRANSF = {20, 2, 0, 0};
    static final byte[] MSG_FILE_TRANSF_END = {20, 3, 0, 0};
    static final byte[] MSG_FILE_TRANSF_END_RECEIVED = {20, 3, 1, 0};
    static final byte[] MSG_LEFT_BUTTON = {30, 0, 0, 0};
    static final byte[] MSG_RIGHT_BUTTON = {30, 1, 0, 0};
    static final byte[] MSG_MOUSE_MOVE = {30, 2, 0, 0};
    static final byte[] MSG_MOUSE_MOVE_EXIT = {30, 3, 0, 0};
    static final byte[] MSG_LEFT_BUTTON_LONG_PRESSED = {30, 4, 0, 0};
    static final byte[] MSG_LEFT_BUTTON_LONG_PRESSED_EXIT = {30, 5, 0, 0};
    static final byte[] MSG_PAGE_UP = {30, 6, 0, 0};
    static final byte[] MSG_PAGE_DOWN = {30, 7, 0, 0};
    static final byte[] MSG_IOS_START_SCREEN_SYNC = {30, 8, 0, 0};
    static final byte[] MSG_IOS_END_SCREEN_SYNC = {30, 9, 0, 0};

    /** Largest payload accepted (the app's packets fit its 1 MiB buffer). */
    private static final int MAX_PAYLOAD = 1024 * 1024;

    /** A file that arrived complete: its name and exactly the bytes received. */
    public static final class ReceivedFile {
        public final String name;
        public final byte[] bytes;
        public final String fromUserId;

        ReceivedFile(String name, byte[] bytes, String fromUserId) {
            this.name = name;
            this.bytes = bytes;
            this.fromUserId = fromUserId;
        }
    }

    /** A control packet: name is PAGE_UP, PAGE_DOWN, LEFT_BUTTON, RIGHT_BUTTON, MOUSE_MOVE (x, y), ... */
    public static final class Command {
        public final String name;
        public final int x;
        public final int y;

        Command(String name, int x, int y) {
            this.name = name;
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return name.equals("MOUSE_MOVE") ? name + "(" + x + "," + y + ")" : name;
        }
    }

    private final ClassroomPc pc;
    private final ServerSocket server;
    private final List<Socket> loggedIn = new CopyOnWriteArrayList<>();
    private final List<String> logins = new CopyOnWriteArrayList<>();
    private final List<String> refusedLogins = new CopyOnWriteArrayList<>();
    private final List<ReceivedFile> files = new CopyOnWriteArrayList<>();
    private final List<String> failedFiles = new CopyOnWriteArrayList<>();
    private final List<Command> commands = new CopyOnWriteArrayList<>();
    private final List<Integer> announcedFileCounts = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    TransferServer(ClassroomPc pc, int port) throws IOException {
        this.pc = pc;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(ClassroomPc.HOST), port));
        Thread t = new Thread(this::acceptLoop, "standin-pc-transfer");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Login payloads that were accepted, in order. */
    public List<String> logins() {
        return new ArrayList<>(logins);
    }

    /** Login payloads that were refused (not the class's teacher). */
    public List<String> refusedLogins() {
        return new ArrayList<>(refusedLogins);
    }

    /** Files received completely, in arrival order. */
    public List<ReceivedFile> receivedFiles() {
        return new ArrayList<>(files);
    }

    /** The last complete file with this name, or null. */
    public ReceivedFile receivedFile(String name) {
        for (int i = files.size() - 1; i >= 0; i--) {
            if (files.get(i).name.equals(name)) {
                return files.get(i);
            }
        }
        return null;
    }

    /** Names of files whose end arrived with fewer (or more) bytes than announced. */
    public List<String> failedFiles() {
        return new ArrayList<>(failedFiles);
    }

    /** File counts announced by MSG_START_FILES_TRANSF. */
    public List<Integer> announcedFileCounts() {
        return new ArrayList<>(announcedFileCounts);
    }

    public List<Command> commands() {
        return new ArrayList<>(commands);
    }

    /** Number of phones logged in now. */
    public int connectedPhones() {
        return loggedIn.size();
    }

    /** Sends MSG_END_CLASS (bare type) to every logged-in phone. */
    void sendEndClass() {
        for (Socket s : loggedIn) {
            try {
                OutputStream out = s.getOutputStream();
                synchronized (s) {
                    out.write(MSG_END_CLASS);
                    out.flush();
                }
            } catch (IOException e) {
                loggedIn.remove(s);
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
        for (Socket s : loggedIn) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        loggedIn.clear();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "standin-pc-transfer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("[standin-pc] transfer accept failed: " + e);
                }
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String userId = null;
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] type = Wire.readFourOrEnd(in);
            if (type == null) {
                return;
            }
            byte[] payload = readPayload(in);
            String login = new String(payload, StandardCharsets.UTF_8);
            if (!Arrays.equals(type, MSG_LOGIN) || !pc.acceptsTeacher(login)) {
                refusedLogins.add(login);
                return;
            }
            userId = login;
            logins.add(login);
            loggedIn.add(s);
            String fileName = null;
            long fileSize = -1;
            ByteArrayOutputStream fileBytes = null;
            while (true) {
                type = Wire.readFourOrEnd(in);
                if (type == null) {
                    return;
                }
                payload = readPayload(in);
                if (Arrays.equals(type, MSG_START_FILES_TRANSF)) {
                    announcedFileCounts.add(payload.length >= 4 ? Wire.le(payload, 0) : 0);
                } else if (Arrays.equals(type, MSG_START_FILE_TRANSF)) {
                    String header = new String(payload, StandardCharsets.UTF_8);
                    int bar = header.lastIndexOf('|');
                    fileName = bar < 0 ? header : header.substring(0, bar);
                    fileSize = bar < 0 ? -1 : Long.parseLong(header.substring(bar + 1).trim());
                    fileBytes = new ByteArrayOutputStream();
                } else if (Arrays.equals(type, MSG_FILE_TRANSF)) {
                    if (fileBytes != null) {
                        fileBytes.write(payload);
                    }
                } else if (Arrays.equals(type, MSG_FILE_TRANSF_END)) {
                    int declared = payload.length >= 4 ? Wire.le(payload, 0) : -1;
                    byte[] got = fileBytes == null ? new byte[0] : fileBytes.toByteArray();
                    if (fileName != null && got.length == fileSize && declared == (int) fileSize) {
                        files.add(new ReceivedFile(fileName, got, userId));
                    } else {
                        failedFiles.add(String.valueOf(fileName));
                    }
                    synchronized (s) {
                        out.write(Wire.concat(MSG_FILE_TRANSF_END_RECEIVED, Wire.le(4), Wire.le(got.length)));
                        out.flush();
                    }
                    fileName = null;
                    fileSize = -1;
                    fileBytes = null;
                } else if (Arrays.equals(type, MSG_LOGOUT)) {
                    commands.add(new Command("LOGOUT", 0, 0));
                    return;
                } else if (Arrays.equals(type, MSG_MOUSE_MOVE)) {
                    int x = payload.length >= 8 ? Wire.le(payload, 0) : 0;
                    int y = payload.length >= 8 ? Wire.le(payload, 4) : 0;
                    commands.add(new Command("MOUSE_MOVE", x, y));
                } else {
                    commands.add(new Command(commandName(type), 0, 0));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                System.err.println("[standin-pc] transfer connection of " + userId + " ended: " + e);
            }
        } finally {
            loggedIn.remove(socket);
        }
    }

    private static byte[] readPayload(InputStream in) throws IOException {
        int length = Wire.le(Wire.readFully(in, 4), 0);
        if (length < 0 || length > MAX_PAYLOAD) {
            throw new IOException("bad payload length " + length);
        }
        return Wire.readFully(in, length);
    }

    private static String commandName(byte[] type) {
        if (Arrays.equals(type, MSG_PAGE_UP)) {
            return "PAGE_UP";
        } else if (Arrays.equals(type, MSG_PAGE_DOWN)) {
            return "PAGE_DOWN";
        } else if (Arrays.equals(type, MSG_LEFT_BUTTON)) {
            return "LEFT_BUTTON";
        } else if (Arrays.equals(type, MSG_RIGHT_BUTTON)) {
            return "RIGHT_BUTTON";
        } else if (Arrays.equals(type, MSG_MOUSE_MOVE_EXIT)) {
            return "MOUSE_MOVE_EXIT";
        } else if (Arrays.equals(type, MSG_LEFT_BUTTON_LONG_PRESSED)) {
            return "LEFT_BUTTON_LONG_PRESSED";
        } else if (Arrays.equals(type, MSG_LEFT_BUTTON_LONG_PRESSED_EXIT)) {
            return "LEFT_BUTTON_LONG_PRESSED_EXIT";
        } else if (Arrays.equals(type, MSG_IOS_START_SCREEN_SYNC)) {
            return "IOS_START_SCREEN_SYNC";
        } else if (Arrays.equals(type, MSG_IOS_END_SCREEN_SYNC)) {
            return "IOS_END_SCREEN_SYNC";
        }
        return "UNKNOWN_" + Wire.hex(type);
    }
}
