/*
 * Shows one row per student map for a single analysis, with the maximum-marks columns hidden and
 * the date column retitled as status. analysis_type decides the rest. "assignment" shows submitted
 * or not attempted plus score and rank, and attempted rows open ActivityShowHomework for that
 * student and test. "video" shows the status and the time it was watched. Any other value shows
 * attendance_value and join_count. Labels come from BaseActivity.getActivity, so context must be a
 * BaseActivity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/** The students of one analysis: scores of an assignment, viewers of a video, or attendance of a live stream. */
public class AdapterTestAnalysisList extends RecyclerView.Adapter<AdapterTestAnalysisList.IndexViewHolder> {
    Context context;
    ArrayList<Map<String, String>> students;
    /**
     * test_id, language_type and test_name are used only to open an attempted assignment.
     */
    String test_id, language_type, test_name, analysis_type;

    public AdapterTestAnalysisList(Context context, ArrayList<Map<String, String>> students, String test_id, String language_type, String test_name, String analysis_type) {
        this.context = context;
        this.students = students;
        this.test_id = test_id;
        this.language_type = language_type;
        this.test_name = test_name;
        this.analysis_type = analysis_type;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_analysis_student_test_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map<String, String> map = students.get(position);
        // A missing first or last name appears as "null" in the text.
        String student_name = map.get("first_name") + " " + map.get("last_name");
        holder.tv_name.setText(student_name);
        holder.tv_maximum_marks.setVisibility(View.GONE);
        holder.tv_maximum_marks_title.setVisibility(View.GONE);
        holder.tv_date_title.setText(((BaseActivity) context).getActivity("status"));
        if (analysis_type.equals("assignment")) {
            // Assignment rows need a "status"; only the exact value "attempted" counts as
            // submitted.
            boolean attempted = map.get("status").equals("attempted");
            holder.tv_date.setText(attempted ? ((BaseActivity) context).getActivity("submitted") : ((BaseActivity) context).getActivity("not_attempted"));
            holder.tv_marks_scored_title.setText(((BaseActivity) context).getActivity("marks_obtained"));
            // For example, score "18" and rank "2" give "18 (Rank-2)"; rows that were not
            // attempted show "-".
            holder.tv_marks_scored.setText(attempted ? map.get("score") + " (Rank-" + map.get("rank") + ")" : "-");
            holder.tv_view_details.setText(attempted ? ((BaseActivity) context).getActivity("view_details") : "");
            // Rows that were not attempted get a null listener, so a reused holder drops the click
            // from an attempted row.
            holder.object_layout.setOnClickListener(!attempted ? null : v -> {
                Intent intent = new Intent(context, ActivityShowHomework.class);
                intent.putExtra("student_name", student_name);
                // The student's client_user_id is passed as student_id, and "teacher" as
                // fromWhere.
                intent.putExtra("student_id", map.get("client_user_id"));
                intent.putExtra("fromWhere", "teacher");
                intent.putExtra("test_id", test_id);
                intent.putExtra("test_name", test_name);
                intent.putExtra("language_type", language_type);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        } else if (analysis_type.equals("video")) {
            holder.tv_date.setText(map.get("status"));
            holder.tv_marks_scored_title.setText("Watched");
            // watched_at must be a whole number in text form for Long.parseLong; a missing value
            // shows "-".
            holder.tv_marks_scored.setText(map.get("watched_at") == null ? "-" : Utility.getDateCurrentTimeZone(context, Long.parseLong(map.get("watched_at"))));
        } else {
            // This branch covers every type other than assignment and video, using
            // attendance_value and join_count.
            holder.tv_date.setText(map.get("attendance_value"));
            holder.tv_marks_scored_title.setText("Joined");
            holder.tv_marks_scored.setText(map.get("join_count"));
        }
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Holds all the text views of a row; the maximum-marks pair is hidden on every bind.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_date, tv_date_title, tv_marks_scored, tv_marks_scored_title, tv_maximum_marks, tv_maximum_marks_title, tv_view_details;
        LinearLayout object_layout;

        public IndexViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_date_title = view.findViewById(R.id.tv_date_title);
            tv_marks_scored = view.findViewById(R.id.tv_marks_scored);
            tv_marks_scored_title = view.findViewById(R.id.tv_marks_scored_title);
            tv_maximum_marks = view.findViewById(R.id.tv_maximum_marks);
            tv_maximum_marks_title = view.findViewById(R.id.tv_maximum_marks_title);
            tv_view_details = view.findViewById(R.id.tv_view_details);
            object_layout = view.findViewById(R.id.object_layout);
        }
    }
}
