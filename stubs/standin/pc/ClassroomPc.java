// Classroom PC stand-in (not app code): the PC program a teacher runs in class, in plain JDK. It
// opens three sockets on 127.0.0.1 for one teacher: the file-transfer/control socket
// (TransferServer), the camera/screen projection socket (ProjectionServer) and the remote desktop
// (RemoteDeskServer), and keeps everything it received so a test or run can check it. While the
// class is open (status "1") the stand-in school server's api/getTeachByTeacher answers this PC's
// address, ports and status for the teacher (standin.server.TeachingHandlers reads the registry
// below); endClass() tells the phones and answers status "0" from then on.
//
// In a test JVM:  ClassroomPc pc = ClassroomPc.start("teacherUserId"); ... pc.transfer().receivedFile("a.jpg") ... pc.stop();
// From a shell:   java -cp <classes> standin.pc.ClassroomPc --teacher ID [--transfer-port N]
//                 [--projection-port N] [--remote-port N] [--dir D]   (prints the ports, saves files to D)
package standin.pc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class ClassroomPc {

    /** The stand-in listens on the loopback interface only. */
    static final String HOST = "127.0.0.1";

    public static final int DEFAULT_SCREEN_WIDTH = 640;
    public static final int DEFAULT_SCREEN_HEIGHT = 360;

    private static final Map<String, ClassroomPc> RUNNING = new ConcurrentHashMap<>();

    private final String teacherId;
    private volatile boolean teaching = true;
    private volatile String courseName = "";
    private volatile String classId = "";
    private volatile String grade = "";
    private volatile String section = "";
    private volatile String roomId = "";
    private volatile String teacherName = "";
    private TransferServer transfer;
    private ProjectionServer projection;
    private RemoteDeskServer remoteDesk;

    private ClassroomPc(String teacherId) {
        this.teacherId = teacherId;
    }

    /** Starts a PC for this teacher on free ports with the default screen; the class is open. */
    public static ClassroomPc start(String teacherId) throws IOException {
        return start(teacherId, 0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 300);
    }

    /** Starts a PC for this teacher (ports 0 = any free port); replaces an earlier one of the same teacher. */
    public static ClassroomPc start(String teacherId, int transferPort, int projectionPort, int remotePort,
                                    int screenWidth, int screenHeight, long frameIntervalMillis) throws IOException {
        if (teacherId == null || teacherId.isEmpty()) {
            throw new IllegalArgumentException("teacherId is required");
        }
        ClassroomPc pc = new ClassroomPc(teacherId);
        try {
            pc.transfer = new TransferServer(pc, transferPort);
            pc.projection = new ProjectionServer(projectionPort);
            pc.remoteDesk = new RemoteDeskServer(pc, remotePort, screenWidth, screenHeight, frameIntervalMillis);
        } catch (IOException e) {
            pc.closeSockets();
            throw e;
        }
        ClassroomPc old = RUNNING.put(teacherId, pc);
        if (old != null) {
            old.closeSockets();
        }
        return pc;
    }

    /** The PC running for this teacher, or null. */
    public static ClassroomPc forTeacher(String teacherId) {
        return teacherId == null ? null : RUNNING.get(teacherId);
    }

    /** Closes every socket and leaves the registry. */
    public void stop() {
        RUNNING.remove(teacherId, this);
        closeSockets();
    }

    private void closeSockets() {
        if (transfer != null) {
            transfer.close();
        }
        if (projection != null) {
            projection.close();
        }
        if (remoteDesk != null) {
            remoteDesk.close();
        }
    }

    /**
     * Ends the class: status becomes "0", every logged-in phone gets MSG_END_CLASS, open projections
     * get the quit command and remote-desktop sessions the close message.
     */
    public void endClass() {
        teaching = false;
        transfer.sendEndClass();
        projection.quitAll();
        remoteDesk.closeSessions();
    }

    /** Opens the class again (status "1"). */
    public void beginClass() {
        teaching = true;
    }

    public boolean isTeaching() {
        return teaching;
    }

    /** Logins and remote-desktop passwords are accepted only for the class's teacher. */
    boolean acceptsTeacher(String userId) {
        return teacherId.equals(userId);
    }

    public String teacherId() {
        return teacherId;
    }

    public String host() {
        return HOST;
    }

    public TransferServer transfer() {
        return transfer;
    }

    public ProjectionServer projection() {
        return projection;
    }

    public RemoteDeskServer remoteDesk() {
        return remoteDesk;
    }

    public ClassroomPc course(String courseName, String grade, String section, String classId) {
        this.courseName = courseName;
        this.grade = grade;
        this.section = section;
        this.classId = classId;
        return this;
    }

    public ClassroomPc room(String roomId, String teacherName) {
        this.roomId = roomId;
        this.teacherName = teacherName;
        return this;
    }

    /** The app's TeachingInfo fields for this PC (all values text, as the app reads them). */
    public Map<String, String> teachingInfo() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("teacherId", teacherId);
        m.put("teacherName", teacherName);
        m.put("userId", teacherId);
        m.put("userName", teacherName);
        m.put("classId", classId);
        m.put("courseName", courseName);
        m.put("grade", grade);
        m.put("section", section);
        m.put("roomId", roomId);
        m.put("pcIp", HOST);
        m.put("fileSyncPort", String.valueOf(transfer.port()));
        m.put("projectionPort", String.valueOf(projection.port()));
        m.put("remoteDeskPort", String.valueOf(remoteDesk.port()));
        m.put("pcWidth", String.valueOf(remoteDesk.width()));
        m.put("pcHeight", String.valueOf(remoteDesk.height()));
        m.put("status", teaching ? "1" : "0");
        return m;
    }

    public static void main(String[] args) throws Exception {
        String teacher = null;
        int transferPort = 0;
        int projectionPort = 0;
        int remotePort = 0;
        String dir = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--teacher":
                    teacher = args[i + 1];
                    break;
                case "--transfer-port":
                    transferPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--projection-port":
                    projectionPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--remote-port":
                    remotePort = Integer.parseInt(args[i + 1]);
                    break;
                case "--dir":
                    dir = args[i + 1];
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        final ClassroomPc pc = start(teacher, transferPort, projectionPort, remotePort,
                DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 300);
        System.out.println("STANDIN_PC " + pc.teachingInfo());
        System.out.flush();
        final Path out = dir == null ? null : Paths.get(dir);
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            pc.stop();
            done.countDown();
        }));
        int saved = 0;
        while (!done.await(1, java.util.concurrent.TimeUnit.SECONDS)) {
            List<TransferServer.ReceivedFile> files = pc.transfer().receivedFiles();
            for (; saved < files.size(); saved++) {
                TransferServer.ReceivedFile f = files.get(saved);
                System.out.println("STANDIN_PC received " + f.name + " (" + f.bytes.length + " bytes)");
                if (out != null) {
                    Files.createDirectories(out);
                    Files.write(out.resolve(Paths.get(f.name).getFileName().toString()), f.bytes);
                }
            }
        }
    }
}
