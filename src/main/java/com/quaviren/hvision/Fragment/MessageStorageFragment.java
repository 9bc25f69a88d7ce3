/*
 * Lets the user switch device features on or off by sending short command codes to the selected
 * location, and keeps eight named memory fields in step with the device. Each send button turns
 * its radio pair into 1 or 2 and builds a code from the location password and a fixed command
 * number. sendActivationSMS then routes the code by the stored connection preference. Replies
 * reach smsReceived, which fills the memory fields and stores them, inserting or updating
 * according to isNewMemory as set by LocationChange. All handlers share the location read from
 * ConstantsValue.
 */
package com.quaviren.hvision.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaviren.hvision.Activity.MainActivity;
import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener02;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Memory;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

/**
 * Registered as SMS and location listener so device replies and location switches reach this
 * screen; onClick only animates the tapped view.
 */
public class MessageStorageFragment extends Fragment implements View.OnClickListener, ClassSMSListener02.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    /**
     * Current target; its password builds every code and its phone number and id gate sending and
     * key the stored memory rows.
     */
    private Location location;
    private View rootView;
    private Activity act;

    /**
     * Each feature below has an activate button, a deactivate button and a send button; the send
     * handler reads only these two buttons.
     */
    private RadioButton chkSpekerAct;
    private RadioButton chkSpekerDeact;
    private Button btnSpekerCut;
    private RadioButton chkPowerAct;
    private RadioButton chkPowerDeact;
    private Button btnPowerCut;
    private RadioButton chkChargeRepAct;
    private RadioButton chkChargeRepDeact;
    private Button btnChargeRep;
    private RadioButton chkDeliverAct;
    private RadioButton chkDeliverDeact;
    private Button btnDeliverSMS;
    protected RadioButton chkSecretOnoffAct;
    protected RadioButton chkSecretOnoffDeact;
    protected Button btnSecretOnoff;
    protected RadioButton chkSecretListenAct;
    protected RadioButton chkSecretListenDeact;
    protected Button btnSecretListen;
    protected Button btnSecretListenStart;
    private RadioButton chkOutAct;
    private RadioButton chkOutDeact;
    private Button btnOut1;
    private RadioButton chkSingleAlarmAct;
    private RadioButton chkSingleAlarmDeact;
    private Button btnSingleAlarm;
    private RadioButton chkAutoOnAct;
    private RadioButton chkAutoOnDeact;
    private Button btnAutoOn;

    private DatabaseHandler db;
    private ArrayList<EditText> memoriesEdtList;
    private ArrayList<Memory> memoriesList;
    /**
     * True when the database holds no memory rows for the current location, so the next reply must
     * insert rather than update.
     */
    private boolean isNewMemory;
    private DataManager dm;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up from this local view; initView must run before click because every
        // handler dereferences the fields it sets.
        View rootView = inflater.inflate(R.layout.fragment_message_storage, container, false);
        act = getActivity();
        PreferenceHelper.init();

        initView(rootView);
        click();
        return rootView;
    }

    private void click() {

        // Each handler below follows one pattern: choice 1 for activate, 2 for deactivate, else a
        // toast asking the user to pick one and no send. With password 1234 and activate, this one
        // yields *1234*45#1#.
        btnSingleAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String doing;
                if (chkSingleAlarmAct.isChecked()) {
                    doing = "1";
                } else if (chkSingleAlarmDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A location without a name counts as unset; the help dialog tells the user to add
                // an installation place in settings first.
                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // The template words pass, com and val are replaced in that order; com carries
                    // this feature's command number.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "45").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnOut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String doing;
                if (chkOutAct.isChecked()) {
                    doing = "1";
                } else if (chkOutDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Same pattern with command 44; deactivate and password 1234 give *1234*44#2#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "44").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnAutoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String doing;
                if (chkAutoOnAct.isChecked()) {
                    doing = "1";
                } else if (chkAutoOnDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 46, for example *1234*46#1#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "46").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        // One-shot command with no activate or deactivate choice, so the template has no val part:
        // password 1234 gives *1234*72#.
        btnSecretListenStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#";
                    String result_str = code.replace("pass", location.getPass()).replace("com", "72");
                    sendActivationSMS(result_str);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnSecretListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkSecretListenAct.isChecked()) {
                    doing = "1";
                } else if (chkSecretListenDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 39, for example *1234*39#2#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "39").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnSecretOnoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkSecretOnoffAct.isChecked()) {
                    doing = "1";
                } else if (chkSecretOnoffDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 34, for example *1234*34#1#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "34").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnChargeRep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkChargeRepAct.isChecked()) {
                    doing = "1";
                } else if (chkChargeRepDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 43, for example *1234*43#1#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "43").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnDeliverSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkDeliverAct.isChecked()) {
                    doing = "1";
                } else if (chkDeliverDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 33, for example *1234*33#2#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "33").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnPowerCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkPowerAct.isChecked()) {
                    doing = "1";
                } else if (chkPowerDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Command 42, for example *1234*42#1#.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "42").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });

        btnSpekerCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String doing;
                if (chkSpekerAct.isChecked()) {
                    doing = "1";
                } else if (chkSpekerDeact.isChecked()) {
                    doing = "2";
                } else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && !(location.getName() == null)) {
                    String code = "*pass*com#val#";
                    // Also sends command 43, so with the same choice its code matches the one
                    // built by the btnChargeRep handler.
                    String result_str1 = code.replace("pass", location.getPass()).replace("com", "43").replace("val", doing);
                    sendActivationSMS(result_str1);

                } else {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers itself again in onStart, onResume, onViewCreated and
        // setUserVisibleHint, so it stays the listener on both singletons whenever it is shown.
        ClassSMSListener02.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClassSMSListener02.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener02.getInstance().setListener(this);
        // The database and the selected location must be ready before LocationChange reads memory
        // rows for the location id.
        db = new DatabaseHandler(getActivity());
        location = ConstantsValue.selectedLocation;
        memoriesList = new ArrayList<>();
        // The eight memory fields that smsReceived, saveMemory and updateMemory index into.
        memoriesEdtList = new ArrayList<>();
        for (int id : new int[]{R.id.edt_memory1, R.id.edt_memory2, R.id.edt_memory3, R.id.edt_memory4,
                R.id.edt_memory5, R.id.edt_memory6, R.id.edt_memory7, R.id.edt_memory8})
            memoriesEdtList.add(view.findViewById(id));
        dm = new DataManager(act);
        // isNewMemory starts false on a new instance, so the first view creation always runs
        // LocationChange to set it from the database.
        if (!isNewMemory) {
            LocationChange();
        }
    }

    @Override
    public void onClick(View view) {
        Utils.iconAnim(view);
    }

    /**
     * Inserts one row per field, numbered 1 to 8 in field order, under the current location id;
     * without a location nothing is written.
     */
    private void saveMemory() {
        if (location != null) {
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                db.addMemorySMS(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
            }
        }
    }

    /**
     * Same numbering as saveMemory but updates existing rows; used once the location already has
     * stored memories.
     */
    private void updateMemory() {
        if (location != null) {
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                db.updateMemorySMS(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
            }
        }
    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only replies tagged 03 carry memory names; other codes are ignored here.
                if (codeNumber.equalsIgnoreCase("03")) {
                    // Names are separated by exclamation marks. Adding a space before each mark
                    // keeps trailing empty names, which split would drop: a!! becomes a ! !,
                    // giving two pieces, a and a blank that clears field two. The reply must hold
                    // at most eight names, one per field.
                    String[] memoryNames = code.replace("!", " !").split("!");
                    Log.v("memoryNamessize", memoryNames.length + "");
                    for (int i = 0; i < memoryNames.length; i++) {
                        memoriesEdtList.get(i).setText(memoryNames[i].trim());
                    }
                    // Stores every field after the update, so fields beyond the names received are
                    // saved with their current text.
                    if (isNewMemory) saveMemory();
                    else updateMemory();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is both attached and shown to the user, as happens when
        // paging to it.
        if (isVisible() && isVisibleToUser) {
            Log.v("p3p1Fragment", " is visible");
            ClassSMSListener02.getInstance().setListener(this);
            ClassLocationListener.getInstance().setListener(this);
        }
    }

    /**
     * Sends the code unchanged by SMS after the user confirms in SendDialog, whatever the
     * connection preference; nothing happens without a phone number.
     */
    private void sendReportSMS(final String code) {
        if (location != null && location.getPhoneNumber() != null) {

            Log.v("sendActivationSMS", location.getPhoneNumber());
            new SendDialog(act, new SendDialog.setYesDialog() {

                @Override
                public void setOkDialog(Dialog dialog, boolean isOk) {
                    if (isOk)
                        Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(), code);
                }
            });
        }
    }

    /**
     * Nothing is sent without a phone number, even if a location is set. Wifi appends W and
     * Bluetooth appends B to the code; SMS sends it unchanged after the user confirms. Any other
     * preference value sends nothing. For example, *1234*45#1# goes out as *1234*45#1#W over Wifi.
     */
    private void sendActivationSMS(final String code) {
        if (location != null && location.getPhoneNumber() != null) {
            if (PreferenceHelper.getString(getActivity(), "connection").equals("Wifi")) {
                MainActivity.doCode(code + "W");
            } else if (PreferenceHelper.getString(getActivity(), "connection").equals("SMS")) {
                new SendDialog(getActivity(), new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk) {
                        if (isOk)
                            Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(), code);
                    }
                });
            } else if (PreferenceHelper.getString(getContext(), "connection").equals("Bluetooth")) {
                MainActivity.sendMessage(code + "B", getActivity());
            }
        }
    }

    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            // An empty result marks the location as new, so the next memory reply inserts rows
            // instead of updating them.
            isNewMemory = db.getMemorySMS(location.getId()).size() == 0;
        }
    }


    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back, as the
     * location comes from ConstantsValue.
     */
    public static MessageStorageFragment newInstance() {
        Bundle args = new Bundle();
        MessageStorageFragment fragment = new MessageStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the activity saved in onCreateView, so it should only be called after the view exists.
     */
    public void showToast(String message) {
        Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds every radio button and send button from the inflated layout; click relies on none of
     * these being null.
     */
    private void initView(View rootView) {

        chkSpekerAct = rootView.findViewById(R.id.chk_speker_act);
        chkSpekerDeact = rootView.findViewById(R.id.chk_speker_deact);
        btnSpekerCut = rootView.findViewById(R.id.btn_speker_cut);
        chkPowerAct = rootView.findViewById(R.id.chk_power_act);
        chkPowerDeact = rootView.findViewById(R.id.chk_power_deact);
        btnPowerCut = rootView.findViewById(R.id.btn_power_cut);
        chkChargeRepAct = rootView.findViewById(R.id.chk_charge_rep_act);
        chkChargeRepDeact = rootView.findViewById(R.id.chk_charge_rep_deact);
        btnChargeRep = rootView.findViewById(R.id.btn_charge_rep);
        chkDeliverAct = rootView.findViewById(R.id.chk_deliver_act);
        chkDeliverDeact = rootView.findViewById(R.id.chk_deliver_deact);
        btnDeliverSMS = rootView.findViewById(R.id.btn_deliver_SMS);
        chkSecretOnoffAct = rootView.findViewById(R.id.chk_secret_onoff_act);
        chkSecretOnoffDeact = rootView.findViewById(R.id.chk_secret_onoff_deact);
        btnSecretOnoff = rootView.findViewById(R.id.btn_secret_onoff);
        chkSecretListenAct = rootView.findViewById(R.id.chk_secret_listen_act);
        chkSecretListenDeact = rootView.findViewById(R.id.chk_secret_listen_deact);
        btnSecretListen = rootView.findViewById(R.id.btn_secret_listen);
        btnSecretListenStart = rootView.findViewById(R.id.btn_secret_listen_start);

        chkOutAct = rootView.findViewById(R.id.chk_out_act);
        chkOutDeact = rootView.findViewById(R.id.chk_out_deact);
        btnOut1 = rootView.findViewById(R.id.btn_out_1);
        chkSingleAlarmAct = rootView.findViewById(R.id.chk_single_alarm_act);
        chkSingleAlarmDeact = rootView.findViewById(R.id.chk_single_alarm_deact);
        btnSingleAlarm = rootView.findViewById(R.id.btn_single_alarm);

        chkAutoOnAct = rootView.findViewById(R.id.chk_auto_on_act);
        chkAutoOnDeact = rootView.findViewById(R.id.chk_auto_on_deact);
        btnAutoOn = rootView.findViewById(R.id.btn_auto_on);

    }
}
