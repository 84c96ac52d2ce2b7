/*
 * Robolectric screen tests for admissions and batches. Each test signs in, builds screens with
 * Robolectric.buildActivity, taps views, and then checks both what the screens show and the rows
 * the backend's store holds. A screen started by another is built from the intent its shadow
 * recorded, so a chain of screens runs one step at a time inside a single test. Screens load
 * through asynchronous calls, so the tests poll with idleUntil before they read lists or the
 * store. The private helpers find pager tabs by their name argument, press a dialog's positive
 * button, and find a list row by its text.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatches;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchName;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityEditUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySubject;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityProminentDisclosure;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ContactListView;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ScreenTestBase supplies signIn, idleUntil, app, prefs, backend, open, nextIntent, photo and
 * colourAt, which the tests use throughout.
 */
public class AdmissionTest extends ScreenTestBase {

    @Test
    public void aBatchIsCreatedForAClassAndSubjectAndNeedsAName() {
        signIn(1);
        ActivityAddBatch classes = Robolectric.buildActivity(ActivityAddBatch.class, new Intent(app(), ActivityAddBatch.class)
                .putExtra("fromWhere", "admission").putExtra("fromHomepage", "true")).setup().get();
        RecyclerView classList = classes.findViewById(R.id.recycler_view);
        // Polls until the screen has installed an adapter, which the row lookup below needs.
        idleUntil(() -> classList.getAdapter() != null);
        // row lays the list out before searching, so the tapped view exists even though the
        // activity was never drawn.
        row(classList, "10").findViewById(R.id.object_layout).performClick();
        // The app-level shadow records starts from any context, and getNextStartedActivity
        // consumes the intent, so each call yields the next screen once.
        ActivitySubject subjects = Robolectric.buildActivity(ActivitySubject.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        RecyclerView subjectList = subjects.findViewById(R.id.recycler_view);
        idleUntil(() -> subjectList.getAdapter() != null);
        row(subjectList, "Science").findViewById(R.id.object_layout).performClick();
        ActivityBatchName name = Robolectric.buildActivity(ActivityBatchName.class, shadowOf(app()).getNextStartedActivity()).setup().get();

        // The first press, with the name still empty, must only toast and stay on the screen.
        name.findViewById(R.id.button_create_batch).performClick();
        assertEquals("Enter bacth name", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_batch_name)).setText("Class 10 Evening");
        name.findViewById(R.id.button_create_batch).performClick();
        // The create press asks for confirmation, and the batch is only checked for after the
        // positive button is pressed.
        confirm();
        idleUntil(name::isFinishing);
        // All three screens close once the batch is made, not just the last one.
        assertTrue(classes.isFinishing() && subjects.isFinishing());
        Map<String, Object> batch = backend.store.one("batches", "batch_name", "Class 10 Evening");
        // Ids come back as Double: List.of(4) would fail, since List.equals compares elements with
        // equals and Integer 4 never equals Double 4.0.
        assertEquals(List.of(4.0), batch.get("class_subject_ids"));
    }

    @Test
    public void aStudentWithAFeePlanGetsTheFeesAndTheParentNumberGetsTheParentRole() {
        signIn(1);
        // One plan entry, a mutable HashMap inside an ArrayList, which travels as a Serializable
        // extra.
        ArrayList<Map> plan = new ArrayList<>(List.of(new HashMap<>(Map.of("amount", "1200", "due_date", "1767571200"))));
        ActivitySelectUserBatch screen = Robolectric.buildActivity(ActivitySelectUserBatch.class, new Intent(app(), ActivitySelectUserBatch.class)
                .putExtra("user_type", "student")
                .putExtra("user_details_json", "[{\"name\":\"Ravi\",\"contact\":9000000012,\"country_code\":91,"
                        + "\"parent_name\":\"Asha Admin\",\"parent_contact\":9000000001,\"parent_country_code\":91}]")
                .putExtra("fromWhere", "ActivityAddDetails").putExtra("fromHomepage", "true")
                .putExtra("planType", "monthly").putExtra("arrayListPlan", plan).putExtra("feePlanExist", "true")).setup().get();
        RecyclerView batches = screen.findViewById(R.id.rv_batches);
        // Exactly one batch must be offered before one is picked.
        idleUntil(() -> batches.getAdapter().getItemCount() == 1);
        // Here the row itself takes the click, not an object_layout inside it.
        row(batches, "Class 10 Morning").performClick();
        screen.findViewById(R.id.button_ok).performClick();
        idleUntil(screen::isFinishing);

        // Prefixing "" turns the stored id, whatever its type, into the String key that the store
        // lookups below use.
        String ravi = "" + backend.store.one("users", "contact", "9000000012").get("client_user_id");
        assertEquals("1200", backend.store.one("user_fees", "client_user_id", ravi).get("amount"));
        // The parent contact's row must end with role_array [4.0, 2.0]; List.equals checks the
        // order as well as the values.
        assertEquals(List.of(4.0, 2.0), backend.store.one("users", "contact", "9000000001").get("role_array"));
    }

    @Test
    public void theAdmissionListOpensAProfileWhoseBatchesChangeAndWhichIsDeleted() {
        signIn(1);
        ActivityAdmission admission = Robolectric.buildActivity(ActivityAdmission.class).setup().get();
        RecyclerView users = admission.findViewById(R.id.rv_list);
        idleUntil(() -> users.getAdapter() != null);
        ((EditText) admission.findViewById(R.id.et_search)).setText("sita");
        idleUntil(() -> users.getAdapter().getItemCount() == 1);
        // The count label follows the filtered size, so one match reads "1 Results".
        assertEquals("1 Results", ((TextView) admission.findViewById(R.id.tv_total_number_of_results)).getText().toString());

        row(users, "Sita Student").findViewById(R.id.object_layout).performClick();
        // This start comes from the admission screen itself, so that screen's own shadow holds the
        // intent.
        Intent next = shadowOf(admission).getNextStartedActivity();
        ActivityUserProfile profile = Robolectric.buildActivity(ActivityUserProfile.class, next).setup().get();
        assertTrue(screenText(profile).contains("Pawan Parent"));
        // The tab is found by its name argument, and getView gives the fragment's root view.
        View batches = tab(profile, "Batches").getView();
        ViewGroup selected = batches.findViewById(R.id.ll_selected_batches);
        // One batch is selected before the change.
        idleUntil(() -> selected.getChildCount() == 1);

        batches.findViewById(R.id.button_change_batch).performClick();
        // Tapping the one selected batch deselects it, so done leaves the user in no batch, as the
        // store check below proves.
        selected.getChildAt(0).performClick();
        batches.findViewById(R.id.tv_done_batches).performClick();
        confirm();
        idleUntil(() -> backend.store.where("batch_users", "client_user_id", "3").isEmpty());

        // Deleting also asks for confirmation; afterwards the row is gone and the admission list's
        // static userDeleted flag is set.
        tab(profile, "Details").getView().findViewById(R.id.iv_delete_user).performClick();
        confirm();
        idleUntil(profile::isFinishing);
        assertNull(backend.store.one("users", "client_user_id", "3"));
        assertTrue(ActivityAdmission.userDeleted);
    }

    @Test
    public void anEditedProfileIsStoredAndAnEmptyNameIsRefused() throws Exception {
        signIn(1);
        Map sita = null;
        // execute() runs the call synchronously on the test thread; the loop keeps the last user
        // whose first_name matches exactly.
        for (Map u : new RetroClient().getApiService(app()).getUsersOfCoaching("1.0", prefs().getString("token", "")).execute().body().getResult()) {
            if ("Sita".equals(u.get("first_name"))) sita = u;
        }
        ActivityEditUserProfile edit = Robolectric.buildActivity(ActivityEditUserProfile.class, new Intent(app(), ActivityEditUserProfile.class)
                .putExtra("user_map", (Serializable) sita).putExtra("fromWhere", "admin")).setup().get();
        EditText firstName = edit.findViewById(R.id.et_first_name);

        // An empty first name must show the field error and start no screen.
        firstName.setText("");
        edit.findViewById(R.id.button_update_profile).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_error_first_name).getVisibility());
        assertNull(shadowOf(edit).getNextStartedActivity());

        firstName.setText("Sitara");
        edit.findViewById(R.id.button_update_profile).performClick();
        idleUntil(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        // On success the editor starts a screen carrying the updated map, and the store row
        // changes too.
        assertEquals("Sitara", ((Map) shadowOf(edit).getNextStartedActivity().getSerializableExtra("user_map")).get("first_name"));
        assertEquals("Sitara", backend.store.one("users", "client_user_id", "3").get("first_name"));
    }

    @Test
    public void aNameChangedLatelyCannotBeChangedByItsOwner() {
        Map<String, Object> me = signIn(3);
        // Writes an edit time of now, as a double, into the map signIn returned, then copies that
        // map; only the copy gets role_id "1".
        me.put("name_edited_at", (double) System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>(me);
        map.put("role_id", "1");
        ActivityEditUserProfile edit = Robolectric.buildActivity(ActivityEditUserProfile.class, new Intent(app(), ActivityEditUserProfile.class)
                .putExtra("user_map", (Serializable) map).putExtra("fromWhere", "user")).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A name edited just now falls inside the waiting period, so the editor toasts and makes
        // the first-name field unfocusable.
        assertEquals("You'll be able to change your name after 30 days.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.findViewById(R.id.et_first_name).isFocusable());
    }

    @Test
    public void aBatchShowsItsMembersAndTakesInStudentsNotInIt() throws Exception {
        signIn(1);
        // Adds a student who is in no batch, so the add screen below should list exactly one
        // candidate.
        addStudent("Ravi", "9000000012");
        // The first batch the API returns; the store checks below use batch id "1".
        Map batch = new RetroClient().getApiService(app()).getAllBatchesOfCoaching("1.0").execute().body().getResult().get(0);
        ActivityBatchInformation info = Robolectric.buildActivity(ActivityBatchInformation.class, new Intent(app(), ActivityBatchInformation.class)
                .putExtra("batch_map", (Serializable) batch)).setup().get();
        idleUntil(() -> tab(info, "Students") != null);
        assertTrue(screenText(info).contains("Mathematics"));
        RecyclerView students = tab(info, "Students").getView().findViewById(R.id.rv_users);
        // A bare row call is an assertion, because it throws AssertionError when no row shows the
        // text.
        row(students, "Sita Student");

        tab(info, "Details").getView().findViewById(R.id.btnAddStudents).performClick();
        ActivityAddBatches add = Robolectric.buildActivity(ActivityAddBatches.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView candidates = add.findViewById(R.id.rv_student);
        idleUntil(() -> candidates.getAdapter().getItemCount() == 1);
        row(candidates, "Ravi").findViewById(R.id.object_layout).performClick();
        add.findViewById(R.id.iv_selection_confirm).performClick();
        confirm();
        idleUntil(add::isFinishing);
        // The count includes the student just added.
        assertEquals(3, backend.store.where("batch_users", "client_batch_id", "1").size());
        // the Students tab, set up again, shows the student just added
        idleUntil(() -> {
            // While the tab is rebuilt, tab can return null or the new list can lack the row; both
            // errors mean "not yet", so idleUntil keeps polling.
            try {
                return row(tab(info, "Students").getView().findViewById(R.id.rv_users), "Ravi") != null;
            } catch (AssertionError | NullPointerException e) {
                return false;
            }
        });
    }

    @Test
    public void aBatchIsMadeInactiveAndDeleted() throws Exception {
        signIn(1);
        Map batch = new RetroClient().getApiService(app()).getAllBatchesOfCoaching("1.0").execute().body().getResult().get(0);
        ActivityBatchInformation info = Robolectric.buildActivity(ActivityBatchInformation.class, new Intent(app(), ActivityBatchInformation.class)
                .putExtra("batch_map", (Serializable) batch)).setup().get();
        idleUntil(() -> tab(info, "Details") != null);
        View details = tab(info, "Details").getView();

        // The status change and the delete each wait on a confirmation dialog.
        details.findViewById(R.id.tv_change_status).performClick();
        confirm();
        // The status is read from the store, not from the screen.
        idleUntil(() -> "inactive".equals(backend.store.one("batches", "client_batch_id", "1").get("status")));

        details.findViewById(R.id.llEdit).performClick();
        confirm();
        idleUntil(info::isFinishing);
        assertNull(backend.store.one("batches", "client_batch_id", "1"));
        // Deleting a batch also removes its membership rows.
        assertTrue(backend.store.where("batch_users", "client_batch_id", "1").isEmpty());
    }

    @Test
    public void aTeacherTypedInIsCheckedForANumberAlreadyInTheInstituteAndJoinsABatch() {
        signIn(1);
        ActivityAddUser addUser = Robolectric.buildActivity(ActivityAddUser.class, new Intent(app(), ActivityAddUser.class)
                .putExtra("fromWhere", "admission").putExtra("fromHomepage", "true")).setup().get();
        // Choosing a teacher admission starts the details screen, which is built here from the
        // recorded intent.
        addUser.findViewById(R.id.tv_admission_teacher).performClick();
        ActivityAddDetails details = Robolectric.buildActivity(ActivityAddDetails.class, shadowOf(addUser).getNextStartedActivity()).setup().get();
        // Adds one empty form to ll_main; the form is its first child.
        details.findViewById(R.id.cv_add_user).performClick();
        View form = ((ViewGroup) details.findViewById(R.id.ll_main)).getChildAt(0);
        // Pressing OK with the form empty shows the first-name error.
        details.findViewById(R.id.button_ok).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_first_name).getVisibility());

        ((EditText) form.findViewById(R.id.et_first_name)).setText("Pawan");
        ((EditText) form.findViewById(R.id.et_contact_number).findViewById(R.id.intl_phone_edit__phone)).setText("9000000004");
        // The number is typed into the phone widget's inner edit field; this press then opens a
        // dialog that lists users already holding that number.
        details.findViewById(R.id.button_ok).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog duplicates = ShadowDialog.getLatestDialog();
        // texts ends every TextView's text with a newline, so "Parent\n" matches a text view whose
        // text ends in Parent.
        assertTrue(texts(row(duplicates.findViewById(R.id.rv_duplicate_user_list), "Pawan Parent")).contains("Parent\n"));
        // Proceeding keeps the typed user and moves on to batch selection.
        duplicates.findViewById(R.id.tv_proceed_current_user_list).performClick();
        ActivitySelectUserBatch batches = Robolectric.buildActivity(ActivitySelectUserBatch.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = batches.findViewById(R.id.rv_batches);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        batches.findViewById(R.id.button_ok).performClick();
        // OK with no batch picked only toasts.
        assertEquals("Please select at least one batch", ShadowToast.getTextOfLatestToast());
        row(list, "Class 10 Morning").performClick();
        batches.findViewById(R.id.button_ok).performClick();
        idleUntil(batches::isFinishing);
        // The typed number's row must end with role_array [2.0, 3.0].
        assertEquals(List.of(2.0, 3.0), backend.store.one("users", "contact", "9000000004").get("role_array"));
        // The whole chain of screens closes after saving.
        assertTrue(addUser.isFinishing() && details.isFinishing());
    }

    @Test
    public void studentsPickedFromThePhonesContactsFillTheFormAndGoOnToTheFeePlan() {
        signIn(1);
        // Registers PhoneContacts under the contacts authority, so the screens' contact queries
        // reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityAddDetails details = Robolectric.buildActivity(ActivityAddDetails.class, new Intent(app(), ActivityAddDetails.class)
                .putExtra("user_type", "student").putExtra("fromHomepage", "true")).setup().get();
        details.findViewById(R.id.cv_add_user_contact).performClick();
        // Without READ_CONTACTS the first tap starts the disclosure screen instead of the picker.
        assertEquals(ActivityProminentDisclosure.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        details.findViewById(R.id.cv_add_user_contact).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        ContactListView contacts = Robolectric.buildActivity(ContactListView.class, pick).setup().get();
        RecyclerView list = contacts.findViewById(R.id.contacts_list);
        idleUntil(() -> list.getAdapter() != null);
        row(list, "Meera").findViewById(R.id.check).performClick();
        contacts.findViewById(R.id.pick_contact).performClick();
        // The picker's result goes back to the details screen against the same intent that started
        // the picker.
        shadowOf(details).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        View form = ((ViewGroup) details.findViewById(R.id.ll_main)).getChildAt(0);
        // The picked contact fills the first form.
        assertEquals("Meera", ((EditText) form.findViewById(R.id.et_first_name)).getText().toString());

        details.findViewById(R.id.button_ok).performClick();
        // peek waits for the start without consuming it, so the next line still gets the intent.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent feePlan = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityFeePlan.class.getName(), feePlan.getComponent().getClassName());
        // The contact's "+91 90000 00021" must arrive as contact 9000000021, without the country
        // code and the spaces.
        assertTrue(feePlan.getStringExtra("user_details_json").contains("\"contact\":9000000021"));
    }

    /** The phone's contacts: two people. */
    public static class PhoneContacts extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are whatever the caller asks for, in its order, and every row gives
            // name, number and then null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // MatrixCursor.addRow throws IllegalArgumentException unless the projection has
            // exactly three columns.
            cursor.addRow(new Object[] {"Meera", "+91 90000 00021", null});
            cursor.addRow(new Object[] {"Zoya", "+91 90000 00022", null});
            return cursor;
        }
    }

    /** A student of the institute in no batch, a row of the same shape as the seeded users. */
    private void addStudent(String name, String contact) {
        // Gives role_array [1.0] and status active, and writes no batch rows.
        Map<String, Object> row = new HashMap<>(Map.of("client_client_id", 1.0, "role_array", List.of(1.0), "first_name", name, "last_name", "",
                "contact", contact, "country_code", "91", "email", "", "pin", 100099.0, "status", "active"));
        Map<String, Object> u = backend.store.insert("users", "client_user_id", row);
        // insert returns the row holding its client_user_id; user_id is set to the same value so
        // both id fields agree.
        u.put("user_id", u.get("client_user_id"));
    }

    /** The pager's fragment whose "name" argument is given (the tabs of the profile and batch screens). */
    private static Fragment tab(FragmentActivity activity, String name) {
        // Only fragments with a created view count, so a tab not yet shown gives null and callers
        // poll.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name")) && f.getView() != null) return f;
        }
        return null;
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        // Both AlertDialog classes are handled; another dialog type throws ClassCastException, and
        // with no dialog the null cast passes and getButton throws NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        View yes = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        idleUntil(() -> true);
    }

    /** The laid-out row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Measures at 1080 wide and up to 4000 tall so the RecyclerView binds the rows that fit; a
        // row below that height is never laid out and is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child whose texts contain the text wins, so a substring in an earlier row
            // matches before an exact one further down.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " is not in the list");
    }

    private static String texts(View v) {
        // EditText is a TextView, so typed text counts too.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        // Walks the children depth-first; views that are neither a TextView nor a ViewGroup add
        // nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    // a student's own profile edit keeps her parent's name and number; her new photo goes to S3
    @Test
    public void aStudentEditingHerOwnEmailKeepsHerParentsNameAndNumber() throws Exception {
        signIn(3);
        // The home page opens with fromWhere chat, and its profile link starts the chain of
        // screens.
        ActivityHomePage home = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        home.findViewById(R.id.ll_open_profile).performClick();
        ActivityUserProfile profile = open(ActivityUserProfile.class, nextIntent(home));
        idleUntil(() -> tab(profile, "Details") != null);
        tab(profile, "Details").getView().findViewById(R.id.iv_edit_user).performClick();
        ActivityEditUserProfile edit = open(ActivityEditUserProfile.class, nextIntent(profile));
        // The stored row for user 3, which the checks below read again after each step.
        Map<String, Object> sita = backend.store.one("users", "client_user_id", "3");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE is granted first, so camera then gallery sends the gallery
        // request.
        edit.findViewById(R.id.iv_camera).performClick();
        edit.findViewById(R.id.ll_from_gallery).performClick();
        // the gallery's photo: a row of the phone's media store (its name and type are asked of it) holding a red picture
        android.content.ContentValues name = new android.content.ContentValues();
        name.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "me.jpg");
        // The inserted row holds only a display name; registerInputStream supplies its content.
        Uri me = app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name);
        shadowOf(app().getContentResolver()).registerInputStream(me, app().getContentResolver().openInputStream(photo("me.jpg", Color.RED)));
        // The gallery request is answered with the inserted uri.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(me));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop screen is not run; its own request intent comes back as the result data.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, crop);
        idleUntil(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        // colourAt reads the image the row now points to, and red means the picked photo made it
        // through.
        assertEquals("red", colourAt((String) sita.get("profile_image")));
        ((EditText) edit.findViewById(R.id.et_email)).setText("sita.new@mail.example");
        edit.findViewById(R.id.button_update_profile).performClick();
        // The email change is checked on the stored row, and the parent fields must survive the
        // update unchanged.
        idleUntil(() -> "sita.new@mail.example".equals(sita.get("email")));
        assertEquals("Pawan Parent", sita.get("parent_name"));
        assertEquals("9000000004", sita.get("parent_contact"));
    }
}
