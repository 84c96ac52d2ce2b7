/*
 * Binds each question of a shared, static question list held by ActivityHomeWorkCreator into a
 * list row, and lets the user add the question to a homework test, remove it, or report it. Each
 * row reads its full text from unselected_question_list and its id, short text and selection flag
 * from the map at the same index in unselected_question_map_list, so both lists must keep the same
 * length and order. The first add, while to_scroll23 is 0, creates the test on the server and
 * stores its id and name; later adds and every remove send that stored test id. Each successful
 * call updates the row, the selected lists, the shared count and the activity's counter and
 * select-all views.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionListViewAdapterHomeWork extends ArrayAdapter<StringBuilder> {
    /**
     * Used to inflate rows, show toasts and dialogs, read resources and build the API service.
     */
    Context context;
    /**
     * The hosting activity; getView and the API callbacks look up its view pager, counter text and
     * select-all check box by id.
     */
    FragmentActivity activityHomeWorkCreator;
    int currentTabPosition;
    /**
     * Shared by every report popup; the OK handler clears it before collecting the checked
     * reasons, so reasons from an earlier popup never reach a new report.
     */
    ArrayList<String> description_array=new ArrayList<>();
    /**
     * Ids of questions reported successfully while this adapter instance lives; getView consults
     * it so a recycled row shows the reported label instead of the report button for those ids. It
     * is not saved anywhere, so a new adapter starts empty.
     */
    private final Set<String> reported_ids = new HashSet<>();


    /**
     * Caches a row's child views so they are looked up once per inflated row; it also records
     * which question the row currently shows, which the report callback uses to tell whether the
     * row has since been rebound.
     */
    public static class QuestionHolder {
        public MathView mathView;
        public TextView add_to_paper;
        public ImageView img_add;
        public ImageView img_remove;
        public TextView question_no_tv;
        public TextView remove;
        public String question_id;
        public StringBuilder question_text;
        public Map question_map;
        LinearLayout report;
        public TextView reported_tv;
        public MathView question_short;
        public ImageView question_shorter;

        /**
         * Looks up only the views; question_id, question_text and question_map stay null until
         * getView fills them.
         */
        public QuestionHolder(View v) {
            mathView = v.findViewById(R.id.mv_question);
            add_to_paper = v.findViewById(R.id.btn_add_to_paper);
            remove = v.findViewById(R.id.btn_remove);
            img_add = v.findViewById(R.id.img_add);
            img_remove = v.findViewById(R.id.img_remove);
            question_no_tv = v.findViewById(R.id.tv_question_number);
            question_shorter = v.findViewById(R.id.question_shorter);
            question_short = v.findViewById(R.id.mv_question_short);
            report = v.findViewById(R.id.report);
            reported_tv = v.findViewById(R.id.reported);
        }
    }

    /**
     * Read once from the Mydata preferences in the constructor and sent with the add and report
     * requests.
     */
    String client_user_id;
    String client_id;

    /**
     * The static list becomes the adapter's backing list, so the ListView's count follows that
     * list, and every row also indexes the parallel map list by the same position.
     */
    public QuestionListViewAdapterHomeWork(Context context,FragmentActivity activityHomeWorkCreator){
        super(context, 0, ActivityHomeWorkCreator.unselected_question_list);
        this.context=context;
        this.activityHomeWorkCreator=activityHomeWorkCreator;
        SharedPreferences shared = activityHomeWorkCreator.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is missing, getString returns the key name itself as the default, so requests
        // then carry that text rather than null.
        client_user_id = (shared.getString("client_user_id", "client_user_id"));
        client_id = (shared.getString("client_client_id", "client_client_id"));
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        QuestionHolder questionHolder;
        // A new row is inflated only when the ListView has no recycled one; a recycled row keeps
        // its holder in the tag, so the report and add/remove visibilities below are set on every
        // bind rather than only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.home_work_question_list_items,null, true);
            questionHolder = new QuestionHolder(convertView);
            convertView.setTag(questionHolder);
        } else {
            questionHolder = (QuestionHolder) convertView.getTag();
        }
        // The full question text at this position; the map at the same index supplies id, short
        // text and selection state.
        StringBuilder que = ActivityHomeWorkCreator.unselected_question_list.get(position);

        // The view with id viewpager must be a CoustomViewPager or this cast throws; only its
        // current page index is read.
        ViewPager viewPager=(CoustomViewPager)activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition= viewPager.getCurrentItem();
        Map question_map=ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        //--------------------for MathView Question-------------------------------------//
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        // Both MathViews get the same engine and image settings before their text is set; the full
        // text goes to mathView and the short text to question_short.
        questionHolder.mathView.setEngine(1);
        questionHolder.mathView.setText(String.valueOf(que));

        //=================code section for short question==========//
        String s_question=(String) ActivityHomeWorkCreator.unselected_question_map_list.get(position).get("question_text");
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(1);
        questionHolder.question_short.setText(String.valueOf(s_question));

        // Every map must hold question_id: toString on a missing entry throws a
        // NullPointerException.
        questionHolder.question_id = question_map.get("question_id").toString();
        // Both branches are needed because the holder may come from a row that showed a different,
        // already reported question.
        if (reported_ids.contains(questionHolder.question_id)) {
            questionHolder.report.setVisibility(View.GONE);
            questionHolder.reported_tv.setVisibility(View.VISIBLE);
        } else {
            questionHolder.report.setVisibility(View.VISIBLE);
            questionHolder.reported_tv.setVisibility(View.GONE);
        }

        //----------------for question numbers--------------------------//
        questionHolder.question_no_tv.setText("Q " + (position + 1) + ".");

        questionHolder.question_map = question_map;
        // From here the holder describes this position and the handlers below use it. The
        // is_selected check then shows either the add pair or the remove pair, never both: only
        // the exact string false shows add, and any other value, such as true, shows remove.
        questionHolder.question_text = que;
        //--------for tab add and remove status-----------

        if (question_map.get("is_selected").toString().equals("false")) {
            questionHolder.img_remove.setVisibility(View.GONE);
            questionHolder.remove.setVisibility(View.GONE);
            questionHolder.img_add.setVisibility(View.VISIBLE);
            questionHolder.add_to_paper.setVisibility(View.VISIBLE);
        } else {
            questionHolder.img_remove.setVisibility(View.VISIBLE);
            questionHolder.remove.setVisibility(View.VISIBLE);
            questionHolder.img_add.setVisibility(View.GONE);
            questionHolder.add_to_paper.setVisibility(View.GONE);
        }
//------------------short question  dropdown-------------//
        QuestionHolder finalQuestionHolder = questionHolder;
        // Toggles between the full and the short text and swaps the arrow icon; the state lives
        // only in the two views' visibility.
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(finalQuestionHolder.mathView.getVisibility()==View.VISIBLE){
                    finalQuestionHolder.mathView.setVisibility(View.GONE);
                    finalQuestionHolder.question_short.setVisibility(View.VISIBLE);
                    finalQuestionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                }else {
                    finalQuestionHolder.mathView.setVisibility(View.VISIBLE);
                    finalQuestionHolder.question_short.setVisibility(View.GONE);
                    finalQuestionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);

                }
            }
        });
        //--------click listeners------------------------

        questionHolder.add_to_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the request finishes, so a double tap cannot send a second add;
                // every callback path turns it back on.
                finalQuestionHolder.add_to_paper.setClickable(false);
                // to_scroll23 stays 0 until the first successful add creates the test. For
                // example, the first tap creates the test, and a later tap on another row adds to
                // the test id saved from that first response.
                if (ActivityHomeWorkCreator.to_scroll23 == 0) {
                    apiCallToAddTest(finalQuestionHolder,position);
                } else {
                    apiCallToAddQuestionToTest(finalQuestionHolder,position);
                }
            }
        });
        questionHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as add; all three callback outcomes re-enable it.
                finalQuestionHolder.remove.setClickable(false);
                apiCallToDeleteQuestionFromTest(finalQuestionHolder,position);
            }
        });

        //----------report_question---------------
        finalQuestionHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The id is read from this position's map at click time; the holder goes along
                    // so the callback can switch this row to reported.
                    openPopup(question_map.get("question_id").toString(),finalQuestionHolder);
            }
        });

        return convertView;
    }



    /**
     * Shows the report dialog for one question. It opens on the reason choices; while the request
     * runs a progress bar replaces them, and afterwards a result text appears, plus a close button
     * on success. Cancel and the close button only dismiss; nothing is sent unless OK finds at
     * least one reason.
     */
    private void openPopup(String question_id, QuestionHolder finalQuestionHolder) {
                final Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
                mBottomSheetDialog.setContentView(R.layout.popup_report);
                mBottomSheetDialog.setCancelable(true);
                Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.show();

                final AppCompatTextView cancel = mBottomSheetDialog.findViewById(R.id.tvCancel);
                final AppCompatTextView ok = mBottomSheetDialog.findViewById(R.id.tvOk);

                final EditTextCustomClass etOtherError = mBottomSheetDialog.findViewById(R.id.etCourseTitle);
                final AppCompatTextView hintView = mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
                final TextView report_text = mBottomSheetDialog.findViewById(R.id.report_text);
                final TextView buttonOK = mBottomSheetDialog.findViewById(R.id.button_ok);
                final CheckBox cbError1 = mBottomSheetDialog.findViewById(R.id.cb_error1);
                final CheckBox cbError2 = mBottomSheetDialog.findViewById(R.id.cb_error2);
                final CheckBox cbError3 = mBottomSheetDialog.findViewById(R.id.cb_error3);
                final CheckBox cbError4 = mBottomSheetDialog.findViewById(R.id.cb_error4);
                final LinearLayout ll_edit = mBottomSheetDialog.findViewById(R.id.layout_edit_text);
                final LinearLayout llTextMsg = mBottomSheetDialog.findViewById(R.id.llTextMsg);
                final ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.progress_bar);

                // Initial state: reasons visible, and the free-text box, progress bar, result text
                // and close button hidden.
                llTextMsg.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                report_text.setVisibility(View.GONE);
                buttonOK.setVisibility(View.GONE);


                // Only the fourth reason reveals the text box; unchecking hides it but keeps its
                // text, and OK ignores that text while the box is unchecked.
                cbError4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            ll_edit.setVisibility(View.VISIBLE);
                        }else {
                            ll_edit.setVisibility(View.GONE);

                        }
                    }
                });

                // Gives the reason box a floating label tied to hintView, using the course_title
                // string as its hint.
                setEditTextHintAspects(etOtherError, context.getResources().getString(R.string.course_title), hintView);
                cancel.setOnClickListener(view2 -> mBottomSheetDialog.dismiss());
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                // Builds the reason list anew on each press. For example, boxes 2 and 3 checked
                // give ["Ans is Wrong","Incomplete question"] as JSON. Box 4 checked with an empty
                // text box and nothing else gives an empty list, so the toast appears and the
                // dialog stays open.
                ok.setOnClickListener(view3 -> {
                    // start from the boxes checked in this popup only
                    description_array.clear();
                    if (cbError1.isChecked()) {
                        description_array.add("there is error in the question");
                    }

                    if (cbError2.isChecked()) {
                        description_array.add("Ans is Wrong");
                    }

                    if (cbError3.isChecked()) {
                        description_array.add("Incomplete question");
                    }

                    if (cbError4.isChecked()) {
                        String n = etOtherError.getText().toString();
                        // matches("") is true only for the empty string, so text made only of
                        // spaces is still sent.
                        if (!n.matches("")) {
                        description_array.add(n);
                        }
                    }
                    if (description_array.size()==0) {
                        Toast.makeText(context, "select the error", Toast.LENGTH_SHORT).show();
                    }else {
                        llTextMsg.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        RetroClient retroClient = new RetroClient();
                        // The reasons go to the server as one JSON array string, together with the
                        // question id and the user id.
                        String  descriptionJson = new Gson().toJson(description_array);
                        retroClient.getApiService(context).addQuestionReport(descriptionJson,question_id, client_user_id).enqueue(new Callback<SuccessResponse>() {
                            @Override
                            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                                if(response.isSuccessful()){
                                    progressBar.setVisibility(View.GONE);
                                    report_text.setVisibility(View.VISIBLE);
                                    buttonOK.setVisibility(View.VISIBLE);
                                    // Recorded before the row check so that getView hides the
                                    // report button whenever this question is shown again, even if
                                    // the row was rebound meanwhile.
                                    reported_ids.add(question_id);
                                    // The holder may by now be reused by another row; it is
                                    // updated only if it still shows the reported question.
                                    if (question_id.equals(finalQuestionHolder.question_id)) {
                                        finalQuestionHolder.report.setVisibility(View.GONE);
                                        finalQuestionHolder.reported_tv.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // A non-success reply hides the progress bar and shows the
                                    // failure text, but the close button stays hidden; the dialog
                                    // can still be cancelled because setCancelable(true) was set.
                                    progressBar.setVisibility(View.GONE);
                                    report_text.setText("question Reoport Failed ");
                                    report_text.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                                // Network or conversion failure: the same failure text plus a
                                // toast; reported_ids is left unchanged, so the question can be
                                // reported again.
                                progressBar.setVisibility(View.GONE);
                                report_text.setText("question Reoport Failed ");
                                report_text.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "question reported failure", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                });


    }



    /**
     * Turns hintView into a floating label for editText. On focus, the in-field hint is cleared
     * and the label is shown in red if the field reports an error, or in the accent color
     * otherwise. On blur, the label turns red or thirty_eight_percent_black, is hidden only if the
     * field is empty, and the in-field hint comes back.
     */
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        // INVISIBLE rather than GONE keeps the label's space, so the layout does
                        // not shift when it reappears.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    //==========api call============//

    private void apiCallToDeleteQuestionFromTest(QuestionHolder questionHolder,int position) {
        // Removes this position's question from the test saved in test_id1; the id is read from
        // the map at call time, not from the holder.
        RetroClient retroClient = new RetroClient();
        Map question_map = ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        retroClient.getApiService(context).deleteQuestionFromTest(question_map.get("question_id").toString(), ActivityHomeWorkCreator.test_id1).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if(response.isSuccessful()){
                    questionHolder.remove.setClickable(true);
                    // Example: with count 4 and no_of_que "10", a successful removal shows "3
                    // selected of 10" and unchecks select-all, since at least one question is now
                    // unselected.
                    ActivityHomeWorkCreator.count--;
                    // trans23 is set to 1 after every successful add or remove.
                    ActivityHomeWorkCreator.trans23 = 1;
                    // remove(Object) matches the StringBuilder by identity, because StringBuilder
                    // does not override equals, so the very instance added on select must be the
                    // one in unselected_question_list; the map is matched by its entries.
                    ActivityHomeWorkCreator.selected_question_list.remove(ActivityHomeWorkCreator.unselected_question_list.get(position));
                    ActivityHomeWorkCreator.selected_question_map_list.remove(ActivityHomeWorkCreator.unselected_question_map_list.get(position));
                    //-----to change adaper in ActivityHomeWorkCreator-------------------------------
                    ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "false");
                    // is_selected was just set to false, so later binds of this position also show
                    // the add pair that is shown here.
                    questionHolder.img_remove.setVisibility(View.GONE);
                    questionHolder.remove.setVisibility(View.GONE);
                    questionHolder.img_add.setVisibility(View.VISIBLE);
                    questionHolder.add_to_paper.setVisibility(View.VISIBLE);
                    ((TextView) activityHomeWorkCreator.findViewById(R.id.no_of_question_sel)).setText(ActivityHomeWorkCreator.count + " selected of " + ActivityHomeWorkCreator.no_of_que);
                    ((CheckBox) activityHomeWorkCreator.findViewById(R.id.check_box_select_all)).setChecked(false);
                    Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();

                }else {
                    // On error, the row and the lists are left as they were; only the button is
                    // re-enabled.
                    questionHolder.remove.setClickable(true);
                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                questionHolder.remove.setClickable(true);
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds one question to the test already created: its id goes as a one-element JSON array, with
     * the literal "1" where the first-add call sends "0", together with the saved test id and
     * name.
     */
    private void apiCallToAddQuestionToTest(QuestionHolder questionHolder, int position) {
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(context);
            Map question_map = ActivityHomeWorkCreator.unselected_question_map_list.get(position);
            StringBuilder que = ActivityHomeWorkCreator.unselected_question_list.get(position);
            ArrayList<String> question_id_array = new ArrayList<>();
            question_id_array.add(question_map.get("question_id").toString());
            String question_id_array_string= new Gson().toJson(question_id_array);
            apiService.addTestFromHomeWorkCreator2(ActivityHomeWorkCreator.chap_array,client_user_id,"1",question_id_array_string,ActivityHomeWorkCreator.class_subject_id_list,client_id,ActivityHomeWorkCreator.test_id1,ActivityHomeWorkCreator.test_name1).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if(response.isSuccessful()) {
                        questionHolder.add_to_paper.setClickable(true);
                        // Counter text is rebuilt from count and no_of_que. The same question
                        // object and map are appended to the selected lists, which lets a later
                        // removal find them with remove(Object).
                        ActivityHomeWorkCreator.count++;
                        ActivityHomeWorkCreator.trans23 = 1;
                        questionHolder.img_remove.setVisibility(View.VISIBLE);
                        questionHolder.remove.setVisibility(View.VISIBLE);
                        questionHolder.img_add.setVisibility(View.GONE);
                        questionHolder.add_to_paper.setVisibility(View.GONE);
                        ((TextView) activityHomeWorkCreator.findViewById(R.id.no_of_question_sel)).setText(ActivityHomeWorkCreator.count + " " + "selected of" + " " + ActivityHomeWorkCreator.no_of_que);
                        ActivityHomeWorkCreator.selected_question_list.add(que);
                        ActivityHomeWorkCreator.selected_question_map_list.add(question_map);
                        // is_selected becomes "true" so the next bind shows the remove pair. When
                        // count reaches no_of_que, for example 10 of "10", select-all is checked;
                        // parseInt throws if no_of_que is not a plain integer.
                        ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "true");
                        //--------to check select all-------------
                        if(ActivityHomeWorkCreator.count==Integer.parseInt(ActivityHomeWorkCreator.no_of_que)){
                            ((CheckBox) activityHomeWorkCreator.findViewById(R.id.check_box_select_all)).setChecked(true);
                        }

                        Toast.makeText(context, "question added successfully", Toast.LENGTH_SHORT).show();
                    }else {
                        questionHolder.add_to_paper.setClickable(true);
                        Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    questionHolder.add_to_paper.setClickable(true);
                    Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                }
            });

    }

    /**
     * First add: creates the test on the server with this question, the flag "0" and the chosen
     * language, then stores the returned test id and name so later adds and removals target that
     * test.
     */
    private void apiCallToAddTest(QuestionHolder questionHolder, Integer position) {
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
        ArrayList<String> question_id_array = new ArrayList<>();
        Map question_map = ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        StringBuilder que = ActivityHomeWorkCreator.unselected_question_list.get(position);
        question_id_array.add(question_map.get("question_id").toString());
        String question_id_array_string= new Gson().toJson(question_id_array);
        apiService.addTestFromHomeWorkCreator(ActivityHomeWorkCreator.chap_array, client_user_id, "0", question_id_array_string, ActivityHomeWorkCreator.class_subject_id_list, client_id,ActivityHomeWorkCreator.test_language_st).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if(response.isSuccessful()) {
                        ActivityHomeWorkCreator.count++;
                        ActivityHomeWorkCreator.trans23 = 1;
                        // Any nonzero value routes the next add tap to apiCallToAddQuestionToTest
                        // instead of creating another test.
                        ActivityHomeWorkCreator.to_scroll23++;
                        questionHolder.add_to_paper.setClickable(true);
                        questionHolder.img_remove.setVisibility(View.VISIBLE);
                        questionHolder.remove.setVisibility(View.VISIBLE);
                        questionHolder.img_add.setVisibility(View.GONE);
                        questionHolder.add_to_paper.setVisibility(View.GONE);
                        ((TextView) activityHomeWorkCreator.findViewById(R.id.no_of_question_sel)).setText(ActivityHomeWorkCreator.count + " " + "selected of" + " " + ActivityHomeWorkCreator.no_of_que);
                        ActivityHomeWorkCreator.selected_question_list.add(que);
                        ActivityHomeWorkCreator.selected_question_map_list.add(question_map);
                        ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "true");
                        // The reply body must contain test_id and test_name; a missing key makes
                        // toString throw inside this callback.
                        ActivityHomeWorkCreator.test_id1 = (response.body()).get("test_id").toString();
                        ActivityHomeWorkCreator.test_name1 = (response.body()).get("test_name").toString();
                        final ViewPager viewPager=(ViewPager)activityHomeWorkCreator.findViewById(R.id.viewpager);
                        // After 300 ms the pager moves, animated, to page index 2; the Handler is
                        // bound to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2,true);
                            }
                        }, 300);

                }else {
                    questionHolder.add_to_paper.setClickable(true);
                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // The button is re-enabled, but to_scroll23 stays 0, so the next tap tries again
                // to create the test.
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                questionHolder.add_to_paper.setClickable(true);
            }
        });
    }

}
