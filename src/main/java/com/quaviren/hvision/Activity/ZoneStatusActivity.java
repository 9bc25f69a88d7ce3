/*
 * Lets the user switch nine alarm zones of one stored location on or off and sends the chosen set
 * to that location's phone number by SMS. The nine iszone flags are the shared state: icon clicks
 * flip them, checkZone draws them, createCode turns them into the code that save-send puts in its
 * message, and smsReceived overwrites them from a status reply with code number 13. The flags are
 * kept in PreferenceHelper under isZone1 to isZone9 and read back in onCreate. The zone list for
 * the location comes from DatabaseHandler and supplies the row names and each zone's selected
 * value. No SMS goes out unless a SendDialog callback reports confirmation.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Zone;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click handler for the nine zone icons and the help button. It is also the SMS and
 * location callback of the two listener singletons, and it registers again with both in onStart
 * and onResume.
 */
public class ZoneStatusActivity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    protected ImageView btnBackToolbar;
    protected ImageView btnSaveSend;
    protected ImageView btnUpdate;
    protected ImageView rbZone1;
    protected ImageView rbZone2;
    protected ImageView rbZone3;
    protected ImageView rbZone4;
    protected ImageView rbZone5;
    protected ImageView rbZone6;
    protected ImageView rbZone7;
    protected ImageView rbZone8;
    protected ImageView rbZone9;
    protected LinearLayout zone6;
    protected LinearLayout zone7;
    protected LinearLayout zone8;
    protected LinearLayout zone9;
    /**
     * Copied once from ConstantsValue.selectedLocation in initView. While it is null,
     * LocationChange, both send buttons and sendActivationSMS do nothing, because its id, pass and
     * phone number are all needed.
     */
    protected Location location;
    /**
     * A flag is true when the zone is on. Index n of the status reply and of the code from
     * createCode belongs to zone n+1.
     */
    protected boolean iszone1 = true;
    protected boolean iszone2 = true;
    protected boolean iszone3 = true;
    protected boolean iszone4 = true;
    protected boolean iszone5 = true;
    protected boolean iszone6 = true;
    protected boolean iszone7 = true;
    protected boolean iszone8 = true;
    protected boolean iszone9 = true;
    /**
     * Opened in initView before LocationChange runs, because LocationChange reads the location's
     * zones from it.
     */
    DatabaseHandler db;
    /**
     * Set to this in initView and used as the context for preferences, dialogs and SMS, so it must
     * be set before onCreate reads the saved flags.
     */
    Activity activity;
    protected ImageView btnHelp;
    protected TextView txtZoneName1;
    protected TextView txtZoneName2;
    protected TextView txtZoneName3;
    protected TextView txtZoneName4;
    protected TextView txtZoneName5;
    protected TextView txtZoneName6;
    protected TextView txtZoneName7;
    protected TextView txtZoneName8;
    protected TextView txtZoneName9;
    private boolean isMute = true;
    /**
     * Zones of the current location in database order. Entries 0 to 8 name the nine rows, and an
     * entry's selected value follows the icon whose number equals its id. It starts empty and
     * stays empty while location is null.
     */
    private ArrayList<Zone> zoneList;


    /**
     * Order matters here: initView must run first because it sets activity, db and location, which
     * LocationChange and click then use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_zone_status);

        initView();

        PreferenceHelper.init();

        LocationChange();

        click();


        // These saved flags replace the all-on state that LocationChange just set, so the stored
        // state is what the icons show once checkZone runs below. The keys match those written by
        // save-send and smsReceived.
        iszone1 = PreferenceHelper.getBoolean(activity, "isZone1");
        iszone2 = PreferenceHelper.getBoolean(activity, "isZone2");
        iszone3 = PreferenceHelper.getBoolean(activity, "isZone3");
        iszone4 = PreferenceHelper.getBoolean(activity, "isZone4");
        iszone5 = PreferenceHelper.getBoolean(activity, "isZone5");
        iszone6 = PreferenceHelper.getBoolean(activity, "isZone6");
        iszone7 = PreferenceHelper.getBoolean(activity, "isZone7");
        iszone8 = PreferenceHelper.getBoolean(activity, "isZone8");
        iszone9 = PreferenceHelper.getBoolean(activity, "isZone9");

        checkZone();


    }

    //selected zone
    private void selectAllZones() {
        // Called from LocationChange, so each load of a location's zones starts with all nine
        // zones shown as on.
        iszone1 = true;
        iszone2 = true;
        iszone3 = true;
        iszone4 = true;
        iszone5 = true;
        iszone6 = true;
        iszone7 = true;
        iszone8 = true;
        iszone9 = true;


        checkZone();

    }

    /**
     * Sets each zone icon to on or off from its flag. The view's selected state is changed only in
     * createCode.
     */
    public void checkZone() {

        if (iszone1) {
            rbZone1.setImageResource(R.mipmap.on);
        } else {
            rbZone1.setImageResource(R.mipmap.off);
        }

        if (iszone2) {
            rbZone2.setImageResource(R.mipmap.on);
        } else {
            rbZone2.setImageResource(R.mipmap.off);
        }
        if (iszone3) {
            rbZone3.setImageResource(R.mipmap.on);
        } else {
            rbZone3.setImageResource(R.mipmap.off);
        }
        if (iszone4) {
            rbZone4.setImageResource(R.mipmap.on);
        } else {
            rbZone4.setImageResource(R.mipmap.off);
        }
        if (iszone5) {
            rbZone5.setImageResource(R.mipmap.on);
        } else {
            rbZone5.setImageResource(R.mipmap.off);
        }
        if (iszone6) {
            rbZone6.setImageResource(R.mipmap.on);
        } else {
            rbZone6.setImageResource(R.mipmap.off);
        }
        if (iszone7) {
            rbZone7.setImageResource(R.mipmap.on);
        } else {
            rbZone7.setImageResource(R.mipmap.off);
        }
        if (iszone8) {
            rbZone8.setImageResource(R.mipmap.on);
        } else {
            rbZone8.setImageResource(R.mipmap.off);
        }
        if (iszone9) {
            rbZone9.setImageResource(R.mipmap.on);
        } else {
            rbZone9.setImageResource(R.mipmap.off);
        }

    }

    /**
     * Names appear only when the list holds at least nine entries, taken from the first nine in
     * order; entries past the ninth are ignored. An empty list blanks all nine labels. With one to
     * eight zones, for example five, neither branch runs and the labels keep their current text.
     */
    private void initZoneName() {

        if (zoneList.size() >= 9) {
            txtZoneName1.setText(zoneList.get(0).getName());
            txtZoneName2.setText(zoneList.get(1).getName());
            txtZoneName3.setText(zoneList.get(2).getName());
            txtZoneName4.setText(zoneList.get(3).getName());
            txtZoneName5.setText(zoneList.get(4).getName());
            txtZoneName6.setText(zoneList.get(5).getName());
            txtZoneName7.setText(zoneList.get(6).getName());
            txtZoneName8.setText(zoneList.get(7).getName());
            txtZoneName9.setText(zoneList.get(8).getName());
        } else if (zoneList.size() == 0) {
            txtZoneName1.setText("");
            txtZoneName2.setText("");
            txtZoneName3.setText("");
            txtZoneName4.setText("");
            txtZoneName5.setText("");
            txtZoneName6.setText("");
            txtZoneName7.setText("");
            txtZoneName8.setText("");
            txtZoneName9.setText("");
        }
    }

    /**
     * Wires the back, save-send and update buttons. The zone icons and the help button get this
     * activity as their listener in initView instead.
     */
    private void click() {

        btnBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSaveSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (location == null) return;
                String res = "";
                if (zoneList.size() > 0) {
                    // Each zone is tied to the current location, and its selected value is stored
                    // with its list index as the key, so entry 0 goes under "0". All nine isZone
                    // flags are rewritten with the same values on every pass, so they are stored
                    // only when the list is non-empty.
                    for (int i = 0; i < zoneList.size(); i++) {
                        zoneList.get(i).setLocationID(location.getId());

                        // res only gathers the selected values for the log line after the loop.
                        res = res + zoneList.get(i).isSelected() + " , ";

                        PreferenceHelper.setBoolean(activity, i + "", zoneList.get(i).isSelected());
                        PreferenceHelper.setBoolean(activity, "isZone1", iszone1);
                        PreferenceHelper.setBoolean(activity, "isZone2", iszone2);
                        PreferenceHelper.setBoolean(activity, "isZone3", iszone3);
                        PreferenceHelper.setBoolean(activity, "isZone4", iszone4);
                        PreferenceHelper.setBoolean(activity, "isZone5", iszone5);
                        PreferenceHelper.setBoolean(activity, "isZone6", iszone6);
                        PreferenceHelper.setBoolean(activity, "isZone7", iszone7);
                        PreferenceHelper.setBoolean(activity, "isZone8", iszone8);
                        PreferenceHelper.setBoolean(activity, "isZone9", iszone9);

                    }
                }
                Log.i("ASD", res);


                String selectedZones = createCode();

                // Worked example: with pass 1234 and only zones 1 and 2 on, createCode gives
                // 120000000 and the message is *1234**041*120000000. The %d always receives 1, so
                // the part after ** is 041.
                String result_str = String.format(Locale.US, "*%s**04%d*%s", location.getPass(), 1, selectedZones);
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);


            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (location == null) return;
                // Requests the zone status using the ConstantsValue.getCodeZone pattern with the
                // pass filled in. Replies carrying code number 13 are read in smsReceived.
                final String result_str = String.format(ConstantsValue.getCodeZone, location.getPass());
                Log.v("result_str", result_str);

                sendActivationSMS(result_str);


            }
        });

    }

    /**
     * Sends nothing when there is no location or phone number. Otherwise a SendDialog is created,
     * and the SMS goes out from its callback only when isOk is true, using the phone number read
     * at that moment and the code captured here.
     */
    private void sendActivationSMS(String code) {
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
     * Builds a nine-character code with one character per zone, in order 1 to 9: the zone's own
     * digit when it is on, 0 when it is off. With zones 1, 3 and 9 on it returns 103000009.
     * Because no zone digit is 0, every position tells on from off.
     */
    private String createCode() {
        String selectedZones = "";
        if (iszone1) {
            rbZone1.setSelected(true);
            selectedZones = selectedZones + "1";
        } else {
            rbZone1.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone2) {
            rbZone2.setSelected(true);
            selectedZones = selectedZones + "2";
        } else {
            rbZone2.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone3) {
            rbZone3.setSelected(true);
            selectedZones = selectedZones + "3";
        } else {
            rbZone3.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone4) {
            rbZone4.setSelected(true);
            selectedZones = selectedZones + "4";
        } else {

            rbZone4.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone5) {

            rbZone5.setSelected(true);
            selectedZones = selectedZones + "5";
        } else {
            rbZone5.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone6) {
            rbZone6.setSelected(true);
            selectedZones = selectedZones + "6";
        } else {
            rbZone6.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone7) {
            rbZone7.setSelected(true);
            selectedZones = selectedZones + "7";
        } else {
            rbZone7.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone8) {
            rbZone8.setSelected(true);
            selectedZones = selectedZones + "8";
        } else {
            rbZone8.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        if (iszone9) {
            rbZone9.setSelected(true);
            selectedZones = selectedZones + "9";
        } else {
            rbZone9.setSelected(false);
            selectedZones = selectedZones + "0";
        }
        return selectedZones;
    }


    /**
     * Finds the views, registers this activity for the icons and the help button, opens the
     * database and starts zoneList empty. onCreate runs it before anything that uses these fields.
     */
    private void initView() {
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnSaveSend = findViewById(R.id.btn_save_Send);
        btnUpdate = findViewById(R.id.btn_update);

        rbZone1 = findViewById(R.id.rb_zone1);
        rbZone2 = findViewById(R.id.rb_zone2);
        rbZone3 = findViewById(R.id.rb_zone3);
        rbZone4 = findViewById(R.id.rb_zone4);
        rbZone5 = findViewById(R.id.rb_zone5);
        rbZone6 = findViewById(R.id.rb_zone6);
        rbZone7 = findViewById(R.id.rb_zone7);
        rbZone8 = findViewById(R.id.rb_zone8);
        rbZone9 = findViewById(R.id.rb_zone9);

        rbZone1.setOnClickListener(this);
        rbZone2.setOnClickListener(this);
        rbZone3.setOnClickListener(this);
        rbZone4.setOnClickListener(this);
        rbZone5.setOnClickListener(this);
        rbZone6.setOnClickListener(this);
        rbZone7.setOnClickListener(this);
        rbZone8.setOnClickListener(this);
        rbZone9.setOnClickListener(this);

        zone6 = findViewById(R.id.zone6);
        zone7 = findViewById(R.id.zone7);
        zone8 = findViewById(R.id.zone8);
        zone9 = findViewById(R.id.zone9);

        db = new DatabaseHandler(this);
        zoneList = new ArrayList<>();
        // Read only here. Later LocationChange callbacks reuse this field and do not look at
        // ConstantsValue.selectedLocation again.
        location = ConstantsValue.selectedLocation;

        activity = this;

        btnHelp = findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(this);




        txtZoneName1 = findViewById(R.id.txt_zone_name1);
        txtZoneName2 = findViewById(R.id.txt_zone_name2);
        txtZoneName3 = findViewById(R.id.txt_zone_name3);
        txtZoneName4 = findViewById(R.id.txt_zone_name4);
        txtZoneName5 = findViewById(R.id.txt_zone_name5);
        txtZoneName6 = findViewById(R.id.txt_zone_name6);
        txtZoneName7 = findViewById(R.id.txt_zone_name7);
        txtZoneName8 = findViewById(R.id.txt_zone_name8);
        txtZoneName9 = findViewById(R.id.txt_zone_name9);
    }


    /**
     * Both help cases open a help dialog with the panel help text and different titles. A zone
     * icon click flips that zone's flag and icon in one step. The change stays in memory until
     * save-send or a status reply stores the flags.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_help:
                new HelpDialog(activity, "راهنمای تنظیمات زون ها", getResources().getString(R.string.panel_help_dialog));

                break;
            case R.id.btn_help_dialog:
                new HelpDialog(activity, "راهنمای وضعیت زون ها", getResources().getString(R.string.panel_help_dialog));

                break;
            case R.id.rb_zone1:
                if (iszone1) {
                    rbZone1.setImageResource(R.mipmap.off);
                    iszone1 = false;
                } else {
                    rbZone1.setImageResource(R.mipmap.on);
                    iszone1 = true;
                }
                // Matching is by id, not by list position, so the entry with id 1 follows icon 1
                // wherever it sits in the list. Entries whose id is outside 1 to 9 never change
                // here.
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 1) {
                        zoneList.get(i).setSelected(iszone1);
                    }
                }
                break;

            case R.id.rb_zone2:
                if (iszone2) {
                    rbZone2.setImageResource(R.mipmap.off);
                    iszone2 = false;
                } else {
                    rbZone2.setImageResource(R.mipmap.on);
                    iszone2 = true;
                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 2) {
                        zoneList.get(i).setSelected(iszone2);
                    }
                }
                break;

            case R.id.rb_zone3:
                if (iszone3) {
                    rbZone3.setImageResource(R.mipmap.off);
                    iszone3 = false;
                } else {
                    rbZone3.setImageResource(R.mipmap.on);
                    iszone3 = true;

                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 3) {
                        zoneList.get(i).setSelected(iszone3);
                    }
                }


                break;

            case R.id.rb_zone4:
                if (iszone4) {
                    rbZone4.setImageResource(R.mipmap.off);
                    iszone4 = false;
                } else {
                    rbZone4.setImageResource(R.mipmap.on);
                    iszone4 = true;

                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 4) {
                        zoneList.get(i).setSelected(iszone4);
                    }
                }
                break;

            case R.id.rb_zone5:
                if (iszone5) {
                    rbZone5.setImageResource(R.mipmap.off);
                    iszone5 = false;
                } else {
                    rbZone5.setImageResource(R.mipmap.on);
                    iszone5 = true;

                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 5) {
                        zoneList.get(i).setSelected(iszone5);
                    }
                }
                break;

            case R.id.rb_zone6:
                if (iszone6) {
                    rbZone6.setImageResource(R.mipmap.off);
                    iszone6 = false;
                } else {
                    rbZone6.setImageResource(R.mipmap.on);
                    iszone6 = true;
                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 6) {
                        zoneList.get(i).setSelected(iszone6);
                    }
                }
                break;

            case R.id.rb_zone7:
                if (iszone7) {
                    rbZone7.setImageResource(R.mipmap.off);
                    iszone7 = false;
                } else {
                    rbZone7.setImageResource(R.mipmap.on);
                    iszone7 = true;
                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 7) {
                        zoneList.get(i).setSelected(iszone7);
                    }
                }
                break;

            case R.id.rb_zone8:
                if (iszone8) {
                    rbZone8.setImageResource(R.mipmap.off);
                    iszone8 = false;
                } else {
                    rbZone8.setImageResource(R.mipmap.on);
                    iszone8 = true;
                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 8) {
                        zoneList.get(i).setSelected(iszone8);
                    }
                }
                break;

            case R.id.rb_zone9:
                if (iszone9) {
                    rbZone9.setImageResource(R.mipmap.off);
                    iszone9 = false;
                } else {
                    rbZone9.setImageResource(R.mipmap.on);
                    iszone9 = true;
                }
                for (int i = 0; i < zoneList.size(); i++) {
                    if (zoneList.get(i).getId() == 9) {
                        zoneList.get(i).setSelected(iszone9);
                    }
                }
                break;

        }
    }

    /**
     * Re-registers with both singletons so SMS and location callbacks reach this screen each time
     * it returns to the foreground. onStart has already done the same just before.
     */
    @Override
    protected void onResume() {
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    /**
     * The work is posted to the UI thread because it changes views. Only code number 13 is
     * handled; any other reply is logged and then dropped.
     */
    @Override
    public void smsReceived(final String code, final String codeNumber) {

        Log.i("smsReceived", code);
        Log.i("smsReceived", codeNumber);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (codeNumber.equalsIgnoreCase("13")) {
                    Toast.makeText(activity, "here", Toast.LENGTH_SHORT).show();

                    // The status reply marks each zone with '1' for on or '0' for off, not with
                    // the zone number that createCode sends. Indexes 0 to 8 are read; a shorter code
                    // is padded with spaces to nine characters. Any other character leaves that
                    // zone's flag as it was.
                    final char[] status = String.format("%-9s", code).toCharArray();

                    // Worked example: for reply 101, zones 1 and 3 turn on and zone 2 turns off.
                    // Zones 4 to 9 meet padding spaces and keep their flags, and characters past
                    // the ninth are never read.
                    if (status[0] == '1')
                        iszone1 = true;
                    else if (status[0] == '0')
                        iszone1 = false;
                    if (status[1] == '1')
                        iszone2 = true;
                    else if (status[1] == '0')
                        iszone2 = false;
                    if (status[2] == '1')
                        iszone3 = true;
                    else if (status[2] == '0')
                        iszone3 = false;
                    if (status[3] == '1')
                        iszone4 = true;
                    else if (status[3] == '0')
                        iszone4 = false;
                    if (status[4] == '1')
                        iszone5 = true;
                    else if (status[4] == '0')
                        iszone5 = false;
                    if (status[5] == '1')
                        iszone6 = true;
                    else if (status[5] == '0')
                        iszone6 = false;
                    if (status[6] == '1')
                        iszone7 = true;
                    else if (status[6] == '0')
                        iszone7 = false;
                    if (status[7] == '1')
                        iszone8 = true;
                    else if (status[7] == '0')
                        iszone8 = false;
                    if (status[8] == '1')
                        iszone9 = true;
                    else if (status[8] == '0')
                        iszone9 = false;
                    // Redraws the icons from the new flags and saves all nine, so the next
                    // onCreate shows this status. zoneList entries keep their selected values;
                    // only the flags change.
                    checkZone();

                    PreferenceHelper.setBoolean(activity, "isZone1", iszone1);
                    PreferenceHelper.setBoolean(activity, "isZone2", iszone2);
                    PreferenceHelper.setBoolean(activity, "isZone3", iszone3);
                    PreferenceHelper.setBoolean(activity, "isZone4", iszone4);
                    PreferenceHelper.setBoolean(activity, "isZone5", iszone5);
                    PreferenceHelper.setBoolean(activity, "isZone6", iszone6);
                    PreferenceHelper.setBoolean(activity, "isZone7", iszone7);
                    PreferenceHelper.setBoolean(activity, "isZone8", iszone8);
                    PreferenceHelper.setBoolean(activity, "isZone9", iszone9);
                }

            }
        });

    }

    /**
     * Called once from onCreate and again by ClassLocationListener. It reloads the zones for the
     * location field's id, turns every flag on, and refreshes the names. With a null location the
     * list, the flags and the labels stay as they were.
     */
    @Override
    public void LocationChange() {
        if (location != null) {
            zoneList = db.getZones(location.getId());
            selectAllZones();
            initZoneName();
        }
    }


}
