/*
 * Shows a homework's questions in a RecyclerView and records a student's choices for the
 * multiple-choice ones. Each question is a map in mapQuestions. getItemViewType sends "single" and
 * "multiple" questions to a four-option layout, and every other type to a layout that shows the
 * question with its answer. The constructor fills studentAnswers with "E" for every question and
 * builds Answers from each question's key. Option clicks in SingleViewHolder then overwrite
 * studentAnswers at the question's index and add an entry to that question's selection history.
 * getScore, getWrongAnswers and getNotAttempted compare Answers and studentAnswers position by
 * position.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterAttemptHomework extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Each map is read for "question_type", "question_text" and "question_answer". Choice
     * questions also need "option_array", a list of at least four maps that each have a "text"
     * entry.
     */
    ArrayList<Map> mapQuestions;
    /**
     * Index i belongs to question i; the constructor puts the same map object at index i of both
     * this list and mapSelections, so an entry added through one list is seen through the other.
     */
    ArrayList<Map> mapAnswer = new ArrayList<Map>();
    ArrayList<Map> mapSelections = new ArrayList<Map>();
    /**
     * Holds one letter per question, in the same order as mapQuestions and Answers: "A" to "D" for
     * the marked option, or "E" when no option is marked.
     */
    ArrayList<String> studentAnswers = new ArrayList<String>();
    ArrayList<String> notAttempted = new ArrayList<String>();
    ArrayList<String> wrongAnswers = new ArrayList<String>();
    List<String> Questions, OptionA, OptionB, OptionC, OptionD, Answers;
    private LayoutInflater inflater;
    /**
     * Counter that getScore adds one to for each question whose marked letter matches Answers.
     */
    int Score = 0;


    //This is the constructor of our RecyclerView
    public AdapterAttemptHomework(Context context, ArrayList<Map> mapQuestions) {

        // Works together with getItemId, which returns the position, so each row's stable id is
        // simply its index in mapQuestions.
        setHasStableIds(true);
        this.context = context;
        this.mapQuestions = mapQuestions;
        inflater = LayoutInflater.from(context);

        Answers = new ArrayList<String>();
        for (int i = 0; i < mapQuestions.size(); i++) {
            studentAnswers.add("E");
            // Stringifying the answer and stripping the brackets turns a list value such as [B]
            // into the plain letter "B", which can then be compared with the letters stored in
            // studentAnswers.
            Answers.add(mapQuestions.get(i).get("question_answer").toString().replace("[", "").replace("]", ""));
        }
        for (int i = 0; i < mapQuestions.size(); i++) {
            // Keys of this map are click counters, and each value records one click on this
            // question; both lists start with one empty map per question so onClick can fetch
            // index i directly.
            Map<Integer, Map<Integer, Map<String, String>>> map = new HashMap<Integer, Map<Integer, Map<String, String>>>();
            mapSelections.add(i, map);
            mapAnswer.add(i, map);
        }


    }


    /**
     * getItemViewType only ever returns 0 or 1, so one of the two cases always builds the holder
     * and the final null return is not reached for this adapter's own view types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //inflate the layout of our Recycler View
        switch (viewType) {
            case 0:
                View view_student_homework = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_student_homework_mcq_question, viewGroup, false);
                return new SingleViewHolder(view_student_homework);

            case 1:
                View view_subjective = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_object_subjective_question, viewGroup, false);
                return new SubjectiveViewHolder(view_subjective);
        }
        return null;

    }

    @Override
    public int getItemViewType(int position) {

        if (mapQuestions != null) {
            String question_type = (String) mapQuestions.get(position).get("question_type");
            if (question_type != null) {
                switch (question_type) {

                    case "single":
                        return 0;
                    case "multiple":
                        return 0;
                    default:
                        // every other known type uses the subjective layout
                        return 1;
                }
            }
        }
        // Used when mapQuestions is null or a question has no type, which selects the four-option
        // layout.
        return 0;
    }


    //this class helps us to use the viewholder which we have designed in xml
    public class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * tv_question_answer is declared here but never looked up, so in this holder it stays
         * null.
         */
        TextView tv_question_no, tv_question_text, tv_option_a, tv_option_b, tv_option_c, tv_option_d, tv_question_answer;

        public SingleViewHolder(View itemView) {
            super(itemView);

            tv_question_no = (TextView) itemView.findViewById(R.id.tv_question_no);
            tv_question_text = (TextView) itemView.findViewById(R.id.tv_question_text);
            // The question text is drawn blue; the options start in the layout's color and turn
            // blue only after a click.
            tv_question_text.setTextColor(context.getResources().getColor(R.color.blue));
            tv_option_a = (TextView) itemView.findViewById(R.id.tv_option_a);
            tv_option_b = (TextView) itemView.findViewById(R.id.tv_option_b);
            tv_option_c = (TextView) itemView.findViewById(R.id.tv_option_c);
            tv_option_d = (TextView) itemView.findViewById(R.id.tv_option_d);

            // All four options share this holder as their listener, and onClick tells them apart
            // by the clicked view's id.
            tv_option_a.setOnClickListener(this);
            tv_option_b.setOnClickListener(this);
            tv_option_c.setOnClickListener(this);
            tv_option_d.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Map<Integer, Map<String, String>> selections;
            Map<String, String> answer;
            int id = view.getId();
            // The tag is the adapter position that onBindViewHolder stored as an Integer. It is
            // parsed back into the index used for both studentAnswers and mapSelections, so a row
            // must be bound before its options can be clicked.
            String q_id = tv_question_text.getTag().toString();
            int index = Integer.parseInt(q_id);
            switch (id) {
                case R.id.tv_option_a:

                    selections = mapSelections.get(index);
                    // The current size becomes the next key, so a question's entries get keys 0,
                    // 1, 2 in click order.
                    int selectionsLength = selections.size();
                    // Clicking the option that is already marked clears it. For example, A, then
                    // A, then B records entries 0 marked A, 1 marked E and 2 marked B, and leaves
                    // studentAnswers at "B".
                    if (studentAnswers.get(index).equals("A")) {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "E");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "E");
                        tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "A");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "A");
                        tv_option_a.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    // The other three options go back to black, so at most one option in the row
                    // stays blue.
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));
                    mapAnswer.add(index, selections);
                    tv_question_text.setText(mapSelections.toString());
                    break;

                // Same toggle as option A, applied to the letter B and its view.
                case R.id.tv_option_b:

                    selections = mapSelections.get(index);
                    selectionsLength = selections.size();
                    if (studentAnswers.get(index).equals("B")) {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "E");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "E");
                        tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "B");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "B");
                        tv_option_b.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));
                    mapAnswer.add(index, selections);
                    tv_question_text.setText(mapSelections.toString());
                    break;

                // Same toggle as option A, applied to the letter C and its view.
                case R.id.tv_option_c:

                    selections = mapSelections.get(index);
                    selectionsLength = selections.size();
                    if (studentAnswers.get(index).equals("C")) {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "E");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "E");
                        tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "C");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "C");
                        tv_option_c.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));
                    mapAnswer.add(index, selections);
                    tv_question_text.setText(mapSelections.toString());
                    break;

                // Same toggle as option A, applied to the letter D and its view.
                case R.id.tv_option_d:

                    selections = mapSelections.get(index);
                    selectionsLength = selections.size();
                    if (studentAnswers.get(index).equals("D")) {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "E");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "E");
                        tv_option_d.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        answer = new HashMap<String, String>();
                        answer.put("marked", "D");
                        answer.put("time", "time");
                        selections.put(selectionsLength, answer);
                        studentAnswers.set(index, "D");
                        tv_option_d.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    mapAnswer.add(index, selections);
                    tv_question_text.setText(mapSelections.toString());
                    break;

            }
        }

    }

    /**
     * Holder for questions that are shown with their stored answer; it has no click handling, so
     * these questions keep "E" in studentAnswers.
     */
    public class SubjectiveViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_text, tv_question_answer;

        public SubjectiveViewHolder(View itemView) {
            super(itemView);


            tv_question_text = (TextView) itemView.findViewById(R.id.tv_question_text);
            tv_question_answer = (TextView) itemView.findViewById(R.id.tv_question_answer);
        }

    }


    //Here we need to get the total number of items from our List which we have made
    @Override
    public int getItemCount() {

        // One row per question map, so positions here match indexes in studentAnswers and Answers.
        return mapQuestions.size();
    }

    //This method is used for binding the data from our List to our UI
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is read again to choose how to bind. It has to agree with getItemViewType, or
        // the casts to SingleViewHolder or SubjectiveViewHolder below would fail.
        String question_type = mapQuestions.get(position).get("question_type").toString();
        if (question_type != null) {
            ArrayList<Map> option_array;
            switch (question_type) {

                case "single":

                    // Only the first four entries, indexes 0 to 3, are shown, one per option row.
                    option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");
                    SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                    singleViewHolder.tv_question_no.setText("Question: " + (position + 1));
                    singleViewHolder.tv_question_text.setText((String) mapQuestions.get(position).get("question_text"));
                    // This tag is how onClick later finds which question a clicked option belongs
                    // to.
                    singleViewHolder.tv_question_text.setTag(position);
                    // The HTML prefix shows a large bold letter before the option text, so an
                    // option whose text is "Paris" appears as "A. Paris".
                    singleViewHolder.tv_option_a.setText(Html.fromHtml("<big><B>A. </B></big>" + option_array.get(0).get("text")));
                    singleViewHolder.tv_option_b.setText(Html.fromHtml("<big><B>B. </B></big>" + option_array.get(1).get("text")));
                    singleViewHolder.tv_option_c.setText(Html.fromHtml("<big><B>C. </B></big>" + option_array.get(2).get("text")));
                    singleViewHolder.tv_option_d.setText(Html.fromHtml("<big><B>D. </B></big>" + option_array.get(3).get("text")));

                    break;

                case "multiple":

                    option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");
                    // Multiple-answer questions are bound exactly like single ones, and a click
                    // still keeps only one letter per question in studentAnswers.
                    singleViewHolder = (SingleViewHolder) holder;
                    singleViewHolder.tv_question_no.setText("Question: " + (position + 1));
                    singleViewHolder.tv_question_text.setText((String) mapQuestions.get(position).get("question_text"));
                    singleViewHolder.tv_question_text.setTag(position);
                    singleViewHolder.tv_option_a.setText(Html.fromHtml("<big><B>A. </B></big>" + option_array.get(0).get("text")));
                    singleViewHolder.tv_option_b.setText(Html.fromHtml("<big><B>B. </B></big>" + option_array.get(1).get("text")));
                    singleViewHolder.tv_option_c.setText(Html.fromHtml("<big><B>C. </B></big>" + option_array.get(2).get("text")));
                    singleViewHolder.tv_option_d.setText(Html.fromHtml("<big><B>D. </B></big>" + option_array.get(3).get("text")));

                    break;

                case "subjective":
                    SubjectiveViewHolder subjectiveViewHolder = (SubjectiveViewHolder) holder;
                    // Numbers the question from 1, so position 2 with the text "Define force"
                    // shows "3.  Define force".
                    subjectiveViewHolder.tv_question_text.setText(position + 1 + ".  " + mapQuestions.get(position).get("question_text").toString());
                    subjectiveViewHolder.tv_question_answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString());


                    break;
            }

        }
    }


    /**
     * Returns the adapter's own list rather than a copy, so clicks made after this call show up in
     * the list the caller holds.
     */
    public ArrayList<String> getStudentAnswers() {

        return studentAnswers;
    }

    /**
     * Lists the 1-based numbers of questions that have a marked letter that differs from Answers.
     * With Answers [A, C, B] and studentAnswers [A, D, E], only "2" is added, because question 3
     * is unmarked.
     */
    public ArrayList<String> getWrongAnswers() {

        for (int i = 0; i < Answers.size(); i++) {
            //Making List Of Wrong Questions

            if (!Answers.get(i).equals(studentAnswers.get(i))) {
                if (!studentAnswers.get(i).equals("E")) {
                    wrongAnswers.add(String.valueOf(i + 1));
                }
            }
        }
        return wrongAnswers;
    }

    /**
     * Lists the 1-based numbers of questions still at "E" whose key is not "E". With Answers [A,
     * C, B] and studentAnswers [A, D, E], only "3" is added.
     */
    public ArrayList<String> getNotAttempted() {

        for (int i = 0; i < Answers.size(); i++) {
            if (!Answers.get(i).equals(studentAnswers.get(i))) {
                //Making List Of Unattempted Questions
                if (studentAnswers.get(i).equals("E")) {
                    notAttempted.add(String.valueOf(i + 1));
                }
            }
        }
        return notAttempted;
    }

    /**
     * Counts the positions where the marked letter equals the key. With Score at 0, Answers [A, C,
     * B] and studentAnswers [A, D, B], the result is 2.
     */
    public int getScore() {
        for (int j = 0; j < Answers.size(); j++) {
            if (Answers.get(j).equals(studentAnswers.get(j))) {
                Score += 1;
            }
        }
        return Score;
    }

    /**
     * The position is the id, which is what setHasStableIds in the constructor relies on for each
     * row.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
