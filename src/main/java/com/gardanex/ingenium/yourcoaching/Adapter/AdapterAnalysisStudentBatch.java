/*
 * Shows batch names as selectable rows and highlights the row at selectedPosition. A tap records
 * that row and reports the choice to one of two hosts, chosen by fromWhere. "teacher" calls the
 * individual-student-analysis activity and "student" calls the analysis fragment. An "All" row
 * calls setAll, and any other row calls setBatchID with its client_batch_id. The adapter then
 * redraws every row so that only the new choice stays highlighted. Only the host that matches
 * fromWhere is ever called.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAnalysis;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisStudentBatch extends RecyclerView.Adapter<AdapterAnalysisStudentBatch.IndexViewHolder> {

    Context context;
    ArrayList<Map> mapArrayList;
    FragmentAnalysis fragmentAnalysis;
    ActivityIndividualStudentAnalysis activityIndividualStudentAnalysis;
    String fromWhere;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap.
     */
    int selectedPosition = 0;
    private LayoutInflater inflater;

    public AdapterAnalysisStudentBatch(Context context, ActivityIndividualStudentAnalysis activityIndividualStudentAnalysis, FragmentAnalysis fragmentAnalysis, ArrayList<Map> mapArrayList, String fromWhere) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysis = fragmentAnalysis;
        this.fromWhere = fromWhere;
        this.activityIndividualStudentAnalysis = activityIndividualStudentAnalysis;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        holder.tv_class_name.setText((String) mapArrayList.get(position).get("batch_name"));

        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);

            // Reads the theme's accentColor. With resolveRefs true, typedValue.data holds the
            // final color value rather than a reference.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
            int color = typedValue.data;
            // From API 21 the drawable is tinted, which keeps its shape. Older versions replace
            // the background with a plain color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tv_class_name.getBackground().setTint(color);
            } else {
                holder.tv_class_name.setBackgroundColor(color);
            }
        } else {
            // Resets both the text color and the background, so a row that lost its selection no
            // longer looks selected.
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
        }

        // A new listener is made on every bind and keeps that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = position;

                // Compares the name exactly and case-sensitively, and casts it to String.
                if (((String) mapArrayList.get(position).get("batch_name")).equals("All")) {

                    // A fromWhere that matches neither value calls no host, but the selection
                    // still moves.
                    if (fromWhere.equals("teacher")) {

                        activityIndividualStudentAnalysis.setAll();

                    } else if (fromWhere.equals("student")) {

                        fragmentAnalysis.setAll();
                    }

                } else {

                    if (fromWhere.equals("teacher")) {

                        // The id is read as a Double, so an id of 12 is passed on as "12.0".
                        activityIndividualStudentAnalysis.setBatchID(String.valueOf((Double) mapArrayList.get(position).get("client_batch_id")));

                    } else if (fromWhere.equals("student")) {

                        fragmentAnalysis.setBatchID(String.valueOf((Double) mapArrayList.get(position).get("client_batch_id")));
                    }
                }

                // Rebinds all rows so the old highlight is cleared and the tapped row is drawn as
                // selected.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }

    }

}
