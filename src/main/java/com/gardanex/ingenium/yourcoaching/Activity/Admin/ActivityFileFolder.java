/*
 * Fetches the file list of one folder once, in onCreate, and shows it in a RecyclerView. The
 * folder id comes from the "category_id" extra, while the client id, role and token come from
 * BaseActivity and the "Mydata" preferences. Responses are checked in order: no body gives a
 * failure toast, a false session status logs out, and only success 1 builds the list; the progress
 * bar is hidden first in every case.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.FileListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The files of one document category (a study bin folder): extras category_id, category_name. */
public class ActivityFileFolder extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_folder);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("category_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // role_role_id and token fall back to empty strings when not stored.
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        // category_id is sent as current_folder_id. The request is never retried, so the list
        // loads once per activity creation.
        new RetroClient().getApiService(this).getFoldersAndFilesOfFolder2(getIntent().getStringExtra("category_id"), getClientId(),
                prefs.getString("role_role_id", ""), prefs.getString("token", "")).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Hidden before the body is checked, so the spinner never stays up after an
                // answer.
                findViewById(R.id.progress_bar_fields).setVisibility(View.GONE);
                if (response.body() == null) {
                    Utility.showToast(ActivityFileFolder.this, getResources().getString(R.string.generic_failure_msg));
                } else if (!response.body().getSession_status()) {
                    Utility.logout(ActivityFileFolder.this, true);
                } else if (response.body().getSuccess() == 1) {
                    Gson gson = new Gson();
                    // The result is untyped, so the "files" entry is written back to JSON and read
                    // again as List<Result>, which turns its nested maps into typed objects.
                    List<Result> files = gson.fromJson(gson.toJson(response.body().getResult().get("files")), new TypeToken<List<Result>>() {}.getType());
                    // An empty list shows the empty-state text; otherwise that text is hidden.
                    findViewById(R.id.tv_no_fields).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                    RecyclerView rvFiles = findViewById(R.id.rv_files);
                    // The layout manager and adapter are set only once a list has arrived.
                    rvFiles.setLayoutManager(new LinearLayoutManager(ActivityFileFolder.this));
                    rvFiles.setAdapter(new FileListAdapter(ActivityFileFolder.this, files));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A failure also hides the progress bar before the toast.
                findViewById(R.id.progress_bar_fields).setVisibility(View.GONE);
                Utility.showToast(ActivityFileFolder.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
