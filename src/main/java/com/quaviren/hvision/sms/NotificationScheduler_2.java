/*
 * The slot 2 scheduler. Its static methods hide the parent's versions and use request code 101, so
 * slot 2's alarm and slot 1's can both be set.
 */
package com.quaviren.hvision.sms;

import android.content.Context;

/**
 * Timer slot 2: the same daily alarm as NotificationScheduler under its own request code.
 */
public class NotificationScheduler_2 extends NotificationScheduler {

    /**
     * Hides the parent's REQUEST_CODE. Static methods are not overridden, so code must call
     * setReminder through NotificationScheduler_2 by name to get 101.
     */
    static final int REQUEST_CODE = 101;

    public static void setReminder(Context context, Class<?> receiverClass, int hour, int minute) {
        schedule(context, receiverClass, hour, minute, REQUEST_CODE);
    }

    public static void cancelReminder(Context context, Class<?> receiverClass) {
        cancel(context, receiverClass, REQUEST_CODE);
    }
}
