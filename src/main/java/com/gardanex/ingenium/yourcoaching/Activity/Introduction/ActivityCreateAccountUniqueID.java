/*
 * Collects a unique ID for account creation, checks it on the server together with the client ID,
 * and opens the username/password screen when the reply's success value is not 1. onCreate fills
 * the labels from keyed text, attaches the floating-hint and space-stripping listeners, and starts
 * a fetch of the client's public tests. The create button trims the input, validates it with
 * checkErrorEditText, shows a blocking progress dialog and calls checkPin. That callback either
 * moves on, marks the field with the wrong-ID error, or shows a dialog with the failure message.
 * Sign-in and back both finish this screen and open ActivityLoginByNumber.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.util.ArrayList;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateAccountUniqueID extends BaseActivity implements View.OnClickListener {
    TextView tv_info_unique_id, tv_have_an_account, tv_login, tv_et_pin_hint, tv_error_pin;
    Button button_create_account;
    ProgressDialog progressDialog;
    EditTextCustomClass et_pin;
    RetroClient retroClient;
    ApiService apiService;
    /**
     * Holds the trimmed input from the last button press; checkPin's callback reads this field,
     * not its own parameter, when it builds the extra for the next screen.
     */
    String Pin;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;

    // for public assignments
    LinearLayout ll_public_assignments;
    RecyclerView rv_public_assignments;
    /**
     * Tracks whether the public-tests RecyclerView is expanded; publicAssignments resets it to
     * false and each tap on the header flips it.
     */
    boolean publicAssignmentVisible;

    /**
     * The RetroClient is built at construction, but the ApiService needs a Context, so it is only
     * taken from it in onCreate.
     */
    public ActivityCreateAccountUniqueID() {
        retroClient = new RetroClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_unique_id);
        // apiService must be set here, before any click can reach checkPin.
        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);
        // A non-cancelable dialog keeps the user from dismissing it while a pin check is running;
        // the callback branches that stay on this screen dismiss it.
        progressDialog.setCancelable(false);
        button_create_account = (Button) findViewById(R.id.button_create_account);
        button_create_account.setText(getActivity("next"));
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setText(getActivity("sign_in"));
        tv_info_unique_id = (TextView) findViewById(R.id.tv_info_unique_id);
        tv_info_unique_id.setText(getActivity("info_unique_id"));
        tv_login.setOnClickListener(this);
        tv_have_an_account = (TextView) findViewById(R.id.tv_have_an_account);
        tv_have_an_account.setText(getActivity("have_an_account"));
        TextView tv_create_account = (TextView) findViewById(R.id.tv_create_account);
        tv_create_account.setText(getActivity("create_account"));
        et_pin = (EditTextCustomClass) findViewById(R.id.et_pin);
        tv_et_pin_hint = (TextView) findViewById(R.id.tv_et_pin_hint);
        tv_error_pin = (TextView) findViewById(R.id.tv_error_pin);
        tv_error_pin.setText(getActivity("error_required"));
        et_pin.setHint(getActivity("unique_id"));
        tv_et_pin_hint.setText(getActivity("unique_id"));
        // Replaces the plain hint with a separate floating label whose colour follows focus and
        // error state.
        setEditTextHintAspects(et_pin, getActivity("unique_id"), tv_et_pin_hint);
        button_create_account.setOnClickListener(this);
        ImageView iv_info_icon = (ImageView) findViewById(R.id.iv_info_icon);
        // Final so the keyboard listener below can reach it; the logo is hidden while the keyboard
        // is open, which frees space for the form.
        final ImageView iv_client_logo = (ImageView) findViewById(R.id.iv_client_logo);
        iv_info_icon.setOnClickListener(this);
        // Strips spaces from the ID as the user types.
        checkforspace(et_pin);
        // Starts the network request for public tests and sets up the collapsible section.
        publicAssignments();
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    iv_client_logo.setVisibility(View.GONE);
                } else {
                    iv_client_logo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hintText, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hintText);
                }
            }
        });
    }

    /**
     * Returns true when the input fails, so callers proceed only on false. Empty input is always
     * an error. With mustBeTenDigit, the field's current text, not inputText, is measured: "12345"
     * has length 5, which is below 10, so the "*must be 10 digit" message is shown. A passing
     * field clears the error flag and recolours the label by focus.
     */
    public boolean checkErrorEditText(String inputText, EditTextCustomClass editText, TextView tv_et_hint, TextView tv_error, Boolean mustBeTenDigit) {
        // The default message and visibility are set first, so both error branches start from the
        // required-field text; the passing branches hide it again.
        tv_error.setText(getActivity("error_required"));
        tv_error.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(inputText)) {
            editText.setHaveError(true);
            tv_et_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        } else {
            if (mustBeTenDigit) {
                if (editText.getText().toString().length() < 10) {
                    editText.setHaveError(true);
                    tv_et_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*must be 10 digit");
                    tv_error.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                } else {
                    editText.setHaveError(false);
                    if (editText.hasFocus()) {
                        tv_et_hint.setTextColor(getAccentColor());
                    } else {
                        tv_et_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    tv_error.setVisibility(View.GONE);
                    editText.refreshDrawableState();
                }
            } else {
                editText.setHaveError(false);
                if (editText.hasFocus()) {
                    tv_et_hint.setTextColor(getAccentColor());
                } else {
                    tv_et_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.GONE);
                editText.refreshDrawableState();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                finish();
                startActivity(new Intent(this, ActivityLoginByNumber.class));
                break;
            case R.id.button_create_account:
                Pin = et_pin.getText().toString().trim();
                // The ID check passes false, so any non-empty trimmed text is accepted for the
                // server call.
                if (!checkErrorEditText(Pin, et_pin, tv_et_pin_hint, tv_error_pin, false)) {
                    progressDialog.setMessage(getActivity("signing_up"));
                    progressDialog.show();
                    checkPin(Pin);
                }
                break;
            case R.id.iv_info_icon:
                // The guard stops new delayed hides from piling up while the info text is already
                // showing.
                if (tv_info_unique_id.getVisibility() != View.VISIBLE) {
                    tv_info_unique_id.setVisibility(View.VISIBLE);
                    // The info text is hidden again 3000 ms after it appears, using a Handler on
                    // the thread that runs this click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_info_unique_id.setVisibility(View.INVISIBLE);
                        }
                    }, 3000);
                }
                break;
        }
    }

    /**
     * Runs asynchronously through Retrofit, so onClick returns at once and the outcome arrives in
     * the callbacks. The progress dialog shown by onClick is still open on entry.
     */
    public void checkPin(String pin) {
        String clientId = getClientId();
        Call<SaveDraftResponse> checkPinCall = apiService.pinCheck(pin, clientId);
        checkPinCall.enqueue(new Callback<SaveDraftResponse>() {
            @Override
            public void onResponse(Call<SaveDraftResponse> call, Response<SaveDraftResponse> response) {
                // A null body, such as an HTTP error reply, ends the wait and shows the response's
                // status message in a dialog.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    showDialog(response.message());
                    return;
                }
                // Any success value other than 1 forwards to the username/password screen with the
                // ID under the "Pin" extra. On that path the progress dialog is not dismissed, and
                // this activity is finished.
                if (response.body().getSuccess() != 1) {
                    Intent i = new Intent(ActivityCreateAccountUniqueID.this, ActivityCreateAccountUsernamePassword.class);
                    i.putExtra("Pin", Pin);
                    finish();
                    startActivity(i);
                } else {
                    // A success value of 1 keeps the user here and marks the field with the
                    // wrong-unique-ID error, using the same red label and drawable refresh as
                    // checkErrorEditText.
                    progressDialog.dismiss();
                    et_pin.setHaveError(true);
                    tv_error_pin.setText(getActivity("error_wrong_unique_id"));
                    tv_et_pin_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_pin.setVisibility(View.VISIBLE);
                    et_pin.refreshDrawableState();
                }
            }

            @Override
            public void onFailure(Call<SaveDraftResponse> call, Throwable t) {
                progressDialog.dismiss();
                showDialog(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, ActivityLoginByNumber.class));
    }

    /**
     * For example, pasting "ab c" becomes "abc". setText fires afterTextChanged again, but the new
     * text has no space, so the second pass does nothing. The cursor is then moved to the end,
     * because setText resets the selection.
     */
    public void checkforspace(final EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check skips the empty text that follows clearing the field.
                if (s.length() > 0 && s.toString().contains(" ")) {
                    String modified = s.toString().replace(" ", "");
                    name.setText(modified);
                    Selection.setSelection(name.getText(), name.getText().length());
                }
            }
        });
    }

    /**
     * Builds a one-message alert with a custom TextView whose size and padding are given in raw
     * values; the positive button only dismisses it.
     */
    public void showDialog(String dialogMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        TextView warningMsg = new TextView(this);
        LinearLayout alertLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        warningMsg.setText(dialogMessage);
        warningMsg.setTextSize(17);
        warningMsg.setPadding(60, 40, 60, 0);
        warningMsg.setLayoutParams(layoutParams);
        alertLayout.addView(warningMsg);
        alertDialog.setView(alertLayout);
        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Must run after setContentView, because it looks up the section's views. Both the header and
     * the list start hidden, and a tap on the header toggles the list and publicAssignmentVisible
     * together.
     */
    public void publicAssignments() {
        publicAssignmentVisible = false;
        ll_public_assignments = (LinearLayout) findViewById(R.id.ll_public_assignments);
        rv_public_assignments = (RecyclerView) findViewById(R.id.rv_public_assignments);
        // The request is queued before the click listener is set, but its response arrives later
        // on the callback thread, so the views above are already assigned when it runs.
        getStudentsCornerItems();
        ll_public_assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicAssignmentVisible) {
                    rv_public_assignments.setVisibility(View.GONE);
                } else {
                    rv_public_assignments.setVisibility(View.VISIBLE);
                }
                publicAssignmentVisible = !publicAssignmentVisible;
            }
        });
        ll_public_assignments.setVisibility(View.GONE);
        rv_public_assignments.setVisibility(View.GONE);
    }

    public void getStudentsCornerItems() {
        String clientId = getClientId();
        // Builds a fresh ApiService from a new RetroClient for this request.
        ApiService apiService = new RetroClient().getApiService(this);
        Call<ClassSubjectResponse> call = apiService.getPublicTestsOfCoaching(clientId);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body ends the callback without changing any views.
                if (response.body() == null) {
                    return;
                }
                // success is a Double and is compared with the int 1 after unboxing.
                Double status = response.body().getSuccess();
                // Both views are set to GONE before the status is checked, so in this code the
                // list gets its adapter while the section stays hidden.
                ll_public_assignments.setVisibility(View.GONE);
                rv_public_assignments.setVisibility(View.GONE);
                if (status == 1) {
                    ArrayList<Map> itemList = response.body().getResult();
                    if (itemList.size() != 0) {
                        // The adapter is given the raw list of maps and the "public_assignments"
                        // key, and the list is laid out horizontally.
                        adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(ActivityCreateAccountUniqueID.this, itemList, "public_assignments");
                        rv_public_assignments.setAdapter(adapterStudentsCornerRecent);
                        rv_public_assignments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        ll_public_assignments.setVisibility(View.GONE);
                        rv_public_assignments.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

}
