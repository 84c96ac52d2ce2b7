/*
 * Posts the pending-form reminder, first registering its channel on Android 8 and above.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.gardanex.ingenium.yourcoaching.R;

/** Local notifications the app posts by itself (not from a push). */
public class NotificationUtils {

    /** The pending-form reminder on channel "INGENIUM"; tapping it fires the given intent. */
    public static void showLocalNotification(Context context, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification on an unregistered channel is not shown. Creating a
            // channel that already exists keeps its current user settings.
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("INGENIUM", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "INGENIUM")
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.pending_form_reminder))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id comes from the current time, so each call adds a new notification next to earlier
        // ones instead of replacing them; the int cast keeps only the low 32 bits.
        NotificationManagerCompat.from(context).notify("INGENIUM", (int) System.currentTimeMillis(), builder.build());
    }
}
