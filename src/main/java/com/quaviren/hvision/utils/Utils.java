/*
 * Small UI and SMS helpers: a press animation and sending text to a phone number.
 */
package com.quaviren.hvision.utils;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class Utils {

    /**
     * A short pulse on the pressed view.
     */
    public static void iconAnim(View view) {
        // The pulse lasts 300 ms.
        YoYo.with(Techniques.Pulse).duration(300).playOn(view);
    }

    /**
     * Sends text to number by SMS. A text longer than one SMS is divided and sent as one multipart
     * message, as MyService sends.
     */
    public static void sendSMSMessage(Context context, String number, String text) {
        SmsManager sm = SmsManager.getDefault();
        // Index 0 of calculateLength is the number of SMS parts the text needs; two or more parts
        // means it cannot go as one message.
        if (SmsMessage.calculateLength(text, false)[0] > 1)
            sm.sendMultipartTextMessage(number, null, sm.divideMessage(text), null, null);
        else
            sm.sendTextMessage(number, null, text, null, null);
    }
}
