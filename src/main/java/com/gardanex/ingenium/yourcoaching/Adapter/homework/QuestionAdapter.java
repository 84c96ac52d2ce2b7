/*
 * Shows the questions of one section of a question list as full-width rows: question text, an
 * optional image, and either up to six choice rows A to F or a free-text answer box, plus Clear,
 * Review and Save-and-next buttons. onBindViewHolder fills each recycled ViewHolder and wires its
 * listeners. Option taps update the adapter-wide ansOption and tempAns, through
 * ViewHolder.setAnswer for multiple-choice questions. The Review and Save buttons add elapsed
 * time, reload the stored list through Utility, write status, order, time and answer into it,
 * store it again and notify the listener. The answer, timing and count fields are shared by all
 * rows, so they hold the values from the latest bind or click.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.OptionArray;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.QuestionItemClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder>{

    /*region Private Variables*/
    private LayoutInflater mInflater;
    /**
     * Notified after Review or Save-and-next with the row position and true. It stays null until
     * setClickListener is called, and the handlers check for null before calling it.
     */
    private QuestionItemClickListener mClickListener;
    private Context mContext;
    /**
     * Outer list of sections. Only the entry at subPos is read. The button handlers clear this
     * same list object and refill it from the stored copy, so the list passed to the constructor
     * changes in place.
     */
    private ArrayList<Result> questionList;
    /**
     * Index into questionList of the section whose questions are shown. getItemCount and every
     * bind read questionList.get(subPos), so it must be in range whenever the list is not empty.
     */
    private int subPos;
    /**
     * Start of the current timing interval in milliseconds. It is set in the constructor, again on
     * every bind, and again on every Review or Save press, so each press measures from the latest
     * of those events.
     */
    private long startTime;
    /**
     * Milliseconds between the previous startTime and the button press, added to the question's
     * stored time taken.
     */
    private long elapsedMillis;
    private long endTime;
    /**
     * startTime value just before a button press resets it, kept so the elapsed interval can be
     * worked out.
     */
    private long previousStartTime;
    /**
     * Type of the most recently bound question. The Save-and-next handler reads this field, not
     * the type of the question in the clicked row.
     */
    private String questionType = "";
    /**
     * Working answer. It is one letter for single choice, comma-joined letters such as "A,C" for
     * multiple choice, and trimmed text for subjective questions. Binding seeds it from the stored
     * answer, and it goes back to "" after each save.
     */
    private String ansOption = "";
    /**
     * Text form of the stored time taken plus the elapsed interval, written into the question on
     * save.
     */
    private String totalTime = "";
    /**
     * Running comma-joined selection for multiple-choice questions. setAnswer toggles letters in
     * it. Binding seeds it with the same stored answer as ansOption.
     */
    private String tempAns = "";
    /**
     * Counter seeded from the question's order value on bind. Every option tap adds one, and it is
     * written back as the question order on save.
     */
    private int totalCount = 0;
    /*endregion*/

    // data is passed into the constructor
    public QuestionAdapter(Context context,
                           ArrayList<Result> questionList, int subPos) {
        // The context is kept for inflation, drawable lookups and the image preview dialog.
        this.mContext = context;
        this.questionList =questionList;
        this.subPos=subPos;
        // Starts the first timing interval at creation. Binding resets it before any button can be
        // pressed.
        startTime=System.currentTimeMillis();
        // The inflater is created once here and reused by every onCreateViewHolder call.
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public QuestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.item_question, parent, false);
        return new QuestionAdapter.ViewHolder(view);
    }

    // binds the question data to the views in each row
    @Override
    public void onBindViewHolder(QuestionAdapter.ViewHolder holder, int position) {
        // Holders are recycled, so the texts, images, option rows and highlights left from the
        // previous question are reset before the new question is drawn.
        holder.clearViews();
        holder.clearBg();

        // This cast assumes the RecyclerView uses a StaggeredGridLayoutManager. Any other layout
        // manager gives a ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Full span makes each question take the whole width, whatever the grid's span count.
        layoutParams.setFullSpan(true);

        // One-based label number, so position 0 is shown as "Q1. ".
        int pos = position + 1;

        // A stored answer has its spaces removed, so "A, C" becomes "A,C". A null or empty answer
        // gives "".
        if(questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null && !questionList.get(subPos)
                .getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase(""))
            ansOption = questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().replace(" ", "");
        else
            ansOption = "";

        Log.e("ans get---->", ansOption);
        // Multiple-choice toggling in setAnswer starts from the stored selection, not from an
        // empty one.
        tempAns =ansOption;

        questionType = questionList.get(subPos).getQuestionList().get(position).getQuestionType();
        // Time for this question is counted from when its row was last bound.
        startTime=System.currentTimeMillis();
        // A non-empty order value must be a whole number, or Integer.parseInt throws
        // NumberFormatException. Null or empty starts the counter at 0.
        if (questionList.get(subPos).getQuestionList().get(position).getQuestionOrder() != null && !questionList.get(subPos)
                .getQuestionList().get(position).getQuestionOrder().equalsIgnoreCase("")){
            totalCount = Integer.parseInt(questionList.get(subPos).getQuestionList().get(position).getQuestionOrder());
        }
        else
            totalCount = 0;
        String value = questionList.get(subPos).getQuestionList().get(position).getQuestionText();
        // check if string contains Kruti Dev and convert accordingly
        if (value.contains("Kruti Dev")){
            // Html.fromHtml parses the markup, and toString keeps only the plain text, which is
            // then passed to KrutidevToUnicode.convertToUnicode. Text without the "Kruti Dev"
            // marker goes to the MathView unchanged.
            String s = Html.fromHtml(value).toString();
            String result = KrutidevToUnicode.convertToUnicode(s);
            holder.tvQuestion.setText("Q" + pos + ". " + result);
        }
        else
            holder.tvQuestion.setText("Q" + pos + ". " + value);
        // An empty image string hides the image. Otherwise Picasso loads it asynchronously. The
        // callback hides the reload icon on success and shows it on failure, so the icon appears
        // only after a failed load.
        if (questionList.get(subPos).getQuestionList().get(position).getQuestionImage().equalsIgnoreCase("")){
            holder.ivQuestion.setVisibility(View.GONE);
        } else {
            holder.ivQuestion.setVisibility(View.VISIBLE);
            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getQuestionImage())
                    .into(holder.ivQuestion, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.ivReload.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.ivReload.setVisibility(View.VISIBLE);
                        }
                    });
        }
        // Long-pressing the reload icon repeats the same load with the same callbacks. A short tap
        // is not handled here.
        holder.ivReload.setOnLongClickListener(view -> {
            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getQuestionImage())
                    .into(holder.ivQuestion, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.ivReload.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.ivReload.setVisibility(View.VISIBLE);
                        }
                    });
            return true;
        });
        // Single and multiple choice show the option block and hide the text box. Subjective does
        // the reverse. Any other type skips both branches. clearViews does not reset
        // tvQuestionType, llOption or etAnswerSubjective, so those keep the state from the row's
        // previous binding.
        if (!questionType.equalsIgnoreCase("single") && !questionType.equalsIgnoreCase("multiple")){
            if (questionType.equalsIgnoreCase("subjective")){
                holder.tvQuestionType.setText(questionList.get(subPos).getQuestionList().get(position).getQuestionType());
                holder.llOption.setVisibility(View.GONE);
                holder.etAnswerSubjective.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvQuestionType.setText(questionList.get(subPos).getQuestionList().get(position).getQuestionType());
            holder.llOption.setVisibility(View.VISIBLE);
            holder.etAnswerSubjective.setVisibility(View.GONE);
            // Option index j maps to rows A to F for j from 0 to 5. Options past the sixth match
            // no branch and are not shown. With fewer options, the remaining rows stay hidden from
            // clearViews.
            for (int j = 0; j < questionList.get(subPos).getQuestionList().get(position).getOptionArray().size(); j++) {
                if (j == 0) {
                    holder.llOptionA.setVisibility(View.VISIBLE);
                    // The try block covers one option. An exception, for example from null option
                    // text reaching contains, is printed, and the loop goes on to the next option.
                    try {
                        String value1 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value1.contains("Kruti Dev")){
                            String s = Html.fromHtml(value1).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueA.setText(result);
                        }
                        else
                            holder.tvOptionValueA.setText(value1);
                        // An option image is shown only when its value is neither null nor empty.
                        // The null check comes first, so equalsIgnoreCase never runs on null.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null || questionList.get(subPos)
                                .getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionA.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionA.setVisibility(View.VISIBLE);
                            // The option image loads asynchronously, and its reload icon shows
                            // only when loading fails.
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionA, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadA.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadA.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // The lambda needs an effectively final copy because j keeps changing
                            // while the loop runs.
                            int optionIndex = j;
                            // A long press on option A's reload icon retries that option's image
                            // into the same view.
                            holder.ivReloadA.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionA, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadA.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadA.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Option B works the same way as A, with index 1 and the B views.
                if (j == 1) {
                    holder.llOptionB.setVisibility(View.VISIBLE);
                    try {
                        String value2 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value2.contains("Kruti Dev")){
                            String s = Html.fromHtml(value2).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueB.setText(result);
                        }
                        else
                            holder.tvOptionValueB.setText(value2);
                        // A null or empty image for option B hides its image view.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null
                                || questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionB.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionB.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionB, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadB.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadB.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // Captured index for option B's retry listener.
                            int optionIndex = j;
                            holder.ivReloadB.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionB, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadB.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadB.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Option C works the same way, with index 2 and the C views.
                if (j == 2) {
                    holder.llOptionC.setVisibility(View.VISIBLE);
                    try {
                        String value3 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value3.contains("Kruti Dev")){
                            String s = Html.fromHtml(value3).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueC.setText(result);
                        }
                        else
                            holder.tvOptionValueC.setText(value3);
                        // A null or empty image for option C hides its image view.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null ||
                                questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionC.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionC.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionC, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadC.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadC.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // Captured index for option C's retry listener.
                            int optionIndex = j;
                            holder.ivReloadC.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionC, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadC.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadC.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Option D uses index 3. Its text is set before the Kruti Dev check and then set
                // again with the checked or converted value.
                if (j == 3) {
                    holder.llOptionD.setVisibility(View.VISIBLE);
                    try {
                        holder.tvOptionValueD.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText());
                        String value4 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value4.contains("Kruti Dev")){
                            String s = Html.fromHtml(value4).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueD.setText(result);
                        }
                        else
                            holder.tvOptionValueD.setText(value4);
                        // A null or empty image for option D hides its image view.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null ||
                                questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionD.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionD.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionD, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadD.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadD.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // Captured index for option D's retry listener.
                            int optionIndex = j;
                            holder.ivReloadD.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionD, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadD.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadD.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Option E uses index 4, with the same double text assignment as D.
                if (j == 4) {
                    holder.llOptionE.setVisibility(View.VISIBLE);
                    try {
                        holder.tvOptionValueE.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText());
                        String value5 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value5.contains("Kruti Dev")){
                            String s = Html.fromHtml(value5).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueE.setText(result);
                        }
                        else
                            holder.tvOptionValueE.setText(value5);
                        // A null or empty image for option E hides its image view.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null ||
                                questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionE.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionE.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionE, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadE.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadE.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // Captured index for option E's retry listener.
                            int optionIndex = j;
                            holder.ivReloadE.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionE, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadE.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadE.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Option F uses index 5, the last row the layout provides.
                if (j == 5) {
                    holder.llOptionF.setVisibility(View.VISIBLE);
                    try {
                        holder.tvOptionValueF.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText());
                        String value6 = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getText();
                        if (value6.contains("Kruti Dev")){
                            String s = Html.fromHtml(value6).toString();
                            String result = KrutidevToUnicode.convertToUnicode(s);
                            holder.tvOptionValueF.setText(result);
                        }
                        else
                            holder.tvOptionValueF.setText(value6);
                        // A null or empty image for option F hides its image view.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage() == null ||
                                questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionF.setVisibility(View.GONE);
                        } else {
                            holder.ivOptionF.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(j).getImage())
                                    .into(holder.ivOptionF, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.ivReloadF.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.ivReloadF.setVisibility(View.VISIBLE);
                                        }
                                    });
                            // Captured index for option F's retry listener.
                            int optionIndex = j;
                            holder.ivReloadF.setOnLongClickListener(view -> {
                                PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(optionIndex).getImage())
                                        .into(holder.ivOptionF, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.ivReloadF.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                holder.ivReloadF.setVisibility(View.VISIBLE);
                                            }
                                        });
                                return true;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // show student answer with background color
        if (questionType.equalsIgnoreCase("single")){
            // Single choice compares the whole stored answer with each letter A to F. A matching
            // branch paints every row, the chosen one blue and the rest grey. A value matching no
            // letter, such as "A,B", leaves the grey backgrounds set by clearBg at the start of
            // the bind.
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer()
                            .equalsIgnoreCase("")) {
                if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("A")) {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("B")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("C")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("D")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("E")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("F")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            } else {
                // With no stored answer, all rows go back to grey.
                holder.clearBg();
            }
        }
        else if (questionType.equalsIgnoreCase("multiple")){
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer()
                            .equalsIgnoreCase("")) {
                // Splits the stored multiple answer on commas. For example, "A,C" gives items "A"
                // and "C", which turn rows A and C blue. Rows not listed keep the grey from
                // clearBg at the start of the bind.
                List<String> list = new ArrayList<String>(Arrays.asList(questionList.get(subPos).getQuestionList().get(position)
                        .getStudentAnswer().split(",")));

                // Items other than A to F match nothing and are ignored.
                for (int k=0; k<list.size(); k++) {
                    String item = list.get(k);
                    if (item.equalsIgnoreCase("A")) {
                        holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    } else if (item.equalsIgnoreCase("B")) {
                        holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    } else if (item.equalsIgnoreCase("C")) {
                        holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    } else if (item.equalsIgnoreCase("D")) {
                        holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    } else if (item.equalsIgnoreCase("E")) {
                        holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    } else if (item.equalsIgnoreCase("F")) {
                        holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                    }
                }
            } else {
                holder.clearBg();
            }
        }
        else if (questionType.equalsIgnoreCase("subjective")){
            // Subjective questions show the stored answer in the text box, or an empty box when
            // there is none.
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer()
                            .equalsIgnoreCase("")) {
                holder.etAnswerSubjective.setText(questionList.get(subPos).getQuestionList().get(position).getStudentAnswer());
            }
            else {
                holder.etAnswerSubjective.setText("");
            }
        }

        // Long-pressing any image opens a full-screen preview. The option image is looked up when
        // the press happens, not at bind time. Each listener returns openDialog's true, so the
        // long press is consumed.
        holder.ivQuestion.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getQuestionImage()));
        holder.ivOptionA.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(0).getImage()));
        holder.ivOptionB.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(1).getImage()));
        holder.ivOptionC.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(2).getImage()));
        holder.ivOptionD.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(3).getImage()));
        holder.ivOptionE.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(4).getImage()));
        holder.ivOptionF.setOnLongClickListener(view -> openDialog(questionList.get(subPos)
                .getQuestionList().get(position).getOptionArray().get(5).getImage()));
        // Tapping an option image goes to its row's click handler, so a tap on the picture selects
        // the option like a tap on the row.
        holder.ivOptionA.setOnClickListener(view -> {
            holder.llOptionA.performClick();
        });
        holder.ivOptionB.setOnClickListener(view -> {
            holder.llOptionB.performClick();
        });
        holder.ivOptionC.setOnClickListener(view -> {
            holder.llOptionC.performClick();
        });
        holder.ivOptionD.setOnClickListener(view -> {
            holder.llOptionD.performClick();
        });
        holder.ivOptionE.setOnClickListener(view -> {
            holder.llOptionE.performClick();
        });
        holder.ivOptionF.setOnClickListener(view -> {
            holder.llOptionF.performClick();
        });
        // A short tap on an option's reload icon also selects that option. Retrying the image
        // needs a long press.
        holder.ivReloadA.setOnClickListener(view -> {
            holder.llOptionA.performClick();
        });
        holder.ivReloadB.setOnClickListener(view -> {
            holder.llOptionB.performClick();
        });
        holder.ivReloadC.setOnClickListener(view -> {
            holder.llOptionC.performClick();
        });
        holder.ivReloadD.setOnClickListener(view -> {
            holder.llOptionD.performClick();
        });
        holder.ivReloadE.setOnClickListener(view -> {
            holder.llOptionE.performClick();
        });
        holder.ivReloadF.setOnClickListener(view -> {
            holder.llOptionF.performClick();
        });
        // Each tap adds one to totalCount. Single choice clears all rows, highlights A and leaves
        // ansOption as "A". Multiple choice turns A grey if the current selection already contains
        // A, otherwise blue, and then setAnswer toggles A in tempAns. For example, with "A,C"
        // stored, tapping A greys it, and ansOption becomes "C".
        holder.llOptionA.setOnClickListener(view -> {
            totalCount+=1;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                // The check runs on the selection before this tap. ansOption is overwritten with
                // the letter only after the highlight is chosen.
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("A")) {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            ansOption = "A";
            // For multiple choice, setAnswer replaces the bare "A" with the full toggled list. For
            // other types, ansOption stays "A".
            holder.setAnswer(ansOption, position);
        });

        // Option B handler, with the same counting, highlight and toggle rules as A. Here the
        // multiple-choice check comes before the single-choice one. The two types never overlap,
        // so the order does not change the result.
        holder.llOptionB.setOnClickListener(view -> {
            totalCount+=1;
            // Example: the selection is "C", so it lacks B, and B turns blue. setAnswer then makes
            // tempAns and ansOption "C,B".
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("B")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            ansOption = "B";
            holder.setAnswer(ansOption, position);
        });

        // Option C handler, with the same rules as A and B.
        holder.llOptionC.setOnClickListener(view -> {
            totalCount+=1;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("C")) {
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            ansOption = "C";
            holder.setAnswer(ansOption, position);
        });
        // Option D handler, with the same rules.
        holder.llOptionD.setOnClickListener(view -> {
            totalCount+=1;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("D")) {
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            ansOption = "D";
            holder.setAnswer(ansOption, position);
        });
        // Option E handler, with the same rules.
        holder.llOptionE.setOnClickListener(view -> {
            totalCount+=1;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("E")) {
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            ansOption = "E";
            holder.setAnswer(ansOption, position);
        });

        // Option F handler, with the same rules, covering the sixth and last option row.
        holder.llOptionF.setOnClickListener(view -> {
            totalCount+=1;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption == null || ansOption.equalsIgnoreCase("")) {
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                } else if (ansOption.contains("F")) {
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else {
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
                }
            }
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border_fill));
            }
            ansOption = "F";
            holder.setAnswer(ansOption, position);
        });
        // Clear greys every row and writes an empty answer into the in-memory question only.
        // Nothing is stored through Utility here. The next Review or Save reloads the stored list
        // and writes the current ansOption.
        holder.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.clearBg();
                ansOption = "";
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer(ansOption);
            }
        });
        holder.btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For subjective questions the answer is taken from the text box, trimmed, at the
                // moment of the press.
                if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("subjective"))
                    ansOption = holder.etAnswerSubjective.getText().toString().trim();
                // Worked example: the question already holds time taken "12000", and 8000 ms
                // passed since startTime. totalTime becomes "20000", and timing restarts now.
                previousStartTime = startTime;
                startTime = System.currentTimeMillis();
                elapsedMillis = startTime - previousStartTime;
                long previousTime = 0;
                // A non-empty stored time must parse as a long, or Long.parseLong throws
                // NumberFormatException.
                if (questionList.get(subPos).getQuestionList().get(position).getTimeTaken() == null ||
                        questionList.get(subPos).getQuestionList().get(position).getTimeTaken().equalsIgnoreCase(""))
                    previousTime = 0;
                else
                    previousTime = Long.parseLong(questionList.get(subPos).getQuestionList().get(position).getTimeTaken());
                totalTime =String.valueOf(previousTime + elapsedMillis);
                // When a stored copy exists, it replaces the in-memory list before the row is
                // updated. Edits made only in memory, such as Clear, are dropped except for this
                // question's fields written below. Utility.retrieveQAFromGson is called twice.
                if (Utility.retrieveQAFromGson(mContext) != null) {
                    ArrayList<Result> questionResult=Utility.retrieveQAFromGson(mContext);
                    questionList.clear();
                    questionList.addAll(questionResult);
                }
                Log.e("ans save before--->", ansOption);
                // An empty answer marks the question "Review". Any answer marks it "Answered and
                // review".
                if (ansOption == null || ansOption.equalsIgnoreCase(""))  {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Review");
                }
                else {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Answered and review");
                }
                // Order, time and answer are written after the reload, so they are not overwritten
                // by the stored copy.
                questionList.get(subPos).getQuestionList().get(position).setQuestionOrder(String.valueOf(totalCount));
                questionList.get(subPos).getQuestionList().get(position).setTimeTaken(totalTime);
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer(ansOption);
                Log.e("ans save---->", ansOption);
                // The whole list is stored again. ansOption is then reset, so the next row starts
                // with no leftover answer before it is bound.
                Utility.addQAToGson(mContext, questionList);
                ansOption = "";
                // The listener gets the row position and true.
                if (mClickListener != null) mClickListener.onQuestionItemClick(view, position, true);
            }
        });
        // Save-and-next follows the same steps as Review, but sets the statuses "Viewed" for an
        // empty answer and "Attempted" otherwise. It checks for subjective through the
        // questionType field, which holds the most recently bound type.
        holder.btnSaveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionType.equalsIgnoreCase("subjective"))
                    ansOption = holder.etAnswerSubjective.getText().toString().trim();
                previousStartTime = startTime;
                startTime = System.currentTimeMillis();
                // Elapsed time counts from the latest bind or button press, so time is added to
                // this question only from that moment.
                elapsedMillis = startTime - previousStartTime;
                long previousTime = 0;
                // The stored time must be null, empty or a parsable long.
                if (questionList.get(subPos).getQuestionList().get(position).getTimeTaken() == null ||
                        questionList.get(subPos).getQuestionList().get(position).getTimeTaken().equalsIgnoreCase(""))
                    previousTime = 0;
                else
                    previousTime = Long.parseLong(questionList.get(subPos).getQuestionList().get(position).getTimeTaken());
                totalTime =String.valueOf(previousTime + elapsedMillis);
                // Reloads the stored copy into the same list object, as the Review handler does.
                if (Utility.retrieveQAFromGson(mContext) != null) {
                    ArrayList<Result> questionResult=Utility.retrieveQAFromGson(mContext);
                    questionList.clear();
                    questionList.addAll(questionResult);
                }
                Log.e("ans save previous--->", ansOption);
                // With no answer chosen or typed, the question is recorded as "Viewed" rather than
                // "Attempted".
                if (ansOption == null || ansOption.equalsIgnoreCase(""))  {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Viewed");
                }
                else {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Attempted");
                }
                questionList.get(subPos).getQuestionList().get(position).setQuestionOrder(String.valueOf(totalCount));
                questionList.get(subPos).getQuestionList().get(position).setTimeTaken(totalTime);
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer(ansOption);
                Log.e("ans save---->", ansOption);
                // Stores the list with this question's status, order, time and answer. ansOption
                // is then reset and the listener is notified.
                Utility.addQAToGson(mContext, questionList);
                ansOption = "";
                if (mClickListener != null) mClickListener.onQuestionItemClick(view, position, true);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount () {
        // An empty outer list gives no rows. Otherwise the count is the number of questions in
        // section subPos, so an out-of-range subPos throws.
        if (questionList.size() > 0)
            return questionList.get(subPos).getQuestionList().size();
        else
            return 0;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * MathView fields that show the question and option texts. clearViews resets them on every
         * bind.
         */
        MathView tvQuestion, tvOptionValueA, tvOptionValueB, tvOptionValueC, tvOptionValueD, tvOptionValueE, tvOptionValueF;
        AppCompatImageView ivQuestion, ivOptionA, ivOptionB, ivOptionC, ivOptionD, ivOptionE, ivOptionF;
        AppCompatImageView ivReload, ivReloadA, ivReloadB, ivReloadC, ivReloadD, ivReloadE, ivReloadF;
        AppCompatTextView tvQuestionType;
        AppCompatEditText etAnswerSubjective;
        LinearLayout llOption;
        /**
         * Option rows A to F. Each one is the click target for its option, and its background
         * shows whether it is selected.
         */
        RelativeLayout llOptionA, llOptionB, llOptionC, llOptionD, llOptionE, llOptionF;
        AppCompatButton btnSaveNext, btnClear, btnReview;

        /**
         * Looks up every view once, so binding can reuse the references without searching again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvOptionValueA = itemView.findViewById(R.id.tvOptionValueA);
            tvOptionValueB = itemView.findViewById(R.id.tvOptionValueB);
            tvOptionValueC = itemView.findViewById(R.id.tvOptionValueC);
            tvOptionValueD = itemView.findViewById(R.id.tvOptionValueD);
            tvOptionValueE = itemView.findViewById(R.id.tvOptionValueE);
            tvOptionValueF = itemView.findViewById(R.id.tvOptionValueF);
            ivQuestion = itemView.findViewById(R.id.ivQuestion);
            ivOptionA = itemView.findViewById(R.id.ivOptionA);
            ivOptionB = itemView.findViewById(R.id.ivOptionB);
            ivOptionC = itemView.findViewById(R.id.ivOptionC);
            ivOptionD = itemView.findViewById(R.id.ivOptionD);
            ivOptionE = itemView.findViewById(R.id.ivOptionE);
            ivOptionF = itemView.findViewById(R.id.ivOptionF);
            ivReload = itemView.findViewById(R.id.ivReload);
            ivReloadA = itemView.findViewById(R.id.ivReloadA);
            ivReloadB = itemView.findViewById(R.id.ivReloadB);
            ivReloadC = itemView.findViewById(R.id.ivReloadC);
            ivReloadD = itemView.findViewById(R.id.ivReloadD);
            ivReloadE = itemView.findViewById(R.id.ivReloadE);
            ivReloadF = itemView.findViewById(R.id.ivReloadF);
            tvQuestionType = itemView.findViewById(R.id.tvQuestionType);
            etAnswerSubjective = itemView.findViewById(R.id.etAnswerSubjective);
            llOption = itemView.findViewById(R.id.llOption);
            llOptionA = itemView.findViewById(R.id.llOptionA);
            llOptionB = itemView.findViewById(R.id.llOptionB);
            llOptionC = itemView.findViewById(R.id.llOptionC);
            llOptionD = itemView.findViewById(R.id.llOptionD);
            llOptionE = itemView.findViewById(R.id.llOptionE);
            llOptionF = itemView.findViewById(R.id.llOptionF);
            btnSaveNext = itemView.findViewById(R.id.btnSaveNext);
            btnClear = itemView.findViewById(R.id.btnClear);
            btnReview = itemView.findViewById(R.id.btnReview);
        }

        /**
         * Set Answer
         * @param ansOption - answer option
         * @param position - question position
         */
        private void setAnswer(String ansOption, int position) {
            // Only multiple-choice questions change the answer here. For other types, the letter
            // the caller stored in ansOption stays as it is.
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                // An empty selection becomes just the tapped letter. For example, a tap on B gives
                // "B".
                if (tempAns == null || tempAns.equals("")) {
                    tempAns =ansOption;
                    QuestionAdapter.this.ansOption = tempAns;
                } else if (tempAns.contains(ansOption)) {
                    List<String> list = new ArrayList<String>(Arrays.asList(tempAns.split(",")));
                    for (int k=0; k<list.size(); k++) {
                        String item = list.get(k);
                        if (item.equalsIgnoreCase(ansOption)) {
                            list.remove(k);
                            break;
                        }
                    }
                    QuestionAdapter.this.ansOption = list.toString().replace("[", "")
                            .replace("]", "").replace(" ", "");
                    tempAns =QuestionAdapter.this.ansOption;
                } else {
                    // A letter not yet present is appended with a comma. For example, "A" plus C
                    // gives "A,C". Spaces are then removed so the format matches the comma-joined
                    // form.
                    tempAns =tempAns+","+ansOption;
                    tempAns = tempAns.replace(" ", "");
                    QuestionAdapter.this.ansOption = tempAns;
                }
            }
        }

        /**
         * Clear Background
         */
        private void clearBg() {
            // Paints all six option rows grey. It runs at every bind, before each single-choice
            // highlight, on Clear, and when no answer is stored.
            llOptionA.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
            llOptionB.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
            llOptionC.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
            llOptionD.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
            llOptionE.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
            llOptionF.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
        }

        /**
         * Clear Views
         */
        void clearViews() {
            // Empties all text, hides every image, the question reload icon and all option rows,
            // so binding shows only what the current question supplies.
            tvQuestion.setText("");
            tvOptionValueA.setText("");
            tvOptionValueB.setText("");
            tvOptionValueC.setText("");
            tvOptionValueD.setText("");
            tvOptionValueE.setText("");
            tvOptionValueF.setText("");
            etAnswerSubjective.setText("");
            ivQuestion.setVisibility(View.GONE);
            ivOptionA.setVisibility(View.GONE);
            ivOptionB.setVisibility(View.GONE);
            ivOptionC.setVisibility(View.GONE);
            ivOptionD.setVisibility(View.GONE);
            ivOptionE.setVisibility(View.GONE);
            ivOptionF.setVisibility(View.GONE);
            ivReload.setVisibility(View.GONE);
            llOptionA.setVisibility(View.GONE);
            llOptionB.setVisibility(View.GONE);
            llOptionC.setVisibility(View.GONE);
            llOptionD.setVisibility(View.GONE);
            llOptionE.setVisibility(View.GONE);
            llOptionF.setVisibility(View.GONE);
            // Every MathView gets its scroll, fading-edge, clickable, enabled and engine settings
            // applied again on each bind.
            tvQuestion.setHorizontalScrollBarEnabled(true);
            tvQuestion.setHorizontalFadingEdgeEnabled(true);
            tvQuestion.setClickable(true);
            tvQuestion.setEnabled(true);
            tvQuestion.setVerticalScrollBarEnabled(true);
            tvQuestion.setEngine(1);
            tvOptionValueA.setHorizontalScrollBarEnabled(true);
            tvOptionValueA.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueA.setClickable(true);
            tvOptionValueA.setEnabled(true);
            tvOptionValueA.setVerticalScrollBarEnabled(true);
            tvOptionValueA.setEngine(1);
            tvOptionValueB.setHorizontalScrollBarEnabled(true);
            tvOptionValueB.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueB.setClickable(true);
            tvOptionValueB.setEnabled(true);
            tvOptionValueB.setVerticalScrollBarEnabled(true);
            tvOptionValueB.setEngine(1);
            tvOptionValueC.setHorizontalScrollBarEnabled(true);
            tvOptionValueC.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueC.setClickable(true);
            tvOptionValueC.setEnabled(true);
            tvOptionValueC.setVerticalScrollBarEnabled(true);
            tvOptionValueC.setEngine(1);
            tvOptionValueD.setHorizontalScrollBarEnabled(true);
            tvOptionValueD.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueD.setClickable(true);
            tvOptionValueD.setEnabled(true);
            tvOptionValueD.setVerticalScrollBarEnabled(true);
            tvOptionValueD.setEngine(1);
            tvOptionValueE.setHorizontalScrollBarEnabled(true);
            tvOptionValueE.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueE.setClickable(true);
            tvOptionValueE.setEnabled(true);
            tvOptionValueE.setVerticalScrollBarEnabled(true);
            tvOptionValueE.setEngine(1);
            tvOptionValueF.setHorizontalScrollBarEnabled(true);
            tvOptionValueF.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueF.setClickable(true);
            tvOptionValueF.setEnabled(true);
            tvOptionValueF.setVerticalScrollBarEnabled(true);
            tvOptionValueF.setEngine(1);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(QuestionItemClickListener itemClickListener) {
        // Replaces any earlier listener. Only the Review and Save-and-next handlers call it.
        this.mClickListener = itemClickListener;
    }

    /*region For Dialog*/
    private boolean openDialog(String imgUrl) {
        // Full-screen translucent dialog without a title. setCancelable(false) stops the back key
        // and outside touches from closing it, so only the close icon dismisses it.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The window feature is requested before setContentView, which Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreviewImage = dialog.findViewById(R.id.iv_preview_image);
        // A null or empty URL shows the dialog with no image loaded.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imgUrl).into(ivPreviewImage);
        }
        btnIvClose.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // Returns true so that the long-click listeners that call it report the press as consumed.
        return true;
    }
    /*endregion*/
}
