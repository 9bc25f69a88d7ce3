/*
 * Runs LoginActivity's update check against a local server. JVM proxy properties send HTTPS
 * traffic to a loopback socket, which answers the CONNECT as a proxy would and then serves TLS
 * with a certificate for update-server.example that the default socket factory trusts. The server
 * returns the update JSON with each test's versionCode, or fixed APK bytes. The keystore is made
 * once per class; the server, factory and proxy properties are set before each test and restored
 * after it.
 */
package com.quaviren.hvision.updater;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.quaviren.hvision.Activity.LoginActivity;
import com.quaviren.hvision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check that LoginActivity starts, against a local HTTPS server reached as the proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final byte[] APK = "PK-new-version".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();
    private static File keystore;
    /**
     * Captured when the class loads, before any test replaces it, so stopServer can put it back.
     */
    private static final SSLSocketFactory DEFAULT_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();
    private ServerSocket server;
    private int versionCode;

    /** A key and certificate for update-server.example, made by the JDK's keytool. */
    @BeforeClass
    public static void makeKey() throws Exception {
        keystore = File.createTempFile("update-server", ".p12");
        // createTempFile leaves an empty file; deleting it lets keytool create a new store at that
        // path rather than trying to load the empty file.
        keystore.delete();
        keystore.deleteOnExit();
        // Uses the running JDK's keytool; this store password must match the one startServer loads
        // the store with.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "update", "-keyalg", "RSA", "-dname", "CN=update-server.example",
                "-ext", "SAN=dns:update-server.example", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
    }

    /** The update server over TLS, reached as the HTTPS proxy, whose certificate the app's JVM trusts. */
    @Before
    public void startServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // One store serves both sides: as key material the server presents its certificate, and as
        // trust material the client accepts it.
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // HttpsURLConnection instances made after this call use this factory, so they accept the
        // self-made certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket proxied = server.accept()) {
                    // Connections are served one at a time. An IOException drops only that
                    // connection, except the one accept throws once stopServer closes the socket,
                    // which ends the loop.
                    serve(proxied, tls);
                } catch (IOException ignored) {
                }
            }
        }, "update-server").start();
        // With these properties, Java's HTTPS client tunnels through this server by CONNECT, so
        // update-server.example need not resolve, while TLS still checks the certificate against
        // that name.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    /** Answers the proxy's CONNECT, then one request inside TLS: the APK, or the update file. */
    private void serve(Socket proxied, SSLContext tls) throws IOException {
        head(proxied.getInputStream());
        proxied.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        // Layers TLS over the already open socket; with autoClose false, closing the TLS socket
        // leaves the plain one for the accept loop's try block to close.
        SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, proxied.getPort(), false);
        socket.setUseClientMode(false);
        // Any request other than the APK gets the JSON, which names the versionCode field's value
        // and the APK's address on the same host.
        byte[] body = head(socket.getInputStream()).startsWith("GET /app.apk ") ? APK : ("{\"versionCode\": "
                + versionCode + ", \"url\": \"https://update-server.example/app.apk\"}").getBytes(StandardCharsets.UTF_8);
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        socket.getOutputStream().write(body);
        socket.close();
    }

    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        // Reads byte by byte up to the blank line that ends a head, or to end of stream, where a
        // partial head is returned; each byte becomes one char, so only ASCII heads read
        // correctly.
        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) head.append((char) c);
        return head.toString();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(DEFAULT_FACTORY);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the step, then waits for the plain threads it started (the updater's) to end. */
    private static void andWait(Runnable step) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        step.run();
        // Idling first runs posted work that may start the threads; idling again after the joins
        // runs whatever they posted back.
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default Thread-N name are joined, for up to 10 seconds
            // each, so the named update-server thread keeps running.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        return nm.getAllNotifications();
    }

    private LoginActivity login() throws InterruptedException {
        LoginActivity[] a = new LoginActivity[1];
        // A one-slot array carries the activity out of the lambda, which cannot assign a local.
        andWait(() -> a[0] = Robolectric.buildActivity(LoginActivity.class).setup().get());
        return a[0];
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        versionCode = 2;
        login();
        // Version 2 gets one notification offering the update, while version 1 in
        // sameVersionPostsNothing gets none.
        assertEquals(1, notifications().size());
        andWait(() -> send(notifications().get(0)));
        File apk = new File(app.getFilesDir(), "update.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(2, notifications().size());
        Notification install = notifications().get(1);
        assertEquals("نسخه ی جدید SafeHome دانلود شد!", install.extras.getString(Notification.EXTRA_TITLE));
        send(install);
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    private static void send(Notification n) {
        try {
            // PendingIntent.send throws a checked exception, which a Runnable cannot throw, so it
            // is rethrown as a test failure.
            n.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sameVersionPostsNothing() throws Exception {
        versionCode = 1;
        login();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void unreachableServerStillLetsTheUserIn() throws Exception {
        // Opening and then closing a server socket yields a port nobody listens on, so the proxy
        // connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        LoginActivity a = login();
        assertTrue(notifications().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("UpdateRequest").get(0).msg.startsWith("Update check failed"));
        ((EditText) a.findViewById(R.id.edit_password)).setText("0000");
        // Typing the password alone, with no button pressed, finishes the screen, so a failed
        // check still leaves login working.
        assertTrue(a.isFinishing());
    }
}
