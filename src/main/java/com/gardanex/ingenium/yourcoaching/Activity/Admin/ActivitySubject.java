/*
 * Shows the subjects of one class as a list. onCreate sets the layout and toolbar, then init finds
 * the views and reads class_id and fromWhere from the launching intent. getSubjects then requests
 * that class's subjects asynchronously through the API service. When the response has a body, the
 * progress bar is hidden and an adapter built from the result list, class_id and fromWhere fills
 * the recycler view. A missing body or a network failure also hides the progress bar and shows a
 * short error toast.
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

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubject;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySubject extends BaseActivity
{
    /**
     * Overwritten by each new instance's constructor, making the latest instance reachable from
     * other classes.
     */
    public static Activity fa;

    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    AdapterSubject adapterSubject;
    String class_id, fromWhere;

    RecyclerView recyclerView;
    ProgressBar progress_bar;
    TextView tv_detail;

    public ActivitySubject()
    {
        fa = ActivitySubject.this;
    }

    public void init()
    {
        // apiService must be set before getSubjects runs, which onCreate guarantees by calling
        // init first.
        apiService = retroClient.getApiService(this);
        tv_detail = findViewById(R.id.tv_detail);
        recyclerView = findViewById(R.id.recycler_view);
        progress_bar = findViewById(R.id.progress_bar);
        //activity title
        tv_detail.setText("Which subject?");

        // Either extra is null if the launching intent left it out. class_id goes straight into
        // the request, and both values are handed to the adapter.
        class_id = getIntent().getStringExtra("class_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();

        getSubjects();
    }

    public void getSubjects()
    {
        // The request runs in the background and the callback arrives on the main thread, so views
        // are updated directly inside it.
        Call<ClassSubjectResponse> call = apiService.getSubjectsOfClass(class_id);
        call.enqueue(new Callback<ClassSubjectResponse>()
        {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
            {
                // Retrofit leaves the body null for non-success HTTP codes, so server errors take
                // this branch too.
                if (response.body() == null)
                {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Could not load subjects", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Map> subject_list = response.body().getResult();

                //hide the progress bar
                progress_bar.setVisibility(View.GONE);
                adapterSubject = new AdapterSubject(getApplicationContext(), subject_list, class_id, fromWhere);
                recyclerView.setAdapter(adapterSubject);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
            {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Could not load subjects", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            ActivitySubject.this.finish();
        }
        // Runs for every menu item, not only home, and the method reports every item as handled by
        // returning true.
        onBackPressed();

        return true;
    }
}
