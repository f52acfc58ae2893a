/*
 * Checks XmppManagerImpl against a local HTTP server and a scripted XMPP socket. The HTTP routes
 * give the XMPP address, answer the online check from the stored device records, and save the
 * device the manager reports. The socket thread plays one XMPP session: it offers PLAIN, accepts
 * any auth, then answers bind and session requests, recording every stanza it reads. Tests then
 * check the credentials and resource sent, the saved device, and that a user online elsewhere gets
 * the callback and no login.
 */
package com.zalbera.aischool.service.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.obretec.xiaobilin.testing.Standin;

import com.google.gson.JsonObject;
import com.zalbera.aischool.service.xmpp.interfaces.IXmppListener;
import com.zalbera.aischool.service.xmpp.manager.XmppManagerImpl;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Reply;
import standin.server.StandinServer;
import standin.server.Table;

/**
 * XmppManagerImpl: asks the platform the caller names for its XMPP address, checks who is online,
 * logs in (Smack, SASL PLAIN) and reports its device. The XMPP side is a small listener here.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {

    /**
     * The same id serves as the XMPP user name, the password and the resource in the assertions
     * below.
     */
    private static final String USER = "u-42";
    private StandinServer server;
    private ServerSocket xmppPort;
    /**
     * Written by the socket thread and read by the test thread, hence the concurrent lists.
     */
    private final List<String> xmppHeard = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final XmppManagerImpl manager = new XmppManagerImpl();

    @Before
    public void start() throws Exception {
        server = Standin.start();
        // Port 0 picks a free port, with a backlog of 1 on loopback only; serveXmpp accepts a
        // single connection.
        xmppPort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread xmpp = new Thread(this::serveXmpp);
        xmpp.setDaemon(true);
        xmpp.start();
        server.route("ClientApi/getXmppInfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("xmppIp", "127.0.0.1");
            o.addProperty("xmppPort", String.valueOf(xmppPort.getLocalPort()));
            o.addProperty("xmppUser", "platform");
            o.addProperty("xmppPassword", "platform");
            o.addProperty("xmppUrl", server.baseUrl() + "/xmpp/");
            return Reply.json(o);
        });
        // With no saved device for the user, the reply is status 2 with an empty mac; with one, it
        // is 1 and that device's mac. A fresh store gives {u-42:2}, while a stored "other-pad"
        // gives 1 and "other-pad".
        server.route("xmpp/online", r -> {
            JsonObject saved = server.store().table("xmppMacs").first("userId", USER);
            JsonObject users = new JsonObject();
            JsonObject macs = new JsonObject();
            users.addProperty(USER, saved == null ? 2 : 1);
            macs.addProperty(USER, saved == null ? "" : Table.text(saved, "mac"));
            JsonObject o = new JsonObject();
            o.add("userMap", users);
            o.add("macMap", macs);
            return Reply.json(o);
        });
        server.route("xmpp/savemac", r -> {
            // The request body is stored as it is; the tests read its userId and mac.
            server.store().table("xmppMacs").add(r.jsonObject());
            return Reply.json(new JsonObject());
        });
    }

    @After
    public void stop() throws Exception {
        manager.stop();
        // Closing the listening socket makes a pending accept fail, and the socket thread then
        // ends through its IOException path.
        xmppPort.close();
        server.stop();
    }

    /**
     * Reads one char at a time until the buffer contains the marker; end of stream throws
     * EOFException so the session loop stops.
     */
    private static String read(Reader in, String end) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (sb.indexOf(end) < 0) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException();
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    private void serveXmpp() {
        String open = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                + " id='s1' from='127.0.0.1' version='1.0'><stream:features>";
        try (Socket s = xmppPort.accept()) {
            Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            // This matches the end of the client's stream header, written with double quotes; the
            // second read below waits for the header sent after auth.
            read(in, "version=\"1.0\">");
            say(s, open + "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism>"
                    + "</mechanisms></stream:features>");
            xmppHeard.add(read(in, "</auth>"));
            say(s, "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            read(in, "version=\"1.0\">");
            say(s, open + "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                    + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></stream:features>");
            while (true) {
                String iq = read(in, "</iq>");
                xmppHeard.add(iq);
                // The regex takes the id from an '<iq id="…"' opening, e.g. '<iq id="x7"
                // type="set">' gives x7; only the bind request also gets a JID in the reply.
                say(s, "<iq type='result' id='" + iq.replaceAll("(?s).*<iq id=\"([^\"]+)\".*", "$1") + "'>"
                        + (iq.contains("xmpp-bind") ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + USER
                        + "@127.0.0.1/" + USER + "</jid></bind>" : "") + "</iq>");
            }
        } catch (IOException e) {
            // the test has ended
        }
    }

    private static void say(Socket s, String xml) throws IOException {
        s.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }

    private void startManager() {
        manager.start(RuntimeEnvironment.getApplication(), new IXmppListener() {
            public String getPlatformIP() {
                return server.baseUrl();
            }

            public String getDeviceId() {
                return "dev-1";
            }

            public String getXmppUserId() {
                return USER;
            }

            public String getConnectNetType() {
                return "0";
            }

            public void addHttpHeader(Map<String, String> headerMap) {
            }

            public void onReceivePacket(String packetBody) {
                events.add(packetBody);
            }

            public void onGetMessageIdEquals_100() {
                events.add("online elsewhere");
            }

            public void onGetMessageIdEquals_101() {
                events.add("not online");
            }

            public void onGetMessageIdEquals_102() {
                events.add("conflict");
            }
        });
    }

    @Test
    public void logsInAtTheAddressThePlatformGivesAndReportsTheDevice() throws Exception {
        startManager();
        Standin.await(() -> server.store().table("xmppMacs").size() > 0);

        // The first stanza heard is the auth; its base64 text is SASL PLAIN
        // authzid\0authcid\0password, so the end "\0u-42\0u-42" means the user name and password
        // are both USER.
        String plain = xmppHeard.get(0).replaceAll("(?s).*>([^<]+)</auth>", "$1");
        assertTrue(new String(Base64.getDecoder().decode(plain), StandardCharsets.UTF_8).endsWith("\0" + USER + "\0" + USER));
        // The second stanza is the bind request, which must ask for USER as its resource.
        assertTrue(xmppHeard.get(1), xmppHeard.get(1).contains("<resource>" + USER + "</resource>"));
        // After login, the manager reports its device id as the mac.
        assertEquals("dev-1", Table.text(server.store().table("xmppMacs").first("userId", USER), "mac"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void aUserOnlineOnAnotherDeviceIsNotLoggedIn() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("userId", USER);
        // A stored device different from "dev-1" makes the online check answer 1 with "other-pad".
        other.addProperty("mac", "other-pad");
        server.store().table("xmppMacs").add(other);

        startManager();
        Standin.await(() -> !events.isEmpty());

        assertEquals("online elsewhere", events.get(0));
        // No stanza reached the socket, so the manager did not log in.
        assertTrue(xmppHeard.isEmpty());
    }

    @Test
    public void aUserOnlineWithNoDeviceOnRecordIsNotLoggedIn() throws Exception {
        // This online reply marks the user online but gives no mac, which must still be treated as
        // online elsewhere.
        server.route("xmpp/online", r -> {
            JsonObject users = new JsonObject();
            users.addProperty(USER, 1);
            JsonObject o = new JsonObject();
            o.add("userMap", users);
            o.add("macMap", new JsonObject());
            return Reply.json(o);
        });

        startManager();
        Standin.await(() -> !events.isEmpty());

        assertEquals("online elsewhere", events.get(0));
        assertTrue(xmppHeard.isEmpty());
    }
}
