/*
 * Drives HttpUtil's JSON requests and file uploads against a StandinServer started by
 * Standin.start. An echo/json route returns the request body unchanged as JSON and records its
 * Content-Type, so a request can be read back as its own response. Each callback pushes either the
 * parsed object or an Integer error code into one queue, and send and upload wait up to 15 seconds
 * for the first entry.
 */
package com.zalbera.service.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.HttpUploadAPIRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCallable;
import cn.com.obretec.xiaobilin.testing.Standin;

import com.zalbera.aischool.service.xmpp.vo.XmppInfo;
import com.zalbera.aischool.service.xmpp.vo.XmppSaveMacReq;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.expand.json.IJsonCallable;

import java.io.File;
import java.io.Serializable;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Reply;
import standin.server.StandinServer;

/** HttpUtil's JSON requests and file uploads against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private StandinServer server;
    /**
     * Holds responses and Integer error codes alike; tests tell them apart by cast or by equality
     * with the expected code.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Written on the server thread and read by the test thread.
     */
    private volatile String contentType;

    @Before
    public void startServer() throws Exception {
        server = Standin.start();
        server.route("echo/json", r -> {
            contentType = r.header("Content-Type");
            return Reply.bytes("application/json", r.body());
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private <M> Object send(Serializable request, String url, Class<M> type) throws Exception {
        HttpUtil.sendRequest(request, url, type, new IJsonCallable<M>() {
            @Override
            public void onSuccess(M response) {
                answers.add(response);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answers.add(errorCode);
            }
        });
        // Gives null if no callback ran within 15 seconds, which makes the calling test fail.
        return answers.poll(15, TimeUnit.SECONDS);
    }

    private Object upload(String url, File file) throws Exception {
        // dirType=2 is sent with the file as an extra parameter.
        HttpUtil.upload(url, file, Collections.singletonMap("dirType", "2"), HttpUploadAPIRsp.class,
                new IUploadCallable<HttpUploadAPIRsp>() {
                    @Override
                    public void onSuccess(HttpUploadAPIRsp rsp, String localPath) {
                        answers.add(rsp);
                    }

                    @Override
                    public void onFailed(int errorCode, String error, String localPath) {
                        answers.add(errorCode);
                    }
                });
        return answers.poll(15, TimeUnit.SECONDS);
    }

    private static XmppSaveMacReq request() {
        XmppSaveMacReq req = new XmppSaveMacReq();
        // Only these two fields are set, so the echoed copy must carry them back.
        req.userId = "u7";
        req.mac = "dev-9";
        return req;
    }

    @Test
    public void jsonIsPostedAndTheAnswerParsed() throws Exception {
        XmppSaveMacReq back = (XmppSaveMacReq) send(request(), server.baseUrl() + "/echo/json", XmppSaveMacReq.class);

        assertEquals("u7", back.userId);
        assertEquals("dev-9", back.mac);
        assertEquals("application/json", contentType);
    }

    @Test
    public void failedRequestsReportTheirCause() throws Exception {
        int closedPort;
        // A port just freed by closing its socket has no listener, so connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertEquals(ServiceExceptionCode.httpHttpHostConnectExceptionCode.getCodeValue(),
                send(request(), "http://127.0.0.1:" + closedPort + "/echo/json", XmppSaveMacReq.class));
        // An HTTP 404 is passed on as the error code itself.
        assertEquals(404, send(request(), server.baseUrl() + "/files/f404", XmppSaveMacReq.class));
        // Each request gets exactly one callback; a second one would show up here.
        assertNull(answers.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(ServiceExceptionCode.jsonParseExceptionCode.getCodeValue(),
                send("plain words", server.baseUrl() + "/echo/json", XmppSaveMacReq.class));
        assertEquals(ServiceExceptionCode.paramsErrorCode.getCodeValue(),
                send(request(), server.baseUrl() + "/echo/json", XmppInfo.class));
    }

    @Test
    public void aFileIsUploadedAndKeptByTheServer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        byte[] bytes = "homework page 1".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        HttpUploadAPIRsp rsp = (HttpUploadAPIRsp) upload(server.baseUrl() + "/FileStorage/httpUploadFile", file);

        // The response lists the stored id as a key of succFiles, and that id is then used to read
        // back what the server kept.
        String id = rsp.getSuccFiles().keySet().iterator().next();
        assertArrayEquals(bytes, server.store().file(id).bytes);
        assertEquals("note.txt", server.store().file(id).name);
        assertEquals(404, upload(server.baseUrl() + "/files/f404", file));
        // Uploading the now empty file ends with fileUploadFailedCode.
        Files.write(file.toPath(), new byte[0]);
        assertEquals(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(),
                upload(server.baseUrl() + "/FileStorage/httpUploadFile", file));
    }
}
