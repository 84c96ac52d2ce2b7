/*
 * Robolectric tests for the student's tests and homework, the teacher's and admin's analysis
 * screens, and public tests taken by visitors. Each test builds activities with
 * `Robolectric.buildActivity` or `open`, waits with `idleUntil`, then asserts on view text,
 * started intents, `backend.store` rows and the question JSON saved by `Utility`. `list`, `row`
 * and `at` wait for `RecyclerView` rows by count, text or position through bound view holders,
 * without measuring the list themselves. `attempt` opens a test and waits until its first question
 * shows, and `submitted` inserts finished attempts directly. `visitor`, `visitorWithoutNumber`,
 * `clientAd` and `codeEntered` set up a visitor of the institute's page and take it through the
 * number and code steps.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityOTPVerification;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityPublicAssignmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAllTest;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityHomeworkList;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAttachedHomework;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentLiveDemoTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentNormalHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are looked up with `findViewHolderForAdapterPosition`, which returns null for rows that
 * were not laid out, so the screen must be tall enough for every expected row.
 */
@Config(qualifiers = "w400dp-h1600dp") // room for the lists' rows
public class StudentTestTest extends ScreenTestBase {

    @Test
    public void studentOpensATestFromHisListAnswersBySubjectAndItIsScored() {
        signIn(3);
        prefs().edit().putString("client_status", "active").commit(); // the institute's state, which sign-in is to keep
        ActivityAllTest all = Robolectric.buildActivity(ActivityAllTest.class).setup().get();
        // The list must show exactly two tests, and the last one must be bound.
        RecyclerView rv = list(all, R.id.rv_homework_list, 2);
        assertTrue(screenText(all).contains("Weekly live test"));
        // The tap goes to the row's object_layout, which opens the attempt screen.
        row(rv, "Mixed practice test").findViewById(R.id.object_layout).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals("normal_assignments", next.getStringExtra("fromWhere"));
        assertEquals("demo test", next.getStringExtra("test_type"));

        ActivityHomeWorkAttempt a = attempt(next);
        // Numbering restarts within each subject, so the first subject counts its questions "of
        // 2".
        assertEquals("Question 1 of 2", text(a, R.id.tv_question_no));
        option(a, 0).performClick();
        // Option 0 is chosen on each of the first subject's two questions, moving forward with
        // Next each time.
        a.findViewById(R.id.btn_next).performClick();
        option(a, 0).performClick();
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("Question 1 of 1", text(a, R.id.tv_question_no)); // on into the Science questions
        // Option 1 is chosen on the only Science question.
        option(a, 1).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(a::isFinishing);
        // The attempt row is looked up by the test id "3".
        Map<String, Object> done = backend.store.one("test_attempts", "test_id", "3");
        assertEquals("submitted", done.get("status"));
        assertEquals(2.0, done.get("correct_questions"));
        // Answers are keyed by question id as a String, and option index 0 is stored as "A".
        assertEquals(List.of("A"), ((Map<?, ?>) done.get("answers")).get("2.0"));
        // After a successful submit, the saved question JSON is emptied. Compare the refused case
        // below, where it is kept.
        assertEquals("", Utility.getQuestionFromGson(app()).getJson());
    }

    @Test
    public void theHomeworkListShowsHomeworkAndAttachedFilesAndAnEndedSessionSignsOut() {
        signIn(3);
        Utility.setIs_logged_out();
        ActivityHomeworkList h = Robolectric.buildActivity(ActivityHomeworkList.class).setup().get();
        idleUntil(() -> screenText(h).contains("Polynomials homework"));
        ((ViewPager) h.findViewById(R.id.viewpager)).setCurrentItem(2);
        idleUntil(() -> screenText(h).contains("Formula sheet"));
        RecyclerView attached = (RecyclerView) h.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentAttachedHomework).findFirst().get().getView().findViewById(R.id.rv_homework_list);
        attached.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        Intent file = shadowOf(h).getNextStartedActivity();
        assertEquals(ActivityShowAttachment.class.getName(), file.getComponent().getClassName());
        assertEquals("Formula sheet", file.getStringExtra("attachment_name"));
        // The attachment screen receives the file's name and the type "image".
        assertEquals("image", file.getStringExtra("type"));

        // User 3's sessions are ended in the store, so the next request made with the kept token
        // fails.
        backend.store.endSessions(3.0);
        ((ViewPager) h.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Refreshing the homework tab makes that request.
        h.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentNormalHomework)
                .forEach(f -> ((FragmentNormalHomework) f).onRefresh());
        // The failed request clears the saved token.
        idleUntil(() -> !prefs().contains("token"));
        // The next activity is the app's launcher component.
        assertEquals(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent(), shadowOf(h).getNextStartedActivity().getComponent());
    }

    @Test
    public void thePaletteFollowsViewingMarkingReviewAndClearing() {
        signIn(3);
        ActivityHomeWorkAttempt a = attempt(normalAssignment("3.0", "demo test"));
        // The submission map is live: each status below is read from it after an action, without
        // fetching it again.
        Map<?, ?> states = a.getSubmissionArray();
        // Opening the test marks only the first question as viewed.
        assertEquals("Viewed", status(states, "1.0"));
        assertEquals("Not viewed", status(states, "2.0"));
        // Review marks the current question "Review" and moves on, which marks question 2 as
        // viewed.
        a.findViewById(R.id.btn_review).performClick();
        assertEquals("Review", status(states, "1.0"));
        assertEquals("Viewed", status(states, "2.0"));
        a.findViewById(R.id.btn_previous).performClick();
        // Answering a question already marked "Review" gives "Answered and review".
        option(a, 2).performClick();
        assertEquals("Answered and review", status(states, "1.0"));
        option(a, 2).performClick(); // marking it again takes it back
        assertEquals("Review", status(states, "1.0"));
        a.findViewById(R.id.btn_next).performClick();
        option(a, 0).performClick();
        // Only one option can be chosen, so choosing B after A leaves just ["B"].
        option(a, 1).performClick(); // one option only
        assertEquals(List.of("B"), ((Map<?, ?>) states.get("2.0")).get("answer"));
        assertEquals("Attempted", status(states, "2.0"));
        a.findViewById(R.id.btn_clear).performClick();
        // Clearing removes the answer and sets the status back to "Viewed".
        assertEquals("Viewed", status(states, "2.0"));
        assertEquals("Not viewed", status(states, "4.0"));
        ((RecyclerView) a.findViewById(R.id.rv_sections)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Viewed", status(states, "4.0"));
    }

    @Test
    public void aLiveTestOpensOnlyWhileItRuns() {
        signIn(3);
        // Built without waiting for a question, because a live test that has not started shows a
        // toast and finishes.
        ActivityHomeWorkAttempt early = Robolectric.buildActivity(ActivityHomeWorkAttempt.class, normalAssignment("4.0", "live test")).setup().get();
        idleUntil(early::isFinishing);
        assertEquals("The test has not started yet", ShadowToast.getTextOfLatestToast());
        // The start time is stored as epoch seconds, here moved to 600 seconds in the past.
        backend.store.one("tests", "test_id", "4").put("test_start_time", String.valueOf(System.currentTimeMillis() / 1000 - 600));
        ActivityHomeWorkAttempt running = attempt(normalAssignment("4.0", "live test"));
        // The pattern accepts 00:20:00 or any 00:19:ss, leaving room for seconds that pass before
        // the read.
        assertTrue(text(running, R.id.tv_timer), text(running, R.id.tv_timer).matches("00:(19:[0-5][0-9]|20:00)"));
        assertFalse(running.isFinishing());
    }

    @Test
    public void answersRefusedByTheServerStayKeptForTheHomePageToSend() {
        signIn(3);
        ActivityHomeWorkAttempt a = attempt(normalAssignment("3.0", "demo test"));
        option(a, 0).performClick();
        // Deleting test 3 from the store makes the server refuse the submission.
        backend.store.delete("tests", "test_id", "3");
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the attempt screen stays open.
        assertFalse(a.isFinishing());
        assertEquals("3.0", Utility.getQuestionFromGson(app()).getTest_id());
        // The saved JSON keeps the test id and the chosen answer for the home page to send later.
        assertTrue(Utility.getQuestionFromGson(app()).getJson().contains("\"answer\":[\"A\"]"));
    }

    @Test
    public void aStudentSeesHisAnalysisAndReviewsHisAnswers() {
        signIn(3);
        // The attempt has question 1 answered A, question 2 answered C and question 4 left empty,
        // with one correct answer.
        submitted(3.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("C"), "4.0", List.of()), 1.0);
        ActivityIndividualStudentAnalysis a = Robolectric.buildActivity(ActivityIndividualStudentAnalysis.class,
                new Intent(app(), ActivityIndividualStudentAnalysis.class).putExtra("fromWhere", "student")).setup().get();
        // The analysis first shows one chapter row.
        RecyclerView chapters = list(a, R.id.rv_analysis, 1);
        assertEquals("Real Numbers", text(chapters.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        idleUntil(() -> "50%".equals(text(a, R.id.tv_tests)));
        assertEquals("50%", text(a, R.id.tv_performance));
        assertEquals("0%", text(a, R.id.tv_homeworks));
        // The tests card swaps the list's adapter; the wait checks the adapter's class.
        a.findViewById(R.id.cv_tests).performClick();
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_analysis)).getAdapter() instanceof AdapterAnalysisStudentHomeworkTestList);
        RecyclerView rv = list(a, R.id.rv_analysis, 1);
        // The test row shows the score together with the rank, here "1(Rank-1)".
        assertTrue(screenText(a).contains("1(Rank-1)"));
        row(rv, "Mixed practice test").findViewById(R.id.object_layout).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("3.0", review.getStringExtra("test_id"));
        // Tapping the row opens the answers screen with the test id and the student's name.
        assertEquals("Sita Student", review.getStringExtra("student_name"));

        ActivityShowHomework show = Robolectric.buildActivity(ActivityShowHomework.class, review).setup().get();
        // All three questions must be listed and bound.
        RecyclerView questions = list(show, R.id.rv_questions, 3);
        assertEquals("Option marked : A", text(questions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_your_option));
        assertEquals("Option marked : C", text(questions.findViewHolderForAdapterPosition(1).itemView, R.id.tv_your_option));
        // For the wrong answer, both the marked option and the correct one are shown.
        assertEquals("Correct Option : B", text(questions.findViewHolderForAdapterPosition(1).itemView, R.id.tv_correct_option));
        // The question with an empty answer list is shown as not attempted.
        assertEquals("Didn't attempt", text(questions.findViewHolderForAdapterPosition(2).itemView, R.id.tv_your_option));
    }

    @Test
    public void theTeachersAnalysisShowsAClassesStudentsAndTestsWithTheirResults() {
        // User 2 is the teacher looking at the analysis.
        signIn(2);
        // This attempt has all three answers right.
        submitted(3.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("B"), "4.0", List.of("B")), 3.0);
        ActivityAnalysis a = Robolectric.buildActivity(ActivityAnalysis.class).setup().get(); // as the home card opens it
        View sita = row(a, R.id.rv_analysis, "Sita Student");
        assertEquals("100%", text(sita, R.id.tv_students_count));
        assertEquals("1/2", text(sita, R.id.tv_lectures_count));
        assertEquals("0/1", text(sita, R.id.tv_tests_count));
        // Exactly one student row is counted.
        assertEquals("1 Results", text(a, R.id.tv_total_results));
        sita.findViewById(R.id.object_layout).performClick();
        Intent student = shadowOf(a).getNextStartedActivity();
        assertEquals("teacher", student.getStringExtra("fromWhere"));
        // The student screen receives the row's map, with test_count 2.0.
        assertEquals(2.0, ((Map<?, ?>) student.getSerializableExtra("student_map")).get("test_count"));

        // This switches the list from students to tests.
        a.findViewById(R.id.tv_demo_test).performClick();
        View test = row(a, R.id.rv_analysis, "Mixed practice test");
        assertEquals("3/3", text(test, R.id.tv_students_count));
        assertEquals("1/1", text(test, R.id.tv_homeworks_count));
        // The tests row opens the per-test score screen for test "3.0".
        test.findViewById(R.id.object_layout).performClick();
        Intent scores = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIndividualTestAnalysis.class.getName(), scores.getComponent().getClassName());
        assertEquals("3.0", scores.getStringExtra("test_id"));
        ((TextView) a.findViewById(R.id.et_search)).setText("zzz");
        // A search that matches nothing brings the count to zero.
        idleUntil(() -> text(a, R.id.tv_total_results).startsWith("0 "));
    }

    @Test
    public void theTeacherSortsATestsScoresOpensAStudentsAnswersAndTextsParents() {
        signIn(2);
        // This adds a second student, Ravi, with a parent contact, in batch 1 as active.
        backend.store.table("users").add(new HashMap<>(Map.of("client_user_id", 5.0, "user_id", 5.0, "client_client_id", 1.0, "role_array", List.of(1.0),
                "first_name", "Ravi", "last_name", "Rao", "contact", "9000000005", "email", "ravi@ingenium.example", "parent_contact", "9000000006")));
        backend.store.table("batch_users").add(new HashMap<>(Map.of("client_batch_id", 1.0, "client_user_id", 5.0, "status", "active")));
        submitted(3.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("B"), "4.0", List.of("B")), 3.0);
        // Ravi answered 1 of 3 correctly, against Sita's 3.
        submitted(5.0, "3.0", Map.of("1.0", List.of("A"), "2.0", List.of("A")), 1.0);
        // as AdapterAnalysisStudentListAdapter opens it for an assignment
        ActivityIndividualTestAnalysis a = Robolectric.buildActivity(ActivityIndividualTestAnalysis.class, new Intent(app(), ActivityIndividualTestAnalysis.class)
                .putExtra("test_name", "Mixed practice test").putExtra("total_questions", "3.0").putExtra("test_id", "3.0").putExtra("language_type", "english")
                .putExtra("Average", "2/3").putExtra("Highest", "3/3").putExtra("Lowest", "1/3").putExtra("Completed", "2/2")).setup().get();
        RecyclerView rv = list(a, R.id.rv_students, 2);
        // Sorting by lowest puts Ravi first, at 1.0 with Rank-2.
        a.findViewById(R.id.cv_lowest).performClick();
        rv = list(a, R.id.rv_students, 2);
        assertEquals("Ravi Rao", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("1.0 (Rank-2)", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_marks_scored));
        // Sorting by highest puts Sita first, at 3.0 with Rank-1.
        a.findViewById(R.id.cv_highest).performClick();
        rv = list(a, R.id.rv_students, 2);
        assertEquals("3.0 (Rank-1)", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_marks_scored));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("teacher", review.getStringExtra("fromWhere"));
        // The answers screen receives fromWhere "teacher" and Sita's id.
        assertEquals("3.0", review.getStringExtra("student_id"));

        a.findViewById(R.id.button_send_report).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Report sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> sent = backend.store.table("parent_reports");
        // One report goes to each of the two students' parents.
        assertEquals(2, sent.size());
        assertEquals("9000000004", sent.get(0).get("contact"));
        // The first report goes to 9000000004 and ends with Sita's score on the test.
        assertTrue((String) sent.get(0).get("message"), ((String) sent.get(0).get("message")).endsWith("Sita Student, Mixed practice test: 3.0/3.0"));
    }

    @Test
    public void aGuestTakesAPublicTestAndTheInstituteSeesHisMarks() {
        // `visitor` returns the guest's new client_user_id, which the intent below passes along.
        String guest = visitor("9111111111");
        // as AdapterStudentsCornerRecent opens a free public test for a number verified before
        ActivityHomeWorkAttempt a = attempt(new Intent(app(), ActivityHomeWorkAttempt.class).putExtra("assignment_details", new HashMap<>(backend.store.one("tests", "test_id", "5")))
                .putExtra("fromWhere", "public_assignments").putExtra("client_user_id", guest)
                .putExtra("test_id", "5.0").putExtra("test_type", "demo test").putExtra("language_type", "english"));
        assertEquals("Scholarship test", text(a, R.id.tv_title));
        option(a, 0).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting with confirmation finishes the screen.
        idleUntil(a::isFinishing);

        signIn(1);
        // The admin opens the public test's analysis with the ids and the name of test 5.
        ActivityPublicAssignmentAnalysis p = Robolectric.buildActivity(ActivityPublicAssignmentAnalysis.class, new Intent(app(), ActivityPublicAssignmentAnalysis.class)
                .putExtra("subItem", new HashMap<>(Map.of("public_test_id", 5.0, "test_id", 5.0, "test_name", "Scholarship test")))).setup().get();
        View row = row(p, R.id.rv_students, "9111111111");
        // The guest has no name, so the row shows only the number in parentheses; one answer was
        // right.
        assertEquals("(9111111111)", text(row, R.id.tv_name));
        assertEquals("1", text(row, R.id.tv_marks_scored));
    }

    // The tests below open screens that compile once ActivityHomePage does (marker for running the ones above alone).

    @Test
    public void theAssignmentsScreenListsHomeworkAndTestsAndFindsThemByName() {
        signIn(3);
        // Built directly, without intent extras.
        ActivityStudentHomework s = Robolectric.buildActivity(ActivityStudentHomework.class).setup().get(); // as the home's assignment card opens it
        // `count` returns -1 until a tab's list has an adapter, so the wait covers the tabs still
        // loading.
        idleUntil(() -> count(s, FragmentNormalHomework.class) == 1 && count(s, FragmentLiveDemoTest.class) == 2);
        ((TextView) s.findViewById(R.id.etSearch)).setText("poly");
        idleUntil(() -> count(s, FragmentLiveDemoTest.class) == 0);
        assertEquals(1, count(s, FragmentNormalHomework.class));
        s.findViewById(R.id.iv_back).performClick();
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(ActivityHomePage.class.getName(), home.getComponent().getClassName());
        // Back returns to the home page with fromWhere "test".
        assertEquals("test", home.getStringExtra("fromWhere"));
    }

    @Test
    public void aVisitorGivesHisNumberForAPublicTestAndIsSentACode() {
        // The page's texts come from the store's activity_text config entry "1", saved as JSON.
        prefs().edit().putString("activity_map", new Gson().toJson(((Map<?, ?>) backend.store.config("activity_text")).get("1"))).commit();
        // installed apps are signed (AppSignatureHelper hashes the certificate)
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {new Signature("0123456789abcdef")};
        ActivityClientAd ad = clientAd();
        TextView number = numberAsked(ad);
        // Five digits are refused, and the error view inside the prompt is shown.
        number.setText("12345");
        ((View) number.getParent()).getRootView().findViewById(R.id.tv_assign).performClick();
        assertEquals(View.VISIBLE, ((View) number.getParent()).findViewById(R.id.tv_error).getVisibility());
        number.setText("9000000003"); // a student's number
        ((View) number.getParent()).getRootView().findViewById(R.id.tv_assign).performClick();
        // A number that already belongs to a user is stopped with a dialog.
        idleUntil(() -> dialogText().contains("This number has already a user in this institute."));
        // No code is made for that number.
        assertEquals(null, backend.store.otp("9000000003"));
        // The prompt is reopened by tapping the free test again.
        number = numberAsked(ad);
        number.setText("9111111111");
        ((View) number.getParent()).getRootView().findViewById(R.id.tv_assign).performClick();
        // For a new number a code is sent and the OTP screen is started.
        idleUntil(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast()));
        Intent otp = shadowOf(ad).getNextStartedActivity();
        assertEquals(ActivityOTPVerification.class.getName(), otp.getComponent().getClassName());
        assertEquals("9111111111", otp.getStringExtra("ContactNumber"));
        // The OTP screen receives the test's details as a map, with test_id 5.0.
        assertEquals(5.0, ((Map<?, ?>) otp.getSerializableExtra("assignment_details")).get("test_id"));
        assertTrue(backend.store.otp("9111111111") != null);
    }

    @Test
    public void aPaidPublicTestStaysDueAndOnlyTheBillingServiceCouldTakeThePayment() {
        // The visitor already has a verified number kept in the prefs.
        visitor("9111111111");
        ActivityClientAd ad = clientAd();
        // Olympiad mock test is the paid public test.
        row(ad, R.id.rv_public_assignments, "Olympiad mock test").findViewById(R.id.rl_feature).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_assign).performClick(); // continue with the number kept
        // The dialog shows the price once it has loaded.
        idleUntil(() -> dialogText().contains("\u20B9 99"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Confirming creates an order with status "due" before any payment.
        assertEquals("due", backend.store.one("test_orders", "test_id", "6").get("status"));
        // Pay hands the order to Razorpay's checkout with the institute's key, not to the test
        Intent checkout = nextIntent(ad);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        assertTrue(String.valueOf(checkout.getExtras().get("OPTIONS")).contains("\"key\":\"rzp_test_standin\""));
    }

    private static ActivityClientAd clientAd() {
        // Both extras are present but empty.
        return Robolectric.buildActivity(ActivityClientAd.class, new Intent(app(), ActivityClientAd.class)
                .putExtra("mapClientAd", new HashMap<>()).putExtra("arrayList", new ArrayList<String>())).setup().get();
    }

    /** Taps the free public test; no number kept, so the app asks for one. */
    private static TextView numberAsked(ActivityClientAd ad) {
        row(ad, R.id.rv_public_assignments, "Scholarship test").findViewById(R.id.rl_feature).performClick();
        // The number field of the dialog that the tap opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.et);
    }

    private static String dialogText() {
        // All text in the latest dialog's window, found by walking its view tree.
        return screenTextOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static int count(ActivityStudentHomework s, Class<?> tab) {
        // Only the first fragment of the given class that has a view is read.
        for (androidx.fragment.app.Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_homework_list);
                // -1 when the list has no adapter yet, which can never equal an expected count.
                return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private Intent normalAssignment(String testId, String testType) {
        // as AdapterHomeworkList opens a homework or test
        return new Intent(app(), ActivityHomeWorkAttempt.class).putExtra("fromWhere", "normal_assignments")
                .putExtra("test_id", testId).putExtra("test_type", testType).putExtra("language_type", "english");
    }

    private static ActivityHomeWorkAttempt attempt(Intent intent) {
        ActivityHomeWorkAttempt a = Robolectric.buildActivity(ActivityHomeWorkAttempt.class, intent).setup().get();
        // The question label starts with "Question" only once the questions have loaded.
        idleUntil(() -> text(a, R.id.tv_question_no).startsWith("Question"));
        return a;
    }

    private static View option(Activity a, int index) {
        // The option's index among the children: 0 is stored as "A", 1 as "B" and so on.
        return ((ViewGroup) a.findViewById(R.id.ll_options)).getChildAt(index);
    }

    private static String status(Map<?, ?> states, String questionId) {
        // The status entry of one question's map; it throws if the question id is missing.
        return (String) ((Map<?, ?>) states.get(questionId)).get("status");
    }

    private void submitted(double clientUserId, String testId, Map<String, List<String>> answers, double correct) {
        // A finished attempt written straight into the store, always with 3 questions and a fixed
        // activity_time.
        backend.store.insert("test_attempts", "attempt_id", new HashMap<>(Map.of("test_id", Double.valueOf(testId), "client_user_id", clientUserId,
                "status", "submitted", "answers", answers, "total_questions", 3.0, "correct_questions", correct, "activity_time", "1767571200")));
    }

    /** A visitor of the institute's page with the UI texts, and the guest of a number verified before (kept as the OTP screen keeps it). */
    @SuppressWarnings("unchecked")
    private String visitor(String contact) {
        // The page texts for language "1".
        Map<String, Object> texts = (Map<String, Object>) ((Map<String, Object>) backend.store.config("activity_text")).get("1");
        // The guest is a user with the contact and an empty role list; the store assigns the id.
        String guest = String.valueOf(backend.store.insert("users", "client_user_id", new HashMap<>(Map.of("client_client_id", 1.0, "contact", contact,
                "role_array", List.of()))).get("client_user_id"));
        // The prefs keep the contact and the guest's id as they would be after verification.
        prefs().edit().putString("language_id", "1.0").putString("activity_map", new Gson().toJson(texts))
                .putString("public_assignment_contact", contact).putString("client_user_id", guest).commit();
        return guest;
    }

    /** A list once it shows its rows. */
    private static RecyclerView list(Activity a, int id, int rows) {
        try {
            idleUntil(() -> {
                RecyclerView rv = a.findViewById(id);
                // The wait needs exactly `rows` items and the last one bound, so every row can be
                // read.
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(rows - 1) != null;
            });
        } catch (AssertionError e) {
            RecyclerView rv = a.findViewById(id);
            // On timeout, the list's state and the screen text are attached to the error.
            throw new AssertionError("list: " + (rv == null ? "none" : rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " rows h=" + rv.getHeight() + " c=" + rv.getChildCount() + " v=" + rv.getVisibility() + " lm=" + rv.getLayoutManager() + " att=" + rv.isAttachedToWindow() + " p=" + ((View) rv.getParent()).getHeight() + " pv=" + ((View) rv.getParent()).getVisibility()) + "\n" + screenText(a), e);
        }
        return a.findViewById(id);
    }

    private static View row(RecyclerView rv, String name) {
        // Only bound holders are searched, so a row not laid out is never found; the text match is
        // case-sensitive.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && screenTextOf(h.itemView).contains(name)) return h.itemView;
        }
        return null;
    }

    /** The row of a list that shows the name, once it does. */
    private static View row(Activity a, int id, String name) {
        RecyclerView rv = a.findViewById(id);
        try {
            // The lookup waits first for an adapter, then for a bound row showing the name.
            idleUntil(() -> rv.getAdapter() != null && row(rv, name) != null);
        } catch (AssertionError e) {
            // On timeout, the adapter's row count and the list's height go into the message.
            throw new AssertionError("no row " + name + ": " + (rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " rows, height " + rv.getHeight()), e);
        }
        return row(rv, name);
    }

    private static String screenTextOf(View v) {
        // A `TextView` gives its own text; any other leaf view gives nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // A group gives its children's text in order, each followed by a newline.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(screenTextOf(((ViewGroup) v).getChildAt(i))).append('\n');
        return sb.toString();
    }

    // a guest's public test, after the code for his number, is kept under his own id with its answers scored
    @Test
    public void aGuestsPublicTestAfterHisCodeIsKeptUnderHisOwnIdAndScored() {
        ActivityOTPVerification otp = codeEntered(visitorWithoutNumber(), "Scholarship test", "9111111111");
        // The user row created for the number during verification.
        String guest = String.valueOf(backend.store.one("users", "contact", "9111111111").get("client_user_id"));
        Intent test = nextIntent(otp);
        // After the code, the test is started under the guest's own id.
        assertEquals(guest, test.getStringExtra("client_user_id"));
        ActivityHomeWorkAttempt a = attempt(test);
        option(a, 0).performClick(); // the right answer of its first question
        a.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(a::isFinishing);
        // The attempt is stored under that id, with its one correct answer.
        Map<String, Object> attempt = backend.store.one("test_attempts", "client_user_id", guest);
        assertEquals("submitted", attempt.get("status"));
        assertEquals(1.0, attempt.get("correct_questions"));
        assertEquals(List.of("A"), ((Map<?, ?>) attempt.get("answers")).get("1.0"));
    }

    // a paid public test, after the code, goes through its status to the payment and does not open unpaid
    @Test
    public void aPaidPublicTestAfterTheCodeGoesToItsPaymentAndDoesNotOpenUnpaid() {
        ActivityClientAd ad = visitorWithoutNumber();
        ActivityOTPVerification otp = codeEntered(ad, "Olympiad mock test", "9111111111");
        // For a paid test the OTP screen returns a result rather than opening the test.
        idleUntil(otp::isFinishing);
        assertEquals(null, shadowOf(otp).getNextStartedActivity());
        // The OTP screen's result is handed to the page by hand with `receiveResult`.
        shadowOf(ad).receiveResult(otp.getIntent(), shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_assign).performClick(); // on with the number just verified
        // The price dialog appears after the number is confirmed.
        idleUntil(() -> dialogText().contains("\u20B9 99"));
        Map<String, Object> order = backend.store.one("test_orders", "test_id", "6");
        assertEquals("due", order.get("status"));
        // The due order belongs to the user just verified.
        assertEquals(backend.store.one("users", "contact", "9111111111").get("client_user_id"), order.get("client_user_id"));
        // No payment or test activity is started at this point.
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }

    /** The institute's page for a visitor with no number verified yet (texts loaded, the app signed as installed). */
    private ActivityClientAd visitorWithoutNumber() {
        // The same page texts as `visitor`, but no number or guest id is saved.
        prefs().edit().putString("language_id", "1.0").putString("activity_map", new Gson().toJson(((Map<?, ?>) backend.store.config("activity_text")).get("1"))).commit();
        // The package gets a single signature, as in the visitor test above.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {new Signature("0123456789abcdef")};
        return clientAd();
    }

    /** A public test tapped, a new number given, and the code the stand-in made for it entered on the OTP screen. */
    private ActivityOTPVerification codeEntered(ActivityClientAd ad, String test, String contact) {
        // The tap on the chosen test opens the number prompt.
        row(ad, R.id.rv_public_assignments, test).findViewById(R.id.rl_feature).performClick();
        TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.et);
        number.setText(contact);
        ((View) number.getParent()).getRootView().findViewById(R.id.tv_assign).performClick();
        // Sending the number starts the OTP screen, which is built from that intent.
        ActivityOTPVerification otp = open(ActivityOTPVerification.class, nextIntent(ad));
        ((TextView) otp.findViewById(R.id.txt_pin_entry)).setText(backend.store.otp(contact));
        otp.findViewById(R.id.button_verify_otp).performClick();
        return otp;
    }

    // the admin's analysis offers every class with all its batches (through the admin's batch list) and opens a student
    @Test
    public void theAdminsAnalysisListsTheStudentsOfAClassAndOpensOne() {
        signIn(1);
        ActivityAnalysis a = Robolectric.buildActivity(ActivityAnalysis.class).setup().get(); // as the home card opens it
        // Class 10 is at position 1 of the class list.
        at(a.findViewById(R.id.rv_class), 1, "10").performClick(); // of 6, 10 and 12
        RecyclerView batches = a.findViewById(R.id.rv_batch);
        // The batch list uses the admin's adapter.
        assertTrue(batches.getAdapter() instanceof com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAdminBatchList);
        at(batches, 1, "Class 10 Morning").performClick(); // after "All"
        row(a, R.id.rv_analysis, "Sita Student").findViewById(R.id.object_layout).performClick();
        // The filtered class and batch hold one student.
        assertEquals("1 Results", text(a, R.id.tv_total_results));
        Intent student = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIndividualStudentAnalysis.class.getName(), student.getComponent().getClassName());
        // The student screen receives the student's map, with client_user_id 3.0.
        assertEquals(3.0, ((Map<?, ?>) student.getSerializableExtra("student_map")).get("client_user_id"));
    }

    /** The row at the position of a list, scrolled to; it shows the text. */
    private static View at(RecyclerView rv, int position, String text) {
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // Scrolling makes the row at that position bound before it is read.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // The row must show the given text, which guards against position shifts.
        assertTrue(screenTextOf(row).contains(text));
        return row;
    }
}
