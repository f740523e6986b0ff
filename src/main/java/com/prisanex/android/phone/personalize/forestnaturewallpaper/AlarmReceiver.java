/*
 * Turns the scheduled alarm into a notification that can be tapped. onReceive first makes sure the
 * channel exists. It then copies the alarm's KEY_NEW_WALLPAPERS count into an intent for
 * MainActivity and wraps that intent in a PendingIntent. Last, it posts the notification under a
 * fixed ID, so a later alarm replaces the earlier notification rather than adding a second one.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.MainActivity;

/**
 * Receives the new-wallpapers alarm that MainActivity schedules and posts a notification whose tap
 * opens MainActivity with the alarm's KEY_NEW_WALLPAPERS, so that it adds that many new
 * wallpapers and shows the New screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "new_wallpapers";
    private static final int NOTIFICATION_ID = 2002;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it in place, so doing this on every
            // alarm keeps the channel present without checking for it first.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_new), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent mainIntent = new Intent(context, MainActivity.class);
        // A missing extra is passed on as 0.
        mainIntent.putExtra("KEY_NEW_WALLPAPERS", intent.getIntExtra("KEY_NEW_WALLPAPERS", 0));
        // Needed because the activity is started from a receiver's context, outside any existing
        // task.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using NOTIFICATION_ID as the request code together with FLAG_UPDATE_CURRENT means every
        // alarm overwrites the extras of the one pending intent, so a tap always carries the
        // latest count.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_new)
                .setContentTitle(context.getString(R.string.notification_new_title))
                .setContentText(context.getString(R.string.notification_new_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
