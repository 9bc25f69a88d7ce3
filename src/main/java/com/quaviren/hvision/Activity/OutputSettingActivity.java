/*
 * Lets the user view and edit the output-port settings of the location held in
 * ConstantsValue.selectedLocation. Each port has a name, an on/off switch and a three-way status,
 * backed by DatabaseHandler rows and sent to the device as SMS command strings. onCreate binds
 * views and registers the radio-group listeners, then LocationChange loads (or creates) the eight
 * port rows and pushes them into the views. Clicks change the in-memory ports list and the
 * checkbox array, and only setPortSetting or updatePorts write them back to the database. SMS
 * replies arrive through smsReceived, which fills the name fields and saves them.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.sms.AlarmReceiver;
import com.quaviren.hvision.sms.NotificationScheduler;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

public class OutputSettingActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener, ClassSMSListener.OnSMSReceiverListener {
    protected ImageView btnBackToolbar;
    /**
     * Radio buttons named che_P_S, where P is the port (1..5) and S is the status value (1..3)
     * that checking it stores in checkbox[P-1].
     */
    RadioButton che_1_3, che_1_2, che_1_1, che_2_3, che_2_2, che_2_1, che_3_3, che_3_2, che_3_1, che_4_3, che_4_2, che_4_1, che_5_3, che_5_2, che_5_1;
    private TextView txtPort1, txtPort2, txtPort3, txtPort4, txtPort5;
    /**
     * Chosen status for ports 1..5, indexed by port number minus one. Each entry starts at 3 and
     * is changed only by the radio-group listeners set up in initcheckBox.
     */
    int checkbox[] = {3, 3, 3, 3, 3};
    RadioGroup group1, group2, group3, group4, group5;
    /**
     * Name fields for ports 1..8. updatePorts reads all eight, while the submit command takes only
     * the first five.
     */
    private EditText edt_port1, edt_port2, edt_port3, edt_port4, edt_port5, edt_port6, edt_port7, edt_port8;
    /**
     * Port rows of the current location, indexed by position. Most code here expects at least
     * eight entries (positions 0..7), while each Port's id is its 1-based port number.
     */
    private ArrayList<Port> ports = new ArrayList<>();
    private Location location;
    private Switch swNotification;
    private ImageView btnHelp, btn_report, btn_set, btn_submit;
    private TextView btn_save_output;
    private ImageView swiPort1, swiPort2, swiPort3, swiPort4, swiPort5;
    /**
     * Rows for port 1 and ports 5..8, whose visibility intialPorts sets from the device model and
     * port count.
     */
    private LinearLayout tblr_port1, tblr_port5, tblr_port6, tblr_port7, tblr_port8;
    /**
     * Displayed on/off state of the switches for ports 1..5, copied into the matching Port's
     * selected flag on each click.
     */
    private boolean port1 = true, port2 = true, port3 = true, port4 = true, port5 = true;
    /**
     * This same activity, used as the context inside the listeners and dialogs.
     */
    Activity activity;
    /**
     * Answers whether the current user is an admin, which decides whether the submit command is
     * actually sent.
     */
    private DataManager dm;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_setting);
        PreferenceHelper.init();

        initView();

        PreferenceHelper.init();
        // location may be null here. LocationChange loads ports only when the shared selected
        // location is set; otherwise the views stay empty and the location-dependent buttons do
        // nothing.
        location = ConstantsValue.selectedLocation;
        db = new DatabaseHandler(OutputSettingActivity.this);
        dm = new DataManager(OutputSettingActivity.this);
        // Must run before LocationChange. Checking a radio button while the stored ports load
        // fires its group listener, and that is how checkbox picks up the stored statuses instead
        // of keeping the default 3.
        initcheckBox();
        LocationChange();

    }

    /**
     * Binds every view and routes clicks to this activity's onClick. The name fields get click
     * listeners too, but onClick has no case for them, so clicking one only runs the icon
     * animation.
     */
    private void initView() {
        che_1_3 = findViewById(R.id.che_1_3);
        che_1_2 = findViewById(R.id.che_1_2);
        che_1_1 = findViewById(R.id.che_1_1);
        che_2_3 = findViewById(R.id.che_2_3);
        che_2_2 = findViewById(R.id.che_2_2);
        che_2_1 = findViewById(R.id.che_2_1);
        che_3_3 = findViewById(R.id.che_3_3);
        che_3_2 = findViewById(R.id.che_3_2);
        che_3_1 = findViewById(R.id.che_3_1);
        che_4_3 = findViewById(R.id.che_4_3);
        che_4_2 = findViewById(R.id.che_4_2);
        che_4_1 = findViewById(R.id.che_4_1);
        che_5_3 = findViewById(R.id.che_5_3);
        che_5_2 = findViewById(R.id.che_5_2);
        che_5_1 = findViewById(R.id.che_5_1);

        txtPort1 = findViewById(R.id.txtPort1);
        txtPort2 = findViewById(R.id.txtPort2);
        txtPort3 = findViewById(R.id.txtPort3);
        txtPort4 = findViewById(R.id.txtPort4);
        txtPort5 = findViewById(R.id.txtPort5);

        swNotification = findViewById(R.id.swNotification);
        swiPort1 = findViewById(R.id.swiPort1);
        swiPort2 = findViewById(R.id.swiPort2);
        swiPort3 = findViewById(R.id.swiPort3);
        swiPort4 = findViewById(R.id.swiPort4);
        swiPort5 = findViewById(R.id.swiPort5);


        group1 = findViewById(R.id.group1);
        group2 = findViewById(R.id.group2);
        group3 = findViewById(R.id.group3);
        group4 = findViewById(R.id.group4);
        group5 = findViewById(R.id.group5);


        edt_port1 = findViewById(R.id.edt_port1);
        edt_port2 = findViewById(R.id.edt_port2);
        edt_port3 = findViewById(R.id.edt_port3);
        edt_port4 = findViewById(R.id.edt_port4);
        edt_port5 = findViewById(R.id.edt_port5);
        edt_port6 = findViewById(R.id.edt_port6);
        edt_port7 = findViewById(R.id.edt_port7);
        edt_port8 = findViewById(R.id.edt_port8);

        activity = OutputSettingActivity.this;
        btn_submit = findViewById(R.id.btn_submit);
        btn_save_output = findViewById(R.id.btn_save_output);
        btn_report = findViewById(R.id.btn_report);
        btn_set = findViewById(R.id.btn_set);

        btnHelp = findViewById(R.id.btn_help_dialog);
        tblr_port1 = findViewById(R.id.tblr_port1);
        tblr_port5 = findViewById(R.id.tblr_port5);
        tblr_port6 = findViewById(R.id.tblr_port6);
        tblr_port7 = findViewById(R.id.tblr_port7);
        tblr_port8 = findViewById(R.id.tblr_port8);

        edt_port1.setOnClickListener(this);
        edt_port2.setOnClickListener(this);
        edt_port3.setOnClickListener(this);
        edt_port4.setOnClickListener(this);
        edt_port5.setOnClickListener(this);

        swiPort1.setOnClickListener(this);
        swiPort2.setOnClickListener(this);
        swiPort3.setOnClickListener(this);
        swiPort4.setOnClickListener(this);
        swiPort5.setOnClickListener(this);


        btnHelp.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_save_output.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);


        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    //Setup notification
                    PreferenceHelper.log("Remember", "onCheckedChanged: true");
                    PreferenceHelper.setBoolean(activity, "showNotification", true);
                    // The flag is stored before scheduling, and the reminder time comes from the
                    // stored hour and minute preferences.
                    NotificationScheduler.setReminder(activity, AlarmReceiver.class, PreferenceHelper.getInt(activity, "hour"), PreferenceHelper.getInt(activity, "minute"));

                } else {
                    //Cancel notification
                    PreferenceHelper.log("Remember", "onCheckedChanged: false");
                    // On disabling, the reminder is cancelled before the flag is cleared, the
                    // reverse of the enabling order.
                    NotificationScheduler.cancelReminder(activity, AlarmReceiver.class);
                    PreferenceHelper.setBoolean(activity, "showNotification", false);

                }
            }
        });


    }

    /**
     * Registers one listener per status group for ports 1..5, mapping the checked button to a
     * status of 1, 2 or 3 in checkbox. For example, checking che_3_2 sets checkbox[2] = 2. Any
     * other id leaves the entry unchanged.
     */
    private void initcheckBox() {
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_1_1) {
                    checkbox[0] = 1;
                }
                if (checkedId == R.id.che_1_2) {
                    checkbox[0] = 2;
                }
                if (checkedId == R.id.che_1_3) {
                    checkbox[0] = 3;
                }
            }
        });
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_2_1) {
                    checkbox[1] = 1;
                }
                if (checkedId == R.id.che_2_2) {
                    checkbox[1] = 2;
                }
                if (checkedId == R.id.che_2_3) {
                    checkbox[1] = 3;
                }
            }
        });
        group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_3_1) {
                    checkbox[2] = 1;
                }
                if (checkedId == R.id.che_3_2) {
                    checkbox[2] = 2;
                }
                if (checkedId == R.id.che_3_3) {
                    checkbox[2] = 3;
                }
            }
        });
        group4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_4_1) {
                    checkbox[3] = 1;
                }
                if (checkedId == R.id.che_4_2) {
                    checkbox[3] = 2;
                }
                if (checkedId == R.id.che_4_3) {
                    checkbox[3] = 3;
                }
            }
        });
        group5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_5_1) {
                    checkbox[4] = 1;
                }
                if (checkedId == R.id.che_5_2) {
                    checkbox[4] = 2;
                }
                if (checkedId == R.id.che_5_3) {
                    checkbox[4] = 3;
                }
            }
        });
    }

    /**
     * Shows or hides port rows by device model and port count, then copies the stored names into
     * the edit fields. It requires ports to hold at least eight entries.
     */
    private void intialPorts() {
        if (location.getDeviceModel().equals("B500")) {
            tblr_port1.setVisibility(View.GONE);
        } else {
            tblr_port1.setVisibility(View.VISIBLE);
        }

        // "B600" has no rows 5..8; other models show them up to the location's port count. Port
        // 1's row is hidden for "B500".
        if (location.getDeviceModel().equals("B600")) {
            tblr_port5.setVisibility(View.GONE);
            tblr_port6.setVisibility(View.GONE);
            tblr_port7.setVisibility(View.GONE);
            tblr_port8.setVisibility(View.GONE);
        } else {
            // For example, a port count of 6 shows rows 5 and 6 and hides rows 7 and 8.
            tblr_port5.setVisibility(location.getPortCount() >= 5 ? View.VISIBLE : View.GONE);
            tblr_port6.setVisibility(location.getPortCount() >= 6 ? View.VISIBLE : View.GONE);
            tblr_port7.setVisibility(location.getPortCount() >= 7 ? View.VISIBLE : View.GONE);
            tblr_port8.setVisibility(location.getPortCount() >= 8 ? View.VISIBLE : View.GONE);
        }


        // All eight fields are filled, including those in hidden rows, so updatePorts writes their
        // text back unchanged.
        edt_port1.setText(ports.get(0).getName());
        edt_port2.setText(ports.get(1).getName());
        edt_port3.setText(ports.get(2).getName());
        edt_port4.setText(ports.get(3).getName());
        edt_port5.setText(ports.get(4).getName());
        edt_port6.setText(ports.get(5).getName());
        edt_port7.setText(ports.get(6).getName());
        edt_port8.setText(ports.get(7).getName());


    }


    /**
     * Loads the location's ports and creates eight defaults when there are none. It then shows the
     * names, switch images and status radios for ports 1..5.
     */
    private void initialDBPorts() {
        if (location != null)
            ports = db.getPorts(location.getId());

        // Defaults are written to the database, so that later saves, which update rows, find them.
        // Each name is the fixed prefix plus the index, for example the prefix followed by "3" for
        // the third port.
        if (ports.size() == 0) {
            for (int i = 1; i <= 8; i++) {
                // only the first ports have a status selector; the rest use the default status
                Port p = new Port(i, location.getId(), "خروجی" + i, true, i <= checkbox.length ? checkbox[i - 1] : 3);
                ports.add(p);
                db.AddPort(p);
            }

        }

        //show the port names and switch states
        txtPort1.setText(ports.get(0).getName());
        txtPort2.setText(ports.get(1).getName());
        txtPort3.setText(ports.get(2).getName());
        txtPort4.setText(ports.get(3).getName());
        txtPort5.setText(ports.get(4).getName());


        // isSelected yields an int here, so 1 means on and any other value means off.
        port1 = ports.get(0).isSelected() == 1;
        port2 = ports.get(1).isSelected() == 1;
        port3 = ports.get(2).isSelected() == 1;
        port4 = ports.get(3).isSelected() == 1;
        port5 = ports.get(4).isSelected() == 1;


        if (port1)
            swiPort1.setImageResource(R.mipmap.on);
        else
            swiPort1.setImageResource(R.mipmap.off);


        if (port2)
            swiPort2.setImageResource(R.mipmap.on);
        else
            swiPort2.setImageResource(R.mipmap.off);


        if (port3)
            swiPort3.setImageResource(R.mipmap.on);
        else
            swiPort3.setImageResource(R.mipmap.off);


        if (port4)
            swiPort4.setImageResource(R.mipmap.on);
        else
            swiPort4.setImageResource(R.mipmap.off);


        if (port5)
            swiPort5.setImageResource(R.mipmap.on);
        else
            swiPort5.setImageResource(R.mipmap.off);

        // Of the three radios, the one whose value equals the stored status ends up checked, and
        // checking it fires group1's listener, which updates checkbox[0]. A status outside 1..3
        // leaves all three unchecked.
        che_1_3.setChecked(ports.get(0).getStatus() == 3);
        che_1_2.setChecked(ports.get(0).getStatus() == 2);
        che_1_1.setChecked(ports.get(0).getStatus() == 1);


        che_2_3.setChecked(ports.get(1).getStatus() == 3);
        che_2_2.setChecked(ports.get(1).getStatus() == 2);
        che_2_1.setChecked(ports.get(1).getStatus() == 1);

        che_3_3.setChecked(ports.get(2).getStatus() == 3);
        che_3_2.setChecked(ports.get(2).getStatus() == 2);
        che_3_1.setChecked(ports.get(2).getStatus() == 1);

        che_4_3.setChecked(ports.get(3).getStatus() == 3);
        che_4_2.setChecked(ports.get(3).getStatus() == 2);
        che_4_1.setChecked(ports.get(3).getStatus() == 1);

        che_5_3.setChecked(ports.get(4).getStatus() == 3);
        che_5_2.setChecked(ports.get(4).getStatus() == 2);
        che_5_1.setChecked(ports.get(4).getStatus() == 1);


    }


    /**
     * Handles every click on this screen. Utils.iconAnim runs first for each view, including the
     * name fields that fall through to default.
     */
    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);

        switch (v.getId()) {
            case R.id.btn_back_toolbar:
                onBackPressed();
                break;
            case R.id.btn_help_dialog:
                new HelpDialog(activity, "راهنمای تنظیمات خروجی ها", getString(R.string.help6));
                break;
            case R.id.btn_report:
                if (location == null) break;
                // The report command carries only the location password, and its format string
                // lives in ConstantsValue.
                String result_str3 = String.format(ConstantsValue.codeReportPort, location.getPass());
                Log.v("result_str", result_str3);

                sendReportSMS(result_str3);
                break;
            case R.id.btn_submit:
                if (location == null) break;
                // Sends the password and the trimmed names of ports 1..5 only; names 6..8 never go
                // into this command.
                String result_str2 = String.format(ConstantsValue.codeSendPort, location.getPass(), edt_port1.getText().toString().trim(), edt_port2.getText().toString().trim(), edt_port3.getText().toString().trim(), edt_port4.getText().toString().trim(), edt_port5.getText().toString().trim());
                Log.v("result_str", result_str2);
                sendActivationSMS(result_str2);
                break;
            case R.id.btn_set:
                if (location == null) break;
                // Saves statuses, not the edited names. Names are saved by btn_save_output or
                // after a confirmed submit.
                setPortSetting();
                break;
            case R.id.btn_save_output:
                updatePorts();
                break;

            // Each switch case flips its flag and icon, then copies the flag to the Port whose id
            // is that number. Nothing reaches the database until setPortSetting or updatePorts
            // runs.
            case R.id.swiPort1:
                if (port1) {
                    swiPort1.setImageResource(R.mipmap.off);
                    port1 = false;
                } else {
                    swiPort1.setImageResource(R.mipmap.on);
                    port1 = true;
                }

                // Matching is by id, not position, so the right Port is updated even when list
                // order differs from port numbers.
                for (int i = 0; i < ports.size(); i++) {
                    if (ports.get(i).getId() == 1)
                        ports.get(i).setSelected(port1);
                }
                break;
            case R.id.swiPort2:
                if (port2) {
                    swiPort2.setImageResource(R.mipmap.off);
                    port2 = false;
                } else {
                    swiPort2.setImageResource(R.mipmap.on);
                    port2 = true;
                }
                for (int i = 0; i < ports.size(); i++) {
                    if (ports.get(i).getId() == 2)
                        ports.get(i).setSelected(port2);
                }
                break;
            case R.id.swiPort3:
                if (port3) {
                    swiPort3.setImageResource(R.mipmap.off);
                    port3 = false;
                } else {
                    swiPort3.setImageResource(R.mipmap.on);
                    port3 = true;
                }

                for (int i = 0; i < ports.size(); i++) {
                    if (ports.get(i).getId() == 3)
                        ports.get(i).setSelected(port3);
                }
                break;
            case R.id.swiPort4:
                if (port4) {
                    swiPort4.setImageResource(R.mipmap.off);
                    port4 = false;
                } else {
                    swiPort4.setImageResource(R.mipmap.on);
                    port4 = true;
                }

                for (int i = 0; i < ports.size(); i++) {
                    if (ports.get(i).getId() == 4)
                        ports.get(i).setSelected(port4);
                }
                break;
            case R.id.swiPort5:
                if (port5) {
                    swiPort5.setImageResource(R.mipmap.off);
                    port5 = false;
                } else {
                    swiPort5.setImageResource(R.mipmap.on);
                    port5 = true;
                }
                for (int i = 0; i < ports.size(); i++) {
                    if (ports.get(i).getId() == 5)
                        ports.get(i).setSelected(port5);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Writes each port's location id and, for the first five positions, the status chosen in
     * checkbox, then hands the list to location. Later ports keep their status. Names are saved as
     * held in the Port objects, not as currently typed. With an empty list only setPorts runs.
     */
    private void setPortSetting() {

        if (ports.size() > 0) {
            for (int i = 0; i < ports.size(); i++) {
                ports.get(i).setLocationID(location.getId());
                // only the first ports have a status selector
                if (i < checkbox.length)
                    ports.get(i).setStatus(checkbox[i]);
                db.updatePort(ports.get(i));
            }
        }
        location.setPorts(ports);

    }


    /**
     * Rebuilds the screen from the stored ports of the selected location. With no selected
     * location nothing changes, and the previous location and ports stay in place.
     */
    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            ports = db.getPorts(location.getId());
            // intialPorts and updatePorts index ports 0..7, so initialDBPorts first reloads the
            // list and builds the eight defaults if the database has none.
            initialDBPorts();
            intialPorts();
            // Runs after intialPorts, so switch and group visibility follows the location's port
            // count.
            setPortNumber();

        }
    }

    /**
     * Only port counts 2 and 5 are handled. A count of 2 hides switches and status groups 3..5,
     * and 5 shows them; any other count leaves their visibility as it was. Switches and groups for
     * ports 1 and 2 are never hidden here.
     */
    private void setPortNumber() {

        if (location.getPortCount() == 2) {
            swiPort3.setVisibility(View.GONE);
            swiPort4.setVisibility(View.GONE);
            swiPort5.setVisibility(View.GONE);


            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);

        } else if (location.getPortCount() == 5) {
            swiPort3.setVisibility(View.VISIBLE);
            swiPort4.setVisibility(View.VISIBLE);
            swiPort5.setVisibility(View.VISIBLE);


            group3.setVisibility(View.VISIBLE);
            group4.setVisibility(View.VISIBLE);
            group5.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with both listener singletons on every resume, so location
        // changes and SMS replies reach it.
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
    }

    /**
     * Copies the trimmed text of all eight name fields into positions 0..7 and updates every row,
     * so it needs eight entries. Statuses and switch states already in the Port objects are saved
     * along with the names. The list is then set on ConstantsValue.selectedLocation, the object
     * location was read from.
     */
    private void updatePorts() {
        if (location != null) {
            ports.get(0).setName(edt_port1.getText().toString().trim());
            ports.get(1).setName(edt_port2.getText().toString().trim());
            ports.get(2).setName(edt_port3.getText().toString().trim());
            ports.get(3).setName(edt_port4.getText().toString().trim());
            ports.get(4).setName(edt_port5.getText().toString().trim());
            ports.get(5).setName(edt_port6.getText().toString().trim());
            ports.get(6).setName(edt_port7.getText().toString().trim());
            ports.get(7).setName(edt_port8.getText().toString().trim());

            for (int i = 0; i < ports.size(); i++) {
                Log.i("btn_submit_portname", ports.get(i).getName() + " " + ports.get(i).getLocationID() + " " + ports.get(i).getId());
                db.updatePort(ports.get(i));
            }
            ConstantsValue.selectedLocation.setPorts(ports);

        }
    }

    @Override
    public void smsReceived(final String code, final String code_number) {
        Log.v("smsReceived", code);

        // The view updates are posted with runOnUiThread, so they run on the main thread whatever
        // thread delivers the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String[] portsNames = code.split("!");
                // Only replies tagged "11" with exactly five "!"-separated parts are used. For
                // example, "A!B!!D!E" gives five parts and leaves the third field as it was.
                // "A!B!C!D!" gives four, since split drops trailing empty strings, and is ignored.
                if (code_number.equalsIgnoreCase("11")) {
                    if (portsNames.length == 5) {
                        if(!portsNames[0].equalsIgnoreCase(""))
                            edt_port1.setText(portsNames[0]);
                        if(!portsNames[1].equalsIgnoreCase(""))
                            edt_port2.setText(portsNames[1]);
                        if(!portsNames[2].equalsIgnoreCase(""))
                            edt_port3.setText(portsNames[2]);
                        if(!portsNames[3].equalsIgnoreCase(""))
                            edt_port4.setText(portsNames[3]);
                        if(!portsNames[4].equalsIgnoreCase(""))
                            edt_port5.setText(portsNames[4]);

                        // Saves the received names at once, together with the current text of
                        // fields 6..8.
                        updatePorts();
                    }
                }


            }
        });
    }

    /**
     * Asks for confirmation through SendDialog and sends the report command to the location's
     * phone only when confirmed. It does nothing without a location or phone number, and it makes
     * no admin check, unlike sendActivationSMS.
     */
    private void sendReportSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {

                Log.v("sendActivationSMS", location.getPhoneNumber());
                new SendDialog(activity, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean ok) {
                        if (ok) {
                            Utils.sendSMSMessage(activity, location.getPhoneNumber(),code);
                        }

                    }
                });

            }
    }

    /**
     * Follows the same confirmation flow as sendReportSMS, but on confirmation only admin users,
     * as DataManager reports, send the SMS, while others see a toast instead. Either way a
     * confirmed submit saves the edited names through updatePorts.
     */
    private void sendActivationSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                if (!dm.isAdminUser()) {
                }
                new SendDialog(activity, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean ok) {
                        if (ok) {
                            if (dm.isAdminUser())
                                Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                            else {
                                Toast.makeText(activity, "شما مجاز به ارسال پیام نیستید، تنظیمات ذخیره شد", Toast.LENGTH_SHORT).show();
                            }

                            updatePorts();
                        }

                    }
                });

            }
    }
}
