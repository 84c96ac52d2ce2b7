/*
 * Shows a list of attendance records. Each row shows its "time_of_attendance" text and an icon
 * picked from its "value" code: P is present, A is absent and L is late. The rows come from the
 * list of maps given to the constructor. Each bind reads that list directly, so changes to it
 * appear only after the caller notifies the adapter.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisAttendance extends RecyclerView.Adapter<AdapterAnalysisAttendance.IndexViewHolder> {

    ArrayList<Map> batch_array;
    Context context;
    private LayoutInflater inflater;

    public AdapterAnalysisAttendance(Context context, ArrayList<Map> batch_array) {
        this.context = context;
        this.batch_array = batch_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_analysis_attendance_list, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map map = batch_array.get(position);

        // The value is cast to String, so a non-string entry throws ClassCastException.
        holder.tv_name.setText((String) map.get("time_of_attendance"));

        // If "value" is absent this is null, and the equals checks below throw
        // NullPointerException.
        String attendance_value = (String) map.get("value");

        // The three checks match exact, case-sensitive codes. Any other code sets no image, so the
        // icon keeps whatever the view last showed.
        if (attendance_value.equals("P")) {

            holder.rb_attendance.setImageResource(R.drawable.present_live);
        }

        if (attendance_value.equals("A")) {
            holder.rb_attendance.setImageResource(R.drawable.absent_live);
        }

        if (attendance_value.equals("L")) {
            holder.rb_attendance.setImageResource(R.drawable.late_live);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the row index as the id, so ids follow position rather than the record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused by another row, and
        // every row inflates its own view.
        return position;
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        TextView tv_marks;
        LinearLayout object_layout;
        CircleImageView rb_attendance;

        /**
         * Looks up the views once per inflated row. The layout must contain object_layout, or the
         * listener call throws.
         */
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_marks = itemView.findViewById(R.id.tv_marks);
            rb_attendance = itemView.findViewById(R.id.rb_attendance);
            object_layout = itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }
}
