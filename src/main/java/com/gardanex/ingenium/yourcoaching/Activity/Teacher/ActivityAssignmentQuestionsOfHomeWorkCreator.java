/*
 * Lets a user review the questions of an existing test, group them into sections, set marks for
 * them, and then either save the result as a draft or go on to send it. Loading starts in
 * initializeparameters. Its request fills resultsQuestionArray, renders each question to HTML with
 * questionsAsHtml and shows the questions in one list. There are three ways to group the
 * questions: a single section, subject-wise sections from the server, or user-defined counts
 * applied by OnDoneButtonClick. Each one rebuilds three parallel lists: section names, per-section
 * question maps and per-section adapters. The marking panels copy typed marks into the adapters'
 * per-question fields; save and send read those fields back, post the section names first, and
 * then post question-to-section marks built from the returned section ids.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionAdapterForAssignments;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.AddTestSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.QuestionMarkingSchema;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields that the click handlers and the Retrofit callbacks share.
 * section_name_list, question_list_section_wise and AdapterList must keep the same length and the
 * same order, because the save and send paths walk all three with one index and would pair a
 * question with the wrong section or adapter otherwise.
 */
public class ActivityAssignmentQuestionsOfHomeWorkCreator extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in the constructor, so other screens can close this one by
     * calling finish on it.
     */
    public static Activity fa;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    Context context;
    String client_user_id;
    String client_client_id;
    String role_role_id;
    String token;
    QuestionAdapterForAssignments questionAdapterForAssignments;
    /**
     * HTML of each question, in the same order as resultsQuestionArray, built by questionsAsHtml.
     * OnDoneButtonClick slices both lists with the same bounds, so the two lists must stay
     * index-aligned.
     */
    ArrayList<StringBuilder> questionlist=new ArrayList<>();
    LinearLayout section_ll;
    TextView tv_no_section,tv_subject_wise,tv_create_own,tv_full_paper,tv_section_wise,tv_question_wise;
    LinearLayout subject_wise_ll,create_your_own_ll,full_paper_ll,section_wise_ll,question_wise_ll;
    Button next_btn,save_button;
    EditTextCustomClass section_questions_1,section_questions_2;
    /**
     * One entry per section row in section_ll, added by addSectionDetails in row order. The
     * entries at the same index in the three lists below belong to the same row. All four lists
     * are cleared whenever the rows are rebuilt.
     */
    ArrayList<EditTextCustomClass> section_name_et_list =new ArrayList<>();
    ArrayList<TextView> section_name_tv_list =new ArrayList<>();
    ArrayList<EditTextCustomClass> no_of_question_et_list =new ArrayList<>();
    ArrayList<String> section_name_list =new ArrayList<>();
    ArrayList<String> no_of_questions_list =new ArrayList<>();
    ArrayList<TextView> no_of_question_tv_list =new ArrayList<>();
    /**
     * Number of section rows currently defined. addSectionDetails reads it to find the last row,
     * so it must be set before the rows are added.
     */
    int no_of_sections=0;
    LinearLayout rc_layout,progress_layout,subject_wise_head,rc_full_question_layout;
    TextView total_questions_in_test,done_btn;
    /**
     * Question maps of the whole test as returned by the server; null until the first load
     * succeeds.
     */
    ArrayList<Map> resultsQuestionArray;
    /**
     * Question maps per section, in the order of section_name_list. Save and send take each
     * question's testHasQuestions_id from here, by section index and position.
     */
    ArrayList<ArrayList<Map>> question_list_section_wise=new ArrayList<>();
    /**
     * Id of every loaded question as text, forwarded when sending. The ids are read as Double, so
     * an id of 12 is stored as 12.0.
     */
    ArrayList<String> question_id_array=new ArrayList<>();
    /**
     * Marks schemas for the top-level marking fields of the panel on screen. Each marking mode
     * clears this list and adds its own rows.
     */
    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=new ArrayList<>();
    /**
     * One adapter per section, aligned with section_name_list. Each adapter holds the per-question
     * marks fields that save and send read by question position.
     */
    ArrayList<QuestionAdapterForAssignments> AdapterList=new ArrayList<>();
    /**
     * total_questions is the size of the loaded test. no_of_question_in_section is the running
     * count that the section-count watchers keep while the seek bar defines more than one section.
     */
    int total_questions=0, no_of_question_in_section=0;
    Boolean allfilled;
    /**
     * True once the questions are split into several sections. Only then does the section-wise
     * marks panel build one row per section.
     */
    Boolean isSectionsDivided=false;
    BubbleSeekBar bubbleSeekBar;
    NestedScrollView main_scroll_view;
    CardView cardView;
    EditTextCustomClass et_assignment_name;
    String fromWhere;
    /**
     * Values taken from the load response and forwarded unchanged as extras when sending. The
     * chapter value becomes [] if the response has no chapter list.
     */
    String class_subject_id_list,SubjectID,ClassID,ChapterArray;
    /**
     * Publishes this instance through fa as soon as the object exists, before onCreate runs.
     */
    public ActivityAssignmentQuestionsOfHomeWorkCreator() {
        fa=this;
    }

    /**
     * The layout must be set before initializeparameters looks up its views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_questions_of_home_work_creator);
        initializeparameters();
    }

    /**
     * Routes every click registered in initializeparameters. The first three cases choose how the
     * questions are grouped into sections, the next three choose how marks are entered, and the
     * rest handle done, back, save and send.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.no_section :
                tv_no_section.setTextColor(getResources().getColor(R.color.white));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_subject_wise.setTextColor(getResources().getColor(R.color.black));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_create_own.setTextColor(getResources().getColor(R.color.black));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.GONE);
                create_your_own_ll.setVisibility(View.GONE);
                subject_wise_head.setVisibility(View.GONE);
                // With no sections the whole test is one section named Test. That section holds
                // every question under the single full-list adapter, so save and send see three
                // one-entry lists.
                section_name_list.clear();
                section_name_list.add("Test");
                rc_layout.setVisibility(View.GONE);
                rc_full_question_layout.setVisibility(View.VISIBLE);
                isSectionsDivided=false;
                questionlist.clear();
                question_list_section_wise.clear();
                questionlist.addAll(questionsAsHtml(resultsQuestionArray));
                question_list_section_wise.add(resultsQuestionArray);
                AdapterList.clear();
                AdapterList.add(questionAdapterForAssignments);
                // Each grouping choice resets marking to the full-paper panel, which puts the
                // marks back to 1 for correct and 0 for incorrect and unanswered.
                FullPaperOnClick();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_no_section.getBackground().setTint(getAccentColor());
                }
                // Only one section exists in this mode, so the section-wise marks tab is hidden;
                // the other two grouping choices show it again.
                tv_section_wise.setVisibility(View.GONE);
                break;
            case R.id.subject_wise:
                tv_subject_wise.setTextColor(getResources().getColor(R.color.white));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_no_section.setTextColor(getResources().getColor(R.color.black));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_create_own.setTextColor(getResources().getColor(R.color.black));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.VISIBLE);
                create_your_own_ll.setVisibility(View.GONE);
                subject_wise_head.setVisibility(View.VISIBLE);
                isSectionsDivided=true;
                tv_section_wise.setVisibility(View.VISIBLE);
                // The seek bar goes back to one section while the server supplies the subject
                // grouping.
                bubbleSeekBar.setProgress(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_subject_wise.getBackground().setTint(getAccentColor());
                }
                // The subject grouping arrives asynchronously. getQuestionsSubjectWise replaces
                // the section lists and adapters when its response comes, which is after the
                // full-paper panel below has already been reset.
                getQuestionsSubjectWise();
                FullPaperOnClick();
                break;
            case R.id.tv_create_ur_own:
                tv_create_own.setTextColor(getResources().getColor(R.color.white));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_subject_wise.setTextColor(getResources().getColor(R.color.black));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_no_section.setTextColor(getResources().getColor(R.color.black));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.GONE);
                create_your_own_ll.setVisibility(View.VISIBLE);
                subject_wise_head.setVisibility(View.GONE);
                tv_section_wise.setVisibility(View.VISIBLE);
                // The questions are not split until the user presses done, so until then the
                // section-wise marks panel stays empty.
                isSectionsDivided=false;
                section_ll.removeAllViews();
                section_name_et_list.clear();
                section_name_tv_list.clear();
                no_of_question_et_list.clear();
                no_of_question_tv_list.clear();
                total_questions_in_test.setText("No. of Questions : "+total_questions);
                // no_of_sections is set to 1 first, so addSectionDetails treats index 0 as the
                // last row and assigns its count field to section_questions_2. That field is then
                // filled with the whole test, for example 25 for a 25-question test.
                no_of_sections=1;
                addSectionDetails(0);
                section_questions_2.setText(String.valueOf(total_questions));
                FullPaperOnClick();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_create_own.getBackground().setTint(getAccentColor());
                }
                break;
            case R.id.tv_full_paper:
                FullPaperOnClick();
                break;
            case R.id.tv_section_wise:
                SectionWiseOnClick();
                break;
            case R.id.tv_question_wise:
                // Question-wise marking only changes which panel is visible; no section or adapter
                // list is rebuilt.
                tv_question_wise.setTextColor(getResources().getColor(R.color.white));
                tv_question_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_section_wise.setTextColor(getResources().getColor(R.color.black));
                tv_section_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_full_paper.setTextColor(getResources().getColor(R.color.black));
                tv_full_paper.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                full_paper_ll.setVisibility(View.GONE);
                section_wise_ll.setVisibility(View.GONE);
                question_wise_ll.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_question_wise.getBackground().setTint(getAccentColor());
                }
                break;
            case R.id.done_btn:
                OnDoneButtonClick();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.button_save:
                onButtonSaveClick();
                break;
            case R.id.button_send:
                onButtonSendClick();
                break;
        }
    }
    /**
     * Reads the session values, starts loading the test's questions and wires up the views. A
     * missing preference key falls back to the key name itself. A missing role id therefore reads
     * as role_role_id, which later takes the non-4.0 branch when sending.
     */
    private void initializeparameters() {
        context=this;
        apiService = retroClient.getApiService(this);
        SharedPreferences sharedPreferences=getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id=sharedPreferences.getString("client_user_id","client_user_id");
        role_role_id=sharedPreferences.getString("role_role_id","role_role_id");
        client_client_id=sharedPreferences.getString("client_client_id","client_client_id");
        token=sharedPreferences.getString("token","token");
        String test_id=getIntent().getStringExtra("test_id");
        fromWhere=getIntent().getStringExtra("fromWhere");

        et_assignment_name=findViewById(R.id.assignment_name_et);
        et_assignment_name.setText(getIntent().getStringExtra("test_name"));
        total_questions_in_test =findViewById(R.id.total_no_of_questions);
        main_scroll_view=findViewById(R.id.main_scroll_view);
        // The request is only queued here. Its callback runs later on the main thread, after the
        // rest of this method has looked up the views that callback touches, such as cardView, the
        // buttons and the progress layout.
        getTestQuestions(test_id);
        cardView=findViewById(R.id.cv_steps);
        // The options card, the save button and the send button stay hidden, and the progress
        // layout stays visible, until the questions arrive.
        cardView.setVisibility(View.GONE);

        ImageView backButton=findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        section_ll=findViewById(R.id.sections_ll);
        tv_no_section = findViewById(R.id.no_section);
        tv_subject_wise = findViewById(R.id.subject_wise);
        tv_create_own = findViewById(R.id.tv_create_ur_own);
        tv_full_paper = findViewById(R.id.tv_full_paper);
        tv_section_wise = findViewById(R.id.tv_section_wise);
        tv_question_wise = findViewById(R.id.tv_question_wise);
        subject_wise_ll =findViewById(R.id.subject_wise_ll);
        create_your_own_ll =findViewById(R.id.create_your_own_ll);
        full_paper_ll =findViewById(R.id.full_paper_ll);
        section_wise_ll =findViewById(R.id.section_wise_ll);
        question_wise_ll =findViewById(R.id.question_wise_ll);
        next_btn=findViewById(R.id.button_send);
        save_button=findViewById(R.id.button_save);
        progress_layout=findViewById(R.id.loading_progress);
        progress_layout.setVisibility(View.VISIBLE);
        next_btn.setVisibility(View.GONE);
        save_button.setVisibility(View.GONE);

        next_btn.setOnClickListener(this);
        save_button.setOnClickListener(this);
        tv_no_section.setOnClickListener(this);
        tv_subject_wise.setOnClickListener(this);
        tv_create_own.setOnClickListener(this);
        tv_full_paper.setOnClickListener(this);
        tv_section_wise.setOnClickListener(this);
        tv_question_wise.setOnClickListener(this);
        bubbleSeekBar = findViewById(R.id.section_seek_bar);
        subject_wise_head=findViewById(R.id.subject_wise_head);
        rc_full_question_layout=findViewById(R.id.rc_full_question_layout);
        rc_layout = findViewById(R.id.rc_layout);
        done_btn=findViewById(R.id.done_btn);
        done_btn.setOnClickListener(this);


        EditTextCustomClass correct_marks=findViewById(R.id.correct_marks);
        EditTextCustomClass incorrect_marks=findViewById(R.id.incorrect_marks);
        EditTextCustomClass unanswered_marks=findViewById(R.id.unanswered_marks);
        // FullPaperOnClick finds these same top-level marks fields again and adds further
        // listeners. The listeners added here copy into the single full-list adapter only.
        questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks,incorrect_marks,unanswered_marks));
        correct_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the new value into the correct-marks field of every question in the
                // full-list adapter. That adapter is created in loadQuestions, so this copy
                // depends on the questions having loaded first.
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for(int j=0;j<questionMarkingSchemaArrayList1.size();j++)
                {
                    questionMarkingSchemaArrayList1.get(j).getQuestion_positive_marks_et().setText(correct_marks.getText());
                }
            }
        });
        incorrect_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same copy, for each question's incorrect-marks field.
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for(int j=0;j<questionMarkingSchemaArrayList1.size();j++)
                {
                    questionMarkingSchemaArrayList1.get(j).getQuestion_negative_marks_et().setText(incorrect_marks.getText());
                }
            }
        });
        unanswered_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same copy, for each question's unanswered-marks field.
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for(int j=0;j<questionMarkingSchemaArrayList1.size();j++)
                {
                    questionMarkingSchemaArrayList1.get(j).getQuestion_unanswered_marks_et().setText(unanswered_marks.getText());
                }
            }
        });

        //seek bar
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            // Rebuilds the section rows whenever the seek bar moves. progress is the number of
            // sections; every row is recreated with a default name, and the running count starts
            // again at zero. The last row's count field is disabled because its value is derived
            // from the other rows.
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                section_ll.removeAllViews();
                section_name_et_list.clear();
                section_name_tv_list.clear();
                no_of_question_et_list.clear();
                no_of_question_tv_list.clear();
                no_of_sections=progress;
                no_of_question_in_section=0;
                questionMarkingSchemaArrayList.clear();
                for(int i=0;i<progress;i++){
                    addSectionDetails(i);
                }
                section_questions_2.setEnabled(false);
                // With a single section, that section simply takes every question.
                if(progress==1)
                {
                    section_questions_2.setText(String.valueOf(total_questions));
                }
                else {
                    // Every row except the last gets a watcher; the last row shows whatever is
                    // left of total_questions.
                    for (int k = 0; k < no_of_question_et_list.size()-1; k++) {
                        EditTextCustomClass et_no_of_questions = no_of_question_et_list.get(k);
                        et_no_of_questions.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                // Before an edit, this row's old value and the last row's old
                                // value are both subtracted from the running count, so
                                // afterTextChanged can add the new value and recompute the
                                // remainder. For two sections and 10 questions, typing 4 into the
                                // first row leaves the count at 0 at this point, because both
                                // fields are still empty.
                                if(!et_no_of_questions.getText().toString().equalsIgnoreCase(""))
                                    no_of_question_in_section = no_of_question_in_section - Integer.parseInt(et_no_of_questions.getText().toString());
                                if(!section_questions_2.getText().toString().equalsIgnoreCase(""))
                                    no_of_question_in_section = no_of_question_in_section - Integer.parseInt(section_questions_2.getText().toString());
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Adds this row's new value. In the example above the count
                                // becomes 4, which is within 10, so the last row is set to 6 and
                                // the count is set to 10, the sum of both rows. Deleting the 4
                                // later subtracts 4 and 6 before the edit, and afterwards shows 10
                                // in the last row.
                                if(!et_no_of_questions.getText().toString().equalsIgnoreCase(""))
                                    no_of_question_in_section = no_of_question_in_section + Integer.parseInt(et_no_of_questions.getText().toString());
                                // If the entered counts exceed the test, a dialog appears, and
                                // pressing its button empties both this row and the last row.
                                if (no_of_question_in_section > total_questions) {
                                    final Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
                                    mBottomSheetDialog.setContentView(R.layout.question_limit_pop_up);
                                    mBottomSheetDialog.setCancelable(true);
                                    Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mBottomSheetDialog.show();
                                    TextView got_it_button = mBottomSheetDialog.findViewById(R.id.pop_up_ok);
                                    got_it_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mBottomSheetDialog.dismiss();
                                            section_questions_2.setText("");
                                            et_no_of_questions.setText("");
                                        }
                                    });
                                } else {
                                    section_questions_2.setText(String.valueOf(total_questions - no_of_question_in_section));
                                    no_of_question_in_section = total_questions;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    /**
     * Inflates one section row whose name defaults to Section count+1 and whose question count
     * starts empty. It registers the row's fields in the four parallel lists and appends the row
     * to section_ll.
     */
    private void addSectionDetails(int count) {

        LinearLayout linearLayout=(LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_list_items, null);

        EditTextCustomClass section_name_et=linearLayout.findViewById(R.id.et_section_name);
        TextView tv_et_section_name_hint=linearLayout.findViewById(R.id.tv_et_section_name_hint);
        tv_et_section_name_hint.setVisibility(View.VISIBLE);
        TextView tv_error_section_name=linearLayout.findViewById(R.id.tv_error_section_name);
        section_name_et.setText("Section "+(count+1));
        TextView tv_et_no_of_questions_hint=linearLayout.findViewById(R.id.tv_et_no_of_questions_hint);
        tv_et_no_of_questions_hint.setVisibility(View.VISIBLE);
        TextView tv_error_no_of_questions=linearLayout.findViewById(R.id.tv_error_no_of_questions);
        EditTextCustomClass et_no_of_questions=linearLayout.findViewById(R.id.et_no_of_questions);

        // With three sections, count 1 becomes section_questions_1 and count 2 becomes
        // section_questions_2. This only works if no_of_sections already holds the new total.
        if(count==no_of_sections-2)
            section_questions_1=et_no_of_questions;
        if(count==no_of_sections-1)
            section_questions_2=et_no_of_questions;

        setEditTextHintAspects(section_name_et,"Section "+(count+1),tv_et_section_name_hint);
        setEditTextHintAspects(et_no_of_questions,"No. Of Questions",tv_et_no_of_questions_hint);
        section_name_et_list.add(section_name_et);
        section_name_tv_list.add(tv_et_section_name_hint);
        no_of_question_et_list.add(et_no_of_questions);
        no_of_question_tv_list.add(tv_et_no_of_questions_hint);
        section_ll.addView(linearLayout);
    }
    /**
     * Fetches the test's questions, keeps them as the full list, counts them, renders them to
     * HTML, and records the class, subject and chapter values needed when sending. It then builds
     * the full-list adapter through loadQuestions. An unsuccessful or failed response only shows a
     * toast, which leaves the progress layout on screen and the buttons hidden.
     */
    private void getTestQuestions(String test_id) {
        Call<TestQuestionResponse> getTestDetails = apiService.getTestQuestionsForHomeWorkCreator(test_id);
        getTestDetails.enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                if (response.isSuccessful()) {
                    cardView.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                    next_btn.setVisibility(View.VISIBLE);
                    save_button.setVisibility(View.VISIBLE);
                    resultsQuestionArray = response.body().getResult();
                    // total_questions is the limit that the section counts may add up to, and the
                    // figure shown in the count label.
                    total_questions = resultsQuestionArray.size();
                    total_questions_in_test.setText("No. of Questions : " + total_questions);
                    questionlist.clear();
                    questionlist.addAll(questionsAsHtml(resultsQuestionArray));
                    // The first load makes the whole test a single section, matching the single
                    // name added below, so save and send work before any grouping is chosen.
                    question_list_section_wise.add(resultsQuestionArray);
                    section_name_list.clear();
                    section_name_list.add("test");

                    Map classSubject = response.body().getClass_subject();
                    ArrayList<Long> chapterArrayList = response.body().getChapter_array();
                    for (int i = 0; i < resultsQuestionArray.size(); i++) {
                        // Ids are read as Double and turned into text, so an id of 12 is stored as
                        // 12.0.
                        question_id_array.add(String.valueOf((Double) resultsQuestionArray.get(i).get("question_id")));
                    }
                    ArrayList<Double> subjectArrayList = (ArrayList<Double>) classSubject.get("subject_array");
                    ArrayList<Double> class_subjectArrayList = (ArrayList<Double>) classSubject.get("class_subject_array");
                    // These arrays are kept as their list text, for example [3.0, 4.0], and are
                    // sent as extras unchanged.
                    class_subject_id_list = class_subjectArrayList.toString();
                    SubjectID = subjectArrayList.toString();
                    ClassID = String.valueOf((Double) classSubject.get("class_id"));
                    if (chapterArrayList == null) {
                        ChapterArray = "[]";
                    } else {
                        ChapterArray = chapterArrayList.toString();
                    }
                    loadQuestions();
                } else {
                    Log.d("errorr", response.toString());
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                Log.d("failure", t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Builds the adapter over the full HTML list and the full map list, and makes it the only
     * entry in AdapterList, matching the single section set up by the load. The top-level marks
     * listeners from initializeparameters also write into this adapter.
     */
    private void loadQuestions() {
        AdapterList.clear();
        RecyclerView rc_questions;
        rc_questions = findViewById(R.id.rc_questions);
        questionAdapterForAssignments = new QuestionAdapterForAssignments(questionlist,resultsQuestionArray,this);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rc_questions.invalidate();
        rc_questions.setLayoutManager(lm);
        rc_questions.setAdapter(questionAdapterForAssignments);
        AdapterList.add(questionAdapterForAssignments);
        rc_questions.setVisibility(View.VISIBLE);
    }
    /**
     * Sending takes two steps. First the section names are posted as a JSON array such as
     * ["Section 1","Section 2"]; then the returned section ids are paired with the questions.
     * sectionList is read with the same index as section_name_list, so the server must return one
     * section per name, in the order sent.
     */
    private void onButtonSendClick() {
        Gson gson= new Gson();
        String passing_section_name_list=gson.toJson(section_name_list);
        Call<AddTestSectionResponse> call=apiService.addTestSection(passing_section_name_list,client_user_id);
        call.enqueue(new Callback<AddTestSectionResponse>() {
            @Override
            public void onResponse(Call<AddTestSectionResponse> call, Response<AddTestSectionResponse> response) {
                if(response.isSuccessful()){
                    ArrayList<Map> test_marks_array_question_wise=new ArrayList<>();
                    ArrayList<Map> sectionList=response.body().getResult();
                    for(int i=0, section_index = 0; i<section_name_list.size(); i++,section_index++){
                        ArrayList<Map> questionListInASection=question_list_section_wise.get(i);
                        // Marks come from the adapter of the same section by question position:
                        // schema j holds the marks for question j of questionListInASection.
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=AdapterList.get(i).getQuestionMarkingSchemaArrayList();

                        for(int j=0; j<questionListInASection.size(); j++){
                            Map test_question_details=new HashMap<>();
                            // Each entry ties one test question to its section id and to the three
                            // marks exactly as typed, all as strings.
                            test_question_details.put("test_has_question_id",questionListInASection.get(j).get("testHasQuestions_id").toString());
                            test_question_details.put("section_id",sectionList.get(section_index).get("section_id").toString());
                            test_question_details.put("question_positive_marks",questionMarkingSchemaArrayList.get(j).getQuestion_positive_marks_et().getText().toString());
                            test_question_details.put("question_negative_marks",questionMarkingSchemaArrayList.get(j).getQuestion_negative_marks_et().getText().toString());
                            test_question_details.put("question_unanswered_marks",questionMarkingSchemaArrayList.get(j).getQuestion_unanswered_marks_et().getText().toString());
                            test_marks_array_question_wise.add(test_question_details);
                        }
                    }
                    String test_marks_question_wise=gson.toJson(test_marks_array_question_wise);
                    // false means go on to choosing batches to send to, rather than leaving for
                    // the drafts list.
                    apiCallToupdateMarksAndSectionsOfQuestionsInTest(test_marks_question_wise,false);
                }
                else {
                    Log.d("errorr",response.toString());
                    Toast.makeText(getApplicationContext(),"Unsuccessful",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddTestSectionResponse> call, Throwable t) {
                Log.d("errorr",t.toString());
                Toast.makeText(getApplicationContext(),"Failure",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the same section and marks payload as onButtonSendClick. The only difference is that
     * it passes true, so the update call exits to the drafts list.
     */
    private void onButtonSaveClick() {
        Gson gson= new Gson();
        String passing_section_name_list=gson.toJson(section_name_list);
        Call<AddTestSectionResponse> call=apiService.addTestSection(passing_section_name_list,client_user_id);
        call.enqueue(new Callback<AddTestSectionResponse>() {
            @Override
            public void onResponse(Call<AddTestSectionResponse> call, Response<AddTestSectionResponse> response) {
                if(response.isSuccessful()){
                    ArrayList<Map> test_marks_array_question_wise=new ArrayList<>();
                    ArrayList<Map> sectionList=response.body().getResult();
                    for(int i=0, section_index = 0; i<section_name_list.size(); i++,section_index++){
                        // Same index alignment as in send: section i, its question maps and its
                        // adapter must share one position.
                        ArrayList<Map> questionListInASection=question_list_section_wise.get(i);
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=AdapterList.get(i).getQuestionMarkingSchemaArrayList();

                        for(int j=0; j<questionListInASection.size(); j++){
                            Map test_question_details=new HashMap<>();
                            test_question_details.put("test_has_question_id",questionListInASection.get(j).get("testHasQuestions_id").toString());
                            test_question_details.put("section_id",sectionList.get(section_index).get("section_id").toString());
                            test_question_details.put("question_positive_marks",questionMarkingSchemaArrayList.get(j).getQuestion_positive_marks_et().getText().toString());
                            test_question_details.put("question_negative_marks",questionMarkingSchemaArrayList.get(j).getQuestion_negative_marks_et().getText().toString());
                            test_question_details.put("question_unanswered_marks",questionMarkingSchemaArrayList.get(j).getQuestion_unanswered_marks_et().getText().toString());
                            test_marks_array_question_wise.add(test_question_details);
                        }
                    }
                    String test_marks_question_wise=gson.toJson(test_marks_array_question_wise);
                    apiCallToupdateMarksAndSectionsOfQuestionsInTest(test_marks_question_wise,true);
                }
                else {
                    Log.d("errorr",response.toString());
                    Toast.makeText(getApplicationContext(),"Unsuccessful",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddTestSectionResponse> call, Throwable t) {
                Log.d("errorr",t.toString());
                Toast.makeText(getApplicationContext(),"Failure",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Posts the marks and section of each question. On success, save closes this screen and the
     * two earlier creator screens through their static fa references, then opens the drafts list.
     * Send instead loads the batches the test can go to, through sendForAdmin for role 4.0 and
     * through sendForTeacher otherwise. In both cases a success toast follows.
     */
    private void apiCallToupdateMarksAndSectionsOfQuestionsInTest(String test_marks_array_question_wise, Boolean is_save_exit) {
        Call<Map> call=apiService.updateMarksAndSectionsOfQuestionsInTest(test_marks_array_question_wise);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if(response.isSuccessful()){
                    if(is_save_exit){
                        finish();
                        // These fa references stay null if those screens were never created in
                        // this process, which is why each one is checked.
                        if(null!= ActivityAssignmentQuestions.fa) {
                            ActivityAssignmentQuestions.fa.finish();
                        }
                        if(null!=ActivityHomeWorkCreator.fa){
                            ActivityHomeWorkCreator.fa.finish();
                        }
                        // finish only marks the screens to close, so this activity can still start
                        // the drafts screen afterwards.
                        Intent i = new Intent(ActivityAssignmentQuestionsOfHomeWorkCreator.this, ActivityAllSavedDrafts.class);
                        startActivity(i);
                    }
                    else {
                        // Role ids are stored as the text of a Double, so the comparison is with
                        // 4.0, not 4.
                        if(role_role_id.equals("4.0")){
                            sendForAdmin();
                        }
                        else {
                            sendForTeacher();
                        }
                    }
                    Toast.makeText(getApplicationContext(),"Successful",Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d("errorr",response.toString());
                    Toast.makeText(getApplicationContext(),"Unsuccessful",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"failure",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Checks the user-defined section rows and, if every row is filled, splits the loaded
     * questions into consecutive slices in row order. Section names, per-section question lists
     * and adapters are rebuilt together. Marking is reset to the full-paper panel first.
     */
    private void OnDoneButtonClick(){
        allfilled=true;
        FullPaperOnClick();
        section_name_list.clear();
        no_of_questions_list.clear();
        for(int i=0;i<no_of_sections;i++){
            section_name_list.add(section_name_et_list.get(i).getText().toString());
            no_of_questions_list.add(no_of_question_et_list.get(i).getText().toString());
        }
        // Each pass first clears the error flags left by the previous press, then flags every
        // empty name or count field.
        for(int i=0;i<no_of_sections;i++){
            section_name_et_list.get(i).setHaveError(false);
            section_name_et_list.get(i).refreshDrawableState();
            no_of_question_et_list.get(i).setHaveError(false);
            no_of_question_et_list.get(i).refreshDrawableState();

            if(TextUtils.isEmpty(section_name_list.get(i))){
                section_name_et_list.get(i).setHaveError(true);
                section_name_et_list.get(i).refreshDrawableState();
                section_name_tv_list.get(i).setTextColor(Color.parseColor("#ff0000"));
                allfilled=false;
            }
            if(TextUtils.isEmpty(no_of_questions_list.get(i))){
                no_of_question_et_list.get(i).setHaveError(true);
                no_of_question_et_list.get(i).refreshDrawableState();
                no_of_question_tv_list.get(i).setTextColor(Color.parseColor("#ff0000"));
                allfilled=false;
            }
        }
        if(allfilled){
            // On success the view scrolls to just below the options card, where the split sections
            // are shown.
            main_scroll_view.scrollTo(0,cardView.getBottom());
            question_list_section_wise.clear();
            isSectionsDivided=true;
            rc_layout.removeAllViews();
            AdapterList.clear();
            rc_layout.setVisibility(View.VISIBLE);
            rc_full_question_layout.setVisibility(View.GONE);
            // sectionStart is the index where the next slice begins. For 10 questions and counts
            // 4, 4 and 5, the slices are 0 to 4 and 4 to 8. The last one starts at 8 and would run
            // past 10, so it is cut to 8 to 10 and its stored count becomes 2.
            int sectionStart=0;
            for(int i=0;i<section_name_list.size();i++){
                LinearLayout linearLayout=(LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_layout_for_test, null);
                int sectionSize=Integer.parseInt(no_of_questions_list.get(i));
                ArrayList<Map> questionsInSections=new ArrayList<>();
                ArrayList<StringBuilder> questionsForAdaptor = new ArrayList<>();
                if(sectionStart+sectionSize<=resultsQuestionArray.size()){
                    questionsInSections.addAll(resultsQuestionArray.subList(sectionStart,sectionStart+sectionSize));
                    questionsForAdaptor.addAll(questionlist.subList(sectionStart,sectionStart+sectionSize));
                }
                else if(sectionStart>resultsQuestionArray.size()){
                    no_of_questions_list.set(i,"0");
                }
                else {
                    no_of_questions_list.set(i,""+(resultsQuestionArray.size()-sectionStart));
                    questionsInSections.addAll(resultsQuestionArray.subList(sectionStart,resultsQuestionArray.size()));
                    questionsForAdaptor.addAll(questionlist.subList(sectionStart,resultsQuestionArray.size()));
                }
                question_list_section_wise.add(questionsInSections);

                TextView section_name_tv=linearLayout.findViewById(R.id.section_name);
                TextView no_of_questions=linearLayout.findViewById(R.id.no_of_questions);
                RecyclerView rc_section_questions;
                rc_section_questions = linearLayout.findViewById(R.id.rc_section_questions);
                section_name_tv.setText(section_name_list.get(i));
                no_of_questions.setText("Questions: "+sectionSize);
                rc_section_questions.setNestedScrollingEnabled(false);
                // Each section gets its own adapter. Its position in AdapterList matches the
                // section's position in section_name_list, which both the section-wise marks panel
                // and save depend on.
                QuestionAdapterForAssignments questionAdapterForAssignments1 = new QuestionAdapterForAssignments(questionsForAdaptor,questionsInSections,this);
                LinearLayoutManager lm = new LinearLayoutManager(context);
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                rc_section_questions.invalidate();
                rc_section_questions.setLayoutManager(lm);
                rc_section_questions.setAdapter(questionAdapterForAssignments1);
                AdapterList.add(questionAdapterForAssignments1);
                rc_layout.addView(linearLayout);
                sectionStart=sectionStart+sectionSize;
            }}
        else {
            // If the check fails, the names and counts are dropped, so these lists stay empty
            // until done succeeds.
            section_name_list.clear();
            no_of_questions_list.clear();
        }
    }
    /**
     * Loads every batch of the client and opens ActivitySendAssignment with those batches and the
     * test details gathered earlier. An empty body or a failed request ends silently, and this
     * screen stays open.
     */
    public void sendForAdmin() {
        Call<ClassSubjectResponse> getAllBatchesOfCoachingCall = apiService.getAllBatchesOfCoaching(client_client_id);
        getAllBatchesOfCoachingCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) return;
                ArrayList<Map> mapArrayList=response.body().getResult();
                Intent i = new Intent(ActivityAssignmentQuestionsOfHomeWorkCreator.this, ActivitySendAssignment.class);
                i.putExtra("test_id",getIntent().getStringExtra("test_id"));
                i.putExtra("test_name",et_assignment_name.getText().toString());
                i.putExtra("original_language_type", ActivityHomeWorkCreator.test_language_st);
                i.putExtra("mapArrayListBatchs",mapArrayList);
                // question_array travels as list text, for example [12.0, 15.0].
                i.putExtra("question_array", question_id_array.toString());
                i.putExtra("class_subject_id_list",class_subject_id_list);
                i.putExtra("chapter_array",ChapterArray);
                i.putExtra("fromWhere",fromWhere);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Works like sendForAdmin but only fetches this user's batches, and only while the response
     * reports an active session; otherwise the user is logged out through Utility.logout.
     */
    public void sendForTeacher() {
        Call<BatchList> getBatchesOfTeacherCall = apiService.getBatchesOfTeacher(client_user_id,token);
        getBatchesOfTeacherCall.enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) return;
                if(response.body().getSession_status()){
                    ArrayList<Map> mapArrayList=response.body().getResult();
                Intent i = new Intent(ActivityAssignmentQuestionsOfHomeWorkCreator.this, ActivitySendAssignment.class);
                i.putExtra("test_id",getIntent().getStringExtra("test_id"));
                i.putExtra("test_name",et_assignment_name.getText().toString());
                i.putExtra("original_language_type", ActivityHomeWorkCreator.test_language_st);
                i.putExtra("mapArrayListBatchs",mapArrayList);
                i.putExtra("question_array", question_id_array.toString());
                i.putExtra("class_subject_id_list",class_subject_id_list);
                i.putExtra("chapter_array",ChapterArray);
                i.putExtra("fromWhere",fromWhere);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);}
                else {
                    Utility.logout(ActivityAssignmentQuestionsOfHomeWorkCreator.this, true);
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }

    //---------------------------- UI Methods -------------------------------------------//
    private void FullPaperOnClick() {
        // Shows the single marks panel for the whole paper and resets it to 1 for correct, 0 for
        // incorrect and 0 for unanswered. Its listeners copy each change into every question of
        // every adapter in AdapterList, so this panel applies to any grouping.
        tv_full_paper.setTextColor(getResources().getColor(R.color.white));
        tv_full_paper.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
        tv_section_wise.setTextColor(getResources().getColor(R.color.black));
        tv_section_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        tv_question_wise.setTextColor(getResources().getColor(R.color.black));
        tv_question_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_full_paper.getBackground().setTint(getAccentColor());
        }
        full_paper_ll.setVisibility(View.VISIBLE);
        section_wise_ll.setVisibility(View.GONE);
        question_wise_ll.setVisibility(View.GONE);
        questionMarkingSchemaArrayList.clear();

        EditTextCustomClass correct_marks=findViewById(R.id.correct_marks);
        EditTextCustomClass incorrect_marks=findViewById(R.id.incorrect_marks);
        EditTextCustomClass unanswered_marks=findViewById(R.id.unanswered_marks);
        // Setting these defaults runs any text listeners already attached to these views, so the
        // defaults reach the adapters' per-question fields through those listeners.
        correct_marks.setText("1");
        incorrect_marks.setText("0");
        unanswered_marks.setText("0");
        questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks,incorrect_marks,unanswered_marks));
        correct_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for(int a=0;a<AdapterList.size();a++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=AdapterList.get(a).getQuestionMarkingSchemaArrayList();
                    for(int j=0;j<questionMarkingSchemaArrayList1.size();j++)
                    {
                        questionMarkingSchemaArrayList1.get(j).getQuestion_positive_marks_et().setText(correct_marks.getText());
                    }
                }
            }
        });
        incorrect_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for(int a=0;a<AdapterList.size();a++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=AdapterList.get(a).getQuestionMarkingSchemaArrayList();
                    for(int j=0;j<questionMarkingSchemaArrayList.size();j++)
                    {
                        questionMarkingSchemaArrayList.get(j).getQuestion_negative_marks_et().setText(incorrect_marks.getText());
                    }
                }
            }
        });
        unanswered_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for(int a=0;a<AdapterList.size();a++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=AdapterList.get(a).getQuestionMarkingSchemaArrayList();
                    for(int j=0;j<questionMarkingSchemaArrayList.size();j++)
                    {
                        questionMarkingSchemaArrayList.get(j).getQuestion_unanswered_marks_et().setText(unanswered_marks.getText());
                    }
                }
            }
        });
    }
    /**
     * Shows one marks row per section, named from section_name_list, and ties row i to AdapterList
     * entry i. Changing a row's marks therefore rewrites the fields of that section's questions
     * only. If the sections are not yet divided, the panel is left empty.
     */
    private void SectionWiseOnClick() {
        tv_section_wise.setTextColor(getResources().getColor(R.color.white));
        tv_section_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
        tv_full_paper.setTextColor(getResources().getColor(R.color.black));
        tv_full_paper.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        tv_question_wise.setTextColor(getResources().getColor(R.color.black));
        tv_question_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_section_wise.getBackground().setTint(getAccentColor());
        }
        full_paper_ll.setVisibility(View.GONE);
        section_wise_ll.setVisibility(View.VISIBLE);
        question_wise_ll.setVisibility(View.GONE);
        section_wise_ll.removeAllViews();
        questionMarkingSchemaArrayList.clear();
        if(isSectionsDivided){
            for(int i=0;i<no_of_sections;i++) {
                LinearLayout linearLayout = (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_wise_marks_list_items, null);
                TextView section_name = linearLayout.findViewById(R.id.section_name_for_marks);
                EditTextCustomClass correct_marks=linearLayout.findViewById(R.id.correct_marks);
                EditTextCustomClass incorrect_marks=linearLayout.findViewById(R.id.incorrect_marks);
                EditTextCustomClass unanswered_marks=linearLayout.findViewById(R.id.unanswered_marks);

                questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks,incorrect_marks,unanswered_marks));
                section_name.setText(section_name_list.get(i));
                // The loop index is copied into an effectively final local so the listeners below
                // can capture it.
                int index = i;
                correct_marks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Marks typed in this row go only to the questions held by the adapter at
                        // the same index.
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=AdapterList.get(index).getQuestionMarkingSchemaArrayList();
                        for(int k=0;k<questionMarkingSchemaArrayList1.size();k++)
                        {
                            questionMarkingSchemaArrayList1.get(k).getQuestion_positive_marks_et().setText(correct_marks.getText());
                        }
                    }
                });
                incorrect_marks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=AdapterList.get(index).getQuestionMarkingSchemaArrayList();
                        for(int k=0;k<questionMarkingSchemaArrayList1.size();k++)
                        {
                            questionMarkingSchemaArrayList1.get(k).getQuestion_negative_marks_et().setText(incorrect_marks.getText());
                        }
                    }
                });
                unanswered_marks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList1=AdapterList.get(index).getQuestionMarkingSchemaArrayList();
                        for(int k=0;k<questionMarkingSchemaArrayList1.size();k++)
                        {
                            questionMarkingSchemaArrayList1.get(k).getQuestion_unanswered_marks_et().setText(unanswered_marks.getText());
                        }
                    }
                });
                section_wise_ll.addView(linearLayout);
            }
        }
    }
    /**
     * Asks the server for the test's questions grouped by subject. Each key of the result map
     * becomes a section, in the map's iteration order, and the key's value is that section's
     * question list. Section names, per-section lists and adapters are replaced together; then one
     * list view is built per section, and the subject summary is filled with each name and its
     * question count.
     */
    private void getQuestionsSubjectWise() {
        String test_id=getIntent().getStringExtra("test_id");

        Call<SignUpAfterOtpResponse> call=apiService.getTestQuestionsSubjectWiseForHomeWorkCreator(test_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if(response.isSuccessful()){
                    AdapterList.clear();
                    rc_layout.setVisibility(View.VISIBLE);
                    rc_full_question_layout.setVisibility(View.GONE);
                    rc_layout.removeAllViews();
                    section_name_list.clear();
                    question_list_section_wise.clear();
                    Map result=response.body().getResult();
                    ArrayList<String> section_name_List=new ArrayList<>();
                    ArrayList<Integer> number_of_question=new ArrayList<>();

                    for(Object key:result.keySet()) {
                        section_name_List.add(key.toString());
                        // Names go into both the local list and section_name_list, so that save
                        // and send see the same order that is shown here.
                        section_name_list.add(key.toString());
                    }
                    // no_of_sections follows the number of subjects, so the section-wise marks
                    // panel builds one row per subject.
                    no_of_sections=section_name_List.size();
                    for(int i=0;i<section_name_List.size();i++) {
                        ArrayList<Map> questionsInSection=(ArrayList<Map>) result.get(section_name_List.get(i));
                        question_list_section_wise.add(questionsInSection);
                        number_of_question.add(questionsInSection.size());

                        LinearLayout linearLayout=(LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_layout_for_test, null);
                        ArrayList<StringBuilder> questionsForAdaptor = questionsAsHtml(questionsInSection);
                        TextView section_name_tv=linearLayout.findViewById(R.id.section_name);
                        TextView no_of_questions=linearLayout.findViewById(R.id.no_of_questions);
                        RecyclerView rc_section_questions;
                        rc_section_questions = linearLayout.findViewById(R.id.rc_section_questions);
                        section_name_tv.setText(section_name_List.get(i));
                        no_of_questions.setText("Questions: "+questionsInSection.size());
                        rc_section_questions.setNestedScrollingEnabled(false);
                        // context holds this activity, assigned in initializeparameters, which is
                        // what makes this cast valid.
                        QuestionAdapterForAssignments questionAdapterForAssignments1 = new QuestionAdapterForAssignments(questionsForAdaptor,questionsInSection,(ActivityAssignmentQuestionsOfHomeWorkCreator) context);
                        LinearLayoutManager lm = new LinearLayoutManager(context);
                        lm.setOrientation(LinearLayoutManager.VERTICAL);
                        rc_section_questions.invalidate();
                        rc_section_questions.setLayoutManager(lm);
                        rc_section_questions.setAdapter(questionAdapterForAssignments1);
                        AdapterList.add(questionAdapterForAssignments1);
                        rc_layout.addView(linearLayout);
                    }
                    subject_wise_ll.removeAllViews();
                    for(int j=0;j<section_name_List.size();j++){
                        LinearLayout linearLayout=(LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.subject_list_items, null);
                        // Even rows, starting with the first, get a tinted background, so the
                        // summary rows alternate.
                        if(j%2 == 0)
                            linearLayout.setBackgroundColor(Color.parseColor("#F1F9FF"));
                        TextView subject_name = linearLayout.findViewById(R.id.subject_name);
                        TextView total_questions = linearLayout.findViewById(R.id.no_of_questions);
                        subject_name.setText(section_name_List.get(j));
                        total_questions.setText(""+number_of_question.get(j));
                        subject_wise_ll.addView(linearLayout);
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"Unsuccessful",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Failure",Toast.LENGTH_SHORT).show();
            }
        });

    }
    ItemTouchHelper.SimpleCallback simpleCallback=new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END,0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {

            int sourceposition = source.getAdapterPosition();
            int targetposition = target.getAdapterPosition();
            Collections.swap(questionlist,sourceposition,targetposition);
            Collections.swap(resultsQuestionArray,sourceposition,targetposition);

            recyclerView.getAdapter().notifyItemMoved(sourceposition,targetposition);
            return false;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    //---------------------------- UI & UX Methods -------------------------------------------//
    public ArrayList<StringBuilder> questionsAsHtml(ArrayList<Map> questionArray) {
        // Turns each question map into one HTML block: the text, an optional image, lettered
        // options with optional images, and an answer line.
        // ActivityHomeWorkCreator.test_language_st chooses between the English and the Hindi
        // fields. Any other language value leaves the text empty and lists no options.
        Map option_map;
        ArrayList<StringBuilder> htmlforque = new ArrayList<>();
        for(int i=0; i<questionArray.size(); i++) {
            StringBuilder que = new StringBuilder();

            String question_text="";
            ArrayList<Map> questionOptionArray=new ArrayList<>();
            String lang_type=ActivityHomeWorkCreator.test_language_st;
            if(lang_type.equalsIgnoreCase("english")){
                question_text = (String) questionArray.get(i).get("question_text");
                questionOptionArray = (ArrayList<Map>) questionArray.get(i).get("option_array");
            }
            else if(lang_type.equalsIgnoreCase("hindi")){
                question_text = (String) questionArray.get(i).get("hindi_text");
                questionOptionArray = (ArrayList<Map>) questionArray.get(i).get("hindi_option_array");
            }
            que.append(question_text);

            // question_image is read with toString, so each map must contain that key; an empty
            // value adds no image.
            String question_imgaeLink=questionArray.get(i).get("question_image").toString();
            if(!TextUtils.isEmpty(question_imgaeLink)){
                que.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\""
                        + question_imgaeLink +
                        "\" /></body></html>");
            }
            // The null check means a question without an options array produces only its text and
            // its answer.
            for (int j = 0; questionOptionArray != null && j < questionOptionArray.size() ; j++) {
                char opt;
                // Options are lettered from their index by character code: 0 gives A and 2 gives
                // C.
                if (j >= 0 && j < 27) {
                    opt = (char) (j + 65);
                } else {
                    opt = 'A';
                }
                option_map = questionOptionArray.get(j);
                String option = (String) option_map.get("text");

                que.append("<br />");
                que.append("<br />");
                que.append("<B>&nbsp&nbsp&nbsp" + opt + ". </B>" + option);

                String option_image = (String) option_map.get("image");
                if(!TextUtils.isEmpty(option_image)){
                    que.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\""
                            + option_image +
                            "\" alt=\"My emotion\"/></body></html>");
                }
            }
            // question_answer is also read with toString, so every question map must carry it.
            String correct_response = questionArray.get(i).get("question_answer").toString();
            que.append("<br />");
            que.append("<br />");
            // The answer is stored as list text; removing the brackets turns, for example, [A, C]
            // into A, C.
            correct_response= correct_response.replace("[", "").replaceAll("]","");

            que.append("Answer: "+ correct_response);
            que.append("<br />");
            htmlforque.add(que);
        }
        return htmlforque;
    }

    /**
     * Makes the label above a field act as a floating hint. When the field gains focus, the hint
     * is cleared and the label is shown in the accent color, or in red while the field is flagged
     * with an error. When the field loses focus, the hint returns, the label turns red or the
     * default color, and the label is hidden if the field is empty.
     */
    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView tv){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        tv.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        tv.setTextColor(getAccentColor());
                    }
                    tv.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else{
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        tv.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        tv.setTextColor(getResources().getColor(R.color.black_eight_seven));
                    }
                    if(TextUtils.isEmpty(editText.getText()))
                        tv.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }



}
