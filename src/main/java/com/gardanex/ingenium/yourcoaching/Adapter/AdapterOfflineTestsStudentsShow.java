/*
 * Displays every student of an offline test without filtering or selection, with either one total
 * or a row per subject under each student. Binding reads each student map, sets the photo and
 * name, then writes the score text; for per-subject tests addShowField rebuilds the subject rows
 * and overwrites the total. The attempt status is applied last, so for a "not attempted" student
 * the label hides both the total and the subject rows.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows the offline marks of every student, either as a single total or per subject.
 */

public class AdapterOfflineTestsStudentsShow extends RecyclerView.Adapter<AdapterOfflineTestsStudentsShow.IndexViewHolder>{

    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> mapArrayListStudents;
    String has_subject;
    String total_marks;
    ArrayList<Map> subject_array;

    /**
     * The context is cast to BaseActivity for its text lookups, so it must be one.
     */
    public AdapterOfflineTestsStudentsShow(Context context, ArrayList<Map> mapArrayListStudents, String total_marks, String has_subject, ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayListStudents;
        this.has_subject = has_subject;
        this.total_marks = total_marks;
        this.subject_array = subject_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.adapter_show_offline_marks, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        Map map_student = mapArrayListStudents.get(position);
        String attempt_status = (String) map_student.get("attempt_status");
        String profile_image = (String) map_student.get("profile_image");
        String marks = (String) map_student.get("marks");

        if (profile_image!=null) {
            try {
                if (!profile_image.equalsIgnoreCase("")) {

                    PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        holder.tv_name.setText((String) map_student.get("first_name") + " " + (String) map_student.get("last_name"));

        // A filled single mark shows as "marks/total_marks", e.g. "45/50"; an unfilled mark shows
        // the grey enter-marks text only for tests without subjects, since per-subject tests set
        // the total in addShowField below.
        if (!marks.equalsIgnoreCase("not filled")){
            holder.tv_total_marks.setText(marks+"/"+total_marks);
        } else if (has_subject.equalsIgnoreCase("false")){

            holder.tv_total_marks.setText(((BaseActivity)context).getActivity("enter_marks"));
            holder.tv_total_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));
        }

        // Runs after the single-mark text, so for per-subject tests the computed subject total
        // replaces it.
        if (has_subject.equalsIgnoreCase("true")) {

            ArrayList<Map> arrayListStudentSubjects = (ArrayList<Map>)mapArrayListStudents.get(position).get("subject_marks");
            addShowField(arrayListStudentSubjects, context, holder.ll_subjects, holder.tv_total_marks, position);
        }

        holder.tv_not_attempted.setText(((BaseActivity)context).getActivity("not_attempted"));

        // Applied after all text is set; visibility is set in both branches so a reused holder
        // never keeps a state from an earlier bind.
        if (attempt_status.equalsIgnoreCase("not attempted")) {
            holder.tv_not_attempted.setVisibility(View.VISIBLE);
            holder.ll_subjects.setVisibility(View.GONE);
            holder.tv_total_marks.setVisibility(View.GONE);
        } else {
            holder.tv_not_attempted.setVisibility(View.GONE);
            holder.ll_subjects.setVisibility(View.VISIBLE);
            holder.tv_total_marks.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mapArrayListStudents.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_total_marks, tv_not_attempted;
        CircleImageView profile_image;
        LinearLayout object_layout, ll_subjects;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_total_marks = (TextView)itemView.findViewById(R.id.tv_total_marks);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            ll_subjects = (LinearLayout) itemView.findViewById(R.id.ll_subjects);
            tv_not_attempted = (TextView)itemView.findViewById(R.id.tv_not_attempted);
        }
    }

    /**
     * Rebuilds the subject rows for one student and totals them the same way as the selection
     * list: marks "30" and "40" against maximums "50" and "50" give "70/100". An unfilled subject
     * shows the grey enter-marks text in its own row and in the total, and an empty list leaves
     * the total text unchanged.
     */
    public void addShowField(ArrayList<Map> arrayListSubjectMarks, Context context, LinearLayout ll_subject, TextView tv_total, int position) {

        LayoutInflater vi;
        // Clearing first stops rows from piling up when the same layout is bound again.
        ll_subject.removeAllViews();
        int total_marks = 0;
        Boolean enabled = true;

        int totalSubjectsMarks = 0;

        for (int i = 0; i<arrayListSubjectMarks.size(); i++) {

            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.show_offline_subject_marks, null);

            TextView tv_subject_name = (TextView)v.findViewById(R.id.tv_subject_name);
            TextView tv_subject_marks = (TextView)v.findViewById(R.id.tv_subject_marks);

            String subject_name = (String) arrayListSubjectMarks.get(i).get("subject_name");
            String marks = (String) arrayListSubjectMarks.get(i).get("marks");
            Double subject_id = (Double) arrayListSubjectMarks.get(i).get("subject_id");
            // subject_id is used for find the subject_marks

            for (int k = 0; k < subject_array.size(); k++) {
                Double subjectId = (Double) subject_array.get(k).get("subject_id");
                if (subjectId.equals(subject_id)) {
                    // Maximums come from subject_array matched by id; both they and the marks must
                    // be whole-number strings or Integer.parseInt throws.
                    totalSubjectsMarks = totalSubjectsMarks + Integer.parseInt((String) subject_array.get(k).get("marks"));
                }
            }

            tv_subject_name.setText(subject_name);

            if (!marks.equalsIgnoreCase("not filled")) {
                tv_subject_marks.setText(marks);
                total_marks = total_marks + Integer.parseInt(marks);
            } else {
                enabled = false;
                tv_subject_marks.setText(((BaseActivity)context).getActivity("enter_marks"));
                tv_subject_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));
            }

            // The row was inflated without a parent, so this only matters if it already has one;
            // addView fails for a view that still has a parent.
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            ll_subject.addView(v);
        }

        if (!enabled) {
            tv_total.setText(((BaseActivity)context).getActivity("enter_marks"));
        } else if (!arrayListSubjectMarks.isEmpty()) {
            tv_total.setText(total_marks+"/"+totalSubjectsMarks);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
