/*
 * Drives the home screen through Robolectric and checks where its choices end up: each menu button
 * starting its screen, the picked location carried to later screens, the connection choice stored
 * in preferences, and one status query reaching the panel by Wi‑Fi or Bluetooth. Every test builds
 * fresh activities with main(), so anything that survives between them must come from preferences,
 * the database or the static selectedLocation. The transport tests send through a separate
 * OutputStatus screen built by queryStatus(), so the radio button clicked on the home screen has
 * to take effect through stored state.
 */
package com.quaviren.hvision.Activity;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test and clears the shared static selection, so a location picked in one
     * test does not carry over into the next.
     */
    @Before
    public void noLocation() {
        ConstantsValue.selectedLocation = null;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready before the test clicks anything.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the status query of OutputStatus, which sends "*pass**13" over the chosen connection. */
    private static void queryStatus() {
        TestSupport.tap(Robolectric.buildActivity(OutputStatus.class).setup().get().findViewById(R.id.btn_output_status));
    }

    @Test
    public void everyButtonOpensItsScreen() {
        // ids and screens are parallel arrays: ids[i] must start screens[i], so a new button needs
        // an entry at the same index in both arrays.
        int[] ids = {R.id.btn_install_setting, R.id.btn_credit_simcard, R.id.btn_zone_name, R.id.btn_user_name,
                R.id.btn_zone_status, R.id.btn_output_setting, R.id.btn_output_status, R.id.btn_panel_sett,
                R.id.btn_time_set, R.id.btn_show_report, R.id.btn_tahrik_text, R.id.btn_other_setting,
                R.id.btn_wifi_setting, R.id.btn_help};
        Class<?>[] screens = {InstallSettingActivity.class, CreditSimcardActivity.class, ZoneNameActivity.class,
                UserNameActivity.class, ZoneStatusActivity.class, OutputSettingActivity.class, OutputStatus.class,
                PanelSettActivity.class, TimeSetActivity.class, ShowReportActivity.class, TahrikTextActivity.class,
                OtherSettingActivity.class, WifiSettingActivity.class, HelpActivity.class};
        MainActivity a = main();
        // getNextStartedActivity removes the oldest queued intent, so each click is checked before
        // the next one is made.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickedLocationReachesTheScreens() {
        int home = TestSupport.saveLocation("خانه", "1234").getId();
        // The selection is cleared between the two saves, so the first location is not left
        // selected. The final id check therefore passes only if the picker really changed the
        // selection.
        ConstantsValue.selectedLocation = null;
        TestSupport.saveLocation("مغازه", "5678");
        MainActivity a = main();
        a.findViewById(R.id.btn_location).performClick();
        // Runs the pending fragment transaction, so the picker dialog exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        ListView list = picker.getDialog().findViewById(R.id.list_locations);
        // The row is found by its text, so the test does not depend on the list order. If the name
        // were missing, getItem would throw once pos ran past the end.
        int pos = 0;
        while (!list.getAdapter().getItem(pos).equals("خانه")) pos++;
        list.performItemClick(null, pos, pos);
        // Lets the item click finish on the main thread (the selection update and the button text)
        // before anything is asserted.
        ShadowLooper.idleMainLooper();
        assertEquals(home, ConstantsValue.selectedLocation.getId());
        assertEquals("خانه", ((TextView) a.findViewById(R.id.btn_location)).getText().toString());
        a.findViewById(R.id.btn_install_setting).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The intent from the home screen is passed in unchanged, so the location name shown on
        // this screen proves the selection carried over.
        InstallSettingActivity screen = Robolectric.buildActivity(InstallSettingActivity.class, next).setup().get();
        assertEquals("خانه", ((TextView) screen.findViewById(R.id.btn_chose_location)).getText().toString());
        // A new home screen shows the same name, so the selection outlives the activity that made
        // it.
        assertEquals("خانه", ((TextView) main().findViewById(R.id.btn_location)).getText().toString());
    }

    @Test
    public void connectionChoiceIsStored() {
        MainActivity a = main();
        // Before any radio button is clicked, the stored connection is already SMS.
        assertEquals("SMS", PreferenceHelper.getString(app, "connection"));
        a.findViewById(R.id.rb_wifi).performClick();
        assertEquals("Wifi", PreferenceHelper.getString(app, "connection"));
        // A second home screen checks the Wi‑Fi button from the stored value, so the choice
        // survives a rebuild.
        assertEquals(R.id.rb_wifi, ((RadioGroup) main().findViewById(R.id.rg_connection)).getCheckedRadioButtonId());
        a.findViewById(R.id.rb_sms).performClick();
        assertEquals("SMS", PreferenceHelper.getString(app, "connection"));
    }

    @Test
    public void wifiCommandReachesThePanelSocket() throws Exception {
        // Port 0 makes the system pick a free port, and binding to loopback keeps the socket
        // local. The chosen port is then saved as the panel address for the app to connect to.
        try (ServerSocket panel = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            PreferenceHelper.setString(app, "ip_address", "127.0.0.1");
            PreferenceHelper.setInt(app, "port", panel.getLocalPort());
            TestSupport.saveLocation("خانه", "1234");
            main().findViewById(R.id.rb_wifi).performClick();
            queryStatus();
            // If the app never connects, accept fails after 10 seconds instead of blocking the
            // test run.
            panel.setSoTimeout(10000);
            try (Socket s = panel.accept(); InputStream in = s.getInputStream()) {
                // readAllBytes returns only once the app closes the connection. The expected text
                // is the location password 1234, then the status code 13, then W for the Wi‑Fi
                // transport.
                assertEquals("*1234**13W", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void bluetoothCommandReachesThePickedDevice() throws Exception {
        // The shadow adapter is switched on and given one bonded device, so the device list that
        // opens when Bluetooth is chosen has exactly that entry at position 0.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice panel = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(panel).setName("پنل");
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(panel);
        shadowOf(adapter).setBondedDevices(bonded);
        TestSupport.saveLocation("خانه", "1234");
        main().findViewById(R.id.rb_bluetooth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Threads are snapshotted before the query so that only threads started by it are joined
        // below. Each join waits at most 10 seconds, so the write finishes before the bytes are
        // read.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        queryStatus();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        // The bytes are read from the output sink of a socket taken from the same shadow device.
        // The expected text is the password, code 13, and B for Bluetooth.
        InputStream sink = shadowOf(panel.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals("*1234**13B", new String(sent, StandardCharsets.UTF_8));
    }
}
