/*
 * Loads the signed-in student's video list in one asynchronous request when the screen is created,
 * reading the client id, user id and token from the "Mydata" preferences. The callback hides the
 * progress bar in both outcomes. A false session status logs the user out; otherwise the recycler
 * view gets an AdapterVideo built from the result list and the response key, and the empty-state
 * text shows only when that list is empty.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterVideo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The student's video library: the videos sent to the student's batches; playing one records it as watched. */
public class ActivityVideoStudent extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_student);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("videos"));
        findViewById(R.id.action_bar_back).setOnClickListener(v -> onBackPressed());
        ProgressBar progress_bar_fields = findViewById(R.id.progress_bar_fields);
        TextView tv_no_videos = findViewById(R.id.tv_no_videos);
        RecyclerView rv_video = findViewById(R.id.rv_video);
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        // Missing preference keys are sent as empty strings; the literal "false" and the two null
        // filter arguments are the same for every student.
        new RetroClient().getApiService(this).getVideosUsingFilter(sp.getString("client_client_id", ""), sp.getString("client_user_id", ""),
                "false", null, null, sp.getString("token", "")).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar_fields.setVisibility(View.GONE);
                // The session check comes before the result is read, so an expired session ends in
                // Utility.logout with the list views left untouched.
                if (!response.body().getSession_status()) {
                    Utility.logout(ActivityVideoStudent.this, true);
                    return;
                }
                ArrayList<Map> videos = response.body().getResult();
                tv_no_videos.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                rv_video.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // Besides the list, the adapter receives the key from the same response, false as
                // its fourth argument, and the client id from BaseActivity.
                rv_video.setAdapter(new AdapterVideo(ActivityVideoStudent.this, videos, response.body().getKey(), false, getClientId()));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
                Utility.showToast(ActivityVideoStudent.this, getString(R.string.generic_failure_msg));
            }
        });
    }
}
