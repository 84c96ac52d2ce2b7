/*
 * Shows one test's or homework's results per student to a teacher or an admin. The header figures
 * come from the launching intent. The student rows are fetched from the server by test id and
 * turned into string maps held in arrayListmap. That list is re-sorted by whichever summary card
 * was tapped and bound to a RecyclerView. The same shared list, in its current order, is what gets
 * exported to a CSV file in Downloads or posted to the server so results go to parents. The list
 * stays null until the first fetch succeeds, so sorting and CSV export do nothing before then.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterTestAnalysisList;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityIndividualTestAnalysis extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent and passed through to each new list adapter.
     */
    String language_type;
    ProgressBar progress_bar;
    TextView tv_completed,tv_lowest,tv_highest;
    Button button_download_report,button_send_report;
    LinearLayout cv_completed,cv_lowest,cv_highest;
    RecyclerView rv_students;
    /**
     * Header figures taken from the intent as strings and shown or written to the CSV unchanged;
     * nothing here recomputes them from the fetched scores.
     */
    String Average,Completed,Highest,Lowest;
    AdapterTestAnalysisList adapterTestAnalysisList;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    String test_name,test_id;
    /**
     * Normalised student rows shared by sorting, CSV export and the SMS report. It is null until
     * getScores succeeds, and the completed sort replaces it with a new list.
     */
    ArrayList<Map<String, String>> arrayListmap;
    /**
     * Raw rows as returned by the response, before conversion to string maps.
     */
    ArrayList<Map> scoresArray;
    String total_questions;
    /**
     * Selected sort mode: completed, lowest or highest. It starts as completed, so the first load
     * is grouped by attempt status.
     */
    String AnalysisType = "completed";
    /**
     * Role id read from preferences. 3.0 is tagged as teacher and 4.0 as admin in analytics. Any
     * other value, including the fallback used when the key is missing, sends hits without a
     * role-specific label.
     */
    String role_role_id;
    Tracker mTracker;

    /**
     * Must run after setContentView, because it looks up views from the inflated layout and reads
     * all intent extras into fields before onCreate uses them.
     */
    public void init() {
        apiService = retroClient.getApiService(ActivityIndividualTestAnalysis.this);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id","role_role_id");
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        // The screen name is set only for the two known roles, but the screen-view hit below is
        // sent in every case.
        if (role_role_id.equals("3.0")){
            mTracker.setScreenName("Individual test/homework analysis screen in teacher");
        }else if (role_role_id.equals("4.0")){
            mTracker.setScreenName("Individual test/homework analysis screen in admin");
        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Intent intent = getIntent();
        ((TextView)findViewById(R.id.tv_completed_title)).setText(getActivity("completed"));
        ((TextView)findViewById(R.id.tv_lowest_title)).setText(getActivity("lowest"));
        ((TextView)findViewById(R.id.tv_highest_title)).setText(getActivity("highest"));
        total_questions = intent.getStringExtra("total_questions");
        test_name = intent.getStringExtra("test_name");
        test_id = intent.getStringExtra("test_id");
        Average = intent.getStringExtra("Average");
        Highest = intent.getStringExtra("Highest");
        Lowest = intent.getStringExtra("Lowest");
        Completed = intent.getStringExtra("Completed");
        language_type = intent.getStringExtra("language_type");
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_completed = (TextView)findViewById(R.id.tv_completed);
        tv_lowest = (TextView) findViewById(R.id.tv_lowest);
        tv_highest = (TextView)findViewById(R.id.tv_highest);
        cv_completed = (LinearLayout) findViewById(R.id.cv_completed);
        cv_lowest = (LinearLayout) findViewById(R.id.cv_lowest);
        cv_highest = (LinearLayout) findViewById(R.id.cv_highest);
        rv_students = (RecyclerView) findViewById(R.id.rv_students);
        button_send_report = (Button) findViewById(R.id.button_send_report);
        button_download_report = (Button) findViewById(R.id.button_download_report);
        button_send_report.setText(getActivity("sms_results_to_parents"));
        cv_lowest.setOnClickListener(this);
        cv_completed.setOnClickListener(this);
        cv_highest.setOnClickListener(this);
        button_send_report.setOnClickListener(this);
        button_download_report.setOnClickListener(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_test_analysis);
        // init fills the fields that the next lines display. getScores is asynchronous, so the
        // list appears only when its callback runs.
        init();
        ((TextView)findViewById(R.id.tv_title)).setText(test_name);
        tv_highest.setText(Highest);
        tv_lowest.setText(Lowest);
        tv_completed.setText(Completed);
        getScores();
    }

    /**
     * Below Lollipop, and when both storage permissions are already held, no request is made.
     */
    private void requestAppPermissions(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }
        // requestPermissions returns at once with request code 1. The user's answer arrives later
        // through the activity's permission callback, not here.
        ActivityCompat.requestPermissions(this,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Writes the rows in their current on-screen order, so the file follows the last selected
     * sort.
     */
    public void createCSV(ArrayList<Map<String, String>> arrayListmap){
        if (arrayListmap == null) {
            return;
        }
        // The permission request does not block, so the file write below runs within this same
        // call.
        requestAppPermissions();
        // Slashes would be read as path separators, so they are replaced. For example, test name
        // Unit 3/4 becomes Unit 3-4Analysis.csv.
        String file_name = test_name.replace("/","-") + "Analysis.csv";
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        String file_path = directory + "/" + file_name;
        CSVWriter writer = null;
        try {
            writer = new CSVWriter(new FileWriter(file_path));
            List<String[]> data = new ArrayList<String[]>();
            // Every row starts with an empty cell, so the sheet content begins in the second
            // column. Rows of empty strings act as spacer lines.
            data.add(new String[] { "","","","" });
            data.add(new String[] { "","Assignment Name", test_name });
            data.add(new String[] { "","Highest Marks", Highest });
            data.add(new String[] { "","Lowest Marks", Lowest });
            data.add(new String[] { "","Completed", Completed });
            data.add(new String[] { "","","","" });
            data.add(new String[] { "","","","" });
            // Column header for the per-student rows. Data rows below follow the same order:
            // serial, name, score, contact, email.
            data.add(new String[] { "","S.No.", "Student Name", "Score","Contact","Email" });
            for (int i=0;i<arrayListmap.size(); i++){
                Map<String,String> map = arrayListmap.get(i);
                String student_name = map.get("first_name") + " " + map.get("last_name");
                String status = map.get("status");
                String score;
                // Status is compared ignoring case here. getScores has already stored every
                // non-attempted row as "not attempted", so those rows show the text instead of the
                // stored score.
                if (status.equalsIgnoreCase("attempted")){
                     score = map.get("score");
                }else {
                    score = "Not attempted";
                }
                String contact = map.get("contact");
                String email = map.get("email");
                // The serial number is one-based from the list position. For example, the third
                // row in the current order gets 3.
                data.add(new String[]{"",String.valueOf(i + 1), student_name, score,contact,email});

            }
            // The toast is shown before writeAll and close run. Any IOException from those calls
            // is reported by the catch below.
            Toast.makeText(ActivityIndividualTestAnalysis.this, file_name+ " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
            writer.writeAll(data);
            writer.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ActivityIndividualTestAnalysis.this, "Error downloading file."+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For the home item, finish() is called and then onBackPressed() also runs. Every other item
     * likewise goes back, and true marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    /**
     * Fetches the scores for test_id. On success it rebuilds arrayListmap and calls changeSwitch
     * to sort and display it. On a null body or a failure it only hides the progress bar and shows
     * a toast.
     */
    public void getScores(){
        Log.d("---->",test_id);
        Call<ClassSubjectResponse> getScoresOfTest = apiService.getScoresOfTest(test_id);
        getScoresOfTest.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body covers non-success HTTP responses, so it is treated like a network
                // failure.
                if (response.body() == null) {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),"There was some error in loading scores.",Toast.LENGTH_SHORT).show();
                    return;
                }
                scoresArray = response.body().getResult();
                arrayListmap = new ArrayList<>();
                progress_bar.setVisibility(View.GONE);
                for (int i=0; i<scoresArray.size();i++){
                    Map<String,Object> map = scoresArray.get(i);
                    // Numeric JSON fields arrive as Double, so they are stored as text with a
                    // decimal part. For example, id 12 becomes "12.0" and score 7 becomes "7.0".
                    String client_user_id = String.valueOf((Double)map.get("client_user_id"));
                    String user_user_id = String.valueOf((Double)map.get("user_user_id"));
                    String first_name = (String)map.get("first_name");
                    String last_name = (String)map.get("last_name");
                    String status = (String)map.get("status");
                    String contact = (String)map.get("contact");
                    String email = (String)map.get("email");
                    String score = String.valueOf((Double)map.get("score"));
                    String rank = (String)map.get("rank");
                    Map<String, String> hashMapScores = new HashMap<>();
                    hashMapScores.put("client_user_id",client_user_id);
                    hashMapScores.put("user_id",user_user_id);
                    hashMapScores.put("first_name",first_name);
                    hashMapScores.put("last_name",last_name);
                    hashMapScores.put("contact",contact);
                    hashMapScores.put("email",email);
                    hashMapScores.put("rank",rank);
                    // Only an exact "attempted" is kept. Every other status is stored as "not
                    // attempted", which the completed sort and the CSV rely on.
                    if (status.equals("attempted")){
                        hashMapScores.put("status",status);
                    }else {
                        hashMapScores.put("status","not attempted");
                    }
                    hashMapScores.put("score",score);
                    arrayListmap.add(hashMapScores);
                }
                // Applies the current AnalysisType, initially completed, to the freshly built
                // list.
                changeSwitch();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"There was some error in loading scores.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The two buttons open a confirmation dialog first. Each card highlights itself, resets the
     * other two to white, stores its sort mode and re-sorts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_download_report:
                showDialog("DownloadReport");
                break;
            case R.id.button_send_report:
                showDialog("SMSReport");
                break;
            case R.id.cv_completed:
                cv_completed.setBackgroundColor(getVariantTwoColor());
                cv_highest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                cv_lowest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                AnalysisType = "completed";
                changeSwitch();
                break;
            case R.id.cv_lowest:
                cv_completed.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                cv_highest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                cv_lowest.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "lowest";
                changeSwitch();
                break;
            case R.id.cv_highest:
                cv_completed.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                cv_highest.setBackgroundColor(getVariantTwoColor());
                cv_lowest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this,R.color.white));
                AnalysisType = "highest";
                changeSwitch();
                break;
        }
    }


    /**
     * Sorts arrayListmap by AnalysisType, records an analytics event for the two score sorts, and
     * then binds a new adapter. It returns early while the list is still null, such as when a card
     * is tapped before the fetch finishes.
     */
    public void changeSwitch(){
        if (arrayListmap == null) {
            return;
        }

        if (AnalysisType.equals("lowest")){
            if (role_role_id.equals("3.0")){
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for lowest to highest marks in individual test/homework").build());
            }else if (role_role_id.equals("4.0")){
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Admin clicked for lowest to highest marks in individual test/homework").build());
            }
            // Ascending by numeric score. For example, scores 4.0, 9.0 and 6.5 become 4.0, 6.5,
            // 9.0. Not-attempted rows are ranked by whatever score the server sent.
            Collections.sort(arrayListmap, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    return Double.compare(Double.valueOf(o1.get("score")),Double.valueOf(o2.get("score")));
                }
            });
        }else if (AnalysisType.equals("highest")){
            if (role_role_id.equals("3.0")){
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for highest to lowest marks in individual test/homework").build());
            }else if (role_role_id.equals("4.0")){
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Admin clicked for highest to lowest marks in individual test/homework").build());
            }
            Collections.sort(arrayListmap, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    // Negating the comparison reverses it, giving highest first. For example, 4.0,
                    // 9.0 and 6.5 become 9.0, 6.5, 4.0.
                    return -Double.compare(Double.valueOf(o1.get("score")),Double.valueOf(o2.get("score")));
                }
            });
        }else if (AnalysisType.equals("completed")){
            Collections.sort(arrayListmap, new Comparator<Map<String, String>>(){

                public int compare(Map<String, String> o1, Map<String, String> o2)
                {
                    // Sorts descending by first name, ignoring case, so that the backward walk
                    // below produces ascending order.
                    return -o1.get("first_name").compareToIgnoreCase(o2.get("first_name"));
                }
            });
            // Not attempted students first, then attempted ones, each in ascending name order
            List<Map<String, String>> notAttempted = new ArrayList<>();
            List<Map<String, String>> attempted = new ArrayList<>();
            // Walking the descending list from its end reverses it within each group. For example,
            // Ravi, Mohan, Asha are collected as Asha, Mohan, Ravi.
            for (int i =arrayListmap.size()-1; i >= 0; i--){
                if (arrayListmap.get(i).get("status").equals("attempted")){
                    attempted.add(arrayListmap.get(i));
                }else {
                    notAttempted.add(arrayListmap.get(i));
                }
            }
            // The cast holds because notAttempted was created as an ArrayList. The attempted rows
            // are then appended after it, and the shared field now points to this new list.
            arrayListmap = (ArrayList<Map<String, String>>) notAttempted;
            for (int i =0; i < attempted.size();i++){
                arrayListmap.add(attempted.get(i));
            }
        }
        // A fresh adapter is built on every sort and given the current list, test details and the
        // assignment type label.
        adapterTestAnalysisList =  new AdapterTestAnalysisList(ActivityIndividualTestAnalysis.this,arrayListmap,test_id,language_type,test_name,"assignment");
        rv_students.setAdapter(adapterTestAnalysisList);
        rv_students.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        runLayoutAnimation(rv_students);

    }

    /**
     * Needs an adapter already set, because requireNonNull throws otherwise. The data-change
     * notice comes before scheduling, so the slide-in animation plays over the new rows.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Any message other than SMSReport, compared ignoring case, is treated as a download request
     * for both the title and the confirm action.
     */
    public void showDialog(final String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityIndividualTestAnalysis.this);
        String button_name;
        if (message.equalsIgnoreCase("SMSReport")){
            builder.setTitle(getActivity("report_will_be_sent"));
            button_name = getActivity("send");
        }else {
            builder.setTitle("Report will be downloaded in Downloads directory. Are you sure?");
            button_name = getActivity("yes");
        }
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The confirm action exports or sends whatever order arrayListmap has at the moment of
        // tapping.
        builder.setPositiveButton(button_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (message.equalsIgnoreCase("SMSReport")){
                    sendReportToParents();
                }else {
                    createCSV(arrayListmap);
                }
                dialog.dismiss();
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts every student row to the server, which handles delivery to parents. The list is hidden
     * and the progress bar shown until either callback restores them.
     */
    public void sendReportToParents(){
        rv_students.setVisibility(View.INVISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        // Each map becomes one JSON object with the keys set in getScores. For example, a row
        // becomes an object with first_name, score, status and the other keys.
        String students = new JSONArray(arrayListmap).toString();
        String app_name = getResources().getString(R.string.app_name);
        // The last argument is always sent as an empty string.
        Call<ClassSubjectResponse> call = apiService.sendReportsToParent(app_name,test_name,students, total_questions,"");
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Success is shown only when the body reports success code 1. Any other response
                // just restores the views without a message.
                if (response.body() != null && response.body().getSuccess() == 1){
                    Toast.makeText(getApplicationContext(),"Report sent successfully.",Toast.LENGTH_SHORT).show();
                }
                progress_bar.setVisibility(View.INVISIBLE);
                rv_students.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // A network failure shows a toast and restores the list view in the same way as a
                // response does.
                Toast.makeText(getApplicationContext(),"There was some error in sending report.",Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.INVISIBLE);
                rv_students.setVisibility(View.VISIBLE);
            }
        });
    }
}
