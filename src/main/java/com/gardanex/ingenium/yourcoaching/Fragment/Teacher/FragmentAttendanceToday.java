/*
 * Lets a teacher mark today's attendance for a batch and submit it or update it. onCreateView
 * reads the user and client ids from the "Mydata" preferences and the batch id and name from the
 * arguments. It logs a screen view and then loads the batch's students. The response status tells
 * whether today's sheet is new ("0") or already submitted, which also switches the host's button
 * to update. saveAttendance collects the adapter's marks, groups students as present, absent or
 * late, sends the full sheet, and on success notifies each group and optionally messages parents.
 * status and attendanceMap carry state from the load into each save, and the code casts its host
 * to ActivityAttendance.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetToday;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttendanceToday extends BaseFragment {


    ApiService apiService;
    Tracker mTracker;
    ProgressBar progress_bar;
    TextView tv_progress_bar;
    RecyclerView rv_attendance_batch;
    AdapterAttendanceSheetToday adapterAttendanceSheetToday;
    RetroClient retroClient = new RetroClient();
    /**
     * The two user ids come from shared preferences, each falling back to its own key name; batch
     * id and name come from the arguments.
     */
    String client_batch_id, client_user_id, client_client_id, batch_name;
    ArrayList<Map> student_array;
    /**
     * status "0" means today's sheet has not been submitted; any other value is handled as already
     * submitted. Date is the server's date text shown in the header.
     */
    String status, Date;
    TextView tv_date_today;
    RelativeLayout rl_progress_bar;
    /**
     * Last known mark per student id; on update only students whose current mark differs from this
     * value are grouped for notifications.
     */
    Map<String, String> attendanceMap;
    TextView tv_no_student;
    LinearLayout ll_attendance_today;

    public FragmentAttendanceToday() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        apiService = retroClient.getApiService(getContext());
        // When a key is missing, the default is the key name itself, e.g. "client_user_id", which
        // is then sent as is.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        final View view = inflater.inflate(R.layout.fragment_attendance_today, container, false);
        AnalyticsApplication application = (AnalyticsApplication) getContext().getApplicationContext();
        // The tracker is kept in a field because saveAttendance logs submit and update events on
        // it.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Attendance Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ll_attendance_today = view.findViewById(R.id.ll_attendance_today);
        tv_no_student = view.findViewById(R.id.tv_no_student);
        rl_progress_bar = view.findViewById(R.id.rl_progress_bar);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_progress_bar = view.findViewById(R.id.tv_progress_bar);
        rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);
        tv_date_today = view.findViewById(R.id.tv_date_today);

        // The arguments must carry "client_batch_id" and "batch_name"; the name later appears in
        // notification texts.
        Bundle bundle = this.getArguments();
        client_batch_id = bundle.getString("client_batch_id");
        batch_name = bundle.getString("batch_name");
        getStudentsOfBatch(client_batch_id);

        return view;
    }

    /**
     * Loads the students and today's status; saveAttendance relies on the status, map and adapter
     * set here.
     */
    public void getStudentsOfBatch(final String client_batch_id) {
        ll_attendance_today.setVisibility(View.GONE);
        rl_progress_bar.setVisibility(View.VISIBLE);
        apiService.getStudentsOfBatch(client_batch_id).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                // A missing body is treated like a network failure, leaving status null and the
                // adapter unset.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                student_array = response.body().getResult();
                // Rebuilt on each load, so marks from an earlier load do not carry over.
                attendanceMap = new HashMap<>();
                // remember each student's stored value so updates only report changes
                for (int i = 0; i < student_array.size(); i++) {
                    Map map1 = student_array.get(i);
                    // The id arrives as a Double, so the key is Double's string form, e.g. 12
                    // becomes "12.0".
                    String client_user_id = String.valueOf((Double) map1.get("client_user_id"));
                    String value = (String) map1.get("value");
                    attendanceMap.put(client_user_id, value);
                }
                status = response.body().getStatus();
                Date = response.body().getDate();
                // For "0" the header shows only the date. Otherwise it adds the submitted label
                // and the host button switches to update text.
                if (status.equals("0")) {
                    if (getActivity() != null) {
                        tv_date_today.setText(getActivity("today") + Date);
                    }
                } else if (getActivity() != null) {
                    tv_date_today.setText(getActivity("today") + Date + getActivity("submitted"));
                    ((ActivityAttendance) getActivity()).changeButtonText(getActivity("update"));
                }

                if (getActivity() != null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    // With no students the list stays hidden and the no-student text shows
                    // instead.
                    if (student_array.size() != 0)
                        ll_attendance_today.setVisibility(View.VISIBLE);
                    else
                        tv_no_student.setVisibility(View.VISIBLE);
                    // The adapter holds the editable marks; saveAttendance reads them back from
                    // it, and filterList filters through it.
                    adapterAttendanceSheetToday = new AdapterAttendanceSheetToday(getContext(), student_array, client_batch_id);
                    rv_attendance_batch.setAdapter(adapterAttendanceSheetToday);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
                if (getActivity() != null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(), "Failed to load students", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Submits on first save and updates afterwards; parent messages go out only when
     * send_sms_true_or_false equals "true" ignoring case. The host button is disabled here and
     * re-enabled in each callback branch.
     */
    public void saveAttendance(final String send_sms_true_or_false) {
        ((ActivityAttendance) getActivity()).buttonClickable(false);
        rl_progress_bar.setVisibility(View.VISIBLE);
        ll_attendance_today.setVisibility(View.INVISIBLE);
        // Marks and batch id are taken from the adapter, not from the fields, so the request
        // reflects the sheet as edited.
        final ArrayList<JSONObject> attendance_array = adapterAttendanceSheetToday.getAttendanceArray();
        String client_batch_id_modified = adapterAttendanceSheetToday.getClientBatchId();

        // Each id list has a matching list of name maps in the same order; the ids drive
        // notifications, the maps drive parent messages.
        final ArrayList<String> present_ids = new ArrayList<>();
        final ArrayList<String> absent_ids = new ArrayList<>();
        final ArrayList<String> late_ids = new ArrayList<>();
        final ArrayList<Map> presentMapArray = new ArrayList<>();
        final ArrayList<Map> absentMapArray = new ArrayList<>();
        final ArrayList<Map> lateMapArray = new ArrayList<>();

        // First submission: every student marked P, A or L is grouped; other values are still sent
        // in the sheet but trigger no notice.
        if (status.equals("0")) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Attendance").setAction("Attendance saved").build());
            tv_progress_bar.setText(getActivity("submitting_attendance"));


            for (int i = 0; i < attendance_array.size(); i++) {
                JSONObject object = attendance_array.get(i);
                String client_user_id = object.optString("client_user_id");
                String value = object.optString("value");
                String user_user_id = object.optString("user_user_id");
                String first_name = object.optString("first_name");
                String last_name = object.optString("last_name");
                // Each grouped student gives an id and a map holding "name" (first and last name
                // joined by a space) and "user_user_id".
                if (value.equals("P")) {
                    present_ids.add(client_user_id);
                    Map map = new HashMap();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    presentMapArray.add(map);
                } else if (value.equals("A")) {
                    absent_ids.add(client_user_id);
                    Map map = new HashMap();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    absentMapArray.add(map);
                } else if (value.equals("L")) {
                    late_ids.add(client_user_id);
                    Map map = new HashMap();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    lateMapArray.add(map);
                }
            }
        } else {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Attendance").setAction("Attendance updated").build());
            tv_progress_bar.setText(getActivity("updating_attendance"));

            for (int i = 0; i < attendance_array.size(); i++) {
                JSONObject object = attendance_array.get(i);
                String client_user_id = object.optString("client_user_id");
                String value = object.optString("value");
                String user_user_id = object.optString("user_user_id");
                String first_name = object.optString("first_name");
                String last_name = object.optString("last_name");
                // Only changed marks are grouped, e.g. a stored "A" now marked "P" joins the
                // present group, while an unchanged "P" is skipped.
                if (!attendanceMap.get(client_user_id).equals(value)) {
                    if (value.equals("P")) {
                        present_ids.add(client_user_id);
                        Map map = new HashMap();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        presentMapArray.add(map);
                    } else if (value.equals("A")) {
                        absent_ids.add(client_user_id);
                        Map map = new HashMap();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        absentMapArray.add(map);
                    } else if (value.equals("L")) {
                        late_ids.add(client_user_id);
                        Map map = new HashMap();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        lateMapArray.add(map);
                    }
                }
            }
        }

        // The whole sheet is sent as one JSON array string whatever the grouping; the user id is
        // the one read from preferences.
        apiService.submitOrUpdateAttendance(attendance_array.toString(), client_batch_id_modified, client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body counts as success 0 and takes the failure branch.
                double success = response.body() != null ? response.body().getSuccess() : 0;
                if (success == 1) {
                    // For each non-empty group a notification is always sent, and a parent message
                    // only when requested.
                    if (present_ids.size() != 0) {
                        if (send_sms_true_or_false.equalsIgnoreCase("true")) {
                            // status is still "0" on a first submit because it flips below, so
                            // parent messages carry the pre-save status.
                            sendAttendnaceMessage("P", presentMapArray, batch_name, status);
                        }
                        sendAttendnaceNotification("Attendance updated to Present for " + batch_name, "Attendance", present_ids.toString());
                    }
                    if (absent_ids.size() != 0) {
                        if (send_sms_true_or_false.equalsIgnoreCase("true")) {
                            sendAttendnaceMessage("A", absentMapArray, batch_name, status);
                        }
                        sendAttendnaceNotification("Attendance updated to Absent for " + batch_name, "Attendance", absent_ids.toString());
                    }
                    if (late_ids.size() != 0) {
                        if (send_sms_true_or_false.equalsIgnoreCase("true")) {
                            sendAttendnaceMessage("L", lateMapArray, batch_name, status);
                        }
                        sendAttendnaceNotification("Attendance updated to Late for " + batch_name, "Attendance", late_ids.toString());
                    }

                    // Storing the submitted marks makes the next update compare against what the
                    // server now holds.
                    for (int i = 0; i < attendance_array.size(); i++) {
                        JSONObject object = attendance_array.get(i);
                        attendanceMap.put(object.optString("client_user_id"), object.optString("value"));
                    }
                    // Only the first successful save flips status to "1", routing later saves
                    // through the update path.
                    if (status.equals("0")) {
                        status = "1";
                        Toast.makeText(getContext(), "Attendance submitted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Attendance updated", Toast.LENGTH_SHORT).show();
                    }
                    ((ActivityAttendance) getActivity()).changeButtonText(getActivity("update"));
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    ll_attendance_today.setVisibility(View.VISIBLE);
                    ((ActivityAttendance) getActivity()).buttonClickable(true);
                } else {
                    // Failure leaves status and attendanceMap unchanged, so a retry repeats the
                    // same kind of save.
                    if (status.equals("0")) {
                        Toast.makeText(getContext(), "Submission failed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Update failed", Toast.LENGTH_SHORT).show();
                    }
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    ll_attendance_today.setVisibility(View.VISIBLE);
                    ((ActivityAttendance) getActivity()).buttonClickable(true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure restores the sheet and the button exactly as a rejected
                // response does.
                if (status.equals("0")) {
                    Toast.makeText(getContext(), "Submission failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Update failed", Toast.LENGTH_SHORT).show();
                }
                rl_progress_bar.setVisibility(View.INVISIBLE);
                ll_attendance_today.setVisibility(View.VISIBLE);
                ((ActivityAttendance) getActivity()).buttonClickable(true);
            }
        });
    }


    /**
     * student_ids is a list's toString form such as "[12, 15]". Brackets and spaces are stripped
     * and the rest split on commas. Each id is then prefixed per the host's mode, e.g.
     * "productionuser12". A mode other than "Production" or "Development" adds no ids.
     */
    public void sendAttendnaceNotification(final String message, String category, final String student_ids) {
        String sign = "";
        ArrayList<String> studentArray_without_sign = new ArrayList();
        String student_ids_without_sign = student_ids.replace("[", "").replace(" ", "").replace("]", "");
        studentArray_without_sign = new ArrayList<String>(Arrays.asList(student_ids_without_sign.split(",")));
        ArrayList<String> studentArray_with_sign = new ArrayList();

        for (int i = 0; i < studentArray_without_sign.size(); i++) {
            String id_without_sign = studentArray_without_sign.get(i);
            // The host is read once per id; the mode does not change inside the loop.
            String production_or_development = ((ActivityAttendance) getContext()).getProductionOrDevelopment();
            if (production_or_development.equals("Production")) {
                sign = "production";
                studentArray_with_sign.add(sign + "user" + id_without_sign);
            } else if (production_or_development.equals("Development")) {
                sign = "development";
                studentArray_with_sign.add(sign + "user" + id_without_sign);
            }

        }

        Gson gson = new Gson();
        // Serialized as a JSON string array, e.g. ["productionuser12","productionuser15"].
        String student_ids_json = gson.toJson(studentArray_with_sign);


        // Both the raw bracketed ids and the prefixed JSON are sent, and the outcome is ignored
        // either way.
        apiService.sendNotificationForUser(message, category, "attendance_notification", student_ids, student_ids_json, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Returns the adapter position of the first visible row from the list's own layout manager, or
     * RecyclerView.NO_POSITION when nothing is shown.
     */
    public int getPosition() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        int position = ((LinearLayoutManager) rv_attendance_batch.getLayoutManager()).findFirstVisibleItemPosition();
        return position;

    }

    /**
     * Sends one parent message for one mark group: the mark letter, the group's name maps as JSON,
     * the app name and the host's client id. teacherStatus passes through the status as it stood
     * when the save ran.
     */
    public void sendAttendnaceMessage(String AttendnaceMessage, ArrayList<Map> studentArray, String batchName, String teacherStatus) {

        Gson gson = new Gson();
        String studentArrayJson = gson.toJson(studentArray);
        String companyName = getContext().getResources().getString(R.string.app_name);

        String clientId = ((ActivityAttendance) getActivity()).getClientId();
        apiService.sendAttendanceMessageToParent(AttendnaceMessage, studentArrayJson, companyName, clientId, teacherStatus).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null) {
                    response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Hands the query to the adapter's filter, so a load must have finished and set the adapter
     * first.
     */
    public void filterList(String newText) {
        adapterAttendanceSheetToday.getFilter().filter(newText);
    }
}
