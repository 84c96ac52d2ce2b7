/*
 * Loads the teacher's saved draft homeworks into a selectable list, filters it by search text, and
 * posts the picked test ids to a section. The host passes its toolbar views and search box through
 * the second constructor; the no-argument path leaves them null, so listeners are only attached
 * when they exist. onViewCreated reads session values, then getSavedTest builds the adapter
 * through setCourseList. Item clicks come back through onTestItemClick, which switches to the
 * selection toolbar. Saving runs callAddSectionContent, which serializes the chosen ids and, on
 * success, resets the selection state it shares with the adapter.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.SavedTestAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.TestModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSaveTest extends BaseFragment implements SelectedTestListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.rvSaveTestList)
    RecyclerView rvSaveTestList;
    private String client_user_id;
    private String client_id;
    private String isAdmin;
    private String token;
    /**
     * Target section for callAddSectionContent; stays empty unless the second constructor supplies
     * one.
     */
    private String section_id = "";
    /**
     * Rows from the latest successful fetch; the same list is handed to the adapter.
     */
    private ArrayList<Map> draft_homework_array;
    private Context mContext;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    /**
     * Rebuilt from selectedTestList on every save and sent to the server as JSON.
     */
    private ArrayList<TestModel> test_array = new ArrayList<>();
    /**
     * Test ids to save; onTestItemClick keeps only the id from the most recent click.
     */
    private ArrayList<String> selectedTestList = new ArrayList<>();
    /**
     * One flag per row, index-aligned with draft_homework_array and shared with the adapter, so
     * clearing it here clears the rows' checked state after notifyDataSetChanged.
     */
    private Boolean[] selectedList;
    private AppCompatEditText etSearch;
    private LinearLayout llSelectionToolbar;
    private ImageButton ivSave;
    private SavedTestAdapter adapter;
    private ImageButton ivSelectionCancel;
    private TextView tvTotalSelectedCount;
    private RelativeLayout rlAppBar;

    public FragmentSaveTest() {
        // Required empty public constructor
    }

    /**
     * Used by the host screen to hand over views it owns, so this fragment can drive the shared
     * app bar, selection toolbar, counter and search box.
     */
    public FragmentSaveTest(AppCompatEditText etSearch, String section_id, LinearLayout llSelectionToolbar, ImageButton ivSave, ImageButton ivSelectionCancel, TextView tvTotalSelectedCount, RelativeLayout rlAppBar) {

        this.etSearch = etSearch;
        this.section_id = section_id;
        this.llSelectionToolbar = llSelectionToolbar;
        this.ivSave = ivSave;
        this.ivSelectionCancel = ivSelectionCancel;
        this.tvTotalSelectedCount = tvTotalSelectedCount;
        this.rlAppBar = rlAppBar;
    }

    public static FragmentSaveTest newInstance(String param1, String param2) {
        FragmentSaveTest fragment = new FragmentSaveTest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_save_test, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Missing keys fall back to the key names themselves, so requests still go out with those
        // literal strings when no session is stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");

        // Cancelling returns to the normal app bar and drops every selection; it uses selectedList
        // and adapter, which setCourseList creates once data has loaded.
        if (ivSelectionCancel != null) ivSelectionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSelectionToolbar.setVisibility(View.GONE);
                rlAppBar.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedList.length; i++) {
                    selectedList[i] = false;
                }

                if (selectedTestList.size() > 0) {
                    selectedTestList.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });

        if (ivSave != null) ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAddSectionContent();
            }
        });
        // Loading runs before the search hookup, but the watcher ignores input until the adapter
        // exists, so early typing does nothing.
        getSavedTest();
        setSearchBar();
    }

    /**
     * Fetches saved homeworks with an empty filter argument; it shows the list only when the
     * server reports a live session and logs out otherwise.
     */
    private void getSavedTest() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            apiService.getSavedHomeworksUsingFilters(client_user_id, isAdmin, client_id, "", token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    // An unsuccessful HTTP status and a missing body are both reported as "No data
                    // found".
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().getSession_status()) {
                            draft_homework_array = response.body().getResult();
                            setCourseList(draft_homework_array);
                        } else {
                            Utility.logout(mContext, true);
                            return;
                        }

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Rebuilds the adapter from scratch, so each load resets every row to unselected.
     */
    private void setCourseList(ArrayList<Map> draft_homework_array) {
        selectedList = new Boolean[draft_homework_array.size()];
        // A new Boolean array holds nulls, and unboxing a null in onTestItemClick's count loop
        // would throw; for 3 rows this leaves [false, false, false].
        for (int i = 0; i < selectedList.length; i++) {
            selectedList[i] = false;
        }
        rvSaveTestList.setLayoutManager(new LinearLayoutManager(mContext));
        // selectedList and ivSave go to the adapter, which can flip the flags and report back
        // through onTestItemClick.
        adapter = new SavedTestAdapter(mContext, draft_homework_array, "draft", "homework", selectedList, ivSave);
        rvSaveTestList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    /**
     * Search text is lowercased with the device locale and trimmed before filtering, so "  Algebra
     * " is matched as "algebra".
     */
    public void setSearchBar() {
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapter != null) {
                        String text = s.toString().toLowerCase(Locale.getDefault());
                        text = text.trim();
                        adapter.getFilter().filter(text);
                    }


                }
            });
        }
    }

    @Override
    public void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave) {

        if (selectedTestList.size() > 0) {
            selectedTestList.clear();
        }
        selectedTestList.add(testId);

        rlAppBar.setVisibility(View.GONE);
        llSelectionToolbar.setVisibility(View.VISIBLE);
        // Takes the adapter's array so later resets and counts work on the same flags the rows
        // display.
        this.selectedList = selectedList;
        adapter.notifyDataSetChanged();
        int count = 0;
        // The count comes from the flags, not from selectedTestList; flags [true, false, true]
        // show "2 Selected".
        for (int i = 0; i < this.selectedList.length; i++) {
            if (this.selectedList[i]) {
                count = count + 1;
            }
        }
        tvTotalSelectedCount.setText(count + " Selected");
        // Rebinds the save button passed in by the adapter, so a save works even when the host
        // gave no button through the constructor.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAddSectionContent();
            }
        });
    }

    /**
     * Numbers the chosen ids from 1 in list order, so ids ["a", "b"] become orders 1 and 2, then
     * sends them as one JSON array for section_id.
     */
    private void callAddSectionContent() {

        if (test_array.size() > 0) {
            test_array.clear();
        }

        for (int i = 0; i < selectedTestList.size(); i++) {
            TestModel model = new TestModel();
            model.setOrder(i + 1);
            model.setTestId(selectedTestList.get(i));
            test_array.add(model);
        }
        if (Utility.isNetworkConnectedSimple(mContext)) {

            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            // The TypeToken gives Gson the element type of the list, so each TestModel is written
            // out as a JSON object.
            String array = new Gson().toJson(test_array, new TypeToken<ArrayList<TestModel>>() {
            }.getType());
            // The remaining arguments are sent as null and the literal "true", unchanged for every
            // save.
            apiService.addSectionContentLatest(section_id, array, null, "true", client_user_id, null).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {

                        Utility.showToast(mContext, "Content added successfully");
                        // A successful save restores the normal app bar and clears both id lists
                        // and all row flags; after a failure the selection stays, so saving can be
                        // tried again.
                        rlAppBar.setVisibility(View.VISIBLE);
                        llSelectionToolbar.setVisibility(View.GONE);
                        if (test_array.size() > 0) {
                            test_array.clear();
                        }

                        if (selectedTestList.size() > 0) {
                            selectedTestList.clear();
                        }
                        for (int i = 0; i < selectedList.length; i++) {
                            selectedList[i] = false;
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        Utility.showToast(mContext, "Content not added");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
