/*
 * Shows live-stream or recording entries, each a Map with string keys, as cards saying who
 * streamed, when, to which batches, plus a nested list of recording links. The constructor takes
 * the source list, the isRecording mode flag and a list of per-row expand flags. onBindViewHolder
 * reads keys such as first_name, stream_name, created_at, batch_array and recording_link_array
 * from the row's map. getFilter swaps video_array_filtered, which every bind and getItemCount
 * read, for a subset of video_array and redraws. Clicks on a row's menu icon go to the listener
 * set through setClickListeners.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAllLiveClasses extends RecyclerView.Adapter<AdapterAllLiveClasses.IndexViewHolder>implements Filterable {
    private ItemClickViewPositionListener listener;
    /**
     * Full unfiltered list; performFiltering always searches this one.
     */
    private ArrayList<Map> video_array;
    /**
     * Rows currently shown; it starts as the same list object as video_array and is replaced in
     * publishResults.
     */
    private ArrayList<Map> video_array_filtered;
    private Context context;
    private Boolean allowedToDelete, isRecording;
    /**
     * Each bind call appends the nested recording adapter it creates, so rebinding a row adds
     * another entry.
     */
    private ArrayList<AdapterRecordingList> arrayListAdapterRecordingList = new ArrayList<>();
    /**
     * Expanded state per row, indexed by adapter position and flipped by the show/hide icon; it
     * needs an entry for every position that gets clicked.
     */
    private ArrayList<Boolean> showHideList;
    private LayoutInflater inflater;
    /**
     * Rows show the menu icon only when this equals "bin", ignoring case.
     */
    private String type = "";
    private String KEY;

    /**
     * context has to be a BaseActivity, because binding casts it to read label strings through
     * getActivity.
     */
    public AdapterAllLiveClasses(Context context, ArrayList<Map> mapArrayList, Boolean allowedToDelete, Boolean isRecording, String _type, ArrayList<Boolean> showHideList) {
        this.context = context;
        this.video_array = mapArrayList;
        this.video_array_filtered = mapArrayList;
        this.allowedToDelete = allowedToDelete;
        this.isRecording = isRecording;
        this.type = _type;
        this.showHideList = showHideList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_live_class_alpha,  parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        if (type.equalsIgnoreCase("bin")) {
            holder.ivMenu.setVisibility(View.VISIBLE);
        } else {
            holder.ivMenu.setVisibility(View.GONE);
        }

        holder.tv_current_stream_duration.setVisibility(View.GONE);

        // In recording mode the title is stream_name, or "<recorded_by label>: first last" when
        // stream_name is null or empty; otherwise it reads "first last is streaming live".
        if (isRecording) {

            String stream_name = (String) video_array_filtered.get(position).get("stream_name");

            if (TextUtils.isEmpty(stream_name)) {

                String first_name = (String) video_array_filtered.get(position).get("first_name");
                String last_name = (String) video_array_filtered.get(position).get("last_name");

                holder.tv_name.setText(((BaseActivity) context).getActivity("recorded_by") + ": " + first_name + " " + last_name);

            } else {

                holder.tv_name.setText(stream_name);

            }

            holder.button_attend_live.setText("Watch");
        } else {
            holder.tv_name.setText(((String) video_array_filtered.get(position).get("first_name")) + " " + ((String) video_array_filtered.get(position).get("last_name")) + " is streaming live");
        }

        // created_at is a numeric string parsed to a long; when the key is absent tv_time is left
        // unchanged.
        if ((String) video_array_filtered.get(position).get("created_at") != null) {

            long created_at = Long.parseLong((String) video_array_filtered.get(position).get("created_at"));
            holder.tv_time.setText(Utility.getDateCurrentTimeZone(context, created_at));
        }

        // Both lists are required: batch_array is used in toString and the loop, and
        // recording_link_array in its size, so a missing key throws.
        ArrayList<String> batch_array = (ArrayList<String>) video_array_filtered.get(position).get("batch_array");
        ArrayList<Map> recording_link_array = (ArrayList<Map>) video_array_filtered.get(position).get("recording_link_array");

        Log.d("batch_array", batch_array.toString());

        StringBuilder stringBuilder = new StringBuilder();

        // Joins batch names with ", ", so ["A", "B", "C"] becomes "A, B, C".
        for (int i = 0; i < batch_array.size(); i++) {

            if (i == 0) {
                stringBuilder.append(batch_array.get(i));
            } else {
                stringBuilder.append(", " + batch_array.get(i));
            }

        }

        Log.d("batch_array", batch_array.toString());

        Log.d("batch_array", batch_array.toString());

        holder.tv_streaming_to.setText(stringBuilder.toString());

        holder.tv_to.setText(((BaseActivity) context).getActivity("streamed_in") + ": ");

        // The lambda keeps the position from bind time and passes it, with an empty string, to the
        // listener; nothing happens until setClickListeners has been called.
        holder.ivMenu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, "");
            }
        });

        holder.tvNoOfRecord.setText(recording_link_array.size() + " " + ((BaseActivity) context).getActivity("recordings_available"));
        holder.rvRecordingList.setLayoutManager(new LinearLayoutManager(context));

        // A new nested adapter is built on every bind and given this adapter, the row position and
        // the row map.
        AdapterRecordingList adapterRecordingList = new AdapterRecordingList(context, (ArrayList<Map>) video_array_filtered.get(position).get("recording_link_array"), this, position, video_array_filtered.get(position));
        holder.rvRecordingList.setAdapter(adapterRecordingList);
        arrayListAdapterRecordingList.add(adapterRecordingList);

        // A true flag means expanded, so a click hides the list and rotates the icon to -360.
        // Otherwise it shows the list and rotates to 180, then stores the new state at the
        // bind-time position.
        holder.ivShowHide.setOnClickListener(v -> {

            if (showHideList.get(position)) {

                holder.rvRecordingList.setVisibility(View.GONE);
                holder.ivShowHide.animate().rotation(-360).start();
                showHideList.set(position, false);

            } else {

                holder.rvRecordingList.setVisibility(View.VISIBLE);
                holder.ivShowHide.animate().rotation(180).start();
                showHideList.set(position, true);

            }

        });

    }

    public void setClickListeners(ItemClickViewPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return video_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list object itself. Otherwise a map is kept
                // when the query, compared case-insensitively as a substring, appears in
                // "first_name last_name", in stream_name, or in the date
                // Utility.getDateCurrentTimeZone formats from created_at.
                String string = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                ArrayList<Map> filteredList;
                if (string.isEmpty()) {
                    filteredList = video_array;
                } else {
                    ArrayList<Map> tempList = new ArrayList<>();
                    for (Map map : video_array) {

                        // Used when created_at is absent, so the date test runs against this
                        // literal instead of a formatted date.
                        String created_date = "!@#$%^&*()_";

                        if ((String) map.get("created_at") != null) {
                            long created_at = Long.parseLong((String) map.get("created_at"));
                            created_date = Utility.getDateCurrentTimeZone(context, created_at);
                        }

                        // Example: first_name "Ann" and last_name "Lee" give "Ann Lee", which the
                        // query "n l" matches.
                        String full_name = (String) map.get("first_name") + " " + (String) map.get("last_name"); //if searching by full name
                        String stream_name = (String) map.get("stream_name");
                        if (full_name.toLowerCase().contains(string.toLowerCase()) || (stream_name != null && stream_name.toLowerCase().contains(string.toLowerCase())) || created_date.toLowerCase().contains(string.toLowerCase())) {
                            tempList.add(map);
                        }
                    }
                    filteredList = tempList;
                }
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread after performFiltering; replacing the list
                // and calling notifyDataSetChanged rebinds every visible row.
                video_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Finds each child view once per inflated row, so binding only sets values.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_time;
        TextView tv_current_stream_duration;
        LinearLayout object_layout;
        TextView tv_streaming_to, tv_to;
        Button button_attend_live;
        RecyclerView rvRecordingList;
        AppCompatImageView ivMenu, ivShowHide;
        AppCompatTextView tvNoOfRecord;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_current_stream_duration = itemView.findViewById(R.id.tv_current_stream_duration);
            tv_streaming_to = itemView.findViewById(R.id.tv_streaming_to);
            tv_to = itemView.findViewById(R.id.tv_to);
            button_attend_live = itemView.findViewById(R.id.button_attend_live);
            object_layout = itemView.findViewById(R.id.object_layout);
            ivMenu = itemView.findViewById(R.id.ivMenu);
            rvRecordingList = itemView.findViewById(R.id.rvRecordingList);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            tvNoOfRecord = itemView.findViewById(R.id.tvNoOfRecord);
        }
    }

}
