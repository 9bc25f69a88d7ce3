/*
 * Builds text commands for a device at the selected location from form fields and sends them over
 * the channel named by the "connection" preference. It also keeps eight stored phone memories per
 * location in the local database. onCreateView binds the views and fills the spinners, and
 * onViewCreated attaches the click listeners. Each listener fills a "*pass*command#value#"
 * template with the location's pass and the user's choices, then hands it to sendActivationSMS.
 * The location is read from ConstantsValue.selectedLocation through LocationChange, and replies
 * arrive through smsReceived, where action "04" fills the memory fields and writes them to the
 * database.
 */
package com.quaviren.hvision.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.quaviren.hvision.model.Memory;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as listener for both incoming SMS replies and location changes. onViewCreated,
 * setUserVisibleHint, onStart and onResume each set this fragment as the listener on the two
 * singletons.
 */
public class CallStorageFragment extends Fragment implements ClassSMSListener.OnSMSReceiverListener,
        ClassLocationListener.OnLocationStateListener {
    private View rootView;
    private EditText edtNumber, edtPhone, edtRemoteNum;
    private Button btnSavePhone, btnDeletePhone, btnReadPhone, btnSmsOrCall,
            btnDeleteRemote, btnWirelesszoneType, btnWirelesszoneDing, btnWirelesszone24, btnWirezoneType
            , btnWirezoneDing, btnWirezone24, btnDeleteZone, btnWirezoneDelete, btnWirezoneOpenClose, btnZoneType, btnZoneName;
    private RadioButton chkWirelesszoneNormal, chkWirelesszoneDelay, chkWirelesszoneDingAct, chkWirelesszoneDingDeact,
            chkWirelesszone24Act, chkWirelesszone24Deact, chkWirezoneNormal, chkWirezoneDelay
            , chkWirezoneDingAct, chkWirezoneDingDeact, chkWirezone24Act, chkWirezone24Deact, chkWirezoneOpen, chkWirezoneClose;
    protected RadioButton chkWirelesszoneDelete, chkWirezoneDelete, chkWirelesszoneEnable, chkWirezoneEnable;
    private Spinner spSmsOrCall, spWirezone1, spWirezone2, spWirezone3, spWirezone4, spWirezone5,
            spWirelesszone1, spWirelesszone2, spWirelesszone3, spWirelesszone4, spZoneType;
    /**
     * The eight memory EditTexts in slot order; index i holds memory slot i + 1 as stored in the
     * database.
     */
    private ArrayList<EditText> memoriesEdtList;
    private DataManager dm;
    private DatabaseHandler db;
    /**
     * Location whose pass and phone number go into every command; it is set in onViewCreated and
     * replaced by LocationChange when a selected location exists.
     */
    private Location location;
    private EditText edtZoneNum, edtZoneNum2, edtZoneName;
    /**
     * Rows last read from the database for the current location; onViewCreated starts it as an
     * empty list, so loadMemory can test its size even when location is null.
     */
    private ArrayList<Memory> memoriesList;
    /**
     * True when the database holds no memory rows for the current location, and smsReceived uses
     * it to choose insert or update. It starts false, so the first onViewCreated calls
     * LocationChange.
     */
    private boolean isNewMemory;
    /**
     * Activity captured in onCreateView; smsReceived posts its work to it and sendReportSMS builds
     * its dialog on it.
     */
    Activity act;

    /**
     * initView must run before the spinner setup methods, because they set adapters on the spinner
     * fields it binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_call_storage, container, false);
        act = getActivity();
        PreferenceHelper.init();
        initView(v);
        initZoneNameSpinner();
        initSmsOrCallSpinner();
        initWireZoneSpinner();
        initWirelessZoneSpinner();

        return v;
    }

    /**
     * Nine zone types; btnZoneType sends the selected position plus one, so the first entry sends
     * 1 and the last sends 9.
     */
    private void initZoneNameSpinner() {
        ArrayList<String> zoneTypes = new ArrayList<>();
        zoneTypes.add("نرمال");
        zoneTypes.add("اعلام حریق");
        zoneTypes.add("هوشمند");
        zoneTypes.add("تایمر");
        zoneTypes.add("بیست و چهار ساعته");
        zoneTypes.add("مخفی");
        zoneTypes.add("پارت شدن");
        zoneTypes.add("چایم");
        zoneTypes.add("حذف");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, zoneTypes);
        adapter.setDropDownViewResource(R.layout.spinnet_text);
        spZoneType.setAdapter(adapter);
    }

    /**
     * Three entries labelled zones 7 to 9; the wireless handlers add 7 to the selected position,
     * so position 0 becomes zone 7 and command "27". The four spinners share one adapter but each
     * keeps its own selection.
     */
    private void initWirelessZoneSpinner() {
        ArrayList<String> wirezones = new ArrayList<>();
        wirezones.add("زون 7");
        wirezones.add("زون 8");
        wirezones.add("زون 9");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, wirezones);
        adapter.setDropDownViewResource(R.layout.spinnet_text);
        spWirelesszone1.setAdapter(adapter);
        spWirelesszone2.setAdapter(adapter);
        spWirelesszone3.setAdapter(adapter);
        spWirelesszone4.setAdapter(adapter);
    }

    /**
     * Six entries; the wired handlers add 1 to the position, so position 0 gives command "21" and
     * position 5 gives "26". The five spinners share this adapter.
     */
    private void initWireZoneSpinner() {
        ArrayList<String> wirezones = new ArrayList<>();
        wirezones.add("زون 1");
        wirezones.add("زون 2");
        wirezones.add("زون 3");
        wirezones.add("زون 4");
        wirezones.add("زون 5");
        wirezones.add("زون 6");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, wirezones);
        adapter.setDropDownViewResource(R.layout.spinnet_text);
        spWirezone1.setAdapter(adapter);
        spWirezone2.setAdapter(adapter);
        spWirezone3.setAdapter(adapter);
        spWirezone4.setAdapter(adapter);
        spWirezone5.setAdapter(adapter);

    }

    /**
     * Two entries; btnSmsOrCall sends position plus one, so the first entry sends 1 and the second
     * sends 2.
     */
    private void initSmsOrCallSpinner() {
        ArrayList<String> smsOrCall = new ArrayList<>();
        smsOrCall.add("تماس");
        smsOrCall.add("پیامک");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, smsOrCall);
        adapter.setDropDownViewResource(R.layout.spinnet_text);
        spSmsOrCall.setAdapter(adapter);
    }

    /**
     * The order matters: the memory field list, db and memoriesList must exist before
     * LocationChange, because it calls loadMemory and queries the database.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list of the eight memory fields is made each time the view is created. loadMemory
        // and smsReceived index into it.
        memoriesEdtList = new ArrayList<>();
        for (int id : new int[]{R.id.edt_memory1, R.id.edt_memory2, R.id.edt_memory3, R.id.edt_memory4,
                R.id.edt_memory5, R.id.edt_memory6, R.id.edt_memory7, R.id.edt_memory8})
            memoriesEdtList.add(view.findViewById(id));
        // Registers for location and SMS callbacks as soon as the view exists.
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
        db = new DatabaseHandler(getActivity());
        location = ConstantsValue.selectedLocation;
        dm = new DataManager(act);
        memoriesList = new ArrayList<>();
        // If an earlier LocationChange set isNewMemory, the load is skipped and the newly inflated
        // memory fields keep their layout text.
        if (!isNewMemory) LocationChange();
        click();
    }

    /**
     * Attaches one listener per command button. Most check that a location with a name is selected
     * and show the help dialog otherwise; sendActivationSMS then also needs the location's phone
     * number.
     */
    private void click() {

        btnZoneName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.iconAnim(v);
                if (location != null && location.getName() != null) {
                    // Zones 10 to 14 use command codes 70 to 74, other zones "6" followed by the zone number
                    String com = "6" + (edtZoneNum2.getText().toString());
                    if (edtZoneNum2.getText().toString().equals("10"))
                        com = 70 + "";
                    else if (edtZoneNum2.getText().toString().equals("11"))
                        com = 71 + "";
                    else if (edtZoneNum2.getText().toString().equals("12"))
                        com = 72 + "";
                    else if (edtZoneNum2.getText().toString().equals("13"))
                        com = 73 + "";
                    else if (edtZoneNum2.getText().toString().equals("14"))
                        com = 74 + "";
                    // Worked example: zone "3" with name "Door" gives com "63" and
                    // "*<pass>*63#Door#", while zone "12" gives com "72" and "*<pass>*72#Door#".
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass());
                    result_str = result_str.replace("com", com);
                    result_str = result_str.replace("val", edtZoneName.getText().toString());
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");

            }
        });

        // Unlike the radio-button handlers, this one checks the location first and returns early.
        btnZoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.iconAnim(view);
                if (location == null || location.getName() == null) {
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                    return;
                }
                // X takes the zone number and Y the type position plus one. Zone "5" with the
                // third type (position 2) gives "*<pass>*49#53#". The pass is put in first, and
                // then each "X" and "Y" in the resulting string is replaced.
                String str = "*pass*49#XY#";
                String result_str = str.replace("pass", location.getPass())
                        .replace("X", (edtZoneNum.getText().toString()))
                        .replace("Y", (spZoneType.getSelectedItemPosition() + 1) + "");
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);
            }
        });

        // The radio choice is checked before the location: delete sends "51" and enable sends
        // "52". With neither checked, a toast is shown and nothing is sent.
        btnWirezoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirezoneDelete.isChecked()) act_Deact = "51";
                else if (chkWirezoneEnable.isChecked()) act_Deact = "52";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    // Wired zone number is "2" plus position plus one. For example, position 2
                    // with delete gives "*<pass>*23#51#".
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirezone5.getSelectedItemPosition() + 1) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });

        // Same flow as the wired delete handler, but for the wireless zones chosen in
        // spWirelesszone4.
        btnDeleteZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirelesszoneDelete.isChecked()) act_Deact = "51";
                else if (chkWirelesszoneEnable.isChecked()) act_Deact = "52";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    // Position 0 (zone 7) with enable gives "*<pass>*27#52#".
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirelesszone4.getSelectedItemPosition() + 7) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });


        // Chime-style toggle for a wireless zone: activate sends "21" and deactivate sends "20".
        // For example, position 1 (zone 8) activated gives "*<pass>*28#21#".
        btnWirelesszoneDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirelesszoneDingAct.isChecked()) act_Deact = "21";
                else if (chkWirelesszoneDingDeact.isChecked()) act_Deact = "20";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirelesszone2.getSelectedItemPosition() + 7) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });

        // Twenty-four-hour toggle for a wireless zone: activate sends "31" and deactivate sends
        // "30". Zone 9 deactivated gives "*<pass>*29#30#".
        btnWirelesszone24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirelesszone24Act.isChecked()) act_Deact = "31";
                else if (chkWirelesszone24Deact.isChecked()) act_Deact = "30";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirelesszone3.getSelectedItemPosition() + 7) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");

            }
        });

        // Wireless zone mode: normal sends "10" and delay sends "11". Zone 7 set to delay gives
        // "*<pass>*27#11#".
        btnWirelesszoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirelesszoneNormal.isChecked()) act_Deact = "10";
                else if (chkWirelesszoneDelay.isChecked()) act_Deact = "11";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirelesszone1.getSelectedItemPosition() + 7) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");


            }
        });

        // Wired zone open/close: close is tested first and sends "40", while open sends "41". Zone
        // 4 open gives "*<pass>*24#41#".
        btnWirezoneOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirezoneClose.isChecked()) act_Deact = "40";
                else if (chkWirezoneOpen.isChecked()) act_Deact = "41";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirezone4.getSelectedItemPosition() + 1) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");

            }
        });

        // Deactivate is tested before activate; the values match the wireless handler (30 off, 31
        // on), with zone numbers 1 to 6.
        btnWirezone24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirezone24Deact.isChecked()) act_Deact = "30";
                else if (chkWirezone24Act.isChecked()) act_Deact = "31";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirezone3.getSelectedItemPosition() + 1) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");

            }
        });

        // Wired chime toggle: "20" off and "21" on. Zone 2 on gives "*<pass>*22#21#".
        btnWirezoneDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirezoneDingDeact.isChecked()) act_Deact = "20";
                else if (chkWirezoneDingAct.isChecked()) act_Deact = "21";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirezone2.getSelectedItemPosition() + 1) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });


        // Wired zone mode: "10" normal and "11" delay. Zone 1 normal gives "*<pass>*21#10#".
        btnWirezoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String act_Deact = "";
                if (chkWirezoneNormal.isChecked()) act_Deact = "10";
                else if (chkWirezoneDelay.isChecked()) act_Deact = "11";
                else {
                    Toast.makeText(getActivity(), "لطفا یک مورد را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "2" + (spWirezone1.getSelectedItemPosition() + 1) + "")
                            .replace("val", act_Deact);
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);

                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });

        // An empty remote number shows a toast before the location is checked. Remote "2" gives
        // "*<pass>*47#2#".
        btnDeleteRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!edtRemoteNum.getText().toString().equals("")) {
                    if (location != null && location.getName() != null) {
                        String str = "*pass*com#val#";
                        String result_str = str.replace("pass", location.getPass())
                                .replace("com", "47")
                                .replace("val", edtRemoteNum.getText().toString());
                        Log.v("result_str", result_str);
                        sendActivationSMS(result_str);
                    } else
                        new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                                "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                } else
                    Toast.makeText(getActivity(),
                            "لطفا شماره ریموت را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });


        // No input check is needed because a spinner item is selected. The second entry gives
        // "*<pass>*30#2#".
        btnSmsOrCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (location != null && location.getName() != null) {
                    String str = "*pass*com#val#";
                    String result_str = str.replace("pass", location.getPass())
                            .replace("com", "30")
                            .replace("val", (spSmsOrCall.getSelectedItemPosition() + 1) + "");
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                } else
                    new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                            "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
            }
        });


        // Both the memory slot and the phone are required. The slot number itself becomes the
        // command, so slot 3 gives "*<pass>*3#<phone>#".
        btnSavePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtNumber.getText().toString().equals("")
                        && !edtPhone.getText().toString().equals("")) {
                    if (location != null && location.getName() != null) {
                        String str = "*pass*num#phone#";
                        String result_str = str.replace("pass", location.getPass())
                                .replace("num", edtNumber.getText().toString())
                                .replace("phone", edtPhone.getText().toString());
                        Log.v("result_str", result_str);
                        sendActivationSMS(result_str);
                    } else
                        new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                                "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                } else
                    Toast.makeText(getActivity(),
                            "لطفا شماره حافظه و شماره تلفن را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });


        // Sends the slot with an empty value, so slot 3 gives "*<pass>*3##".
        btnDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtNumber.getText().toString().equals("")) {
                    if (location != null && location.getName() != null) {
                        String str = "*pass*num##";
                        String result_str = str.replace("pass", location.getPass())
                                .replace("num", edtNumber.getText().toString());
                        Log.v("result_str", result_str);
                        sendActivationSMS(result_str);
                    } else
                        new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                                "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                } else
                    Toast.makeText(getActivity(), "لطفا شماره حافظه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });

        // Sends only the slot number, so slot 3 gives "*<pass>*3#".
        btnReadPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtNumber.getText().toString().equals("")) {
                    if (location != null && location.getName() != null) {
                        String str = "*pass*num#";
                        String result_str = str.replace("pass", location.getPass())
                                .replace("num", edtNumber.getText().toString());
                        Log.v("result_str", result_str);
                        sendActivationSMS(result_str);
                    } else
                        new HelpDialog(getActivity(), "راهنمای اپلیکیشن",
                                "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");


                } else
                    Toast.makeText(getActivity(),
                            "لطفا شماره حافظه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inserts one row per field with slots 1 to 8 under the location id. It then reads the
     * database again to set isNewMemory, so the next "04" reply updates these rows instead of
     * inserting again.
     */
    private void saveMemory() {
        if (location != null) {
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                db.addMemoryCall(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
            }
        }
        isNewMemory = db.getMemoryCall(location.getId()).size() == 0;
    }

    /**
     * Updates the same eight slot rows with the current field text; with no location, nothing is
     * written.
     */
    private void updateMemory() {
        if (location == null)
            return;
        for (int i = 0; i < memoriesEdtList.size(); i++) {
            db.updateMemoryCall(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
        }
    }

    /**
     * When location is null, memoriesList keeps whatever it held before, starting as the empty
     * list.
     */
    private void loadMemory() {
        if (location != null)
            memoriesList = db.getMemoryCall(location.getId());
        // With no rows, every field is cleared so numbers from the previously shown location do
        // not remain.
        if (memoriesList.size() == 0) {
            for (int i = 0; i < memoriesEdtList.size(); i++)
                memoriesEdtList.get(i).setText("");
        } else {
            // Row i goes into field i modulo the field count. Eight rows fill fields 0 to 7 in
            // order, and a ninth row would overwrite field 0.
            for (int i = 0; i < memoriesList.size(); i++) {
                Log.v("memoriesList", i + " " + memoriesList.size() + " " + i % memoriesList.size());
                memoriesEdtList.get(i % memoriesEdtList.size()).setText(memoriesList.get(i).getPhone());
            }
        }
    }

    /**
     * Returns without sending when there is no location or no phone number. "Wifi" appends "W" and
     * passes the command to MainActivity.doCode, and "Bluetooth" appends "B" and passes it to
     * MainActivity.sendMessage. "SMS" sends the command unchanged only after the user confirms in
     * SendDialog, and any other preference value sends nothing.
     */
    private void sendActivationSMS(String str) {
        if (this.location == null || this.location.getPhoneNumber() == null) {
            return;
        }
        if (PreferenceHelper.getString(getActivity(), "connection").equals("Wifi")) {
            MainActivity.doCode(str + "W");
        } else if (PreferenceHelper.getString(getActivity(), "connection").equals("SMS")) {
            Log.i("sendActivationSMS", str);
            new SendDialog(getActivity(), new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean yes) {
                    if (yes) {
                        // The location field is read when the user confirms, not when the dialog
                        // opened, so a location changed meanwhile supplies the phone number.
                        Utils.sendSMSMessage(CallStorageFragment.this.getActivity(), CallStorageFragment.this.location.getPhoneNumber(), str);
                    }
                }
            });
        } else if (PreferenceHelper.getString(getActivity(), "connection").equals("Bluetooth")) {
            MainActivity.sendMessage(str + "B", getActivity());
        }
    }

    /**
     * Sends the code by SMS after confirmation regardless of the connection preference, with the
     * dialog built on the captured activity.
     */
    private void sendReportSMS(String code) {
        if (location == null || location.getPhoneNumber() == null)
            return;
        new SendDialog(act, new SendDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog dialog, boolean write) {
                if (write) {
                    Utils.sendSMSMessage(CallStorageFragment.this.getActivity(), location.getPhoneNumber(), code);
                }
            }
        });
    }


    /**
     * isVisible() limits this to a fragment that is added and shown. Becoming the visible page
     * then takes the listeners back and reloads the currently selected location and its memories.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible() && isVisibleToUser) {
            ClassSMSListener.getInstance().setListener(this);
            ClassLocationListener.getInstance().setListener(this);
            LocationChange();
        }
    }

    /**
     * When no location is selected, the current location, fields and isNewMemory are left
     * unchanged.
     */
    @Override
    public void LocationChange() {
        if (ConstantsValue.selectedLocation != null) {
            this.location = ConstantsValue.selectedLocation;
            loadMemory();
            // A second query after loadMemory sets isNewMemory, which smsReceived needs to choose
            // insert or update.
            ArrayList<Memory> memories = db.getMemoryCall(location.getId());
            isNewMemory = memories.size() == 0;
        }
    }

    /**
     * Views may only be changed on the UI thread, so the work is posted through act. Replies with
     * any action other than "04" are ignored.
     */
    @Override
    public void smsReceived(String code, String action) {
        Log.v("smsReceived", code);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equalsIgnoreCase("04")) {
                    // For the code "111!222!", the parts are "111 " and "222 " (the trailing empty
                    // part is dropped by split), and they are trimmed into fields 0 and 1. Fields
                    // with no matching part keep their earlier text.
                    String str = code.replace("!", " !");
                    String[] sep = str.split("!");
                    for (int i = 0; i < sep.length; i++)
                        memoriesEdtList.get(i).setText(sep[i].trim());

                    // All eight fields are stored, including those this reply did not change; rows
                    // are inserted when the location had none and updated otherwise.
                    if (isNewMemory)
                        saveMemory();
                    else updateMemory();
                }
            }
        });
    }

    /**
     * Sets this fragment as the listener again each time it starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        ClassSMSListener.getInstance().setListener(CallStorageFragment.this);
        ClassLocationListener.getInstance().setListener(this);
    }

    /**
     * Repeats the registration on resume as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        ClassSMSListener.getInstance().setListener(CallStorageFragment.this);
        ClassLocationListener.getInstance().setListener(this);
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static CallStorageFragment newInstance() {

        Bundle args = new Bundle();

        CallStorageFragment fragment = new CallStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view field from the inflated layout; the spinner setup and the click listeners
     * depend on these fields being set.
     */
    private void initView(View view) {
        edtNumber=view.findViewById(R.id.edt_number);
        edtPhone=view.findViewById(R.id.edt_phone);
        btnSavePhone=view.findViewById(R.id.btn_save_phone);
        btnDeletePhone=view.findViewById(R.id.btn_delete_phone);
        btnReadPhone=view.findViewById(R.id.btn_read_phone);
        spSmsOrCall=view.findViewById(R.id.sp_sms_or_call);
        btnSmsOrCall=view.findViewById(R.id.btn_sms_or_call);
        edtRemoteNum=view.findViewById(R.id.edt_remote_num);
        btnDeleteRemote=view.findViewById(R.id.btn_delete_remote);
        spWirelesszone1=view.findViewById(R.id.sp_wirelesszone_1);
        chkWirelesszoneNormal=view.findViewById(R.id.chk_wirelesszone_normal);
        chkWirelesszoneDelay=view.findViewById(R.id.chk_wirelesszone_delay);
        btnWirelesszoneType=view.findViewById(R.id.btn_wirelesszone_type);
        spWirelesszone2=view.findViewById(R.id.sp_wirelesszone_2);
        chkWirelesszoneDingAct=view.findViewById(R.id.chk_wirelesszone_ding_act);
        chkWirelesszoneDingDeact=view.findViewById(R.id.chk_wirelesszone_ding_deact);
        btnWirelesszoneDing=view.findViewById(R.id.btn_wirelesszone_ding);
        spWirelesszone3=view.findViewById(R.id.sp_wirelesszone_3);
        chkWirelesszone24Act=view.findViewById(R.id.chk_wirelesszone_24_act);
        chkWirelesszone24Deact=view.findViewById(R.id.chk_wirelesszone_24_deact);
        btnWirelesszone24=view.findViewById(R.id.btn_wirelesszone_24);
        spWirezone1=view.findViewById(R.id.sp_wirezone_1);
        chkWirezoneNormal=view.findViewById(R.id.chk_wirezone_normal);
        chkWirezoneDelay=view.findViewById(R.id.chk_wirezone_delay);
        btnWirezoneType=view.findViewById(R.id.btn_wirezone_type);
        spWirezone2=view.findViewById(R.id.sp_wirezone_2);
        chkWirezoneDingAct=view.findViewById(R.id.chk_wirezone_ding_act);
        chkWirezoneDingDeact=view.findViewById(R.id.chk_wirezone_ding_deact);
        btnWirezoneDing=view.findViewById(R.id.btn_wirezone_ding);
        spWirezone3=view.findViewById(R.id.sp_wirezone_3);
        chkWirezone24Act=view.findViewById(R.id.chk_wirezone_24_act);
        chkWirezone24Deact=view.findViewById(R.id.chk_wirezone_24_deact);
        btnWirezone24=view.findViewById(R.id.btn_wirezone_24);
        spWirezone4=view.findViewById(R.id.sp_wirezone_4);
        chkWirezoneOpen=view.findViewById(R.id.chk_wirezone_open);
        chkWirezoneClose=view.findViewById(R.id.chk_wirezone_close);
        btnWirezoneOpenClose=view.findViewById(R.id.btn_wirezone_open_close);
        spWirelesszone4=view.findViewById(R.id.sp_wirelesszone_4);
        btnDeleteZone=view.findViewById(R.id.btn_delete_zone);
        spWirezone5=view.findViewById(R.id.sp_wirezone_5);
        btnWirezoneDelete=view.findViewById(R.id.btn_wirezone_delete);
        chkWirelesszoneEnable=view.findViewById(R.id.chk_wirelesszone_enable);
        chkWirelesszoneDelete=view.findViewById(R.id.chk_wirelesszone_delete);
        chkWirezoneEnable=view.findViewById(R.id.chk_wirezone_enable);
        chkWirezoneDelete=view.findViewById(R.id.chk_wirezone_delete);
        btnZoneType=view.findViewById(R.id.btn_zone_type);
        spZoneType=view.findViewById(R.id.sp_zone_type);
        edtZoneNum=view.findViewById(R.id.edt_zone_num);
        btnZoneName=view.findViewById(R.id.btn_zone_name);
        edtZoneNum2=view.findViewById(R.id.edt_zone_num_2);
        edtZoneName=view.findViewById(R.id.edt_zone_name);
    }
}
