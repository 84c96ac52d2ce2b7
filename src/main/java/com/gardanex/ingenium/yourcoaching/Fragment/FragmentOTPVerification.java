/*
 * Runs the second step of password recovery. It shows the number the code was sent to, takes a
 * four-character code from the pin field, and sends it with the contact number and user ID to
 * verifyOTP on the API service. onCreateView calls init, which reads the arguments bundle, wires
 * the views, starts the SMS retriever and starts a 30-second countdown that gates resendOTP. While
 * the fragment is resumed, a local receiver for action "otp" can fill the pin field. A successful
 * check cancels the countdown and replaces this fragment with FragmentResetPassword, passing on
 * the same contact, user ID and user name; a resend calls forgotPassword again and restarts the
 * countdown.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOTPVerification extends BaseFragment implements View.OnClickListener {

    PinEntryEditText txtPinEntry;

    Button button_verify_otp;

    TextView tv_contact_number;

    /**
     * Filled once in init from the argument keys "contact", "user_name" and "user_id", then reused
     * for every verify and resend call and for the bundle handed to the next screen.
     */
    String ContactNumber, UserID, Username;

    TextView tv_resend, tv_otp_error;

    ApiService apiService;

    /**
     * One dialog is shared by verify and resend, and every callback path dismisses it, including
     * empty bodies and network failures.
     */
    ProgressDialog progressDialog;

    RetroClient retroClient = new RetroClient();

    /**
     * Replaced by a new timer after each successful resend, and cancelled only when verification
     * succeeds.
     */
    CountDownTimer countDownTimer;

    /**
     * getArguments must hold the three keys, because the bundle is read without a null check; the
     * fragment has to be created with setArguments, as FragmentRequestOTP does.
     */
    public void init(View view) {

        apiService = retroClient.getApiService(getContext());

        // Only the start result of the retriever is observed here; the pin field is filled later
        // by the receiver below.
        lookForOTP();

        Bundle bundle = getArguments();
        ContactNumber = bundle.getString("contact");
        Username = bundle.getString("user_name");
        UserID = bundle.getString("user_id");

        tv_otp_error = (TextView) view.findViewById(R.id.tv_otp_error);

        tv_resend = (TextView) view.findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(this);

        tv_contact_number = (TextView) view.findViewById(R.id.tv_contact_number);
        // The number is shown after a fixed +91- prefix, so 9876543210 appears as +91-9876543210.
        tv_contact_number.setText("+91-" + ContactNumber);

        button_verify_otp = view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));

        progressDialog = new ProgressDialog(getContext());

        TextView tv_enter_confirmation_code = (TextView) view.findViewById(R.id.tv_enter_confirmation_code);
        tv_enter_confirmation_code.setText(getActivity("enter_confirmation_code"));

        TextView tv_confirmation_code_info = (TextView) view.findViewById(R.id.tv_confirmation_code_info);
        tv_confirmation_code_info.setText(getActivity("info_confirmation_code"));

        txtPinEntry = (PinEntryEditText) view.findViewById(R.id.txt_pin_entry);

        //set timer for resending OTP
        countDownTimer = new CountDownTimer(30000, 1000) {
            // Each tick writes the remaining whole seconds after the "resend_otp_in" text; with
            // 30000 ms and 1000 ms steps, 12,400 ms left shows 12. This first timer leaves the
            // label's colour and alpha as the layout set them until onFinish.
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resend.setText((getActivity("resend_otp_in")) + (millisUntilFinished / 1000));
            }

            // Setting the label to the "resend" text is what later lets resendOTP proceed, since
            // resendOTP compares the label text with that string.
            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1f);
                tv_resend.setText(getActivity("resend"));

            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        // init runs before the view is returned, so every field is set before any click or
        // broadcast can reach the fragment.
        init(v);
        return v;
    }

    /**
     * Also called after a successful resend, so that a new retriever waits for the next message.
     */
    public void lookForOTP() {
        SmsRetrieverClient client = SmsRetriever.getClient(getContext());

// Starts SmsRetriever, which waits for one matching SMS message. The matching
// SMS message will be sent via a Broadcast Intent with action
// SmsRetriever#SMS_RETRIEVED_ACTION.
        Task<Void> task = client.startSmsRetriever();

// Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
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

    /**
     * Accepts only intents whose action equals "otp", ignoring case, and copies the "otp" extra
     * straight into the pin field; the user still has to press verify.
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

    @Override
    public void onResume() {
        // Registered in onResume and removed in onPause, so an "otp" broadcast sent while the
        // fragment is paused does not reach this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_verify_otp:

                // Hidden first so that a message from an earlier attempt does not stay on screen.
                tv_otp_error.setVisibility(View.INVISIBLE);

                String OTPtext = txtPinEntry.getText().toString();

                // Only the length is checked here; a code of 3 or 5 characters shows the
                // "error_enter_otp" text and sends no request.
                if (txtPinEntry.length() != 4) {
                    tv_otp_error.setVisibility(View.VISIBLE);
                    tv_otp_error.setText(getActivity("error_enter_otp"));
                } else {

                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();

                    verifyOTP(OTPtext);

                }

                break;

            case R.id.tv_resend:

                resendOTP();

                break;
        }

    }

    /**
     * Sends contact, code and user ID; the msg map in the reply decides between moving on and
     * showing an error.
     */
    public void verifyOTP(String OTP) {

        apiService.verifyOTP(ContactNumber, OTP, UserID).enqueue(new Callback<VerifyOTPResponse>() {

            @Override
            public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {

                // A response without a body, such as an HTTP error, only closes the dialog and
                // leaves the screen as it is.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                Map<String, Object> msg = response.body().getMsg();

                // The success flag is read as a Double and turned into text, so a value of 1
                // arrives as 1.0 and matches "1.0"; any other value, such as 0.0, goes to the
                // error branch.
                if (String.valueOf((Double) msg.get("verification_status_boolean"))
                        .equalsIgnoreCase("1.0")) {
                    countDownTimer.cancel();
                    Bundle bundle = new Bundle();
                    bundle.putString("contact", ContactNumber);
                    bundle.putString("user_id", UserID);
                    bundle.putString("user_name", Username);
                    FragmentResetPassword fragmentResetPassword = new FragmentResetPassword();
                    fragmentResetPassword.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity()
                            .getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // addToBackStack lets back navigation return from the reset screen to this
                    // one.
                    fragmentTransaction.replace(R.id.fragment_frame, fragmentResetPassword);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    progressDialog.dismiss();
                } else {

                    // Only two status texts map to messages; for any other status the error line
                    // is still made visible and shows whatever text it last held.
                    String status = (String) msg.get("verification_status");

                    if (status.equalsIgnoreCase("wrong otp entered")) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if (status.equalsIgnoreCase("otp expired")) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    }

                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                // On a network failure only the dialog is closed; no error text is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clicks on the resend label do nothing while the countdown runs, because the label only
     * equals the "resend" text after onFinish.
     */
    public void resendOTP() {
        tv_otp_error.setVisibility(View.INVISIBLE);

        if (tv_resend.getText().equals(getActivity("resend"))) {

            progressDialog.setMessage(getActivity("resending_otp"));
            progressDialog.show();

            AppSignatureHelper appSignature = new AppSignatureHelper(getContext());

            // The first entry of getAppSignatures is sent with the user name to the same
            // forgotPassword call that requested the first code.
            String sign = appSignature.getAppSignatures().get(0);

            apiService.forgotPassword(Username, sign).enqueue(new Callback<SignUpAfterOtpResponse>() {

                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    if (response.body() == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    String status = (String) response.body().getResult().get("status");
                    // Only "sending successful" restarts the retriever and the countdown; any
                    // other status closes the dialog and shows no message.
                    if (status.equals("sending successful")) {
                        lookForOTP();
                        Toast.makeText(getContext(), "OTP sent", Toast.LENGTH_SHORT).show();

                        //reset the timer for resending OTP
                        countDownTimer = new CountDownTimer(30000, 1000) {
                            // Unlike the first timer, each tick here sets the label to black at
                            // 0.54 alpha, which dims it while the new 30-second wait runs.
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_resend.setTextColor(getResources().getColor(R.color.black));
                                tv_resend.setAlpha(0.54f);
                                tv_resend.setText(getActivity("resend_otp_in") + (millisUntilFinished / 1000));
                            }

                            public void onFinish() {
                                tv_resend.setTextColor(getAccentColor());
                                tv_resend.setAlpha(1f);
                                tv_resend.setText(getActivity("resend"));

                            }
                        }.start();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds an alert whose body is a TextView with 17sp text and 60, 40, 60, 0 pixel padding; the
     * "Okay" button only dismisses it.
     */
    public void showDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        final TextView tv = new TextView(getContext());
        final LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        tv.setText(msg);
        tv.setTextSize(17);
        tv.setPadding(60, 40, 60, 0);
        tv.setLayoutParams(lp);
        linearLayout.addView(tv);

        alertDialog.setView(linearLayout);
        alertDialog.setPositiveButton("Okay", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }


}
