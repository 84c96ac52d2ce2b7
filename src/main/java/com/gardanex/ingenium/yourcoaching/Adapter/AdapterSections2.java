/*
 * Shows each string of a list as a row and highlights exactly one row, the one whose index equals
 * selectedPosition. A tap stores the row's index, reports it to the activity through
 * changeSubject, then rebinds every row so the highlight moves. The list is shared by reference,
 * so its size decides the row count.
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

public class AdapterSections2 extends RecyclerView.Adapter<AdapterSections2.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<String> subject_name_list;
    ActivityAttemptHomework2 activityAttemptHomework;

    public AdapterSections2(Context context, ArrayList<String> subject_name_list, ActivityAttemptHomework2 activityAttemptHomework){
        this.context = context;
        this.activityAttemptHomework = activityAttemptHomework;
        this.subject_name_list = subject_name_list;
        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View v) {
            super(v);
            tv_class_name = (TextView) v.findViewById(R.id.tv_class_name);

        }
    }



    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflateView = inflater.inflate(R.layout.adapter_object_section_list, parent, false);
        return new IndexViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_class_name.setText(subject_name_list.get(position));

        // Each bind repaints both the text colour and the background, so a recycled row never
        // keeps the selected look.
        if(selectedPosition==position)
        {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }
        else
        {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time stays correct because every click rebinds all
                // rows through notifyDataSetChanged.
                selectedPosition = position;
                activityAttemptHomework.changeSubject(position);
                notifyDataSetChanged();
            }
        });



    }

    /**
     * Only stores the index; the caller must refresh the adapter for the highlight to move.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
    }

    /**
     * Starts at 0, so the first row is highlighted before any tap or call to setSelectedPosition.
     */
    int selectedPosition=0;

    @Override
    public int getItemCount() {
        return subject_name_list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids are not stable if rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type stops the list from reusing one row's view for
        // another position, even though every row inflates the same layout.
        return position;
    }


}
