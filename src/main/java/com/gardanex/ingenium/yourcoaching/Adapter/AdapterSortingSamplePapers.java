/*
 * Shows sorting labels as chips for the sample papers screen and keeps exactly one chip
 * highlighted. A tap stores the tapped position, hands that chip's text to the activity's
 * getSamplePapers, and redraws all rows so the highlight moves.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivitySamplePapers;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterSortingSamplePapers extends RecyclerView.Adapter<AdapterSortingSamplePapers.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ActivitySamplePapers activitySamplePapers;
    ArrayList<String> arrayListSorting;

    /**
     * 0 highlights the first label before any tap. No fetch is started here for it, so only the
     * highlight is set up front.
     */
    int selectedPosition = 0;


    public AdapterSortingSamplePapers(Context context, ArrayList<String> arrayListSorting,ActivitySamplePapers activitySamplePapers) {
        this.context = context;
        this.arrayListSorting = arrayListSorting;
        this.activitySamplePapers = activitySamplePapers;
        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
        }
    }

    @NonNull
    @Override
    public AdapterSortingSamplePapers.IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        return new AdapterSortingSamplePapers.IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
       holder.tv_class_name.setText(arrayListSorting.get(position));


        // Selected row: white text on solid blue. Others: grey text on the outline background.
        // Both branches set both properties so a rebound row cannot keep the old look.
        if (selectedPosition==position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }else {

            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Sends the shown text, not the position. That text was set from
                // arrayListSorting.get(position), so the label string itself is the key the
                // activity receives.
                activitySamplePapers.getSamplePapers(holder.tv_class_name.getText().toString());

                // Rebinds every row so the previously selected chip reverts to grey and the tapped
                // one turns blue.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayListSorting.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are never shared between positions.
        return position;
    }

}
