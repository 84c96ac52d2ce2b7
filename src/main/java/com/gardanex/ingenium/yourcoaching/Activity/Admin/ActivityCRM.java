/*
 * Shows an admin list of CRM users loaded from the backend, filterable by class and subject, with
 * a draggable backdrop panel, a text search, a multi-select toolbar and two extra tabs. onCreate
 * reads the client id and token from shared preferences, binds the views, requests the filter
 * lists and a user list with no class or subject set, then measures the filter panel before wiring
 * the drop-down toggle. Picking a class or subject chip stores its id in class_id or
 * client_batch_id and reloads the users, and the cross chip clears that id. The static atTop flag
 * flips on each drop-down toggle, and static view fields let other classes update counts and
 * toolbars on the latest instance.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRM;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentCRM;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCRM extends BaseActivity implements View.OnClickListener{

    /**
     * Static so that the static setTotalNumberOfResults can reach it; it holds the view found by
     * whichever instance last ran initFront.
     */
    static TextView tv_total_number_of_results;
    FloatingActionMenu floatingActionMenu;
    RelativeLayout rl_results;
    /**
     * Height in pixels of the filter area, measured in setFilterHeight; it and title_bar_height
     * stay 0 until then, so a drag before measurement allows only the range 0..0.
     */
    int filters_height;
    View backdrop_view;
    int title_bar_height;

    RelativeLayout rlnsv;

    /**
     * Set in the constructor, so it always points at the most recently created instance.
     */
    public static Activity fa;
    RecyclerView rv_student;
    AdapterCRM adapterCRM;
    String client_id;
    TextView tv_no_users;
    static ImageView iv_change_drop_down;
    String token;
    ProgressBar progress_bar_fields;

    /**
     * Last list returned by getCRMUsersUsingFilter; null until the first successful response, and
     * each reload replaces it and builds a new adapter.
     */
    ArrayList<Map> crmUsers;
    /**
     * Tracks the drop-down state, flipped by every dropDownEvent and by collapseToolBar; it starts
     * true and, being static, is not reset by the constructor.
     */
    static boolean atTop = true;

    ApiService apiService;
    RetroClient retroClient;

    static LinearLayout ll_tool_bar;
    static LinearLayout ll_selection_toolbar;
    static LinearLayout ll_search_bar;
    static TextView tv_total_selected_count;

    static ImageView iv_selection_select_all;
    /**
     * True while the select-all button is in its "all selected" state; onClick toggles it and
     * changeSelectAll forces it back to false.
     */
    static boolean allSelected;
    ImageView iv_selection_delete,iv_selection_cancel,iv_selection_checkout;
    EditText et_search;

    LinearLayout ll_class, ll_batch;
    /**
     * Ids of the chosen class and subject as strings, where null means that filter is off; both
     * are sent with every user request.
     */
    String class_id, client_batch_id;
    String client_client_id;
    String client_user_id;

    /**
     * Full filter lists from getFilters, kept so that clearing the class chip can restore every
     * subject and not only those of the last chosen class.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    String isAdmin = "true";
    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();

    /**
     * Runs before onCreate, so only non-view state is set here; the ApiService needs this activity
     * as a Context and is fetched in onCreate.
     */
    public ActivityCRM(){
        fa = this;
        allSelected = false; // a new screen starts with nothing selected (the flag is static)
        retroClient = new RetroClient();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_attachments);

        // Must come before getFilters and getCRMUsersUsingFilter, which both call through
        // apiService.
        apiService = retroClient.getApiService(this);

        backdrop_view=findViewById(R.id.layout_background);
        tv_no_users = (TextView) findViewById(R.id.tv_no_user);

        // Order matters: initBackdrop uses backdrop_view, setBackdropAnimation needs rv_student
        // and rl_results from initFront, and setFilterHeight needs iv_change_drop_down from
        // initBackdrop.
        initFront();
        initBackdrop();
        setBackdropAnimation();
        // Both requests run asynchronously, so the first user request goes out with class_id and
        // client_batch_id still null.
        getFilters();
        getCRMUsersUsingFilter();
        setFilterHeight();
        setupTabs();

    }

    // the leads' other tabs: public-test interest and admissions
    private void setupTabs() {
        // Each tab gets its own FragmentCRM whose "name" argument equals its tab title;
        // setupWithViewPager takes the tab labels from the adapter.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (String name : new String[]{"Demo Content", "Admission"}) {
            FragmentCRM fragment = new FragmentCRM();
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, name);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    public void initFront(){
        // Each default equals its own key, so a missing preference yields that key string, for
        // example "token", and not null.
        SharedPreferences prefs = getSharedPreferences("Mydata",MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");

        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);
        rlnsv = (RelativeLayout) findViewById(R.id.nsv);

        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        // The floating menu is hidden and its menu button click does nothing.
        floatingActionMenu.setVisibility(View.GONE);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_no_users = (TextView) findViewById(R.id.tv_no_user);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        rv_student = (RecyclerView) findViewById(R.id.rv_student);
        rl_results = (RelativeLayout) findViewById(R.id.rl_results);

    }

    public void initBackdrop(){

        // Its click listener is only attached later, in filterButtonClickListener, once the panel
        // heights are known.
        iv_change_drop_down  = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_done_filtering = (ImageView) backdrop_view.findViewById(R.id.action_bar_back);

        ((TextView)findViewById(R.id.tv_title)).setText("CRM");
        ((TextView)findViewById(R.id.tv_class)).setText(getActivity("class"));
        ((TextView)findViewById(R.id.tv_batch)).setText(getActivity("subject"));

        // The back arrow goes through onBackPressed, so while the search field has focus it first
        // closes the search, and only on a second press leaves the screen.
        iv_done_filtering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_class = (LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch = (LinearLayout) backdrop_view.findViewById(R.id.ll_batch);

        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));

        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);

        ll_selection_toolbar = (LinearLayout)  backdrop_view.findViewById(R.id.ll_selection_toolbar);
        // The selection icons are looked up in the whole activity layout, unlike the other toolbar
        // views, which are looked up inside backdrop_view.
        iv_selection_cancel = (ImageView) findViewById(R.id.iv_selection_cancel);
        iv_selection_delete = (ImageView) findViewById(R.id.iv_selection_delete);
        iv_selection_checkout = (ImageView) findViewById(R.id.iv_selection_checkout);

        iv_selection_cancel.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);
        iv_selection_checkout.setOnClickListener(this);

        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        // Focuses the search field, asks for the soft keyboard, swaps the normal toolbar for the
        // search bar, and when the panel is not in the atTop state toggles it back.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);

                if (!atTop)
                    dropDownEvent();
            }
        });

        tv_total_selected_count = (TextView) backdrop_view.findViewById(R.id.tv_total_selected_count);
        iv_selection_select_all = (ImageView) findViewById(R.id.iv_selection_select_all) ;

        iv_selection_select_all.setOnClickListener(this);

        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // Installs the text watcher once, so typing filters the adapter as soon as one exists.
        setSearchBar();

    }

    public void setBackdropAnimation(){

        // Returns false in every case, so RecyclerView still performs the normal fling; the
        // listener only decides whether to toggle the panel as well.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {

                LinearLayoutManager layoutManager = ((LinearLayoutManager)rv_student.getLayoutManager());
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstView == null) {
                    return false;
                }
                int topView = firstView.getTop();

                // In the atTop state the panel toggles only when item 0 is first and its top edge
                // is exactly 0, meaning the list is fully scrolled up.
                if(atTop){
                    if((topView == 0) && (firstVisiblePosition == 0)) {
                        dropDownEvent();
                    }
                }else if((lastVisiblePosition == (crmUsers.size()-1))){
                    dropDownEvent();
                }
                return false;
            }
        });

        rv_student.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the content moved up (the user scrolled down), and that
                // returns the panel to the atTop state if it is not already there.
                if(dy>0) { //check for scroll down
                    if(!atTop)
                        dropDownEvent();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // Lets the user drag the results panel by hand; dY is the offset between the panel top and
        // the finger, so the panel keeps its grip point while moving.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // For example, with the panel at y 300 and a touch at raw y 350, dY is
                        // -50; moving the finger to 420 then places the panel at 370.
                        dY = rl_results.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The new top must stay between title_bar_height and title_bar_height plus
                        // filters_height; with 100 and 400 that is 100..500, and moves outside it
                        // are ignored.
                        if((event.getRawY() + dY) >= title_bar_height && (event.getRawY() + dY) <= (filters_height + title_bar_height)){
                            rl_results.setY(event.getRawY() + dY);
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // Releasing the finger always toggles the drop-down, whatever the drag
                        // distance.
                        dropDownEvent();
                        break;

                    default:
                        return false;
                }
                // Down, move and up are consumed; any other action returns false from the default
                // branch.
                return true;
            }
        });
    }
    /**
     * Heights are only known after layout, so it waits for the filters layout, then for the title
     * bar layout, removing each listener on its first call so that it runs once.
     */
    public void setFilterHeight(){
        final LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Read after layout, so the measured heights are real; both feed
                                // the drag range and the drop-down listener.
                                filters_height = layout_filters.getMeasuredHeight();
                                title_bar_height = layout_title_bar.getMeasuredHeight();

                                // The listener gets filters_height as an int at construction, so
                                // it must be built after the measurement; the initial
                                // dropDownEvent then flips atTop from true to false.
                                filterButtonClickListener();
                                dropDownEvent();

                            }
                        });
                    }
                });
    }

    /**
     * performClick runs whatever listener iv_change_drop_down has, which after setFilterHeight is
     * the NavigationIconClickListener; atTop flips in step so the touch, fling and scroll handlers
     * know the current state.
     */
    public void dropDownEvent(){
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void filterButtonClickListener(){

        // The same drawable is passed twice, and the listener is given rl_results, the
        // interpolator and the measured filter height.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                getResources().getDrawable(R.drawable.shr_filter), // Menu close icon
                filters_height));
    }

    /**
     * Clearing the text fires afterTextChanged, which filters the adapter with an empty string;
     * the search bar is hidden with INVISIBLE so it keeps its space.
     */
    public void closeSearchBar(){
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);

    }

    public void setSearchBar(){
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Until the first user list arrives there is no adapter, so typing before then
                // filters nothing.
                if(adapterCRM!=null) {
                    // Lower-cased with the default locale and trimmed, so "  Ravi " is passed to
                    // the filter as "ravi".
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();

                    // filter your list from your input
                    adapterCRM.getFilter().filter(text);

                }

            }
        });
    }


    /**
     * Returns false before initBackdrop has bound the field, so an early back press falls through
     * to the default behaviour.
     */
    public boolean checkSearchFocus(){
        if(et_search!=null){
            return et_search.isFocused();
        }else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Repeats the steps of closeSearchBar, so back first leaves search mode and only then
        // leaves the screen.
        if(checkSearchFocus()){
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the class and subject lists for the current client; a null body or a failure leaves
     * the filter rows as they are.
     */
    public void getFilters(){
        Call<SignUpResponse> call = apiService.getFiltersForCRM(client_id);

        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                if (response.body() == null) {
                    return;
                }
                // The result is expected to hold the lists "class" and "subject", whose entries
                // are maps with name and id keys.
                Map map = response.body().getResult();
                class_array = (ArrayList<Map>) map.get("class");
                batch_array = (ArrayList<Map>) map.get("subject");

                // The class row gets all classes and the subject row all subjects; choosing a
                // class later narrows the subject row.
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "subject");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * Rebuilds one filter row as one chip per entry, whose label is taken from "class_name" or
     * "subject_name" according to type, and each chip click goes to filterClicked with its index.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> ar, final String type){
        ll.removeAllViews();
        for(int i =0; i<ar.size(); i++){
            final int finalI = i;
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            View view = type.equalsIgnoreCase("class")
                    ? layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false)
                    : layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_class_name);
            if(type.equalsIgnoreCase("class")){
                tv.setText((String) ar.get(i).get("class_name"));
                // Rebuilding the row drops any earlier choice, so the matching id is reset; with
                // an empty list the loop never runs and the id keeps its value.
                class_id = null;
            }else {
                if(type.equalsIgnoreCase("subject")){
                    tv.setText((String) ar.get(i).get("subject_name"));
                    client_batch_id = null;
                }
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalI captures the index of this chip, since the loop variable cannot be
                    // used inside the listener.
                    filterClicked(finalI, ll, ar, type);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Collapses the row to the chosen chip plus a cross chip, stores the chosen id and reloads the
     * users; a class choice also replaces the subject row with that class's own "subject" list.
     */
    public void filterClicked(final int pos, final LinearLayout ll, final ArrayList<Map> ar, final String type){
         TextView tv;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        if(type.equalsIgnoreCase("class")){
            tv = (TextView) layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false).findViewById(R.id.tv_class_name);
            tv.setText((String) ar.get(pos).get("class_name"));
            // The id is read as a Double, so an id of 12 is stored and sent as the string "12.0".
            class_id = String.valueOf((Double)ar.get(pos).get("class_id"));
            ArrayList<Map> batch_array_temp = (ArrayList<Map>) ar.get(pos).get("subject");
            // Rebuilding the subject row also resets client_batch_id, so a newly chosen class
            // clears any subject filter.
            setFilters(ll_batch, batch_array_temp, "subject");
        }else {
            if(type.equalsIgnoreCase("subject")){
                tv = (TextView) layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false).findViewById(R.id.tv_class_name);
                tv.setText((String) ar.get(pos).get("subject_name"));
                client_batch_id = String.valueOf((Double)ar.get(pos).get("subject_id"));
            }else{
                // For any other type the chip is inflated without a label.
                tv = (TextView) layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false).findViewById(R.id.tv_class_name);
            }
        }
        ll.removeAllViews();
        // The label is taken out of its freshly inflated layout, so it must be detached from that
        // parent before it can be added to ll.
        if (tv.getParent() != null) {
            ((ViewGroup) tv.getParent()).removeView(tv);
        }
        tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv);

        // The cross chip undoes the choice through crossClicked with the same row, list and type.
        View view = layoutInflater.inflate(R.layout.object_cross, ll, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, ar, type);
            }
        });
        ll.addView(view);

        // Reloads with both current ids, so a class and a subject can be combined.
        getCRMUsersUsingFilter();
    }

    /**
     * Clearing a class restores the full subject list, which also clears client_batch_id, and then
     * both ids are null; clearing a subject only nulls its id, and in both cases the row is
     * rebuilt and the users reloaded.
     */
    public void crossClicked(final LinearLayout ll, final ArrayList<Map> ar, final String type){

        if(type.equalsIgnoreCase("class")){
            setFilters(ll_batch, batch_array, "subject");
            class_id = null;
        }else {
            if(type.equalsIgnoreCase("subject")){
                client_batch_id = null;
            }
        }
        setFilters(ll, ar, type);
        getCRMUsersUsingFilter();
    }

    /**
     * Shows the spinner, hides the empty message and requests the users for the client, the
     * current class and subject ids and the stored token.
     */
    public void getCRMUsersUsingFilter(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getCRMUsersUsingFilter(client_id, class_id, client_batch_id,token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // A response without a body is treated like a failure: the spinner is hidden and
                // the load error message is shown.
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    tv_no_users.setText("Could not load users");
                    tv_no_users.setVisibility(View.VISIBLE);
                    return;
                }
                crmUsers = response.body().getResult();
                // The count is joined with the text returned by getActivity("results"), so 3 users
                // give "3" followed by that text.
                setTotalNumberOfResults(crmUsers.size() + getActivity("results"));

                // An empty list shows "No users available", but an empty adapter is still
                // installed so that the old rows disappear.
                if(crmUsers.size()==0){
                    tv_no_users.setText("No users available");
                    tv_no_users.setVisibility(View.VISIBLE);
                }

                progress_bar_fields.setVisibility(View.GONE);
                // A new adapter and layout manager are made on every load, replacing any selection
                // and search state held by the previous adapter.
                adapterCRM = (new AdapterCRM(ActivityCRM.this, crmUsers, rv_student));
                rv_student.setAdapter(adapterCRM);
                rv_student.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                runLayoutAnimation(rv_student);

                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
                tv_no_users.setText("Could not load users");
                tv_no_users.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Static so that it can be called without an instance; it writes to the view stored by the
     * last initFront.
     */
    public static void setTotalNumberOfResults(String text){
        tv_total_number_of_results.setText(text);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the item animation, then notifies the adapter and schedules it, so the rows animate
     * in on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Updates the count shown in the selection toolbar; it needs initBackdrop to have run first.
     */
    public static void setSelectedCount(String text){
        tv_total_selected_count.setText(text);
    }

    /**
     * Unlike dropDownEvent it acts only when not in the atTop state, so repeated calls cannot
     * toggle the panel twice.
     */
    public static void collapseToolBar(){
        if(!atTop){
            iv_change_drop_down.performClick();
            atTop = !atTop;
        }
    }

    /**
     * Shows either the selection toolbar or the normal one; the search bar is always hidden here
     * with GONE, while closeSearchBar uses INVISIBLE.
     */
    public static void setToolbar(Boolean isSelection){
        if(isSelection){
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_tool_bar.setVisibility(View.GONE);
        }else{
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_tool_bar.setVisibility(View.VISIBLE);
        }
        ll_search_bar.setVisibility(View.GONE);
    }

    /**
     * Resets the select-all flag and icon without touching the adapter's selection.
     */
    public static void changeSelectAll(Context context){
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_select_all_black_24dp));
    }

    @Override
    public void onClick(View view){
        // These icons share this one listener and are told apart by view id.
        switch (view.getId()) {

            case  R.id.iv_selection_select_all:

                // A second press on select-all clears the selection, restores the icon and returns
                // to the normal toolbar; the first press selects every row and switches to the
                // select_off icon.
                if(allSelected){
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this,R.drawable.ic_select_all_black_24dp));
                    adapterCRM.cancelSelection();
                    setToolbar(false);
                }else{
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this,R.drawable.select_off));
                    adapterCRM.selectAll();
                }
                break;

            // Cancel clears the adapter's selection and shows the normal toolbar again.
            case  R.id.iv_selection_cancel:
                adapterCRM.cancelSelection();
                setToolbar(false);
                break;

            // Delete and checkout act on the adapter's current selection and leave the toolbars to
            // the adapter.
            case  R.id.iv_selection_delete:
                adapterCRM.deleteSelected();
                break;

            case  R.id.iv_selection_checkout:
                adapterCRM.checkOutSelected();
                break;
        }


    }

}
