/*
 * Takes a four-digit code, checks it with the backend and then moves on. The verify button checks
 * the length, verify() sends the number, code and UserID, and its callback branches to
 * openPublicTest or to signUp. Each success finishes this screen and starts or returns to another.
 * Rejections show in the inline error label, and network failures show a generic toast.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The code sent to ContactNumber. fromWhere "sign_up": then the account (UserID) gets the chosen Username and
 * Password and signs in; "public_assignments": the number is kept for public tests and the test opens.
 */
public class ActivityOTPVerification extends BaseActivity {

    /**
     * Shared error label for a short code, a wrong code and the signup status text.
     */
    TextView tv_otp_error;
    /**
     * Both are read once in onCreate. The callbacks and openPublicTest read them later.
     */
    String contact, fromWhere;
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        apiService = new RetroClient().getApiService(this);
        contact = getIntent().getStringExtra("ContactNumber");
        // Only "public_assignments" is tested, so any other value, null included, leads to signUp
        // after a correct code.
        fromWhere = getIntent().getStringExtra("fromWhere");
        ((TextView) findViewById(R.id.tv_enter_confirmation_code)).setText(getActivity("enter_confirmation_code"));
        ((TextView) findViewById(R.id.tv_confirmation_code_info)).setText(getActivity("info_confirmation_code"));
        ((TextView) findViewById(R.id.tv_contact_number)).setText(contact);
        tv_otp_error = findViewById(R.id.tv_otp_error);
        PinEntryEditText txtPinEntry = findViewById(R.id.txt_pin_entry);
        TextView button_verify_otp = findViewById(R.id.button_verify_otp);
        button_verify_otp.setText(getActivity("verify"));
        button_verify_otp.setOnClickListener(v -> {
            // Exactly four characters are required. Three or five show error_enter_otp and send
            // nothing.
            if (txtPinEntry.length() != 4) {
                showError("error_enter_otp");
            } else {
                verify(txtPinEntry.getText().toString());
            }
        });
    }

    private void showError(String key) {
        tv_otp_error.setText(getActivity(key));
        tv_otp_error.setVisibility(View.VISIBLE);
    }

    private void verify(String otp) {
        // UserID is read from the intent on each call, not cached.
        apiService.verifyOTP(contact, otp, getIntent().getStringExtra("UserID")).enqueue(new Callback<VerifyOTPResponse>() {
            @Override
            public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {
                // A null body counts as a wrong code. Gson reads a JSON number into an Object
                // value as a Double, so status 1 arrives as 1.0 and matches; a string "1" or a
                // boolean true would not.
                if (response.body() == null || !Double.valueOf(1).equals(response.body().getMsg().get("verification_status_boolean"))) {
                    showError("error_wrong_otp");
                } else if ("public_assignments".equals(fromWhere)) {
                    openPublicTest(String.valueOf(response.body().getMsg().get("client_user_id")));
                } else {
                    signUp();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                // The label is left unchanged, so the user can press verify again.
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void signUp() {
        String userId = getIntent().getStringExtra("UserID"), username = getIntent().getStringExtra("Username");
        apiService.signupAfterOtp(username, getIntent().getStringExtra("Password"), userId).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // With no body, the status is empty, which fails the check below and shows an
                // empty label.
                String status = response.body() == null ? "" : (String) response.body().getResult().get("status");
                // The comparison ignores case, so "Signup Successful" passes. Any other server
                // text is shown as is.
                if (!"signup successful".equalsIgnoreCase(status)) {
                    tv_otp_error.setText(status);
                    tv_otp_error.setVisibility(View.VISIBLE);
                    return;
                }
                Intent intent = new Intent(ActivityOTPVerification.this, ActivityCreatePassword.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("userName", username);
                intent.putExtra("userStatus", "active");
                intent.putExtra("from", "verify_user");
                // Finishing first keeps this screen off the back stack, so Back from the next page
                // skips the code entry.
                finish();
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * The number and its guest account are what AdapterStudentsCornerRecent offers next time ("public_assignment_contact",
     * "client_user_id"). A paid test goes back to the page that asked, which goes on through its status and payment.
     */
    private void openPublicTest(String clientUserId) {
        // Saved before the branch, so paid and free tests both remember the number and account.
        getSharedPreferences("Mydata", MODE_PRIVATE).edit().putString("public_assignment_contact", contact).putString("client_user_id", clientUserId).apply();
        // The launcher must supply this map. Its test_id, test_type and language_type are read
        // below with toString.
        Map assignment = (Map) getIntent().getSerializableExtra("assignment_details");
        // String.valueOf accepts both a Boolean true and the string "true".
        if ("true".equals(String.valueOf(assignment.get("is_paid")))) {
            // Returns the caller's own intent, extras included, with RESULT_OK.
            setResult(RESULT_OK, getIntent());
            finish();
            return;
        }
        Intent intent = new Intent(this, ActivityHomeWorkAttempt.class);
        intent.putExtra("assignment_details", (Serializable) assignment);
        intent.putExtra("fromWhere", "public_assignments");
        intent.putExtra("client_user_id", clientUserId);
        intent.putExtra("test_id", assignment.get("test_id").toString());
        intent.putExtra("test_type", assignment.get("test_type").toString());
        intent.putExtra("language_type", assignment.get("language_type").toString());
        finish();
        startActivity(intent);
    }
}
