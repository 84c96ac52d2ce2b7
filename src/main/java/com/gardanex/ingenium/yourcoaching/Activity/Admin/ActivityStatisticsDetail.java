/*
 * Shows the statistics of one course in a scrolling list. On creation it reads a course id from
 * the launching intent and requests that course's statistics over the network. It then fills a
 * recycler list with the results, or shows a no-data label when the result is empty. The view
 * fields are filled by ButterKnife in onCreate, which must happen before any of them is touched.
 * The back button and system back both close the screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.StatisticDetailAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.StatisticsCourseResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStatisticsDetail extends BaseActivity {
    @BindView(R.id.rvStatisticsList)
    RecyclerView rvStatisticsList;
    private StatisticDetailAdapter adapter;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    /**
     * Holds the results currently shown; each successful load points it at the response's own list
     * instead of refilling it.
     */
    private List<Result> list;
    /**
     * Starts empty, but getStringExtra returns null when the intent has no "course_id" extra, and
     * that null is passed on to the request unchanged.
     */
    private String course_id = "";
    private Context mContext;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_detail);
        // Must come after setContentView so the views exist, and before getStatisticsOfCourse,
        // which uses pbLoad.
        ButterKnife.bind(this);
        mContext = this;
        list = new ArrayList<>();
        if (getIntent() != null) {
            course_id = getIntent().getStringExtra("course_id");
            getStatisticsOfCourse(course_id);
        }

    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        onBackPressed();
    }

    private void setList(List<Result> list) {
        // A fresh layout manager and adapter are built on every call, so each load replaces the
        // list view's content rather than updating an earlier adapter.
        rvStatisticsList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StatisticDetailAdapter(mContext, list);
        rvStatisticsList.setAdapter(adapter);
    }

    private void getStatisticsOfCourse(String id) {
        // When offline no request is made and the progress bar is never shown; the user only sees
        // a toast.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);

            Call<StatisticsCourseResponse> call = apiService.getStatisticsOfCourse(id);

            // Retrofit on Android runs these callbacks on the main thread, which lets them change
            // view visibility directly.
            call.enqueue(new Callback<StatisticsCourseResponse>() {
                @Override
                public void onResponse(Call<StatisticsCourseResponse> call, Response<StatisticsCourseResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // A non-success status or an empty body leaves the previously shown list and
                    // views untouched and only shows a toast.
                    if (response.isSuccessful() && response.body() != null) {
                        // Empties the old list object before the field is pointed at the new
                        // result list.
                        if (list.size() > 0)
                            list.clear();
                        list = response.body().getResult();
                        // For example, a response with zero results hides the list and shows
                        // tvNoData, while three results build the adapter and hide tvNoData.
                        if (list.size() > 0) {
                            setList(list);
                            rvStatisticsList.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            rvStatisticsList.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<StatisticsCourseResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Hides the spinner on failure too, so it does not keep showing after the
                    // request has ended.
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after the default back handling makes sure the screen is closed either
        // way.
        finish();
    }
}
