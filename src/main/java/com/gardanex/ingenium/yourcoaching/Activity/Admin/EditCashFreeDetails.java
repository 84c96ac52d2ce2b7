/*
 * Lets an admin edit payout details (phone, email, bank account number, account holder name, IFSC
 * and payment mode) that arrive prefilled through intent extras, check them on the device, and
 * send them to the backend through Retrofit. init reads the extras, binds the views, fills the
 * fields and wires the focus and button listeners. Pressing the submit button runs checkForError,
 * which checks every field, marks each failure through setErrorToEditText, and calls submitData
 * only when all checks pass. submitData sends the request asynchronously; its callback uses the
 * static fa reference as its Context and the IFSC taken from the intent to decide which screen
 * opens next.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResultInfo;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCashFreeDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the constructor, so each new instance replaces the previous one; the Retrofit
     * callbacks use it as the Context for toasts and intents.
     */
    public static Activity fa;
    ApiService apiService;
    public EditCashFreeDetails() {
        // Keeps a static reference to this activity for use in callbacks
        fa = this;
    }
    TextView tv_et_phone_number, tv_et_email_id, tv_et_account_number, tv_et_account_holder_name, tv_et_ifsc_code;
    TextView tv_error_phone_number, tv_error_email_id, tv_error_account_number, tv_error_account_holder_name, tv_error_ifsc_code, tv_error_payment_mode;
    EditTextCustomClass et_phone_number, et_email_id, et_account_number, et_account_holder_name, et_ifsc_code;
    RadioGroup rg_payment_mode;
    /**
     * Start out holding the intent extras. checkForError reads the fields into local variables of
     * the same names, so only payment_model is changed later, set to the current radio choice;
     * ifsc_code keeps the original IFSC that submitData uses to pick the next screen.
     */
    private String phone_number, email_id, account_number, account_holder_name, ifsc_code, payment_model;
    RetroClient retroClient = new RetroClient();
    Button button_vendor;

    /**
     * Calls findViewById throughout, so it has to run after setContentView, as onCreate does.
     * Every extra it reads must be present, because the code calls length() and equals() on them.
     */
    public void init(){

        apiService = retroClient.getApiService(this);
        Intent intent = getIntent();
        account_holder_name = intent.getStringExtra("account_holder_name");
        phone_number = intent.getStringExtra("phone_number");
        email_id = intent.getStringExtra("email_id");
        account_number = intent.getStringExtra("account_number");
        ifsc_code = intent.getStringExtra("ifsc_code");
        payment_model = intent.getStringExtra("payment_model");
        // Keeps only the last ten characters, so for example a 13-character "+919876543210"
        // becomes "9876543210" and can pass the ten-digit rule in isPhoneValid.
        if(phone_number.length() > 10){
            phone_number = phone_number.substring(phone_number.length() - 10);
        }

        et_phone_number = (EditTextCustomClass) findViewById(R.id.et_phone_number);
        tv_et_phone_number = (TextView) findViewById(R.id.tv_et_phone_number);
        tv_error_phone_number = (TextView) findViewById(R.id.tv_error_phone_number);
        // The focus listener goes on first, then setTextHint fills the field and shows the
        // floating label only when there is prefilled text; each field below follows the same
        // three-view pattern.
        setEditTextHintAspects(et_phone_number, "10 digit Phone Number",tv_et_phone_number);
        setTextHint(et_phone_number,phone_number,tv_et_phone_number);

        et_email_id = (EditTextCustomClass) findViewById(R.id.et_email_id);
        tv_et_email_id = (TextView) findViewById(R.id.tv_et_email_id);
        tv_error_email_id = (TextView) findViewById(R.id.tv_error_email_id);
        setEditTextHintAspects(et_email_id, "vendor@yourdomain.com",tv_et_email_id);
        setTextHint(et_email_id,email_id,tv_et_email_id);

        et_account_number = (EditTextCustomClass) findViewById(R.id.et_account_number);
        tv_et_account_number = (TextView) findViewById(R.id.tv_et_account_number);
        tv_error_account_number = (TextView) findViewById(R.id.tv_error_account_number);
        setEditTextHintAspects(et_account_number, "Bank Account Number",tv_et_account_number);
        setTextHint(et_account_number,account_number,tv_et_account_number);

        et_account_holder_name = (EditTextCustomClass) findViewById(R.id.et_account_holder_name);
        tv_et_account_holder_name = (TextView) findViewById(R.id.tv_et_account_holder_name);
        tv_error_account_holder_name = (TextView) findViewById(R.id.tv_error_account_holder_name);
        setEditTextHintAspects(et_account_holder_name, "Account Holder Name",tv_et_account_holder_name);
        setTextHint(et_account_holder_name,account_holder_name,tv_et_account_holder_name);

        et_ifsc_code = (EditTextCustomClass) findViewById(R.id.et_ifsc_code);
        tv_et_ifsc_code = (TextView) findViewById(R.id.tv_et_ifsc_code);
        tv_error_ifsc_code = (TextView) findViewById(R.id.tv_error_ifsc_code);
        setEditTextHintAspects(et_ifsc_code, "IFSC",tv_et_ifsc_code);
        setTextHint(et_ifsc_code,ifsc_code,tv_et_ifsc_code);
        rg_payment_mode = (RadioGroup) findViewById(R.id.rg_payment_mode);
        // Preselects the radio button that matches the stored mode. Any other value leaves nothing
        // checked, so checkForError reports a missing payment mode until the user picks one.
        if(payment_model.equals("cashfree")){
            RadioButton payment_cash_free = (RadioButton) rg_payment_mode.findViewById(R.id.cash_free);
            payment_cash_free.setChecked(true);
        }
        else if(payment_model.equals("cashfreeone")){
            RadioButton payment_cash_free_one = (RadioButton) rg_payment_mode.findViewById(R.id.cash_free_one);
            payment_cash_free_one.setChecked(true);
        }
        tv_error_payment_mode = (TextView) findViewById(R.id.tv_error_payment_mode);
        button_vendor = (Button) findViewById(R.id.button_vendor);
        button_vendor.setOnClickListener(this);
        // This anonymous listener replaces the one set on the line above, so a tap on the button
        // calls checkForError directly.
        button_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForError();
            }
        });

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Shows the label above the field when data is non-empty and removes it from the layout (GONE)
     * when it is empty, then puts data into the field. data must not be null, since equals is
     * called on it.
     */
    public void setTextHint(EditTextCustomClass editText,String data,TextView textViewHint)
    {
        if(!data.equals(""))
        {
            textViewHint.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewHint.setVisibility(View.GONE);
        }
        editText.setText(data);
    }

    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText,final String hint, final TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus)
                {
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else
                {
                    if(editText.isHaveError()) {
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cash_free_details);
        init();
    }
    @Override
    public void onClick(View view) {
        // Reacts only to a view whose id is button_next; other ids are ignored.
        if(view.getId() == R.id.button_next){
            checkForError();
        }
    }
    @Override
    public void setErrorToEditText(Boolean status,EditTextCustomClass editText,TextView tv_hint_text,TextView tv_error_text)
    {
        if(status) //Error Present
        {
            tv_error_text.setVisibility(View.VISIBLE);
            tv_hint_text.setTextColor(getResources().getColor(R.color.red));
        }
        else //Error Not Present
        {
            if(editText.hasFocus()){
                tv_hint_text.setTextColor(getAccentColor());
            }else {
                tv_hint_text.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error_text.setVisibility(View.GONE);
        }
        editText.setHaveError(status);
        editText.refreshDrawableState();
    }
    /**
     * Checks every field without stopping at the first failure, so all invalid fields are marked
     * at once, and has_error collects the outcome. An empty field shows its error view with
     * whatever text it already has, either the text from the layout or a message set by an earlier
     * failed check.
     */
    public void checkForError(){
        Boolean has_error = false;
        String phone_number = et_phone_number.getText().toString();
        String email_id = et_email_id.getText().toString();
        String account_number = et_account_number.getText().toString();
        String account_holder_name = et_account_holder_name.getText().toString();
        String ifsc_code = et_ifsc_code.getText().toString();
        if (TextUtils.isEmpty(phone_number)) {
            has_error = true;
            setErrorToEditText(true,et_phone_number,tv_et_phone_number,tv_error_phone_number);
        }
        else
        {
            if( isPhoneValid(phone_number)){
                setErrorToEditText(false,et_phone_number,tv_et_phone_number,tv_error_phone_number);
            }
            else{
                has_error = true;
                // The message is replaced only when a non-empty value has the wrong format.
                tv_error_phone_number.setText("Mobile Number should be of 10 digits only");
                setErrorToEditText(true,et_phone_number,tv_et_phone_number,tv_error_phone_number);
            }
        }
        if (TextUtils.isEmpty(email_id)) {
            has_error = true;
            setErrorToEditText(true,et_email_id,tv_et_email_id,tv_error_email_id);
        }
        else{
            if (isEmailValid(email_id)) {
                setErrorToEditText(false,et_email_id,tv_et_email_id,tv_error_email_id);
            }
            else{
                has_error = true;
                tv_error_email_id.setText("Enter a Valid Email Id");
                setErrorToEditText(true,et_email_id,tv_et_email_id,tv_error_email_id);
            }
        }
        if (TextUtils.isEmpty(account_number)) {
            has_error = true;
            setErrorToEditText(true,et_account_number,tv_et_account_number,tv_error_account_number);
        }
        else{
            int account_len = account_number.length();
            // Checks only the length, with no check that the characters are digits: "12345" fails
            // and "123456" passes.
            if(account_len >= 6) {
                setErrorToEditText(false,et_account_number,tv_et_account_number,tv_error_account_number);
            }
            else{
                has_error = true;
                tv_error_account_number.setText("Enter a Valid Account Number");
                setErrorToEditText(true,et_account_number,tv_et_account_number,tv_error_account_number);
            }
        }
        // The holder name only has to be non-empty.
        if (TextUtils.isEmpty(account_holder_name)) {
            has_error = true;
            setErrorToEditText(true,et_account_holder_name,tv_et_account_holder_name,tv_error_account_holder_name);
        }
        else
        {
            setErrorToEditText(false,et_account_holder_name,tv_et_account_holder_name,tv_error_account_holder_name);
        }
        if (TextUtils.isEmpty(ifsc_code)) {
            has_error = true;
            setErrorToEditText(true,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
        }
        else{
            int ifsc_len = ifsc_code.length();
            // Requires exactly 11 characters of any kind; for example, a 10-character code fails.
            if(ifsc_len == 11){
                setErrorToEditText(false,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
            }
            else{
                has_error = true;
                tv_error_ifsc_code.setText("IFSC Code should be of 11 digits only");
                setErrorToEditText(true,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
            }
        }
        // -1 is what RadioGroup returns when no button is checked.
        if(rg_payment_mode.getCheckedRadioButtonId() == -1){
            tv_error_payment_mode.setVisibility(View.VISIBLE);
            has_error = true;
        }
        else{
            // Any checked id other than cash_free maps to the second mode string.
            payment_model =  (rg_payment_mode.getCheckedRadioButtonId() == R.id.cash_free)? "cashfree": "cashfreeone";
            tv_error_payment_mode.setVisibility(View.GONE);
        }
        if(!has_error) {
            // Passes the values just read from the fields, not the ones loaded in init.
            submitData(phone_number,email_id,account_number,account_holder_name,ifsc_code,payment_model);
        }
    }
    private void submitData(String phone_number, String email_id, String account_number, String account_holder_name, String ifsc_code, String payment_model) {
        // The order of arguments differs from this method's parameters, with the holder name
        // first. The environment flag and the client id come from BaseActivity.
        Call<ResponseResult> call = apiService.editCashFreeAccountDetails(account_holder_name,phone_number,email_id,account_number,ifsc_code,payment_model,getProductionOrDevelopment(),getClientId());
        // Copied into a final local before the asynchronous call so that the callback can read it.
        // An empty original IFSC is what selects the fee-admin branch below.
        final String parent_ifsc_code = this.ifsc_code;
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                // Only a 2xx reply that has a body is handled; in any other case this callback
                // ends without showing anything.
                if (response.isSuccessful() && response.body() != null) {
                    Integer success = response.body().getSuccess();
                    // success is an Integer, so this comparison unboxes it.
                    if(success == 1) {
                        Utility.showToast(fa,response.body().getResult().getMessage());
                        Intent intent;
                        // If the screen opened with an empty IFSC, the gateway preference is saved
                        // and the fee admin screen opens; otherwise the details screen opens.
                        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above the target when it
                        // is already in the task, which removes this edit screen from the back
                        // stack.
                        if(parent_ifsc_code.equals("")){
                            //cashfree
                            getSharedPreferences("Mydata",MODE_PRIVATE).edit().putString("payment_gateway","cashfree").apply();
                            intent = new Intent(fa,ActivityFeesAdmin.class);
                        }else{
                            intent = new Intent(fa,CashFreeDetails.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else{
                        // Builds the message as status, sub-code and message, so status "S",
                        // sub-code "C" and message "M" display as "S C: M".
                        ResultInfo resultInfo = response.body().getResult();
                        Utility.showToast(fa,resultInfo.getStatus() +" " +resultInfo.getSubCode() + ": "+ resultInfo.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // Runs when the request fails in transport or its response cannot be converted,
                // and shows a generic retry message.
                Toast.makeText(fa,"Try after some time",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires the whole string to match Android's built-in email pattern; the isEmpty check
     * simply returns false for an empty string.
     */
    public static boolean isEmailValid(String email) {
        return (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }
    public static boolean isPhoneValid(String phone_number) {
        // Only exactly ten ASCII digits match, so "98765 43210" fails because of the space and an
        // 11-digit string fails as well. The pattern is compiled again on every call.
        Pattern mPattern = Pattern.compile("^[0-9]{10}$");
        Matcher mMatch = mPattern.matcher(phone_number);
        return mMatch.matches();
    }
}
