/*
 * Checks that MailSendManagerImpl delivers a crash report only when a network is active and the
 * title is not empty. A minimal SMTP listener on a loopback port records each delivered message in
 * the mails queue; the mail.smtp.host and mail.smtp.port system properties point the sender at it.
 * The test sends three mails and expects exactly one to arrive.
 */
package com.zalbera.service.mail;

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

    private final BlockingQueue<String> mails = new LinkedBlockingQueue<>();

    /**
     * Serves connections one at a time until accept fails, which happens when the test closes the
     * server socket. Command lines and the message body are collected into one transcript, so
     * recipients and headers can be checked in a single string; body lines get no reply, since
     * SMTP answers only after the closing dot.
     */
    private void serve(ServerSocket smtp) {
        while (true) {
            try (Socket s = smtp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                out.write("220 here\r\n".getBytes(StandardCharsets.UTF_8));
                StringBuilder mail = new StringBuilder();
                boolean data = false;
                for (String line; (line = in.readLine()) != null; ) {
                    String reply = "250 ok";
                    // A lone dot ends the body and queues the transcript, so only a mail that
                    // reached DATA is ever queued.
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
                        mail.append(line).append('\n');
                    }
                    out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    @Test
    public void crashMailReachesTheConfiguredHostOnlyWithNetworkAndTitle() throws Exception {
        // Backlog 5 and loopback only; closing this socket at the end also stops the serve thread.
        try (ServerSocket smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
            new Thread(() -> serve(smtp)).start();
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Kept so the network can be restored after the offline send.
            NetworkInfo network = cm.getActiveNetworkInfo();
            MailSendManagerImpl sender = new MailSendManagerImpl();

            shadowOf(cm).setActiveNetworkInfo(null);
            // With no active network, this mail must not be sent.
            sender.sendToMail(app, "crash offline", "lost");
            shadowOf(cm).setActiveNetworkInfo(network);
            // An empty title must also suppress the mail.
            sender.sendToMail(app, "", "no title");
            sender.sendToMail(app, "crash report", "NullPointerException at Lesson.open");

            // Delivery may be asynchronous, so the queue is polled with a timeout.
            String mail = mails.poll(15, TimeUnit.SECONDS);
            assertNotNull(mail);
            assertTrue(mail, mail.contains("RCPT TO:<mailer@mail.example>"));
            assertTrue(mail, mail.contains("Subject: crash report"));
            assertTrue(mail, mail.contains("NullPointerException at Lesson.open"));
            // Nothing else arrives, confirming that the two earlier calls sent nothing.
            assertNull(mails.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
        }
    }
}
