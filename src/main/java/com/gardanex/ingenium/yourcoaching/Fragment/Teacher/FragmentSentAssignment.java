/*
 * Loads the current user's sent assignments from the backend and shows them in a list that a
 * search box filters. On view creation it reads launch extras from the host activity's intent and
 * session values from the "Mydata" preferences, then sends one asynchronous request. A successful
 * response builds a fresh adapter, and the search listener filters through whichever adapter
 * exists when the text changes. The search field comes from the constructor or, failing that, from
 * the host activity's layout.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentSentAssignment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    /**
     * Filled in onViewCreated; each session value falls back to its own key name when the
     * preference is absent.
     */
    String fromWhere, client_user_id, token, client_id, isAdmin;
    /**
     * Stay empty strings unless the screen was opened with fromWhere "ActivitySection"; all three
     * are handed to the adapter as they are.
     */
    String course_id = "", section_id = "", section_name = "";
    /**
     * Replaced wholesale by the response's result list on each successful load.
     */
    private ArrayList<Map> list = new ArrayList<>();
    private AssignmentAdapterForHomeWorkCreator adapter;
    private AppCompatEditText etSearch;
    Context mContext;

    public FragmentSentAssignment() {
    }

    /**
     * Supplies the search field directly; with the no-argument constructor, setSearchBar looks it
     * up in the activity instead.
     */
    public FragmentSentAssignment(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        ButterKnife.bind(this, view);
        progress_bar = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        fromWhere = getActivity().getIntent().getStringExtra("fromWhere");
        // The section extras are read only for the section launch path, so other callers pass
        // empty section values to the adapter.
        if (fromWhere.equals("ActivitySection")) {
            course_id = getActivity().getIntent().getStringExtra("course_id");
            section_id = getActivity().getIntent().getStringExtra("section_id");
            section_name = getActivity().getIntent().getStringExtra("section_name");
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");

        // The request runs first, but the adapter stays null until a successful response arrives,
        // so text typed before then filters nothing.
        callTestListApi();
        setSearchBar();
    }

    private void callTestListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService api = new RetroClient().getApiService(mContext);

            Call<ClassSubjectResponse> call;


            // The three null arguments leave those filters unset, and the language comes from the
            // static value held by ActivityHomeWorkCreator.
            call = api.getSentAssignmentsUsingLanguage(client_user_id, null, null, isAdmin, client_id, null, ActivityHomeWorkCreator.test_language_st, token);

            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Empties the list object the current adapter was built on before the
                        // field is pointed at the new result.
                        if (list.size() > 0) {
                            list.clear();
                        }

                        // The progress bar is hidden here on success and in onFailure.
                        progress_bar.setVisibility(View.GONE);
                        list = response.body().getResult();
                        setCourseList(list);

                    } else {
                        // Covers both a non-2xx status and a 2xx response with no body.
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

    public void setSearchBar() {
        // Falls back to the host activity's view with id etSearch.
        if (etSearch == null) {
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // The query is lowercased in the default locale and trimmed before filtering,
                    // so "  Math " is filtered as "math".
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapter.getFilter().filter(text);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void setCourseList(ArrayList<Map> list) {
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        // Builds a new adapter in "sent" mode on every load, carrying the section context read in
        // onViewCreated.
        adapter = new AssignmentAdapterForHomeWorkCreator(getContext(), list, "sent", fromWhere, course_id, section_id, section_name);
        rvMyCourseList.setAdapter(adapter);
        // This vertical, non-reversed layout manager replaces the one set before the adapter and
        // is built on the application context.
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(ContextUtils.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

    }
}
