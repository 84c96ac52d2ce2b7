/*
 * Shows a searchable list of saved tests or attachments, each a Map row, and lets the user toggle
 * rows on and off. Rows arrive as one list that is kept whole, and a second list holds the rows
 * that pass the current search; the RecyclerView draws that second list. Selection lives in a
 * Boolean array shared with the caller and indexed by position in the whole list, so it survives
 * filtering. Each tap flips that flag, restyles the card and hands the array to the registered
 * SelectedTestListener with the row's test id and the save button.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Map;

public class SavedTestAdapter extends RecyclerView.Adapter<SavedTestAdapter.ViewHolder> implements Filterable {

    /**
     * Compared case-insensitively with "draft": a draft shows "created by" and hides the batch
     * line, while any other value shows "sent by" and the batches the row went to.
     */
    private String draftOrSent;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Whole list from the caller; the filter always searches this list and never the filtered one,
     * so narrowing a query does not lose rows.
     */
    private ArrayList<Map> draft_homework_array;
    /**
     * Rows currently shown; it is the same list object as draft_homework_array until a search
     * publishes a new result.
     */
    private ArrayList<Map> draft_homework_array_filtered;
    /**
     * One flag per row of the whole list, owned by the caller; it must be at least as long as
     * draft_homework_array or binding throws an index error.
     */
    private Boolean[] selectedList;
    /**
     * Compared case-insensitively with "homework" to pick test_name over attachment_name for both
     * the title and the search; any other value is handled as attachments.
     */
    private String attachmentOrHomework;
    /**
     * Not used here except to be passed to the listener with each tap.
     */
    private ImageButton ivSave;


    /**
     * Builds a new Filter on each call; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query returns the whole list itself, not a copy, which brings every row
                // back.
                if (charString.isEmpty()) {
                    result = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : draft_homework_array) {
                        // name match condition
                        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                            // Case-insensitive substring match; for example the query "alg" keeps
                            // a test named "Algebra Quiz 1" because "algebra quiz 1" contains
                            // "alg".
                            if (((String) row.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        } else {
                            if (((String) row.get("attachment_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws all rows, since the filter reports no
                // per-row changes.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    // data is passed into the constructor
    public SavedTestAdapter(Context context, ArrayList<Map> draft_homework_array, String draftOrSent, String attachmentOrHomework, Boolean[] selectedList, ImageButton ivSave) {
        this.context = context;
        // Both fields start as the same list, so before any search each shown position equals its
        // index in the whole list.
        this.draft_homework_array_filtered = draft_homework_array;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = draft_homework_array;
        this.attachmentOrHomework = attachmentOrHomework;
        this.selectedList = selectedList;
        this.ivSave = ivSave;
        this.mInflater = LayoutInflater.from(context);

    }

    // inflates the row layout from xml when needed
    @Override
    public SavedTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_saved_test, parent, false);
        return new SavedTestAdapter.ViewHolder(view);
    }

    // binds the data to textview in each row
    @Override
    public void onBindViewHolder(final SavedTestAdapter.ViewHolder holder, final int position) {
        // The description and total-marks blocks are never shown by this adapter; the sent-to
        // block is shown here and hidden again below for drafts, which resets whatever a recycled
        // holder kept.
        holder.ll_description.setVisibility(View.GONE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.GONE);

        // Turns the shown position into the row's index in the whole list, which is what
        // selectedList is keyed by; for example if a search leaves only the fourth row, shown
        // position 0 maps to index 3.
        final int fullPosition = draft_homework_array.indexOf(draft_homework_array_filtered.get(position));
        if (selectedList[fullPosition]) {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));
        } else {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));
        }

        // The cast requires the context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        holder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));

        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
            String assignmentName = (String) draft_homework_array_filtered.get(position).get("test_name");
            holder.tv_name.setText(assignmentName);

            if (draftOrSent.equalsIgnoreCase("draft")) {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
            } else {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
            }
            // Joins first and last name with one space; a missing part appears as the text "null"
            // through string concatenation.
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
        } else {

            holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));

            Map attachments_hash = draft_homework_array_filtered.get(position);
            String attachmentId = String.valueOf((Double) attachments_hash.get("attachment_id"));

            String attachmentName = (String) attachments_hash.get("attachment_name");

            holder.tv_name.setText(attachmentName);

            // Returning true consumes the long press so it does not also trigger the click that
            // toggles selection.
            holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
        holder.tv_name.setTag(position);

        if (!draftOrSent.equalsIgnoreCase("draft")) {
            // Batch names are joined with ", "; for example ["A", "B"] gives "A, B", and an empty
            // array gives empty text.
            ArrayList batch_array = (ArrayList) draft_homework_array_filtered.get(position).get("batch_array");
            StringBuilder batchName = new StringBuilder();
            for (int i = 0; i < batch_array.size(); i++) {
                if (i == 0) {
                    batchName.append((String) batch_array.get(i));
                } else {
                    batchName.append(", " + (String) batch_array.get(i));
                }
            }

            holder.tv_sent_to.setText(batchName.toString());
        } else {
            holder.ll_sent_to.setVisibility(View.GONE);
        }

        // created_at is epoch text read by Long.parseLong, which throws NumberFormatException on
        // non-numeric text; a missing value skips setting the date.
        String created_at = (String) draft_homework_array_filtered.get(position).get("created_at");
        if (created_at != null) {
            long epoch = Long.parseLong(created_at);
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(context, epoch));
        }


        // The listener is set again on every bind and captures this bind's position and
        // fullPosition.
        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored as a Double, so String.valueOf turns an id of 12 into "12.0"
                // before it reaches the listener.
                Double test_id = (Double) draft_homework_array_filtered.get(position).get("test_id");

                // Flips the shared flag and switches the card border to match, using the same two
                // drawables as binding.
                if (selectedList[fullPosition]) {
                    selectedList[fullPosition] = false;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));
                } else {
                    selectedList[fullPosition] = true;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));
                }

                // The listener is optional; with none set, the tap still toggles selection.
                if (mClickListener != null) {
                    mClickListener.onTestItemClick(position, String.valueOf(test_id), selectedList, ivSave);
                }

            }

        });
    }

    private SelectedTestListener mClickListener;

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts only the rows that pass the current search.
        return draft_homework_array_filtered.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_maximum_marks, tv_created_by_title, tv_name, tv_created_by, tv_total_marks, tv_sent_to, tv_date, tv_to, tv_description_title, tv_description;
        RelativeLayout cv_feature;
        LinearLayout object_layout, ll_details, ll_total_marks, ll_sent_to, ll_description;

        /**
         * Looks up each view once per holder so binding does not search the row layout again.
         */
        ViewHolder(View itemView) {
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

            cv_feature = itemView.findViewById(R.id.cv_feature);
            object_layout = itemView.findViewById(R.id.object_layout);


        }
    }

    // allows activities to respond to the click events.
    public void setClickListener(SelectedTestListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
