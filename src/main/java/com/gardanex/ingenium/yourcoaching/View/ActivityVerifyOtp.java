/*
 * Confirms a 4-digit one-time code and, once the server reports "otp verified", opens
 * ActivityCreatePassword and finishes itself. The "from" extra read at creation decides three
 * things: which intent extras fill the contact fields, which verify request runs, and which extras
 * go to the next screen. The code can be typed, or filled in by a local broadcast with action
 * "otp", which is received only between onResume and onPause. SmsRetriever is started at creation
 * and after each successful resend. A 30-second countdown rewrites the resend label each second,
 * and resendOTP acts only when the label reads exactly the "resend" text that the timer's onFinish
 * sets. One ProgressDialog is shown before each request and dismissed in its callbacks.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyresponse.VerifyResponse;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVerifyOtp extends BaseActivity {

    @BindView(R.id.tv_enter_confirmation_code)
    TextView tvEnterConfirmationCode;
    @BindView(R.id.tv_confirmation_code_info)
    TextView tvConfirmationCodeInfo;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText txtPinEntry;
    @BindView(R.id.tv_otp_error)
    TextView tvOtpError;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.button_verify_otp)
    Button buttonVerifyOtp;

    /**
     * Overwritten in onCreate from the launching intent. These values are the request parameters
     * for the resend and verify calls; email is read only on the "login" path and otherwise stays
     * "".
     */
    private String ContactNumber = "", CountryCode = "", userId = "", userName = "";
    /**
     * Holds the resend countdown; it is reassigned with a new timer each time a resend succeeds.
     */
    CountDownTimer countDownTimer;
    boolean doubleBackToExitPressedOnce = false;
    private Context mContext;
    /**
     * from selects the branch both in onCreate and in onViewClicked; the values tested are "login"
     * and "create_password", and anything else falls to the last branch.
     */
    private String first_name = "", last_name = "", email = "", profile_image = "", from = "";
    /**
     * Created at the end of onCreate and shared by every request, so only one progress message is
     * visible at a time.
     */
    private ProgressDialog progressDialog;

    /**
     * The resend call uses this shared service. Each verify method builds its own ApiService from
     * a new RetroClient.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        ButterKnife.bind(this);
        mContext = this;
        // Must follow ButterKnife.bind, because later steps in onCreate write to the bound views.
        apiService = retroClient.getApiService(this);

        lookForOTP();
        Intent intent = getIntent();

        from = intent.getStringExtra("from");
        // Comparisons against from are case-insensitive, so "Login" also takes this branch.
        if (from.equalsIgnoreCase("login")) {
            ContactNumber = intent.getStringExtra("mobile");
            CountryCode = intent.getStringExtra("country_code");
            first_name = intent.getStringExtra("first_name");
            last_name = intent.getStringExtra("last_name");
            email = intent.getStringExtra("mail_id");
            profile_image = intent.getStringExtra("profile_image");
            // Only country code "91" shows the phone number. For example, code 91 gives three
            // lines: "+91-<mobile>", "&", then the email. Any other code shows the email alone.
            if (CountryCode.equalsIgnoreCase("91")) {
                tvContactNumber.setText("+" + CountryCode + "-" + ContactNumber + "\n&\n" + email);
            } else {
                tvContactNumber.setText(email);
            }
        } else if (from.equalsIgnoreCase("create_password")) {
            ContactNumber = intent.getStringExtra("mobile");
            userId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("user_name");
            CountryCode = intent.getStringExtra("country_code");
            tvContactNumber.setText("+" + CountryCode + "-" + ContactNumber);
        } else {
            ContactNumber = intent.getStringExtra("mobile");
            userId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("user_name");
            CountryCode = intent.getStringExtra("country_code");
            tvContactNumber.setText("+" + CountryCode + "-" + ContactNumber);
        }

        // Label texts are looked up by key through getActivity from BaseActivity.
        tvEnterConfirmationCode.setText(getActivity("enter_confirmation_code"));
        tvConfirmationCodeInfo.setText(getActivity("info_confirmation_code"));

        lookForOTP();
        // Runs for 30000 ms and ticks every 1000 ms. Integer division shows whole seconds, so
        // 29500 ms left displays 29. Until onFinish replaces the text, resendOTP's equality check
        // blocks any resend.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvResend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tvResend.setTextColor(getAccentColor());
                tvResend.setAlpha(1);
                tvResend.setText(getActivity("resend"));
            }
        }.start();

        buttonVerifyOtp.setText(getActivity("verify"));
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Asks Play services to start listening for an incoming SMS. Both listeners are empty, so a
     * failure to start is not reported, and the user can still type the code by hand.
     */
    public void lookForOTP() {
        SmsRetrieverClient client = SmsRetriever.getClient(this.getApplicationContext());
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Successfully started retriever, expect broadcast intent
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever
            }
        });
    }

    @Override
    public void onResume() {
        // The receiver is registered here and removed in onPause. An "otp" broadcast sent while
        // the screen is paused is therefore not delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Copies the broadcast's "otp" extra into the pin field. It does not submit, so the user still
     * taps verify.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("otp");
                txtPinEntry.setText(message);
            }
        }
    };

    @OnClick({R.id.button_verify_otp, R.id.tv_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_verify_otp:
                // Hides any earlier error before the length is checked again.
                tvOtpError.setVisibility(View.INVISIBLE);
                String otp = txtPinEntry.getText().toString();
                // Exactly four characters are required. Fewer or more show the error and send no
                // request.
                if (txtPinEntry.length() != 4) {
                    tvOtpError.setVisibility(View.VISIBLE);
                    tvOtpError.setText(getActivity("error_enter_otp"));
                } else {
                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();
                    // The progress dialog is already showing here; each verify method dismisses it
                    // in its callbacks, or leaves it showing if the network check fails.
                    if (from.equalsIgnoreCase("login"))
                        verifyOtpWithNumber(otp);
                    else if (from.equalsIgnoreCase("create_password"))
                        verifyOTPForCreatePassword(otp);
                    else
                        verifyOtp(otp);
                }
                break;
            case R.id.tv_resend:
                resendOTP();
                break;
        }
    }

    /**
     * Requests a new code and restarts the 30-second countdown when the server returns success 1.
     */
    public void resendOTP() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            tvOtpError.setVisibility(View.INVISIBLE);
            // During the countdown, onTick writes "resend_otp_in" plus seconds, so this equality
            // fails and the tap does nothing. It passes only after onFinish has restored the plain
            // "resend" text.
            if (tvResend.getText().equals(getActivity("resend"))) {
                progressDialog.setMessage(getActivity("resending_otp"));
                progressDialog.show();

                // getClientId comes from BaseActivity; its value is sent unchanged with the
                // request.
                String clientId = getClientId();

                Call<LoginNumberResponse> call = apiService.resendOtp(ContactNumber, CountryCode, email, clientId);

                call.enqueue(new Callback<LoginNumberResponse>() {
                    @Override
                    public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A successful HTTP reply whose success value is not 1 shows no
                            // message; the dialog is still dismissed below.
                            if (response.body().getSuccess() == 1) {
                                // Restarts the SMS listener so the newly sent code can be picked
                                // up.
                                lookForOTP();
                                Toast.makeText(getApplicationContext(), "OTP sent", Toast.LENGTH_SHORT).show();
                                countDownTimer = new CountDownTimer(30000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        // While counting down, the label is dimmed to black at
                                        // 0.54 alpha; onFinish returns it to the accent colour at
                                        // full alpha, marking it tappable again.
                                        tvResend.setTextColor(getResources().getColor(R.color.black));
                                        tvResend.setAlpha((float) 0.54);
                                        tvResend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
                                    }

                                    public void onFinish() {
                                        tvResend.setTextColor(getAccentColor());
                                        tvResend.setAlpha(1);
                                        tvResend.setText(getActivity("resend"));
                                    }
                                }.start();
                            }
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                        // Reached on every onResponse path, successful or not.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                        // A transport failure closes the dialog without showing any message.
                        progressDialog.dismiss();
                    }
                });
            }
        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * Shows an alert holding only the given message, at 17 text size with side padding, and an
     * "Okay" button that closes it.
     */
    public void showDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );
        tv.setText(message);
        tv.setTextSize(17);
        tv.setPadding(60, 40, 60, 0);
        tv.setLayoutParams(lpView);
        layout.addView(tv);

        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.show();
    }

    /**
     * Used for the "login" flow. It sends the phone number, country code, client id, the entered
     * code and the profile fields from the intent in a single request.
     */
    private void verifyOtpWithNumber(String otp) {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            ApiService apiService = new RetroClient().getApiService(this);
            String clientId = getClientId();

            Call<VerifyOtpResponse> call = apiService.verifyOtpWithNumberLatest(ContactNumber, CountryCode, clientId, otp, first_name, last_name, profile_image, email);

            call.enqueue(new Callback<VerifyOtpResponse>() {
                @Override
                public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        VerifyOtpResponse otpResponse = response.body();

                        // Both conditions are required: success 1, and a verification status equal
                        // to "otp verified" ignoring case. Any other status text is shown as a
                        // toast instead.
                        if (otpResponse.getSuccess() == 1 && otpResponse.getResult().getVerificationStatus().equalsIgnoreCase("otp verified")) {
                            if (from.equalsIgnoreCase("login")) {

                                Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                                // On this path the user id comes from the server result, not from
                                // the intent, and client_user_id and userName are passed on as
                                // well.
                                intent.putExtra("user_id", otpResponse.getResult().getUserId().toString());
                                intent.putExtra("mobile", ContactNumber);
                                intent.putExtra("country_code", CountryCode);
                                intent.putExtra("client_user_id", otpResponse.getResult().getClientUserId());
                                intent.putExtra("userStatus", otpResponse.getResult().getUserStatus());
                                intent.putExtra("userName", otpResponse.getResult().getUsername());
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                                intent.putExtra("user_id", String.valueOf(userId));
                                intent.putExtra("userName", userName);
                                intent.putExtra("userStatus", otpResponse.getResult().getUserStatus());
                                intent.putExtra("from", "forgot_password");
                                startActivity(intent);
                                finish();
                            }

                            // These finish calls run after this activity has already called
                            // finish, when the corresponding static references are non-null.
                            if (ActivityCreateUserProfile.fa != null) {
                                ActivityCreateUserProfile.fa.finish();
                            }

                            if (ActivitySelectUser.fa != null) {
                                ActivitySelectUser.fa.finish();
                            }

                        } else {
                            // The server's own status text is shown, so its wording reaches the
                            // user unchanged.
                            Utility.showToast(mContext, otpResponse.getResult().getVerificationStatus());
                        }
                    } else {
                        // Covers non-2xx replies and an empty body; the dialog was already
                        // dismissed at the top of onResponse.
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * Used when from is "create_password". It verifies against the intent's userId and opens the
     * next screen with userStatus "pending" and from "verify_user".
     */
    private void verifyOTPForCreatePassword(String otp) {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            ApiService apiService = new RetroClient().getApiService(this);

            Call<VerifyResponse> call = apiService.verifyOTPOld(ContactNumber, CountryCode, otp, userId);

            call.enqueue(new Callback<VerifyResponse>() {
                @Override
                public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        VerifyResponse verifyResponse = response.body();

                        // Uses the same success rule as the login path, but reads the status from
                        // getMsg instead of getResult.
                        if (verifyResponse.getSuccess() == 1 && verifyResponse.getMsg().getVerificationStatus().equalsIgnoreCase("otp verified")) {
                            Intent intent = new Intent(ActivityVerifyOtp.this, ActivityCreatePassword.class);
                            intent.putExtra("user_id", userId);
                            intent.putExtra("userName", userName);
                            intent.putExtra("userStatus", "pending");
                            intent.putExtra("from", "verify_user");
                            startActivity(intent);
                            finish();
                        } else {
                            Utility.showToast(mContext, verifyResponse.getMsg().getVerificationStatus());
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<VerifyResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    // Any transport error, such as a timeout, ends here after the dialog is
                    // dismissed.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * The fallback for any other from value. It sends the same request as
     * verifyOTPForCreatePassword and differs only in the extras passed on: userStatus "" and from
     * "forgot_password".
     */
    private void verifyOtp(String otp) {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            ApiService apiService = new RetroClient().getApiService(this);

            Call<VerifyResponse> call = apiService.verifyOTPOld(ContactNumber, CountryCode, otp, userId);

            call.enqueue(new Callback<VerifyResponse>() {
                @Override
                public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        VerifyResponse verifyResponse = response.body();
                        // Logs the Retrofit Response object's toString under the tag
                        // "Responseotp", not the parsed body.
                        Log.d("Responseotp", response.toString());
                        if (verifyResponse.getSuccess() == 1 && verifyResponse.getMsg().getVerificationStatus().equalsIgnoreCase("otp verified")) {
                            Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                            intent.putExtra("user_id", String.valueOf(userId));
                            intent.putExtra("userName", userName);
                            intent.putExtra("userStatus", "");
                            // The next screen receives "forgot_password" here, while the
                            // create_password path sends "verify_user", so it can distinguish the
                            // two flows.
                            intent.putExtra("from", "forgot_password");
                            startActivity(intent);
                            finish();

                        } else {
                            Utility.showToast(mContext, verifyResponse.getMsg().getVerificationStatus());
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<VerifyResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }
}
