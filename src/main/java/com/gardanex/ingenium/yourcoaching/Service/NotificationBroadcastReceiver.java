/*
 * On every broadcast, starts the PendingFormNotificationBuilder service with INTENT_KEY "1", first
 * checking whether it already runs and logging the result. Any exception from the check or the
 * start is caught and printed, so onReceive never throws.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //code to reset timer and  start timer again
        try {
            PendingFormNotificationBuilder pendingFormNotificationBuilder = new PendingFormNotificationBuilder(context);

            // Only logs; startTimer runs whether or not the service is already running.
            if (isMyServiceRunning(pendingFormNotificationBuilder.getClass(),context)) {
                // Service already running; startService delivers the new start to it
                Log.i ("NotificationReceiver", "service already running");

            }
            startTimer(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void startTimer(Context context) {
        //set the timer here
        PendingFormNotificationBuilder pendingFormNotificationBuilder = new PendingFormNotificationBuilder(context);
        // The instance is created only to get its class; its constructor still runs on each call.
        Intent i = new Intent(context,pendingFormNotificationBuilder.getClass());
        i.putExtra("INTENT_KEY","1");
        context.startService(i);

    }
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by fully qualified class name; from Android O this list holds
        // only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }
}
