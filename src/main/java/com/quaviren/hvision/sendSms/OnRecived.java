/*
 * A broadcast receiver that sends one queued SMS for each broadcast. It takes the item
 * DatabaseHandler.getMyLastItem returns, sends its message to its mobile number through the
 * default SmsManager, and sets that item's status to 1. Every field is reassigned at the start of
 * onReceive, so nothing carries over from one broadcast to the next. If any step throws, a failure
 * toast is shown and the stored status is left unchanged.
 */
package com.quaviren.hvision.sendSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.model.SmsSender;

public class OnRecived extends BroadcastReceiver {

    /**
     * These three fields are reassigned on every onReceive and hold nothing between broadcasts.
     */
    SmsManager sendsms;
    DatabaseHandler db;
    SmsSender smsform;

    public OnRecived() {
    }

    /**
     * Sends the newest item from getMyLastItem as a single SMS, with no sent or delivery
     * callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        db = new DatabaseHandler(context);
        Toast.makeText(context, "BrodCast Start", Toast.LENGTH_SHORT).show();
        Log.d("TEST","brodcast is start");
        // The default SmsManager sends through the default subscription.
        sendsms = SmsManager.getDefault();
        smsform = db.getMyLastItem();
        // A null item throws here and ends in the failure toast, as does any error while sending.
        try {
            sendsms.sendTextMessage(smsform.getMobile(), null, smsform.getMessage(), null, null);
            Toast.makeText(context,"SEND",Toast.LENGTH_SHORT).show();
            Log.d("TEST"," when sms is Send");

            // Reached only if sendTextMessage did not throw, which does not mean the message was
            // delivered.
            db.updateSendSmsStatus(smsform.getId(), 1);
            Log.d("TEST", "when alarm is reSet");

        } catch (Exception e) {
            // updateSendSmsStatus is not reached on this path, so the item's stored status stays
            // as it was.
            Toast.makeText(context, "sms faild",
                    Toast.LENGTH_LONG).show();

        }
    }
}
