/*
 * Lists the tests the user has sent and lets them pick several, then posts the picked test ids as
 * ordered content of a section. The host activity passes in, through the constructor, the search
 * field, the section id and the toolbar views that the fragment toggles between the normal app bar
 * and a selection bar. Selection state is held twice: a Boolean flag array shared with the
 * adapter, and a list of picked ids. Item clicks fill both; cancel and a successful save reset
 * both. When the toolbar views are absent, the cancel, save and search listeners are not attached.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentSentTest extends BaseFragment implements SelectedTestListener {

    @BindView(R.id.rvSentTestList)
    RecyclerView rvSentTestList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    private Context mContext;
    private SavedTestAdapter adapter;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the result list from the last successful load with a valid session.
     */
    private ArrayList<Map> sent_homework_array;
    private String client_user_id, client_id, isAdmin, token, section_id;
    private AppCompatEditText etSearch;
    /**
     * One flag per list row, created in setCourseList; the same array object is shared with the
     * adapter, so resets are done in place rather than by reallocating.
     */
    private Boolean[] selectedList;
    /**
     * Rebuilt from selectedTestList at the start of every save.
     */
    private ArrayList<TestModel> test_array = new ArrayList<>();
    /**
     * Test ids in click order; each item click appends one, with no check for an existing entry,
     * and this order becomes the posted order.
     */
    private ArrayList<String> selectedTestList = new ArrayList<>();
    private LinearLayout llSelectionToolbar;
    private ImageButton ivSave, ivSelectionCancel;
    private TextView tvTotalSelectedCount;
    private RelativeLayout rlAppBar;

    public FragmentSentTest() {
        // Required empty public constructor
    }

    /**
     * Receives views owned by the host activity; section_id is the section the picked tests are
     * posted to.
     */
    @SuppressLint("ValidFragment")
    public FragmentSentTest(AppCompatEditText etSearch, String true_section_id, LinearLayout llSelectionToolbar, ImageButton ivSave, ImageButton ivSelectionCancel, TextView tvTotalSelectedCount, RelativeLayout rlAppBar) {
        this.etSearch = etSearch;
        this.section_id = true_section_id;
        this.llSelectionToolbar = llSelectionToolbar;
        this.ivSave = ivSave;
        this.ivSelectionCancel = ivSelectionCancel;
        this.tvTotalSelectedCount = tvTotalSelectedCount;
        this.rlAppBar = rlAppBar;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentSentTest.
     */
    public static FragmentSentTest newInstance(String param1, String param2) {
        FragmentSentTest fragment = new FragmentSentTest();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_test, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");

        // Cancel leaves selection mode by swapping the toolbars back and clearing both selection
        // stores.
        if (ivSelectionCancel != null) ivSelectionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelectionToolbar.setVisibility(View.GONE);
                rlAppBar.setVisibility(View.VISIBLE);

                // The flags are cleared in place so the adapter, holding the same array, redraws
                // every row unselected.
                for (int i = 0; i < selectedList.length; i++) {
                    selectedList[i] = false;
                }

                if (selectedTestList.size() > 0) {
                    selectedTestList.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Gives the save button an action even before any item is clicked.
        if (ivSave != null) ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSectionContent();
            }
        });
        // Loads the list first; the search listener only filters once setCourseList has created
        // the adapter.
        getSavedTest();
        setSearchBar();
    }

    private void getSavedTest() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService mApiService = new RetroClient().getApiService(mContext);
            // The null arguments leave the optional filters unset; unlike the assignment screen,
            // no language is sent.
            Call<ClassSubjectResponse> call = mApiService.getSentAssignmentsUsingFilter(client_user_id, null, null, isAdmin, client_id, null, token);

            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    // Hidden before any check, so the progress bar goes away on every response,
                    // good or bad.
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {

                        // A false session status logs the user out instead of showing the list.
                        if (response.body().getSession_status()) {
                            sent_homework_array = response.body().getResult();
                            setCourseList(sent_homework_array);
                        } else {
                            Utility.logout(mContext, true);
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

    private void setCourseList(ArrayList<Map> list) {

        // A new Boolean array holds nulls, so every entry is set to false; unboxing a null in
        // onTestItemClick's count would throw.
        selectedList = new Boolean[list.size()];
        for (int i = 0; i < selectedList.length; i++) {
            selectedList[i] = false;
        }


        rvSentTestList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the shared flag array and the save button so it can pass both back on
        // item clicks.
        adapter = new SavedTestAdapter(mContext, list, "sent", "homework", selectedList, ivSave);
        rvSentTestList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    public void setSearchBar() {
        if (etSearch != null) {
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
                        String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                        adapter.getFilter().filter(text);
                    }
                }
            });
        }
    }

    @Override
    public void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave) {
        // Appended on every click, so the same id can appear more than once in the list sent to
        // the server.
        selectedTestList.add(testId);

        rlAppBar.setVisibility(View.GONE);
        llSelectionToolbar.setVisibility(View.VISIBLE);
        // Takes the array the adapter passed back as the one the cancel and save handlers reset.
        this.selectedList = selectedList;

        adapter.notifyDataSetChanged();

        // Counts the true flags, so flags [true, false, true] show "2 Selected"; this count comes
        // from the flags, not from selectedTestList.
        int totalSelectedItems = 0;
        for (int i = 0; i < this.selectedList.length; i++) {
            if (this.selectedList[i]) {
                totalSelectedItems++;
            }
        }
        tvTotalSelectedCount.setText(totalSelectedItems + " Selected");

        // Replaces the listener on the button passed by the adapter, so one tap still triggers a
        // single save.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSectionContent();
            }
        });
    }

    private void callAddSectionContent() {
        // Clearing first matters because the array is filled before the network check and stays
        // filled if a previous attempt was offline.
        if (test_array.size() > 0) {
            test_array.clear();
        }

        // Order values start at 1 and follow click order, so picked ids t1 then t2 become orders 1
        // and 2.
        for (int i = 0; i < selectedTestList.size(); i++) {
            TestModel mTestModel = new TestModel ();
            mTestModel.setOrder(i + 1);
            mTestModel.setTestId(selectedTestList.get(i));
            test_array.add (mTestModel);
        }

        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService api = new RetroClient().getApiService(mContext);
            // The TypeToken gives Gson the list's generic element type, so the JSON array string
            // holds TestModel objects.
            String tests = new Gson().toJson(test_array, new TypeToken<ArrayList<TestModel>>() {
            }.getType());

            // Posts to the section supplied by the host, with the JSON list as the tests argument
            // and the literal "false" flag.
            Call<SuccessResponse> call = api.addSectionContentLatest(section_id,
                    tests, null, "false",
                    client_user_id, null);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    // On success the screen leaves selection mode and clears the built array, the
                    // picked ids and the flags.
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Content added successfully");
                        rlAppBar.setVisibility(View.VISIBLE);
                        llSelectionToolbar.setVisibility(View.GONE);

                        if (test_array.size() > 0) {
                            test_array.clear();
                        }

                        if (selectedTestList.size() > 0) {
                            selectedTestList.clear();
                        }

                        // Reset in place for the same reason as on cancel: the adapter holds this
                        // array.
                        for (int i = 0; i < selectedList.length; i++) {
                            selectedList[i] = false;
                        }


                        adapter.notifyDataSetChanged();
                    } else {
                        // On a failed response the selection and toolbar are left as they are, so
                        // the user can try saving again.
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
