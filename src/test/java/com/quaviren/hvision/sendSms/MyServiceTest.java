/*
 * Checks that MyService sends the pending rows of DatabaseHandler's SMS queue. The due row goes
 * out at once, the next waits for an AlarmManager alarm that fires OnRecived, and every sent row
 * leaves the pending set. The service works off the test thread, so tests poll for its result for
 * up to 5 seconds (100 × 50 ms). The SmsManager shadow lasts the whole run, so its records are
 * cleared before each test.
 */
package com.quaviren.hvision.sendSms;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.quaviren.hvision.Activity.MainActivity;
import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.SmsSender;
import com.quaviren.hvision.notif.SingletonServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);

    @Before
    public void clearSent() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** Queues a row and returns its id; it is marked sent, so that getMyLastItem finds the next one queued. */
    private int queue(String message, String milTime) {
        SmsSender s = new SmsSender();
        s.setMobile(TestSupport.PANEL);
        s.setMessage(message);
        s.setStatus("0");
        s.setMiltime(milTime);
        db.addToOutSender(s);
        // With every earlier row marked sent, the only pending row is the one just added, so
        // getMyLastItem gives its id; marking it sent keeps the next call from finding it.
        int id = db.getMyLastItem().getId();
        db.updateSendSmsStatus(id, 1);
        return id;
    }

    @Test
    public void serviceSendsTheDueRowAndTheAlarmSendsTheNext() throws Exception {
        TestSupport.smsService();
        int first = queue("*1234*61#1#", "1700000001000");
        int next = queue("*1234*60#1#", "1700000002000");
        // queue left both rows marked sent; setting them back to 0 makes both pending before the
        // service starts.
        db.updateSendSmsStatus(first, 0);
        db.updateSendSmsStatus(next, 0);

        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls until the service schedules an alarm, then checks what it had sent by then.
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(50);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*61#1#"}, TestSupport.lastSms());
        assertEquals(first, db.getSendsms().get(0).getId());
        assertEquals(next, db.getMyLastItem().getId());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is set for the next row's stored milTime, 1700000002000.
        assertEquals(1700000002000L, alarm.getTriggerAtMs());
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OnRecived.class.getName(), target.getComponent().getClassName());
        // Drops the first send's multipart record, so the next assertion can pass only on what the
        // alarm sends.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        alarms.fireAlarm(alarm);
        // Firing sends the saved broadcast, and idling runs OnRecived on the main looper.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*60#1#"}, TestSupport.lastSms());
        assertNull(db.getMyLastItem());
    }

    @Test
    public void twoStartCommandsSendEachPendingRowOnce() throws Exception {
        TestSupport.smsService();
        int first = queue("*1234*61#1#", "1700000001000");
        int next = queue("*1234*60#1#", "1700000002000");
        db.updateSendSmsStatus(first, 0);
        db.updateSendSmsStatus(next, 0);

        Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
        for (int i = 0; i < 100 && db.getMyLastItem() != null; i++) Thread.sleep(50);
        assertNull(db.getMyLastItem());
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*60#1#"}, TestSupport.lastSms());
    }

    @Test
    public void mainScreenStartsTheServiceOnceAndItSendsThePendingRow() throws Exception {
        TestSupport.smsService();
        // The static flag outlives tests, so it is reset here to let MainActivity start the
        // service.
        SingletonServiceManager.isMyServiceRunning = false;
        int id = queue("*1234*62#1#", "1700000003000");
        db.updateSendSmsStatus(id, 0);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services instead of running them, so the service is built
        // from this intent below.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // A second main screen in the same test must start no service.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedService());

        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 100 && db.getMyLastItem() != null; i++) Thread.sleep(50);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*62#1#"}, TestSupport.lastSms());
        assertEquals(id, db.getSendsms().get(0).getId());
    }

    @Test
    public void alarmWithNothingQueuedSendsNothing() {
        // With no pending row, OnRecived shows a toast and sends nothing; this test registers no
        // SMS service.
        app.sendBroadcast(new Intent(app, OnRecived.class));
        ShadowLooper.idleMainLooper();
        assertEquals("sms faild", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.lastSms());
    }
}
