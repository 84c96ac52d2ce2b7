package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists courses of the stored client user. An intent extra "type" equal to "subscribed", in any
 * case, switches both the endpoint and the detail screen opened on tap.
 */
public class ActivityStudentCourseList extends BaseActivity implements ItemClickViewPositionListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.rvCourseList)
    RecyclerView rvCourseList;

    private Context mContext;
    private String client_user_id="";
    private String type="";
    private String client_feature_name="Courses";
    private ArrayList<Result> list = new ArrayList<>();
    private StudentCourseListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        mContext = this;
        SharedPreferences preference=getSharedPreferences("Mydata", MODE_PRIVATE);
        // Without a stored id, the literal "client_user_id" is sent.
        client_user_id = preference.getString("client_user_id", "client_user_id");
        if(getIntent()!=null) {
            // getExtras() is dereferenced directly, so this screen expects to be started with
            // extras.
            type = getIntent().getExtras().getString("type", "");
            client_feature_name = getIntent().getStringExtra("client_feature_name");
            if(client_feature_name!=null&&!client_feature_name.isEmpty())
                tvTitle.setText(client_feature_name);
        }
        if(type.equalsIgnoreCase("subscribed")){
            callCourseSubscriptionApi();
        }else{
            callCourseListApi();
        }
        setSearchBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(getIntent()!=null) {
            type = getIntent().getExtras().getString("type", "");
        }
        // onResume runs right after onCreate, so on first display the list is requested twice.
        // Each response replaces the list contents, so the last answer wins and no duplicates
        // appear.
        if(type.equalsIgnoreCase("subscribed")){
            callCourseSubscriptionApi();
        }else{
            callCourseListApi();
        }
    }

    private void callCourseSubscriptionApi() {
        if(Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext)
                    .getSubscribedCoursesOfStudent(client_user_id)
                    .enqueue(new Callback<StudentCourseListResponse>() {
                        @Override
                        public void onResponse(Call<StudentCourseListResponse> call, Response<StudentCourseListResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            if (response.isSuccessful() && response.body() != null) {
                                // Clears and refills the same list instance, so items do not pile
                                // up across refreshes.
                                if (list.size() > 0) {
                                    list.clear();
                                }
                                list.addAll(response.body().getResult());
                                setAdapter(list);
                            } else {
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<StudentCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        }else{
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Creates a new adapter each time, so a filter applied to the previous adapter does not carry
     * over.
     */
    private void setAdapter(ArrayList<Result> list) {
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StudentCourseListAdapter(mContext,list);
        rvCourseList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    public void setSearchBar(){
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the first response does nothing because no adapter exists yet. The
                // text is lowercased with the device locale and trimmed before filtering.
                if(adapter!=null) {
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapter.getFilter().filter(text);
                }
            }
        });
    }
    private void callCourseListApi() {
        if(Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext)
                    .getCoursesOfStudent(client_user_id)
                    .enqueue(new Callback<StudentCourseListResponse>() {
                        @Override
                        public void onResponse(Call<StudentCourseListResponse> call, Response<StudentCourseListResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            if (response.isSuccessful() && response.body() != null) {
                                if (list.size() > 0) {
                                    list.clear();
                                }
                                list.addAll(response.body().getResult());
                                setAdapter(list);
                            } else {
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<StudentCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        }else{
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    @OnClick({R.id.ivBack, R.id.ivSearch, R.id.ivCloseSearch, R.id.ivMenu})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSearch:
                Utility.showSoftKeyboard(mContext, ivSearch);
                etSearch.requestFocus();
                rlHeader.setVisibility(View.INVISIBLE);
                llSearchBar.setVisibility(View.VISIBLE);
                // dropDownEvent toggles atTop. Here it runs only when atTop is false, so it always
                // sets it back to true.
                if (!atTop) {
                    dropDownEvent();
                }
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;

        }
    }

    /**
     * Static, so the flag is shared by every instance and outlives the activity.
     */
    static boolean atTop = true;

    public void dropDownEvent() {
        atTop = !atTop;
    }

    public void closeSearchBar() {
        // Clearing the text also fires afterTextChanged, which filters with an empty string.
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        rlHeader.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false before the views are bound or when the field lacks focus.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(int position, String type) {
        Intent i ;
        // Uses the field this.type, the intent extra, rather than the parameter to choose the
        // detail screen.
        if(this.type.equalsIgnoreCase("subscribed")) {
            i = new Intent(mContext, ActivityPurchasedCourseNew.class);
        }else{
            i = new Intent(mContext, ActivityCourseNew.class);
        }
        // position is used as an index into the activity's full list.
        i.putExtra("course_id",String.valueOf(list.get(position).getCourseId()));
        i.putExtra("type",this.type);
        startActivity(i);
    }
}
