/*
 * Loads the students of one offline test and shows them in a single RecyclerView through one of
 * three adapters: a read-only list, an edit list for entering marks, or a selection list for
 * choosing who gets the result. mode() swaps the adapter and shows only the button group that
 * belongs to it. Saving marks and sending results both go through done(), which reloads the
 * students on success and so brings the screen back to the read-only list. The static
 * setSelectedCount and changeSelectAll cast the context they are given to this activity, so they
 * only work when passed an instance of it.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsEdit;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsSelect;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsShow;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The students of an offline test with their marks: shown, entered (edit) or chosen to get their result (select). */
public class ActivityOfflineAssignmentStudents extends BaseActivity {
    ApiService apiService;
    /**
     * Comes from the "test_map" intent extra; it supplies the test id, total_marks, has_subject,
     * subject_array and test_name, so onCreate cannot run without it.
     */
    Map test_map;
    String offline_test_id, total_marks, has_subject, client_user_id;
    /**
     * students starts empty, so opening edit or select mode before the first load finishes hands
     * the adapter an empty list; each successful getStudents replaces it with a new list.
     */
    ArrayList<Map> subject_array, students = new ArrayList<>();
    RecyclerView rv_students;
    TextView tv_selected_count;
    CheckBox cb_select_all;
    /**
     * adapterEdit and adapterSelect are set only when tv_edit or tv_send_result is clicked; the
     * save and selection controls that read them are made visible by mode() only after those
     * clicks.
     */
    AdapterOfflineTestsStudentsEdit adapterEdit;
    AdapterOfflineTestsStudentsSelect adapterSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_assignment_students);
        apiService = new RetroClient().getApiService(this);
        test_map = (Map) getIntent().getSerializableExtra("test_map");
        // String.valueOf turns whatever type the map holds into text, and a missing key becomes
        // "null" rather than throwing.
        offline_test_id = String.valueOf(test_map.get("offline_test_id"));
        // Cast directly, so total_marks must be stored as a String or be absent.
        total_marks = (String) test_map.get("total_marks");
        has_subject = String.valueOf(test_map.get("has_subject"));
        // A missing subject_array becomes an empty list, so every adapter always gets a non-null
        // list.
        subject_array = test_map.get("subject_array") == null ? new ArrayList<>() : (ArrayList<Map>) test_map.get("subject_array");
        client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        ((TextView) findViewById(R.id.tv_title)).setText((String) test_map.get("test_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        rv_students = findViewById(R.id.rv_students);
        rv_students.setLayoutManager(new LinearLayoutManager(this));
        tv_selected_count = findViewById(R.id.tv_selected_count);
        cb_select_all = findViewById(R.id.cb_select_all);
        // By the time onClick runs the box has already toggled, so isChecked gives the new state:
        // checked selects all rows, unchecked clears the selection.
        cb_select_all.setOnClickListener(v -> {
            if (cb_select_all.isChecked()) adapterSelect.selectAll();
            else adapterSelect.cancelSelection();
        });
        findViewById(R.id.tv_edit).setOnClickListener(v -> {
            adapterEdit = new AdapterOfflineTestsStudentsEdit(this, students, total_marks, has_subject, subject_array);
            mode(adapterEdit, R.id.tv_save);
        });
        // The edited rows are sent as one JSON string built from adapterEdit.getArray().
        findViewById(R.id.tv_save).setOnClickListener(v -> apiService.updateOfflineTestMarks(offline_test_id, new Gson().toJson(adapterEdit.getArray())).enqueue(done("Marks saved")));
        findViewById(R.id.tv_send_result).setOnClickListener(v -> {
            adapterSelect = new AdapterOfflineTestsStudentsSelect(this, students, total_marks, has_subject, subject_array);
            // A new selection adapter replaces any earlier one, so the select-all box and the
            // counter are reset to match it.
            cb_select_all.setChecked(false);
            setSelectedCount(0, this);
            mode(adapterSelect, R.id.ll_selection);
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            ArrayList<Object> ids = new ArrayList<>();
            // Collects the client_user_id of each selected student into a list that is then sent
            // as a JSON array.
            for (Map student : adapterSelect.getArrayListSelected()) ids.add(student.get("client_user_id"));
            // With nothing selected no request is made; a toast asks for a selection instead.
            if (ids.isEmpty()) Toast.makeText(this, "Select students", Toast.LENGTH_SHORT).show();
            else apiService.sendOfflineTestResult(offline_test_id, new Gson().toJson(ids), client_user_id).enqueue(done("Result sent"));
        });
        // test_map arrived as a Serializable extra, so the cast lets it be passed on unchanged to
        // the notify screen.
        findViewById(R.id.tv_notify).setOnClickListener(v -> startActivity(new Intent(this, ActivityNotifyOfflineAssignments.class).putExtra("test_map", (Serializable) test_map)));
        getStudents();
    }

    /**
     * Fetches the students with the saved token and, on a valid session, installs the read-only
     * adapter with the ll_actions buttons.
     */
    void getStudents() {
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        apiService.getStudentsOfOfflineTest(offline_test_id, sp.getString("token", "token")).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body, which also covers an HTTP error, is handled like an expired
                // session and logs the user out.
                if (response.body() == null || !response.body().getSession_status()) {
                    Utility.logout(ActivityOfflineAssignmentStudents.this, true);
                    return;
                }
                students = response.body().getResult();
                mode(new AdapterOfflineTestsStudentsShow(ActivityOfflineAssignmentStudents.this, students, total_marks, has_subject, subject_array), R.id.ll_actions);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // On a network failure only a toast is shown; the list keeps whatever adapter it
                // already had.
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Shows the students through the adapter of a mode, with the buttons of that mode. */
    void mode(RecyclerView.Adapter adapter, int actions) {
        rv_students.setAdapter(adapter);
        // Exactly one of the three groups stays visible; for example, mode(adapterEdit,
        // R.id.tv_save) shows tv_save and hides ll_actions and ll_selection.
        for (int id : new int[] {R.id.ll_actions, R.id.tv_save, R.id.ll_selection}) findViewById(id).setVisibility(id == actions ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared callback for saving marks and sending results; only the success toast differs between
     * them.
     */
    Callback<SignUpAfterOtpResponse> done(String message) {
        return new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // success is compared as a number with 1.0, and any other value or a missing body
                // counts as failure.
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Reloading replaces the adapter with the read-only one, which also leaves
                    // edit or select mode.
                    getStudents();
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API Call failed", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The label is the count followed by the "selected" text from getActivity, for example 3 gives
     * "3 " plus that text.
     */
    public static void setSelectedCount(int count, Context context) {
        ((ActivityOfflineAssignmentStudents) context).tv_selected_count.setText(count + " " + ((BaseActivity) context).getActivity("selected"));
    }

    /**
     * Only clears the select-all box; the adapter's own selection is left as it is.
     */
    public static void changeSelectAll(Context context) {
        ((ActivityOfflineAssignmentStudents) context).cb_select_all.setChecked(false);
    }
}
