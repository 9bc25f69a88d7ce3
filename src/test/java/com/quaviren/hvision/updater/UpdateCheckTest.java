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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check that LoginActivity starts, against a local HTTP server reached as the proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final byte[] APK = "PK-new-version".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private int versionCode;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().equals("/app.apk") ? APK : ("{\"versionCode\": " + versionCode
                    + ", \"url\": \"http://update-server.example/app.apk\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the step, then waits for the plain threads it started (the updater's) to end. */
    private static void andWait(Runnable step) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        step.run();
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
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
        andWait(() -> a[0] = Robolectric.buildActivity(LoginActivity.class).setup().get());
        return a[0];
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        versionCode = 2;
        login();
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
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        LoginActivity a = login();
        assertTrue(notifications().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("UpdateRequest").get(0).msg.startsWith("Update check failed"));
        ((EditText) a.findViewById(R.id.edit_password)).setText("0000");
        assertTrue(a.isFinishing());
    }
}
