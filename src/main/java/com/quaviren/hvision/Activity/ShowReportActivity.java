/*
 * Lists the event reports of the selected location, parsed from a compact text the device sends.
 * At start it parses the last report text kept by DataManager. Later, any SMS of type "01" that
 * arrives while this activity is the registered listener is parsed the same way and replaces the
 * list. Remote, zone and port names used in the messages come from the database for the current
 * location, so they must be loaded before parsing. The report button asks the device for a fresh
 * report by SMS after a confirmation dialog.
 */
package com.quaviren.hvision.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviren.hvision.Adapter.ShowReportAdapter;
import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.Dialog.SendDialog;
import com.quaviren.hvision.Interface.ClassLocationListener;
import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.R;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.model.Report;
import com.quaviren.hvision.model.Zone;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.ConstantsValue;
import com.quaviren.hvision.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class ShowReportActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener, ClassSMSListener.OnSMSReceiverListener {

    ImageView btnBackToolbar;
    private DatabaseHandler db;
    private DataManager dm;
    private ListView listreport;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place, so it must stay the
     * same object the adapter holds.
     */
    private ArrayList<Report> reportArray;
    private ShowReportAdapter listreportAdapter;
    private Location location;
    private ArrayList<Remote> remoteList;
    private ArrayList<Zone> zoneList;
    private ArrayList<Port> portList;
    /**
     * Message templates indexed by report id minus one; a "#" in a template is replaced by the
     * name or number of the reporting object.
     */
    private ArrayList<String> reportMessagesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_report);
        PreferenceHelper.init();

        listreport = findViewById(R.id.listreport);
        btnBackToolbar = findViewById(R.id.btn_back_toolbar);
        btnBackToolbar.setOnClickListener(this);
        ImageView btnGetReport = findViewById(R.id.btn_get_report);

        reportArray = new ArrayList<>();
        //report type labels
        reportMessagesList = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.report_type_names)));
        // The adapter is created before LocationChange and getRecivesms run, since both call
        // notifyDataSetChanged on it.
        listreportAdapter = new ShowReportAdapter(this, R.layout.item_report, reportArray);
        listreport.setAdapter(listreportAdapter);
        btnGetReport.setOnClickListener(this);
        db = new DatabaseHandler(ShowReportActivity.this);
        dm = new DataManager(ShowReportActivity.this);
        remoteList = new ArrayList<>();
        zoneList = new ArrayList<>();
        portList = new ArrayList<>();
        location = ConstantsValue.selectedLocation;
        if (location != null) {
            // Loads the name lists for this location before the stored report is parsed, so
            // descriptions can use them.
            LocationChange();
        }
        // Re-shows the last saved report text; a fresh one replaces it when a report SMS arrives.
        getRecivesms(dm.getReport());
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
            case R.id.btn_get_report:
                if (location != null) {
                    // The device code comes from a format template filled with the location
                    // password; nothing is sent without a selected location.
                    String result_str = String.format(ConstantsValue.codeGetDeviceReport, location.getPass());
                    Log.v("result_str", result_str);
                    sendActivationSMS(result_str);
                }
                break;
        }
    }


    /**
     * Sends only when a location with a phone number exists, and only after the user confirms in
     * SendDialog.
     */
    private void sendActivationSMS(String code) {
        if (location != null && null != location.getPhoneNumber()) {
            Log.v("sendActivationSMS", location.getPhoneNumber());


            new SendDialog(ShowReportActivity.this, new SendDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean status) {
                    if (status) {
                        Utils.sendSMSMessage(ShowReportActivity.this, location.getPhoneNumber(), code);
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        // Registers this activity so location switches and incoming SMS call back here while it is
        // in front.
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {

        if (ConstantsValue.selectedLocation != null) {
            location = ConstantsValue.selectedLocation;
            remoteList = db.getRemotes(location.getId());
            zoneList = db.getZones(location.getId());
            portList = db.getPorts(location.getId());
            reportArray.clear();
            listreportAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Spaces and line breaks are removed, then records are split on "!". Each record of at least
     * 12 characters holds day-month, hour-minute, a two-digit report id, then one-digit fields at
     * positions 10 and 11. Example: "031214300210" gives date "03 / 12", time "14 : 30" and id 2.
     * Because it ends in "0", the name of remote 1 replaces "#" in the second template.
     */
    public void getRecivesms(String msg) {
        reportArray.clear();
        listreportAdapter.notifyDataSetChanged();
        String reportText = msg.replace(" ", "");
        reportText = reportText.replace("\n", "");
        String[] reportStringArray = reportText.split(Pattern.quote("!"));

        for (int i = 0; i < reportStringArray.length; i++) {
            // Shorter fragments, such as the empty piece before a leading "!", are skipped, but
            // the index still advances, so row numbers can skip values.
            if (reportStringArray[i].length() >= 12) {

                Report report = new Report();
                report.setDate(reportStringArray[i].substring(0, 2) + " / " + reportStringArray[i].substring(2, 4));
                report.setTime(reportStringArray[i].substring(4, 6) + " : " + reportStringArray[i].substring(6, 8));

                //Parse Report Type
                int reportId = Integer.parseInt(reportStringArray[i].substring(8, 10));
                String reportMessage = "";
                // An id beyond the template list leaves the message empty.
                if (reportId <= reportMessagesList.size()) {
                    reportMessage = reportMessagesList.get(reportId - 1);
                }

                //Parse Report Object Number
                if (reportId <= 7) {
                    //Remote Reports
                    if (reportStringArray[i].endsWith("0")) {
                        // The digit at position 10 is one-based; a remote missing from the list
                        // leaves the row without a description.
                        int remoteNumber = Integer.parseInt(reportStringArray[i].substring(10, 11)) - 1;
                        if (remoteList.size() > remoteNumber) {
                            reportMessage = reportMessage.replace("#", remoteList.get(remoteNumber).getName());
                            report.setDescription(reportMessage);
                        }
                    }
                    //Call SMS State
                    else {
                        int remoteNumber = Integer.parseInt(reportStringArray[i].substring(11, 12));
                        String callsms = getResources().getString(R.string.report_message_call_sms);
                        // Example: a 12-character record ending in "3" puts 3 in place of "x" in
                        // the call/SMS text, which then fills "#".
                        callsms = callsms.replace("x", remoteNumber + "");
                        reportMessage = reportMessage.replace("#", callsms);
                        report.setDescription(reportMessage);
                    }

                } else if (reportId == 8) {
                    //Zone Reports

                    int remoteNumber = Integer.parseInt(reportStringArray[i].substring(10, 11)) - 1;
                    // Same one-based lookup as for remotes, but against the zone list.
                    if (zoneList.size() > remoteNumber) {
                        reportMessage = reportMessage.replace("#", zoneList.get(remoteNumber).getName());
                        report.setDescription(reportMessage);
                    }

                } else if (reportId >= 9 && reportId <= 17) {
                    report.setDescription(reportMessage);

                } else if (reportId >= 18 && reportId <= 20) {
                    if (reportStringArray[i].endsWith("0")) {
                        // Here the digit is shown as is rather than looked up, and only when the
                        // record ends in "0".
                        int remoteNumber = Integer.parseInt(reportStringArray[i].substring(10, 11));
                        reportMessage = reportMessage.replace("#", "" + remoteNumber);
                        report.setDescription(reportMessage);
                    }

                } else if (reportId >= 21 && reportId <= 23) {
                    report.setDescription(reportMessage);

                } else if (reportId >= 24 && reportId <= 25) {
                    //Port Reports
                    if (reportStringArray[i].endsWith("0")) {
                        // Ports use the same one-based lookup; ids above every range still add a
                        // row, with only date and time.
                        int remoteNumber = Integer.parseInt(reportStringArray[i].substring(10, 11)) - 1;
                        if (portList.size() > remoteNumber) {
                            reportMessage = reportMessage.replace("#", portList.get(remoteNumber).getName());
                            report.setDescription(reportMessage);
                        }
                    }

                }

                // The number is the record's position in the split text, not its position in
                // reportArray.
                report.setNumber(i + 1);
                reportArray.add(report);
            }
        }
        if (reportArray.size() > 0) {
            // The raw text is saved only if it produced at least one row, so a message with no
            // valid record keeps the previous report for the next launch.
            dm.setReport(msg);
        }
        listreportAdapter.notifyDataSetChanged();
    }

    @Override
    public void smsReceived(final String msg, String msgType) {
        Log.i("smsReceived", msg);
        // The callback may come off the main thread; parsing changes the adapter, so it is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type "01" messages are reports; other types are ignored here.
                if (msgType.equalsIgnoreCase("01")) {
                    getRecivesms(msg);
                }
            }
        });
    }
}
