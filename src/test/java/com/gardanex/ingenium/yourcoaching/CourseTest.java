/*
 * Robolectric tests that drive the course screens: making and editing courses and their sections,
 * section content, regional prices, coupons, sales statistics and a student's course lists. Each
 * test signs in as a numbered user, opens a screen, clicks its views and waits with idleUntil for
 * asynchronous work to settle. It then checks both what is drawn and the rows that the screens
 * wrote into backend.store. The rows, row and texts helpers turn a RecyclerView's laid-out rows
 * into plain text. pick and popupList act on the drop-down that was shown most recently.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCouponDetail;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityRegionalPrice;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStatisticsDetail;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityTest;
import com.gardanex.ingenium.yourcoaching.backend.Store;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;

/** Courses for sale: made and edited section by section, their sales. */
public class CourseTest extends ScreenTestBase {

    /**
     * Creates a course through the dialog, adds a section to it in the editor, and follows Add
     * content on that section to the assignment picker, checking the extras passed at each step.
     */
    @Test
    public void aNewCourseGetsASectionWhoseContentTakesATest() {
        signIn(1);
        ActivityCreateCourse home = open(ActivityCreateCourse.class, new Intent());
        RecyclerView courses = home.findViewById(R.id.rvMyCourseList);
        idleUntil(() -> rows(courses).contains("Algebra foundations"));
        home.findViewById(R.id.btnCreateCourse).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Pressing OK while the title is still empty must leave the dialog open, which the next
        // assertion checks.
        popup.findViewById(R.id.tvOk).performClick();
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.etCourseTitle)).setText("Geometry");
        popup.findViewById(R.id.tvOk).performClick();
        // The create call finishes asynchronously. peekNextStartedActivity only looks at the
        // queued start, so getNextStartedActivity can still take it on the next line.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Geometry", backend.store.one("courses", "course_id", intent.getStringExtra("course_id")).get("course_title"));

        ActivityCreateWithInfo editor = open(ActivityCreateWithInfo.class, intent);
        RecyclerView sections = editor.findViewById(R.id.rvSection);
        // A RecyclerView creates its child views only during layout, so the list is laid out here
        // first; otherwise getChildAt(0) on the next line could return null.
        rows(sections);
        View section = sections.getChildAt(0);
        section.findViewById(R.id.tvAdd).performClick();
        // An Add with an empty name is refused, and the refusal shows as an error on the
        // TextInputLayout.
        assertEquals("*required", ((TextInputLayout) section.findViewById(R.id.inputName)).getError().toString());
        ((EditText) section.findViewById(R.id.etName)).setText("Triangles");
        section.findViewById(R.id.tvAdd).performClick();
        idleUntil(() -> "Section added successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> stored = backend.store.one("course_sections", "section_name", "Triangles");
        // The extra is a String such as "1.0" while the stored course_id is a Double, so the extra
        // is converted before the comparison.
        assertEquals(Double.valueOf(intent.getStringExtra("course_id")), stored.get("course_id"));
        row(sections, "Triangles").findViewById(R.id.tvAddContent).performClick();

        // The section screen is opened with the intent that the editor queued when Add content was
        // clicked.
        ActivitySection content = open(ActivitySection.class, shadowOf(editor).getNextStartedActivity());
        idleUntil(() -> content.findViewById(R.id.pbLoad).getVisibility() == View.GONE);
        // The wait for the progress bar to hide makes sure the content load has finished, so the
        // zero count means the new section really has no content.
        assertEquals(0, ((RecyclerView) content.findViewById(R.id.rvContentList)).getAdapter().getItemCount());
        content.findViewById(R.id.tvAddNew).performClick();
        content.findViewById(R.id.tvAssignment).performClick();
        Intent pick = shadowOf(content).getNextStartedActivity();
        assertEquals(ActivityAssignmentList.class.getName(), pick.getComponent().getClassName());
        assertEquals("ActivitySection", pick.getStringExtra("fromWhere"));
        // The stored section_id is compared through Store.same rather than equals, because the
        // extra is a String.
        assertTrue(Store.same(stored.get("section_id"), pick.getStringExtra("section_id")));
        assertEquals("Triangles", pick.getStringExtra("section_name"));
    }

    @Test
    public void aSectionIsRenamedButNotToNothingAndDeletedWithItsContent() {
        // Opens the seeded section, renames it, and deletes it together with its content.
        signIn(1);
        ActivitySection s = open(ActivitySection.class, new Intent().putExtra("section_id", "1.0").putExtra("section_name", "Getting started").putExtra("course_id", "1.0"));
        RecyclerView list = s.findViewById(R.id.rvContentList);
        idleUntil(() -> rows(list).contains("Polynomials homework"));
        s.findViewById(R.id.ivMenu).performClick();
        // The blank name goes first. The toast asserted after the loop is still the "*required" it
        // raised, which only holds if the accepted rename shows no other toast.
        for (String name : new String[] {"  ", "Basics"}) {
            s.findViewById(R.id.ll_rename).performClick();
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(name);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("*required", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "Basics".equals(((TextView) s.findViewById(R.id.tvHeading)).getText().toString()));
        // The lookup uses "1" although the screen was opened with "1.0"; the check shows the
        // rename reached the section's stored row.
        assertEquals("Basics", backend.store.one("course_sections", "section_id", "1").get("section_name"));
        s.findViewById(R.id.ll_delete).performClick();
        // A delete finishes the screen. Both tables are expected empty afterwards, so the
        // section's content rows go with it.
        idleUntil(s::isFinishing);
        assertTrue(backend.store.table("course_sections").isEmpty());
        assertTrue(backend.store.table("section_contents").isEmpty());
    }

    @Test
    public void savedTestsPickedForASectionJoinItsContent() {
        // Tapping a saved test selects it and updates the count. Save then appends it to the
        // section's content after the one row already stored.
        signIn(1);
        ActivityTest t = open(ActivityTest.class, new Intent().putExtra("section_id", "1.0"));
        RecyclerView saved = t.findViewById(R.id.rvSaveTestList);
        idleUntil(() -> rows(saved).contains("Real numbers practice"));
        row(saved, "Real numbers practice").findViewById(R.id.object_layout).performClick();
        assertEquals("1 Selected", ((TextView) t.findViewById(R.id.tv_total_selected_count)).getText().toString());
        t.findViewById(R.id.ivSave).performClick();
        // The row at index 1 is the one just added. Its priority_order 2.0 places it after the
        // existing content, and is_draft is stored as the string "true".
        idleUntil(() -> backend.store.table("section_contents").size() == 2);
        Map<String, Object> added = backend.store.table("section_contents").get(1);
        assertEquals(List.of("Real numbers practice", 1.0, 2.0, "true"), List.of(added.get("name"), added.get("id"), added.get("priority_order"), added.get("is_draft")));
    }

    @Test
    public void aTestMadeTheSectionsInTheMarksStepJoinsItAndTheSectionOpensAgain() {
        // User 2 opens the test-sending screen as if it came from a section, with an empty
        // test_name. The first tap therefore must store nothing, and the table keeps its single
        // row.
        signIn(2);
        ActivitySendAssignment send = open(ActivitySendAssignment.class, new Intent().putExtra("fromWhere", "ActivitySection").putExtra("draftOrSent", "sent")
                .putExtra("test_id", "2.0").putExtra("test_name", "").putExtra("original_language_type", "english").putExtra("mapArrayListBatchs", new ArrayList<Map>())
                .putExtra("course_id", "1.0").putExtra("section_id", "1.0").putExtra("section_name", "Getting started"));
        send.findViewById(R.id.button_create_test).performClick();
        idle();
        assertEquals(1, backend.store.table("section_contents").size());
        ((EditText) send.findViewById(R.id.et_assignment_name)).setText("Course practice");
        send.findViewById(R.id.button_create_test).performClick();
        // Once named, the test is stored and the section screen is started again for the same
        // section_id, "1.0".
        idleUntil(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent again = shadowOf(send).getNextStartedActivity();
        assertEquals(ActivitySection.class.getName(), again.getComponent().getClassName());
        assertEquals("1.0", again.getStringExtra("section_id"));
        Map<String, Object> added = backend.store.table("section_contents").get(1);
        // The new row holds the name typed, the id 2.0, the type "homework" and is_draft "0". The
        // last is compared as a string.
        assertEquals(List.of("Course practice", 2.0, "homework", "0"), List.of(added.get("name"), added.get("id"), added.get("test_type"), added.get("is_draft")));
    }

    @Test
    public void theEditorShowsACourseAndItsRegionalPricesTakeAStateOfTheChosenCountry() {
        // Opens the editor on course "1" and checks that its sections, tags and prerequisites are
        // listed. It then adds a regional price row and fills it from three drop-downs.
        signIn(1);
        ActivityCreateWithInfo editor = open(ActivityCreateWithInfo.class, new Intent().putExtra("course_id", "1").putExtra("course_title", "Algebra foundations")
                .putExtra("selection", true).putExtra("client_feature_name", "Course"));
        idleUntil(() -> rows(editor.findViewById(R.id.rvSection)).contains("Getting started"));
        assertTrue(rows(editor.findViewById(R.id.rvTag)).contains("Solve linear equations"));
        assertTrue(rows(editor.findViewById(R.id.rvPreRequisite)).contains("Class 9 arithmetic"));
        editor.findViewById(R.id.tvRegionalPrice).performClick();

        ActivityRegionalPrice prices = open(ActivityRegionalPrice.class, shadowOf(editor).getNextStartedActivity());
        RecyclerView list = prices.findViewById(R.id.rvRegionalPrice);
        // The first row comes from the stored regional prices, with its texts joined by spaces as
        // rows() builds them.
        assertEquals("India Karnataka 449 349 INR", rows(list).split("\n")[0]);
        prices.findViewById(R.id.tvAddPrice).performClick();
        // The row added by tvAddPrice is laid out here so that getChildAt(1) can reach it.
        rows(list);
        View added = list.getChildAt(1);
        added.findViewById(R.id.tvCountry).performClick();
        pick("India");
        // The states for the chosen country load asynchronously. tvState is clicked again on each
        // pass until the latest popup lists all three rows, and every click shows a fresh popup
        // that popupList then reads.
        idleUntil(() -> {
            added.findViewById(R.id.tvState).performClick();
            return popupList().getAdapter().getItemCount() == 3;
        });
        pick("Maharashtra");
        added.findViewById(R.id.tvCurrency).performClick();
        pick("Indian Rupee (INR, ₹)");
        String saved = prefs().getString("price_list", "");
        // The edited list is kept as JSON under "price_list" in the preferences. The new row's two
        // prices stay 0 because none were typed.
        assertTrue(saved, saved.contains("{\"country_name\":\"India\",\"state_name\":\"Maharashtra\",\"region_course_price\":0,\"region_discount_price\":0,\"currency_code\":\"INR\"}"));
        // the rows are deleted one after the other, each by its own place
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        added.findViewById(R.id.tvDelete).performClick();
        // With both rows gone, the stored list is the empty JSON array.
        assertEquals("[]", prefs().getString("price_list", ""));
    }

    @Test
    public void aCouponIsTakenOffItsCoursesThenDeleted() {
        signIn(1);
        // Opens a current coupon with a rupee symbol, lists its courses, and moves one course out
        // of the selected list before finishing the edit and deleting the coupon.
        ActivityCouponDetail c = open(ActivityCouponDetail.class, new Intent().putExtra("coupon_id", "1").putExtra("status", "current").putExtra("currency_symbol", "₹"));
        idleUntil(() -> screenText(c).contains("WELCOME10"));
        // screenText joins texts with line breaks, so the discount and the remaining count are two
        // consecutive texts.
        assertTrue(screenText(c).contains("10%\n25 Coupons left"));
        c.findViewById(R.id.btnActivate).performClick();
        idle();
        ViewGroup selected = c.findViewById(R.id.ll_selected_batch), unselected = c.findViewById(R.id.ll_unselected_batch);
        // Counts all course rows after the first tap, so the second tap can be checked against
        // this number.
        int listed = selected.getChildCount() + unselected.getChildCount();
        c.findViewById(R.id.btnActivate).performClick(); // a second tap lists each course once
        idle();
        assertEquals(listed, selected.getChildCount() + unselected.getChildCount());
        View course = textView(c.findViewById(R.id.ll_selected_batch), "Algebra foundations");
        ((View) course.getParent()).performClick();
        assertTrue(textView(c.findViewById(R.id.ll_unselected_batch), "Algebra foundations") != null);
        c.findViewById(R.id.tvDoneBatches).performClick();
        // This map is fetched only once, before the wait. The condition then sees "final" only if
        // the store updates that same row object rather than replacing it.
        Map<String, Object> coupon = backend.store.one("coupons", "coupon_id", "1");
        idleUntil(() -> "final".equals(coupon.get("status")) && c.findViewById(R.id.cv_select_batches).getVisibility() == View.GONE
                && c.findViewById(R.id.pbLoad).getVisibility() == View.GONE);
        // The course moved out was the coupon's only course, so course_ids ends up as an empty
        // list.
        assertEquals(List.of(), coupon.get("course_ids"));
        c.findViewById(R.id.btnDelete).performClick();
        idleUntil(c::isFinishing);
        assertNull(backend.store.one("coupons", "coupon_id", "1"));
    }

    @Test
    public void theStatisticsTabSearchesPublishedCoursesAndShowsWhoBoughtOne() {
        // Adds an incomplete course for user 2, so it can show among the user's own courses but
        // never among the published ones.
        backend.store.insert("courses", "course_id", Map.of("client_id", 1.0, "client_user_id", 2.0, "course_title", "Geometry", "course_status", "Incomplete",
                "created_at", "1767398400", "batch_ids", List.of(), "tag_array", List.of()));
        signIn(1);
        ActivityCreateCourse home = open(ActivityCreateCourse.class, new Intent());
        RecyclerView mine = home.findViewById(R.id.rvMyCourseList), published = home.findViewById(R.id.rvStatisticsList);
        // The new course must head the user's own list, and only the published course appears in
        // the statistics list.
        idleUntil(() -> rows(mine).startsWith("Geometry") && rows(mine).contains("Algebra foundations") && rows(published).startsWith("Algebra foundations"));
        ((EditText) home.findViewById(R.id.etSearch)).setText("geo");
        // The search "geo" also matches the capitalised title, so the filter ignores case. It
        // empties the published list, which holds no match, and drops the non-matching course from
        // the user's own list.
        idleUntil(() -> !rows(mine).contains("Algebra foundations") && rows(published).isEmpty());
        ((EditText) home.findViewById(R.id.etSearch)).setText("");
        // Clearing the search restores the published list before its row is opened.
        idleUntil(() -> rows(published).startsWith("Algebra foundations"));
        row(published, "Algebra foundations").performClick();

        ActivityStatisticsDetail detail = open(ActivityStatisticsDetail.class, shadowOf(home).getNextStartedActivity());
        idleUntil(() -> screenText(detail).contains("Sita Student"));
        // The buyer's name is followed directly by the price paid, formatted with the rupee
        // symbol.
        assertTrue(screenText(detail).contains("Sita Student\n₹ 399"));
    }

    /** Lays the list out and returns the texts of its rows (first words, one row a line). */
    static String rows(RecyclerView list) {
        // Measuring at an exact 1080 px width with up to 100000 px of height lets the RecyclerView
        // lay out all its rows, not just one screen's worth. Each row then becomes one line of its
        // visible texts joined by spaces. For example, a row with the texts "Geometry" and
        // "Incomplete" gives "Geometry Incomplete\n".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i)).trim()).append('\n');
        return sb.toString();
    }

    /**
     * Returns the first laid-out row that has a TextView with the text, as found by textView. It
     * fails the test with an AssertionError naming the text if no row has it.
     */
    static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) if (textView(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError(text + " is not in the list");
    }

    /**
     * Walks a view tree depth first. Views that are INVISIBLE or GONE add nothing, together with
     * all their children. Empty TextViews are skipped, and TextView subclasses such as EditText
     * count as text.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + " " : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Assumes that the content view of the latest popup window is a RecyclerView. Any other
     * content fails with a ClassCastException.
     */
    private static RecyclerView popupList() {
        return (RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Picks a row of the drop-down shown last. */
    private static void pick(String text) {
        // Also lays the popup's list out through row(), so the matching row exists before it is
        // clicked.
        row(popupList(), text).performClick();
    }

    @Test
    public void aStudentsHomeShowsHisCourseAndThePublishedOnesOfferedToHim() {
        // Two published courses are added: one with no batch_ids and one limited to batch 9.0.
        // Student 3 must then be offered only the first of them, while the course already bought
        // stays in the bought list.
        backend.store.insert("courses", "course_id", Map.of("client_id", 1.0, "client_user_id", 1.0, "course_title", "Geometry", "course_status", "Published",
                "created_at", "1767398400", "batch_ids", List.of(), "tag_array", List.of(), "regional_prices", List.of()));
        backend.store.insert("courses", "course_id", Map.of("client_id", 1.0, "client_user_id", 1.0, "course_title", "Chemistry", "course_status", "Published",
                "created_at", "1767398400", "batch_ids", List.of(9.0), "tag_array", List.of(), "regional_prices", List.of()));
        signIn(3);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        RecyclerView offered = home.findViewById(R.id.rvCourseList), bought = home.findViewById(R.id.rvSubscribedCourseList);
        // The bought list is filled first. The offered list is read only after that, once the home
        // screen has loaded.
        idleUntil(() -> CourseTest.rows(bought).contains("Algebra foundations"));
        String shown = CourseTest.rows(offered);
        assertTrue(shown, shown.contains("Geometry") && !shown.contains("Chemistry") && !shown.contains("Algebra foundations"));
    }
}
