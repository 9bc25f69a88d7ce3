/*
 * Robolectric tests for DatabaseHandler's SQLite store. They cover the outgoing SMS queue (adding
 * rows, reading the next pending one, marking status, counting), an upgrade from an older schema
 * version, and removeLocation deleting one location with all its settings rows.
 */
package com.quaviren.hvision.DBManager;

import android.database.sqlite.SQLiteDatabase;

import com.quaviren.hvision.model.Installer;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Memory;
import com.quaviren.hvision.model.MemoryAccess;
import com.quaviren.hvision.model.PanelSetting;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.model.SmsSender;
import com.quaviren.hvision.model.TimeSetting;
import com.quaviren.hvision.model.Zone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * The count and null assertions assume an empty database at the start of each test.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Builds a queued message. Status "0" keeps it pending, and the milTime string decides which
     * pending row comes first.
     */
    private static SmsSender sms(int id, String message, String milTime) {
        SmsSender s = new SmsSender();
        s.setId(id);
        s.setMobile("09120000000");
        s.setMessage(message);
        s.setStatus("0");
        s.setMiltime(milTime);
        return s;
    }

    /**
     * The id set on the SmsSender is not used for the row, so adding with an existing id still
     * inserts a second row. "a" is due earlier and comes back until it is marked 1, then "b" does.
     */
    @Test
    public void addToOutSenderQueuesEachMessageAsItsOwnRow() {
        assertTrue(db.addToOutSender(sms(99, "a", "1700000000000")));
        int id = db.getMyLastItem().getId();
        assertNotEquals(99, id);
        assertTrue(db.addToOutSender(sms(id, "b", "1700000001000")));
        assertEquals(2, db.SmsSendCount());
        assertEquals("a", db.getMyLastItem().getMessage());
        db.updateSendSmsStatus(id, 1);
        assertEquals("b", db.getMyLastItem().getMessage());
    }

    @Test
    public void upgradeKeepsTheDatabaseUsable() {
        db.addToOutSender(sms(0, "queued", "1700000000000"));
        // an install whose database is one version older than the app
        SQLiteDatabase file = db.getWritableDatabase();
        // With the stored version one below the app's, the next access through the handler sees an
        // older file. Closing it makes the next call reopen rather than reuse this handle.
        file.setVersion(file.getVersion() - 1);
        file.close();
        // The earlier queued row is gone after that reopening, but inserts and reads still work.
        assertNull(db.getMyLastItem());
        assertTrue(db.addToOutSender(sms(0, "new", "1700000000000")));
        assertEquals("new", db.getMyLastItem().getMessage());
    }

    @Test
    public void lastItemIsThePendingRowDueFirst() {
        db.addToOutSender(sms(0, "late", "1700000009000"));
        int late = db.getMyLastItem().getId();
        db.updateSendSmsStatus(late, 1);
        db.addToOutSender(sms(0, "early", "1700000001000"));
        int early = db.getMyLastItem().getId();
        db.updateSendSmsStatus(late, 0);
        assertEquals("early", db.getMyLastItem().getMessage());
        db.updateSendSmsStatus(early, 1);
        assertEquals("late", db.getMyLastItem().getMessage());
        db.updateSendSmsStatus(late, 1);
        assertNull(db.getMyLastItem());
    }

    /**
     * Creates a location plus one row of each per-location setting type, so that removal can be
     * checked table by table.
     */
    private int locationWithSettings(String name) {
        Location loc = new Location();
        loc.setName(name);
        int id = db.AddtoLocation(loc);
        db.AddPort(new Port(1, id, "p", true, 0));
        db.addZone(new Zone(1, id, "z"));
        db.addRemotes(new Remote(1, id, "r"));
        db.addMemoryCall(new Memory(1, id, "0911"));
        db.addMemorySMS(new Memory(1, id, "0912"));
        db.addInstallerName(new Installer("i", id));
        db.AddMemoryAccess(new MemoryAccess(1, id, true, true));
        TimeSetting t = new TimeSetting();
        t.setId(1);
        t.setLocationID(id);
        db.addTimeSetting(t);
        db.addPanelSetting(new PanelSetting(id, true, "1", "010"));
        return id;
    }

    /**
     * Row counts or presence for each setting type, in a fixed order matching the expected lists.
     */
    private List<Object> settings(int id) {
        return List.of(db.getPorts(id).size(), db.getZones(id).size(), db.getRemotes(id).size(),
                db.getMemoryCall(id).size(), db.getMemorySMS(id).size(), db.getInstaller(id) != null,
                db.getMemoryAccess(id).size(), db.getTimerSetting(id).size(), db.getPanelSetting(id) != null);
    }

    /**
     * Removing location a empties every one of its tables and its location row. Location b keeps
     * one of each, and the queued SMS, which has no location, stays.
     */
    @Test
    public void removeLocationDropsOnlyThatLocationsRows() {
        int gone = locationWithSettings("a");
        int kept = locationWithSettings("b");
        db.addToOutSender(sms(0, "queued", "1700000000000"));
        db.removeLocation(gone);
        assertNull(db.getLocation(gone));
        assertEquals(List.of(0, 0, 0, 0, 0, false, 0, 0, false), settings(gone));
        assertEquals("b", db.getLocation(kept).getName());
        assertEquals(List.of(1, 1, 1, 1, 1, true, 1, 1, true), settings(kept));
        assertEquals("queued", db.getMyLastItem().getMessage());
    }
}
