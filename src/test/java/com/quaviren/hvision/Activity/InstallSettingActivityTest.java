/*
 * Exercises the installation screen from end to end. It covers adding, updating, clearing and
 * deleting locations and their child rows, the app login password, the SIM operator and report
 * mode, and the installer name sent to and requested from the panel. fill types the three required
 * fields. open builds a fresh activity through its whole lifecycle, so a second open reflects what
 * the first one stored. Sends are checked after TestSupport.confirmSend accepts the confirmation.
 */
package com.quaviren.hvision.Activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallSettingActivityTest {
    private DatabaseHandler db;

    @Before
    public void setUp() {
        // The static selection outlives a test, so it is reset before each one.
        ConstantsValue.selectedLocation = null;
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    private static void fill(InstallSettingActivity a, String name, String number, String pass) {
        ((EditText) a.findViewById(R.id.edt_install_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_sim_number)).setText(number);
        ((EditText) a.findViewById(R.id.edt_device_password)).setText(pass);
    }

    private InstallSettingActivity open() {
        // Each call creates, starts and resumes a new activity, so its form reflects what earlier
        // steps stored.
        return Robolectric.buildActivity(InstallSettingActivity.class).setup().get();
    }

    @Test
    public void locationIsAddedUpdatedRenewedAndDeleted() {
        InstallSettingActivity a = open();
        fill(a, "خانه", TestSupport.PANEL, "1234");
        ((Spinner) a.findViewById(R.id.sp_device_model)).setSelection(1);
        // Spinner selection is reported through a posted callback; idling the main looper runs it
        // before the save.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_save).performClick();
        Location saved = db.getAllLocations().get(0);
        // Position 1 is stored with 5 ports and 9 zones. The save also creates 9 zone, 8 remote
        // and 8 port rows and makes the new location the selected one.
        assertEquals("B500", saved.getDeviceModel());
        assertEquals(5, saved.getPortCount());
        assertEquals(9, saved.getZoneCount());
        assertEquals(9, db.getZones(saved.getId()).size());
        assertEquals(8, db.getRemotes(saved.getId()).size());
        assertEquals(8, db.getPorts(saved.getId()).size());
        assertEquals(saved.getId(), ConstantsValue.selectedLocation.getId());

        fill(a, "مغازه", TestSupport.PANEL, "4321");
        // With the form showing the selected location, a second save updates it in place rather
        // than adding one.
        a.findViewById(R.id.btn_save).performClick();
        // btn_new empties the form, so the next save inserts a second location.
        a.findViewById(R.id.btn_new).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.edt_install_name)).getText().toString());
        fill(a, "دفتر", "09129999999", "1111");
        a.findViewById(R.id.btn_save).performClick();
        List<Location> all = db.getAllLocations();
        assertEquals(2, all.size());
        // The most recently added location is expected first in the list, and the earlier one is
        // expected to carry the updated password.
        assertEquals("دفتر", all.get(0).getName());
        assertEquals("مغازه", all.get(1).getName());
        assertEquals("4321", all.get(1).getPass());

        // Delete acts on the location last saved. It removes that location with its port rows,
        // clears the selection, stores -1 as the last selected location and closes the screen.
        TestSupport.tap(a.findViewById(R.id.btn_delete));
        assertEquals(1, db.getAllLocations().size());
        assertEquals(0, db.getPorts(all.get(0).getId()).size());
        assertNull(ConstantsValue.selectedLocation);
        assertEquals(-1, new DataManager(a).getLastLocationSelected());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyRequiredFieldSavesNothing() {
        InstallSettingActivity a = open();
        // Each case leaves one required field empty; a name made of a single space counts as
        // empty.
        String[][] cases = {{" ", TestSupport.PANEL, "1234"}, {"خانه", "", "1234"}, {"خانه", TestSupport.PANEL, ""}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            a.findViewById(R.id.btn_save).performClick();
        }
        assertTrue(db.getAllLocations().isEmpty());
        assertNull(ConstantsValue.selectedLocation);

        TestSupport.saveLocation("خانه", "1234");
        a = open();
        // With a location already stored, an update with an empty device password is refused too,
        // so the stored name and password stay as they were.
        fill(a, "خانه۲", TestSupport.PANEL, "");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("خانه", db.getAllLocations().get(0).getName());
        assertEquals("1234", db.getAllLocations().get(0).getPass());
    }

    @Test
    public void appPasswordNeedsFourCharacters() {
        InstallSettingActivity a = open();
        EditText pass = a.findViewById(R.id.edt_password);
        // The field starts at the default app password, which is also the fallback read below.
        assertEquals("0000", pass.getText().toString());
        // Two digits padded with spaces are refused: nothing new is stored and the screen stays
        // open.
        pass.setText(" 12 ");
        TestSupport.tap(a.findViewById(R.id.btn_change_password));
        assertEquals("0000", PreferenceHelper.getString(a, "mainPass", "0000"));
        assertFalse(a.isFinishing());
        pass.setText("5678");
        TestSupport.tap(a.findViewById(R.id.btn_change_password));
        // A valid four-character password is stored under mainPass, and the screen closes.
        assertEquals("5678", PreferenceHelper.getString(a, "mainPass", "0000"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void simOperatorAndReportModeAreSavedAndSent() {
        Location loc = TestSupport.saveLocation("خانه", "1234");
        InstallSettingActivity a = open();
        TestSupport.tap(a.findViewById(R.id.btn_mtn));
        ((RadioButton) a.findViewById(R.id.rd_limit)).setChecked(true);
        // report_save stores at once with no confirmation: btn_mtn gives simType 1 and rd_limit
        // gives report 0.
        TestSupport.tap(a.findViewById(R.id.report_save));
        Location stored = db.getLocation(loc.getId());
        assertEquals(1, stored.getSimType());
        assertEquals(0, stored.getReport());

        TestSupport.tap(a.findViewById(R.id.report_save_send));
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*32#1#"}, TestSupport.lastSms());
        TestSupport.tap(a.findViewById(R.id.btn_mci));
        TestSupport.tap(a.findViewById(R.id.report_save_send));
        TestSupport.confirmSend();
        // Only the operator changed, from btn_mtn to btn_mci, and the last value in the text goes
        // from 1 to 2.
        assertEquals("*1234*32#2#", TestSupport.lastSms()[1]);
    }

    @Test
    public void installerNameIsSentRequestedAndSavedOnReply() {
        Location loc = TestSupport.saveLocation("خانه", "1234");
        InstallSettingActivity a = open();
        EditText name = a.findViewById(R.id.edt_installer_name);
        name.setText(" ");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));
        // A blank installer name stores nothing.
        assertNull(db.getInstaller(loc.getId()));
        name.setText("رضا");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));
        TestSupport.confirmSend();
        // The text follows codeSendInstallerName, filled with password 1234 and the typed name.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*55#رضا#"}, TestSupport.lastSms());
        assertEquals("رضا", db.getInstaller(loc.getId()).getName());

        a = open();
        assertEquals("رضا", ((EditText) a.findViewById(R.id.edt_installer_name)).getText().toString());
        // The request button sends codeReportInstallerName, whose reply type is 12.
        TestSupport.tap(a.findViewById(R.id.btn_regiser_installer_name));
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**12"}, TestSupport.lastSms());
        name = a.findViewById(R.id.edt_installer_name);
        name.setText("علی");
        // A reply from the panel that starts with 12 carries the installer name after the type. It
        // replaces whatever the field holds and is saved for the location.
        TestSupport.receiveSms(TestSupport.PANEL, "12رضا اکبری");
        assertEquals("رضا اکبری", name.getText().toString());
        assertEquals("رضا اکبری", db.getInstaller(loc.getId()).getName());
    }

    @Test
    public void pickedLocationShowsAndSavesItsOwnExtras() {
        Location shop = TestSupport.saveLocation("مغازه", "5678");
        Location home = TestSupport.saveLocation("خانه", "1234");
        // The screen opens on the location saved last, so the extras set next belong to it.
        InstallSettingActivity a = open();
        TestSupport.tap(a.findViewById(R.id.btn_mtn));
        ((RadioButton) a.findViewById(R.id.rd_limit)).setChecked(true);
        TestSupport.tap(a.findViewById(R.id.report_save));
        ((EditText) a.findViewById(R.id.edt_installer_name)).setText("رضا");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));

        TestSupport.tap(a.findViewById(R.id.btn_chose_location));
        // The location picker is shown as a DialogFragment under an empty tag.
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        ListView list = picker.getDialog().findViewById(R.id.list_locations);
        // The adapter's order is not fixed here, so the first-saved location's position is found
        // by its name.
        int pos = list.getAdapter().getItem(0).equals("مغازه") ? 0 : 1;
        list.performItemClick(null, pos, pos);
        // Lets work posted by the item click finish before the form is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("مغازه", ((EditText) a.findViewById(R.id.edt_install_name)).getText().toString());
        // The picked location shows its own values: full report mode, the btn_mci operator icon
        // active and no installer name, not the values just set on the other location.
        assertTrue(((RadioButton) a.findViewById(R.id.rd_full)).isChecked());
        assertEquals(R.mipmap.tci_active_icon, shadowOf(((ImageView) a.findViewById(R.id.btn_mci)).getDrawable())
                .getCreatedFromResId());
        EditText name = a.findViewById(R.id.edt_installer_name);
        assertEquals("", name.getText().toString());
        TestSupport.tap(a.findViewById(R.id.report_save));
        // Saving now writes the values shown for the picked location: simType 0 and report 1.
        assertEquals(0, db.getLocation(shop.getId()).getSimType());
        assertEquals(1, db.getLocation(shop.getId()).getReport());
        name.setText("علی");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));
        assertEquals("علی", db.getInstaller(shop.getId()).getName());
        // Installer names are kept per location; each keeps the name saved while it was selected.
        assertEquals("رضا", db.getInstaller(home.getId()).getName());
    }

    @Test
    public void defaultModelSavesItsPortAndZoneCounts() {
        InstallSettingActivity a = open();
        fill(a, "خانه", TestSupport.PANEL, "1234");
        a.findViewById(R.id.btn_save).performClick();
        Location saved = db.getAllLocations().get(0);
        // When the spinner is left alone, its default entry is stored, also with 5 ports and 9
        // zones.
        assertEquals("B600", saved.getDeviceModel());
        assertEquals(5, saved.getPortCount());
        assertEquals(9, saved.getZoneCount());
    }

    @Test
    public void updateKeepsTheStoredPasswordParts() {
        InstallSettingActivity a = open();
        fill(a, "خانه", TestSupport.PANEL, "1234");
        ((EditText) a.findViewById(R.id.edt_device_password_part_1)).setText("12");
        ((EditText) a.findViewById(R.id.edt_device_password_part_2)).setText("34");
        a.findViewById(R.id.btn_save).performClick();
        // A fresh screen loads the stored location and saves it again; the password parts must
        // survive that round trip.
        open().findViewById(R.id.btn_save).performClick();
        Location stored = db.getAllLocations().get(0);
        assertEquals("12", stored.getPassPart1());
        assertEquals("34", stored.getPassPart2());
    }

    @Test
    public void sentSimOperatorAndReportModeAreStored() {
        Location loc = TestSupport.saveLocation("خانه", "1234");
        InstallSettingActivity a = open();
        TestSupport.tap(a.findViewById(R.id.btn_mtn));
        ((RadioButton) a.findViewById(R.id.rd_limit)).setChecked(true);
        TestSupport.tap(a.findViewById(R.id.report_save_send));
        TestSupport.confirmSend();
        // The send path stores the same values the plain save does.
        assertEquals("*1234*32#1#", TestSupport.lastSms()[1]);
        Location stored = db.getLocation(loc.getId());
        assertEquals(1, stored.getSimType());
        assertEquals(0, stored.getReport());
    }

    @Test
    public void installerNameSavedTwiceKeepsTheSecond() {
        Location loc = TestSupport.saveLocation("خانه", "1234");
        InstallSettingActivity a = open();
        EditText name = a.findViewById(R.id.edt_installer_name);
        name.setText("رضا");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));
        name.setText("علی");
        TestSupport.tap(a.findViewById(R.id.btn_save_installer_name));
        // The second save replaces the first rather than keeping the old name.
        assertEquals("علی", db.getInstaller(loc.getId()).getName());
    }
}
