/*
 * Collects the settings for sending a prepared test to student batches and submits them through
 * Retrofit calls on ApiService. init reads the teacher's identity from SharedPreferences and the
 * test, question and batch data from the launching Intent, then builds a two-list batch chooser.
 * Taps in onClick store choices in AssignmentType, AnalysisDate and PublicOrPrivate, which the
 * validators and senders read later. The send button runs checkforError then sendAssignment, whose
 * reply goes to handelHomeworkSentResponse and, for private sends, on to sendNotification; when
 * opened from ActivitySection it runs checkforError2 then addTestToCourse instead.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Fragment.PickerDialogFragment;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the send button, the date, time and duration fields,
 * the batch chooser button and every toggle, so all those taps meet in the single switch in
 * onClick.
 */
public class ActivitySendAssignment extends BaseActivity implements View.OnClickListener {
    TextView tv_et_assignment_name_hint;
    LinearLayout ll_due_date, ll_analysis_date, ll_analysis_time, ll_select_batch, ll_public_or_private;
    LinearLayout ll_duration, ll_start_time, ll_analysis_date_and_time;
    TextView tv_duration_hint, tv_start_time_hint, tv_due_date_hint, tv_analysis_date_hint, tv_analysis_time_hint, tv_select_batch_hint;
    String ProductionOrDevelopment;
    CardView cv_select_batches;
    TextView tv_homework, tv_live_test, tv_demo_test, tv_analysis_date_no, tv_analysis_date_yes, tv_private, tv_public;
    EditTextCustomClass et_assignment_name;
    TextView tv_error_assignment_name, tv_error_due_date, tv_error_duration, tv_error_start_time, tv_error_analysis_date, tv_error_analysis_time, tv_error_select_batch;
    TextViewCustomClass tv_duration, tv_start_time, tv_analysis_date, tv_analysis_time, tv_select_batches;
    Context mContext;
    TextView tv_done_batches, tv_selected;
    ScrollView sv_send_assignment, sv_selected_batches;
    LinearLayout ll_unselected_batches, ll_selected_batches;
    /**
     * Batches not yet chosen; it starts as a copy of the Intent's mapArrayListBatchs and is the
     * only source filterBatches searches. The tap handlers in addUnselectedBatches and
     * addSelectedBatches move a batch map between this list and selected_batch_list.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    /**
     * Batches chosen for sending; its size drives the summary text in onClick, the count from
     * changeChapterCount and the required-batch check in checkforError. Each map is read for its
     * batch_name and client_batch_id keys.
     */
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    RelativeLayout rl_due_date, rl_duration, rl_start_time, rl_analysis_date, rl_analysis_time, rl_select_batch;
    /**
     * Batch maps passed in the Intent as a Serializable extra; init loops over it unconditionally,
     * so the extra must be present.
     */
    ArrayList<Map> mapArrayListBatchs;
    TextViewCustomClass tv_due_date;
    /**
     * Chosen duration in milliseconds, assigned only by setDuration; it stays null until the
     * duration picker has been used, and the senders call toString on it for demo and live tests.
     */
    Long duration;
    /**
     * Replaced by a new instance on each tap of the duration field; setDuration reads the chosen
     * time back from the latest one.
     */
    PickerDialogFragment pickerDialogFragment;

    RetroClient retroClient = new RetroClient();
    /**
     * Strings forwarded unchanged from the Intent extras into the API calls; question_array is
     * also written to the debug log before a live send.
     */
    String question_array, question_array_with_marks, chapter_array;
    ApiService apiService;
    Button button_create_test;
    ProgressDialog progressDialog;
    String first_name, last_name;
    /**
     * test_id, test_name and language_type come from the Intent; test_name is overwritten with the
     * name field's text each time a validator or sender runs, so requests carry the edited name.
     */
    String client_user_id, client_client_id, test_id, test_name, language_type;
    /**
     * Current toggle choices; the defaults match the buttons that init tints with the accent
     * colour (homework, no analysis date, private). Values compared elsewhere are homework, live
     * test and demo test; no and yes; private and public.
     */
    String AssignmentType = "homework", AnalysisDate = "no", PublicOrPrivate = "private";
    String class_subject_id_list;
    /**
     * fromWhere names the opening screen and decides is_draft, which parts of the form show, which
     * validator runs and which earlier screens are closed after success; is_draft is sent as the
     * text 1 or 0.
     */
    String course_id, section_id, section_name, fromWhere, draftOrSent, is_draft;
    DialogDate dialogDate;
    ImageView iv_search;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;


    /**
     * Must run after setContentView, as every findViewById here expects the
     * activity_send_assignment layout; onCreate keeps that order.
     */
    public void init() {

        apiService = retroClient.getApiService(this);
        // A missing key yields the key's own name as the default, e.g. an absent client_user_id
        // becomes the literal text client_user_id.
        SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        client_client_id = sp.getString("client_client_id", "client_client_id");
        first_name = sp.getString("first_name", "first_name");
        last_name = sp.getString("last_name", "last_name");

        // Read once here; sendNotification compares it with Production and Development to pick the
        // topic prefix.
        ProductionOrDevelopment = getProductionOrDevelopment();


        // One dialog is shared by every request; its message and cancelable flag are set just
        // before each send, and each response path dismisses it.
        progressDialog = new ProgressDialog(this);


        button_create_test = findViewById(R.id.button_create_test);
        // Every visible label here is looked up through getActivity with a text key rather than
        // from string resources.
        button_create_test.setText(getActivity("send"));
        button_create_test.setOnClickListener(this);


        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivity("send_assignment"));

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each picker-backed field is bound with its text view, floating hint and error label; the
        // tap on the text view opens its picker in onClick, and setErrorToTextView later needs all
        // three views together.
        ll_due_date = findViewById(R.id.ll_due_date);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_due_date.setHint(getActivity("due_date"));
        tv_due_date_hint = findViewById(R.id.tv_due_date_hint);
        tv_due_date_hint.setText(getActivity("due_date"));
        tv_error_due_date = findViewById(R.id.tv_error_due_date);
        tv_due_date.setOnClickListener(this);

        ll_duration = findViewById(R.id.ll_duration);
        tv_duration = findViewById(R.id.tv_duration);
        tv_duration.setHint(getActivity("duration"));
        tv_duration_hint = findViewById(R.id.tv_duration_hint);
        tv_duration_hint.setText(getActivity("duration"));
        tv_error_duration = findViewById(R.id.tv_error_duration);
        tv_duration.setOnClickListener(this);

        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_start_time.setHint(getActivity("start_time"));
        tv_start_time_hint = findViewById(R.id.tv_start_time_hint);
        tv_start_time_hint.setText(getActivity("start_time"));
        tv_error_start_time = findViewById(R.id.tv_error_start_time);
        tv_start_time.setOnClickListener(this);

        ll_analysis_date = findViewById(R.id.ll_analysis_date);
        tv_analysis_date = findViewById(R.id.tv_analysis_date);
        tv_analysis_date.setHint(getActivity("analysis_date"));
        tv_analysis_date_hint = findViewById(R.id.tv_analysis_date_hint);
        tv_analysis_date_hint.setText(getActivity("analysis_date"));
        tv_error_analysis_date = findViewById(R.id.tv_error_analysis_date);
        tv_analysis_date.setOnClickListener(this);

        ll_analysis_time = findViewById(R.id.ll_analysis_time);
        tv_analysis_time = findViewById(R.id.tv_analysis_time);
        tv_analysis_time.setHint(getActivity("analysis_time"));
        tv_analysis_time_hint = findViewById(R.id.tv_analysis_time_hint);
        tv_analysis_time_hint.setText(getActivity("analysis_time"));
        tv_error_analysis_time = findViewById(R.id.tv_error_analysis_time);
        tv_analysis_time.setOnClickListener(this);

        ll_analysis_time = findViewById(R.id.ll_analysis_time);
        tv_analysis_time = findViewById(R.id.tv_analysis_time);
        tv_analysis_time_hint = findViewById(R.id.tv_analysis_time_hint);
        tv_error_analysis_time = findViewById(R.id.tv_error_analysis_time);
        tv_analysis_time.setOnClickListener(this);

        ll_select_batch = findViewById(R.id.ll_select_batch);
        ll_public_or_private = findViewById(R.id.ll_public_or_private);


        tv_select_batches = findViewById(R.id.tv_select_batches);
        tv_select_batches.setHint(getActivity("select_batch"));

        tv_select_batch_hint = findViewById(R.id.tv_select_batch_hint);
        tv_select_batch_hint.setText(getActivity("batch"));

        tv_error_select_batch = findViewById(R.id.tv_error_select_batch);
        tv_select_batches.setOnClickListener(this);

        cv_select_batches = findViewById(R.id.cv_select_batches);
        sv_send_assignment = findViewById(R.id.sv_send_assignment);

        ll_unselected_batches = findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = findViewById(R.id.ll_selected_batches);
        tv_selected = findViewById(R.id.tv_selected);

        TextView tv_unselected = findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));
        sv_selected_batches = findViewById(R.id.sv_selected_batches);
        tv_done_batches = findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);


        // Container of the analysis yes/no question; only the live test type makes it visible.
        ll_analysis_date_and_time = findViewById(R.id.ll_analysis_date_and_time);
        TextView tv_wish_to_set_analysis = findViewById(R.id.tv_wish_to_set_analysis);
        tv_wish_to_set_analysis.setText(getActivity("wish_to_set_analysis"));
        tv_homework = findViewById(R.id.tv_homework);
        tv_live_test = findViewById(R.id.tv_live_test);
        tv_demo_test = findViewById(R.id.tv_demo_test);
        tv_homework.setText(getActivity("homework"));
        tv_live_test.setText(getActivity("live_test"));
        tv_demo_test.setText(getActivity("demo_test"));

        tv_analysis_date_no = findViewById(R.id.tv_analysis_date_no);
        tv_analysis_date_no.setText(getActivity("no"));
        tv_analysis_date_yes = findViewById(R.id.tv_analysis_date_yes);
        tv_analysis_date_yes.setText(getActivity("yes"));

        tv_private = findViewById(R.id.tv_private);
        tv_public = findViewById(R.id.tv_public);

        // setTint on the background drawable needs API 21; older versions fall back to a flat
        // background colour. The three default choices are tinted so they look selected before any
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_homework.getBackground().setTint(getAccentColor());
            tv_analysis_date_no.getBackground().setTint(getAccentColor());
            tv_private.getBackground().setTint(getAccentColor());

        } else {
            tv_homework.setBackgroundColor(getAccentColor());
            tv_analysis_date_no.setBackgroundColor(getAccentColor());
            tv_private.setBackgroundColor(getAccentColor());

        }

        et_assignment_name = findViewById(R.id.et_assignment_name);
        et_assignment_name.setHint(getActivity("assignment_name"));
        tv_et_assignment_name_hint = findViewById(R.id.tv_et_assignment_name_hint);
        tv_et_assignment_name_hint.setText(getActivity("assignment_name"));
        tv_error_assignment_name = findViewById(R.id.tv_error_assignment_name);
        setEditTextHintAspects(et_assignment_name, getActivity("assignment_name"), tv_et_assignment_name_hint);


        TextView tv_assignment_type = findViewById(R.id.tv_assignment_type);
        tv_assignment_type.setText(getActivity("assignment_type"));

        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);
        tv_analysis_date_no.setOnClickListener(this);
        tv_analysis_date_yes.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        tv_public.setOnClickListener(this);

        // fromWhere must be present, since a missing extra leaves it null and the equalsIgnoreCase
        // call throws. The chain maps origin to is_draft: saved drafts and section screens follow
        // draftOrSent (draft gives 1, sent gives 0), the assignment creator always gives 0 and the
        // homework creator always gives 1. A draftOrSent other than draft or sent leaves is_draft
        // null.
        fromWhere = getIntent().getStringExtra("fromWhere");


        if (fromWhere.equalsIgnoreCase("adapterSavedDrafts")) {
            draftOrSent = getIntent().getStringExtra("draftOrSent");
            if (draftOrSent.equalsIgnoreCase("draft")) {
                is_draft = "1";
            } else if (draftOrSent.equalsIgnoreCase("sent")) {
                is_draft = "0";
            }
        } else if (fromWhere.equalsIgnoreCase("activityAssignmentCreator")) {
            is_draft = "0";
        } else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")) {
            is_draft = "1";
        } else if (fromWhere.equalsIgnoreCase("ActivitySection")) {
            // From a course section only the name, type and duration are used, so the batch, due
            // date, live test and visibility controls are hidden; checkforError2 skips exactly
            // those checks.
            ll_select_batch.setVisibility(View.GONE);
            ll_due_date.setVisibility(View.GONE);
            tv_live_test.setVisibility(View.GONE);
            ll_public_or_private.setVisibility(View.GONE);

            draftOrSent = getIntent().getStringExtra("draftOrSent");
            if (draftOrSent.equalsIgnoreCase("draft")) {
                is_draft = "1";
            } else if (draftOrSent.equalsIgnoreCase("sent")) {
                is_draft = "0";
            }
        }


        // Missing extras leave these fields null; they are passed as they are into the request
        // parameters.
        test_id = getIntent().getStringExtra("test_id");
        course_id = getIntent().getStringExtra("course_id");
        section_id = getIntent().getStringExtra("section_id");
        section_name = getIntent().getStringExtra("section_name");
        test_name = getIntent().getStringExtra("test_name");
        language_type = getIntent().getStringExtra("original_language_type");
        question_array = getIntent().getStringExtra("question_array");
        question_array_with_marks = getIntent().getStringExtra("question_array_with_marks");
        class_subject_id_list = getIntent().getStringExtra("class_subject_id_list");
        chapter_array = getIntent().getStringExtra("chapter_array");

        // The unchecked cast relies on the sender having put an ArrayList of Map; each map must
        // carry batch_name as a String and client_batch_id as a Double for the casts used later.
        mapArrayListBatchs = (ArrayList<Map>) getIntent().getSerializableExtra("mapArrayListBatchs");

        // Fills the unselected side with every batch, so no batch starts selected.
        for (int i = 0; i < mapArrayListBatchs.size(); i++) {
            unselected_batch_list.add(mapArrayListBatchs.get(i));
            addUnselectedBatches(mapArrayListBatchs.get(i));
        }
        // Prefills the name field with the test's current name, which the teacher may edit before
        // sending.
        et_assignment_name.setText(test_name);

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_search = findViewById(R.id.iv_search);
        // Opening search focuses the field and requests the soft keyboard, then swaps the toolbar
        // for the search bar; INVISIBLE keeps the toolbar's space in the layout so the bar can sit
        // in its place.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        // Each edit of the search text re-filters the unselected batches through filterBatches.
        setSearchBar();

    }


    @Override
    public void onBackPressed() {

        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns false while et_search is still unbound, so onBackPressed then takes the default
     * path.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }


    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterBatches(s.toString());
            }
        });
    }

    /**
     * Same steps as the search branch of onBackPressed; setting empty text triggers filterBatches
     * with an empty key, which matches every unselected batch.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_assignment);
        // mContext is set before init so the later response callbacks that build Intents with it
        // have a value.
        mContext = this;
        init();
    }

    @Override
    public void onClick(View view) {
        // The toggle cases rewrite both the stored choice and the look of every button in their
        // group, so exactly one button per group is filled after each tap.
        switch (view.getId()) {
            case R.id.tv_done_batches:
                // Leaving the chooser hides the search bar and icon and resets the query, which
                // refilters with an empty key so the full list is shown next time.
                ll_search_bar.setVisibility(View.GONE);
                ll_tool_bar.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                et_search.setText("");


                cv_select_batches.setVisibility(View.GONE);

                sv_send_assignment.setVisibility(View.VISIBLE);

                tv_select_batch_hint.setVisibility(View.VISIBLE);

                // The summary shows up to two names plus a count of the rest: with batches A, B,
                // C, D, E the text is A, B +3. With none, the field is cleared and its floating
                // hint hidden.
                int size = selected_batch_list.size();

                if (size == 0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if (size == 1) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name"));
                } else if (size == 2) {

                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name") + ", " + (String) selected_batch_list.get(1).get("batch_name"));
                } else {

                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name") + ", " + (String) selected_batch_list.get(1).get("batch_name") + " +" + (size - 2));
                }
                break;


            case R.id.tv_select_batches:

                // Opens the batch chooser in place of the form; the search icon is only shown
                // while the chooser is open.
                iv_search.setVisibility(View.VISIBLE);

                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;
            case R.id.button_create_test:
                // Section-origin sends use the lighter validator and the course call; every other
                // origin needs batches and a due date.
                if (fromWhere.equalsIgnoreCase("ActivitySection")) {
                    checkforError2();
                } else {
                    checkforError();
                }
                break;
            // Shares the branch with the due date row's id; DialogDate gets the rl_due_date row
            // view and the tag ActivitySend.
            case R.id.ll_due_date:
            case R.id.tv_due_date:
                View v = findViewById(R.id.rl_due_date);
                dialogDate = new DialogDate(v, "ActivitySend");
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                dialogDate.show(ft, "DatePicker");
                break;

            // Same dialog for the analysis date, told apart by the tag ActivitySendAnalysisDate
            // and the rl_analysis_date row view.
            case R.id.tv_analysis_date:
                View analysisView = findViewById(R.id.rl_analysis_date);
                dialogDate = new DialogDate(analysisView, "ActivitySendAnalysisDate");
                FragmentTransaction analysisFt = getSupportFragmentManager()
                        .beginTransaction();
                dialogDate.show(analysisFt, "DatePicker");
                break;

            case R.id.tv_demo_test:

                // Demo tests need a duration but no start time or analysis, so only the duration
                // row shows; AnalysisDate is reset to no on this and every other type change.
                AssignmentType = "demo test";
                AnalysisDate = "no";


                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                // The tint is applied after setBackgroundResource because it acts on the drawable
                // just installed.
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_demo_test.getBackground().setTint(getAccentColor());
                } else {

                    tv_demo_test.setBackgroundColor(getAccentColor());
                }

                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_homework.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.VISIBLE);

                ll_start_time.setVisibility(View.GONE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);
                ll_analysis_date_and_time.setVisibility(View.GONE);


                break;

            case R.id.tv_live_test:

                // Live tests show duration, start time and the analysis yes/no row; the row is
                // reset to no with its detail rows hidden, matching the AnalysisDate reset.
                AssignmentType = "live test";
                AnalysisDate = "no";

                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                tv_homework.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.VISIBLE);
                ll_start_time.setVisibility(View.VISIBLE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);

                tv_analysis_date_no.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_analysis_date_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_analysis_date_and_time.setVisibility(View.VISIBLE);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_live_test.getBackground().setTint(getAccentColor());
                    tv_analysis_date_no.getBackground().setTint(getAccentColor());
                } else {

                    tv_live_test.setBackgroundColor(getAccentColor());
                    tv_analysis_date_no.setBackgroundColor(getAccentColor());

                }


                break;

            case R.id.tv_homework:

                // Homework needs only name, batches and due date, so every timing row is hidden.
                AssignmentType = "homework";
                AnalysisDate = "no";

                tv_homework.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_homework.getBackground().setTint(getAccentColor());
                } else {

                    tv_homework.setBackgroundColor(getAccentColor());
                }
                tv_live_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_demo_test.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.GONE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);
                ll_analysis_date_and_time.setVisibility(View.GONE);

                break;

            case R.id.tv_analysis_date_no:

                // Choosing no hides the analysis date and time rows; values already picked stay in
                // their text views, but checkforError and sendAssignment ignore them while
                // AnalysisDate is no.
                AnalysisDate = "no";
                tv_analysis_date_no.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_analysis_date_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_analysis_date_no.getBackground().setTint(getAccentColor());
                } else {
                    tv_analysis_date_no.setBackgroundColor(getAccentColor());
                }
                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);


                break;

            case R.id.tv_analysis_date_yes:
                // Choosing yes shows both analysis rows, and both become required for a live test
                // in checkforError.
                AnalysisDate = "yes";

                tv_analysis_date_no.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_analysis_date_no.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_analysis_date_yes.getBackground().setTint(getAccentColor());
                } else {
                    tv_analysis_date_yes.setBackgroundColor(getAccentColor());
                }
                ll_analysis_date.setVisibility(View.VISIBLE);
                ll_analysis_time.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_private:
                // PublicOrPrivate decides in sendAssignment whether is_public is false or true,
                // and a false value makes the success path go through sendNotification.
                PublicOrPrivate = "private";

                tv_private.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_private.setBackgroundResource(R.drawable.solid_text_view_background_blue);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_private.getBackground().setTint(getAccentColor());

                } else {

                    tv_private.setBackgroundColor(getAccentColor());
                }


                tv_public.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_public.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                break;


            case R.id.tv_public:
                PublicOrPrivate = "public";

                tv_private.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.black));
                tv_private.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_public.setTextColor(ContextCompat.getColor(ActivitySendAssignment.this, R.color.white));
                tv_public.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_public.getBackground().setTint(getAccentColor());
                } else {

                    tv_public.setBackgroundColor(getAccentColor());
                }
                break;


            case R.id.tv_start_time:
                // The dialog starts at the current local time. onTimeSet gets the hour as 0-23
                // even though the dialog shows a 12-hour clock, and neither part is zero-padded:
                // 3:05 PM is stored as 15:5. sendAssignment later parses this text with the HH:mm
                // part of its pattern.
                Calendar mcurrentTime = Calendar.getInstance(TimeZone.getDefault());
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        tv_start_time.setText(selectedHour + ":" + selectedMinute);
                        tv_start_time_hint.setVisibility(View.VISIBLE);
                    }
                }, hour, minute, false);//No 24 hour time
                mTimePicker.show();

                break;
            case R.id.tv_analysis_time:
                // Same as the start time picker, but the chosen time fills tv_analysis_time and
                // shows its hint.
                Calendar mcurrentTime1 = Calendar.getInstance(TimeZone.getDefault());
                int hour1 = mcurrentTime1.get(Calendar.HOUR_OF_DAY);
                int minute1 = mcurrentTime1.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker1;
                mTimePicker1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        tv_analysis_time.setText(selectedHour + ":" + selectedMinute);
                        tv_analysis_time_hint.setVisibility(View.VISIBLE);

                    }
                }, hour1, minute1, false);//No 24 hour time
                mTimePicker1.show();


                break;

            case R.id.tv_duration:
                // Carries the activityName argument ActivitySendAssignment; setDuration later
                // reads the chosen value from this same instance.
                pickerDialogFragment = new PickerDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("activityName", "ActivitySendAssignment");
                pickerDialogFragment.setArguments(bundle2);
                pickerDialogFragment.show(getFragmentManager(), "dialog");
                break;


        }
    }

    /**
     * Every menu item ends in onBackPressed and is reported as handled; the home arrow also calls
     * finish first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle clicks on the back arrow
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        onBackPressed();
        return true;
    }

    /**
     * Requires pickerDialogFragment to exist, which only a duration tap ensures. The value is
     * treated as milliseconds: 5400000 gives 5400 s and 90 min, so hours is 1 and minutes is 90 %
     * 60 = 30, shown as 1 hour 30 min. Hours are not capped. Because the text is set only here, a
     * non-empty duration field implies the duration field is non-null.
     */
    public void setDuration() {

        duration = pickerDialogFragment.getSelectedTime();

        long minutes = (((duration / 1000) / 60) % 60);
        long hours = ((((duration / 1000) / 60) / 60));

        tv_duration.setText(hours + " hour " + minutes + " min ");
        tv_duration_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by both validators for the picker-backed fields. The error text is refreshed on every
     * call but shown only when showError is true; the hint turns red then and returns to the
     * thirty_eight_percent_black colour otherwise.
     */
    public void setErrorToTextView(Boolean showError, TextViewCustomClass textViewCustomClass, TextView hintTextView, TextView errorTextView) {

        //error view
        errorTextView.setText(getActivity("error_required"));
        if (showError) {
            errorTextView.setVisibility(View.VISIBLE);
            hintTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            errorTextView.setVisibility(View.GONE);
            hintTextView.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }

        //custom stroke color
        textViewCustomClass.setHaveError(showError);
        // Called right after setHaveError so the view re-evaluates its drawable state with the new
        // flag.
        textViewCustomClass.refreshDrawableState();
    }

    /**
     * Runs every check without returning early, so all missing fields are marked in one pass;
     * cancel collects any failure and sendAssignment runs only when none occurred. showError stays
     * false, so each else branch clears an earlier error. Demo tests require a duration; live
     * tests require duration and start time, plus analysis date and time when AnalysisDate is yes.
     */
    public void checkforError() {


        String due_date = tv_due_date.getText().toString();
        String duration = tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        test_name = et_assignment_name.getText().toString();
        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();
        boolean cancel = false;
        Boolean showError = false;

        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
            batch_name_array.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }


        // An empty name marks the edit text itself; otherwise the hint colour follows focus,
        // accent while focused and grey when not.
        if (TextUtils.isEmpty(test_name)) {

            tv_error_assignment_name.setText(getActivity("error_required"));
            et_assignment_name.setHaveError(true);

            tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_assignment_name.setVisibility(View.VISIBLE);

            cancel = true;
        } else {
            et_assignment_name.setHaveError(false);

            if (et_assignment_name.hasFocus()) {
                tv_et_assignment_name_hint.setTextColor(getAccentColor());
            } else {
                tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

            }
            tv_error_assignment_name.setVisibility(View.GONE);
        }
        et_assignment_name.refreshDrawableState();


        //Check For Select Batches
        if (selected_batch_list.size() == 0) {
            setErrorToTextView(true, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);
            cancel = true;
        } else {
            setErrorToTextView(showError, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);

        }


        //Check For due date
        if (TextUtils.isEmpty(due_date)) {
            setErrorToTextView(true, tv_due_date, tv_due_date_hint, tv_error_due_date);
            cancel = true;
        } else {
            setErrorToTextView(showError, tv_due_date, tv_due_date_hint, tv_error_due_date);
        }


        //Check for demo test - duration
        if (AssignmentType.equalsIgnoreCase("demo test")) {
            if (TextUtils.isEmpty(duration)) {
                setErrorToTextView(true, tv_duration, tv_duration_hint, tv_error_duration);
                cancel = true;
            } else {
                setErrorToTextView(showError, tv_duration, tv_duration_hint, tv_error_duration);
            }
        }


        if (AssignmentType.equalsIgnoreCase("live test")) {

            //Check For duration
            if (TextUtils.isEmpty(duration)) {
                setErrorToTextView(true, tv_duration, tv_duration_hint, tv_error_duration);
                cancel = true;
            } else {
                setErrorToTextView(showError, tv_duration, tv_duration_hint, tv_error_duration);
            }

            //Check For start time
            if (TextUtils.isEmpty(start_time)) {
                setErrorToTextView(true, tv_start_time, tv_start_time_hint, tv_error_start_time);
                cancel = true;
            } else {
                setErrorToTextView(showError, tv_start_time, tv_start_time_hint, tv_error_start_time);
            }

            if (AnalysisDate.equalsIgnoreCase("yes")) {
                //Check For analysis_date date
                if (TextUtils.isEmpty(analysis_date)) {
                    setErrorToTextView(true, tv_analysis_date, tv_analysis_date_hint, tv_error_analysis_date);
                    cancel = true;
                } else {
                    setErrorToTextView(showError, tv_analysis_date, tv_analysis_date_hint, tv_error_analysis_date);
                }

                //Check For analysis time
                if (TextUtils.isEmpty(analysis_time)) {
                    setErrorToTextView(true, tv_analysis_time, tv_analysis_time_hint, tv_error_analysis_time);
                    cancel = true;
                } else {
                    setErrorToTextView(showError, tv_analysis_time, tv_analysis_time_hint, tv_error_analysis_time);
                }
            }

        }


        if (!cancel) {

            sendAssignment();
        }

    }

    /**
     * Validator for section-origin sends, where batch, due date and visibility controls are
     * hidden: it checks only the name and, for demo tests, the duration, then calls
     * addTestToCourse. Live test cannot be chosen here because init hides its button for this
     * origin.
     */
    public void checkforError2() {


        String due_date = tv_due_date.getText().toString();
        String duration = tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        test_name = et_assignment_name.getText().toString();
        boolean cancel = false;


        if (TextUtils.isEmpty(test_name)) {

            tv_error_assignment_name.setText(getActivity("error_required"));
            et_assignment_name.setHaveError(true);

            tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_assignment_name.setVisibility(View.VISIBLE);

            cancel = true;
        } else {
            et_assignment_name.setHaveError(false);

            if (et_assignment_name.hasFocus()) {
                tv_et_assignment_name_hint.setTextColor(getAccentColor());
            } else {
                tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

            }
            tv_error_assignment_name.setVisibility(View.GONE);
        }
        et_assignment_name.refreshDrawableState();


        //Check for demo test - duration
        if (AssignmentType.equalsIgnoreCase("demo test")) {
            if (TextUtils.isEmpty(duration)) {
                setErrorToTextView(true, tv_duration, tv_duration_hint, tv_error_duration);
                cancel = true;
            } else {
                setErrorToTextView(false, tv_duration, tv_duration_hint, tv_error_duration);
            }
        }


        if (!cancel) {

            addTestToCourse();
        }

    }

    /**
     * Turns the form into one of four ApiService calls chosen by AssignmentType and AnalysisDate,
     * converting dates to Unix seconds. Date text must read dd-MM-yyyy for the pattern below; a
     * parse failure is caught and printed and no call is made. Each call's reply goes to
     * handelHomeworkSentResponse with a title used in the notification text.
     */
    public void sendAssignment() {

        String is_public;
        // is_public is sent as the text false for private and true for any other value.
        if (PublicOrPrivate.equalsIgnoreCase("private")) {
            is_public = "false";
        } else {
            is_public = "true";
        }

        progressDialog.setMessage(getActivity("assigning"));
        progressDialog.setCancelable(false);

        String due_date = tv_due_date.getText().toString();
        tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        test_name = et_assignment_name.getText().toString();
        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();

        // client_batch_id is read as a Double, so an id of 12 becomes the text 12.0; the list's
        // toString then yields [12.0, 15.0], the form sent as batch_array.
        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
            batch_name_array.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }
        String Convert_datetime;
        // The same pattern parses date-only values, with 00:00 appended, and a date plus a picked
        // time, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");


        if (AssignmentType.equalsIgnoreCase("homework") || AssignmentType.equalsIgnoreCase("demo test")) {

            progressDialog.show();
            // Homework and demo tests carry no start time, so midnight at the start of the due
            // date is used as the test date.
            Convert_datetime = due_date + " 00:00";

            try {
                Date date = sdf.parse(Convert_datetime);
                Timestamp timestamp = new Timestamp(date.getTime());

                // Milliseconds to whole seconds: 1700000000123 ms becomes 1700000000.
                long test_date = timestamp.getTime() / 1000L;

                if (AssignmentType.equalsIgnoreCase("homework")) {
                    Call<SignUpAfterOtpResponse> call = apiService.addHomeworkAssignment1(is_public, test_id, test_name, String.valueOf(test_date), AssignmentType, language_type, is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array);
                    handelHomeworkSentResponse(call, "Homework", batch_array, batch_name_array, is_public);


                } else if (AssignmentType.equalsIgnoreCase("demo test")) {
                    // duration here is the Long field in milliseconds, not the text shown;
                    // checkforError already required the duration text, which setDuration fills
                    // only together with this value.
                    Call<SignUpAfterOtpResponse> call = apiService.addDemoAssignment1(is_public, test_id, test_name, String.valueOf(test_date), AssignmentType, language_type, duration.toString(), is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array);
                    handelHomeworkSentResponse(call, "Demo test", batch_array, batch_name_array, is_public);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AssignmentType.equalsIgnoreCase("live test")) {
            if (AnalysisDate.equalsIgnoreCase("yes")) {
                // These repeat checks checkforError already made, reporting with toasts instead of
                // field errors.
                if (TextUtils.isEmpty(analysis_date)) {
                    Toast.makeText(this, "Please select analysis date.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(analysis_time)) {
                    Toast.makeText(this, "Please select analysis time.", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // Both strings become dd-MM-yyyy HH:mm inputs: analysis date plus analysis
                    // time, and due date plus start time; a start time stored as 15:5 parses as
                    // 15:05.
                    analysis_date = analysis_date + " " + analysis_time;
                    Convert_datetime = due_date + " " + start_time;
                    try {
                        Date date = sdf.parse(analysis_date);
                        Timestamp timestamp = new Timestamp(date.getTime());

                        long Analysis_date = timestamp.getTime() / 1000L;
                        try {
                            Date date1 = sdf.parse(Convert_datetime);
                            Timestamp timestamp1 = new Timestamp(date1.getTime());

                            long Test_date = timestamp1.getTime() / 1000L;

                            // Log.d rejects a null message, so test_id, language_type,
                            // question_array and the other logged values must be non-null to reach
                            // the call below.
                            Log.d("is_public", is_public);
                            Log.d("test_id", test_id);
                            Log.d("test_name", test_name);
                            Log.d("test_date", String.valueOf(Test_date));
                            Log.d("test_type", AssignmentType);
                            Log.d("language_type", language_type);
                            Log.d("test_duration", duration.toString());
                            Log.d("start_time", String.valueOf(Test_date));
                            Log.d("is_draft", is_draft);
                            Log.d("batch_array", batch_array.toString());
                            Log.d("question_array", question_array);
                            Log.d("class_subject", class_subject_id_list);
                            Log.d("chapter_array", chapter_array);
                            Log.d("answer_key", String.valueOf(Analysis_date));


                            // Test_date is sent both as the test date and as the start time
                            // argument, as it already combines the due date with the start time;
                            // the analysis time in seconds goes last.
                            Call<SignUpAfterOtpResponse> call = apiService.addLiveAssignmentWithAnalysisDate1(is_public, test_id, test_name, String.valueOf(Test_date), AssignmentType, language_type, duration.toString(), String.valueOf(Test_date), is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array, String.valueOf(Analysis_date));
                            handelHomeworkSentResponse(call, "Live test", batch_array, batch_name_array, is_public);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (ParseException e) {

                    }

                }
            } else {
                // Without analysis, only the due date and start time are combined, and the
                // computed seconds are shown in a toast before sending.
                progressDialog.show();
                Convert_datetime = due_date + " " + start_time;
                try {
                    Date date = sdf.parse(Convert_datetime);
                    Timestamp timestamp = new Timestamp(date.getTime());

                    long test_date = timestamp.getTime() / 1000L;
                    Toast.makeText(this, String.valueOf(test_date), Toast.LENGTH_SHORT).show();
                    Call<SignUpAfterOtpResponse> call = apiService.addLiveAssignment1(is_public, test_id, test_name, String.valueOf(test_date), AssignmentType, language_type, duration.toString(), String.valueOf(test_date), is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array);
                    handelHomeworkSentResponse(call, "Live test", batch_array, batch_name_array, is_public);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Sends the test to a course section instead of batches: the date argument is null, the batch
     * list is always empty and serialises as [], and course_id and section_id come from the
     * Intent. Homework passes a null duration; demo test passes the duration in milliseconds. On
     * success both branches dismiss the dialog and finish this screen with any open question and
     * assignment-list screens; the homework branch then replaces ActivitySection with a new one
     * carrying the section extras.
     */
    public void addTestToCourse() {

        progressDialog.setMessage(getActivity("assigning"));
        progressDialog.setCancelable(false);

        String due_date = tv_due_date.getText().toString();
        tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        test_name = et_assignment_name.getText().toString();
        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");


        if (AssignmentType.equalsIgnoreCase("homework") || AssignmentType.equalsIgnoreCase("demo test")) {

            progressDialog.show();

            try {

                if (AssignmentType.equalsIgnoreCase("homework")) {
                    Call<SignUpAfterOtpResponse> call = apiService.addTestToCourse(test_id, test_name, null, AssignmentType, language_type, null, is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array, course_id, section_id);
                    call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful()) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Assignment added successfully", Toast.LENGTH_SHORT).show();
                                finish();
                                // The fa fields are static references to other screens; each is
                                // finished only when set, so those screens leave the back stack.
                                if (ActivityAssignmentQuestions.fa != null) {
                                    ActivityAssignmentQuestions.fa.finish();
                                }
                                if (ActivityAssignmentList.fa != null) {
                                    ActivityAssignmentList.fa.finish();
                                }
                                if (ActivitySection.fa != null) {
                                    ActivitySection.fa.finish();
                                }
                                Intent intent = new Intent(mContext, ActivitySection.class);
                                intent.putExtra("section_id", section_id);
                                intent.putExtra("section_name", section_name);
                                intent.putExtra("course_id", course_id);
                                mContext.startActivity(intent);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Assignment additon failed ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "failed ", Toast.LENGTH_SHORT).show();
                        }
                    });


                } else if (AssignmentType.equalsIgnoreCase("demo test")) {
                    Call<SignUpAfterOtpResponse> call = apiService.addTestToCourse(test_id, test_name, null, AssignmentType, language_type, duration.toString(), is_draft, client_user_id, client_client_id, first_name + " " + last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array, course_id, section_id);

                    call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful()) {
                                progressDialog.dismiss();
                                finish();
                                if (ActivityAssignmentQuestions.fa != null) {
                                    ActivityAssignmentQuestions.fa.finish();
                                }
                                if (ActivityAssignmentList.fa != null) {
                                    ActivityAssignmentList.fa.finish();
                                }
                                Intent intent = new Intent(mContext, ActivitySection.class);
                                intent.putExtra("section_id", section_id);
                                intent.putExtra("section_name", "Sectionname");
                                intent.putExtra("course_id", course_id);

                                Toast.makeText(getApplicationContext(), "Assignment added successfully", Toast.LENGTH_SHORT).show();

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Assignment additon failed ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "failed ", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Common reply handler for every sendAssignment call. Success means a non-null body whose
     * success value is 1. A private send hands off to sendNotification, which later dismisses the
     * dialog and navigates; a public send does both here. Any other reply or a network failure
     * shows a toast and dismisses the dialog, leaving the form open for another try.
     */
    public void handelHomeworkSentResponse(Call<SignUpAfterOtpResponse> sentCall, String title, ArrayList<String> batch_array, ArrayList<String> batch_name_array, String finalIs_public) {
        sentCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> sendCall, Response<SignUpAfterOtpResponse> sendResponse) {
                if (sendResponse.body() != null && sendResponse.body().getSuccess().doubleValue() == 1.0) {

                    // Stripping the brackets turns [A, B] into A, B, giving messages such as
                    // Homework has been assigned to A, B.
                    String showBatches = batch_name_array.toString();
                    showBatches = showBatches.replace("[", "").replace("]", "");

                    if (finalIs_public.equalsIgnoreCase("false")) {
                        sendNotification(title + " has been assigned to " + showBatches, title, "batch_notification", batch_array.toString());
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                        if (ActivityAssignmentQuestions.fa != null) {
                            ActivityAssignmentQuestions.fa.finish();
                        }
                        // Which earlier screens are closed depends on where this screen was opened
                        // from; afterwards this screen finishes and a fresh ActivityMyAssignments
                        // is started.
                        if (fromWhere.equalsIgnoreCase("adapterSavedDrafts")) {
                            if (ActivityMyAssignments.fa != null) {
                                ActivityMyAssignments.fa.finish();
                            }
                        } else if (fromWhere.equalsIgnoreCase("activityAssignmentCreator")) {
                            ActivityAssignmentCreator.fa.finish();

                        } else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")) {

                            ActivityAssignmentQuestionsOfHomeWorkCreator.fa.finish();

                            ActivityHomeWorkCreator.fa.finish();

                        }

                        finish();
                        startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API Call failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Inflates one batch row into the unselected list and wires a tap that moves the same map
     * object to the selected side, in the lists and on screen. ArrayList.remove matches by Map
     * equality, so of two batches with identical entries the first is removed. The count label is
     * refreshed after each add.
     */
    public void addUnselectedBatches(Map batch) {

        View child = LayoutInflater.from(ActivitySendAssignment.this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_tag = child.findViewById(R.id.tv_batch_name);


        tv_tag.setText((String) batch.get("batch_name"));
        ll_unselected_batches.addView(child);


        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(child);
                addSelectedBatches(batch);
            }
        });

        changeChapterCount();
    }

    /**
     * Mirror of addUnselectedBatches for the chosen side, with the row tinted in the variant three
     * colour. A tap moves the batch back and inflates it at the end of the unselected list, so a
     * returned batch does not regain its first position.
     */
    public void addSelectedBatches(Map batch) {

        View child = LayoutInflater.from(ActivitySendAssignment.this).inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_tag = child.findViewById(R.id.tv_batch_name);
        tv_tag.setText((String) batch.get("batch_name"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_tag.getBackground().setTint(getVariantThreeColor());
        } else {

            tv_tag.setBackgroundColor(getVariantThreeColor());
        }


        ll_selected_batches.addView(child);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(child);
                addUnselectedBatches(batch);
            }
        });

        // Posting delays the scroll until after the new row is laid out, so fullScroll reaches the
        // real bottom and the newest choice is visible.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(View.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    /**
     * Case-insensitive substring match on batch_name over unselected_batch_list only; the lists
     * are not changed, only the rows shown. An empty key matches every batch and restores the full
     * list, and a batch whose batch_name is null throws on toLowerCase.
     */
    public void filterBatches(String key) {
        ArrayList<Map> filterArrayList = new ArrayList<>();

        for (Map batch : unselected_batch_list) {
            String batchName = (String) batch.get("batch_name");
            if (batchName.toLowerCase().contains(key.toLowerCase())) {
                filterArrayList.add(batch);
            }
        }

        // Rows are rebuilt from scratch; addUnselectedBatches also re-registers each row's tap
        // handler and refreshes the count.
        ll_unselected_batches.removeAllViews();
        for (int i = 0; i < filterArrayList.size(); i++) {
            addUnselectedBatches(filterArrayList.get(i));
        }
    }

    public void changeChapterCount() {
        // The selected count is placed directly before the label text, e.g. 3 followed by the
        // selected label.
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
    }


    /**
     * Builds one topic name per chosen batch and asks the server to notify them; its callback
     * finishes the send flow that handelHomeworkSentResponse began for private sends. The id list
     * arrives in toString form [12.0, 15.0]; removing brackets and spaces gives 12.0,15.0, which
     * splits into 12.0 and 15.0.
     */
    public void sendNotification(String message, String title, String notification_type, String batch_client_array) {
        ArrayList<String> topicArray = new ArrayList<String>();
        String batch_list = batch_client_array.replace("[", "").replace(" ", "").replace("]", "");

        ArrayList<String> batch_ids = new ArrayList<String>(Arrays.asList(batch_list.split(",")));
        for (int i = 0; i < batch_ids.size(); i++) {

            String client_batch_id = batch_ids.get(i);
            // In production the id 12.0 becomes productionbatch12.0, in development
            // developmentbatch12.0; any other mode value adds no topic, so an empty array is sent.
            if (ProductionOrDevelopment.equals("Production")) {
                topicArray.add("production" + "batch" + client_batch_id);

            } else if (ProductionOrDevelopment.equals("Development")) {
                topicArray.add("development" + "batch" + client_batch_id);

            }
        }

        Gson gson = new Gson();
        // Gson renders the topic list as a JSON array of strings, while batch_client_array is
        // passed on in its bracketed toString form.
        String topic_array = gson.toJson(topicArray);

        Call<ClassSubjectResponse> call = apiService.sendNotificationForBatch(message, title, notification_type, batch_client_array, topic_array, client_client_id, client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // On success the dialog is dismissed and, depending on fromWhere, earlier screens
                // are finished before this one finishes and ActivityMyAssignments is started.
                if (response.body() != null && response.body().getSuccess().doubleValue() == 1.0) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();

                    if (ActivityAssignmentQuestions.fa != null) {
                        ActivityAssignmentQuestions.fa.finish();
                    }
                    if (fromWhere.equalsIgnoreCase("adapterSavedDrafts")) {
                        if (ActivityAssignmentQuestions.fa != null) {
                            ActivityAssignmentQuestions.fa.finish();
                        }
                        if (ActivityMyAssignments.fa != null) {
                            ActivityMyAssignments.fa.finish();
                        }

                        if (ActivityAssignmentQuestions.fa != null) {
                            ActivityAssignmentQuestions.fa.finish();
                        }

                        if (ActivityAllSavedDrafts.fa != null) {
                            ActivityAllSavedDrafts.fa.finish();
                        }
                        finish();
                        startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));

                    } else if (fromWhere.equalsIgnoreCase("activityAssignmentCreator")) {
                        if (ActivityHomeWorkCreator.fa != null) {
                            ActivityHomeWorkCreator.fa.finish();
                        }
                        Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));

                    } else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")) {
                        ActivityAssignmentQuestionsOfHomeWorkCreator.fa.finish();
                        ActivityHomeWorkCreator.fa.finish();

                        Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));

                    }
                } else {
                    // the non-cancelable progress dialog would otherwise stay up forever
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // A network failure here only dismisses the dialog; the send itself had already
                // returned success before this call was made.
                progressDialog.dismiss();
            }
        });
    }
}
