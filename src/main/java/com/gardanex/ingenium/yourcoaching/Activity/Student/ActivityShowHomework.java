/*
 * Shows one student's answers to a test beside the correct ones. onCreate fetches the test's
 * scores and keeps the answers of the row whose client_user_id matches student_id; only then does
 * getQuestions fetch the questions, so the two calls always run in that order. For each question
 * it builds parallel lists (text parts, four option maps, the correct answer, the marked answer
 * and the image) and hands them, with the raw questions, to AdapterShowHomeworkTestQuestions, so
 * index i of every list belongs to question i.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterShowHomeworkTestQuestions;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A student's answers to a homework or test beside the correct ones. */
public class ActivityShowHomework extends BaseActivity {
    /**
     * student_id is compared with String.valueOf of a Double, so it must be in that form; for
     * example, user 57 must arrive as "57.0".
     */
    String test_id, student_id;
    ApiService apiService;
    /**
     * Keyed by question id in the same "12.0" form that ActivityAttemptHomework writes. It stays
     * empty if no row matches, and then every question shows "E".
     */
    Map answers = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_homework);
        apiService = new RetroClient().getApiService(this);
        test_id = getIntent().getStringExtra("test_id");
        student_id = getIntent().getStringExtra("student_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("test_name"));
        ((TextView) findViewById(R.id.tv_student_name)).setText(getIntent().getStringExtra("student_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        apiService.getScoresOfTest(test_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    Utility.showToast(ActivityShowHomework.this, "No Data Found");
                    return;
                }
                for (Map score : response.body().getResult()) {
                    // If several rows match, the last one with answers wins.
                    if (String.valueOf((Double) score.get("client_user_id")).equals(student_id) && score.get("answers") != null) {
                        answers = (Map) score.get("answers");
                    }
                }
                // Questions load even when no row matched, so the test is still shown.
                getQuestions();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(ActivityShowHomework.this, "No Data Found");
            }
        });
    }

    void getQuestions() {
        apiService.getTestQuestions(test_id).enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (response.body() == null) {
                    Utility.showToast(ActivityShowHomework.this, "No Data Found");
                    return;
                }
                ArrayList<Map> questions = response.body().getResult();
                ArrayList<ArrayList<String>> texts = new ArrayList<>();
                ArrayList<ArrayList<Map>> options = new ArrayList<>();
                List<String> correct = new ArrayList<>(), marked = new ArrayList<>(), images = new ArrayList<>();
                for (Map question : questions) {
                    texts.add((ArrayList<String>) question.get("question_text_array"));
                    // the adapter shows four options, each with its text in parts (none here but the text)
                    ArrayList<Map> optionArray = new ArrayList<>();
                    // A question without option_array is treated as having no options.
                    List<Map> given = question.get("option_array") == null ? new ArrayList<>() : (List<Map>) question.get("option_array");
                    // Always four entries. With two given options, entries 0 and 1 take the given
                    // keys over the blank defaults, and entries 2 and 3 stay blank; options past
                    // the fourth are dropped.
                    for (int i = 0; i < 4; i++) {
                        Map option = new HashMap();
                        option.put("text", "");
                        option.put("image", "");
                        if (i < given.size()) option.putAll(given.get(i));
                        // An option_text_array that is already given is kept; otherwise an empty
                        // one is added.
                        option.putIfAbsent("option_text_array", new ArrayList<String>());
                        optionArray.add(option);
                    }
                    options.add(optionArray);
                    // Several correct letters are joined, so ["A","C"] shows as "A, C".
                    correct.add(String.join(", ", (List<String>) question.get("question_answer")));
                    List<String> answer = (List<String>) answers.get(String.valueOf((Double) question.get("question_id")));
                    // "E" stands in the list wherever the student gave no answer or an empty one.
                    marked.add(answer == null || answer.isEmpty() ? "E" : String.join(", ", answer));
                    images.add((String) question.get("question_image"));
                }
                // With no questions the message is shown, and the adapter is still set with empty
                // lists.
                if (questions.isEmpty()) {
                    ((TextView) findViewById(R.id.tv_no_data)).setText("No questions in this assignment");
                }
                RecyclerView rv_questions = findViewById(R.id.rv_questions);
                rv_questions.setLayoutManager(new LinearLayoutManager(ActivityShowHomework.this));
                rv_questions.setAdapter(new AdapterShowHomeworkTestQuestions(ActivityShowHomework.this, texts, options, correct, marked, images, questions));
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                Utility.showToast(ActivityShowHomework.this, "No Data Found");
            }
        });
    }
}
