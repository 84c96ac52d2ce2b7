/*
 * Shows the coaching's published courses in a paged RecyclerView list, fetched from the backend
 * either as a plain listing or as a text search with an optional sort key, and opens a detail
 * screen for a tapped course. Both fetch methods share currentPage, isLoading, isLastPage and the
 * list, and isSearchFromBackendCalled decides which one the first load, the scroll listener and a
 * sort change call. Page 1 replaces the shown items and later pages append, with a loading row
 * added while the server reports a further page. Typing in the host's search box restarts the
 * search at page 1, and closeSearchBar returns to the plain listing.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.StatisticListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the published courses of the coaching with paging, search and sorting.
 * Use the {@link FragmentStatistics#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentStatistics extends BaseFragment implements ItemClickViewPositionListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rvStatisticsList)
    RecyclerView rvStatisticsList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    private Context mContext;
    /**
     * Course rows handed to the adapter; its size, read right after adapter.addItems, decides
     * whether the no-data text shows.
     */
    private ArrayList<CourseListResult> list = new ArrayList<>();
    private StatisticListAdapter adapter;
    private String mParam1;
    private String mParam2;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set true only by a successful search response and cleared only by closeSearchBar; while
     * true, the first load, paging and sort changes all go to the search endpoint with searchText.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Lower-cased, trimmed text of the search box; the search callbacks also compare against it to
     * drop responses for an older query.
     */
    String searchText = "";
    /**
     * One-based page asked of the server; raised by the scroll listener and stepped back by
     * pageNotLoaded when a page can't be loaded.
     */
    private int currentPage = 1;
    private boolean isLastPage = false, isLoading = false;
    /**
     * Page size sent with every request, and also the threshold that marks a first page as short.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    /**
     * sort_by stays null until setSortOrder receives a known label; the other three are read from
     * shared preferences in onViewCreated.
     */
    private String sort_by, client_id, client_user_id, isAdmin;
    private AppCompatEditText etSearch;

    public FragmentStatistics() {
        // Required empty public constructor
    }

    /**
     * The host passes its search box here; a fragment built with the empty constructor or
     * newInstance has none, so setSearchBar adds no watcher.
     */
    public FragmentStatistics(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentStatistics.
     */
    public static FragmentStatistics newInstance(String param1, String param2) {
        FragmentStatistics fragment = new FragmentStatistics();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing key yields the key's own name as the value, and that string is then sent to
        // the server as is.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");

        // The view can be recreated while the fragment object lives on, so paging state is reset
        // and page 1 fetched again; an active search resumes with the kept searchText.
        list.clear();
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        setAdapter();
        setSearchBar();

        if (isSearchFromBackendCalled)
            searchPublishedCoursesFromBackend();
        else
            getPublishedCoursesOfCoaching();
    }

    public void setAdapter() {
        // The layout manager is made once and reused, while a new adapter is built each time over
        // the same list.
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(mContext);

        adapter = new StatisticListAdapter(mContext, list);
        rvStatisticsList.setAdapter(adapter);
        rvStatisticsList.setLayoutManager(linearLayoutManager);
        adapter.setClickListener(this);
        // The listener reads isLastPage and isLoading through the overrides below and calls
        // loadMoreItems when the next page is wanted.
        rvStatisticsList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request so further scrolling doesn't ask for a
                // page again; it's lowered in the response handler or in pageNotLoaded.
                isLoading = true;
                currentPage += 1;
                if (isSearchFromBackendCalled)
                    searchPublishedCoursesFromBackend();
                else
                    getPublishedCoursesOfCoaching();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    public void closeSearchBar() {
        // Only the flag is cleared and searchText is kept, so later paging and sorting use the
        // plain listing from page 1.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        getPublishedCoursesOfCoaching();
    }

    private void searchPublishedCoursesFromBackend() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Captured for the callbacks: a response for "ma" that arrives after the box reads
            // "mat" is ignored, so it can't overwrite the newer results.
            final String query = searchText;

            // Only the first page shows the full progress bar; later pages rely on the adapter's
            // loading row.
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);

            new RetroClient().getApiService(mContext)
                    .searchInPublishedCourses2(
                            client_id,
                            client_user_id,
                            isAdmin,
                            searchText,
                            Integer.toString(currentPage),
                            Integer.toString(PAGE_LIMIT),
                            sort_by
                    )
                    .enqueue(new Callback<TeacherCourseListResponse>() {
                        @Override
                        public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                            if (!query.equals(searchText))
                                return;
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);

                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList<CourseListResult> mList = new ArrayList<>(response.body().getResult());

                                // The loading row is removed on any later page, and on page 1 only
                                // when it is short: with PAGE_LIMIT 20, a first page of 12 items
                                // removes it, one of 20 doesn't.
                                if (currentPage != 1 || mList.size() < PAGE_LIMIT) {
                                    adapter.removeLoading();
                                }
                                // Page 1 replaces what is shown, such as results of an earlier
                                // query or sort order.
                                if (currentPage == 1 && list.size() > 0) {
                                    adapter.clear();
                                }
                                // The flag is set only here, after a search succeeds, so a failed
                                // first search leaves paging on the plain listing.
                                isSearchFromBackendCalled = true;
                                adapter.addItems(mList);

                                if (list.size() > 0)
                                    tvNoData.setVisibility(View.GONE);
                                else
                                    tvNoData.setVisibility(View.VISIBLE);

                                // The next page number decides if more exist: with currentPage 2,
                                // a next page of 3 adds the loading row, while 2 or less marks the
                                // last page. isLoading is cleared only inside this block, when the
                                // response carries a next page number.
                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                                    if (currentPage < response.body().getNext().getPage()) {
                                        adapter.addLoading();
                                    } else {
                                        isLastPage = true;
                                    }
                                    isLoading = false;
                                }
                            } else {
                                // Body null or session status false: the page counter steps back
                                // and the empty text shows, even if earlier pages are already
                                // listed.
                                pageNotLoaded();
                                tvNoData.setVisibility(View.VISIBLE);
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            // Failures of an outdated query are dropped too, leaving page state to
                            // the newer request.
                            if (!query.equals(searchText))
                                return;
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            pageNotLoaded();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as the search method but without query text or the stale-response check, so every
     * response it gets is applied.
     */
    private void getPublishedCoursesOfCoaching() {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);

            new RetroClient().getApiService(mContext)
                    .getPublishedCoursesOfCoaching3(
                            client_id,
                            client_user_id,
                            isAdmin,
                            Integer.toString(currentPage),
                            Integer.toString(PAGE_LIMIT),
                            sort_by)
                    .enqueue(new Callback<TeacherCourseListResponse>() {
                        @Override
                        public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);

                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList<CourseListResult> mList = new ArrayList<>(response.body().getResult());

                                if (currentPage != 1 || mList.size() < PAGE_LIMIT) {
                                    adapter.removeLoading();
                                }
                                if (currentPage == 1 && list.size() > 0) {
                                    adapter.clear();
                                }

                                adapter.addItems(mList);

                                if (list.size() > 0)
                                    tvNoData.setVisibility(View.GONE);
                                else
                                    tvNoData.setVisibility(View.VISIBLE);

                                // Same next-page rule as in the search path.
                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                                    if (currentPage < response.body().getNext().getPage()) {
                                        adapter.addLoading();
                                    } else {
                                        isLastPage = true;
                                    }
                                    isLoading = false;
                                }
                            } else {
                                pageNotLoaded();
                                tvNoData.setVisibility(View.VISIBLE);
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            pageNotLoaded();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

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
                    // Edits made before setAdapter has run are ignored, searchText included.
                    if (adapter != null) {
                        // Every edit restarts the search at page 1; an emptied box still searches,
                        // with empty text, rather than returning to the plain listing.
                        searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                        if (adapter != null) {
                            currentPage = 1;
                            isLastPage = false;
                            isLoading = false;
                            searchPublishedCoursesFromBackend();
                        }
                    }
                }
            });
        }
    }

    /** A next page that did not come: the same page is asked for again on the next scroll. */
    private void pageNotLoaded() {
        // Example: page 3 fails, currentPage drops back to 2, and the next loadMoreItems asks for
        // 3 again; page 1 stays at 1.
        if (currentPage > 1)
            currentPage -= 1;
        isLoading = false;
    }

    public void setSortOrder(String mType) {
        // Labels match ignoring case; any other label leaves sort_by as it was, yet the list still
        // reloads from page 1.
        if (mType.equalsIgnoreCase("Date wise"))
            sort_by = "date";
        else if (mType.equalsIgnoreCase("Alphabetical"))
            sort_by = "name";
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if (isSearchFromBackendCalled)
            searchPublishedCoursesFromBackend();
        else
            getPublishedCoursesOfCoaching();
    }

    @Override
    public void onItemClick(int position, String courseId) {
        // The detail screen gets the tapped course's id under the key course_id.
        Intent mIntent = new Intent(getActivity(), ActivityStatisticsDetail.class);
        mIntent.putExtra("course_id", courseId);
        startActivity(mIntent);
    }
}
