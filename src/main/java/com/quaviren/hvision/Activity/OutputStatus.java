/*
 * Builds a screen for setting each of up to eight device outputs to on, off or momentary, and for
 * sending one output-status code. The target is the location stored in
 * ConstantsValue.selectedLocation. onCreate binds the views and loads that location's ports from
 * DatabaseHandler. It then wires the touch handlers, marks each row's current state from the
 * stored ports, and hides rows by device model and port count. Every button press builds a text
 * code from the location's password and passes it to sendActivationSMS. That method picks Wifi,
 * SMS or Bluetooth from the "connection" preference. Each row's current choice is kept in its
 * outputStatusN string, which both generateItem and the handlers update.
 */
package com.quaviren.hvision.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;

import libs.mjn.scaletouchlistener.ScaleTouchListener;

/**
 * Each output row N (1 to 8) has its own layout, name label and three image buttons. The rows are
 * handled by repeated per-row code rather than arrays, so a change to one row's behaviour has to
 * be made eight times.
 */
public class OutputStatus extends AppCompatActivity {
    protected ImageView btnBackToolbar;
    protected ImageView btnStatus1On;
    protected ImageView btnStatus1Off;
    protected ImageView btnStatus1Momentary;
    protected ImageView btnStatus2On;
    protected ImageView btnStatus2Off;
    protected ImageView btnStatus2Momentary;
    protected ImageView btnStatus3On;
    protected ImageView btnStatus3Off;
    protected ImageView btnStatus3Momentary;
    protected ImageView btnStatus4On;
    protected ImageView btnStatus4Off;
    protected ImageView btnStatus4Momentary;
    protected ImageView btnStatus5On;
    protected ImageView btnStatus5Off;
    protected ImageView btnStatus5Momentary;
    protected ImageView btnOutputStatus;
    protected TextView portName1;
    protected TextView portName2;
    protected TextView portName3;
    protected TextView portName4;
    protected TextView portName5;
    /**
     * Holds this activity once initView has run. It is the context for the toast, the preference
     * reads, the confirmation dialog and the send calls.
     */
    Activity activity;
    protected LinearLayout output1;
    protected LinearLayout output2;
    protected LinearLayout output3;
    protected LinearLayout output4;
    protected LinearLayout output5;

    protected ImageView btnHelpDialog;
    ScaleTouchListener.Config config;
    protected Toolbar toolbar;
    private Location location;
    DatabaseHandler db;
    /**
     * Each outputStatusN holds "on", "off" or "moment" for row N. It starts as "on", generateItem
     * sets it to "on" or "off" from the stored port, and only the momentary button sets "moment".
     * The handlers compare against it so they swap images only when the choice changes.
     */
    String outputStatus1 = "on";
    String outputStatus2 = "on";
    String outputStatus3 = "on";
    String outputStatus4 = "on";
    String outputStatus5 = "on";
    private ArrayList<Port> ports;
    /**
     * Set only in generateItem, from isSelected() of the matching port, and read only there to
     * choose each row's images.
     */
    boolean port1;
    boolean port2;
    boolean port3;
    boolean port4;
    boolean port5;
    int id;
    protected TextView port6Name;
    protected ImageView btnStatus6On;
    protected ImageView btnStatus6Off;
    protected ImageView btnStatus6Momentary;
    protected LinearLayout output6;
    protected TextView port7Name;
    protected ImageView btnStatus7On;
    protected ImageView btnStatus7Off;
    protected ImageView btnStatus7Momentary;
    protected LinearLayout output7;
    protected TextView port8Name;
    protected ImageView btnStatus8On;
    protected ImageView btnStatus8Off;
    protected ImageView btnStatus8Momentary;
    protected LinearLayout output8;

    String outputStatus6 = "on";
    String outputStatus7 = "on";
    String outputStatus8 = "on";
    boolean port6;
    boolean port7;
    boolean port8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_output_status);
        initView();
        click();
        PreferenceHelper.initPreferences();
        generateItem();
        initPortStatus();
        initPortName();
    }

    /**
     * Applies the model and port-count rules to row visibility, then copies the stored port names
     * onto the row labels in index order. Row 2 is never hidden here or in generateItem.
     */
    private void initPortName() {
        if (location == null) {
            return;
        }
        // Only the exact string "B500" hides row 1. Any other model, including a different letter
        // case, shows it.
        if (location.getDeviceModel().equals("B500")) {
            output1.setVisibility(View.GONE);

        } else {
            output1.setVisibility(View.VISIBLE);
        }
        // "B600" has no outputs 5 to 8; other models show them up to the location's port count.
        if (location.getDeviceModel().equals("B600")) {
            output5.setVisibility(View.GONE);
            output6.setVisibility(View.GONE);
            output7.setVisibility(View.GONE);
            output8.setVisibility(View.GONE);
        } else {
            // Example: a non-B600 location with port count 6 shows rows 5 and 6 and hides rows 7
            // and 8.
            output5.setVisibility(location.getPortCount() >= 5 ? View.VISIBLE : View.GONE);
            output6.setVisibility(location.getPortCount() >= 6 ? View.VISIBLE : View.GONE);
            output7.setVisibility(location.getPortCount() >= 7 ? View.VISIBLE : View.GONE);
            output8.setVisibility(location.getPortCount() >= 8 ? View.VISIBLE : View.GONE);
        }
        // The check covers an empty list only. Otherwise ports must hold at least eight entries,
        // or get(7) throws IndexOutOfBoundsException.
        if (ports.size() > 0) {
            portName1.setText(ports.get(0).getName());
            portName2.setText(ports.get(1).getName());
            portName3.setText(ports.get(2).getName());
            portName4.setText(ports.get(3).getName());
            portName5.setText(ports.get(4).getName());
            port6Name.setText(ports.get(5).getName());
            port7Name.setText(ports.get(6).getName());
            port8Name.setText(ports.get(7).getName());
        }
    }

    /**
     * Hides buttons by each port's getStatus() value, for rows 1 to 5 only; rows 6 to 8 keep every
     * button visible. A status of 1 hides the on and off buttons, so only momentary remains. A
     * status of 2 hides momentary. Any other value leaves all three visible. The buttons use
     * INVISIBLE, so they still take up their space in the row.
     */
    private void initPortStatus() {
        if (ports.size() > 0) {
            // Example: if port 0 has status 1, row 1 shows only its momentary button. Because the
            // two ifs are separate, a port can never match both branches.
            if (ports.get(0).getStatus() == 1) {
                btnStatus1Off.setVisibility(View.INVISIBLE);
                btnStatus1On.setVisibility(View.INVISIBLE);
            }
            if (ports.get(0).getStatus() == 2) {
                btnStatus1Momentary.setVisibility(View.INVISIBLE);
            }
            if (ports.get(1).getStatus() == 1) {
                btnStatus2Off.setVisibility(View.INVISIBLE);
                btnStatus2On.setVisibility(View.INVISIBLE);
            }
            if (ports.get(1).getStatus() == 2) {
                btnStatus2Momentary.setVisibility(View.INVISIBLE);
            }
            if (ports.get(2).getStatus() == 1) {
                btnStatus3Off.setVisibility(View.INVISIBLE);
                btnStatus3On.setVisibility(View.INVISIBLE);
            }
            if (ports.get(2).getStatus() == 2) {
                btnStatus3Momentary.setVisibility(View.INVISIBLE);
            }
            if (ports.get(3).getStatus() == 1) {
                btnStatus4Off.setVisibility(View.INVISIBLE);
                btnStatus4On.setVisibility(View.INVISIBLE);
            }
            if (ports.get(3).getStatus() == 2) {
                btnStatus4Momentary.setVisibility(View.INVISIBLE);
            }
            if (ports.get(4).getStatus() == 1) {
                btnStatus5Off.setVisibility(View.INVISIBLE);
                btnStatus5On.setVisibility(View.INVISIBLE);
            }
            if (ports.get(4).getStatus() == 2) {
                btnStatus5Momentary.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Without a location, it shows a toast and returns before any image is set. With a location,
     * it first hides rows 3 to 5 when needed. It then copies each stored port's selected flag into
     * portN and gives every row matching images and an outputStatusN.
     */
    private void generateItem() {
        if (location != null) {
            // With fewer than five ports, outputs 3 to 5 are hidden.
            if (location.getPortCount() < 5) {
                output3.setVisibility(View.GONE);
                output4.setVisibility(View.GONE);
                output5.setVisibility(View.GONE);
            }
        } else {
            // With no location, ports is the empty list from initView, so nothing below applies.
            Toast.makeText(activity, "لطفا یک مکان انتخاب کنید", Toast.LENGTH_SHORT).show();
            return;
        }

        // isSelected() == 1 means on; 0 or any other value means off. This reads indexes 0 to 7,
        // so eight stored ports are needed; a location with none saved keeps the layout's images.
        if (ports.size() == 0) {
            return;
        }
        port1 = ports.get(0).isSelected() == 1 ? true : false;
        port2 = ports.get(1).isSelected() == 1 ? true : false;
        port3 = ports.get(2).isSelected() == 1 ? true : false;
        port4 = ports.get(3).isSelected() == 1 ? true : false;
        port5 = ports.get(4).isSelected() == 1 ? true : false;
        port6 = ports.get(5).isSelected() == 1 ? true : false;
        port7 = ports.get(6).isSelected() == 1 ? true : false;
        port8 = ports.get(7).isSelected() == 1 ? true : false;

        // An on port shows active on, inactive off and inactive momentary, and its status becomes
        // "on". An off port shows active off and the other two inactive. Stored data never yields
        // "moment", so every row starts as "on" or "off".
        if (port1 == true) {
            btnStatus1On.setImageResource(R.mipmap.btn_active_on);
            btnStatus1Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus1Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus1 = "on";
        } else {
            btnStatus1On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus1Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus1Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus1 = "off";
        }
        if (port2 == true) {
            btnStatus2On.setImageResource(R.mipmap.btn_active_on);
            btnStatus2Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus2Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus2 = "on";
        } else {
            btnStatus2On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus2Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus2Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus2 = "off";
        }
        if (port3 == true) {
            btnStatus3On.setImageResource(R.mipmap.btn_active_on);
            btnStatus3Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus3Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus3 = "on";
        } else {
            btnStatus3On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus3Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus3Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus3 = "off";
        }
        if (port4 == true) {
            btnStatus4On.setImageResource(R.mipmap.btn_active_on);
            btnStatus4Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus4Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus4 = "on";
        } else {
            btnStatus4On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus4Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus4Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus4 = "off";
        }

        if (port5 == true) {
            btnStatus5On.setImageResource(R.mipmap.btn_active_on);
            btnStatus5Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus5Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus5 = "on";
        } else {
            btnStatus5On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus5Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus5Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus5 = "off";
        }

        if (port6 == true) {
            btnStatus6On.setImageResource(R.mipmap.btn_active_on);
            btnStatus6Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus6Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus6 = "on";
        } else {
            btnStatus6On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus6Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus6Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus6 = "off";
        }

        if (port7 == true) {
            btnStatus7On.setImageResource(R.mipmap.btn_active_on);
            btnStatus7Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus7Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus7 = "on";
        } else {
            btnStatus7On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus7Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus7Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus7 = "off";
        }

        if (port8 == true) {
            btnStatus8On.setImageResource(R.mipmap.btn_active_on);
            btnStatus8Off.setImageResource(R.mipmap.btn_deactive_off);
            btnStatus8Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus8 = "on";
        } else {
            btnStatus8On.setImageResource(R.mipmap.btn_deactive_on);
            btnStatus8Off.setImageResource(R.mipmap.btn_active_off);
            btnStatus8Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
            outputStatus8 = "off";
        }


    }

    /**
     * Registers every button handler. The eight per-row blocks differ only in their row number and
     * the digits they send. Each handler checks location again, because all of them are registered
     * even when no location is selected.
     */
    private void click() {
        // One Config object is shared by every ScaleTouchListener below, so a change here alters
        // the press behaviour of all of them.
        config = new ScaleTouchListener.Config(100, 0.9f, 0.75f);

        btnBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnOutputStatus.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View view) {
                if (location == null) return;
                // Example: with a password of 1234, the code is "*1234**13". It passes through
                // sendActivationSMS, which may append a channel suffix.
                String result_str = String.format("*%s**13",location.getPass());
                sendActivationSMS(result_str);
            }
        });

        // Each button handler updates the row's images and status only when the choice changes. It
        // still sends the code on every press, even when the row was already in that state. The
        // local status changes before sending, and it does not depend on whether a message
        // actually goes out.
        btnStatus1On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus1.equals("on")) {
                    btnStatus1On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus1Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus1Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus1 = "on";
                }
                String num = "11";
                // Two chained replace calls fill the template. Example: a password of 1234 and num
                // "11" give "*1234*48#11#". The password replace runs first, so a password
                // containing "num" would also be altered by the second replace.
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus1Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus1.equals("off")) {
                    btnStatus1On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus1Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus1Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus1 = "off";
                }
                // The num digits follow one pattern across rows: the row number, then 1 for on, 0
                // for off and 2 for momentary. Output 1 off therefore sends "*1234*48#10#" for a
                // password of 1234.
                String num = "10";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus1Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                // Momentary is the only handler that makes all three images show their inactive on
                // and off versions, with only the momentary image active.
                if (!outputStatus1.equals("moment")) {
                    btnStatus1On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus1Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus1Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus1 = "moment";
                }
                String num = "12";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        // Row 2 repeats row 1's three handlers with num "21", "20" and "22". Rows 3 to 8 follow
        // the same pattern, changing only the leading digit.
        btnStatus2On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus2.equals("on")) {
                    btnStatus2On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus2Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus2Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus2 = "on";
                }

                String num = "21";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus2Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus2.equals("off")) {
                    btnStatus2On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus2Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus2Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus2 = "off";
                }
                String num = "20";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus2Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus2.equals("moment")) {
                    btnStatus2On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus2Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus2Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus2 = "moment";
                }
                String num = "22";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus3On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus3.equals("on")) {
                    btnStatus3On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus3Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus3Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus3 = "on";
                }
                String num = "31";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus3Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus3.equals("off")) {
                    btnStatus3On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus3Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus3Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus3 = "off";
                }
                String num = "30";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus3Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus3.equals("moment")) {
                    btnStatus3On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus3Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus3Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus3 = "moment";
                }
                String num = "32";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus4On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus4.equals("on")) {
                    btnStatus4On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus4Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus4Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus4 = "on";
                }
                String num = "41";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus4Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus4.equals("off")) {
                    btnStatus4On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus4Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus4Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus4 = "off";
                }
                String num = "40";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus4Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus4.equals("moment")) {
                    btnStatus4On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus4Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus4Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus4 = "moment";
                }
                String num = "42";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus5On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus5.equals("on")) {
                    btnStatus5On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus5Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus5Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus5 = "on";
                }
                String num = "51";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus5Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus5.equals("off")) {
                    btnStatus5On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus5Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus5Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus5 = "off";
                }
                String num = "50";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus5Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus5.equals("moment")) {
                    btnStatus5On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus5Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus5Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus5 = "moment";
                }
                String num = "52";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });


        // Rows 6 to 8 are registered the same way as rows 1 to 5. Their buttons are never hidden
        // by initPortStatus, only by their row's visibility.
        btnStatus6On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus6.equals("on")) {
                    btnStatus6On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus6Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus6Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus6 = "on";
                }

                String num = "61";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus6Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus6.equals("off")) {
                    btnStatus6On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus6Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus6Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus6 = "off";
                }
                String num = "60";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus6Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus6.equals("moment")) {
                    btnStatus6On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus6Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus6Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus6 = "moment";
                }
                String num = "62";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus7On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus7.equals("on")) {
                    btnStatus7On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus7Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus7Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus7 = "on";
                }

                String num = "71";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus7Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus7.equals("off")) {
                    btnStatus7On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus7Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus7Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus7 = "off";
                }
                String num = "70";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus7Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus7.equals("moment")) {
                    btnStatus7On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus7Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus7Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus7 = "moment";
                }
                String num = "72";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus8On.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus8.equals("on")) {
                    btnStatus8On.setImageResource(R.mipmap.btn_active_on);
                    btnStatus8Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus8Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus8 = "on";
                }

                String num = "81";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus8Off.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus8.equals("off")) {
                    btnStatus8On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus8Off.setImageResource(R.mipmap.btn_active_off);
                    btnStatus8Momentary.setImageResource(R.mipmap.btn_deactive_momentary);
                    outputStatus8 = "off";
                }
                String num = "80";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

        btnStatus8Momentary.setOnTouchListener(new ScaleTouchListener(config) {
            @Override
            public void onClick(View v) {
                if (location == null) return;
                if (!outputStatus8.equals("moment")) {
                    btnStatus8On.setImageResource(R.mipmap.btn_deactive_on);
                    btnStatus8Off.setImageResource(R.mipmap.btn_deactive_off);
                    btnStatus8Momentary.setImageResource(R.mipmap.btn_active_momentary);
                    outputStatus8 = "moment";
                }
                String num = "82";
                String result_str = "*code*48#num#".replace("code", location.getPass()).replace("num", num);
                sendActivationSMS(result_str);
            }
        });

    }

    /**
     * Sends the code over the channel named by the "connection" preference. Wifi and Bluetooth
     * append a one-letter suffix. SMS sends the code unchanged, and only after confirmation. If
     * the preference matches none of the three strings, nothing is sent and no message is shown.
     */
    private void sendActivationSMS(final String code) {

        // The phone number must be non-null even for the Wifi and Bluetooth paths, which do not
        // use it. Without a number, no channel sends anything.
        if (location != null && location.getPhoneNumber() != null) {
            if (PreferenceHelper.getString(activity, "connection").equals("Wifi")) {
                // Example: "*1234*48#11#" is passed to MainActivity.doCode as "*1234*48#11#W".
                MainActivity.doCode(code +"W");
            } else if (PreferenceHelper.getString(activity, "connection").equals(("SMS"))) {
                // The SMS goes out only from the SendDialog callback, and only when which is true.
                // A false callback sends nothing, and the row images already changed by the
                // handler stay as they are.
                new SendDialog(activity, new SendDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean which) {
                        if (which == true) {
                            Utils.sendSMSMessage(activity, location.getPhoneNumber(), code);
                        }

                    }
                });

            }else if(PreferenceHelper.getString(activity, "connection").equals("Bluetooth")){
                // Example: "*1234**13" is passed to MainActivity.sendMessage as "*1234**13B", with
                // this activity as the context.
                MainActivity.sendMessage(code +"B",activity);
            }
        }

    }

    /**
     * Binds every view, then loads the data that the other setup methods read. location and ports
     * must be set here before generateItem, initPortStatus and initPortName run, because those
     * methods only read the fields.
     */
    private void initView() {
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnStatus1On = findViewById(R.id.btn_status1_on);
        btnStatus1Off = findViewById(R.id.btn_status1_off);
        btnStatus1Momentary = findViewById(R.id.btn_status1_momentary);

        btnStatus2On = findViewById(R.id.btn_status2_on);
        btnStatus2Off = findViewById(R.id.btn_status2_off);
        btnStatus2Momentary = findViewById(R.id.btn_status2_momentary);

        btnStatus3On = findViewById(R.id.btn_status3_on);
        btnStatus3Off = findViewById(R.id.btn_status3_off);
        btnStatus3Momentary = findViewById(R.id.btn_status3_momentary);

        btnStatus4On = findViewById(R.id.btn_status4_on);
        btnStatus4Off = findViewById(R.id.btn_status4_off);
        btnStatus4Momentary = findViewById(R.id.btn_status4_momentary);

        btnStatus5On = findViewById(R.id.btn_status5_on);
        btnStatus5Off = findViewById(R.id.btn_status5_off);
        btnStatus5Momentary = findViewById(R.id.btn_status5_momentary);

        btnOutputStatus = findViewById(R.id.btn_output_status);

        portName1 = findViewById(R.id.port1_name);
        portName2 = findViewById(R.id.port2_name);
        portName3 = findViewById(R.id.port3_name);
        portName4 = findViewById(R.id.port4_name);
        portName5 = findViewById(R.id.port5_name);

        db = new DatabaseHandler(this);

        // The selected location is read once here. A later change to
        // ConstantsValue.selectedLocation is not seen by this activity instance, so its handlers
        // keep sending to the location chosen at creation.
        location = ConstantsValue.selectedLocation;
        activity = this;
        // Starts as an empty list, which stays empty with no location; the later lookups then
        // stop at their location or size checks.
        ports = new ArrayList<Port>();
        if (location != null) {

            // Replaces the empty list with the stored ports for this location id. The index
            // lookups elsewhere assume the list holds the ports in row order, with index 0 for row
            // 1.
            ports = db.getPorts(location.getId());

        }


        // These lookups can come after the location and port loading because they only assign
        // fields. Nothing reads them until initView returns.
        output1 = findViewById(R.id.output1);
        output2 = findViewById(R.id.output2);
        output3 = findViewById(R.id.output3);
        output4 = findViewById(R.id.output4);
        output5 = findViewById(R.id.output5);
        btnHelpDialog = findViewById(R.id.btn_help_dialog);
        toolbar = findViewById(R.id.toolbar);

        port6Name = findViewById(R.id.port6_name);

        btnStatus6On = findViewById(R.id.btn_status6_on);
        btnStatus6Off = findViewById(R.id.btn_status6_off);
        btnStatus6Momentary = findViewById(R.id.btn_status6_momentary);
        output6 = findViewById(R.id.output6);

        port7Name = findViewById(R.id.port7_name);

        btnStatus7On = findViewById(R.id.btn_status7_on);
        btnStatus7Off = findViewById(R.id.btn_status7_off);
        btnStatus7Momentary = findViewById(R.id.btn_status7_momentary);
        output7 = findViewById(R.id.output7);

        port8Name = findViewById(R.id.port8_name);

        btnStatus8On = findViewById(R.id.btn_status8_on);
        btnStatus8Off = findViewById(R.id.btn_status8_off);
        btnStatus8Momentary = findViewById(R.id.btn_status8_momentary);
        output8 = findViewById(R.id.output8);

    }


}
