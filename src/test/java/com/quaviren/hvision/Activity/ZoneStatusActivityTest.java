/*
 * Robolectric tests for ZoneStatusActivity, which shows nine zone toggles with on and off icons.
 * The send button builds a nine-digit status SMS and stores each zone under the preference isZone
 * plus its number. The update button requests "**13". A reply starting "13" sets zones from its
 * digits, and a reopened activity restores the stored states.
 */
package com.quaviren.hvision.Activity;

import android.widget.ImageView;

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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZoneStatusActivityTest {
    private ZoneStatusActivity a;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        TestSupport.saveLocation("خانه", "1234");
        a = open();
    }

    private static ZoneStatusActivity open() {
        return Robolectric.buildActivity(ZoneStatusActivity.class).setup().get();
    }

    /**
     * Clicks send, accepts the confirmation, checks that the SMS went to the panel, and returns
     * its body.
     */
    private static String send(ZoneStatusActivity a) {
        a.findViewById(R.id.btn_save_Send).performClick();
        TestSupport.confirmSend();
        assertEquals(TestSupport.PANEL, TestSupport.lastSms()[0]);
        return TestSupport.lastSms()[1];
    }

    private static boolean stored(int zone) {
        return PreferenceHelper.getBoolean(RuntimeEnvironment.getApplication(), "isZone" + zone);
    }

    /**
     * The resource id that the ImageView's drawable was created from, so a zone's icon can be
     * compared with R.mipmap.on or R.mipmap.off.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toggledZonesAreSentStoredAndStatusRequested() {
        a.findViewById(R.id.rb_zone1).performClick();
        a.findViewById(R.id.rb_zone3).performClick();
        assertEquals(R.mipmap.on, icon(R.id.rb_zone3));
        // The status part holds one digit per zone: zone n gives n when on and 0 when off. With
        // zones 1 and 3 on, that gives "103000000".
        assertEquals("*1234**041*103000000", send(a));
        assertTrue(stored(1));
        assertFalse(stored(2));
        assertTrue(stored(3));

        a.findViewById(R.id.btn_update).performClick();
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**13"}, TestSupport.lastSms());
    }

    @Test
    public void statusReplySetsEachZoneByItsDigitAndIsKept() {
        a.findViewById(R.id.rb_zone2).performClick();
        TestSupport.receiveSms(TestSupport.PANEL, "130x1000001");
        assertEquals(R.mipmap.off, icon(R.id.rb_zone1));
        assertEquals(R.mipmap.on, icon(R.id.rb_zone9));
        assertTrue(stored(2));
        assertFalse(stored(8));
        assertEquals("*1234**041*023000009", send(a));

        // A "14" reply is not a status reply, and the new activity restores the same zones from
        // preferences.
        TestSupport.receiveSms(TestSupport.PANEL, "14111111111");
        assertEquals("*1234**041*023000009", send(open()));
    }

    @Test
    public void shortStatusReplySetsTheZonesItCarries() {
        TestSupport.receiveSms(TestSupport.PANEL, "1301");
        assertEquals(R.mipmap.off, icon(R.id.rb_zone1));
        assertEquals(R.mipmap.on, icon(R.id.rb_zone2));
        assertFalse(stored(1));
    }

    @Test
    public void buttonsDoNothingWithoutASelectedLocation() {
        ConstantsValue.selectedLocation = null;
        a = open();
        a.findViewById(R.id.btn_save_Send).performClick();
        a.findViewById(R.id.btn_update).performClick();
        assertNull(TestSupport.lastSms());
    }
}
