/*
 * Loads the teacher's classes with their batches, shows them as a class row and a batch row, and
 * fills the result list for the chosen class or batch. Each selection goes through load(). It
 * either gathers the students batch by batch in getStudents() or asks for the sent homework or
 * tests, and then fill() fetches each row's results one at a time before showList() displays them.
 * Every network step is a callback that starts the next one. currentChain holds the object the
 * newest chain owns, and a callback whose object no longer matches drops its result, so a slow
 * older selection cannot overwrite a newer one.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Picks a class and a batch ("All" = the whole class) and lists its students or its assignments of one type, with their results. */
public class FragmentAnalysisTeacher extends BaseFragment implements View.OnClickListener {
    ApiService apiService;
    /**
     * AnalysisType is "Students" or the type text sent to the server ("homework", "live test",
     * "demo test"), and onClick sets it. The preference values fall back to their own key names
     * when they are absent.
     */
    String client_user_id, client_client_id, isAdmin, token, AnalysisType = "Students";
    /**
     * These rows are decoded by Gson, so JSON numbers arrive as Double; ids are read with a
     * (Double) cast and turned to text such as "12.0".
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    /**
     * Holds the batches of the selected class, with a synthetic "All" entry at index 0 that has no
     * client_batch_id.
     */
    ArrayList<Map> mapArrayBatches = new ArrayList<>();
    /**
     * Position in mapArrayClassesWithBatch of the selected class; load() reads its class_id from
     * there.
     */
    int classIndex;
    /**
     * A name of "All" means the whole class; current_batch_id is then ignored and may still hold
     * an earlier batch.
     */
    String current_batch_id, current_batch_name = "All";
    RecyclerView rv_class, rv_batch, rv_analysis;
    TextView tv_no_data, tv_students, tv_homework, tv_live_test, tv_demo_test;
    View progress_bar;
    AdapterAnalysisStudentListAdapter adapterAnalysis;
    /**
     * Identity token of the newest load: the students map while batches are fetched, a plain
     * Object while assignments are fetched, then the row list while fill() runs. Callbacks compare
     * it by reference and quietly drop their work when it no longer matches.
     */
    Object currentChain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_teacher, container, false);
        apiService = new RetroClient().getApiService(getContext());
        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        token = preferences.getString("token", "token");
        rv_class = view.findViewById(R.id.rv_class);
        rv_batch = view.findViewById(R.id.rv_batch);
        rv_analysis = view.findViewById(R.id.rv_analysis);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_students = view.findViewById(R.id.tv_students);
        tv_homework = view.findViewById(R.id.tv_homework);
        tv_live_test = view.findViewById(R.id.tv_live_test);
        tv_demo_test = view.findViewById(R.id.tv_demo_test);
        tv_students.setText(getActivity("student"));
        tv_homework.setText(getActivity("homework"));
        tv_live_test.setText(getActivity("live_test"));
        tv_demo_test.setText(getActivity("demo_test"));
        for (TextView tv : new TextView[]{tv_students, tv_homework, tv_live_test, tv_demo_test}) tv.setOnClickListener(this);
        rv_class.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_analysis.setLayoutManager(new LinearLayoutManager(getContext()));
        // Classes load once per view, and their batches come in the same reply under batch_array.
        apiService.getClassWithBatchesOfTeacher(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A reply with no body leaves the class list empty, so onClick never calls load()
                // and no list is shown.
                if (response.body() == null) return;
                mapArrayClassesWithBatch = response.body().getResult();
                // An empty class list shows the message and sets no adapters.
                if (mapArrayClassesWithBatch.isEmpty()) {
                    showList(new ArrayList<>(), "No classes available");
                    return;
                }
                // names and ids are parallel lists: index i of each belongs to class i of the
                // reply.
                ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();
                for (Map map : mapArrayClassesWithBatch) {
                    names.add((String) map.get("class_name"));
                    ids.add(String.valueOf((Double) map.get("class_id")));
                }
                // The class adapter receives this fragment along with the full class maps.
                rv_class.setAdapter(new AdapterSortingClassList(getContext(), names, ids, mapArrayClassesWithBatch, FragmentAnalysisTeacher.this, "fragmentAnalysisTeacher"));
                // The first class starts out selected.
                setBatches(0);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                showList(new ArrayList<>(), t.getMessage());
            }
        });
        return view;
    }

    /**
     * Rebuilds the batch row for the class at index and reloads the whole class. The index must be
     * within the class list, or get() throws.
     */
    public void setBatches(int index) {
        classIndex = index;
        mapArrayBatches = new ArrayList<>();
        // This synthetic entry sets only batch_name, which is why load() skips index 0 when it
        // collects ids.
        Map all = new HashMap();
        all.put("batch_name", "All");
        mapArrayBatches.add(all);
        // batch_array must be present as a list of maps for this cast and addAll.
        mapArrayBatches.addAll((ArrayList<Map>) mapArrayClassesWithBatch.get(index).get("batch_array"));
        rv_batch.setAdapter(batchAdapter(mapArrayBatches));
        getForClass();
    }

    /** The batch row's list; the admin's fragment has its own. */
    protected RecyclerView.Adapter batchAdapter(ArrayList<Map> batches) {
        return new AdapterAnalysisBatchList(getContext(), this, batches);
    }

    /**
     * Selecting the class resets the batch to "All" before loading.
     */
    public void getForClass() {
        current_batch_name = "All";
        load();
    }

    public void getForBatch(String batch_id, String batch_name) {
        current_batch_id = batch_id;
        current_batch_name = batch_name;
        load();
    }

    /**
     * Starts a new chain for the current class, batch and AnalysisType; the progress bar replaces
     * the list and the message until showList() runs.
     */
    void load() {
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
        rv_analysis.setVisibility(View.GONE);
        if (AnalysisType.equals("Students")) {
            ArrayList<String> batchIds = new ArrayList<>();
            // For "All" it takes the ids of every real batch of the class and skips the synthetic
            // entry. With no batches the id list is empty, and getStudents() ends at once with an
            // empty result.
            if (current_batch_name.equals("All")) {
                for (Map batch : mapArrayBatches.subList(1, mapArrayBatches.size())) batchIds.add(String.valueOf((Double) batch.get("client_batch_id")));
            } else {
                batchIds.add(current_batch_id);
            }
            // The map is keyed by client_user_id, so a student in two batches appears once. A
            // repeat keeps its first position but takes the later batch's map.
            LinkedHashMap<String, Map> students = new LinkedHashMap<>();
            currentChain = students;
            getStudents(batchIds, students);
        } else {
            // The server filters by AnalysisType itself: "All" asks per class, otherwise the
            // request is per batch.
            String class_id = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));
            Call<ClassSubjectResponse> call = current_batch_name.equals("All")
                    ? apiService.getSentHomeworksOfClassByTeacher(client_user_id, class_id, isAdmin, client_client_id, AnalysisType)
                    : apiService.getSentHomeworksOfBatchByTeacher(client_user_id, current_batch_id, isAdmin, client_client_id, AnalysisType);
            // A fresh object, so this callback can tell whether a newer load has started.
            final Object chain = new Object();
            currentChain = chain;
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (chain != currentChain) return;
                    ArrayList<Map> rows = response.body().getResult();
                    // Handing the token over to rows lets fill()'s callbacks for this list pass
                    // their checks.
                    currentChain = rows;
                    fill(rows, 0, "No " + AnalysisType + " sent yet");
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    if (chain == currentChain) showList(new ArrayList<>(), t.getMessage());
                }
            });
        }
    }

    /** The students of the batches one after another, each once. */
    void getStudents(ArrayList<String> batchIds, LinkedHashMap<String, Map> students) {
        // Base case: every batch has been fetched, and the collected students become the rows in
        // first-seen order.
        if (batchIds.isEmpty()) {
            ArrayList<Map> rows = new ArrayList<>(students.values());
            currentChain = rows;
            fill(rows, 0, "No students in this batch");
            return;
        }
        // remove(0) consumes the shared id list, so each batch is asked once and the requests run
        // one after another, not in parallel.
        apiService.getStudentsOfBatch(batchIds.remove(0)).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                // The map itself is the token, so once a newer load has started this reply does
                // nothing.
                if (students != currentChain) return;
                for (Map student : response.body().getResult()) students.put(String.valueOf(student.get("client_user_id")), student);
                getStudents(batchIds, students);
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
                if (students == currentChain) showList(new ArrayList<>(), t.getMessage());
            }
        });
    }

    /** Adds to each row its results: a student's overall analysis, or an assignment's scores summed up. */
    void fill(ArrayList<Map> rows, int index, String empty) {
        // The recursion ends at index == size; an empty list goes straight to showList with the
        // empty message.
        if (index == rows.size()) {
            showList(rows, empty);
            return;
        }
        Map row = rows.get(index);
        if (AnalysisType.equals("Students")) {
            // Student rows gain the keys of the overall analysis, merged in with putAll, which
            // overwrites any key of the same name.
            apiService.getOverallAnalysisOfStudent(String.valueOf(row.get("client_user_id")), token).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (rows != currentChain) return;
                    row.putAll(response.body().getResult());
                    fill(rows, index + 1, empty);
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    if (rows == currentChain) showList(new ArrayList<>(), t.getMessage());
                }
            });
        } else {
            // Assignment rows get a summary computed from every score record of the test.
            apiService.getScoresOfTest(String.valueOf(row.get("test_id"))).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (rows != currentChain) return;
                    ArrayList<Map> scores = response.body().getResult();
                    // Worked case: records "attempted 8", "absent", "attempted 5" give highest 8,
                    // lowest 5, total 13, submissions 2, average 6.5 and total_student 3.
                    double total = 0, highest = 0, lowest = 0, submissions = 0, questions = 0;
                    for (Map score : scores) {
                        // questions is read from each record before the status check, so the last
                        // record's value wins even if that record was not attempted.
                        questions = (Double) score.get("total_questions");
                        if (!"attempted".equals(score.get("status"))) continue;
                        double marks = (Double) score.get("score");
                        // The first attempted mark seeds both highest and lowest, so the starting
                        // 0 never becomes the minimum when there are attempts.
                        highest = submissions == 0 ? marks : Math.max(highest, marks);
                        lowest = submissions == 0 ? marks : Math.min(lowest, marks);
                        total += marks;
                        submissions++;
                    }
                    // With no attempts, average is 0.0 and maximum and minimum are 0; the counts
                    // are stored as double, like the decoded numbers.
                    row.put("average", submissions == 0 ? 0.0 : total / submissions);
                    row.put("maximum_marks", highest);
                    row.put("minimum_marks", lowest);
                    row.put("total_submission", submissions);
                    row.put("total_student", (double) scores.size());
                    row.put("total_questions", questions);
                    fill(rows, index + 1, empty);
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    if (rows == currentChain) showList(new ArrayList<>(), t.getMessage());
                }
            });
        }
    }

    /**
     * Ends a chain: hides the progress bar, shows the list even when it is empty, and reports its
     * size to the host. The getActivity() check drops replies that arrive after the fragment is
     * detached.
     */
    void showList(ArrayList<Map> rows, String empty) {
        if (getActivity() == null) return;
        progress_bar.setVisibility(View.GONE);
        tv_no_data.setText(empty);
        // The message shows only for an empty list; on a failure it is the exception's message.
        tv_no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        rv_analysis.setVisibility(View.VISIBLE);
        // The adapter mode is "Students", or "Creations" for every assignment type. The host must
        // be an ActivityAnalysis or the cast throws.
        adapterAnalysis = new AdapterAnalysisStudentListAdapter(getActivity(), rows, AnalysisType.equals("Students") ? "Students" : "Creations", (ActivityAnalysis) getActivity());
        rv_analysis.setAdapter(adapterAnalysis);
        ((ActivityAnalysis) getActivity()).setTotalNumberOfResults(rows.size());
    }

    /** Narrows the list shown to the names containing the text. */
    public void filter(String text) {
        // Before the first showList() there is no adapter, and the text is ignored.
        if (adapterAnalysis != null) adapterAnalysis.getFilter().filter(text);
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the first three maps to "demo test".
        AnalysisType = view == tv_students ? "Students" : view == tv_homework ? "homework" : view == tv_live_test ? "live test" : "demo test";
        for (TextView tv : new TextView[]{tv_students, tv_homework, tv_live_test, tv_demo_test}) {
            // The selected tab is white on blue; the others are grey with an outline.
            tv.setTextColor(ContextCompat.getColor(getContext(), tv == view ? R.color.white : R.color.grey));
            tv.setBackgroundResource(tv == view ? R.drawable.solid_text_view_background_blue : R.drawable.stroke_text_view_background);
        }
        // Loading waits until classes have arrived, since load() needs a selected class and its
        // batches.
        if (!mapArrayClassesWithBatch.isEmpty()) load();
    }
}
