/*
 * Lets a teacher either start a live class at once or schedule one for later, for the ids passed
 * in the launching intent. Going live branches on the intent's "id" value. The jitsi and
 * big_blue_button paths ask the backend to create a stream and then open an in-app stream screen.
 * The zoom, meet and youtube paths first open an input dialog, register the entered meeting with
 * the backend and then open it. Scheduling reveals a form whose topic, date and time are checked
 * by checkForError before scheduleLiveClass posts the start as epoch seconds along with the
 * frequency picked from a popup; user details read once in onCreate feed every request.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: onCreate registers this activity as the click listener for the buttons
 * and fields, and onClick dispatches on the view id.
 */
public class ActivityLiveClassSchedule extends BaseActivity implements View.OnClickListener {
    Button go_live_now;
    Button schedule_button1;
    TextView schedule_button2;
    TextView tv_schedule;
    EditTextCustomClass et_topic;
    /**
     * Both come from intent extras in onCreate. id_array is forwarded unchanged to every backend
     * call. id picks the platform branch in startLiveClass and is also sent as-is when scheduling.
     */
    String id_array, id;
    TextViewCustomClass tv_date, tv_time, tv_frequency;
    TextView tv_date_hint, tv_time_hint, tv_frequency_hint, tv_et_topic_hint;
    TextView tv_error_frequency, tv_error_topic, tv_error_date, tv_error_time;
    LinearLayout ll_schedule, ll_date, ll_time, ll_frequency;
    /**
     * Used only once, in onCreate, to build apiService; the Zoom, Meet and YouTube save methods
     * each build a fresh RetroClient for their own request.
     */
    RetroClient retroClient = new RetroClient();
    RelativeLayout ll_main;
    /**
     * Starts as "do_not_repeat" so a class scheduled without opening the frequency popup still
     * sends a valid key; showPopup overwrites it with one of four keys.
     */
    String frequency = "do_not_repeat";
    /**
     * Filled from the "Mydata" preferences in onCreate and reused as request parameters and
     * display names in every backend call.
     */
    String client_user_id, isAdmin, first_name, last_name, client_client_id, contact;
    ApiService apiService;
    /**
     * Shared spinner: startLiveClass shows it, and it is closed by the jitsi and BigBlueButton
     * callbacks or by the dismiss listener of each platform dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Read from preferences so the Zoom dialog can prefill its meeting id and passcode fields.
     */
    String zoom_meeting_id, zoom_meeting_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclass2);
        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);
        // Each getString falls back to its own key name, so a missing entry becomes text such as
        // "client_user_id" rather than null, and later calls such as replace or equalsIgnoreCase
        // on these strings get a non-null value.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        contact = sharedPreferences.getString("contact", "contact");
        zoom_meeting_id = sharedPreferences.getString("zoom_meeting_id", "zoom_meeting_id");
        zoom_meeting_password = sharedPreferences.getString("zoom_meeting_password", "zoom_meeting_password");


        go_live_now = (Button) findViewById(R.id.go_live_now);
        schedule_button1 = (Button) findViewById(R.id.schedule_button1);
        schedule_button2 = (TextView) findViewById(R.id.schedule_button2);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        go_live_now.setOnClickListener(this);
        schedule_button1.setOnClickListener(this);
        schedule_button2.setOnClickListener(this);
        tv_schedule.setOnClickListener(this);

        ll_schedule = (LinearLayout) findViewById(R.id.ll_schedule);

        ll_main = (RelativeLayout) findViewById(R.id.ll_main);
        // View.setForeground needs API 23 (M). The dimming overlay starts fully transparent (alpha
        // 0); showPopup raises it to 100 while the frequency popup is open and its dismiss
        // listener sets it back to 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ll_main.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            ll_main.getForeground().setAlpha( 0);
        }

        et_topic = (EditTextCustomClass) findViewById(R.id.et_topic);
        et_topic.setHint("Topic");
        tv_et_topic_hint = (TextView) findViewById(R.id.tv_et_topic_hint);
        tv_et_topic_hint.setText("Topic");
        tv_error_topic = (TextView) findViewById(R.id.tv_error_topic);
        setEditTextHintAspects(et_topic, "Topic", tv_et_topic_hint);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextViewCustomClass) findViewById(R.id.tv_date);

        tv_date.setHint(getActivity("date"));
        tv_date_hint = (TextView) findViewById(R.id.tv_date_hint);
        tv_date_hint.setText(getActivity("date"));
        tv_error_date = (TextView) findViewById(R.id.tv_error_date);
        tv_date.setOnClickListener(this);
        ll_date.setOnClickListener(this);

        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextViewCustomClass) findViewById(R.id.tv_time);
        tv_time.setHint("Time");
        tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
        tv_time_hint.setText("Time");
        tv_error_time = (TextView) findViewById(R.id.tv_error_time);
        tv_time.setOnClickListener(this);

        ll_frequency = (LinearLayout) findViewById(R.id.ll_frequency);
        tv_frequency = (TextViewCustomClass) findViewById(R.id.tv_frequency);
        tv_frequency.setHint("Frequency");
        tv_frequency_hint = (TextView) findViewById(R.id.tv_frequency_hint);
        tv_frequency_hint.setText("Frequency");
        tv_error_frequency = (TextView) findViewById(R.id.tv_error_frequency);

        tv_frequency.setOnClickListener(this);
        // Read at the end of onCreate; nothing earlier here uses them, and click handlers that do
        // can only run after onCreate returns.
        id_array = getIntent().getStringExtra("id_array");
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_live_now:
                // startLiveClass declares the two checked exceptions of the SHA1 helper, so the
                // call must catch them; here they are only printed.
                try {
                    startLiveClass(id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                break;
            // schedule_button1 and the schedule form ll_schedule are shown one at a time: this
            // case opens the form and the schedule_button2 case closes it again.
            case R.id.schedule_button1:
                schedule_button1.setVisibility(View.GONE);
                ll_schedule.setVisibility(View.VISIBLE);
                break;
            // Submits the schedule form; scheduleLiveClass runs only if checkForError finds no
            // empty required field.
            case R.id.tv_schedule:
                checkForError();
                break;
            case R.id.schedule_button2:
                schedule_button1.setVisibility(View.VISIBLE);
                ll_schedule.setVisibility(View.GONE);
                break;
            // The row and its text both open the same date picker. scheduleLiveClass later parses
            // tv_date's text as dd-MM-yyyy, so whatever fills the field must use that form.
            case R.id.ll_date:
            case R.id.tv_date:
                View view1 = findViewById(R.id.rl_date);
                DialogDate dialogDate = new DialogDate(view1, "ActivityLiveClassSchedule");
                dialogDate.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;
            case R.id.tv_time:
                // The picker starts at the current local hour and minute. The false argument shows
                // a 12-hour clock, but onTimeSet still receives hourOfDay in 0 to 23.
                final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(ActivityLiveClassSchedule.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // Written without zero padding: 9:05 pm becomes "21:5". The HH:mm pattern
                        // in scheduleLiveClass still parses this as 21:05, because the ':'
                        // separator means SimpleDateFormat does not need the exact digit count
                        // when parsing.
                        tv_time.setText(hourOfDay + ":" + minute);
                        tv_time_hint.setVisibility(View.VISIBLE);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
                break;
            case R.id.tv_frequency:
                showPopup(tv_frequency);
                break;
            default:
                break;
        }
    }

    /**
     * Shows four frequency choices below tv_session. Each choice copies its label into tv_session,
     * turns the text black, closes the popup and stores the matching key in frequency, which
     * scheduleLiveClass sends.
     */
    public void showPopup(final TextView tv_session) {
        View popUpView;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popUpView = layoutInflater.inflate(R.layout.object_batch_session, null);

        // The last argument makes the popup focusable, so a touch outside or the back key closes
        // it and fires the dismiss listener that clears the dimming.
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Utility.hideKeyboard(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ll_main = (RelativeLayout) findViewById(R.id.ll_main);
            // Dims the screen behind the popup; alpha 100 of 255 leaves the content partly
            // visible.
            ll_main.getForeground().setAlpha(100); // dim
        }

        final TextView tv_custom = (TextView) popUpView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year = (TextView) popUpView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = (TextView) popUpView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = (TextView) popUpView.findViewById(R.id.tv_session_three_months);
        // Meaning comes only from the texts and keys set here: the rows labelled Do not repeat,
        // Daily, Weekly and Monthly map to do_not_repeat, daily, weekly and monthly.
        tv_session_one_year.setText("Do not repeat");
        tv_session_six_months.setText("Daily");
        tv_session_three_months.setText("Weekly");
        tv_custom.setText("Monthly");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_one_year.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "do_not_repeat";
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_six_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "daily";
            }
        });

        tv_session_three_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_three_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "weekly";
            }
        });

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_custom.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "monthly";
            }
        });

        final float scale = getResources().getDisplayMetrics().density;

        // Anchors the popup directly below the tapped field. The dismiss listener is attached just
        // after showing, before the user can close it, so the undim step always runs.
        popupWindow.showAsDropDown(tv_session);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ll_main.getForeground().setAlpha(0); // undim
                }
            }
        });
    }


    /**
     * type picks the platform. jitsi and big_blue_button call the backend at once. zoom, meet and
     * youtube only open an input dialog, which does its own backend call. The progress dialog is
     * shown first and made non-cancelable so the user waits for that outcome.
     */
    public void startLiveClass(String type) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        progressDialog.setMessage("Starting live stream...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String server_url;
        final Long mSecond = System.currentTimeMillis() / 1000;
        final String machineTime = mSecond.toString();
        // Builds the room name from epoch seconds followed by the client and user ids with dots
        // removed; for example, seconds "1000", client "1.2" and user "3.4" give "10001234". The
        // seconds prefix gives each start a new name.
        server_url = machineTime + client_client_id.replace(".", "") + client_user_id.replace(".", "");

        if (type.equalsIgnoreCase("jitsi")) {

            // Sends the generated room name, the fixed "43200000" value, the ids and the display
            // name "first last" with a space; the response carries the server address and whether
            // JWT auth is used.
            apiService.addLiveStreamLatest(server_url, "43200000", client_user_id, id_array, client_client_id, first_name + " " + last_name, contact).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // A non-2xx reply or an empty body ends the attempt here, closing the spinner
                    // before anything reads the result map.
                    if (!response.isSuccessful() || response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getResult is read as a map keyed by field name. The three values are
                    // extracted before success is checked, and success is unboxed from Double and
                    // compared with 1.
                    Double success = response.body().getSuccess();
                    String serverUrl = (String) response.body().getResult().get("server_url");
                    String user_auth = (String) response.body().getResult().get("user_auth");
                    String token = (String) response.body().getResult().get("jwt_token");

                    if (success == 1) {
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        // "sdk" opens ActivityLiveStream with separate room and server extras. Any
                        // other stored value, including the key-name fallback "alpha_method",
                        // takes the ActivityBBBStream path with one prebuilt join URL.
                        String method = sharedPreferences.getString("alpha_method", "alpha_method");
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Stream started successfully", Toast.LENGTH_SHORT).show();
                        Intent intent;
                        if (method.equalsIgnoreCase("sdk")) {
                            intent = new Intent(ActivityLiveClassSchedule.this, ActivityLiveStream.class);
                            // roomName is the locally built server_url; serverUrl is the host
                            // returned by the backend. The two names differ only in case, so keep
                            // them apart when editing.
                            intent.putExtra("roomName", server_url);
                            intent.putExtra("serverUrl", serverUrl);
                            intent.putExtra("userType", "Teacher");
                            intent.putExtra("user_auth", user_auth);

                            // The token is added only when user_auth is the text "true" in any
                            // case; otherwise ActivityLiveStream gets no token extra.
                            if (user_auth.equalsIgnoreCase("true")) {
                                intent.putExtra("token", token);
                            }
                        } else {
                            String joinUrl = "";
                            intent = new Intent(ActivityLiveClassSchedule.this, ActivityBBBStream.class);
                            if (user_auth.equalsIgnoreCase("true")) {
                                // With auth the join URL is host/room?jwt=token; for example, host
                                // "h", room "10001234" and token "t" give "h/10001234?jwt=t".
                                joinUrl = serverUrl + "/" + server_url + "?jwt=" + token;
                            } else {
                                // Without auth the display name and several client options go into
                                // the URL fragment after '#', so they reach the browser-side
                                // client rather than the server request.
                                joinUrl = serverUrl + "/" + server_url + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";

                            }
                            intent.putExtra("type", "jitsi");
                            intent.putExtra("serverUrl", joinUrl);
                        }
                        // Starts the stream screen before finishing this activity and calls
                        // finish() on ActivitySelectBatchLiveClass.fa, so going back does not
                        // return to this screen.
                        startActivity(intent);
                        finish();
                        ActivitySelectBatchLiveClass.fa.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (type.equalsIgnoreCase("big_blue_button")) {
            // Asks the backend to create a BigBlueButton meeting; the reply gives the meeting id,
            // both passwords, the server base URL and the shared secret used to sign the join
            // call.
            apiService.addBigBlueButtonLiveStream("43200000", client_user_id, id_array, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    String meetingId = (String) response.body().getResult().get("meeting_id");
                    String attendeePassword = (String) response.body().getResult().get("attendee_password");
                    String moderatorPassword = (String) response.body().getResult().get("moderator_password");
                    String meetingUrl = (String) response.body().getResult().get("meeting_url");
                    String secret = (String) response.body().getResult().get("secret");
                    // Spaces in the name become %20. The same encoded string goes into both the
                    // checksum input and the URL, so the two stay byte-for-byte equal.
                    String fullName = (first_name + " " + last_name).replace(" ", "%20");
                    // The BigBlueButton API checksum is SHA-1 of the call name "join", then the
                    // exact query string without the checksum, then the shared secret. Any change
                    // to the query on the URL line must be mirrored here, or the server will
                    // reject the join.
                    String checksumInput = "join" + "fullName=" + fullName + "&meetingID=" + meetingId + "&userID=" + client_user_id + "&password=" + moderatorPassword + "&allowStartStopRecording=true&redirect=true" + secret;
                    try {
                        String checksum = SHA1(checksumInput);
                        // Joins with the moderator password. meetingUrl is joined directly to
                        // "bigbluebutton/api/join", so it must end with a slash.
                        String url = meetingUrl + "bigbluebutton/api/join?fullName=" + fullName + "&meetingID=" + meetingId + "&userID=" + client_user_id + "&password=" + moderatorPassword + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;
                        // The URL is built before success is checked. When success is not 1, only
                        // a toast is shown.
                        if (success == 1) {
                            Intent intent = new Intent(ActivityLiveClassSchedule.this, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", url);
                            intent.putExtra("type", "bbb");
                            startActivity(intent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type.equalsIgnoreCase("zoom")) {
            openDialog();
        } else if (type.equalsIgnoreCase("meet")) {
            openGoogleMeetDialog();
        } else if (type.equalsIgnoreCase("youtube")) {
            openYouTubeDialog();
        }
    }


    /**
     * Turns each byte into two lowercase hex digits, high nibble first; for example, byte 0x3F
     * gives "3f" and a 20-byte SHA-1 digest gives 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte byteData : data) {
            // The byte is sign-extended to int before >>>, so the mask is what keeps only the high
            // nibble: byte -1 shifts to 0x0FFFFFFF, and & 0x0F leaves 15, which is written as 'f'.
            int halfByte = (byteData >>> 4) & 0x0F;
            int two_halfs = 0;
            // The loop body runs exactly twice: first with two_halfs at 0 for the high nibble,
            // then at 1 for the low nibble set by the line above the condition.
            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('a' + (halfByte - 10)));
                halfByte = byteData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Hashes the text's ISO-8859-1 bytes; characters outside that charset are replaced by getBytes
     * and do not hash as written. The result is the digest as lowercase hex from convertToHex.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Collects a Zoom meeting either as id plus passcode or as a pasted link, then hands the
     * values to saveMeetingDetails. Any exception while building the dialog is only printed.
     */
    private void openDialog() {
        try {
            final Dialog alertDialog = new Dialog(this, R.style.DialogCustomThemeNew);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.layout_zoom);

            final TextInputEditText etMeetingCode = alertDialog.findViewById(R.id.etMeetingCode);
            final TextInputEditText etPassCode = alertDialog.findViewById(R.id.etPassCode);
            final TextInputEditText etMeetingLink = alertDialog.findViewById(R.id.etMeetingLink);
            if (!zoom_meeting_id.equalsIgnoreCase("") || zoom_meeting_id != null) {
                etMeetingCode.setText(zoom_meeting_id);
            }
            if (!zoom_meeting_password.equalsIgnoreCase("") || zoom_meeting_password != null) {
                etPassCode.setText(zoom_meeting_password);
            }
            final TextInputLayout ipPassCode = alertDialog.findViewById(R.id.ipPassCode);
            final TextInputLayout ipMeetingCode = alertDialog.findViewById(R.id.ipMeetingCode);
            final TextInputLayout ipMeetingLink = alertDialog.findViewById(R.id.ipMeetingLink);
            final AppCompatTextView tvSubmit = alertDialog.findViewById(R.id.tvSubmit);
            final AppCompatTextView tvCancel = alertDialog.findViewById(R.id.tvCancel);
            final ProgressBar pbLoad = alertDialog.findViewById(R.id.pbLoad);
            final AppCompatTextView tv_enter_meeting_link = alertDialog.findViewById(R.id.tv_enter_meeting_link);
            final LinearLayout ll_id_password = alertDialog.findViewById(R.id.ll_id_password);
            // Toggles between the id/passcode fields and the link field. The submit handler reads
            // ll_id_password's visibility to know which mode is active, so the two must stay in
            // step.
            tv_enter_meeting_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_id_password.getVisibility() == View.VISIBLE) {
                        ll_id_password.setVisibility(View.GONE);
                        ipMeetingLink.setVisibility(View.VISIBLE);
                        tv_enter_meeting_link.setText("Enter ID and Password?");
                    } else {
                        ll_id_password.setVisibility(View.VISIBLE);
                        ipMeetingLink.setVisibility(View.GONE);
                        tv_enter_meeting_link.setText("Or enter meeting link?");
                    }
                }
            });
            // Typing clears any "*required" error left by an earlier submit.
            etMeetingCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipMeetingCode.setErrorEnabled(false);
                    ipMeetingCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etPassCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipPassCode.setErrorEnabled(false);
                    ipPassCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Cancel closes the dialog and the spinner that startLiveClass showed; the dismiss
            // listener closes the spinner too, and dismissing it twice does no harm.
            tvCancel.setOnClickListener(view -> {
                alertDialog.dismiss();
                progressDialog.dismiss();
            });
            // In id/passcode mode both fields must be non-empty; the first empty one gets
            // "*required" and nothing is sent.
            tvSubmit.setOnClickListener(view -> {
                if (ll_id_password.getVisibility() == View.VISIBLE) {
                    if (etMeetingCode.getText().toString().length() != 0) {
                        if (etPassCode.getText().toString().length() != 0) {
                            alertDialog.dismiss();
                            saveMeetingDetails(pbLoad, etMeetingCode.getText().toString(), etPassCode.getText().toString(), alertDialog);
                        } else {
                            ipPassCode.setErrorEnabled(true);
                            ipPassCode.setError("*required");
                        }
                    } else {
                        ipMeetingCode.setErrorEnabled(true);
                        ipMeetingCode.setError("*required");

                    }
                } else {
                    if (etMeetingLink.getText().toString().length() != 0) {
                        // Link mode: the last path segment of the link is split at "?pwd=". One
                        // part means no passcode, so an empty one is sent; two parts give the id
                        // and passcode.
                        String[] strings = getZoomPasswordAndId(etMeetingLink.getText().toString());
                        alertDialog.dismiss();
                        if (strings.length == 1) {
                            saveMeetingDetails(pbLoad, strings[0], "", alertDialog);

                        } else if (strings.length == 2) {
                            saveMeetingDetails(pbLoad, strings[0], strings[1], alertDialog);
                        } else {
                            ipMeetingLink.setErrorEnabled(true);
                            ipMeetingLink.setError("*Please enter correct link");
                        }
                    } else {
                        ipMeetingLink.setErrorEnabled(true);
                        ipMeetingLink.setError("*required");
                    }
                }
            });
            alertDialog.show();
            // Every way of closing this dialog, whether submit, cancel or back, also closes the
            // non-cancelable spinner from startLiveClass.
            alertDialog.setOnDismissListener(dialogInterface -> progressDialog.dismiss());

            // A touch outside does not close the dialog, so the entered values are only lost
            // through cancel, back or submit.
            alertDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last '/' and splits it at "?pwd=". For example, a link ending in
     * /j/123?pwd=abc gives ["123", "abc"]; one ending in /j/123 gives ["123"]; and "123?pwd=" also
     * gives ["123"], because split drops trailing empty strings.
     */
    public String[] getZoomPasswordAndId(String meet_code) {

        String link = meet_code;

        String id = link.substring(link.lastIndexOf('/') + 1);
        String[] id_pass = id.split("\\?pwd=");

        return id_pass;
    }

    /**
     * Checks connectivity first; when offline it closes the dialog and shows a network toast
     * without calling the backend. Otherwise it registers the meeting and, on success, opens the
     * Zoom join URL through ACTION_VIEW.
     */
    private void saveMeetingDetails(ProgressBar pbLoad, String meetcode, String passcode, Dialog alertDialog) {
        if (Utility.isNetworkConnectedSimple(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            // The display name here is first and last name joined without a space, unlike the
            // jitsi and scheduling calls.
            new RetroClient().getApiService(this).addZoomMeeting("43200000", meetcode, id_array, client_user_id, passcode, client_client_id,
                    first_name + last_name).
                    enqueue(new Callback<ZoomMeetingResponse>() {
                        @Override
                        public void onResponse(Call<ZoomMeetingResponse> call, Response<ZoomMeetingResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            alertDialog.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                // Only a success value of 1 opens the meeting. Any other value
                                // closes the dialog and leaves this screen open with no message.
                                if (response.body().getSuccess().intValue() == 1) {
                                    Toast.makeText(getApplicationContext(), "meeting added successfully", Toast.LENGTH_SHORT).show();
                                    // The join URL is built from the id and passcode entered by
                                    // the user, not from the response; ACTION_VIEW lets whichever
                                    // installed app handles the URL open it.
                                    String url = "https://zoom.us/j/" + meetcode + "?pwd=" + passcode;
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    finish();
                                    ActivitySelectBatchLiveClass.fa.finish();
                                }
                            } else {
                                Utility.showToast(getApplicationContext(), "No Data Found");
                            }
                        }

                        @Override
                        public void onFailure(Call<ZoomMeetingResponse> call, Throwable t) {
                            t.printStackTrace();
                            alertDialog.dismiss();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            alertDialog.dismiss();
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Collects a Google Meet code or link in the shared layout_meet dialog; openYouTubeDialog
     * reuses the same layout.
     */
    private void openGoogleMeetDialog() {
        final Dialog alertDialog = new Dialog(this, R.style.DialogCustomThemeNew);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_meet);

        final TextInputEditText etMeetingCode = alertDialog.findViewById(R.id.etMeetingCode);

        final TextInputLayout ipMeetingCode = alertDialog.findViewById(R.id.ipMeetingCode);
        final AppCompatTextView tvSubmit = alertDialog.findViewById(R.id.tvSubmit);
        final AppCompatTextView tvCancel = alertDialog.findViewById(R.id.tvCancel);
        final ProgressBar pbLoad = alertDialog.findViewById(R.id.pbLoad);


        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        tvCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            progressDialog.dismiss();
        });
        // Unlike the Zoom dialog, this one stays open during the request, and the callback
        // dismisses it.
        tvSubmit.setOnClickListener(view -> {
            if (etMeetingCode.getText().toString().length() != 0) {
                saveGoogleMeetDetails(pbLoad, etMeetingCode.getText().toString(), alertDialog);

            } else {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");

            }
        });
        alertDialog.show();
        alertDialog.setOnDismissListener(dialogInterface -> progressDialog.dismiss());

        alertDialog.setCanceledOnTouchOutside(false);


    }

    private void saveGoogleMeetDetails(ProgressBar pbLoad, String meetcode, Dialog alertDialog) {
        if (Utility.isNetworkConnectedSimple(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(this);
            // A full Meet link is cut to its last path segment, so a link ending in /abc-defg-hij
            // becomes "abc-defg-hij"; a bare code passes through unchanged.
            if (meetcode.contains("https://meet.google.com/")) {
                String link = meetcode;

                meetcode = link.substring(link.lastIndexOf('/') + 1);
            }
            // meetcode is reassigned above, so it is not effectively final and cannot be captured
            // by the anonymous Callback; this copy can.
            String finalMeetcode = meetcode;
            apiService.addGoogleMeeting("43200000", meetcode, id_array,
                    client_user_id, client_client_id, first_name + last_name).enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            Toast.makeText(getApplicationContext(), "meeting added successfully", Toast.LENGTH_SHORT).show();
                            // The opened URL is the Meet base address plus the code sent to the
                            // backend.
                            String url = "https://meet.google.com/" + finalMeetcode;
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    alertDialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            alertDialog.dismiss();
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Reuses the Meet layout and only retitles it; the submitted text must be a YouTube URL that
     * getVideoId can read.
     */
    private void openYouTubeDialog() {
        final Dialog alertDialog = new Dialog(this, R.style.DialogCustomThemeNew);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_meet);

        final TextInputEditText etMeetingCode = alertDialog.findViewById(R.id.etMeetingCode);

        final TextInputLayout ipMeetingCode = alertDialog.findViewById(R.id.ipMeetingCode);
        final AppCompatTextView tvSubmit = alertDialog.findViewById(R.id.tvSubmit);
        final AppCompatTextView tvCancel = alertDialog.findViewById(R.id.tvCancel);
        final ProgressBar pbLoad = alertDialog.findViewById(R.id.pbLoad);
        final AppCompatTextView tv_heading = alertDialog.findViewById(R.id.tv_heading);
        tv_heading.setText("YouTube link");


        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        tvCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            progressDialog.dismiss();
        });
        tvSubmit.setOnClickListener(view -> {
            if (etMeetingCode.getText().toString().length() != 0) {
                saveYouTubeMeetingDetails(pbLoad, etMeetingCode.getText().toString(), alertDialog);

            } else {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");

            }
        });
        alertDialog.show();
        alertDialog.setOnDismissListener(dialogInterface -> progressDialog.dismiss());

        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void saveYouTubeMeetingDetails(ProgressBar pbLoad, String meetcode, Dialog alertDialog) {
        if (Utility.isNetworkConnectedSimple(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(this);
            // A link that getVideoId cannot match gives an empty id, and that empty id is still
            // sent to the backend.
            String finalMeetcode = getVideoId(meetcode);
            apiService.startInstantYoutubeStream("43200000", finalMeetcode, id_array,
                    client_user_id, client_client_id, first_name + last_name).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    pbLoad.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        // Accepts success as the text "1" or "1.0", covering both integer and
                        // floating-point forms of the number in the parsed body.
                        if (response.body().get("success").toString().equals("1") || response.body().get("success").toString().equals("1.0")) {
                            Toast.makeText(getApplicationContext(), "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ActivityLiveClassSchedule.this, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", finalMeetcode);
                            intent.putExtra("chat_allowed", "true");
                            // stream_id comes from the response field youtube_stream_id, while
                            // videoId is the id taken from the pasted link.
                            intent.putExtra("stream_id", response.body().get("youtube_stream_id").toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    t.printStackTrace();
                    alertDialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            alertDialog.dismiss();
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Returns the id part of a YouTube link, or "" if nothing matches. For example, a youtu.be
     * link ending in /abc123?t=5 gives "abc123", and a youtube.com watch?v=XYZ&list=1 link gives
     * "XYZ".
     */
    public String getVideoId(String videoUrl) {
        String videoId = "";
        // Matching ignores case. Group 1 captures from after the domain-specific prefix up to the
        // first &, #, ? or newline, which is why query parameters after the id are dropped.
        String regex = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        if (matcher.find()) {
            videoId = matcher.group(1);
        }
        return videoId;
    }


    /**
     * Checks topic, date and time in full every time, so all empty fields are flagged together
     * rather than only the first. Frequency is not checked because it always holds a key.
     */
    public void checkForError() {
        Boolean haveError = false;
        String date_text = tv_date.getText().toString();
        String time_text = tv_time.getText().toString();

        if (TextUtils.isEmpty(et_topic.getText().toString())) {
            tv_error_topic.setText(getActivity("error_required"));
            et_topic.setHaveError(true);
            tv_et_topic_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_topic.setVisibility(View.VISIBLE);
            haveError = true;
        } else {
            et_topic.setHaveError(false);
            // A valid topic field keeps the accent hint color while focused and falls back to the
            // grey hint color otherwise.
            if (et_topic.hasFocus()) {
                tv_et_topic_hint.setTextColor(getAccentColor());
            } else {
                tv_et_topic_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error_topic.setVisibility(View.GONE);
        }
        // Asks the view to rebuild its drawable state after setHaveError changed it.
        et_topic.refreshDrawableState();

        if (TextUtils.isEmpty(date_text)) {
            setErrorToTextView(true, tv_date, tv_date_hint, tv_error_date);
            haveError = true;
        } else {
            setErrorToTextView(false, tv_date, tv_date_hint, tv_error_date);
        }

        if (TextUtils.isEmpty(time_text)) {
            setErrorToTextView(true, tv_time, tv_time_hint, tv_error_time);
            haveError = true;
        } else {
            setErrorToTextView(false, tv_time, tv_time_hint, tv_error_time);
        }

        if (!haveError) {
            scheduleLiveClass();
        }
    }


    /**
     * Shows or hides a field's "required" error. b true turns the hint red and shows the error
     * text; false hides the error and restores the grey hint. The custom view's error flag is
     * updated either way.
     */
    public void setErrorToTextView(Boolean b, TextViewCustomClass textViewCustomClass, TextView hintTextView, TextView errorTextView) {
        // The error text is set even when hiding, so it is ready whenever the error is shown
        // later.
        errorTextView.setText(getActivity("error_required"));
        if (b) {
            errorTextView.setVisibility(View.VISIBLE);
            hintTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            errorTextView.setVisibility(View.GONE);
            hintTextView.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        textViewCustomClass.setHaveError(b);
        textViewCustomClass.refreshDrawableState();
    }

    /**
     * Joins the date text (dd-MM-yyyy) and time text with a space and parses them in the device's
     * default time zone. The epoch milliseconds are divided by 1000 to send seconds, e.g.
     * 1,000,500 ms becomes "1000".
     */
    public void scheduleLiveClass() {
        String date1 = tv_date.getText().toString();
        String time1 = tv_time.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String date = date1 + " " + time1;
        try {
            // A text that does not fit the pattern throws ParseException into the catch below, so
            // no request is sent and no message is shown.
            Date parsedDate = sdf.parse(date);
            // The Timestamp holds the same millisecond value as parsedDate; getTime on it returns
            // that value unchanged.
            Timestamp timestamp = new java.sql.Timestamp(parsedDate.getTime());
            String time = String.valueOf(timestamp.getTime() / 1000);
            String topic = et_topic.getText().toString();
            apiService.scheduleLiveClass(client_user_id, time, topic, id_array, frequency, id, first_name + " " + last_name, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // Success is judged only from the body. A non-2xx reply with no body, or
                    // success other than 1, shows "Something went wrong".
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        Toast.makeText(getApplicationContext(), "Live class scheduled successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                        ActivitySelectBatchLiveClass.fa.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
