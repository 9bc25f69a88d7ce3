/*
 * Presents a settings screen of radio-button groups, each paired with a send button, and turns the
 * chosen option into a device command string. initView binds the widgets and click attaches one
 * handler per button. Each handler maps the checked radio to a mode digit, requires a selected
 * Location with a name, and fills the template *pass*com#val# with that location's password, a
 * fixed command number and the mode. sendActivationSMS then sends the result over Wifi, SMS or
 * Bluetooth, chosen from the connection preference. The current location is copied from
 * ConstantsValue.selectedLocation in LocationChange, which runs once the view exists and again
 * whenever the fragment becomes visible to the user.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaviren.hvision.Activity.MainActivity;
import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.MemoryAccess;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

/**
 * Implements the SMS and location listener callbacks so the listener singletons can call back into
 * it. The View.OnClickListener method is empty; each button gets its own lambda in click instead.
 */
public class PermissionFragment extends Fragment implements View.OnClickListener,
        ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {
    /**
     * Host activity captured in onCreateView. initView and the handlers use it for preferences and
     * toasts, so it must be set before initView runs.
     */
    private Activity act;
    private View rootView;
    private DatabaseHandler db;
    /**
     * Location whose password and phone number feed every command. It stays null until
     * LocationChange finds a selected location, which is why each handler and sendActivationSMS
     * check it before use.
     */
    private Location location;
    /**
     * True when the database holds no MemoryAccess rows for the current location id; recomputed in
     * LocationChange and saveMemoryAccess.
     */
    private boolean isNewMemoryAccess;
    /**
     * Radios come in groups, one group per send button, and a handler reads only whether each
     * radio of its own group is checked.
     */
    private RadioButton chkTahrikLvl, chkTahrikEdge, chkSmsLanguageFa, chkSmsLanguageEn
            , chAlarmLog1, chAlarmLog2;
    protected RadioButton chkChiripIn, chkChiripAll
            , chkReleMomentary, chkReleAlways, chkReleLight;
    private Button btnTahrikKind, btnSmsLanguage, btnAlarmLong;
    protected Button btnChirip
            , btnRele;
    protected RadioButton chkDingdongMelody1, chkDingdongMelody2, chkDingdongMelody3, chkTime30, chkTime60;
    protected Button btnDingdongMelody, btnEnterTime, btnExitTime;
    private RadioButton chkStaticLinePalse, chkStaticLineTone
            , chkDefDialSim, chkDefDialStaticLine
            , chkControlAct, chkControlDeact
            , chkCallerAct, chkCallerDeact;
    private Button btnStaticLine, btnDefDialSystem, btnControl, btnCaller;
    private TextView btnChangeAdminPass;
    private EditText editAdminPass;
    private DataManager dm;

    private void initView(View vi) {
        chkTahrikLvl = vi.findViewById(R.id.chk_tahrik_lvl);
        chkTahrikEdge = vi.findViewById(R.id.chk_tahrik_edge);
        btnTahrikKind = vi.findViewById(R.id.btn_tahrik_kind);
        chkSmsLanguageFa = vi.findViewById(R.id.chk_sms_language_fa);
        chkSmsLanguageEn = vi.findViewById(R.id.chk_sms_language_en);
        chAlarmLog1 = vi.findViewById(R.id.ch_alarm_log_1);
        chAlarmLog2 = vi.findViewById(R.id.ch_alarm_log_2);
        btnAlarmLong = vi.findViewById(R.id.btn_alarm_long);
        btnSmsLanguage = vi.findViewById(R.id.btn_sms_language);
        chkChiripIn = vi.findViewById(R.id.chk_chirip_in);
        chkChiripAll = vi.findViewById(R.id.chk_chirip_all);
        btnChirip = vi.findViewById(R.id.btn_chirip);
        chkReleMomentary = vi.findViewById(R.id.chk_rele_momentary);
        chkReleAlways = vi.findViewById(R.id.chk_rele_always);
        chkReleLight = vi.findViewById(R.id.chk_rele_light);
        btnRele = vi.findViewById(R.id.btn_rele);
        chkDingdongMelody1 = vi.findViewById(R.id.chk_dingdong_melody_1);
        chkDingdongMelody2 = vi.findViewById(R.id.chk_dingdong_melody_2);
        chkDingdongMelody3 = vi.findViewById(R.id.chk_dingdong_melody_3);
        btnDingdongMelody = vi.findViewById(R.id.btn_dingdong_melody);

        chkTime30 = vi.findViewById(R.id.chk_time_30);
        chkTime60 = vi.findViewById(R.id.chk_time_60);
        btnEnterTime = vi.findViewById(R.id.btn_enter_time);
        btnExitTime = vi.findViewById(R.id.btn_exit_time);
        chkStaticLinePalse = vi.findViewById(R.id.chk_static_line_palse);
        chkStaticLineTone = vi.findViewById(R.id.chk_static_line_tone);
        chkDefDialSim = vi.findViewById(R.id.chk_def_dial_sim);
        chkDefDialStaticLine = vi.findViewById(R.id.chk_def_dial_static_line);
        chkControlAct = vi.findViewById(R.id.chk_control_act);
        chkControlDeact = vi.findViewById(R.id.chk_control_deact);
        chkCallerAct = vi.findViewById(R.id.chk_caller_act);
        chkCallerDeact = vi.findViewById(R.id.chk_caller_deact);
        btnStaticLine = vi.findViewById(R.id.btn_static_line);
        btnDefDialSystem = vi.findViewById(R.id.btn_def_dial_system);
        btnControl = vi.findViewById(R.id.btn_control);
        btnCaller = vi.findViewById(R.id.btn_caller);
        editAdminPass = vi.findViewById(R.id.edit_admin_password);
        // Prefills the field from the admin_pass preference, with a literal fallback when nothing
        // is stored yet; this read needs act, so onCreateView assigns it before calling initView.
        editAdminPass.setText(PreferenceHelper.getString(act, "admin_pass", "1111"));
        btnChangeAdminPass = vi.findViewById(R.id.btn_change_admin_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_permision, container, false);
        act = getActivity();
        // PreferenceHelper.init() runs before initView reads the admin_pass preference.
        PreferenceHelper.init();
        // The fragment registers with both singletons here and again in onStart, onResume,
        // onViewCreated and setUserVisibleHint, so it is set as the listener each time it is
        // shown.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        initView(v);
        // click must run after initView, because the lambdas are attached to button fields that
        // initView fills; before that the fields are null.
        click();

        return v;
    }

    // Each button sends a device command in the form *pass*command#value#
    private void click() {

        // Stores the edited text as the admin_pass preference on the phone only; no command is
        // sent to the device.
        btnChangeAdminPass.setOnClickListener(v -> {
            Utils.iconAnim(v);
            PreferenceHelper.setString(act, "admin_pass", editAdminPass.getText().toString());
            Toast.makeText(act, "با موفقیت تغییر کرد", Toast.LENGTH_SHORT).show();
        });

        btnControl.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // The mode digit comes from whichever radio is checked: activate gives 1 and
            // deactivate gives 2. With neither checked, a toast asks for a choice and nothing is
            // sent.
            if (chkControlAct.isChecked()) {
                mode = "1";
            } else if (chkControlDeact.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            // Commands need a selected location with a name. Otherwise a help dialog asks the user
            // to add an installation place in settings first, and the handler stops.
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            // Each replace fills one placeholder in turn. With password 1234 and activate checked,
            // *pass*com#val# becomes *1234*com#val#, then *1234*37#val#, then *1234*37#1#.
            result_str = com.replace("pass", this.location.getPass()).replace("com", "37").replace("val", mode);
            sendActivationSMS(result_str);
        });

        btnDefDialSystem.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // SIM gives 1 and static line gives 2, producing *pass*36#mode#.
            if (chkDefDialSim.isChecked()) {
                mode = "1";
            } else if (chkDefDialStaticLine.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "36").replace("val", mode);

            sendActivationSMS(result_str);
        });

        btnStaticLine.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Tone gives 1 and pulse gives 2, the reverse of the order initView binds them in;
            // sent as command 35.
            if (chkStaticLineTone.isChecked()) {
                mode = "1";
            } else if (chkStaticLinePalse.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "35").replace("val", mode);

            sendActivationSMS(result_str);
        });

        btnCaller.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Caller on gives 1 and off gives 2; sent as command 38.
            if (chkCallerAct.isChecked()) {
                mode = "1";
            } else if (chkCallerDeact.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "38").replace("val", mode);

            sendActivationSMS(result_str);
        });

        btnExitTime.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Reads the same 30/60 radios as the enter-time button: 30 gives 1 and 60 gives 2,
            // filled into command number 37.
            if (chkTime30.isChecked()) {
                mode = "1";
            } else if (chkTime60.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "37").replace("val", mode);
            sendActivationSMS(result_str);

        });

        btnEnterTime.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Shares the 30/60 radios with the exit-time handler and sends them as command 39.
            if (chkTime30.isChecked()) {
                mode = "1";
            } else if (chkTime60.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }
            result_str = com.replace("pass", this.location.getPass()).replace("com", "39").replace("val", mode);

            sendActivationSMS(result_str);

        });

        btnDingdongMelody.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Melodies 1 to 3 map directly to digits 1 to 3 under command 31; the first checked
            // radio in this order wins.
            if (chkDingdongMelody1.isChecked()) {
                mode = "1";
            } else if (chkDingdongMelody2.isChecked()) {
                mode = "2";
            } else if (chkDingdongMelody3.isChecked()) {
                mode = "3";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "31").replace("val", mode);

            sendActivationSMS(result_str);


        });

        btnRele.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Always gives 1, momentary gives 2 and light gives 3, sent as command 32.
            if (chkReleAlways.isChecked()) {
                mode = "1";
            } else if (chkReleMomentary.isChecked()) {
                mode = "2";
            } else if (chkReleLight.isChecked()) {
                mode = "3";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }

            result_str = com.replace("pass", this.location.getPass()).replace("com", "32").replace("val", mode);
            sendActivationSMS(result_str);

        });

        btnChirip.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // The chirp digits run opposite to the declaration order: the in option sends 2 and
            // all sends 1, under command 41.
            if (chkChiripIn.isChecked()) {
                mode = "2";
            } else if (chkChiripAll.isChecked()) {
                mode = "1";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }
            result_str = com.replace("pass", this.location.getPass()).replace("com", "41").replace("val", mode);
            sendActivationSMS(result_str);
        });

        btnTahrikKind.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // Level trigger gives 1 and edge gives 2, sent as command 29.
            if (chkTahrikLvl.isChecked()) {
                mode = "1";
            } else if (chkTahrikEdge.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }
            result_str = com.replace("pass", this.location.getPass()).replace("com", "29").replace("val", mode);
            sendActivationSMS(result_str);
        });

        btnAlarmLong.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // The first alarm option gives 1 and the second gives 2, sent as command 40.
            if (chAlarmLog1.isChecked()) {
                mode = "1";
            } else if (chAlarmLog2.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }
            result_str = com.replace("pass", this.location.getPass()).replace("com", "40").replace("val", mode);
            sendActivationSMS(result_str);
        });

        btnSmsLanguage.setOnClickListener(v -> {

            String result_str;
            String mode = "";
            String com = "*pass*com#val#";
            // English gives 1 and Farsi gives 2, filled into command number 31.
            if (chkSmsLanguageEn.isChecked()) {
                mode = "1";
            } else if (chkSmsLanguageFa.isChecked()) {
                mode = "2";
            } else {
                Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.location == null || this.location.getName() == null) {
                new HelpDialog(getActivity(), "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                return;
            }
            result_str = com.replace("pass", this.location.getPass()).replace("com", "31").replace("val", mode);
            sendActivationSMS(result_str);
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again on every start so callbacks reach this fragment after it returns from
        // the background.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);

        // db must exist before LocationChange, which queries it. setUserVisibleHint calls
        // LocationChange only once isVisible() is true, and that needs the view, so db is set by
        // then.
        dm = new DataManager(act);
        db = new DatabaseHandler(act);
        LocationChange();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadMemoryAccess() {
    }

    private void saveMemoryAccess() {
        // Inserts a fixed MemoryAccess row for the current location, then queries again so
        // isNewMemoryAccess turns false once the row exists; location must be non-null here.
        db.AddMemoryAccess(new MemoryAccess(1, location.getId(), true, true));
        isNewMemoryAccess = db.getMemoryAccess(location.getId()).size() == 0;
    }

    private void updateMemoryAccess() {
        // Writes the same fixed values for the current location through the database update path.
        db.updateMemoryAccess(new MemoryAccess(1, location.getId(), true, true));
    }

    private void sendReportSMS(String code) {
        // Without a location or a phone number, the report is dropped silently.
        if (this.location == null || this.location.getPhoneNumber() == null) {

            return;
        }
        Log.v("sendActivationSMS", this.location.getPhoneNumber());
        // SendDialog asks for confirmation, and the SMS goes out only when its callback receives
        // isYes true.
        new SendDialog(act, new SendDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog d, boolean isYes) {

                if (isYes) {

                    Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(), code);
                }
            }
        });
    }

    // Sends the command over the connection chosen in the settings
    private void sendActivationSMS(String code) {

        // A location without a phone number drops the command silently, even for Wifi or
        // Bluetooth, which never use the number.
        if (this.location == null || this.location.getPhoneNumber() == null) {

            return;
        }
        // Wifi appends W and hands the code to MainActivity.doCode, so *1234*37#1# becomes
        // *1234*37#1#W. Bluetooth appends B, SMS sends the bare code after confirmation, and any
        // other connection value sends nothing.
        if (PreferenceHelper.getString(getActivity(), "connection").equals("Wifi")) {

            MainActivity.doCode(code + "W");
        } else if (PreferenceHelper.getString(getActivity(), "connection").equals("SMS")) {
            // Sends the SMS to the location's phone number only after the user confirms in the
            // dialog.
            new SendDialog(getActivity(), new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog d, boolean isYes) {

                    if (isYes) {

                        Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(), code);
                    }
                }
            });

        } else if (PreferenceHelper.getString(getContext(), "connection").equals("Bluetooth")) {

            MainActivity.sendMessage(code + "B", getActivity());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The isVisible() check keeps this from running before the view and db exist, since the
        // hint can arrive before onCreateView. When the page becomes visible, the fragment
        // re-registers and picks up any location chosen elsewhere.
        if (isVisible() && isVisibleToUser == true) {

            ClassSMSListener.getInstance().setListener(this);
            ClassLocationListener.getInstance().setListener(this);
            LocationChange();
        }

    }

    @Override
    public void LocationChange() {
        // When no location is selected, the previous location is kept. Otherwise the fragment
        // adopts the shared selection and recomputes isNewMemoryAccess from the rows stored for
        // its id.
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            loadMemoryAccess();
            isNewMemoryAccess = db.getMemoryAccess(location.getId()).size() == 0;
        }
    }

    @Override
    public void smsReceived(String code, String codeNumber) {
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing in the class reads arguments.
     */
    public static PermissionFragment newInstance() {

        Bundle args = new Bundle();

        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
