/*
 * Builds and posts one auto-cancelling notification, titled with the app name, each time its
 * broadcast arrives. On Android 8.0 and later it first registers a default-importance channel and
 * builds against that channel. Older versions use the builder without a channel.
 */
package meltevel.com.hundred_in_1.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import meltevel.com.hundred_in_1.R;

/**
 * Receives the alarm set by {@link Utility#startNotificationAlarm(Context)} and posts the
 * notification.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Both IDs are fixed, so each broadcast replaces the earlier notification and does not stack a
     * new one beside it.
     */
    private static final String CHANNEL_ID = "hundred_in_1";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an ID that already exists does not add a second channel, so
            // this call can run on every broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(name)
                .setContentText(context.getString(R.string.notification_text))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
