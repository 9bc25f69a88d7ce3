/*
 * Lets the user write a text and send it as a command to the selected location's device. Two
 * preset buttons fill the field with fixed texts and swap their images to show which one is
 * chosen, and the user can still edit the field. On send, the location password and the text are
 * put into a command template. The channel saved under the "connection" preference then picks the
 * route: Wi-Fi and Bluetooth go through MainActivity with a "W" or "B" suffix, and SMS goes
 * through a confirmation dialog.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.Dialog.HelpDialog;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import libs.mjn.scaletouchlistener.ScaleTouchListener;

public class TahrikTextActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {

    /**
     * Set in initView and used as the context for dialogs, preferences and sending, so it must be
     * assigned before any click runs.
     */
    Activity activity;
    protected ImageView btnBackToolbar;
    protected ImageView btnEnternalTahrit;
    protected ImageView btnExternalTahrit;
    ScaleTouchListener.Config config;
    protected TextView dialogHelp;
    private EditText edt_irritation;
    private TextView btn_send;
    private Location location;
    /**
     * Preset texts written into the field by the two preset buttons.
     */
    String difTahrikText1 = "تحریک داخلی فعال شد";
    String difTahrikText2 = "تحریک خارجی فعال شد";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tahrik_text);
        // initView must run before click(), which uses the button views it finds.
        initView();
        PreferenceHelper.init();
        click();

        location = ConstantsValue.selectedLocation;
        if (location != null) {
            LocationChange();
        }

    }

    private void click() {
        // Gives the preset buttons press feedback; their clicks arrive through the scale listener,
        // not through this activity's onClick.
        config = new ScaleTouchListener.Config(100, 0.9f, 0.75f);
        btnEnternalTahrit.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                btnEnternalTahrit.setImageResource(R.mipmap.btn_enternal_tahrik);
                btnExternalTahrit.setImageResource(R.mipmap.btn_external_tahhrik);
                edt_irritation.setText(difTahrikText1);

            }
        });
        btnExternalTahrit.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                btnEnternalTahrit.setImageResource(R.mipmap.btn_deactive_enternal_tahrik);
                btnExternalTahrit.setImageResource(R.mipmap.btn_active_external_tahrik);
                edt_irritation.setText(difTahrikText2);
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
        Utils.iconAnim(btn_send);
        switch (v.getId()) {
            case R.id.btn_back_toolbar:
                onBackPressed();
                break;
            case R.id.dialog_help:
                new HelpDialog(activity, "راهنمای متن تحریک", getResources().getString(R.string.help8));
                break;
            case R.id.btn_send_tahrik:
                String result_str = "";

                // Trimmed, so a field of only spaces counts as empty.
                String irritationText = edt_irritation.getText().toString().trim();

                // Sending needs non-empty text and a location with a name. Otherwise the help
                // dialog asks the user to add a location, and nothing is sent.
                if (!irritationText.equalsIgnoreCase("") && location != null && null != location.getName()) {
                    // The template takes the password first, then the text.
                    result_str = String.format(ConstantsValue.codeSendIrritation1, location.getPass(), irritationText);

                } else {
                    new HelpDialog(activity, "راهنمای اپلیکیشن", "لطفا برای استفاده از تمام امکانات این اپلیکیشن ابتدا در قسمت تنظیمات محل نصب حداقل یک مکان جدید وارد کنید ");
                    return;
                }
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);
                break;
        }

    }

    private void sendActivationSMS(final String code) {
        if (location != null && null != location.getPhoneNumber()) {

            // The saved channel is compared exactly; a value other than the three handled ones
            // sends nothing.
            if (PreferenceHelper.getString(activity, "connection").equals("Wifi")) {
                // The "W" suffix is added only on this route; the SMS route sends the code
                // unchanged.
                MainActivity.doCode(code + "W");
            } else if (PreferenceHelper.getString(activity, "connection").equals("SMS")) {

                Log.v("sendActivationSMS", location.getPhoneNumber());

                // The SMS goes out only if the user confirms in the dialog.
                new SendDialog(activity, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean status) {
                        if (status) {
                            Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                        }
                    }
                });


            } else if (PreferenceHelper.getString(activity, "connection").equals("Bluetooth")) {

                // The Bluetooth route uses the same code with a "B" suffix.
                MainActivity.sendMessage(code + "B", activity);

            }
        }
    }


    @Override
    protected void onResume() {
        // Registers for location switches while this screen is in front.
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        // Keeps the current location if the selection has been cleared.
        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
        }
    }

    /**
     * Also assigns activity; onCreate calls this first so later code sees non-null views and
     * context.
     */
    private void initView() {
        btnEnternalTahrit = findViewById(R.id.btn_enternal_tahrit);
        btnExternalTahrit = findViewById(R.id.btn_external_tahrit);
        activity = this;
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        dialogHelp = findViewById(R.id.dialog_help);
        dialogHelp.setOnClickListener(this);
        edt_irritation = findViewById(R.id.edt_irritation);
        btn_send = findViewById(R.id.btn_send_tahrik);
        btn_send.setOnClickListener(this);
    }


}
