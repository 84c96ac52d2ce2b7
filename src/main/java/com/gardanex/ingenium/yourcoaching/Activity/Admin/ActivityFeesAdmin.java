/*
 * Shows an institute's fee figures from one request that returns fee data per batch. The paid and
 * due amounts are summed into three cards (received, due, total), and the batches themselves fill
 * a second list. The fee plan and one-time charge labels open ActivityFeePlan with a plan type.
 * The payment account label first asks the server whether a Cashfree account exists, then opens
 * the view screen or the edit screen depending on the answer.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFeeInfoCards;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFees;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The admin's fees: totals, each batch's collection (on to ActivityBatchFees), new plans and the Cashfree payout account. */
public class ActivityFeesAdmin extends BaseActivity implements View.OnClickListener {

    /**
     * Kept from onCreate so getFeeData can read client_client_id on each call.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_admin);
        prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_fee_plan)).setText(getActivity("fee_plan"));
        ((TextView) findViewById(R.id.tv_one_time_charge)).setText(getActivity("one_time_charge"));
        ((TextView) findViewById(R.id.tv_payment_account)).setText("Cashfree");
        // All three labels share one listener, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.tv_fee_plan, R.id.tv_one_time_charge, R.id.tv_payment_account}) {
            findViewById(id).setOnClickListener(this);
        }
        getFeeData();
    }

    public void getFeeData() {
        new RetroClient().getApiService(this).getFeeDataOfBatches(prefs.getString("client_client_id", "client_client_id")).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // With no body both lists stay empty; a network failure is also ignored without a
                // message.
                if (response.body() == null) {
                    return;
                }
                ArrayList<Map> batches = response.body().getResult();
                long paid = 0, due = 0;
                // Each batch must carry total_paid_amount and total_due_amount as whole-number
                // strings, since Long.parseLong accepts nothing else. For two batches paid "500"
                // and "300" and due "200" and "0", the cards read 800 received, 200 due and 1000
                // total.
                for (Map batch : batches) {
                    paid += Long.parseLong((String) batch.get("total_paid_amount"));
                    due += Long.parseLong((String) batch.get("total_due_amount"));
                }
                ArrayList<Map> cards = new ArrayList<>();
                cards.add(card("received", paid));
                cards.add(card("due", due));
                // The total is derived here, not sent by the server, so it always equals received
                // plus due.
                cards.add(card("total", paid + due));
                RecyclerView rv_info_cards = findViewById(R.id.rv_info_cards);
                rv_info_cards.setLayoutManager(new LinearLayoutManager(ActivityFeesAdmin.this, LinearLayoutManager.HORIZONTAL, false));
                rv_info_cards.setAdapter(new AdapterFeeInfoCards(ActivityFeesAdmin.this, cards, ActivityFeesAdmin.this));
                RecyclerView rv_batches = findViewById(R.id.rv_batches);
                rv_batches.setLayoutManager(new LinearLayoutManager(ActivityFeesAdmin.this));
                rv_batches.setAdapter(new AdapterFees(ActivityFeesAdmin.this, batches, rv_batches, "Batches"));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds one card map holding the label text getActivity gives for name and the amount as a
     * decimal string.
     */
    Map card(String name, long amount) {
        Map map = new HashMap();
        map.put("name", getActivity(name));
        map.put("amount", String.valueOf(amount));
        return map;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_payment_account) {
            // the institute's account decides: shown if it exists, else the edit screen opens empty and creates it
            new RetroClient().getApiService(this).getCashFreeAccountDetails(getClientId(), getProductionOrDevelopment()).enqueue(new Callback<ResponseResult>() {
                @Override
                public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                    Intent intent = new Intent(ActivityFeesAdmin.this, CashFreeDetails.class);
                    // Any reply other than success 1, an empty body included, counts as no
                    // account. The same intent is then retargeted to EditCashFreeDetails, and
                    // every field extra is set to an empty string.
                    if (response.body() == null || response.body().getSuccess() != 1) {
                        intent.setClass(ActivityFeesAdmin.this, EditCashFreeDetails.class);
                        for (String key : new String[]{"account_holder_name", "phone_number", "email_id", "account_number", "ifsc_code", "payment_model"}) {
                            intent.putExtra(key, "");
                        }
                    }
                    startActivity(intent);
                }

                @Override
                public void onFailure(Call<ResponseResult> call, Throwable t) {
                }
            });
            // Without this return, the payment account click would fall through and also open
            // ActivityFeePlan.
            return;
        }
        Intent intent = new Intent(this, ActivityFeePlan.class);
        intent.putExtra("fromWhere", "ActivityFeesAdmin");
        // Any id other than the fee plan label, here only the one-time charge label, gives the
        // plan type oneTime.
        intent.putExtra("planType", v.getId() == R.id.tv_fee_plan ? "monthly" : "oneTime");
        startActivity(intent);
    }
}
