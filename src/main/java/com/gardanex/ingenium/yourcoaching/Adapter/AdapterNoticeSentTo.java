/*
 * Shows a list of students as rows with a name and a circular profile picture, and narrows the
 * rows by a name search. The constructor keeps the full list and a shown list, which start as the
 * same list object. The Filter from getFilter builds a sublist from the full list and swaps it
 * into the shown list. onBindViewHolder and getItemCount read only the shown list, so a search
 * changes both the row count and the row contents. The context must be an ActivityNoticeSentTo.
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

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterNoticeSentTo extends RecyclerView.Adapter<AdapterNoticeSentTo.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    /**
     * Full list of student maps; each map is read for a String "name" and an optional String
     * "profile_image".
     */
    ArrayList<Map> student_array;
    /**
     * Rows actually displayed; it starts as the same object as student_array and is replaced
     * whenever a filter result is published.
     */
    ArrayList<Map> student_array_filtered;
    Context context;
    String ProductionOrDevelopment;

    public AdapterNoticeSentTo(Context context, ArrayList<Map> student_array) {
        this.context = context;
        this.student_array = student_array;
        this.student_array_filtered =student_array;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException if the adapter is created from any other kind of
        // context.
        ProductionOrDevelopment=((ActivityNoticeSentTo)context).getProductionOrDevelopment();
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_notice_sent_to, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {


        holder.tv_student_name.setText((String)student_array_filtered.get(position).get("name"));
        // The tag records which shown-list index this row was last bound to.
        holder.tv_student_name.setTag(position);
        String profile_image =(String)student_array_filtered.get(position).get("profile_image");
        try {
            // The load is skipped for a null or empty URL; otherwise profile_male is shown while
            // loading and again if loading fails.
            if(profile_image!=null) {
                if (!profile_image.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.profile_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {


        // Counting the filtered list means a search that matches two students yields two rows.
        return student_array_filtered.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query hands back the full list itself, so clearing the search restores
                // every row.
                if (charString.isEmpty()) {
                    result = student_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map student_map : student_array) {
                        // Case-insensitive substring match. For example, the query "an" keeps both
                        // "Anita" and "Rohan". Every map must carry a String "name", or this line
                        // throws.
                        if (((String) student_map.get("name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(student_map);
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
                // Filter calls performFiltering off the UI thread and this method on it, so
                // swapping the list and notifying here keeps the RecyclerView's reads on one
                // thread.
                student_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are just positions, so an ID follows the slot rather than the student when the
        // list is filtered.
        return position;
    }
    @Override
    public int getItemViewType(int position) {

        // Each position reports its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    /**
     * Looks up the row's views once, so binding only sets their contents.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {


        TextView tv_student_name;


        LinearLayout object_layout;
        CircleImageView profile_image;


        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_student_name = (TextView)itemView.findViewById(R.id.tv_student_name);
            object_layout= itemView.findViewById(R.id.object_layout);
            profile_image=itemView.findViewById(R.id.profile_image);


        }

    }

}
