/*
 * Shows an institute's users and batches in one list that switches between the two, with a search
 * box that filters whichever list is shown. Both lists are fetched in parallel when the screen
 * opens and kept in fields. Each response redraws the list only if its tab is the current one, so
 * a late answer never replaces the other tab's view. The showingUsers flag ties the callbacks, the
 * tab clicks and the redraw methods together. The static userDeleted flag makes the users be
 * fetched again when the screen resumes.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The admission overview: the institute's users and batches, searchable; a user opens the profile, a batch its information. */
public class ActivityAdmission extends BaseActivity implements View.OnClickListener {
    /**
     * Not set in this class; onPostResume clears it and fetches the users again whenever it finds
     * it true.
     */
    public static boolean userDeleted;

    /**
     * Replaced wholesale by each successful response, never merged. Both start empty, so a tab
     * click before its response arrives shows zero results.
     */
    ArrayList<Map> users = new ArrayList<>(), batches = new ArrayList<>();
    RecyclerView rv_list;
    EditText et_search;
    TextView tv_total_number_of_results;
    /**
     * True while the users tab is shown; it starts true, so the users response draws the first
     * list.
     */
    boolean showingUsers = true;
    String client_user_id, client_client_id, token;
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission);
        apiService = new RetroClient().getApiService(this);
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        token = prefs.getString("token", "token");

        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("admission"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        TextView tv_users = findViewById(R.id.tv_users), tv_batches = findViewById(R.id.tv_batches);
        tv_users.setText("Users");
        tv_batches.setText(getActivity("batches"));
        tv_users.setOnClickListener(this);
        tv_batches.setOnClickListener(this);
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first response no adapter exists and typing is ignored. After that,
                // every adapter set on rv_list must implement Filterable for this cast to work.
                if (rv_list.getAdapter() == null) return;
                ((Filterable) rv_list.getAdapter()).getFilter().filter(s.toString());
            }
        });
        getUsers();
        getBatches();
    }

    public void getUsers() {
        apiService.getUsersOfCoaching(client_client_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body stops here, and a false session status logs out instead of
                // showing data; a network failure is ignored.
                if (response.body() == null) return;
                if (!response.body().getSession_status()) {
                    Utility.logout(ActivityAdmission.this, true);
                    return;
                }
                users = response.body().getResult();
                if (showingUsers) showUsers(null);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    public void getBatches() {
        apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Unlike the users call, this one sends no token and checks no session status.
                if (response.body() == null) return;
                batches = response.body().getResult();
                if (!showingUsers) showBatches();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /** The users of one batch, or all users when client_batch_id is null. */
    public void showUsers(String client_batch_id) {
        ArrayList<Map> shown = new ArrayList<>();
        for (Map user : users) {
            // The entries in client_batch_ids are compared as Double, so the string id is
            // converted first: "12" becomes 12.0, which equals an entry of 12.0 but not a string
            // "12".
            if (client_batch_id == null || ((List) user.get("client_batch_ids")).contains(Double.valueOf(client_batch_id))) shown.add(user);
        }
        et_search.setHint(getActivity("search_for_users"));
        rv_list.setAdapter(new AdapterAdmissionUserList(this, shown, this, "admin"));
        setTotalNumberOfResults(shown.size());
    }

    public void showBatches() {
        et_search.setHint(getActivity("search_for_batches"));
        // The adapter gets its own copy of batches, so whatever it does to its list leaves the
        // field unchanged for the next switch.
        rv_list.setAdapter(new AdapterAdmissionBatchList(this, new ArrayList<>(batches), this, "admin", client_user_id));
        setTotalNumberOfResults(batches.size());
    }

    public void setTotalNumberOfResults(int total_results) {
        // For 7 results the label reads 7, a space, then the "results" text from getActivity.
        tv_total_number_of_results.setText(total_results + " " + getActivity("results"));
    }

    @Override
    public void onClick(View v) {
        showingUsers = v.getId() == R.id.tv_users;
        // Clearing the search runs afterTextChanged, which filters the old adapter with an empty
        // string before the new adapter replaces it. The new list therefore starts unfiltered.
        et_search.setText("");
        if (showingUsers) showUsers(null);
        else showBatches();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Checked after every resume; clearing the flag before fetching makes each deletion cause
        // a single reload.
        if (userDeleted) {
            userDeleted = false;
            getUsers();
        }
    }
}
