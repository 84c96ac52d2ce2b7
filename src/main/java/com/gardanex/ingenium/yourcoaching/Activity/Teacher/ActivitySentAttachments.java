/*
 * Shows a teacher's sent attachments in a list that sits on a draggable backdrop with class and
 * batch filter rows. onCreate reads the saved session values, wires the views, loads the filter
 * options and an unfiltered list, then measures the filter area once layout is done. Picking or
 * clearing a filter updates the shared class_id and client_batch_id fields and reloads the list
 * from the API. Every backdrop movement goes through dropDownEvent, which clicks the drop-down
 * icon and flips the atTop flag, so all toggles stay in step with that flag.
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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySentAttachments extends BaseActivity {

    EditText et_search;
    ImageView iv_change_drop_down;

    RelativeLayout rlnsv;
    LinearLayout ll_search_bar, ll_tool_bar;
    FloatingActionMenu floatingActionMenu;

    /**
     * Set in the constructor, so it always points at the most recently constructed instance of
     * this screen.
     */
    public static Activity fa;
    int filters_height, title_bar_height;
    View backdrop_view;

    RetroClient retroClient;
    ApiService apiService;
    /**
     * isAdmin starts as "true" but initFront overwrites it with the stored preference before any
     * request is made.
     */
    String token, client_user_id, isAdmin = "true", client_client_id, client_id, class_id, client_batch_id;
    LinearLayout ll_class, ll_batch;
    ArrayList<Map> class_array = new ArrayList<Map>(),  batch_array = new ArrayList<Map>();
    TextView tv_no_users;
    RecyclerView rv_student;
    ProgressBar progress_bar_fields;
    RelativeLayout rl_results;
    ArrayList<Map> mapArrayListAttachments;
    AdapterSavedDrafts adapterSavedDrafts;
    /**
     * Static so that the static setTotalNumberOfResults can reach it; it holds the view from
     * whichever instance last ran initFront.
     */
    static TextView tv_total_number_of_results;

    public ActivitySentAttachments() {
        fa = this;
    }

    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<Map>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_attachments);
        retroClient = new RetroClient();
        apiService= retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        tv_no_users = findViewById(R.id.tv_no_user);

        // Order matters: initFront loads client_id and finds rv_student and rl_results, which the
        // backdrop setup, the animation listeners and both requests use.
        initFront();
        initBackdrop();
        setBackdropAnimation();
        getFilters();
        getAttachmentsUsingFilter();
        // Runs last because it only registers layout listeners; the heights it measures, and the
        // first dropDownEvent, arrive after the first layout pass.
        setFilterHeight();
    }

    public void initFront(){
        // Each fallback is the key name itself, so a missing preference is sent to the API as that
        // literal text rather than as null.
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");

        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rlnsv = findViewById(R.id.nsv);
        floatingActionMenu = findViewById(R.id.menu);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating menu button does not expand a menu; it opens the attachment screen
                // with the "admission" origin extra.
                Intent intent = new Intent(ActivitySentAttachments.this, ActivityAttachment.class);
                intent.putExtra("fromWhere", "admission");
                startActivity(intent);
            }
        });

        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = findViewById(R.id.rv_student);
        rl_results = findViewById(R.id.rl_results);
    }

    public void initBackdrop(){
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView action_bar_back = backdrop_view.findViewById(R.id.action_bar_back);
        TextView tv_title = findViewById(R.id.tv_title);
        // The labels come from the string that BaseActivity.getActivity returns for each key.
        tv_title.setText(getActivity("attachments"));
        TextView tv_class = findViewById(R.id.tv_class);
        tv_class.setText(getActivity("class"));
        TextView tv_batch = findViewById(R.id.tv_batch);
        tv_batch.setText(getActivity("batch"));
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);
        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_attachments"));

        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search = backdrop_view.findViewById(R.id.iv_search);
        // Tapping search focuses the field, asks for the keyboard and swaps the toolbar for the
        // search bar. It calls dropDownEvent only when atTop is false, so the flag is true again
        // afterwards.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if(!atTop){
                    dropDownEvent();
                }
            }
        });

        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        setSearchBar();
    }

    public void setBackdropAnimation(){
        // On a fling the backdrop toggles only at a list edge. With atTop set, the first item must
        // be at index 0 with its top at 0. Otherwise the last visible item must be the last
        // attachment. Returning false lets the RecyclerView still perform the fling.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(first);
                if (firstView == null) {
                    return false;
                }
                int top = firstView.getTop();

                if(atTop){
                    if (top == 0 && first == 0) {
                        dropDownEvent();
                    }
                }
                else{
                    if(last == mapArrayListAttachments.size()-1){
                        dropDownEvent();
                    }
                }
                return false;
            }
        });

        rv_student.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content scrolled toward later items; any such scroll
                // while atTop is false triggers one toggle.
                if(dy > 0) {
                    if (!atTop) {
                        dropDownEvent();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rl_results.setOnTouchListener(new View.OnTouchListener() {
            // Offset between the panel's Y and the finger's raw Y at touch-down, so dragging keeps
            // the panel's position relative to the finger.
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
               switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        dY = rl_results.getY() - ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:  // a pointer was moved
                        // The panel only follows the finger while its new Y stays between
                        // title_bar_height and title_bar_height + filters_height. For example,
                        // with a 100 px title bar and 400 px of filters, Y can move from 100 to
                        // 500, and moves outside that range are ignored.
                        if(ev.getRawY() + dY >= title_bar_height && ev.getRawY() + dY <= filters_height + title_bar_height)
                        {
                            rl_results.setY(ev.getRawY() + dY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the panel is not snapped by itself here; dropDownEvent hands
                        // the final position to the toggle click.
                        dropDownEvent();
                        break;
                    default:
                        // Other actions return false so they are not consumed; the three handled
                        // actions return true to keep receiving the gesture.
                        return false;
                }
                return true;
            }
        });
    }

    public void setFilterHeight(){
        LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        LinearLayout layout_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        ViewTreeObserver vto = layout_filters.getViewTreeObserver();
        // The title bar listener is added only after the filters have laid out, and each listener
        // removes itself, so the heights are read once. Both must be measured before the toggle
        // listener is built with filters_height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewTreeObserver vto1 = layout_title_bar.getViewTreeObserver();
                vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();
                        filterButtonClickListener();
                        // The first toggle right after installing the listener flips atTop from
                        // true to false.
                        dropDownEvent();
                    }
                });
            }
        });
    }

    /**
     * NavigationIconClickListener receives the results panel and the measured filter height; both
     * icon drawables are the same filter image.
     */
    public void filterButtonClickListener(){
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this, findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter), filters_height));
    }

    boolean atTop = true;
    /**
     * The flag flips on every call, even before filterButtonClickListener has installed a
     * listener, so its value is the parity of all toggles made so far.
     */
    public void dropDownEvent(){
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void closeSearchBar(){
        // Clearing the text fires afterTextChanged with an empty string, which resets the adapter
        // filter to show all rows.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivitySentAttachments.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void setSearchBar(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only after the first successful list response, so typing
                // before then does nothing.
                if(adapterSavedDrafts != null){
                    // filter your list from your input
                    String text = s.toString();
                    // The query is lowercased with the default locale and trimmed before the
                    // adapter filters, so "  Notes " is searched as "notes".
                    text = text.toLowerCase(Locale.getDefault()).trim();
                    adapterSavedDrafts.getFilter().filter(text);
                }
            }
        });
    }

    public boolean checkSearchFocus(){
        if(et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
    // Back first closes an active search, with the same steps as closeSearchBar, and leaves the
    // screen only when the search field is not focused.
    if(checkSearchFocus()){
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivitySentAttachments.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }
    else {
        super.onBackPressed();
    }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A missing body or a failure is ignored, which leaves the class and batch rows
                // empty.
                if (response.body() == null) {
                    return;
                }
                Map map = response.body().getResult();
                // The result map is expected to hold the lists under "class" and "batch"; each
                // entry is a map read by setFilters and filterClicked.
                class_array = (ArrayList<Map>) map.get("class");
                batch_array = (ArrayList<Map>) map.get("batch");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds a filter row with one tappable name per option. Class options use the class layout
     * and the "class_name" key; any other type uses the subject layout, and only "batch" sets the
     * text from "batch_name".
     */
    public void setFilters(LinearLayout ll, ArrayList<Map> array, String filterType){
        ll.removeAllViews();
        for(int i = 0; i < array.size(); i++){
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = null;
            if(filterType.equalsIgnoreCase("class")) {
                view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            }
            else{
                view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            TextView tv_class_name = view.findViewById(R.id.tv_class_name);
            if(filterType.equalsIgnoreCase("class")) {
                tv_class_name.setText((String) array.get(i).get("class_name"));
                // Listing options clears the matching selection, but only when the list has at
                // least one entry, since this runs inside the loop.
                class_id = null;
            }
            else if(filterType.equalsIgnoreCase("batch")){
                tv_class_name.setText((String) array.get(i).get("batch_name"));
                client_batch_id = null;
            }

            // Copied into a final local so the click listener can capture this option's index.
            final int finalI = i;
            tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll, array, filterType);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Replaces the row's options with a single chosen label plus a cross button, then reloads the
     * list using the new selection.
     */
    public void filterClicked(int index, LinearLayout ll, ArrayList<Map> array, String filterType){
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = null;
        if(filterType.equalsIgnoreCase("class")) {
            view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        }
        else{
            view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv_class_name = view.findViewById(R.id.tv_class_name);
        if(filterType.equalsIgnoreCase("class")) {
            tv_class_name.setText((String) array.get(index).get("class_name"));
            // The id arrives as a Double, so String.valueOf gives its decimal form; a class_id of
            // 5 is sent as "5.0".
            class_id = String.valueOf((Double) array.get(index).get("class_id"));
            // Choosing a class narrows the batch row to that class's own "batch" list, which also
            // clears client_batch_id if that list is not empty.
            setFilters(ll_batch, (ArrayList<Map>) array.get(index).get("batch"), "batch");
        }
        else if(filterType.equalsIgnoreCase("batch")){
            tv_class_name.setText((String) array.get(index).get("batch_name"));
            client_batch_id = String.valueOf((Double) array.get(index).get("client_batch_id"));
        }

        ll.removeAllViews();
        // Detaches the label from its inflated parent because a view can be added to only one
        // parent.
        if(tv_class_name.getParent() != null) {
            ((ViewGroup)tv_class_name.getParent()).removeView(tv_class_name);
        }
        tv_class_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_class_name);

        View view_cross = inflater.inflate(R.layout.object_cross, ll, false);
        view_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, array, filterType);
            }
        });
        ll.addView(view_cross);
        getAttachmentsUsingFilter();
    }

    /**
     * Clearing a class restores the full batch list from batch_array, which clears client_batch_id
     * too when that list is not empty. Clearing a batch keeps the class. The row is then rebuilt
     * from the same option list and the attachments are reloaded.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> array, String filterType){
        if(filterType.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        }
        else if(filterType.equalsIgnoreCase("batch")){
            client_batch_id = null;
        }

        setFilters(ll, array, filterType);
        getAttachmentsUsingFilter();
    }

    public void getAttachmentsUsingFilter(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.GONE);
        // Sends the current class_id and client_batch_id; either is null when no filter of that
        // kind is chosen.
        apiService.getAttachmentsUsingFilter(client_id, client_user_id, isAdmin, class_id, client_batch_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                // A false session status logs the user out instead of showing results.
                if(response.body().getSession_status()) {
                    mapArrayListAttachments = response.body().getResult();
                    // The count is prefixed to the localized text, so three attachments show as 3
                    // followed directly by whatever getActivity returns for "results".
                    setTotalNumberOfResults(mapArrayListAttachments.size() + getActivity("results"));

                    if(mapArrayListAttachments.size() == 0){
                        tv_no_users.setText("No sent attachments available");
                        tv_no_users.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);
                    // A new adapter and layout manager are created on every reload, and the search
                    // filter then applies to this new adapter.
                    adapterSavedDrafts =  new AdapterSavedDrafts(ActivitySentAttachments.this, mapArrayListAttachments, "sent", "attachment", ActivitySentAttachments.this);
                    rv_student.setAdapter(adapterSavedDrafts);
                    rv_student.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    runLayoutAnimation(rv_student);
                    rv_student.setVisibility(View.VISIBLE);
                }
                else{
                    Utility.logout(ActivitySentAttachments.this, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the given text and makes the counter visible, which stays hidden until the first
     * successful response.
     */
    public static void setTotalNumberOfResults(String results){
        tv_total_number_of_results.setText(results);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the slide-from-bottom layout animation, then refreshes the adapter and schedules the
     * animation, so the rows animate in on the next layout.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
