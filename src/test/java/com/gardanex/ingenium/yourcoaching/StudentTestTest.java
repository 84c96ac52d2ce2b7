package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAllTest;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAttemptHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityPublicAssignmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentTestTest extends ScreenTestBase {

    @Test
    public void studentOpensATestFromHisListAnswersBySubjectAndItIsScored() {
        signIn(3);
        prefs().edit().putString("client_status", "active").commit(); // the institute's state, which sign-in is to keep
        ActivityAllTest all = Robolectric.buildActivity(ActivityAllTest.class).setup().get();
        RecyclerView rv = list(all, R.id.rv_homework_list, 2);
        assertTrue(screenText(all).contains("Weekly live test"));
        row(rv, "Mixed practice test").findViewById(R.id.object_layout).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals("normal_assignments", next.getStringExtra("fromWhere"));
        assertEquals("demo test", next.getStringExtra("test_type"));

        ActivityHomeWorkAttempt a = attempt(next);
        assertEquals("Question 1 of 2", text(a, R.id.tv_question_no));
        option(a, 0).performClick();
        a.findViewById(R.id.btn_next).performClick();
        option(a, 0).performClick();
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("Question 1 of 1", text(a, R.id.tv_question_no)); // on into the Science questions
        option(a, 1).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(a::isFinishing);
        Map<String, Object> done = backend.store.one("test_attempts", "test_id", "3");
        assertEquals("submitted", done.get("status"));
        assertEquals(2.0, done.get("correct_questions"));
        assertEquals(List.of("A"), ((Map<?, ?>) done.get("answers")).get("2.0"));
        assertEquals("", Utility.getQuestionFromGson(app()).getJson());
    }

    @Test
    public void thePaletteFollowsViewingMarkingReviewAndClearing() {
        signIn(3);
        ActivityHomeWorkAttempt a = attempt(normalAssignment("3.0", "demo test"));
        Map<?, ?> states = a.getSubmissionArray();
        assertEquals("Viewed", status(states, "1.0"));
        assertEquals("Not viewed", status(states, "2.0"));
        a.findViewById(R.id.btn_review).performClick();
        assertEquals("Review", status(states, "1.0"));
        assertEquals("Viewed", status(states, "2.0"));
        a.findViewById(R.id.btn_previous).performClick();
        option(a, 2).performClick();
        assertEquals("Answered and review", status(states, "1.0"));
        option(a, 2).performClick(); // marking it again takes it back
        assertEquals("Review", status(states, "1.0"));
        a.findViewById(R.id.btn_next).performClick();
        option(a, 0).performClick();
        option(a, 1).performClick(); // one option only
        assertEquals(List.of("B"), ((Map<?, ?>) states.get("2.0")).get("answer"));
        assertEquals("Attempted", status(states, "2.0"));
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals("Viewed", status(states, "2.0"));
        assertEquals("Not viewed", status(states, "4.0"));
        ((RecyclerView) a.findViewById(R.id.rv_sections)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Viewed", status(states, "4.0"));
    }

    @Test
    public void aLiveTestOpensOnlyWhileItRuns() {
        signIn(3);
        ActivityHomeWorkAttempt early = Robolectric.buildActivity(ActivityHomeWorkAttempt.class, normalAssignment("4.0", "live test")).setup().get();
        idleUntil(early::isFinishing);
        assertEquals("The test has not started yet", ShadowToast.getTextOfLatestToast());
        backend.store.one("tests", "test_id", "4").put("test_start_time", String.valueOf(System.currentTimeMillis() / 1000 - 600));
        ActivityHomeWorkAttempt running = attempt(normalAssignment("4.0", "live test"));
        assertTrue(text(running, R.id.tv_timer), text(running, R.id.tv_timer).startsWith("00:1"));
        assertFalse(running.isFinishing());
    }

    @Test
    public void answersRefusedByTheServerStayKeptForTheHomePageToSend() {
        signIn(3);
        ActivityHomeWorkAttempt a = attempt(normalAssignment("3.0", "demo test"));
        option(a, 0).performClick();
        backend.store.delete("tests", "test_id", "3");
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("3.0", Utility.getQuestionFromGson(app()).getTest_id());
        assertTrue(Utility.getQuestionFromGson(app()).getJson().contains("\"answer\":[\"A\"]"));
    }

    @Test
    public void aStudentSeesHisAnalysisAndReviewsHisAnswers() {
        signIn(3);
        submitted(3.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("C"), "4.0", List.of()), 1.0);
        ActivityIndividualStudentAnalysis a = Robolectric.buildActivity(ActivityIndividualStudentAnalysis.class,
                new Intent(app(), ActivityIndividualStudentAnalysis.class).putExtra("fromWhere", "student")).setup().get();
        idleUntil(() -> "50%".equals(text(a, R.id.tv_tests)) && ((RecyclerView) a.findViewById(R.id.rv_analysis)).getAdapter() != null);
        assertEquals("50%", text(a, R.id.tv_performance));
        assertEquals("0%", text(a, R.id.tv_homeworks));
        assertTrue(screenText(a).contains("Real Numbers"));
        a.findViewById(R.id.cv_tests).performClick();
        RecyclerView rv = list(a, R.id.rv_analysis, 1);
        assertTrue(screenText(a).contains("1(Rank-1)"));
        row(rv, "Mixed practice test").findViewById(R.id.object_layout).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("3.0", review.getStringExtra("test_id"));
        assertEquals("Sita Student", review.getStringExtra("student_name"));

        ActivityShowHomework show = Robolectric.buildActivity(ActivityShowHomework.class, review).setup().get();
        RecyclerView questions = list(show, R.id.rv_questions, 3);
        assertEquals("Option marked : A", text(questions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_your_option));
        assertEquals("Option marked : C", text(questions.findViewHolderForAdapterPosition(1).itemView, R.id.tv_your_option));
        assertEquals("Correct Option : B", text(questions.findViewHolderForAdapterPosition(1).itemView, R.id.tv_correct_option));
        assertEquals("Didn't attempt", text(questions.findViewHolderForAdapterPosition(2).itemView, R.id.tv_your_option));
    }

    @Test
    public void theTeacherSortsATestsScoresOpensAStudentsAnswersAndTextsParents() {
        signIn(2);
        backend.store.table("users").add(new HashMap<>(Map.of("client_user_id", 5.0, "user_id", 5.0, "client_client_id", 1.0, "role_array", List.of(1.0),
                "first_name", "Ravi", "last_name", "Rao", "contact", "9000000005", "email", "ravi@ingenium.example", "parent_contact", "9000000006")));
        backend.store.table("batch_users").add(new HashMap<>(Map.of("client_batch_id", 1.0, "client_user_id", 5.0, "status", "active")));
        submitted(3.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("B"), "4.0", List.of("B")), 3.0);
        submitted(5.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("A")), 1.0);
        // as AdapterAnalysisStudentListAdapter opens it for an assignment
        ActivityIndividualTestAnalysis a = Robolectric.buildActivity(ActivityIndividualTestAnalysis.class, new Intent(app(), ActivityIndividualTestAnalysis.class)
                .putExtra("test_name", "Mixed practice test").putExtra("total_questions", "3.0").putExtra("test_id", "3.0").putExtra("language_type", "english")
                .putExtra("Average", "2/3").putExtra("Highest", "3/3").putExtra("Lowest", "1/3").putExtra("Completed", "2/2")).setup().get();
        RecyclerView rv = list(a, R.id.rv_students, 2);
        a.findViewById(R.id.cv_lowest).performClick();
        rv = list(a, R.id.rv_students, 2);
        assertEquals("Ravi Rao", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("1.0 (Rank-2)", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_marks_scored));
        a.findViewById(R.id.cv_highest).performClick();
        rv = list(a, R.id.rv_students, 2);
        assertEquals("3.0 (Rank-1)", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_marks_scored));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("teacher", review.getStringExtra("fromWhere"));
        assertEquals("3.0", review.getStringExtra("student_id"));

        a.findViewById(R.id.button_send_report).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Report sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> sent = backend.store.table("parent_reports");
        assertEquals(2, sent.size());
        assertEquals("9000000004", sent.get(0).get("contact"));
        assertTrue((String) sent.get(0).get("message"), ((String) sent.get(0).get("message")).endsWith("Sita Student, Mixed practice test: 3.0/3.0"));
    }

    @Test
    public void aGuestTakesAPublicTestAndTheInstituteSeesHisMarks() {
        signIn(1);
        Map<String, Object> guest = backend.store.insert("users", "client_user_id", new HashMap<>(Map.of("user_id", 9.0, "client_client_id", 1.0,
                "role_array", List.of(), "first_name", "Guest", "last_name", "", "contact", "9111111111")));
        HashMap<String, Object> test = new HashMap<>(backend.store.one("tests", "test_id", "5"));
        // as AdapterStudentsCornerRecent opens it for a free public test
        ActivityHomeWorkAttempt a = attempt(new Intent(app(), ActivityHomeWorkAttempt.class).putExtra("assignment_details", (Serializable) test)
                .putExtra("fromWhere", "public_assignments").putExtra("client_user_id", String.valueOf(guest.get("client_user_id")))
                .putExtra("test_id", "5.0").putExtra("test_type", "demo test").putExtra("language_type", "english"));
        assertEquals("Scholarship test", text(a, R.id.tv_title));
        option(a, 0).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(a::isFinishing);

        ActivityPublicAssignmentAnalysis p = Robolectric.buildActivity(ActivityPublicAssignmentAnalysis.class, new Intent(app(), ActivityPublicAssignmentAnalysis.class)
                .putExtra("subItem", new HashMap<>(Map.of("public_test_id", 5.0, "test_id", 5.0, "test_name", "Scholarship test")))).setup().get();
        RecyclerView rv = list(p, R.id.rv_students, 1);
        assertEquals("Guest(9111111111)", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("1", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_marks_scored));
    }

    private Intent normalAssignment(String testId, String testType) {
        // as AdapterHomeworkList opens a homework or test
        return new Intent(app(), ActivityHomeWorkAttempt.class).putExtra("fromWhere", "normal_assignments")
                .putExtra("test_id", testId).putExtra("test_type", testType).putExtra("language_type", "english");
    }

    private static ActivityHomeWorkAttempt attempt(Intent intent) {
        ActivityHomeWorkAttempt a = Robolectric.buildActivity(ActivityHomeWorkAttempt.class, intent).setup().get();
        idleUntil(() -> text(a, R.id.tv_question_no).startsWith("Question"));
        return a;
    }

    private static View option(Activity a, int index) {
        return ((ViewGroup) a.findViewById(R.id.ll_options)).getChildAt(index);
    }

    private static String status(Map<?, ?> states, String questionId) {
        return (String) ((Map<?, ?>) states.get(questionId)).get("status");
    }

    private void submitted(double clientUserId, String testId, Map<String, List<String>> answers, double correct) {
        backend.store.insert("test_attempts", "attempt_id", new HashMap<>(Map.of("test_id", Double.valueOf(testId), "client_user_id", clientUserId,
                "status", "submitted", "answers", answers, "total_questions", 3.0, "correct_questions", correct, "activity_time", "1767571200")));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A list once it shows its rows. */
    private static RecyclerView list(Activity a, int id, int rows) {
        try {
            idleUntil(() -> {
                RecyclerView rv = a.findViewById(id);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(rows - 1) != null;
            });
        } catch (AssertionError e) {
            RecyclerView rv = a.findViewById(id);
            throw new AssertionError("list: " + (rv == null ? "none" : rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " rows") + "\n" + screenText(a), e);
        }
        return a.findViewById(id);
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (screenTextOf(v).contains(name)) return v;
        }
        throw new AssertionError("no row " + name);
    }

    private static String screenTextOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(screenTextOf(((ViewGroup) v).getChildAt(i))).append('\n');
        return sb.toString();
    }
}
