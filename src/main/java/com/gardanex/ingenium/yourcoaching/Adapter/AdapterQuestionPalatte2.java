/*
 * Shows one numbered cell per question, coloured by that question's submission status, which it
 * reads from the host activity on every bind. The one field that tracks the selected cell is set
 * both by taps here and by the activity through setSelectedPosition. A tap records the position,
 * asks the activity to show that question, and then redraws every cell so that only the new
 * selection shows as highlighted.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAttemptHomework2;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterQuestionPalatte2 extends RecyclerView.Adapter<AdapterQuestionPalatte2.IndexViewHolder> {
    Context context;
    ArrayList<Map> mapArrayListQuestion;
    ActivityAttemptHomework2 activityAttemptHomework;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted cell; it starts at the first question.
     */
    int selectedPosition = 0;

    public AdapterQuestionPalatte2(Context context, ArrayList<Map> mapArrayListQuestion, ActivityAttemptHomework2 activityAttemptHomework) {
        this.context = context;
        this.activityAttemptHomework = activityAttemptHomework;
        this.mapArrayListQuestion = mapArrayListQuestion;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_question_palatte, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        holder.tv_question_no.setText(String.valueOf(position + 1));
        // The submission map is keyed by the text form of the Double question id, so an id of 12.0
        // is looked up under "12.0". Each question is expected to have an entry with a status.
        Map mapSubmissionData = (Map) activityAttemptHomework.getSubmissionArray().get(String.valueOf((Double) mapArrayListQuestion.get(position).get("question_id")));
        String status = (String) mapSubmissionData.get("status");

        // White is the default text colour; only "Not viewed" switches the text to black, while
        // the other statuses change just the background.
        holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.white));
        if (status.equals("Not viewed")) {
            holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else if (status.equals("Viewed")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_red);
        } else if (status.equals("Attempted")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_green);
        } else if (status.equals("Answered and review")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.marked_and_review);
        } else if (status.equals("Review")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_purple);
        }

        // The selected cell's highlight is applied after the status colours, so it overrides them.
        if (selectedPosition == position) {
            holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                activityAttemptHomework.showQuestion(position);
                // Rebinding every row lets the previously selected cell drop back to its status
                // colours.
                notifyDataSetChanged();

            }
        });
    }
    /**
     * Only stores the index; cells show the change on their next bind.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return mapArrayListQuestion.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position gets its own view type, a holder is only ever reused for the same
        // position.
        return position;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_no ;
        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_question_no=itemView.findViewById(R.id.tv_class_name);

        }

    }

}
