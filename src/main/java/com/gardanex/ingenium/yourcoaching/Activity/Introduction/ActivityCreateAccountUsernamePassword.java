/*
 * Collects a username and password for a new account, checks them on the screen, and starts a
 * PIN-based sign-up request. Each edit of the username field strips spaces and sends an
 * availability request, and the answer sets usernameAvailable and the status text under the field.
 * Continue checks the three fields for empty input, then needs usernameAvailable, then needs
 * matching passwords, and only then calls signUp. signUp sends the Pin received from the previous
 * screen with a client id and app signature. On "sending successful" it hands the username,
 * password, pin, returned contact and user id to the OTP verification screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateAccountUsernamePassword extends BaseActivity implements View.OnClickListener {
    TextView tv_error_username, tv_error_password, tv_error_confirm_password;
    EditTextCustomClass et_username, et_password, et_confirm_password;
    TextView tv_et_username_hint, tv_et_password_hint, tv_et_confirm_password_hint;
    ProgressDialog progressDialog;
    TextView tv_create_account;
    Button button_continue;
    /**
     * Read from the "Pin" intent extra in onCreate and passed unchanged to signupByPin and to the
     * OTP screen.
     */
    String Pin;
    ImageView imageview_back_arrow;
    /**
     * True means the next tap on the eye icon reveals the text; each tap flips it, so taps
     * alternate between plain and masked.
     */
    Boolean passwordShowing = true;
    Boolean confirmPasswordShowing = true;
    ImageView iv_show_password, iv_show_confirm_password;
    /**
     * Reset to false on every username edit and set true only when the check for the text still in
     * the field returns success 1; Continue will not sign up while it is false.
     */
    Boolean usernameAvailable=false;
    ApiService apiService;
    RetroClient retroClient=new RetroClient();
    ProgressBar progress_bar_username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_username_password);
        // apiService must exist before checkforspace runs below, because the username watcher
        // calls it on the first keystroke.
        apiService=retroClient.getApiService(this);
        progressDialog=new ProgressDialog(this);
        // Not cancelable, so the dialog closes only from code; each branch of the signUp callbacks
        // dismisses it.
        progressDialog.setCancelable(false);

        Pin=getIntent().getStringExtra("Pin");
        tv_create_account=findViewById(R.id.tv_create_account);
        tv_create_account.setText(getActivity("create_account"));
        button_continue=findViewById(R.id.button_continue);
        button_continue.setText(getActivity("next"));
        et_username=findViewById(R.id.et_username);
        et_password=findViewById(R.id.et_password);
        et_confirm_password=findViewById(R.id.et_confirm_password);

        et_username.setHint(getActivity("choose_username"));
        et_password.setHint(getActivity("choose_password"));
        et_confirm_password.setHint(getActivity("confirm_password"));

        tv_error_username=findViewById(R.id.tv_error_username);
        tv_error_password=findViewById(R.id.tv_error_password);
        tv_error_confirm_password=findViewById(R.id.tv_error_confirm_password);

        tv_et_username_hint=findViewById(R.id.tv_et_username_hint);
        tv_et_password_hint=findViewById(R.id.tv_et_password_hint);
        tv_et_confirm_password_hint=findViewById(R.id.tv_et_confirm_password_hint);

        tv_et_username_hint.setText(getActivity("choose_username"));
        tv_et_password_hint.setText(getActivity("choose_password"));
        tv_et_confirm_password_hint.setText(getActivity("confirm_password"));

        // Wires the floating-label behaviour: each field swaps its inline hint for the label above
        // it while focused.
        setEditTextHintAspects(et_username,getActivity("choose_username"),tv_et_username_hint);

        setEditTextHintAspects(et_password,getActivity("choose_password"),tv_et_password_hint);

        setEditTextHintAspects(et_confirm_password,getActivity("confirm_password"),tv_et_confirm_password_hint);


        iv_show_password=findViewById(R.id.iv_show_password);
        iv_show_confirm_password=findViewById(R.id.iv_show_confirm_password);
        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(passwordShowing){
                    // HideReturnsTransformationMethod shows the typed characters as they are,
                    // which is how the password is revealed.
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                }else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                passwordShowing=!passwordShowing;
                //move cursor at correct position
                et_password.setSelection(et_password.getText().length());
            }
        });
        iv_show_confirm_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmPasswordShowing){
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                }else {
                    //Here password replaced with dots instead of hiding
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                confirmPasswordShowing=!confirmPasswordShowing;
                //move cursor at correct position
                et_confirm_password.setSelection(et_confirm_password.getText().length());
            }
        });
        imageview_back_arrow=findViewById(R.id.imageview_back_arrow);
        button_continue.setOnClickListener(this);
        imageview_back_arrow.setOnClickListener(this);

        progress_bar_username=findViewById(R.id.progress_bar_username);
        // Installs the watcher that removes spaces and drives the availability checks that set
        // usernameAvailable.
        checkforspace(et_username);


    }
    /**
     * On focus gain the label is shown in red if the field has its error flag, else in the accent
     * colour, and the inline hint is cleared. On focus loss the label turns red or grey, is hidden
     * only when the field is empty, and the inline hint comes back. Example: focusing an empty
     * username and leaving it again hides the label and shows the hint.
     */
    @Override
    public  void  setEditTextHintAspects(EditTextCustomClass editText,String hint,TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if(editText.isHaveError()){
                        // refreshDrawableState makes the view recompute its drawable state after
                        // the error flag is read, so its look matches the flag.
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if(TextUtils.isEmpty(editText.getText())){
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }
    /**
     * Returns true when the field has an error and marks it red; returns false after clearing the
     * error and hiding the message. Emptiness is tested on askText, but the length rule reads the
     * field's own text. Example: with checkLength true, "12345" has length 5, which is under 10,
     * so the message becomes "*must be 10 digit". Every caller in this class passes false, so only
     * the empty check applies.
     */
    public boolean checkErrorEditText(String askText, EditTextCustomClass editText, TextView textViewHint, TextView textView, Boolean checkLength) {
        // Set first on every call so an earlier message, such as the mismatch or availability
        // text, is replaced before the field is shown again.
        textView.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(askText)) {
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textView.setTextColor(getResources().getColor(R.color.red));

            textView.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        } else {
            if (checkLength){
                if (editText.getText().toString().length()<10) {
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    textView.setText("*must be 10 digit");
                    textView.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                } else {
                    editText.setHaveError(false);
                    // The label colour follows focus here, matching the colours used by
                    // setEditTextHintAspects.
                    if(editText.hasFocus()){
                        textViewHint.setTextColor(getAccentColor());
                    }
                    else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    textView.setVisibility(View.GONE);
                    editText.refreshDrawableState();
                    return false;
                }
            }
            else {
                editText.setHaveError(false);
                if(editText.hasFocus()){
                    textViewHint.setTextColor(getAccentColor());
                }else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                textView.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }

        }


    }
    /**
     * Filled on each Continue tap; Username is trimmed but the two passwords are not, so their
     * spaces count in the match.
     */
    String Username, Password,ConfirmPassword;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_continue:

                Username= et_username.getText().toString().trim();
                Password= et_password.getText().toString();
                ConfirmPassword= et_confirm_password.getText().toString();

                // All three checks run without stopping early, so every empty field shows its own
                // error on the same tap.
                boolean errorOccured=checkErrorEditText(Username,et_username,tv_et_username_hint,tv_error_username,false);
                if(checkErrorEditText(Password,et_password,tv_et_password_hint,tv_error_password,false)){
                    errorOccured=true;
                }
                if(checkErrorEditText(ConfirmPassword,et_confirm_password,tv_et_confirm_password_hint,tv_error_confirm_password,false)){
                    errorOccured=true;
                }

                // Checked before errorOccured, so an unavailable or still-unchecked username
                // blocks sign-up even when the other fields are fine. Example: with an empty
                // username the required message is set first, then replaced by the empty name
                // followed by the not-available text, because usernameAvailable is still false.
                if(!usernameAvailable){
                    et_username.setHaveError(true);
                    tv_error_username.setText(Username+getActivity("error_username_is_not_available"));
                    tv_et_username_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_username.setVisibility(View.VISIBLE);
                    et_username.refreshDrawableState();
                }

                else {
                    if(!errorOccured){
                        // The password match is compared only once all fields are filled and the
                        // username is available.
                        if(!Password.equals(ConfirmPassword)){
                            et_confirm_password.setHaveError(true);
                            tv_error_confirm_password.setText(getActivity("error_password_does_not_match"));
                            tv_et_confirm_password_hint.setTextColor(getResources().getColor(R.color.red));
                            tv_error_confirm_password.setVisibility(View.VISIBLE);
                            et_confirm_password.refreshDrawableState();
                        }else {
                            // The dialog is shown before the request starts; the signUp callbacks
                            // close it.
                            progressDialog.setMessage(getActivity("signing_up"));
                            progressDialog.show();
                            signUp(Username,Password,Pin);
                        }

                    }
                }


                break;
            case R.id.imageview_back_arrow:
                // Goes through the overridden onBackPressed, so the arrow and the system back key
                // both lead to the Unique ID screen.
                onBackPressed();
                break;
        }
    }
    /**
     * The request sends only Pin, the client id and the app signature; Username and Password
     * travel in the intent to the OTP screen. get(0) needs getAppSignatures to return at least one
     * entry.
     */
    public void signUp(String Username, String Password,String Pin) {

        String ClientId = getClientId();
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        String Signature = appSignatureHelper.getAppSignatures().get(0);
        apiService.signupByPin(Pin,ClientId,Signature).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                // A response with no body, which Retrofit gives for unsuccessful HTTP codes,
                // closes the dialog and shows nothing.
                if(response.body()==null){
                    progressDialog.dismiss();
                    return;
                }
                Map<String,Object>result=response.body().getResult();

                String status=(String) result.get("status");
                if(status.equals("sending successful")){
                    // Gson reads numbers in an untyped map as Double, so String.valueOf gives a
                    // decimal string. Example: user_id 42 is passed on as "42.0".
                    Double user_Id=(Double) result.get("user_id");
                    String Contact=(String) result.get("contact");

                    Intent intent = new Intent(ActivityCreateAccountUsernamePassword.this, ActivityOTPVerification.class);
                    intent.putExtra("HashCode", Signature);
                    intent.putExtra("ContactNumber", Contact);
                    intent.putExtra("Username", Username);
                    intent.putExtra("Password", Password);
                    intent.putExtra("Pin", Pin);
                    intent.putExtra("UserID", String.valueOf(user_Id));
                    intent.putExtra("fromWhere", "sign_up");
                    // This screen finishes before the OTP screen starts, so back from there does
                    // not return here.
                    finish();
                    startActivity(intent);
                }else {
                    // Any other status keeps the user on this screen with a dialog asking for the
                    // Unique ID.
                    showDialog("Please enter correct Unique ID");
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; starting the Unique ID screen
        // afterwards makes back always land there, whatever was below this screen.
        super.onBackPressed();
        finish();
        startActivity(new Intent(ActivityCreateAccountUsernamePassword.this, ActivityCreateAccountUniqueID.class));
    }
    /**
     * Edits happen in this order: onTextChanged starts a check, then afterTextChanged strips
     * spaces. Calling setText inside afterTextChanged runs the watcher again with the cleaned
     * text. Example: typing "jo hn" first sends a check for "jo hn", then setText("john") sends
     * one for "john". The "jo hn" reply is then dropped by the stale-text guard.
     */
    public void checkforspace(final EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && s.toString().contains(" ")) {

                    String str = s.toString().replace(" ", "");
                    name.setText(str);
                    // setText puts the cursor at the start, so it is moved back to the end for
                    // further typing.
                    name.setSelection(name.getText().length());

                }
                // Clearing the field also clears any availability message left from an earlier
                // check.
                if(TextUtils.isEmpty(s.toString())){
                    tv_error_username.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reset on every keystroke so a result for earlier text cannot leave Continue
                // enabled.
                usernameAvailable=false;
                final String text=s.toString();
                if(!TextUtils.isEmpty(s.toString())){
                    progress_bar_username.setVisibility(View.VISIBLE);
                    tv_error_username.setVisibility(View.GONE);
                    apiService.usernameCheck(text).enqueue(new Callback<SaveDraftResponse>() {
                        @Override
                        public void onResponse(Call<SaveDraftResponse> call, Response<SaveDraftResponse> response) {
                            // A reply is used only if the field still holds the text it was sent
                            // for. Replies for older text are dropped and leave the spinner as it
                            // is; the reply for the current text hides it.
                            if(!text.equals(name.getText().toString())){
                                return;
                            }
                            if(response.body()==null){
                                progress_bar_username.setVisibility(View.INVISIBLE);
                                return;
                            }
                            Double success=response.body().getSuccess();
                            progress_bar_username.setVisibility(View.INVISIBLE);
                            // success 1 means the name is free; any other value is shown as not
                            // available.
                            if (success==1){
                                usernameAvailable=true;
                                tv_error_username.setTextColor(getResources().getColor(R.color.black));
                                tv_error_username.setText(s.toString()+getActivity("username_is_available"));
                                tv_error_username.setVisibility(View.VISIBLE);
                            }else {
                                usernameAvailable=false;
                                tv_error_username.setTextColor(getResources().getColor(R.color.red_original));
                                tv_error_username.setText(s.toString()+getActivity("error_username_is_not_available"));
                                tv_error_username.setVisibility(View.VISIBLE);
                            }


                        }

                        @Override
                        public void onFailure(Call<SaveDraftResponse> call, Throwable t) {

                        }
                    });

                }
                else {
                    // For empty text no request is sent, and the spinner and message are hidden.
                    progress_bar_username.setVisibility(View.INVISIBLE);
                    tv_error_username.setVisibility(View.GONE);
                }

            }


        });
    }
    /**
     * Shows the message in a TextView inside a LinearLayout with a single Okay button that only
     * dismisses the dialog. setTextSize(17) is in sp, and the padding values are in pixels.
     */
    public void showDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lparams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(message);
        textView.setTextSize(17);
        textView.setPadding(60, 40, 60, 0);
        textView.setLayoutParams(lparams);
        linearLayout.addView(textView);
        alertDialog.setView(linearLayout);
        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();


    }


}
