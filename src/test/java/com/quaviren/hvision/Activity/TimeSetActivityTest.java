/*
 * Robolectric tests for TimeSetActivity's two daily timer slots. Each test picks a time through
 * the TimePickerDialog the activity shows, sets the slot's switch and radio button, and saves. It
 * then inspects three things: the AlarmManager alarm, the values PreferenceHelper stored, and the
 * SMS and notification that the alarm's receiver produces. Alarms and notifications are read back
 * from Robolectric's shadow system services. fireDailyAlarm calls the receiver's onReceive
 * directly instead of waiting for the trigger time, so a whole schedule-fire-remove cycle runs
 * synchronously inside one test.
 */
package com.quaviren.hvision.Activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.TimeSetting;
import com.quaviren.hvision.sms.AlarmReceiver;
import com.quaviren.hvision.sms.AlarmReceiver_2;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeSetActivityTest {
    /**
     * Application context that the shadowed AlarmManager, the NotificationManager and the
     * PreferenceHelper reads share, so every assertion sees the state the activity wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Location loc;
    private TimeSetActivity a;

    @Before
    public void setUp() {
        // selectedLocation is a static field and outlives a single test, so it is reset here
        // before TestSupport.saveLocation runs and before the activity is built.
        ConstantsValue.selectedLocation = null;
        // The password 1234 becomes the prefix of every expected command, as in "*1234*60#".
        loc = TestSupport.saveLocation("خانه", "1234");
        a = Robolectric.buildActivity(TimeSetActivity.class).setup().get();
    }

    /**
     * Opens the picker by clicking the slot's time label, sets the time, confirms it, then idles
     * the main looper so posted callbacks have updated the label before the caller asserts. For
     * example, pickTime(time_active1, 7, 5) leaves the label reading "07 : 05".
     */
    private void pickTime(int id, int hour, int minute) {
        a.findViewById(id).performClick();
        // The cast assumes the click's latest dialog is the time picker, and it throws if the
        // click showed any other dialog.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Queries the shadow each time, so a call made after a remove button sees the cancellation.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Checks the one alarm is the next hour:minute, daily, to the receiver; fires it; returns the notification text. */
    private String fireDailyAlarm(Class<?> receiver, int hour, int minute, int notificationId) throws Exception {
        // Exactly one alarm must exist, so a leftover alarm from another slot or a duplicate from
        // re-saving fails here.
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        long now = System.currentTimeMillis();
        // The trigger must be strictly in the future and at most one day ahead, which makes it the
        // next occurrence: a time already past today must land tomorrow.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compares seconds since midnight, including the SECOND field, so the alarm must fall
        // exactly on the minute. For 7:05 the expected value is 7*3600 + 5*60 = 25500, and an
        // alarm set at 07:05:30 would give 25530 and fail.
        assertEquals(hour * 3600 + minute * 60, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
        // The PendingIntent's saved intent names the component the alarm targets. That class name
        // is checked against the expected receiver and then used to instantiate the receiver
        // reflectively and call onReceive synchronously.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(receiver.getName(), intent.getComponent().getClassName());
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(app, intent);
        // The receiver posts its notification under the slot's id (1 or 2), and the text returned
        // is what callers check for the sent command.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(notificationId);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Slot 1 with the deactivate radio stores hour 7 and the command with code 60, and its alarm
     * sends that command to the panel. Removing the slot from a reopened activity cancels the
     * alarm and clears its preferences.
     */
    @Test
    public void slot1SavesADailyAlarmThatSendsTheStoredSmsAndRemoveCancelsIt() throws Exception {
        pickTime(R.id.time_active1, 7, 5);
        assertEquals("07 : 05", ((TextView) a.findViewById(R.id.time_active1)).getText().toString());
        ((RadioButton) a.findViewById(R.id.rbtn_system_deactive1)).setChecked(true);
        // Turning the switch on is accepted only because a time was already picked; see
        // switchStaysOffUntilATimeIsPicked.
        a.findViewById(R.id.timerSwitch).performClick();
        a.findViewById(R.id.btn_send1).performClick();
        assertTrue(a.isFinishing());
        // The hour is kept under sh_H1 and the full SMS under sh_message1, so the receiver can
        // send the text without the activity.
        assertEquals(7, PreferenceHelper.getInt(app, "sh_H1"));
        assertEquals("*1234*60#", PreferenceHelper.getString(app, "sh_message1"));

        String text = fireDailyAlarm(AlarmReceiver.class, 7, 5, 1);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*60#"}, TestSupport.lastSms());
        assertTrue(text.contains("*1234*60#"));

        // The first instance finished on save, so a new one is built to reach the remove button
        // for the stored slot.
        a = Robolectric.buildActivity(TimeSetActivity.class).setup().get();
        a.findViewById(R.id.btn_remove1).performClick();
        assertTrue(alarms().isEmpty());
        // -1 marks a slot with no time.
        assertEquals(-1, PreferenceHelper.getInt(app, "sh_H1"));
        assertFalse(PreferenceHelper.getBoolean(app, "isSwitch1On"));
    }

    /**
     * Slot 2 with the activate radio schedules AlarmReceiver_2, whose alarm sends code 61 under
     * notification 2. Its remove button, unlike slot 1's, sends an SMS with code 57 after
     * confirmation.
     */
    @Test
    public void slot2AlarmSendsTheRealArmCommandAndRemoveSendsItsSms() throws Exception {
        pickTime(R.id.time_active2, 21, 30);
        ((RadioButton) a.findViewById(R.id.rbtn_system_active2)).setChecked(true);
        a.findViewById(R.id.timerSwitch2).performClick();
        a.findViewById(R.id.btn_send2).performClick();

        String text = fireDailyAlarm(AlarmReceiver_2.class, 21, 30, 2);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*61#"}, TestSupport.lastSms());
        assertTrue(text.contains("*1234*61#"));

        a.findViewById(R.id.btn_remove2).performClick();
        // Accepts the confirmation; without it the last SMS would still be the 61 command from the
        // alarm.
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*57#"}, TestSupport.lastSms());
        List<Integer> ids = new ArrayList<>();
        // After slot 2 is removed, the location's timer rows hold only id 1.
        for (TimeSetting t : new DatabaseHandler(app).getTimerSetting(loc.getId())) ids.add(t.getId());
        assertEquals(List.of(1), ids);
        assertTrue(alarms().isEmpty());
        // "--:--" is the label shown for a slot with no time.
        assertEquals("--:--", ((TextView) a.findViewById(R.id.time_active2)).getText().toString());
        assertEquals(-1, PreferenceHelper.getInt(app, "sh_H2"));
        assertFalse(PreferenceHelper.getBoolean(app, "isSwitch2On"));
    }

    /**
     * Reopening restores the switch from isSwitch2On, and saving again must keep it on and still
     * leave exactly one alarm rather than a second one.
     */
    @Test
    public void slot2ReminderStaysOnWhenSavedAgainAfterReopening() {
        pickTime(R.id.time_active2, 21, 30);
        a.findViewById(R.id.timerSwitch2).performClick();
        a.findViewById(R.id.btn_send2).performClick();
        a = Robolectric.buildActivity(TimeSetActivity.class).setup().get();
        assertTrue(((Switch) a.findViewById(R.id.timerSwitch2)).isChecked());
        a.findViewById(R.id.btn_send2).performClick();
        assertEquals(1, alarms().size());
        assertTrue(PreferenceHelper.getBoolean(app, "isSwitch2On"));
    }

    /**
     * The activity is rebuilt after the selection is cleared, so it starts with no location. Both
     * save buttons then do nothing: the activity stays open and no alarm is scheduled.
     */
    @Test
    public void savingWithoutASelectedLocationDoesNothing() {
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(TimeSetActivity.class).setup().get();
        pickTime(R.id.time_active1, 7, 5);
        a.findViewById(R.id.btn_send1).performClick();
        a.findViewById(R.id.btn_send2).performClick();
        assertFalse(a.isFinishing());
        assertTrue(alarms().isEmpty());
    }

    /**
     * Clicking the switch before any time is picked is refused with a toast and leaves it
     * unchecked, so the later save schedules nothing and stores no switch flag.
     */
    @Test
    public void switchStaysOffUntilATimeIsPicked() {
        a.findViewById(R.id.timerSwitch).performClick();
        assertFalse(((Switch) a.findViewById(R.id.timerSwitch)).isChecked());
        assertEquals("ابتدا زمان را مشخص کنید", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_send1).performClick();
        assertTrue(alarms().isEmpty());
        assertFalse(PreferenceHelper.getBoolean(app, "isSwitch1On"));
    }
}
