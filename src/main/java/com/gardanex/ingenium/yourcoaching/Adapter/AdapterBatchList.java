/*
 * Shows a list of maps in a RecyclerView in one of two modes chosen by type: "batches" rows show a
 * batch name with its student count and open ActivityAttendance, while other rows describe a
 * recorded live stream and open ActivityVideoAnalysis. The constructor logs a screen view, and
 * clicks in batches mode log an event. The filter narrows batch_array into batch_array_filtered,
 * and binding, counting and item access all read that second list. For paging, addLoading appends
 * a marker map and sets isLoadingAdded so the last row renders as a progress bar. The marker only
 * renders that way while it is the last row, so removeLoading belongs before addItems.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

public class AdapterBatchList
        extends RecyclerView.Adapter<BaseViewHolder> implements Filterable
{
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder handles only these two values
     * and returns null for any other.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    Context context;
    /**
     * Mode switch, compared case-insensitively against "batches" in the holder, inflation,
     * filtering and binding; any other value selects the live-stream layout.
     */
    String type;
    Tracker mTracker;
    /**
     * Label shown beside the student count, with "Student" as the fallback when nothing is stored.
     */
    String text_student;
    /**
     * True between addLoading and removeLoading; makes the last position render as the loader row.
     */
    private boolean isLoadingAdded = false;
    /**
     * Full list as passed in; the filter always searches this one.
     */
    ArrayList<Map> batch_array;
    /**
     * List actually displayed; starts as the same object as batch_array and is replaced by filter
     * results, so additions must check whether the two are still one list.
     */
    ArrayList<Map> batch_array_filtered;
    private LayoutInflater inflater;


    public AdapterBatchList(Context c, ArrayList<Map> batch_array, String type)
    {
        this.context = c;
        this.batch_array = batch_array;
        // Both fields share one list until a filter publishes a new one.
        this.batch_array_filtered = batch_array;
        this.type = type;
        inflater = LayoutInflater.from(context);
        //Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
        mTracker = application.getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName("Batch selection screen for attendance");
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Read once here, so a later change to the stored label shows only in adapters built
        // afterwards.
        text_student = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE)
                .getString("student", "Student");
    }

    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener
    {
        TextView tv_batch_name, tv_total_student;
        LinearLayout object_layout;
        TextView tv_students, tv_name, tv_streaming_to, tv_current_stream_duration;


        public IndexViewHolder(View itemView)
        {
            super(itemView);

            // Looks up only the views of the chosen layout; the fields for the other mode stay
            // null, which is why every later use sits behind the same type check.
            if (type.equalsIgnoreCase("batches"))
            {
                tv_batch_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
                tv_total_student = (TextView) itemView.findViewById(R.id.tv_total_student);
                tv_students = (TextView) itemView.findViewById(R.id.tv_students);
            }else {
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_streaming_to = (TextView) itemView.findViewById(R.id.tv_streaming_to);
                tv_current_stream_duration = (TextView) itemView.findViewById(R.id.tv_current_stream_duration);
            }

            // Both layouts must provide object_layout, since the whole row is the click target.
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        protected void clear()
        {
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.object_layout:

                    if (type.equalsIgnoreCase("batches")){
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Attendance")
                                .setAction("Batch selected for attendance")
                                .build());
                        Intent mIntent1 = new Intent(context, ActivityAttendance.class);
                        // Name and id come from the text and tag set in onBindViewHolder, so the
                        // click reflects the row last bound to this holder.
                        mIntent1.putExtra("batch_name", tv_batch_name.getText().toString());
                        mIntent1.putExtra("client_batch_id", tv_batch_name.getTag().toString());
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity.
                        mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent1);

                    }else {

                        Intent mIntent1 = new Intent(context, ActivityVideoAnalysis.class);
                        mIntent1.putExtra("type", "live classes");
                        // Stream id and type are read back from tags set during binding.
                        mIntent1.putExtra("stream_id", tv_name.getTag().toString());
                        mIntent1.putExtra("stream_type", tv_current_stream_duration.getTag().toString());
                        mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent1);
                    }

                    break;
            }
        }
    }

    public class LoadingViewHolder extends BaseViewHolder
    {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear()
        {

        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case VIEW_TYPE_NORMAL:
                if (type.equalsIgnoreCase("batches")){
                    // Layout is picked by type; both must contain the ids looked up in
                    // IndexViewHolder.
                    return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_batch_list, parent, false));
                }else {
                    return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_live_classes_attendance_list, parent, false));
                }


            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));

            default:
                return null;
        }
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                // An empty query restores the unfiltered list object itself rather than a copy.
                String charString = charSequence.toString();
                ArrayList<Map> result;

                if (charString.isEmpty())
                {
                    result = batch_array;
                } else
                {
                    ArrayList<Map> filteredList = new ArrayList<>();

                    for (Map row : batch_array)
                    {
                        // match on the batch name
                        String batchName = type.equalsIgnoreCase("batches") ? (String) row.get("batch_name") : String.valueOf(row.get("batch_array"));
                        // Both sides are lowercased, so matching ignores case; rows with no name
                        // are dropped.
                        if (batchName != null && batchName.toLowerCase().contains(charString.toLowerCase()))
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
                // Swaps the displayed list and redraws everything; positions from before the
                // filter no longer apply.
                batch_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position)
    {
        // Position doubles as id, so ids shift whenever the list is filtered or items are
        // inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only the last row counts as the loader, and only while isLoadingAdded is set; with 5
        // rows and loading on, position 4 is VIEW_TYPE_LOADING and positions 0 to 3 are normal.
        return (isLoadingAdded && (position == batch_array_filtered.size()-1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        switch (getItemViewType(position))
        {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder viewHolder = (IndexViewHolder) holder;

                if (type.equalsIgnoreCase("batches")){
                    viewHolder.tv_students.setText(text_student);
                    viewHolder.tv_batch_name.setText((String)batch_array_filtered.get(position).get("batch_name"));
                    viewHolder.tv_batch_name.setTag(batch_array_filtered.get(position).get("client_batch_id"));
                    // Numbers in these Gson-built maps arrive as Double, so a count of 12.0 is
                    // shown as 12.
                    int count = ((Double)batch_array_filtered.get(position).get("count")).intValue();
                    viewHolder.tv_total_student.setText(String.valueOf(count));
                }else {
                    viewHolder.tv_current_stream_duration.setText((String)batch_array_filtered.get(position).get("stream_type"));
                    // created_at is held as a numeric string and parsed to a long before Utility
                    // formats it.
                    long createdAt = Long.parseLong((String) batch_array_filtered.get(position).get("created_at"));
                    viewHolder.tv_name.setText("Streamed on "
                            + Utility.getDateCurrentTimeZone(context, createdAt)
                            + " (by - " + ((String)batch_array_filtered.get(position).get("first_name") + " " + (String)batch_array_filtered.get(position).get("last_name")) + ")");
                    viewHolder.tv_name.setTag(batch_array_filtered.get(position).get("stream_id"));
                    viewHolder.tv_current_stream_duration.setTag((String)batch_array_filtered.get(position).get("stream_type"));
                    // Joins batch names with commas: [A, B, C] gives "A, B, C", and an empty list
                    // leaves the text empty.
                    ArrayList<String> batches = (ArrayList<String>) batch_array_filtered.get(position).get("batch_array");
                    StringBuilder allBatches = new StringBuilder();
                    for (int i=0; i< batches.size(); i++){
                        if (i == 0){
                            allBatches.append(batches.get(i));
                        }else {
                            allBatches.append(", " + batches.get(i));
                        }
                    }

                    viewHolder.tv_streaming_to.setText(allBatches.toString());
                }

                break;

            case VIEW_TYPE_LOADING:
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        // Counts the displayed list, including the loader marker when present.
        return batch_array_filtered.size();
    }

    /**
     * Appends to the full list, and to the displayed list only when a filter has replaced it, so a
     * shared list does not get the rows twice.
     */
    public void addItems(ArrayList<Map> postItems)
    {
        batch_array.addAll(postItems);
        if (batch_array_filtered != batch_array)
        {
            batch_array_filtered.addAll(postItems);
        }
        notifyDataSetChanged();
    }

    public void addItem(int position, Map postItems)
    {
        // Inserts only into the displayed list; while it is still the same object as batch_array,
        // the item lands in the full list too.
        batch_array_filtered.add(position, postItems);
        notifyItemInserted(position);
    }

    public void addLoading()
    {
        isLoadingAdded = true;
        // The marker is a map with a "loader" key so removeLoading can recognise it; the true
        // value itself is never read.
        Map con = new LinkedTreeMap();
        con.put("loader", true);
        addItem(batch_array_filtered.size(), con);
    }

    public void removeLoading()
    {
        isLoadingAdded = false;
        // Expects the marker in the last row; if that row has no "loader" key, or the list is
        // empty, nothing is removed but the flag is still cleared.
        int position = batch_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && item.containsKey("loader"))
        {
            batch_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear()
    {
        // Empties the displayed list; while it shares the object with batch_array, the full list
        // is emptied as well.
        batch_array_filtered.clear();
        notifyDataSetChanged();
    }


    Map getItem(int position)
    {
        // Negative positions, as from an empty list in removeLoading, give null instead of
        // throwing.
        if (position < 0)
        {
            return null;
        }
        return batch_array_filtered.get(position);
    }
}
