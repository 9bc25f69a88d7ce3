/*
 * Checks the output control screen: every output button sends an SMS command under code 48 after
 * confirmation and swaps the button images of that output's row. The status button sends code 13.
 * setUp saves a location with password 1234 and forces SMS, so commands can be compared through
 * lastSms(). Other tests cover opening with no location selected, a five-port model set through
 * the install screen, and a location whose port rows were removed.
 */
package com.quaviren.hvision.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quaviren.hvision.DBManager.DatabaseHandler;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutputStatusTest {
    private OutputStatus a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        TestSupport.saveLocation("خانه", "1234");
        PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "connection", "SMS");
        a = Robolectric.buildActivity(OutputStatus.class).setup().get();
    }

    /**
     * TestSupport.tap is followed by confirmSend because the command only goes out once the
     * confirmation is accepted.
     */
    private void tapAndConfirm(int id) {
        TestSupport.tap(a.findViewById(id));
        TestSupport.confirmSend();
    }

    /**
     * Gives the mipmap resource the button's drawable was created from, so the image state can be
     * compared by resource id.
     */
    private int image(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void outputCommandsAndStatusQueryGoByConfirmedSms() {
        // The payload is the output number followed by a state digit: 2 then 0 is output 2 off, 3
        // then 2 is output 3 momentary, 1 then 1 is output 1 on.
        tapAndConfirm(R.id.btn_status2_off);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*48#20#"}, TestSupport.lastSms());
        assertEquals(R.mipmap.btn_active_off, image(R.id.btn_status2_off));

        tapAndConfirm(R.id.btn_status3_momentary);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*48#32#"}, TestSupport.lastSms());
        assertEquals(R.mipmap.btn_active_momentary, image(R.id.btn_status3_momentary));
        // Choosing momentary for output 3 also shows the on button of that row as inactive.
        assertEquals(R.mipmap.btn_deactive_on, image(R.id.btn_status3_on));

        tapAndConfirm(R.id.btn_status1_on);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*48#11#"}, TestSupport.lastSms());

        tapAndConfirm(R.id.btn_output_status);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**13"}, TestSupport.lastSms());
    }

    @Test
    public void screenOpensWithNoLocationSelected() {
        // The screen opens with a toast asking for a location, and the taps that follow must not
        // throw; nothing else is asserted.
        ConstantsValue.selectedLocation = null;
        a = Robolectric.buildActivity(OutputStatus.class).setup().get();
        assertEquals("لطفا یک مکان انتخاب کنید", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(a.findViewById(R.id.btn_status1_on));
        TestSupport.tap(a.findViewById(R.id.btn_output_status));
    }

    @Test
    public void aFivePortModelShowsOutputsOneToFive() {
        InstallSettingActivity install = Robolectric.buildActivity(InstallSettingActivity.class).setup().get();
        ((Spinner) install.findViewById(R.id.sp_device_model)).setSelection(2);
        ShadowLooper.idleMainLooper();
        install.findViewById(R.id.btn_save).performClick();
        // Position 2 of the model spinner is stored as model B400 on the selected location.
        assertEquals("B400", ConstantsValue.selectedLocation.getDeviceModel());
        a = Robolectric.buildActivity(OutputStatus.class).setup().get();
        int[] rows = {R.id.output1, R.id.output2, R.id.output3, R.id.output4, R.id.output5, R.id.output6, R.id.output7, R.id.output8};
        for (int i = 0; i < rows.length; i++) {
            // With five ports, output rows 1 to 5 are visible and rows 6 to 8 are gone. The
            // message names the failing output.
            assertEquals("output " + (i + 1), i < 5 ? View.VISIBLE : View.GONE, a.findViewById(rows[i]).getVisibility());
        }
    }

    @Test
    public void screenOpensForALocationWithoutStoredPorts() {
        // The rows are removed before the screen is rebuilt, so the command has to be built
        // without stored ports.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).removePorts(ConstantsValue.selectedLocation.getId());
        a = Robolectric.buildActivity(OutputStatus.class).setup().get();
        tapAndConfirm(R.id.btn_status2_off);
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234*48#20#"}, TestSupport.lastSms());
    }
}
