/*
 * Lets a user confirm their username against a list of accounts passed in the launching Intent, or
 * ask for the username to be sent to their phone. onCreate reads the account list, mobile number
 * and country code from the extras, then setUserField attaches a watcher that copies the typed
 * text into userName and tints the next arrow. onViewClicked reads userName. For the arrow it
 * searches userList and, on a match, opens ActivityCreatePassword with that account's id and
 * status. For the forgot-username link it calls callForgotUserApi, which sends the stored mobile
 * and country code and reports the outcome only through toasts.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVerifyUser extends BaseActivity {

    private Context mContext;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.etName)
    TextInputEditText etName;
    @BindView(R.id.inputName)
    TextInputLayout inputName;
    @BindView(R.id.tvForgotUserName)
    AppCompatTextView tvForgotUserName;
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;

    /**
     * Starts empty and is replaced by the "userList" extra when the Intent carries extras;
     * onViewClicked searches it in order and stops at the first match.
     */
    ArrayList<UserInfo> userList;

    /**
     * Mirrors the current text of etName, written only in afterTextChanged; the empty string means
     * nothing is typed.
     */
    private String userName = "";
    private String userStatus = "";
    /**
     * Filled from the extras and used only by callForgotUserApi; both stay "" when the Intent has
     * no extras.
     */
    private String mobile = "";
    private String country_code = "";

    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;

    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_username);
        ButterKnife.bind(this);
        mContext = this;
        userList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            userList = bundle.getParcelableArrayList("userList");
            mobile = bundle.getString("mobile");
            country_code = bundle.getString("country_code");
        }
        setUserField();
    }

    private void setUserField() {

        etName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                // Runs before every edit, so the arrow turns blue first; afterTextChanged then
                // turns it back to grey if the edit left the field empty, as when the last
                // character is deleted.
                ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                userName = s.toString();

                // The grey look is only visual; the arrow stays clickable, so onViewClicked checks
                // for empty input again on its own.
                if (s.toString().length() == 0) {
                    ivNext.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_background_black));
                } else {
                    ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));

                }
            }
        });
    }


    @OnClick({R.id.ivNext, R.id.tvForgotUserName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                // Empty input shows the required-field error without searching the list.
                if(!userName.equalsIgnoreCase("")) {
                    boolean isUserValid = false;
                    int userId = 0;
                    for(int i = 0; i < userList.size(); i++) {
                        // Matching ignores case, so typing "Asha" matches a stored "asha"; the
                        // matched entry's id and status are kept for the next screen.
                        if(userName.equalsIgnoreCase(userList.get(i).getUsername())) {
                            userId = userList.get(i).getUserId();
                            userStatus = userList.get(i).getUserStatus();
                            isUserValid = true;
                            break;
                        }
                    }
                    if(isUserValid) {
                        // Clears any error left by an earlier failed attempt before leaving this
                        // screen.
                        inputName.setError(null);
                        inputName.setErrorEnabled(false);

                        Intent createPasswordIntent = new Intent(ActivityVerifyUser.this, ActivityCreatePassword.class);
                        // The numeric id is sent as a string, so 42 becomes "42"; "from" tells
                        // ActivityCreatePassword which path opened it.
                        createPasswordIntent.putExtra("user_id", String.valueOf(userId));
                        createPasswordIntent.putExtra("userName", userName);
                        createPasswordIntent.putExtra("userStatus", userStatus);
                        createPasswordIntent.putExtra("from", "verify_user");
                        startActivity(createPasswordIntent);
                    } else {
                        inputName.setErrorEnabled(true);
                        inputName.setError(mContext.getResources().getString(R.string.tag_valid_value));
                    }
                } else {
                    inputName.setErrorEnabled(true);
                    inputName.setError(mContext.getResources().getString(R.string.tag_requied_field));
                }
                break;
            case R.id.tvForgotUserName:
                callForgotUserApi();
                break;
        }
    }

    private void callForgotUserApi() {
        // When offline, only the network error toast is shown and no request is built.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = (new RetroClient()).getApiService(this);

            String clientId = getClientId();
            Call<ForgetUserResponse> call = apiService.forgotUserName(mobile, country_code, clientId);
            call.enqueue(new Callback<ForgetUserResponse>() {
                @Override
                public void onResponse(Call<ForgetUserResponse> call, Response<ForgetUserResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ForgetUserResponse forgetUserResponse = response.body();
                        // Both conditions must hold: success must equal 1 and result must be
                        // "success" in any case. A reply with success 1 but result "failed" shows
                        // the phone-number-not-valid toast.
                        if (forgetUserResponse.getSuccess() == 1 && forgetUserResponse.getResult().equalsIgnoreCase("success")) {

                            Utility.showToast(mContext, mContext.getResources().getString(R.string.username_sent_on_mobile_number));
                        } else {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.phone_number_not_valid));
                        }
                    } else {
                        // Reached for a non-2xx status or an empty body.
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ForgetUserResponse> call, Throwable t) {
                    // Reached when the request could not complete, such as a lost connection or an
                    // unreadable reply.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
