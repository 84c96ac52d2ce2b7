/*
 * Lists the tests available to the signed-in student and lets a search field owned by the host
 * narrow that list. The ApiService is built once in onCreateView and reused by every getHomework
 * call, which runs from a posted runnable after the view is built and from each swipe-to-refresh.
 * A successful load keeps its adapter in a field so the text watcher registered in onViewCreated
 * can filter it. Responses either fill the list, show a "No test available" message, log the user
 * out on an ended session, or show an error toast.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterHomeworkList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLiveDemoTest extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until a load returns at least one test; the search watcher checks for this before
     * filtering.
     */
    AdapterHomeworkList adapterHomeworkList;
    TextView tv_request_pending;
    RecyclerView rv_homework_list;
    String token, client_user_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with the fragment; apiService is derived from it once a context is available in
     * onCreateView.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Supplied only through the one-argument constructor; with the no-argument constructor it
     * stays null and no search watcher is attached.
     */
    AppCompatEditText et_search;

    public FragmentLiveDemoTest() {
    }

    public FragmentLiveDemoTest(AppCompatEditText et_search) {
        this.et_search = et_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_demo_test, container, false);
        // getContext needs an attached fragment, so the service is made here rather than in a
        // field initializer.
        apiService = retroClient.getApiService(getContext());

        setHasOptionsMenu(true);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // An absent key falls back to the key's own name.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        tv_request_pending = rootView.findViewById(R.id.tv_request_pending);

        //. Set up SwipeRefreshLayout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // You can set colors to be used in the indicator
        int primaryColor = getResources().getColor(android.R.color.primary_text_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        // Deferred until layout so the indicator shows and rv_homework_list, found below, is set
        // before getHomework's callback uses it.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setSearchBar();
    }

    public void setSearchBar() {
        if (et_search != null) {
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing before the adapter exists is ignored.
                    if (adapterHomeworkList != null) {
                        // The query is lower-cased with the default locale and trimmed, so "
                        // Maths " is filtered as "maths".
                        String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                        adapterHomeworkList.getFilter().filter(text);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();

    }

    public void getHomework() {
        // Reuses the service made in onCreateView, so this must not run before that method.
        apiService.getAllTestOfStudent(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An unsuccessful reply or a null body ends in a toast.
                if (response.isSuccessful() && response.body() != null) {
                    ClassSubjectResponse data = response.body();
                    // A false session status calls Utility.logout and leaves the list untouched.
                    if (data.getSession_status()) {
                        ArrayList<Map> result = data.getResult();
                        if (result.size() > 0) {
                            if (getActivity() != null) {
                                rv_homework_list.setVisibility(View.VISIBLE);
                                tv_request_pending.setVisibility(View.GONE);
                                // Kept in the field, not a local, so later search input filters
                                // this adapter; each load replaces it.
                                adapterHomeworkList = new AdapterHomeworkList(getActivity(), result, "homework");
                                rv_homework_list.setAdapter(adapterHomeworkList);
                                rv_homework_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                            }
                        } else {
                            rv_homework_list.setVisibility(View.GONE);

                            tv_request_pending.setVisibility(View.VISIBLE);
                            tv_request_pending.setText("No test available");

                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        Utility.logout(getContext(), true);
                    }
                } else Utility.showToast(getActivity(), "No Data Found");
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // Stops the pull indicator and shows a toast only while an activity is attached,
                // since the reply may arrive after the fragment detaches.
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Utility.showToast(getActivity(), "Unable to load tests");
                }
            }
        });

    }
}
