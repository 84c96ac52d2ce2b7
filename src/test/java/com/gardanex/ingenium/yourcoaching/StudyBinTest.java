/*
 * Robolectric screen tests drive the study bin, its copy/move picker, the students corner paper
 * lists, the invite screen, the home cards and a few simple pages, checking both what each screen
 * shows and the records left in backend.store. Each test signs in as a user, builds the activity
 * with the intent extras that screen reads, then polls with idleUntil for text that loads
 * asynchronously before it asserts. Helpers find a list row by its visible text, open a folder
 * inside the copy/move screen, tap a view and capture the activity it starts, and check that
 * tapped controls were laid out with a size. PhoneBook answers contacts queries from static
 * cursors that a test fills before it registers the provider.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFileFolder;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.EditCashFreeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBinCopy;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityInvite;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWebView;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowSamplePapers;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.yourcoaching.View.StudyBinCopyMove;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityCreateAccountUniqueID;
import java.util.ArrayList;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentsCorner;

public class StudyBinTest extends ScreenTestBase {

    /** The item view (the list row) whose text view shows exactly this text. */
    private static View row(Activity a, String text) {
        // Breadth-first walk from the decor view, so the match nearest the root wins, and between
        // matches at equal depth the earlier sibling wins.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(a.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            // The match must be exact, so "Mathematics 2025" would not match a text of
            // "Mathematics 2025 (12)". The text view's direct parent is returned and callers
            // search it for ids such as ll_object_layout, so the text is expected to sit one level
            // below its row.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (View) v.getParent();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        // An AssertionError makes a missing row fail the test the way a failed assertion does.
        throw new AssertionError("no text " + text);
    }

    private static ActivityStudyBinCopy studyBin() {
        // "homepage" as folder_id opens the bin at its top level, the same value the home card
        // passes, as homeCardsOpenTheStudyBinCornerDisplayPageAndBrowser asserts.
        return Robolectric.buildActivity(ActivityStudyBinCopy.class, new Intent().putExtra("folder_id", "homepage")).setup().get();
    }

    private static StudyBinCopyMove copyMove(String fileOrFolder, String id, String operation) {
        StudyBinCopyMove host = Robolectric.buildActivity(StudyBinCopyMove.class, copyMoveIntent(fileOrFolder, id, operation)).setup().get();
        // Waiting for a top-level folder name means callers can tap folders as soon as this
        // returns.
        idleUntil(() -> screenText(host).contains("Physics notes"));
        return host;
    }

    private static Intent copyMoveIntent(String fileOrFolder, String id, String operation) {
        // Mirrors the extras the study bin sends when a file's move option is chosen: for file 1.0
        // at the top level, fileOrFolderPresent, file_folder_id, current_folder_id and operation
        // read "file 1.0 1.0 move".
        return new Intent().putExtra("client_id", "1.0").putExtra("present_folder_id", "homepage").putExtra("fileOrFolderPresent", fileOrFolder)
                .putExtra("current_folder_id", "1.0").putExtra("file_folder_id", id).putExtra("operation", operation);
    }

    private static void open(Activity host, String folder, String shows) {
        View row = row(host, folder);
        while (!row.isClickable()) row = (View) row.getParent(); // the row, or the part of it that takes the tap
        row.performClick();
        // Running the posted work of the click first, then polling until text from inside the
        // opened folder appears, keeps the next tap from landing on the old listing.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> screenText(host).contains(shows));
    }

    @Test
    public void studyBinOpensAtTheTopFolderThenFolderByFolder() {
        signIn(1);
        ActivityStudyBinCopy bin = studyBin();
        idleUntil(() -> screenText(bin).contains("Syllabus 2026"));
        // the admin also sees what is hidden from students
        assertTrue(screenText(bin).matches("(?s).*Folders\\(2\\).*Physics notes.*Old papers.*Files\\(2\\).*Syllabus 2026.*Timetable draft.*"));
        // The tap goes to ll_object_layout inside the row, and the bin answers by starting another
        // ActivityStudyBinCopy for that folder, whose id 2.0 is read back from the captured
        // intent.
        row(bin, "Physics notes").findViewById(R.id.ll_object_layout).performClick();
        Intent open = shadowOf(bin).getNextStartedActivity();
        assertEquals("2.0", open.getStringExtra("folder_id"));
        // Robolectric records started activities without launching them, so the captured intent is
        // built into a new activity by hand.
        ActivityStudyBinCopy folder = Robolectric.buildActivity(ActivityStudyBinCopy.class, open).setup().get();
        idleUntil(() -> screenText(folder).contains("Laws of motion"));
        assertTrue(screenText(folder).contains("Physics notes\n") && screenText(folder).contains("Chapter 1 Motion"));
        row(folder, "Laws of motion").findViewById(R.id.ll_object_layout).performClick();
        Intent pdf = shadowOf(folder).getNextStartedActivity();
        // A file row starts ActivityShowAttachment and passes the file's address in attachment_url
        // rather than opening a folder.
        assertEquals(ActivityShowAttachment.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://files.example/studybin/laws-of-motion.pdf", pdf.getStringExtra("attachment_url"));
    }

    @Test
    public void studentsSeeOnlyActiveItemsAndAnEndedSessionSignsOut() {
        // User 3 sees a narrower listing than user 1, as the assertion below shows.
        signIn(3);
        ActivityStudyBinCopy bin = studyBin();
        idleUntil(() -> screenText(bin).contains("Syllabus 2026"));
        // Both names are listed for user 1 in the test above, so their absence here is the filter
        // on inactive items.
        assertFalse(screenText(bin).contains("Old papers") || screenText(bin).contains("Timetable draft"));

        // Ending the user's sessions on the backend and setting the logged-out flag, then opening
        // the bin again, must end with every shared preference cleared; that wait is the test's
        // only check.
        backend.store.endSessions(3.0);
        Utility.setIs_logged_out();
        studyBin();
        idleUntil(() -> prefs().getAll().isEmpty());
    }

    @Test
    public void aFilesOptionsMoveItIntoTheFolderChosen() {
        signIn(1);
        ActivityStudyBinCopy bin = studyBin();
        idleUntil(() -> screenText(bin).contains("Syllabus 2026"));
        // iv_options on a file row opens a PopupMenu, fetched below through its shadow.
        row(bin, "Syllabus 2026").findViewById(R.id.iv_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item index 1 is the move entry, as the operation extra asserted below shows; the
        // listener is invoked directly instead of tapping a shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Intent move = shadowOf(bin).getNextStartedActivity();
        assertEquals(StudyBinCopyMove.class.getName(), move.getComponent().getClassName());
        // Joining the four extras into one string lets a single assertion report them all at once.
        assertEquals("file 1.0 1.0 move", move.getStringExtra("fileOrFolderPresent") + " " + move.getStringExtra("file_folder_id")
                + " " + move.getStringExtra("current_folder_id") + " " + move.getStringExtra("operation"));

        // The captured intent is not launched; copyMove builds one with the same extras and waits
        // for the folder list.
        StudyBinCopyMove host = copyMove("file", "1.0", "move");
        assertTrue(screenText(host).startsWith("Move To"));
        // Chapter 1 Motion is a subfolder of Physics notes, so its appearing means the picker is
        // now inside that folder.
        open(host, "Physics notes", "Chapter 1 Motion");
        host.findViewById(R.id.tvPaste).performClick();
        // The picker finishing after Paste is taken as success, before the stored record is
        // checked.
        idleUntil(host::isFinishing);
        // File 1 now lies in folder 2.0, the id of Physics notes. Stored numbers are Doubles, so
        // the expected value is written 2.0 for equals to match.
        assertEquals(2.0, backend.store.one("files", "file_id", "1").get("folder_id"));
    }

    // the copy/move screen is recreated (as on a rotation) with one list, that of its item
    @Test
    public void theMoveScreenIsRecreatedWithOneListOfItsItem() {
        signIn(1);
        ActivityController<StudyBinCopyMove> host = Robolectric.buildActivity(StudyBinCopyMove.class, copyMoveIntent("file", "1.0", "move")).setup();
        idleUntil(() -> screenText(host.get()).contains("Physics notes"));
        host.recreate();
        idleUntil(() -> screenText(host.get()).contains("Physics notes"));
        assertEquals(1, host.get().getSupportFragmentManager().getFragments().size());
        assertTrue(screenText(host.get()).startsWith("Move To"));
    }

    @Test
    public void aFolderIsCopiedWithAllItHoldsButGoesNowhereInsideItself() {
        signIn(1);
        // Folder 2.0 is Physics notes itself, so the move below targets a folder inside itself.
        StudyBinCopyMove host = copyMove("folder", "2.0", "move");
        open(host, "Physics notes", "Chapter 1 Motion");
        host.findViewById(R.id.tvPaste).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refused move shows the generic failure message, and the folder's parent stays 1.0
        // below.
        assertEquals(app().getString(R.string.generic_failure_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1.0, backend.store.one("folders", "folder_id", "2").get("parent_folder_id"));

        StudyBinCopyMove copy = copyMove("folder", "2.0", "copy");
        // The wait is on the Copy To heading rather than on the name of anything inside Old
        // papers.
        open(copy, "Old papers", "Copy To");
        copy.findViewById(R.id.tvPaste).performClick();
        idleUntil(copy::isFinishing);
        // Old papers is folder 3 here; Double.valueOf(3) equals the stored parent id 3.0, and the
        // first folder with that parent is the copy.
        Map<String, Object> copied = backend.store.where("folders", r -> Double.valueOf(3).equals(r.get("parent_folder_id"))).get(0);
        assertEquals("Physics notes", copied.get("folder_name"));
        // The copy's own subfolder and file are looked up by its new id, so both must have been
        // copied too, not only the top folder.
        assertEquals("Chapter 1 Motion", backend.store.one("folders", "parent_folder_id", String.valueOf(copied.get("folder_id"))).get("folder_name"));
        assertEquals("Laws of motion", backend.store.one("files", "folder_id", String.valueOf(copied.get("folder_id"))).get("file_name"));
        // A copy leaves the source folder where it was.
        assertEquals(1.0, backend.store.one("folders", "folder_id", "2").get("parent_folder_id"));
    }

    @Test
    public void aDocumentCategoryListsItsFiles() {
        signIn(2);
        // The category screen is opened with a category id and name of its own, here the Physics
        // notes folder, and lists that folder's files.
        ActivityFileFolder files = Robolectric.buildActivity(ActivityFileFolder.class,
                new Intent().putExtra("category_id", "2.0").putExtra("category_name", "Physics notes")).setup().get();
        idleUntil(() -> screenText(files).contains("Laws of motion"));
        row(files, "Laws of motion").findViewById(R.id.ll_object_layout).performClick();
        Intent pdf = shadowOf(files).getNextStartedActivity();
        assertEquals(ActivityShowAttachment.class.getName(), pdf.getComponent().getClassName());
    }

    /** What the students corner hands on for a paper type: its row of getPaperCategory. */
    private ActivityStudentCornerDetails details(String paperTypeId) {
        // The paper type's row is wrapped in a HashMap, which is Serializable and so can travel as
        // an intent extra.
        Intent intent = new Intent().putExtra("subItem", new HashMap<>(backend.store.one("paper_types", "paper_type_id", paperTypeId)));
        return Robolectric.buildActivity(ActivityStudentCornerDetails.class, intent).setup().get();
    }

    @Test
    public void aPaperTypeShowsThePapersOfTheStudentsClassBySubject() {
        signIn(3);
        ActivityStudentCornerDetails papers = details("1");
        idleUntil(() -> screenText(papers).contains("Science 2025"));
        // One more idle after the wait lets work posted alongside the first list settle before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(papers);
        // Papers of another class carry a "(12)" suffix, as
        // anotherClassChosenShowsThatClasssPapers shows, so its absence means only the student's
        // own class is listed.
        assertTrue(text, text.contains("Class 10") && text.contains("All") && text.contains("Mathematics 2025") && !text.contains("(12)"));
        // Opening a paper type also records an activity row for the signed-in user, id 3.0.
        assertEquals(3.0, backend.store.table("paper_activity").get(0).get("client_user_id"));
    }

    @Test
    public void aDownloadedPaperOpensOfflineAndADeletedOneAsksForADownload() throws Exception {
        signIn(3);
        // A tiny PDF is written where downloaded papers are kept, PaperCategories/<paper type
        // id>/<title>.pdf; paper type "2" uses the folder "2.0", so its row shows this paper as on
        // the device.
        File paper = new File(app().getFilesDir(), "PaperCategories/2.0/Olympiad set A.pdf");
        paper.getParentFile().mkdirs();
        Files.write(paper.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        ActivityStudentCornerDetails papers = details("2");
        idleUntil(() -> screenText(papers).contains("Olympiad set A"));
        row(papers, "Olympiad set A").findViewById(R.id.iv_read_offline).performClick();
        // This row's tap starts its activity through the application context, so the started
        // intent is read from app() rather than from the screen.
        Intent read = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityShowSamplePapers.class.getName(), read.getComponent().getClassName());
        ActivityShowSamplePapers shown = Robolectric.buildActivity(ActivityShowSamplePapers.class, read).setup().get();
        assertEquals("Olympiad set A", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(screenText(shown).contains("download it again"));

        row(papers, "Olympiad set A").findViewById(R.id.civ_delete).performClick();
        assertFalse(paper.exists());
        // The same intent is reused after the delete, so only the missing file changes what the
        // reader shows.
        ActivityShowSamplePapers gone = Robolectric.buildActivity(ActivityShowSamplePapers.class, read).setup().get();
        assertTrue(screenText(gone).contains("The paper is not on this device: download it again"));
    }

    @Test
    public void inviteSendsTheLastTenDigitsOfTheNumberChosenAndRefusesAShortOne() {
        signIn(1);
        // The columns follow what the invite screen reads from the Contactables query: id,
        // mimetype, contact id, display name, photo, account type, type and data.
        MatrixCursor book = new MatrixCursor(new String[] {Email._ID, ContactsContract.Data.MIMETYPE, Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                Email.PHOTO_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, Email.TYPE, Email.DATA});
        book.addRow(new Object[] {1, Phone.CONTENT_ITEM_TYPE, 7, "Ravi Kumar", null, "local", 2, "+91 98765 43210"});
        book.addRow(new Object[] {2, Phone.CONTENT_ITEM_TYPE, 8, "Meena", null, "local", 2, "12345"});
        // The statics must be set before the provider is registered and the screen queries it.
        PhoneBook.book = book;
        PhoneBook.phones = phones("+919876543210");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ActivityInvite invite = Robolectric.buildActivity(ActivityInvite.class, new Intent()).setup().get();
        // The second cursor row is listed first, so the screen orders contacts itself rather than
        // keeping cursor order.
        assertTrue(screenText(invite).contains("Meena\nRavi Kumar"));
        row(invite, "Ravi Kumar").findViewById(R.id.object_layout).performClick();
        // Item 0 of the dialog is the first number the Phone cursor returns for the tapped
        // contact.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        idleUntil(() -> "Invite sent".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sms = backend.store.table("sms").get(0);
        // "+919876543210" becomes its last ten digits, "9876543210", before it is sent.
        assertEquals("9876543210", sms.get("contact"));
        assertTrue(((String) sms.get("text")).startsWith("Your friend Asha Admin has invited you"));

        // A five-digit number has fewer than ten digits to send, so the invite is refused and no
        // second sms row is stored.
        PhoneBook.phones = phones("12345");
        row(invite, "Meena").findViewById(R.id.object_layout).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("Invalid Contact", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.table("sms").size());
    }

    /** The phone's contacts: the address book, a contact's numbers, no e-mail addresses. */
    public static class PhoneBook extends ContactsProvider {
        /**
         * Static because Robolectric builds the provider instance itself; tests set these before
         * registering it.
         */
        static MatrixCursor book, phones;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Contactables queries get the address book, Phone queries get the chosen numbers, and
            // any other query, such as an e-mail lookup, gets an empty cursor with only a DATA
            // column.
            return uri.equals(ContactsContract.CommonDataKinds.Contactables.CONTENT_URI) ? book
                    : uri.equals(Phone.CONTENT_URI) ? phones : new MatrixCursor(new String[] {Email.DATA});
        }
    }

    private static MatrixCursor phones(String number) {
        // One row with a single number column, the only column read from phone queries here.
        MatrixCursor cursor = new MatrixCursor(new String[] {Phone.NUMBER});
        cursor.addRow(new Object[] {number});
        return cursor;
    }

    @Test
    public void displayPageAndTheConferenceBrowserOpen() {
        signIn(1);
        ActivityMyDisplayPage page = Robolectric.buildActivity(ActivityMyDisplayPage.class, new Intent()).setup().get();
        assertEquals("My display page", ((TextView) page.findViewById(R.id.tvHeading)).getText().toString());
        page.findViewById(R.id.ivBack).performClick();
        // The back arrow finishes the page instead of starting another.
        assertTrue(page.isFinishing());
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, new Intent()).setup().get();
        // The shadow records the last URL handed to the WebView, so the page address is checked
        // without any network load.
        assertEquals("https://www.learning-portal.example", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static Intent click(Activity home, int id) {
        home.findViewById(id).performClick();
        // Idling first lets a click that posts its navigation still be captured; with no activity
        // started the result is null and the caller's getComponent fails.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeCardsOpenTheStudyBinCornerDisplayPageAndBrowser() {
        signIn(1);
        // The home screen is opened with fromWhere "chat", the same extra every home test here
        // passes.
        ActivityHomePage admin = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        Intent bin = click(admin, R.id.cv_study_bin);
        assertEquals(ActivityStudyBinCopy.class.getName(), bin.getComponent().getClassName());
        assertEquals("homepage", bin.getStringExtra("folder_id"));
        assertEquals(ActivityMyDisplayPage.class.getName(), click(admin, R.id.cv_display_page).getComponent().getClassName());
        assertEquals(ActivityWebView.class.getName(), click(admin, R.id.cvConference).getComponent().getClassName());

        // Signing in again as user 3 in the same test swaps to a student, whose home offers the
        // students corner card.
        signIn(3);
        ActivityHomePage student = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        assertEquals(ActivityStudentsCorner.class.getName(), click(student, R.id.cv_students_corner).getComponent().getClassName());
    }

    @Test
    public void studentsCornerListsThePaperTypesAndTheRecentOnes() {
        signIn(3);
        ActivityStudentsCorner corner = Robolectric.buildActivity(ActivityStudentsCorner.class, new Intent()).setup().get();
        idleUntil(() -> screenText(corner).contains("Olympiad practice"));
        // The header and the paper type names must appear in this order, each as its own text.
        assertTrue(screenText(corner).contains("Students corner\nExam preparation\nPrevious year papers"));
        row(corner, "Previous year papers").performClick();
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityStudentCornerDetails.class.getName(), details.getComponent().getClassName());

        // Opening the paper type's details is what writes the activity record that the recent list
        // is built from.
        Robolectric.buildActivity(ActivityStudentCornerDetails.class, details).setup();
        idleUntil(() -> !backend.store.table("paper_activity").isEmpty());
        // the type opened comes first among the recent ones
        ActivityStudentsCorner again = Robolectric.buildActivity(ActivityStudentsCorner.class, new Intent()).setup().get();
        idleUntil(() -> ((RecyclerView) again.findViewById(R.id.rv_recent)).getAdapter() != null);
        // One recent entry after opening one paper type.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_recent)).getAdapter().getItemCount());
    }

    @Test
    public void publicPageShowsItsSectionsAndHandsSignUpOn() {
        // Copies entry "1" of the backend's activity_text config into the activity_map preference
        // as JSON; there is no sign-in, so this preference and the intent are all the page is
        // given.
        prefs().edit().putString("activity_map", new com.google.gson.Gson().toJson(((Map<?, ?>) backend.store.config("activity_text")).get("1"))).commit();
        HashMap<String, Object> ad = new HashMap<>();
        // The address section holds one address with two contacts, one mobile and one e-mail.
        ad.put("address", new ArrayList<>(List.of(new HashMap<>(Map.of("address_text", "12 MG Road, Pune", "address_contact", new ArrayList<>(List.of(
                new HashMap<>(Map.of("contact_type", "mobile", "contact", "9000000000")), new HashMap<>(Map.of("contact_type", "email", "contact", "office@ingenium.example")))))))));
        ad.put("director_message", new HashMap<>(Map.of("name", "Asha Admin", "text", "Welcome to Ingenium.", "image_url", "")));
        // The order in arrayList is the order the sections appear in, which the regex below relies
        // on.
        Intent intent = new Intent().putExtra("mapClientAd", ad).putStringArrayListExtra("arrayList", new ArrayList<>(List.of("address", "director_message")));
        ActivityClientAd page = Robolectric.buildActivity(ActivityClientAd.class, intent).setup().get();
        assertTrue(screenText(page).matches("(?s).*Address and contact.*12 MG Road, Pune.*9000000000.*office@ingenium.example.*Asha Admin.*Welcome to Ingenium\\..*Sign up.*"));
        idleUntil(() -> ((RecyclerView) page.findViewById(R.id.rv_public_assignments)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_public_assignments)).getAdapter().getItemCount());
        // The sign-up button sits in a row of its own, found through its label.
        row(page, "Sign up").findViewById(R.id.button_sign_up).performClick();
        assertEquals(ActivityCreateAccountUniqueID.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Going on to sign up also finishes the page.
        assertTrue(page.isFinishing());
    }

    // the home's "Invite contacts" opens ActivityInvite; a spaced number is sent whole
    @Test
    public void theHomeInvitesAContactAndASpacedNumberIsSentWhole() {
        signIn(1);
        MatrixCursor book = new MatrixCursor(new String[] {Email._ID, ContactsContract.Data.MIMETYPE, Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                Email.PHOTO_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, Email.TYPE, Email.DATA});
        // The number carries spaces and a country code, unlike the invite test above.
        book.addRow(new Object[] {1, Phone.CONTENT_ITEM_TYPE, 7, "Ravi Kumar", null, "local", 2, "+91 98220 11111"});
        PhoneBook.book = book;
        PhoneBook.phones = phones("+91 98220 11111");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        // tv_invite on the home opens ActivityInvite, which is then built from the captured
        // intent.
        home.findViewById(R.id.tv_invite).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityInvite.class.getName(), next.getComponent().getClassName());
        ActivityInvite invite = Robolectric.buildActivity(ActivityInvite.class, next).setup().get();
        row(invite, "Ravi Kumar").findViewById(R.id.object_layout).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        idleUntil(() -> "Invite sent".equals(ShadowToast.getTextOfLatestToast()));
        // "+91 98220 11111" without spaces is "+919822011111", whose last ten digits "9822011111"
        // are what is sent.
        assertEquals("9822011111", backend.store.table("sms").get(0).get("contact"));
    }

    // another class chosen in the students corner shows that class's papers
    @Test
    public void anotherClassChosenShowsThatClasssPapers() {
        signIn(3);
        ActivityStudentCornerDetails papers = details("1");
        idleUntil(() -> screenText(papers).contains("Science 2025"));
        // The class list loads asynchronously, so each poll taps the button again until the popup
        // lists all three classes.
        idleUntil(() -> {
            papers.findViewById(R.id.button_change_class).performClick();
            return ((android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).getCount() == 3;
        });
        android.widget.ListView classes = (android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // Position 2 is the third class, whose papers carry the "(12)" suffix.
        classes.performItemClick(null, 2, 2);
        idleUntil(() -> screenText(papers).contains("Mathematics 2025 (12)"));
        // After the switch the first class's papers are gone, not merely joined by the new ones.
        assertFalse(screenText(papers), screenText(papers).contains("Science 2025"));
    }

    // the controls these screens give a click have something to tap: laid out, each has a width and a height
    @Test
    public void theTappedControlsOfTheStudyBinPapersAndPayoutAccountHaveASize() throws Exception {
        signIn(1);
        ActivityStudyBinCopy bin = studyBin();
        idleUntil(() -> screenText(bin).contains("Syllabus 2026"));
        View file = row(bin, "Syllabus 2026");
        // tvPaste, the row body and the options icon are the controls the other tests tap on this
        // screen.
        sized(bin.findViewById(R.id.tvPaste), file.findViewById(R.id.ll_object_layout), file.findViewById(R.id.iv_options));
        File paper = new File(app().getFilesDir(), "PaperCategories/2.0/Olympiad set A.pdf");
        paper.getParentFile().mkdirs();
        Files.write(paper.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        ActivityStudentCornerDetails papers = details("2");
        idleUntil(() -> screenText(papers).contains("Olympiad set A"));
        View downloaded = row(papers, "Olympiad set A");
        sized(downloaded.findViewById(R.id.iv_read_offline), downloaded.findViewById(R.id.civ_delete));
        // Deleting the downloaded paper swaps the row to its download control, which is then
        // measured too.
        downloaded.findViewById(R.id.civ_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sized(downloaded.findViewById(R.id.iv_download));
        // Every extra is an empty string, so the payout form opens blank.
        Activity edit = Robolectric.buildActivity(EditCashFreeDetails.class, new Intent().putExtra("phone_number", "").putExtra("email_id", "")
                .putExtra("account_number", "").putExtra("account_holder_name", "").putExtra("ifsc_code", "").putExtra("payment_model", "")).setup().get();
        sized(edit.findViewById(R.id.cash_free), edit.findViewById(R.id.cash_free_one), edit.findViewById(R.id.button_vendor));
    }

    private static void sized(View... tapped) {
        for (View v : tapped) {
            // The failure message is the view's resource name, naming the control that failed;
            // isShown also requires every ancestor to be visible and attached.
            assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }
}
