/*
 * Shows sent assignments as a paged list, with a drop-down panel of type, class and batch filters
 * and a search bar. onCreate reads session values from shared preferences, wires the views,
 * requests the filter lists and loads page 1; later pages come from the pagination scroll
 * listener. The filter choices (type, class_id, client_batch_id), searchText and the paging fields
 * currentPage, isLastPage and isLoading are shared by both list requests. Every filter change or
 * search edit resets paging to page 1 before reloading. isSearchFromBackendCalled decides whether
 * reloads go to the search endpoint or the plain filter endpoint, and dropDownEvent toggles the
 * panel and flips atTop.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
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

public class ActivityMyAssignments extends BaseActivity {

    //oncreate related
    RetroClient retroClient = new RetroClient();
    /**
     * Holds the most recently constructed instance; it is assigned in the constructor, so it is
     * set before onCreate runs.
     */
    public static Activity fa;
    ApiService apiService;
    /**
     * Session values read in initFront, plus the current filter choices. class_id, client_batch_id
     * and type stay null until a filter is picked, and are passed as they are to both list
     * requests.
     */
    View backdrop_view;    String token, client_user_id, client_id, class_id, client_batch_id, isAdmin, type;
    /**
     * Backing list handed to the adapter in setAdapter; the response handlers read its size after
     * addItems to choose between the empty message and the list.
     */
    ArrayList<Map> draft_homework_array;
    RecyclerView rv_student;
    AdapterSavedDrafts adapterSavedDrafts;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progress_bar_fields;
    RelativeLayout rlnsv;
    TextView tv_no_users, tv_total_number_of_results;
    /**
     * class_array and batch_array are replaced by the filter response lists; batch_array keeps the
     * full batch list that crossClicked restores after a class is cleared. type_array gets three
     * fixed entries in getFilters.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    ArrayList<Map> type_array = new ArrayList<>();

    //initializing filters
    String searchText = "";
    LinearLayout ll_tool_bar, ll_search_bar;
    ImageView iv_change_drop_down;
    EditText et_search;
    LinearLayout ll_class, ll_batch, ll_types;
    /**
     * True at start; each dropDownEvent flips it, and the fling, scroll and search handlers read
     * it to decide whether to toggle the panel.
     */
    boolean atTop = true;
    /**
     * Measured heights in pixels, set once in setFilterHeight after layout; they bound how far
     * rl_results can be dragged and are passed to the drop-down click listener.
     */
    int filters_height, title_bar_height;
    RelativeLayout rl_results;
    /**
     * Becomes true after a successful search response and false when the search bar is closed;
     * while true, paging and filter changes call the search endpoint instead of the filter
     * endpoint.
     */
    boolean isSearchFromBackendCalled = false;
    //for list pagination
    private int currentPage = 1;
    /**
     * Paging state shared by both list requests: currentPage is 1-based, and isLastPage and
     * isLoading are reported to the PaginationListener through its overridden methods.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Page size sent with every list request and compared with the row count of page 1; its value
     * comes from PaginationListener.setNGetPageSize(20).
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    public ActivityMyAssignments() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assignments);
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        draft_homework_array = new ArrayList<>();
        initFront();
        initBackdrop();
        // setAdapter must run before setBackdropAnimation, because the PaginationListener there is
        // built with linearLayoutManager, which setAdapter creates.
        setAdapter();
        setBackdropAnimation();
        // Both requests are asynchronous, so the list rows may arrive before the filter rows.
        getFilters();
        getSentAssignmentsUsingFilter();
        // Heights are unknown until layout, so this only registers layout listeners.
        setFilterHeight();
    }

    public void initFront() {
        // Each missing key falls back to a string equal to the key name, so these values are never
        // null.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rlnsv = findViewById(R.id.nsv);
        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = findViewById(R.id.rv_student);
        rl_results = findViewById(R.id.rl_results);
    }

    /**
     * Looks up the backdrop views, sets their texts from getActivity keys, wires the back,
     * search-open and search-close buttons, and then attaches the search text watcher.
     */
    public void initBackdrop() {

        /*-------------------------------------------------Initing backdrop views-------------------------------------------------*/
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);

        ImageView iv_back              = backdrop_view.findViewById(R.id.action_bar_back);
        TextView  tv_title             = findViewById(R.id.tv_title);
        TextView  tv_class             = findViewById(R.id.tv_class);
        TextView  tv_batch             = findViewById(R.id.tv_batch);
        TextView  tv_assignment_type            = findViewById(R.id.tv_assignment_type);

        /*-------------------------------------------------Setting text in views-------------------------------------------------*/
        tv_title.setText(getActivity("sent_assignments"));
        tv_class.setText(getActivity("class"));
        tv_batch.setText(getActivity("batch"));
        tv_assignment_type.setText(getActivity("assignment_type"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_types         = backdrop_view.findViewById(R.id.ll_types);
        ll_class         = backdrop_view.findViewById(R.id.ll_class);
        ll_batch         = backdrop_view.findViewById(R.id.ll_batch);
        et_search        = backdrop_view.findViewById(R.id.et_search);
        et_search        .setHint(getActivity("search_for_assignments"));
        ll_tool_bar      = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar    = backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search       = backdrop_view.findViewById(R.id.iv_search);
        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar      .setVisibility(View.INVISIBLE);
                ll_search_bar    .setVisibility(View.VISIBLE);

                // Opening search toggles the panel only when atTop is false, so atTop is true
                // after this click.
                if(!atTop) {
                    dropDownEvent();
                }
                if(adapterSavedDrafts != null)
                    adapterSavedDrafts.removeLoading();
            }
        });

        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
                if(adapterSavedDrafts != null){adapterSavedDrafts.removeLoading();}
                // Only when results came from the search endpoint are paging and the flag reset,
                // so the next load goes to the filter endpoint from page 1; no reload is started
                // here.
                if(isSearchFromBackendCalled){
                    //Reset pagination for getSentAssignmentsUsingFilter
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                }
            }
        });
        setSearchBar();
    }

    public void setBackdropAnimation() {
        // On a fling with atTop true, the panel toggles only if item 0 sits exactly at the top;
        // otherwise it toggles only when the last item is visible, e.g. position 19 in a list of
        // 20. Returning false leaves the fling itself to RecyclerView.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager layoutManager       = (LinearLayoutManager) rv_student.getLayoutManager();
                int                 pos                 = layoutManager.findFirstVisibleItemPosition();
                int                 lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                View                firstVisibleView    = layoutManager.findViewByPosition(pos);
                // findViewByPosition can return null, e.g. on an empty list where pos is -1; the
                // top is then taken as 0 and the pos == 0 test still fails.
                int                 topOfFirstVisibleView = firstVisibleView != null ? firstVisibleView.getTop() : 0;

                if (atTop) {
                    if (topOfFirstVisibleView == 0 && pos == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastVisiblePosition == draft_homework_array.size() - 1) {
                        dropDownEvent();
                    }
                }
                return false;
            }
        });

        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag and page are advanced before the request, so the callback sees the new
                // page; pageNotLoaded steps it back if the request fails.
                isLoading = true;
                currentPage++;
                if( isSearchFromBackendCalled ) { searchForSentAssignmentsOnBackend(); }
                else { getSentAssignmentsUsingFilter(); }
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward content scroll (dy > 0) with atTop false toggles the panel, which
                // sets atTop to true, so this fires once per state change.
                if (dy > 0 && !atTop) {
                    dropDownEvent();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rl_results.setOnTouchListener(new View.OnTouchListener() {

            // Offset between the view's Y and the finger's raw Y, kept across the events of one
            // gesture.
            float dY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Example: with the view at Y 300 and the finger at raw Y 500, dY is -200;
                        // moving the finger to 550 later places the view at 350.
                        dY = rl_results.getY() - motionEvent.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // The view follows the finger only while its new Y stays within
                        // title_bar_height to title_bar_height + filters_height; with 120 and 400
                        // that is 120 to 520, and moves outside it are ignored.
                        if ((motionEvent.getRawY() + dY)   >= title_bar_height &&
                            (motionEvent.getRawY() + dY)  <= (filters_height + title_bar_height)) {

                            rl_results.setY(motionEvent.getRawY() + dY);
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        // Releasing always toggles the panel, whatever the drag distance.
                        dropDownEvent();

                        break;

                    default:
                        // Other actions are not consumed; DOWN, MOVE and UP return true so this
                        // view keeps receiving the gesture.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Requests currentPage of search results for searchText under the current filters and merges
     * them into the list. It is called with page 1 from the text watcher and filter changes, and
     * with later pages from the scroll listener.
     */
    private void searchForSentAssignmentsOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            // The progress bar is shown only for page 1; later pages show none here.
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }

            apiService.searchInSentAssignments(client_user_id, class_id, client_batch_id, isAdmin, client_id, type, token, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    // A missing body or a false session status leads to Utility.logout instead of
                    // showing rows.
                    if(response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> rowItems = new ArrayList<>(response.body().getResult());
                        // removeLoading is called for any page after 1, or for a page 1 shorter
                        // than PAGE_LIMIT. With PAGE_LIMIT 20, page 1 with 7 rows calls it and
                        // page 1 with 20 rows does not.
                        if (currentPage != 1 || rowItems.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }
                        if (currentPage == 1) {
                            // Page 1 replaces the old rows instead of appending to them.
                            if (draft_homework_array.size() > 0) {
                                adapterSavedDrafts.clear();
                            }
                        }

                        // From now on, paging and filter changes use this endpoint.
                        isSearchFromBackendCalled = true;
                        adapterSavedDrafts.addItems(rowItems);
                        setTotalNumberOfResults(response.body().getCount());

                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No sent assignments available :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // A next page number above currentPage means more pages, so addLoading is
                        // called; otherwise this page was the last. On page 2, next 3 continues
                        // and next 2 sets isLastPage. When next or its page is null, neither flag
                        // changes.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterSavedDrafts.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else{
                        Utility.logout(ActivityMyAssignments.this,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    // Undoes the page increment made by loadMoreItems.
                    pageNotLoaded();
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline: no request is sent and the page increment is undone.
            pageNotLoaded();
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /** A next page that did not come: the same page is asked for again on the next scroll. */
    private void pageNotLoaded() {
        // currentPage never drops below 1: a failed page 3 goes back to 2, and a failed page 1
        // stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        isLoading = false;
    }

    /**
     * Waits for the filter panel and then the title bar to finish layout, reads both measured
     * heights, installs the drop-down click listener that needs filters_height, and toggles the
     * panel once, flipping atTop to false. Each listener removes itself on its first call, so the
     * block runs once per call of this method.
     */
    public void setFilterHeight() {
        LinearLayout                layout_filters      = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        LinearLayout                layout_title_bar    = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        ViewTreeObserver.OnGlobalLayoutListener[] filter_listener     = new ViewTreeObserver.OnGlobalLayoutListener[1];
        ViewTreeObserver.OnGlobalLayoutListener[] title_bar_listener  = new ViewTreeObserver.OnGlobalLayoutListener[1];

        filter_listener[0] = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    title_bar_listener[0] = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            filters_height = layout_filters.getMeasuredHeight();
                            title_bar_height = layout_title_bar.getMeasuredHeight();
                            filterButtonClickListener();
                            dropDownEvent();
                        }
                    };

                    layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(title_bar_listener[0]);
                }
            };

        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(filter_listener[0]);
    }

    /**
     * The panel movement comes from iv_change_drop_down's click listener; atTop flips on every
     * call.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    /**
     * Must run after the heights are measured, since filters_height is passed to the
     * NavigationIconClickListener along with rl_results and the interpolator.
     */
    public void filterButtonClickListener() {
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter),
                filters_height));
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text changes are ignored until the adapter exists.
                if(adapterSavedDrafts != null) {
                    // Each edit is lowercased with the default locale and trimmed, e.g. "  Algebra
                    // " becomes "algebra". Paging then restarts at page 1, so every keystroke
                    // sends a new request.
                    searchText = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    //Reset pagination before searching
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    searchForSentAssignmentsOnBackend();
                }
            }
        });
    }

    public void closeSearchBar() {
        // Clearing the text fires the text watcher, which starts a page-1 search with an empty
        // searchText.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar      .setVisibility(View.VISIBLE);
        ll_search_bar    .setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the class and batch filter lists for client_id and fills the three filter rows; the
     * type list is built locally. A null body or a failure leaves the rows as they were.
     */
    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null) {
                    return;
                }
                Map<String, ArrayList<Map>> data = response.body().getResult();
                // This local named type shadows the type field inside this callback; the field is
                // not changed here.
                HashMap<String, String> type = new HashMap<String, String>();
                type.put("type", getActivity("homework"));
                // type_id is the value later stored in the type field and sent with requests; type
                // is the shown text.
                type.put("type_id", "homework");
                type_array.add(type);

                type = new HashMap<String, String>();
                type.put("type", getActivity("live_test"));
                type.put("type_id", "live test");
                type_array.add(type);

                type = new HashMap<String, String>();
                type.put("type", getActivity("demo_test"));
                type.put("type_id", "demo test");
                type_array.add(type);

                // Each class entry also carries its own "batch" list, which filterClicked reads.
                class_array = data.get("class");
                batch_array = data.get("batch");
                setFilters(ll_types, type_array, "type");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds a filter row with one inflated item per entry, showing the key that matches name,
     * and gives each item a click handler bound to its index. Rendering a non-empty list also sets
     * the matching selection to null; an empty list leaves it unchanged.
     */
    public void setFilters(LinearLayout ll, ArrayList<Map> obj, String name) {
        ll.removeAllViews();
        for( int i=0; i<obj.size(); i++ ) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View           v;
            if( name.equalsIgnoreCase("class")) {
                v = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            }else {
                v = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            TextView       tv_class_name = v.findViewById(R.id.tv_class_name);

            if( name.equalsIgnoreCase("type") ) {
                tv_class_name.setText( (String) obj.get(i).get("type") );
                type = null;
            }
            else if( name.equalsIgnoreCase("class") ) {
                tv_class_name.setText( (String) obj.get(i).get("class_name") );
                class_id = null;
            }
            else if( name.equalsIgnoreCase("batch") ) {
                tv_class_name.setText( (String) obj.get(i).get("batch_name") );
                client_batch_id = null;
            }

            //setting click listeners
            final int finalI = i;
            // finalI captures this iteration's index for the listener.
            tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, obj, name);
                }
            });
            ll.addView(v);
        }
    }

    /**
     * Applies the choice at position: it stores the id in the matching field, replaces the row's
     * items with only the chosen label and a cross that undoes it, then reloads page 1 on the
     * active endpoint.
     */
    public void filterClicked(int position, LinearLayout ll, ArrayList<Map> obj, String name) {
        LayoutInflater inflater = LayoutInflater.from( getApplicationContext() );
        View v;
        if( name.equalsIgnoreCase("class") ) {
            v = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        }else {
            v = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv_class_name = v.findViewById(R.id.tv_class_name);

        if( name.equalsIgnoreCase("type") ) {
            tv_class_name.setText( (String) obj.get(position).get("type") );
            type = (String) obj.get(position).get("type_id");
        }
        else if( name.equalsIgnoreCase("class") ) {
            tv_class_name.setText( (String) obj.get(position).get("class_name") );
            // Ids arrive as Double, so String.valueOf gives forms such as "12.0" for 12; that
            // string is what gets sent.
            class_id = String.valueOf((Double) obj.get(position).get("class_id"));
            // Choosing a class swaps the batch row to that class's batches, which also clears
            // client_batch_id when that list is non-empty.
            setFilters(ll_batch, (ArrayList<Map>) obj.get(position).get("batch"), "batch");
        }
        else if( name.equalsIgnoreCase("batch") ) {
            tv_class_name.setText( (String) obj.get(position).get("batch_name") );
            client_batch_id = String.valueOf((Double) obj.get(position).get("client_batch_id"));
        }

        ll.removeAllViews();
        // The inflated label still has its own row layout as parent, so it is detached before
        // being added to ll directly.
        if( tv_class_name.getParent() != null ) {
            ((ViewGroup) tv_class_name.getParent()).removeView(tv_class_name);
        }
        tv_class_name.setBackground( getResources().getDrawable(R.drawable.solid_text_view_background_white) );
        ll.addView(tv_class_name);
        View cross = inflater.inflate(R.layout.object_cross, ll, false);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll, obj, name);
            }
        });
        ll.addView(cross);
        //Reset pagination before reloading
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        // Reloads on whichever endpoint produced the current list.
        if( isSearchFromBackendCalled ) { searchForSentAssignmentsOnBackend(); }
        else { getSentAssignmentsUsingFilter(); }
    }

    /**
     * Undoes a filter choice, restores every entry of that row and reloads page 1. For class, the
     * batch row also goes back to the full batch_array, and its selection is cleared.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> obj, String name) {
        if( name.equalsIgnoreCase("type") ) {
            type = null;
        }
        else if( name.equalsIgnoreCase("class") ) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        }
        else if( name.equalsIgnoreCase("batch") ) {
            client_batch_id = null;
        }
        // Redraws this row with all its entries; setFilters sets the matching selection to null
        // again.
        setFilters(ll, obj, name);
        //Reset pagination before reloading
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if( isSearchFromBackendCalled ) { searchForSentAssignmentsOnBackend(); }
        else { getSentAssignmentsUsingFilter(); }
    }

    /**
     * While the search field has focus, back closes the search; only otherwise does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if( checkSearchFocus() ) {
            closeSearchBar();
        }
        else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        if( et_search != null ) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Loads currentPage of sent assignments for the current filters without search text, with the
     * same paging rules as the search request. It never sets isSearchFromBackendCalled, and on an
     * empty result it also hides the list.
     */
    public void getSentAssignmentsUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }

            apiService.getSentAssignmentsUsingFilter2(client_user_id, class_id, client_batch_id, isAdmin, client_id, type, token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    if(response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> rowItems = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || rowItems.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }

                        if (currentPage == 1) {
                            if (draft_homework_array.size() > 0) {
                                adapterSavedDrafts.clear();
                            }
                        }

                        adapterSavedDrafts.addItems(rowItems);
                        setTotalNumberOfResults(response.body().getCount());

                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No sent assignments available :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterSavedDrafts.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else{
                        Utility.logout(ActivityMyAssignments.this,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    pageNotLoaded();
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            pageNotLoaded();
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void setTotalNumberOfResults(int total) {
        // The count goes first, then the text from getActivity("results"), e.g. 42 followed by
        // that text.
        tv_total_number_of_results.setText( total + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter receives draft_homework_array with "sent" and "homework"; the response handlers
     * clear and extend it through addItems and clear.
     */
    private void setAdapter(){
        linearLayoutManager  = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapterSavedDrafts   = new AdapterSavedDrafts(ActivityMyAssignments.this, draft_homework_array, "sent","homework", this);
        rv_student      .setAdapter(adapterSavedDrafts);
        rv_student      .setLayoutManager(linearLayoutManager);
    }
}
