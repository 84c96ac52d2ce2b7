/*
 * Loads the batches that getFilters returns for the stored client_client_id and shows one checkbox
 * for each. On next, it passes the checked batch ids and the incoming id extra to
 * ActivityLiveClassSchedule. The boxes are added in the order of the batches list, and the next
 * handler relies on that: child i of ll_batches is batch i.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Going live on a platform (extra id: jitsi, big_blue_button, zoom, meet, youtube), first step: the batches; then ActivityLiveClassSchedule. */
public class ActivitySelectBatchLiveClass extends BaseActivity {
    public static Activity fa;
    ArrayList<Map> batches = new ArrayList<>();

    public ActivitySelectBatchLiveClass() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_batch_live_class);
        ((TextView) findViewById(R.id.tv_title)).setText("Select batches");
        LinearLayout ll_batches = findViewById(R.id.ll_batches);
        new RetroClient().getApiService(this).getFilters(getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_client_id", ""))
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        // On an error status or an empty body no boxes are added, so next only
                        // shows the select toast.
                        if (!response.isSuccessful() || response.body() == null) return;
                        batches = (ArrayList<Map>) response.body().getResult().get("batch");
                        for (Map batch : batches) {
                            CheckBox cb = new CheckBox(ActivitySelectBatchLiveClass.this);
                            cb.setText((String) batch.get("batch_name"));
                            ll_batches.addView(cb);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    }
                });
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            List<Double> ids = new ArrayList<>();
            for (int i = 0; i < ll_batches.getChildCount(); i++) {
                // Batch ids come back as Double, the type Gson gives numbers inside a raw Map.
                if (((CheckBox) ll_batches.getChildAt(i)).isChecked()) ids.add((Double) batches.get(i).get("client_batch_id"));
            }
            // A tap made before the batches load finds no children and ends here too.
            if (ids.isEmpty()) {
                Utility.showToast(this, "Select at least one batch");
                return;
            }
            Intent intent = new Intent(this, ActivityLiveClassSchedule.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            // With batches 3 and 7 checked, the extra is the text [3.0,7.0], since Gson writes a
            // Double with its decimal part.
            intent.putExtra("id_array", new Gson().toJson(ids));
            // This screen is not finished here, so going back from the schedule returns to the
            // batch choices.
            startActivity(intent);
        });
    }
}
