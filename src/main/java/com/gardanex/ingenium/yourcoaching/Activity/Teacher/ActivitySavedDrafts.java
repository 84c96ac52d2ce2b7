/*
 * Shows a teacher's homework lists in one of two modes, chosen by the "fromWhere" intent extra:
 * "sent" or "draft". onCreate reads the user and client ids from shared preferences, then
 * getClassesAndBatches fetches the teacher's classes with their batches. setBatches fills the
 * horizontal batch list for the chosen class, and getForClass loads that class's homework into
 * AdapterSavedDrafts. getForBatch loads sent homework for a single batch. The three type tabs
 * store AssignmentType and reload whichever scope current_batch_name records. Every request goes
 * through Retrofit enqueue, so results arrive in callbacks that switch between the progress bar,
 * the empty-state text and the list.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//A common activity to show sent homeworks and draft homeworks of the teacher
public class ActivitySavedDrafts extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently constructed instance; each construction overwrites it, so it refers
     * to the newest screen of this type.
     */
    public static Activity fa;
    RecyclerView rv_saved_drafts, rv_class_list, rv_batch_list;
    RetroClient retroClient;
    ProgressBar progress_bar, progress_bar_classes, progress_bar_batches;
    TextView tv_no_homework, tv_homework, tv_live_test, tv_demo_test;
    /**
     * fromWhere selects the mode ("sent" or "draft"). AssignmentType is sent with sent-homework
     * requests and is changed only by the tab clicks in onClick.
     */
    String fromWhere, client_user_id, client_client_id, isAdmin, AssignmentType;
    AdapterSavedDrafts adapterSavedDrafts;
    AdapterSortingBatchList adapterSortingBatchList;
    RelativeLayout rl_batches, rl_assignment_type;

    /**
     * One map per class as returned by the server, read through the keys "class_name", "class_id"
     * (a Double) and "batch_array". It is replaced wholesale when the class response arrives.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    /**
     * Position of the selected class in mapArrayClassesWithBatch. It starts at 0, so the first
     * class in the response is shown first, and getForClass always reads this field rather than
     * taking a parameter.
     */
    int classIndex = 0;

    AdapterSortingClassList adapterSortingClassList;

    /**
     * current_batch_name stays null until getForClass first runs. After that, "All" means class
     * scope and any other value means batch scope, which is how onClick decides what to reload.
     */
    String current_batch_name, current_batch_id;

    /**
     * Sets the default type to "homework" before any view exists, so the first sent request asks
     * for homework.
     */
    public ActivitySavedDrafts() {
        retroClient = new RetroClient();
        fa = this;
        AssignmentType = "homework";
    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout;
     * onCreate calls it in that order.
     */
    public void init() {

        rl_batches = findViewById(R.id.rl_batches);
        rl_assignment_type = findViewById(R.id.rl_assignment_type);
        rv_saved_drafts = findViewById(R.id.rv_saved_drafts);
        rv_class_list = findViewById(R.id.rv_class);
        rv_batch_list = findViewById(R.id.rv_batch);
        progress_bar_classes = findViewById(R.id.progress_bar_classes);
        progress_bar_batches = findViewById(R.id.progress_bar_batches);
        tv_no_homework = findViewById(R.id.tv_no_homework);
        tv_homework = findViewById(R.id.tv_homework);
        tv_live_test = findViewById(R.id.tv_live_test);
        tv_demo_test = findViewById(R.id.tv_demo_test);

        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);

        progress_bar = findViewById(R.id.progress_bar);
        // The mode is read from the launching intent. Later code compares it with equals, so the
        // intent is expected to carry this extra.
        fromWhere = getIntent().getStringExtra("fromWhere");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the assignments fragment; it supplies the toolbar, the class,
        // batch and type rows, and the list views looked up in init.
        setContentView(R.layout.fragment_my_assignments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init(); //to initialse the view elements
        // When a key is missing, the default is the key name itself, so that literal text is what
        // would be sent to the server as the id or admin flag.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        if (fromWhere.equals("sent"))
            getSupportActionBar().setTitle("Sent homeworks");
        else if (fromWhere.equals("draft")) {
            rl_batches.setVisibility(View.GONE);
            rl_assignment_type.setVisibility(View.GONE);
        }

        // Starts the whole load chain. The homework list is requested only after the class
        // response arrives, because it needs a class id.
        getClassesAndBatches();
    }

    /**
     * Shared failure path for the homework requests: it stops the spinner and reuses the
     * empty-state text view to show the message.
     */
    private void showLoadFailed(String text) {
        progress_bar.setVisibility(View.GONE);
        tv_no_homework.setVisibility(View.VISIBLE);
        tv_no_homework.setText(text);
    }

    /**
     * Hides both selector lists and shows their spinners until the class response arrives. Every
     * exit of the callback hides the spinners again.
     */
    public void getClassesAndBatches() {

        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);

        final Call<ClassSubjectResponse> call = retroClient.getApiService(ActivitySavedDrafts.this).getClassWithBatchesOfTeacher(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body (for example, on a non-2xx HTTP response) and an empty result both
                // stop the spinners and return silently. The lists stay hidden and no homework
                // request is made.
                if (response.body() == null) {
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                mapArrayClassesWithBatch = response.body().getResult();
                int n = mapArrayClassesWithBatch.size();
                if (n == 0) {
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }

                ArrayList arrClasses = new ArrayList();
                ArrayList arrClassId = new ArrayList();
                for (int i = 0; i < n; i++) {
                    if (!arrClasses.contains((String) mapArrayClassesWithBatch.get(i).get("class_name"))) {
                        arrClasses.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                        // The id is cast to Double, so String.valueOf renders a class id of 12 as
                        // "12.0".
                        arrClassId.add(String.valueOf((Double) mapArrayClassesWithBatch.get(i).get("class_id")));
                    }
                }

                if (fromWhere.equals("sent"))
                    setBatches(classIndex);

                else if (fromWhere.equals("draft"))
                    getForClass();

                // Runs in every mode and itself calls getForClass, so the class at classIndex (0
                // at first) is loaded with the batch scope set to "All".
                setBatches(classIndex);
                rv_class_list.setVisibility(View.VISIBLE);
                progress_bar_classes.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_classes.setVisibility(View.GONE);
                progress_bar_batches.setVisibility(View.GONE);
                tv_no_homework.setVisibility(View.VISIBLE);
                // Only the class-level failure writes into the homework empty-state view, because
                // no list request has been made at this point.
                tv_no_homework.setText("Unable to load classes");
            }
        });
    }

    /**
     * Precondition: classIndex must be a valid position in mapArrayClassesWithBatch, and that
     * entry must hold a "batch_array" list. The call at 154 only happens after the response is
     * checked to be non-empty.
     */
    public void setBatches(int classIndex) {
        this.classIndex = classIndex;

        ArrayList<Map> mapArrayBatchName;

        mapArrayBatchName = new ArrayList<>();
        // A synthetic "All" entry is always placed first, ahead of the class's real batches, so
        // the first item stands for the whole class. Its id and count are fixed values, not server
        // data.
        Map map_new = new HashMap();
        map_new.put("client_batch_id", "3412");
        map_new.put("count", 25);
        map_new.put("batch_name", "All");
        mapArrayBatchName.add(map_new);
        for (Map m : (ArrayList<Map>) mapArrayClassesWithBatch.get(classIndex).get("batch_array"))
            mapArrayBatchName.add(m);

        //if All batches are selected, show assignments for class, if a particular batch is selected, show assignments for that batch only.
        getForClass();
        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);

        // The adapter is built from this activity, the batch maps and the tag
        // "activitySavedDrafts". It is rebuilt on every call, so the batch list always matches the
        // class at classIndex.
        adapterSortingBatchList = new AdapterSortingBatchList(ActivitySavedDrafts.this, new FragmentAdmission(), new ActivityOfflineAssignment(), new FragmentAnalysisTeacher(), new FragmentAnalysisAdmin(), new FragmentMyAssignments(), new ActivitySentAttachments(), mapArrayBatchName, "activitySavedDrafts");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(ActivitySavedDrafts.this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Loads homework for the whole class at classIndex. Resetting current_batch_name to "All"
     * first makes later tab clicks reload at class scope.
     */
    public void getForClass() {

        current_batch_name = "All";

        String className = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        // Same Double-to-text conversion as in the class response, so a class id of 12 is sent as
        // "12.0".
        String class_id = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        // Shows only the spinner while the request is in flight. The callbacks decide between the
        // empty text and the list.
        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);

        if (fromWhere.equals("sent")) {

            // Sent homework is filtered by class, admin flag, client id and the currently selected
            // AssignmentType.
            Call<ClassSubjectResponse> call = retroClient.getApiService(ActivitySavedDrafts.this).getSentHomeworksOfClassByTeacher(client_user_id, class_id, isAdmin, client_client_id, AssignmentType);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (response.body() == null) {
                        showLoadFailed("Unable to load sent homeworks");
                        return;
                    }
                    ArrayList<Map> mapArraySentHomeworks = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    // An empty result shows the message but still installs an adapter over the
                    // empty list. The message is displayed with an empty list beneath it, and any
                    // earlier rows are cleared.
                    if (mapArraySentHomeworks.size() == 0) {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this, mapArraySentHomeworks, "sent", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    showLoadFailed("Unable to load sent homeworks");
                }
            });
        } else if (fromWhere.equals("draft")) {
            // Draft requests carry no assignment type, matching the type tabs that are hidden in
            // draft mode.
            Call<ClassSubjectResponse> call = retroClient.getApiService(ActivitySavedDrafts.this).getSavedHomeworksOfClass(client_user_id, isAdmin, client_client_id, class_id);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (response.body() == null) {
                        showLoadFailed("Unable to load draft homeworks");
                        return;
                    }
                    // Same handling as the sent callback above, with draft wording and the "draft"
                    // mode passed to the adapter.
                    ArrayList<Map> mapArraySavedHomeworks = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    if (mapArraySavedHomeworks.size() == 0) {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No draft homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this, mapArraySavedHomeworks, "draft", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    showLoadFailed("Unable to load draft homeworks");
                }
            });
        }

    }

    /**
     * Records the batch id and name as the current scope, so a later type-tab click repeats this
     * batch query with the newly chosen type.
     */
    public void getForBatch(String batch_id, String batch_name) {
        current_batch_id = batch_id;
        current_batch_name = batch_name;

        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);

        if (fromWhere.equals("sent")) {

            // Same as the class-level sent request, but keyed by batch id instead of class id.
            Call<ClassSubjectResponse> call = retroClient.getApiService(ActivitySavedDrafts.this).getSentHomeworksOfBatchByTeacher(client_user_id, batch_id, isAdmin, client_client_id, AssignmentType);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (response.body() == null) {
                        showLoadFailed("Unable to load sent homeworks");
                        return;
                    }
                    // Results are shown exactly as in getForClass: an empty list shows the message
                    // and still replaces the adapter.
                    ArrayList<Map> mapArraySentHomeworks = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    if (mapArraySentHomeworks.size() == 0) {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this, mapArraySentHomeworks, "sent", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    showLoadFailed("Unable to load sent homeworks");
                }
            });
        } else if (fromWhere.equals("draft")) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, not just Up, reaches onBackPressed below and is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();

        return true;
    }

    /**
     * Each tab sets AssignmentType, highlights itself white on blue, resets the other two to black
     * with a stroke, then reloads the current scope.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_homework:
                AssignmentType = "homework";
                tv_homework.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);

                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                // A null batch name means getForClass has not run yet, so there is no scope to
                // reload. The type is stored and used by the first request.
                if (current_batch_name == null)
                    break;
                if (current_batch_name.equals("All"))
                    getForClass();
                else
                    getForBatch(current_batch_id,"batch_name");
                break;
            case R.id.tv_live_test:
                AssignmentType = "live test";
                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                tv_homework.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);

                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);

                // Same reload rule as the homework tab: skip if nothing has loaded yet, otherwise
                // repeat the class or batch query with "live test".
                if (current_batch_name == null)
                    break;
                if (current_batch_name.equals("All"))
                    getForClass();
                else
                    getForBatch(current_batch_id,"batch_name");
                break;
            case R.id.tv_demo_test:
                AssignmentType = "demo test";
                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.white));
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);

                tv_homework.setTextColor(ContextCompat.getColor(ActivitySavedDrafts.this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);

                // Same reload rule again, with "demo test" as the type sent in the next
                // sent-homework request.
                if (current_batch_name == null)
                    break;
                if (current_batch_name.equals("All"))
                    getForClass();
                else
                    getForBatch(current_batch_id,"batch_name");
                break;
        }
    }
}
