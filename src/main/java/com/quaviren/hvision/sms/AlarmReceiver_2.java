/*
 * The slot 2 receiver. It runs AlarmReceiver.onReceive unchanged and overrides only the preference
 * key and the notification id.
 */
package com.quaviren.hvision.sms;

/**
 * Timer slot 2 fired: the same as AlarmReceiver for the command stored under "sh_message2".
 */
public class AlarmReceiver_2 extends AlarmReceiver {

    @Override
    protected String messageKey() {
        return "sh_message2";
    }

    @Override
    protected int notificationId() {
        return 2;
    }
}
