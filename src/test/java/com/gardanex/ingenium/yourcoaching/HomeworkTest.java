/*
 * Robolectric screen tests for a teacher's homework work: building a paper from chapters, giving
 * it marks, sending it as homework or a live test, browsing and deleting saved and sent papers,
 * sending photo attachments, and keeping offline test marks. Each test signs in, opens a screen,
 * and opens each following screen from the intent the previous one started, taken with
 * shadowOf(...).getNextStartedActivity(). It drives views by clicking, waits for asynchronous
 * answers with idleUntil, then checks both the screen and the rows in backend.store. The helpers
 * at the end find views by their visible text and scroll RecyclerViews to reach unbound rows. Some
 * state passes between screens through static fields of ActivityHomeWorkCreator, which the tests
 * read directly.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAddOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttachment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNotifyOfflineAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAttachment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Fragment.PickerDialogFragment;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentQuestionFeed;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.github.clans.fab.FloatingActionButton;
import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tests rely on seed rows that the assertions bear out: test 1, "Real numbers practice", is a
 * draft with questions 1 and 2; test 2, "Polynomials homework", is sent with question 3. Batch 1
 * is "Class 10 Morning". Ids in the store compare as doubles such as 1.0.
 */
public class HomeworkTest extends ScreenTestBase {

    /**
     * The path runs class, subject, chapter, fetch, then two adds and next. A next with nothing
     * selected must only toast, so the assertNull proves that no intent was queued.
     */
    @Test
    public void homeworkCreatorMakesAPaperFromChaptersAndHandsItToTheMarksStep() {
        signIn(2);
        ActivityHomeWorkCreator a = open(ActivityHomeWorkCreator.class, new Intent().putExtra("fromWhere", "homepage"));
        // The class chips are children of a plain LinearLayout that find cannot scroll, so the
        // click waits until at least one chip has arrived.
        idleUntil(() -> ((LinearLayout) a.findViewById(R.id.ll_classes_list)).getChildCount() > 0);
        click(a, "10");
        click(a, "Mathematics");
        a.findViewById(R.id.tv_select_chapter).performClick();
        // "Polynomials" only proves that the chapter list has loaded; the chapter actually chosen
        // is "Real Numbers".
        idleUntil(() -> screenText(a).contains("Polynomials"));
        click(a, "Real Numbers");
        a.findViewById(R.id.tv_done_chapters).performClick();
        a.findViewById(R.id.button_fetch).performClick();
        // Waiting for "Q 2." makes sure both rows the test adds below are on screen before item
        // looks them up.
        idleUntil(() -> screenText(a).contains("Q 2."));
        assertEquals("0 selected of 10", text(a, R.id.no_of_question_sel));
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("Add questions to the paper first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // the first question makes the test, a saved draft; the next ones join it
        item(a, "Q 1.").findViewById(R.id.btn_add_to_paper).performClick();
        // The second add waits until the first add's answer has set test_id1, so both questions
        // join one test row; the store read below checks that its question_array holds both.
        idleUntil(() -> ActivityHomeWorkCreator.test_id1 != null);
        item(a, "Q 2.").findViewById(R.id.btn_add_to_paper).performClick();
        idleUntil(() -> "2 selected of 10".equals(text(a, R.id.no_of_question_sel)));
        Map<String, Object> test = backend.store.one("tests", "test_id", ActivityHomeWorkCreator.test_id1);
        assertEquals(List.of(1.0, 2.0), test.get("question_array"));
        assertEquals("1", test.get("is_draft"));
        assertEquals(List.of(3.0), ((Map<?, ?>) test.get("class_subject")).get("class_subject_array"));

        // With questions chosen, next hands the marks step the new test's id and the name stored
        // on its row, so a later rename in the store would show up in this extra.
        a.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityAssignmentQuestionsOfHomeWorkCreator.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivityHomeWorkCreator.test_id1, next.getStringExtra("test_id"));
        assertEquals(test.get("test_name"), next.getStringExtra("test_name"));
        assertEquals("activityHomeWorkCreator", next.getStringExtra("fromWhere"));
    }

    /**
     * The test follows a saved paper from the list through the marks step to the send screen. It
     * checks that a send missing its batch and date keeps the row a draft, and that a full send
     * flips it to sent homework.
     */
    @Test
    public void savedPaperTakenFromTheListGetsMarksThenIsSentOnceBatchAndDateAreGiven() throws Exception {
        signIn(2);
        ActivityHomeWorkCreator creator = open(ActivityHomeWorkCreator.class, new Intent().putExtra("fromWhere", "homepage"));
        creator.findViewById(R.id.add_question_from_tests).performClick();
        // The list is opened with the intent the creator's "add from tests" click started, so its
        // extras match what the app passes.
        ActivityAssignmentList list = open(ActivityAssignmentList.class, shadowOf(creator).getNextStartedActivity());
        idleUntil(() -> screenText(list).contains("Real numbers practice"));
        item(list, "Real numbers practice").findViewById(R.id.object_layout).performClick();
        // Picking a paper finishes the list. It fills the creator's test_id1 with the stored id as
        // text ("1.0") and count with its number of questions (2), as the next assertion checks.
        idleUntil(list::isFinishing);
        assertEquals(List.of("1.0", 2), List.of(ActivityHomeWorkCreator.test_id1, ActivityHomeWorkCreator.count));
        creator.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(creator).getNextStartedActivity();
        assertEquals("1.0", next.getStringExtra("test_id"));
        ActivityAssignmentQuestionsOfHomeWorkCreator marks = open(ActivityAssignmentQuestionsOfHomeWorkCreator.class, next);
        // getChildCount counts the row views attached to the RecyclerView, which for two questions
        // on a tall screen equals the paper's 2 questions.
        idleUntil(() -> ((RecyclerView) marks.findViewById(R.id.rc_questions)).getChildCount() == 2);
        marks.findViewById(R.id.button_send).performClick();
        // peekNextStartedActivity leaves the intent queued, so the open call below can still take
        // it with getNextStartedActivity.
        idleUntil(() -> shadowOf(marks).peekNextStartedActivity() != null);
        // Sending from the marks step writes a section_id onto both test_questions rows of the
        // paper.
        assertEquals(2, backend.store.where("test_questions", r -> r.get("section_id") != null).size());
        ActivitySendAssignment send = open(ActivitySendAssignment.class, shadowOf(marks).getNextStartedActivity());
        assertEquals("Real numbers practice", text(send, R.id.et_assignment_name));

        send.findViewById(R.id.button_create_test).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.tv_error_select_batch).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.tv_error_due_date).getVisibility());
        // A failed check must not touch the stored row, so is_draft stays "1".
        assertEquals("1", backend.store.one("tests", "test_id", "1").get("is_draft"));

        sendToClass10(send);
        Map<String, Object> test = backend.store.one("tests", "test_id", "1");
        assertEquals("0", test.get("is_draft"));
        assertEquals(List.of(1.0), test.get("batch_array"));
        assertEquals("homework", test.get("test_type"));
        // The due date is stored as Unix seconds, passed as text: the typed date is parsed at
        // midnight in the device's time zone and divided by 1000.
        assertEquals(String.valueOf(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("20-01-2026 00:00").getTime() / 1000), test.get("due_date"));
        assertEquals("Homework has been assigned to Class 10 Morning", backend.store.table("batch_notifications").get(0).get("message"));
        // All three screens of the route close once the send succeeds. Only the sent list, started
        // by sendToClass10, stays.
        assertTrue(creator.isFinishing() && marks.isFinishing() && send.isFinishing());
    }

    /**
     * The sent paper is reopened and sent again as a live test. The send must stop until a
     * duration and a start time are given, then append a new test row and leave the original
     * homework row unchanged.
     */
    @Test
    public void aSentTestSentAgainAsALiveTestIsACopyWithItsStartAndDuration() throws Exception {
        signIn(2);
        ActivityAssignmentQuestions paper = open(ActivityAssignmentQuestions.class, new Intent().putExtra("test_id", "2.0").putExtra("test_name", "Polynomials homework")
                .putExtra("draftOrSent", "sent").putExtra("language_type", "english").putExtra("fromWhere", "adapterSavedDrafts"));
        idleUntil(() -> "No. of Questions : 1".equals(text(paper, R.id.tv_total_questions)));
        paper.findViewById(R.id.button_send).performClick();
        idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null);
        ActivitySendAssignment send = open(ActivitySendAssignment.class, shadowOf(paper).getNextStartedActivity());
        send.findViewById(R.id.tv_live_test).performClick();
        send.findViewById(R.id.tv_select_batches).performClick();
        click(send, "Class 10 Morning");
        ((TextView) send.findViewById(R.id.tv_due_date)).setText("20-01-2026");
        send.findViewById(R.id.button_create_test).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.tv_error_duration).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.tv_error_start_time).getVisibility());

        send.findViewById(R.id.tv_duration).performClick();
        // The duration click only queues the PickerDialogFragment, so pending transactions are run
        // first for findFragmentByTag("dialog") to find it.
        send.getFragmentManager().executePendingTransactions();
        ((PickerDialogFragment) send.getFragmentManager().findFragmentByTag("dialog")).onDurationSet(null, 90 * 60 * 1000); // its OK button
        assertEquals("1 hour 30 min ", text(send, R.id.tv_duration));
        ((TextView) send.findViewById(R.id.tv_start_time)).setText("9:30");
        // The row count is taken before the send, because the copy is expected as the next row, at
        // index tests.
        int tests = backend.store.table("tests").size();
        send.findViewById(R.id.button_create_test).performClick();
        idleUntil(() -> backend.store.table("tests").size() == tests + 1);
        // This relies on table keeping rows in insertion order, so the new row sits right after
        // the old ones.
        Map<String, Object> copy = backend.store.table("tests").get(tests);
        // The copy keeps the paper's question 3 and the chosen batch 1, but has its own type and
        // duration.
        assertEquals(List.of("live test", 5400.0, List.of(1.0), List.of(3.0)), List.of(copy.get("test_type"), copy.get("duration"), copy.get("batch_array"), copy.get("question_array")));
        assertEquals(String.valueOf(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("20-01-2026 9:30").getTime() / 1000), copy.get("test_start_time"));
        assertEquals("homework", backend.store.one("tests", "test_id", "2").get("test_type"));
    }

    @Test
    public void aSubjectiveQuestionOfAPaperIsShownWithItsAnswer() {
        signIn(2);
        // The seed question is edited in the store before the paper opens, so the screen loads it
        // as a subjective question with one answer.
        Map<String, Object> question = backend.store.one("questions", "question_id", "3");
        question.put("question_type", "subjective");
        question.put("question_answer", List.of("x = 2"));
        ActivityAssignmentQuestions paper = open(ActivityAssignmentQuestions.class, new Intent().putExtra("test_id", "2.0").putExtra("test_name", "Polynomials homework")
                .putExtra("draftOrSent", "sent").putExtra("language_type", "english").putExtra("fromWhere", "adapterSavedDrafts"));
        idleUntil(() -> "No. of Questions : 1".equals(text(paper, R.id.tv_total_questions)));
        // The extra idle lets work still posted after the count update run, so the first row is
        // bound before it is read.
        idle();
        LinearLayout row = ((RecyclerView) paper.findViewById(R.id.rv_questions)).getChildAt(0).findViewById(R.id.image_layout);
        // The answer is the last child of the row's image_layout, a MathView whose text is
        // "Answer: " followed by the stored answer.
        assertEquals("Answer: x = 2", ((MathView) row.getChildAt(row.getChildCount() - 1)).getText());
    }

    @Test
    public void homeworkScreensOfATeacherWithNoClassesOpenEmpty() {
        signIn(2);
        // Removing every batch_users row of user 2 leaves the teacher with no classes.
        backend.store.delete("batch_users", "client_user_id", "2");
        ActivitySavedDrafts sent = open(ActivitySavedDrafts.class, new Intent().putExtra("fromWhere", "sent"));
        idleUntil(() -> sent.findViewById(R.id.progress_bar_classes).getVisibility() == View.GONE);
        // With no classes, the list hides both its progress bar and its class list instead of
        // showing an empty list.
        assertEquals(View.GONE, sent.findViewById(R.id.rv_class).getVisibility());
        // the assignment creator's question feed gets no classes and opens
        ActivityAssignmentCreator creator = open(ActivityAssignmentCreator.class, new Intent());
        // The feed fragment counts as opened once its class RecyclerView has an adapter, even with
        // nothing in it.
        idleUntil(() -> creator.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentQuestionFeed
                && ((RecyclerView) f.getView().findViewById(R.id.rv_class)).getAdapter() != null));
    }

    // the list of papers is recreated (as on a rotation) with its tabs
    @Test
    public void theListOfPapersIsRecreatedWithItsPapers() {
        signIn(2);
        // The activity is built through an ActivityController, because only the controller offers
        // recreate(); setup() runs it through create, start and resume.
        ActivityController<ActivityAssignmentList> list = Robolectric.buildActivity(ActivityAssignmentList.class, new Intent().putExtra("fromWhere", "ActivityHomeWorkCreatorFragment1")).setup();
        // Recreating waits until both tab fragments have hidden their progress bars, so no answer
        // is still on its way to the old instance.
        idleUntil(() -> list.get().getSupportFragmentManager().getFragments().size() == 2 && list.get().getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> f.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE)); // both tabs have their answer
        list.recreate();
        // After recreate, list.get() returns the new instance, and it must load the papers again.
        idleUntil(() -> screenText(list.get()).contains("Real numbers practice"));
    }

    /**
     * Choosing two chapters builds a paper of all their questions, 1, 2 and 3, saved under the
     * name the paper screen shows, then hands it to the send screen with the teacher's single
     * batch.
     */
    @Test
    public void assignmentCreatorMakesAPaperOfTheChosenChapters() {
        signIn(2);
        ActivityAssignmentCreator a = open(ActivityAssignmentCreator.class, new Intent());
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_class)).getAdapter() != null);
        click(a, "10");
        click(a, "Mathematics");
        // The chapter list, rv_add, is filled only after a subject is chosen, so the chapter
        // clicks wait for its adapter.
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_add)).getAdapter() != null);
        click(a, "Real Numbers");
        click(a, "Polynomials");
        a.findViewById(R.id.button_take_off).performClick();
        ActivityAssignmentQuestions paper = open(ActivityAssignmentQuestions.class, shadowOf(a).getNextStartedActivity());
        idleUntil(() -> "No. of Questions : 3".equals(text(paper, R.id.tv_total_questions)));
        // The stored test is found by the name the screen shows in et_assignment_name.
        Map<String, Object> test = backend.store.one("tests", "test_name", text(paper, R.id.et_assignment_name));
        assertEquals(List.of(1.0, 2.0, 3.0), test.get("question_array"));

        paper.findViewById(R.id.button_send).performClick();
        idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent send = shadowOf(paper).getNextStartedActivity();
        assertEquals(ActivitySendAssignment.class.getName(), send.getComponent().getClassName());
        assertEquals("activityAssignmentCreator", send.getStringExtra("fromWhere"));
        // The send extra is String.valueOf of the stored id, so a double id such as 5.0 must
        // arrive as "5.0".
        assertEquals(String.valueOf(test.get("test_id")), send.getStringExtra("test_id"));
        // mapArrayListBatchs carries the teacher's batches to the send screen; the seed gives this
        // teacher one.
        assertEquals(1, ((List<?>) send.getSerializableExtra("mapArrayListBatchs")).size());
    }

    // the server fails the chapters: the loading dialog closes and the screen stays
    @Test
    public void assignmentCreatorClosesItsLoadingDialogWhenTheChaptersFail() {
        signIn(2);
        // Every getChaptersOfClassSubject call now throws, so choosing a subject meets a failed
        // request.
        backend.on("getChaptersOfClassSubject", f -> {
            throw new IllegalStateException("chapters are down");
        });
        ActivityAssignmentCreator a = open(ActivityAssignmentCreator.class, new Intent());
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_class)).getAdapter() != null);
        click(a, "10");
        click(a, "Mathematics");
        // The dialog is taken right after the click, before any idling, so it is still showing
        // when first checked. The wait below then proves that the failure closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void sentAndSavedListsSearchReopenAndDelete() {
        signIn(2);
        ActivityMyAssignments sent = open(ActivityMyAssignments.class, new Intent());
        // Only rows with is_draft "0" are counted, to match the figure the sent list shows before
        // "Results" with no space.
        int sentTests = backend.store.where("tests", t -> "0".equals(t.get("is_draft"))).size(); // not the saved draft
        idleUntil(() -> screenText(sent).contains(sentTests + "Results"));
        ((EditText) sent.findViewById(R.id.et_search)).setText("poly");
        // The search matches "poly" against "Polynomials homework" despite the case, leaving one
        // result.
        idleUntil(() -> screenText(sent).contains("1Results"));
        assertTrue(screenText(sent).contains("Polynomials homework\n"));
        ((EditText) sent.findViewById(R.id.et_search)).setText("chemistry");
        idleUntil(() -> screenText(sent).contains("No sent assignments available :("));

        // The saved list is opened on its own; clicking a row opens the paper with fromWhere
        // "adapterSavedDrafts", and the paper then reaches the send screen as a draft.
        ActivityAllSavedDrafts saved = open(ActivityAllSavedDrafts.class, new Intent());
        idleUntil(() -> screenText(saved).contains("Real numbers practice"));
        item(saved, "Real numbers practice").findViewById(R.id.object_layout).performClick();
        Intent reopen = shadowOf(saved).getNextStartedActivity();
        assertEquals(ActivityAssignmentQuestions.class.getName(), reopen.getComponent().getClassName());
        assertEquals("adapterSavedDrafts", reopen.getStringExtra("fromWhere"));
        ActivityAssignmentQuestions paper = open(ActivityAssignmentQuestions.class, reopen);
        idleUntil(() -> "No. of Questions : 2".equals(text(paper, R.id.tv_total_questions)));
        paper.findViewById(R.id.button_send).performClick();
        idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent send = shadowOf(paper).getNextStartedActivity();
        assertEquals("adapterSavedDrafts", send.getStringExtra("fromWhere"));
        assertEquals("draft", send.getStringExtra("draftOrSent"));

        // The saved list is still open under the paper screen, so its row menu can be used. The
        // positive button of the dialog that opens deletes the paper.
        item(saved, "Real numbers practice").findViewById(R.id.ivMenu).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting removes the test row, its row in the list and every test_questions row of test
        // 1.
        idleUntil(() -> backend.store.one("tests", "test_id", "1") == null);
        idleUntil(() -> !screenText(saved).contains("Real numbers practice"));
        assertTrue(backend.store.where("test_questions", "test_id", "1").isEmpty());
    }

    /**
     * The test runs a photo attachment from its name to its sending. It checks the order of the
     * checks on the send screen, and that the stored links lead to the two photos, told apart by
     * their colours.
     */
    @Test
    public void attachmentsAreListedShownAndSentToBatches() throws Exception {
        signIn(2);
        ActivitySentAttachments list = open(ActivitySentAttachments.class, new Intent());
        idleUntil(() -> screenText(list).contains("Formula sheet"));
        item(list, "Formula sheet").findViewById(R.id.object_layout).performClick();
        ActivityShowAttachment show = open(ActivityShowAttachment.class, shadowOf(list).getNextStartedActivity());
        // Opening a sent attachment shows it in a WebView under its name.
        assertEquals(View.VISIBLE, show.findViewById(R.id.wv_attachment).getVisibility());
        assertEquals("Formula sheet", text(show, R.id.tv_title));

        fab(list);
        ActivityAttachment attach = open(ActivityAttachment.class, shadowOf(list).getNextStartedActivity());
        attach.findViewById(R.id.button_next).performClick();
        // A next with no name sets the "Error required" error on the name field and moves on no
        // further.
        assertEquals("Error required", ((EditText) attach.findViewById(R.id.et_attachment_name)).getError().toString());
        ((EditText) attach.findViewById(R.id.et_attachment_name)).setText("Map work");
        attach.findViewById(R.id.tv_add_photos).performClick();
        // Two photos made in different colours are put in one ClipData, as a gallery returns a
        // multiple choice.
        android.content.ClipData photos = android.content.ClipData.newRawUri("photos", photo("map.jpg", Color.RED));
        photos.addItem(new android.content.ClipData.Item(photo("river.jpg", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(photos);
        // The result goes back to the very request that the add-photos click started, so the
        // screen takes it as the picker's answer.
        shadowOf(attach).receiveResult(shadowOf(attach).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("map.jpg\nriver.jpg", text(attach, R.id.tv_files));
        attach.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(attach).getNextStartedActivity();
        assertEquals("image", next.getStringExtra("fileOrImage"));
        // Both chosen photos travel to the send screen as files, marked as images.
        assertEquals(2, ((List<java.io.File>) next.getSerializableExtra("photoFileArray")).size());

        ActivitySendAttachment send = open(ActivitySendAttachment.class, next);
        idleUntil(() -> screenText(send).contains("Class 10 Morning"));
        send.findViewById(R.id.button_create_test).performClick();
        // The batch is checked before the due date: with neither set, only "Select batch" is
        // shown.
        assertEquals("Select batch", ShadowToast.getTextOfLatestToast());
        click(send, "Class 10 Morning");
        send.findViewById(R.id.button_create_test).performClick();
        assertEquals("Select due date", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.cv_due_date).performClick();
        idle();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        send.findViewById(R.id.button_create_test).performClick();
        // the photos go to the S3 stand-in; once both are there, their links are handed to the backend
        idleUntil(send::isFinishing);
        // The attachment is found by the name typed above; it is stored for batch 1 as an image.
        Map<String, Object> sentOne = backend.store.one("attachments", "attachment_name", "Map work");
        assertEquals(List.of(1.0), sentOne.get("batch_array"));
        assertEquals("image", sentOne.get("type"));
        // attachment_url holds one img tag per photo; the regex takes each src.
        java.util.regex.Matcher links = java.util.regex.Pattern.compile("<img src='([^']+)'>").matcher((String) sentOne.get("attachment_url"));
        List<String> colors = new ArrayList<>();
        while (links.find()) colors.add(colourAt(links.group(1)));
        // The colours are sorted so the check does not depend on the order in which the links were
        // written.
        colors.sort(null);
        assertEquals(List.of("blue", "red"), colors);
        assertTrue(attach.isFinishing());
    }

    /**
     * Marks above the test's total are capped, saved with the batch and test name, then sent to
     * the selected students, and the notify screen reports the sent status.
     */
    @Test
    public void offlineTestMarksAreEnteredThenTheResultIsSent() {
        signIn(2);
        ActivityOfflineAssignment list = open(ActivityOfflineAssignment.class, new Intent());
        idleUntil(() -> screenText(list).contains("Unit test 1"));
        item(list, "Unit test 1").findViewById(R.id.object_layout).performClick();
        ActivityOfflineAssignmentStudents students = open(ActivityOfflineAssignmentStudents.class, shadowOf(list).getNextStartedActivity());
        idleUntil(() -> screenText(students).contains("Sita Student"));

        students.findViewById(R.id.tv_edit).performClick();
        // The marks field exists only after the edit click has built the editing rows, so the test
        // waits for it.
        idleUntil(() -> students.findViewById(R.id.et_subject_marks) != null);
        ((EditText) students.findViewById(R.id.et_subject_marks)).setText("64");
        // 64 is typed against a total of 50, and the shown total stays "50/50".
        assertEquals("50/50", text(students, R.id.tv_total_marks)); // no more than the test's total
        students.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> !backend.store.table("offline_test_marks").isEmpty());
        Map<String, Object> marks = backend.store.table("offline_test_marks").get(0);
        // The capped value is what gets saved, "50" as text.
        assertEquals("50", marks.get("marks"));
        assertEquals(1.0, marks.get("client_batch_id"));
        assertEquals("Unit test 1", marks.get("test_name"));

        idleUntil(() -> students.findViewById(R.id.ll_actions).getVisibility() == View.VISIBLE);
        students.findViewById(R.id.tv_send_result).performClick();
        students.findViewById(R.id.tv_send).performClick();
        // A send with no one selected only toasts.
        assertEquals("Select students", ShadowToast.getTextOfLatestToast());
        students.findViewById(R.id.cb_select_all).performClick();
        assertEquals("1 Selected", text(students, R.id.tv_selected_count));
        students.findViewById(R.id.tv_send).performClick();
        // The map read above is polled for its status, so this relies on the store updating its
        // rows in place.
        idleUntil(() -> "sent".equals(marks.get("status")));

        students.findViewById(R.id.tv_notify).performClick();
        ActivityNotifyOfflineAssignments notify = open(ActivityNotifyOfflineAssignments.class, shadowOf(students).getNextStartedActivity());
        // The notify screen opens from the intent of the notify click and shows the report status
        // and the total marks.
        idleUntil(() -> screenText(notify).contains("Report Status - sent"));
        assertTrue(screenText(notify).contains("Total Marks - 50"));
    }

    /**
     * The form refuses to save without a batch, leaving the single seeded offline test. With a
     * batch it appends the new test and returns to the list.
     */
    @Test
    public void offlineTestIsAddedOnlyWithNameMarksDateAndBatch() {
        signIn(2);
        ActivityOfflineAssignment list = open(ActivityOfflineAssignment.class, new Intent());
        fab(list);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityAddOfflineAssignment.class.getName(), add.getComponent().getClassName());
        ActivityAddOfflineAssignment a = open(ActivityAddOfflineAssignment.class, add);
        idleUntil(() -> screenText(a).contains("Class 10 Morning"));
        ((EditText) a.findViewById(R.id.et_test_name)).setText("Unit test 2");
        ((EditText) a.findViewById(R.id.et_total_marks)).setText("40");
        ((TextView) a.findViewById(R.id.tv_due_date)).setText("12-01-2026");
        a.findViewById(R.id.button_save).performClick();
        assertEquals("Select batch", ShadowToast.getTextOfLatestToast());
        // The seed holds one offline test, so a size of 1 proves the failed save added nothing.
        assertEquals(1, backend.store.table("offline_tests").size());

        click(a, "Class 10 Morning");
        a.findViewById(R.id.button_save).performClick();
        idleUntil(() -> backend.store.table("offline_tests").size() == 2);
        // The new test is the second row; its total stays text ("40") and its date is kept as
        // typed.
        Map<String, Object> test = backend.store.table("offline_tests").get(1);
        assertEquals(List.of("Unit test 2", "40", "12-01-2026", List.of(1.0)), List.of(test.get("test_name"), test.get("total_marks"), test.get("test_date"), test.get("batch_array")));
        idleUntil(a::isFinishing);
        // Saving finishes the form and starts the offline list again.
        assertEquals(ActivityOfflineAssignment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineListWithAnEndedSessionSignsOut() {
        signIn(2);
        // Ending user 2's sessions in the store makes the next request of the list meet an ended
        // session.
        backend.store.endSessions(2.0);
        Utility.setIs_logged_out();
        open(ActivityOfflineAssignment.class, new Intent());
        // The sign-out shows as the preferences being emptied, so the test waits for that.
        idleUntil(() -> prefs().getAll().isEmpty());
    }

    /** Clicks the text (or the first parent that takes the click), as a finger on it would; lists are scrolled to it. */
    private static void click(Activity a, String text) {
        // find idles and scrolls first, so the view is bound before the climb to a clickable
        // parent.
        View v = find(a, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(Activity a, String text) {
        // Pending main-looper work runs first, so views that are posted but not yet laid out are
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        View v = textView(a.getWindow().getDecorView(), text);
        // Each RecyclerView is scrolled one position at a time, with an idle after each, so rows
        // off screen get bound. The v == null test stops scrolling at the first match.
        for (RecyclerView list : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; v == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                v = textView(list, text);
            }
        }
        // This AssertionError is what shows() catches to answer false.
        if (v == null) throw new AssertionError("no text " + text);
        return v;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> found) {
        // The search goes depth first and also enters RecyclerViews, so nested lists are collected
        // too. Lists without an adapter are skipped, since find asks for their item count.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) found.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /** The list item that shows the text. */
    private static View item(Activity a, String text) {
        // The climb stops at the view whose parent is the list, which is the row's root, so
        // findViewById on it finds ids inside that row only.
        View v = find(a, text);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof android.widget.ListView)) v = (View) v.getParent();
        return v;
    }

    /** The floating button of a list screen. */
    private static void fab(Activity a) {
        ViewGroup menu = a.findViewById(R.id.menu);
        // Every FloatingActionButton directly under R.id.menu is clicked, so a menu holding two
        // would start two screens.
        for (int i = 0; i < menu.getChildCount(); i++) if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
    }

    // choosing a class in the filters offers that class's batches and filters the list
    @Test
    public void sentAssignmentsOfflineTestsAndAttachmentsFilterByClassThenBatch() {
        // For each screen the same steps run: wait for the three class chips and the known row,
        // choose class 12 and see the row go, drop it, then choose class 10 and its batch and see
        // the row come back.
        signIn(2);
        for (Map.Entry<Class<? extends Activity>, String> screen : List.<Map.Entry<Class<? extends Activity>, String>>of(Map.entry(ActivityMyAssignments.class, "Polynomials homework"),
                Map.entry(ActivityOfflineAssignment.class, "Unit test 1"), Map.entry(ActivitySentAttachments.class, "Formula sheet"))) {
            String row = screen.getValue();
            Activity a = open(screen.getKey(), new Intent());
            LinearLayout classes = a.findViewById(R.id.ll_class), batches = a.findViewById(R.id.ll_batch);
            // Three children of the class strip mark the chips as loaded.
            idleUntil(() -> classes.getChildCount() == 3 && shows(a, row));
            textView(classes, "12").performClick();
            idleUntil(() -> !shows(a, row));
            // While class 12 is chosen, the batch strip offers no batch of class 10.
            assertNull(textView(batches, "Class 10 Morning"));
            ((ViewGroup) classes).getChildAt(1).performClick(); // the cross drops the class
            textView(classes, "10").performClick();
            textView(batches, "Class 10 Morning").performClick();
            idleUntil(() -> shows(a, row));
        }
    }

    /** Whether the screen shows the text, its lists scrolled to it. */
    private static boolean shows(Activity a, String text) {
        // Checking isShown also returns false for a row found but hidden, so a filtered list
        // counts as not showing it.
        try {
            return find(a, text).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    // the admin's public send from the homework creator ends in the sent list
    @Test
    public void theAdminSendsAPaperOfTheHomeworkCreatorPublicly() {
        // User 1 sends through the same route as the second test, but marks the paper public.
        signIn(1);
        ActivityAssignmentQuestions.fa = null; // a fresh start: the paper screen of the other route was never opened
        ActivityMyAssignments.fa = null;
        ActivityHomeWorkCreator creator = open(ActivityHomeWorkCreator.class, new Intent().putExtra("fromWhere", "homepage"));
        creator.findViewById(R.id.add_question_from_tests).performClick();
        ActivityAssignmentList list = open(ActivityAssignmentList.class, shadowOf(creator).getNextStartedActivity());
        idleUntil(() -> screenText(list).contains("Real numbers practice"));
        item(list, "Real numbers practice").findViewById(R.id.object_layout).performClick();
        idleUntil(list::isFinishing);
        creator.findViewById(R.id.tv_next).performClick();
        ActivityAssignmentQuestionsOfHomeWorkCreator marks = open(ActivityAssignmentQuestionsOfHomeWorkCreator.class, shadowOf(creator).getNextStartedActivity());
        idleUntil(() -> ((RecyclerView) marks.findViewById(R.id.rc_questions)).getChildCount() == 2);
        marks.findViewById(R.id.button_send).performClick();
        idleUntil(() -> shadowOf(marks).peekNextStartedActivity() != null);
        ActivitySendAssignment send = open(ActivitySendAssignment.class, shadowOf(marks).getNextStartedActivity());
        send.findViewById(R.id.tv_public).performClick();
        sendToClass10(send);
        // A public send stores is_public as "true" and, unlike the batch send of the second test,
        // adds no batch notification.
        assertEquals("true", backend.store.one("tests", "test_id", "1").get("is_public"));
        assertTrue(send.isFinishing() && creator.isFinishing() && marks.isFinishing());
        assertTrue(backend.store.table("batch_notifications").isEmpty());
    }

    // the marks fields start with each question's marks, so sending the paper keeps them
    @Test
    public void aSentPaperKeepsItsQuestionsMarks() {
        signIn(2);
        // Row 1 of test_questions is edited before the marks screen opens, so its fields load 4, 1
        // and 0.
        Map<String, Object> first = backend.store.one("test_questions", "testHasQuestions_id", "1");
        first.putAll(Map.of("question_positive_marks", "4", "question_negative_marks", "1", "question_unanswered_marks", "0"));
        ActivityAssignmentQuestionsOfHomeWorkCreator marks = open(ActivityAssignmentQuestionsOfHomeWorkCreator.class, new Intent()
                .putExtra("test_id", "1.0").putExtra("test_name", "Real numbers practice").putExtra("fromWhere", "activityHomeWorkCreator"));
        idleUntil(() -> ((RecyclerView) marks.findViewById(R.id.rc_questions)).getChildCount() == 2);
        marks.findViewById(R.id.button_send).performClick();
        idleUntil(() -> shadowOf(marks).peekNextStartedActivity() != null);
        // After the send, the first row still holds the marks it started with.
        assertEquals(List.of("4", "1", "0"), List.of(first.get("question_positive_marks"), first.get("question_negative_marks"), first.get("question_unanswered_marks")));
        // The untouched second row is left with "1" in its positive marks.
        assertEquals("1", backend.store.one("test_questions", "testHasQuestions_id", "2").get("question_positive_marks"));
    }

    /** Sends the paper to Class 10 Morning, due 20-01-2026; the sent list opens. */
    private static void sendToClass10(ActivitySendAssignment send) {
        // The batch picker is opened, Class 10 Morning chosen and the choice closed before the
        // date is set.
        send.findViewById(R.id.tv_select_batches).performClick();
        click(send, "Class 10 Morning");
        send.findViewById(R.id.tv_done_batches).performClick();
        ((TextView) send.findViewById(R.id.tv_due_date)).setText("20-01-2026");
        send.findViewById(R.id.button_create_test).performClick();
        // The send answers asynchronously, so the helper waits for the started screen and then
        // checks that it is the sent list.
        idleUntil(() -> shadowOf(send).peekNextStartedActivity() != null);
        assertEquals(ActivityMyAssignments.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }

}
