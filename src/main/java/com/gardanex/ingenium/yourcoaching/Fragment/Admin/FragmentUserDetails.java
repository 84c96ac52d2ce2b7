/*
 * Shows one user's profile in one of two modes, chosen by the "name" argument: a details view
 * filled from the user_map argument, or a batches view loaded from the server. onCreateView
 * inflates the layout and calls init, which reads the arguments and "Mydata" preferences, sets
 * visibility rules from fromWhere, loads the chosen mode's content and wires the search views
 * passed in by the host. In batch editing, taps move maps between selected_batch_list and
 * unselected_batch_list and their chip containers. Confirming sends both lists as JSON to
 * changeBatchOfUser and reloads through setBatches. One onClick switch also handles logout,
 * language change, user deletion, editing and removal from all batches.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityEditUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.AdmissionFormResponseOfSingleUser;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.RVAdmissionFormResponseOfSingleUser;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for several views, so every tap lands in the single onClick
 * switch keyed by view id.
 */
public class FragmentUserDetails extends BaseFragment implements View.OnClickListener {
    View view;
    TextView tv_first_name, tv_last_name, tv_mobile_number, tv_gender, tv_email, tv_address, tv_date_of_birth, tv_username , tv_parent_mobile_number , tv_parent_name;
    TextView tv_first_name_title, tv_last_name_title, tv_mobile_number_title, tv_parent_name_title, tv_parent_mobile_number_title,tv_gender_title, tv_email_title, tv_address_title, tv_date_of_birth_title , tv_username_title;
    LinearLayout ll_details , ll_unselected_batches , ll_selected_batches , ll_show_more;
    Button button_change_batch , button_logout , button_app_language;
    TextView tv_selected , tv_unselected , tv_done_batches , tv_cancel_batches, tv_remove_from_all_batches;
    /**
     * The two batch lists stay null until the first successful setBatches response assigns them.
     * After that, chip taps, cancel and done all read and mutate these same list objects.
     */
    ArrayList<Map> selected_batch_list , unselected_batch_list , admissionFormResponseList;
    ProgressBar progress_bar;
    RecyclerView rv_batches , rv_admission_form_response;
    ScrollView sv_selected_batches;
    /**
     * This empty map is replaced in init by the "user_map" argument before any field is read from
     * it.
     */
    Map user_map = new HashMap();
    String name;
    TabLayout tabhost;
    /**
     * Read once in init from the host activity's tab layout and not used again in the shown code.
     */
    int selectedTab = 0;
    /**
     * token, client_client_id and role_role_id come from the logged-in account's preferences,
     * while client_user_id belongs to the profile being viewed and comes from user_map.
     */
    String token, client_client_id, client_user_id , role_role_id , selected_language_id , fromWhere;
    Tracker mTracker;
    CardView cv_select_batches;
    ProgressDialog progressDialog;
    RetroClient retroClient = new RetroClient();
    LinearLayout ll_normal_toolbar, ll_search_bar;
    EditText et_search_batch;
    ImageView iv_close_search , iv_delete_user, iv_edit_user , iv_show_hide;
    ImageButton ibSearch;
    ApiService apiService;
    private RVAdmissionFormResponseOfSingleUser mAdmissionFormResponseOfSingleUserAdapter;
    /**
     * isShowMore records whether the admission-form section is expanded. responseAlreadyFetched is
     * set before the request is sent, so the server is asked at most once per fragment view.
     */
    private boolean isShowMore , responseAlreadyFetched;
    TextView tv_admission_form_not_filled;
    /**
     * Row highlighted in the language dialog. It is swapped on each row tap so only one row shows
     * the tick at a time.
     */
    View selected_language_view;
    NestedScrollView nsv_details;

    /**
     * Leaves the search-bar view fields unset; only the five-argument constructor supplies them.
     */
    public FragmentUserDetails() {

    }

    /**
     * The host owns these toolbar views; this fragment only toggles their visibility and listens
     * to them.
     */
    public FragmentUserDetails(ImageButton ibSearch, LinearLayout ll_normal_toolbar, LinearLayout ll_search_bar,
                               ImageView iv_close_search, EditText et_search_batch) {
        this.ibSearch = ibSearch;
        this.ll_normal_toolbar = ll_normal_toolbar;
        this.ll_search_bar = ll_search_bar;
        this.iv_close_search = iv_close_search;
        this.et_search_batch = et_search_batch;
    }

    /**
     * The order matters here. apiService and progress_bar must exist before setBatches runs, and
     * the arguments must be read before the visibility rules that depend on name and fromWhere.
     */
    public void init(final View view) {

        // Created first because setBatches and getAdmissionFormResponse enqueue calls on it.
        apiService = retroClient.getApiService(getContext());
        AnalyticsApplication application = (AnalyticsApplication) getContext().getApplicationContext();
        mTracker = application.getDefaultTracker();
        // Reports a screen-view hit each time the view is built.
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        cv_select_batches = view.findViewById(R.id.cv_select_batches);
        button_change_batch = view.findViewById(R.id.button_change_batch);
        // Button and title texts come from getActivity with a string key rather than from layout
        // resources.
        button_change_batch.setText(getActivity("change_batch"));
        button_change_batch.setOnClickListener(this);
        button_logout = view.findViewById(R.id.button_logout);
        button_logout.setText(getActivity("logout"));
        button_app_language = view.findViewById(R.id.button_app_language);
        button_app_language.setText(getActivity("app_language"));
        button_logout.setOnClickListener(this);
        button_app_language.setOnClickListener(this);
        tv_remove_from_all_batches = view.findViewById(R.id.tv_remove_from_all_batches);
        tv_remove_from_all_batches.setOnClickListener(this);
        // The tab layout is looked up in the host activity, not in this fragment's own view.
        tabhost = getActivity().findViewById(R.id.htab_tabs);
        rv_batches = view.findViewById(R.id.rv_batches);
        ll_details = view.findViewById(R.id.ll_details);
        selectedTab = tabhost.getSelectedTabPosition();
        // Requires three arguments: a serializable "user_map", a "name" of "Details" or "Batches",
        // and a "fromWhere". Any other name leaves both sections at their layout defaults and
        // loads nothing.
        user_map = (Map) getArguments().getSerializable("user_map");
        name = getArguments().getString("name");
        fromWhere = getArguments().getString("fromWhere");

        // Details mode shows only the info block. Batches mode shows the grid and the change
        // button, and setBatches hides them again until its response arrives.
        if (name.equalsIgnoreCase("Details")) {
            ll_details.setVisibility(View.VISIBLE);
            rv_batches.setVisibility(View.GONE);
            button_change_batch.setVisibility(View.GONE);
            cv_select_batches.setVisibility(View.GONE);
        } else if (name.equalsIgnoreCase("Batches")) {
            ll_details.setVisibility(View.GONE);
            rv_batches.setVisibility(View.VISIBLE);
            button_change_batch.setVisibility(View.VISIBLE);
            cv_select_batches.setVisibility(View.GONE);
        }

        iv_edit_user = view.findViewById(R.id.iv_edit_user);
        iv_edit_user.setOnClickListener(this);
        iv_delete_user = view.findViewById(R.id.iv_delete_user);
        iv_delete_user.setOnClickListener(this);

        // Each default equals its own key name, so a missing entry yields that literal text
        // instead of null.
        SharedPreferences pref = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        String logged_in_client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        role_role_id = pref.getString("role_role_id", "role_role_id");
        token = pref.getString("token", "token");
        // The cast requires a Double in user_map. For example, 42.0 becomes "42.0", and a missing
        // value becomes "null". The comparison below works on these text forms.
        client_user_id = String.valueOf((Double) user_map.get("client_user_id"));
        // Delete and remove-from-all-batches are hidden when viewing one's own profile or in the
        // "user" flow.
        if (client_user_id.equalsIgnoreCase(logged_in_client_user_id) || fromWhere.equalsIgnoreCase("user")) {
            iv_delete_user.setVisibility(View.GONE);
            tv_remove_from_all_batches.setVisibility(View.GONE);
        }

        // The "user" flow cannot change batches but gets logout and language buttons. Every other
        // flow hides those two buttons.
        if(fromWhere.equalsIgnoreCase("user")){
            button_change_batch.setVisibility(View.GONE);
            tv_remove_from_all_batches.setVisibility(View.GONE);
        }else{
            button_logout.setVisibility(View.GONE);
            button_app_language.setVisibility(View.GONE);
        }

        // The "crm" flow also hides remove-from-all-batches, on top of the rules above.
        if(fromWhere.equalsIgnoreCase("crm")){
            tv_remove_from_all_batches.setVisibility(View.GONE);
        }

        tv_first_name = view.findViewById(R.id.tv_first_name);
        tv_last_name = view.findViewById(R.id.tv_last_name);
        tv_mobile_number = view.findViewById(R.id.tv_mobile_number);
        tv_parent_name = view.findViewById(R.id.tv_parent_name);
        tv_parent_mobile_number = view.findViewById(R.id.tv_parent_mobile_number);
        tv_gender = view.findViewById(R.id.tv_gender);
        tv_email = view.findViewById(R.id.tv_email);
        tv_address = view.findViewById(R.id.tv_address);
        tv_date_of_birth = view.findViewById(R.id.tv_date_of_birth);
        tv_username = view.findViewById(R.id.tv_username);
        ll_show_more = view.findViewById(R.id.ll_show_more);
        rv_admission_form_response = view.findViewById(R.id.rv_admission_form_response);
        // tv_show_more is declared further down as a field but must be bound here, before the
        // show-more listener uses it.
        tv_show_more = view.findViewById(R.id.tv_show_more);
        iv_show_hide = view.findViewById(R.id.iv_show_hide);
        tv_admission_form_not_filled = view.findViewById(R.id.tv_admission_form_not_filled);
        admissionFormResponseList = new ArrayList<>();

        tv_first_name_title = view.findViewById(R.id.tv_first_name_title);
        tv_first_name_title.setText(getActivity("first_name"));
        tv_last_name_title = view.findViewById(R.id.tv_last_name_title);
        tv_last_name_title.setText(getActivity("last_name"));
        tv_mobile_number_title = view.findViewById(R.id.tv_mobile_number_title);
        tv_mobile_number_title.setText(getActivity("mobile_number"));
        tv_parent_name_title = view.findViewById(R.id.tv_parent_name_title);
        tv_parent_name_title.setText(getActivity("parent_name"));
        tv_parent_mobile_number_title = view.findViewById(R.id.tv_parent_mobile_number_title);
        tv_parent_mobile_number_title.setText(getActivity("parent_mobile_number"));
        tv_gender_title = view.findViewById(R.id.tv_gender_title);
        tv_gender_title.setText(getActivity("gender"));
        tv_email_title = view.findViewById(R.id.tv_email_title);
        tv_email_title.setText(getActivity("email"));
        tv_address_title = view.findViewById(R.id.tv_address_title);
        tv_address_title.setText(getActivity("address"));
        tv_date_of_birth_title = view.findViewById(R.id.tv_date_of_birth_title);
        tv_date_of_birth_title.setText(getActivity("date_of_birth"));
        tv_username_title = view.findViewById(R.id.tv_username_title);
        tv_username_title.setText(getActivity("username"));

        ll_unselected_batches = view.findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = view.findViewById(R.id.ll_selected_batches);
        tv_selected = view.findViewById(R.id.tv_selected);
        // Starts at zero before any batch loads. changeChapterCount overwrites it with the real
        // size after each chip is added.
        tv_selected.setText("0"+ getActivity("selected"));
        tv_unselected = view.findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));
        tv_done_batches = view.findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("done"));
        tv_done_batches.setOnClickListener(this);
        tv_cancel_batches = view.findViewById(R.id.tv_cancel_batches);
        tv_cancel_batches.setText(getActivity("cancel"));
        tv_cancel_batches.setOnClickListener(this);
        progress_bar = view.findViewById(R.id.progress_bar);

        // Runs only after every view above is bound, because both loaders write into these views.
        if (name.equalsIgnoreCase("Details")) {
            setUserDetails();
        } else if (name.equalsIgnoreCase("Batches")) {
            setBatches();
        }

        // Runs for both modes after setUserDetails, so it can re-show parent rows that setInfo had
        // hidden.
        setParentViews();

        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        setSearchBar();

        // The toolbar always switches to the search bar. The field only appears and takes focus
        // while the batch picker card is visible, because filtering applies only to the picker's
        // unselected list.
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_normal_toolbar.setVisibility(View.GONE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (cv_select_batches.getVisibility() == View.VISIBLE) {
                    et_search_batch.setVisibility(View.VISIBLE);

                    et_search_batch.requestFocus();
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(et_search_batch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Only the admin flow gets the admission-form toggle. Elsewhere it stays at its layout
        // visibility.
        if (fromWhere.equalsIgnoreCase("admin")) {
            ll_show_more.setVisibility(View.VISIBLE);
        }

        // On the first expand, the callback of getAdmissionFormResponse sets isShowMore and the
        // "show less" arrow. Later expands reuse the stored list without a request.
        ll_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowMore) {
                    isShowMore = false;
                    rv_admission_form_response.setVisibility(View.GONE);
                    tv_admission_form_not_filled.setVisibility(View.GONE);
                    tv_show_more.setText("show more");
                    iv_show_hide.animate().rotation(0).setDuration(500).start();
                } else {
                    // After any fetch, even one skipped offline or one that failed, the else
                    // branch runs and shows whatever admissionFormResponseList holds. The init
                    // value is an empty list, which yields the not-filled label.
                    if(!responseAlreadyFetched){
                        getAdmissionFormResponse();
                    }else {
                        if(admissionFormResponseList.size()==0){
                            rv_admission_form_response.setVisibility(View.GONE);
                            tv_admission_form_not_filled.setVisibility(View.VISIBLE);
                        }else {
                            rv_admission_form_response.setVisibility(View.VISIBLE);
                        }
                        isShowMore = true;
                        tv_show_more.setText("show less");
                        iv_show_hide.animate().rotation(180).setDuration(500).start();
                    }

                }
            }
        });

    }

    /**
     * Relies on mAdmissionFormResponseOfSingleUserAdapter being assigned just before the call.
     */
    private void setRVAdmissionFormResponseAdapter(){
        rv_admission_form_response.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_admission_form_response.setAdapter(mAdmissionFormResponseOfSingleUserAdapter);
    }

    /**
     * The flag is set before the connectivity check. When offline, no request is made, no message
     * appears and the section stays collapsed.
     */
    private void getAdmissionFormResponse() {
        responseAlreadyFetched = true;
        if (Utility.isNetworkConnectedSimple(getActivity())) {
            progress_bar.setVisibility(View.VISIBLE);
            apiService.getAdmissionFormResponseOfSingleUser(client_user_id, client_client_id).enqueue(new Callback<AdmissionFormResponseOfSingleUser>() {
                @Override
                public void onResponse(Call<AdmissionFormResponseOfSingleUser> call, Response<AdmissionFormResponseOfSingleUser> response) {
                    if (response.isSuccessful()) {
                        progress_bar.setVisibility(View.GONE);
                        AdmissionFormResponseOfSingleUser admissionFormResponseOfSingleUser = response.body();
                        // Only a success value of 1 marks the section expanded. Any other value
                        // shows the message but leaves isShowMore false, so the next tap takes the
                        // expand branch again.
                        if (admissionFormResponseOfSingleUser.getSuccess() == 1) {
                            // Replaces the empty list created in init, and the later toggle taps
                            // read this list.
                            admissionFormResponseList = admissionFormResponseOfSingleUser.getResult();
                            if (admissionFormResponseList.size() != 0) {
                                rv_admission_form_response.setVisibility(View.VISIBLE);
                                mAdmissionFormResponseOfSingleUserAdapter = new RVAdmissionFormResponseOfSingleUser(admissionFormResponseList);
                                setRVAdmissionFormResponseAdapter();
                            } else {
                                tv_admission_form_not_filled.setVisibility(View.VISIBLE);
                            }
                            isShowMore = true;
                            tv_show_more.setText("show less");
                            iv_show_hide.animate().rotation(180).setDuration(500).start();
                        } else {
                            tv_admission_form_not_filled.setVisibility(View.VISIBLE);
                            tv_admission_form_not_filled.setText("No admission form response found");

                        }
                    }
                }

                @Override
                public void onFailure(Call<AdmissionFormResponseOfSingleUser> call, Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before init, since init finds every child inside it.
        view = inflater.inflate(R.layout.fragment_user_details, container, false);
        init(view);
        return view;
    }

    TextView tv_show_more;

    /**
     * Each edit of the host's search field re-filters the picker. Clearing the text also fires
     * this watcher.
     */
    public void setSearchBar() {

        et_search_batch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String text = arg0.toString();
                //filter your list from your input
                filterBatches(text);
            }
        });

    }

    /**
     * Does a case-insensitive substring match on batch_name over the unselected pool, then
     * rebuilds that container from the matches. For example, "phy" keeps "Physics A". An empty
     * query matches every name and restores the full list. When the pool is null or empty, the
     * container is left untouched.
     */
    public void filterBatches(String text) {
        ArrayList<Map> mBatches = new ArrayList<>();
        if (unselected_batch_list != null) {
            if (unselected_batch_list.size() > 0) {
                for (Map m : unselected_batch_list) {
                    // Each batch map must carry a String batch_name.
                    String name = (String) m.get("batch_name");
                    String query = text.toLowerCase();
                    if (name.toLowerCase().contains(query)) {
                        mBatches.add(m);
                    }
                }

                ll_unselected_batches.removeAllViews();
                for (int i = 0; i < mBatches.size(); i++) {
                    // addUnselectedBatches updates the selected count on each call, but the count
                    // does not change during filtering.
                    addUnselectedBatches(mBatches.get(i));
                }
            }
        }
    }

    /**
     * Acts only while the search field has focus. Otherwise it leaves the toolbar as it is.
     */
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search_batch.setText("");
            et_search_batch.clearFocus();

            Utility.hideKeyboard(getActivity());
            ll_normal_toolbar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        }

    }


    public boolean checkSearchFocus() {
        // Guards the case where the no-argument constructor left the field null.
        if (et_search_batch != null) {
            return et_search_batch.isFocused();
        } else {
            return false;
        }
    }

    public void closeSearchBar() {
        // Clearing the text triggers the watcher, so filterBatches("") restores every unselected
        // chip before the bar is hidden.
        et_search_batch.setText("");
        et_search_batch.clearFocus();
        Utility.hideKeyboard(getActivity());
        ll_normal_toolbar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the grid and change button behind the progress bar, then fetches. "final_batch"
     * becomes the unselected pool and "current_batch" the selected list. It is also the list shown
     * in the two-column grid.
     */
    public void setBatches() {
        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);

        apiService.getBatchInformationOfUser(client_client_id, client_user_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A null session_status sends the user through Utility.logout with true
                    // instead of showing data.
                    if (response.body().getSession_status() != null) {
                        unselected_batch_list = (ArrayList<Map>) response.body().getResult().get("final_batch");
                        selected_batch_list = (ArrayList<Map>) response.body().getResult().get("current_batch");
                        ArrayList<Map> currentBatches = (ArrayList<Map>) response.body().getResult().get("current_batch");
                        // The callback may arrive after the fragment has detached, so the adapter
                        // is built only while an activity is attached.
                        if (getActivity() != null) {
                            AdapterAdmissionBatchList batchAdapter = new AdapterAdmissionBatchList(getActivity(),
                                    currentBatches, new ActivityAdmission(), fromWhere, client_user_id);
                            rv_batches.setAdapter(batchAdapter);
                            rv_batches.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        }

                        progress_bar.setVisibility(View.GONE);
                        rv_batches.setVisibility(View.VISIBLE);
                        // Keeps the "user" flow rule from init: no change button there.
                        if (!fromWhere.equalsIgnoreCase("user")) {
                            button_change_batch.setVisibility(View.VISIBLE);
                        }


                        // Builds one chip per map. Each add updates the selected label, so it ends
                        // at the selected list's size.
                        for (int i = 0; i < unselected_batch_list.size(); i++) {
                            addUnselectedBatches(unselected_batch_list.get(i));
                        }

                        for (int i = 0; i < selected_batch_list.size(); i++) {
                            addSelectedBatches(selected_batch_list.get(i));
                        }

                    } else {
                        Utility.logout(getContext(), true);
                    }

                } else {
                    // An unsuccessful response or a null body only shows the generic failure
                    // toast.
                    Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // Network failure only prints the stack trace. The views keep the state set at the
                // start of the call.
                t.printStackTrace();
            }
        });

    }

    /**
     * Inflates a chip into the unselected container. Nothing is added while the fragment has no
     * context.
     */
    public void addUnselectedBatches(Map batchMap) {
        if (getContext() != null) {
            final View layout = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
            TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
            tv_batch_name.setText((String) batchMap.get("batch_name"));

            ll_unselected_batches.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lists are updated before addSelectedBatches, so the count it shows
                    // already includes the move. For example, with 2 selected, a tap shows "3"
                    // plus the label.
                    selected_batch_list.add(batchMap);
                    // List.remove drops the first map equal by content, so two identical batch
                    // maps would leave one behind.
                    unselected_batch_list.remove(batchMap);
                    ll_unselected_batches.removeView(layout);
                    addSelectedBatches(batchMap);
                }
            });

            changeChapterCount();
        }
    }

    /**
     * Selected chips use the same layout as unselected ones, tinted with the variant-three color.
     * A tap moves the map back to the unselected pool.
     */
    public void addSelectedBatches(Map batchMap) {
        if (getContext() != null) {
            final View layout = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_selected_batches, false);
            TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
            tv_batch_name.setText((String) batchMap.get("batch_name"));

            // setTint on the background drawable needs API 21. Older devices get a flat background
            // color instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tv_batch_name.getBackground().setTint(getVariantThreeColor());
            } else {
                tv_batch_name.setBackgroundColor(getVariantThreeColor());
            }
            ll_selected_batches.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is appended to the end of the pool, and its chip to the end of the
                    // container, so order after toggling can differ from the server order.
                    unselected_batch_list.add(batchMap);
                    selected_batch_list.remove(batchMap);
                    ll_selected_batches.removeView(layout);
                    addUnselectedBatches(batchMap);
                }
            });

            changeChapterCount();
        }
    }

    public void changeChapterCount() {
        // The count is taken from selected_batch_list, so the list must already be assigned when
        // any chip is added.
        tv_selected.setText(String.valueOf(selected_batch_list.size()) + getActivity("selected"));
    }


    /**
     * Fills each row through setInfo, which hides empty values. Phone fields are joined by
     * concatenation, so a missing part becomes the text "null", for example "+null-12345". Such a
     * string is never blank, so those rows always show.
     */
    public void setUserDetails() {

        setInfo((String) user_map.get("first_name"), tv_first_name, tv_first_name_title);
        setInfo((String) user_map.get("last_name"), tv_last_name, tv_last_name_title);
        String contact = "+" + (String) user_map.get("country_code") + "-" + (String) user_map.get("contact");
        setInfo(contact, tv_mobile_number, tv_mobile_number_title);
        setInfo((String) user_map.get("parent_name"), tv_parent_name, tv_parent_name_title);
        String parent_contact = "+" + (String) user_map.get("parent_country_code") + "-" + (String) user_map.get("parent_contact");
        setInfo(parent_contact, tv_parent_mobile_number, tv_parent_mobile_number_title);
        setInfo((String) user_map.get("gender"), tv_gender, tv_gender_title);
        setInfo((String) user_map.get("email"), tv_email, tv_email_title);
        setInfo((String) user_map.get("address"), tv_address, tv_address_title);

        // birthday is a string of seconds since the epoch. Non-numeric text throws
        // NumberFormatException, which is caught and logged, leaving the date row at its layout
        // state.
        String datestring = (String) user_map.get("birthday");
        try {
            if(!TextUtils.isEmpty(datestring)) {
                setInfo(getDate(Long.parseLong(datestring)), tv_date_of_birth, tv_date_of_birth_title);
            }else {
                tv_date_of_birth.setVisibility(View.GONE);
                tv_date_of_birth_title.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        setInfo((String) user_map.get("username"), tv_username, tv_username_title);


    }

    /**
     * Hides both the value and its title when the data is null or only whitespace. Otherwise it
     * sets the untrimmed text.
     */
    public void setInfo(String data, TextView tv, TextView tv_title) {
        if (data != null) {
            if (!data.trim().equalsIgnoreCase("")) {
                tv.setText(data);
            } else {
                tv.setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Multiplies seconds by 1000 to get milliseconds and formats them as dd-MM-yyyy in the
     * preference timezone, or "GMT+05:30" by default. For example, 86400 is 1970-01-02 00:00 UTC,
     * which is 05:30 that day in that zone, so it shows "02-01-1970". An unknown zone ID falls
     * back to GMT.
     */
    private String getDate(long timeStamp) {
        String myTimezone = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(myTimezone));
        cal.setTimeInMillis(timeStamp * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(myTimezone));
        return formatter.format(cal.getTime());

    }

    /**
     * role_id is a comma-separated list. If any element equals exactly "1", all four parent rows
     * are shown. For example, "2,1" splits into "2" and "1" and matches, while " 1" with a space
     * does not. Rows are never hidden here.
     */
    public void setParentViews() {
        String role_str = (String) user_map.get("role_id");
        String[] role_arr = new String[0];
        if (role_str != null) {
            role_arr = role_str.split(",");
        }

        for (String x : role_arr) {
            if (x.equals("1")) {
                tv_parent_name_title.setVisibility(View.VISIBLE);
                tv_parent_mobile_number_title.setVisibility(View.VISIBLE);
                tv_parent_name.setVisibility(View.VISIBLE);
                tv_parent_mobile_number.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_app_language:
                // Languages are fetched on every tap and the dialog is built from the result. A
                // network failure does nothing.
                apiService.getLanguages().enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        showLanguageDialogue(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
                break;

            case R.id.button_logout:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logout")
                        .setAction("Logout clicked")
                        .build());
                // Logout goes through Utility.logout with false, while setBatches passes true when
                // the session is gone.
                Utility.logout(getContext(), false);

                break;

            case R.id.button_change_batch:
                // Switches the batches tab into edit mode: the picker card replaces the grid and
                // the button.
                cv_select_batches.setVisibility(View.VISIBLE);
                button_change_batch.setVisibility(View.GONE);
                rv_batches.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel_batches:

                // Cancel discards local edits by refetching. The containers are emptied first
                // because setBatches appends chips without clearing them, which would otherwise
                // duplicate every chip.
                cv_select_batches.setVisibility(View.GONE);
                button_change_batch.setVisibility(View.VISIBLE);
                rv_batches.setVisibility(View.VISIBLE);

                ll_unselected_batches.removeAllViews();
                ll_selected_batches.removeAllViews();

                selected_batch_list.clear();
                unselected_batch_list.clear();

                setBatches();

                break;
            case R.id.tv_done_batches:
                // Asks for confirmation in a dialog with a padded message view. Only "yes" calls
                // changeBatch.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                // display a message on alert dialog
                LinearLayout ll_layout = new LinearLayout(getContext());

                ll_layout.setOrientation(LinearLayout.VERTICAL);
                TextView tv_value_title = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_value_title.setText(getActivity("sure_to_change_batches"));
                tv_value_title.setTextSize(18);
                tv_value_title.setPadding(70, 50, 70, 0);

                tv_value_title.setLayoutParams(params);

                ll_layout.addView(tv_value_title);

                builder.setView(ll_layout);
                builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        changeBatch();
                    }
                });
                builder.show();
                break;

            // Confirms, then blocks with a non-cancelable progress dialog while deleteUser runs.
            // The user_id is sent in Double text form, such as "42.0".
            case R.id.iv_delete_user:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Delete user clicked")
                        .build());
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                LinearLayout ll_layout1 = new LinearLayout(getContext());

                ll_layout1.setOrientation(LinearLayout.VERTICAL);
                TextView tv_value_title1 = new TextView(getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_value_title1.setText(getActivity("sure_to_delete_user"));
                tv_value_title1.setTextSize(18);
                tv_value_title1.setPadding(70, 50, 70, 0);

                tv_value_title1.setLayoutParams(params1);

                ll_layout1.addView(tv_value_title1);
                builder1.setView(ll_layout1);
                builder1.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder1.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getActivity("deleting_user"));
                        progressDialog.show();
                        ApiService apiService = retroClient.getApiService(getContext());
                        Call<ClassSubjectResponse> call = apiService.deleteUser(String.valueOf((Double) (user_map.get("user_id"))));
                        call.enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    Toast.makeText(getContext(), "User deleted", Toast.LENGTH_SHORT).show();
                                    // Sets the static flag on ActivityAdmission and finishes the
                                    // host activity, which closes this profile screen.
                                    ActivityAdmission.userDeleted = true;
                                    Objects.requireNonNull(getActivity()).finish();
                                    dialogInterface.dismiss();
                                    progressDialog.dismiss();
                                } else {
                                    // The local onFailure never reads its Throwable, so passing
                                    // null reuses its dismiss-and-toast path for a non-success
                                    // body.
                                    onFailure(call, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
                builder1.show();
                break;
            case R.id.iv_edit_user:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Edit profile clicked")
                        .build());
                // Overwrites fromWhere from the host activity's intent extras. Later clicks in
                // this fragment then see that value instead of the argument.
                fromWhere = getActivity().getIntent().getExtras().getString("fromWhere");
                Intent intent = new Intent(getContext(), ActivityEditUserProfile.class);
                intent.putExtra("user_map", (Serializable) user_map);
                intent.putExtra("fromWhere", fromWhere);
                // FLAG_ACTIVITY_NEW_TASK starts the editor in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.tv_remove_from_all_batches:
                showDialog();
                break;
        }
    }

    /**
     * Calls removeStudentFromAllBatch with the viewed user's id and getClientID(). Success is
     * handled like a deletion: the flag is set and the host activity finishes.
     */
    public void removeFromAllBatches(){
        ApiService apiService = retroClient.getApiService(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Removing from all batches...");
        progressDialog.show();
        apiService.removeStudentFromAllBatch(client_user_id, getClientID()).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getContext(), "User removed from all batches.", Toast.LENGTH_SHORT).show();
                    ActivityAdmission.userDeleted = true;
                    Objects.requireNonNull(getActivity()).finish();
                    progressDialog.dismiss();
                } else {
                    // A null body or non-success value reuses the failure handler, which ignores
                    // its Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a warning dialog with red OK and blue cancel. Only OK calls removeFromAllBatches.
     */
    public void showDialog (){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("User will be removed from all the batches and will not be able to access any data shared in batches. User will be able to access institute data as a guest user/visitor only. Are you sure?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                removeFromAllBatches();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // Colors are set in the show listener because AlertDialog creates its buttons only once
        // the dialog is shown. Before that, getButton returns null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
            }
        });
        dialog.show();
    }

    /**
     * Lists every language with the current one ticked. "next" stores selected_language_id and
     * relaunches the app. Cancel writes nothing, and the next opening re-reads preferences, so a
     * tapped but cancelled choice has no effect.
     */
    public void showLanguageDialogue(ArrayList<Map> result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // display a message on alert dialog
        LinearLayout ll_layout = new LinearLayout(getContext());
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout ll_language_list = new LinearLayout(getContext());

        ll_layout.setOrientation(LinearLayout.VERTICAL);
        ll_language_list.setOrientation(LinearLayout.VERTICAL);

        TextView tv_value_title = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_value_title.setTextSize(18);
        tv_value_title.setPadding(70, 50, 70, 50);
        tv_value_title.setLayoutParams(params);
        tv_value_title.setTextColor(getAccentColor());
        tv_value_title.setText(getActivity("app_language"));

        SharedPreferences pref = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // The default is the key's own name, which never matches a language id, so no row starts
        // ticked.
        selected_language_id = pref.getString("language_id", "language_id");

        for (int i = 0; i < result.size(); i++) {
            // Ids are compared in Double text form, such as "2.0". addLanguage stores the same
            // form, so the saved value matches on the next opening.
            if (selected_language_id.equalsIgnoreCase(String.valueOf((Double) result.get(i).get("language_id")))) {
                addLanguage(ll_language_list, result.get(i), true);
            } else {
                addLanguage(ll_language_list, result.get(i), false);
            }
        }

        scrollView.addView(ll_language_list);

        ll_layout.addView(tv_value_title);
        ll_layout.addView(scrollView);

        builder.setView(ll_layout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getActivity("next"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences prefs = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("language_id", selected_language_id);
                // apply updates the in-memory preferences at once, so the relaunched screens read
                // the new language id even before the disk write finishes.
                editor.apply();
                // Relaunches the launcher activity with clear flags so the screens are rebuilt
                // with the stored language.
                Intent mStartActivity =getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);
            }
        });
        builder.show();
    }

    /**
     * Adds one row for a language. A pre-selected row becomes selected_language_view with the tick
     * and variant-one background.
     */
    private void addLanguage(final LinearLayout ll_language_list, final Map languageMap, Boolean is_selected) {

        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.text_view_language, ll_language_list, false);


        TextView tv_language = layout.findViewById(R.id.tv_language_name);

        tv_language.setText(String.valueOf(languageMap.get("language_name")));
        if (is_selected) {
            layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            selected_language_view = layout;
            layout.setBackgroundColor(getVariantOneColor());
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the previously highlighted row to white with no tick, then marks this
                // row, keeping a single selection.
                if (selected_language_view != null) {
                    selected_language_view.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                    selected_language_view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                layout.setBackgroundColor(getVariantOneColor());
                layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selected_language_view = layout;
                // Only the field changes here. Nothing is saved until "next" is pressed.
                selected_language_id = String.valueOf((Double)languageMap.get("language_id"));
            }
        });

        ll_language_list.addView(layout);
    }


    /**
     * Sends every selected map, plus only those unselected maps that carry a user_batch_id. For
     * example, if three maps are unselected and one has user_batch_id 7.0, only that one goes into
     * user_batch_ids. Gson writes both lists as JSON arrays of objects, with numbers such as 7.0.
     */
    public void changeBatch() {
        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);
        ArrayList<Map> final_selected_batch_list = new ArrayList<>();
        ArrayList<Map> final_unselected_batch_list = new ArrayList<>();

        for (int i = 0; i < selected_batch_list.size(); i++) {
            final_selected_batch_list.add(selected_batch_list.get(i));

        }

        for (int i = 0; i < unselected_batch_list.size(); i++) {
            // user_batch_id must be a Double or absent. Any other type throws ClassCastException
            // here.
            if ((Double)unselected_batch_list.get(i).get("user_batch_id")!= null) {
                final_unselected_batch_list.add(unselected_batch_list.get(i));
            }
        }

        Gson gson = new Gson();
        String batch_ids = gson.toJson(final_selected_batch_list);
        String user_batch_ids = gson.toJson(final_unselected_batch_list);
        apiService.changeBatchOfUser(client_user_id, batch_ids, user_batch_ids).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Only a success of 1 leaves edit mode, clears both lists and their chips, and
                // reloads from the server. Other outcomes leave the views as set at the top of
                // this method.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                    cv_select_batches.setVisibility(View.GONE);
                    rv_batches.setVisibility(View.VISIBLE);
                    button_change_batch.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    ll_unselected_batches.removeAllViews();
                    ll_selected_batches.removeAllViews();

                    selected_batch_list.clear();
                    unselected_batch_list.clear();

                    setBatches();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

}
