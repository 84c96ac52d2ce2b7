/*
 * Shows one row per batch, taking the batch name and the student, test and homework counts from
 * each Map in the list. Rows bind straight from batch_array with no filtering, and each position
 * gets its own view type.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterProfileBatchList extends RecyclerView.Adapter<AdapterProfileBatchList.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> batch_array;

    public AdapterProfileBatchList(Context context, ArrayList<Map> batch_array) {
        this.context = context;
        this.batch_array = batch_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_profile_batch_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map map = batch_array.get(position);

        // Counts are stored as Double and truncated with intValue, e.g. 12.0 becomes 12 and shows
        // as "12"; a missing key makes the unboxing throw NullPointerException.
        int count_students = (((Double) map.get("student_count")).intValue());
        int count_tests = (((Double) map.get("test_count")).intValue());
        int count_homeworks = (((Double) map.get("homework_count")).intValue());

        holder.tv_batch_name.setText((String) map.get("batch_name"));
        holder.tv_students_count.setText(String.valueOf(count_students));
        holder.tv_homeworks_count.setText(String.valueOf(count_homeworks));
        holder.tv_tests_count.setText(String.valueOf(count_tests));
    }

    @Override
    public int getItemCount() {
        // Tracks the list passed in; changes to that list show only after the adapter is notified.
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the position it was
        // created for.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_batch_name, tv_students_count, tv_lectures_count, tv_tests_count, tv_homeworks_count;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);

            // The text views are found once per holder, so each bind only sets text.
            tv_batch_name = itemView.findViewById(R.id.tv_batch_name);
            tv_students_count = itemView.findViewById(R.id.tv_students_count);
            tv_lectures_count = itemView.findViewById(R.id.tv_lectures_count);
            tv_tests_count = itemView.findViewById(R.id.tv_tests_count);
            tv_homeworks_count = itemView.findViewById(R.id.tv_homeworks_count);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
