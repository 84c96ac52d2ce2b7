/*
 * Android service that, when started with the string extra "INTENT_KEY" equal to "1", posts a
 * delayed check and, if the app is then not in the foreground, shows a local notification whose
 * PendingIntent broadcasts to NotificationBroadcastReceiver.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.gardanex.ingenium.yourcoaching.Helper.NotificationUtils;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;

public class PendingFormNotificationBuilder extends Service {
    private PendingIntent pendingIntent;
    /**
     * Delays in milliseconds: 10 minutes, 2 hours, 23 hours.
     */
    private int[] timeDelayArray = {10 * 60 * 1000, 2 * 60 * 60 * 1000, 23 * 60 * 60 * 1000};
    public String counter = "0";
    /**
     * Index into timeDelayArray, kept across starts of this instance.
     */
    public int count = 0;
    public PendingFormNotificationBuilder(Context applicationContext) {
        super();
    }

    public PendingFormNotificationBuilder() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            counter= intent.getStringExtra("INTENT_KEY");
        }
        super.onStartCommand(intent, flags, startId);
        startTimer();
        // The system will not recreate this service after killing it, so pending posts are then
        // lost.
        return Service.START_NOT_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    public void startTimer() {
        Intent _intent = new Intent(this, NotificationBroadcastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, _intent, 0);
        if (counter.equalsIgnoreCase("1")) {
            // Step through the delays, then keep repeating the last one
            if(count < timeDelayArray.length) {
                callHandler(timeDelayArray[count]);
                count++;
            } else{
                // After three calls count is 3; it is reset to 2, so the 23-hour delay repeats.
                count = timeDelayArray.length - 1;
                callHandler(timeDelayArray[count]);
            }
        }
    }

    private void callHandler(long delayTime) {
        // Handler uses the calling thread's looper.
        final Handler handler = new Handler();
        handler.postDelayed(this::checkForNotification, delayTime);
    }

    public void checkForNotification() {
        // Notifies only while the app is not visible.
        if (!Utility.foregrounded() || Utility.isApplicationSentToBackground(getApplicationContext())){
            NotificationUtils.showLocalNotification(getApplicationContext(), pendingIntent);
        }
    }
}
