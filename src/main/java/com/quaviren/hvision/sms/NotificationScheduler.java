/*
 * Schedules and cancels a daily repeating RTC_WAKEUP alarm that broadcasts to a given receiver
 * class. setReminder and cancelReminder pass slot 1's request code to the shared schedule and
 * cancel helpers, and NotificationScheduler_2 calls the same helpers with its own code. Both
 * helpers build the PendingIntent the same way, so cancel removes an alarm only when given the
 * same receiverClass and requestCode that schedule used.
 */
package com.quaviren.hvision.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Timer slot 1: a daily alarm at hour:minute that broadcasts to the given receiver.
 */
public class NotificationScheduler {

    /**
     * Keeps slot 1's PendingIntent apart from slot 2's (101) even when both target the same
     * receiver class.
     */
    static final int REQUEST_CODE = 100;

    public static void setReminder(Context context, Class<?> receiverClass, int hour, int minute) {
        schedule(context, receiverClass, hour, minute, REQUEST_CODE);
    }

    public static void cancelReminder(Context context, Class<?> receiverClass) {
        cancel(context, receiverClass, REQUEST_CODE);
    }

    /**
     * The first alarm is the next hour:minute from now (today, or tomorrow if it has passed).
     */
    static void schedule(Context context, Class<?> receiverClass, int hour, int minute, int requestCode) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // If the time is now or already past today, the alarm moves to tomorrow. At 14:30, asking
        // for 09:00 gives 09:00 the next day, while asking for 15:00 gives 15:00 today.
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeats every INTERVAL_DAY after the first time. Repeating alarms are inexact since API
        // 19, so delivery may come later than the set minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent(context, receiverClass, requestCode));
    }

    static void cancel(Context context, Class<?> receiverClass, int requestCode) {
        PendingIntent pendingIntent = pendingIntent(context, receiverClass, requestCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes the scheduled alarm. Cancelling the PendingIntent as well means a later
        // getBroadcast creates a new one.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static PendingIntent pendingIntent(Context context, Class<?> receiverClass, int requestCode) {
        Intent intent = new Intent(context, receiverClass);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so calling setReminder again
        // replaces the earlier alarm instead of adding another.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
