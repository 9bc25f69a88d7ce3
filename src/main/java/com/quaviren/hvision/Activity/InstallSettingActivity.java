/*
 * Lets the user create, edit and delete install-location records: name, phone number, device
 * password and parts, model, port and zone counts, report mode, sim type and installer name. It
 * also sets the app password. Changes are stored through DatabaseHandler, and some are also sent
 * as SMS commands to the location's phone number once SendDialog is confirmed. The current
 * location is read from the shared ConstantsValue.selectedLocation in LocationChange, both at
 * creation and when ClassLocationListener calls back. saveLocation, updateLocation and
 * confirmDeleteLocation write that shared value back. Incoming SMS reach smsReceived through
 * ClassSMSListener, which onStart and onResume point at this activity.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.DialogShowLocationList;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Installer;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.MemoryAccess;
import com.quaviren.hvision.model.PanelSetting;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.model.TimeSetting;
import com.quaviren.hvision.model.Zone;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import libs.mjn.scaletouchlistener.ScaleTouchListener;

/**
 * Serves as the plain click listener for the back, help, save and new buttons wired in initView.
 * Every other button gets a ScaleTouchListener handler from click().
 */
public class InstallSettingActivity extends AppCompatActivity
        implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {
    protected TextView btnChoseLocation;
    protected EditText edtInstallName;
    protected EditText edtSimNumber;
    protected EditText edtDevicePassword;
    protected EditText edtDevicePasswordPart1;
    protected EditText edtDevicePasswordPart2;
    protected TextView btnSave;
    protected TextView btnNew;
    protected TextView btnDelete;
    protected ImageView btnHelp;
    protected EditText edtPassword;
    protected TextView btnChangePassword;
    protected ImageView btnMtn;
    protected ImageView btnMci;
    protected RadioButton rdFull;
    protected RadioButton rdLimit;
    protected Spinner spDeviceModel;
    protected ImageView reportSave;
    protected TextView reportSaveSend;
    protected Toolbar toolbar;
    protected TextView edtInstallerName;
    protected ImageView btnSaveInstallerName;
    protected ImageView btnRegiserInstallerName;
    protected ImageView btnBackToolbar;
    protected RadioGroup radioG;

    /**
     * Three parallel lists loaded from string-array resources and indexed by spinner position, so
     * entry i of each list describes the same model.
     */
    private ArrayList<String> deviceModelNames;
    private ArrayList<String> deviceModelPortCount;
    private ArrayList<String> deviceModelZoneCount;

    Activity activity;
    ScaleTouchListener.Config config;
    DatabaseHandler db;
    DataManager data;
    private Location location;
    private ArrayList<Port> ports;

    /**
     * Chooses the Save path in onClick: true inserts through saveLocation and false updates
     * through updateLocation. It becomes false when a selection is loaded or a location is
     * inserted, and the New button sets it back to true.
     */
    private boolean isNewLocation = true;
    private boolean isNewInstaller = false;
    private int selectedDeviceModelPortCount;
    private int selectedDeviceModelZoneCount;
    /**
     * Fallback model name, also used whenever spinner position 0 is chosen.
     */
    private String selectedDeviceModelName = "B600";
    /**
     * Id given to new in-memory ports and used by updateLocation. It stays 1 until a location is
     * loaded or inserted.
     */
    private int locationID = 1;
    /**
     * true shows btnMtn as active and is stored as simType 1. false shows btnMci as active and is
     * stored as 0.
     */
    boolean sim;
    private TimeSetting tSetting1;
    private TimeSetting tSetting2;
    private PanelSetting pSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_setting);
        // initView has to come first because it creates db, data, location and ports. createSpiner
        // comes before LocationChange because loadLocation walks deviceModelNames.
        initView();
        PreferenceHelper.init();
        createSpiner();
        LocationChange();
        // Reads the same "mainPass" key that the change-password button writes, and falls back to
        // "0000" when nothing is stored.
        edtPassword.setText(PreferenceHelper.getString(activity, "mainPass", "0000"));
        // click() runs after LocationChange because it attaches most of its handlers only for a
        // non-null location.
        click();
    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.i("smsReceived", code);
        Toast.makeText(activity, "" + code, Toast.LENGTH_SHORT).show();
        // Field and database updates are posted to the UI thread, and only code number "12" is
        // handled. For example, "abc!def" sets the field to "abc" and saves it, while "!def" gives
        // an empty first part and is ignored. Splitting "!" alone gives an empty array, which the
        // length check skips.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (codeNumber.equalsIgnoreCase("12")) {
                    String[] installerNames = code.split("!");
                    if (installerNames.length >= 1) {
                        if (!installerNames[0].equalsIgnoreCase("")) {
                            edtInstallerName.setText(installerNames[0]);
                            saveInstallerName();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs from onCreate and as the ClassLocationListener callback. With a selection, it adopts
     * that object, loads its ports and fills the form. Without one, it keeps the current location
     * object and falls back to first-location defaults. Both paths then make sure ports is not
     * empty and refresh the report, sim and installer widgets.
     */
    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            ports = db.getPorts(location.getId());
            selectedDeviceModelPortCount = location.getPortCount();
            locationID = location.getId();
            isNewLocation = false;
            btnChoseLocation.setText(location.getName());
            loadLocation();
        } else {
            initialForFirstLocation();
            btnChoseLocation.setText("انتخاب محل نصب");
        }
        initialDBPorts();
        loadExtraLocation();
    }

    /**
     * Reloads ports for the current location id. If the database has none, it seeds eight
     * in-memory ports numbered 1 to 8 with status 0 and the current locationID. Nothing is written
     * to the database here.
     */
    private void initialDBPorts() {
        if (location != null) ports = db.getPorts(location.getId());
        if (ports.size() == 0) {
            for (int i = 1; i <= 8; i++) {
                Port p = new Port(i, locationID,
                        "خروجی" + i,
                        true, 0);
                ports.add(p);
            }
        }
    }

    /**
     * Defaults for when nothing is selected: 8 ports, id 1, and Save performs an insert.
     */
    private void initialForFirstLocation() {
        selectedDeviceModelPortCount = 8;
        locationID = 1;
        isNewLocation = true;
    }

    private void click() {
        // One press-animation config shared by every ScaleTouchListener handler below.
        config = new ScaleTouchListener.Config(100, 0.9f, 0.75f);
        btnChangePassword.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                String pass = edtPassword.getText().toString().trim();
                // The password is trimmed before the length check, so " 12 " becomes "12" and is
                // rejected. On success the activity closes.
                if (pass.length() < 4) {
                    Toast.makeText(activity,
                            "رمز نرم افزار باید حداقل چهار رقم باشد.", Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceHelper.setString(activity, "mainPass", pass);
                    Toast.makeText(InstallSettingActivity.this,
                            "رمز عبور با موفقیت تغییر کرد", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        btnDelete.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                // Deletes only while a shared selection exists, so a form that has never been
                // saved or loaded ignores the tap.
                if (location != null)
                    if (ConstantsValue.selectedLocation != null)
                        confirmDeleteLocation();
            }
        });
        btnMtn.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                // Each sim button acts only when the state differs, so tapping the active one
                // again does nothing. The two icons always change together.
                if (!sim) {
                    btnMtn.setImageResource(R.mipmap.mtn_active_icon);
                    btnMci.setImageResource(R.mipmap.tci_deactive_icon);
                    sim = true;
                }
            }
        });
        btnMci.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (sim) {
                    btnMtn.setImageResource(R.mipmap.mtn_deactive_icon);
                    btnMci.setImageResource(R.mipmap.tci_active_icon);
                    sim = false;
                }
            }
        });

        // By this point initView has created a location and LocationChange replaces it only with a
        // non-null selection, so the handlers below get attached.
        if (location != null) {
            reportSaveSend.setOnTouchListener(new ScaleTouchListener(config) {
                @Override
                public void onClick(View v) {
                    // The SMS value differs from the stored one: sim true sends "1" and stores
                    // simType 1, while false sends "2" and stores 0.
                    String doing;
                    if (sim) {
                        doing = "1";
                    } else {
                        doing = "2";
                    }
                    if (location != null && location.getName() != null) {

                        // command template: password, command number 32, sim type value
                        String code = "*pass*com#val#";
                        // Placeholders are replaced in the order pass, com, val. For example,
                        // password "1234" with sim true gives "*1234*32#1#".
                        String result_str1 = code.replace("pass", location.getPass())
                                .replace("com", "32")
                                .replace("val", doing);
                        sendSimTypeSMS(result_str1);
                    } else {
                        // A location with no name gets this help dialog instead of an SMS.
                        new HelpDialog(activity,
                                "راهنمای اپلیکیشن",
                                "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                    }
                }
            });
            reportSave.setOnTouchListener(new ScaleTouchListener(config) {
                @Override
                public void onClick(View v) {
                    // Stores the report mode and sim type locally only, without any SMS.
                    setSimTypeAndReport();
                    db.updateExtraLocation(location);
                    Toast.makeText(InstallSettingActivity.this,
                            "با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                }
            });

            btnSaveInstallerName.setOnTouchListener(new ScaleTouchListener(config) {
                @Override
                public void onClick(View v) {
                    String installerTxt = edtInstallerName.getText().toString().trim();
                    if (!installerTxt.equalsIgnoreCase("")) {
                        // codeSendInstallerName is a format string that takes the device password,
                        // then the trimmed installer name. An empty name does nothing at all.
                        String result_str2 = String.format(ConstantsValue.codeSendInstallerName,
                                location.getPass(), installerTxt);
                        sendActivationSMS(result_str2);
                        // Runs right after the dialog is created rather than inside its callback,
                        // so the name is stored whether or not the SMS is confirmed.
                        saveInstallerName();
                    }

                }
            });
            btnRegiserInstallerName.setOnTouchListener(new ScaleTouchListener(config) {
                @Override
                public void onClick(View v) {
                    // Builds the request from codeReportInstallerName and the device password
                    // only, then hands it to sendReportSMS.
                    String result_str2 = String.format(ConstantsValue.codeReportInstallerName,
                            location.getPass());
                    sendReportSMS(result_str2);
                }
            });
            btnChoseLocation.setOnTouchListener(new ScaleTouchListener(config) {
                @Override
                public void onClick(View v) {
                    DialogShowLocationList d = new DialogShowLocationList();
                    d.show(getSupportFragmentManager(), "");
                }
            });
        }
    }

    /**
     * Does nothing when the location has no phone number. Otherwise it asks for confirmation
     * through SendDialog and sends only when isOk is true.
     */
    private void sendReportSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                Log.i("sendActivationSMS", location.getPhoneNumber());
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
     * Works like sendReportSMS, but after a confirmed send it also persists the location password
     * through updateLocationPass.
     */
    private void sendActivationSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                new SendDialog(activity, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk) {
                        if (isOk) {
                            Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                            db.updateLocationPass(location);
                        }
                    }
                });
            }
    }

    private void saveInstallerName() {
        // isNewInstaller is set by loadExtraLocation, depending on whether an installer row was
        // found for this location, set by saveLocation and cleared once a row is added.
        if (isNewInstaller) {
            // Rows are keyed by the location id, and the name is trimmed before it is stored.
            db.addInstallerName(new Installer(edtInstallerName.getText().toString().trim(),
                    location.getId()));
            isNewInstaller = false;
        } else
            db.updateInstaller(new Installer(edtInstallerName.getText().toString().trim(),
                    location.getId()));
    }

    /**
     * Changes the in-memory password only; nothing here writes it to the database.
     */
    private void setPass() {
        location.setPass("");
    }

    /**
     * Has no phone-number check. On confirmation it sends the SMS, copies the radio group and sim
     * flag into location, and writes them with updateExtraLocation. A cancelled dialog leaves the
     * stored values unchanged.
     */
    private void sendSimTypeSMS(final String code) {
        new SendDialog(activity, new SendDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog dialog, boolean isOk) {
                if (isOk) {
                    Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                    setSimTypeAndReport();
                    db.updateExtraLocation(location);
                }
            }
        });
    }

    /**
     * rd_limit maps to report 0, while rd_full or no checked button (id -1) maps to 1. sim maps
     * true to simType 1 and false to 0. loadExtraLocation reverses both mappings.
     */
    private void setSimTypeAndReport() {
        int selectedIdReport = radioG.getCheckedRadioButtonId();
        if (selectedIdReport == R.id.rd_limit) {
            location.setReport(0);
        } else {
            location.setReport(1);
        }
        if (!sim) {
            location.setSimType(0);
        } else if (sim) {
            location.setSimType(1);
        }

    }

    /**
     * Removes the location row and its ports by id and clears the shared selection. It then stores
     * -1 as the last selected location and closes the activity.
     */
    private void confirmDeleteLocation() {
        db.removeLocation(location.getId());
        db.removePorts(location.getId());
        ConstantsValue.selectedLocation = null;
        data.setLastLocationSelected(-1);
        finish();
    }

    /**
     * Prepares the form for a new entry. Selecting position 0 lets the spinner listener restore
     * "B600" and the first entry's counts. Ports are replaced by eight fresh ones with status 3
     * that carry the current locationID until saveLocation assigns the real id. The location
     * object itself is kept, and saveLocation overwrites its fields.
     */
    private void clearDatas() {
        edtInstallName.setText("");
        edtSimNumber.setText("");
        edtDevicePassword.setText("");
        edtDevicePasswordPart1.setText("");
        edtDevicePasswordPart2.setText("");
        edtInstallerName.setText("");
        spDeviceModel.setSelection(0);
        ports.clear();
        data.setReport("");
        for (int i = 1; i <= 8; i++) {
            Port p = new Port(i, locationID,
                    "خروجی" + i,
                    true, 3);
            ports.add(p);
        }
    }

    /**
     * Name, phone number and main password are required, while the two password parts may be
     * empty. On success, this same location object is inserted with report 1 and simType 0. The
     * return value of AddtoLocation becomes its id.
     */
    private void saveLocation() {
        String installPlaceName = edtInstallName.getText().toString().trim();
        String deviceNumber = edtSimNumber.getText().toString().trim();
        String devicePassword = edtDevicePassword.getText().toString().trim();
        String devicePasswordPart1 = edtDevicePasswordPart1.getText().toString().trim();
        String devicePasswordPart2 = edtDevicePasswordPart2.getText().toString().trim();
        if (!installPlaceName.equalsIgnoreCase("")
                && !deviceNumber.equalsIgnoreCase("")
                && !devicePassword.equalsIgnoreCase("")) {
            location.setName(installPlaceName);
            location.setPhoneNumber(deviceNumber);
            location.setPass(devicePassword);
            location.setPassPart1(devicePasswordPart1);
            location.setPassPart2(devicePasswordPart2);
            location.setDeviceModel(selectedDeviceModelName);
            location.setPortCount(selectedDeviceModelPortCount);
            location.setZoneCount(selectedDeviceModelZoneCount);
            location.setReport(1);
            location.setSimType(0);
            locationID = db.AddtoLocation(location);
            location.setId(locationID);
            // Each port is first inserted with the new id. The second loop then sets status 3 and
            // updates every row, so the stored ports end up with status 3.
            if (ports.size() > 0)
                for (int a = 0; a < ports.size(); a++) {
                    ports.get(a).setLocationID(locationID);
                    db.AddPort(ports.get(a));
                }
            if (ports.size() > 0)
                for (int a = 0; a < ports.size(); a++) {
                    ports.get(a).setLocationID(location.getId());
                    ports.get(a).setStatus(3);
                    db.updatePort(ports.get(a));
                }
            location.setPorts(ports);
            // Seeds default child rows for the new id: zones 1 to 9, remotes 1 to 8, memory-access
            // slots 1 to 5, two time settings and one panel setting.
            for (int i = 1; i <= 9; i++) {
                Zone zone = new Zone(i, locationID,
                        "زون " + i,
                        false);
                db.addZone(zone);
            }
            for (int i = 1; i <= 8; i++) {
                Remote remote = new Remote(i, locationID,
                        "کاربر " + i,
                        true);
                db.addRemotes(remote);
            }
            // Reached only when the ports list is empty. These eight ports are kept in memory
            // through setPorts but are not written to the database.
            if (ports.size() == 0) {
                for (int i2 = 1; i2 <= 8; i2++) {
                    Port p = new Port(i2, locationID,
                            "خروجی" + i2,
                            true, 0);
                    ports.add(p);
                }
            }
            db.AddMemoryAccess(new MemoryAccess(1, location.getId(), true, true));
            db.AddMemoryAccess(new MemoryAccess(2, location.getId(), true, true));
            db.AddMemoryAccess(new MemoryAccess(3, location.getId(), true, true));
            db.AddMemoryAccess(new MemoryAccess(4, location.getId(), true, true));
            db.AddMemoryAccess(new MemoryAccess(5, location.getId(), true, true));

            // Two timers with no time set ("--:--"), one with action type 1 and one with action
            // type 2, both with validation 1.
            tSetting1 = new TimeSetting();
            tSetting1.setLocationID(location.getId());
            tSetting1.setId(1);
            tSetting1.setTime("--:--");
            tSetting1.setActionType(1);
            tSetting1.setValidation(1);
            db.addTimeSetting(tSetting1);

            tSetting2 = new TimeSetting();
            tSetting2.setLocationID(location.getId());
            tSetting2.setId(2);
            tSetting2.setTime("--:--");
            tSetting2.setActionType(2);
            tSetting2.setValidation(1);
            db.addTimeSetting(tSetting2);
            pSettings = new PanelSetting();
            pSettings.setSingleAlert("0");
            pSettings.setDuration("400");
            // The alert flag comes from a fresh PanelSetting's isAlert compared with 1. Single
            // alert is "0" and duration is "400".
            db.addPanelSetting(new PanelSetting(location.getId(), pSettings.isAlert() == 1,
                    pSettings.getSingleAlert(), pSettings.getDuration()));
            location.setPorts(ports);
            // Makes the new location the shared selection and remembers its id. isNewInstaller
            // true makes the next saveInstallerName insert a row, and isNewLocation false makes
            // the next Save update.
            ConstantsValue.selectedLocation = location;
            data.setLastLocationSelected(location.getId());
            isNewLocation = false;
            isNewInstaller = true;
            btnChoseLocation.setText(location.getName());
            Toast.makeText(this, "محل جدید ذخیره شد.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "وارد کردن تمام فیلد ها اجباری است", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the same required fields as saveLocation and writes them under the current
     * locationID. Report, sim type, ports and child rows are left unchanged.
     */
    private void updateLocation() {
        String installPlaceName = edtInstallName.getText().toString().trim();
        String deviceNumber = edtSimNumber.getText().toString().trim();
        String devicePassword = edtDevicePassword.getText().toString().trim();
        String devicePasswordPart1 = edtDevicePasswordPart1.getText().toString().trim();
        String devicePasswordPart2 = edtDevicePasswordPart2.getText().toString().trim();
        if (!installPlaceName.equalsIgnoreCase("") && !deviceNumber.equalsIgnoreCase("")
                && !devicePassword.equalsIgnoreCase("")) {
            location.setName(installPlaceName);
            location.setPhoneNumber(deviceNumber);
            location.setPass(devicePassword);
            location.setPassPart1(devicePasswordPart1);
            location.setPassPart2(devicePasswordPart2);
            location.setDeviceModel(selectedDeviceModelName);
            location.setPortCount(selectedDeviceModelPortCount);
            location.setZoneCount(selectedDeviceModelZoneCount);
            location.setId(locationID);
            db.updateLocation(location);
            ConstantsValue.selectedLocation = location;
            btnChoseLocation.setText(location.getName());
            Toast.makeText(this, "محل شما به روز رسانی شد.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "وارد کردن تمام فیلد ها اجباری است", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tapped view is animated before its action runs.
        Utils.iconAnim(v);
        if (v.getId() == R.id.btn_back_toolbar) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_help_dialog) {
            new HelpDialog(activity,
                    "راهنمای تنظیمات محل نصب",
                    getString(R.string.help1));
        } else if (v.getId() == R.id.btn_save) {
            if (isNewLocation) {
                saveLocation();
            } else {
                updateLocation();
            }
        } else if (v.getId() == R.id.btn_new) {
            // New only clears the form; nothing is deleted or written until Save is pressed.
            isNewLocation = true;
            clearDatas();
        }

    }

    /**
     * Besides binding views, it sets activity, db, data, a blank location and an empty ports list,
     * which later steps in onCreate read.
     */
    private void initView() {
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        btnChoseLocation = findViewById(R.id.btn_chose_location);
        edtInstallName = findViewById(R.id.edt_install_name);
        spDeviceModel = findViewById(R.id.sp_device_model);
        edtSimNumber = findViewById(R.id.edt_sim_number);
        edtDevicePassword = findViewById(R.id.edt_device_password);
        edtDevicePasswordPart1 = findViewById(R.id.edt_device_password_part_1);
        edtDevicePasswordPart2 = findViewById(R.id.edt_device_password_part_2);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnNew = findViewById(R.id.btn_new);
        btnNew.setOnClickListener(this);
        btnDelete = findViewById(R.id.btn_delete);
        activity = this;
        btnHelp = findViewById(R.id.btn_help_dialog);
        btnHelp.setOnClickListener(this);
        edtPassword = findViewById(R.id.edt_password);
        btnChangePassword = findViewById(R.id.btn_change_password);
        db = new DatabaseHandler(this);
        data = new DataManager(this);
        location = new Location();
        ports = new ArrayList<>();
        btnMtn = findViewById(R.id.btn_mtn);
        btnMci = findViewById(R.id.btn_mci);
        rdFull = findViewById(R.id.rd_full);
        rdLimit = findViewById(R.id.rd_limit);
        reportSave = findViewById(R.id.report_save);
        reportSaveSend = findViewById(R.id.report_save_send);
        toolbar = findViewById(R.id.toolbar);
        edtInstallerName = findViewById(R.id.edt_installer_name);
        btnSaveInstallerName = findViewById(R.id.btn_save_installer_name);
        btnRegiserInstallerName = findViewById(R.id.btn_regiser_installer_name);
        radioG = findViewById(R.id.radioG);
        tSetting1 = new TimeSetting();
        tSetting2 = new TimeSetting();
    }

    @Override
    protected void onResume() {
        // onStart and onResume both point the two singleton listeners at this activity, so
        // callbacks go to whichever instance registered last.
        super.onResume();
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
    }

    /**
     * Each spinner position selects the same index in all three arrays.
     */
    private void createSpiner() {
        deviceModelNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.device_models_name)));
        deviceModelPortCount = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.device_models_port_number)));
        deviceModelZoneCount = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.device_models_zone_number)));
        ArrayAdapter<String> deviceModelAdapter = new ArrayAdapter<String>(this, R.layout.spinnet_text, deviceModelNames);
        spDeviceModel.setAdapter(deviceModelAdapter);
        spDeviceModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 resets the name to "B600".
                if (position > 0) {
                    selectedDeviceModelName = deviceModelNames.get(position);
                } else {
                    selectedDeviceModelName = "B600";
                }
                // Counts are parsed with Integer.valueOf, so a non-numeric entry throws
                // NumberFormatException. At position 0 the name is forced to "B600", but the
                // counts still come from entry 0 of both count arrays.
                selectedDeviceModelPortCount = Integer.valueOf(deviceModelPortCount.get(position));
                selectedDeviceModelZoneCount = Integer.valueOf(deviceModelZoneCount.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadLocation() {
        edtInstallName.setText(location.getName());
        edtSimNumber.setText(location.getPhoneNumber());
        edtDevicePassword.setText(location.getPass());
        edtDevicePasswordPart1.setText(location.getPassPart1());
        edtDevicePasswordPart2.setText(location.getPassPart2());
        // The model name is set directly here. A later setSelection notifies the spinner listener,
        // which can then replace it with that entry's name and counts.
        selectedDeviceModelName = location.getDeviceModel();
        // The match is trimmed and case-insensitive, and the last match wins. If nothing matches,
        // the spinner stays where it was. getDeviceModel must not be null.
        for (int i = 0; i < deviceModelNames.size(); i++) {
            Log.v("loadLocation", deviceModelNames.get(i) + " " + location.getDeviceModel());
            if (deviceModelNames.get(i).trim().equalsIgnoreCase(location.getDeviceModel().trim())) {
                spDeviceModel.setSelection(i);
            }
        }
    }

    /**
     * report 0 checks rdLimit and any other value checks rdFull. simType 0 or 1 sets sim and the
     * icons, while any other value leaves both as they were.
     */
    private void loadExtraLocation() {
        int locationReport = location.getReport();
        if (locationReport == 0) {
            rdLimit.setChecked(true);
        } else {
            rdFull.setChecked(true);
        }
        int simType = location.getSimType();
        if (simType == 0) {
            sim = false;
            btnMci.setImageResource(R.mipmap.tci_active_icon);
            btnMtn.setImageResource(R.mipmap.mtn_deactive_icon);
        } else if (simType == 1) {
            sim = true;
            btnMci.setImageResource(R.mipmap.tci_deactive_icon);
            btnMtn.setImageResource(R.mipmap.mtn_active_icon);
        }

        // When no installer row exists, isNewInstaller becomes true so the next save inserts one,
        // and the field is cleared.
        Installer insta = db.getInstaller(location.getId());
        isNewInstaller = insta == null;
        edtInstallerName.setText(insta != null ? insta.getName() : "");
    }

}
