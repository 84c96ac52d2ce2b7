/*
 * Shows a student's analysis screen: four summary cards (performance, tests, homeworks,
 * attendance), a horizontal strip of batches, and a detail area filled from Retrofit calls.
 * onCreateView first runs init, which reads the stored user id, name and token and binds the
 * views. It then calls changeSwitch and getOverallAnalysis. The mode string AnalysisType is
 * changed by tapping a card, and it decides which endpoint setBatchID or setAll calls;
 * currentBatchID carries the chosen batch into the batch-scoped calls. Results go into rv_analysis
 * through an adapter or, in attendance mode, into a calendar added to ll_attendance.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentBatch;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterAnalysisStudent;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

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
 * Acts as its own click listener for the four summary cards. Every request is asynchronous, and
 * each callback updates the views when its response arrives, so a quick second tap can start a
 * request whose results land after, or before, the first one's.
 */
public class FragmentAnalysis extends BaseFragment implements View.OnClickListener {

    RetroClient retroClient = new RetroClient();
    /**
     * Stays null until init builds it from retroClient, so no network method may run before init.
     */
    ApiService apiService;

    /**
     * Identity values are filled from shared preferences in init. currentBatchID is written only
     * by setBatchID and read by the batch-scoped test, homework and attendance calls.
     */
    String client_user_id, first_name, last_name, token, attendance, performance,
            tests, homeworks, currentBatchID;

    RecyclerView rv_analysis, rv_batch;
    TextView tv_tests, tv_homeworks, tv_attendnace, tv_performance, tv_no_data;
    AdapterAnalysisStudentBatch adapterAnalysisStudentBatch;
    AdapterChapterAnalysisStudent adapterChapterAnalysisStudent;
    AdapterAnalysisStudentHomeworkTestList adapterAnalysisStudentHomeworkTestList;
    AdapterAnalysisAttendance adapterAnalysisAttendance;
    CardView cv_performance, cv_tests, cv_homeworks, cv_attendance;
    LinearLayout ll_attendance;

    /**
     * Spinner shown while a detail request is in flight and hidden by its callback once a response
     * arrives.
     */
    ProgressBar progress_bar_fields;

    /**
     * Current mode: one of "performance", "tests", "homeworks" or "attendance", as set in onClick.
     * It starts as "performance", so the first changeSwitch from onCreateView loads the
     * chapter-wise performance list.
     */
    String AnalysisType = "performance";

    static {
        // Lets AppCompat load vector drawables from resources on older Android versions. Because
        // it sits in a static block, it runs once when the class loads, before any view of this
        // fragment is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FragmentAnalysis() { }

    /**
     * Must run before changeSwitch and getOverallAnalysis, because it creates apiService and binds
     * every view those methods and their callbacks touch.
     */
    public void init(View view) {
        apiService = retroClient.getApiService(getContext());

        // Each getString falls back to its own key name when the entry is missing, so an absent
        // token is sent as the literal text "token".
        SharedPreferences mydata = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = mydata.getString("client_user_id", "client_user_id");
        first_name = mydata.getString("first_name", "first_name");
        last_name = mydata.getString("last_name", "last_name");
        token = mydata.getString("token", "token");
        mydata.getString("profileImage", "profileImage");

        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        ((ActivityBottomNavigationHamburger) getActivity()).setTitle(Html.fromHtml(first_name + " " + last_name));

        tv_performance = view.findViewById(R.id.tv_performance);
        tv_tests = view.findViewById(R.id.tv_tests);
        tv_homeworks = view.findViewById(R.id.tv_homeworks);
        tv_attendnace = view.findViewById(R.id.tv_attendance);

        rv_batch = view.findViewById(R.id.rv_batch);

        cv_performance = view.findViewById(R.id.cv_performance);
        cv_tests = view.findViewById(R.id.cv_tests);
        cv_homeworks = view.findViewById(R.id.cv_homeworks);
        cv_attendance = view.findViewById(R.id.cv_attendance);

        rv_analysis = view.findViewById(R.id.rv_analysis);

        ll_attendance = view.findViewById(R.id.ll_attendance);

        tv_performance.setText(performance);
        tv_tests.setText(tests);
        tv_homeworks.setText(homeworks);
        tv_attendnace.setText(attendance);

        // All four cards route to onClick, which switches them by view id.
        cv_performance.setOnClickListener(this);
        cv_tests.setOnClickListener(this);
        cv_homeworks.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis, container, false);

        setHasOptionsMenu(true);

        // Order matters: init binds views and creates apiService before the two loaders below use
        // them.
        init(view);

        // Two independent requests start here. changeSwitch loads batches and then the detail list
        // for the default mode, while getOverallAnalysis fills the four card percentages. They
        // write to different views, so their completion order does not matter.
        changeSwitch();
        getOverallAnalysis();

        return view;
    }

    /**
     * Fetches the student's overall figures with the stored id and token, and writes one display
     * string per summary card.
     */
    public void getOverallAnalysis() {
        Call<SignUpResponse> call = apiService.getOverallAnalysisOfStudent(client_user_id, token);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A missing body, for example on an unsuccessful HTTP status, leaves the cards as
                // they are.
                if (response.body() == null) return;
                // A false session status ends the session through Utility.logout instead of
                // showing figures.
                if (response.body().getSession_status()) {
                    Map<String, String> result = response.body().getResult();
                    String attendance_percentage = result.get("attendance_percentage");
                    String performance = result.get("performance");
                    String test_done = result.get("test_done");
                    String homework_done = result.get("homework_done");

                    // The server sends either a number or a fixed sentence when there is no data.
                    // The sentence is turned into "0%", and a number such as "75" is shown as
                    // "75%".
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

                    // Attendance differs from the other three cards: with no records it shows "NA"
                    // rather than "0%".
                    if (attendance_percentage.equals("There are no attendance records yet")) {
                        tv_attendnace.setText("NA");
                    } else {
                        tv_attendnace.setText(attendance_percentage + "%");
                    }

                    if (performance.equals("Student has not attempted any questions yet")) {
                        tv_performance.setText("0%");
                    } else {
                        tv_performance.setText(performance + "%");
                    }
                } else {
                    // Only reached when the body exists but its session status is false.
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) { }
        });
    }

    public void addChapterToLayout(int percentage, String label) {
        if (getActivity() != null) {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);

            container.setPadding(0, 30, 0, 0);

            TextView textView = new TextView(getContext());
            textView.setPadding(20, 0, 0, 0);
            textView.setText(label);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            ProgressBar progressBar =
                    new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

            progressBar.setPadding(0, 0, 20, 0);

            LinearLayout.LayoutParams layoutParams1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
            LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0.6f);

            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_blue));

            textView.setLayoutParams(layoutParams2);
            progressBar.setLayoutParams(layoutParams1);

            progressBar.setProgress(percentage);

            container.addView(textView);
            container.addView(progressBar);
        }
    }

    /**
     * Reloads the batch strip for the current AnalysisType and then starts the matching detail
     * request. The detail list is hidden first, so stale rows from the previous mode are not shown
     * while the batch request runs.
     */
    public void changeSwitch() {
        tv_no_data.setVisibility(View.GONE);
        rv_analysis.setVisibility(View.GONE);
        Call<BatchList> call = apiService.getBatchesOfStudent(client_user_id);
        call.enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                ArrayList<Map> mapArrayList = new ArrayList<>();
                // In attendance mode the strip lists only the real batches, and the first one is
                // selected at once. An empty result selects nothing, so no calendar request
                // starts.
                if (AnalysisType.equals("attendance")) {
                    ArrayList<Map> all_results = response.body().getResult();
                    for (Map batch : all_results) {
                        mapArrayList.add(batch);
                    }
                    if (!all_results.isEmpty()) {
                        Map firstBatch = all_results.get(0);
                        // The cast assumes the parsed map holds the id as a Double, so
                        // String.valueOf turns an id of 12 into "12.0". That string is what gets
                        // passed on as currentBatchID.
                        setBatchID(String.valueOf((Double) firstBatch.get("client_batch_id")));
                    }
                } else {
                    // In the other modes an "All" entry with fixed values is put in front of the
                    // server's batches, so position 0 of the strip stands for the unfiltered view.
                    Map batch;
                    batch = new HashMap();
                    batch.put("client_batch_id", "3412");
                    batch.put("count", 25);
                    batch.put("batch_name", "All");

                    mapArrayList.add(batch);
                    for (Map result : response.body().getResult())
                        mapArrayList.add(result);
                    // Loads the unfiltered list straight away, matching the "All" entry placed
                    // first.
                    setAll();
                }

                // Skips the strip update when the fragment is no longer attached, since getContext
                // would then give no usable context.
                if (getActivity() != null) {
                    // The adapter receives this fragment and the role text "student" along with
                    // the batch maps, including the "All" entry when one was added.
                    adapterAnalysisStudentBatch = new AdapterAnalysisStudentBatch(getContext(), new ActivityIndividualStudentAnalysis(), FragmentAnalysis.this, mapArrayList, "student");
                    rv_batch.setAdapter(adapterAnalysisStudentBatch);
                    rv_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) { }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_attendance:
                // Clears any attendance calendar left from an earlier selection, so only one
                // calendar is ever inside ll_attendance. Each case then highlights the tapped card
                // with the accent tint, dims the other three, sets the mode and reloads.
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                AnalysisType = "attendance";
                changeSwitch();
                break;

            case R.id.cv_homeworks:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "homeworks";
                changeSwitch();
                break;

            case R.id.cv_performance:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "performance";
                changeSwitch();
                break;

            case R.id.cv_tests:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "tests";
                changeSwitch();
                break;
        }
    }

    /**
     * Records the chosen batch and starts the request for the current mode. The test, homework and
     * attendance calls send currentBatchID, while performance uses the same student-wide call as
     * setAll.
     */
    public void setBatchID(String client_batch_id) {
        tv_no_data.setVisibility(View.GONE);
        currentBatchID = client_batch_id;
        // Performance has no batch-scoped variant here, so picking a batch in this mode shows the
        // same chapter list as "All".
        if (AnalysisType.equals("performance")) {
            getAllPerformanceOfStudent();
        } else if (AnalysisType.equals("tests")) {
            getAllSubmittedBatchTestAnalysisOfStudent();
        } else if (AnalysisType.equals("homeworks")) {
            getAllSubmittedBatchHomeworkAnalysisOfStudent();
        } else if (AnalysisType.equals("attendance")) {
            getBatchAttendanceAnalysisOfStudent();
        }
    }

    /**
     * Starts the unfiltered request for the current mode. The attendance branch is empty, because
     * attendance mode builds its strip without an "All" entry and selects a real batch instead.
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
        }
    }

    /**
     * Loads chapter-wise performance for the student, with no batch filter.
     */
    public void getAllPerformanceOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getChapterwiseAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                // An empty result shows the "No performance yet" message, but the code below still
                // installs an adapter over the empty list and makes the list visible.
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No performance yet");
                }
                // The view updates only happen while the fragment is attached. If it has detached,
                // the spinner is simply left as it was.
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterChapterAnalysisStudent = new AdapterChapterAnalysisStudent(getContext(), data);

                    rv_analysis.setAdapter(adapterChapterAnalysisStudent);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                    // Must come after setAdapter, because runLayoutAnimation calls
                    // notifyDataSetChanged on the recycler's current adapter.
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Student-wide test results, used for the "All" entry in tests mode.
     */
    public void getAllSubmittedTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getAllSubmittedTestAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    // The same adapter class serves tests and homeworks. It gets the student id,
                    // the full name built as "first last", and the role text "student".
                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), data, client_user_id, first_name + " " + last_name, "student");

                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same flow as the unfiltered test call, but the request also sends currentBatchID, so
     * setBatchID must have set it first.
     */
    public void getAllSubmittedBatchTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getAllSubmittedBatchTestAnalysisOfStudent(client_user_id, currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), data, client_user_id, first_name + " " + last_name, "student");

                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Student-wide homework results, used for the "All" entry in homeworks mode.
     */
    public void getAllSubmittedHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getAllSubmittedHomeworkAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), data, client_user_id, first_name + " " + last_name, "student");

                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Batch-scoped homework results, driven by currentBatchID from setBatchID.
     */
    public void getAllSubmittedBatchHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getAllSubmittedBatchHomeworkAnalysisOfStudent(client_user_id, currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), data, client_user_id, first_name + " " + last_name, "student");

                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a month calendar marking each attendance record of the selected batch. Unlike the
     * list modes, the result goes into ll_attendance, and rv_analysis stays hidden.
     */
    public void getBatchAttendanceAnalysisOfStudent() {
        // Cleared again here, so a second response for the same mode replaces the calendar instead
        // of stacking another one under it.
        ll_attendance.removeAllViews();
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getBatchAttendanceAnalysisOfStudent(client_user_id, currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> data = response.body().getResult();
                // With no records only the message appears, no calendar is built, and the spinner
                // is still hidden below.
                if (data.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attendance data yet");
                } else if (getActivity() != null) {
                    // A fresh calendar is created for each response and sized to fill
                    // ll_attendance.
                    MaterialCalendarView calendarView = new MaterialCalendarView(getContext());
                    calendarView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    List<CalendarDay> present_dates = new ArrayList<>();
                    List<CalendarDay> absent_dates = new ArrayList<>();
                    List<CalendarDay> late_dates = new ArrayList<>();

                    // One Calendar is reused for every record. Each pass sets its time and reads
                    // the day from it right away.
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

                    for (int i = 0; i < data.size(); i++) {
                        Map<String, String> stud_data = data.get(i);
                        String final_remark = stud_data.get("value");
                        String time_of_attendance = stud_data.get("time_of_attendance");

                        // Dates are expected as a day number, an English three-letter month
                        // abbreviation and a four-digit year. The English locale keeps month names
                        // parsing the same whatever the device language is.
                        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = formatter.parse(time_of_attendance);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        calendar.setTime(date);

                        CalendarDay day = CalendarDay.from(calendar);
                        // Remarks are matched without case against P, L and A. Any other value is
                        // skipped, and its day stays unmarked.
                        if (final_remark.equalsIgnoreCase("P")) {
                            present_dates.add(day);
                        } else if (final_remark.equalsIgnoreCase("L")) {
                            late_dates.add(day);
                        } else if (final_remark.equalsIgnoreCase("A")) {
                            absent_dates.add(day);
                        }
                    }

                    // One decorator is added per remark code, each holding its own set of days, so
                    // a day listed under two codes gets both decorators applied.
                    calendarView.addDecorators(new EventDecorator("P", present_dates));
                    calendarView.addDecorators(new EventDecorator("L", late_dates));
                    calendarView.addDecorators(new EventDecorator("A", absent_dates));

                    ll_attendance.addView(calendarView);
                }

                // Runs outside the attach check, so the spinner is hidden on every response that
                // reaches this line.
                progress_bar_fields.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Plays the slide-from-bottom layout animation on the recycler's rows. The adapter must
     * already be set, since it is read back here.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // Notifying the adapter forces a fresh layout pass, and scheduleLayoutAnimation makes that
        // next pass run the animation on the rebuilt rows.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Calendar decorator that paints one attendance code's background on a fixed set of days. It
     * is an inner class, so it uses the fragment's getResources when decorating.
     */
    private class EventDecorator implements DayViewDecorator {

        private final HashSet<CalendarDay> dates;
        private final String attendance;

        public EventDecorator(String attendance, Collection<CalendarDay> dates) {
            this.attendance = attendance;
            // Copied into a HashSet, so shouldDecorate, which the calendar asks for each day it
            // shows, is a hashed lookup rather than a list scan.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // A day is decorated only when an equal CalendarDay was added for this decorator's
            // code.
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Chooses the background by code: "P" gets the present drawable, "L" the late one and
            // "A" the absent one. Any other code leaves the day unchanged.
            if (attendance.equalsIgnoreCase("P")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.present_guide));
            } else if (attendance.equalsIgnoreCase("L")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.late_guide));
            } else if (attendance.equalsIgnoreCase("A")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_guide));
            }
        }
    }
}
