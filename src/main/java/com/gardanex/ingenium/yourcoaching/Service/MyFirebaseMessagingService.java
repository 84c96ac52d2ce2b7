/*
 * Turns incoming push data messages into notifications and signs the device out when another
 * device logs in with the same account. onMessageReceived shows a notification through
 * displayNotificationTesting for every data message. If the payload is a "login_notification"
 * whose token differs from the stored one, it picks a sign-out path by stored role. Teacher,
 * student and admin paths fetch batches from the backend, unsubscribe from environment-prefixed
 * batch, institute and user topics, then call openLoginActivity; the parent path calls it
 * directly. Each network path first calls getSharedPreferencesData, which fills apiService and the
 * cached fields they all read.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Channel passed to the builder in sendNotification; on Android O and later that method
     * replaces it with NOTIFICATION_CHANNEL_ID.
     */
    private static final String default_notification_channel_id = "default" ;
    private static int count = 0;
    /**
     * Supplies apiService through getApiService(context) each time getSharedPreferencesData runs.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Cached copies of "Mydata" values, valid only after getSharedPreferencesData; each default
     * equals its own key name, so a missing role reads as "role_role_id".
     */
    String ProductionOrDevelopment,role_role_id,client_user_id,client_client_id,token;
    /**
     * Channel id that sendNotification creates and assigns on Android O and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data map, including notification-only messages, are ignored here.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            if (remoteMessage.getNotification() != null) {
                remoteMessage.getNotification().getClickAction();
            }
            // String.valueOf turns a missing key into "null", so the comparisons below cannot
            // throw and a missing type never matches.
            String notification_type=String.valueOf(params.get("notification_type"));
            String updated_token=String.valueOf(params.get("token"));
            Context context=getApplicationContext();
            SharedPreferences sharedPreferences =context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            // Falls back to "token" when nothing is stored, so any real token in the payload
            // counts as different.
            String mydata_token=sharedPreferences.getString("token","token");
            // Local variable that shadows the field of the same name; only this copy is used by
            // the switch.
            String role_role_id=sharedPreferences.getString("role_role_id","role_role_id");
            Log.d("Payload", remoteMessage.getData().toString());
            // Runs before the login check, so a login_notification is also shown to the user.
            displayNotificationTesting(params);
            // A login on another device sends a different token: sign this device out
            if(notification_type.equalsIgnoreCase("login_notification") && !updated_token.equalsIgnoreCase(mydata_token)){
                // Roles are stored as decimal strings: "1.0" student, "2.0" parent, "3.0" teacher,
                // "4.0" admin; any other value, including the default, leaves the device signed
                // in.
                switch (role_role_id){
                    case "1.0":
                        unsubscribeStudentForNotifications(getApplicationContext());
                        break;
                    case "2.0":
                        unsubscribeParentForNotifications(getApplicationContext());
                        break;
                    case "3.0":
                        unsubscribeTeacherForNotifications(getApplicationContext());
                        break;
                    case "4.0":
                        unsubscribeAdminForNotifications(getApplicationContext());
                        break;
                }

            }
        }
    }
    /**
     * Must run before apiService or any cached field is read; it re-reads preferences on each
     * call, so values cleared by a logout are not kept stale in memory.
     */
    public void getSharedPreferencesData(Context context){
        apiService=retroClient.getApiService(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id=sharedPreferences.getString("role_role_id","role_role_id");
        client_user_id=sharedPreferences.getString("client_user_id","client_user_id");
        client_client_id=sharedPreferences.getString("client_client_id","client_client_id");
        ProductionOrDevelopment=sharedPreferences.getString("production_or_development","production_or_development");
        token=sharedPreferences.getString("token","token");
    }
    /**
     * Sends the user id and token to fetch this teacher's batches; the whole sign-out happens in
     * onResponse, so a failed request leaves topics and session unchanged.
     */
    public void unsubscribeTeacherForNotifications(Context context){
        getSharedPreferencesData(context);
        apiService.getBatchesOfTeacher(client_user_id,token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                BatchList batchList=response.body();
                // A null body or null result is treated as an empty list, so only the institute
                // and user topics are removed.
                ArrayList<Map<String,Object>> result=batchList==null || batchList.getResult()==null ? new ArrayList<Map<String,Object>>() : batchList.getResult();
                for(int i=0;i<result.size();i++){
                    Map<String,Object> batch  = result.get(i);
                    // The topic is the prefix plus this value as text; for example, batch id 42 in
                    // Production gives "productionbatch42", and a missing id gives
                    // "productionbatchnull".
                    String batchId= String.valueOf(batch.get("client_batch_id"));
                    // The comparison is exact and case sensitive; any value other than
                    // "Production" or "Development", including the default string, skips every
                    // unsubscribe call.
                    if(ProductionOrDevelopment.equals("Production")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch"+ batchId);
                    }else if(ProductionOrDevelopment.equals("Development")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + batchId);

                    }
                }
                // Institute and user topics are removed once, after the batch loop, using the
                // cached client and user ids.
                if(ProductionOrDevelopment.equals("Production")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute"+ client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser"+client_user_id);
                }else if(ProductionOrDevelopment.equals("Development")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute"+client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser"+client_user_id);

                }
                // unsubscribeFromTopic returns immediately with a Task, so logout starts without
                // waiting for the unsubscriptions to complete.
                openLoginActivity(context);


            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }
    public void unsubscribeStudentForNotifications(Context context){
        getSharedPreferencesData(context);
        // Same steps as the teacher path, except this request sends only the user id.
        apiService.getBatchesOfStudent(client_user_id).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                BatchList batchList=response.body();
                ArrayList<Map<String,Object>> result=batchList==null || batchList.getResult()==null ? new ArrayList<Map<String,Object>>() : batchList.getResult();
                for(int i=0;i<result.size();i++){
                    Map<String,Object> batch  = result.get(i);
                    String batchId= String.valueOf(batch.get("client_batch_id"));
                    if(ProductionOrDevelopment.equals("Production")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch"+ batchId);
                    }else if(ProductionOrDevelopment.equals("Development")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + batchId);

                    }
                }
                if(ProductionOrDevelopment.equals("Production")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute"+ client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser"+client_user_id);
                }else if(ProductionOrDevelopment.equals("Development")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute"+client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser"+client_user_id);

                }
                openLoginActivity(context);
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }
    public void unsubscribeAdminForNotifications(Context context){
        getSharedPreferencesData(context);
        // Admins are unsubscribed from every batch of the institute, fetched by client id; the
        // result map is read the same way as for teachers.
        apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ClassSubjectResponse classSubjectResponse=response.body();
                ArrayList<Map<String,Object>> result=classSubjectResponse==null || classSubjectResponse.getResult()==null ? new ArrayList<Map<String,Object>>() : classSubjectResponse.getResult();
                for(int i=0;i<result.size();i++){
                    Map<String,Object> batch  = result.get(i);
                    String batchId= String.valueOf(batch.get("client_batch_id"));
                    if(ProductionOrDevelopment.equals("Production")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch"+ batchId);
                    }else if(ProductionOrDevelopment.equals("Development")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + batchId);

                    }
                }
                if(ProductionOrDevelopment.equals("Production")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute"+ client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser"+client_user_id);
                }else if(ProductionOrDevelopment.equals("Development")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute"+client_client_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser"+client_user_id);

                }
                openLoginActivity(context);

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Parents have no topic unsubscription here; only the backend logout runs.
     */
    public void unsubscribeParentForNotifications(Context context){
        openLoginActivity(context);
    }
    /**
     * Logs out on the backend; only after a confirmed logout does it wipe local data and show the
     * login screen.
     */
    public void openLoginActivity(Context context){
        getSharedPreferencesData(context);
        apiService.logoutUser(client_user_id,token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                SignUpAfterOtpResponse signUpAfterOtpResponse=response.body();
                // Only success equal to 1 ends the session locally; a null body, any other code or
                // a failure keeps the user signed in.
                if(signUpAfterOtpResponse!=null && signUpAfterOtpResponse.getSuccess()==1) {
                    // commit writes synchronously, so role, token and ids are gone before the
                    // login screen starts.
                    context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().commit();
                    Intent intent = new Intent(context.getApplicationContext(), ActivityLoginByNumber.class);
                    // NEW_TASK is required because the context is not an activity; CLEAR_TASK
                    // removes existing activities so Back cannot return to signed-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Builds a big-text notification on channel "INGENIUM" from the payload's title and body; a
     * tap opens ActivityHomePage.
     */
    public void displayNotification(Map<String, String> params) {
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,
                "INGENIUM")
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle(params.get("title"))
                .setContentText(params.get("body"))
                .setLargeIcon(largeIcon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(params.get("body")))
                .setAutoCancel(true).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{500, 500});
        // Notification channels exist only from Android O; creating one with an existing id does
        // not create a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notifications";
            String description = "This channel is for all the notifications regarding this app";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", name, importance);
            notificationChannel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, ActivityHomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the low 32 bits of the current time, so each notification gets a new
        // id and does not replace earlier ones unless two arrive within the same millisecond.
        int notificationId = (int) System.currentTimeMillis();
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Shows a notification with a fixed title and text that opens ActivityHomePage as a launcher
     * entry.
     */
    private void sendNotification(String messageBody,String title) {
        Intent intent = new Intent(getApplicationContext(),ActivityHomePage.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ActivityHomePage instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),default_notification_channel_id )
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Test")
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.InboxStyle())
                .setContentText("Hello! This is my first push notification");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

            // On Android O and later the notification is moved to the channel created on the next
            // line.
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        int id = (int) System.currentTimeMillis();
        notificationManager.notify(id, notificationBuilder.build());

    }


    /**
     * Builds a notification whose tap opens ActivityHomePage with its declared parent activities
     * rebuilt as a back stack.
     */
    public void showLocalNotification(Map<String, String> params) {
        Intent notificationIntent = new Intent(getApplicationContext(), ActivityHomePage.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        notificationIntent.putExtra("type", params.get("type"));

        notificationIntent.putExtra("fromWhere", "notification");

        int notificationCode = (int) System.currentTimeMillis();
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent, so
        // earlier notifications open with the newest extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            CharSequence name = "Notifications";
            String description = "This channel is for all the notifications regarding this app";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", name, importance);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }else{
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);
        // This builder takes no channel argument, so the channel is set with setChannelId below.
        Notification notification = new NotificationCompat.Builder(this)
                .setTicker(params.get("title"))
                .setContentTitle(params.get("title"))
                .setContentText(params.get("body"))
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(largeIcon)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{500, 500})
                .setDeleteIntent(pendingIntent)
                .setChannelId("INGENIUM")
                .build();

        // Posted under tag "INGENIUM"; tag and id together identify the notification, so it can
        // only be replaced by a post with the same pair.
        notificationManager.notify("INGENIUM", (int) System.currentTimeMillis(), notification);

    }

    /**
     * Used for every incoming data message; title and body come from the payload and are null when
     * their keys are missing.
     */
    public void displayNotificationTesting(Map<String, String> params) {
        int notificationId = (int) System.currentTimeMillis();
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);
        Intent intent = new Intent(this, ActivityHomePage.class);
        // Passes fromWhere="notification" to ActivityHomePage when the user taps the notification.
        intent.putExtra("fromWhere", "notification");
        // Tapping starts ActivityHomePage in a fresh task, removing any activities that were open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Shares request code 0 with FLAG_UPDATE_CURRENT, so all notifications from this method
        // use one PendingIntent carrying the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,
                "INGENIUM")
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle(params.get("title"))
                .setContentText(params.get("body"))
                .setLargeIcon(largeIcon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{500, 500});
        // The channel must exist before notify on Android O and later or the notification is not
        // shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notifications";
            String description = "This channel is for all the notifications regarding this app";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", name, importance);
            notificationChannel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        managerCompat.notify(notificationId, mBuilder.build());


    }

    /**
     * Downloads and decodes an image synchronously, so it must be called off the main thread; it
     * returns null for a malformed URL, an I/O error or data that cannot be decoded.
     */
    public Bitmap doInBackground(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
