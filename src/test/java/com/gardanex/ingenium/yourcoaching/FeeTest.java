/*
 * Drives the fee screens under Robolectric, clicking through real activities and then checking
 * both what the screens show and the rows left in backend.store. The helpers chain screens
 * together: next reads the intent an activity started, checks its target class and opens that
 * activity with it, while row waits for a RecyclerView to lay out a child before returning it.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so the click that opens a dialog must
 * come before the lookup, with idle run in between where needed. Payment checks compare
 * CFPaymentService.getLastRequest by identity before and after a click to tell whether a new
 * request was made.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.CFPaymentService;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchFees;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.CashFreeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.EditCashFreeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityEditIndividualFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlanSummary;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The h1200dp qualifier gives a tall screen so more list rows are laid out at once; row() can only
 * reach an index whose child actually exists.
 */
@Config(qualifiers = "h1200dp")
public class FeeTest extends ScreenTestBase {

    /** Opens the activity the given one started, with the intent it started it with. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        // Checking the class name first makes a wrong navigation fail with a readable mismatch
        // instead of opening the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static View row(Activity a, int recyclerId, int index) {
        RecyclerView rv = a.findViewById(recyclerId);
        // getChildAt counts laid-out children, not adapter positions, so this waits for at least
        // index + 1 rows to be drawn; with the list at its top the two coincide.
        idleUntil(() -> rv.getChildCount() > index);
        return rv.getChildAt(index);
    }

    private List<Map<String, Object>> feesOf(int student) {
        // The student id is matched as text, so 3 is looked up as "3".
        return backend.store.where("user_fees", "client_user_id", String.valueOf(student));
    }

    private static Intent admissionFeePlan() {
        // Builds the intent for an admission-time monthly plan: one new student described as a
        // JSON array in user_details_json, arriving from ActivityAddDetails.
        return new Intent(app(), ActivityFeePlan.class).putExtra("user_type", "student").putExtra("fromWhere", "ActivityAddDetails")
                .putExtra("user_details_json", "[{\"first_name\":\"Nina\",\"contact\":\"9000000009\"}]").putExtra("fromHomepage", "true").putExtra("planType", "monthly");
    }

    @Test
    public void newStudentsMonthlyPlanGoesFromTheSummaryToTheBatchStep() {
        signIn(1);
        ActivityFeePlan plan = open(ActivityFeePlan.class, admissionFeePlan());
        // Waiting for ₹ 1500 ensures loading has finished before the empty-form click below is
        // judged.
        idleUntil(() -> screenText(plan).contains("₹ 1500")); // the admin's recently used plan
        plan.findViewById(R.id.button_next).performClick(); // nothing typed yet
        // With the amount field still empty, Next starts nothing and shows the monthly-amount
        // error instead.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_error_monthly_amount).getVisibility());

        ((TextView) plan.findViewById(R.id.et_monthly_amount)).setText("1200");
        plan.findViewById(R.id.tv_installment_due_date).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2027, 0, 10) is 10 January 2027, shown below as
        // 10-01-2027.
        date.updateDate(2027, 0, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("10-01-2027", ((TextView) plan.findViewById(R.id.tv_installment_due_date)).getText().toString());
        plan.findViewById(R.id.button_next).performClick();

        ActivityFeePlanSummary summary = next(plan, ActivityFeePlanSummary.class);
        // The summary spells the same date as 10 Jan 2027, with two spaces between the parts.
        assertTrue(screenText(summary).contains("Monthly  ₹ 1200  10 Jan 2027"));
        summary.findViewById(R.id.button_next).performClick();
        Intent batchStep = shadowOf(summary).getNextStartedActivity();
        assertEquals(ActivitySelectUserBatch.class.getName(), batchStep.getComponent().getClassName());
        assertEquals("true", batchStep.getStringExtra("feePlanExist"));
        assertEquals("monthly", batchStep.getStringExtra("planType"));
        // The plan travels as a serialized list of maps in arrayListPlan; its first entry carries
        // the amount as the string "1200" and the due date as a string holding a long.
        Map sent = ((ArrayList<Map>) batchStep.getSerializableExtra("arrayListPlan")).get(0);
        assertEquals("1200", sent.get("amount"));
        // Parsing that long and formatting it with the summary's own method must give back the
        // picked day, 10-01-2027.
        assertEquals("10-01-2027", summary.getDateOnlyNumericMonth(Long.parseLong((String) sent.get("due_date"))));
    }

    @Test
    public void adminEditsAStudentsPlanAndOnlyTheUnpaidFeesAreReplaced() {
        signIn(1);
        // client_user_id is passed as the Double 3.0, the same student whose store rows feesOf(3)
        // reads.
        Intent intent = new Intent(app(), ActivityStudentFees.class).putExtra("fromWhere", "admin")
                .putExtra("user", new java.util.HashMap<>(Map.of("client_user_id", 3.0, "first_name", "Sita", "last_name", "Student")));
        ActivityStudentFees fees = open(ActivityStudentFees.class, intent);
        // Waiting for a second row makes sure the fee list has loaded before the plan is edited.
        row(fees, R.id.rv_users, 1);
        fees.findViewById(R.id.tv_edit_fee_plan).performClick();
        ActivityEditIndividualFeePlan edit = next(fees, ActivityEditIndividualFeePlan.class);
        TextView amount = edit.findViewById(R.id.et_monthly_amount);
        // The edit screen opens prefilled with the current monthly amount of 1500.
        assertEquals("1500", amount.getText().toString());
        amount.setText("2000");
        edit.findViewById(R.id.button_next).performClick();
        ActivityFeePlanSummary summary = next(edit, ActivityFeePlanSummary.class);
        assertTrue(screenText(summary).contains("Registration  ₹ 500"));
        summary.findViewById(R.id.button_next).performClick();
        // Confirming finishes the summary and the edit screen that opened it, so waiting on the
        // summary is enough before reading the store.
        idleUntil(summary::isFinishing);
        assertTrue(edit.isFinishing());
        List<Map<String, Object>> now = feesOf(3);
        // Exactly two rows must remain, the monthly fee at its new 2000 and the 500 registration,
        // in that order, with amounts stored as strings.
        assertEquals(2, now.size());
        assertEquals(List.of("Monthly fee", "2000", "Registration", "500"),
                List.of(now.get(0).get("name"), now.get(0).get("amount"), now.get(1).get("name"), now.get(1).get("amount")));
    }

    @Test
    public void adminSeesFeesByBatchAndRemindsAStudent() {
        signIn(1);
        ActivityFeesAdmin admin = open(ActivityFeesAdmin.class, new Intent(app(), ActivityFeesAdmin.class));
        View batch = row(admin, R.id.rv_batches, 0);
        // The batch row shows ₹ 2000 due with 0 of 1 students paid.
        assertEquals("₹ 2000", ((TextView) batch.findViewById(R.id.tv_due_amount)).getText().toString());
        assertEquals("0/1", ((TextView) batch.findViewById(R.id.tv_paid_out_of_total)).getText().toString());
        batch.findViewById(R.id.object_layout).performClick();

        ActivityBatchFees batchFees = next(admin, ActivityBatchFees.class);
        View student = row(batchFees, R.id.rv_users, 0);
        assertEquals("Sita Student", ((TextView) student.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Due", ((TextView) student.findViewById(R.id.tv_status)).getText().toString());
        // Notify must write one fee_notifications row whose receiver_id is the Double 3.0 of the
        // student listed.
        student.findViewById(R.id.tv_notify_button).performClick();
        idleUntil(() -> backend.store.table("fee_notifications").size() == 1);
        assertEquals(3.0, backend.store.table("fee_notifications").get(0).get("receiver_id"));
    }

    /** Picks a month in the fee report's month dialog (start or end row). */
    private static void pickMonth(Dialog duration, int rowId, int month, int year) {
        // Tapping the start or end row opens a month picker, which becomes the latest dialog after
        // idle.
        duration.findViewById(rowId).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view tree is searched for its first NumberPicker; that picker's parent
        // holds the month picker at child 0 and the year picker at child 1, and the year is set
        // before the month.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(picker.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        ((NumberPicker) pickers.getChildAt(0)).setValue(month);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View find(View v) {
        // Depth-first search: a NumberPicker is returned as is, a ViewGroup is searched child by
        // child in order, and any other view ends the loop at once and yields null.
        if (v instanceof NumberPicker) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Month arguments are the picker's zero-based values, so download(fees, 0, 1) asks for January
     * to February 2026 and the report is named 1-2026-to-2-2026.
     */
    private static AlertDialog download(ActivityBatchFees fees, int startMonth, int endMonth) {
        fees.findViewById(R.id.iv_download).performClick();
        AlertDialog duration = (AlertDialog) ShadowDialog.getLatestDialog();
        pickMonth(duration, R.id.ll_start_month, startMonth, 2026);
        pickMonth(duration, R.id.ll_end_month, endMonth, 2026);
        // The duration dialog is confirmed only after both months are set; it is returned for
        // callers that want to inspect it.
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return duration;
    }

    @Test
    public void feeReportOfTheChosenMonthsIsWrittenAsCsvToDownloads() throws Exception {
        signIn(1);
        ActivityBatchFees fees = open(ActivityBatchFees.class, new Intent(app(), ActivityBatchFees.class)
                .putExtra("batch_id", "1.0").putExtra("batch_name", "Class 10 Morning"));
        // The expected file lies in the public Downloads directory and is named from the batch
        // name and the one-based start and end months.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Class 10 Morning-fees-1-2026-to-2-2026.csv");
        download(fees, 0, 1);
        idleUntil(csv::exists);
        String text = Files.readString(csv.toPath());
        // The matching CSV line quotes every field; on failure the whole file text is shown as the
        // message.
        assertTrue(text, text.contains("\"1\",\"Sita\",\"Student\",\"9000000003\",\"Monthly fee\",\"1500\",\"5/1/2026\",\"due\""));

        // Shifting the range to February through March 2026 leaves no fee inside it, so the check
        // is the toast rather than a file.
        download(fees, 1, 2); // the January fee lies before February
        idleUntil(() -> "No Data found in selected duration".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void studentPaysAFeeThroughCashfreeAndItStaysUnpaidUntilCashfreeConfirms() {
        signIn(3);
        ActivityStudentFees fees = open(ActivityStudentFees.class, new Intent(app(), ActivityStudentFees.class).putExtra("fromWhere", "student"));
        View monthly = row(fees, R.id.rv_users, 0);
        assertEquals("Monthly fee", ((TextView) monthly.findViewById(R.id.tv_name_left)).getText().toString());
        // The last request is kept by reference, so the wait below ends only once the click
        // produces a different request object.
        CFPaymentService.Request before = CFPaymentService.getLastRequest();
        monthly.findViewById(R.id.ll_left_side).performClick();
        idleUntil(() -> CFPaymentService.getLastRequest() != before);
        CFPaymentService.Request request = CFPaymentService.getLastRequest();
        // Starting a payment marks the fee pending before any confirmation, and the request's
        // orderId must match the order_id saved on the fee row.
        assertEquals("pending", feesOf(3).get(0).get("status"));
        assertEquals("1500", request.params().get("orderAmount"));
        assertEquals(feesOf(3).get(0).get("order_id"), request.params().get("orderId"));
        idleUntil(() -> screenText(fees).contains("Pending"));
    }

    @Test
    public void noOnlinePaymentWhileTheInstituteHasNoCashfreeAccount() {
        // Removing client 1's account before signing in means the student's click finds no payment
        // account.
        backend.store.delete("cashfree_accounts", "client_id", "1");
        signIn(3);
        ActivityStudentFees fees = open(ActivityStudentFees.class, new Intent(app(), ActivityStudentFees.class).putExtra("fromWhere", "student"));
        CFPaymentService.Request before = CFPaymentService.getLastRequest();
        row(fees, R.id.rv_users, 0).findViewById(R.id.ll_left_side).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your institute does not take fees online yet", ShadowToast.getTextOfLatestToast());
        // assertSame proves no payment request was made, and the fee keeps its due status.
        assertSame(before, CFPaymentService.getLastRequest());
        assertEquals("due", feesOf(3).get(0).get("status"));
    }

    @Test
    public void adminSetsUpTheCashfreePayoutAccountAndCashfreeRejectsABadIfsc() {
        backend.store.delete("cashfree_accounts", "client_id", "1");
        signIn(1);
        ActivityFeesAdmin admin = open(ActivityFeesAdmin.class, new Intent(app(), ActivityFeesAdmin.class));
        admin.findViewById(R.id.tv_payment_account).performClick();
        EditCashFreeDetails edit = next(admin, EditCashFreeDetails.class);
        // ids and values are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.et_phone_number, R.id.et_email_id, R.id.et_account_number, R.id.et_account_holder_name, R.id.et_ifsc_code};
        String[] values = {"9876543210", "fees@ingenium.example", "998877665544", "Ingenium Coaching", "hdfc0005678"};
        for (int i = 0; i < ids.length; i++) ((TextView) edit.findViewById(ids[i])).setText(values[i]);
        edit.findViewById(R.id.cash_free_one).performClick();
        edit.findViewById(R.id.button_vendor).performClick();
        // The lowercase IFSC is rejected with the error shown as a toast; the same code in
        // capitals is then accepted.
        idleUntil(() -> "ERROR 422: Invalid IFSC".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) edit.findViewById(R.id.et_ifsc_code)).setText("HDFC0005678");
        edit.findViewById(R.id.button_vendor).performClick();
        idleUntil(() -> "Vendor details saved".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save records cashfree as payment_gateway in prefs() and starts
        // ActivityFeesAdmin.
        assertEquals("cashfree", prefs().getString("payment_gateway", ""));
        assertEquals(ActivityFeesAdmin.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // With an account now saved, the same link opens CashFreeDetails instead of the edit form.
        admin.findViewById(R.id.tv_payment_account).performClick();
        CashFreeDetails details = next(admin, CashFreeDetails.class);
        // Waiting for a sixth row makes sure the listed details are on screen before the text is
        // read.
        row(details, R.id.rvInfo, 5);
        String text = screenText(details);
        assertTrue(text, text.contains("HDFC0005678") && text.contains("Institute will bear the Cashfree payment getway charges."));
    }

    // the institute's existing Cashfree account opens in CashFreeDetails
    @Test
    public void theInstitutesCashfreeAccountIsShownNotAnEmptyForm() {
        signIn(1);
        ActivityFeesAdmin admin = open(ActivityFeesAdmin.class, new Intent(app(), ActivityFeesAdmin.class));
        admin.findViewById(R.id.tv_payment_account).performClick();
        CashFreeDetails details = next(admin, CashFreeDetails.class);
        row(details, R.id.rvInfo, 5);
        assertTrue(screenText(details).contains("HDFC0001234"));
    }

    // a one-time charge's name dialog (which loads font/montserrat_bold.ttf) names the charge, and it is saved
    @Test
    public void adminNamesAOneTimeChargeOfItsOwnAndSavesIt() {
        signIn(1);
        ActivityFeePlan plan = open(ActivityFeePlan.class, new Intent(app(), ActivityFeePlan.class).putExtra("fromWhere", "ActivityFeesAdmin").putExtra("planType", "oneTime"));
        // A one-time plan hides cv_fee_plan.
        assertEquals(View.GONE, plan.findViewById(R.id.cv_fee_plan).getVisibility());
        plan.findViewById(R.id.tv_one_time_charge_name).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        // The custom-name option is found by its visible text, since the check goes by the label.
        textView(names.getWindow().getDecorView(), "Specify some other").performClick();
        ((TextView) names.findViewById(R.id.et)).setText("Lab fee");
        names.findViewById(R.id.tv_assign).performClick();
        // Assigning copies the typed name onto the plan screen.
        assertEquals("Lab fee", ((TextView) plan.findViewById(R.id.tv_one_time_charge_name)).getText().toString());
        ((TextView) plan.findViewById(R.id.et_one_time_charge_amount)).setText("750");
        plan.findViewById(R.id.button_next).performClick();
        next(plan, ActivityFeePlanSummary.class).findViewById(R.id.button_next).performClick();
        // After the plan finishes, the store must hold a user_fees row named Lab fee with
        // plan_type oneTime and amount "750".
        idleUntil(plan::isFinishing);
        Map<String, Object> charge = backend.store.one("user_fees", "name", "Lab fee");
        assertEquals(List.of("oneTime", "750"), List.of(charge.get("plan_type"), charge.get("amount")));
    }
}
