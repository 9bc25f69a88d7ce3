/*
 * Checks the panel settings screen: each send button sends one setting under its own code, and
 * send-all sends every setting in one command and stores it, so a new screen shows the same
 * values. setUp saves a location with password 1234. assertSms compares the latest SMS address and
 * text after confirmSend.
 */
package com.quaviren.hvision.Activity;

import android.widget.EditText;
import android.widget.RadioButton;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.PanelSetting;
import com.quaviren.hvision.model.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PanelSettActivityTest {
    private Location loc;
    private PanelSettActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        loc = TestSupport.saveLocation("خانه", "1234");
        a = Robolectric.buildActivity(PanelSettActivity.class).setup().get();
    }

    private void sendAndConfirm(int id) {
        a.findViewById(id).performClick();
        TestSupport.confirmSend();
    }

    private void assertSms(String text) {
        assertArrayEquals(new String[]{TestSupport.PANEL, text}, TestSupport.lastSms());
    }

    @Test
    public void sendAllSendsTheSettingsAndSavesThem() {
        // Switches 2 and 3 go from on to off, which makes the remote digits 10011111.
        a.findViewById(R.id.swiRemote2).performClick();
        a.findViewById(R.id.swiRemote3).performClick();
        ((RadioButton) a.findViewById(R.id.rbtn_deactive_double)).setChecked(true);
        ((EditText) a.findViewById(R.id.edt_second)).setText("45");
        sendAndConfirm(R.id.btn_send_all);

        // The payload joins every part in order: 0 as from btn_send1, then 1 for double
        // deactivation, then the seconds padded to three digits (045), then the eight remote
        // digits.
        assertSms("*1234*84#0104510011111#");
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        ArrayList<Remote> remotes = db.getRemotes(loc.getId());
        assertEquals(1, remotes.get(0).isSelected());
        assertEquals(0, remotes.get(1).isSelected());
        assertEquals(0, remotes.get(2).isSelected());
        PanelSetting ps = db.getPanelSetting(loc.getId());
        // The stored single-alert value is 1 and the duration is stored padded, as sent.
        assertEquals("1", ps.getSingleAlert());
        assertEquals("045", ps.getDuration());

        // A new screen reads the stored setting back, so the padded duration and the double option
        // show again.
        PanelSettActivity again = Robolectric.buildActivity(PanelSettActivity.class).setup().get();
        assertEquals("045", ((EditText) again.findViewById(R.id.edt_second)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_deactive_double)).isChecked());
    }

    @Test
    public void eachSendButtonSendsItsOwnSetting() {
        sendAndConfirm(R.id.btn_send1);
        assertSms("*1234*80#0#");

        ((RadioButton) a.findViewById(R.id.rbtn_deactive_single_alert)).setChecked(true);
        sendAndConfirm(R.id.btn_send2);
        // The single-alert option sends 2 under code 81, while the double option sends 1 in the
        // send-all payload.
        assertSms("*1234*81#2#");

        ((EditText) a.findViewById(R.id.edt_second)).setText("7");
        sendAndConfirm(R.id.btn_send3);
        // A seconds value of 7 is padded to 007.
        assertSms("*1234*82#007#");

        a.findViewById(R.id.swiRemote8).performClick();
        sendAndConfirm(R.id.btn_send4);
        // Only switch 8 was turned off, so the last of the eight remote digits is 0.
        assertSms("*1234*83#11111110#");
    }
}
