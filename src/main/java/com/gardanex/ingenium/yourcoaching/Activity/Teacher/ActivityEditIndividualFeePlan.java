/*
 * Runs an editing screen for one fee plan. The plan is a monthly fee, a set of custom installments
 * or no plan, plus optional one-time charges. It loads the plan from intent extras, lets the user
 * change it in dynamically inflated rows, checks for empty fields and sends the edited plan as
 * lists of maps to ActivityFeePlanSummary. The shared field planType holds "monthly", "custom",
 * "oneTime" or "noPlan", and it decides which lists are checked and sent. Installment and charge
 * rows live both in their holder layouts and in two parallel view lists, and the get*Array methods
 * read the values back from those lists. Installments already paid, marked or waived are locked,
 * and each one raises MIN, the lowest value the installment seek bar accepts.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEditIndividualFeePlan extends BaseActivity implements View.OnClickListener {
    /**
     * These lists hold the plan data as received from the intent; fillDataFromRecentPlan sets
     * them. addAddOn and the edit path of setNumberOfInstallment read entries from them by row
     * index, so their order must match the order in which rows are built.
     */
    ArrayList<Map> arrayListAddOns, arrayListMonthly, arrayListCustomInstallment;
    /**
     * Installment row views in on-screen order: index i is installment i+1. setNumberOfInstallment
     * adds and removes these only at the end, together with the matching child of
     * ll_custom_installment_holder, so the two stay in step.
     */
    ArrayList<View> array_list_layout_installments = new ArrayList<>();
    /**
     * One-time charge row views in the order they were added; each is also a child of ll_add_ons
     * and is removed from both when its delete button is tapped.
     */
    ArrayList<View> array_list_layout_add_ons = new ArrayList<>();
    LinearLayout ll_custom_installment_holder, ll_monthly, ll_add_ons, ll_delete_fee_plan, ll_custom;
    TextView tv_montlhy, tv_custom, tv_total_amount_installment, tv_et_monthly_amount_hint, tv_monthly_fee_collection_date_hint, tv_et_monthly_amount_prefix;
    RelativeLayout rl_custom_total_amount;
    /**
     * Takes one of "monthly", "custom", "oneTime" or "noPlan". Tab switches, the add and delete
     * buttons and fillDataFromRecentPlan overwrite it, and the Next button picks its validation
     * branch from it.
     */
    String planType = "monthly";
    CardView cv_add_fee_plan, cv_add_more_add_ons, cv_fee_plan;
    TextViewCustomClass tv_monthly_fee_collection_date;
    Button button_next;
    ScrollView scroll_view;
    /**
     * Number of installment rows currently shown. setNumberOfInstallment compares the requested
     * count with it to decide how many rows to add or drop, and stores the new count at the end.
     */
    int currentNumberOfInstallment = 0;
    Boolean anyModuleSelected = false;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Starts empty, so a tag dialog opened before getOneTimeTags gets its response lists only the
     * free-text option.
     */
    ArrayList<Map> arrayListOneTimeTags = new ArrayList<>();
    EditTextCustomClass et_monthly_amount;

    /**
     * Static handle to the latest instance, set in the constructor so other screens can reach this
     * activity.
     */
    public static Activity fa;
    TextView tv_error_monthly_amount, tv_error_monthly_fee_collection_date;
    /**
     * finishActivityFeePlanSummary and client_user_id come from the intent in
     * fillDataFromRecentPlan, and moveToSummary forwards them unchanged.
     */
    String currency_symbol, finishActivityFeePlanSummary, client_user_id;
    /**
     * Holds whatever ActivityFeePlanSummary.fa referred to when onCreate ran; finishFeePlanSummary
     * finishes that activity.
     */
    static Activity activityFeePlanSummary;

    /**
     * Starts MIN and the date bounds at zero, so the seek bar floor is 0 until locked installments
     * are loaded. It also creates the three data lists and records this instance in fa.
     */
    public ActivityEditIndividualFeePlan() {
        this.MIN = 0;
        this.globalMin = 0L;
        this.globalMax = 0L;
        this.arrayListAddOns = new ArrayList<>();
        this.arrayListMonthly = new ArrayList<>();
        this.arrayListCustomInstallment = new ArrayList<>();
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_individual_fee_plan);
        // The currency symbol falls back to ₹ when the "Mydata" preferences do not have one. It
        // must be read before init(), because init builds hint and prefix texts from it.
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        currency_symbol = prefs.getString("currency_symbol", "₹");
        // This is a snapshot: if ActivityFeePlanSummary.fa changes later, activityFeePlanSummary
        // still points to the earlier activity.
        activityFeePlanSummary = ActivityFeePlanSummary.fa;
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("edit_fee_plan"));
        ((TextView) findViewById(R.id.tv_add_fee_plan)).setText(getActivity("add_fee_plan"));
        ((TextView) findViewById(R.id.tv_create_new_plan)).setText(getActivity("create_new_plan"));
        ((TextView) findViewById(R.id.tv_students_will_be_notified)).setText(getActivity("students_will_be_notified_every_month"));
        ((TextView) findViewById(R.id.tv_select_no_of_installments)).setText(getActivity("select_no_of_installments"));
        ((TextView) findViewById(R.id.tv_total)).setText(getActivity("total"));
        ((TextView) findViewById(R.id.tv_delete_fee_plan)).setText(getActivity("delete"));
        ((TextView) findViewById(R.id.tv_one_time_charge_heading)).setText(getActivity("one_time_charge"));
        ((TextView) findViewById(R.id.tv_add_more_one_time)).setText(getActivity("add_more_one_time"));
        ((TextView) findViewById(R.id.tv_delete_fee_plan)).setText(getActivity("delete"));
        // Order matters. init creates apiService, which getOneTimeTags uses, and it binds
        // installment_seek_bar, which setInstallmentSeekBar needs.
        init();
        getOneTimeTags();
        setInstallmentSeekBar();
        // Builds one empty installment row so custom mode always starts with at least one. For a
        // custom plan, fillDataFromRecentPlan clears it and rebuilds all rows from the saved plan.
        setNumberOfInstallment(1, false);
        // Runs last because it fills the views bound in init and, for custom plans, replaces the
        // row created just above.
        fillDataFromRecentPlan();
    }

    /**
     * Fetches the one-time charge tags asynchronously. The list is replaced only when a response
     * body arrives; a null body or a failure keeps the current, initially empty, list.
     */
    public void getOneTimeTags() {
        apiService.getFeeTags().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null) {
                    // This replaces the list reference. Tag dialogs read the field each time they
                    // open, so later dialogs see the new tags.
                    arrayListOneTimeTags = response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Binds views, sets localized texts through getActivity with a key, and attaches click
     * listeners. onCreate calls it before any other setup.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        cv_fee_plan = findViewById(R.id.cv_fee_plan);
        cv_add_fee_plan = findViewById(R.id.cv_add_fee_plan);
        cv_add_fee_plan.setOnClickListener(this);
        ll_delete_fee_plan = findViewById(R.id.ll_delete_fee_plan);
        ll_delete_fee_plan.setOnClickListener(this);
        tv_montlhy = findViewById(R.id.tv_monthly);
        tv_montlhy.setText(getActivity("monthly"));
        tv_custom = findViewById(R.id.tv_custom);
        tv_custom.setText(getActivity("custom"));
        tv_total_amount_installment = findViewById(R.id.tv_total_amount_installment);
        ll_custom_installment_holder = findViewById(R.id.ll_custom_installment_holder);
        ll_monthly = findViewById(R.id.ll_monthly);
        ll_custom = findViewById(R.id.ll_custom);
        ll_add_ons = findViewById(R.id.ll_add_ons);
        rl_custom_total_amount = findViewById(R.id.rl_custom_total_amount);
        installment_seek_bar = findViewById(R.id.installment_seek_bar);
        cv_add_more_add_ons = findViewById(R.id.cv_add_more_add_ons);
        scroll_view = findViewById(R.id.scroll_view);
        et_monthly_amount = findViewById(R.id.et_monthly_amount);
        et_monthly_amount.setHint(getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_hint = findViewById(R.id.tv_et_monthly_amount_hint);
        tv_et_monthly_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_prefix = findViewById(R.id.tv_et_monthly_amount_prefix);
        tv_et_monthly_amount_prefix.setText(currency_symbol);
        tv_error_monthly_amount = findViewById(R.id.tv_error_monthly_amount);
        tv_monthly_fee_collection_date = findViewById(R.id.tv_installment_due_date);
        tv_monthly_fee_collection_date.setHint(getActivity("fee_collection_date"));
        tv_monthly_fee_collection_date_hint = findViewById(R.id.tv_installment_due_date_hint);
        tv_monthly_fee_collection_date_hint.setText(getActivity("fee_collection_date"));
        tv_error_monthly_fee_collection_date = findViewById(R.id.tv_error_installment_due_date);
        button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        setEditTextHintAspects(et_monthly_amount, getActivity("enter_amount_per_month"), tv_et_monthly_amount_hint);
        // The monthly date picker gets no min or max bounds, unlike the installment date pickers
        // built in setNumberOfInstallment.
        tv_monthly_fee_collection_date.setOnClickListener(v -> {
            View rl_installment_due_date = findViewById(R.id.rl_installment_due_date);
            DialogDate dialog = new DialogDate(rl_installment_due_date, "ActivityFeePlan");
            dialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
        });

        tv_montlhy.setOnClickListener(this);
        tv_custom.setOnClickListener(this);
        cv_add_more_add_ons.setOnClickListener(this);
        button_next.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Shows the plan card again and restores planType from the visible tab.
            // rl_custom_total_amount is visible only after switchPlan selected custom, so its
            // visibility tells the two tabs apart.
            case R.id.cv_add_fee_plan:

                cv_fee_plan.setVisibility(View.VISIBLE);
                cv_add_fee_plan.setVisibility(View.GONE);
                if (rl_custom_total_amount.getVisibility() == View.VISIBLE) {
                    planType = "custom";
                } else {
                    planType = "monthly";
                }
                break;

            case R.id.cv_add_more_add_ons:
                // Adding a charge to a plan with nothing in it turns it into a one-time plan. This
                // happens even when the check below rejects the new row; monthly and custom plans
                // stay as they are.
                if (planType.equalsIgnoreCase("noPlan")) {
                    planType = "oneTime";
                }
                // A new charge row is added only when every existing row has a name and an amount;
                // failing rows are marked in red instead.
                if (!checkForAddOnEmptyFields(true)) {
                    addAddOn(false, 0);
                    // The scroll is posted so it runs after the new row has been laid out;
                    // scrolling at once would stop at the old bottom.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                break;

            // Flips the plan card between shown and hidden. In both branches planType is then
            // reset from the charges alone, which drops any monthly or custom plan type.
            case R.id.ll_delete_fee_plan:
                if (cv_fee_plan.getVisibility() == View.VISIBLE) {
                    cv_fee_plan.setVisibility(View.GONE);
                    cv_add_fee_plan.setVisibility(View.VISIBLE);
                } else {
                    cv_fee_plan.setVisibility(View.VISIBLE);
                    cv_add_fee_plan.setVisibility(View.GONE);
                }

                // getAddOnsArray counts only rows with a non-empty name, so rows with an amount
                // but no name still count as none.
                if (getAddOnsArray().size() == 0) {
                    planType = "noPlan";
                } else {
                    planType = "oneTime";
                }
                break;

            case R.id.button_next:
                // Charge rows are checked first for every plan type, so their errors are
                // highlighted even when a monthly or custom check also fails.
                Boolean addOnError = checkForAddOnEmptyFields(false);
                if (planType.equalsIgnoreCase("monthly")) {
                    Boolean monthlyError = checkForMonthlyEmptyFields();
                    // Both checks have already run before the OR, so the fields of both sections
                    // get their error colours in one tap. "noPlan" goes to the summary without any
                    // check.
                    if (!(monthlyError || addOnError)) {
                        moveToSummary();
                    }
                } else if (planType.equalsIgnoreCase("custom")) {
                    Boolean customError = checkForCustomEmptyFields();
                    if (!(customError || addOnError)) {
                        moveToSummary();
                    }
                } else if (planType.equalsIgnoreCase("oneTime")) {
                    if (!addOnError) {
                        moveToSummary();
                    }
                } else if (planType.equalsIgnoreCase("noPlan")) {
                    moveToSummary();
                }
                break;

            case R.id.tv_monthly:
                // switchPlan takes the tab and layout to deselect first and the ones to select
                // second. The last argument picks the custom plan.
                switchPlan(tv_custom, tv_montlhy, ll_custom, ll_monthly, false);
                break;

            case R.id.tv_custom:
                switchPlan(tv_montlhy, tv_custom, ll_monthly, ll_custom, true);
                break;
        }
    }

    /**
     * Static, so other screens can close the summary activity captured in onCreate without holding
     * this instance.
     */
    public static void finishFeePlanSummary() {
        activityFeePlanSummary.finish();
    }

    public void moveToSummary() {
        // These locals shadow the fields of the same names, so the fields keep the data loaded
        // from the intent. The lists sent are rebuilt from the current rows.
        ArrayList<Map> arrayListAddOns = getAddOnsArray();
        ArrayList<Map> arrayListPlan = getMonthlyArray();
        ArrayList<Map> arrayListCustomInstallment = getCustomInstallmentArray();
        ArrayList<Map> arrayListCustomInstallmentTemp = new ArrayList<>();
        // For "oneTime" and "noPlan" neither branch runs, so arrayListPlan goes out as an empty
        // list.
        if (planType.equalsIgnoreCase("monthly")) {
            arrayListCustomInstallmentTemp = arrayListPlan;
        } else if (planType.equalsIgnoreCase("custom")) {
            arrayListCustomInstallmentTemp = arrayListCustomInstallment;
        }
        Log.d("planType", "" + planType);
        Log.d("arrayListPlan", "" + arrayListCustomInstallmentTemp.toString());
        Log.d("arrayListAddOns", "" + arrayListAddOns.toString());

        Intent intent = new Intent(ActivityEditIndividualFeePlan.this, ActivityFeePlanSummary.class);
        intent.putExtra("fromWhere", "ActivityEditIndividualFeePlan");
        // ArrayList is Serializable, so putExtra takes the Serializable overload.
        // fillDataFromRecentPlan reads the same keys back with getSerializableExtra.
        intent.putExtra("arrayListOneTime", arrayListAddOns);
        intent.putExtra("arrayListPlan", arrayListCustomInstallmentTemp);
        intent.putExtra("planType", planType);
        intent.putExtra("finishActivityFeePlanSummary", finishActivityFeePlanSummary);
        intent.putExtra("client_user_id", client_user_id);
        startActivity(intent);
    }

    /**
     * Builds one map per charge row with name, amount and status. The status is the amount field's
     * tag: "due" for new rows, or the loaded status. A row with an empty name is left out even if
     * it has an amount. Example: rows ("Registration", "500") and ("", "200") give a single map.
     */
    public ArrayList<Map> getAddOnsArray() {
        ArrayList<Map> arrayListAddOns = new ArrayList<>();
        for (int i = 0; i < array_list_layout_add_ons.size(); i++) {
            TextViewCustomClass tv_add_on_name = array_list_layout_add_ons.get(i).findViewById(R.id.tv_add_on_name);
            EditTextCustomClass et_add_on_amount = array_list_layout_add_ons.get(i).findViewById(R.id.et_add_on_amount);
            Map mapSingleAddOn = new HashMap();
            mapSingleAddOn.put("name", tv_add_on_name.getText().toString());
            mapSingleAddOn.put("amount", et_add_on_amount.getText().toString());
            // The tag is always a String here, because addAddOn sets it to "due" or to the loaded
            // status before the row is shown.
            mapSingleAddOn.put("status", et_add_on_amount.getTag().toString());
            if (!TextUtils.isEmpty(tv_add_on_name.getText().toString())) {
                arrayListAddOns.add(mapSingleAddOn);
            }
        }
        return arrayListAddOns;
    }

    /**
     * Returns at most one entry. The due date is converted from the displayed date text by
     * getStringTimestamp, and the status is always "due". An empty amount gives an empty list.
     */
    public ArrayList<Map> getMonthlyArray() {
        ArrayList<Map> arrayListPlan = new ArrayList<>();
        String fees_collection_date = tv_monthly_fee_collection_date.getText().toString();
        Map mapMonthly = new HashMap();
        mapMonthly.put("amount", et_monthly_amount.getText().toString());
        mapMonthly.put("due_date", getStringTimestamp(fees_collection_date));
        mapMonthly.put("status", "due");
        if (!TextUtils.isEmpty(et_monthly_amount.getText().toString())) {
            arrayListPlan.add(mapMonthly);
        }
        return arrayListPlan;
    }

    /**
     * Builds one map per installment row with amount, due date and status from the amount field's
     * tag. A row with an empty amount is skipped, so list positions can differ from row numbers.
     */
    public ArrayList<Map> getCustomInstallmentArray() {
        ArrayList<Map> arrayListCustomInstallment = new ArrayList<>();
        for (int i = 0; i < array_list_layout_installments.size(); i++) {

            EditTextCustomClass et_installment_amount = array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            TextViewCustomClass tv_installment_due_date = array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date);
            String fees_collection_date = tv_installment_due_date.getText().toString();

            Map mapCustomInstallment = new HashMap();
            mapCustomInstallment.put("amount", et_installment_amount.getText().toString());
            mapCustomInstallment.put("due_date", getStringTimestamp(fees_collection_date));
            mapCustomInstallment.put("status", et_installment_amount.getTag().toString());
            if (!TextUtils.isEmpty(et_installment_amount.getText().toString())) {
                arrayListCustomInstallment.add(mapCustomInstallment);
            }
        }
        return arrayListCustomInstallment;
    }

    /**
     * Highlights tv2 and shows ll_2, and clears tv1 and hides ll_1. group true selects the custom
     * plan and shows its running total; false selects monthly and hides it.
     */
    public void switchPlan(TextView tv1, TextView tv2, LinearLayout ll_1, LinearLayout ll_2, Boolean group) {
        tv2.setTextColor(getResources().getColor(R.color.white));
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv2.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
        tv1.setBackground(null);
        ll_1.setVisibility(View.GONE);
        ll_2.setVisibility(View.VISIBLE);
        if (group) {
            planType = "custom";
            rl_custom_total_amount.setVisibility(View.VISIBLE);
        } else {
            planType = "monthly";
            rl_custom_total_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the number of custom installments; rows change only when the user releases the
     * thumb.
     */
    BubbleSeekBar installment_seek_bar;
    /**
     * Count of locked installments (paid, marked or waived) loaded in edit mode. The seek bar is
     * snapped back to it so locked rows, which come first, cannot be removed.
     */
    int MIN;
    /**
     * Outputs of recursionForMin and recursionForMax, passed back through fields instead of return
     * values. These Long fields are unboxed when compared with 0L, so the check compares values.
     */
    Long globalMin, globalMax;

    /**
     * All three callbacks push the thumb back to MIN if it goes lower. Only releasing the thumb
     * rebuilds rows, through Math.max, so a release below the floor still yields MIN rows.
     * Example: MIN = 2, release at 1: setNumberOfInstallment(2, false) runs and the bar returns to
     * 2.
     */
    public void setInstallmentSeekBar() {
        installment_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                setNumberOfInstallment(Math.max(progress, MIN), false);
                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }
        });
    }

    /**
     * Brings the installment rows to the requested count by dropping rows from the end or
     * appending new ones. With edit true, each new row is filled from arrayListCustomInstallment
     * at its own index. Example: current 3, target 1 removes rows 3 and 2 together with their
     * values. The total and the stored count are refreshed after either change.
     */
    public void setNumberOfInstallment(int numberOfInstallments, Boolean edit) {
        if (currentNumberOfInstallment != numberOfInstallments) {
            if (currentNumberOfInstallment > numberOfInstallments) {
                for (int j = 0; j < currentNumberOfInstallment - numberOfInstallments; j++) {
                    // The view and its list entry are removed together so index i in the list
                    // still matches the i-th child of the holder.
                    ll_custom_installment_holder.removeView(array_list_layout_installments.get(array_list_layout_installments.size() - 1));
                    array_list_layout_installments.remove(array_list_layout_installments.size() - 1);
                }
            } else {
                for (int j = 0; j < numberOfInstallments - currentNumberOfInstallment; j++) {
                    View layout_custom_installment = LayoutInflater.from(ActivityEditIndividualFeePlan.this).inflate(R.layout.layout_custom_installment, ll_custom_installment_holder, false);

                    ll_custom_installment_holder.addView(layout_custom_installment);
                    array_list_layout_installments.add(layout_custom_installment);
                    TextView tv_installment_name = layout_custom_installment.findViewById(R.id.tv_installment_name);
                    // The list already contains the new row, so its size is the row's 1-based
                    // number; the third row added gets the label for installment plus " 3".
                    tv_installment_name.setText(getActivity("installment") + " " + array_list_layout_installments.size());
                    EditTextCustomClass et_installment_amount = layout_custom_installment.findViewById(R.id.et_installment_amount);
                    et_installment_amount.setHint(getActivity("enter_amount"));
                    TextView tv_installment_due_date = layout_custom_installment.findViewById(R.id.tv_installment_due_date);
                    tv_installment_due_date.setHint(getActivity("due_date"));
                    TextView tv_et_installment_amount_hint = layout_custom_installment.findViewById(R.id.tv_et_installment_amount_hint);
                    tv_et_installment_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
                    TextView tv_et_installment_amount_prefix = layout_custom_installment.findViewById(R.id.tv_et_installment_amount_prefix);
                    tv_et_installment_amount_prefix.setText(currency_symbol);
                    TextView tv_installment_due_date_hint = layout_custom_installment.findViewById(R.id.tv_installment_due_date_hint);
                    tv_installment_due_date_hint.setText(getActivity("due_date"));
                    // A tag of 0L marks "no date chosen"; recursionForMin and recursionForMax skip
                    // rows whose tag is 0.
                    tv_installment_due_date.setTag(0L);

                    setEditTextHintAspects(et_installment_amount, getActivity("enter_amount"), tv_et_installment_amount_hint);

                    et_installment_amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int total_installment_amount = 0;
                            for (int i = 0; i < array_list_layout_installments.size(); i++) {
                                EditTextCustomClass et_installment_amount = array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
                                String single_installment_amount = et_installment_amount.getText().toString();
                                if (!TextUtils.isEmpty(single_installment_amount)) {
                                    total_installment_amount += Integer.parseInt(single_installment_amount);
                                }
                            }
                            tv_total_amount_installment.setText(currency_symbol + " " + total_installment_amount);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Captures this row's 1-based position for the click handler. It stays correct
                    // because rows are only ever added or removed at the end.
                    int size = array_list_layout_installments.size();
                    tv_installment_due_date.setOnClickListener(v -> {

                        // The first row has no predecessor, so the non-empty placeholder "exist"
                        // lets it pass the check below. Other rows read the previous row's
                        // displayed date.
                        String previous_installment_due_date = "";
                        if (size == 1) {
                            previous_installment_due_date = "exist";
                        } else {
                            TextViewCustomClass tv_installment_due_date_previous = array_list_layout_installments.get(size - 2).findViewById(R.id.tv_installment_due_date);
                            previous_installment_due_date = tv_installment_due_date_previous.getText().toString();
                        }

                        // Due dates must be chosen in order. If the previous row has no date, the
                        // first row with an empty date is marked in error, a toast asks for it,
                        // and no picker opens.
                        if (TextUtils.isEmpty(previous_installment_due_date)) {
                            for (int i = 0; i < array_list_layout_installments.size(); i++) {
                                TextViewCustomClass tv_installment_due_date_single = array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date);
                                TextView tv_installment_due_date_hint1 = array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date_hint);
                                TextView tv_error_installment_due_date = array_list_layout_installments.get(i).findViewById(R.id.tv_error_installment_due_date);
                                if (TextUtils.isEmpty(tv_installment_due_date_single.getText().toString())) {
                                    TextView tv_error_installment_due_date_previous = array_list_layout_installments.get(i).findViewById(R.id.tv_error_installment_due_date);
                                    checkErrorAndSetColorsTextView(tv_installment_due_date_single, tv_installment_due_date_hint1, tv_error_installment_due_date, false);
                                    tv_installment_due_date_single.refreshDrawableState();
                                    break;
                                }
                            }
                            Toast.makeText(this, "Please select previous installment date first.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The picker range runs from the nearest earlier chosen date to the
                        // nearest later one, so installment dates cannot overtake their
                        // neighbours. The first row has no lower bound (0), and 0 also means no
                        // upper bound when no later row has a date.
                        Long min_calander = 0L;
                        Long max_calander = 0L;
                        if (size == 1) {
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            calendar.add(Calendar.DAY_OF_MONTH, 0);
                            min_calander = 0L;
                        } else {
                            // Passing the 1-based position makes recursionForMin start at the row
                            // just before this one.
                            recursionForMin(size);
                            min_calander = globalMin;
                        }
                        // With the 1-based position as a 0-based index, recursionForMax starts at
                        // the row just after this one.
                        recursionForMax(size);
                        max_calander = globalMax;

                        View rl_installment_due_date = layout_custom_installment.findViewById(R.id.rl_installment_due_date);
                        DialogDate dialog = new DialogDate(rl_installment_due_date, "ActivityFeePlan", min_calander, max_calander);
                        dialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                    });
                    // New rows are "due" by default; in edit mode the loaded status replaces this
                    // tag.
                    et_installment_amount.setTag("due");
                    if (edit) {
                        // The row's 0-based index is the list size minus one, which picks the
                        // saved installment for this row. This needs the row count to start at 0
                        // and the saved list to hold at least as many entries as rows are built.
                        Map map = arrayListCustomInstallment.get(array_list_layout_installments.size() - 1);
                        String status = (String) map.get("status");
                        et_installment_amount.setTag(status);
                        // A locked installment raises the seek bar floor, gets a tinted background
                        // and a status label, and its amount can no longer be edited.
                        if (status.equalsIgnoreCase("paid") || status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                            MIN++;
                            LinearLayout ll_installment = layout_custom_installment.findViewById(R.id.ll_installment);
                            TextView tv_installment_status = layout_custom_installment.findViewById(R.id.tv_installment_status);
                            ll_installment.setBackgroundColor(Color.parseColor("#1A1AFF00"));
                            tv_installment_status.setVisibility(View.VISIBLE);
                            if (status.equalsIgnoreCase("paid")) {
                                tv_installment_status.setText(getActivity("paid"));
                            } else if (status.equalsIgnoreCase("marked")) {
                                tv_installment_status.setText(getActivity("marked_as_paid"));
                            } else if (status.equalsIgnoreCase("waived")) {
                                tv_installment_status.setText(getActivity("waived"));
                            }

                            et_installment_amount.setClickable(false);
                            et_installment_amount.setFocusable(false);
                            et_installment_amount.setLongClickable(false);
                            // Replacing the date listener with an empty one stops the picker from
                            // opening for locked rows.
                            tv_installment_due_date.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        // The TextWatcher was added earlier, so setting the amount here already
                        // updates the running total.
                        et_installment_amount.setText((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("amount"));
                        tv_et_installment_amount_hint.setVisibility(View.VISIBLE);
                        // Saved due dates are strings of epoch milliseconds; they are parsed to
                        // long and shown in the numeric-month format.
                        tv_installment_due_date.setText(getDateOnlyNumericMonth(Long.parseLong((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date"))));
                        tv_installment_due_date_hint.setVisibility(View.VISIBLE);
                        String date = getDateOnlyNumericMonth(Long.parseLong((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date")));
                        tv_installment_due_date.setText(date);
                        tv_installment_due_date_hint.setVisibility(View.VISIBLE);

                        // The row's tag gets the displayed date parsed back with the pattern
                        // dd-MM-yyyy, which gives midnight, local time, of that day, not the raw
                        // saved value. Neighbouring rows then compare their bounds as those
                        // midnight values.
                        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                        Date d = null;
                        try {
                            d = f.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long milliseconds = d.getTime();
                        Timestamp ts = new Timestamp(milliseconds);
                        tv_installment_due_date.setTag(ts.getTime());
                    }
                }
            }
        }

        // Recomputed here because removing rows fires no TextWatcher, and the total would
        // otherwise keep the amounts of the rows just dropped.
        int total_installment_amount = 0;
        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            EditTextCustomClass et_installment_amount = array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            String single_installment_amount = et_installment_amount.getText().toString();
            if (!TextUtils.isEmpty(single_installment_amount)) {
                total_installment_amount += Integer.parseInt(single_installment_amount);
            }
        }
        tv_total_amount_installment.setText(currency_symbol + " " + total_installment_amount);
        // Stored only after all rows are built, so the edit path above indexes from the old count
        // plus the rows added so far.
        currentNumberOfInstallment = numberOfInstallments;

    }

    // Finds the nearest later installment whose due date is set; 0 if none
    public void recursionForMax(int i) {
        // The argument is the caller's 1-based row, so index i is the next row. Example: four rows
        // with tags [a, b, 0, d] and a call from row 2: index 2 is 0, so index 3 gives d. Walking
        // past the last row gives 0.
        if (i < array_list_layout_installments.size()) {
            TextViewCustomClass tv_installment_due_date = array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date);
            // The tag is a Long because every row stores 0L or a millisecond value in it.
            globalMax = (Long) tv_installment_due_date.getTag();
            if (globalMax == 0L) {
                recursionForMax(i + 1);
            }
        } else {
            globalMax = 0L;
        }
    }

    // Finds the nearest earlier installment whose due date is set; 0 if none
    public void recursionForMin(int i) {
        // Index i-2 is the row before the 1-based row i. Example: a call from row 3 with tags [a,
        // 0, ...] reads index 1 (0), recurses with i = 2 and reads index 0, giving a. At i ≤ 1
        // there is no earlier row, so the result is 0.
        if (i > 1) {
            TextViewCustomClass tv_installment_due_date = array_list_layout_installments.get(i - 2).findViewById(R.id.tv_installment_due_date);
            globalMin = (Long) tv_installment_due_date.getTag();
            if (globalMin == 0L) {
                recursionForMin(i - 1);
            }
        } else {
            globalMin = 0L;
        }
    }

    /**
     * Inflates one charge row and appends it after the existing ones. With edit true it loads
     * name, amount and status from arrayListAddOns at the given index, and a paid, marked or
     * waived charge is locked: it has no delete button and cannot be edited.
     */
    public void addAddOn(Boolean edit, int index) {
        View layout_add_on = LayoutInflater.from(ActivityEditIndividualFeePlan.this).inflate(R.layout.layout_add_ad_on, ll_add_ons, false);
        TextViewCustomClass tv_add_on_name = layout_add_on.findViewById(R.id.tv_add_on_name);
        tv_add_on_name.setHint(getActivity("enter_type_eg_registration"));
        EditTextCustomClass et_add_on_amount = layout_add_on.findViewById(R.id.et_add_on_amount);
        et_add_on_amount.setHint(getActivity("enter_amount"));
        TextView tv_et_add_on_name_hint = layout_add_on.findViewById(R.id.tv_et_add_on_name_hint);
        tv_et_add_on_name_hint.setText(getActivity("enter_type_eg_registration"));
        TextView tv_et_add_on_amount_hint = layout_add_on.findViewById(R.id.tv_et_add_on_amount_hint);
        tv_et_add_on_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
        TextView tv_et_add_on_amount_prefix = layout_add_on.findViewById(R.id.tv_et_add_on_amount_prefix);
        tv_et_add_on_amount_prefix.setText(currency_symbol);
        TextView tv_delete_ad_on = layout_add_on.findViewById(R.id.tv_delete_ad_on);
        tv_delete_ad_on.setText(getActivity("delete"));
        LinearLayout ll_delete_ad_on = layout_add_on.findViewById(R.id.ll_delete_ad_on);
        TextView tv_heading = layout_add_on.findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("one_time_charge_name"));

        setEditTextHintAspects(et_add_on_amount, getActivity("enter_amount"), tv_et_add_on_amount_hint);
        // The list is passed when the user taps, so tags that arrive after the row was created
        // still show up.
        tv_add_on_name.setOnClickListener(v -> {

            showTagsForOneTimeCharge(ActivityEditIndividualFeePlan.this, arrayListOneTimeTags, tv_add_on_name, tv_heading, tv_et_add_on_name_hint);
        });


        // New charges default to "due"; getAddOnsArray sends this tag as the status.
        et_add_on_amount.setTag("due");
        if (edit) {
            Map map = arrayListAddOns.get(index);
            et_add_on_amount.setText((String) map.get("amount"));
            tv_add_on_name.setText((String) map.get("name"));
            // Set directly because the name watcher below is attached only after this fill, so it
            // does not fire for loaded names.
            tv_heading.setText((String) map.get("name"));
            tv_et_add_on_amount_hint.setVisibility(View.VISIBLE);
            tv_et_add_on_name_hint.setVisibility(View.VISIBLE);
            String status = (String) map.get("status");
            et_add_on_amount.setTag(status);
            if (status.equalsIgnoreCase("paid") || status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                ll_delete_ad_on.setVisibility(View.GONE);
                tv_add_on_name.setClickable(false);
                tv_add_on_name.setFocusable(false);
                tv_add_on_name.setLongClickable(false);
                et_add_on_amount.setClickable(false);
                et_add_on_amount.setFocusable(false);
                et_add_on_amount.setLongClickable(false);
                LinearLayout ll_edit_details = layout_add_on.findViewById(R.id.ll_edit_details);
                ll_edit_details.setBackgroundColor(Color.parseColor("#1A1AFF00"));
                TextView tv_one_time_payment_status = layout_add_on.findViewById(R.id.tv_one_time_payment_status);
                tv_one_time_payment_status.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("paid")) {
                    tv_one_time_payment_status.setText(getActivity("paid"));
                } else if (status.equalsIgnoreCase("marked")) {
                    tv_one_time_payment_status.setText(getActivity("marked_as_paid"));
                } else if (status.equalsIgnoreCase("waived")) {
                    tv_one_time_payment_status.setText(getActivity("waived"));
                }
            }
        }

        // Keeps the row heading equal to the charge name, falling back to the generic heading when
        // the name is cleared.
        tv_add_on_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = tv_add_on_name.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    tv_heading.setText(name);
                } else {
                    tv_heading.setText(getActivity("one_time_charge_name"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_delete_ad_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view and its list entry are removed together so getAddOnsArray no longer
                // sees the row.
                ll_add_ons.removeView(layout_add_on);
                array_list_layout_add_ons.remove(layout_add_on);
                // Removing the last named charge turns a one-time plan into "noPlan"; monthly and
                // custom plans are left alone.
                if (getAddOnsArray().size() == 0) {
                    if (planType.equalsIgnoreCase("oneTime")) {
                        planType = "noPlan";
                    }
                }
            }
        });

        // Rows are appended, so getAddOnsArray returns charges in the order shown.
        ll_add_ons.addView(layout_add_on);
        array_list_layout_add_ons.add(layout_add_on);
    }

    /**
     * Checks every charge row without stopping at the first failure, so every bad row is
     * highlighted. The error flag is passed through each row check, which only ever sets it, so
     * the result is true if any row fails and false when there are no rows.
     */
    public Boolean checkForAddOnEmptyFields(Boolean skipSingleAddOn) {
        Boolean errorSet = false;

        int addOnHasOneField = 0;
        if (array_list_layout_add_ons.size() == 1 && !skipSingleAddOn) {
            addOnHasOneField = 1;
        }
        for (int i = 0; i < array_list_layout_add_ons.size(); i++) {
            errorSet = checkForSingleAddOnEmptyFields(array_list_layout_add_ons.get(i), errorSet, addOnHasOneField == 1);
        }
        return errorSet;
    }

    /**
     * Both fields are checked before the OR, so an empty amount and an empty date are highlighted
     * together. A true result from the BaseActivity check helpers is treated as an error.
     */
    public Boolean checkForMonthlyEmptyFields() {
        Boolean current, monthlyAmount, monthlyDate;
        monthlyAmount = checkErrorAndSetColorsEditText(et_monthly_amount, tv_et_monthly_amount_hint, tv_error_monthly_amount, false, true);
        monthlyDate = checkErrorAndSetColorsTextView(tv_monthly_fee_collection_date, tv_monthly_fee_collection_date_hint, tv_error_monthly_fee_collection_date, false);
        current = monthlyAmount || monthlyDate;
        et_monthly_amount.refreshDrawableState();
        tv_monthly_fee_collection_date.refreshDrawableState();
        return current;
    }

    /**
     * Each row check receives the flag so far and ORs its own result into it, so one failing row
     * keeps the result true. With no rows the result is false.
     */
    public Boolean checkForCustomEmptyFields() {
        Boolean current;
        Boolean customInstallmentError = false;
        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            Map map = checkForSingleCustomEmptyFields(array_list_layout_installments.get(i), customInstallmentError);
            current = (Boolean) map.get("current");
            Boolean bothEmpty = (Boolean) map.get("bothEmpty");
            customInstallmentError = current;
        }
        return customInstallmentError;
    }

    /**
     * Returns errorSet, or true when this row's name or amount fails. Both fields are checked and
     * recoloured either way.
     */
    public boolean checkForSingleAddOnEmptyFields(View layout, Boolean errorSet, Boolean forceError) {

        boolean addOnName, addOnAmount;
        boolean current = errorSet;

        TextViewCustomClass tv_add_on_name = layout.findViewById(R.id.tv_add_on_name);
        EditTextCustomClass et_add_on_amount = layout.findViewById(R.id.et_add_on_amount);
        TextView tv_et_add_on_name_hint = layout.findViewById(R.id.tv_et_add_on_name_hint);
        TextView tv_et_add_on_amount_hint = layout.findViewById(R.id.tv_et_add_on_amount_hint);
        TextView tv_error_add_on_name = layout.findViewById(R.id.tv_error_add_on_name);
        TextView tv_error_add_on_amount = layout.findViewById(R.id.tv_error_add_on_amount);

        addOnName = checkErrorAndSetColorsTextView(tv_add_on_name, tv_et_add_on_name_hint, tv_error_add_on_name, false);
        addOnAmount = checkErrorAndSetColorsEditText(et_add_on_amount, tv_et_add_on_amount_hint, tv_error_add_on_amount, false, true);

        if (addOnName || addOnAmount) {
            current = true;
        }
        tv_add_on_name.refreshDrawableState();
        et_add_on_amount.refreshDrawableState();
        return current;
    }

    /**
     * Returns a map: "current" is the incoming flag ORed with this row's failure, and "bothEmpty"
     * is true only when both the amount and the date failed.
     */
    public Map checkForSingleCustomEmptyFields(View layout, Boolean errorSet) {

        boolean customAmount, customDate, current, bothEmpty;
        current = errorSet;
        EditTextCustomClass et_installment_amount = layout.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = layout.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = layout.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = layout.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = layout.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = layout.findViewById(R.id.tv_error_installment_due_date);

        customAmount = checkErrorAndSetColorsEditText(et_installment_amount, tv_et_installment_amount_hint, tv_error_installment_amount, false, true);
        customDate = checkErrorAndSetColorsTextView(tv_installment_due_date, tv_installment_due_date_hint, tv_error_installment_due_date, false);

        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();
        if (customAmount || customDate) {
            current = true;
        }

        bothEmpty = customAmount && customDate;

        Map map = new HashMap();
        map.put("current", current);
        map.put("bothEmpty", bothEmpty);

        return map;
    }

    /**
     * Clears the error state of one installment row. Each hint is coloured by focus, accent when
     * focused and 38% black otherwise, and both error texts are hidden.
     */
    public void allEmptyCustom(View layout) {

        EditTextCustomClass et_installment_amount = layout.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = layout.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = layout.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = layout.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = layout.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = layout.findViewById(R.id.tv_error_installment_due_date);

        et_installment_amount.setHaveError(false);
        tv_installment_due_date.setHaveError(false);
        if (et_installment_amount.hasFocus()) {
            tv_et_installment_amount_hint.setTextColor(getAccentColor());
        } else {
            tv_et_installment_amount_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        if (tv_installment_due_date.hasFocus()) {
            tv_installment_due_date_hint.setTextColor(getAccentColor());
        } else {
            tv_installment_due_date_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        tv_error_installment_amount.setVisibility(View.GONE);
        tv_error_installment_due_date.setVisibility(View.GONE);

        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();
    }

    /**
     * Restores the screen from the intent: plan type, the plan list, one-time charges and the ids
     * to forward. planType and the charge list must be present, since they are dereferenced
     * without checks.
     */
    public void fillDataFromRecentPlan() {
        finishActivityFeePlanSummary = getIntent().getStringExtra("finishActivityFeePlanSummary");
        planType = getIntent().getStringExtra("planType");
        client_user_id = getIntent().getStringExtra("client_user_id");
        arrayListAddOns = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime");
        ArrayList<Map> arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");

        if (planType.equalsIgnoreCase("monthly")) {
            // performClick goes through onClick to switchPlan, which shows the monthly tab and
            // sets planType just as a user tap would.
            tv_montlhy.performClick();
            et_monthly_amount.setText((String) arrayListPlan.get(0).get("amount"));
            tv_et_monthly_amount_hint.setVisibility(View.VISIBLE);
            // The first map's due_date is a string of epoch milliseconds. The monthly date field's
            // tag is not set here; only the text is.
            tv_monthly_fee_collection_date.setText(getDateOnlyNumericMonth(Long.parseLong((String) arrayListPlan.get(0).get("due_date"))));
            tv_monthly_fee_collection_date_hint.setVisibility(View.VISIBLE);
            arrayListMonthly = arrayListPlan;
        } else if (planType.equalsIgnoreCase("custom")) {
            // Clearing the rows and resetting the count to 0 makes setNumberOfInstallment build
            // every row from index 0 in edit mode. Without the reset, the row made in onCreate
            // would keep the first slot, empty.
            arrayListCustomInstallment = arrayListPlan;
            ll_custom_installment_holder.removeAllViews();
            array_list_layout_installments.clear();
            currentNumberOfInstallment = 0;
            tv_custom.performClick();
            // The bar is moved before the rows are rebuilt. MIN is still 0 at that point, so the
            // listener does not snap it back.
            installment_seek_bar.setProgress(arrayListPlan.size());
            setNumberOfInstallment(arrayListPlan.size(), true);
        } else if (planType.equalsIgnoreCase("oneTime")) {
            // One-time and no-plan states both hide the plan card and show the button for adding a
            // plan.
            cv_fee_plan.setVisibility(View.GONE);
            cv_add_fee_plan.setVisibility(View.VISIBLE);
        } else if (planType.equalsIgnoreCase("noPlan")) {
            cv_fee_plan.setVisibility(View.GONE);
            cv_add_fee_plan.setVisibility(View.VISIBLE);
        }
        // Charge rows are always rebuilt from the intent list in order, with statuses applied, so
        // locked charges stay locked.
        ll_add_ons.removeAllViews();
        array_list_layout_add_ons.clear();
        if (arrayListAddOns.size() != 0) {
            for (int i = 0; i < arrayListAddOns.size(); i++) {
                addAddOn(true, i);
            }
        }
    }

    /**
     * Opens a dialog that lists one option per tag map, using its "tag_name". Picking an option
     * fills the charge name, heading and hint, then closes the dialog. "Specify some other" swaps
     * the list for a free-text field with an Assign button. The dialog cannot be cancelled, so it
     * closes only through an option, Assign or Cancel.
     */
    public void showTagsForOneTimeCharge(Context context, ArrayList<Map> arrayList, TextViewCustomClass textViewCustomClass, TextView tv_heading, TextView tv_et_one_time_charge_hint) {
        final AlertDialog dialog = new AlertDialog.Builder(ActivityEditIndividualFeePlan.this).create();
        LinearLayout dialog_layout = new LinearLayout(context);
        dialog_layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivityEditIndividualFeePlan.this);
        View view = inflater.inflate(R.layout.layout_fees_dialogue, dialog_layout, false);
        TextView tv_heading_, tv_assign, tv_error;
        tv_heading_ = view.findViewById(R.id.tv_heading);
        tv_heading_.setText(getActivity("select_one_time_charge_type"));
        LinearLayout ll_main = view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        tv_assign = view.findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("assign"));
        tv_error = view.findViewById(R.id.tv_error);
        tv_error.setText(getActivity("please_select_one_option"));

        // Assign stays hidden until the free-text mode is chosen, and only then does it get a
        // listener.
        tv_assign.setVisibility(View.GONE);

        TypedValue typedValue = new TypedValue();

        // The accent colour is resolved from the theme attribute so options and the free-text link
        // match the current theme.
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);

        int accentColor = typedValue.data;

        int backgroundColorDefault = getResources().getColor(R.color.white);
        int textColorDefault = getResources().getColor(R.color.black);

        for (int i = 0; i < arrayList.size(); i++) {

            View layout_text_view_popup_options = inflater.inflate(R.layout.layout_text_view_popup_options, dialog_layout, false);
            TextView textview = layout_text_view_popup_options.findViewById(R.id.textview);
            textview.setText((String) arrayList.get(i).get("tag_name"));
            TextView finalTextview = textview;
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drawable.setTint exists from API 21. There the option's background is tinted
                    // and its text turned white; older devices get a flat background colour
                    // instead. The dialog closes right away, so the highlight is only briefly
                    // visible.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finalTextview.getBackground().setTint(accentColor);
                        finalTextview.setTextColor(backgroundColorDefault);
                    } else {
                        finalTextview.setBackgroundColor(accentColor);
                    }
                    textViewCustomClass.setText(finalTextview.getText().toString());
                    tv_heading.setText(finalTextview.getText().toString());
                    tv_et_one_time_charge_hint.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            ll_main.addView(layout_text_view_popup_options);
        }
        // Built in code, not inflated, with a bold font loaded from the app's assets; it is added
        // after all tag options, so it always comes last.
        TextView tv_specify_some_other = new TextView(ActivityEditIndividualFeePlan.this);
        tv_specify_some_other.setText(getActivity("specify_some_other"));
        tv_specify_some_other.setTextColor(accentColor);
        tv_specify_some_other.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/montserrat_bold.ttf"));
        tv_specify_some_other.setPadding(20, 40, 20, 10);
        tv_specify_some_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_heading_.setText(getActivity("enter_own_one_time_charge"));
                tv_assign.setVisibility(View.VISIBLE);
                tv_assign.setText(getActivity("assign"));
                ll_main.removeAllViews();
                View view_others = inflater.inflate(R.layout.layout_edit_text_custom, dialog_layout, false);
                view_others.setPadding(0, 40, 0, 0);
                EditTextCustomClass et_custom_type_name = view_others.findViewById(R.id.et);
                TextView tv_et_custom_type_name_hint = view_others.findViewById(R.id.tv_hint);
                TextView tv_et_others_error = view_others.findViewById(R.id.tv_error);
                et_custom_type_name.setHint(getActivity("enter_type_eg_registration"));
                tv_et_custom_type_name_hint.setText(getActivity("enter_type_eg_registration"));
                // AlertDialog sets these window flags when its content has no text field at
                // creation. The EditText is added later, so the flags are cleared here to let the
                // keyboard appear for it.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                setEditTextHintAspects(et_custom_type_name, getActivity("enter_type_eg_registration"), tv_et_custom_type_name_hint);
                ll_main.addView(view_others);

                tv_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assign fills the charge only when the check reports no error for the
                        // typed name. The keyboard is hidden before the dialog closes.
                        Boolean error = checkErrorAndSetColorsEditText(et_custom_type_name, tv_et_custom_type_name_hint, tv_et_others_error, false, false);
                        et_custom_type_name.refreshDrawableState();
                        if (!error) {
                            InputMethodManager imm = (InputMethodManager) ActivityEditIndividualFeePlan.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);

                            textViewCustomClass.setText(et_custom_type_name.getText().toString());
                            tv_heading.setText(et_custom_type_name.getText().toString());
                            tv_et_one_time_charge_hint.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        ll_main.addView(tv_specify_some_other);
        // Cancel hides the keyboard and closes the dialog, leaving the charge name unchanged.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ActivityEditIndividualFeePlan.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog_layout.addView(view);
        dialog.setView(dialog_layout);
        // With cancelable off, the back key and taps outside the dialog do not close it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
