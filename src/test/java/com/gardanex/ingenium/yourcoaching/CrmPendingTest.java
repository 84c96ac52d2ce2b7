package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRM;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentCRM;
import com.gardanex.ingenium.yourcoaching.View.ActivityEnquiryForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** What runs once other areas' classes compile: the admission form (J8) returns to ActivityHomePage; FragmentCRM's
 * public-test list (J25) is AdapterStudentsCornerRecent, which names ActivityOTPVerification. */
public class CrmPendingTest extends ScreenTestBase {

    @Test
    public void aSignedInUsersAdmissionFormReplacesHisEarlierAnswers() {
        signIn(3);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        Intent intent = new Intent(app(), ActivityEnquiryForm.class).putExtra("user_id", 3).putExtra("mobile", "9000000003").putExtra("country_code", "91");
        ActivityEnquiryForm form = Robolectric.buildActivity(ActivityEnquiryForm.class, intent).setup().get();
        LinearLayout questions = form.findViewById(R.id.ll_main);
        idleUntil(() -> questions.getChildCount() == 3);
        form.findViewById(R.id.button_update_profile).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_first_name).getVisibility());

        ((EditText) form.findViewById(R.id.et_first_name)).setText("Sita");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Student");
        ((EditText) questions.getChildAt(0).findViewById(R.id.et)).setText("Pawan Parent");
        ((EditText) questions.getChildAt(1).findViewById(R.id.et)).setText("9000000004");
        questions.getChildAt(2).findViewById(R.id.tv).performClick();
        RecyclerView options = (RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView();
        CrmTest.row(options, "Evening").findViewById(R.id.cvListSearch).performClick();
        assertEquals("Evening", ((TextView) questions.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        form.findViewById(R.id.button_update_profile).performClick();

        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvHeading) != null
                && ((TextView) d.findViewById(R.id.tvHeading)).getText().toString().startsWith("Thank you for filling the admission form.")));
        List<Map<String, Object>> answers = backend.store.where("admission_form_responses", "client_user_id", "3");
        assertEquals(3, answers.size());
        assertEquals("Evening", answers.get(2).get("response"));
        List<Map<String, Object>> admissions = backend.store.where("crm_users", r -> "admission".equals(r.get("type")) && Double.valueOf(3).equals(r.get("client_user_id")));
        assertEquals(1, admissions.size());
        assertTrue((Double) admissions.get(0).get("signup_time") > 1767300000.0);
        idleUntil(() -> ActivityHomePage.getInstance() != home);
    }

    @Test
    public void theLeadTabsShowPublicTestInterestAndAdmissions() {
        backend.store.insert("test_attempts", "attempt_id", Map.of("test_id", 5.0, "client_user_id", 3.0, "status", "submitted"));
        signIn(1);
        ActivityCRM crm = Robolectric.buildActivity(ActivityCRM.class).setup().get();
        StringBuilder shown = new StringBuilder();
        for (String name : new String[] {"Demo Content", "Admission"}) {
            FragmentCRM tab = new FragmentCRM();
            Bundle args = new Bundle();
            args.putString("name", name);
            tab.setArguments(args);
            crm.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView list = tab.getView().findViewById(R.id.rv_attendance_batch);
            idleUntil(() -> list.getAdapter() != null);
            shown.append(CrmTest.rows(list));
        }
        assertTrue(shown.toString(), shown.toString().matches("(?s)Scholarship test[^\n]*Number of questions: 2.0 Total Submissions: 1.0\n"
                + "Olympiad mock test[^\n]*Total Submissions: 0.0\nSita Student \\+91-9000000003\n"));
    }
}
