/*
 * These Robolectric UI tests drive the course screens end to end against an in-process backend
 * whose tables are seeded and read directly through backend.store. Each test calls signIn with a
 * user number (3 for the student, 1 for the admin course screens), opens activities with intents,
 * and waits with idleUntil for asynchronous loads. It then clicks views and checks both the text
 * on screen and the rows written to tables such as course_orders, course_subscriptions and
 * coupons. The geometry and content fixtures insert courses, sections and files, so they must run
 * before the screen that loads them. The click, row and find helpers make ButterKnife-bound views
 * clickable more than once and lay out RecyclerViews so their rows can be found.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.CFPaymentService;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityPaymentStatus;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import androidx.viewpager.widget.ViewPager;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCouponDetail;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityRegionalPrice;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityTest;
import com.gardanex.ingenium.yourcoaching.backend.Store;

/** Courses for students: browsed and bought, studied once bought. */
public class StudentCourseTest extends ScreenTestBase {

    /**
     * The student sees exactly one course in the list, the Geometry course added by geometry(). A
     * coupon not tied to that course is refused, while typing "full100" matches the stored
     * FULL100. That brings the ₹199 total to ₹0.0, so paying subscribes him at once with paid "0"
     * and no gateway screen.
     */
    @Test
    public void aStudentFindsACourseAndAFullCouponSubscribesHim() {
        signIn(3);
        // geometry() must run before the list opens so the new course is already in the backend
        // when the list loads it.
        Object id = geometry().get("course_id");
        ActivityStudentCourseList list = open(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student"));
        RecyclerView courses = list.findViewById(R.id.rvCourseList);
        // The adapter is set and filled after an asynchronous load, so the count is read only once
        // it is non-empty.
        idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        // the course he bought is not for sale to him
        assertEquals(1, courses.getAdapter().getItemCount());
        click(row(courses, "Geometry basics"));
        // Under Robolectric the click only records the started intent; open then builds the course
        // screen from that intent, so the extras come from the list row.
        ActivityCourseNew course = open(ActivityCourseNew.class, shadowOf(list).getNextStartedActivity());
        idleUntil(() -> "Geometry basics".equals(text(course, R.id.tvCourseName)));
        // The page shows the discount price 199 that geometry() set, not the course price 299.
        assertEquals("₹ 199", text(course, R.id.tvCost));

        click(course.findViewById(R.id.btnBuyNow));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog writes the same amount with no space after the rupee sign.
        assertEquals("₹199", text(pay, R.id.tvTotalAmount));
        apply(pay, "WELCOME10");
        // WELCOME10 is not bound to this course, so applying it shows the refusal and leaves the
        // total unchanged.
        idleUntil(() -> "This coupon is not valid for this course".equals(text(pay, R.id.tvDiscount)));
        apply(pay, "full100");
        // A 100 percent coupon gives 199 less 100 percent, and the dialog shows the result as a
        // decimal, ₹0.0.
        idleUntil(() -> "₹0.0".equals(text(pay, R.id.tvTotalAmount)));
        click(pay.findViewById(R.id.tvPay));
        idleUntil(() -> "Subscription successful".equals(ShadowToast.getTextOfLatestToast()));
        // With a zero total no gateway is started; the next screen is the home page, marked with
        // fromWhere "course".
        Intent home = shadowOf(course).getNextStartedActivity();
        assertEquals(ActivityHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("course", home.getStringExtra("fromWhere"));
        // where takes the id in string form. Numbers come back as doubles, so client_user_id reads
        // 3.0, while paid is stored as the string "0".
        Map<String, Object> sub = backend.store.where("course_subscriptions", "course_id", String.valueOf(id)).get(0);
        assertEquals(List.of(3.0, "0"), List.of(sub.get("client_user_id"), sub.get("paid")));
    }

    /**
     * The payment_gateway preference selects Cashfree, and the stored email is blanked so the app
     * has to ask for one before it creates the order.
     */
    @Test
    public void aPaidCourseGoesToCashfreeAndStaysLockedAsNothingIsPaid() {
        signIn(3);
        prefs().edit().putString("payment_gateway", "cashfree").putString("email", "").commit();
        String id = String.valueOf(geometry().get("course_id"));
        // type "assigned" opens the not-yet-bought view of the course directly by id, without
        // going through the list.
        ActivityCourseNew course = open(ActivityCourseNew.class, new Intent().putExtra("course_id", id).putExtra("type", "assigned"));
        idleUntil(() -> "Geometry basics".equals(text(course, R.id.tvCourseName)));
        // the content tab: paid content stays locked
        RecyclerView sections = course.findViewById(R.id.rvSectionList);
        // Tapping the section header expands it, and only then does its content list get an
        // adapter, hence the wait on the next lines.
        click(row(sections, "Lines and angles").findViewById(R.id.rlSection));
        RecyclerView items = row(sections, "Lines and angles").findViewById(R.id.rcSectionContent);
        idleUntil(() -> items.getAdapter() != null);
        // Angle worksheet was created with is_free false, so the open button is replaced by the
        // locked message.
        click(row(items, "Angle worksheet").findViewById(R.id.rlSecItem));
        assertEquals("Subscribe to course to view content", text(course, R.id.tvOpenDoc));
        // a free video plays in the page's player, and full screen in the player screen
        click(row(items, "Angles explained").findViewById(R.id.rlSecItem));
        String video = "https://files.example/Development/Angles_explained.mp4";
        // fragmentExoPlayerLatest is read straight from the activity to check which media item its
        // player loaded.
        assertEquals(video, course.fragmentExoPlayerLatest.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        click(course.findViewById(R.id.fullscreen));
        // The full-screen button hands the same link to the player screen, which loads it into its
        // own PlayerView.
        ActivityExoPlayerLatest player = open(ActivityExoPlayerLatest.class, shadowOf(course).getNextStartedActivity());
        assertEquals(video, ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        click(course.findViewById(R.id.btnBuyNow));
        // No coupon is applied, so paying goes on with the full 199.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPay));
        // Cashfree needs the student's email: asked for, checked, kept
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et)).setText("sita@");
        click(ask.findViewById(R.id.tv_assign));
        ArrayList<View> error = new ArrayList<>();
        // The error is found by its text anywhere in the dialog's window, since the test does not
        // look it up by id.
        ask.getWindow().getDecorView().findViewsWithText(error, "*Please provide valid email", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, error.size());
        ((EditText) ask.findViewById(R.id.et)).setText("sita.s@ingenium.example");
        click(ask.findViewById(R.id.tv_assign));
        // The accepted address is saved on user 3 in the backend before the order is created.
        idleUntil(() -> "sita.s@ingenium.example".equals(backend.store.one("users", "client_user_id", "3").get("email")));
        // table returns the live list, so orders inserted later appear in it without reading the
        // table again.
        List<Map<String, Object>> orders = backend.store.table("course_orders");
        // the stand-in keeps the last request of any test: wait for this one's order
        idleUntil(() -> !orders.isEmpty() && CFPaymentService.getLastRequest() != null
                && orders.get(0).get("order_id").equals(CFPaymentService.getLastRequest().params().get("orderId")));
        CFPaymentService.Request request = CFPaymentService.getLastRequest();
        Map<String, Object> order = orders.get(0);
        // The gateway request carries the amount as "199.0" while the order row keeps "199". The
        // request is made for stage TEST.
        assertEquals(List.of("199.0", "sita.s@ingenium.example", "TEST"), List.of(request.params().get("orderAmount"), request.params().get("customerEmail"), request.stage()));
        assertEquals(List.of("cashfree", "199", "created"), List.of(order.get("gateway"), order.get("amount"), order.get("status")));
        // Creating an order does not subscribe the student; the subscriptions table is still empty
        // for this course.
        assertTrue(backend.store.where("course_subscriptions", "course_id", id).isEmpty());
        // the order as the backend reports it after the gateway: unpaid, so the course does not open
        ActivityPaymentStatus status = open(ActivityPaymentStatus.class, new Intent().putExtra("paymentMap", new HashMap<>(order)).putExtra("fromWhere", "student_course"));
        assertEquals("Payment not received", text(status, R.id.tvStatus));
        click(status.findViewById(R.id.tvDone));
        // Done on an unpaid order only finishes the status screen and starts no other screen.
        assertTrue(status.isFinishing() && shadowOf(status).getNextStartedActivity() == null);
    }

    /**
     * No gateway preference is set here, and paying starts Razorpay's checkout with the coupon
     * price that the backend put on the order.
     */
    @Test
    public void razorpayGetsTheOrderTheBackendPricedWithTheCoupon() {
        signIn(3);
        String id = String.valueOf(geometry().get("course_id"));
        // GEO50 is a flat 50 INR coupon bound to this course, with the id held as a Double the way
        // the store keeps numbers.
        backend.store.insert("coupons", "coupon_id", Map.of("client_id", 1.0, "coupon_code", "GEO50", "coupon_type", "flat", "coupon_currency", "INR",
                "price", 50.0, "valid_till", "4102444800", "no_of_coupon", "5", "status", "current", "course_ids", List.of(Double.valueOf(id))));
        ActivityCourseNew course = open(ActivityCourseNew.class, new Intent().putExtra("course_id", id).putExtra("type", "assigned"));
        idleUntil(() -> "Geometry basics".equals(text(course, R.id.tvCourseName)));
        click(course.findViewById(R.id.btnBuyNow));
        Dialog pay = ShadowDialog.getLatestDialog();
        apply(pay, "GEO50");
        // A flat coupon subtracts its price, so 199 − 50 = 149, shown as ₹149.0.
        idleUntil(() -> "₹149.0".equals(text(pay, R.id.tvTotalAmount)));
        click(pay.findViewById(R.id.tvPay));
        // The checkout starts only after the backend answers with an order, so the test waits for
        // the intent.
        idleUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(course).getNextStartedActivity();
        Map<String, Object> order = backend.store.table("course_orders").get(0);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        String options = checkout.getStringExtra("OPTIONS");
        // Razorpay takes the amount in paise, 149 × 100 = 14900. The options string is passed as
        // the failure message so a mismatch shows it in full.
        assertTrue(options, options.contains("\"amount\":14900,") && options.contains("\"order_id\":\"order_course_1\"") && options.contains("\"key\":\"rzp_test_standin\""));
        assertEquals(List.of("razorpay", "149", "created"), List.of(order.get("gateway"), order.get("amount"), order.get("status")));
        assertTrue(backend.store.where("course_subscriptions", "course_id", id).isEmpty());
    }

    /**
     * Course 1 is opened as already bought, with a non-free pdf added to its first section next to
     * the test it already holds.
     */
    @Test
    public void aPurchasedCourseOpensItsTestsAndDocumentsAndCountsWhatWasDone() {
        signIn(3);
        Map<String, Object> doc = content(backend.store.one("course_sections", "section_id", "1"), "Equations notes", "pdf", false);
        ActivityPurchasedCourseNew course = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        RecyclerView sections = course.findViewById(R.id.rvSectionList);
        idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 1);
        View section = row(sections, "Getting started");
        // The counts are 0 videos, the added document and the existing test; progress is 0.0%
        // because nothing has been opened yet.
        assertEquals("0 Videos 1 Documents 1 Tests 0.0%", text(section, R.id.tvVideo) + " " + text(section, R.id.tvDocument) + " "
                + text(section, R.id.tvTest) + " " + text(section, R.id.tvProgress));
        RecyclerView items = section.findViewById(R.id.rcSectionContent);

        click(row(items, "Polynomials homework").findViewById(R.id.rlSecItem));
        // Selecting a test item changes the shared open button's text after a load, so the test
        // waits for Attempt Test.
        idleUntil(() -> "Attempt Test".equals(text(course, R.id.tvOpenDoc)));
        click(course.findViewById(R.id.tvOpenDoc));
        idleUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent attempt = shadowOf(course).getNextStartedActivity();
        assertEquals(ActivityHomeWorkAttempt.class.getName(), attempt.getComponent().getClassName());
        // test_id reaches the attempt screen as the string "2".
        assertEquals(List.of("course", "2"), List.of(attempt.getStringExtra("fromWhere"), attempt.getStringExtra("test_id")));

        click(row(items, "Equations notes").findViewById(R.id.rlSecItem));
        assertEquals("Open Document", text(course, R.id.tvOpenDoc));
        click(course.findViewById(R.id.tvOpenDoc));
        // Opening the document passes its file_link to the next screen as attachment_url.
        assertEquals(doc.get("file_link"), shadowOf(course).getNextStartedActivity().getStringExtra("attachment_url"));
        // The view is written to content_views asynchronously; reopening the course afterwards
        // reads the progress again.
        idleUntil(() -> !backend.store.table("content_views").isEmpty());
        ActivityPurchasedCourseNew again = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        RecyclerView reloaded = again.findViewById(R.id.rvSectionList);
        // One of the section's two items has been opened: 1 of 2 gives 50.0%.
        assertEquals("50.0%", text(row(reloaded, "Getting started"), R.id.tvProgress));
    }

    // a video the student has not watched yet (no total time) is listed as a video
    @Test
    public void anUnwatchedVideoOfAPurchasedCourseIsListedAsAVideo() {
        signIn(3);
        content(backend.store.one("course_sections", "section_id", "1"), "Intro video", "video", false);
        ActivityPurchasedCourseNew course = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        RecyclerView sections = course.findViewById(R.id.rvSectionList);
        idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 1);
        RecyclerView items = row(sections, "Getting started").findViewById(R.id.rcSectionContent);
        // The row labels a video item in capitals in tvContentType.
        assertEquals("VIDEO", text(row(items, "Intro video"), R.id.tvContentType));
    }

    /**
     * The chat icon gives course 1 a group conversation named after the course, with student 3 in
     * it. It also shows the chat container and hides the content area.
     */
    @Test
    public void theCourseChatOpensTheCourseGroupWithTheStudentInIt() {
        signIn(3);
        ActivityPurchasedCourseNew course = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        click(course.findViewById(R.id.ivChat));
        idleUntil(() -> course.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        Map<String, Object> chat = backend.store.one("conversations", "course_id", "1");
        assertEquals("Algebra foundations", chat.get("name"));
        // The membership rows are counted to check that the student is in the group exactly once.
        assertEquals(1, backend.store.where("conversation_users", m -> chat.get("conversation_id").equals(m.get("conversation_id")) && m.get("client_user_id").equals(3.0)).size());
        assertEquals(View.GONE, course.findViewById(R.id.rlContent).getVisibility());
    }

    /**
     * Posting checks the text before the stars, so with both missing the first toast is about the
     * blank review.
     */
    @Test
    public void aReviewNeedsTextAndAStarAndThenCountsInTheCourseRating() {
        signIn(3);
        ActivityPurchasedCourseNew course = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        View review = course.findViewById(R.id.llRatingFeedback);
        ViewGroup page = (ViewGroup) review.getParent();
        click(page.findViewById(R.id.btnPost));
        assertEquals("Review can not be blank", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.etReview)).setText("Clear and short");
        click(page.findViewById(R.id.btnPost));
        assertEquals("Rating should be at least 1 star", ShadowToast.getTextOfLatestToast());
        ((RatingBar) page.findViewById(R.id.rbRating)).setRating(4);
        click(page.findViewById(R.id.btnPost));
        // Once posting succeeds, the page's shown rating becomes 4.
        idleUntil(() -> "4".equals(text(page, R.id.tv_rating)));
        Map<String, Object> stored = backend.store.one("course_reviews", "course_id", "1");
        assertEquals(List.of(3.0, "4", "Clear and short"), List.of(stored.get("client_user_id"), stored.get("rating"), stored.get("review_text")));
        // The review form is hidden once the review is posted.
        assertEquals(View.GONE, review.getVisibility());
    }

    // a player started with no address plays its demo video
    @Test
    public void thePlayerWithNoAddressPlaysItsDemoVideo() {
        signIn(3);
        ActivityExoPlayerLatest player = open(ActivityExoPlayerLatest.class, new Intent());
        // DEMO_URL is the activity's own constant, compared with the item its player loaded.
        assertEquals(ActivityExoPlayerLatest.DEMO_URL,
                ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    // ---- fixtures and helpers

    /** A paid course for everyone (199 of 299) with a free video and a paid document, and a coupon that makes it free. */
    private Map<String, Object> geometry() {
        // Course 1's row is copied so the new course has every field the screens read. Its key is
        // then removed so that insert assigns a fresh one.
        Map<String, Object> c = new LinkedHashMap<>(backend.store.one("courses", "course_id", "1"));
        c.remove("course_id");
        // An empty batch_ids and is_regional false leave the course open to every student at one
        // price.
        c.putAll(Map.of("course_title", "Geometry basics", "course_price", 299.0, "discount_price", 199.0, "batch_ids", new ArrayList<>(), "is_regional", false));
        // insert returns the stored row with its new course_id, which the section and the coupon
        // below refer to.
        c = backend.store.insert("courses", "course_id", c);
        Map<String, Object> section = backend.store.insert("course_sections", "section_id", Map.of("course_id", c.get("course_id"), "section_name", "Lines and angles"));
        content(section, "Angles explained", "video", true);
        content(section, "Angle worksheet", "pdf", false);
        // FULL100 is a 100 percent INR coupon, limited through course_ids to this course only.
        backend.store.insert("coupons", "coupon_id", Map.of("client_id", 1.0, "coupon_code", "FULL100", "coupon_type", "percent", "coupon_currency", "INR",
                "price", 100.0, "valid_till", "4102444800", "no_of_coupon", "5", "status", "current", "course_ids", List.of(c.get("course_id"))));
        return c;
    }

    /**
     * content() adds a file item at the end of a section. priority_order is one more than the
     * section's current item count, so the first item gets 1.0 and the second 2.0.
     */
    private Map<String, Object> content(Map<String, Object> section, String name, String fileType, boolean free) {
        // The link comes from the name and the type. "Angles explained" as a video gives
        // Angles_explained.mp4, while a pdf keeps pdf as its extension.
        Map<String, Object> row = new LinkedHashMap<>(Map.of("section_id", section.get("section_id"), "id", 0.0, "name", name, "content_type", "file",
                "test_type", "", "file_type", fileType, "file_link", "https://files.example/Development/" + name.replace(' ', '_') + "." + ("video".equals(fileType) ? "mp4" : fileType),
                "priority_order", (double) backend.store.where("section_contents", "section_id", String.valueOf(section.get("section_id"))).size() + 1, "language_type", "english"));
        // is_free decides whether a student who has not bought the course can open the item, as
        // the locked worksheet shows.
        row.putAll(Map.of("is_draft", "false", "is_free", free, "is_downloadable", false));
        // file_link_array holds the single link, read back from the row after file_link is set.
        row.put("file_link_array", List.of(row.get("file_link")));
        // The returned row carries the section_has_file_id assigned by the store.
        return backend.store.insert("section_contents", "section_has_file_id", row);
    }

    /** Clicks a view; ButterKnife's clicks wait for the main looper between two, and a test ends without giving it the turn. */
    private static void click(View v) {
        // The static enabled flag is set back to true before every click, so a second click in the
        // same test is not swallowed by the debounce. A missing field fails the test as an
        // AssertionError.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick runs the click listeners synchronously on the calling thread.
        v.performClick();
    }

    /**
     * Types the code into the pay dialog and taps apply. The result arrives after a backend call,
     * so callers then wait on tvDiscount or tvTotalAmount.
     */
    private static void apply(Dialog pay, String code) {
        ((EditText) pay.findViewById(R.id.etCode)).setText(code);
        click(pay.findViewById(R.id.tvApply));
    }

    private static String text(Dialog d, int id) {
        // A view id missing from the dialog gives null here, and getText then throws
        // NullPointerException.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The list's row showing the text, once the list has laid it out. */
    private static View row(RecyclerView list, String text) {
        // idleUntil retries find until rows bound after an asynchronous load appear; the second
        // find returns the view the first one only tested for.
        idleUntil(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(RecyclerView list, String text) {
        // The list is measured at 1080 wide, with up to 100000 in height, and laid out, so its
        // rows exist as children before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any descendant whose text contains the search text,
            // ignoring case, and the first matching row wins.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // null means no laid-out row shows the text yet, which row treats as a reason to keep
        // waiting.
        return null;
    }

    // what the editor holds is saved (a deleted tag goes), publishing puts the course on sale to the student
    @Test
    public void aCourseMadeInTheEditorIsPublishedAndTheStudentSeesItAndBuysIt() {
        // User 1 creates a course by title. stored is the live store row, so later reads of
        // course_status and the tag fields see what the saves wrote.
        signIn(1);
        ActivityCreateCourse home = open(ActivityCreateCourse.class, new Intent());
        home.findViewById(R.id.btnCreateCourse).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etCourseTitle)).setText("Physics crash course");
        popup.findViewById(R.id.tvOk).performClick();
        ActivityCreateWithInfo editor = open(ActivityCreateWithInfo.class, nextIntent(home));
        Map<String, Object> stored = backend.store.one("courses", "course_title", "Physics crash course");
        RecyclerView sections = editor.findViewById(R.id.rvSection);
        // CourseTest.rows is called before getChildAt(0) so the first section row can be read.
        CourseTest.rows(sections);
        View section = sections.getChildAt(0);
        ((EditText) section.findViewById(R.id.etName)).setText("Motion");
        section.findViewById(R.id.tvAdd).performClick();
        idleUntil(() -> backend.store.one("course_sections", "section_name", "Motion") != null);
        // The test picker opens for the new section, with its id passed through Store.str.
        ActivityTest tests = open(ActivityTest.class, new Intent().putExtra("section_id", Store.str(backend.store.one("course_sections", "section_name", "Motion").get("section_id"))));
        click(row(tests.findViewById(R.id.rvSaveTestList), "Real numbers practice").findViewById(R.id.object_layout));
        click(tests.findViewById(R.id.ivSave));
        // Saving one picked test takes section_contents from one row to two.
        idleUntil(() -> backend.store.table("section_contents").size() == 2);

        ((EditText) editor.findViewById(R.id.etDescription)).setText("Motion, forces and waves in six weeks");
        ((EditText) editor.findViewById(R.id.etCoursePrice)).setText("999");
        ((EditText) editor.findViewById(R.id.etDiscountPrice)).setText("799");
        RecyclerView learn = editor.findViewById(R.id.rvTag);
        // A first tag row already exists. Each later tag first adds a row, so the three tags take
        // two clicks of tvAddMoreTag.
        for (String tag : new String[] {"Newton's laws", "Waves and sound", "Optics"}) {
            if (!tag.startsWith("N")) editor.findViewById(R.id.tvAddMoreTag).performClick();
            type(learn, tag);
        }
        type(editor.findViewById(R.id.rvPreRequisite), "Basic algebra");
        editor.findViewById(R.id.tvRegionalPrice).performClick();
        ActivityRegionalPrice prices = open(ActivityRegionalPrice.class, shadowOf(editor).getNextStartedActivity());
        prices.findViewById(R.id.tvAddPrice).performClick();
        RecyclerView priceList = prices.findViewById(R.id.rvRegionalPrice);
        CourseTest.rows(priceList);
        View price = priceList.getChildAt(0);
        price.findViewById(R.id.tvCountry).performClick();
        CourseTest.row((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView(), "India").performClick();
        // The state list fills only after India's states load, so the popup is reopened until it
        // holds three entries.
        idleUntil(() -> {
            price.findViewById(R.id.tvState).performClick();
            return ((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView()).getAdapter().getItemCount() == 3;
        });
        CourseTest.row((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView(), "Karnataka").performClick();
        ((EditText) price.findViewById(R.id.etRegionalDiscountPrice)).setText("699");
        // The first save happens with all three tags typed; the Saved toast and the Optics row
        // show it, while the course stays Incomplete.
        editor.findViewById(R.id.tvSave).performClick();
        idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()) && CourseTest.rows(learn).contains("Optics"));
        assertEquals("Incomplete", stored.get("course_status"));
        // Optics is deleted after that save, so publishing must leave it out of the stored tags.
        CourseTest.row(learn, "Optics").findViewById(R.id.ivDelete).performClick();
        editor.findViewById(R.id.tvPublish).performClick();
        idleUntil(() -> "Published".equals(stored.get("course_status")));
        assertEquals(List.of("Motion, forces and waves in six weeks", 999.0, 799.0, true), List.of(stored.get("course_description"), stored.get("course_price"),
                stored.get("discount_price"), stored.get("is_regional")));
        List<String> tags = new ArrayList<>();
        for (Object t : (List<?>) stored.get("tag_array")) tags.add(((Map<?, ?>) t).get("tag_id") + " " + ((Map<?, ?>) t).get("tag_type") + " " + ((Map<?, ?>) t).get("tag_name"));
        // The kept learning tags hold ids 1 and 2, and the prerequisite holds 4.
        assertEquals(List.of("1.0 learning Newton's laws", "2.0 learning Waves and sound", "4.0 prerequisite Basic algebra"), tags);
        Map<?, ?> regional = (Map<?, ?>) ((List<?>) stored.get("regional_prices")).get(0);
        assertEquals(List.of("India", "Karnataka", 699.0), List.of(regional.get("country_name"), regional.get("state_name"), regional.get("region_discount_price")));

        signIn(3);
        // where the home screen's IP lookup puts her: the institute's country and state
        prefs().edit().putString("country", "India").putString("state", "Maharashtra").commit();
        ActivityStudentCourseList list = open(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student"));
        // The list already shows the regional 699 instead of the discount price 799.
        assertEquals("699", text(row(list.findViewById(R.id.rvCourseList), "Physics crash course"), R.id.tvCost).trim());
        click(row(list.findViewById(R.id.rvCourseList), "Physics crash course"));
        ActivityCourseNew course = open(ActivityCourseNew.class, shadowOf(list).getNextStartedActivity());
        // The page is checked only after both the learning tags and the regional price have
        // loaded.
        idleUntil(() -> course.findViewById(R.id.tvLearnWhat) != null && text(course, R.id.tvLearnWhat).contains("Waves") && text(course, R.id.tvCost).contains("699"));
        // her country's price, as her state has none of its own
        assertEquals("₹ 699", text(course, R.id.tvCost));
        // Each tag is shown as a "- " line ending in a newline.
        assertEquals("Motion, forces and waves in six weeks|- Newton's laws\n- Waves and sound\n|- Basic algebra\n",
                text(course, R.id.tvDescription) + "|" + text(course, R.id.tvLearnWhat) + "|" + text(course, R.id.tvPreRequisite));
        click(course.findViewById(R.id.btnBuyNow));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("₹699", text(pay, R.id.tvTotalAmount));
        click(pay.findViewById(R.id.tvPay));
        assertEquals("com.razorpay.CheckoutActivity", nextIntent(course).getComponent().getClassName());
        Map<String, Object> order = backend.store.table("course_orders").get(0);
        // The order holds the course id as stored and the regional amount "699" as a string; no
        // subscription exists yet.
        assertEquals(List.of(stored.get("course_id"), "699", "created"), List.of(order.get("course_id"), order.get("amount"), order.get("status")));
        assertTrue(backend.store.where("course_subscriptions", "course_id", Store.str(stored.get("course_id"))).isEmpty());
    }

    /** Types into the focused last row of a tag list, as the adapter keeps only what is typed there. */
    private static void type(RecyclerView list, String text) {
        CourseTest.rows(list);
        EditText name = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.etEnterName);
        name.requestFocus();
        name.setText(text);
    }

    // a coupon of the course area's list is put on a course, and the student's code then applies to it
    @Test
    public void aCouponOpenedFromTheCouponListIsPutOnACourseAndThenApplies() {
        // The course and its coupon are inserted before signing in, since the store is written
        // directly.
        String id = String.valueOf(geometry().get("course_id"));
        signIn(1);
        ActivityCreateCourse home = open(ActivityCreateCourse.class, new Intent());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        idleUntil(() -> home.findViewById(R.id.rvCoupons) != null);
        click(row(home.findViewById(R.id.rvCoupons), "WELCOME10"));
        ActivityCouponDetail coupon = open(ActivityCouponDetail.class, nextIntent(home));
        idleUntil(() -> screenText(coupon).contains("WELCOME10"));
        assertEquals("10%", text(coupon, R.id.tvRsOff));
        click(coupon.findViewById(R.id.btnActivate));
        // The click goes to the parent of the course name's TextView in the unselected list.
        click((View) textView(coupon.findViewById(R.id.ll_unselected_batch), "Geometry basics").getParent());
        click(coupon.findViewById(R.id.tvDoneBatches));
        // Done stores the course in WELCOME10's course_ids as a Double.
        idleUntil(() -> ((List<?>) backend.store.one("coupons", "coupon_id", "1").get("course_ids")).contains(Double.valueOf(id)));

        signIn(3);
        ActivityCourseNew course = open(ActivityCourseNew.class, new Intent().putExtra("course_id", id).putExtra("type", "assigned"));
        idleUntil(() -> "Geometry basics".equals(text(course, R.id.tvCourseName)));
        click(course.findViewById(R.id.btnBuyNow));
        Dialog pay = ShadowDialog.getLatestDialog();
        apply(pay, "WELCOME10");
        idleUntil(() -> "10% off applied".equals(text(pay, R.id.tvDiscount)));
        // 10 percent off 199 is 19.9, which leaves ₹179.1.
        assertEquals("₹179.1", text(pay, R.id.tvTotalAmount));
    }

    // a message written in the course chat goes over the app's socket to the backend
    @Test
    public void aCourseChatMessageReachesTheBackend() {
        // ActivityChatList.socket is static and lives across tests in the same process, so it is
        // cleared before the chat is opened.
        com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList.socket = null; // no chat list was opened on this route
        signIn(3);
        ActivityPurchasedCourseNew course = open(ActivityPurchasedCourseNew.class, new Intent().putExtra("course_id", "1.0").putExtra("type", "subscribed"));
        click(course.findViewById(R.id.ivChat));
        // isShown is true only when the field and all of its parents are visible, that is once the
        // chat is open.
        idleUntil(() -> course.findViewById(R.id.etMsg) != null && course.findViewById(R.id.etMsg).isShown());
        ((EditText) course.findViewById(R.id.etMsg)).setText("Is chapter 2 in the test?");
        click(course.findViewById(R.id.ivSend));
        idleUntil(() -> backend.store.one("chats", "text", "Is chapter 2 in the test?") != null);
        // The message row must carry course 1's group conversation id.
        assertEquals(backend.store.one("conversations", "course_id", "1").get("conversation_id"),
                backend.store.one("chats", "text", "Is chapter 2 in the test?").get("conversation_id"));
    }
}
