/*
 * Lets a user set a new password for an account that earlier screens have already identified.
 * Those screens pass a contact, a user id and a user name in the fragment arguments, and
 * onCreateView builds the form from them. Tapping the done button makes onClick check both fields
 * through checkErrorEditText and compare them. If they pass, it shows a non-cancelable progress
 * dialog and calls changePassword. That call's Retrofit callback dismisses the dialog, and on
 * success it finishes the host activity and opens ActivityLoginByNumber. Each password field has
 * an eye icon that toggles masking, and a caption label whose color follows the field's focus and
 * error flag.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentResetPassword extends BaseFragment implements View.OnClickListener {

    Button button_reset_password;
    EditTextCustomClass et_password, et_confirm_password;
    TextViewCustomClass tv_username;
    TextView tv_et_password_hint, tv_et_confirm_password_hint, tv_username_hint, tv_reset_password;
    TextView tv_error_password, tv_error_confirm_password;
    ProgressDialog progressDialog;
    ApiService apiService;
    RetroClient retroClient;

    /**
     * Copies of the two field texts, taken again on every tap of the done button.
     */
    String Password, ConfirmPassword;
    String ContactNumber;
    String UserID,Username;

    public FragmentResetPassword(){
        // getApiService needs a Context, so the service itself is fetched later in onCreateView
        // rather than here.
        retroClient = new RetroClient();
    }

    ImageView iv_show_password, iv_show_confirm_password;
    /**
     * Both flags start true, so the first tap on an eye icon reveals the text; every tap flips its
     * flag.
     */
    Boolean passwordShowing = true, confirmPasswordShowing = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reset_password, container, false);

        apiService = retroClient.getApiService(getContext());

        // The arguments bundle must be set before the fragment is shown; if getArguments returns
        // null, the next line throws a NullPointerException.
        Bundle bundle = getArguments();
        ContactNumber = bundle.getString("contact");
        UserID = bundle.getString("user_id");
        Username = bundle.getString("user_name");

        et_password = (EditTextCustomClass) v.findViewById(R.id.et_password);
        et_confirm_password = (EditTextCustomClass) v.findViewById(R.id.et_confirm_password);
        tv_username = (TextViewCustomClass) v.findViewById(R.id.tv_username);

        // The texts for hints and labels come from getActivity with a string key.
        et_password.setHint(getActivity("new_password"));
        et_confirm_password.setHint(getActivity("confirm_password"));

        tv_error_password = (TextView) v.findViewById(R.id.tv_error_password);
        tv_error_confirm_password = (TextView) v.findViewById(R.id.tv_error_confirm_password);

        tv_et_password_hint = (TextView) v.findViewById(R.id.tv_et_password_hint);
        tv_et_confirm_password_hint = (TextView) v.findViewById(R.id.tv_et_confirm_password_hint);

        tv_et_password_hint.setText(getActivity("new_password"));
        tv_et_confirm_password_hint.setText(getActivity("confirm_password"));


        tv_reset_password = (TextView) v.findViewById(R.id.tv_reset_password);
        tv_reset_password.setText(getActivity("reset_password"));
        tv_username_hint = (TextView) v.findViewById(R.id.tv_username_hint);
        tv_username_hint.setText(getActivity("username"));
        et_password.setHint(getActivity("new_password"));

        // Installs the focus listeners that move each hint between the field itself and the
        // caption label above it.
        setEditTextHintAspects(et_password, getActivity("new_password"), tv_et_password_hint);
        setEditTextHintAspects(et_confirm_password, getActivity("confirm_password"), tv_et_confirm_password_hint);

        iv_show_password = (ImageView) v.findViewById(R.id.iv_show_password);
        iv_show_confirm_password = (ImageView) v.findViewById(R.id.iv_show_confirm_password);

        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is true, HideReturnsTransformationMethod shows the characters and
                // the plain eye icon appears; when false, the field is masked again and eye_off
                // appears.
                if (passwordShowing) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                passwordShowing = !passwordShowing;
                // Moves the cursor back to the end of the text after the display mode changes, so
                // typing continues after the last character.
                et_password.setSelection(et_password.getText().length());
            }
        });

        iv_show_confirm_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmPasswordShowing) {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                } else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                confirmPasswordShowing = !confirmPasswordShowing;
                et_confirm_password.setSelection(et_confirm_password.getText().length());
            }
        });

        tv_username.setText(Username);


        button_reset_password = (Button) v.findViewById(R.id.button_reset_password);
        button_reset_password.setOnClickListener(this);
        button_reset_password.setText(getActivity("done"));

        progressDialog = new ProgressDialog(getContext());
        // Non-cancelable, so the user can't dismiss it while the request runs; changePassword's
        // callback is what closes it.
        progressDialog.setCancelable(false);

        return v;
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String Hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    // While the field is focused its own hint is cleared, so the visible caption
                    // label takes its place.
                    editText.setHint("");
                }else{
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // After focus leaves, the label stays visible if the field holds text, so the
                    // text keeps its caption; only an empty field hides the label and gets its
                    // hint back.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(Hint);
                }
            }
        });
    }


    /**
     * Returns true when the field has an error and marks it: it sets the field's error flag, turns
     * the label red and shows mTextView. Otherwise it clears the flag, recolors the label by focus
     * and sets mTextView to GONE. The message starts as the required-field text for every call.
     */
    public boolean checkErrorEditText(String mText, EditTextCustomClass mEditTextCustomClass, TextView textViewHint, TextView mTextView, Boolean isPhoneNumber) {
        mTextView.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(mText)) {
            mEditTextCustomClass.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            mTextView.setVisibility(View.VISIBLE);
            mEditTextCustomClass.refreshDrawableState();
            return true;
        } else if (isPhoneNumber) {
            // The length is measured on the field's current text, not on mText; for example, nine
            // digits fail with the ten-digit message.
            if (mEditTextCustomClass.getText().toString().length() < 10) {
                mEditTextCustomClass.setHaveError(true);
                textViewHint.setTextColor(getResources().getColor(R.color.red));
                mTextView.setText("*must be 10 digit");
                mTextView.setVisibility(View.VISIBLE);
                mEditTextCustomClass.refreshDrawableState();
                return true;
            } else {
                mEditTextCustomClass.setHaveError(false);
                if (mEditTextCustomClass.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                } else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                mTextView.setVisibility(View.GONE);
                mEditTextCustomClass.refreshDrawableState();
                return false;
            }
        } else {
            mEditTextCustomClass.setHaveError(false);
            if (mEditTextCustomClass.hasFocus()) {
                textViewHint.setTextColor(getAccentColor());
            } else {
                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            mTextView.setVisibility(View.GONE);
            mEditTextCustomClass.refreshDrawableState();
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_reset_password:
                Password = et_password.getText().toString();
                ConfirmPassword = et_confirm_password.getText().toString();

                boolean isAnyError = false;

                // Both checks always run, with no early exit, so both fields show their error
                // state in a single tap.
                if (checkErrorEditText(Password, et_password, tv_et_password_hint, tv_error_password, false)) {
                    isAnyError = true;
                }
                if (checkErrorEditText(ConfirmPassword, et_confirm_password, tv_et_confirm_password_hint, tv_error_confirm_password, false)) {
                    isAnyError = true;
                }

                if (!isAnyError) {
                    // The match check runs only when both fields are non-empty, so a mismatch
                    // message never replaces a required-field message.
                    if (!Password.equals(ConfirmPassword)) {
                        et_confirm_password.setHaveError(true);
                        tv_error_confirm_password.setText(getActivity("error_password_does_not_match"));
                        tv_et_confirm_password_hint.setTextColor(getResources().getColor(R.color.red));
                        tv_error_confirm_password.setVisibility(View.VISIBLE);
                        et_confirm_password.refreshDrawableState();
                    } else {
                        progressDialog.setMessage(getActivity("changing_password"));
                        progressDialog.show();
                        // UserID comes from the arguments; the dialog shown above stays up until
                        // the callback dismisses it.
                        changePassword(UserID,ContactNumber,Password);
                    }
                }
                break;
        }
    }

    /**
     * Sends only the user id and the new password to the API; the result comes back asynchronously
     * in the callback below.
     */
    public void changePassword(final String UserID,final String number, String password){
        Call<SignUpAfterOtpResponse> call = apiService.changePassword(UserID,password);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, and then the dialog
                // is closed with no message.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // getSuccess is compared with 1.0; any other value, such as 0, takes the "Password
                // not changed" branch.
                if(response.body().getSuccess() == 1.0 ){
                    Toast.makeText(getContext(), "Password changed", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), ActivityLoginByNumber.class);
                    // Finishing the host activity before starting the login screen means Back from
                    // login won't return to this form.
                    getActivity().finish();
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(), "Password not changed", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // On a network or conversion failure the dialog is closed and no message is shown.
                progressDialog.dismiss();
            }
        });
    }
}
