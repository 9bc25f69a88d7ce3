/*
 * Starts the login screen and checks three things: typing the app password alone opens the main
 * screen, a wrong password shows an error, and the version and call buttons work. Each test routes
 * HTTP to a dead local proxy, so any request the screen makes fails at once.
 */
package com.quaviren.hvision.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void noUpdateServer() throws Exception {
        // Binding port 0 gets a free port. Closing it at once leaves a port where, normally,
        // nothing is listening, so proxied connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // URL connections honour these properties, so plain HTTP requests go to that dead local
        // port.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @After
    public void clearProxy() {
        // System properties are global to the JVM, so they are removed to keep later tests off the
        // dead proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private LoginActivity typePassword(String pass) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_password)).setText(pass);
        return a;
    }

    private static boolean openedMain(LoginActivity a) {
        // getNextStartedActivity consumes each intent it returns. This loop therefore drains
        // everything started so far, and a later call sees only newer starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void defaultPasswordOpensMainScreen() {
        // Typing the default 0000 is enough, with no button press and no password stored yet.
        LoginActivity a = typePassword("0000");
        assertTrue(openedMain(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "mainPass", "4321");
        LoginActivity a = typePassword("0000");
        assertEquals("رمز ورود اشتباه است", ((TextView) a.findViewById(R.id.txtPass)).getText().toString());
        assertFalse(openedMain(a));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.edit_password)).setText("4321");
        assertTrue(openedMain(a));
    }

    @Test
    public void versionAndCallButtons() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_version).performClick();
        // The version dialog shows 1.0.
        assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtVersion)).getText().toString());
        a.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }
}
