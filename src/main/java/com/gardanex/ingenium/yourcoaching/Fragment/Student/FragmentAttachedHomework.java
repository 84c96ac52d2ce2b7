/*
 * Fetches the student's attachments and lists them in a RecyclerView, showing a text message
 * instead when none come back. Stored credentials are read in onCreateView, and getHomework is
 * then called from a posted runnable, from a swipe-to-refresh and from onResume. Its callback
 * branches three ways: a successful body with a live session fills or empties the list, a body
 * reporting an ended session calls Utility.logout, and a failed or empty response shows a toast.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterHomeworkList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttachedHomework extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    TextView tv_request_pending;
    RecyclerView rv_homework_list;
    String token,client_user_id;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_homework, container, false);
        setHasOptionsMenu(true);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing key yields its own name as the value rather than null.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        tv_request_pending = rootView.findViewById(R.id.tv_request_pending);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        int primaryColor = getResources().getColor(android.R.color.primary_text_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        // Runs after the view is laid out and after rv_homework_list is found, so the first load
        // finds both views assigned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                tv_request_pending.setVisibility(View.INVISIBLE);
                getHomework();
            }
        });

        rv_homework_list = rootView.findViewById(R.id.rv_homework_list);

        return rootView;
    }

    @Override
    public void onRefresh() {
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first, sends another request on top of the posted one.
        getHomework();
    }

    public void getHomework() {
        new RetroClient().getApiService(getContext()).getAttachmentsOfStudent(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Both checks are needed: an unsuccessful reply has no body, and a successful one
                // may still carry a null body.
                if(response.isSuccessful() && response.body()!=null) {
                    ClassSubjectResponse data = response.body();
                    // A false session status sends the user through Utility.logout instead of
                    // updating the list.
                    if(data.getSession_status()) {
                        ArrayList<Map> result = data.getResult();
                        if (result.size() > 0) {
                            if (getActivity() != null) {
                                // List and message visibility are toggled as a pair so only one of
                                // them shows.
                                rv_homework_list.setVisibility(View.VISIBLE);
                                tv_request_pending.setVisibility(View.GONE);

                                // The third argument, "attachment", is the mode string handed to
                                // the shared adapter; the other student lists pass "homework".
                                AdapterHomeworkList adapterAttachmentList = new AdapterHomeworkList(getActivity(), result, "attachment");
                                rv_homework_list.setAdapter(adapterAttachmentList);
                                rv_homework_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

                            }
                        } else {
                            rv_homework_list.setVisibility(View.GONE);
                            tv_request_pending.setVisibility(View.VISIBLE);
                            tv_request_pending.setText("No attachment available");

                        }
                        // The indicator is stopped only on this branch and in onFailure.
                        swipeRefreshLayout.setRefreshing(false);
                    }else {
                        Utility.logout(getContext(), true);
                    }
                }else Utility.showToast(getActivity(),"No Data Found");
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // Failures are logged to the stack trace and end the indicator, and they show a
                // toast only while the fragment still has an activity.
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) Utility.showToast(getActivity(),"Unable to load attachments");
            }
        });
    }
}
