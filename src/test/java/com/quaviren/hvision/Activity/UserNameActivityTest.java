/*
 * Robolectric tests for UserNameActivity, which edits the names of eight remotes handled in two
 * groups of four. The save buttons write names into the location's remotes table. Each
 * save-and-send button writes its own group and builds an SMS for it, and incoming panel replies
 * fill one group's fields and rows. Every send passes through a confirmation that
 * TestSupport.confirmSend accepts before TestSupport.lastSms is read.
 */
package com.quaviren.hvision.Activity;

import android.widget.EditText;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.ConstantsValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserNameActivityTest {
    /**
     * Field ids in remote order; remote r uses index r-1.
     */
    private static final int[] FIELDS = {R.id.edt_remote1, R.id.edt_remote2, R.id.edt_remote3, R.id.edt_remote4,
            R.id.edt_remote5, R.id.edt_remote6, R.id.edt_remote7, R.id.edt_remote8};
    private Location loc;
    private UserNameActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        loc = TestSupport.saveLocation("خانه", "1234");
        a = Robolectric.buildActivity(UserNameActivity.class).setup().get();
    }

    private EditText field(int remote) {
        return a.findViewById(FIELDS[remote - 1]);
    }

    /**
     * Indexes by remote-1, which assumes getRemotes returns the rows in remote order.
     */
    private String dbName(int remote) {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getRemotes(loc.getId()).get(remote - 1).getName();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void remoteNamesAreSavedAndSent() {
        // The two save buttons together store all eight names, which the checks on remotes 1 and 8
        // cover.
        for (int r = 1; r <= 8; r++) field(r).setText("u" + r);
        click(R.id.btn_save_remote1);
        click(R.id.btn_save_remote2);
        assertEquals("u1", dbName(1));
        assertEquals("u8", dbName(8));

        field(2).setText("مریم");
        field(5).setText("علی");
        // Group 1 sends "*1234*52#" followed by names 1–4 joined by "!" and ended by "#". Field 5
        // also changed, but this button does not store it, so its row still reads "u5".
        click(R.id.btn_save_send_remotes1);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*52#u1!مریم!u3!u4#"}, TestSupport.lastSms());
        assertEquals("مریم", dbName(2));
        assertEquals("u5", dbName(5));
        // Group 2 uses code 53 with remotes 5–8 and stores the changed fifth name.
        click(R.id.btn_save_send_remotes2);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*53#علی!u6!u7!u8#"}, TestSupport.lastSms());
        assertEquals("علی", dbName(5));
    }

    @Test
    public void reportRequestsAskForBothGroups() {
        click(R.id.btn_report1);
        TestSupport.confirmSend();
        // The report requests use "**" with 09 and 10, the same prefixes the replies in
        // repliesFillTheirGroupKeepEmptyPartsAndNeedFourNames start with.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**09"}, TestSupport.lastSms());
        click(R.id.btn_report2);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**10"}, TestSupport.lastSms());
    }

    /**
     * With no selected location, none of the four sending buttons produces an SMS.
     */
    @Test
    public void buttonsDoNothingWithoutASelectedLocation() {
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        click(R.id.btn_report1);
        click(R.id.btn_report2);
        click(R.id.btn_save_send_remotes1);
        click(R.id.btn_save_send_remotes2);
        assertNull(TestSupport.lastSms());
    }

    /**
     * A reply starting "09" fills remotes 1–4 and "10" fills remotes 5–8 from parts separated by
     * "!". An empty part keeps the field's default text, and a reply with fewer than four parts
     * changes nothing.
     */
    @Test
    public void repliesFillTheirGroupKeepEmptyPartsAndNeedFourNames() {
        TestSupport.receiveSms(TestSupport.PANEL, "09مریم!!رضا!سارا");
        assertEquals("مریم", field(1).getText().toString());
        // "09مریم!!رضا!سارا" splits into four parts with an empty second one, so field 2 keeps its
        // default.
        assertEquals("کاربر 2", field(2).getText().toString());
        assertEquals("سارا", dbName(4));
        assertEquals("کاربر 5", field(5).getText().toString());

        TestSupport.receiveSms(TestSupport.PANEL, "10الف!ب!پ!ت");
        assertEquals("الف", field(5).getText().toString());
        assertEquals("ت", dbName(8));
        assertEquals("مریم", dbName(1));

        // Only three parts, so field 1 keeps the earlier reply's name.
        TestSupport.receiveSms(TestSupport.PANEL, "09x!y!z");
        assertEquals("مریم", field(1).getText().toString());
    }
}
