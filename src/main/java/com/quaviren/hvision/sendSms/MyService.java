/*
 * Background service that sends the pending SMS returned by DatabaseHandler.getMyLastItem and
 * marks it with status 1. It then sets a wake-up alarm for the next pending item's stored time,
 * and that alarm broadcasts to OnRecived. Each start command runs the shared Runnable on a fresh
 * thread. Long messages are split into parts, and each part gets its own sent and delivered
 * broadcast intent.
 */
package com.quaviren.hvision.sendSms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.model.SmsSender;

import java.util.ArrayList;

public class MyService extends Service {

    private boolean isRunning;
    private Context context;
    private Thread backgroundThread;

    SmsManager sendsms;
    DatabaseHandler db;
    SmsSender smsform;

    /**
     * Action names carried by the per-part sent and delivered broadcasts, with the part index
     * stored under the msg_part extra.
     */
    private static final String ACTION_SMS_SENT = "SMS_SENT";
    private static final String ACTION_SMS_DELIVERED = "SMS_DELIVERED";
    private static final String EXTRA_MESSAGE_PART = "msg_part";

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("Receiver","OnBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept as a field so the Runnable, running on another thread, can build intents from the
        // service.
        this.context = this;
        this.isRunning = false;
        // The first worker thread is prepared here; onStartCommand starts it and then replaces it.
        this.backgroundThread = new Thread(myTack);
        sendsms = SmsManager.getDefault();
        db = new DatabaseHandler(context);
        Log.d("TEST","OnCreate");
    }

    @Override
    public void onDestroy() {
        // Only clears the flag; nothing here stops a worker thread that is already running.
        this.isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.isRunning = true;
        this.backgroundThread.start();
        // a thread can only be started once, so prepare a fresh one for the next command
        this.backgroundThread = new Thread(myTack);
        Log.d("TEST","onStart command 2");
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    // One worker at a time: each start command starts a thread on this same Runnable, and a second
    // one must not read the pending row before the first has marked it sent.
    private Runnable myTack = new Runnable() {
        @Override
        public synchronized void run() {

            Log.d("TEST","Runable");

            // Takes whichever row getMyLastItem returns as the message to send; null means nothing
            // is pending and the run ends.
            smsform = db.getMyLastItem();

            if (smsform != null) {
                String myMob = smsform.getMobile();
                String myMes = smsform.getMessage();
                sendSms(myMob,myMes);

                // Status 1 is written only after sendMultipartTextMessage returns, so it records
                // the hand-off to SmsManager, not delivery.
                db.updateSendSmsStatus(smsform.getId(), 1);

                // schedule the next pending message, if any
                smsform = db.getMyLastItem();
                if (smsform != null ) {
                    // Used as epoch milliseconds because RTC_WAKEUP compares it with wall-clock
                    // time; a time already past fires the alarm almost at once.
                    long mil = Long.valueOf(smsform.getMiltime());
                    Intent intent = new Intent(context, OnRecived.class);
                    // Request code 0 with an identical intent yields the same PendingIntent each
                    // time, so setting it again replaces any earlier alarm rather than adding one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, mil, pendingIntent);
                }
            }
        }
    };
    /**
     * Splits the text with divideMessage and returns the part count. For example, a text that
     * divides into 3 parts gets 3 sent and 3 delivered intents, with request codes 0, 1 and 2.
     */
    private int sendSms(String number, String message) {
        SmsManager sm = SmsManager.getDefault();

        ArrayList<String> parts = sm.divideMessage(message);
        int numParts = parts.size();

        ArrayList<PendingIntent> sentPis = new ArrayList<PendingIntent>(numParts);
        ArrayList<PendingIntent> delPis = new ArrayList<PendingIntent>(numParts);

        for (int i = 0; i < numParts; i++)
        {
            Intent iSent = new Intent(ACTION_SMS_SENT).putExtra(EXTRA_MESSAGE_PART, i);
            // Using the part index as the request code keeps each part's PendingIntent distinct,
            // since intents that differ only in extras would otherwise match the same one;
            // FLAG_ONE_SHOT lets each be sent once.
            PendingIntent piSent = PendingIntent.getBroadcast(this, i, iSent, PendingIntent.FLAG_ONE_SHOT);
            sentPis.add(piSent);

            Intent iDel = new Intent(ACTION_SMS_DELIVERED).putExtra(EXTRA_MESSAGE_PART, i);
            PendingIntent piDel = PendingIntent.getBroadcast(this, i, iDel, PendingIntent.FLAG_ONE_SHOT);
            delPis.add(piDel);
        }

        // A null service-centre address uses the device default, and sent and delivered intents
        // are matched to parts by list position.
        sm.sendMultipartTextMessage(number,null, parts, sentPis, delPis);

        return numParts;

    }

}
