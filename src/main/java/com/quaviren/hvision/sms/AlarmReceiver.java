/*
 * The receiver for timer slot 1. It reads the phone number and this slot's message from
 * preferences, sends the message by SMS through Utils.sendSMSMessage, and posts a notification on
 * the "timer" channel. Subclasses change only messageKey and notificationId, so both slots share
 * this read, send and notify path.
 */
package com.quaviren.hvision.sms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;
import com.quaviren.hvision.utils.Utils;

/**
 * Timer slot 1 fired: sends the command TimeSetActivity stored under "sh_message1" to
 * "sh_phoneSms" and posts a notification saying so.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Shared by both slots. From Android O a notification needs a channel, which onReceive
     * creates.
     */
    static final String CHANNEL_ID = "timer";

    /**
     * AlarmReceiver_2 overrides this to read its own preference key; the rest of onReceive is
     * shared.
     */
    protected String messageKey() {
        return "sh_message1";
    }

    /**
     * A distinct id per slot lets both notifications show at once. notify with an id that is
     * already showing replaces that notification.
     */
    protected int notificationId() {
        return 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = PreferenceHelper.getString(context, "sh_phoneSms");
        String message = PreferenceHelper.getString(context, messageKey());
        // nothing stored for this slot: nothing to send
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(message)) {
            return;
        }
        Utils.sendSMSMessage(context, number, message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel, so doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "زمان سنج", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel removes the notification when tapped. No content intent is set, so tapping
        // opens nothing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle("زمان سنج")
                .setContentText("پیامک " + message + " به " + number + " ارسال شد")
                .setAutoCancel(true);
        manager.notify(notificationId(), builder.build());
    }
}
