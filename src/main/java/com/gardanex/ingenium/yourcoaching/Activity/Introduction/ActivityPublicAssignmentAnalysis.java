/*
 * Lists the people who attempted one public test. The test map passed as the subItem extra gives
 * the title and the id. The server returns every score for that id, and only entries whose status
 * is attempted reach the list adapter. An empty result shows a no-entries message instead.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Who took a public test, with their marks; each opens the answers. */
public class ActivityPublicAssignmentAnalysis extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_assignment_analysis);
        // The subItem extra is required; test_name and test_id are read from it straight away.
        Map subItem = (Map) getIntent().getSerializableExtra("subItem");
        ((TextView) findViewById(R.id.tv_title)).setText((String) subItem.get("test_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // test_id is cast to Double and turned into text with String.valueOf, so an id held as
        // 42.0 is sent as "42.0".
        new RetroClient().getApiService(this).getScoresOfTest(String.valueOf((Double) subItem.get("test_id"))).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ArrayList<Map> attempts = new ArrayList<>();
                // A missing body or result is treated like no attempts, so the no-entries text
                // shows instead of an error.
                if (response.body() != null && response.body().getResult() != null) {
                    for (Map score : response.body().getResult()) {
                        // Comparing from the literal side means a score without a status is
                        // skipped rather than failing.
                        if ("attempted".equals(score.get("status"))) attempts.add(score);
                    }
                }
                TextView tv_no_data = findViewById(R.id.tv_no_data);
                tv_no_data.setText(getActivity("no_entries_found"));
                tv_no_data.setVisibility(attempts.isEmpty() ? View.VISIBLE : View.GONE);
                RecyclerView rv_students = findViewById(R.id.rv_students);
                rv_students.setLayoutManager(new LinearLayoutManager(ActivityPublicAssignmentAnalysis.this));
                rv_students.setAdapter(new AdapterAnalysisStudentHomeworkTestList(ActivityPublicAssignmentAnalysis.this, attempts, "", "", "public"));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // A network failure shows a toast and leaves the list without an adapter.
                Utility.showToast(ActivityPublicAssignmentAnalysis.this, "No Data Found");
            }
        });
    }
}
