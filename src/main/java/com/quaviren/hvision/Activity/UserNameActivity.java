/*
 * Lets the user edit, store and exchange by SMS the names of eight remotes that belong to the
 * currently selected location. onCreate binds eight name fields into remoteEdtList, where index i
 * edits remote slot i + 1. It then takes the location from ConstantsValue.selectedLocation and
 * fills the fields from DatabaseHandler. The buttons act on two halves, slots 1-4 and 5-8: save
 * writes that half to the database, save-and-send first asks for confirmation in a SendDialog, and
 * report sends a query SMS. Replies arrive through smsReceived, which writes the names into the
 * fields and stores that half, and onResume registers the activity for SMS and location events.
 */
package com.quaviren.hvision.Activity;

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
import com.quaviren.hvision.Dialog.DialogShowLocationList;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

public class UserNameActivity extends AppCompatActivity implements View.OnClickListener,
        ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    private EditText edt_remote1, edt_remote2, edt_remote3, edt_remote4
            , edt_remote5, edt_remote6, edt_remote7, edt_remote8;
    /**
     * Ordered list of the eight name fields, where index i edits remote slot i + 1; the save, load
     * and SMS-reply code all rely on this order and on its size of eight.
     */
    private ArrayList<EditText> remoteEdtList;

    private LinearLayout layout_btn2;

    private ImageView btn_save_remotes1, btn_report1, btn_save_send_remotes1
            , btn_save_remotes2, btn_report2, btn_save_send_remotes2;
    private ImageView btn_help;

    protected ImageView btnBackToolbar;

    /**
     * Location whose remotes are shown; it stays null until a location is selected, and every save
     * or SMS action does nothing while it is null.
     */
    Location location;
    DatabaseHandler db;
    private DataManager dm;

    /**
     * Remotes last read from the database; it starts empty so loadRemotes can test its size even
     * when no location is set.
     */
    ArrayList<Remote> remoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_user_name);
        PreferenceHelper.init();

        edt_remote1 = findViewById(R.id.edt_remote1);
        edt_remote2 = findViewById(R.id.edt_remote2);
        edt_remote3 = findViewById(R.id.edt_remote3);
        edt_remote4 = findViewById(R.id.edt_remote4);
        edt_remote5 = findViewById(R.id.edt_remote5);
        edt_remote6 = findViewById(R.id.edt_remote6);
        edt_remote7 = findViewById(R.id.edt_remote7);
        edt_remote8 = findViewById(R.id.edt_remote8);

        // The list must be filled before LocationChange below, because loadRemotes indexes it when
        // a location is already selected.
        remoteEdtList = new ArrayList<>();
        remoteEdtList.add(edt_remote1);
        remoteEdtList.add(edt_remote2);
        remoteEdtList.add(edt_remote3);
        remoteEdtList.add(edt_remote4);
        remoteEdtList.add(edt_remote5);
        remoteEdtList.add(edt_remote6);
        remoteEdtList.add(edt_remote7);
        remoteEdtList.add(edt_remote8);

        btn_save_remotes1 = findViewById(R.id.btn_save_remote1);
        btn_report1 = findViewById(R.id.btn_report1);
        btn_save_send_remotes1 = findViewById(R.id.btn_save_send_remotes1);

        btn_save_remotes2 = findViewById(R.id.btn_save_remote2);
        btn_report2 = findViewById(R.id.btn_report2);
        btn_save_send_remotes2 = findViewById(R.id.btn_save_send_remotes2);

        btn_help = findViewById(R.id.btn_help_dialog);

        btn_save_remotes1.setOnClickListener(this);
        btn_report1.setOnClickListener(this);
        btn_save_send_remotes1.setOnClickListener(this);
        btn_save_remotes2.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_save_send_remotes2.setOnClickListener(this);
        btn_help.setOnClickListener(this);

        // The database handler is created before LocationChange, which reads the stored names
        // through it.
        db = new DatabaseHandler(this);
        dm = new DataManager(this);
        remoteList = new ArrayList<>();

        LocationChange();
        initView();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);

        switch (v.getId()) {
            case R.id.btn_back_toolbar:
                onBackPressed();
                break;
            case R.id.btn_help_dialog:
                new HelpDialog(this, "راهنمای تنظیمات کاربران", getResources().getString(R.string.help5));
                break;
            case R.id.btn_report1:
                if (location == null) break;
                // The location password is inserted into the report template for slots 1-4, and
                // the result goes through the confirmation dialog before it is sent.
                String result_str2 = String.format(ConstantsValue.codeRemoteReport1to4, location.getPass());
                Log.v("result_str", result_str2);
                sendReportSMS(result_str2);
                break;
            case R.id.btn_report2:
                if (location == null) break;
                String result_str4 = String.format(ConstantsValue.codeRemoteReport5to8, location.getPass());
                Log.v("result_str", result_str4);
                sendReportSMS(result_str4);
                break;
            case R.id.btn_save_remote1:
                saveRemotes1();
                break;
            case R.id.btn_save_send_remotes1:
                if (location == null) break;
                // Builds the command from the password and the current text of the first four
                // fields; type 1 makes the confirmed send also store slots 1-4.
                String result_str = String.format(ConstantsValue.codeRemoteNameSend1to4, location.getPass(),
                        edt_remote1.getText(), edt_remote2.getText(),
                        edt_remote3.getText(), edt_remote4.getText());
                Log.v("result_str", result_str);
                sendActivationSMS(result_str, 1);
                break;
            case R.id.btn_save_remote2:
                saveRemotes2();
                break;
            case R.id.btn_save_send_remotes2:
                if (location == null) break;
                String result_str3 = String.format(ConstantsValue.codeRemoteNameSend5to8, location.getPass(),
                        edt_remote5.getText(), edt_remote6.getText(),
                        edt_remote7.getText(), edt_remote8.getText());
                Log.v("result_str", result_str3);
                sendActivationSMS(result_str3, 2);
                break;
        }
    }

    private void DialogShowLocationList() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    private void saveRemotes1() {
        if (location != null) {
            // Writes slots 1 to 4: for i = 0 the record is Remote(1, location id, trimmed text of
            // the first field), and so on up to Remote(4, ...).
            for (int i = 0; i < 4; i++) {
                db.updateRemoteName(new Remote(i + 1, location.getId(), remoteEdtList.get(i).getText().toString().trim()));
            }
        }
    }

    private void saveRemotes2() {
        if (location != null) {
            // Same as saveRemotes1 for the second half: i = 4 gives Remote(5, ...) from the fifth
            // field, up to Remote(8, ...).
            for (int i = 4; i < 8; i++) {
                db.updateRemoteName(new Remote(i + 1, location.getId(), remoteEdtList.get(i).getText().toString().trim()));
            }
        }
    }

    private void loadRemotes() {
        if (location != null) {
            remoteList = db.getRemotes(location.getId());
        }
        // With eight or more stored remotes, the first eight names fill the fields in order; with
        // none, the fields are cleared; with one to seven records, the fields are left as they
        // are.
        if (remoteList.size() >= 8) {
            for (int i = 0; i < remoteEdtList.size(); i++) {
                Log.v("saveRemotes2", remoteList.get(i).getName());
                remoteEdtList.get(i).setText(remoteList.get(i).getName());
            }
        } else if (remoteList.size() == 0) {
            for (int i = 0; i < remoteEdtList.size(); i++) {
                Log.v("saveRemotes3", "-----");
                remoteEdtList.get(i).setText("");
            }
        }
    }

    private void sendActivationSMS(final String code, final int type) {

        // No dialog is shown when there is no location or the location has no phone number.
        if (location != null) {
            if (location.getPhoneNumber() != null) {
                if (dm.isAdminUser() == true) {
                }
                new SendDialog(this, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk) {
                        // On confirmation the SMS is sent only for an admin user, but the chosen
                        // half is stored in the database for every user.
                        if (isOk) {
                            if (dm.isAdminUser() == true) {
                                Utils.sendSMSMessage(UserNameActivity.this, location.getPhoneNumber(), code);
                            }
                            if (type == 1) {
                                saveRemotes1();
                            } else if (type == 2) {
                                saveRemotes2();
                            }
                        }
                    }
                });
            }
        }

    }

    private void sendReportSMS(final String code) {

        // The dialog is shown only when a location with a phone number is set; the report command
        // is sent only after the user confirms, and nothing is stored.
        if (location != null) {
            if (location.getPhoneNumber() != null) {
                Log.v("sendActivationSMS", location.getPhoneNumber());
                new SendDialog(this, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk) {
                        if (isOk) {
                            Utils.sendSMSMessage(UserNameActivity.this, location.getPhoneNumber(), code);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void smsReceived(String code, String codeNumber) {
        Log.v("smsReceived", code + " " + codeNumber);

        // The field updates run through runOnUiThread, since views may only be changed on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The names arrive separated by "!". String.split drops trailing empty parts, so
                // "A!B!!D" gives four entries with an empty third one, while "A!B!C!" gives only
                // three and fails the length check.
                String[] remotesNames = code.split("!");
                if (remotesNames.length >= 4) {
                    // Code "09" carries names for slots 1-4 and "10" carries names for slots 5-8;
                    // any other code number leaves the fields alone. Empty entries keep the
                    // field's current text, and the half is then saved to the database.
                    if (codeNumber.equalsIgnoreCase("09")) {
                        for (int i = 0; i < remotesNames.length && i < 4; i++) {
                            if (!remotesNames[i].equalsIgnoreCase("")) {
                                remoteEdtList.get(i).setText(remotesNames[i]);
                            }
                        }
                        saveRemotes1();
                    } else if (codeNumber.equalsIgnoreCase("10")) {
                        // The bound i + 4 < 8 limits this loop to four names, placed in fields 5
                        // to 8.
                        for (int i = 0; i < remotesNames.length && i + 4 < remoteEdtList.size(); i++) {
                            if (!remotesNames[i].equalsIgnoreCase("")) {
                                remoteEdtList.get(i + 4).setText(remotesNames[i]);
                            }
                        }
                        saveRemotes2();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Registers this activity with the shared SMS and location listeners each time it returns
        // to the foreground, so replies and location switches reach it.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        // When no location is selected, the previous location and field contents are kept;
        // otherwise the names for the new location are reloaded.
        if (ConstantsValue.selectedLocation != null) {
            this.location = ConstantsValue.selectedLocation;
            loadRemotes();
        }
    }

    private void initView() {
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
    }
}
