/*
 * Takes a mobile number, an optional country code and an optional email, and asks the backend
 * through RetroClient's resendOtp to send a code. When the answer arrives it opens the next screen
 * with the returned accounts. The next and forgot username buttons share one click branch. The
 * forgotUsername field records which of them was tapped, so the asynchronous callback can choose
 * the destination later. A progress dialog the user cannot cancel covers the request and is
 * dismissed on both success and failure, and on-screen labels and hints come from getActivity by
 * key.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityCreateAccountUniqueID;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentRequestOTP;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in, step one: the phone number. The backend sends a code and lists the accounts on the number:
 * several go to ActivitySelectUser, one to ActivityVerifyOtp, none to ActivityCreateUserProfile (a new account).
 * "Forgot username" takes the number's accounts to ActivityVerifyUser (type the username, or have it sent by SMS).
 */
public class ActivityLoginByNumber extends BaseActivity implements View.OnClickListener {

    EditText et_country_code, et_mobile_number, et_email;
    TextView tv_error_mobile;
    ProgressDialog progressDialog;
    /**
     * Written on every tap of next or forgot username and read only inside the response callback,
     * so the callback sees its value at the time the answer arrives, not at the time of the tap
     * that sent the request.
     */
    boolean forgotUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_number);
        et_country_code = findViewById(R.id.et_country_code);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_mobile_number.setHint(getActivity("mobile_number"));
        et_email = findViewById(R.id.et_email);
        et_email.setHint(getActivity("email"));
        tv_error_mobile = findViewById(R.id.tv_error_mobile);
        ((TextView) findViewById(R.id.tv_sign_in)).setText(getActivity("sign_in"));
        Button button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        button_next.setOnClickListener(this);
        TextView tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setText(getActivity("forget_password"));
        tv_forgot_password.setOnClickListener(this);
        TextView tv_create_account = findViewById(R.id.tv_create_account);
        tv_create_account.setText(getActivity("create_account"));
        tv_create_account.setOnClickListener(this);
        findViewById(R.id.tv_forgot_username).setOnClickListener(this);
        // One dialog is reused for every request; setCancelable(false) keeps it on screen until
        // onResponse or onFailure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_username:
            case R.id.button_next:
                // Both cases fall through to here: tapping forgot username sets the flag to true
                // and tapping next sets it to false, and then the same request is sent.
                forgotUsername = view.getId() == R.id.tv_forgot_username;
                String mobile = et_mobile_number.getText().toString().trim();
                // Only the number is required; an empty country code or email is still sent, as an
                // empty string, after trim.
                if (TextUtils.isEmpty(mobile)) {
                    tv_error_mobile.setText(getActivity("error_required"));
                    tv_error_mobile.setVisibility(View.VISIBLE);
                } else {
                    tv_error_mobile.setVisibility(View.GONE);
                    sendOtp(mobile, et_country_code.getText().toString().trim(), et_email.getText().toString().trim());
                }
                break;
            case R.id.tv_forgot_password:
                // addToBackStack(null) lets the back button remove the forgot password fragment
                // and return to this form instead of closing the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new FragmentRequestOTP()).addToBackStack(null).commit();
                break;
            case R.id.tv_create_account:
                // finish() only marks this activity to close, so the next line still starts the
                // create account screen, and back from there does not return here.
                finish();
                startActivity(new Intent(this, ActivityCreateAccountUniqueID.class));
                break;
        }
    }

    private void sendOtp(String mobile, String countryCode, String email) {
        // Returns before the dialog is shown, so nothing has to be dismissed on this path.
        if (!Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        progressDialog.setMessage(getActivity("sending_otp"));
        progressDialog.show();
        new RetroClient().getApiService(this).resendOtp(mobile, countryCode, email, getClientId()).enqueue(new Callback<LoginNumberResponse>() {
            @Override
            public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                progressDialog.dismiss();
                // An HTTP error, an empty body or a success flag other than 1 all end with the
                // same generic toast, and the user stays on this screen.
                if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() != 1) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                // Relies on the result and its user list being present whenever success is 1.
                ArrayList<UserInfo> users = response.body().getResult().getUserInfo();
                Intent intent;
                // Example: forgot username with any number of accounts opens ActivityVerifyUser
                // with the whole list; next with 2 accounts opens ActivitySelectUser; next with 1
                // account opens ActivityVerifyOtp with that user's name and image; next with 0
                // accounts opens ActivityCreateUserProfile.
                if (users.size() > 1 || forgotUsername) {
                    intent = new Intent(ActivityLoginByNumber.this, forgotUsername ? ActivityVerifyUser.class : ActivitySelectUser.class);
                    intent.putParcelableArrayListExtra("userList", users);
                } else {
                    intent = new Intent(ActivityLoginByNumber.this, users.isEmpty() ? ActivityCreateUserProfile.class : ActivityVerifyOtp.class);
                    // The "from" marker and the email are added only on the single-account and
                    // no-account paths, not when a list is passed on.
                    intent.putExtra("from", "login");
                    if (!users.isEmpty()) {
                        intent.putExtra("first_name", users.get(0).getFirstName());
                        intent.putExtra("last_name", users.get(0).getLastName());
                        intent.putExtra("profile_image", users.get(0).getProfileImage());
                    }
                    intent.putExtra("mail_id", email);
                }
                // Every destination receives the number and country code exactly as they were
                // sent.
                intent.putExtra("mobile", mobile);
                intent.putExtra("country_code", countryCode);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                // A network or parsing failure is shown with the same generic message as a
                // rejected request.
                progressDialog.dismiss();
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
