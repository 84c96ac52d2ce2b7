/*
 * Shows the user accounts passed in by the launching intent and lets the person pick one to
 * continue. The intent supplies the list together with the mobile number and country code that the
 * accounts share. Tapping an account with "pending" status requests an OTP from the backend and,
 * on success, opens ActivityVerifyOtp. Any other status opens ActivityCreatePassword directly.
 * Each constructed instance is stored in the static field fa.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.UserListAdapter;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectUser extends BaseActivity implements ItemClickViewPositionListener {

    /**
     * Holds the most recently constructed instance, assigned in the constructor.
     */
    public static Activity fa;
    /**
     * Stays an empty list when the intent has no extras. Otherwise it is replaced by the
     * parcelable list under the key "userList", which feeds the adapter and is indexed by the
     * click position.
     */
    ArrayList<UserInfo> userList;

    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;

    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;

    @BindView(R.id.rvUserList)
    RecyclerView rvUserList;

    private Context mContext;
    /**
     * Taken from the "mobile" and "country_code" extras and forwarded unchanged to the OTP request
     * and the verify screen.
     */
    private String mobile = "";
    private String country_code = "";


    public ActivitySelectUser() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        // Binding must follow setContentView so the annotated views exist in the window.
        ButterKnife.bind(this);

        mContext = this;

        userList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The list was created on the line above, so it is always empty at this point.
            if (userList.size() > 0) {
                userList.clear();
            }
            userList = extras.getParcelableArrayList("userList");
            mobile = extras.getString("mobile");
            country_code = extras.getString("country_code");

        }

        // Must run after the extras are read so the adapter receives the intent's list rather than
        // the empty placeholder.
        setAdapter();

        tvSubHead.setText(getActivity("select_user"));
    }

    /**
     * Passes this activity as the adapter's click listener, so row taps arrive at onItemClick with
     * the row's position.
     */
    private void setAdapter() {
        rvUserList.setLayoutManager(new LinearLayoutManager(mContext));
        UserListAdapter adapter = new UserListAdapter(mContext, userList);
        rvUserList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    /**
     * pos indexes userList directly; the value argument is not used. For example, with a status of
     * "Pending", the equalsIgnoreCase check takes the OTP branch.
     */
    @Override
    public void onItemClick(int pos, String value) {
        // Pending users first verify by OTP; others go straight to password creation
        if (userList.get(pos).getUserStatus().equalsIgnoreCase("pending")) {
            sendOTPForPasswordCreation(String.valueOf(userList.get(pos).getUserId()), userList.get(pos).getUsername(), mobile, country_code);
        } else {
            Intent intent = new Intent(this, ActivityCreatePassword.class);
            intent.putExtra("user_id", String.valueOf(userList.get(pos).getUserId()));
            intent.putExtra("userName", userList.get(pos).getUsername());
            intent.putExtra("userStatus", userList.get(pos).getUserStatus());
            intent.putExtra("from", "verify_user");
            startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable progress dialog while the request runs. It is dismissed in every
     * callback path: success, unsuccessful response, or network failure.
     */
    private void sendOTPForPasswordCreation(String user_id, String user_name, String mobile, String country_code) {
        final ProgressDialog progressDialog = new ProgressDialog(ActivitySelectUser.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("sending_otp"));
        progressDialog.show();

        AppSignatureHelper appSignature = new AppSignatureHelper(mContext);
        // Takes the first signature that the helper returns.
        String appSign = appSignature.getAppSignatures().get(0);
        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(mContext).sendOTPForCreatePassword(user_id, mobile, country_code).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The success field counts only when its string form is exactly "1.0", as a double
                // of 1 prints. A missing body or any other value leaves the person on this screen
                // with only the dialog dismissed.
                if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                    String msg = String.valueOf(response.body().getResult());

                    Intent intent = new Intent(mContext, ActivityVerifyOtp.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("country_code", country_code);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("user_name", user_name);
                    // The "create_password" marker is passed so the OTP screen receives this
                    // flow's origin along with the user id and name.
                    intent.putExtra("from", "create_password");
                    startActivity(intent);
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
