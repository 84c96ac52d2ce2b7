/*
 * Shows a student's offline assessments, with one card for each map in the supplied list. Each
 * bind reads the row's map for name, date, creator, marks, batch names and HTML details. It hides
 * any section whose data is absent, then rebuilds the per-subject marks rows inside the card
 * through addShowField. Section labels come from the hosting BaseActivity, so the context passed
 * in must be that activity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterStudentOfflineAssignment extends RecyclerView.Adapter<AdapterStudentOfflineAssignment.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> offline_assignment_array_filtered, offline_assignment_array;
    /**
     * The list is kept by reference, not copied, so the caller must notify the adapter after
     * changing it.
     */
    public AdapterStudentOfflineAssignment(Context context, ArrayList<Map> offline_assignment_array){
        this.context = context;
        this.offline_assignment_array = offline_assignment_array;
        // Both list fields hold the same list object, and every read goes through the filtered
        // one, so row count and contents follow that list.
        this.offline_assignment_array_filtered = offline_assignment_array;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AdapterStudentOfflineAssignment.IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_object_saved_drafts, parent, false);
        return new AdapterStudentOfflineAssignment.IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterStudentOfflineAssignment.IndexViewHolder holder, int position) {
        // Rows are raw maps, and every value read below is cast to String or ArrayList, so a value
        // of any other type throws ClassCastException.
        Map map = offline_assignment_array_filtered.get(position);
        // Sections are made visible first because a recycled holder may still carry GONE from an
        // earlier row; the checks below hide them again when data is missing.
        holder.ll_description.setVisibility(View.VISIBLE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.VISIBLE);
        // Labels are looked up by key on the hosting activity, and this cast throws if the adapter
        // was built with any other kind of Context.
        holder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));
        holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by")+" : ");
        // String concatenation turns a missing value into the text null, so a row without
        // last_name shows "null" after the first name.
        holder.tv_created_by.setText((String) map.get("first_name")+" "+(String) map.get("last_name"));
        ArrayList batch_array = (ArrayList) map.get("batch_array");
        // Batch names are joined with a comma and a space, e.g. [A, B, C] gives "A, B, C"; a null
        // or empty list hides the whole sent-to row instead.
        if (batch_array != null && batch_array.size() > 0) {
            StringBuilder outString = new StringBuilder();
            for (int i = 0; i < batch_array.size(); i++) {
                if (i == 0) {
                    outString.append((String)batch_array.get(i));
                } else {
                    outString.append(", " + (String)batch_array.get(i));
                }
            }
            holder.tv_sent_to.setText(outString.toString());
        } else {
            holder.ll_sent_to.setVisibility(View.GONE);
        }
        holder.tv_name.setText((String) map.get("test_name"));
        holder.tv_name.setTag(position);
        // Shown as scored over total, e.g. marks 18 and total_marks 25 give "18/25".
        holder.tv_maximum_marks.setText((String) map.get("marks")+"/"+(String) map.get("total_marks"));
        holder.tv_date.setText((String) map.get("test_date"));
        String test_details = (String) map.get("test_details");
        // Details are rendered as HTML markup; null or empty details hide the description section.
        if (!TextUtils.isEmpty(test_details)) {
            holder.tv_description.setText(Html.fromHtml(test_details));
        } else {
            holder.ll_description.setVisibility(View.GONE);
        }
        ArrayList subject_array = (ArrayList) map.get("subject_array");
        // Without a subject_array the subject container is left as it was.
        if (subject_array != null) {
            addShowField(subject_array, context, holder.ll_subjects);
        }
    }

    @Override
    public int getItemCount() {
        return offline_assignment_array_filtered.size();
    }

    /**
     * Rebuilds the subject rows in ll_subjects from scratch; clearing first stops a recycled card
     * from collecting rows from earlier binds. Each subject map must carry non-null subject_marks
     * and subject_total_marks strings, since both are compared directly.
     */
    public void addShowField(final ArrayList<Map> subject_array, final Context context, LinearLayout ll_subjects){
        ll_subjects.removeAllViews();
        ll_subjects.setVisibility(View.VISIBLE);
        for (int i =0; i<subject_array.size();i++){
        View addmarks = null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            addmarks = inflater.inflate(R.layout.show_offline_subject_marks, null);
            TextView tv_subject_name = (TextView) addmarks.findViewById(R.id.tv_subject_name);
            TextView tv_subject_marks = (TextView) addmarks.findViewById(R.id.tv_subject_marks);
            String subject_name = (String) subject_array.get(i).get("subject_name");
            String subject_marks = (String) subject_array.get(i).get("subject_marks");
            String subject_total_marks = (String) subject_array.get(i).get("subject_total_marks");
            tv_subject_name.setText(subject_name);
            // A mark of "not filled" in any letter case, or a total of "0", shows just 0;
            // otherwise e.g. 14 and 20 show "14/20".
            if (subject_marks.equalsIgnoreCase("not filled") || subject_total_marks.equalsIgnoreCase("0")) {
                tv_subject_marks.setText("0");
            }  else {
                tv_subject_marks.setText(subject_marks+"/"+subject_total_marks);
            }
            // A view can belong to only one parent, so it is detached before being added;
            // inflating with a null root normally leaves it without one.
            ViewGroup parentViewGroup = (ViewGroup) addmarks.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(addmarks);
            }
            ll_subjects.addView(addmarks);
        }
    }

    /**
     * Looks up the card's views once at creation so that binds need no lookups, and routes taps on
     * object_layout to onClick.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description, ll_subjects;
        TextView tv_name, tv_date, tv_total_marks, tv_maximum_marks, tv_created_by, tv_created_by_title,
                tv_description, tv_description_title, tv_to, tv_sent_to;
        LinearLayout object_layout;
        public IndexViewHolder(View itemView) {
            super(itemView);
            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);
            ll_subjects = (LinearLayout) itemView.findViewById(R.id.ll_subjects);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.object_layout:
                    break;


            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot rather than a particular assessment.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so RecyclerView reuses a holder only for
        // the same position.
        return position;
    }
}
