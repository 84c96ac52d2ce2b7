/*
 * Asks the user for a password and uses it to reset a forgotten password, finish a pending sign-up
 * or log in, depending on how the screen was reached. onCreate reads the user id, name and status
 * from the intent extras, picks the heading and which links show, and sets forgotPassword. A text
 * watcher keeps userPassword in step with the field, and the Next click handler passes it to one
 * of three asynchronous backend calls. The reset and sign-up paths both end in signIn, which
 * stores the returned profile in shared preferences, subscribes to notifications, sends a login
 * alert and opens the home screen.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.changepassword.ChangePasswordResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreatePassword extends BaseActivity {
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.inputPassword)
    TextInputLayout inputPassword;
    @BindView(R.id.ivNext)
    AppCompatTextView ivNext;
    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;
    @BindView(R.id.tvForgotPassword)
    AppCompatTextView tvForgotPassword;
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvPrivacyPolicyLink)
    AppCompatTextView tvPrivacyPolicyLink;

    @BindView(R.id.ll_privacy_policy)
    LinearLayout ll_privacy_policy;

    /**
     * Starts as "0" and keeps that value when the intent has no extras; it is sent as-is to the
     * sign-up and change-password calls.
     */
    private String user_id = "0";

    private String userName = "";

    private String userStatus = "";

    /**
     * Mirrors the password field through the watcher set in setPasswordField; while it is empty,
     * Next only shows the required error.
     */
    private String userPassword = "";

    /* Screen that opened this one, e.g. "verify_user" or "forgot_password" */
    private String from = "";

    /**
     * Role flags are kept as the strings "true"/"false" because signIn writes them to shared
     * preferences as strings; signIn only ever sets them to "true".
     */
    String isAdmin = "false";
    String isTeacher = "false";
    String isParent = "false";

    private boolean forgotPassword = false; // true when resetting a password after forgot password

    /**
     * Shared by the forgot-password, sign-up and sign-in calls; each call replaces the reference,
     * and its callbacks dismiss whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password2);
        ButterKnife.bind(this);
        mContext = this;

        Utility.showSoftKeyboard(this,etPassword);

        // Both branches read the same three keys, so the value of "from" only matters later, when
        // the screen mode is chosen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            from = bundle.getString("from");

            if (from.equalsIgnoreCase("verify_user")) {
                user_id = bundle.getString("user_id");
                userName = bundle.getString("userName");
                userStatus = bundle.getString("userStatus");
            } else {
                user_id = bundle.getString("user_id");
                userName = bundle.getString("userName");
                userStatus = bundle.getString("userStatus");
            }
        }

        inputPassword.setEndIconTintList(AppCompatResources.getColorStateList(mContext,R.color.light_grey));

        inputPassword.setHint(getActivity("password"));

        ivNext.setText(getActivity("next"));
        tvForgotPassword.setText(getActivity("forget_password"));

        tvPoweredBy.setText(getActivity("powered_by"));

        // Chooses the mode from the extras. For example, from "forgot_password" with an empty
        // status gives reset mode with forgotPassword true. "pending" gives create mode and
        // "active" gives enter mode. Any other status leaves the layout's heading and link
        // visibility unchanged and forgotPassword false.
        if (from.equalsIgnoreCase("forgot_password") && userStatus.equalsIgnoreCase("")) {
            tvSubHead.setText(getActivity("reset_password"));

            tvForgotPassword.setVisibility(View.GONE);
            ll_privacy_policy.setVisibility(View.GONE);
            forgotPassword = true;
        } else if (userStatus.equalsIgnoreCase("pending")) {
            tvSubHead.setText(getActivity("create_password"));

            tvForgotPassword.setVisibility(View.GONE);
            ll_privacy_policy.setVisibility(View.VISIBLE);
            forgotPassword = false;
        } else if (userStatus.equalsIgnoreCase("active")) {
            tvSubHead.setText(getActivity("enter_password"));

            tvForgotPassword.setVisibility(View.VISIBLE);
            ll_privacy_policy.setVisibility(View.VISIBLE);
            forgotPassword = false;
        }

        setPasswordField();
    }

    private void setPasswordField() {
        // Only afterTextChanged does work: it clears any error shown by Next or by a
        // wrong-password reply as soon as the user edits the text.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputPassword.setError(null);
                inputPassword.setErrorEnabled(false);
                userPassword = editable.toString();
            }
        });
    }

    @OnClick({R.id.ivNext, R.id.tvForgotPassword, R.id.tvPrivacyPolicyLink})
    public void onViewClicked(View view) {
        // Next needs a non-empty password; the forgot-password link and the policy link work
        // without one.
        switch (view.getId()) {
            case R.id.ivNext:
                if (!TextUtils.isEmpty(userPassword)) {

                    // Example: forgotPassword true with status "" calls the change-password API;
                    // status "pending" finishes sign-up; "active" or any other status goes
                    // straight to signIn with the stored user name.
                    if (forgotPassword && userStatus.equalsIgnoreCase("")) {
                        passwordChangeLoginApi();
                    } else if (userStatus.equalsIgnoreCase("pending")) {
                        signupPassword();
                    } else {
                        signIn(userName, userPassword);
                    }

                } else {
                    inputPassword.requestFocus();
                    inputPassword.setErrorEnabled(true);
                    // The error is set on the edit text after enabling it on the layout; the
                    // watcher clears both on the next edit.
                    etPassword.setError(getActivity("error_required"));
                }
                break;
            case R.id.tvForgotPassword:
                callForgotPasswordApi();
                break;

            case R.id.tvPrivacyPolicyLink:
                // The policy page is opened in ActivityBBBStream with a fixed server URL and the
                // type "policy".
                Intent intent = new Intent(this, ActivityBBBStream.class);
                intent.putExtra("serverUrl", "https://edu-portal.example/index2.html");
                intent.putExtra("type", "policy");
                startActivity(intent);
                break;
        }
    }


    /**
     * TO FORGOT PASSWORD AND OPEN VERIFY OTP SCREEN
     */
    private void callForgotPasswordApi() {

        /** LOADER ***/
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot act again until the request ends.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("sending_otp"));
        progressDialog.show();
        /** LOADER - END ***/

        String twilioHashKey = new AppSignatureHelper(mContext).getAppSignatures().get(0);

        ApiService apiService = new RetroClient().getApiService(mContext);

        // The first app signature hash from AppSignatureHelper is sent along with the user name.
        Call<SignUpAfterOtpResponse> call = apiService.forgotPassword(userName, twilioHashKey);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                SignUpAfterOtpResponse signUpAfterOtpResponse = response.body();
                // A missing body, such as on an error HTTP status, only dismisses the loader and
                // shows nothing to the user.
                if (signUpAfterOtpResponse == null) {
                    progressDialog.dismiss();
                    return;
                }
                Map<String, Object> signResult;

                signResult = signUpAfterOtpResponse.getResult();

                String status = (String) signResult.get("status");
                if (status.equals("sending successful")) {
                    String contact = (String) signResult.get("contact");
                    String country_code = (String) signResult.get("country_code");
                    // Numbers in the untyped result map arrive as Double, so an id of 12 is passed
                    // on as the text "12.0".
                    Double user_id = (Double) signResult.get("user_id");

                    /** REDIRECT USER TO ACTIVITY VERIFY OTP **/
                    Intent intent = new Intent(mContext, ActivityVerifyOtp.class);
                    intent.putExtra("mobile", contact);
                    intent.putExtra("country_code", country_code);
                    intent.putExtra("user_id", String.valueOf(user_id));
                    intent.putExtra("user_name",userName);
                    intent.putExtra("from", "forgot_password");
                    startActivity(intent);
                }

                // Reached for every response with a body, so a status other than "sending
                // successful" just closes the loader without a message.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                progressDialog.dismiss();
            }
        });
    }

    private void signupPassword() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Signing Up...");
        progressDialog.show();

        ApiService apiService = new RetroClient().getApiService(this);

        // Sends the id and name taken from the intent extras together with the typed password.
        Call<SignUpAfterOtpResponse> call = apiService.signupAfterOtp(userName, userPassword, user_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Map<String, Object> signResult;
                Map<String, Object> signupUser;
                // Default text used when there is no body or result, so the dialog then shows
                // "Error: null".
                String status = "Error: null";

                if (response.body() != null) {
                    signResult = response.body().getResult();
                } else {
                    signResult = null;
                }

                if (signResult != null) {
                    status = (String) signResult.get("status");
                    signupUser = (Map<String, Object>) signResult.get("user");
                }

                progressDialog.dismiss();

                // On success the same credentials are reused to log in right away, so the user
                // does not type them again.
                if (status.equalsIgnoreCase("signup successful")) {
                    signIn(userName, userPassword);
                } else {
                    showDialog(status);
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Logs in with the given credentials and, on success, stores the session and profile and moves
     * to the home screen. A wrong password marks the field, an unknown user gets no message, and
     * any other status is shown in a dialog.
     */
    public void signIn(final String username, final String password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("signing_in"));
        progressDialog.show();

        com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService apiservice = new RetroClient().getApiService(this);

        // Both values come from BaseActivity; the environment is stored in preferences and read
        // again in sendLoginNotification.
        String client_id = getClientId();
        String production_or_development = getProductionOrDevelopment();

        Call<SignUpAfterOtpResponse> call = apiservice.logInUser(username, password, client_id);

        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.body() != null) {
                    Map<String, Object> resultMap = response.body().getResult();

                    String status = (String) resultMap.get("status");
                    String token = (String) resultMap.get("token");
                    Map<String, Object> user = (Map<String, Object>) resultMap.get("user");

                    if (status.equals("login successful")) {

                        // Role ids are Doubles from the untyped map, which is why the loop below
                        // compares them with text such as "4.0".
                        ArrayList roleArray = (ArrayList) user.get("role_array");
                        Double client_user_id = (Double) user.get("client_user_id");
                        Double client_client_id = (Double) user.get("client_client_id");
                        Double user_id = (Double) user.get("user_id");

                        // Sets a flag for every matching role. Example: role_array [2, 3] sets
                        // isParent and isTeacher; role 1 sets no flag here.
                        for (int i = 0; i < roleArray.size(); i++) {
                            String role_id = String.valueOf(roleArray.get(i));

                            if (role_id.equals("4.0")) {
                                isAdmin = "true";
                            }
                            if (role_id.equals("2.0")) {
                                isParent = "true";
                            }
                            if (role_id.equals("3.0")) {
                                isTeacher = "true";
                            }
                        }

                        String first_name = (String) user.get("first_name");
                        String last_name = (String) user.get("last_name");
                        String contact = (String) user.get("contact");
                        String country_code = (String) user.get("country_code");
                        String profile_image = (String) user.get("profile_image");
                        String thumb_image = (String) user.get("thumb_image");
                        String gender = (String) user.get("gender");
                        String birthday = (String) user.get("birthday");
                        String email = (String) user.get("email");
                        String address = (String) user.get("address");
                        String parent_name = (String) user.get("parent_name");
                        String parent_contact = (String) user.get("parent_contact");
                        String parent_country_code = (String) user.get("parent_country_code");
                        Double pin = (Double) user.get("pin");
                        Double user_user_id = (Double) user.get("user_user_id");
                        Double white_list_id = (Double) user.get("white_list_id");

                        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("LoggedIn", "true");
                        // Admin takes priority over list order. Example: roles [3, 4] store "4.0";
                        // roles [3, 2] store "3.0", the first entry.
                        if (isAdmin.equalsIgnoreCase("true")) {
                            editor.putString("role_role_id", "4.0");
                        } else {
                            editor.putString("role_role_id", String.valueOf(roleArray.get(0)));
                        }


                        editor.putString("username", username);
                        editor.putString("isAdmin", isAdmin);
                        editor.putString("isTeacher", isTeacher);
                        editor.putString("isParent", isParent);
                        editor.putString("client_user_id", String.valueOf(client_user_id));
                        editor.putString("client_client_id", String.valueOf(client_client_id));
                        editor.putString("production_or_development", production_or_development);
                        editor.putString("user_id", String.valueOf(user_id));
                        // String.valueOf turns a missing value into the text "null", while fields
                        // such as gender and email are passed as they are and keep null.
                        editor.putString("first_name", String.valueOf(first_name));
                        editor.putString("last_name", String.valueOf(last_name));
                        editor.putString("contact", String.valueOf(contact));
                        editor.putString("country_code", String.valueOf(country_code));
                        editor.putString("profile_image", String.valueOf(profile_image));
                        editor.putString("thumb_image", String.valueOf(thumb_image));
                        editor.putString("gender", gender);
                        editor.putString("birthdate", birthday);
                        editor.putString("email", email);
                        editor.putString("address", address);
                        editor.putString("token", token);
                        editor.putString("parent_name", parent_name);
                        editor.putString("parent_contact", parent_contact);
                        editor.putString("parent_country_code", String.valueOf(parent_country_code));
                        editor.putString("user_user_id", String.valueOf(user_user_id));
                        editor.putString("pin", String.valueOf(pin));
                        editor.putString("white_list_id", String.valueOf(white_list_id));
                        // apply writes in the background; later code in this method does not read
                        // these keys back.
                        editor.apply();

                        // Notification topics follow only the first role, unlike role_role_id.
                        // Example: roles [3, 4] subscribe as teacher even though role_role_id is
                        // "4.0".
                        String role_id = String.valueOf(roleArray.get(0));
                        if (role_id.equals("1.0")) {
                            Utility.subscribeStudentForNotifications(getApplicationContext());

                        } else if (role_id.equals("2.0")) {
                            Utility.subscribeParentForNotifications(getApplicationContext());
                        } else if (role_id.equals("3.0")) {
                            Utility.subscribeTeacherForNotifications(getApplicationContext());
                        } else if (role_id.equals("4.0")) {
                            Utility.subscribeAdminForNotifications(getApplicationContext());
                        }

                        // Tells the backend about this login, using the same client ids and token
                        // that were just stored.
                        sendLoginNotification(String.valueOf(client_user_id), String.valueOf(client_client_id), token);

                        // Closes this screen and any still-open welcome and user-selection screens
                        // kept in their static fields, so Back from the home screen does not
                        // return to the login flow.
                        finish();

                        if (ActivityWelcomePage.fa != null) {
                            ActivityWelcomePage.fa.finish();
                        }
                        if(ActivitySelectUser.fa != null){
                            ActivitySelectUser.fa.finish();
                        }
                        Intent in = new Intent(ActivityCreatePassword.this, ActivityHomePage.class);

                        // After a pending account finishes sign-up, the home screen receives
                        // "create_password" in "fromWhere"; every other login passes an empty
                        // value.
                        if(userStatus.equalsIgnoreCase("pending"))
                        {
                            in.putExtra("fromWhere","create_password");
                        }
                        else{
                            in.putExtra("fromWhere","");
                        }
                        startActivity(in);

                    } else if (status.equalsIgnoreCase("User does not exist. Login failed")) {
                        // nothing is shown for an unknown user
                    } else if (status.equalsIgnoreCase("Wrong password. Login failed")) {

                        // The error stays on the field until the watcher clears it on the next
                        // edit.
                        inputPassword.setErrorEnabled(true);
                        etPassword.setError(getActivity("error_wrong_password"));

                    } else {
                        // Any other status text from the server is shown to the user exactly as
                        // received.
                        showDialog(status);
                    }
                }


                // Reached for every response, including one with no body, so the loader always
                // closes.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds JSON lists of the users and topics for a login alert. Example: in "Production" with
     * client_user_id "7.0", users is ["7.0"] and topics is ["productionuser7.0"]. An environment
     * other than Production or Development gives an empty topic list.
     */
    public void sendLoginNotification(String client_user_id, String client_client_id, String token) {

        ArrayList topicsArray = new ArrayList();
        ArrayList usersArray = new ArrayList();

        usersArray.add(client_user_id);

        String production_or_development = getProductionOrDevelopment();

        if (production_or_development.equals("Production")) {
            topicsArray.add("productionuser" + client_user_id);
        } else if (production_or_development.equals("Development")) {
            topicsArray.add("developmentuser" + client_user_id);
        }

        Gson gson = new Gson();

        String topics = gson.toJson(topicsArray);
        String users = gson.toJson(usersArray);

        ApiService apiservice = new RetroClient().getApiService(this);
        Call<SignUpAfterOtpResponse> call = apiservice.sendLoginNotification("You have been logged in from a new device. All the other sessions will be logged out.",
                "Login Alert", "login_notification", users, topics, client_user_id, client_client_id, token);
        // The reply is ignored either way; the login flow does not wait for it.
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {

            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Shows the message in a plain dialog whose only button, "Okay", just dismisses it.
     */
    public void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView txt_msg = new TextView(this);

        LinearLayout mainLayout = new LinearLayout(this);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        txt_msg.setText(msg);
        txt_msg.setTextSize(17);
        // The padding is in pixels, so the text looks different in size on screens with different
        // densities.
        txt_msg.setPadding(60, 40, 60, 0);
        txt_msg.setLayoutParams(param);
        mainLayout.addView(txt_msg);

        builder.setView(mainLayout);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Unlike the other calls, it shows no progress dialog, and it checks the network first so that
     * an offline device gets a toast instead of a request.
     */
    private void passwordChangeLoginApi() {

        if (Utility.isNetworkConnectedSimple(mContext)) {

            /*API Call*/
            ApiService apiService = new RetroClient().getApiService(this);
            Call<ChangePasswordResponse> call = apiService.changeUserPassword(userPassword, user_id);

            call.enqueue(new Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        // Only a true flag counts as success; a false flag leaves the screen
                        // unchanged with no message.
                        if (response.body().getResult().getProtocol41()) {

                            Utility.showToast(mContext, mContext.getResources().getString(R.string.password_changed));
                            // Cleared before signing in, so a later Next with an empty status goes
                            // to signIn instead of changing the password again.
                            forgotPassword = false;
                            signIn(userName, userPassword);

                        }
                    } else {
                        // Covers an error HTTP status as well as a successful reply with an empty
                        // body.
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {

                    t.printStackTrace();

                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
