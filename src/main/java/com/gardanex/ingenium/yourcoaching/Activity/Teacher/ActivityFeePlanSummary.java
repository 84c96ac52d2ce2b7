/*
 * Shows a fee plan as text rows with a total, then on done either saves it through the API or
 * hands it to the admission batch step. onCreate reads the plan type, the plan list and the
 * one-time list from the intent, and save picks its route from the fromWhere extra. A successful
 * save closes the plan editor behind, through that editor's static fa field, and then this screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fee plan before it is kept: saved for the student (plan editor), kept as the admin's plan (fees screen),
 * or passed on with the new users to the batch step of admission.
 */
public class ActivityFeePlanSummary extends BaseActivity {

    public static Activity fa;
    String fromWhere, planType;
    ArrayList<Map> arrayListPlan, arrayListOneTime;

    public ActivityFeePlanSummary() {
        fa = this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_plan_summary);
        fromWhere = getIntent().getStringExtra("fromWhere");
        planType = getIntent().getStringExtra("planType");
        arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
        // Without the one-time extra, an empty list keeps the row loop working and is saved as [].
        arrayListOneTime = getIntent().hasExtra("arrayListOneTime") ? (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime") : new ArrayList<>();
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("summary"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        String currency = getSharedPreferences("Mydata", MODE_PRIVATE).getString("currency_symbol", "₹");
        LinearLayout ll_plan = findViewById(R.id.ll_plan);
        int total = 0;
        // One index walks the plan rows, then the one-time rows: with 2 plan rows and 1 one-time
        // row, i = 2 reads one-time row 0.
        for (int i = 0; i < arrayListPlan.size() + arrayListOneTime.size(); i++) {
            boolean inPlan = i < arrayListPlan.size();
            Map map = inPlan ? arrayListPlan.get(i) : arrayListOneTime.get(i - arrayListPlan.size());
            // One-time rows and every row of a oneTime plan show the row's own name, and monthly
            // plans share one label. Other types number rows from 1, so i = 1 gets the installment
            // text plus 2.
            String name = !inPlan || planType.equalsIgnoreCase("oneTime") ? (String) map.get("name")
                    : planType.equalsIgnoreCase("monthly") ? getActivity("monthly") : getActivity("installment") + " " + (i + 1);
            String due_date = (String) map.get("due_date");
            TextView tv = new TextView(this);
            // A due date is a number string parsed as a long; an empty or missing one leaves the
            // date off the row.
            tv.setText(name + "  " + currency + " " + map.get("amount") + (TextUtils.isEmpty(due_date) ? "" : "  " + getDateOnly(Long.parseLong(due_date))));
            ll_plan.addView(tv);
            // Amounts must be whole-number strings for Integer.parseInt; rows of 500 and 500 plus
            // a one-time 200 total 1200.
            total += Integer.parseInt((String) map.get("amount"));
        }
        ((TextView) findViewById(R.id.tv_total)).setText(getActivity("total") + " " + currency + " " + total);

        Button button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("done"));
        button_next.setOnClickListener(v -> save());
    }

    public void save() {
        // There are three routes. The individual editor saves for the student in the
        // client_user_id extra, and the admin fees screen saves with an empty user id. Any other
        // fromWhere goes on to the batch step.
        boolean forStudent = fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan");
        if (!forStudent && !fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
            // admission: the users do not exist yet, the batch step stores them with this plan
            Intent intent = new Intent(this, ActivitySelectUserBatch.class);
            // The batch step receives the five string extras given here plus the plan list; the
            // one-time list is not passed on.
            for (String key : new String[]{"user_type", "user_details_json", "fromWhere", "fromHomepage", "planType"}) {
                intent.putExtra(key, getIntent().getStringExtra(key));
            }
            intent.putExtra("arrayListPlan", arrayListPlan);
            intent.putExtra("feePlanExist", "true");
            startActivity(intent);
            finish();
            return;
        }
        String created_by = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        new RetroClient().getApiService(this).saveFeePlanOfUser(forStudent ? getIntent().getStringExtra("client_user_id") : "", created_by, planType,
                new Gson().toJson(arrayListPlan), new Gson().toJson(arrayListOneTime)).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Only success equal to 1 closes the screens; any other reply leaves the summary
                // open with no message, so done can be tapped again.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(ActivityFeePlanSummary.this, getActivity("done"));
                    (forStudent ? ActivityEditIndividualFeePlan.fa : ActivityFeePlan.fa).finish();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure shows a toast and keeps the summary open.
                Utility.showToast(ActivityFeePlanSummary.this, getString(R.string.generic_failure_msg));
            }
        });
    }
}
