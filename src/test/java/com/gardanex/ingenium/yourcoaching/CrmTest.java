/*
 * Robolectric tests that drive the CRM screens through their real views and check the visible
 * rows, exported CSV files, started intents, dialogs, toasts and the rows left in backend.store.
 * The helpers rows, row and texts read a RecyclerView by forcing a measure and layout pass and
 * then collecting the text of every visible TextView in each laid-out child. confirm presses a
 * button on the latest AlertDialog and drains the main looper, and tab finds a pager tab's list by
 * the fragment's "name" argument. Each test signs in, builds or opens an activity, acts on views
 * by id, and waits on conditions passed to idleUntil before asserting.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRM;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityEnquiry;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.View.ActivityEnquiryForm;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import java.util.List;

/** CRM: admissions and enquiries, leads turned into students, the enquiry form. */
public class CrmTest extends ScreenTestBase {

    /** Lays the list out and returns the texts of its rows, one row a line. */
    static String rows(RecyclerView list) {
        // The list is measured at an exact width of 1080 and at most 100000 pixels high, then laid
        // out, because getChildCount only counts children that have been laid out. The tall bound
        // lets large lists bind every row: 27 rows fit as long as each is under about 3700 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        // texts ends every non-empty TextView with a newline, so a row reading "Rohan\nMehta\n"
        // becomes "Rohan Mehta". Each row then gets exactly one trailing '\n', and the tests'
        // patterns such as [^\n]*\n rely on that.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i)).replace('\n', ' ').trim()).append('\n');
        return sb.toString();
    }

    /**
     * Calls rows only for its layout side effect, then returns the first laid-out child whose text
     * contains the given substring. When no row matches it throws AssertionError, so a missing
     * entry fails the test with the text in the message.
     */
    static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " is not in the list");
    }

    /**
     * Walks the view tree depth first in child order, so the texts come out in on-screen order for
     * linear layouts.
     */
    static String texts(View v) {
        // An invisible or gone view contributes nothing, and neither does its subtree, so rows
        // hidden by a search or filter drop out of the result.
        if (v.getVisibility() != View.VISIBLE) return "";
        // EditText and Button are TextViews as well, so their text is collected. Empty texts are
        // skipped, which keeps blank lines out of a row.
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "\n" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Casts the latest dialog to the androidx AlertDialog, so calling this while a platform dialog
     * such as a ProgressDialog is on top throws ClassCastException.
     */
    static void confirm(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so its effects are visible when
        // confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list (its id given) of the pager's tab whose "name" argument is given. */
    private static RecyclerView tab(FragmentActivity a, String name, int list) {
        // Waits until a fragment with the given name has a view. getArguments is dereferenced for
        // every fragment, so a fragment without arguments would throw here.
        idleUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null && name.equals(f.getArguments().getString("name"))));
        // Both CRM tabs use the same list id, so the fragment's "name" argument is what tells them
        // apart. The first fragment that matches wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (name.equals(f.getArguments().getString("name"))) return f.getView().findViewById(list);
        throw new AssertionError();
    }

    @Test
    public void anAdminSeesEnquiriesAndAdmissionsExportsSearchesAndOpensOrCallsOne() throws Exception {
        // Signs in with the number 1, as in the other admin tests in this class.
        signIn(1);
        ActivityCRMAdmissionAndInquiry crm = Robolectric.buildActivity(ActivityCRMAdmissionAndInquiry.class).setup().get();
        // Both tabs are looked up before anything is asserted, so each fragment has created its
        // view.
        RecyclerView inquiries = tab(crm, "inquiries", R.id.rc_tests), admissions = tab(crm, "admission", R.id.rc_tests);
        idleUntil(() -> rows(inquiries).contains("Neha") && rows(admissions).contains("Sita"));
        // (?s) lets . match newlines, so this only requires Rohan Mehta's row to come before Neha
        // Kulkarni's in the inquiries list.
        assertTrue(rows(inquiries), rows(inquiries).matches("(?s)Rohan Mehta.*\nNeha Kulkarni.*"));
        assertTrue(rows(admissions).contains("Preferred batch Morning"));

        // The export is read back from the public Downloads directory; mkdirs makes sure the
        // folder exists in the test's storage before writing.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        crm.findViewById(R.id.iv_download).performClick();
        // Accepts the export confirmation dialog. The pager is still on its first tab, so the
        // inquiries are exported.
        confirm(DialogInterface.BUTTON_POSITIVE);
        String csv = Files.readString(new File(downloads, "GuestUsersFromData.csv").toPath());
        // Fields are written quoted and comma separated, with first name, last name and contact in
        // that order.
        assertTrue(csv, csv.contains("\"Rohan\",\"Mehta\",\"9100000001\"") && csv.contains("\"Neha\""));

        ((EditText) crm.findViewById(R.id.etSearch)).setText("neh");
        // The lowercase query "neh" still matches Neha, so matching ignores case. The admissions
        // list, which has no match, is expected to be gone altogether.
        idleUntil(() -> !rows(inquiries).contains("Rohan") && admissions.getVisibility() == View.GONE);
        row(inquiries, "Neha").findViewById(R.id.object_layout).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the call intent
        // read later is the next one.
        Intent profile = shadowOf(crm).getNextStartedActivity();
        assertEquals(ActivityUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("crm", profile.getStringExtra("fromWhere"));
        assertEquals("9100000002", ((Map<?, ?>) profile.getSerializableExtra("user_map")).get("contact"));

        // CALL_PHONE is granted before the tap so the call intent is started during this run.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(inquiries, "Neha").findViewById(R.id.call_icon).performClick();
        Intent call = shadowOf(crm).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The country code is put in front of the stored contact with a plus sign: 91 and
        // 9100000002 give tel:+919100000002.
        assertEquals("tel:+919100000002", call.getDataString());
    }

    // an admission's answers are the one column their header names
    @Test
    public void anAdmissionsAnswersAreOneColumnOfTheExport() throws Exception {
        signIn(1);
        ActivityCRMAdmissionAndInquiry crm = Robolectric.buildActivity(ActivityCRMAdmissionAndInquiry.class).setup().get();
        RecyclerView admissions = tab(crm, "admission", R.id.rc_tests);
        idleUntil(() -> rows(admissions).contains("Sita"));
        ((ViewPager) crm.findViewById(R.id.viewpager)).setCurrentItem(1);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        crm.findViewById(R.id.iv_download).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        String csv = Files.readString(new File(downloads, "AdmissionFromData.csv").toPath());
        // Every question and answer of an admission is written inside one quoted field, with real
        // newlines between the Q: and A: lines. CSV quoting keeps that field one column, and it
        // ends the record.
        assertTrue(csv, csv.endsWith(",\"Q: Parent Name\nA: Pawan Parent\nQ: Parent Contact\nA: 9000000004\nQ: Preferred batch\nA: Morning\"\n"));
    }

    @Test
    public void enquiriesComeNewestFirstOrByNameAndTheNextPageLoadsAtTheEndOfTheList() {
        // Inserts 25 extra inquiries. The %02d padding makes last names "01" to "25" sort by name
        // in numeric order, and signup_time grows with i, so i = 25 is the newest.
        for (int i = 1; i <= 25; i++) {
            backend.store.insert("crm_users", "crm_user_id", Map.of("client_id", 1.0, "type", "inquiry", "first_name", "Lead", "last_name", String.format("%02d", i),
                    "contact", "92000000" + String.format("%02d", i), "country_code", "91", "signup_time", 1767600000.0 + i, "subject_array", java.util.List.of()));
        }
        signIn(1);
        ActivityCRMAdmissionAndInquiry crm = Robolectric.buildActivity(ActivityCRMAdmissionAndInquiry.class).setup().get();
        RecyclerView inquiries = tab(crm, "inquiries", R.id.rc_tests);
        // 27 is the 25 inserted leads plus the two inquiries the other tests expect, Rohan and
        // Neha; the count shows that every row has reached the adapter.
        idleUntil(() -> rows(inquiries).contains("Neha") && inquiries.getAdapter().getItemCount() == 27);
        // By signup time, Lead 25 comes first and the two older inquiries close the list, Rohan
        // before Neha.
        assertTrue(rows(inquiries).matches("(?s)Lead 25 .*\nRohan Mehta[^\n]*\nNeha Kulkarni[^\n]*\n"));

        crm.findViewById(R.id.ivMenu).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_main);
        // Picks the first option in the menu dialog's ll_main; after it the list is expected to be
        // sorted by name.
        options.getChildAt(0).findViewById(R.id.textview).performClick();
        // Sorted by name, "Lead 01" comes before any other row.
        idleUntil(() -> rows(inquiries).startsWith("Lead 01"));
        // "Lead" sorts before "Neha", which sorts before "Rohan", so those two are last. Checking
        // the count of 27 again proves the re-sorted list was fully reloaded, not just its first
        // rows.
        idleUntil(() -> rows(inquiries).matches("(?s).*\nNeha Kulkarni[^\n]*\nRohan Mehta[^\n]*\n") && inquiries.getAdapter().getItemCount() == 27);
    }

    @Test
    public void leadsFilteredByClassAreHandedToAdmissionOrDeleted() {
        signIn(1);
        ActivityCRM crm = Robolectric.buildActivity(ActivityCRM.class).setup().get();
        RecyclerView leads = crm.findViewById(R.id.rv_student);
        LinearLayout classes = crm.findViewById(R.id.ll_class);
        // The condition waits for the adapter, the leads and both class chips; the class list is
        // filled separately from the leads.
        idleUntil(() -> leads.getAdapter() != null && rows(leads).contains("Neha") && classes.getChildCount() == 2);
        assertEquals("10", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class_name)).getText().toString());
        // Tapping class "10" filters the leads, and only Rohan Mehta is expected to remain.
        classes.getChildAt(0).findViewById(R.id.tv_class_name).performClick();
        idleUntil(() -> !rows(leads).contains("Neha"));
        assertTrue(rows(leads).contains("Rohan Mehta"));

        crm.findViewById(R.id.iv_selection_select_all).performClick();
        // The count and the word are joined with no space, so one selected lead reads "1Selected".
        assertEquals("1Selected", ((TextView) crm.findViewById(R.id.tv_total_selected_count)).getText().toString());
        crm.findViewById(R.id.iv_selection_checkout).performClick();
        // Confirming the checkout starts the class and subject picker with the selected leads.
        confirm(DialogInterface.BUTTON_POSITIVE);
        Intent convert = shadowOf(crm).getNextStartedActivity();
        assertEquals(ActivitySelectClassAndSubject.class.getName(), convert.getComponent().getClassName());
        assertEquals("student", convert.getStringExtra("user_type"));
        assertEquals("ActivityCRM", convert.getStringExtra("fromWhere"));
        // user_details_json is a JSON array; Gson reads it as a List of Maps, and the first entry
        // must be Rohan.
        assertEquals("Rohan", ((Map<?, ?>) new Gson().fromJson(convert.getStringExtra("user_details_json"), java.util.List.class).get(0)).get("first_name"));

        // The selection from select all is still active, so delete acts on the same filtered lead.
        crm.findViewById(R.id.iv_selection_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> "Users deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // An empty string means no visible rows remain after the delete.
        assertEquals("", rows(leads));
        assertEquals(null, backend.store.one("crm_users", "first_name", "Rohan"));
        // Neha was hidden by the class filter and so was never selected; her row must still be
        // stored.
        assertTrue(backend.store.one("crm_users", "first_name", "Neha") != null);
    }

    // a public test deleted meanwhile: the server refuses, the "Deleting..." dialog closes and the list stays
    @Test
    public void aDemoTestTheServerNoLongerHasClosesItsDeletingDialog() {
        signIn(1);
        ActivityCRM crm = Robolectric.buildActivity(ActivityCRM.class).setup().get();
        // The "Demo Content" tab holds its list under rv_attendance_batch, not rc_tests.
        RecyclerView tests = tab(crm, "Demo Content", R.id.rv_attendance_batch);
        idleUntil(() -> tests.getAdapter() != null && rows(tests).contains("Olympiad mock test"));
        // A long press on the test's card brings up the delete confirmation.
        row(tests, "Olympiad mock test").findViewById(R.id.rl_feature).performLongClick();
        // The stored test is removed after the dialog opens but before it is confirmed, so the
        // delete request finds nothing.
        backend.store.delete("tests", "test_id", "6");
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Right after confirming, the latest dialog must be the "Deleting..." ProgressDialog,
        // captured here so its closing can be awaited.
        Dialog deleting = ShadowDialog.getLatestDialog();
        assertTrue(deleting instanceof ProgressDialog);
        idleUntil(() -> !deleting.isShowing());
        // The refused delete leaves the card in the list.
        assertTrue(rows(tests).contains("Olympiad mock test"));
    }

    @Test
    public void theEnquiryFormWantsEveryFieldAndThenAPicture() {
        // The "1" entry of the activity_text config is written to prefs as JSON before the form is
        // built. commit writes it synchronously.
        prefs().edit().putString("activity_map", new Gson().toJson(((Map<?, ?>) backend.store.config("activity_text")).get("1"))).commit();
        ActivityEnquiry form = Robolectric.buildActivity(ActivityEnquiry.class).setup().get();
        // Submitting an empty form shows field errors, and the batch error reads "Error required".
        form.findViewById(R.id.button_update_profile).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_first_name).getVisibility());
        assertEquals("Error required", ((TextView) form.findViewById(R.id.tv_error_select_batch)).getText().toString());

        // fields and values are parallel arrays. The parent number "912345678" has only 9 digits,
        // so the later submit fails on it.
        int[] fields = {R.id.et_first_name, R.id.et_last_name, R.id.et_mobile_number, R.id.et_parent_name, R.id.et_parent_mobile_number, R.id.et_email, R.id.et_address, R.id.et_school_name};
        String[] values = {"Kiran", "Rao", "9123456789", "Mohan Rao", "912345678", "kiran@mail.example", "Pune", "City School"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.tv_gender).performClick();
        // The gender popup's option is found by the id tv_session_one_year and clicked.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_session_one_year).performClick();
        // The class field is tapped again on every check, opening a fresh popup, until the popup's
        // ll holds three entries. The classes arrive later, so an early popup can be short.
        idleUntil(() -> {
            form.findViewById(R.id.tv_class).performClick();
            return ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll)).getChildCount() == 3;
        });
        ViewGroup classes = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll);
        // The second entry of the popup is "Class 10", and it is the one picked.
        assertEquals("Class 10", ((TextView) classes.getChildAt(1)).getText().toString());
        classes.getChildAt(1).performClick();
        ((ViewGroup) form.findViewById(R.id.ll_unselected_batches)).getChildAt(0).performClick();
        form.findViewById(R.id.tv_done_batches).performClick();
        // After the first unselected batch is picked and Done is pressed, the batch field shows
        // "Mathematics".
        assertEquals("Mathematics", ((TextView) form.findViewById(R.id.tv_select_batches)).getText().toString());
        form.findViewById(R.id.tv_date_of_birth).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May. The field then shows day-month-year:
        // 17-05-2010.
        date.updateDate(2010, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date is applied from work posted by the click, so the looper is drained before
        // reading the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-05-2010", ((TextView) form.findViewById(R.id.tv_date_of_birth)).getText().toString());

        form.findViewById(R.id.button_update_profile).performClick();
        // Every other field is valid now, so the only error left is the 9-digit parent number.
        assertEquals("Must be 10 digit", ((TextView) form.findViewById(R.id.tv_error_parent_mobile_number)).getText().toString());
        ((EditText) form.findViewById(R.id.et_parent_mobile_number)).setText("9123456780");
        // With a 10-digit number the error hides, and the last check left is the profile picture,
        // which fails with a toast.
        form.findViewById(R.id.button_update_profile).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.tv_error_parent_mobile_number).getVisibility());
        assertEquals("Profile picture is mandatory.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUsersAdmissionFormReplacesHisEarlierAnswers() {
        signIn(3);
        // The home page is built first so that, once the form is sent, it can be seen replaced as
        // ActivityHomePage.getInstance.
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        // user_id goes in as an int, while the store holds numbers as doubles.
        Intent intent = new Intent(app(), ActivityEnquiryForm.class).putExtra("user_id", 3).putExtra("mobile", "9000000003").putExtra("country_code", "91");
        ActivityEnquiryForm form = Robolectric.buildActivity(ActivityEnquiryForm.class, intent).setup().get();
        LinearLayout questions = form.findViewById(R.id.ll_main);
        // The three admission questions are added to ll_main after loading, so the test waits for
        // all of them.
        idleUntil(() -> questions.getChildCount() == 3);
        form.findViewById(R.id.button_update_profile).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_first_name).getVisibility());

        ((EditText) form.findViewById(R.id.et_first_name)).setText("Sita");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Student");
        ((EditText) questions.getChildAt(0).findViewById(R.id.et)).setText("Pawan Parent");
        ((EditText) questions.getChildAt(1).findViewById(R.id.et)).setText("9000000004");
        // The third question is a picker. Tapping its tv opens a popup whose content view is
        // itself a RecyclerView.
        questions.getChildAt(2).findViewById(R.id.tv).performClick();
        RecyclerView options = (RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // row works on any RecyclerView, including this popup list.
        CrmTest.row(options, "Evening").findViewById(R.id.cvListSearch).performClick();
        assertEquals("Evening", ((TextView) questions.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        form.findViewById(R.id.button_update_profile).performClick();

        // The send is done once a shown dialog has a heading starting with the thank-you text.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvHeading) != null
                && ((TextView) d.findViewById(R.id.tvHeading)).getText().toString().startsWith("Thank you for filling the admission form.")));
        List<Map<String, Object>> answers = backend.store.where("admission_form_responses", "client_user_id", "3");
        // Exactly three responses for user 3, so earlier answers are not kept alongside the new
        // ones.
        assertEquals(3, answers.size());
        assertEquals("Evening", answers.get(2).get("response"));
        // Stored numbers are Doubles, so the client_user_id check compares with Double.valueOf(3).
        List<Map<String, Object>> admissions = backend.store.where("crm_users", r -> "admission".equals(r.get("type")) && Double.valueOf(3).equals(r.get("client_user_id")));
        assertEquals(1, admissions.size());
        // The admission's signup_time must be above the fixed threshold, so the row holds a fresh
        // time, not an earlier one.
        assertTrue((Double) admissions.get(0).get("signup_time") > 1767300000.0);
        // After the send the home page instance changes, so the form has opened a new home page.
        idleUntil(() -> ActivityHomePage.getInstance() != home);

        // the class field offers the institute's classes, and a class picked shows its batches
        form.findViewById(R.id.tv_class).performClick();
        // textView finds the popup entry by its text.
        textView(shadowOf(app()).getLatestPopupWindow().getContentView(), "Class 10").performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_select_batch).getVisibility());
    }

    // the leads screen opens from the CRM screen the home's CRM card opens, and holds its tabs itself
    @Test
    public void theLeadsScreenOpensFromTheCrmScreenWithTabsOfPublicTestInterestAndAdmissions() {
        // A submitted attempt for test 5 by user 3 is what makes that test show one submission.
        backend.store.insert("test_attempts", "attempt_id", Map.of("test_id", 5.0, "client_user_id", 3.0, "status", "submitted"));
        signIn(1);
        ActivityHomePage home = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        home.findViewById(R.id.cv_crm).performClick();
        // nextIntent takes the intent the CRM card started, so the screen opens the way a tap
        // would open it.
        ActivityCRMAdmissionAndInquiry screen = open(ActivityCRMAdmissionAndInquiry.class, nextIntent(home));
        screen.findViewById(R.id.ivMenu).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_main);
        // The third option of the menu dialog opens the leads screen, ActivityCRM.
        options.getChildAt(2).findViewById(R.id.textview).performClick();
        ActivityCRM crm = open(ActivityCRM.class, nextIntent(screen));
        // The leads screen holds two tab fragments; both must have views before their lists are
        // read.
        idleUntil(() -> crm.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count() == 2);
        StringBuilder shown = new StringBuilder();
        for (Fragment tab : crm.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(R.id.rv_attendance_batch);
            idleUntil(() -> list.getAdapter() != null);
            shown.append(CrmTest.rows(list));
        }
        // Counts are shown as doubles ("2.0", "1.0"). The first tab lists both tests, the second
        // the admission Sita Student with her contact written as +91-9000000003.
        assertTrue(shown.toString(), shown.toString().matches("(?s)Scholarship test[^\n]*Number of questions: 2.0 Total Submissions: 1.0\n"
                + "Olympiad mock test[^\n]*Total Submissions: 0.0\nSita Student \\+91-9000000003\n"));
    }

    // a student's home opens the admission form (ActivityEnquiryForm) with his number; answers and lead are stored
    @Test
    public void aStudentsHomeOpensTheAdmissionFormWhoseAnswersAndLeadAreStored() {
        signIn(3);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        // The extended FAB on a student's home starts the admission form, and that same intent is
        // used to build it.
        home.findViewById(R.id.extended_fab).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEnquiryForm.class.getName(), next.getComponent().getClassName());
        ActivityEnquiryForm form = Robolectric.buildActivity(ActivityEnquiryForm.class, next).setup().get();
        LinearLayout questions = form.findViewById(R.id.ll_main);
        // Only the names and the first question are filled, so the other two questions are not
        // required for the send.
        idleUntil(() -> questions.getChildCount() == 3);
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Sita");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Kumari");
        ((EditText) questions.getChildAt(0).findViewById(R.id.et)).setText("Kamla Parent");
        form.findViewById(R.id.button_update_profile).performClick();
        // The lead is written after the send completes, so the test waits for a crm_users row with
        // last name Kumari.
        idleUntil(() -> backend.store.one("crm_users", r -> "Kumari".equals(r.get("last_name"))) != null);
        Map<String, Object> lead = backend.store.one("crm_users", r -> "Kumari".equals(r.get("last_name")));
        // The lead's type is admission and it carries the student's number; user_id and
        // client_user_id are both 3.0.
        assertEquals(List.of("admission", "9000000003", 3.0, 3.0), List.of(lead.get("type"), lead.get("contact"), lead.get("user_id"), lead.get("client_user_id")));
        // The answer to question 1 is stored as its own response row.
        assertEquals("Kamla Parent", backend.store.one("admission_form_responses", r -> Double.valueOf(1).equals(r.get("crm_question_id"))).get("response"));
    }

    // "Select all" while searching selects the leads found
    @Test
    public void selectAllWhileSearchingSelectsOnlyTheLeadsFound() {
        signIn(1);
        ActivityCRM crm = open(ActivityCRM.class, new Intent());
        RecyclerView leads = crm.findViewById(R.id.rv_student);
        idleUntil(() -> leads.getAdapter() != null && rows(leads).contains("Neha"));
        ((EditText) crm.findViewById(R.id.et_search)).setText("neh");
        idleUntil(() -> !rows(leads).contains("Rohan"));
        crm.findViewById(R.id.iv_selection_select_all).performClick();
        // Select all counts only the lead left after the search, not the hidden one.
        assertEquals("1Selected", text(crm, R.id.tv_total_selected_count));
        crm.findViewById(R.id.iv_selection_checkout).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The checkout intent carries only Neha, so the hidden Rohan was never selected.
        List<?> moved = new Gson().fromJson(shadowOf(crm).getNextStartedActivity().getStringExtra("user_details_json"), List.class);
        assertEquals(1, moved.size());
        assertEquals("Neha", ((Map<?, ?>) moved.get(0)).get("first_name"));
    }

    @Test
    public void aLeadUnselectedBeforeASearchStaysUnselectedAndTheLeadFoundIsDeleted() {
        signIn(1);
        ActivityCRM crm = open(ActivityCRM.class, new Intent());
        RecyclerView leads = crm.findViewById(R.id.rv_student);
        idleUntil(() -> leads.getAdapter() != null && rows(leads).contains("Neha") && rows(leads).contains("Rohan"));
        crm.findViewById(R.id.iv_selection_select_all).performClick();
        // The row order is read from the list, not assumed, so the test works whichever lead comes
        // first.
        String first = rows(leads).indexOf("Neha") < rows(leads).indexOf("Rohan") ? "Neha" : "Rohan";
        String found = first.equals("Neha") ? "Rohan" : "Neha";
        // Tapping the first row's object_layout after select all unselects that lead.
        leads.getChildAt(0).findViewById(R.id.object_layout).performClick();
        ((EditText) crm.findViewById(R.id.et_search)).setText(found.toLowerCase());
        idleUntil(() -> !rows(leads).contains(first));
        // Delete removes only the selected lead that was found; the lead unselected before the
        // search stays in the store.
        crm.findViewById(R.id.iv_selection_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> "Users deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, backend.store.one("crm_users", "first_name", found));
        assertTrue(backend.store.one("crm_users", "first_name", first) != null);
    }

    // leads moved to a batch become students with their surnames and admissions in CRM
    @Test
    public void leadsMovedToABatchAreStudentsWithTheirSurnamesAndAdmissions() {
        signIn(1);
        ActivityCRM crm = open(ActivityCRM.class, new Intent());
        RecyclerView leads = crm.findViewById(R.id.rv_student);
        idleUntil(() -> leads.getAdapter() != null && rows(leads).contains("Neha"));
        // Select all followed by checkout hands both leads over for conversion.
        crm.findViewById(R.id.iv_selection_select_all).performClick();
        crm.findViewById(R.id.iv_selection_checkout).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        Intent convert = shadowOf(crm).getNextStartedActivity();
        // on as ActivitySelectClassAndSubject hands the leads to the fee plan, whose skip goes to the batch step
        ActivityFeePlan plan = open(ActivityFeePlan.class, new Intent().putExtra("user_type", "student").putExtra("fromWhere", "ActivityCRM")
                .putExtra("user_details_json", convert.getStringExtra("user_details_json")).putExtra("fromHomepage", "false")
                .putExtra("class_id", "10.0").putExtra("subject_array", "[3.0]").putExtra("planType", "monthly"));
        // Skipping the fee plan starts the batch picker with the same leads.
        plan.findViewById(R.id.tv_skip).performClick();
        ActivitySelectUserBatch batches = open(ActivitySelectUserBatch.class, shadowOf(plan).getNextStartedActivity());
        RecyclerView list = batches.findViewById(R.id.rv_batches);
        // Exactly one batch is offered for class 10 and subject 3.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, "Class 10 Morning").performClick();
        batches.findViewById(R.id.button_ok).performClick();
        // Once the picker is finishing, the leads have been moved.
        idleUntil(batches::isFinishing);

        // Each new student keeps the lead's last name and is found by the lead's contact.
        assertEquals("Mehta", backend.store.one("users", "contact", "9100000001").get("last_name"));
        assertEquals("Kulkarni", backend.store.one("users", "contact", "9100000002").get("last_name"));
        // No user was made with an empty contact.
        assertTrue(backend.store.where("users", "contact", "").isEmpty());
        // Every crm_users row now has type admission: the two moved leads plus the admission
        // stored before.
        assertEquals(List.of("admission", "admission", "admission"), backend.store.table("crm_users").stream().map(r -> r.get("type")).collect(java.util.stream.Collectors.toList()));
    }
}
