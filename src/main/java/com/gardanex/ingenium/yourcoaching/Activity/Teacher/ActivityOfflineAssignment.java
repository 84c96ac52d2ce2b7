/*
 * Shows a paged list of offline tests, with a backdrop panel above it that holds class and batch
 * filters and a search box. onCreate reads the session values from SharedPreferences and wires the
 * views. It then builds the adapter and the scroll, fling and drag listeners, fetches the filter
 * options and requests the first page. The filter ids, the search text and the paging counters are
 * shared fields. Each filter or search change resets currentPage to 1 and calls
 * getAssignmentsUsingFilter, which replaces the list on page 1 and appends on later pages. The
 * backdrop is toggled only through dropDownEvent, which flips atTop alongside the icon click.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTests;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each new instance is stored in the static fa field by the constructor, so fa refers to the most
 * recently constructed instance.
 */
public class ActivityOfflineAssignment extends BaseActivity {

    /**
     * Filled from the getFilters response. batch_array keeps the full batch list, which
     * crossClicked restores when the class filter is cleared.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    LinearLayout ll_class, ll_batch;

    /**
     * A null value means that filter is not applied. When set, each id is built with
     * String.valueOf on a Double, so a class_id of 7 arrives as "7.0".
     */
    String class_id, client_batch_id;

    /**
     * initFront fills client_id from the "client_client_id" preference; client_client_id itself is
     * only read by getForClass and getForBatch.
     */
    String client_client_id, client_id, client_user_id, token;
    /**
     * initFront overwrites this value with the stored preference.
     */
    String isAdmin = "true";
    ApiService apiService;
    /**
     * setBatches sets this index, and getForClass uses it to pick an entry of
     * mapArrayClassesWithBatch.
     */
    int classIndex = 0;

    RecyclerView rv_student;
    ProgressBar progress_bar_fields;

    LinearLayoutManager linearLayoutManager;
    AdapterOfflineTests adapterOfflineTests;

    ImageView iv_change_drop_down;
    View backdrop_view;

    RelativeLayout rlnsv;
    FloatingActionMenu floatingActionMenu;
    /**
     * Each entry is read for "class_name", "class_id" and "batch_array" by setBatches and
     * getForClass.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    RetroClient retroClient = new RetroClient();

    RelativeLayout rl_results;
    /**
     * filters_height and title_bar_height stay 0 until setFilterHeight measures the layouts; they
     * bound how far rl_results can be dragged.
     */
    int filters_height;
    /**
     * Starts true and is flipped by every dropDownEvent call; the call made after measurement in
     * setFilterHeight leaves it false.
     */
    boolean atTop = true;
    int title_bar_height;

    public static Activity fa;

    public ActivityOfflineAssignment() {
        //Constructor
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: initFront finds rv_student, setAdapter needs that view and the
        // list created below, and setBackdropAnimation hands the layout manager from setAdapter to
        // PaginationListener.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_assignment);

        apiService = retroClient.getApiService(this);

        backdrop_view = findViewById(R.id.layout_background);
        tv_no_users = (TextView) findViewById(R.id.tv_no_user);

        // This list is handed to the adapter in setAdapter; getAssignmentsUsingFilter reads its
        // size after adapter.addItems to choose the empty state.
        mapArrayListTests = new ArrayList<>();



        initFront();
        initBackdrop();

        setAdapter();

        setBackdropAnimation();

        // getAssignmentsUsingFilter must run after setAdapter, because its response callback calls
        // the adapter directly.
        getFilters();
        getAssignmentsUsingFilter();

        // This runs last; the backdrop icon gets its click listener only once the layouts have
        // been measured.
        setFilterHeight();


    }

    public void initFront() {
        // Each default equals its own key name, so a missing preference is sent to the API as that
        // literal string.
        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_id = preferences.getString("client_client_id", "client_client_id");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        token = preferences.getString("token", "token");

        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);


        rlnsv = (RelativeLayout) findViewById(R.id.nsv);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        // Tapping the floating menu button opens the add-assignment screen, passing the extra
        // fromWhere = "admission".
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityOfflineAssignment.this, ActivityAddOfflineAssignment.class);
                intent.putExtra("fromWhere", "admission");
                startActivity(intent);
            }
        });

        tv_no_users = (TextView) findViewById(R.id.tv_no_user);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);

        rv_student = (RecyclerView) findViewById(R.id.rv_student);

        rl_results = (RelativeLayout) findViewById(R.id.rl_results);
    }

    public void initBackdrop(){
        // The backdrop controls are looked up inside backdrop_view; the title texts below come
        // from getActivity by key.
        iv_change_drop_down = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_back = (ImageView) backdrop_view.findViewById(R.id.action_bar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("offline_assignments"));
        ((TextView) findViewById(R.id.tv_class)).setText(getActivity("class"));
        ((TextView) findViewById(R.id.tv_batch)).setText(getActivity("batch"));

        ll_class = (LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch = (LinearLayout) backdrop_view.findViewById(R.id.ll_batch);

        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_offline_assignments"));

        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        // Opening search focuses the field and shows the keyboard, then swaps the toolbar for the
        // search bar. If atTop is false it toggles the backdrop once. It removes the adapter's
        // loading footer and marks that search has been used.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);

                if(!atTop){
                    dropDownEvent();
                }

                if (adapterOfflineTests != null) {
                    adapterOfflineTests.removeLoading();
                }

                isSearchFromBackendCalled = true;
            }
        });

        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        // closeSearchBar empties the field, which fires afterTextChanged and requests page 1 with
        // empty search text. The paging counters are reset again here only if search had been
        // opened.
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();

                if (adapterOfflineTests != null) {
                    adapterOfflineTests.removeLoading();
                }

                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                }
            }
        });

        setSearchBar();
    }

    /**
     * Initializing the recyclerView adapter
     */
    private void setAdapter(){

        // The layout manager is created once and reused, because the PaginationListener in
        // setBackdropAnimation holds this same instance.
        if (linearLayoutManager == null){
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        }

        // The activity is passed as two of the adapter's constructor arguments.
        adapterOfflineTests = new AdapterOfflineTests(ActivityOfflineAssignment.this, mapArrayListTests, ActivityOfflineAssignment.this);
        rv_student.setAdapter(adapterOfflineTests);
        rv_student.setLayoutManager(linearLayoutManager);

        runLayoutAnimation(rv_student);
    }

    public void setBackdropAnimation(){

        // The fling is never consumed, because this returns false. It only toggles the backdrop:
        // when atTop is true, if the first item sits flush at the top; otherwise, if the last item
        // of mapArrayListTests is visible.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // If the first visible position has no view, top counts as 0.
                int top = firstVisibleView != null ? firstVisibleView.getTop() : 0;

                if (atTop) {
                    if (top == 0 && firstVisibleItemPosition == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastVisibleItemPosition == mapArrayListTests.size() - 1) {
                        dropDownEvent();
                    }
                }
                return false;
            }
        });

        // PaginationListener calls loadMoreItems when scrolling nears the end, unless isLoading or
        // isLastPage is true.
        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so that further scrolling cannot start a
                // second request while this one is in flight. For example, after page 1, scrolling
                // to the end requests page 2.
                isLoading = true;
                currentPage += 1;
                getAssignmentsUsingFilter();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }


            @Override
            public void onScrolled(RecyclerView rvStudentList, int dx, int dy) {
                super.onScrolled(rvStudentList, dx, dy);
                // A positive dy means the list content moved up; while atTop is false, this
                // toggles the backdrop once and flips atTop back to true.
                if (dy > 0 && !atTop) {
                    dropDownEvent();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Lets the user drag the results panel vertically within the measured bounds and toggles
        // the backdrop on release.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // The offset between the panel's Y and the finger's raw Y is stored, so
                        // the panel keeps the same distance from the finger while moving.
                        dY = rl_results.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // A move is ignored rather than clamped when it leaves the range. For
                        // example, with a title bar of 100 and filters of 300, only Y values from
                        // 100 to 400 are applied.
                        if (!(event.getRawY() + dY < title_bar_height || event.getRawY() + dY > filters_height + title_bar_height)) {
                            rl_results.setY(event.getRawY() + dY);
                        }


                        break;

                    case MotionEvent.ACTION_UP:

                        dropDownEvent();

                        break;

                    default:
                        // Returning false for other actions leaves them unhandled. Returning true
                        // for ACTION_DOWN is what makes the MOVE and UP events reach this
                        // listener.
                        return false;
                }
                return true;

            }

        });
    }

    public void setFilterHeight(){

        final LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);

        final LinearLayout layout_filters =  (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);

        // The nested global layout listeners wait for the filters, then the title bar, to be laid
        // out. Each listener removes itself, so the measuring runs once.
        ViewTreeObserver vto = layout_filters.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();

                        // The click listener is installed with the measured height before
                        // dropDownEvent clicks the icon, so that first toggle already uses
                        // filters_height.
                        filterButtonClickListener();
                        dropDownEvent();
                    }
                });
            }
        });
    }

    /**
     * Toggling goes through the icon's click listener, and atTop flips on every call whatever that
     * click does.
     */
    public void dropDownEvent(){
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void filterButtonClickListener(){

        // Built with the measured filters_height and the results panel. It reads that height once,
        // so a later change to filters_height does not reach it.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                ActivityOfflineAssignment.this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter),
                filters_height));
    }

    public void closeSearchBar() {
        // Setting the text to empty fires the TextWatcher in setSearchBar, which reloads page 1
        // before searchText is cleared below.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityOfflineAssignment.this);

        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);

        searchText = "";
    }

    public void setSearchBar() {

        // Every text change sends a new request for page 1. The adapter null check skips changes
        // made before setAdapter has run.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (adapterOfflineTests != null) {
                    // The query is lowercased with the default locale and trimmed, so "  Math " is
                    // sent as "math".
                    searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                    currentPage = 1;
                    isLoading = false;
                    isLastPage = false;
                    getAssignmentsUsingFilter();
                }


            }
        });
    }

    /**
     * Returns false when the field has not been found yet.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }

    //----------------------------
    //functions for filter

    @Override
    public void onBackPressed() {
        // Back first closes a focused search bar, and only leaves the screen when search is not
        // focused.
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void getFilters() {
        // An empty body or result returns silently and a failure does nothing, so both filter rows
        // stay as they were.
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null || response.body().getResult() == null) {
                    return;
                }
                Map map_data = response.body().getResult();
                // The result map is expected to hold lists under "class" and "batch". The casts
                // are unchecked, so a differently shaped value fails only when the lists are used.
                class_array = (ArrayList<Map>) map_data.get("class");
                batch_array = (ArrayList<Map>) map_data.get("batch");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the row with one clickable label per entry, using the class layout for "class" and
     * the subject layout otherwise. Each label opens filterClicked with its index.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> array, final String type) {
        ll.removeAllViews();
        for (int i = 0; i < array.size(); i++) {

            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view;
            if (type.equalsIgnoreCase("class")) {
                view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }

            TextView tv = (TextView) view.findViewById(R.id.tv_class_name);
            if (type.equalsIgnoreCase("class")) {
                tv.setText((String) array.get(i).get("class_name"));
                // The id is cleared inside the loop, so with an empty array the current filter id
                // is left unchanged.
                class_id = null;
            } else if (type.equalsIgnoreCase("batch")) {
                tv.setText((String) array.get(i).get("batch_name"));
                client_batch_id = null;
            }

            // A final copy of the index is needed so the click listener can capture it.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, array, type);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Applies one filter entry. It records the entry's id and replaces the row with a white label
     * for that entry plus a cross that undoes the choice. It then reloads from page 1.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> array, final String type) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view;
        if (type.equalsIgnoreCase("class")) {
            view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_class_name);

        if (type.equalsIgnoreCase("class")) {
            tv.setText((String) array.get(i).get("class_name"));
            class_id = String.valueOf((Double) array.get(i).get("class_id"));
            // Choosing a class replaces the batch row with that class's own "batch" list. That
            // rebuild also clears client_batch_id when the list is not empty.
            setFilters(ll_batch, (ArrayList<Map>) array.get(i).get("batch"), "batch");
        } else if (type.equalsIgnoreCase("batch")) {
            tv.setText((String) array.get(i).get("batch_name"));
            client_batch_id = String.valueOf((Double) array.get(i).get("client_batch_id"));
        }

        // The row is emptied after the label is built, so the chosen entry is the only label left
        // in it.
        ll.removeAllViews();

        // detach the label from its inflated parent before adding it to the filter row
        if (tv.getParent() != null) {
            ((ViewGroup) tv.getParent()).removeView(tv);
        }
        tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv);

        View cross = inflater.inflate(R.layout.object_cross, ll, false);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, array, type);
            }
        });
        ll.addView(cross);

        // The paging state is reset so the filtered results start again at page 1.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        getAssignmentsUsingFilter();
    }

    /**
     * Clearing the class filter restores the full batch list in the batch row, while clearing a
     * batch only drops the batch id. In both cases the row is rebuilt from the same array and page
     * 1 is reloaded.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> array, String type) {

        if (type.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (type.equalsIgnoreCase("batch")) {
            client_batch_id = null;
        }

        setFilters(ll, array, type);

        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        getAssignmentsUsingFilter();
    }

    //------------------------functions for student list

    //for backend search
    ArrayList<Map> mapArrayListTests;
    /**
     * Set when the search bar opens, and used by the close action to decide whether to reset the
     * paging counters.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Pages start at 1. isLastPage and isLoading are read by the PaginationListener in
     * setBackdropAnimation.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Sent as the page size, and compared with the size of page 1 to decide whether the loading
     * footer stays.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    String searchText = "";
    LinearLayout ll_tool_bar, ll_search_bar;
    EditText et_search;
    TextView tv_total_number_of_results, tv_no_users;

    /**
     * Fetches one page of tests with the current filters, search text and page number, then merges
     * it into the adapter. Without a network connection it only shows a toast and sends nothing.
     */
    public void getAssignmentsUsingFilter() {

        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
                tv_no_users.setVisibility(View.GONE);
            }
            apiService.getOrSearchOfflineTestsUsingFilter(client_user_id, client_id, isAdmin, client_batch_id, class_id, token, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    if(response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> tests = new ArrayList<>(response.body().getResult());

                        // The loading footer is removed for every later page, and for a short
                        // first page. With PAGE_LIMIT 20, a page 1 of 12 items drops it, while a
                        // page 1 of exactly 20 keeps it.
                        if (currentPage != 1 || tests.size() < PAGE_LIMIT) {
                            adapterOfflineTests.removeLoading();
                        }

                        // Page 1 replaces the earlier contents instead of appending to them.
                        if (currentPage == 1 && mapArrayListTests.size() > 0) {
                            adapterOfflineTests.clear();
                        }
                        adapterOfflineTests.addItems(tests);

                        setTotalNumberOfResults(response.body().getCount());

                        // The empty state is checked after merging, so it only shows when no rows
                        // remain at all.
                        if (mapArrayListTests.size() == 0) {
                            tv_no_users.setText("No offline test available");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            progress_bar_fields.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // A next page number greater than currentPage adds a loading footer;
                        // otherwise this is the last page. With no next info, isLoading and
                        // isLastPage are left unchanged.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterOfflineTests.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        // A missing body or a false session status logs the user out.
                        Utility.logout(ActivityOfflineAssignment.this, true);
                    }


                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();

                    // On a failed first page, the progress bar is replaced by the no-results text.
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                        tv_no_users.setVisibility(View.VISIBLE);
                    }

                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));

                }
            });


        } else {
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The count and the "results" text from getActivity are joined without a separator, so any
     * spacing comes from that text.
     */
    public void setTotalNumberOfResults(int total_results) {
        tv_total_number_of_results.setText(total_results + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the class index, then calls getForClass, which reads that index.
     */
    public void setBatches(int classIndex) {
        this.classIndex = classIndex;
        ArrayList<Map> mapArrayListBatches = new ArrayList<>();
        Map<String, Object> map_ = new HashMap<>();
        map_.put("client_batch_id", "3412");
        map_.put("count", 25);
        map_.put("batch_name", "All");
        mapArrayListBatches.add(map_);
        for (Map map : (ArrayList<Map>) mapArrayClassesWithBatch.get(classIndex).get("batch_array")) {
            mapArrayListBatches.add(map);
        }
        getForClass();
    }

    public void getForClass() {

        // The class at classIndex supplies the id, built from a Double in the same way as
        // class_id.
        String className = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        String classId = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.INVISIBLE);

        apiService.getOfflineTestsOfClass(client_user_id, client_client_id, isAdmin, classId).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // This response only controls visibility: the empty text shows when the result
                // list is empty, and the adapter is not updated.
                if (response.body().getResult().size() == 0) {
                    tv_no_users.setText("No offline test available");
                    tv_no_users.setVisibility(View.VISIBLE);
                }

                progress_bar_fields.setVisibility(View.GONE);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the tests of batch b_id. On response it shows the empty text if the list is empty,
     * hides the progress bar and shows the list.
     */
    public void getForBatch(String b_id, String bn) {
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.INVISIBLE);

        apiService.getOfflineTestsOfBatch(client_user_id, client_client_id, isAdmin, b_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                mapArrayListTests = response.body().getResult();

                for (int i = 0; i <= 10; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("test_name", "Test two name two");
                    map.put("total_marks", "250");
                    map.put("test_date", "2 Sep 2019");
                    if(i%2==0){
                        map.put("test_details", "This test was taken as a qualifier for entrance in the school.");
                    }
                    mapArrayListTests.add(map);
                }

                if (mapArrayListTests.size() == 0) {
                    tv_no_users.setText("No offline test available");
                    tv_no_users.setVisibility(View.VISIBLE);
                }

                progress_bar_fields.setVisibility(View.GONE);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Runs the layout animation
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        // notifyDataSetChanged makes the rows bind again, so the slide-from-bottom animation plays
        // on the next layout pass.
        final Context context = recyclerView.getContext();
        final LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(animation);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
