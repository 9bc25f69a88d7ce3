/*
 * Lets the user edit the names of up to nine zones for the location held in
 * ConstantsValue.selectedLocation, keep them in DatabaseHandler, and exchange them with the device
 * by SMS. onCreate binds the views, creates the database and data helpers, and loads the stored
 * names through LocationChange. The buttons either save fields straight to the database, or build
 * an SMS from a ConstantsValue format string and the location password and send it after a
 * SendDialog confirmation. Replies arrive through ClassSMSListener, are split on '!' into the
 * fields and then saved. onResume registers the activity for SMS and location callbacks.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassDeliverListener;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Zone;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

/**
 * Implements the SMS, location and delivery listener interfaces so the shared listener singletons
 * can call back into this screen.
 */
public class ZoneNameActivity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener, ClassDeliverListener.OnSMSDeliveredListener, ClassDeliverListener.OnSMSSentListener {
    Activity activity;
    private ImageView btn_save_zones1;
    private ImageView btn_save_zones2;
    private ImageView btn_report1;
    private ImageView btn_report2;
    private ImageView btn_save_send_zones1;
    private ImageView btn_save_send_zones2;
    private ImageView btn_help;
    private EditText edt_zoon1;
    private LinearLayout trow_zoon6;
    private LinearLayout trow_zoon7;
    private LinearLayout trow_zoon8;
    private EditText edt_zoon2;
    private EditText edt_zoon3;
    private EditText edt_zoon4;
    private EditText edt_zoon5;
    private EditText edt_zoon6;
    private EditText edt_zoon7;
    private EditText edt_zoon8;
    private EditText edt_zoon9;
    /**
     * Copy of ConstantsValue.selectedLocation; every save, send and report path checks it for null
     * first and does nothing without it.
     */
    Location location;
    DatabaseHandler db;
    /**
     * Starts as an empty list, so loadZones can check its size even when no location is set and
     * the database is never queried.
     */
    ArrayList<Zone> zoneList;
    protected ImageView btnBackToolbar;
    /**
     * Used only to decide whether a confirmed zone-name SMS is actually sent.
     */
    private DataManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_zone_name);
        PreferenceHelper.init();
        // Runs after setContentView because it looks up the toolbar back button in the inflated
        // layout.
        initView();

        trow_zoon6 = findViewById(R.id.trow_zoon6);
        trow_zoon7 = findViewById(R.id.trow_zoon7);
        trow_zoon8 = findViewById(R.id.trow_zoon8);

        edt_zoon1 = findViewById(R.id.edt_zoon1);
        edt_zoon2 = findViewById(R.id.edt_zoon2);
        edt_zoon3 = findViewById(R.id.edt_zoon3);
        edt_zoon4 = findViewById(R.id.edt_zoon4);
        edt_zoon5 = findViewById(R.id.edt_zoon5);
        edt_zoon6 = findViewById(R.id.edt_zoon6);
        edt_zoon7 = findViewById(R.id.edt_zoon7);
        edt_zoon8 = findViewById(R.id.edt_zoon8);
        edt_zoon9 = findViewById(R.id.edt_zoon9);

        btn_save_zones1 = findViewById(R.id.btn_save_zones1);
        btn_report1 = findViewById(R.id.btn_report1);
        btn_save_send_zones1 = findViewById(R.id.btn_save_send_zones1);
        btn_help = findViewById(R.id.btn_help_dialog);
        btn_save_zones2 = findViewById(R.id.btn_save_zones2);
        btn_report2 = findViewById(R.id.btn_report2);
        btn_save_send_zones2 = findViewById(R.id.btn_save_send_zones2);

        btn_save_zones1.setOnClickListener(this);
        btn_report1.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        btn_save_send_zones1.setOnClickListener(this);
        btn_save_zones2.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_save_send_zones2.setOnClickListener(this);

        db = new DatabaseHandler(this);
        dm = new DataManager(this);
        location = ConstantsValue.selectedLocation;
        zoneList = new ArrayList<>();
        activity = ZoneNameActivity.this;
        // Called last because loadZones needs db, zoneList and all nine EditText fields to be
        // assigned already.
        LocationChange();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back toolbar button gets this listener in initView.
            case R.id.btn_back_toolbar:
                this.onBackPressed();
                break;
            case R.id.btn_help_dialog:
                // start help dialog for guide title(Name Of Zones Help)
                new HelpDialog(activity, "راهنمای تنظیمات نام زون ها", getResources().getString(R.string.help4));
                break;
            case R.id.btn_report1:
                if (location == null) break;
                // report information 1 to 5 zone
                String result_str2 = String.format(ConstantsValue.codeZonesReport1to5, location.getPass());
                sendReportSMS(result_str2);
                break;
            case R.id.btn_report2:
                if (location == null) break;
                // report information 6 to 8 zone
                String result_str4 = String.format(ConstantsValue.codeZonesReport6to8, location.getPass());
                sendReportSMS(result_str4);
                break;
            case R.id.btn_save_send_zones1:
                if (location == null) break;
                // save information 1 to 5 zone and send to hvision
                String result_str = String.format(ConstantsValue.codeZonesNameSend1to5, location.getPass(), edt_zoon1.getText(), edt_zoon2.getText(), edt_zoon3.getText(), edt_zoon4.getText(), edt_zoon5.getText());
                sendActivationSMS(result_str, 1);
                break;
            case R.id.btn_save_send_zones2:
                if (location == null) break;
                // save information 6 to 8 zone and send to hvision
                String result_str3 = String.format(ConstantsValue.codeZonesNameSend6to8, location.getPass(), edt_zoon6.getText(), edt_zoon7.getText(), edt_zoon8.getText());
                sendActivationSMS(result_str3, 2);
                break;
            case R.id.btn_save_zones1:
                // Saves to the database only; no SMS is sent by these two buttons.
                Utils.iconAnim(v);
                saveZones1();
                break;
            case R.id.btn_save_zones2:
                Utils.iconAnim(v);
                saveZones2();
                break;
            default:
                break;
        }
    }

    /**
     * save information 1 to 5 zone to database
     */
    private void saveZones1() {
        if (location != null) {
            String zoneName1 = edt_zoon1.getText().toString().trim();
            Zone zone1 = new Zone(1, location.getId(), zoneName1);
            db.updateZone(zone1);

            String zoneName2 = edt_zoon2.getText().toString().trim();
            Zone zone2 = new Zone(2, location.getId(), zoneName2);
            db.updateZone(zone2);

            String zoneName3 = edt_zoon3.getText().toString().trim();
            Zone zone3 = new Zone(3, location.getId(), zoneName3);
            db.updateZone(zone3);

            String zoneName4 = edt_zoon4.getText().toString().trim();
            Zone zone4 = new Zone(4, location.getId(), zoneName4);
            db.updateZone(zone4);

            String zoneName5 = edt_zoon5.getText().toString().trim();
            Zone zone5 = new Zone(5, location.getId(), zoneName5);
            db.updateZone(zone5);
        }
    }

    /**
     * save information 6 to 9 zone to database
     */
    private void saveZones2() {
        if (location != null) {
            String zoneName6 = edt_zoon6.getText().toString().trim();
            Zone zone6 = new Zone(6, location.getId(), zoneName6);
            db.updateZone(zone6);

            String zoneName7 = edt_zoon7.getText().toString().trim();
            Zone zone7 = new Zone(7, location.getId(), zoneName7);
            db.updateZone(zone7);

            String zoneName8 = edt_zoon8.getText().toString().trim();
            Zone zone8 = new Zone(8, location.getId(), zoneName8);
            db.updateZone(zone8);

            String zoneName9 = edt_zoon9.getText().toString().trim();
            Zone zone9 = new Zone(9, location.getId(), zoneName9);
            db.updateZone(zone9);
        }
    }

    /**
     * get and load information zones 1 to 9 from database
     */
    private void loadZones() {
        if (location != null)
            zoneList = db.getZones(location.getId());
        if (zoneList.size() >= 9) {
            edt_zoon1.setText(zoneList.get(0).getName());
            edt_zoon2.setText(zoneList.get(1).getName());
            edt_zoon3.setText(zoneList.get(2).getName());
            edt_zoon4.setText(zoneList.get(3).getName());
            edt_zoon5.setText(zoneList.get(4).getName());

            edt_zoon6.setText(zoneList.get(5).getName());
            edt_zoon7.setText(zoneList.get(6).getName());
            edt_zoon8.setText(zoneList.get(7).getName());
            edt_zoon9.setText(zoneList.get(8).getName());
        } else if (zoneList.size() == 0) {
            edt_zoon1.setText("");
            edt_zoon2.setText("");
            edt_zoon3.setText("");
            edt_zoon4.setText("");
            edt_zoon5.setText("");

            edt_zoon6.setText("");
            edt_zoon7.setText("");
            edt_zoon8.setText("");
            edt_zoon9.setText("");
        }
    }

    /**
     * request a zone report from hvision by sms after confirmation
     *
     * @param code String basic sms dynamic
     */
    private void sendReportSMS(final String code) {
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            new SendDialog(activity, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean isOk) {
                    if (isOk) {
                        Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                    }
                }
            });
        }
    }

    /**
     * send information zones names to hvision and save them after confirmation
     *
     * @param code String basic sms dynamic
     */
    private void sendActivationSMS(final String code, final int type) {
        if (location != null && location.getPhoneNumber() != null) {
            if (!dm.isAdminUser()) {
            }
            new SendDialog(activity, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean isOk) {

                    if (isOk) {
                        // only admin users actually send the sms; zones are saved either way
                        if (dm.isAdminUser()) {
                            Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                        }

                        if (type == 1) {
                            saveZones1();
                        } else if (type == 2) {
                            saveZones2();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String.split drops trailing empty parts. For example "A!B!!!" gives length 2 and
                // is ignored, while "Door!!Yard!Hall!Room" gives 5 parts, and its empty second
                // part keeps edt_zoon2's current text.
                String[] zonesNames = code.split("!");
                if (codeNumber.equalsIgnoreCase("07")) {
                    if (zonesNames.length == 5) {
                        if (!zonesNames[0].equalsIgnoreCase("")) {
                            edt_zoon1.setText(zonesNames[0]);
                        }
                        if (!zonesNames[1].equalsIgnoreCase("")) {
                            edt_zoon2.setText(zonesNames[1]);
                        }
                        if (!zonesNames[2].equalsIgnoreCase("")) {
                            edt_zoon3.setText(zonesNames[2]);
                        }
                        if (!zonesNames[3].equalsIgnoreCase("")) {
                            edt_zoon4.setText(zonesNames[3]);
                        }
                        if (!zonesNames[4].equalsIgnoreCase("")) {
                            edt_zoon5.setText(zonesNames[4]);
                        }

                        // Saves all five fields, including ones kept from before because the reply
                        // left them empty.
                        saveZones1();
                    }
                } else if (codeNumber.equalsIgnoreCase("08")) {
                    // A reply with code "08" must split into exactly three parts, which fill
                    // fields 6 to 8.
                    if (zonesNames.length == 3) {
                        if (!zonesNames[0].equalsIgnoreCase("")) {
                            edt_zoon6.setText(zonesNames[0]);
                        }
                        if (!zonesNames[1].equalsIgnoreCase("")) {
                            edt_zoon7.setText(zonesNames[1]);
                        }
                        if (!zonesNames[2].equalsIgnoreCase("")) {
                            edt_zoon8.setText(zonesNames[2]);
                        }
                        if (zonesNames.length > 3 && !zonesNames[3].equalsIgnoreCase("")) {
                            edt_zoon9.setText(zonesNames[3]);
                        }

                        saveZones2();
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Registers on every resume so the singletons deliver SMS and location events to the
        // screen in front.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }


    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            if (location != null)
                loadZones();
        }
    }

    @Override
    public void smsDelivered(int code) {
        Log.v("smsDelivered", code + "");
    }

    @Override
    public void smsSent(int code) {
        Log.v("smsSent", code + "");
    }

    /**
     * Looks up the toolbar back button and routes its clicks to onClick.
     */
    private void initView() {
        btnBackToolbar =  findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
    }
}
