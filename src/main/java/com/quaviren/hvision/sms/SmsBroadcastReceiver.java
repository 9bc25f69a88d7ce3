/*
 * Receives incoming SMS broadcasts and joins multipart messages by sender. Each reply from the
 * selected location's number goes to both ClassSMSListener and ClassSMSListener02, split into a
 * type and a payload. Nothing is forwarded while no location is selected or the selected location
 * has no phone number.
 */
package com.quaviren.hvision.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.quaviren.hvision.Interface.ClassSMSListener;
import com.quaviren.hvision.Interface.ClassSMSListener02;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.utils.ConstantsValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the panel's replies to the SMS listeners. Only messages from the selected location's
 * number count: the first two characters of the body are the reply type, the rest the payload.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read when the broadcast arrives, so replies are filtered by whichever location is
        // selected at that moment.
        Location location = ConstantsValue.selectedLocation;
        if (location == null || location.getPhoneNumber() == null) {
            return;
        }
        // a long message arrives in parts: join them per sender, in order
        Map<String, StringBuilder> bodies = new LinkedHashMap<>();
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // A part with no sender cannot be matched to the location, so it is skipped.
            if (sms == null || sms.getOriginatingAddress() == null) {
                continue;
            }
            StringBuilder body = bodies.get(sms.getOriginatingAddress());
            if (body == null) {
                body = new StringBuilder();
                bodies.put(sms.getOriginatingAddress(), body);
            }
            body.append(sms.getMessageBody());
        }
        for (Map.Entry<String, StringBuilder> e : bodies.entrySet()) {
            String body = e.getValue().toString();
            // Bodies shorter than two characters hold no full type and are dropped.
            // PhoneNumberUtils.compare tolerates formatting differences such as separators or a
            // country prefix.
            if (body.length() < 2 || !PhoneNumberUtils.compare(e.getKey(), location.getPhoneNumber())) {
                continue;
            }
            // For example, the body "ZS101" gives type "ZS" and payload "101". A body of exactly
            // two characters gives an empty payload.
            String type = body.substring(0, 2);
            String payload = body.substring(2);
            // Every matching reply goes to both listeners, in this order.
            ClassSMSListener.getInstance().smsReceived(payload, type);
            ClassSMSListener02.getInstance().smsReceived(payload, type);
        }
    }
}
