package com.quaviren.hvision.Activity;

import android.app.Application;
import android.widget.EditText;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    private static String text(WifiSettingActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savesAddressAndRestoresDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        WifiSettingActivity a = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        ((EditText) a.findViewById(R.id.edt_port)).setText("5000");
        // The port text "5000" is stored as the int 5000 and shown again as "5000" on reopening.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("127.0.0.1", PreferenceHelper.getString(app, "ip_address"));
        assertEquals(5000, PreferenceHelper.getInt(app, "port"));
        WifiSettingActivity again = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        assertEquals("127.0.0.1", text(again, R.id.edt_ip));
        assertEquals("5000", text(again, R.id.edt_port));
        // The defaults are applied to the already open instance, so its fields change as well as
        // the stored values.
        again.findViewById(R.id.btn_def).performClick();
        assertEquals("192.168.1.4", PreferenceHelper.getString(app, "ip_address"));
        assertEquals(2468, PreferenceHelper.getInt(app, "port"));
        assertEquals("192.168.1.4", text(again, R.id.edt_ip));
        assertEquals("2468", text(again, R.id.edt_port));
    }

    @Test
    public void clearedPortIsReportedAndNothingSaved() {
        Application app = RuntimeEnvironment.getApplication();
        WifiSettingActivity a = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        ((EditText) a.findViewById(R.id.edt_port)).setText("");
        // An empty port field triggers the invalid-port toast.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("پورت نامعتبر است", ShadowToast.getTextOfLatestToast());
        // Reading with the fallback 2468 shows that no port other than the default was stored by
        // this save.
        assertEquals(2468, PreferenceHelper.getInt(app, "port", 2468));
    }
}
