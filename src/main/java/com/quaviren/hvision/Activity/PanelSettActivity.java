/*
 * Edits the panel settings of the currently selected location and sends them by SMS. When the
 * screen is created, and whenever the location listener reports a change, LocationChange reads the
 * stored PanelSetting and remotes from DatabaseHandler. loadData then fills eight on/off switches,
 * a three-way radio group and a duration field from them. Every click first rebuilds pSettings
 * from the widgets through setPanelSettings. Switch clicks flip an isUser flag and its icon, while
 * send buttons format a ConstantsValue template with the location password and some or all of the
 * settings. sendActivationSMS asks for confirmation, then sends the text and writes the remote
 * states and settings back to the database.
 */
package com.quaviren.hvision.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.PanelSetting;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.InputFilterMinMax;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

public class PanelSettActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {
    protected ImageView btnBackToolbar, dialogHelp;
    private RadioGroup radioGSingleAlert;
    private RadioButton rbtn_active_single_alert, rbtn_deactive_single_alert, rbtn_deactive_double;
    private ImageView swiRemote1, swiRemote2, swiRemote3, swiRemote4, swiRemote5, swiRemote6, swiRemote7, swiRemote8;
    private TextView txtUser1, txtUser2, txtUser3, txtUser4, txtUser5, txtUser6, txtUser7, txtUser8;

    private ImageView btn_send1, btn_send2, btn_send3, btn_send4;
    protected ImageView btnSendAll;
    private EditText edt_second;
    /**
     * Switch states for remote slots 1 to 8. They start true, are overwritten from the database in
     * loadData, are flipped by switch clicks, and are encoded as '1' or '0' in slot order by
     * setPanelSettings.
     */
    private boolean isUser1 = true, isUser2 = true, isUser3 = true, isUser4 = true, isUser5 = true, isUser6 = true, isUser7 = true, isUser8 = true;
    /**
     * Name labels in slot order, so index i shows the name of remoteList entry i.
     */
    private ArrayList<TextView> txtUser;
    private ArrayList<Remote> remoteList;
    private DatabaseHandler db;
    private Location location;
    /**
     * Decides whether a confirmed send updates the stored panel settings or inserts them.
     */
    private boolean isSettingExist = false;
    /**
     * Holds the stored settings after LocationChange and is replaced by a fresh snapshot of the
     * widgets on every click. It stays null while no location has been selected, and onClick then
     * does nothing.
     */
    private PanelSetting pSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_panel_setting);
        PreferenceHelper.initPreferences();
        // initView must run before click, because click attaches listeners to the back and help
        // views that initView looks up.
        initView();
        click();

        swiRemote1 = findViewById(R.id.swiRemote1);
        swiRemote2 = findViewById(R.id.swiRemote2);
        swiRemote3 = findViewById(R.id.swiRemote3);
        swiRemote4 = findViewById(R.id.swiRemote4);
        swiRemote5 = findViewById(R.id.swiRemote5);
        swiRemote6 = findViewById(R.id.swiRemote6);
        swiRemote7 = findViewById(R.id.swiRemote7);
        swiRemote8 = findViewById(R.id.swiRemote8);
        swiRemote1.setOnClickListener(this);
        swiRemote2.setOnClickListener(this);
        swiRemote3.setOnClickListener(this);
        swiRemote4.setOnClickListener(this);
        swiRemote5.setOnClickListener(this);
        swiRemote6.setOnClickListener(this);
        swiRemote7.setOnClickListener(this);
        swiRemote8.setOnClickListener(this);

        txtUser1 = findViewById(R.id.txtUser1);
        txtUser2 = findViewById(R.id.txtUser2);
        txtUser3 = findViewById(R.id.txtUser3);
        txtUser4 = findViewById(R.id.txtUser4);
        txtUser5 = findViewById(R.id.txtUser5);
        txtUser6 = findViewById(R.id.txtUser6);
        txtUser7 = findViewById(R.id.txtUser7);
        txtUser8 = findViewById(R.id.txtUser8);

        btn_send1 = findViewById(R.id.btn_send1);
        btn_send2 = findViewById(R.id.btn_send2);
        btn_send3 = findViewById(R.id.btn_send3);
        btn_send4 = findViewById(R.id.btn_send4);

        btnSendAll = findViewById(R.id.btn_send_all);

        rbtn_active_single_alert = findViewById(R.id.rbtn_active_single_alert);
        rbtn_deactive_single_alert = findViewById(R.id.rbtn_deactive_single_alert);
        rbtn_deactive_double = findViewById(R.id.rbtn_deactive_double);
        radioGSingleAlert = findViewById(R.id.radioG_single_alert);

        edt_second = findViewById(R.id.edt_second);

        // The duration field gets a filter built with bounds 1 and 400; setPanelSettings later
        // pads the entered text to three digits.
        edt_second.setFilters(new InputFilter[]{new InputFilterMinMax("1", "400")});

        btn_send1.setOnClickListener(this);
        btn_send2.setOnClickListener(this);
        btn_send3.setOnClickListener(this);
        btn_send4.setOnClickListener(this);
        btnSendAll.setOnClickListener(this);

        // txtUser must be filled before LocationChange runs, since loadData writes remote names
        // into it by index.
        txtUser = new ArrayList<>();
        txtUser.add(txtUser1);
        txtUser.add(txtUser2);
        txtUser.add(txtUser3);
        txtUser.add(txtUser4);
        txtUser.add(txtUser5);
        txtUser.add(txtUser6);
        txtUser.add(txtUser7);
        txtUser.add(txtUser8);

        remoteList = new ArrayList<>();
        // db is created before the first LocationChange call, which reads settings and remotes
        // through it.
        db = new DatabaseHandler(this);

        // Loads the current selection once on start; later changes arrive through the listener
        // registered in onResume.
        LocationChange();
    }

    private void click() {
        btnBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dialogHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a help dialog with a fixed title and the help10 string resource as its
                // text.
                new HelpDialog(PanelSettActivity.this, "راهنمای تنظیمات پنل", PanelSettActivity.this.getResources().getString(R.string.help10));

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The widgets are snapshotted into pSettings before the switch. A send button therefore
        // uses the current radio, duration and switch states, while a switch toggle only shows up
        // in the next snapshot.
        Utils.iconAnim(v);
        setPanelSettings();
        if (pSettings != null) {
            switch (v.getId()) {
                case R.id.swiRemote1:
                    // Each switch case flips its flag and icon in memory only; the new state
                    // reaches the database after a later confirmed send.
                    if (isUser1) {
                        swiRemote1.setImageResource(R.mipmap.off);
                        isUser1 = false;
                    } else {
                        swiRemote1.setImageResource(R.mipmap.on);
                        isUser1 = true;
                    }
                    break;
                case R.id.swiRemote2:
                    if (isUser2) {
                        swiRemote2.setImageResource(R.mipmap.off);
                        isUser2 = false;
                    } else {
                        swiRemote2.setImageResource(R.mipmap.on);
                        isUser2 = true;
                    }
                    break;
                case R.id.swiRemote3:
                    if (isUser3) {
                        swiRemote3.setImageResource(R.mipmap.off);
                        isUser3 = false;
                    } else {
                        swiRemote3.setImageResource(R.mipmap.on);
                        isUser3 = true;
                    }
                    break;
                case R.id.swiRemote4:
                    if (isUser4) {
                        swiRemote4.setImageResource(R.mipmap.off);
                        isUser4 = false;
                    } else {
                        swiRemote4.setImageResource(R.mipmap.on);
                        isUser4 = true;
                    }
                    break;
                case R.id.swiRemote5:
                    if (isUser5) {
                        swiRemote5.setImageResource(R.mipmap.off);
                        isUser5 = false;
                    } else {
                        swiRemote5.setImageResource(R.mipmap.on);
                        isUser5 = true;
                    }
                    break;
                case R.id.swiRemote6:
                    if (isUser6) {
                        swiRemote6.setImageResource(R.mipmap.off);
                        isUser6 = false;
                    } else {
                        swiRemote6.setImageResource(R.mipmap.on);
                        isUser6 = true;
                    }
                    break;
                case R.id.swiRemote7:
                    if (isUser7) {
                        swiRemote7.setImageResource(R.mipmap.off);
                        isUser7 = false;
                    } else {
                        swiRemote7.setImageResource(R.mipmap.on);
                        isUser7 = true;
                    }
                    break;
                case R.id.swiRemote8:
                    if (isUser8) {
                        swiRemote8.setImageResource(R.mipmap.off);
                        isUser8 = false;
                    } else {
                        swiRemote8.setImageResource(R.mipmap.on);
                        isUser8 = true;
                    }
                    break;
                case R.id.btn_send1:
                    // Each single-part send formats its template with the location password and
                    // one field. send1 passes isAlert of the fresh snapshot, whose value comes
                    // from the PanelSetting constructor, because setPanelSettings does not set it.
                    String result_str1 = String.format(ConstantsValue.codePanelSettingSend1, location.getPass(), String.valueOf(pSettings.isAlert()));
                    Log.v("result_str", result_str1);
                    sendActivationSMS(result_str1);
                    break;
                case R.id.btn_send2:
                    String result_str2 = String.format(ConstantsValue.codePanelSettingSend2, location.getPass(), String.valueOf(pSettings.getSingleAlert()));
                    Log.v("result_str", result_str2);

                    sendActivationSMS(result_str2);
                    break;
                case R.id.btn_send3:
                    String result_str3 = String.format(ConstantsValue.codePanelSettingSend3, location.getPass(), pSettings.getDuration());
                    Log.v("result_str", result_str3);

                    sendActivationSMS(result_str3);
                    break;
                case R.id.btn_send4:
                    String result_str4 = String.format(ConstantsValue.codePanelSettingSend4, location.getPass(), pSettings.getRemoteConditionStr());
                    Log.v("result_str", result_str4);

                    sendActivationSMS(result_str4);
                    break;
                case R.id.btn_send_all:
                    // Send-all joins the four parts without separators. For example, isAlert 1,
                    // single alert "2", duration "030" and remotes "11110000" give "1203011110000"
                    // as the second template argument.
                    String result_str5 = String.format(ConstantsValue.codePanelSettingSendAll, location.getPass(),
                            (String.valueOf(pSettings.isAlert()) + pSettings.getSingleAlert() + pSettings.getDuration() + pSettings.getRemoteConditionStr()));
                    Log.v("result_str", result_str5);

                    sendActivationSMS(result_str5);
                    break;
            }
        }
    }

    /**
     * Rebuilds pSettings from the widgets only when a location is set; otherwise pSettings keeps
     * its previous value.
     */
    private void setPanelSettings() {
        if (location != null) {
            pSettings = new PanelSetting();
            // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to the last
            // branch and stores "0", the same code as the first button.
            int checkedId = radioGSingleAlert.getCheckedRadioButtonId();

            // map the checked radio button to the single alert code
            if (checkedId == R.id.rbtn_active_single_alert)
                pSettings.setSingleAlert("0");
            else if (checkedId == R.id.rbtn_deactive_single_alert)
                pSettings.setSingleAlert("2");
            else if (checkedId == R.id.rbtn_deactive_double)
                pSettings.setSingleAlert("1");
            else
                pSettings.setSingleAlert("0");

            // pad the duration to three digits
            String duration = edt_second.getText().toString();
            if (duration != null) {
                // Examples: "7" becomes "007" and "42" becomes "042", while "400" and an empty
                // field are stored unchanged.
                if (duration.length() == 1)
                    duration = "00" + duration;
                else if (duration.length() == 2)
                    duration = "0" +
                            duration;
                pSettings.setDuration(duration);
            }
            String remotes = "";

            // Builds an eight-character string in slot order; for example, only slots 1 and 3 on
            // gives "10100000".
            remotes += (isUser1) ? "1" : "0";
            remotes += (isUser2) ? "1" : "0";
            remotes += (isUser3) ? "1" : "0";
            remotes += (isUser4) ? "1" : "0";
            remotes += (isUser5) ? "1" : "0";
            remotes += (isUser6) ? "1" : "0";
            remotes += (isUser7) ? "1" : "0";
            remotes += (isUser8) ? "1" : "0";

            if (!remotes.equalsIgnoreCase("")) {
                pSettings.setRemoteConditionStr(remotes);
            }
        }
    }

    /**
     * Fills the form for the current location: remote names and switch flags come from the remote
     * table, and the radio group and duration come from pSettings.
     */
    private void loadData() {
        if (location != null) {
            // Remotes are read in slot order. The label loop covers at most eight entries, and the
            // flag reads below need at least eight.
            remoteList = db.getRemotes(location.getId());
            for (int i = 0; i < remoteList.size(); i++) {
                txtUser.get(i).setText(remoteList.get(i).getName());
            }
            isUser1 = remoteList.get(0).isSelected() == 1;
            isUser2 = remoteList.get(1).isSelected() == 1;
            isUser3 = remoteList.get(2).isSelected() == 1;
            isUser4 = remoteList.get(3).isSelected() == 1;
            isUser5 = remoteList.get(4).isSelected() == 1;
            isUser6 = remoteList.get(5).isSelected() == 1;
            isUser7 = remoteList.get(6).isSelected() == 1;
            isUser8 = remoteList.get(7).isSelected() == 1;
            checkUser();
            // The radio mapping mirrors setPanelSettings: "0" checks the first button, "2" the
            // second, and any other value, including "1", the third.
            if (pSettings != null) {
                if (pSettings.getSingleAlert().equals("0")) {
                    rbtn_active_single_alert.setChecked(true);
                } else if (pSettings.getSingleAlert().equals("2")) {
                    rbtn_deactive_single_alert.setChecked(true);
                } else {
                    rbtn_deactive_double.setChecked(true);
                }
                edt_second.setText(pSettings.getDuration());
            } else {
                // With no stored settings the radio group and duration are cleared, while the
                // switches still show the loaded remote states.
                edt_second.setText("");
                radioGSingleAlert.clearCheck();
            }
        }
    }

    /**
     * Repaints all eight switch icons from the flags, so they match the states loadData just read.
     */
    private void checkUser() {
        if (isUser1)
            swiRemote1.setImageResource(R.mipmap.on);
        else
            swiRemote1.setImageResource(R.mipmap.off);
        if (isUser2)
            swiRemote2.setImageResource(R.mipmap.on);
        else
            swiRemote2.setImageResource(R.mipmap.off);
        if (isUser3)
            swiRemote3.setImageResource(R.mipmap.on);
        else
            swiRemote3.setImageResource(R.mipmap.off);
        if (isUser4)
            swiRemote4.setImageResource(R.mipmap.on);
        else
            swiRemote4.setImageResource(R.mipmap.off);
        if (isUser5)
            swiRemote5.setImageResource(R.mipmap.on);
        else
            swiRemote5.setImageResource(R.mipmap.off);
        if (isUser6)
            swiRemote6.setImageResource(R.mipmap.on);
        else
            swiRemote6.setImageResource(R.mipmap.off);
        if (isUser7)
            swiRemote7.setImageResource(R.mipmap.on);
        else
            swiRemote7.setImageResource(R.mipmap.off);
        if (isUser8)
            swiRemote8.setImageResource(R.mipmap.on);
        else
            swiRemote8.setImageResource(R.mipmap.off);
    }

    /**
     * Shows a confirmation dialog for one prepared SMS text and, on confirmation, sends it and
     * saves the current state.
     */
    private void sendActivationSMS(final String code) {

        // Nothing is shown or sent when there is no location or it has no phone number.
        if (location != null && location.getPhoneNumber() != null) {
            Log.i("sendActivationSMS", code);
            new SendDialog(this, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean isOk) {
                    if (isOk) {
                        // The SMS is sent first and the database writes follow. They use the flags
                        // and pSettings as they are when the dialog is confirmed.
                        Utils.sendSMSMessage(PanelSettActivity.this, location.getPhoneNumber(), code);
                        // Remote slots 1 to 8 are written with the matching flags under the
                        // current location id.
                        db.updateRemoteActivation(new Remote(1, location.getId(), isUser1));
                        db.updateRemoteActivation(new Remote(2, location.getId(), isUser2));
                        db.updateRemoteActivation(new Remote(3, location.getId(), isUser3));
                        db.updateRemoteActivation(new Remote(4, location.getId(), isUser4));
                        db.updateRemoteActivation(new Remote(5, location.getId(), isUser5));
                        db.updateRemoteActivation(new Remote(6, location.getId(), isUser6));
                        db.updateRemoteActivation(new Remote(7, location.getId(), isUser7));
                        db.updateRemoteActivation(new Remote(8, location.getId(), isUser8));
                        // isSettingExist picks update or insert. It is set in LocationChange,
                        // based on whether the database returned settings for the location, and
                        // after the first insert.
                        if (isSettingExist)
                            db.updatePanelSetting(new PanelSetting(location.getId(), (pSettings.isAlert() == 1 ? true : false), pSettings.getSingleAlert(), pSettings.getDuration()));
                        else {
                            db.addPanelSetting(new PanelSetting(location.getId(), (pSettings.isAlert() == 1 ? true : false), pSettings.getSingleAlert(), pSettings.getDuration()));
                            isSettingExist = true;
                        }


                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Registers this screen with the shared listener so that it receives LocationChange
        // callbacks after resuming.
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        // When no location is selected, location and pSettings keep their earlier values and the
        // form is left unchanged.
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            // The stored row, or null, sets isSettingExist before loadData fills the form from it.
            pSettings = db.getPanelSetting(location.getId());
            if (pSettings != null) {
                isSettingExist = true;
            } else {
                isSettingExist = false;
            }
            loadData();
        }
    }

    private void initView() {
        // Looks up the radio group, the switches, and the toolbar back and help views; click
        // relies on the last two.
        radioGSingleAlert = findViewById(R.id.radioG_single_alert);
        swiRemote1 = findViewById(R.id.swiRemote1);
        swiRemote3 = findViewById(R.id.swiRemote3);
        swiRemote5 = findViewById(R.id.swiRemote5);
        swiRemote7 = findViewById(R.id.swiRemote7);
        swiRemote2 = findViewById(R.id.swiRemote2);
        swiRemote4 = findViewById(R.id.swiRemote4);
        swiRemote6 = findViewById(R.id.swiRemote6);
        swiRemote8 = findViewById(R.id.swiRemote8);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        dialogHelp = findViewById(R.id.dialog_help);
    }
}
