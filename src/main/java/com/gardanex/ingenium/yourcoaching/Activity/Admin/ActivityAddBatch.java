/*
 * Shows the first step of creating a batch by fetching every class with its subjects in one
 * request and listing them. The list and the caller's fromWhere extra go to AdapterClasses, which
 * handles the choice. The request is asynchronous, so the progress bar stays up until either
 * callback hides it.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClasses;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Creating a batch, first step: which class (then ActivitySubject: which subject, then ActivityBatchName: its name). */
public class ActivityAddBatch extends BaseActivity {
    /**
     * Assigned in the constructor, so it always refers to the most recently created instance.
     * Static handles like this let a later step finish earlier screens of a flow, as
     * ActivitySelectUserBatch does with the fa fields of other screens.
     */
    public static Activity fa;

    public ActivityAddBatch() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_detail)).setText("Which class?");
        ProgressBar progress_bar = findViewById(R.id.progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Read once here and passed unchanged to AdapterClasses; it is null when the launching
        // intent sets no such extra.
        String fromWhere = getIntent().getStringExtra("fromWhere");

        new RetroClient().getApiService(this).getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar.setVisibility(View.GONE);
                // An error status or an empty body leaves the list empty and shows no message;
                // only a network failure reaches onFailure and its toast.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                recyclerView.setAdapter(new AdapterClasses(getApplicationContext(), response.body().getResult(), fromWhere));
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Could not load classes", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each menu selection counts as handled here; only the Up
        // arrow closes the screen.
        return true;
    }
}
