/*
 * Waits for the user to tap a notification the caller built. A receiver is registered for an
 * action unique to this instance, and the notification's content intent broadcasts that action.
 * The receiver then unregisters itself and runs the callback. On Android O and later, a
 * notification with no channel is rebuilt onto an app channel created here.
 */
package com.quaviren.hvision.updater;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

// Posts the notification; tapping it confirms
public class NotificationConfirmationStrategy implements ConfirmationStrategy {
    private static final String CHANNEL_ID = "updates";
    private static int nextId = 1;
    private final Notification notification;
    /**
     * Taken from a shared counter, so each instance gets its own action name, PendingIntent
     * request code and notification id.
     */
    private final int id = nextId++;

    public NotificationConfirmationStrategy(Notification notification) {
        this.notification = notification;
    }

    @Override
    public void confirm(final Context context, final Runnable onConfirmed) {
        String action = context.getPackageName() + ".UPDATE_CONFIRMED_" + id;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first makes the confirmation one-shot: a later broadcast of the
                // same action runs nothing.
                context.unregisterReceiver(this);
                onConfirmed.run();
            }
        }, new IntentFilter(action));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && n.getChannelId() == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
            n = Notification.Builder.recoverBuilder(context, n).setChannelId(CHANNEL_ID).build();
        }
        // setPackage limits the broadcast to this app.
        n.contentIntent = PendingIntent.getBroadcast(context, id,
                new Intent(action).setPackage(context.getPackageName()), 0);
        manager.notify(id, n);
    }
}
