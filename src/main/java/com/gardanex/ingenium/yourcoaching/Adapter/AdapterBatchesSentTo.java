/*
 * Shows batch names from a list of CurrentBatch items, with a search filter that narrows
 * batch_array into batch_array_filtered, the list every count and bind reads. The host context
 * must be an ActivityBatchesSentTo, whose getProductionOrDevelopment value is read once at
 * construction. Each row's text view carries its position as a tag.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CurrentBatch;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityBatchesSentTo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatchesSentTo extends RecyclerView.Adapter<AdapterBatchesSentTo.IndexViewHolder> implements Filterable
{
    Context context;
    /**
     * batch_array_filtered starts as the same list as batch_array and is replaced only in
     * publishResults.
     */
    ArrayList<CurrentBatch> batch_array ,batch_array_filtered;
    private LayoutInflater inflater;
    String ProductionOrDevelopment;

    public AdapterBatchesSentTo(Context c, ArrayList<CurrentBatch> batch_array)
    {
        this.context = c;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the context is an ActivityBatchesSentTo.
        ProductionOrDevelopment = ((ActivityBatchesSentTo)context).getProductionOrDevelopment();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_student_name;
        LinearLayout object_layout;
        CircleImageView profile_image;

        public IndexViewHolder(View itemView)
        {
            super(itemView);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
        }
    }




    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and creates one for each distinct position it shows.
        return position;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored; every row uses the same layout.
        View view = inflater.inflate(R.layout.adapter_object_notice_sent_to, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexViewHolder viewholder, int position)
    {
            viewholder.tv_student_name.setText(batch_array_filtered.get(position).getBatchName());
            // The tag is the position in the filtered list, not in batch_array.
            viewholder.tv_student_name.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        return batch_array_filtered.size();
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                String charString = charSequence.toString();

                ArrayList<CurrentBatch> result;
                // Case-insensitive substring match on the batch name, so "sci" keeps "Science A";
                // an empty query returns batch_array itself, and the field is left untouched on
                // this worker thread.
                if (charString.isEmpty())
                {
                    result = batch_array;
                } else
                {
                    ArrayList<CurrentBatch> filteredList = new ArrayList<>();

                    for (CurrentBatch row : batch_array)
                    {
                        // match on the batch name
                        if (row.getBatchName().toLowerCase().contains(charString.toLowerCase()))
                        {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The shown list changes only here, on the main thread, followed by a full redraw.
                batch_array_filtered = (ArrayList<CurrentBatch>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
