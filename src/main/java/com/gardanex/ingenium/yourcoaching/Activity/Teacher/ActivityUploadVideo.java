/*
 * Lets a teacher add one YouTube video to the checked batches. onCreate loads the batches from
 * getFilters and adds one checkbox per batch in list order, so checkbox i maps to batches entry i
 * when upload collects ids. upload pulls the video id out of the typed link and checks that an id
 * and a batch are present. It then posts a one-item JSON array through addVideoDetails, with the
 * progress bar shown until the reply.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adds a YouTube video (link or id, title) for chosen batches; name and thumbnail are refreshed from YouTube by the home screen. */
public class ActivityUploadVideo extends BaseActivity {
    ApiService apiService;
    SharedPreferences sp;
    EditText et_video_link, et_video_name;
    LinearLayout ll_batches;
    ProgressBar progress_bar;
    ArrayList<Map> batches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        apiService = new RetroClient().getApiService(this);
        sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("upload_a_video"));
        et_video_link = findViewById(R.id.et_video_link);
        et_video_name = findViewById(R.id.et_video_name);
        ll_batches = findViewById(R.id.ll_batches);
        progress_bar = findViewById(R.id.progress_bar);
        findViewById(R.id.tv_upload).setOnClickListener(v -> upload());
        apiService.getFilters(sp.getString("client_client_id", "")).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // With no body no boxes appear, and upload stops at its batch check.
                if (response.body() == null) return;
                batches = (ArrayList<Map>) response.body().getResult().get("batch");
                for (Map batch : batches) {
                    CheckBox cb = new CheckBox(ActivityUploadVideo.this);
                    cb.setText((String) batch.get("batch_name"));
                    ll_batches.addView(cb);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    void upload() {
        Uri link = Uri.parse(et_video_link.getText().toString().trim());
        String videoId = link.getQueryParameter("v") != null ? link.getQueryParameter("v") : link.getLastPathSegment();
        List<Double> batchIds = new ArrayList<>();
        for (int i = 0; i < ll_batches.getChildCount(); i++) {
            if (((CheckBox) ll_batches.getChildAt(i)).isChecked()) batchIds.add((Double) batches.get(i).get("client_batch_id"));
        }
        // The link is checked before the batches, so a form missing both shows only the link
        // message.
        if (videoId == null || videoId.isEmpty()) {
            Utility.showToast(this, "Enter the YouTube link of the video");
            return;
        }
        if (batchIds.isEmpty()) {
            Utility.showToast(this, "Select at least one batch");
            return;
        }
        Map<String, Object> video = new HashMap<>();
        // Only the extracted id is stored as video_link, not the typed URL; video_name may be
        // empty.
        video.put("video_link", videoId);
        video.put("video_name", et_video_name.getText().toString().trim());
        video.put("video_thumbnail", "");
        // Batch ids stay as the Double values read from getFilters.
        video.put("batch_array", batchIds);
        video.put("client_client_id", sp.getString("client_client_id", ""));
        video.put("client_user_id", sp.getString("client_user_id", ""));
        progress_bar.setVisibility(View.VISIBLE);
        // addVideoDetails takes a JSON array of videos, here always with exactly one entry.
        List<Map<String, Object>> array = new ArrayList<>();
        array.add(video);
        apiService.addVideoDetails(new Gson().toJson(array)).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The bar is hidden first in both callbacks, so it never stays up after a reply or
                // a failure.
                progress_bar.setVisibility(View.GONE);
                // A missing body or any success other than 1 keeps the screen open with the form
                // intact for another try.
                if (response.body() == null || response.body().getSuccess() != 1) {
                    Utility.showToast(ActivityUploadVideo.this, getString(R.string.generic_failure_msg));
                    return;
                }
                Utility.showToast(ActivityUploadVideo.this, "Video uploaded");
                if ("ActivityVideoStudent".equals(getIntent().getStringExtra("fromWhere"))) {
                    // the library it came from shows the new video
                    ActivityVideoTeacher.fa.finish();
                    startActivity(new Intent(ActivityUploadVideo.this, ActivityVideoTeacher.class));
                }
                // The upload screen closes after every successful upload, whatever the fromWhere
                // extra holds.
                finish();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(ActivityUploadVideo.this, getString(R.string.generic_failure_msg));
            }
        });
    }
}
