/*
 * Lists the students of one offline test, lets the teacher check them, and sends the test result
 * to the checked ones. onCreate reads the test from the test_map extra and loads its students.
 * show rebuilds the adapter over that list: once unchecked on load, and again whenever select-all
 * is clicked. notifyChecked reads the checked flags back from the adapter and posts the ids,
 * closing the screen on success.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNotifyOfflineAssignments;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Notifies the checked students of an offline test of their marks (their report). */
public class ActivityNotifyOfflineAssignments extends BaseActivity {
    ApiService apiService;
    String offline_test_id, has_subject;
    ArrayList<Map> students = new ArrayList<>();
    AdapterNotifyOfflineAssignments adapter;
    CheckBox cb_select_all;
    RecyclerView rv_students;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_offline_assignments);
        apiService = new RetroClient().getApiService(this);
        Map test_map = (Map) getIntent().getSerializableExtra("test_map");
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        offline_test_id = String.valueOf(test_map.get("offline_test_id"));
        has_subject = String.valueOf(test_map.get("has_subject"));
        ((TextView) findViewById(R.id.tv_title)).setText((String) test_map.get("test_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        rv_students = findViewById(R.id.rv_students);
        rv_students.setLayoutManager(new LinearLayoutManager(this));
        cb_select_all = findViewById(R.id.cb_select_all);
        // Each click rebuilds the adapter, passing the box state as the text "true" or "false".
        cb_select_all.setOnClickListener(v -> show(String.valueOf(cb_select_all.isChecked())));
        findViewById(R.id.tv_notify).setOnClickListener(v -> notifyChecked());
        apiService.getStudentsOfOfflineTest(offline_test_id, getSharedPreferences("Mydata", MODE_PRIVATE).getString("token", "token")).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // With no body the adapter is never built, and notifyChecked then returns without
                // doing anything.
                if (response.body() == null) return;
                students = response.body().getResult();
                show("false");
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    void show(String allSelected) {
        // This activity goes in twice, as context and as the object holding removeSelectAll, which
        // the adapter can then reach.
        adapter = new AdapterNotifyOfflineAssignments(this, students, allSelected, this, has_subject);
        rv_students.setAdapter(adapter);
    }

    void notifyChecked() {
        ArrayList<Object> ids = new ArrayList<>();
        // Guards a tap on notify made before the student list has loaded.
        if (adapter == null) return;
        for (Map student : adapter.getArray()) {
            // A row counts only when its checked value is the string "true"; its client_user_id is
            // collected as it stands.
            if ("true".equals(student.get("checked"))) ids.add(student.get("client_user_id"));
        }
        if (ids.isEmpty()) {
            Toast.makeText(this, "Select students", Toast.LENGTH_SHORT).show();
            return;
        }
        String client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        // The ids go as one JSON array; with two students checked, it holds their two
        // client_user_id values.
        apiService.sendOfflineTestResult(offline_test_id, new Gson().toJson(ids), client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Only success equal to 1 confirms and closes the screen; other replies change
                // nothing.
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    Toast.makeText(getApplicationContext(), "Result sent", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API Call failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A student was unchecked: "all" no longer holds. */
    public void removeSelectAll() {
        // setChecked does not fire the box's click listener, so the list is not rebuilt and the
        // other students keep their checks.
        cb_select_all.setChecked(false);
    }
}
