/*
 * Collects an offline test's name, total marks, due date and details, lets the user tick the
 * batches it applies to, and posts it through addOfflineTest. onCreate fetches the batches either
 * for the whole coaching, when the stored role id equals "4.0", or for the teacher, and
 * showBatches turns each one into a checkbox in ll_batches. save maps ticked checkboxes back to
 * batches by position and validates every field. On success it returns to
 * ActivityOfflineAssignment with the activities above it cleared.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adds an offline test (name, total marks, date, details) for batches; its marks are entered later. */
public class ActivityAddOfflineAssignment extends BaseActivity {
    ApiService apiService;
    String client_user_id, client_client_id;
    EditText et_test_name, et_total_marks, et_test_details;
    TextView tv_due_date;
    LinearLayout ll_batches;
    /**
     * Kept in the same order as the checkboxes in ll_batches, because save pairs child index i
     * with batches.get(i).
     */
    ArrayList<Map> batches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offline_assignment);
        apiService = new RetroClient().getApiService(this);
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        client_client_id = sp.getString("client_client_id", "client_client_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("offline_assignments"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        et_test_name = findViewById(R.id.et_test_name);
        et_total_marks = findViewById(R.id.et_total_marks);
        et_test_details = findViewById(R.id.et_test_details);
        tv_due_date = findViewById(R.id.tv_due_date);
        ll_batches = findViewById(R.id.ll_batches);
        // The date dialog receives the rl_due_date container and the tag "ActivitySend". save
        // reads the chosen date back from tv_due_date's text, so an untouched field fails the date
        // check.
        tv_due_date.setOnClickListener(v -> new DialogDate(findViewById(R.id.rl_due_date), "ActivitySend").show(getSupportFragmentManager().beginTransaction(), "DatePicker"));
        findViewById(R.id.button_save).setOnClickListener(v -> save());
        // The role check picks the endpoint. The coaching-wide list needs only the client id,
        // while the teacher list also sends the user id and token and reports a session status.
        if (sp.getString("role_role_id", "").equals("4.0")) {
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    showBatches(response.body().getResult());
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                }
            });
        } else {
            apiService.getBatchesOfTeacher(client_user_id, sp.getString("token", "token")).enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    // A false session status logs the user out instead of drawing any checkbox.
                    if (response.body().getSession_status()) showBatches(response.body().getResult());
                    else Utility.logout(ActivityAddOfflineAssignment.this, true);
                }

                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Replaces the batch list and appends one checkbox per batch, labelled with its batch_name. It
     * never clears ll_batches, so the index pairing with batches holds only when it runs once.
     */
    void showBatches(ArrayList<Map> result) {
        batches = result;
        for (Map batch : batches) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText((String) batch.get("batch_name"));
            ll_batches.addView(checkBox);
        }
    }

    void save() {
        ArrayList<String> batch_array = new ArrayList<>();
        // Walks the checkboxes by index and takes client_batch_id from the batch at the same
        // index; String.valueOf turns the map value into text whatever type it holds.
        for (int i = 0; i < ll_batches.getChildCount(); i++) {
            if (((CheckBox) ll_batches.getChildAt(i)).isChecked()) batch_array.add(String.valueOf(batches.get(i).get("client_batch_id")));
        }
        String name = et_test_name.getText().toString().trim(), marks = et_total_marks.getText().toString().trim();
        // Marks must be one or more digits and nothing else, so "50" passes while "", "50.5" or
        // "-5" set the error. A blank name or an empty date also fail.
        boolean noName = TextUtils.isEmpty(name), badMarks = !marks.matches("[0-9]+"), noDate = TextUtils.isEmpty(tv_due_date.getText());
        if (noName) et_test_name.setError(getActivity("error_required"));
        if (badMarks) et_total_marks.setError(getActivity("error_required"));
        if (noDate) tv_due_date.setError(getActivity("error_required"));
        if (batch_array.isEmpty()) Toast.makeText(this, "Select batch", Toast.LENGTH_SHORT).show();
        // All three field errors and the batch toast are raised before this single return, so the
        // user sees every problem at once rather than only the first.
        if (noName || badMarks || noDate || batch_array.isEmpty()) return;
        // The chosen batch ids are sent as the list's toString, so two ticked batches with ids 3
        // and 7 go out as "[3, 7]".
        apiService.addOfflineTest(client_user_id, client_client_id, name, marks, tv_due_date.getText().toString(),
                et_test_details.getText().toString().trim(), batch_array.toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Success needs a non-null body whose success value equals 1.0. Anything else,
                // including a reply without a body, shows the generic message.
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    Toast.makeText(getApplicationContext(), "Offline assignment added", Toast.LENGTH_SHORT).show();
                    // the list reloads with the new test
                    startActivity(new Intent(ActivityAddOfflineAssignment.this, ActivityOfflineAssignment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API Call failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
