/*
 * Acts as a splash screen: on creation it stores the root URL and a default language in the
 * "Mydata" preferences, clears the app cache when the stored version marker differs from 176,
 * sends a network request for screen texts and plays a seven-step label and progress animation.
 * The request callback and the last animation step share the jump flag, so for a user not logged
 * in whichever finishes second opens the welcome page. A logged-in user is sent to the home page
 * by the last animation step instead, with the notification extras when present.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHello extends BaseActivity {

    ProgressBar progress_percentage;
    TextView tv_changing;
    /**
     * Seven labels shown in turn by showAnimation, which reads indices 0 to 6, so the list must
     * hold at least seven entries before the animation's steps run.
     */
    final ArrayList<String> names = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Handshake flag between the network callback and the final animation step: the first of them
     * to finish only sets it to true, and the second sees true and navigates. Both run on the main
     * thread, so no locking is involved.
     */
    Boolean jump = false;
    private AppUpdateManager appUpdateManager;
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;
    String language_id;
    String LoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        //Root url
        String rootUrl = getRootUrl();
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Stores the URL returned by getRootUrl under "root_url" on every launch, before the
        // request below is built.
        editor.putString("root_url", rootUrl);
        editor.apply();
        // getString falls back to the key name itself, so a value equal to "language_id" means the
        // key was never saved; in that case "1.0" is stored and used for this launch's request.
        language_id = sharedPreferences.getString("language_id", "language_id");
        // Likewise defaults to "LoggedIn"; only the exact string "true" routes to the home page
        // later.
        LoggedIn = sharedPreferences.getString("LoggedIn", "LoggedIn");
        if (language_id.equalsIgnoreCase("language_id")) {
            editor.putString("language_id", "1.0");
            language_id = "1.0";
            editor.apply();
        }
        progress_percentage = findViewById(R.id.progress_percentage);
        tv_changing = findViewById(R.id.tv_changing);

        // Filled before showAnimation is called at the end of onCreate; each animation step reads
        // one of these seven entries by index.
        names.add("Dunamis");
        names.add("Alohomora");
        names.add("Aberto");
        names.add("Liberare");
        names.add("Open sesame");
        names.add("Portaberto");
        names.add("Colloportus");
        // Order matters: language_id is settled above before getActivityText sends it, and the
        // request is enqueued before the animation starts, so the two race towards the shared jump
        // flag.
        checkForCache();
        getActivityText();
        showAnimation();
    }

    /**
     * Clears the app's cache directory through deleteDir; any exception is printed and swallowed
     * so the launch continues.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Deletes a file, or a directory depth-first: children first, then the directory itself. Stops
     * and returns false at the first child that fails, leaving the remaining children in place. A
     * null path, or one that is neither a file nor a directory such as a missing path, returns
     * false. An empty directory has zero children and is deleted directly, and if list() returns
     * null the directory delete is still attempted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Clears the cache once per change of the stored marker: a missing "last_version" or any value
     * other than 176 triggers deleteCache and then stores 176, while a stored 176 returns early
     * without touching the cache. The default of 1 is never used, since getInt runs only when the
     * key exists.
     */
    private void checkForCache() {

        //check for stored version
        if (sharedPreferences.contains("last_version")) {
            if (176 == sharedPreferences.getInt("last_version", 1)) {
                return;
            } else {
                //clean cache and save new version
                deleteCache(getApplicationContext());
            }
        } else {
            //clean cache
            deleteCache(getApplicationContext());
        }
        //save in sharedPreferences
        editor.putInt("last_version", 176);
        editor.apply();
    }

    public void getActivityText() {
        // Sends language_id with the request; the callbacks below run asynchronously after
        // onCreate has returned.
        Call<SignUpResponse> call = new RetroClient().getApiService(this).getActivityText(language_id);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // On a successful body, the result goes to saveActivity before getActivity is read
                // for the "powered_by" and "hello" texts.
                if (response.isSuccessful() && response.body() != null) {
                    assert response.body() != null;
                    SignUpResponse signUpResponse = response.body();
                    saveActivity(signUpResponse.getResult(), getApplicationContext());
                    TextView textView = findViewById(R.id.tv_powered_by);
                    textView.setText(getActivity("powered_by"));
                    TextView textView1 = findViewById(R.id.tv_hello);
                    textView1.setText(getActivity("hello"));
                    // If the animation has already finished (jump is true), navigation happens
                    // here; otherwise the flag is set so the animation's last step navigates
                    // instead.
                    if (jump) {
                        moveToNextActivity();
                    }
                    jump = true;

                } else {
                    // An error status or empty body still counts as finished for the handshake, so
                    // a user not logged in is not held on this screen by a bad response.
                    Utility.showToast(getApplicationContext(), "No Data Found");
                    if (jump) {
                        moveToNextActivity();
                    }
                    jump = true;
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // A network failure is treated like a finished request so the handshake still
                // completes.
                if (jump) {
                    moveToNextActivity();
                }
                jump = true;
            }
        });
    }

    /**
     * Chains seven main-thread steps, each posted 286 ms after the previous one ran, so the last
     * step fires about 7 × 286 = 2002 ms after the call. Step n shows names.get(n - 1) and sets
     * the progress bar to n, from 1 up to 7.
     */
    public void showAnimation() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_changing.setText(names.get(0));
                progress_percentage.setProgress(1);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_changing.setText(names.get(1));
                        progress_percentage.setProgress(2);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_changing.setText(names.get(2));
                                progress_percentage.setProgress(3);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_changing.setText(names.get(3));
                                        progress_percentage.setProgress(4);
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_changing.setText(names.get(4));
                                                progress_percentage.setProgress(5);
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tv_changing.setText(names.get(5));
                                                        progress_percentage.setProgress(6);
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_changing.setText(names.get(6));
                                                                progress_percentage.setProgress(7);
                                                                // The logged-in check happens only here: a logged-in
                                                                // user goes straight to ActivityHomePage without
                                                                // waiting for the text request, and jump is left
                                                                // untouched.
                                                                if (LoggedIn.equals("true")) {
                                                                    if (getIntent() != null) {
                                                                        String fromWhere = getIntent().getStringExtra("fromWhere");
                                                                        // A launch marked as coming from a notification
                                                                        // forwards both fromWhere and the "type" extra;
                                                                        // every other case, including a null intent, opens
                                                                        // the home page with fromWhere set to "chat".
                                                                        if (fromWhere != null && fromWhere.equalsIgnoreCase("notification")) {
                                                                            String type = getIntent().getStringExtra("type");
                                                                            Intent intent = new Intent(ActivityHello.this, ActivityHomePage.class);
                                                                            intent.putExtra("fromWhere", fromWhere);
                                                                            intent.putExtra("type", type);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            Intent intent = new Intent(ActivityHello.this, ActivityHomePage.class);
                                                                            intent.putExtra("fromWhere", "chat");
                                                                            startActivity(intent);
                                                                        }
                                                                    } else {
                                                                        Intent intent = new Intent(ActivityHello.this, ActivityHomePage.class);
                                                                        intent.putExtra("fromWhere", "chat");
                                                                        startActivity(intent);
                                                                    }
                                                                    // Removes the splash screen from the back stack, so
                                                                    // going back from the home page does not return
                                                                    // here.
                                                                    finish();
                                                                } else {
                                                                    // Not logged in: navigate only if the text request
                                                                    // has already completed, otherwise leave it to the
                                                                    // callback.
                                                                    if (jump) {
                                                                        moveToNextActivity();
                                                                    }
                                                                    jump = true;
                                                                }
                                                            }
                                                        }, 286);


                                                    }
                                                }, 286);

                                            }
                                        }, 286);

                                    }
                                }, 286);

                            }
                        }, 286);

                    }
                }, 286);

            }
        }, 286);

    }

    /**
     * Shared exit for users not logged in, called from either the callback or the last animation
     * step once the handshake completes; finish() closes the splash screen.
     */
    public void moveToNextActivity() {
        Intent intent = new Intent(ActivityHello.this, ActivityWelcomePage.class);
        startActivity(intent);
        finish();
    }

}
