/*
 * Drives the app under Robolectric as a user and the phone would: it registers a fake SMS system
 * service, saves a location through the install settings screen, taps views and dialog buttons,
 * reads what the shadow SmsManager recorded, and hands hand-built SMS-DELIVER PDUs to
 * SmsBroadcastReceiver. The SmsManager shadow and ConstantsValue.selectedLocation are shared by
 * every test, so callers clear them before the steps they check. Each step idles the main looper
 * before returning, so work the app posted has run by the time the caller asserts.
 */
package com.quaviren.hvision;

import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.quaviren.hvision.Activity.InstallSettingActivity;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.sms.SmsBroadcastReceiver;
import com.quaviren.hvision.utils.ConstantsValue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the device's SMS service, a saved location, dialogs, SMS in and out. */
public final class TestSupport {
    public static final String PANEL = "09120000000";

    private TestSupport() {
    }

    /** Robolectric has no "isms" service; a phone has one. SmsManager.getDefault() needs it to divide a text. */
    public static void smsService() {
        Binder binder = new Binder();
        // Every ISms call lands in one handler: asBinder gives the same Binder, int methods give
        // 1, boolean methods give false, and everything else gives null. Primitives need a real
        // value because null fails on unboxing, so a method returning any other primitive type
        // would throw.
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (p, m, a) -> m.getName().equals("asBinder") ? binder
                        : m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null);
        // Call this before code under test sends a text that SmsManager has to divide.
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }

    /** Saves a location as a user would on the install settings screen; it becomes the selected one. */
    public static Location saveLocation(String name, String pass) {
        // Cleared first, so lastSms afterwards shows only what saving or later steps sent.
        clearSms();
        // Cleared so the return value is what this save set; if saving sets nothing, the result is
        // null rather than an earlier test's location.
        ConstantsValue.selectedLocation = null;
        InstallSettingActivity a = Robolectric.buildActivity(InstallSettingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_install_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_sim_number)).setText(PANEL);
        ((EditText) a.findViewById(R.id.edt_device_password)).setText(pass);
        a.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        return ConstantsValue.selectedLocation;
    }

    /** A press and release inside the view, as ScaleTouchListener buttons need. */
    public static void tap(View v) {
        // Both events are at (0,0), which ScaleTouchListener's bounds check accepts for any view
        // size, even 0 by 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view of the newest dialog. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the newest SendDialog. */
    public static void confirmSend() {
        clickInDialog(R.id.dialog_yes_btn);
    }

    /** Forgets the SMS sent so far: SmsManager.getDefault() is one instance for the whole test run. */
    public static void clearSms() {
        ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
        // Both records are cleared because lastSms prefers a multipart record, and a stale one
        // would hide a later single-part send.
        sm.clearLastSentMultipartTextMessageParams();
        sm.clearLastSentTextMessageParams();
    }

    /** The last SMS sent, as {number, text}, whether it went in one part or several. */
    public static String[] lastSms() {
        ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
        // When both records are set, the multipart one is returned whichever came later; null
        // means nothing was sent since the last clear.
        if (sm.getLastSentMultipartTextMessageParams() != null) {
            // Parts are joined with nothing between them, so a text divided into several parts
            // compares equal to the whole text.
            return new String[]{sm.getLastSentMultipartTextMessageParams().getDestinationAddress(),
                    String.join("", sm.getLastSentMultipartTextMessageParams().getParts())};
        }
        if (sm.getLastSentTextMessageParams() == null) return null;
        return new String[]{sm.getLastSentTextMessageParams().getDestinationAddress(),
                sm.getLastSentTextMessageParams().getText()};
    }

    /** Delivers an incoming SMS from the given number to the app's SMS receiver, as the phone would. */
    public static void receiveSms(String from, String body) {
        List<Object> pdus = new ArrayList<>();
        // Each piece of at most 67 characters becomes its own PDU, so its UCS-2 body of at most
        // 134 octets fits the 140 octets one PDU carries; a 150-character body gives pieces of 67,
        // 67 and 16.
        for (int i = 0; i < body.length(); i += 67) {
            pdus.add(deliverPdu(from, body.substring(i, Math.min(body.length(), i + 67))));
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", pdus.toArray());
        intent.putExtra("format", "3gpp");
        // Called directly rather than broadcast, so the receiver runs on the test thread before
        // this method returns.
        new SmsBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);          // no SMSC
        out.write(0x04);       // SMS-DELIVER
        // The address length counts digits, not bytes: 11 for PANEL, which is then padded with F
        // to an even count.
        out.write(from.length());
        out.write(0x81);       // national number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each digit pair is stored low nibble first: for "09120000000F", "09" becomes 0x90
            // and the final "0F" becomes 0xF0.
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(0);          // PID
        out.write(0x08);       // UCS-2
        // Seven bytes fill the service-centre timestamp field that the SMS-DELIVER layout puts
        // after the coding byte.
        out.writeBytes(new byte[]{0x62, 0x21, 0x61, 0, 0, 0, 0});
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(ud.length);
        out.writeBytes(ud);
        return out.toByteArray();
    }
}
