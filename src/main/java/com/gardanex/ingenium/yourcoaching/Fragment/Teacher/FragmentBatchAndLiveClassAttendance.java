/*
 * Fetches one list, chosen by the name argument and the saved role, and shows it in a vertical
 * list with an empty-list message. Any name other than "Batches" loads the teacher's scheduled
 * classes and shows their live_array. "Batches" loads every batch of the institute when isAdmin is
 * "true", and otherwise the teacher's own batches. Each request ends in showList(), or on a
 * failure or an empty body it only hides the progress bar. Search text is handed to the adapter's
 * filter.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A tab of the attendance screen: the batches (all of the institute for an admin) or the live classes. */
public class FragmentBatchAndLiveClassAttendance extends BaseFragment {

    RecyclerView rv_attendance_batch;
    TextView tv_no_batches;
    ProgressBar progress_bar_fields;
    /**
     * Null until the first list arrives; getSearchResults() checks for that.
     */
    AdapterBatchList adapterBatchList;
    /**
     * The tab name from the arguments picks both the request and the adapter mode.
     */
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_and_live_class_attendance, container, false);
        rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);
        tv_no_batches = view.findViewById(R.id.tv_no_batches);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        // The fragment needs arguments with a name; without them, this line or the equals call
        // below throws.
        name = getArguments().getString("name");

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = sharedPreferences.getString("client_user_id", "");
        // A missing role falls back to "false", so only an explicit "true" counts as admin.
        String isAdmin = sharedPreferences.getString("isAdmin", "false");
        ApiService apiService = new RetroClient().getApiService(getContext());
        if (!name.equals("Batches")) {
            apiService.getAllScheduledClassesForTeacher(client_user_id, getClientID(), isAdmin,
                    sharedPreferences.getString("first_name", ""), sharedPreferences.getString("last_name", ""))
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            // An empty body only stops the spinner; the list and the empty message
                            // stay as they were.
                            if (response.body() == null) {
                                progress_bar_fields.setVisibility(View.GONE);
                                return;
                            }
                            // The result map must hold live_array as a list of maps; no other key
                            // of it is used here.
                            showList((ArrayList<Map>) response.body().getResult().get("live_array"));
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progress_bar_fields.setVisibility(View.GONE);
                        }
                    });
        } else if (isAdmin.equals("true")) {
            apiService.getAllBatchesOfCoaching(sharedPreferences.getString("client_client_id", "")).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) {
                        progress_bar_fields.setVisibility(View.GONE);
                        return;
                    }
                    showList(response.body().getResult());
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    progress_bar_fields.setVisibility(View.GONE);
                }
            });
        } else {
            // The teacher's batches are the only request here that also checks the session status.
            apiService.getBatchesOfTeacher(client_user_id, sharedPreferences.getString("token", "")).enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (response.body() == null) {
                        progress_bar_fields.setVisibility(View.GONE);
                    } else if (response.body().getSession_status()) {
                        showList(response.body().getResult());
                    } else {
                        Utility.logout(getContext(), true);
                    }
                }

                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                    progress_bar_fields.setVisibility(View.GONE);
                }
            });
        }
        return view;
    }

    /**
     * Guards against replies that arrive after the fragment has left its activity, when
     * getContext() would be null.
     */
    void showList(ArrayList<Map> list) {
        if (getActivity() == null) {
            return;
        }
        progress_bar_fields.setVisibility(View.GONE);
        // The no-batches text shows only for an empty list.
        tv_no_batches.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter mode, "batches" or "live classes", follows the tab name.
        adapterBatchList = new AdapterBatchList(getContext(), list, name.equals("Batches") ? "batches" : "live classes");
        rv_attendance_batch.setAdapter(adapterBatchList);
        // The layout manager is set again on every call, after the adapter.
        rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Before the list arrives there is nothing to filter, and the text is dropped.
     */
    public void getSearchResults(CharSequence text) {
        if (adapterBatchList != null) {
            adapterBatchList.getFilter().filter(text);
        }
    }

    /**
     * Clears the search by filtering with empty text.
     */
    public void closeSearchBar() {
        getSearchResults("");
    }
}
