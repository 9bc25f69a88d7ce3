/*
 * Lets the user pick an operator icon and a report mode for the location held in
 * ConstantsValue.selectedLocation, builds an SMS command from those choices and the stored
 * password, and sends it after a SendDialog confirmation. A second action builds a password-change
 * SMS from txtPass in the same way. The boolean sim mirrors whichever icon is active and is copied
 * into location by setSimTypeAndReport just before the command is built. Database writes happen
 * only after the user confirms. ClassLocationListener calls LocationChange when the selection
 * changes, which reloads the field, label and icons.
 */
package com.quaviren.hvision.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Dialog.DialogShowLocationList;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import libs.mjn.scaletouchlistener.ScaleTouchListener;

/**
 * Registered with ClassLocationListener in both onStart and onResume so it receives LocationChange
 * callbacks while it is in the foreground.
 */
public class CreditSimcardActivity extends AppCompatActivity  implements View.OnClickListener,ClassLocationListener.OnLocationStateListener {
    protected EditText txtPass;
    protected ImageView btnMtn, btnMci, btnSaveSend, btnBackToolbar, btnHelpDialog;
    protected RadioButton rbLimit, rbFull;
    protected RadioGroup radioG;
    protected TextView btnChooseLocation;
    protected ImageView btnSaveSend2;
    /**
     * Assigned the same object as ConstantsValue.selectedLocation, so the setters here change the
     * shared selection. It stays null until a location is selected, which is why both send
     * branches check it.
     */
    private Location location;
    /**
     * true means the mtn icon is active and maps to simType 1, and false maps to simType 0. It
     * starts true until initItem reads a location.
     */
    boolean sim = true;
    /**
     * Created in LocationChange, and only when a location is selected.
     */
    DatabaseHandler db;

    ScaleTouchListener.Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_credit_simcard);
        // initView must run before click and LocationChange, because both use the views it looks
        // up.
        initView();
        PreferenceHelper.init();
        click();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Called once directly so a location chosen before this screen opened is shown without
        // waiting for a listener callback.
        LocationChange();
    }

    /**
     * Copies the stored simType and report into the icons, into sim and into the radio buttons. A
     * value other than 0 or 1 leaves the current state unchanged.
     */
    private void initItem() {
        if (location.getSimType() == 1) {
            btnMtn.setImageResource(R.mipmap.mtn_active_icon);
            btnMci.setImageResource(R.mipmap.tci_deactive_icon);
            sim = true;
        } else if (location.getSimType() == 0) {
            sim = false;
            btnMtn.setImageResource(R.mipmap.mtn_deactive_icon);
            btnMci.setImageResource(R.mipmap.tci_active_icon);
        }
        if (location.getReport() == 1) {
            rbFull.setChecked(true);
        } else if (location.getReport() == 0) {
            rbLimit.setChecked(true);
        }
    }

    private void click() {
        // One config is shared by all three touch listeners, so they animate the same way.
        config = new ScaleTouchListener.Config(100, 0.9f, 0.75f);
        btnMtn.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View view) {
                // Acts only on a real switch, so tapping the icon that is already active does
                // nothing. Nothing is stored until the save button is pressed.
                if (!sim) {
                    btnMtn.setImageResource(R.mipmap.mtn_active_icon);
                    btnMci.setImageResource(R.mipmap.tci_deactive_icon);
                    sim = true;
                }
            }
        });

        btnMci.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View view) {
                if (sim) {
                    btnMtn.setImageResource(R.mipmap.mtn_deactive_icon);
                    btnMci.setImageResource(R.mipmap.tci_active_icon);
                    sim = false;
                }
            }
        });

        btnChooseLocation.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View view) {
                DialogShowLocationList d = new DialogShowLocationList();
                d.show(getSupportFragmentManager(), "");
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on resume so the listener points at this activity each time it returns
        // to the foreground.
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    public void onClick(View view) {
        // Plays the tap animation for every click, including back and help.
        Utils.iconAnim(view);

        String result_str;

        if (view.getId() == R.id.btn_back_toolbar) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_help_dialog) {
            new HelpDialog(this, "راهنمای تنظیمات بیشتر",
                    "در این قسمت میتوانید اپراتور سیم کارت دستگاه دزدگیر ، حالت ارسال پیام ها توسط دستگاه و رمز عبور دستگاه را تغییر دهید");
        } else if (view.getId() == R.id.btn_save_send && location != null) {
            // The chosen sim and report are written into location first, so the message and the
            // later updateExtraLocation both use them.
            setSimTypeAndReport();

            String charge_code = "";
            String charge_control = "";
            // simType selects the pair of codes; any other value leaves both as empty strings in
            // the message.
            if (location.getSimType() == 0) {
                charge_code = "*140*#";
                charge_control = "*140*11#";
            } else if (location.getSimType() == 1) {
                charge_code = "*141*";
                charge_control = "*141*1#";
            }
            // Example: pass 1234, report 1 and simType 1 give *1234**20*1!*141*!*141*1#!.
            result_str = String.format("*%s**20*%d!%s!%s!", location.getPass(), location.getReport(),
                    charge_code, charge_control);

            sendSimTypeSMS(result_str);
        } else if (view.getId() == R.id.btn_save_send2 && location != null) {
            // Trimmed, so input made only of spaces counts as empty and shows the toast instead.
            String newPass = txtPass.getText().toString().trim();
            if (!newPass.isEmpty()) {
                // Example: stored pass 1234 and new pass 5678 give *1234**25*5678#. The current
                // stored password comes first and the new one second.
                result_str = String.format("*%s**25*%s#", location.getPass(), newPass);

                sendActivationSMS(result_str);
            } else
                Toast.makeText(this, "لطفا رمز را وارد کنید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites the location's password with the field text. It runs only after the change SMS is
     * confirmed, so the message was still built with the old password.
     */
    private void setPass() {
        location.setPass(txtPass.getText().toString().trim());
    }

    /**
     * Only back, help and the two save buttons use this activity's onClick; the sim icons and the
     * location button get touch listeners in click.
     */
    private void initView() {
        rbLimit = findViewById(R.id.rb_limit1);
        rbFull = findViewById(R.id.rb_full1);
        radioG = findViewById(R.id.radioG1);
        btnChooseLocation = findViewById(R.id.btn_chose_location);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        btnMci = findViewById(R.id.btn_mci);
        btnMtn = findViewById(R.id.btn_mtn);
        btnHelpDialog = findViewById(R.id.btn_help_dialog);
        btnHelpDialog.setOnClickListener(this);
        btnSaveSend = findViewById(R.id.btn_save_send);
        btnSaveSend.setOnClickListener(this);
        txtPass = findViewById(R.id.txt_pass);
        btnSaveSend2 = findViewById(R.id.btn_save_send2);
        btnSaveSend2.setOnClickListener(this);
    }

    private void sendActivationSMS(String code) {
        // Sends nothing when there is no location or when it has no phone number.
        if (location != null && location.getPhoneNumber() != null) {
            new SendDialog(this, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog mDialog, boolean yesno) {
                    if (yesno) {
                        Utils.sendSMSMessage(CreditSimcardActivity.this, location.getPhoneNumber(), code);
                        // setPass runs after the send and before updateLocationPass, so the
                        // database receives the new password.
                        setPass();
                        db.updateLocationPass(location);
                    }
                }
            });
        }
    }

    /**
     * Any checked id other than rb_limit1, including no selection at all, counts as a full report
     * (1).
     */
    private void setSimTypeAndReport() {
        if (radioG.getCheckedRadioButtonId() == R.id.rb_limit1)
            location.setReport(0);
        else
            location.setReport(1);
        if (!sim) {
            location.setSimType(0);
        } else if (sim)
            location.setSimType(1);
    }

    /**
     * Called only from the save branch, which has already checked that location is non-null.
     */
    private void sendSimTypeSMS(String code) {
        new SendDialog(this, new SendDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog mDialog, boolean yesno) {
                if (yesno) {
                    Utils.sendSMSMessage(CreditSimcardActivity.this, location.getPhoneNumber(), code);
                    // Stores the simType and report that were set just before the message was
                    // built.
                    db.updateExtraLocation(location);
                }
            }
        });
    }

    @Override
    public void LocationChange() {
        // With no selection, the previous location and field text stay as they were; only the
        // button label is reset.
        if (ConstantsValue.selectedLocation != null) {
            this.location = ConstantsValue.selectedLocation;
            // A new DatabaseHandler is created on every location change.
            db = new DatabaseHandler(this);
            // The same field shows the current password and also takes the new password for the
            // change command.
            txtPass.setText(location.getPass());
            btnChooseLocation.setText(location.getName());
            initItem();
        } else
            btnChooseLocation.setText("انتخاب محل نصب");
    }
}
