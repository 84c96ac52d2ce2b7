/*
 * Shows one batch, either as a details panel or as a member list of students, teachers or admins,
 * inside a tabbed host activity. The data arrives as a serialized map under "batch_map" in the
 * arguments, and a "name" argument picks which view to show. init binds the views and labels.
 * getBatchDetails then unpacks the map into active and pending lists and shows either nsv_details
 * or rv_users. Bar-chart clicks and the host's TabLayout both lead back into setAdapter, which
 * rebuilds the list adapter and re-registers one tab listener. The edit, status and delete actions
 * open dialogs that call the backend through Retrofit, then update the shown text or finish the
 * activity.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatches;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchDetails extends BaseFragment implements View.OnClickListener {
    TabLayout tabhost;
    RecyclerView rv_users;
    NestedScrollView nsv_details;
    /**
     * client_batch_id is the string form of a Double from the batch map, so a stored 12 becomes
     * "12.0". That exact text is what gets sent to every API call and to ActivityAddBatches.
     */
    String batch_name, client_batch_id, name, batch_type, text_admin, text_teacher, text_student, text_parent;
    /**
     * These empty lists only hold until getBatchDetails runs. After that they are replaced by the
     * lists inside the batch argument map itself, not copies, so changes to their entries also
     * change that map.
     */
    ArrayList<Map> active_students = new ArrayList<>();
    ArrayList<Map> inactive_students = new ArrayList<>();
    ArrayList<Map> active_teachers = new ArrayList<>();
    ArrayList<Map> inactive_teachers = new ArrayList<>();
    ArrayList<Map> active_admins = new ArrayList<>();
    ArrayList<Map> inactive_admins = new ArrayList<>();
    /**
     * Expected to hold a "batch" map plus "students", "teachers" and "admins" maps, each with
     * "active" and "pending" lists.
     */
    Map batch = new HashMap();
    AppCompatButton btnAddStudents;
    TextView tv_batch_name, tv_batch_status, tv_class, tv_subjects, tv_created_by, tv_created_on, tv_session_ends_on, tv_description,
            tv_batch_name_title, tv_batch_status_title, tv_class_title, tv_subjects_title, tv_created_by_title,
            tv_created_on_title, tv_session_ends_on_title, tv_description_title;
    ImageView iv_edit_batch;
    int selectedTab = 0;
    /**
     * Stays null until setAdapter first runs. selectAll, cancelSelection, deleteSelected and the
     * tab listener all dereference it, so they rely on a list having been shown first.
     */
    AdapterAdmissionUserList adapterAdmissionUserList;
    View view;
    TextView tv_change_status;
    /**
     * At most one listener is kept registered on the activity's tab host. setTabSelectedListener
     * swaps it and onDestroyView removes it.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Must run after ButterKnife.bind, because getBatchDetails at the end uses the bound llEdit.
     * It also needs "batch_map" and "name" in the arguments, or the later casts and string
     * compares fail.
     */
    public void init(View view) {
        // The role words come from the "Mydata" preferences, falling back to the English defaults
        // when a key is missing. setBatchDetails later uses them as the chart captions.
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        text_admin = sharedpreferences.getString("admin", "Admin");
        text_teacher = sharedpreferences.getString("teacher", "Teacher");
        text_student = sharedpreferences.getString("student", "Student");
        text_parent = sharedpreferences.getString("parent", "Parent");
        // The tab host is looked up in the activity layout, not in this fragment's view. Every
        // fragment in the host shares it and it outlives this view.
        tabhost = getActivity().findViewById(R.id.htab_tabs);
        rv_users = view.findViewById(R.id.rv_users);
        nsv_details = view.findViewById(R.id.nsv_details);
        selectedTab = tabhost.getSelectedTabPosition();
        batch = (Map) getArguments().getSerializable("batch_map");
        name = getArguments().getString("name");
        tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_status = view.findViewById(R.id.tv_batch_status);
        tv_class = view.findViewById(R.id.tv_class);
        tv_subjects = view.findViewById(R.id.tv_subjects);
        tv_created_by = view.findViewById(R.id.tv_created_by);
        tv_created_on = view.findViewById(R.id.tv_created_on);
        tv_session_ends_on = view.findViewById(R.id.tv_session_ends_on);
        tv_description = view.findViewById(R.id.tv_description);
        tv_batch_name_title = view.findViewById(R.id.tv_batch_name_title);
        tv_batch_status_title = view.findViewById(R.id.tv_batch_status_title);
        tv_class_title = view.findViewById(R.id.tv_class_title);
        tv_subjects_title = view.findViewById(R.id.tv_subjects_title);
        tv_created_by_title = view.findViewById(R.id.tv_created_by_title);
        tv_created_on_title = view.findViewById(R.id.tv_created_on_title);
        tv_session_ends_on_title = view.findViewById(R.id.tv_session_ends_on_title);
        tv_description_title = view.findViewById(R.id.tv_description_title);
        btnAddStudents = view.findViewById(R.id.btnAddStudents);

        // Each title text comes from the base class's getActivity(String) for the given key.
        tv_batch_name_title.setText(getActivity("batch_name"));
        tv_batch_status_title.setText(getActivity("status"));
        tv_class_title.setText(getActivity("class"));
        tv_subjects_title.setText(getActivity("subject"));
        tv_created_by_title.setText(getActivity("created_by"));
        tv_created_on_title.setText(getActivity("created_on"));
        tv_session_ends_on_title.setText(getActivity("session_ends_on"));
        tv_description_title.setText(getActivity("description"));
        iv_edit_batch = view.findViewById(R.id.iv_edit_batch);
        iv_edit_batch.setOnClickListener(this);

        // client_batch_id is still unset at this point. It is filled by getBatchDetails a few
        // lines later, which is before any click can happen.
        btnAddStudents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityAddBatches.class);
                i.putExtra("batch_id", client_batch_id);
                startActivity(i);
            }
        });
        // Called last, because it sets visibility and text on the views found above.
        getBatchDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_batch_details, container, false);
        // Binding happens before init so that llEdit is already injected when getBatchDetails
        // toggles it.
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The TabLayout belongs to the activity and survives this view. Without this removal, the
        // old listener would keep working on the destroyed view's adapter and lists.
        if (tabSelectedListener != null) {
            tabhost.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * The three delegates below forward to the current adapter. They are valid only after
     * setAdapter has created one.
     */
    public void selectAll() {
        adapterAdmissionUserList.selectAll();
    }

    public void cancelSelection() {
        adapterAdmissionUserList.cancelSelection();
    }

    public void deleteSelected() {
        adapterAdmissionUserList.deleteSelected();
    }

    /**
     * Runs after every setAdapter call. Removing the previous listener first keeps exactly one
     * listener on the shared tab host instead of stacking one per rebuild.
     */
    public void setTabSelectedListener() {
        ActivityBatchInformation.setToolbar(false);
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
        if (tabSelectedListener != null) {
            tabhost.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Acts only while the adapter is in selection mode. The tab being left is mapped
                // to its lists by position: 1 is students, 2 is teachers, 3 is admins. A new
                // adapter is then built with active members first. Position 0 is ignored.
                if (adapterAdmissionUserList.getIsSelecting()) {
                    if (tab.getPosition() == 1) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_students, inactive_students, "active");
                    } else if (tab.getPosition() == 2) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_teachers, inactive_teachers, "active");
                    } else if (tab.getPosition() == 3) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_admins, inactive_admins, "active");
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabhost.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Casts assume the nested map shape. A missing group map causes a NullPointerException, and a
     * non-Double "client_batch_id" causes a ClassCastException. The "pending" lists act as the
     * inactive groups everywhere in this class.
     */
    public void getBatchDetails() {
        Map batch_details = (Map) batch.get("batch");
        active_students = (ArrayList<Map>) ((Map) batch.get("students")).get("active");
        inactive_students = (ArrayList<Map>) ((Map) batch.get("students")).get("pending");
        active_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("active");
        inactive_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("pending");
        active_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("active");
        inactive_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("pending");
        batch_type = (String) batch_details.get("batch_type");
        batch_name = String.valueOf(batch_details.get("batch_name"));
        client_batch_id = String.valueOf((Double) batch_details.get("client_batch_id"));
        // Only pending students get a "user_status" of "pending"; pending teachers and admins are
        // left unmarked. Because the lists are shared, the tag is written into the argument map's
        // entries.
        for (int i = 0; i < inactive_students.size(); i++) {
            inactive_students.get(i).put("user_status", "pending");
        }

        // The edit/delete row is shown for "client_batch" and hidden for "default_batch". Any
        // other batch_type leaves the layout's own visibility.
        if (batch_type.equalsIgnoreCase("client_batch")) {
            llEdit.setVisibility(View.VISIBLE);
        } else if (batch_type.equalsIgnoreCase("default_batch")) {
            llEdit.setVisibility(View.GONE);
        }
        // The "name" argument picks the view. "Details" shows the panel; the three role names show
        // that role's list with active members first. Any other name leaves both views as they
        // were inflated.
        if (name.equalsIgnoreCase("Details")) {
            nsv_details.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
            setBatchDetails(batch_details);
        } else if (name.equalsIgnoreCase("Students")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_students, inactive_students, "active");
        } else if (name.equalsIgnoreCase("Teachers")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_teachers, inactive_teachers, "active");
        } else if (name.equalsIgnoreCase("Admins")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_admins, inactive_admins, "active");
        }
    }

    /**
     * A null value hides both the value view and its title. An empty string is still shown, so the
     * subjects row built from a StringBuilder stays visible even with no subjects.
     */
    public void setInfo(String string, TextView text, TextView textView) {
        if (string != null) {
            text.setText(string);
        } else {
            text.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the inner "batch" map passed from getBatchDetails, while the member counts come from
     * the list fields. getBatchDetails must therefore have filled those lists before this runs.
     */
    public void setBatchDetails(Map batch) {
        ArrayList<Map> subjects = (ArrayList<Map>) batch.get("subject");
        StringBuilder sb = new StringBuilder();
        // Joins the subject names with commas, for example [Math, Physics] gives "Math, Physics"
        // and an empty list gives "".
        for (int i = 0; i < subjects.size(); i++) {
            String sub = (String) subjects.get(i).get("subject_name");
            if (i == 0) {
                sb.append(sub);
            } else {
                sb.append(", " + sub);
            }
        }
        setInfo(batch_name, tv_batch_name, tv_batch_name_title);
        setInfo((String) batch.get("batch_status"), tv_batch_status, tv_batch_status_title);
        // tv_change_status is only found here, so onClick and changeBatchStatus can only use it
        // after the details panel has been shown.
        tv_change_status = view.findViewById(R.id.tv_change_status);
        // The link offers the opposite of the current status, with "?" appended. Any status other
        // than active or inactive hides the link.
        if (((String) batch.get("batch_status")).equalsIgnoreCase("active")) {
            tv_change_status.setText(getActivity("make_inactive") + "?");
        } else if (((String) batch.get("batch_status")).equalsIgnoreCase("inactive")) {
            tv_change_status.setText(getActivity("make_active") + "?");
        } else {
            tv_change_status.setVisibility(View.GONE);
        }
        tv_change_status.setOnClickListener(this);
        setInfo((String) batch.get("class"), tv_class, tv_class_title);
        setInfo((String) batch.get("created_by"), tv_created_by, tv_created_by_title);
        setInfo((String) batch.get("description"), tv_description, tv_description_title);
        setInfo(sb.toString(), tv_subjects, tv_subjects_title);
        // "created_at" and "session_end_date" are strings of epoch seconds; getDate turns them
        // into display dates. A missing value hides both the date and its title.
        String created_on = (String) batch.get("created_at");
        if (created_on != null) {
            tv_created_on.setText(getDate(Long.parseLong(created_on)));
        } else {
            tv_created_on.setVisibility(View.GONE);
            tv_created_on_title.setVisibility(View.GONE);
        }
        String session_ends_on = (String) batch.get("session_end_date");
        if (session_ends_on != null) {
            tv_session_ends_on.setText(getDate(Long.parseLong(session_ends_on)));
        } else {
            tv_session_ends_on.setVisibility(View.GONE);
            tv_session_ends_on_title.setVisibility(View.GONE);
        }

        int accentColor = getAccentColor();
        int grey = getResources().getColor(R.color.grey);
        BarChart bcStudents = (BarChart) view.findViewById(R.id.bar_chart_students);
        BarChart bcTeachers = (BarChart) view.findViewById(R.id.bar_chart_teachers);
        BarChart bcAdmins = (BarChart) view.findViewById(R.id.bar_chart_admins);
        TextView studentsCount = view.findViewById(R.id.tv_students_count);
        TextView teachersCount = view.findViewById(R.id.tv_teachers_count);
        TextView adminsCount = view.findViewById(R.id.tv_admins_count);
        ((TextView) view.findViewById(R.id.tv_students)).setText(text_student);
        ((TextView) view.findViewById(R.id.tv_teachers)).setText(text_teacher);
        ((TextView) view.findViewById(R.id.tv_admins)).setText(text_admin);
        ((TextView) view.findViewById(R.id.tv_students_active)).setText(getActivity("active"));
        ((TextView) view.findViewById(R.id.tv_teachers_active)).setText(getActivity("active"));
        ((TextView) view.findViewById(R.id.tv_admins_active)).setText(getActivity("active"));
        ((TextView) view.findViewById(R.id.tv_students_inactive)).setText(getActivity("inactive"));
        ((TextView) view.findViewById(R.id.tv_teachers_inactive)).setText(getActivity("inactive"));
        ((TextView) view.findViewById(R.id.tv_admins_inactive)).setText(getActivity("inactive"));

        // Each chart's maximum is the active count plus the pending count. For example, 5 active
        // and 2 pending students give a maximum of 7, and "7" is shown as the count. Numbers 1, 2
        // and 3 are the tab positions that a bar click selects.
        int size1 = active_students.size();
        int size2 = inactive_students.size();
        int bar_max_value = size1 + size2;
        setAttributesToBar(1, bar_max_value, active_students.size(), accentColor, inactive_students.size(), grey, bcStudents, studentsCount);

        size1 = active_teachers.size();
        size2 = inactive_teachers.size();
        bar_max_value = size1 + size2;

        setAttributesToBar(2, bar_max_value, active_teachers.size(), accentColor, inactive_teachers.size(), grey, bcTeachers, teachersCount);

        size1 = active_admins.size();
        size2 = inactive_admins.size();
        bar_max_value = size1 + size2;
        setAttributesToBar(3, bar_max_value, active_admins.size(), accentColor, inactive_admins.size(), grey, bcAdmins, adminsCount);
    }

    /**
     * Formats epoch seconds as a day-month-year string in the time zone stored under "timezone",
     * defaulting to GMT+05:30.
     */
    private String getDate(long n) {
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String timezone = sharedpreferences.getString("timezone", "GMT+05:30");
        //Use given TimeZone to get a Calendar Instance using getInstance
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // The stored value is in seconds, so it is multiplied by 1000 for Calendar's milliseconds.
        c.setTimeInMillis(n * 1000);

        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
        // The printed day depends on the formatter's zone, since getTime returns a zone-free
        // instant. Month names follow the device's default locale.
        dateformat.setTimeZone(TimeZone.getTimeZone(timezone));

        return dateformat.format(c.getTime());
    }


    /**
     * Fills one chart with two bars: the accent-coloured "active" bar and the grey "inactive" bar.
     * The count text shows their total. Clicking a bar selects tabPosition on the shared tab host.
     * It then rebuilds the list so the clicked group comes first, using the bar's tag as
     * setAdapter's ordering key.
     */
    public void setAttributesToBar(final int tabPosition, int bar_max_value, int active, int accentColor, int inactive, int grey, final BarChart bc, TextView tvCount) {
        bc.setBarMaxValue(bar_max_value);
        tvCount.setText(String.valueOf(bar_max_value));
        BarChartModel barChartModelActive = new BarChartModel();
        barChartModelActive.setBarValue(active);
        barChartModelActive.setBarColor(accentColor);
        barChartModelActive.setBarTag("active");
        barChartModelActive.setBarText(String.valueOf(active));

        BarChartModel barChartModelInactive = new BarChartModel();
        barChartModelInactive.setBarValue(inactive);
        barChartModelInactive.setBarColor(grey);
        barChartModelInactive.setBarTag("inactive");
        barChartModelInactive.setBarText(String.valueOf(inactive));

        List<BarChartModel> barChartModelList = new ArrayList<>();
        barChartModelList.add(barChartModelActive);
        barChartModelList.add(barChartModelInactive);
        bc.addBar(barChartModelList);
        bc.setOnBarClickListener(new BarChart.OnBarClickListener() {
            @Override
            public void onBarClick(BarChartModel barChartModel) {
                tabhost.getTabAt(tabPosition).select();
                if (tabPosition == 1)
                    setAdapter(active_students, inactive_students, barChartModel.getBarTag().toString());
                else if (tabPosition == 2)
                    setAdapter(active_teachers, inactive_teachers, barChartModel.getBarTag().toString());
                else if (tabPosition == 3)
                    setAdapter(active_admins, inactive_admins, barChartModel.getBarTag().toString());
            }
        });
    }

    /**
     * Builds a new combined list and leaves the source lists in their order. With 3 active and 2
     * pending entries and tag "inactive", the list is the 2 pending followed by the 3 active. Any
     * tag other than "active" puts the inactive entries first.
     */
    public void setAdapter(ArrayList<Map> active, ArrayList<Map> inactive, String tag) {
        ArrayList<Map> students = new ArrayList<>();
        if (tag.equalsIgnoreCase("active")) {
            students.addAll(active);
            students.addAll(inactive);
        } else {
            students.addAll(inactive);
            students.addAll(active);
        }

        // A new adapter and layout manager are created on every call, which drops any selection
        // held by the old adapter.
        adapterAdmissionUserList = new AdapterAdmissionUserList(getActivity(), students, rv_users, "batches", batch_name);
        rv_users.setAdapter(adapterAdmissionUserList);
        rv_users.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Re-registering here means every list rebuild also reinstalls the tab listener.
        setTabSelectedListener();
    }

    /**
     * Handles the edit icon and the status link. The link sends the opposite of the displayed
     * status: "active" requests "inactive", and any other text requests "active".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_batch:
                changeBatchName();
                break;
            case R.id.tv_change_status:
                if (tv_batch_status.getText().toString().equalsIgnoreCase("active"))
                    changeBatchStatus("inactive");
                else
                    changeBatchStatus("active");
        }
    }

    /**
     * Reuses the fee dialog layout as a one-field rename dialog. ll_main is cleared and then
     * filled with a custom edit-text row.
     */
    public void changeBatchName() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater_dialogue = LayoutInflater.from(getActivity());
        View view = inflater_dialogue.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        LinearLayout ll_main = view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_assign = view.findViewById(R.id.tv_assign);
        tv_assign.setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
        @ColorInt int accentColor = typedValue.data;
        int white = getResources().getColor(R.color.white);
        int black = getResources().getColor(R.color.black);
        TextView space1 = new TextView(getActivity());
        space1.setVisibility(View.GONE);

        tv_heading.setText("Change Batch Name");
        tv_assign.setVisibility(View.VISIBLE);
        tv_assign.setText("DONE");
        ll_main.removeAllViews();
        View batch_name_field = inflater_dialogue.inflate(R.layout.layout_edit_text_custom, linearLayout, false);
        batch_name_field.setPadding(0, 40, 0, 0);

        EditTextCustomClass et_batch_name;
        TextView tv_hint_name, tv_error_name;
        et_batch_name = (EditTextCustomClass) batch_name_field.findViewById(R.id.et);
        tv_hint_name = batch_name_field.findViewById(R.id.tv_hint);
        tv_error_name = batch_name_field.findViewById(R.id.tv_error);
        et_batch_name.setHint("Batch name");
        tv_hint_name.setText("Batch name");
        // Clearing these window flags lets the soft keyboard open for the edit text inside the
        // AlertDialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setEditTextHintAspects(et_batch_name, "Batch name", tv_hint_name);

        ll_main.addView(batch_name_field);
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base-class check returns true when the field has an error. The request is
                // sent only when it returns false.
                Boolean batch_name_err_check = checkErrorAndSetColorsEditText(et_batch_name, tv_hint_name, tv_error_name, false, false);
                et_batch_name.refreshDrawableState();
                if (!batch_name_err_check) {
                    ApiService apiService = new RetroClient().getApiService(getActivity());
                    final ProgressDialog progress_bar = new ProgressDialog(getActivity());
                    progress_bar.setMessage("Submitting...");
                    progress_bar.show();
                    // The dialog is dismissed right after the call is queued, without waiting for
                    // a reply. The progress dialog is closed in both callbacks.
                    Call<ClassSubjectResponse> call = apiService.EditBatch(client_batch_id, et_batch_name.getText().toString());
                    call.enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            Toast.makeText(getActivity(), "Batch Name Changed", Toast.LENGTH_SHORT).show();
                            progress_bar.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progress_bar.dismiss();
                            Toast.makeText(getActivity(), "API call failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        ll_main.addView(space1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard using the clicked view's window token before closing the
                // dialog.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        linearLayout.addView(view);
        alertDialog.setView(linearLayout);
        // Not cancelable, so only DONE (after validation) or Cancel can close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * The edit row is bound by ButterKnife. Clicking it asks to confirm deleting the batch, and
     * getBatchDetails decides its visibility from batch_type.
     */
    @BindView(R.id.llEdit)
    LinearLayout llEdit;

    @OnClick(R.id.llEdit)
    public void onClick() {
        deleteDialog();
    }

    /**
     * The batch is deleted only after YES; the dialog is dismissed first, then the request starts.
     */
    private void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogCustomThemeNew);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getActivity());

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setText("Are you sure you want to delete?");
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(lparams);
        linearLayout.addView(textView);
        builder.setView(linearLayout);
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("YES", (dialog, which) -> {
            dialog.dismiss();
            deleteBatch();
        });
        builder.show();

    }

    /**
     * Asks to confirm setting the batch to the given status. The progress dialog appears only
     * after YES is pressed.
     */
    public void changeBatchStatus(final String status) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final ProgressDialog progress_bar = new ProgressDialog(getContext());
        if (status.equalsIgnoreCase("inactive"))
            textView.setText(getActivity("sure_to_make_inactive"));
        else
            textView.setText(getActivity("sure_to_make_active"));
        progress_bar.setMessage(getActivity("changing_status"));
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(lparams);
        linearLayout.addView(textView);
        builder.setView(linearLayout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                progress_bar.show();
                ApiService apiService = new RetroClient().getApiService(getContext());
                Call<SignUpAfterOtpResponse> call = apiService.changeBatchStatus(client_batch_id, status);
                call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // On success 1, the status text becomes the new status and the link
                        // switches to the opposite action. That way the next click in onClick
                        // sends the reverse request.
                        if (response.body().getSuccess() == 1) {
                            progress_bar.dismiss();
                            tv_batch_status.setText(status);
                            if (status.equalsIgnoreCase("active"))
                                tv_change_status.setText(getActivity("make_inactive") + "?");
                            else if (status.equalsIgnoreCase("inactive"))
                                tv_change_status.setText(getActivity("make_active") + "?");
                            Toast.makeText(getContext(), "Status Changed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getContext(), "API failure", Toast.LENGTH_SHORT).show();
                        progress_bar.dismiss();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Checks connectivity before calling the API. The user id comes from "Mydata" and the client
     * id from the base class's getClientID.
     */
    private void deleteBatch() {
        if (Utility.isNetworkConnectedSimple(getActivity())) {
            ApiService apiService = new RetroClient().getApiService(getActivity());
            SharedPreferences sharedpreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            String user_id = sharedpreferences.getString("client_user_id", "client_user_id");

            apiService.deleteBatch(client_batch_id, user_id, getClientID()).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Success 1 closes the host activity. Any other success value shows "No Data
                    // Found", and an HTTP error or empty body shows the generic failure message.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Utility.showToast(getActivity(), "Batch deleted successfully");
                            getActivity().finish();
                        } else {
                            Utility.showToast(getActivity(), "No Data Found");
                        }
                    } else {
                        Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.network_error_generic_msg));

        }
    }
}
