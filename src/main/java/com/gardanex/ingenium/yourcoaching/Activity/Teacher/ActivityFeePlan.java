/*
 * Lets a user build a fee plan (monthly, a custom set of installments, or a one-time charge),
 * checks the entered fields and hands the result to ActivityFeePlanSummary. onCreate calls init to
 * read preferences and intent extras, bind views and pick which card is shown, then wires the
 * installment seek bar, creates the first installment row and fetches recent plans for the current
 * planType. Each recent plan becomes a tappable row whose click runs fillDataFromRecentPlan to
 * prefill the form. The Next button validates according to planType, and moveToSummary packs the
 * fields into a list of string maps. planType, the installment row list with its count, and
 * globalMin/globalMax are shared by these methods, and the date-range logic depends on rows being
 * added and removed only at the end.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFeePlan extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the constructor, so it always refers to the most recently created instance of this
     * activity.
     */
    public static Activity fa;
    ApiService apiService;
    LinearLayout ll_recent_plans;
    TextView tv_error_one_time_charge_amount, tv_et_one_time_charge_amount_hint, tv_one_time_charge_name_hint,
            tv_error_one_time_charge_name;
    TextViewCustomClass tv_one_time_charge_name;
    EditTextCustomClass et_one_time_charge_amount;
    CardView cv_recent_plans, cv_one_time_charge, cv_fee_plan;
    EditTextCustomClass et_monthly_amount;
    TextView tv_montlhy, tv_custom, tv_total_amount_installment, tv_monthly_fee_collection_date_hint, tv_error_monthly_fee_collection_date, tv_error_monthly_amount, tv_et_monthly_amount_hint, tv_et_monthly_amount_prefix, tv_et_one_time_charge_amount_prefix;
    TextViewCustomClass tv_monthly_fee_collection_date;
    LinearLayout ll_custom_installment_holder, ll_monthly, ll_custom;
    ScrollView scroll_view;
    RelativeLayout rl_custom_total_amount;
    BubbleSeekBar installment_seek_bar;
    TextView tv_one_time_charge_heading;
    /**
     * Inflated installment rows in display order: element i is installment i+1. Kept in step with
     * the children of ll_custom_installment_holder and with currentNumberOfInstallment.
     */
    ArrayList<View> array_list_layout_installments = new ArrayList<>();
    String class_id;
    String subject_array;
    /**
     * Number of installment rows currently shown; setNumberOfInstallment compares the requested
     * count against it to decide whether to add or remove rows.
     */
    int currentNumberOfInstallment = 0;
    RetroClient retroClient = new RetroClient();
    /**
     * Amount and display-formatted due date for each installment of a recent custom plan, filled
     * by fillDataFromRecentPlan and read by row index when setNumberOfInstallment is asked to set
     * amounts.
     */
    ArrayList<Map> arrayListCustomInstallment = new ArrayList<>();
    /**
     * Tag maps from getFeeTags, offered in the one-time charge dialog; stays empty until that
     * response arrives.
     */
    ArrayList<Map> arrayListOneTimeTags = new ArrayList<>();
    Button button_next;
    String user_type;
    String user_details_json;
    String client_user_id;
    /**
     * Starts as "monthly", is overwritten from the intent in onCreate, and is changed again by
     * switchPlan when the user picks monthly or custom.
     */
    String planType = "monthly"; // monthly, custom, oneTime
    String fromWhere;
    String fromHomepage;
    String currency_symbol;
    TextView tv_skip;
    /**
     * Results of recursionForMax and recursionForMin, read straight after each call; 0 means no
     * bound was found.
     */
    Long globalMax = 0L;
    Long globalMin = 0L;

    public ActivityFeePlan() {
        fa = this;
    }

    /**
     * The order matters: init binds the views that setInstallmentSeekBar and
     * setNumberOfInstallment use, and setNumberOfInstallment(1, ...) creates the first installment
     * row so the custom section is never empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_plan);
        init();
        setInstallmentSeekBar();
        setNumberOfInstallment(1, false, true);

        // The intent must carry a planType extra; equalsIgnoreCase on a missing (null) extra would
        // throw. "oneTime" loads recently used one-time charges, and any other value loads recent
        // fee plans.
        planType = getIntent().getStringExtra("planType");
        if(planType.equalsIgnoreCase("oneTime"))
            getRecentOneTimePlans();
        else
            getRecentPlans();
    }

    /**
     * Asynchronous; the card and rows change only when a non-null body arrives. An empty result
     * hides the card and adds no rows, and a failed request leaves the screen as it is.
     */
    public void getRecentPlans() {
        apiService.getRecentPlansOfUser(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body, such as from an unsuccessful HTTP response, is ignored.
                if (response.body() == null) return;
                ArrayList<Map> arrayList = response.body().getResult();

                if (arrayList.size() == 0) {
                    cv_recent_plans.setVisibility(View.GONE);
                } else {
                    cv_recent_plans.setVisibility(View.VISIBLE);
                }

                inflateRecentPlans(arrayList);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as getRecentPlans but uses the endpoint for one-time charges, so the rows carry
     * plan_type "oneTime" and a name.
     */
    public void getRecentOneTimePlans() {
        apiService.getRecentOneTimePlansOfUser(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) return;
                ArrayList<Map> arrayList = response.body().getResult();

                if (arrayList.size() == 0) {
                    cv_recent_plans.setVisibility(View.GONE);
                } else {
                    cv_recent_plans.setVisibility(View.VISIBLE);
                }

                inflateRecentPlans(arrayList);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Appends one row per plan without clearing earlier rows. Each row's total is the sum of its
     * plan_array amounts, which are parsed from strings, so a non-numeric amount throws. For
     * example, amounts "500" and "700" show the currency symbol followed by 1200.
     */
    public void inflateRecentPlans(ArrayList<Map> arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            Map map = arrayList.get(i);
            String plan_type = (String) map.get("plan_type");

            View view = LayoutInflater.from(this).inflate(R.layout.layout_recent_plan, ll_recent_plans, false);
            ll_recent_plans.addView(view);

            int totalAmount = 0;
            ArrayList<Map> arrayListPlan = (ArrayList<Map>) map.get("plan_array");
            for (int j = 0; j < arrayListPlan.size(); j++) {
                totalAmount += Integer.parseInt((String) arrayListPlan.get(j).get("amount"));
            }

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            LinearLayout ll_plan = (LinearLayout) view.findViewById(R.id.ll_plan);

            // The label depends on plan_type: custom shows the installment count and the
            // installment text, monthly shows the monthly text, and oneTime shows the first
            // entry's name. Any other type keeps the layout's default text.
            if (plan_type.equalsIgnoreCase("custom")) {
                tv_name.setText(arrayListPlan.size() + " " + getActivity("installment"));
            } else if (plan_type.equalsIgnoreCase("monthly")) {
                tv_name.setText(getActivity("monthly"));
            } else if (plan_type.equalsIgnoreCase("oneTime")) {
                tv_name.setText((String) arrayListPlan.get(0).get("name"));
            }

            tv_amount.setText(currency_symbol + " " + totalAmount);

            // The listener captures this row's plan_type and plan list, so tapping a row prefills
            // the form from exactly that plan.
            ll_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillDataFromRecentPlan(plan_type, arrayListPlan);
                }
            });

        }

    }

    /**
     * Replaces arrayListOneTimeTags with the server result. If the tag dialog is opened before
     * this returns, it shows only the option to type a custom name.
     */
    public void getOneTimeTags() {
        apiService.getFeeTags().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) return;
                arrayListOneTimeTags = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Binds every view, sets the displayed texts and click listeners, and decides which card is
     * visible. It must run before any other method that touches views or apiService.
     */
    public void init() {

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When missing, the user id falls back to the literal "client_user_id" and the currency
        // symbol falls back to a fixed default character.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        currency_symbol = sharedPreferences.getString("currency_symbol", "\u20B9");

        apiService = retroClient.getApiService(this);

        TextView tv_recent_plans_heading = (TextView) findViewById(R.id.tv_recent_plans_heading);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        cv_recent_plans = (CardView) findViewById(R.id.cv_recent_plans);
        cv_fee_plan = (CardView) findViewById(R.id.cv_fee_plan);
        cv_one_time_charge = (CardView) findViewById(R.id.cv_one_time_charge);
        ll_recent_plans = (LinearLayout) findViewById(R.id.ll_recent_plans);

        fromWhere = getIntent().getStringExtra("fromWhere");
        // The intent must carry fromWhere. Any entry other than "ActivityFeesAdmin" is the
        // per-user flow: it keeps the user extras for forwarding, hides the one-time charge card
        // and leaves the skip link visible.
        if(!fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
            user_type = getIntent().getStringExtra("user_type");
            user_details_json = getIntent().getStringExtra("user_details_json");
            fromHomepage = getIntent().getStringExtra("fromHomepage");

            cv_one_time_charge.setVisibility(View.GONE);
        } else {
            // In the admin flow, "oneTime" fetches fee tags and shows only the one-time charge
            // card with its titles. Any other planType shows the fee plan card.
            planType = getIntent().getStringExtra("planType");
            if (planType.equalsIgnoreCase("oneTime")) {
                getOneTimeTags();

                tv_title.setText(getActivity("one_time_charge"));
                tv_recent_plans_heading.setText(getActivity("recently_used_one_time_charges"));
                cv_fee_plan.setVisibility(View.GONE);
                cv_one_time_charge.setVisibility(View.VISIBLE);
            } else {
                tv_title.setText(getActivity("fee_plan"));
                tv_recent_plans_heading.setText(getActivity("recently_used_fee_plans"));

                cv_fee_plan.setVisibility(View.VISIBLE);
                cv_one_time_charge.setVisibility(View.GONE);
            }
            // Skip is hidden only in the admin flow, so the per-user extras it forwards are set
            // whenever skip can be clicked.
            tv_skip.setVisibility(View.GONE);
        }

        tv_montlhy = findViewById(R.id.tv_monthly);
        tv_montlhy.setText(getActivity("monthly"));

        tv_custom = findViewById(R.id.tv_custom);
        tv_custom.setText(getActivity("custom"));

        tv_total_amount_installment = (TextView) findViewById(R.id.tv_total_amount_installment);
        ll_monthly = (LinearLayout) findViewById(R.id.ll_monthly);
        ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
        ll_custom_installment_holder = (LinearLayout) findViewById(R.id.ll_custom_installment_holder);
        rl_custom_total_amount = (RelativeLayout) findViewById(R.id.rl_custom_total_amount);
        installment_seek_bar = (BubbleSeekBar) findViewById(R.id.installment_seek_bar);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        et_monthly_amount = (EditTextCustomClass) findViewById(R.id.et_monthly_amount);
        et_monthly_amount.setHint(getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_hint = (TextView) findViewById(R.id.tv_et_monthly_amount_hint);
        tv_et_monthly_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_prefix = (TextView) findViewById(R.id.tv_et_monthly_amount_prefix);
        tv_et_monthly_amount_prefix.setText(currency_symbol);
        tv_error_monthly_amount = (TextView) findViewById(R.id.tv_error_monthly_amount);

        tv_one_time_charge_heading = (TextView) findViewById(R.id.tv_one_time_charge_heading);
        tv_one_time_charge_heading.setText(getActivity("one_time_charge_name"));
        et_one_time_charge_amount = (EditTextCustomClass) findViewById(R.id.et_one_time_charge_amount);
        et_one_time_charge_amount.setHint(getActivity("enter_amount"));
        tv_et_one_time_charge_amount_hint = (TextView) findViewById(R.id.tv_et_one_time_charge_amount_hint);
        tv_et_one_time_charge_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
        tv_et_one_time_charge_amount_prefix = (TextView) findViewById(R.id.tv_et_one_time_charge_amount_prefix);
        tv_et_one_time_charge_amount_prefix.setText(currency_symbol);
        tv_error_one_time_charge_amount = (TextView) findViewById(R.id.tv_error_one_time_charge_amount);

        tv_monthly_fee_collection_date = (TextViewCustomClass) findViewById(R.id.tv_installment_due_date);
        tv_monthly_fee_collection_date.setHint(getActivity("fee_collection_date"));
        tv_monthly_fee_collection_date_hint = (TextView) findViewById(R.id.tv_installment_due_date_hint);
        tv_monthly_fee_collection_date_hint.setText(getActivity("fee_collection_date"));
        tv_error_monthly_fee_collection_date = (TextView) findViewById(R.id.tv_error_installment_due_date);


        TextView tv_students_will_be_notified = (TextView) findViewById(R.id.tv_students_will_be_notified);
        tv_students_will_be_notified.setText(getActivity("students_will_be_notified_every_month"));
        TextView tv_create_new_plan = (TextView) findViewById(R.id.tv_create_new_plan);
        tv_create_new_plan.setText(getActivity("create_new_plan"));
        TextView tv_select_no_of_installments = (TextView) findViewById(R.id.tv_select_no_of_installments);
        tv_select_no_of_installments.setText(getActivity("select_no_of_installments"));
        TextView tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total.setText(getActivity("total"));

        tv_one_time_charge_name = (TextViewCustomClass) findViewById(R.id.tv_one_time_charge_name);
        tv_one_time_charge_name.setHint(getActivity("enter_type_eg_registration"));
        tv_one_time_charge_name_hint = (TextView) findViewById(R.id.tv_one_time_charge_name_hint);
        tv_one_time_charge_name_hint.setText(getActivity("enter_type_eg_registration"));
        tv_error_one_time_charge_name = (TextView) findViewById(R.id.tv_error_one_time_charge_name);

        button_next = (Button) findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));

        setEditTextHintAspects(et_monthly_amount, getActivity("enter_amount_per_month"), tv_et_monthly_amount_hint);
        setEditTextHintAspects(et_one_time_charge_amount, getActivity("enter_amount"), tv_et_one_time_charge_amount_hint);

        // Opens the date picker for the monthly collection date with no min/max bounds, passing
        // the rl_installment_due_date layout from the activity's own layout.
        tv_monthly_fee_collection_date.setOnClickListener(v -> {
            View viewLayout = findViewById(R.id.rl_installment_due_date);
            DialogDate fragmentDate = new DialogDate(viewLayout, "ActivityFeePlan");
            fragmentDate.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
        });

        // Passes the tag list as it stands at click time, so tags that arrive later appear the
        // next time the dialog is opened.
        tv_one_time_charge_name.setOnClickListener(v -> {
            showTagsForOneTimeCharge(this, arrayListOneTimeTags);
        });

        // These four views share the onClick switch below.
        tv_montlhy.setOnClickListener(this);
        tv_custom.setOnClickListener(this);
        button_next.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with one row per tag plus a "specify some other" entry.
     * Picking a tag copies its name into the charge name field and the heading. The other entry
     * replaces the list with a text field and a Done button that validates before copying. The
     * parameter shadows the field of the same name.
     */
    public void showTagsForOneTimeCharge(Context context, ArrayList<Map> arrayListOneTimeTags) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LinearLayout ll_dialogue = new LinearLayout(context);
        ll_dialogue.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view_dialogue = inflater.inflate(R.layout.layout_fees_dialogue, ll_dialogue, false);
        TextView tv_heading = (TextView) view_dialogue.findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("select_one_time_charge_type"));

        LinearLayout ll_main = (LinearLayout) view_dialogue.findViewById(R.id.ll_main);
        // Clears any children the dialog layout already has, so only the rows added below appear.
        ll_main.removeAllViews();

        TextView tv_cancel = (TextView) view_dialogue.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        TextView tv_assign = (TextView) view_dialogue.findViewById(R.id.tv_assign);
        TextView tv_error = (TextView) view_dialogue.findViewById(R.id.tv_error);
        // The assign button stays hidden until the custom-name option is chosen; only then does it
        // get a label and a listener.
        tv_assign.setVisibility(View.GONE);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme's accent color so a selected tag row and the custom option match the
        // current theme.
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int accentColor = typedValue.data;
        final int white = getResources().getColor(R.color.white);
        final int black = getResources().getColor(R.color.black);

        for(int i = 0; i < arrayListOneTimeTags.size(); i++) {
            View v = inflater.inflate(R.layout.layout_text_view_popup_options, ll_dialogue, false);
            TextView tv = (TextView) v.findViewById(R.id.textview);
            tv.setText((String) arrayListOneTimeTags.get(i).get("tag_name"));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From Lollipop on, the existing background drawable is tinted, which keeps
                    // its shape, and the text turns white. Older versions replace the background
                    // with a flat color and leave the text color unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tv.getBackground().setTint(accentColor);
                        tv.setTextColor(white);
                    } else {
                        tv.setBackgroundColor(accentColor);
                    }

                    tv_one_time_charge_name.setText(tv.getText().toString());
                    tv_one_time_charge_heading.setText(tv.getText().toString());
                    tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                }
            });

            ll_main.addView(v);
        }

        // Built in code rather than inflated, with padding given in pixels; it is added after all
        // tag rows, so it always appears last.
        TextView tv_custom = new TextView(this);
        tv_custom.setText(getActivity("specify_some_other"));
        tv_custom.setTextColor(accentColor);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "font/montserrat_bold.ttf");
        tv_custom.setTypeface(custom_font);
        tv_custom.setPadding(20, 40, 20, 10);
        TextView tv_assign_custom = tv_assign;
        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_heading.setText(getActivity("enter_own_one_time_charge"));
                tv_assign_custom.setVisibility(View.VISIBLE);
                tv_assign_custom.setText(getActivity("done"));
                // Swaps the tag list for a single text field inside the same dialog, so the
                // heading, the Done button and the cancel button are reused.
                ll_main.removeAllViews();

                View view_edit_text = inflater.inflate(R.layout.layout_edit_text_custom, ll_dialogue, false);
                view_edit_text.setPadding(0, 40, 0, 0);
                EditTextCustomClass et_custom_type_name = (EditTextCustomClass) view_edit_text.findViewById(R.id.et);
                TextView tv_hint = (TextView) view_edit_text.findViewById(R.id.tv_hint);
                TextView tv_error = (TextView) view_edit_text.findViewById(R.id.tv_error);

                et_custom_type_name.setHint(getActivity("enter_type_eg_registration"));
                tv_hint.setText(getActivity("enter_type_eg_registration"));

                // let the dialog's edit text receive focus and the soft keyboard
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                setEditTextHintAspects(et_custom_type_name, getActivity("enter_type_eg_registration"), tv_hint);

                ll_main.addView(view_edit_text);

                // Done copies the typed name only when the check reports no error; otherwise the
                // dialog stays open and the error styling is shown on the field.
                tv_assign_custom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check returns true on error; its last two flags differ from the
                        // amount checks elsewhere, which pass true as the final flag.
                        Boolean mainIsError = checkErrorAndSetColorsEditText(et_custom_type_name, tv_hint, tv_error, false, false);
                        et_custom_type_name.refreshDrawableState();

                        if(!mainIsError) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);

                            tv_one_time_charge_name.setText(et_custom_type_name.getText().toString());
                            tv_one_time_charge_heading.setText(et_custom_type_name.getText().toString());
                            tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
                            alertDialog.dismiss();
                        }
                    }
                });
            }
        });

        ll_main.addView(tv_custom);
        // Hides the keyboard first, because the custom text field may have shown it, then
        // dismisses without touching the charge name.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        ll_dialogue.addView(view_dialogue);
        alertDialog.setView(ll_dialogue);
        // With cancelable off, back presses and outside touches do not close the dialog; only a
        // tag, Done or Cancel do.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Handles skip, the monthly/custom toggle and Next for the views registered in init.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts as true, so Next does nothing unless one of the validation branches runs and
        // reports no error.
        Boolean error = true;
        switch (id) {
            case R.id.tv_skip:
                // Skipping goes straight to batch selection with feePlanExist "false" and forwards
                // the per-user extras saved in init.
                Intent intent = new Intent(ActivityFeePlan.this, ActivitySelectUserBatch.class);
                intent.putExtra("user_type", user_type);
                intent.putExtra("user_details_json", user_details_json);
                intent.putExtra("fromWhere", fromWhere);
                intent.putExtra("fromHomepage", fromHomepage);
                intent.putExtra("feePlanExist", "false");
                startActivity(intent);
                break;
            case R.id.tv_monthly:
                // The first argument is the tab to unselect and the last says whether custom was
                // chosen; swapping them flips planType.
                switchPlan(tv_custom, tv_montlhy, ll_custom, ll_monthly, false);
                break;
            case R.id.tv_custom:
                switchPlan(tv_montlhy, tv_custom, ll_monthly, ll_custom, true);
                break;
            case R.id.button_next:
                // For example, planType "custom" runs checkForCustomEmptyFields, and moveToSummary
                // runs only if every row passes.
                if(!planType.equalsIgnoreCase("oneTime")) { // means monthly or custom
                    if (planType.equalsIgnoreCase("monthly"))
                        error = checkForMonthlyEmptyFields();
                    else if (planType.equalsIgnoreCase("custom"))
                        error = checkForCustomEmptyFields();
                }
                else                                   // means one time
                    error = checkForOneTimeChargeEmptyFields();


                if(!error) {
                    moveToSummary();
                }
                break;
        }
    }

    /**
     * All three lists are built, but only the one matching planType is sent as arrayListPlan. The
     * user extras are added only outside the admin flow, while fromWhere and planType are always
     * forwarded.
     */
    public void moveToSummary() {

        ArrayList<Map> arrayListOneTimeCharge = getOneTimeChargeArray();
        ArrayList<Map> arrayListMonthly = getMonthlyArray();
        ArrayList<Map> arrayListCustomInstallment = getCustomInstallmentArray();

        Intent intent = new Intent(ActivityFeePlan.this, ActivityFeePlanSummary.class);
        if (planType.equalsIgnoreCase("monthly")) {
            intent.putExtra("arrayListPlan", arrayListMonthly);
        } else if (planType.equalsIgnoreCase("custom")) {
            intent.putExtra("arrayListPlan", arrayListCustomInstallment);
        } else if (planType.equalsIgnoreCase("oneTime")) {
            intent.putExtra("arrayListPlan", arrayListOneTimeCharge);
        }

        if(!fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            intent.putExtra("user_type", user_type);
            intent.putExtra("user_details_json", user_details_json);
            intent.putExtra("fromHomepage", fromHomepage);
        }
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("planType", planType);
        startActivity(intent);
    }

    /**
     * A single map holding the amount and charge name exactly as entered, as strings.
     */
    public ArrayList<Map> getOneTimeChargeArray() {
        ArrayList<Map> arrayList = new ArrayList<>();
        Map map = new HashMap();

        map.put("amount", et_one_time_charge_amount.getText().toString());
        map.put("name", tv_one_time_charge_name.getText().toString());

        arrayList.add(map);

        return arrayList;
    }

    /**
     * A single map holding the monthly amount and the collection date converted from its displayed
     * text by getStringTimestamp.
     */
    public ArrayList<Map> getMonthlyArray() {
        ArrayList<Map> arrayList = new ArrayList<>();

        String due_date_text = tv_monthly_fee_collection_date.getText().toString();

        Map map = new HashMap();

        map.put("amount", et_monthly_amount.getText().toString());
        map.put("due_date", getStringTimestamp(due_date_text));

        arrayList.add(map);

        return arrayList;
    }

    /**
     * One map per installment row, in row order, with the due date converted from its displayed
     * text. Rows with an empty amount are left out, though after checkForCustomEmptyFields passes
     * none are empty.
     */
    public ArrayList<Map> getCustomInstallmentArray() {
        ArrayList<Map> arrayList = new ArrayList<>();

        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            EditTextCustomClass et_installment_amount = (EditTextCustomClass) array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            TextViewCustomClass tv_installment_due_date = (TextViewCustomClass) array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date);

            String due_date_text = tv_installment_due_date.getText().toString();

            Map map = new HashMap();

            map.put("amount", et_installment_amount.getText().toString());
            map.put("due_date", getStringTimestamp(due_date_text));

            if(!TextUtils.isEmpty(et_installment_amount.getText().toString()))
                arrayList.add(map);
        }

        return arrayList;
    }

    /**
     * Restyles the two tabs, shows one section and hides the other, and sets planType. The custom
     * total row is shown only for the custom plan.
     */
    public void switchPlan(TextView tv_plan_to_unselect, TextView tv_plan_to_select, LinearLayout ll_gone, LinearLayout ll_visible, Boolean isCustomPlan) {
        tv_plan_to_select.setTextColor(getResources().getColor(R.color.white));
        tv_plan_to_unselect.setTextColor(getResources().getColor(R.color.black));
        tv_plan_to_select.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
        tv_plan_to_unselect.setBackground(null);

        ll_gone.setVisibility(View.GONE);
        ll_visible.setVisibility(View.VISIBLE);

        if (isCustomPlan) {
            planType = "custom";
            rl_custom_total_amount.setVisibility(View.VISIBLE);
        } else {
            planType = "monthly";
            rl_custom_total_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Only the release of the seek bar is acted on, so dragging changes the number of rows once,
     * when the finger lifts, using the integer progress as the row count.
     */
    public void setInstallmentSeekBar() {
        installment_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                setNumberOfInstallment(i, false, true);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
    }

    /**
     * Adds or removes rows at the end until there are number rows, then recomputes the total. For
     * example, going from 3 to 5 adds installments 4 and 5, and going from 5 to 2 removes the last
     * three rows along with what was typed in them. When setAmounts is true,
     * arrayListCustomInstallment must have an entry for every new row; setDates matters only
     * together with setAmounts.
     */
    public void setNumberOfInstallment(int number, Boolean setAmounts, Boolean setDates) {

        if (currentNumberOfInstallment != number) {
            if (currentNumberOfInstallment > number) {
                for (int i = 0; i < currentNumberOfInstallment - number; i++) {
                    // Removing only from the end keeps the captured 1-based positions and the
                    // labels of the remaining rows correct.
                    ll_custom_installment_holder.removeView(array_list_layout_installments.get(array_list_layout_installments.size() - 1));
                    array_list_layout_installments.remove(array_list_layout_installments.size() - 1);
                }
            } else {
                for (int i = 0; i < number - currentNumberOfInstallment; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_installment, ll_custom_installment_holder, false);
                    ll_custom_installment_holder.addView(view);

                    array_list_layout_installments.add(view);

                    TextView tv_installment_name = (TextView) view.findViewById(R.id.tv_installment_name);
                    // The size after the add is this row's 1-based number, such as "Installment 3"
                    // for the third row.
                    tv_installment_name.setText(getActivity("installment") + " " + (array_list_layout_installments.size()));

                    EditTextCustomClass et_installment_amount = (EditTextCustomClass) view.findViewById(R.id.et_installment_amount);
                    et_installment_amount.setHint(getActivity("enter_amount"));
                    TextView tv_installment_due_date = (TextView) view.findViewById(R.id.tv_installment_due_date);
                    tv_installment_due_date.setHint(getActivity("due_date"));
                    final TextView tv_et_installment_amount_hint = (TextView) view.findViewById(R.id.tv_et_installment_amount_hint);
                    tv_et_installment_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
                    TextView tv_et_installment_amount_prefix = (TextView) view.findViewById(R.id.tv_et_installment_amount_prefix);
                    tv_et_installment_amount_prefix.setText(currency_symbol);
                    TextView tv_installment_due_date_hint = (TextView) view.findViewById(R.id.tv_installment_due_date_hint);
                    tv_installment_due_date_hint.setText(getActivity("due_date"));

                    // The tag holds the row's chosen date value, with 0L meaning none.
                    // recursionForMin and recursionForMax cast it to Long and skip rows where it
                    // is 0. A due date prefilled from a recent plan sets only the text, so its tag
                    // stays 0L.
                    tv_installment_due_date.setTag(0L);

                    if(setAmounts){
                        // Reads the entry at this row's index, so prefilled data lines up with
                        // rows created in order from an empty holder.
                        et_installment_amount.setText((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("amount"));
                        tv_et_installment_amount_hint.setVisibility(View.VISIBLE);

                        if(setDates) {
                            tv_installment_due_date.setText((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date"));
                            tv_installment_due_date_hint.setVisibility(View.VISIBLE);
                        }
                    }

                    setEditTextHintAspects(et_installment_amount, "Enter amount", tv_et_installment_amount_hint);
                    // Every edit rescans all rows instead of adjusting by a difference, so the
                    // total stays correct even after rows are removed. A non-numeric amount, or
                    // one beyond int range, would make parseInt throw.
                    et_installment_amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int total_amount = 0;

                            for (int i = 0; i < array_list_layout_installments.size(); i++) {
                                EditTextCustomClass et_installment_amount_recurrent = (EditTextCustomClass) array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
                                String amount_string = et_installment_amount_recurrent.getText().toString();
                                if (!TextUtils.isEmpty(amount_string)) {
                                    total_amount += Integer.parseInt(amount_string);
                                }
                            }

                            tv_total_amount_installment.setText(currency_symbol + " " + total_amount);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // The row's 1-based position, captured when it is created; it stays valid
                    // because rows are only ever removed from the end.
                    int views_index = array_list_layout_installments.size();
                    tv_installment_due_date.setOnClickListener(v -> {
                        Boolean error;
                        // The first row is never blocked, since the literal passed here is not
                        // empty. Any later row is blocked until the row before it has a due date.
                        if (views_index == 1) {
                            error = TextUtils.isEmpty("exist");
                        } else {
                            // check if the previous installment is selected first.
                            error = TextUtils.isEmpty(((TextViewCustomClass) array_list_layout_installments.get(views_index - 2).findViewById(R.id.tv_installment_due_date)).getText().toString());
                        }

                        // When blocked, the first row with an empty due date is marked with the
                        // error styling, a toast is shown and no picker opens.
                        if (error) {
                            for (int j = 0; j < array_list_layout_installments.size(); j++) {
                                TextViewCustomClass tv_installment_due_date1 = (TextViewCustomClass) array_list_layout_installments.get(j).findViewById(R.id.tv_installment_due_date);
                                TextView tv_installment_due_date_hint1 = (TextView) array_list_layout_installments.get(j).findViewById(R.id.tv_installment_due_date_hint);
                                TextView tv_error_installment_due_date1 = (TextView) array_list_layout_installments.get(j).findViewById(R.id.tv_error_installment_due_date);

                                if (TextUtils.isEmpty(tv_installment_due_date1.getText().toString())) {

                                    TextView tv_error_installment_due_date = (TextView) array_list_layout_installments.get(j).findViewById(R.id.tv_error_installment_due_date);
                                    checkErrorAndSetColorsTextView(tv_installment_due_date1, tv_installment_due_date_hint1, tv_error_installment_due_date1, false);
                                    tv_installment_due_date1.refreshDrawableState();
                                    // Stops after the earliest empty row, so only one row is
                                    // flagged at a time.
                                    break;
                                }
                            }
                            Toast.makeText(this, "Please select previous installment date first.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Long min = 0L, max = 0L;

                        // The first row gets no lower bound (0). For later rows, the lower bound
                        // is the nearest earlier row with a set date tag.
                        if (views_index == 1) {
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            calendar.add(Calendar.DATE, 0);
                            min = 0L;
                        } else {
                            recursionForMin(views_index);
                            min = globalMin;
                        }

                        // The upper bound is the nearest later row with a set date tag, or 0 if
                        // none has one. For example, with tags [A, 0, C, 0] and row 3 clicked, min
                        // walks back past row 2 to A, and max checks row 4, finds 0, runs off the
                        // end and gives 0.
                        recursionForMax(views_index);
                        max = globalMax;

                        View viewLayout = view.findViewById(R.id.rl_installment_due_date);
                        // Passes the row's own due-date layout together with the bounds, so the
                        // picker is tied to this installment.
                        DialogDate fragmentDate = new DialogDate(viewLayout, "ActivityFeePlan", min, max);
                        fragmentDate.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                    });
                }
            }
        }

        // total amount calculation
        int total_amount = 0;
        // Recomputed here because removing rows changes the total without any text-change event.
        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            EditTextCustomClass et_installment_amount = (EditTextCustomClass) array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            String amount_string = et_installment_amount.getText().toString();
            if (!TextUtils.isEmpty(amount_string)) {
                total_amount += Integer.parseInt(amount_string);
            }
        }
        tv_total_amount_installment.setText(currency_symbol + " " + total_amount);

        // Updated last because the add and remove loops above depend on the old count.
        currentNumberOfInstallment = number;
    }

    /**
     * index is the clicked row's 1-based position, which is also the 0-based index of the next
     * row. It walks forward until a row has a non-zero tag and leaves that tag in globalMax, or 0
     * when it runs past the last row. The recursion depth is at most the number of rows.
     */
    public void recursionForMax (int index) {
        if (index < array_list_layout_installments.size()) {
            TextViewCustomClass tv_next = array_list_layout_installments.get(index).findViewById(R.id.tv_installment_due_date);
            globalMax = (Long) tv_next.getTag();

            if (globalMax == 0L) {
                recursionForMax(index + 1);
            }

        } else {
            globalMax = 0L;
        }
    }

    /**
     * index - 2 is the 0-based index of the row before the clicked one. It walks back until a
     * non-zero tag is found and leaves it in globalMin; reaching index 1, the first row, ends with
     * 0.
     */
    public void recursionForMin (int index) {
        if (index > 1) {
            TextViewCustomClass tv_prev = array_list_layout_installments.get(index - 2).findViewById(R.id.tv_installment_due_date);
            globalMin = (Long) tv_prev.getTag();

            if (globalMin == 0L) {
                recursionForMin(index - 1);
            }
        } else {
            globalMin = 0L;
        }
    }

    /**
     * Both checks are run before combining them, so both fields show their error styling in the
     * same pass; the result is true if either field fails.
     */
    public Boolean checkForOneTimeChargeEmptyFields(){
        Boolean amountError = checkErrorAndSetColorsEditText(et_one_time_charge_amount, tv_et_one_time_charge_amount_hint, tv_error_one_time_charge_amount, false, true);
        Boolean tagError = checkErrorAndSetColorsTextView(tv_one_time_charge_name, tv_one_time_charge_name_hint, tv_error_one_time_charge_name, false);

        et_one_time_charge_amount.refreshDrawableState();
        tv_one_time_charge_name.refreshDrawableState();

        return (amountError || tagError);
    }

    /**
     * Same pattern as the one-time charge check, for the monthly amount and collection date; true
     * means at least one field failed.
     */
    public Boolean checkForMonthlyEmptyFields(){
        Boolean amountError = checkErrorAndSetColorsEditText(et_monthly_amount, tv_et_monthly_amount_hint, tv_error_monthly_amount, false, true);
        Boolean dueDateError = checkErrorAndSetColorsTextView(tv_monthly_fee_collection_date, tv_monthly_fee_collection_date_hint, tv_error_monthly_fee_collection_date, false);

        et_monthly_amount.refreshDrawableState();
        tv_monthly_fee_collection_date.refreshDrawableState();

        return (amountError || dueDateError);
    }

    /**
     * Checks every row instead of stopping at the first failure, so each faulty row shows its
     * error. The flag stays true once any row fails.
     */
    public Boolean checkForCustomEmptyFields(){
        Boolean mainIsError = false;
        for(int i = 0; i < array_list_layout_installments.size(); i++){
            mainIsError = checkForSingleCustomEmptyFields(array_list_layout_installments.get(i), mainIsError);
        }
        return mainIsError;
    }

    /**
     * Validates one row's amount and due date and returns true if either fails; otherwise it
     * returns the flag passed in, so earlier failures are carried forward.
     */
    public boolean checkForSingleCustomEmptyFields(View view, Boolean mainIsError){

        EditTextCustomClass et_installment_amount = (EditTextCustomClass) view.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = (TextViewCustomClass) view.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = (TextView) view.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = (TextView) view.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = (TextView) view.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = (TextView) view.findViewById(R.id.tv_error_installment_due_date);

        Boolean amountError = checkErrorAndSetColorsEditText(et_installment_amount, tv_et_installment_amount_hint, tv_error_installment_amount, false, true);
        Boolean dueDateError = checkErrorAndSetColorsTextView(tv_installment_due_date, tv_installment_due_date_hint, tv_error_installment_due_date, false);

        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();

        if(amountError || dueDateError)
            return true;

        return mainIsError;
    }

    /**
     * Prefills the form from a tapped recent plan. currentTimeStartDay is the current time
     * formatted as a date and converted back to a timestamp string, and stored due dates
     * (timestamp strings) are compared with it as ints. A past date is not filled in.
     */
    public void fillDataFromRecentPlan(String plan_type, ArrayList<Map> arrayListPlan){

        String currentTimeStartDay = getStringTimestamp(getDateOnlyNumericMonth(System.currentTimeMillis() / 1000));

        if(plan_type.equalsIgnoreCase("monthly")){
            // performClick runs the monthly branch of onClick, which switches the section and sets
            // planType to "monthly" before the fields are filled.
            tv_montlhy.performClick();
            et_monthly_amount.setText((String) arrayListPlan.get(0).get("amount"));
            tv_et_monthly_amount_hint.setVisibility(View.VISIBLE);
            // Fills the collection date only when the stored date is not before the current day's
            // timestamp; otherwise the user must pick a new date.
            if(Integer.parseInt(currentTimeStartDay) <= Integer.parseInt((String) arrayListPlan.get(0).get("due_date"))){
                tv_monthly_fee_collection_date.setText(getDateOnlyNumericMonth(Long.parseLong((String) arrayListPlan.get(0).get("due_date"))));
                tv_monthly_fee_collection_date_hint.setVisibility(View.VISIBLE);
            }
        }
        else if(plan_type.equalsIgnoreCase("custom")){
            Boolean setDates = true;
            arrayListCustomInstallment.clear();
            for(int i = 0; i < arrayListPlan.size(); i++){
                Map map = new HashMap();
                map.put("amount", (String) arrayListPlan.get(i).get("amount"));
                // Stores the date already formatted for display, because setNumberOfInstallment
                // writes this value straight into the row's text.
                map.put("due_date", getDateOnlyNumericMonth(Long.parseLong((String) arrayListPlan.get(i).get("due_date"))));

                // Only the first installment's date is compared; if it is earlier than the current
                // day's timestamp, no row gets its date prefilled.
                if(Integer.parseInt(currentTimeStartDay) > Integer.parseInt((String) arrayListPlan.get(0).get("due_date")))
                    setDates = false;

                arrayListCustomInstallment.add(map);
            }

            // Clears every row and resets the count so setNumberOfInstallment rebuilds all rows
            // from index 0, which is what lets its prefill read arrayListCustomInstallment by row
            // index.
            ll_custom_installment_holder.removeAllViews();
            array_list_layout_installments.clear();
            currentNumberOfInstallment = 0;

            // Switches to the custom section and sets planType, then moves the seek bar to match
            // the number of rows about to be built.
            tv_custom.performClick();
            installment_seek_bar.setProgress(arrayListCustomInstallment.size());
            setNumberOfInstallment(arrayListCustomInstallment.size(), true, setDates);
        }
        else if(plan_type.equalsIgnoreCase("oneTime")){
            // One-time charges carry no date, so only the amount and name are filled and both hint
            // labels are shown.
            tv_et_one_time_charge_amount_hint.setVisibility(View.VISIBLE);
            tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
            et_one_time_charge_amount.setText((String) arrayListPlan.get(0).get("amount"));
            tv_one_time_charge_name.setText((String) arrayListPlan.get(0).get("name"));
        }
    }
}
