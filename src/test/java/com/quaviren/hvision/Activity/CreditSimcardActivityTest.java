/*
 * Drives the SIM credit screen for a saved location with password 1234. The tests check the SMS
 * text sent to the panel, the confirmation before each send, and what is written back to the
 * database and to the shared location object.
 */
package com.quaviren.hvision.Activity;

import android.widget.EditText;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CreditSimcardActivityTest {
    private Location loc;
    private DatabaseHandler db;
    private CreditSimcardActivity a;

    @Before
    public void setUp() {
        // The static location outlives a test, so it is cleared before a fresh location is saved.
        ConstantsValue.selectedLocation = null;
        loc = TestSupport.saveLocation("خانه", "1234");
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        a = Robolectric.buildActivity(CreditSimcardActivity.class).setup().get();
    }

    @Test
    public void operatorAndReportModeAreSentAndStored() {
        a.findViewById(R.id.btn_save_send).performClick();
        TestSupport.confirmSend();
        // With nothing changed, the first save-and-send yields exactly this text; lastSms gives
        // the destination and then the body.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**20*1!*140*#!*140*11#!"}, TestSupport.lastSms());

        TestSupport.tap(a.findViewById(R.id.btn_mtn));
        ((RadioButton) a.findViewById(R.id.rb_limit1)).setChecked(true);
        a.findViewById(R.id.btn_save_send).performClick();
        TestSupport.confirmSend();
        // After choosing btn_mtn and rb_limit1, the text changes and the location stores simType 1
        // and report 0.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**20*0!*141*!*141*1#!"}, TestSupport.lastSms());
        Location stored = db.getLocation(loc.getId());
        assertEquals(1, stored.getSimType());
        assertEquals(0, stored.getReport());
    }

    @Test
    public void devicePasswordChangeIsSentAndStored() {
        EditText pass = a.findViewById(R.id.txt_pass);
        assertEquals("1234", pass.getText().toString());
        // A blank password is refused before any confirmation dialog appears.
        pass.setText(" ");
        a.findViewById(R.id.btn_save_send2).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        pass.setText("4321");
        a.findViewById(R.id.btn_save_send2).performClick();
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**25*4321#"}, TestSupport.lastSms());
        assertEquals("4321", db.getLocation(loc.getId()).getPass());
        // The change is applied to the very object held as the selected location, not only to the
        // database row.
        assertSame(loc, ConstantsValue.selectedLocation);
        assertEquals("4321", loc.getPass());
    }

    @Test
    public void saveButtonsWithNoLocationSendNothing() {
        ConstantsValue.selectedLocation = null;
        // Rebuilt after clearing the selection so the screen starts with no location.
        a = Robolectric.buildActivity(CreditSimcardActivity.class).setup().get();
        a.findViewById(R.id.btn_save_send).performClick();
        ((EditText) a.findViewById(R.id.txt_pass)).setText("4321");
        a.findViewById(R.id.btn_save_send2).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedPasswordChangeKeepsTheOldPassword() {
        ((EditText) a.findViewById(R.id.txt_pass)).setText("4321");
        a.findViewById(R.id.btn_save_send2).performClick();
        // Declining the confirmation must leave both the shared object and the stored row on the
        // old password.
        TestSupport.clickInDialog(R.id.dialog_no_btn);
        assertEquals("1234", loc.getPass());
        assertEquals("1234", db.getLocation(loc.getId()).getPass());
    }
}
