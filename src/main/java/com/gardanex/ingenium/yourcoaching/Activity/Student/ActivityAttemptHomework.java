/*
 * Runs a student's attempt at the questions of one test_id. onCreate reads the intent and wires
 * the buttons; a live test first goes through checkAvailability, which also starts a countdown
 * that submits when it ends. getQuestions then groups the questions by subject_name into sections
 * and seeds submissionArray with one status-and-answer entry per question_id. changeSubject,
 * showQuestion and move keep currentSubject, currentQuestion and currentQuestions in step, and
 * answer() reads the entry for that pair. Each showQuestion writes the whole submissionArray to
 * local storage through saveProgress, and submit sends it to the backend in two calls before
 * clearing that stored copy.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterQuestionPalatte;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSections;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Attempt of a homework or test: questions by subject, a palette of their states, answers kept until submitted. */
public class ActivityAttemptHomework extends BaseActivity {
    /**
     * test_type "live test" selects the timed path; client_user_id comes from the intent or, if
     * absent, from the signed-in user in prefs.
     */
    String test_id, test_type, client_user_id;
    ApiService apiService;
    TextView tv_timer, tv_question_no;
    MathView mv_question;
    LinearLayout ll_options;
    EditText et_answer;
    RecyclerView rv_question_palatte;
    AdapterQuestionPalatte adapterQuestionPalatte;
    AdapterSections adapterSections;
    /**
     * A LinkedHashMap keeps subjects in the order they first appear in the response, so an index
     * into sections.values() is the subject position that changeSubject, move and the section
     * adapter all use.
     */
    final LinkedHashMap<String, ArrayList<Map>> sections = new LinkedHashMap<>();
    /**
     * Keyed by String.valueOf of the Double question_id (12 becomes "12.0"); each value holds
     * "status" (Not viewed, Viewed, Attempted, Review or Answered and review) and "answer", a list
     * of option letters or a single typed text.
     */
    final Map<String, Map<String, Object>> submissionArray = new HashMap<>();
    /**
     * The question list of the open subject; currentQuestion is an index into it and
     * currentSubject an index into sections.
     */
    ArrayList<Map> currentQuestions = new ArrayList<>();
    int currentSubject, currentQuestion;
    /**
     * Created only on the live test path, which is why every cancel first checks for null.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attempt_homework);
        apiService = new RetroClient().getApiService(this);
        test_id = getIntent().getStringExtra("test_id");
        test_type = getIntent().getStringExtra("test_type");
        client_user_id = getIntent().getStringExtra("client_user_id");
        if (client_user_id == null) {
            client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        }
        // Without assignment_details the title falls back to the localized "test" label when
        // test_type contains "test", and to "homework" otherwise.
        Map details = (Map) getIntent().getSerializableExtra("assignment_details");
        ((TextView) findViewById(R.id.tv_title)).setText(details != null ? (String) details.get("test_name") : getActivity(test_type != null && test_type.contains("test") ? "test" : "homework"));
        tv_timer = findViewById(R.id.tv_timer);
        tv_question_no = findViewById(R.id.tv_question_no);
        mv_question = findViewById(R.id.mv_question);
        ll_options = findViewById(R.id.ll_options);
        et_answer = findViewById(R.id.et_answer);
        rv_question_palatte = findViewById(R.id.rv_question_palatte);
        Button btn_previous = findViewById(R.id.btn_previous), btn_review = findViewById(R.id.btn_review),
                btn_clear = findViewById(R.id.btn_clear), btn_next = findViewById(R.id.btn_next), btn_submit = findViewById(R.id.btn_submit);
        btn_previous.setText("Previous");
        btn_review.setText("Mark for review");
        btn_clear.setText("Clear");
        btn_next.setText(getActivity("next"));
        btn_submit.setText("Submit");
        btn_previous.setOnClickListener(v -> move(-1));
        btn_next.setOnClickListener(v -> move(1));
        // The field is emptied before showQuestion runs, because showQuestion first saves the
        // visible text; left in place, the old text would be written straight back over the
        // cleared answer.
        btn_clear.setOnClickListener(v -> {
            answer().put("answer", new ArrayList<String>());
            answer().put("status", "Viewed");
            et_answer.setText("");
            showQuestion(currentQuestion);
        });
        // The status comes from the stored answer. For a subjective question, text typed but not
        // yet saved is stored by move: showQuestion saves it while currentQuestion still points
        // here, and setAnswer then turns "Review" into "Answered and review".
        btn_review.setOnClickListener(v -> {
            answer().put("status", answered() ? "Answered and review" : "Review");
            move(1);
        });
        btn_submit.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle("Are you sure you want to submit?")
                .setNegativeButton(getActivity("cancel"), (d, w) -> d.dismiss())
                .setPositiveButton(getActivity("yes"), (d, w) -> submit()).show());
        // Only a live test checks the time window; any other type loads its questions at once.
        if ("live test".equalsIgnoreCase(test_type)) {
            checkAvailability();
        } else {
            getQuestions();
        }
    }

    /** A live test opens only between its start and its end; the time left runs on the screen. */
    void checkAvailability() {
        apiService.getTestAvailability(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(ActivityAttemptHomework.this, "No Data Found");
                    return;
                }
                Map map = response.body().getResult();
                // The start time arrives as a string, current_time and test_duration as numbers,
                // all in seconds. For example, start 1000, duration 3600 and now 1600 give left =
                // 3000 s, so the countdown runs for 3,000,000 ms.
                double start = Double.parseDouble((String) map.get("test_start_time"));
                double now = (Double) map.get("current_time");
                double left = start + (Double) map.get("test_duration") - now;
                // Before the start, or once start plus duration has passed, the screen closes
                // instead of opening.
                if (now < start || left <= 0) {
                    Utility.showToast(ActivityAttemptHomework.this, now < start ? "The test has not started yet" : "The test is over");
                    finish();
                    return;
                }
                // Ticks once a second and shows the seconds left; when the countdown ends the
                // answers are submitted without asking.
                countDownTimer = new CountDownTimer((long) left * 1000, 1000) {
                    @Override
                    public void onTick(long millis) {
                        tv_timer.setText(Utility.timeInHMS(ActivityAttemptHomework.this, millis / 1000));
                    }

                    @Override
                    public void onFinish() {
                        submit();
                    }
                }.start();
                // Questions are fetched only after the window check has passed.
                getQuestions();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(ActivityAttemptHomework.this, "No Data Found");
            }
        });
    }

    void getQuestions() {
        apiService.getTestQuestions(test_id).enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                if (response.body() == null || response.body().getResult().isEmpty()) {
                    tv_question_no.setText("No questions in this assignment");
                    return;
                }
                for (Map question : response.body().getResult()) {
                    String subject = (String) question.get("subject_name");
                    // A subject gets its list when it first appears, so questions stay in response
                    // order within each subject.
                    if (!sections.containsKey(subject)) sections.put(subject, new ArrayList<>());
                    sections.get(subject).add(question);
                    Map<String, Object> submission = new HashMap<>();
                    submission.put("status", "Not viewed");
                    submission.put("answer", new ArrayList<String>());
                    // This key must match the one built in answer(); both convert the Gson Double
                    // the same way.
                    submissionArray.put(String.valueOf((Double) question.get("question_id")), submission);
                }
                RecyclerView rv_sections = findViewById(R.id.rv_sections);
                rv_sections.setLayoutManager(new LinearLayoutManager(ActivityAttemptHomework.this, RecyclerView.HORIZONTAL, false));
                adapterSections = new AdapterSections(ActivityAttemptHomework.this, new ArrayList<>(sections.keySet()), ActivityAttemptHomework.this);
                rv_sections.setAdapter(adapterSections);
                rv_question_palatte.setLayoutManager(new LinearLayoutManager(ActivityAttemptHomework.this, RecyclerView.HORIZONTAL, false));
                // The first subject opens at its first question, which also builds the palette
                // adapter that showQuestion relies on.
                changeSubject(0);
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                Utility.showToast(ActivityAttemptHomework.this, "No Data Found");
            }
        });
    }

    /**
     * Returns the live map itself, so a caller sees every later change to statuses and answers.
     */
    public Map getSubmissionArray() {
        return submissionArray;
    }

    public void changeSubject(int position) {
        changeSubject(position, 0);
    }

    /** Opens a subject at one of its questions. */
    void changeSubject(int position, int question) {
        // The typed text is saved while answer() still points at the question being left.
        saveSubjectiveAnswer();
        // Hiding the field here makes the saveSubjectiveAnswer inside showQuestion skip. By then
        // currentQuestions has changed but currentQuestion has not, so that call would write the
        // old text into the wrong question.
        et_answer.setVisibility(View.GONE);
        currentSubject = position;
        currentQuestions = new ArrayList<>(sections.values()).get(position);
        // A new palette is built for each subject, because it lists only that subject's questions.
        adapterQuestionPalatte = new AdapterQuestionPalatte(this, currentQuestions, this);
        rv_question_palatte.setAdapter(adapterQuestionPalatte);
        showQuestion(question);
    }

    public void showQuestion(int position) {
        // This must run before currentQuestion changes, so the text goes to the question being
        // left.
        saveSubjectiveAnswer();
        currentQuestion = position;
        Map question = currentQuestions.get(position);
        // A first visit turns Not viewed into Viewed; any other status is kept.
        if ("Not viewed".equals(answer().get("status"))) answer().put("status", "Viewed");
        tv_question_no.setText("Question " + (position + 1) + " of " + currentQuestions.size());
        String text = (String) question.get("question_text");
        // Text in Kruti Dev has its HTML stripped and is converted to Unicode; all other text goes
        // to the MathView as it is.
        mv_question.setText(text.contains("Kruti Dev") ? KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(text))) : text);
        ll_options.removeAllViews();
        List<String> marked = (List<String>) answer().get("answer");
        String type = (String) question.get("question_type");
        // Only a subjective question shows the text field, filled with its stored answer if it has
        // one.
        et_answer.setVisibility(type.equals("subjective") ? View.VISIBLE : View.GONE);
        et_answer.setText(type.equals("subjective") && !marked.isEmpty() ? marked.get(0) : "");
        if (!type.equals("subjective")) {
            ArrayList<Map> options = (ArrayList<Map>) question.get("option_array");
            for (int i = 0; i < options.size(); i++) {
                // Options are lettered by position: index 0 is A, 1 is B, and so on. These letters
                // are what the answer list stores.
                String letter = String.valueOf((char) ('A' + i));
                // A "multiple" question gets check boxes; every other non-subjective type gets
                // radio buttons.
                CompoundButton option = type.equals("multiple") ? new CheckBox(this) : new RadioButton(this);
                option.setText(Html.fromHtml("<b>" + letter + ". </b>" + options.get(i).get("text")));
                option.setChecked(marked.contains(letter));
                // The buttons sit in a plain LinearLayout, not a RadioGroup, so nothing unchecks
                // the others. mark changes the stored list, and showQuestion rebuilds every
                // option's checked state from it.
                option.setOnClickListener(v -> mark(letter, type.equals("multiple")));
                ll_options.addView(option);
            }
        }
        adapterQuestionPalatte.setSelectedPosition(position);
        adapterQuestionPalatte.notifyDataSetChanged();
        // Progress is stored on every display, so a visit or a change is never more than one
        // redraw away from local storage.
        saveProgress();
    }

    Map<String, Object> answer() {
        return submissionArray.get(String.valueOf((Double) currentQuestions.get(currentQuestion).get("question_id")));
    }

    boolean answered() {
        return !((List) answer().get("answer")).isEmpty();
    }

    /** Marks an option: one option for single choice, any number for multiple choice; marking it again takes it back. */
    void mark(String letter, boolean multiple) {
        // The list is copied, so the stored list is replaced rather than changed in place. For
        // single choice with [A], tapping C clears the list and gives [C]; tapping C again gives
        // [].
        List<String> marked = new ArrayList<>((List<String>) answer().get("answer"));
        if (marked.contains(letter)) {
            marked.remove(letter);
        } else {
            if (!multiple) marked.clear();
            marked.add(letter);
        }
        setAnswer(marked);
        showQuestion(currentQuestion);
    }

    /**
     * Keeps the review mark across changes: an empty list gives Review or Viewed, and a non-empty
     * one gives Answered and review or Attempted.
     */
    void setAnswer(List<String> marked) {
        String status = (String) answer().get("status");
        boolean review = status.equals("Review") || status.equals("Answered and review");
        answer().put("answer", marked);
        answer().put("status", marked.isEmpty() ? (review ? "Review" : "Viewed") : (review ? "Answered and review" : "Attempted"));
    }

    void saveSubjectiveAnswer() {
        // The empty check covers the time before the questions arrive, when answer() has nothing
        // to index.
        if (et_answer.getVisibility() == View.VISIBLE && !currentQuestions.isEmpty()) {
            String text = et_answer.getText().toString().trim();
            List<String> marked = new ArrayList<>();
            if (!text.isEmpty()) marked.add(text);
            // Writes only on a change, so merely visiting a question does not rewrite its status.
            if (!marked.equals(answer().get("answer"))) setAnswer(marked);
        }
    }

    /** Next or previous question, going on into the next or previous subject at either end. */
    void move(int step) {
        // For example, from question 0 of subject 1, step -1 gives -1, so subject 0 opens at its
        // last question (size - 1). From the last question of the last subject, step +1 does
        // nothing.
        int next = currentQuestion + step;
        if (next >= 0 && next < currentQuestions.size()) {
            showQuestion(next);
        } else if (currentSubject + step >= 0 && currentSubject + step < sections.size()) {
            int subject = currentSubject + step;
            changeSubject(subject, step < 0 ? new ArrayList<>(sections.values()).get(subject).size() - 1 : 0);
            // changeSubject leaves the section strip alone, so its highlight is moved here.
            adapterSections.setSelectedPosition(currentSubject);
            adapterSections.notifyDataSetChanged();
        }
    }

    /** Keeps the answers where the home page finds them, to send them if this screen closes before they are submitted. */
    void saveProgress() {
        // Stores the answers as JSON with the test and user ids, so the home page can send them if
        // this screen closes before submitting.
        Utility.addQuestionToGson(this, new QuestionModel(new Gson().toJson(submissionArray), test_id, client_user_id, test_type));
    }

    /** Sends the answers, then marks the attempt submitted (a demo test by its status only). */
    void submit() {
        // Cancelling first stops onFinish from submitting a second time.
        if (countDownTimer != null) countDownTimer.cancel();
        // Saves the text in the field before the answers are serialized.
        saveSubjectiveAnswer();
        saveProgress();
        // One callback serves both calls. The studentTestActivity reply, whose path ends in that
        // name, starts the status call: updateTestStatus for a demo test, submitTest otherwise.
        // That second reply lands in the last branch.
        Callback<SignUpAfterOtpResponse> submitted = new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null || response.body().getSuccess() != 1) {
                    Utility.showToast(ActivityAttemptHomework.this, "No Data Found");
                } else if (call.request().url().encodedPath().endsWith("studentTestActivity")) {
                    ("demo test".equals(test_type) ? apiService.updateTestStatus(client_user_id, test_id, "submitted")
                            : apiService.submitTest(client_user_id, test_id, "submitted")).enqueue(this);
                } else {
                    // An empty model replaces the stored progress, so nothing is sent again later.
                    Utility.addQuestionToGson(ActivityAttemptHomework.this, new QuestionModel("", "", "", ""));
                    Utility.showToast(ActivityAttemptHomework.this, getActivity("submitted"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // On failure the stored copy stays in place for a later send.
                Utility.showToast(ActivityAttemptHomework.this, "Could not submit now; your answers are kept and will be sent later");
            }
        };
        apiService.studentTestActivity(client_user_id, test_id, new Gson().toJson(submissionArray)).enqueue(submitted);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot tick or submit after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
