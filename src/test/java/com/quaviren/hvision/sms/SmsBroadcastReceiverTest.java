/*
 * Feeds incoming SMS to SmsBroadcastReceiver and records what its two listener singletons receive.
 * A reply from the selected location's number reaches both listeners; "07در!پنجره" arrives as type
 * 07 and payload در!پنجره.
 */
package com.quaviren.hvision.sms;

import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.Interface.ClassSMSListener02;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.utils.ConstantsValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {
    private final List<String> got = new ArrayList<>();

    private void listen() {
        // Each entry is prefixed with its listener's number, so the assertion checks the order as
        // well.
        ClassSMSListener.getInstance().setListener((code, type) -> got.add("1:" + type + "|" + code));
        ClassSMSListener02.getInstance().setListener((code, type) -> got.add("2:" + type + "|" + code));
    }

    @After
    public void tearDown() {
        // The listeners are singletons that outlive the test, so they are cleared here.
        ClassSMSListener.getInstance().setListener(null);
        ClassSMSListener02.getInstance().setListener(null);
    }

    @Test
    public void panelReplyReachesBothListenersSplitIntoTypeAndPayload() {
        TestSupport.saveLocation("خانه", "1234");
        listen();
        TestSupport.receiveSms(TestSupport.PANEL, "07در!پنجره");
        assertEquals(List.of("1:07|در!پنجره", "2:07|در!پنجره"), got);
    }

    @Test
    public void onlyRepliesFromTheSelectedLocationArePassedOn() {
        // Three replies must pass nothing on: one with no selected location, one from another
        // number, and a one-character body.
        ConstantsValue.selectedLocation = null;
        listen();
        TestSupport.receiveSms(TestSupport.PANEL, "13101");
        TestSupport.saveLocation("خانه", "1234");
        listen();
        TestSupport.receiveSms("09127777777", "13101");
        TestSupport.receiveSms(TestSupport.PANEL, "1");
        assertTrue(got.isEmpty());
    }
}
