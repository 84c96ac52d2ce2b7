/*
 * Runs the first step of password recovery. The user enters a user name; on click it is checked
 * for emptiness and sent with an app signature to forgotPassword. A "sending successful" result
 * opens FragmentOTPVerification, passing the returned contact, the typed name and the returned
 * user ID in its arguments. "Wrong username" marks the field as in error, and any other status is
 * shown in a dialog. The field uses a floating-label hint driven by focus, a text watcher strips
 * spaces as they are typed, and the custom field's error flag decides whether the label is drawn
 * red.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRequestOTP extends BaseFragment implements View.OnClickListener {

    EditTextCustomClass et_username;

    Button button_request_otp;

    /**
     * tv_et_username_hint is the floating label above the field, and tv_error_username holds the
     * validation or server error beneath it.
     */
    TextView tv_error_username, tv_et_username_hint, tv_find_your_account, tv_info_find_your_account;

    ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_request_otp, container, false);

        button_request_otp = v.findViewById(R.id.button_request_otp);
        button_request_otp.setOnClickListener(this);
        button_request_otp.setText(getActivity("next"));

        et_username = (EditTextCustomClass) v.findViewById(R.id.et_username);

        tv_error_username = (TextView) v.findViewById(R.id.tv_error_username);

        tv_et_username_hint = (TextView) v.findViewById(R.id.tv_et_username_hint);

        tv_find_your_account = (TextView) v.findViewById(R.id.tv_find_your_account);
        tv_find_your_account.setText(getActivity("find_your_account"));

        tv_info_find_your_account = (TextView) v.findViewById(R.id.tv_info_find_your_account);
        tv_info_find_your_account.setText(getActivity("info_find_your_account"));

        // The same text serves as the inline hint and the floating label, so the two match when
        // focus swaps one for the other.
        String username = getActivity("username");

        et_username.setHint(username);
        tv_et_username_hint.setText(username);

        setEditTextHintAspects(et_username, username, tv_et_username_hint);


        progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so back presses and outside taps cannot close it while a request runs;
        // only the callbacks dismiss it.
        progressDialog.setCancelable(false);

        // Spaces are removed as they are typed, so the name read in onClick contains none.
        checkforspace(et_username);

        return v;
    }

    /**
     * On focus, the label shows above the field and the inline hint is cleared. On blur, the
     * inline hint returns and the label hides only if the field is empty, so typed text keeps its
     * label. The label is red while the field's error flag is set; otherwise it is the accent
     * colour when focused and 38%-black when not.
     */
    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint,
                                       TextView textViewHint) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {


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

                    editText.setHint(hint);
                }

            }
        });

    }



    /**
     * Returns true when the field is in error. It first resets the error text to "error_required",
     * so every pass starts from the empty-field message. Empty text sets the flag and shows that
     * message. With checkLength, the length is taken from the field's own text: 9 characters fail
     * with the 10-digit message and 10 pass. When the field passes, the flag is cleared, the error
     * is hidden with GONE and the label is recoloured for the current focus.
     */
    public boolean checkErrorEditText(String text, EditTextCustomClass editText,
                                      TextView textViewHint, TextView textViewError, Boolean checkLength) {
        textViewError.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(text)) {

            editText.setHaveError(true);

            textViewHint.setTextColor(getResources().getColor(R.color.red));

            textViewError.setVisibility(View.VISIBLE);

            editText.refreshDrawableState();

            return true;

        } else {

            if (checkLength) {

                if (editText.getText().toString().length() < 10) {

                    editText.setHaveError(true);

                    textViewHint.setTextColor(getResources().getColor(R.color.red));

                    textViewError.setText("*must be 10 digit");

                    textViewError.setVisibility(View.VISIBLE);

                    editText.refreshDrawableState();

                    return true;
                } else {

                    editText.setHaveError(false);

                    if (editText.hasFocus()) {

                        textViewHint.setTextColor(getAccentColor());

                    } else {

                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

                    }

                    textViewError.setVisibility(View.GONE);

                    editText.refreshDrawableState();

                    return false;

                }

            } else {

            editText.setHaveError(false);

            if (editText.hasFocus()) {

                textViewHint.setTextColor(getAccentColor());

            } else {

                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

            }

            textViewError.setVisibility(View.GONE);

            editText.refreshDrawableState();

            return false;

        }
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.button_request_otp) {

            // The trimmed text is both validated and sent; checkLength is false here, so any
            // non-empty name passes.
            String Username = et_username.getText().toString().trim();

            if (!checkErrorEditText(Username, et_username, tv_et_username_hint, tv_error_username, false)) {

                progressDialog.setMessage(getActivity("sending_otp"));
                progressDialog.show();

                AppSignatureHelper appSignature = new AppSignatureHelper(getContext());

                // The first signature from getAppSignatures goes with the name, the same pairing
                // the resend in FragmentOTPVerification uses.
                String sign = appSignature.getAppSignatures().get(0);

                RetroClient retroClient = new RetroClient();

                retroClient.getApiService(getContext())
                        .forgotPassword(Username, sign)
                        .enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                                // A reply without a body only closes the dialog, and the user can
                                // try again.
                                if (response.body() == null) {
                                    progressDialog.dismiss();
                                    return;
                                }

                                Map<String, Object> result = response.body().getResult();

                                String status = (String) result.get("status");

                                if (status.equals("sending successful")) {

                                    String contact = (String) result.get("contact");

                                    // The user ID is read as a Double and stored as text, so an ID
                                    // of 42 reaches the next screen as "42.0", and
                                    // FragmentOTPVerification sends it back unchanged to
                                    // verifyOTP.
                                    Double userId = (Double) result.get("user_id");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("contact", contact);
                                    bundle.putString("user_name", Username);
                                    bundle.putString("user_id", String.valueOf(userId));
                                    FragmentOTPVerification fragmentOTPVerification = new FragmentOTPVerification();
                                    fragmentOTPVerification.setArguments(bundle);
                                    FragmentManager fragmentManager = getActivity()
                                            .getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    // Added to the back stack so that back navigation from the
                                    // code screen returns to this form.
                                    fragmentTransaction.replace(R.id.fragment_frame, fragmentOTPVerification);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();

                                } else {
                                    // Only this status, compared ignoring case, is turned into a
                                    // field error, using the same steps as checkErrorEditText; any
                                    // other failure text from the server is shown as-is in a
                                    // dialog.
                                    if (status.equalsIgnoreCase("Wrong username")) {

                                        et_username.setHaveError(true);

                                        tv_error_username.setText(getActivity("error_user_does_not_exist"));

                                        tv_et_username_hint.setTextColor(getResources().getColor(R.color.red));

                                        tv_error_username.setVisibility(View.VISIBLE);

                                        et_username.refreshDrawableState();
                                    }else
                                        {showDialog(status);}
                                }
                                // Reached on every path that had a body, including after the
                                // transaction to the next screen is committed.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                // A network failure only closes the dialog and shows no message.
                                progressDialog.dismiss();
                            }
                        });

            }

        }

    }

    /**
     * The alert body is a TextView with 17sp text and 60, 40, 60, 0 pixel padding; "Okay" only
     * dismisses it.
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

    /**
     * afterTextChanged removes every space and writes the result back. The setText call runs the
     * watcher again, but the new text has no spaces, so it stops there. For example, "jo hn"
     * becomes "john" with the cursor moved to the end, at position 4. Clearing the field hides the
     * error line with INVISIBLE.
     */
    public void checkforspace(EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str;
                if (s.length() > 0 && (s.toString()).contains(" ")) {
                    str = s.toString().replace(" ", "");
                    name.setText(str);
                    Selection.setSelection(name.getText(), name.getText().length());
                }

                if (TextUtils.isEmpty(s.toString()) ){

                    tv_error_username.setVisibility(View.INVISIBLE);
                }

            }
        });
    }
}
