/*
 * Lists homework tests, either drafts or sent, as cards, filters them by test name, and on a tap
 * either opens the question screen or downloads the test's questions into static state on
 * ActivityHomeWorkCreator. Each row is a raw map. The full list is kept in draft_homework_array
 * and the visible one in draft_homework_array_filtered, which the filter swaps and which every
 * bind and click reads. A tap finds its map through the position stored as tv_name's tag. On the
 * download path, getQuestionsOfTest fetches the questions, showQuestions tags each one and renders
 * it to HTML into questionlist, and the hosting ActivityAssignmentList is then given a result code
 * and finished.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentAdapterForHomeWorkCreator extends RecyclerView.Adapter<AssignmentAdapterForHomeWorkCreator.IndexViewHolder> implements Filterable {

    private LayoutInflater inflater;
    Context context;
    RetroClient retroClient = new RetroClient();
    /**
     * Both lists start as the same instance. Only the filter later points
     * draft_homework_array_filtered at a different list.
     */
    ArrayList<Map> draft_homework_array_filtered;
    ArrayList<Map> draft_homework_array;
    ApiService apiService;
    String draftOrSent;
    String fromWhere;
    /**
     * These are set only by the seven-argument constructor. They are forwarded to the question
     * screen when fromWhere is ActivitySection.
     */
    String course_id, section_id, section_name;
    ArrayList<Map> resultsQuestionArray;
    /**
     * Holds the rendered HTML of each downloaded question, one builder per question in result
     * order. It is cleared before each load and then handed to ActivityHomeWorkCreator.
     */
    ArrayList<StringBuilder> questionlist = new ArrayList<>();


    public AssignmentAdapterForHomeWorkCreator(Context context, ArrayList<Map> modelArrayList, String draftOrSent, String fromWhere) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = modelArrayList;
        this.draft_homework_array_filtered = modelArrayList;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    public AssignmentAdapterForHomeWorkCreator(Context context, ArrayList<Map> modelArrayList, String draftOrSent, String fromWhere, String course_id, String section_id, String section_name) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = modelArrayList;
        this.draft_homework_array_filtered = modelArrayList;
        this.fromWhere = fromWhere;
        this.course_id = course_id;
        this.section_id = section_id;
        this.section_name = section_name;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Map> result;
                // An empty query restores the full unfiltered list itself rather than a copy.
                if (charString.isEmpty()) {
                    result = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map s : draft_homework_array) {
                        // Matches a case-insensitive substring of test_name, so the query "Alg"
                        // keeps "Linear algebra". Every row must hold a String under test_name.
                        if (((String) s.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(s);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the list and calling notifyDataSetChanged redraws every row. From then
                // on, positions and the tags set at bind time refer to the filtered list.
                draft_homework_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public AssignmentAdapterForHomeWorkCreator.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = inflater.inflate(R.layout.adapter_object_saved_drafts, parent, false);
        return new IndexViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(AssignmentAdapterForHomeWorkCreator.IndexViewHolder holder, final int position) {
        // Visibilities are reset on every bind, so a reused row never keeps another test's state.
        // For drafts, the sent-to block is hidden again below.
        holder.ll_description.setVisibility(View.GONE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.GONE);
        // The labels come from getActivity on the host, so the context must be a BaseActivity or
        // these casts throw.
        holder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));
        String test_name = (String) draft_homework_array_filtered.get(position).get("test_name");
        holder.tv_name.setText(test_name);
        // Drafts show the "created by" label and any other value shows "sent by". The comparison
        // ignores case.
        if (draftOrSent.equalsIgnoreCase("draft")) {
            holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
        } else {
            holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");

        }
        holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));

        // The bound position is stored as a tag so the holder's click handler can find this row's
        // map in the filtered list.
        holder.tv_name.setTag(position);
        if (!draftOrSent.equalsIgnoreCase("draft")) {
            // Sent tests carry batch_array, a list of batch names joined with commas, so ["A1",
            // "B2"] becomes "A1, B2".
            ArrayList<String> a = ((ArrayList<String>) draft_homework_array_filtered.get(position).get("batch_array"));
            StringBuilder batch_text = new StringBuilder();

            for (int j = 0; j < a.size(); j++) {
                if (j == 0) {
                    batch_text.append(a.get(j));
                } else {
                    batch_text.append(", " + a.get(j));
                }
            }
            holder.tv_sent_to.setText(batch_text.toString());
        } else {
            holder.ll_sent_to.setVisibility(View.GONE);
        }

        String date = (String) draft_homework_array_filtered.get(position).get("created_at");
        if (date != null) {
            // created_at is a numeric string of seconds, which Utility turns into local time text.
            // When created_at is missing, the date view keeps whatever text it held before.
            long created_at_seconds = Long.parseLong(date);
            String time = Utility.getDateCurrentTimeZone(context, created_at_seconds);
            holder.tv_date.setText(time);
        }
    }

    @Override
    public int getItemCount() {
        return draft_homework_array_filtered.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description;
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks, tv_to, tv_sent_to, tv_description_title, tv_description;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);
            ll_details = itemView.findViewById(R.id.ll_details);
            ll_total_marks = itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = itemView.findViewById(R.id.ll_sent_to);
            ll_description = itemView.findViewById(R.id.ll_description);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_created_by_title = itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_sent_to = itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = itemView.findViewById(R.id.tv_description_title);
            tv_description = itemView.findViewById(R.id.tv_description);


            object_layout = itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.object_layout) {
                // test_id arrives as a Double, so String.valueOf gives a decimal form: 42 becomes
                // "42.0". That string is what both paths send onward.
                Double id = (Double) draft_homework_array_filtered.get((int) tv_name.getTag()).get("test_id");
                String test_id = String.valueOf(id);
                String test_name = tv_name.getText().toString();
                String language_type = String.valueOf(draft_homework_array_filtered.get((int) tv_name.getTag()).get("language_type"));
                // Only the ActivitySection caller opens the question screen directly. Every other
                // caller downloads the questions here and returns to the previous activity.
                if (fromWhere.equals("ActivitySection")) {
                    Intent intent = new Intent(context, ActivityAssignmentQuestions.class);
                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_name", test_name);
                    intent.putExtra("draftOrSent", draftOrSent);
                    intent.putExtra("language_type", language_type);
                    intent.putExtra("fromWhere", fromWhere);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("section_id", section_id);
                    intent.putExtra("section_name", section_name);

                    // FLAG_ACTIVITY_NEW_TASK allows startActivity to be called with a context that
                    // is not itself an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    getQuestionsOfTest(test_id, test_name, language_type);
                }

            }
        }
    }

    /**
     * Requests the test's questions and, on success, fills ActivityHomeWorkCreator's static
     * fields, then finishes the host with result 1 or 2. The context must be an
     * ActivityAssignmentList for that last step.
     */
    public void getQuestionsOfTest(String test_id, String test_name, String test_language) {

        final String test_id_final = test_id;
        final String test_name_final = test_name;
        final String test_language_final = test_language;


        // seq is bumped once per load, before the request, so every question in this response gets
        // the same seq_order and can be told apart from earlier loads.
        ActivityHomeWorkCreator.seq = ActivityHomeWorkCreator.seq + 1;
        apiService = retroClient.getApiService(context);
        Call<TestQuestionResponse> call = apiService.getTestQuestions(test_id);
        call.enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                // Only a successful response changes any state. An error response is just logged,
                // and the list screen stays open.
                if (response.isSuccessful()) {
                    // Sent tests are always loaded as unselected, leave the selection count at
                    // zero, and finish the host with result 1.
                    if (draftOrSent.equals("sent")) {
                        resultsQuestionArray = response.body().getResult();

                        ActivityHomeWorkCreator.unselected_question_map_list = resultsQuestionArray;
                        ActivityHomeWorkCreator.class_subject_id_list=response.body().getClass_subject().get("class_subject_array").toString();
                        ActivityHomeWorkCreator.chap_array=response.body().getChapter_array().toString();
                        ActivityHomeWorkCreator.trans12 = 2;
                        ActivityHomeWorkCreator.count=0;
                        questionlist.clear();
                        // The test language is recorded only if nothing has been loaded yet in
                        // this session, meaning to_scroll23 is still 0.
                        if (ActivityHomeWorkCreator.to_scroll23 == 0) {
                            ActivityHomeWorkCreator.test_language_st = test_language_final;
                        }
                        showQuestions(resultsQuestionArray, test_language_final);
                        ActivityHomeWorkCreator.no_of_que = resultsQuestionArray.size() + "";
                        ActivityHomeWorkCreator.unselected_question_list = questionlist;

                        ((ActivityAssignmentList) context).setResult(1);
                        ((ActivityAssignmentList) context).finish();
                    } else {
                        // On the first load of a draft, showQuestions runs while to_scroll23 is
                        // still 0, so every question is marked is_selected true. Only afterwards
                        // is to_scroll23 set to 1, the count set to the question total, and the
                        // questions copied into both selected lists, with result 2.
                        if (ActivityHomeWorkCreator.to_scroll23 == 0) {
                            resultsQuestionArray = response.body().getResult();
                            ActivityHomeWorkCreator.unselected_question_map_list = resultsQuestionArray;

                            questionlist.clear();
                            ActivityHomeWorkCreator.test_language_st = test_language_final;

                            showQuestions(resultsQuestionArray, test_language_final);
                            ActivityHomeWorkCreator.no_of_que = resultsQuestionArray.size() + "";
                            ActivityHomeWorkCreator.trans12 = 2;
                            ActivityHomeWorkCreator.to_scroll23 = 1;
                            ActivityHomeWorkCreator.trans23 = 2;
                            ActivityHomeWorkCreator.test_id1 = test_id_final;
                            ActivityHomeWorkCreator.test_name1 = test_name_final;
                            ActivityHomeWorkCreator.class_subject_id_list=response.body().getClass_subject().get("class_subject_array").toString();
                            ActivityHomeWorkCreator.chap_array=response.body().getChapter_array().toString();
                            ActivityHomeWorkCreator.count=ActivityHomeWorkCreator.unselected_question_map_list.size();

                            // The activity receives this adapter's questionlist instance, not a
                            // copy, while the selected list gets its elements appended.
                            ActivityHomeWorkCreator.unselected_question_list = questionlist;
                            ActivityHomeWorkCreator.selected_question_list.addAll(questionlist);
                            ActivityHomeWorkCreator.selected_question_map_list.addAll(resultsQuestionArray);

                            ((ActivityAssignmentList) context).setResult(2);
                            ((ActivityAssignmentList) context).finish();
                        } else {
                            // Later draft loads, with to_scroll23 already 1, behave like the sent
                            // branch: questions start unselected, count is 0, the result is 1, and
                            // the stored test language is left alone.
                            resultsQuestionArray = response.body().getResult();
                            ActivityHomeWorkCreator.unselected_question_map_list = resultsQuestionArray;
                            ActivityHomeWorkCreator.class_subject_id_list=response.body().getClass_subject().get("class_subject_array").toString();
                            ActivityHomeWorkCreator.chap_array=response.body().getChapter_array().toString();
                            ActivityHomeWorkCreator.trans12 = 2;
                            ActivityHomeWorkCreator.count=0;
                            questionlist.clear();
                            showQuestions(resultsQuestionArray, test_language_final);
                            ActivityHomeWorkCreator.no_of_que = resultsQuestionArray.size() + "";
                            ActivityHomeWorkCreator.unselected_question_list = questionlist;

                            ((ActivityAssignmentList) context).setResult(1);
                            ((ActivityAssignmentList) context).finish();
                        }
                    }

                } else {
                    Log.d("errorr", response.toString());
                }
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
            }
        });
    }

    /**
     * In the calls above, the argument, the resultsQuestionArray field and
     * unselected_question_map_list all refer to one list, so both write blocks below update the
     * same maps. Each question appends one builder to questionlist.
     */
    public void showQuestions(ArrayList<Map> resultsQuestionArray, String test_language) {

        for (int i = 0; i < resultsQuestionArray.size(); i++) {
            StringBuilder sb = new StringBuilder();
            ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("seq_order", ActivityHomeWorkCreator.seq);
            // Questions start selected only for a draft whose first load is in progress. Sent
            // tests and later loads start unselected.
            if (draftOrSent.equals("sent") || ActivityHomeWorkCreator.to_scroll23 >= 1) {
                ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "false");
            } else {
                ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "true");
            }
            ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("position", i);
            this.resultsQuestionArray.get(i).put("seq_order", ActivityHomeWorkCreator.seq);
            if (draftOrSent.equals("sent") || ActivityHomeWorkCreator.to_scroll23 >= 1) {
                this.resultsQuestionArray.get(i).put("is_selected", "false");
            } else {
                this.resultsQuestionArray.get(i).put("is_selected", "true");
            }
            this.resultsQuestionArray.get(i).put("position", i);

            // A bilingual test is rendered in English. A language other than english or hindi
            // leaves the question text empty and adds no options.
            if (test_language.equals("both")) {
                test_language = "english";
            }
            String question = "";
            ArrayList<Map> op_list = new ArrayList<>();
            if (test_language.equalsIgnoreCase("english")) {
                question = (String) resultsQuestionArray.get(i).get("question_text");
                op_list = (ArrayList<Map>) resultsQuestionArray.get(i).get("option_array");
            } else if (test_language.equalsIgnoreCase("hindi")) {
                question = (String) resultsQuestionArray.get(i).get("hindi_text");
                op_list = (ArrayList<Map>) resultsQuestionArray.get(i).get("hindi_option_array");
            }
            sb.append(question);
            // Every question map must contain question_image, since toString is called on it. An
            // empty value adds no image.
            String question_image = resultsQuestionArray.get(i).get("question_image").toString();
            if (!TextUtils.isEmpty(question_image)) {
                String formattedDocument = "<html><body>" +
                        "<style>img{display: inline; height: auto; max-width: 100%;}</style>" + // set the image max width to device width
                        "<img src=\"" + question_image + "\" />" +
                        "</body></html>";

                sb.append("<br />" + formattedDocument);
            }

            for (int j = 0; j < op_list.size(); j++) {
                Map m = op_list.get(j);
                String label = "A";
                // Options are lettered from their index, so index 0 is A and index 2 is C. From
                // index 27 on, the label stays A.
                if (j >= 0 && j < 27) {
                    label = String.valueOf((char) (j + 65));
                }
                String text = (String) m.get("text");
                sb.append("<br />");
                sb.append("<br />");
                sb.append("<B>&nbsp&nbsp&nbsp" + label + ". </B>" + text);
                String image = (String) m.get("image");
                if (!TextUtils.isEmpty(image)) {
                    String op_image_doc = "<html><head></head><body>" +
                            "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                            "<img src=\"" +
                            image +
                            "\" alt=\"My emotion\"/></body></html>";
                    sb.append("<br />" + op_image_doc);
                }
            }
            sb.append("<br />");
            // The answer arrives in list form, and stripping the brackets turns "[B, C]" into "B,
            // C".
            String ans = resultsQuestionArray.get(i).get("question_answer").toString();
            ans = ans.replace("[", "");
            ans = ans.replaceAll("]", "");
            sb.append("<br />").append("Answer: " + ans).append("<br />");

            // The builder itself is stored, one per question, in the same order as the response.
            questionlist.add(sb);


        }
    }
}
