/*
 * Shows the saved draft assignments returned by getSavedHomeworksUsingLanguage for the stored
 * user, admin flag and client, in a recycler view driven by AdapterSavedDrafts. The search box
 * filters that adapter with the trimmed text once the adapter exists. setTotalNumberOfResults sets
 * the count label and is public. The activity passes itself to the adapter as both its context and
 * its last argument.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** All saved (draft) assignments of the teacher, or of the institute for an admin, with search by name. */
public class ActivityAllSavedDrafts extends BaseActivity {
    /**
     * Set in the constructor to the most recently created instance, so other classes can reach
     * this screen through the class.
     */
    public static Activity fa;
    TextView tv_total_number_of_results, tv_no_user;
    AdapterSavedDrafts adapterSavedDrafts;

    public ActivityAllSavedDrafts() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_saved_drafts);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("saved_assignments"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        tv_no_user = findViewById(R.id.tv_no_user);
        EditText et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_assignments"));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is only created when the request returns, so anything typed before
                // then is ignored rather than sent to a null adapter.
                if (adapterSavedDrafts != null) adapterSavedDrafts.getFilter().filter(s.toString().trim());
            }
        });
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        new RetroClient().getApiService(this).getSavedHomeworksUsingLanguage(sp.getString("client_user_id", "client_user_id"),
                sp.getString("isAdmin", "isAdmin"), sp.getString("client_client_id", "client_client_id"), null, null,
                sp.getString("token", "token")).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body is treated like an expired session: both log the user out before
                // any list is read.
                if (response.body() == null || !response.body().getSession_status()) {
                    Utility.logout(ActivityAllSavedDrafts.this, true);
                    return;
                }
                ArrayList<Map> drafts = response.body().getResult();
                // An empty result shows the empty-state text, and the recycler view is still set
                // up with an empty adapter.
                tv_no_user.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
                adapterSavedDrafts = new AdapterSavedDrafts(ActivityAllSavedDrafts.this, drafts, "draft", "homework", ActivityAllSavedDrafts.this);
                RecyclerView rv_drafts = findViewById(R.id.rv_drafts);
                rv_drafts.setLayoutManager(new LinearLayoutManager(ActivityAllSavedDrafts.this));
                rv_drafts.setAdapter(adapterSavedDrafts);
                // The label starts at the unfiltered total.
                setTotalNumberOfResults(drafts.size());
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    public void setTotalNumberOfResults(int total) {
        // The count and the localized text are joined with nothing in between, so 5 drafts show
        // "5" immediately followed by the "results" text.
        tv_total_number_of_results.setText(total + getActivity("results"));
    }
}
