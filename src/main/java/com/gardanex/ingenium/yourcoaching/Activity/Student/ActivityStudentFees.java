/*
 * Lists a user's fees and starts their payment. onCreate picks the user: for fromWhere "admin" the
 * one passed in the intent, along with an edit-plan action; otherwise the signed-in user from
 * prefs. onResume reloads the fees each time the screen comes back, as after the plan editor.
 * showPaymentStatusPage fetches a fee's order status. For a student whose fee is due or pending it
 * goes on to pay, which asks the backend for a Cashfree order and token and opens Cashfree's
 * payment through CFPaymentService; otherwise the status appears in a dialog. The single
 * ProgressDialog spans both calls: it is shown in showPaymentStatusPage and dismissed by whichever
 * call ends the path.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.CFPaymentService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityEditIndividualFeePlan;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterPayment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A student's fees (his own, or for an admin one student's, whose plan he can edit); a due fee is paid through Cashfree. */
public class ActivityStudentFees extends BaseActivity {

    ApiService apiService;
    SharedPreferences prefs;
    String fromWhere, client_user_id;
    /**
     * Holds the last loaded list; editFeePlan reads it to split the plan.
     */
    ArrayList<Map> fees = new ArrayList<>();
    /**
     * Shared by showPaymentStatusPage and pay, so one dialog stays up across both calls.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fees);
        apiService = new RetroClient().getApiService(this);
        prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        fromWhere = getIntent().getStringExtra("fromWhere");
        TextView tv_title = findViewById(R.id.tv_title);
        if (fromWhere.equalsIgnoreCase("admin")) {
            Map user = (Map) getIntent().getSerializableExtra("user");
            // String.valueOf of the map value, so a number from Gson arrives in "57.0" form.
            client_user_id = String.valueOf(user.get("client_user_id"));
            tv_title.setText(user.get("first_name") + " " + user.get("last_name"));
            TextView tv_edit_fee_plan = findViewById(R.id.tv_edit_fee_plan);
            tv_edit_fee_plan.setText(getActivity("edit_fee_plan"));
            tv_edit_fee_plan.setVisibility(View.VISIBLE);
            tv_edit_fee_plan.setOnClickListener(v -> editFeePlan());
        } else {
            // A student sees only his own fees.
            client_user_id = prefs.getString("client_user_id", "client_user_id");
            tv_title.setText(getActivity("fee_plan"));
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ((RecyclerView) findViewById(R.id.rv_users)).setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up edits and payments made on other
        // screens.
        getFees();
    }

    public void getFees() {
        apiService.getFeesOfUser(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                fees = response.body().getResult();
                TextView tv_no_user = findViewById(R.id.tv_no_user);
                tv_no_user.setText(getActivity("no_plan"));
                // The no-plan message shows only when the list is empty.
                tv_no_user.setVisibility(fees.isEmpty() ? View.VISIBLE : View.GONE);
                ((RecyclerView) findViewById(R.id.rv_users)).setAdapter(new AdapterPayment(ActivityStudentFees.this, fees, fromWhere));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(ActivityStudentFees.this, getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Opens the plan editor with the student's installments and one-time charges as they stand. */
    public void editFeePlan() {
        // Fees with plan_type "oneTime" go to oneTime and all others to plan. planType takes the
        // type of the last installment, stays "noPlan" if there is none, and becomes "oneTime"
        // when only one-time charges exist. For example, [monthly fee, oneTime fee] gives planType
        // "monthly", with one entry in each list.
        ArrayList<Map> plan = new ArrayList<>(), oneTime = new ArrayList<>();
        String planType = "noPlan";
        for (Map fee : fees) {
            if ("oneTime".equals(fee.get("plan_type"))) {
                oneTime.add(fee);
            } else {
                plan.add(fee);
                planType = (String) fee.get("plan_type");
            }
        }
        if (plan.isEmpty() && !oneTime.isEmpty()) planType = "oneTime";
        Intent intent = new Intent(this, ActivityEditIndividualFeePlan.class);
        intent.putExtra("planType", planType);
        // The ArrayLists travel as Serializable extras.
        intent.putExtra("arrayListPlan", plan);
        intent.putExtra("arrayListOneTime", oneTime);
        intent.putExtra("client_user_id", client_user_id);
        startActivity(intent);
    }

    /** Fetches the fee's payment as it stands; a student goes on to pay a fee still unpaid. */
    public void showPaymentStatusPage(String user_fee_id, String order_id, String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
        // getProductionOrDevelopment sends the environment, so the order is looked up in the
        // matching mode.
        apiService.fetchOrderByIDForFee(user_fee_id, order_id, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Map fee = response.body().getResult();
                String status = (String) fee.get("status");
                // A student with a due or pending fee goes straight to paying, and the dialog
                // stays up for pay to dismiss. An admin, or any other status, gets the status
                // dialog instead.
                if (fromWhere.equalsIgnoreCase("student") && (status.equals("due") || status.equals("pending"))) {
                    pay(user_fee_id);
                    return;
                }
                progressDialog.dismiss();
                // The status word is localized through getActivity, and the amount gets the stored
                // currency symbol, ₹ if none is stored.
                new AlertDialog.Builder(ActivityStudentFees.this).setTitle((String) fee.get("name"))
                        .setMessage(getActivity(status) + ": " + prefs.getString("currency_symbol", "₹") + " " + fee.get("amount"))
                        .setPositiveButton(getActivity("done"), null).show();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivityStudentFees.this, getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Asks for a Cashfree order of the fee and hands it to Cashfree's payment page; the list shows what the backend then records. */
    public void pay(String user_fee_id) {
        apiService.generateTokenForFeeOrder(user_fee_id, client_user_id, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The dialog closes whatever the reply is, ending the path that
                // showPaymentStatusPage began.
                progressDialog.dismiss();
                Map order = response.body().getResult();
                // An unsuccessful reply shows the backend's own message instead of opening a
                // payment.
                if (response.body().getSuccess() != 1) {
                    Utility.showToast(ActivityStudentFees.this, (String) order.get("message"));
                    return;
                }
                // Order fields come from the backend; customer details come from prefs, as empty
                // strings where nothing is stored.
                Map<String, String> params = new HashMap<>();
                params.put("appId", (String) order.get("appId"));
                params.put("orderId", (String) order.get("order_id"));
                params.put("orderAmount", (String) order.get("amount"));
                params.put("customerName", prefs.getString("first_name", "") + " " + prefs.getString("last_name", ""));
                params.put("customerEmail", prefs.getString("email", ""));
                params.put("customerPhone", prefs.getString("contact", ""));
                params.put("notifyUrl", (String) order.get("notifyUrl"));
                // "Production" selects Cashfree's PROD stage; anything else selects TEST.
                CFPaymentService.getCFPaymentServiceInstance().doPayment(ActivityStudentFees.this, params, (String) order.get("cftoken"),
                        getProductionOrDevelopment().equalsIgnoreCase("Production") ? "PROD" : "TEST");
                // The list reloads right after the payment page is opened, and onResume reloads it
                // again on return.
                getFees();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivityStudentFees.this, getString(R.string.generic_failure_msg));
            }
        });
    }
}
