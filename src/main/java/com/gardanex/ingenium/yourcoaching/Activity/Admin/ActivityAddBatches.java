/*
 * Shows the students who are not in the batch whose id arrives as the "batch_id" intent extra,
 * lets the user narrow them by another batch or a search text, and sends the picked students to
 * the backend. Every list request runs through getAllStudentsNotInThisBatch, which reads shared
 * fields: currentPage, isLastPage and isLoading for paging, searchText, and client_batch_id for
 * the batch filter. Filter chips, the search bar, scrolling and a refresh flag all reset those
 * fields and then call it. A backdrop panel slides over the filters, and atTop records which way
 * it was last toggled. Static views and flags let outside code switch the selection toolbar before
 * the adapter confirms a selection.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAddStudentsList;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the selection toolbar buttons, and it hands itself to
 * the adapter.
 */
public class ActivityAddBatches extends BaseActivity implements View.OnClickListener{

    /**
     * Created when the field is initialised, but the ApiService is only taken from it in onCreate,
     * so no request can run before then.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    AdapterAddStudentsList adapterAddStudentsList;
    /**
     * Only batch_array gets a list here; mapArrayListStudent stays null until onCreate, which must
     * happen before setAdapter passes it to the adapter.
     */
    ArrayList<Map> mapArrayListStudent,batch_array = new ArrayList<>();
    TextView tv_total_number_of_results,tv_no_users;
    LinearLayoutManager linearLayoutManager;
    ImageView iv_change_drop_down,iv_selection_cancel,iv_selection_confirm;
    /**
     * Measured pixel heights of the filter area and title bar, filled after layout by
     * setFilterHeight; they bound how far the results panel can be dragged.
     */
    int filters_height,title_bar_height;
    /**
     * Starts true; dropDownEvent flips it on each toggle, so it only stays right if every toggle
     * goes through dropDownEvent or sets it by hand.
     */
    boolean atTop = true;
    View backdrop_view;
    RelativeLayout rl_results;
    RecyclerView rv_student;
    EditText et_search;
    LinearLayout ll_tool_bar,ll_search_bar,ll_batch;
    /**
     * client_batch_id is the optional batch filter (null means none), and batch_id is the batch
     * students are being added to.
     */
    String token,client_user_id,client_id,client_batch_id,batch_id;
    ProgressBar progress_bar_fields;
    /**
     * Set from outside; onPostResume reads it once, clears it and refetches the list.
     */
    public static boolean userDeleted;
    /**
     * Holds the most recently constructed instance, so other screens can reach this activity
     * without a reference.
     */
    public static Activity fa;
    /**
     * These static views are assigned only in initBackdrop, so setToolbar throws if it is called
     * before any instance has run onCreate.
     */
    private static LinearLayout ll_selection_toolbar,ll_title_bar;
    /**
     * True while a non-empty search text is active; while it is false, each fetch path clears
     * searchText first so that no stale text is sent.
     */
    boolean isSearchFromBackendCalled = false;
    String searchText = "";
    // Pagination Variables
    private int currentPage = 1;
    /**
     * Set once a response shows no later page; PaginationListener reads it through isLastPage() to
     * stop asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Set when a next page is requested, and cleared only when a response carries next-page
     * information.
     */
    private boolean isLoading = false;
    /**
     * The value returned by setNGetPageSize(20) is sent as the page size and also compared with
     * the response size to tell a short first page.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    private static ImageView iv_selection_select_all;
    private static TextView tv_total_selected_count;
    /**
     * Shared across instances and also reset through changeSelectAll, so the select-all icon and
     * this flag stay in step.
     */
    static boolean allSelected;
    /**
     * Registers the new instance in fa at construction, before onCreate.
     */
    public ActivityAddBatches() {
        fa = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batches);
        // The ApiService has to exist before getFilters and the first list fetch below enqueue
        // their calls.
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        mapArrayListStudent = new ArrayList<>();
        // Order matters: initFront reads the ids and finds rv_student and rl_results, which
        // setAdapter and setBackdropAnimation use, and initBackdrop finds the drop-down button
        // that setFilterHeight needs.
        initFront();
        initBackdrop();
        setAdapter();
        setBackdropAnimation();
        getFilters();
        // Loads page 1 with no batch filter and an empty search, since the fields still hold their
        // first values.
        getAllStudentsNotInThisBatch();
        // Defers measuring until layout is done; that callback also installs the drop-down
        // listener and does the first toggle.
        setFilterHeight();
        setTotalNumberOfResults(0);
    }

    /**
     * Builds a fresh adapter over mapArrayListStudent each time it is called, and keeps one layout
     * manager across calls.
     */
    private void setAdapter(){
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        }
        adapterAddStudentsList = new AdapterAddStudentsList(this, mapArrayListStudent,this);
        adapterAddStudentsList.setHasStableIds(true);
        rv_student.setAdapter(adapterAddStudentsList);
        rv_student.setLayoutManager(linearLayoutManager);
        // Adds a new scroll listener on every call, so after tv_users is tapped the RecyclerView
        // holds more than one listener.
        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marks a load in progress before currentPage moves ahead, so PaginationListener
                // does not ask for the same page twice.
                isLoading = true;
                currentPage++;
                // Blanks searchText when no backend search is active, so the next page matches the
                // unfiltered list.
                if(!isSearchFromBackendCalled){
                    searchText = "";
                }
                getAllStudentsNotInThisBatch();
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
                // When content scrolls upward (dy > 0) and the backdrop is not at top, it is
                // toggled back.
                if(dy>0 && !atTop)
                    dropDownEvent();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }
        });
    }

    /**
     * Called from outside when a selection changes: it resets the select-all flag and icon without
     * touching the adapter.
     */
    public static void changeSelectAll(Context context){
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_select_all_black_24dp));
    }
    public void setTotalNumberOfResults(int total_results){
        // The count is joined straight onto the text from getActivity("selected"), with no space
        // added here; 0 gives "0" followed by that text.
        tv_total_number_of_results.setText(total_results + getActivity("selected"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches this client's filter options and builds batch chips from the "batch" entry of the
     * result; a failed call leaves ll_batch empty.
     */
    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body()!=null)
                {
                    Map filter = response.body().getResult();
                    // The entry is cast straight to a list of maps, so a "batch" value of any
                    // other JSON shape throws here.
                    batch_array = (ArrayList<Map>) filter.get("batch");
                    setFilters(ll_batch,batch_array,"batch");
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * true shows the selection toolbar in place of the title bar, and false restores the title
     * bar.
     */
    public static void setToolbar(Boolean flag) {
        if(flag) {
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_title_bar.setVisibility(View.GONE);
        } else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_title_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every chip for the list, each one calling filterClicked with its own position; only
     * "batch" chips get a text, and "class" picks a different item layout.
     */
    public void setFilters(LinearLayout ll_layout, ArrayList<Map> list, String type) {
        ll_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater vi = LayoutInflater.from(getApplicationContext());
            View v;
            if(type.equalsIgnoreCase("class"))
                v = vi.inflate(R.layout.adapter_object_class_list,ll_layout,false);
            else
                v = vi.inflate(R.layout.adapter_object_subject_list,ll_layout,false);
            TextView tv_class_name = v.findViewById(R.id.tv_class_name);
            if(type.equalsIgnoreCase("batch")) {
                tv_class_name.setText((String)list.get(i).get("batch_name"));
                // Clears the batch filter on every chip built, so redrawing the chips always drops
                // any chosen filter; an empty list leaves client_batch_id unchanged.
                client_batch_id = null;
            }
            // The loop index is copied to a final local so the anonymous listener can capture the
            // position.
            final int finalI = i;
            tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI,ll_layout,list,type);
                }
            });
            ll_layout.addView(v);
        }
    }

    /**
     * Reads the stored session values and finds the list views and selection toolbar buttons.
     */
    public void initFront() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // Each default equals its key, so a missing preference sends the key name itself to the
        // backend.
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        token = sharedPreferences.getString("token","token");
        client_id = sharedPreferences.getString("client_client_id","client_client_id");
        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);
        tv_total_selected_count = (TextView) findViewById(R.id.tv_total_selected_count);
        iv_selection_select_all = (ImageView) findViewById(R.id.iv_selection_select_all);
        iv_selection_confirm = (ImageView) findViewById(R.id.iv_selection_confirm);
        iv_selection_cancel = (ImageView) findViewById(R.id.iv_selection_cancel);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_select_all.setOnClickListener(this);
        iv_selection_confirm.setOnClickListener(this);
        tv_no_users = (TextView) findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = (RecyclerView) findViewById(R.id.rv_student);
        rv_student.setNestedScrollingEnabled(false);
        rl_results = (RelativeLayout) findViewById(R.id.rl_results);
        Intent intent = getIntent();
        // This is null if the extra is absent, and then the requests send a null batch id.
        batch_id = intent.getStringExtra("batch_id");
    }

    /**
     * Sends the chosen student ids as one JSON array string, such as [3, 7] becoming "[3,7]",
     * along with batch_id.
     */
    public void addMultipleStudentsInBatch(ArrayList<Integer> student_list){
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
            String student_list_json = gson.toJson(student_list, type);
            apiService.addMultipleStudentsInBatch(student_list_json,batch_id).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.body()!=null && response.body().getSuccess() == 1){
                        Utility.showToast(ActivityAddBatches.this,"Students Added");
                        // After success it finishes this screen and tells
                        // ActivityBatchInformation.fa to reload its details, so that activity must
                        // already have been created.
                        finish();
                        ((ActivityBatchInformation) ActivityBatchInformation.fa).getBatchDetails();
                    } else {
                        Utility.showToast(ActivityAddBatches.this,"Students Not Added");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(getApplicationContext(),getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Clearing the text fires the search watcher, which resets paging and reloads the unfiltered
     * list before the toolbar comes back.
     */
    public void closeSearchBar(){
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the title bar, back button, batch label and search controls inside the backdrop
     * layout.
     */
    public void initBackdrop(){
        iv_change_drop_down = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_button_back = backdrop_view.findViewById(R.id.action_bar_back);
        ll_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        ll_selection_toolbar = backdrop_view.findViewById(R.id.ll_selection_toolbar);
        iv_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);
        TextView tv_title = (TextView) backdrop_view.findViewById(R.id.tv_title);
        tv_title.setText("Add Students");
        TextView tv_batch = (TextView) backdrop_view.findViewById(R.id.tv_batch);
        tv_batch.setText(getActivity("batch"));
        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));
        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);
        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                // Opening search lowers the backdrop if it is not at top, so the search field is
                // visible.
                if(!atTop)
                    dropDownEvent();
                if (adapterAddStudentsList != null) {
                    adapterAddStudentsList.removeLoading();
                }
            }
        });
        // Closing search clears the text, removes the loading footer and, if a backend search was
        // active, resets the paging fields.
        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
                if (adapterAddStudentsList != null) {
                    adapterAddStudentsList.removeLoading();
                }
                if(isSearchFromBackendCalled){
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                }
            }
        });

        // The text watcher is attached here, after et_search has been found.
        setSearchBar();
    }

    /**
     * Each text change resets paging to page 1 and refetches, so every keystroke sends a request
     * once the adapter exists.
     */
    public void setSearchBar(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search text is lowercased with the default locale and trimmed, so "  Ana " is
                // sent as "ana".
                searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                // A blank or whitespace-only field counts as no search.
                isSearchFromBackendCalled = !searchText.isEmpty();
                if (adapterAddStudentsList != null) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    getAllStudentsNotInThisBatch();
                }
            }
        });
    }

    /**
     * Connects fling gestures and drags on the results panel to dropDownEvent.
     */
    public void setBackdropAnimation(){
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int lastPost = layoutManager.findLastVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(firstPos);
                int topViewTop = firstVisibleView.getTop();
                if(atTop){
                    // In the at-top state, a fling toggles only when the first item is the first
                    // in the list and sits flush at its top edge.
                    if(topViewTop == 0 && firstPos == 0){
                        dropDownEvent();
                    }
                }else if(lastPost == mapArrayListStudent.size()-1){
                    dropDownEvent();
                }
                // Returning false lets the RecyclerView fling as usual after the toggle check.
                return false;
            }
        });
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the gap between the panel top and the finger, so the panel moves
                        // with the finger instead of jumping to it.
                        dY = rl_results.getY() - motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Keeps the panel top between title_bar_height and title_bar_height +
                        // filters_height; with heights 56 and 200, Y can range from 56 to 256.
                        if(motionEvent.getRawY() + dY >= title_bar_height && motionEvent.getRawY() + dY <= filters_height + title_bar_height)
                            rl_results.setY(motionEvent.getRawY() + dY);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Lifting the finger toggles the backdrop, which also flips atTop.
                        dropDownEvent();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Waits for the filters to be laid out and then for the title bar, so both measured heights
     * are real, non-zero sizes.
     */
    public void setFilterHeight () {
        final LinearLayout ll_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout ll_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        ll_filters.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Ensure you call it only once :
                        ll_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The nested listener removes itself as well, so the heights are read and
                        // the first toggle happens only once.
                        ll_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Ensure you call it only once :
                                        ll_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        // These heights become the drag limits used in the touch
                                        // listener.
                                        title_bar_height = ll_title_bar.getMeasuredHeight();
                                        filters_height = ll_filters.getMeasuredHeight();
                                        filterButtonClickListener();
                                        // atTop starts true, so this first toggle leaves it false.
                                        dropDownEvent();
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * Re-measures the filter area after the next layout, then reloads page 1 and forces the panel
     * state.
     */
    public void changeFilterHeight () {
        final LinearLayout ll_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        ll_filters.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                  // Ensure you call it only once :
                  ll_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  filters_height = ll_filters.getMeasuredHeight();
                  filterButtonClickListener();
                  if(!isSearchFromBackendCalled){
                      searchText = "";
                  }
                  getAllStudentsNotInThisBatch();
                  // Sets atTop false by hand and calls performClick directly, not dropDownEvent,
                  // so the flag is not flipped again after the click.
                  atTop = false;
                  iv_change_drop_down.performClick();
              }
          }
        );
    }

    /**
     * Every toggle path should come through here so that atTop follows the
     * NavigationIconClickListener clicks.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_selection_cancel:
                adapterAddStudentsList.cancelSelection();
                setToolbar(false);
                break;
            case R.id.iv_selection_select_all:
                // Select-all works as a toggle: a second tap cancels the whole selection and
                // returns the title bar.
                if(allSelected) {
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_select_all_black_24dp));
                    adapterAddStudentsList.cancelSelection();
                    setToolbar(false);
                } else {
                    allSelected = true;
                    adapterAddStudentsList.selectAll();
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                }
                break;
            case R.id.iv_selection_confirm:
                adapterAddStudentsList.showConfirmDialog();
                break;
            // Resets the search hint, builds a new adapter, empties the list and restarts paging,
            // then changeFilterHeight fetches page 1.
            case R.id.tv_users:
                et_search.setHint(getActivity("search_for_users"));
                setAdapter();
                mapArrayListStudent.clear();
                currentPage = 1;
                isLastPage = false;
                isLoading = false;
                changeFilterHeight();
                break;
        }
    }

    /**
     * The same filter drawable is given for both icons, so the button image stays the same in both
     * states; the listener moves the rl_results view.
     */
    public void filterButtonClickListener(){
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                getResources().getDrawable(R.drawable.shr_filter), 0));
    }

    /**
     * Replaces the chips with just the chosen one and a cross, stores the chosen batch id, and
     * reloads page 1.
     */
    public void filterClicked(int pos, LinearLayout ll_layout, ArrayList<Map> list, String type) {
        LayoutInflater vi = LayoutInflater.from(getApplicationContext());
        View cross;
        View v;
        if(type.equalsIgnoreCase("class"))
            v = vi.inflate(R.layout.adapter_object_class_list,ll_layout,false);
        else
            v = vi.inflate(R.layout.adapter_object_subject_list,ll_layout,false);
        TextView tv = v.findViewById(R.id.tv_class_name);
        if(type.equalsIgnoreCase("batch")) {
            tv.setText((String)list.get(pos).get("batch_name"));
            // Gson reads JSON numbers in a Map as Double, so an id of 12 is sent as the string
            // "12.0".
            client_batch_id = String.valueOf((Double)(list.get(pos).get("client_batch_id")));
        }
        ll_layout.removeAllViews();
        // The text view is detached from its inflated parent so that it can be added to ll_layout
        // directly.
        if(tv.getParent()!=null)
            ((ViewGroup)tv.getParent()).removeView(tv);
        tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll_layout.addView(tv);
        // Tapping the cross removes the filter through crossClicked.
        cross = vi.inflate(R.layout.object_cross,ll_layout,false);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll_layout,list,type);
            }
        });
        ll_layout.addView(cross);

        // Any filter change restarts paging, or the new filter would be applied from a later page.
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if(!isSearchFromBackendCalled){
            searchText = "";
        }
        getAllStudentsNotInThisBatch();
    }

    /**
     * Drops the batch filter, brings back every chip and reloads page 1 with no filter.
     */
    public void crossClicked(LinearLayout ll_layout, ArrayList<Map> list, String type) {
        if(type.equalsIgnoreCase("batch"))
            client_batch_id = null;
        setFilters(ll_layout,list,type);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if(!isSearchFromBackendCalled){
            searchText = "";
        }
        getAllStudentsNotInThisBatch();
    }

    /**
     * Requests one page and merges it into the adapter; page 1 swaps out the current contents, and
     * later pages append to them.
     */
    private void getAllStudentsNotInThisBatch(){
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            // The full-screen spinner appears only for page 1; later pages depend on the adapter's
            // loading footer.
            if(currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            apiService.getAllStudentsNotInThisBatch(client_id,batch_id,client_batch_id,token,searchText,Integer.toString(currentPage),Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    if (response.body()!=null){
                        ArrayList<Map> response_users = new ArrayList<>(response.body().getResult());
                        // The footer is removed for any page after the first, and for a first page
                        // shorter than PAGE_LIMIT, such as 12 items when the limit is 20.
                        if(currentPage != 1 || response_users.size()< PAGE_LIMIT){
                            adapterAddStudentsList.removeLoading();
                        }
                        // Clearing is done on response rather than at request time, so old rows
                        // stay visible until new ones arrive.
                        if(currentPage==1 && mapArrayListStudent.size()>0){
                            adapterAddStudentsList.clear();
                        }
                        adapterAddStudentsList.addItems(response_users);
                        // The empty message is decided by the size of the list handed to the
                        // adapter in setAdapter, after addItems runs.
                        if(mapArrayListStudent.size()==0){
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        }
                        else{
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // Paging flags change only when the body carries next-page information;
                        // without it isLoading keeps its value.
                        if(response.body().getNext()!=null && response.body().getNext().getPage()!=null) {
                            // If the next page number is above the current one, say 3 after page
                            // 2, a loading footer is added; otherwise this was the last page.
                            if(currentPage < response.body().getNext().getPage()){
                                adapterAddStudentsList.addLoading();
                            }
                            else{
                                isLastPage = true;
                            }
                            // Clearing isLoading lets PaginationListener request the next page on
                            // a later scroll.
                            isLoading = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    // On failure only the page 1 spinner is hidden, and currentPage keeps the
                    // value that was already advanced.
                    if(currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    Utility.showToast(getApplicationContext(),getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * When the search field has focus, back closes search instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if(checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This is false before initBackdrop has found et_search.
     */
    public boolean checkSearchFocus(){
        if(et_search!=null)
            return et_search.isFocused();
        return false;
    }

    /**
     * onPostResume runs after every resume, but it reloads only when userDeleted was set while the
     * screen was away.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is reset first, so each setting causes one refetch; paging fields are not
        // reset, so the current page is reloaded.
        if(userDeleted){
            userDeleted = false;
            Toast.makeText(this,"Refreshing",Toast.LENGTH_SHORT).show();
            if(!isSearchFromBackendCalled){
                searchText = "";
            }
            getAllStudentsNotInThisBatch();
        }
    }
}
