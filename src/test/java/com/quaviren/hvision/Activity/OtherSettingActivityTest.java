/*
 * Checks the admin screen, which a password dialog guards: a wrong password keeps the dialog open,
 * the right one dismisses it, and the no button finishes the activity. Once the dialog is passed,
 * incoming panel SMS replies fill the call and message memory tabs and the database, and the tab
 * buttons send SMS commands. setUp saves a location with password 1234 and forces the SMS
 * connection, so every command can be read back through TestSupport.lastSms().
 */
package com.quaviren.hvision.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Fragment.CallStorageFragment;
import com.quaviren.hvision.Fragment.MessageStorageFragment;
import com.quaviren.hvision.Fragment.PermissionFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherSettingActivityTest {
    /**
     * Eight numbers separated by '!'. A reply fills the call memories when this text is prefixed
     * with 04 and the message memories when it is prefixed with 03.
     */
    private static final String MEMORIES = "0911!0912!0913!0914!0915!0916!0917!0918";
    private Location loc;
    private OtherSettingActivity a;
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        loc = TestSupport.saveLocation("خانه", "1234");
        PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "connection", "SMS");
        a = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
    }

    /**
     * Types the password into the most recent dialog and presses yes. The dialog is returned so
     * the caller can check whether it is still showing.
     */
    private Dialog gate(String pass) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_password)).setText(pass);
        TestSupport.clickInDialog(R.id.dialog_yes_btn);
        return d;
    }

    /**
     * Only fragments the activity has already attached are searched, so a pager page that has not
     * been created yet fails here with an AssertionError.
     */
    private View tab(Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c + " not shown");
    }

    private String text(View v, int id) {
        return ((EditText) v.findViewById(id)).getText().toString();
    }

    @Test
    public void adminPasswordGatesTheTabs() {
        // A wrong password leaves the dialog showing, shows a toast and keeps the activity open.
        Dialog d = gate("2222");
        assertTrue(d.isShowing());
        assertEquals("رمز ورود نامعتبر", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        gate("1111");
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        // A fresh activity is built so that a new password dialog is showing before no is pressed.
        a = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        TestSupport.clickInDialog(R.id.dialog_no_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void callStorageFillsMemoriesFromReplyAndSendsCommands() {
        gate("1111");
        TestSupport.receiveSms(TestSupport.PANEL, "04" + MEMORIES);
        View v = tab(CallStorageFragment.class);
        // The third '!' part lands in memory 3, and all eight parts are stored as rows for the
        // location in order, so index 7 holds the last number.
        assertEquals("0913", text(v, R.id.edt_memory3));
        assertEquals(8, db.getMemoryCall(loc.getId()).size());
        assertEquals("0918", db.getMemoryCall(loc.getId()).get(7).getPhone());

        ((EditText) v.findViewById(R.id.edt_number)).setText("2");
        ((EditText) v.findViewById(R.id.edt_phone)).setText("09351234567");
        v.findViewById(R.id.btn_save_phone).performClick();
        TestSupport.confirmSend();
        // The number typed into edt_number stands where other commands carry their code, and the
        // phone number follows between '#' signs.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*2#09351234567#"}, TestSupport.lastSms());
    }

    @Test
    public void zoneTypeWithoutLocationShowsTheHelp() {
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        gate("1111");
        // With no location selected, this button shows the app help dialog, and lastSms stays null
        // because nothing was sent.
        tab(CallStorageFragment.class).findViewById(R.id.btn_zone_type).performClick();
        assertEquals("راهنمای اپلیکیشن", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        assertNull(TestSupport.lastSms());
    }

    @Test
    public void messageStorageFillsMemoriesFromReply() {
        gate("1111");
        TestSupport.receiveSms(TestSupport.PANEL, "03" + MEMORIES);
        // The fifth part of the 03 reply fills memory 5 of the message tab, and database row 0
        // holds the first part.
        assertEquals("0915", text(tab(MessageStorageFragment.class), R.id.edt_memory5));
        assertEquals(8, db.getMemorySMS(loc.getId()).size());
        assertEquals("0911", db.getMemorySMS(loc.getId()).get(0).getPhone());
    }

    @Test
    public void permissionTabSendsSettingCommand() {
        gate("1111");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View v = tab(PermissionFragment.class);
        ((RadioButton) v.findViewById(R.id.chk_control_act)).setChecked(true);
        v.findViewById(R.id.btn_control).performClick();
        TestSupport.confirmSend();
        // Checking chk_control_act turns into the value 1 sent under command code 37.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*37#1#"}, TestSupport.lastSms());
    }
}
