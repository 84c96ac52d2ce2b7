/*
 * Shows a teacher's list of uploaded videos fetched from the backend, narrowed by class and batch
 * filter chips and by a text search. onCreate binds the views, requests the filter lists and an
 * unfiltered video list, then waits for layout to measure the filter panel and title bar. Picking
 * or clearing a chip updates class_id or client_batch_id and fetches the list again; search text
 * is passed to the current adapter's filter. The shared flag atTop tracks the results panel
 * position and is flipped by dropDownEvent, which the scroll, fling, drag, search and layout
 * handlers all call.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterVideo;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVideoTeacher extends BaseActivity {

    ImageView iv_change_drop_down;
    /**
     * Static so the static setTotalNumberOfResults can reach it; it holds the view bound by the
     * most recent initFront.
     */
    static TextView tv_total_number_of_results;
    /**
     * class_id and client_batch_id are null until a chip is picked and are sent to
     * getVideosUsingFilter as they are; the isAdmin default is replaced in initFront by the stored
     * preference.
     */
    String client_client_id, client_user_id, class_id, client_batch_id, isAdmin = "true", client_id, token;
    RelativeLayout rlnsv;

    EditText et_search;
    /**
     * Null until the first successful video response; the fling handler reads its size.
     */
    ArrayList<Map> mapArrayListVideos;
    TextView tv_no_videos;
    ProgressBar progress_bar_fields;
    RecyclerView rv_video;
    AdapterVideo adapterVideo;
    /**
     * Full class and batch lists from getFilters; batch_array is shown again when the class chip
     * is cleared.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    LinearLayout ll_tool_bar, ll_search_bar;
    LinearLayout ll_class, ll_batch;
    RelativeLayout rl_results;

    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    View backdrop_view;

    /**
     * Both heights stay 0 until setFilterHeight measures them, so until then the drag handler only
     * accepts a Y of exactly 0.
     */
    int filters_height;
    int title_bar_height;
    /**
     * Starts true and is flipped on every dropDownEvent call.
     */
    boolean atTop = true;
    public static Activity fa;
    FloatingActionMenu floatingActionMenu;

    /**
     * Stores each new instance in the static fa, so fa points at the most recently constructed
     * screen.
     */
    public ActivityVideoTeacher() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_teacher);
        // The API service must exist before getFilters and getVideosUsingFilter enqueue their
        // calls below.
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        // initFront binds rv_video, rl_results and the progress views that setBackdropAnimation
        // and getVideosUsingFilter use, so it must run first.
        initFront();
        initBackdrop();
        setBackdropAnimation();
        getFilters();
        getVideosUsingFilter();
        // Registered last; the heights are only known after the first layout pass, not during
        // onCreate.
        setFilterHeight();
    }

    public void initFront(){
        // When a key is missing, the default is the key name itself, and that text is what gets
        // sent to the API.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");
        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);
        // Shows a zero count until the first video response replaces it through
        // setTotalNumberOfResults.
        tv_total_number_of_results.setText("0" + getActivity("results"));
        rlnsv =(RelativeLayout) findViewById(R.id.nsv);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityVideoTeacher.this, ActivityUploadVideo.class);
                // The extra is passed as the literal ActivityVideoStudent even though this is the
                // teacher screen.
                intent.putExtra("fromWhere", "ActivityVideoStudent");
                startActivity(intent);
            }
        });
        tv_no_videos = (TextView) findViewById(R.id.tv_no_videos);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        rv_video = (RecyclerView) findViewById(R.id.rv_video);
        rv_video.setNestedScrollingEnabled(false);
        rl_results = (RelativeLayout) findViewById(R.id.rl_results);
    }

    public void initBackdrop(){
        iv_change_drop_down = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_back_arrow = (ImageView) backdrop_view.findViewById(R.id.action_bar_back);
        TextView tv_class = (TextView) backdrop_view.findViewById(R.id.tv_class);
        TextView tv_batch = (TextView) backdrop_view.findViewById(R.id.tv_batch);
        tv_class.setText(getActivity("class"));
        tv_batch.setText(getActivity("batch"));
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_title = (TextView) backdrop_view.findViewById(R.id.tv_title);
        tv_title.setText(getActivity("videos"));
        ll_class = (LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch = (LinearLayout) backdrop_view.findViewById(R.id.ll_batch);
        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_videos"));
        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);
        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        // Opens the search bar and keyboard; if the panel is not at its top position, one
        // dropDownEvent toggles it back.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if( !atTop ) {
                    dropDownEvent();
                }
            }
        });
        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });
        setSearchBar();

    }

    public void setBackdropAnimation() {
        // Fling handling toggles the panel at either end of the list. When atTop, it toggles only
        // if item 0 is first and its top edge is exactly 0. Otherwise it toggles when the last
        // video is visible; for example, with 10 videos, lastPos 9 equals size minus 1. Returning
        // false leaves the RecyclerView to perform its normal fling.
        rv_video.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                RecyclerView.LayoutManager mRecyclerViewFeedLinearLayoutManager = rv_video.getLayoutManager();
                int firstVisibleItem = ((LinearLayoutManager) mRecyclerViewFeedLinearLayoutManager).findFirstVisibleItemPosition();
                int lastPos = ((LinearLayoutManager) mRecyclerViewFeedLinearLayoutManager).findLastVisibleItemPosition();
                View startView = mRecyclerViewFeedLinearLayoutManager.findViewByPosition(firstVisibleItem);
                int top = startView.getTop();
                if (atTop) {
                    if (top == 0 && firstVisibleItem == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastPos == mapArrayListVideos.size() - 1){
                        dropDownEvent();
                    }
                }
                return false;
            }
        });
        rv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward content scroll (dy > 0) while the panel is not at the top toggles
                // it once, and that flips atTop to true.
                if (dy > 0 && !atTop){
                    dropDownEvent();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Lets the user drag the results panel vertically between the title bar and the bottom of
        // the filters.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the offset between the panel's Y and the finger, so the panel
                        // moves with the finger rather than jumping to it.
                        dY = rl_results.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // With a title bar of 100 px and filters of 300 px, the panel may sit
                        // anywhere from Y 100 to 400; moves outside that range are ignored.
                        if (event.getRawY() + dY >= title_bar_height && event.getRawY() + dY <= filters_height + title_bar_height) {
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Every lift of the finger toggles the panel, however far it was dragged.
                        dropDownEvent();
                        break;

                    default:
                        // Other actions are not consumed; down, move and up return true.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Measures the filters and the title bar after layout through two nested one-shot listeners;
     * each listener removes itself so it runs only once. The inner listener fires on a later
     * layout pass, then attaches the drop-down click listener using the measured filter height. It
     * then calls dropDownEvent once, which also flips atTop from its initial true to false.
     */
    public void setFilterHeight(){
        final LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        ViewTreeObserver filters_observer = layout_filters.getViewTreeObserver();
        filters_observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewTreeObserver title_bar_observer = layout_title_bar.getViewTreeObserver();
                title_bar_observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();
                        filterButtonClickListener();
                        dropDownEvent();
                    }
                });
            }
        });
    }

    public void dropDownEvent(){
        // Runs whatever click listener iv_change_drop_down currently has; atTop is flipped after
        // it regardless of what the click did.
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void filterButtonClickListener(){
        // Built only once filters_height is known, because the listener receives that height along
        // with rl_results; the same drawable is passed for both icon arguments.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this, ActivityVideoTeacher.this.findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter), filters_height));
    }

    public void closeSearchBar() {
        // Clearing the text fires the TextWatcher, which refilters the adapter with an empty
        // query.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityVideoTeacher.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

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
                // when Search Text is Modified
                if (adapterVideo != null) {
                    // The query is lower-cased in the default locale and trimmed before reaching
                    // the adapter filter; text typed before the first list arrives is not applied,
                    // because adapterVideo is still null.
                    String query = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterVideo.getFilter().filter(query);
                }
            }
        });
    }

    public boolean checkSearchFocus(){
        // Returns false when et_search has not been bound yet.
        if (et_search != null)
            return et_search.isFocused();
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        // Back while the search field has focus closes the search bar in the same way as
        // closeSearchBar; otherwise it performs the normal back action.
        if( checkSearchFocus() ) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivityVideoTeacher.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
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
                // A missing body leaves the chip rows empty; failures are ignored as well.
                if (response.body() == null) {
                    return;
                }
                Map result = response.body().getResult();
                // The result map is expected to hold lists of maps under the keys class and batch;
                // the unchecked casts fail at runtime if the types differ.
                class_array = (ArrayList<Map>) result.get("class");
                batch_array = (ArrayList<Map>) result.get("batch");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds a filter row with one chip per entry; class rows use the class layout and every
     * other type uses the subject layout. Each entry resets class_id or client_batch_id to null,
     * so rebuilding a non-empty row clears its selection; an empty list leaves the row empty and
     * the id unchanged.
     */
    public void setFilters(LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view;
            if (filterType.equalsIgnoreCase("class")) {
                view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            final TextView tv_filter = (TextView) view.findViewById(R.id.tv_class_name);
            if (filterType.equalsIgnoreCase("class")) {
                tv_filter.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            } else if (filterType.equalsIgnoreCase("batch")) {
                tv_filter.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            }
            // Copies the index and row into finals so each chip's click handler receives its own
            // entry.
            final int finalI = i;
            final LinearLayout finalLl = ll;
            tv_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, finalLl, arrayList, filterType);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Replaces the row with one chip for the chosen entry plus a cross button, records its id, and
     * fetches videos again. The ids are read as Double, so String.valueOf gives a decimal form,
     * for example 3.0 for a value of 3. Choosing a class also rebuilds the batch row from that
     * class's nested batch list, which clears client_batch_id when that list is not empty.
     */
    public void filterClicked(final int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view;
        if (filterType.equalsIgnoreCase("class")) {
            view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        final TextView tv_filter = (TextView) view.findViewById(R.id.tv_class_name);
        if (filterType.equalsIgnoreCase("class")) {
            tv_filter.setText((String) arrayList.get(i).get("class_name"));
            class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));
            setFilters(ll_batch, (ArrayList<Map>) arrayList.get(i).get("batch"), "batch");
        } else if (filterType.equalsIgnoreCase("batch")) {
            tv_filter.setText((String) arrayList.get(i).get("batch_name"));
            client_batch_id = String.valueOf((Double) arrayList.get(i).get("client_batch_id"));
        }
        ll.removeAllViews();
        // A view that already has a parent cannot be added to another ViewGroup, so the chip is
        // detached from its inflated parent first.
        if (tv_filter.getParent() != null)
            ((ViewGroup) tv_filter.getParent()).removeView(tv_filter);
        tv_filter.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_filter);
        View view_cross;
        view_cross = inflater.inflate(R.layout.object_cross, ll, false);
        view_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(view_cross);

        getVideosUsingFilter();
    }

    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, String filterType) {
        // Clearing the class shows the full batch list again; that setFilters call also nulls
        // client_batch_id when batch_array is not empty.
        if (filterType.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (filterType.equalsIgnoreCase("batch")) {
            client_batch_id = null;
        }
        // Restores every chip of the cleared row, then fetches videos with the remaining filters.
        setFilters(ll, arrayList, filterType);
        getVideosUsingFilter();
    }

    /**
     * Shows the spinner and hides the message, then requests videos with the current filter ids
     * and token. A missing body only hides the spinner. A false session status logs the user out.
     * A network failure shows an error message.
     */
    public void getVideosUsingFilter() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_videos.setVisibility(View.GONE);
        apiService.getVideosUsingFilter(client_id, client_user_id, isAdmin, class_id, client_batch_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                if (response.body().getSession_status()) {
                    // Each success replaces the list and creates a new adapter, so search text
                    // typed earlier is not reapplied to it.
                    mapArrayListVideos = response.body().getResult();
                    String key = response.body().getKey();
                    // With 5 videos, the count reads 5 followed by the results text.
                    setTotalNumberOfResults(mapArrayListVideos.size() + getActivity("results"));
                    if (mapArrayListVideos.size() == 0) {
                        tv_no_videos.setText("No videos uploaded.");
                        tv_no_videos.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);
                    String clientId = getClientId();
                    Log.d("VideoDetails", mapArrayListVideos.toString());
                    adapterVideo = new AdapterVideo(ActivityVideoTeacher.this, mapArrayListVideos, key, true, clientId);
                    rv_video.setAdapter(adapterVideo);
                    // The layout manager is set again after every load; the fling handler casts it
                    // to LinearLayoutManager.
                    rv_video.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_video);
                    rv_video.setVisibility(View.VISIBLE);
                } else {
                    Utility.logout(ActivityVideoTeacher.this, true);
                }

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
                tv_no_videos.setText("Could not load videos.");
                tv_no_videos.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static so it can be called without a reference to the activity; it writes to the static
     * field bound in initFront.
     */
    public static void setTotalNumberOfResults(String a) {
        tv_total_number_of_results.setText(a);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the slide-from-bottom layout animation, notifies the adapter, and schedules the
     * animation so the items animate on the next layout pass.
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
