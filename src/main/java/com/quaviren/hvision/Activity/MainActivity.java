/*
 * The home screen. Each of fourteen buttons opens its screen through the parallel SCREEN_IDS and
 * SCREENS arrays, and the location button opens DialogShowLocationList. onCreate restores the
 * selected location from the last id DataManager saved, and a radio group writes the chosen
 * transport to the "connection" preference. onResume registers this activity as the location
 * listener, so LocationChange relabels the button whenever another location is picked. The static
 * doCode and sendMessage each send a command text from their own background thread and report
 * failure through showToast. doCode reads appContext, which only onCreate sets.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.DialogShowLocationList;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.notif.SingletonServiceManager;
import com.quaviren.hvision.sendSms.MyService;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.PreferenceHelper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Opens every screen, picks the install location and the connection ("connection" preference:
 * "SMS", "Wifi" or "Bluetooth"), and holds the Wifi (doCode) and Bluetooth (sendMessage) transports.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {

    /**
     * Service UUID given to createRfcommSocketToServiceRecord in sendMessage; connect succeeds
     * only if the device offers a service record with this UUID.
     */
    private static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * onClick maps SCREEN_IDS[i] to SCREENS[i], so both arrays must keep the same length and
     * order. A new screen needs an entry in each, at the same index.
     */
    private static final int[] SCREEN_IDS = {R.id.btn_install_setting, R.id.btn_credit_simcard, R.id.btn_zone_name,
            R.id.btn_user_name, R.id.btn_zone_status, R.id.btn_output_setting, R.id.btn_output_status,
            R.id.btn_panel_sett, R.id.btn_time_set, R.id.btn_show_report, R.id.btn_tahrik_text,
            R.id.btn_other_setting, R.id.btn_wifi_setting, R.id.btn_help};
    private static final Class<?>[] SCREENS = {InstallSettingActivity.class, CreditSimcardActivity.class, ZoneNameActivity.class,
            UserNameActivity.class, ZoneStatusActivity.class, OutputSettingActivity.class, OutputStatus.class,
            PanelSettActivity.class, TimeSetActivity.class, ShowReportActivity.class, TahrikTextActivity.class,
            OtherSettingActivity.class, WifiSettingActivity.class, HelpActivity.class};

    // doCode takes no Context, so the preferences and toasts use the application's.
    private static Context appContext;

    protected Button btnLocation;
    protected RadioGroup rgConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main);
        // Saved here because doCode and its failure toast use appContext and have no Context of
        // their own.
        appContext = getApplicationContext();
        // The static flag stops startService from being called again when this activity is
        // recreated while the flag stays true.
        if (!SingletonServiceManager.isMyServiceRunning) {
            startService(new Intent(this, MyService.class));
            SingletonServiceManager.isMyServiceRunning = true;
        }
        // Loads the location whose id DialogShowLocationList last saved through DataManager.
        // LocationChange shows a prompt instead of a name if selectedLocation ends up null.
        ConstantsValue.selectedLocation = new DatabaseHandler(this).getLocation(new DataManager(this).getLastLocationSelected());
        for (int id : SCREEN_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        btnLocation = findViewById(R.id.btn_location);
        btnLocation.setOnClickListener(this);
        rgConnection = findViewById(R.id.rg_connection);
        // Any stored value other than "Wifi" or "Bluetooth" falls to SMS and is written back, so
        // later reads find "SMS".
        String connection = PreferenceHelper.getString(this, "connection");
        if (connection.equals("Wifi")) {
            rgConnection.check(R.id.rb_wifi);
        } else if (connection.equals("Bluetooth")) {
            rgConnection.check(R.id.rb_bluetooth);
        } else {
            rgConnection.check(R.id.rb_sms);
            PreferenceHelper.setString(this, "connection", "SMS");
        }
        // The listener is attached after the initial check calls, so restoring the saved choice
        // neither rewrites the preference nor reopens the Bluetooth picker.
        rgConnection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wifi) {
                    PreferenceHelper.setString(MainActivity.this, "connection", "Wifi");
                } else if (checkedId == R.id.rb_bluetooth) {
                    PreferenceHelper.setString(MainActivity.this, "connection", "Bluetooth");
                    // Every switch to Bluetooth reopens the picker. Dismissing it without a choice
                    // keeps the previous "bt_address".
                    pickBluetoothDevice();
                } else {
                    PreferenceHelper.setString(MainActivity.this, "connection", "SMS");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once in onCreate, so returning to this screen makes it
        // the listener again and the label is refreshed right away.
        ClassLocationListener.getInstance().setListener(this);
        LocationChange();
    }

    @Override
    public void LocationChange() {
        btnLocation.setText(ConstantsValue.selectedLocation != null ? ConstantsValue.selectedLocation.getName() : "انتخاب محل نصب");
    }

    @Override
    public void onClick(View view) {
        // The location button is not in SCREEN_IDS, so it is handled first and returns before the
        // search.
        if (view.getId() == R.id.btn_location) {
            new DialogShowLocationList().show(getSupportFragmentManager(), "");
            return;
        }
        // Linear search over the ids. A view whose id is not in the array starts nothing.
        for (int i = 0; i < SCREEN_IDS.length; i++) {
            if (view.getId() == SCREEN_IDS[i]) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }

    /**
     * Lets the user pick one of the bonded devices; sendMessage writes to the one stored in "bt_address".
     */
    private void pickBluetoothDevice() {
        // A device without Bluetooth hardware gives a null adapter. That case and an empty bonded
        // set both end in a toast and leave "bt_address" as it was.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices().isEmpty()) {
            Toast.makeText(this, "دستگاه بلوتوث جفت شده ای یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        // The set is copied into a list so the dialog's item index maps back to a device: names[i]
        // labels devices.get(i).
        final ArrayList<BluetoothDevice> devices = new ArrayList<>(adapter.getBondedDevices());
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // A bonded device with no name is labelled by its address, so no row is blank.
            names[i] = devices.get(i).getName() != null ? devices.get(i).getName() : devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this).setTitle("انتخاب دستگاه بلوتوث").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceHelper.setString(MainActivity.this, "bt_address", devices.get(which).getAddress());
            }
        }).show();
    }

    /**
     * Sends the code over TCP to the "ip_address"/"port" preferences (WifiSettingActivity's defaults
     * when unset), off the main thread. A failure is logged and shown as a toast.
     */
    public static void doCode(final String code) {
        // Both values are read when doCode is called, so a settings change affects only later
        // sends.
        final String ip = PreferenceHelper.getString(appContext, "ip_address", "192.168.1.4");
        final int port = PreferenceHelper.getInt(appContext, "port", 2468);
        // Android forbids network access on the main thread, so each call starts its own thread.
        // Calls are not queued, so two quick sends may arrive in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the socket on both success and failure. connect gives
                // up after 5000 ms.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    // Only the UTF-8 bytes of code are written; no terminator or length prefix is
                    // added.
                    socket.getOutputStream().write(code.getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().flush();
                } catch (Exception e) {
                    Log.e("doCode", "sending to " + ip + ":" + port + " failed", e);
                    showToast(appContext, "ارسال از طریق وای فای انجام نشد");
                }
            }
        }).start();
    }

    /**
     * Writes the code to an RFCOMM socket of the bonded device picked in pickBluetoothDevice, off the
     * main thread. No adapter, Bluetooth off or no picked device: a toast and nothing is sent.
     */
    public static void sendMessage(final String code, final Activity activity) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An empty value means no device has been picked in pickBluetoothDevice yet.
        String address = PreferenceHelper.getString(activity, "bt_address");
        // These checks run on the caller's thread, which raises the toast directly, so sendMessage
        // must be called from the main thread.
        if (adapter == null || !adapter.isEnabled() || address.equals("")) {
            Toast.makeText(activity, "بلوتوث روشن نیست یا دستگاهی انتخاب نشده است", Toast.LENGTH_SHORT).show();
            return;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The socket is closed by try-with-resources after the write or after a failure.
                try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_UUID)) {
                    // Discovery in progress slows a Bluetooth connection, so it is cancelled
                    // before connect.
                    adapter.cancelDiscovery();
                    // connect blocks until it connects or fails, which is why this runs off the
                    // main thread.
                    socket.connect();
                    OutputStream out = socket.getOutputStream();
                    out.write(code.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    Log.e("sendMessage", "sending to " + device.getAddress() + " failed", e);
                    showToast(activity, "ارسال از طریق بلوتوث انجام نشد");
                }
            }
        }).start();
    }

    /**
     * Posts to the main looper so the worker threads in doCode and sendMessage can raise toasts.
     */
    private static void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
