/*
 * Sends mails through MailSendManagerImpl.sendToMail and reads them back from a small SMTP
 * listener on the loopback address, run on a daemon thread. The listener answers every command
 * with a success code and records the command lines and message lines of each mail. It puts one
 * string per finished mail on a shared queue that the tests poll. listen() has to run before any
 * send, since it points mail.smtp.host and mail.smtp.port at the listener, and each test clears
 * both properties in finally.
 */
package com.zalbera.service.mail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalbera.service.mail.manager.MailSendManagerImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash mail through javax.mail to the SMTP host named by mail.smtp.host/port (a listener here). */
@RunWith(RobolectricTestRunner.class)
public class MailSendTest {

    /**
     * Shared by both tests; each string holds every line recorded on its connection up to the end
     * of a message, apart from DATA and QUIT.
     */
    private static final BlockingQueue<String> mails = new LinkedBlockingQueue<>();
    private static ServerSocket smtp;

    /** The mail classes read mail.smtp.host/port once, so all cases here share one listener. */
    private static synchronized void listen() throws IOException {
        if (smtp == null) {
            // Port 0 lets the system pick a free port, and binding to loopback keeps the listener
            // off other interfaces.
            smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread listener = new Thread(() -> serve(smtp));
            // A daemon thread, so the endless accept loop does not keep the test JVM alive.
            listener.setDaemon(true);
            listener.start();
        }
        // Set on every call, because each test clears them in finally.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
    }

    private static void serve(ServerSocket smtp) {
        while (true) {
            // Connections are served one at a time, and each socket closes once the client stops
            // sending.
            try (Socket s = smtp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                // The 220 greeting comes first, as an SMTP client waits for it before its first
                // command.
                out.write("220 here\r\n".getBytes(StandardCharsets.UTF_8));
                StringBuilder mail = new StringBuilder();
                boolean data = false;
                for (String line; (line = in.readLine()) != null; ) {
                    String reply = "250 ok";
                    // A lone dot ends the message: the recorded text is queued and the client gets
                    // 250.
                    if (data && line.equals(".")) {
                        data = false;
                        mails.add(mail.toString());
                    } else if (data) {
                        mail.append(line).append('\n');
                        continue;
                    } else if (line.startsWith("DATA")) {
                        data = true;
                        reply = "354 go on";
                    } else if (line.startsWith("QUIT")) {
                        reply = "221 bye";
                    } else {
                        if (line.startsWith("EHLO")) {
                            // The 250- line continues the reply and the last line offers AUTH
                            // PLAIN, so a client with an account authenticates that way; any AUTH
                            // line is accepted.
                            reply = "250-here\r\n250 AUTH PLAIN";
                        } else if (line.startsWith("AUTH")) {
                            reply = "235 ok";
                        }
                        // Commands such as EHLO, AUTH, MAIL FROM and RCPT TO are recorded for the
                        // tests to search.
                        mail.append(line).append('\n');
                    }
                    out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // Any I/O error, on a connection or on accept, ends the listener thread.
                return;
            }
        }
    }

    @Test
    public void crashMailReachesTheConfiguredHostOnlyWithNetworkAndTitle() throws Exception {
        try {
            listen();
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            MailSendManagerImpl sender = new MailSendManagerImpl();

            // With no active network the first mail is expected to be dropped; with the network
            // back, an empty title is expected to be dropped too.
            shadowOf(cm).setActiveNetworkInfo(null);
            sender.sendToMail(app, "crash offline", "lost");
            shadowOf(cm).setActiveNetworkInfo(network);
            sender.sendToMail(app, "", "no title");
            sender.sendToMail(app, "crash report", "NullPointerException at Lesson.open");

            String mail = mails.poll(15, TimeUnit.SECONDS);
            assertNotNull(mail);
            // The mail from the default account goes to its built-in recipient.
            assertTrue(mail, mail.contains("RCPT TO:<mailer@mail.example>"));
            assertTrue(mail, mail.contains("Subject: crash report"));
            assertTrue(mail, mail.contains("NullPointerException at Lesson.open"));
            // Nothing else arrives within half a second, so the two earlier sends produced no
            // mail.
            assertNull(mails.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            // Cleared even when an assertion fails, so later tests do not inherit this listener.
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
        }
    }

    @Test
    public void eachMailGoesWithItsOwnAccountToItsOwnRecipients() throws Exception {
        try {
            listen();
            Application app = RuntimeEnvironment.getApplication();
            MailSendManagerImpl sender = new MailSendManagerImpl();

            sender.sendToMail(app, "first", "from the first account",
                    "first@mail.example", "first@mail.example", "pw1", "a@mail.example");
            String first = mails.poll(15, TimeUnit.SECONDS);
            assertNotNull(first);
            // The second recipient string holds two addresses joined by '#', and each must get its
            // own RCPT TO.
            sender.sendToMail(app, "second", "from the second account",
                    "second@mail.example", "second@mail.example", "pw2", "b@mail.example#c@mail.example");
            String second = mails.poll(15, TimeUnit.SECONDS);
            assertNotNull(second);

            assertTrue(first, first.contains("MAIL FROM:<first@mail.example>"));
            assertTrue(first, first.contains("RCPT TO:<a@mail.example>"));
            // AUTH PLAIN carries base64 of the authorization id, login and password joined by NUL
            // bytes, so this shows the second mail logged in with the second account's password.
            assertTrue(second, second.contains("AUTH PLAIN " + Base64.getEncoder().encodeToString(
                    "second@mail.example\0second@mail.example\0pw2".getBytes(StandardCharsets.UTF_8))));
            assertTrue(second, second.contains("MAIL FROM:<second@mail.example>"));
            // The trailing newline makes the match cover the whole address.
            assertTrue(second, second.contains("RCPT TO:<b@mail.example>\n"));
            assertTrue(second, second.contains("RCPT TO:<c@mail.example>\n"));
            // Nothing of the first mail's recipient carries over into the second.
            assertFalse(second, second.contains("a@mail.example"));
            assertNull(mails.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
        }
    }
}
