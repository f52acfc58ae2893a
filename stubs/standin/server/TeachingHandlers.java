// Stand-in school server (not app code): the teaching part's endpoints.
//  - api/getTeachByTeacher (TeachingManager.sendGetTeachByTeacherRequest, JSON {"teacherId"}):
//    answers {"serverResult":{"resultCode":"200",..},"responseData":TeachingInfo} with the address,
//    ports and status ("1" teaching, "0" class ended) of the classroom PC stand-in running for that
//    teacher (standin.pc.ClassroomPc), else of a row of the "teaching" table with that teacherId;
//    with neither, responseData is left out (the app then reports that the PC is not teaching).
//  - FileStorage/httpUploadFile (kouyu and education-cloud AischoolHttpUtil.upload, multipart field
//    "file" plus "dirType"): keeps the file in the store and answers both shapes the app parses:
//    UploadResult (fileName, filePath, fileSize) and HttpUploadAPIRsp (succFiles id -> url).
// Started with -Dstandin.pc.teachers=ID1,ID2 the server also runs a classroom PC for each teacher.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.pc.ClassroomPc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TeachingHandlers implements Part {

    static final int MISSING_TEACHER = 40001;

    private final List<ClassroomPc> startedPcs = new ArrayList<>();

    @Override
    public void register(StandinServer server) {
        server.route("api/getTeachByTeacher", this::getTeachByTeacher);
        server.route("FileStorage/httpUploadFile", this::upload);
        String teachers = System.getProperty("standin.pc.teachers", "");
        for (String id : teachers.split(",")) {
            if (!id.trim().isEmpty()) {
                try {
                    ClassroomPc pc = ClassroomPc.start(id.trim());
                    startedPcs.add(pc);
                    System.out.println("STANDIN_PC " + pc.teachingInfo());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot start the classroom PC stand-in for " + id, e);
                }
            }
        }
    }

    @Override
    public void stop(StandinServer server) {
        for (ClassroomPc pc : startedPcs) {
            pc.stop();
        }
        startedPcs.clear();
    }

    private static JsonObject serverResult(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return o;
    }

    /** api/getTeachByTeacher */
    private Reply getTeachByTeacher(Request r) {
        String teacherId = r.param("teacherId");
        JsonObject answer = new JsonObject();
        if (teacherId == null) {
            answer.add("serverResult", serverResult(String.valueOf(MISSING_TEACHER), "缺少老师ID"));
            return Reply.json(answer);
        }
        answer.add("serverResult", serverResult("200", "操作成功"));
        ClassroomPc pc = ClassroomPc.forTeacher(teacherId);
        if (pc != null) {
            JsonObject info = new JsonObject();
            for (Map.Entry<String, String> e : pc.teachingInfo().entrySet()) {
                info.addProperty(e.getKey(), e.getValue());
            }
            answer.add("responseData", info);
        } else {
            JsonObject row = r.store().table("teaching").first("teacherId", teacherId);
            if (row != null) {
                answer.add("responseData", row.deepCopy());
            }
        }
        return Reply.json(answer);
    }

    /** FileStorage/httpUploadFile */
    private Reply upload(Request r) {
        Request.Upload file = null;
        for (Request.Upload u : r.uploads()) {
            if ("file".equals(u.field)) {
                file = u;
                break;
            }
        }
        if (file == null && !r.uploads().isEmpty()) {
            file = r.uploads().get(0);
        }
        if (file == null) {
            return Reply.status(400, "multipart field \"file\" is missing");
        }
        Store store = r.store();
        String id = store.putFile(file.fileName, file.contentType, file.bytes);
        String url = store.fileUrl(id);
        JsonObject row = new JsonObject();
        row.addProperty("fileId", id);
        row.addProperty("name", file.fileName);
        row.addProperty("size", file.bytes.length);
        row.addProperty("dirType", r.param("dirType", r.header("dirType")));
        row.addProperty("url", url);
        store.table("uploads").add(row);

        JsonObject answer = new JsonObject();
        answer.add("serverResult", serverResult("200", "上传成功"));
        answer.addProperty("fileName", url.substring(url.lastIndexOf('/') + 1));
        answer.addProperty("filePath", url);
        answer.addProperty("fileSize", String.valueOf(file.bytes.length));
        JsonObject succFiles = new JsonObject();
        succFiles.addProperty(id, url);
        answer.add("succFiles", succFiles);
        answer.add("failFiles", new JsonArray());
        return Reply.json(answer);
    }
}
