/*
 * Shows the questions of a test and leads to sending it. Without a test_id in the intent,
 * createTest first fetches the questions of chapter_array, takes up to no_of_question of them, has
 * the backend build a test from those ids and only then loads it; with a test_id, getQuestions
 * loads at once. getQuestions refreshes question_id_array, class_subject_id_list and chapter_array
 * from the test, and openSend forwards them with the name as typed. send chooses the batches by
 * role: every batch of the coaching for role "4.0", otherwise the teacher's own batches after a
 * session check.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterQuestionList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The questions of a test, to send it to batches (or add it to a course section). From the assignment creator there is
 * no test yet: it is made from no_of_question questions of the chosen chapters.
 */
public class ActivityAssignmentQuestions extends BaseActivity {
    /**
     * Set in the constructor, so it refers to the most recently created instance.
     */
    public static Activity fa;
    ApiService apiService;
    /**
     * Values missing from prefs default to their own key names.
     */
    String client_user_id, client_client_id, role_role_id, token, test_id, fromWhere, language_type, class_subject_id_list, chapter_array;
    ArrayList<String> question_id_array = new ArrayList<>();
    EditText et_assignment_name;

    public ActivityAssignmentQuestions() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_questions);
        apiService = new RetroClient().getApiService(this);
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        client_client_id = sp.getString("client_client_id", "client_client_id");
        role_role_id = sp.getString("role_role_id", "role_role_id");
        token = sp.getString("token", "token");
        test_id = getIntent().getStringExtra("test_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
        language_type = getIntent().getStringExtra("language_type");
        class_subject_id_list = getIntent().getStringExtra("class_subject_id_list");
        chapter_array = getIntent().getStringExtra("chapter_array");
        et_assignment_name = findViewById(R.id.et_assignment_name);
        et_assignment_name.setText(getIntent().getStringExtra("test_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.button_send).setOnClickListener(v -> send());
        // A missing test_id means the test has to be built first.
        if (test_id == null) createTest();
        else getQuestions();
    }

    /** A new test of the first no_of_question questions of the chosen chapters. */
    void createTest() {
        apiService.getQuestionsOfChapters(chapter_array).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Map> questions = response.body().getResult();
                ArrayList<String> ids = new ArrayList<>();
                // no_of_question must be an integer string. With 30 questions returned and "10"
                // asked for, the first 10 ids are taken; with 5 returned, all 5.
                for (int i = 0; i < questions.size() && i < Integer.parseInt(getIntent().getStringExtra("no_of_question")); i++) {
                    // String.valueOf of a Gson number gives ids in the "12.0" form.
                    ids.add(String.valueOf(questions.get(i).get("question_id")));
                }
                // With no ids, nothing is created and the count line says why.
                if (ids.isEmpty()) {
                    ((TextView) findViewById(R.id.tv_total_questions)).setText("No questions in these chapters");
                    return;
                }
                apiService.addTestFromHomeWorkCreator(chapter_array, client_user_id, "0", new Gson().toJson(ids), class_subject_id_list, client_client_id, language_type).enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The new test's id and its name from the backend replace the empty state,
                        // and then its questions load.
                        test_id = String.valueOf(response.body().get("test_id"));
                        et_assignment_name.setText(String.valueOf(response.body().get("test_name")));
                        getQuestions();
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void getQuestions() {
        apiService.getTestQuestions(test_id).enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Map> questions = response.body().getResult();
                // Cleared first, so a reload does not repeat ids.
                question_id_array.clear();
                for (Map question : questions) question_id_array.add(String.valueOf(question.get("question_id")));
                // Both values are taken from the test as stored, replacing whatever the intent
                // carried.
                class_subject_id_list = String.valueOf(response.body().getClass_subject().get("class_subject_array"));
                chapter_array = String.valueOf(response.body().getChapter_array());
                ((TextView) findViewById(R.id.tv_total_questions)).setText("No. of Questions : " + questions.size());
                RecyclerView rv_questions = findViewById(R.id.rv_questions);
                rv_questions.setLayoutManager(new LinearLayoutManager(ActivityAssignmentQuestions.this));
                rv_questions.setAdapter(new AdapterQuestionList(ActivityAssignmentQuestions.this, questions));
                // a test of a course section is only shown here
                findViewById(R.id.button_send).setVisibility("sectioncontentadapter".equals(fromWhere) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The batches it can go to, then the send screen. */
    void send() {
        Callback<ClassSubjectResponse> admin = new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An empty reply leaves the screen as it is, without a message.
                if (response.body() == null) return;
                openSend(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        };
        // Role "4.0" gets every batch of the coaching; any other role gets only its own batches.
        if (role_role_id.equals("4.0")) {
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(admin);
            return;
        }
        apiService.getBatchesOfTeacher(client_user_id, token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) return;
                // An expired session logs the user out instead of opening the send screen.
                if (response.body().getSession_status()) openSend(response.body().getResult());
                else Utility.logout(ActivityAssignmentQuestions.this, true);
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
            }
        });
    }

    void openSend(ArrayList<Map> batches) {
        Intent i = new Intent(this, ActivitySendAssignment.class);
        i.putExtra("test_id", test_id);
        i.putExtra("test_name", et_assignment_name.getText().toString());
        i.putExtra("original_language_type", language_type);
        i.putExtra("mapArrayListBatchs", batches);
        // ArrayList.toString gives the form "[12.0, 13.0]".
        i.putExtra("question_array", question_id_array.toString());
        i.putExtra("class_subject_id_list", class_subject_id_list);
        i.putExtra("chapter_array", chapter_array);
        // "fragmentHomeworkCreator" is passed on as "activityAssignmentCreator"; any other origin
        // is passed on unchanged.
        i.putExtra("fromWhere", "fragmentHomeworkCreator".equals(fromWhere) ? "activityAssignmentCreator" : fromWhere);
        i.putExtra("draftOrSent", getIntent().getStringExtra("draftOrSent"));
        i.putExtra("course_id", getIntent().getStringExtra("course_id"));
        i.putExtra("section_id", getIntent().getStringExtra("section_id"));
        i.putExtra("section_name", getIntent().getStringExtra("section_name"));
        startActivity(i);
    }
}
