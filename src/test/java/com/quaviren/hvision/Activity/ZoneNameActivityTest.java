/*
 * Robolectric tests for ZoneNameActivity, which edits nine zone names. The two save buttons store
 * all nine in the location's zones table. The save-and-send buttons store and send zones 1–5 or
 * 6–8, so zone 9 is stored but is in neither SMS. Report buttons request codes 07 and 08, and
 * panel replies with those prefixes fill their group's fields and rows. Replies with the wrong
 * number of parts are ignored.
 */
package com.quaviren.hvision.Activity;

import android.widget.EditText;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Zone;
import com.quaviren.hvision.utils.ConstantsValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ZoneNameActivityTest {
    /**
     * Field ids in zone order; zone z uses index z-1.
     */
    private static final int[] FIELDS = {R.id.edt_zoon1, R.id.edt_zoon2, R.id.edt_zoon3, R.id.edt_zoon4,
            R.id.edt_zoon5, R.id.edt_zoon6, R.id.edt_zoon7, R.id.edt_zoon8, R.id.edt_zoon9};
    private Location loc;
    private ZoneNameActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        loc = TestSupport.saveLocation("خانه", "1234");
        a = Robolectric.buildActivity(ZoneNameActivity.class).setup().get();
    }

    private EditText field(int zone) {
        return a.findViewById(FIELDS[zone - 1]);
    }

    /**
     * Indexes by zone-1, which assumes getZones returns the rows in zone order.
     */
    private String dbName(int zone) {
        List<Zone> zones = new DatabaseHandler(RuntimeEnvironment.getApplication()).getZones(loc.getId());
        return zones.get(zone - 1).getName();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void zoneNamesAreSavedAndSent() {
        for (int z = 1; z <= 9; z++) field(z).setText("z" + z);
        click(R.id.btn_save_zones1);
        click(R.id.btn_save_zones2);
        assertEquals("z1", dbName(1));
        assertEquals("z9", dbName(9));

        field(1).setText("در");
        field(6).setText("حیاط");
        // Group 1 sends code 50 with five names. Zone 6 was edited too, but this button leaves its
        // stored name as "z6".
        click(R.id.btn_save_send_zones1);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*50#در!z2!z3!z4!z5#"}, TestSupport.lastSms());
        assertEquals("در", dbName(1));
        assertEquals("z6", dbName(6));
        // Group 2 sends code 51 with only zones 6–8, so "z9" never appears.
        click(R.id.btn_save_send_zones2);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*51#حیاط!z7!z8#"}, TestSupport.lastSms());
        assertEquals("حیاط", dbName(6));
    }

    /**
     * Report requests are "**07" for zones 1–5 and "**08" for zones 6–8.
     */
    @Test
    public void reportRequestsAskForBothGroups() {
        click(R.id.btn_report1);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**07"}, TestSupport.lastSms());
        click(R.id.btn_report2);
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**08"}, TestSupport.lastSms());
    }

    /**
     * With no selected location, none of the four sending buttons produces an SMS.
     */
    @Test
    public void buttonsDoNothingWithoutASelectedLocation() {
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(ZoneNameActivity.class).setup().get();
        click(R.id.btn_report1);
        click(R.id.btn_report2);
        click(R.id.btn_save_send_zones1);
        click(R.id.btn_save_send_zones2);
        assertNull(TestSupport.lastSms());
    }

    @Test
    public void zoneNamesReplyFillsAndSavesTheFields() {
        TestSupport.receiveSms(TestSupport.PANEL, "07در!پنجره!حیاط!انبار!پارکینگ");
        assertEquals("حیاط", field(3).getText().toString());
        assertEquals("پارکینگ", dbName(5));
    }

    @Test
    public void zones6to8ReplyKeepsEmptyPartsAndIgnoresWrongCounts() {
        TestSupport.receiveSms(TestSupport.PANEL, "08اتاق!!آشپزخانه");
        assertEquals("اتاق", field(6).getText().toString());
        assertEquals("زون 7", field(7).getText().toString());
        assertEquals("آشپزخانه", dbName(8));
        TestSupport.receiveSms(TestSupport.PANEL, "08الف!ب");
        TestSupport.receiveSms(TestSupport.PANEL, "07الف!ب!پ!ت");
        assertEquals("اتاق", dbName(6));
        assertEquals("زون 1", field(1).getText().toString());
    }
}
