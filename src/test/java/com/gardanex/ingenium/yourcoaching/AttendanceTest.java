/*
 * Robolectric tests that drive the teacher attendance screens end to end: the batch list, the
 * attendance screen with its Today and Previous tabs, and the day sheets. Each test signs in a
 * user with signIn, builds activities with Robolectric, waits with idleUntil for the screens'
 * asynchronous loads, and then checks on-screen text, toasts and rows in backend.store. When a
 * screen starts another activity, the test takes the intent from getNextStartedActivity and builds
 * the next screen from it, so each screen gets the extras the previous one passed. The batchList
 * and list helpers return a tab's RecyclerView only after it has rendered content, and mark seeds
 * attendance rows for batch 1.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceSheet;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceSheetPrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendancePrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendanceToday;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceTest extends ScreenTestBase {

    @Test
    public void teacherPicksABatchMarksTodayAndParentsAreTexted() {
        // User 2 acts as the teacher of "Class 10 Morning"; later tests compare it with user 1,
        // who sees every batch.
        signIn(2);
        ActivityAttendanceBatchList batches = Robolectric.buildActivity(ActivityAttendanceBatchList.class).setup().get();
        RecyclerView rows = batchList(batches, "Class 10 Morning");
        // The screen text joins the views with newlines, so this checks that the batch name, its
        // student count of 1 and the "Student" label appear next to each other.
        assertTrue(screenText(batches).contains("Class 10 Morning\n1\nStudent"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        Intent next = shadowOf(batches).getNextStartedActivity();
        // The batch id is passed as the text of the stored double, "1.0", and the open helper
        // passes ids in the same form.
        assertEquals("1.0", next.getStringExtra("client_batch_id"));
        ActivityAttendance a = Robolectric.buildActivity(ActivityAttendance.class, next).setup().get();
        RecyclerView rv = list(a, FragmentAttendanceToday.class);
        assertTrue(screenText(a).contains("Sita Student"));
        // Row 0 is Sita Student, client_user_id 3, which the store check below reads back as "A".
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_absent).performClick();
        ((CheckBox) a.findViewById(R.id.cb_send_sms)).setChecked(true);
        a.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous, so the looper must run until the success toast appears
        // before any stored row is checked.
        idleUntil(() -> "Attendance submitted".equals(ShadowToast.getTextOfLatestToast()));
        // After a first submission the button reads Update, which is the state the resubmission
        // test expects when rows already exist for today.
        assertEquals("Update", ((Button) a.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("A", backend.store.one("attendance", "client_user_id", "3").get("value"));
        // The SMS and push rows can be written after the toast, so the test waits until both
        // tables are non-empty.
        idleUntil(() -> !backend.store.table("sms").isEmpty() && !backend.store.table("notifications").isEmpty());
        Map<String, Object> sms = backend.store.table("sms").get(0);
        assertEquals("9000000004", sms.get("contact"));
        assertTrue((String) sms.get("text"), ((String) sms.get("text")).startsWith("Dear parent, Sita Student is marked absent today."));
        Map<String, Object> push = backend.store.table("notifications").get(0);
        assertEquals("Attendance updated to Absent for Class 10 Morning", push.get("message"));
        // The push lists user ids as doubles, so student 3 appears as 3.0.
        assertEquals(List.of(3.0), push.get("users"));
    }

    @Test
    public void teacherSeesOwnBatchesAdminSeesAllAndSearchFilters() {
        // A second batch under client 1 lets the test check that teacher 2 still sees one batch
        // while user 1 sees both.
        backend.store.insert("batches", "client_batch_id", new HashMap<>(Map.of("client_id", 1.0, "batch_name", "Class 9 Evening")));
        signIn(2);
        ActivityAttendanceBatchList teacher = Robolectric.buildActivity(ActivityAttendanceBatchList.class).setup().get();
        assertEquals(1, batchList(teacher, "Class 10 Morning").getAdapter().getItemCount());
        signIn(1);
        ActivityAttendanceBatchList admin = Robolectric.buildActivity(ActivityAttendanceBatchList.class).setup().get();
        RecyclerView rows = batchList(admin, "Class 9 Evening");
        assertEquals(2, rows.getAdapter().getItemCount());
        ((EditText) admin.findViewById(R.id.et_search)).setText("eve");
        idleUntil(() -> rows.getAdapter().getItemCount() == 1 && !screenText(admin).contains("Class 10 Morning"));
        // Closing the search has to bring back the full list of two batches.
        admin.findViewById(R.id.iv_close_search).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void resubmittingUpdatesAndNotifiesOnlyTheChangedStudents() {
        signIn(2);
        // Adds a second student, Ravi (id 5), and gives him an active membership in batch 1 on the
        // next line, so the list has two rows.
        backend.store.table("users").add(new HashMap<>(Map.of("client_user_id", 5.0, "user_id", 5.0, "client_client_id", 1.0,
                "role_array", List.of(1.0), "first_name", "Ravi", "last_name", "Rao")));
        backend.store.table("batch_users").add(new HashMap<>(Map.of("client_batch_id", 1.0, "client_user_id", 5.0, "status", "active")));
        // Both students are already marked present today, so the screen opens in its submitted,
        // Update state.
        mark(3.0, LocalDate.now(), "P");
        mark(5.0, LocalDate.now(), "P");
        ActivityAttendance a = open("1.0");
        RecyclerView rv = list(a, FragmentAttendanceToday.class);
        // list only waits for row 0, so this also waits until row 1 is laid out before it is
        // clicked.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // Without separators the header text reads "Today", then today's ISO date, then
        // "Submitted".
        assertTrue(screenText(a).contains("Today" + LocalDate.now() + "Submitted"));
        assertEquals("Update", ((Button) a.findViewById(R.id.btn_submit)).getText().toString());
        // Row 1 is Ravi; only his mark changes, from P to L.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_late).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Attendance updated".equals(ShadowToast.getTextOfLatestToast()) && !backend.store.table("notifications").isEmpty());
        assertEquals("L", backend.store.one("attendance", "client_user_id", "5").get("value"));
        assertEquals("P", backend.store.one("attendance", "client_user_id", "3").get("value"));
        // Only the changed student is notified: one push for user 5 and none for student 3. No SMS
        // is sent because the SMS box was left unchecked.
        assertEquals(1, backend.store.table("notifications").size());
        assertEquals(List.of(5.0), backend.store.table("notifications").get(0).get("users"));
        assertTrue(backend.store.table("sms").isEmpty());
    }

    @Test
    public void aBatchThatIsGoneShowsNoStudentsAndItsSubmissionFails() {
        signIn(2);
        // Batch 9.0 has no stored rows, so the screen has no students to list.
        ActivityAttendance a = Robolectric.buildActivity(ActivityAttendance.class, new Intent(app(), ActivityAttendance.class)
                .putExtra("batch_name", "Gone").putExtra("client_batch_id", "9.0")).setup().get();
        idleUntil(() -> screenText(a).contains("No students in this batch"));
        a.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Submission failed".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed submission the button stays clickable, so the teacher can submit again.
        assertTrue(a.findViewById(R.id.btn_submit).isClickable());
        assertTrue(backend.store.table("attendance").isEmpty());
    }

    @Test
    public void previousTabShowsTheLastFiveDaysAndThePickedDayOpensItsSheet() {
        signIn(2);
        LocalDate today = LocalDate.now();
        // Seeds six past days: days 6, 4 and 2 ago are A and days 5, 3 and 1 ago are P. The tab
        // covers days 5 to 1 ago, so the row reads P A P A P and day 6 is left out.
        for (int i = 6; i >= 1; i--) mark(3.0, today.minusDays(i), i % 2 == 0 ? "A" : "P");
        ActivityAttendance a = open("1.0");
        RecyclerView rv = list(a, FragmentAttendancePrevious.class);
        View tab = (View) rv.getParent();
        // The first date column is five days ago and the fifth is yesterday, each shown as a
        // two-digit day of the month.
        assertEquals(String.format("%02d", today.minusDays(5).getDayOfMonth()), ((TextView) tab.findViewById(R.id.tv_date1)).getText().toString());
        assertEquals(String.format("%02d", today.minusDays(1).getDayOfMonth()), ((TextView) tab.findViewById(R.id.tv_date5)).getText().toString());
        ViewGroup marks = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout);
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < marks.getChildCount(); i++) row.append(((TextView) marks.getChildAt(i)).getText());
        assertEquals("PAPAP", row.toString());

        a.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = today.minusDays(2);
        // DatePicker months run from 0, hence the minus one on the month of the LocalDate.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the posted date callback starts the sheet activity before the
        // test reads the intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1.0", next.getStringExtra("client_batch_id"));
        // The date extra uses LocalDate's ISO form, yyyy-MM-dd.
        assertEquals(day.toString(), next.getStringExtra("date"));
        ActivityAttendanceSheet sheet = Robolectric.buildActivity(ActivityAttendanceSheet.class, next).setup().get();
        idleUntil(() -> screenText(sheet).contains("Sita Student"));
        assertTrue(screenText(sheet).contains(day.toString()));
    }

    @Test
    public void oldPreviousSheetOpensTodaysSheetWhichSaysWhenNothingIsMarked() {
        signIn(2);
        mark(3.0, LocalDate.now().minusDays(1), "L");
        // The stored batch row is copied into a HashMap inside an ArrayList, which can travel as a
        // Serializable extra; batch_position is passed as the string "0".
        ArrayList<Map> batches = new ArrayList<>(List.of(new HashMap<>(backend.store.one("batches", "client_batch_id", "1"))));
        ActivityAttendanceSheetPrevious p = Robolectric.buildActivity(ActivityAttendanceSheetPrevious.class,
                new Intent(app(), ActivityAttendanceSheetPrevious.class).putExtra("batch_array", batches).putExtra("batch_position", "0")).setup().get();
        idleUntil(() -> screenText(p).contains("Sita Student"));
        // The spinner must preselect the batch at the given position.
        assertEquals("Class 10 Morning", ((android.widget.Spinner) p.findViewById(R.id.spinner_batch)).getSelectedItem());
        p.findViewById(R.id.iv_open_today).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(LocalDate.now().toString(), next.getStringExtra("date"));
        Robolectric.buildActivity(ActivityAttendanceSheet.class, next).setup();
        // Only yesterday has a mark, so today's sheet finds nothing and shows the toast.
        idleUntil(() -> "No attendance for this day.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The batches tab, once it shows the batch. */
    private static RecyclerView batchList(ActivityAttendanceBatchList a, String batch) {
        // The tab's content loads asynchronously, so this waits until the given batch name is on
        // screen before looking for the list.
        idleUntil(() -> screenText(a).contains(batch));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Tabs are identified by the "name" argument, so every fragment in the manager needs
            // an arguments bundle for this lookup to work.
            if ("Batches".equals(f.getArguments().getString("name"))) return f.getView().findViewById(R.id.rv_attendance_batch);
        }
        throw new AssertionError("no batches tab");
    }

    private ActivityAttendance open(String clientBatchId) {
        // as AdapterBatchList opens it
        return Robolectric.buildActivity(ActivityAttendance.class, new Intent(app(), ActivityAttendance.class)
                .putExtra("batch_name", "Class 10 Morning").putExtra("client_batch_id", clientBatchId)).setup().get();
    }

    /** The list of a tab, once it shows its first row. */
    private static RecyclerView list(ActivityAttendance a, Class<? extends Fragment> tab) {
        // A one-element array lets the lambda store the view it finds, because a lambda cannot
        // assign a local variable.
        RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment can be attached before its view exists, so fragments without a view
                // are skipped; if several fragments match, the last one is kept.
                if (tab.isInstance(f) && f.getView() != null) rv[0] = f.getView().findViewById(R.id.rv_attendance_batch);
            }
            // Requiring a holder at position 0 means the adapter has data and has been laid out,
            // so callers can click the first row at once.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].findViewHolderForAdapterPosition(0) != null;
        });
        return rv[0];
    }

    private void mark(double clientUserId, LocalDate day, String value) {
        // Every seeded mark belongs to batch 1 and is timed at 10:00 on the given day.
        backend.store.insert("attendance", "attendance_id", new HashMap<>(Map.of("client_batch_id", 1.0, "client_user_id", clientUserId,
                "date", day.toString(), "time_of_attendance", day + " 10:00:00", "value", value)));
    }
}
