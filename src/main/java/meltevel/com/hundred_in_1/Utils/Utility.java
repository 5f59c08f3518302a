package meltevel.com.hundred_in_1.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Utility {

    /**
     * Initializes the image loader's singleton with a disk cache of the given size in megabytes.
     */
    public static void initImageLoader(int cacheSizeInMB, Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheSize(cacheSizeInMB * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Schedules the daily notification. The same request code and intent replace the alarm set
     * on an earlier start instead of adding a second one.
     */
    public static void startNotificationAlarm(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The first alarm fires one day after this call. Because the
        // alarm is inexact, the system may batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
