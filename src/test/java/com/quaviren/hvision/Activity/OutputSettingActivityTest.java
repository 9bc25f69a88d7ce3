/*
 * Checks the outputs screen: port states and names are stored per location in the database, sent
 * to the panel as SMS after confirmation, and filled from incoming name replies. It also checks
 * that the reminder switch schedules and cancels a daily AlarmManager alarm. ports() rereads the
 * database after every action, so each check sees stored rows and not the screen's own copy. Other
 * tests cover a location with no stored port rows, a five-port model chosen on the install screen,
 * and the case with no location selected.
 */
package com.quaviren.hvision.Activity;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.sms.AlarmReceiver;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutputSettingActivityTest {
    /**
     * Indexed by port number minus one, as name() uses it, so ports 1 to 5 map to entries 0 to 4.
     */
    private static final int[] NAMES = {R.id.edt_port1, R.id.edt_port2, R.id.edt_port3, R.id.edt_port4, R.id.edt_port5};
    private Location loc;
    private OutputSettingActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        loc = TestSupport.saveLocation("خانه", "1234");
        a = Robolectric.buildActivity(OutputSettingActivity.class).setup().get();
    }

    /**
     * The list is zero-based, so ports().get(2) is port 3.
     */
    private List<Port> ports() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getPorts(loc.getId());
    }

    private EditText name(int port) {
        return a.findViewById(NAMES[port - 1]);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void portSettingsAreSavedSentAndRequested() {
        // btn_set stores the clicked states: che_1_1 gives port 1 status 1 and che_3_2 gives port
        // 3 status 2. Port 2 reads 3, and clicking swiPort2 turns its selected flag from 1 (still
        // the value of port 1) to 0.
        click(R.id.che_1_1);
        click(R.id.che_3_2);
        click(R.id.swiPort2);
        click(R.id.btn_set);
        assertEquals(1, ports().get(0).getStatus());
        assertEquals(2, ports().get(2).getStatus());
        assertEquals(3, ports().get(1).getStatus());
        assertEquals(0, ports().get(1).isSelected());
        assertEquals(1, ports().get(0).isSelected());

        for (int p = 1; p <= 5; p++) name(p).setText("o" + p);
        // btn_save_output only stores the names in the database; nothing here checks for an SMS.
        click(R.id.btn_save_output);
        assertEquals("o5", ports().get(4).getName());
        // Surrounding spaces are trimmed before sending and storing. The five names are then
        // joined with '!' under code 54, e.g. the trimmed name followed by !o2!o3!o4!o5.
        name(1).setText(" چراغ ");
        click(R.id.btn_submit);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*54#چراغ!o2!o3!o4!o5#"}, TestSupport.lastSms());
        assertEquals("چراغ", ports().get(0).getName());

        click(R.id.btn_report);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**11"}, TestSupport.lastSms());
    }

    @Test
    public void portNamesReplyFillsFieldsKeepsEmptyPartsAndNeedsFive() {
        // An empty part between two '!' signs leaves that field as it was, here the default name
        // for output 2, while the other parts replace both the fields and the stored names.
        TestSupport.receiveSms(TestSupport.PANEL, "11لامپ!!پمپ!کولر!درب");
        assertEquals("لامپ", name(1).getText().toString());
        assertEquals("خروجی2", name(2).getText().toString());
        assertEquals("درب", ports().get(4).getName());
        // A reply with only four parts is ignored as a whole, so port 1 keeps its earlier name.
        TestSupport.receiveSms(TestSupport.PANEL, "11الف!ب!پ!ت");
        assertEquals("لامپ", ports().get(0).getName());
    }

    @Test
    public void reminderSwitchSchedulesAndCancelsTheAlarm() {
        // The reminder time is read from preferences when the switch is turned on, so it must be
        // stored first.
        PreferenceHelper.setInt(a, "hour", 7);
        PreferenceHelper.setInt(a, "minute", 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        Switch sw = a.findViewById(R.id.swNotification);
        sw.performClick();
        assertTrue(PreferenceHelper.getBoolean(a, "showNotification"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time is turned back into hour and minute in the default time zone, so the
        // test does not depend on the date the alarm falls on.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        sw.performClick();
        assertFalse(PreferenceHelper.getBoolean(a, "showNotification"));
        // The second click clears the flag and removes the alarm, leaving none scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void screenOpensForALocationWithoutStoredPortsAndSavesThem() {
        // Removing the rows and rebuilding the screen makes it start with default names. Saving
        // then writes the rows again, so ports().get(0) exists.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).removePorts(loc.getId());
        a = Robolectric.buildActivity(OutputSettingActivity.class).setup().get();
        assertEquals("خروجی1", name(1).getText().toString());
        name(1).setText("لامپ");
        click(R.id.btn_save_output);
        assertEquals("لامپ", ports().get(0).getName());
    }

    @Test
    public void aFivePortModelShowsThePort5Row() {
        InstallSettingActivity install = Robolectric.buildActivity(InstallSettingActivity.class).setup().get();
        ((Spinner) install.findViewById(R.id.sp_device_model)).setSelection(2);
        ShadowLooper.idleMainLooper();
        install.findViewById(R.id.btn_save).performClick();
        a = Robolectric.buildActivity(OutputSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tblr_port5).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tblr_port6).getVisibility());
    }

    @Test
    public void buttonsDoNothingWithNoLocationSelected() {
        // With no location selected, none of these clicks may send anything or throw, and lastSms
        // stays null.
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(OutputSettingActivity.class).setup().get();
        click(R.id.btn_report);
        click(R.id.btn_submit);
        click(R.id.btn_set);
        click(R.id.swiPort1);
        assertEquals(null, TestSupport.lastSms());
    }
}
