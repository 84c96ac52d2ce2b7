/*
 * Shows the saved draft homeworks for the homework-creator screen, filtered by the language chosen
 * there, with text search over the list. onViewCreated reads the launching intent and session
 * preferences, then callTestListApi fetches the rows and setCourseList builds the adapter, while
 * setSearchBar forwards typed text to that adapter's filter. When opened from a section, the
 * course and section identifiers travel to the adapter along with the rows.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.AssignmentAdapterForHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSavedAssignment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;


    /**
     * Session values read from the "Mydata" preferences; fromWhere comes from the launching
     * intent.
     */
    String client_user_id, isAdmin, client_id, token, fromWhere;
    Context mContext;

    private ArrayList<Map> list = new ArrayList<>();
    private AssignmentAdapterForHomeWorkCreator adapter;
    /**
     * Stay empty unless the screen was opened from "ActivitySection"; they are passed to the
     * adapter either way.
     */
    String course_id = "", section_id = "", section_name = "";
    private AppCompatEditText etSearch;

    public FragmentSavedAssignment() {
    }

    /**
     * Lets the host supply its search box; otherwise setSearchBar looks it up in the activity.
     */
    public FragmentSavedAssignment(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        fromWhere = getActivity().getIntent().getStringExtra("fromWhere");
        // The launching intent must carry a "fromWhere" extra, because equals is called on it
        // directly.
        if (fromWhere.equals("ActivitySection")) {
            course_id = getActivity().getIntent().getStringExtra("course_id");
            section_id = getActivity().getIntent().getStringExtra("section_id");
            section_name = getActivity().getIntent().getStringExtra("section_name");
        }

        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");
        callTestListApi();
        setSearchBar();
    }

    /**
     * Requests saved homeworks for the language currently set in
     * ActivityHomeWorkCreator.test_language_st, with a null filter argument; the progress bar is
     * hidden on every path.
     */
    private void callTestListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(mContext);
            Call<ClassSubjectResponse> call = apiService.getSavedHomeworksUsingLanguage(client_user_id, isAdmin, client_id, null, ActivityHomeWorkCreator.test_language_st, token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        // The old rows are cleared before the reference is replaced by the
                        // server's result list.
                        if (list.size() > 0) {
                            list.clear();
                        }
                        progress_bar.setVisibility(View.GONE);
                        list = response.body().getResult();
                        setCourseList(list);
                    } else {
                        progress_bar.setVisibility(View.GONE);
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            progress_bar.setVisibility(View.GONE);
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Falls back to the activity's R.id.etSearch view when no search box came through the
     * constructor, so the activity layout must contain that id in that case.
     */
    public void setSearchBar() {
        if (etSearch == null) {
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        etSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input typed before the first response arrives is ignored, since the adapter is
                // created only in setCourseList.
                if (adapter != null) {

                    String text = s.toString().toLowerCase(Locale.getDefault());
                    text = text.trim();
                    adapter.getFilter().filter(text);
                }


            }
        });

    }

    /**
     * Builds a new adapter for each result, marking rows as "draft" and passing the caller and
     * section context.
     */
    private void setCourseList(ArrayList<Map> list) {
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AssignmentAdapterForHomeWorkCreator(getContext(), list, "draft", fromWhere,course_id,section_id,section_name);
        rvMyCourseList.setAdapter(adapter);
        // Replaces the layout manager set two lines above with a vertical, non-reversed one built
        // on the application context.
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(ContextUtils.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View view) {

    }
}
