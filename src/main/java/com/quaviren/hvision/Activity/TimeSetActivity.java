/*
 * Lets the user set two timer slots for the selected location, each with an hour and minute, an
 * on/off switch, an active or deactive action and an always/once choice. Picked times stay in h1,
 * m1, h2 and m2 until a send button writes them to preferences. The same button sets or cancels a
 * reminder through NotificationScheduler and AlarmReceiver for slot 1, or NotificationScheduler_2
 * and AlarmReceiver_2 for slot 2. The location comes from ConstantsValue.selectedLocation on
 * creation and again whenever ClassLocationListener calls LocationChange, which redraws the screen
 * and re-reads which slots already have database rows. Removing slot 2 goes through a confirmed
 * SMS and the database, while removing slot 1 only resets preferences and its reminder.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Dialog.DialogShowLocationList;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.SmsSender;
import com.quaviren.hvision.model.TimeSetting;
import com.quaviren.hvision.sendSms.OnRecived;
import com.quaviren.hvision.sms.AlarmReceiver;
import com.quaviren.hvision.sms.AlarmReceiver_2;
import com.quaviren.hvision.sms.NotificationScheduler;
import com.quaviren.hvision.sms.NotificationScheduler_2;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeSetActivity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    /**
     * Holds this screen itself; it is assigned in initView and used as the Context for
     * preferences, toasts and dialogs.
     */
    Activity activity;
    private RadioGroup radioGroup3, radioGroup4;
    protected ImageView btnBackToolbar;
    private ImageView btnHelp;
    private TextView btn_remove1, btn_send1;
    private ImageView btn_remove2, btn_send2;
    private TextView time_active1, time_active2;
    private RadioButton rbtn_system_active1, rbtn_system_deactive1;
    private RadioButton rbtn_system_active2, rbtn_system_deactive2;
    /**
     * Built from the screen by setSettings1 and setSettings2. Each stays null until then, and
     * stays null if no location is selected.
     */
    private TimeSetting tSetting1, tSetting2;
    private Location location;
    /**
     * Set to true by setDatabaseCondition once the database has a row with id 1 or 2 for the
     * location; nothing in this class sets them back to false. sendAddSMS adds a new row while a
     * flag is false and updates the existing row once it is true.
     */
    private boolean isNewtimerSetting1 = false;
    private boolean isNewtimerSetting2 = false;
    private DatabaseHandler db;
    private ArrayList<TimeSetting> timerSetting;
    protected ImageView btnAlways1, btnOne1, btnAlways2, btnOne2;
    /**
     * true means "always" and is stored as validation 2 with the active images; false means "once"
     * and is stored as validation 1 with the deactive images. setSettings and loadSettings convert
     * between the two forms.
     */
    boolean credit1 = true, credit2 = true;
    Switch reminderSwitch, reminderSwitch2;
    /**
     * Hold the switch states that the send buttons persist. They change only in setData and in the
     * switch listeners.
     */
    boolean switch1, switch2;
    /**
     * -1 marks a slot with no chosen time. The switch listeners refuse to turn a slot on while its
     * hour is below zero, and loadSettings shows -1 as "--".
     */
    int h1 = -1, m1 = -1, h2 = -1, m2 = -1;
    boolean sh_message1OnSystem, sh_message2OnSystem;
    /**
     * message and phone_number are what setSms stores in the outgoing row; message1 and message2
     * hold the last code built by the send buttons.
     */
    String message = "", message1, message2, phone_number = "";

    /**
     * Order matters here: initView assigns activity and the views that cheakCredit and setData
     * use. db must exist before LocationChange, which reaches setDatabaseCondition and queries the
     * database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        initView();
        cheakCredit();
        setData();
        PreferenceHelper.initialize();
        db = new DatabaseHandler(this);
        timerSetting = new ArrayList<>();
        LocationChange();
    }

    /**
     * Restores slot 1, and slot 2's time and switch, from preferences. The saved hour and minute
     * default to -1, so a fresh install shows no time.
     */
    private void setData() {
        h1 = PreferenceHelper.getInt(activity, "sh_H1", -1);
        m1 = PreferenceHelper.getInt(activity, "sh_M1", -1);
        h2 = PreferenceHelper.getInt(activity, "sh_H2", -1);
        m2 = PreferenceHelper.getInt(activity, "sh_M2", -1);
        reminderSwitch.setChecked(PreferenceHelper.getBoolean(activity, "isSwitch1On"));
        switch1 = PreferenceHelper.getBoolean(activity, "isSwitch1On");
        rbtn_system_active1.setChecked(PreferenceHelper.getBoolean(activity, "sh_message1OnSystem"));
        sh_message1OnSystem = PreferenceHelper.getBoolean(activity, "sh_message1OnSystem");
        reminderSwitch2.setChecked(PreferenceHelper.getBoolean(activity, "isSwitch2On"));
        switch2 = PreferenceHelper.getBoolean(activity, "isSwitch2On");

        // Listeners are attached only after the saved states above are applied, so restoring the
        // checked states does not run them. A switch can only stay on once an hour has been picked
        // (h1 >= 0); otherwise it is forced back off and a toast asks for a time first.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (h1 >= 0) {
                    switch1 = isChecked;
                } else {
                    reminderSwitch.setChecked(false);
                    Toast.makeText(activity, "ابتدا زمان را مشخص کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // When the other radio of the pair is chosen, the group unchecks this one and the flag
        // becomes false, so the flag follows both buttons.
        rbtn_system_active1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sh_message1OnSystem = isChecked;
            }
        });

        // Same rule as slot 1, guarded by h2. sendRemoveSMS relies on this listener when it
        // unchecks the switch.
        reminderSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (h2 >= 0) {
                    switch2 = isChecked;
                } else {
                    reminderSwitch2.setChecked(false);
                    Toast.makeText(activity, "ابتدا زمان را مشخص کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private int get_hour1() {
        return h1;
    }

    private int get_min1() {
        return m1;
    }

    private int get_hour2() {
        return h2;
    }

    private int get_min2() {
        return m2;
    }


    /**
     * Wires the always/once buttons of both slots as a two-state toggle. "Always" sets credit to
     * true and shows the active images, while "once" sets it to false and shows the deactive
     * images. The guards make a repeated click on the option already chosen do nothing.
     */
    private void cheakCredit() {
        btnAlways1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!credit1) {
                    btnAlways1.setImageResource(R.mipmap.btn_always_active);
                    btnOne1.setImageResource(R.mipmap.btn_only_once_active);
                    credit1 = true;
                }
            }
        });
        btnOne1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (credit1) {
                    btnAlways1.setImageResource(R.mipmap.btn_always_deactive);
                    btnOne1.setImageResource(R.mipmap.btn_only_once_deactive);
                    credit1 = false;
                }
            }
        });
        btnAlways2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!credit2) {
                    btnAlways2.setImageResource(R.mipmap.btn_always_active);
                    btnOne2.setImageResource(R.mipmap.btn_only_once_active);
                    credit2 = true;
                }
            }
        });
        btnOne2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (credit2) {
                    btnAlways2.setImageResource(R.mipmap.btn_always_deactive);
                    btnOne2.setImageResource(R.mipmap.btn_only_once_deactive);
                    credit2 = false;
                }
            }
        });

    }

    /**
     * Must run first in onCreate, because besides finding views it sets activity, which setData
     * reads preferences through. The always/once buttons are only looked up here; their listeners
     * are attached by cheakCredit.
     */
    private void initView() {
        btn_remove1 = findViewById(R.id.btn_remove1);
        btn_send1 = findViewById(R.id.btn_send1);
        btn_remove2 = findViewById(R.id.btn_remove2);
        btn_send2 = findViewById(R.id.btn_send2);
        btnHelp = findViewById(R.id.btn_help_dialog);
        reminderSwitch = findViewById(R.id.timerSwitch);
        reminderSwitch2 = findViewById(R.id.timerSwitch2);

        activity = this;
        rbtn_system_active1 = findViewById(R.id.rbtn_system_active1);
        rbtn_system_deactive1 = findViewById(R.id.rbtn_system_deactive1);
        rbtn_system_active2 = findViewById(R.id.rbtn_system_active2);
        rbtn_system_deactive2 = findViewById(R.id.rbtn_system_deactive2);
        time_active1 = findViewById(R.id.time_active1);
        time_active2 = findViewById(R.id.time_active2);
        radioGroup3 = findViewById(R.id.radioGroup3);
        radioGroup4 = findViewById(R.id.radioGroup4);
        btn_remove1.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btn_send1.setOnClickListener(this);
        btn_remove2.setOnClickListener(this);
        btn_send2.setOnClickListener(this);
        time_active1.setOnClickListener(this);
        time_active2.setOnClickListener(this);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        btnAlways1 = findViewById(R.id.btn_always1);
        btnOne1 = findViewById(R.id.btn_one1);
        btnAlways2 = findViewById(R.id.btn_always2);
        btnOne2 = findViewById(R.id.btn_one2);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks registered in initView; the switches, radios and always/once buttons
        // have their own listeners.
        switch (v.getId()) {
            case R.id.btn_back_toolbar:
                onBackPressed();
                break;
            case R.id.btn_help_dialog:
                new HelpDialog(activity, "راهنمای تنظیمات زمان سنج", getResources().getString(R.string.help9));
                break;
            case R.id.btn_remove1:

                // Slot 1 is cleared directly, with no SMS or database change. The time goes back
                // to -1, the action to active and the switch to off, and its reminder is cancelled
                // before the screen closes.
                PreferenceHelper.setInt(activity, "sh_H1", -1);
                PreferenceHelper.setInt(activity, "sh_M1", -1);
                PreferenceHelper.setBoolean(activity, "sh_message1OnSystem", true);
                PreferenceHelper.setBoolean(activity, "isSwitch1On", false);
                NotificationScheduler.cancelReminder(activity, AlarmReceiver.class);
                PreferenceHelper.log("Notification1 Off");
                Toast.makeText(activity, "زمان با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
                finish();


                break;
            case R.id.btn_remove2:
                Utils.iconAnim(v);
                // Slot 2 is removed through a confirmed SMS, the database and preferences.
                // tSetting2 stays null when no location is selected, and then nothing happens.
                setSettings2();
                if (tSetting2 != null) {
                    // location cannot be null here, because setSettings2 only creates tSetting2
                    // when a location is set. The location's pass is formatted into the removal
                    // code template.
                    String result_str = String.format(ConstantsValue.codeRemoveTimerSetting2Send, location.getPass());
                    Log.v("result_str", result_str);
                    sendRemoveSMS(result_str, 2);
                }
                break;
            case R.id.btn_send1:
                // Nothing is saved when no location is selected. Otherwise the picked time is
                // stored as is, -1 included.
                if (location == null) break;
                PreferenceHelper.setInt(activity, "sh_H1", h1);
                PreferenceHelper.setInt(activity, "sh_M1", m1);
                PreferenceHelper.setBoolean(activity, "sh_message1OnSystem", sh_message1OnSystem);
                // The code is built from the location's pass; for example, a pass of 1234 gives
                // *1234*61# when active is checked and *1234*60# when deactive is. With neither
                // radio checked, the previously saved message is left unchanged.
                if (rbtn_system_active1.isChecked()) {
                    message1 = "*code*61#".replace("code", location.getPass());
                    PreferenceHelper.setString(activity, "sh_message1", message1);

                } else if (rbtn_system_deactive1.isChecked()) {
                    message1 = "*code*60#".replace("code", location.getPass());
                    PreferenceHelper.setString(activity, "sh_message1", message1);
                }

                PreferenceHelper.setString(activity, "sh_phoneSms", location.getPhoneNumber());

                PreferenceHelper.getString(activity, "sh_phoneSms");

                PreferenceHelper.setBoolean(activity, "isSwitch1On", switch1);
                // Cancelling first clears any reminder set earlier for this receiver before the
                // new one is set at h1:m1.
                if (switch1) {
                    NotificationScheduler.cancelReminder(activity, AlarmReceiver.class);
                    NotificationScheduler.setReminder(activity, AlarmReceiver.class, get_hour1(), get_min1());
                    PreferenceHelper.log("Notification1 On");
                } else {
                    NotificationScheduler.cancelReminder(activity, AlarmReceiver.class);
                    PreferenceHelper.log("Notification1 Off");
                }
                Toast.makeText(activity, "زمان با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.btn_send2:
                // Takes the same steps as slot 1, using the _2 scheduler and receiver, but the
                // screen stays open and no toast is shown.
                if (location == null) break;
                Utils.iconAnim(v);
                PreferenceHelper.setInt(activity, "sh_H2", h2);
                PreferenceHelper.setInt(activity, "sh_M2", m2);
                PreferenceHelper.setBoolean(activity, "sh_message2OnSystem", sh_message2OnSystem);
                if (rbtn_system_active2.isChecked()) {
                    message2 = "*code*61#".replace("code", location.getPass());
                    PreferenceHelper.setString(activity, "sh_message2", message2);

                } else if (rbtn_system_deactive2.isChecked()) {
                    message2 = "*code*60#".replace("code", location.getPass());
                    PreferenceHelper.setString(activity, "sh_message2", message2);
                }

                PreferenceHelper.setString(activity, "sh_phoneSms", location.getPhoneNumber());
                PreferenceHelper.setBoolean(activity, "isSwitch2On", switch2);
                if (switch2) {
                    NotificationScheduler_2.cancelReminder(activity, AlarmReceiver_2.class);
                    NotificationScheduler_2.setReminder(activity, AlarmReceiver_2.class, get_hour2(), get_min2());
                    PreferenceHelper.log("Notification1 On");
                } else {
                    NotificationScheduler_2.cancelReminder(activity, AlarmReceiver_2.class);
                    PreferenceHelper.log("Notification1 Off");
                }
                break;
            case R.id.time_active1:

                // The picker only updates the label and the in-memory hour and minute; a send
                // button must be pressed to store them.
                timePicker(1);

                break;
            case R.id.time_active2:
                timePicker(2);
                break;
            default:
                break;
        }
    }

    /**
     * After the user confirms in SendDialog, sends code to the location's number and then writes
     * the matching slot's tSetting to the database. A new row is added while the slot's
     * isNewtimerSetting flag is false, and the existing row is updated once it is true. Nothing
     * happens without a location and phone number, or when the dialog is declined; a null tSetting
     * is skipped by the save and update methods.
     */
    private void sendAddSMS(final String code, final int type) {
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            new SendDialog(activity, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog d, boolean isOk) {
                    if (isOk) {
                        Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                        if (type == 2) {
                            if (!isNewtimerSetting2) {
                                saveSettings2();
                            } else {
                                updateSettings2();
                            }
                        } else if (type == 1) {
                            if (!isNewtimerSetting1) {
                                saveSettings1();
                            } else {
                                updateSettings1();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * After confirmation, the slot's row is removed; for slot 2 its time and switch are also reset
     * and its reminder cancelled, as slot 1's remove does. The flags and the screen are then
     * refreshed from the in-memory values.
     */
    private void sendRemoveSMS(final String code, final int type) {
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            new SendDialog(activity, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog d, boolean isOk) {
                    if (isOk) {
                        // The SMS goes out first, and only then is the local state cleared.
                        Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                        if (type == 2) {
                            if (tSetting2 != null) {
                                db.removeTimerSetting(tSetting2);
                            }
                            // The switch is unchecked while h2 still holds the old hour, so its
                            // listener takes the h2 >= 0 branch and stores switch2 = false.
                            // Resetting h2 first would send the listener down the toast branch and
                            // leave switch2 unchanged.
                            reminderSwitch2.setChecked(false);
                            h2 = -1;
                            m2 = -1;
                            PreferenceHelper.setInt(activity, "sh_H2", -1);
                            PreferenceHelper.setInt(activity, "sh_M2", -1);
                            PreferenceHelper.setBoolean(activity, "isSwitch2On", false);
                            NotificationScheduler_2.cancelReminder(activity, AlarmReceiver_2.class);
                        } else if (type == 1) {
                            if (tSetting1 != null) {
                                db.removeTimerSetting(tSetting1);
                            }
                        }
                        // loadSettings then redraws both slots from h1, m1, h2 and m2; with h2 and
                        // m2 at -1, slot 2 shows "--:--".
                        setDatabaseCondition();
                        loadSettings();
                    }
                }
            });
        }

    }

    /**
     * Rebuilds both slots' display from the in-memory hours and minutes rather than from the
     * database. It makes two TimeSetting objects with ids 1 and 2 and applies each one in the
     * loop. A location is required; without one the screen is left untouched.
     */
    private void loadSettings() {
        if (location != null) {
            ArrayList<TimeSetting> list = new ArrayList<>();
            // Built without padding, so h1 = 7 and m1 = 5 give "7:5", and an unset slot gives
            // "-1:-1".
            String time1 = h1 + ":" + m1;
            String time2 = h2 + ":" + m2;
            TimeSetting timeSetting1 = new TimeSetting();
            timeSetting1.setTime(time1);
            timeSetting1.setId(1);

            TimeSetting timeSetting2 = new TimeSetting();
            timeSetting2.setTime(time2);
            timeSetting2.setId(2);

            list.add(timeSetting1);
            list.add(timeSetting2);
            timerSetting = list;

            // Defaults are shown first and the loop overwrites them for each id it finds. Both
            // radio groups are cleared so that only the branches below can check a button.
            time_active1.setText(h1 + ":" + m1);
            radioGroup3.clearCheck();
            time_active2.setText("-- : --");
            radioGroup4.clearCheck();
            Log.v("timerSetting", timerSetting.size() + "");
            for (int i = 0; i < timerSetting.size(); i++) {
                if (timerSetting.get(i) != null && timerSetting.get(i).getId() == 1) {
                    // unset values are stored as -1 and shown as "--"
                    time_active1.setText(timerSetting.get(i).getTime().replace("-1", "--"));
                    // Validation 1 selects "once" and 2 selects "always"; any other value leaves
                    // credit1 and the images as they were.
                    if (timerSetting.get(i).getValidation() == 1) {
                        btnAlways1.setImageResource(R.mipmap.btn_always_deactive);
                        btnOne1.setImageResource(R.mipmap.btn_only_once_deactive);
                        credit1 = false;
                    } else if (timerSetting.get(i).getValidation() == 2) {
                        btnAlways1.setImageResource(R.mipmap.btn_always_active);
                        btnOne1.setImageResource(R.mipmap.btn_only_once_active);
                        credit1 = true;
                    }
                    // Slot 1's action is taken from the saved preference, not from the
                    // TimeSetting.
                    if (PreferenceHelper.getBoolean(activity, "sh_message1OnSystem")) {
                        rbtn_system_active1.setChecked(true);
                    } else {
                        rbtn_system_deactive1.setChecked(true);
                    }


                }
                if (timerSetting.get(i) != null && timerSetting.get(i).getId() == 2) {
                    time_active2.setText(timerSetting.get(i).getTime().replace("-1", "--"));
                    if (timerSetting.get(i).getValidation() == 1) {
                        btnAlways2.setImageResource(R.mipmap.btn_always_deactive);
                        btnOne2.setImageResource(R.mipmap.btn_only_once_deactive);
                        credit2 = false;
                    } else if (timerSetting.get(i).getValidation() == 2) {
                        credit2 = true;
                        btnAlways2.setImageResource(R.mipmap.btn_always_active);
                        btnOne2.setImageResource(R.mipmap.btn_only_once_active);
                    }
                    // Slot 2's action is taken from the TimeSetting: 1 checks active and 2 checks
                    // deactive. Any other value leaves the group cleared.
                    if (timerSetting.get(i).getActionType() == 1) {
                        rbtn_system_active2.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 2) {
                        rbtn_system_deactive2.setChecked(true);
                    }

                }
            }
        }
    }

    /**
     * Captures slot 1 from the screen into tSetting1. The time is the label text (for example "07
     * : 05"), validation is 1 for once or 2 for always, and the action type is 1 or 2 from the
     * checked radio. With no radio checked the action type is not set; with no location tSetting1
     * keeps its previous value.
     */
    private void setSettings1() {
        if (location != null) {
            tSetting1 = new TimeSetting();
            tSetting1.setLocationID(location.getId());
            tSetting1.setId(1);
            tSetting1.setTime(time_active1.getText().toString());
            if (!credit1) {
                tSetting1.setValidation(1);
            } else if (credit1) {
                tSetting1.setValidation(2);
            }
            int checkedId = radioGroup3.getCheckedRadioButtonId();
            if (checkedId == R.id.rbtn_system_active1) {
                tSetting1.setActionType(1);

            } else if (checkedId == R.id.rbtn_system_deactive1) {
                tSetting1.setActionType(2);
            }

        }
    }

    /**
     * Adds tSetting1 as a new row and refreshes the flags, so a later send for the same slot goes
     * to updateSettings1.
     */
    private void saveSettings1() {
        if (tSetting1 != null) {
            db.addTimeSetting(tSetting1);
            setDatabaseCondition();
        }
    }

    /**
     * Same as setSettings1 for slot 2, using radioGroup4. btn_remove2 calls it so that the removal
     * has a tSetting2 to delete.
     */
    private void setSettings2() {
        if (location != null) {
            tSetting2 = new TimeSetting();
            tSetting2.setId(2);
            tSetting2.setTime(time_active2.getText().toString());
            tSetting2.setLocationID(location.getId());
            if (!credit2) {
                tSetting2.setValidation(1);
            } else if (credit2) {
                tSetting2.setValidation(2);
            }
            int checkedId = radioGroup4.getCheckedRadioButtonId();
            if (checkedId == R.id.rbtn_system_active2) {
                tSetting2.setActionType(1);
            } else if (checkedId == R.id.rbtn_system_deactive2) {
                tSetting2.setActionType(2);
            }
        }
    }

    private void saveSettings2() {
        if (tSetting2 != null) {
            Log.v("saveSettings2", tSetting2.getTime());
            db.addTimeSetting(tSetting2);
            setDatabaseCondition();
        }
    }

    /**
     * Reached only when setDatabaseCondition has found the slot's row; a null setting is ignored.
     */
    private void updateSettings1() {
        if (tSetting1 != null) {
            db.updateTimerSetting(tSetting1);
        }
    }

    private void updateSettings2() {
        if (tSetting2 != null) {
            db.updateTimerSetting(tSetting2);
        }
    }

    /**
     * Registers this screen with the SMS and location singletons each time it comes to the front,
     * so the location listener can call LocationChange.
     */
    @Override
    protected void onResume() {
        ClassSMSListener.getInstance().setListener(TimeSetActivity.this);
        ClassLocationListener.getInstance().setListener(TimeSetActivity.this);
        super.onResume();
    }

    @Override
    public void smsReceived(String code, String codeNumber) {
    }

    /**
     * Called from onCreate and by the location listener. It redraws the slots and then re-reads
     * which slot ids already have rows; the inner null check repeats the outer one.
     */
    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            if (location != null) {
                loadSettings();
                setDatabaseCondition();
            }
        }
    }

    /**
     * Requires location and db to be set; every caller ensures a location first. Scans the rows
     * for the location and marks ids 1 and 2 as existing, while rows with other ids and null
     * entries are skipped.
     */
    private void setDatabaseCondition() {
        ArrayList<TimeSetting> settings = db.getTimerSetting(location.getId());
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i) != null && settings.get(i).getId() == 1) {
                isNewtimerSetting1 = true;
            }
            if (settings.get(i) != null && settings.get(i).getId() == 2) {
                isNewtimerSetting2 = true;
            }
        }
    }

    private void DialogShowLocationList() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    /**
     * Opens a 24-hour picker that starts at the current time. On confirm the label gets
     * zero-padded values (7 and 5 give "07 : 05"), and the hour and minute go to h1 and m1, or to
     * h2 and m2 for any type other than 1. The returned string is always empty, because the chosen
     * time arrives later in the callback.
     */
    private String timePicker(final int type) {
        String time = "";

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (type == 1) {
                    time_active1.setText(new StringBuilder().append(selectedHour < 10 ? "0" + selectedHour : selectedHour).append(" : ").append(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute).toString());
                    h1 = selectedHour;
                    m1 = selectedMinute;
                } else {
                    time_active2.setText(new StringBuilder().append(selectedHour < 10 ? "0" + selectedHour : selectedHour).append(" : ").append(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute).toString());
                    h2 = selectedHour;
                    m2 = selectedMinute;
                }
            }
        }, hour, minute, true);
        mTimePicker.setTitle("انتخاب زمان");
        mTimePicker.show();
        return time;
    }

    /**
     * Stores message and phone_number as an outgoing row, then schedules a broadcast to OnRecived
     * at the time held by the newest stored row. This row's time is the string form of mil, 10000.
     */
    public void setSms(int id) {
        String date = "";
        long mil = 10000;
        Intent intent = new Intent(activity, OnRecived.class);
        SmsSender smsSender = new SmsSender();
        smsSender.setId(id);
        smsSender.setMessage(message);
        smsSender.set_is_once(0);
        smsSender.setMobile(phone_number);
        smsSender.setDate_time(date);
        smsSender.setStatus("0");
        smsSender.setMiltime(String.valueOf(mil));

        if (db.addToOutSender(smsSender)) {
            SmsSender s = db.getMyLastItem();
            // The stored time is a string; Long.valueOf throws on a value that is not numeric.
            final long m = Long.valueOf(s.getMiltime());
            // Request code 0 with flags 0 returns the same PendingIntent for an equal intent, so
            // AlarmManager.set replaces any alarm already set through it instead of adding a
            // second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP reads the trigger as wall-clock milliseconds since the epoch.
            alarmManager.set(AlarmManager.RTC_WAKEUP, m, pendingIntent);
            Toast.makeText(activity, "اس ام اس شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Builds epoch milliseconds for a wall-clock time in the fixed GMT+3:30 zone, not in the
     * device's zone. month is 1-based and is shifted to Calendar's 0-based month, so 3 becomes 2;
     * seconds are set to zero.
     */
    public long componentTimeToTimestamp(int year, int month, int day, int hour, int minute) {
        Calendar ca = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+3:30");
        ca.setTimeZone(timeZone);
        ca.set(year, month - 1, day, hour, minute, 0);//sec
        long milliTime = ca.getTimeInMillis();
        return milliTime;
    }
}
