/*
 * Lets the user move batches between an available list and a selected list, then acts on the
 * selection. The fromWhere extra picks one of two actions: send a notice to the selected batches,
 * or add the users passed in from earlier screens to them. The available batches come from the
 * server: all of the institute's batches for an admin, the user's own otherwise. Each list is a
 * field shared by reference with its adapter, so moving a map between lists and notifying is the
 * whole selection mechanism. After success it finishes the earlier screens of the flow through
 * their static fa fields, then itself.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSelectUserBatchList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Picks batches: where new users join (last step of admission) or which students / parents a notice goes to. */
public class ActivitySelectUserBatch extends BaseActivity {

    /**
     * Each batch map sits in one list at a time; addBatch and removeBatch move maps across rather
     * than copying them.
     */
    ArrayList<Map> batches = new ArrayList<>(), selectedBatches = new ArrayList<>();
    AdapterSelectUserBatchList adapterBatches, adapterSelectedBatches;
    /**
     * All are read once in onCreate, from the launching intent or the Mydata preferences. sendSMS
     * and feePlanExist are compared case-insensitively with "true", so a missing extra counts as
     * false. fromHomepage must equal "false" to have any effect.
     */
    String user_type, user_details_json, fromWhere, fromHomepage, notice_message, sendSMS, feePlanExist, client_user_id, client_client_id, first_name, last_name;
    ApiService apiService;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_batch);
        apiService = new RetroClient().getApiService(this);
        progressDialog = new ProgressDialog(this);

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        first_name = prefs.getString("first_name", "first_name");
        last_name = prefs.getString("last_name", "last_name");

        Intent intent = getIntent();
        user_type = intent.getStringExtra("user_type");
        user_details_json = intent.getStringExtra("user_details_json");
        fromWhere = intent.getStringExtra("fromWhere");
        fromHomepage = intent.getStringExtra("fromHomepage");
        notice_message = intent.getStringExtra("notice_message");
        sendSMS = intent.getStringExtra("sendSMS");
        feePlanExist = intent.getStringExtra("feePlanExist");

        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("select_batch"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        // Each adapter holds the same list object as its field, so changes made here show after a
        // notify; the "1" and "2" arguments tell the two apart.
        adapterBatches = new AdapterSelectUserBatchList(this, "1", batches, this, null, "activitySelectUserBatch");
        adapterSelectedBatches = new AdapterSelectUserBatchList(this, "2", selectedBatches, this, null, "activitySelectUserBatch");
        RecyclerView rv_batches = findViewById(R.id.rv_batches);
        rv_batches.setLayoutManager(new LinearLayoutManager(this));
        rv_batches.setAdapter(adapterBatches);
        RecyclerView rv_selected_batches = findViewById(R.id.rv_selected_batches);
        rv_selected_batches.setLayoutManager(new LinearLayoutManager(this));
        rv_selected_batches.setAdapter(adapterSelectedBatches);

        Button button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivity("done"));
        button_ok.setOnClickListener(v -> done());

        // Called last, once both adapters exist, because its callbacks notify adapterBatches.
        getBatches(prefs);
    }

    /** Admins pick from all batches of the institute, teachers from their own. */
    public void getBatches(SharedPreferences prefs) {
        // isAdmin is stored as a string: "true" in any case means admin, and a missing value means
        // teacher.
        if (prefs.getString("isAdmin", "false").equalsIgnoreCase("true")) {
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null) showBatches(response.body().getResult());
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                }
            });
        } else {
            // Only the teacher request carries the token and reports a session status; a lapsed
            // session logs out instead of showing batches.
            apiService.getBatchesOfTeacher(client_user_id, prefs.getString("token", "")).enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (response.body() == null) return;
                    if (response.body().getSession_status()) {
                        showBatches(response.body().getResult());
                    } else {
                        Utility.logout(ActivitySelectUserBatch.this, true);
                    }
                }

                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                }
            });
        }
    }

    void showBatches(ArrayList<Map> result) {
        // Appends rather than replaces, which fits the single fetch made from onCreate.
        batches.addAll(result);
        adapterBatches.notifyDataSetChanged();
    }

    public void addBatch(int position) {
        // position indexes the available list as it stands at the time of the call. The removed
        // map goes to the end of the selected list, so the selected list keeps the order of
        // picking.
        selectedBatches.add(batches.remove(position));
        adapterSelectedBatches.notifyDataSetChanged();
    }

    public void removeBatch(int position) {
        // The reverse move puts a deselected batch at the end of the available list, not back in
        // its old place.
        batches.add(selectedBatches.remove(position));
        adapterBatches.notifyDataSetChanged();
    }

    String selectedBatchIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Map batch : selectedBatches) ids.add(String.valueOf(batch.get("client_batch_id")));
        // Builds a JSON array of strings, each made with String.valueOf; two batches with ids "3"
        // and "7" give ["3","7"]. Both addUsers and sendNotice send this form.
        return new Gson().toJson(ids);
    }

    public void done() {
        // Checked first, so neither request is ever sent with an empty batch list.
        if (selectedBatches.isEmpty()) {
            Toast.makeText(this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
        } else if ("notice".equalsIgnoreCase(fromWhere)) {
            sendNotice();
        } else {
            addUsers();
        }
    }

    /** Stores the new users (and the fee plan the summary passed on) in the chosen batches. */
    public void addUsers() {
        // The dialog cannot be cancelled, so the user waits; each response and failure path
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String fee_plan = null, plan_type = null;
        // The arrayListPlan and planType extras are read only when feePlanExist is true; otherwise
        // both go to the server as null.
        if ("true".equalsIgnoreCase(feePlanExist)) {
            fee_plan = new Gson().toJson(getIntent().getSerializableExtra("arrayListPlan"));
            plan_type = getIntent().getStringExtra("planType");
        }
        apiService.addUsersInBatches(user_details_json, user_type, selectedBatchIds(), client_client_id, client_user_id, fee_plan, plan_type).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getApplicationContext(), "Users added successfully.", Toast.LENGTH_SHORT).show();
                    // Each earlier flow screen is finished only if its static handle is set, and
                    // null handles are skipped; this screen closes last.
                    for (Activity flow : new Activity[]{ActivityAddUser.fa, ActivityAddDetails.fa, ActivityFeePlan.fa, ActivitySelectClassAndSubject.fa}) {
                        if (flow != null) flow.finish();
                    }
                    finish();
                } else {
                    // Any reply other than success 1, no body included, keeps this screen open
                    // with an error toast; a network failure only dismisses the dialog.
                    Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /** As ActivityAddUser sends a notice to everyone, but to the students or parents of the chosen batches. */
    public void sendNotice() {
        progressDialog.setMessage(getActivity("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Computed once and reused, so the notice and the SMS go to exactly the same batches.
        String batch_array = selectedBatchIds();
        apiService.sendNoticeToBatchesLatest(notice_message, "Notice", user_type, batch_array, client_user_id, client_client_id, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // The SMS is a second request started only after the notice succeeded. The
                    // dialog stays up until it finishes, and a failed SMS reports an error
                    // although the notice was already sent.
                    if ("true".equalsIgnoreCase(sendSMS)) {
                        // The sender name joins first_name and last_name with no separator between
                        // them.
                        apiService.sendNoticeMessageToBatchesLatest(notice_message, user_type, batch_array, client_client_id, getResources().getString(R.string.app_name), first_name + last_name).enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                if (response.body() != null && response.body().getSuccess() == 1) noticeSent("Notice sent with SMS.");
                                else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                progressDialog.dismiss();
                            }
                        });
                    } else {
                        noticeSent("Notice sent.");
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    void noticeSent(String message) {
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        if (ActivityAddUser.fa != null) ActivityAddUser.fa.finish();
        // equalsIgnoreCase with a null extra is false, so the notice board closes only when
        // fromHomepage says false explicitly. A fresh board is started below in either case.
        if ("false".equalsIgnoreCase(fromHomepage) && ActivityNoticeBoard.fa != null) ActivityNoticeBoard.fa.finish();
        finish();
        // Starting an activity after finish still works, because finish only schedules this
        // screen's removal and the method runs on.
        startActivity(new Intent(this, ActivityNoticeBoard.class).putExtra("fromWhere", "notice"));
    }
}
