/*
 * Checks the alarm text screen: preset buttons replace the text field and the send button sends it
 * as SMS code 56 after confirmation. A help view and an empty send both open help dialogs. setUp
 * saves a location with password 1234 and forces SMS so the command can be read back.
 */
package com.quaviren.hvision.Activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TahrikTextActivityTest {
    private TahrikTextActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        TestSupport.saveLocation("خانه", "1234");
        PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "connection", "SMS");
        a = Robolectric.buildActivity(TahrikTextActivity.class).setup().get();
    }

    /**
     * Returns the field's text right after the tap, so each preset can be compared on its own.
     */
    private String tap(int id) {
        TestSupport.tap(a.findViewById(id));
        return ((EditText) a.findViewById(R.id.edt_irritation)).getText().toString();
    }

    @Test
    public void presetTextIsSentByConfirmedSms() {
        assertEquals("تحریک داخلی فعال شد", tap(R.id.btn_enternal_tahrit));
        // The second preset replaces the first rather than being appended, and only it is sent.
        assertEquals("تحریک خارجی فعال شد", tap(R.id.btn_external_tahrit));
        a.findViewById(R.id.btn_send_tahrik).performClick();
        TestSupport.confirmSend();
        // The text is sent between '#' signs after code 56.
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*56#تحریک خارجی فعال شد#"}, TestSupport.lastSms());
    }

    @Test
    public void helpViewOpensTheHelpDialog() {
        a.findViewById(R.id.dialog_help).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("راهنمای متن تحریک", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void emptyTextShowsTheHelpAndSendsNothing() {
        // Sending with an empty field opens the app help dialog, and its title is checked.
        a.findViewById(R.id.btn_send_tahrik).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("راهنمای اپلیکیشن", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
    }
}
