/*
 * Shows one student's analysis: summary tiles for performance, tests, homeworks, attendance and
 * offline assignments, plus a detail area below them. onCreate reads the "fromWhere" extra, and
 * init binds the views and fills the tiles. For a teacher the figures come from the "student_map"
 * extra. For a student they come from shared preferences and then getOverallAnalysis. changeSwitch
 * then loads the student's batches as horizontal chips, and its callback goes through setBatchID
 * or setAll, which pick a Retrofit request by the shared AnalysisType field and fill rv_analysis,
 * or the attendance calendar in ll_attendance. Loaded test and homework lists also arm the
 * download button, which writes the list to a CSV file in the public Downloads directory.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.Manifest;
import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentBatch;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterAnalysisStudent;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.opencsv.CSVWriter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for all five summary tiles. The fields below are shared by the
 * network callbacks, so each response reads whatever AnalysisType, student_id and currentBatchID
 * hold when it arrives.
 */
public class ActivityIndividualStudentAnalysis extends BaseActivity implements View.OnClickListener {
    TextView tv_performance, tv_tests, tv_homeworks, tv_attendance, tv_offline_assignments, tv_no_data;
    TextView tv_performance_title, tv_tests_title, tv_homeworks_title, tv_attendance_title, tv_title;
    LinearLayout cv_performance, cv_tests, cv_homeworks, cv_attendance, cv_offline_assignments, ll_attendance;
    /**
     * AnalysisType is one of "performance", "tests", "homeworks", "attendance" or "offline
     * assignment". setBatchID, setAll and createCSV compare it by exact equals, and the download
     * code drops its last character. It starts as "performance", so the first load after onCreate
     * shows performance.
     */
    String student_name, tests, homeworks, offline_assignments, student_id, AnalysisType = "performance",
            role_role_id, performance, attendance, fromWhere, token;
    RecyclerView rv_batch, rv_analysis;
    AdapterAnalysisStudentBatch adapterAnalysisStudentBatch;
    AdapterChapterAnalysisStudent adapterChapterAnalysisStudent;
    AdapterAnalysisStudentHomeworkTestList adapterAnalysisStudentHomeworkTestList;
    AdapterStudentOfflineAssignment adapterStudentOfflineAssignment;
    AdapterAnalysisAttendance adapterAnalysisAttendance;
    /**
     * apiService stays null until init builds it from retroClient, so no request method may run
     * before init.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    Tracker mTracker;
    Button btn_download_analysis;
    ProgressBar progress_bar_fields;
    /**
     * Set only by setBatchID, and read by the batch-scoped requests (tests, homeworks, attendance,
     * offline assignments) that run after it.
     */
    String currentBatchID;
    ScrollView scroll_view;

    /**
     * Fills the tiles from the map a teacher screen passed as the "student_map" extra, with no
     * network call. Counts are cast to Double and printed as whole numbers, "taken/total":
     * completed_test 3.0 with test_count 5.0 gives "3/5". Each count key must be present, because
     * a null Double is unboxed by intValue.
     */
    public void initForTeacher() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        // The cast is unchecked; the map's value types are taken as given: Double for counts and
        // id, String for percentages and names.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("student_map");
        Double total_offline_tests = (Double) map.get("total_offline_test");
        Double offline_tests_taken = (Double) map.get("completed_offline_test");
        Double total_tests = (Double) map.get("test_count");
        Double tests_taken = (Double) map.get("completed_test");
        Double total_homeworks = (Double) map.get("homework_count");
        Double homeworks_taken = (Double) map.get("completed_homework");
        String attendance_percent = (String) map.get("attendance_percentage");
        String performance_percent = (String) map.get("performance");
        String first_name = (String) map.get("first_name");
        String last_name = (String) map.get("last_name");
        student_name = first_name + " " + last_name;
        // String.valueOf on a Double keeps the fraction, so a client_user_id of 42.0 becomes
        // "42.0". That text is what every later request for this student receives.
        student_id = String.valueOf((Double) map.get("client_user_id"));
        tests = tests_taken.intValue() + "/" + total_tests.intValue();
        homeworks = homeworks_taken.intValue() + "/" + total_homeworks.intValue();
        offline_assignments = offline_tests_taken.intValue() + "/" + total_offline_tests.intValue();
        // The server sends a sentence instead of a number when there is nothing to measure. That
        // exact sentence maps to "NA". Any other value is shown with "%" appended, so "78" becomes
        // "78%".
        if (performance_percent.equals("Student has not attempted any questions yet")) {
            performance = "NA";
        } else {
            performance = performance_percent + "%";
        }
        // Same rule for attendance: the no-records sentence shows "NA", and a number such as "92"
        // shows "92%".
        if (attendance_percent.equals("There are no attendance records yet")) {
            attendance = "NA";
        } else {
            attendance = attendance_percent + "%";
        }
        tv_performance.setText(performance);
        tv_tests.setText(tests);
        tv_homeworks.setText(homeworks);
        tv_attendance.setText(attendance);
        tv_offline_assignments.setText(offline_assignments);

    }

    /**
     * Student path: the student's own id, name and token come from the "Mydata" preferences. Each
     * default is the key name itself, so a missing entry yields that literal text. The summary
     * figures are not stored locally, so getOverallAnalysis fetches them.
     */
    public void initForStudent() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        student_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String fName = sharedPreferences.getString("first_name", "first_name");
        String lName = sharedPreferences.getString("last_name", "last_name");
        student_name = fName;
        // The last name is appended only when non-empty, which avoids a trailing space in the
        // title.
        if (lName.length() != 0) {
            student_name += " " + lName;
        }
        token = sharedPreferences.getString("token", "token");
        sharedPreferences.getString("profileImage", "profileImage");
        // Runs inside init, after apiService has been created at the top of init, which this
        // request needs.
        getOverallAnalysis();

    }

    /**
     * Must run after setContentView and after fromWhere is read, because it calls findViewById and
     * branches on fromWhere. A null fromWhere would fail at equalsIgnoreCase.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_performance_title = findViewById(R.id.tv_performance_title);
        tv_tests_title = findViewById(R.id.tv_tests_title);
        tv_homeworks_title = findViewById(R.id.tv_homeworks_title);
        tv_attendance_title = findViewById(R.id.tv_attendance_title);

        // Tile titles come from the inherited getActivity lookup for each key, not from fixed
        // strings.
        tv_performance_title.setText(getActivity("performance"));
        tv_tests_title.setText(getActivity("test"));
        tv_homeworks_title.setText(getActivity("homework"));
        tv_attendance_title.setText(getActivity("attendance"));

        tv_performance = findViewById(R.id.tv_performance);
        tv_tests = findViewById(R.id.tv_tests);
        tv_homeworks = findViewById(R.id.tv_homeworks);
        tv_attendance = findViewById(R.id.tv_attendance);
        tv_offline_assignments = findViewById(R.id.tv_offline_assignments);
        rv_batch = findViewById(R.id.rv_batch);
        cv_performance = findViewById(R.id.cv_performance);
        cv_tests = findViewById(R.id.cv_tests);
        cv_homeworks = findViewById(R.id.cv_homeworks);
        cv_attendance = findViewById(R.id.cv_attendance);
        cv_offline_assignments = findViewById(R.id.cv_offline_assignments);
        rv_analysis = findViewById(R.id.rv_analysis);
        ll_attendance = findViewById(R.id.ll_attendance);
        // All five tiles share this activity's onClick, which tells them apart by view id.
        cv_performance.setOnClickListener(this);
        cv_tests.setOnClickListener(this);
        cv_homeworks.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
        cv_offline_assignments.setOnClickListener(this);
        btn_download_analysis = findViewById(R.id.btn_download_analysis);
        // Any fromWhere other than "teacher" or "student" leaves the tiles empty and student_id
        // null. The later batch request would then be sent without an id.
        if (fromWhere.equalsIgnoreCase("teacher")) {
            initForTeacher();
        } else if (fromWhere.equalsIgnoreCase("student")) {
            initForStudent();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Order matters. fromWhere must be set before init branches on it. The title is set after init
     * because initForTeacher or initForStudent fills student_name. changeSwitch goes last because
     * it needs apiService and student_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_student_analysis);
        fromWhere = getIntent().getStringExtra("fromWhere");
        init();
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(student_name);
        changeSwitch();
    }

    /**
     * Fetches the overall summary for the student path, sending the stored token with the id.
     * Tests, homeworks and performance show "0%" when the server sends its "not yet" sentence.
     * Attendance shows "NA" in that case, which differs from the teacher path for performance.
     */
    public void getOverallAnalysis() {
        apiService.getOverallAnalysisOfStudent(student_id, token).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A null body or a false session status logs the user out rather than showing
                // stale tiles.
                if (response.body() != null && response.body().getSession_status()) {
                    Map<String, Object> map = response.body().getResult();
                    String attendance_percent = (String) map.get("attendance_percentage");
                    String performance_percent = (String) map.get("performance");
                    String test_done = (String) map.get("test_done");
                    String homework_done = (String) map.get("homework_done");
                    Double completed_offline_test = (Double) map.get("completed_offline_test");
                    Double total_offline_test = (Double) map.get("total_offline_test");
                    if (test_done.equals("Student has not completed any test yet")) {
                        tv_tests.setText("0%");
                    } else {
                        tv_tests.setText(test_done + "%");
                    }
                    if (homework_done.equals("Student has not completed any homework yet")) {
                        tv_homeworks.setText("0%");
                    } else {
                        tv_homeworks.setText(homework_done + "%");
                    }
                    if (attendance_percent.equals("There are no attendance records yet")) {
                        tv_attendance.setText("NA");
                    } else {
                        tv_attendance.setText(attendance_percent + "%");
                    }
                    if (performance_percent.equals("Student has not attempted any questions yet")) {
                        tv_performance.setText("0%");
                    } else {
                        tv_performance.setText(performance_percent + "%");
                    }
                    // A missing key or a zero total shows "0%". Otherwise the whole-number pair is
                    // shown, so 2.0 of 4.0 gives "2/4".
                    if (completed_offline_test == null || total_offline_test == null
                            || total_offline_test == 0) {
                        tv_offline_assignments.setText("0%");
                    } else {
                        tv_offline_assignments.setText(completed_offline_test.intValue()+"/"+total_offline_test.intValue());
                    }
                } else {
                    Utility.logout(ActivityIndividualStudentAnalysis.this, true);
                }
            }

            // A transport failure leaves the tiles blank with no message.
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Called once from onCreate and again on every tile tap. It reloads the batch chips for the
     * current AnalysisType, and its callback then starts the matching detail request. Because the
     * callback reads AnalysisType when it runs, a quick second tap decides what the first response
     * loads.
     */
    public void changeSwitch() {
        tv_no_data.setVisibility(View.GONE);
        apiService.getBatchesOfStudent(student_id).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                // A null body (for example an HTTP error status) returns early, leaving the
                // previous chips and details in place.
                if (response.body() == null) {
                    return;
                }
                ArrayList<Map> batcharray = new ArrayList<>();

                // setAll has no attendance branch, so attendance gets no "All" chip and the first
                // batch is selected automatically. With no batches, no attendance request is made
                // and the calendar area stays empty.
                if (AnalysisType.equals("attendance")) {
                    ArrayList<Map> body = response.body().getResult();
                    for (Map map : body) {
                        batcharray.add(map);
                    }
                    if (!body.isEmpty()) {
                        // The id arrives as a Double and becomes text such as "7.0". The
                        // batch-scoped requests send it in that form.
                        String client_batch_id = String.valueOf((Double) body.get(0).get("client_batch_id"));
                        setBatchID(client_batch_id);
                    }
                } else {
                    // Every other type gets an extra "All" chip at position 0, ahead of the real
                    // batches, and loads the student-wide data through setAll.
                    Map map = new HashMap();
                    map.put("client_batch_id", "3412");
                    map.put("count", 25);
                    map.put("batch_name", "All");
                    batcharray.add(map);

                    ArrayList<Map> body = response.body().getResult();
                    for (Map batchMap : body) {
                        batcharray.add(batchMap);
                    }
                    setAll();
                }
                // The chip adapter is rebuilt on every call, so the chips always match the latest
                // response and AnalysisType.
                adapterAnalysisStudentBatch = new AdapterAnalysisStudentBatch(ActivityIndividualStudentAnalysis.this, ActivityIndividualStudentAnalysis.this, new FragmentAnalysis(), batcharray, "teacher");
                rv_batch.setAdapter(adapterAnalysisStudentBatch);
                rv_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });

    }

    /**
     * Every menu item ends in onBackPressed and is reported as handled. The home item also calls
     * finish first.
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
     * Each branch clears any attendance calendar and highlights the tapped tile with the theme's
     * variant colour. It resets the other four tiles to white and sets AnalysisType before
     * reloading through changeSwitch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_performance:
                // The calendar lives in ll_attendance, outside rv_analysis, so it must be removed
                // by hand or it would stay visible under other views.
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(getVariantTwoColor());
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                // The download button is shown only for tests and homeworks, the two views whose
                // results go through downloadTestAndHomeworkData.
                btn_download_analysis.setVisibility(View.GONE);
                AnalysisType = "performance";
                changeSwitch();
                break;
            case R.id.cv_tests:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(getVariantTwoColor());
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                btn_download_analysis.setVisibility(View.VISIBLE);
                // Plural "tests" is expected by setBatchID and setAll. The download code turns it
                // into "test" by dropping the last character.
                AnalysisType = "tests";
                changeSwitch();
                break;
            case R.id.cv_homeworks:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(getVariantTwoColor());
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                btn_download_analysis.setVisibility(View.VISIBLE);
                // "homeworks" also switches the CSV test_name column to Homework_name in
                // createCSV.
                AnalysisType = "homeworks";
                changeSwitch();
                break;
            case R.id.cv_attendance:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(getVariantTwoColor());
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                btn_download_analysis.setVisibility(View.GONE);
                AnalysisType = "attendance";
                changeSwitch();
                break;

            case R.id.cv_offline_assignments:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(getVariantTwoColor());
                btn_download_analysis.setVisibility(View.GONE);
                // The value contains a space, and setBatchID and setAll match that exact text.
                AnalysisType = "offline assignment";
                changeSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the chosen batch and starts the batch-scoped request for the current view.
     * Performance has no batch-scoped request, so a batch chip still loads the student-wide
     * chapter analysis.
     */
    public void setBatchID(String batch_id) {
        tv_no_data.setVisibility(View.GONE);
        currentBatchID = batch_id;
        if (AnalysisType.equals("performance")) {
            getAllPerformanceOfStudent();
        } else if (AnalysisType.equals("tests")) {
            getAllSubmittedBatchTestAnalysisOfStudent();
        } else if (AnalysisType.equals("homeworks")) {
            getAllSubmittedBatchHomeworkAnalysisOfStudent();
        } else if (AnalysisType.equals("attendance")) {
            getBatchAttendanceAnalysisOfStudent();
        } else if (AnalysisType.equals("offline assignment")) {
            getBatchOfflineAssignmentAnalysisOfStudent();
        }
    }

    /**
     * Starts the student-wide request for the current view. The attendance branch is empty, and
     * changeSwitch never calls this method in attendance mode.
     */
    public void setAll() {
        tv_no_data.setVisibility(View.GONE);
        if (AnalysisType.equals("performance")) {
            getAllPerformanceOfStudent();
        } else if (AnalysisType.equals("tests")) {
            getAllSubmittedTestAnalysisOfStudent();
        } else if (AnalysisType.equals("homeworks")) {
            getAllSubmittedHomeworkAnalysisOfStudent();
        } else if (AnalysisType.equals("attendance")) {
        } else if (AnalysisType.equals("offline assignment")) {
            getAllOfflineTestAnalysisOfStudent();
        }
    }

    /**
     * Shows the spinner and hides the list while loading. When the response arrives it shows the
     * chapter-wise list, with an empty-state message if there are no chapters. The adapter is
     * still set when the list is empty, so earlier rows do not linger.
     */
    public void getAllPerformanceOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        // Only student_id is sent; currentBatchID plays no part in performance.
        apiService.getChapterwiseAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                // The no-data label and the empty adapter both show at once: the label explains
                // the empty list.
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No performance yet");
                }
                // The spinner is hidden only in onResponse, so a failed call leaves it spinning
                // and the list hidden.
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterChapterAnalysisStudent = new AdapterChapterAnalysisStudent(ActivityIndividualStudentAnalysis.this, body);
                rv_analysis.setAdapter(adapterChapterAnalysisStudent);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Student-wide submitted tests. The result fills rv_analysis and becomes the data the download
     * button will export.
     */
    public void getAllSubmittedTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Log.d("---->student_id", student_id);
        apiService.getAllSubmittedTestAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                // Re-binding the download listener here replaces any earlier one, so a download
                // always exports the list most recently shown. An empty list gives the "No data to
                // download" toast.
                downloadTestAndHomeworkData(body);

                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, body, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Same as the student-wide test request, but limited to currentBatchID, which setBatchID has
     * just stored.
     */
    public void getAllSubmittedBatchTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedBatchTestAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                downloadTestAndHomeworkData(body);

                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, body, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Student-wide submitted homeworks; handled exactly like tests, including re-arming the
     * download button.
     */
    public void getAllSubmittedHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedHomeworkAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                downloadTestAndHomeworkData(body);

                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, body, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Homeworks limited to currentBatchID, with the same display and download handling as the
     * student-wide version.
     */
    public void getAllSubmittedBatchHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedBatchHomeworkAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                downloadTestAndHomeworkData(body);

                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, body, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Checks connectivity before showing the spinner. Offline, only a toast appears and the
     * current list stays. A null body logs the user out, and a transport failure shows the generic
     * failure toast.
     */
    public void getAllOfflineTestAnalysisOfStudent() {
        if (Utility.isNetworkConnectedSimple(this.getApplicationContext())) {
            progress_bar_fields.setVisibility(View.VISIBLE);
            rv_analysis.setVisibility(View.GONE);
            apiService.getAllOfflineTestAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null) {
                        // The result is copied into a new list, which the adapter then receives.
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        if (result.size() == 0) {
                            // Offline assignments use the same empty-state pattern: label shown
                            // and the empty adapter still set.
                            tv_no_data.setText("No offline test available");
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        rv_analysis.setVisibility(View.VISIBLE);
                        progress_bar_fields.setVisibility(View.GONE);
                        adapterStudentOfflineAssignment = new AdapterStudentOfflineAssignment(ActivityIndividualStudentAnalysis.this,
                                result);
                        rv_analysis.setAdapter(adapterStudentOfflineAssignment);
                        rv_analysis.setLayoutManager(new LinearLayoutManager(ActivityIndividualStudentAnalysis.this.getApplicationContext(),
                                LinearLayoutManager.VERTICAL, false));
                        runLayoutAnimation(rv_analysis);
                    } else {
                        Utility.logout(ActivityIndividualStudentAnalysis.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(ActivityIndividualStudentAnalysis.this.getApplicationContext(),
                            ActivityIndividualStudentAnalysis.this.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            Utility.showToast(this.getApplicationContext(), this.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Batch-scoped offline assignments, sending currentBatchID with the student id. Otherwise the
     * same as the student-wide version, including the connectivity check and the logout on a null
     * body.
     */
    public void getBatchOfflineAssignmentAnalysisOfStudent() {
        if (Utility.isNetworkConnectedSimple(this.getApplicationContext())) {
            progress_bar_fields.setVisibility(View.VISIBLE);
            rv_analysis.setVisibility(View.GONE);
            apiService.getBatchOfflineAssignmentAnalysisOfStudent(student_id,currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null) {
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        if (result.size() == 0) {
                            tv_no_data.setText("No offline test available");
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        rv_analysis.setVisibility(View.VISIBLE);
                        progress_bar_fields.setVisibility(View.GONE);
                        adapterStudentOfflineAssignment = new AdapterStudentOfflineAssignment(ActivityIndividualStudentAnalysis.this,
                                result);
                        rv_analysis.setAdapter(adapterStudentOfflineAssignment);
                        rv_analysis.setLayoutManager(new LinearLayoutManager(ActivityIndividualStudentAnalysis.this.getApplicationContext(),
                                LinearLayoutManager.VERTICAL, false));
                        runLayoutAnimation(rv_analysis);
                    } else {
                        Utility.logout(ActivityIndividualStudentAnalysis.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(ActivityIndividualStudentAnalysis.this.getApplicationContext(),
                            ActivityIndividualStudentAnalysis.this.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            Utility.showToast(this.getApplicationContext(), this.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds an attendance calendar for currentBatchID and places it in ll_attendance. It clears
     * that container first so repeated loads do not stack calendars. rv_analysis stays hidden in
     * this view, so the calendar is the only detail content.
     */
    public void getBatchAttendanceAnalysisOfStudent() {
        ll_attendance.removeAllViews();
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getBatchAttendanceAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> body = response.body().getResult();
                if (body.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attendance data yet");
                } else {
                    // The calendar is created in code and fills its container. No calendar is
                    // added when there are no records.
                    MaterialCalendarView calendarView = new MaterialCalendarView(getApplicationContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    calendarView.setLayoutParams(layoutParams);
                    List<CalendarDay> presentDays = new ArrayList<CalendarDay>();
                    List<CalendarDay> absentDays = new ArrayList<CalendarDay>();
                    List<CalendarDay> lateDays = new ArrayList<CalendarDay>();
                    // One Calendar is reused across the loop. CalendarDay.from reads its date
                    // fields at each step, so each record gets its own day value.
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    for (int i = 0; i < body.size(); i++) {
                        Map map = body.get(i);
                        String value = (String) map.get("value");
                        String time_of_attendance = (String) map.get("time_of_attendance");
                        // The date text must match "dd MMM yyyy" with English month abbreviations,
                        // two-digit day, three-letter month and four-digit year. On a
                        // ParseException the trace is printed and convertedDate stays null.
                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date convertedDate = null;
                        try {
                            convertedDate = dateFormat.parse(time_of_attendance);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setTime(convertedDate);
                        CalendarDay day = CalendarDay.from(calendar);
                        // Statuses are matched case-insensitively: P for present, L for late, A
                        // for absent. Records with any other value are placed on no list and get
                        // no colour.
                        if (value.equalsIgnoreCase("P")) {
                            presentDays.add(day);
                        } else if (value.equalsIgnoreCase("L")) {
                            lateDays.add(day);
                        } else if (value.equalsIgnoreCase("A")) {
                            absentDays.add(day);
                        }
                    }
                    // One decorator per status. Each colours only the days in its own list, using
                    // that status's background drawable.
                    calendarView.addDecorators(new EventDecorator("P", presentDays));
                    calendarView.addDecorators(new EventDecorator("L", lateDays));
                    calendarView.addDecorators(new EventDecorator("A", absentDays));
                    ll_attendance.addView(calendarView);
                }
                // The spinner is hidden on both the empty and filled paths, but not on failure.
                progress_bar_fields.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Colours the calendar days of one attendance status. shouldDecorate tells the calendar which
     * days to style, and decorate applies the drawable chosen by the status letter.
     */
    private class EventDecorator implements DayViewDecorator {
        private final HashSet<CalendarDay> dates;
        private final String attendance;

        public EventDecorator(String attendance, Collection<CalendarDay> dates) {
            this.attendance = attendance;
            // The days go into a HashSet so the per-day lookup in shouldDecorate is a hash check,
            // and repeated dates collapse to one entry.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // A letter other than P, L or A leaves the day undecorated.
            if (attendance.equalsIgnoreCase("P")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.present_guide));
            } else if (attendance.equalsIgnoreCase("L")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.late_guide));
            } else if (attendance.equalsIgnoreCase("A")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_guide));
            }
        }
    }

    /**
     * Binds the download button to the given list. The list is captured by the listener, so a
     * later load replaces both the listener and the data.
     */
    private void downloadTestAndHomeworkData(ArrayList<Map> testHomeworkArray) {
        btn_download_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testHomeworkArray.size() == 0) {
                    Utility.showToast(getApplicationContext(), "No data to download");
                } else {
                    // Dropping the last character turns "tests" into "test" and "homeworks" into
                    // "homework" for the toast and the file name. This relies on AnalysisType
                    // being one of those two here, since only those views show the button.
                    String substring = AnalysisType.substring(0, AnalysisType.length() - 1);
                    String toastMessage = "Downloading " + substring + " data";
                    Utility.showToast(getApplicationContext(), toastMessage);
                    // Whitespace in the student's name becomes underscores. A student named "A B"
                    // viewing tests gets "Report_A_B_testdata.csv".
                    String fileName = "Report_" + student_name.replaceAll("\\s", "_") + "_" + AnalysisType.substring(0,
                            AnalysisType.length() - 1) + "data" + ".csv";
                    createCSV(testHomeworkArray, fileName);
                }
            }
        });
    }

    /**
     * Writes the list as a CSV into the public Downloads directory, one header row followed by one
     * row per item. The column set and order come from the first item's keys, so the caller must
     * pass a non-empty list, as downloadTestAndHomeworkData ensures.
     */
    public void createCSV(ArrayList<Map> testHomeworkArray, String fileName) {
        // Storage permissions are requested first if they are not already held.
        requestAppPermissions();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + fileName;
        try {
            CSVWriter csvWriter = new CSVWriter(new FileWriter(path));
            List<String[]> data = new ArrayList<String[]>();
            ArrayList<String> column_names = new ArrayList<>();
            // Identifier and internal keys (client_user_id, test_id, test_type, language_type,
            // rank) are left out of the export. Every other key of the first row becomes a column,
            // in that map's key order.
            for (Object object : testHomeworkArray.get(0).keySet()) {
                if (!object.toString().equalsIgnoreCase("client_user_id") &&
                        !object.toString().equalsIgnoreCase("test_id") &&
                        !object.toString().equalsIgnoreCase("test_type") &&
                        !object.toString().equalsIgnoreCase("language_type") &&
                        !object.toString().equalsIgnoreCase("rank")) {
                    column_names.add(object.toString());
                }
            }
            // The array is one longer than the kept keys because column 0 is the serial-number
            // column.
            String[] array_of_column_names = new String[column_names.size() + 1];
            array_of_column_names[0] = "S.No.";
            for (int column_count = 0; column_count < column_names.size(); column_count++) {
                String column_name = column_names.get(column_count);
                // Header renames: total_questions becomes Max_Marks, and correct_questions becomes
                // Marks_Obtained. In homework exports test_name becomes Homework_name. Other keys
                // keep their raw names.
                if (column_name.equals("total_questions")) {
                    column_name = "Max_Marks";
                } else if (column_name.equals("correct_questions")) {
                    column_name = "Marks_Obtained";
                } else if (AnalysisType.equals("homeworks") && column_name.equals("test_name")) {
                    column_name = "Homework_name";
                }
                array_of_column_names[column_count + 1] = column_name;
            }
            data.add(array_of_column_names);

            for (int index = 0; index < testHomeworkArray.size(); index++) {
                Map map = testHomeworkArray.get(index);
                String[] dataArray = new String[column_names.size() + 1];
                // Serial numbers start at 1, so the third item is written with "3".
                dataArray[0] = String.valueOf(index + 1);
                for (int iterator = 0; iterator < column_names.size(); iterator++) {
                    // Values are looked up by the first row's keys. An item lacking one of them
                    // writes the text "null", and numeric values print as Java renders them, such
                    // as "5.0".
                    dataArray[iterator + 1] = String.valueOf(map.get(column_names.get(iterator)));
                }
                data.add(dataArray);
            }
            Utility.showToast(this, fileName + " is downloaded in you downloads directory.");
            csvWriter.writeAll(data);
            csvWriter.close();
        } catch (
                IOException e) {
            e.printStackTrace();
            Utility.showToast(this, "Error downloading file." + e.getMessage());
        }
    }

    /**
     * Does nothing below Lollipop or when both storage permissions are already granted. Otherwise
     * it asks for read and write together with request code 1.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted to this activity.
     */
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted; both checks must pass for
     * requestAppPermissions to skip the prompt.
     */
    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Plays the slide-from-bottom entry animation on a list. The adapter must already be attached,
     * because it is notified here. Every caller sets it just before.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // Notifying the adapter forces the rows to be laid out again so the scheduled animation
        // has items to run on.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
