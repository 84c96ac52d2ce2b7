/*
 * Static helpers shared across the app: toasts, connectivity and foreground checks, date and
 * duration formatting, keyboard control, logout, YouTube thumbnails, Firebase topic subscriptions
 * and Gson storage in the "Mydata" preferences file. Logout clears that whole file, which also
 * drops the question_model, qa_list, price_list, timezone and client_user_id entries the other
 * helpers read. The static is_logged_out flag, set by logout and reset by setIs_logged_out, makes
 * repeated session-expired logouts run only once.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.RegionalPrice;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result;
import com.squareup.picasso.provider.PicassoProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    private static final String YOUTUBE_REGEX = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
    private static boolean is_logged_out = false;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnectedSimple(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static String format(String pattern, long timestampSeconds, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        // Timestamps are in seconds, so they are scaled to milliseconds as a long; Locale.ENGLISH
        // keeps month names and AM/PM in English on every device.
        return sdf.format(new Date(timestampSeconds * 1000L));
    }

    /** Date and time of an epoch-seconds timestamp in the device's time zone. */
    public static String getDateCurrentTimeZone(Context context, long timestamp) {
        // For example, 0 in a UTC device zone gives "Jan 01, 1970 at 12:00 AM".
        return format("MMM dd',' yyyy 'at' hh:mm a", timestamp, TimeZone.getDefault());
    }

    /** Date of an epoch-seconds timestamp in the institute's time zone. */
    public static String getDateZone(Context context, long timestamp) {
        // With no stored timezone this falls back to GMT+05:30, so 0 gives "Jan 01, 1970";
        // TimeZone.getTimeZone turns an unrecognised id into GMT.
        String timezone = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");
        return format("MMM dd, yyyy", timestamp, TimeZone.getTimeZone(timezone));
    }

    /** Duration in seconds as hh:mm:ss. */
    public static String timeInHMS(Context context, long duration) {
        // 3725 gives "01:02:05"; hours do not wrap, so 90000 gives "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", duration / 3600, (duration % 3600) / 60, duration % 60);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a fresh View stands in so hideKeyboardFrom still gets a
            // non-null view to read a window token from.
            view = new View(activity);
        }
        hideKeyboardFrom(activity, view);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Clears the session and restarts the app; sessionExpired = an API answered session_status false (logs out once). */
    public static void logout(Context context, boolean sessionExpired) {
        // Only session-expired calls are deduplicated: the first runs and later ones return until
        // setIs_logged_out resets the flag. A call with sessionExpired false always runs.
        if (sessionExpired && is_logged_out) {
            return;
        }
        is_logged_out = true;
        // commit() writes synchronously, so the preferences are empty before the restarted app
        // reads them.
        context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-Activity context start the launch activity, and CLEAR_TASK drops
        // every existing screen of the task, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Reset once the user is in again (home screen). */
    public static void setIs_logged_out() {
        is_logged_out = false;
    }

    /** Loads the thumbnail of a YouTube video (url or id) into the view; other videos keep the placeholder. */
    public static void getThumbnail(ImageView imageView, String videoUrl) {
        String videoId = null;
        Matcher matcher = Pattern.compile(YOUTUBE_REGEX, Pattern.CASE_INSENSITIVE).matcher(videoUrl);
        if (matcher.find()) {
            videoId = matcher.group(1);
        } else if (videoUrl.matches("[\\w-]{11}")) {
            videoId = videoUrl;
        }
        // Besides a URL match, a bare 11-character id of letters, digits, underscore or hyphen is
        // accepted; when neither matches, nothing loads and the view is left as it is.
        if (videoId != null) {
            PicassoProvider.get().load("https://img.youtube.com/vi/" + videoId + "/0.jpg").into(imageView);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    public static QuestionModel getQuestionFromGson(Context context) {
        // Returns null when nothing has been stored, since Gson gives null for a null JSON string.
        return new Gson().fromJson(prefs(context).getString("question_model", null), QuestionModel.class);
    }

    public static void addQuestionToGson(Context context, QuestionModel model) {
        prefs(context).edit().putString("question_model", new Gson().toJson(model)).apply();
    }

    public static ArrayList<Result> retrieveQAFromGson(Context context) {
        // This is also null, not an empty list, when qa_list was never stored or after a logout.
        return new Gson().fromJson(prefs(context).getString("qa_list", null), new TypeToken<ArrayList<Result>>() {
        }.getType());
    }

    public static void addQAToGson(Context context, ArrayList<Result> list) {
        prefs(context).edit().putString("qa_list", new Gson().toJson(list)).apply();
    }

    public static void addPriceToGson(Context context, ArrayList<RegionalPrice> prices) {
        prefs(context).edit().putString("price_list", new Gson().toJson(prices)).apply();
    }

    /** Symbol of the currency with the given code in a currency list ("" if not listed). */
    public static String getCurrencySymbol(Context context, ArrayList<Map> currencyList, String currencyCode) {
        for (Map currency : currencyList) {
            // The match ignores case, so "inr" finds an entry listed as "INR"; a null code matches
            // nothing and yields "".
            if (currencyCode != null && currencyCode.equalsIgnoreCase((String) currency.get("currency_code"))) {
                return (String) currency.get("currency_symbol");
            }
        }
        return "";
    }

    public static String getClientUserId(Context context) {
        // Returns an empty string when no user id is stored, for example after a logout.
        return prefs(context).getString("client_user_id", "");
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void Vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A 50 ms buzz at default strength: Android 8 and later take a VibrationEffect, older
        // versions the plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    /** True when this app's process is in the foreground. */
    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; VISIBLE counts too, so a visible
        // but unfocused UI also reports true.
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /** True when the top task belongs to another app. */
    public static boolean isApplicationSentToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the topmost task; an empty result counts as not in the background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /** Institute and user topics (batch topics come with the batch list). */
    private static void subscribeInstituteAndUser(Context context) {
        SharedPreferences sharedPreferences = prefs(context);
        // The stored mode, lower-cased, becomes the topic prefix and defaults to "development".
        // For example, client_client_id 12 gives "developmentinstitute12" and client_user_id 7
        // gives "developmentuser7".
        String prefix = sharedPreferences.getString("production_or_development", "Development").toLowerCase(Locale.ENGLISH);
        FirebaseMessaging.getInstance().subscribeToTopic(prefix + "institute" + sharedPreferences.getString("client_client_id", ""));
        FirebaseMessaging.getInstance().subscribeToTopic(prefix + "user" + sharedPreferences.getString("client_user_id", ""));
    }

    /**
     * All four role methods subscribe to exactly the same institute and user topics.
     */
    public static void subscribeStudentForNotifications(Context context) {
        subscribeInstituteAndUser(context);
    }

    public static void subscribeParentForNotifications(Context context) {
        subscribeInstituteAndUser(context);
    }

    public static void subscribeTeacherForNotifications(Context context) {
        subscribeInstituteAndUser(context);
    }

    public static void subscribeAdminForNotifications(Context context) {
        subscribeInstituteAndUser(context);
    }
}
