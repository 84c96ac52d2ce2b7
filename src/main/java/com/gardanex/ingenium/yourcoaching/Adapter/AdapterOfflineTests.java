/*
 * Shows offline tests in a RecyclerView, with a case-insensitive filter on test name and an
 * optional loading row at the end for paging. Two list fields back it: the full list and the
 * filtered list that rows are drawn from. Both start as the same object, so appends reach both
 * until a non-empty filter puts a separate list in the filtered field. After each filter pass the
 * new row count is sent back to the owning ActivityOfflineAssignment. Tapping a row opens
 * ActivityOfflineAssignmentStudents with that row's map.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTests extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    Context context;
    /**
     * Full source list that filtering reads; onBindViewHolder, getItemCount and click handling
     * read only the filtered list below.
     */
    ArrayList<Map> offline_assignment_array;
    ArrayList<Map> offline_assignment_array_filtered;
    private LayoutInflater inflater;
    ActivityOfflineAssignment activityOfflineAssignment;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * While true, the last position of the filtered list is drawn as a loading row instead of a
     * test.
     */
    private boolean isLoadingAdded = false;

    public AdapterOfflineTests(Context context, ArrayList<Map> offline_assignment_array, ActivityOfflineAssignment activityOfflineAssignment) {
        this.context = context;
        this.offline_assignment_array = offline_assignment_array;
        // Both fields point at one list object; addItems compares them by identity to avoid adding
        // the same posts twice.
        this.offline_assignment_array_filtered = offline_assignment_array;
        this.activityOfflineAssignment=activityOfflineAssignment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the UI thread. An empty query returns the full list object itself,
                // which makes the two fields share one list again once published.
                String charString = charSequence.toString();
                ArrayList<Map> result;
                if (charString.isEmpty()) {
                    result = offline_assignment_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map map : offline_assignment_array) {
                        String test_name = (String) map.get("test_name");
                        // Substring match ignoring case, e.g. query "unit" keeps "Unit Test 2".
                        // Maps with no test_name, such as the loader placeholder, never match.
                        if (test_name != null && test_name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(map);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After a non-empty query this is a new list, so later addItem, addLoading and
                // clear change only this copy and not the full list.
                offline_assignment_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                // The reported count includes the loading row if one is in the filtered list.
                activityOfflineAssignment.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading,parent,false));
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_saved_drafts,parent,false));
            default:
                // getItemViewType only returns the two types above.
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and the flag set, position 4 is the loading row and positions 0 to
        // 3 are normal.
        return (isLoadingAdded && position == offline_assignment_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                Map map = offline_assignment_array_filtered.get(position);
                // Holders are recycled, and an earlier bind may have hidden ll_description, so
                // visibility is reset on every bind.
                indexViewHolder.ll_description.setVisibility(View.VISIBLE);
                indexViewHolder.ll_sent_to.setVisibility(View.VISIBLE);
                indexViewHolder.ll_total_marks.setVisibility(View.VISIBLE);
                // Labels are looked up by key through BaseActivity, so the adapter's context must
                // be a BaseActivity or this cast throws.
                indexViewHolder.tv_to.setText(((BaseActivity) context).getActivity("to"));
                indexViewHolder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
                indexViewHolder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));
                indexViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by")+" : ");
                indexViewHolder.tv_created_by.setText((String)map.get("first_name")+" "+(String)map.get("last_name"));
                // Batch names are joined with ", ", e.g. ["A","B"] becomes "A, B".
                ArrayList list1 = (ArrayList<String>) map.get("batch_array");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list1.size(); i++) {
                    if(i==0) {
                        stringBuilder.append((String) list1.get(i));
                    }
                    else {
                        stringBuilder.append(", "+(String) list1.get(i));
                    }
                        }
                indexViewHolder.tv_sent_to.setText(stringBuilder.toString());
                indexViewHolder.tv_name.setText((String) map.get("test_name"));
                // Stores the bound position so onClick can find this row's map later.
                indexViewHolder.tv_name.setTag(position);
                indexViewHolder.tv_maximum_marks.setText((String) map.get("total_marks"));
                indexViewHolder.tv_date.setText((String) map.get("test_date"));
                String test_details = ((String) map.get("test_details"));
                // Null or empty details hide the description block; otherwise the text is rendered
                // as HTML.
                if (!TextUtils.isEmpty(test_details)) {
                    indexViewHolder.tv_description.setText(Html.fromHtml(test_details));
                } else {
                    indexViewHolder.ll_description.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return offline_assignment_array_filtered.size();
    }


    public void addItems(ArrayList<Map> posts) {
        // When the lists are separate (after a filter), posts go into both so that clearing the
        // filter keeps them. When the lists are one object, one addAll is enough.
        offline_assignment_array_filtered.addAll(posts);
        if (offline_assignment_array_filtered != offline_assignment_array) {
            offline_assignment_array.addAll(posts);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts only into the filtered list.
     */
    public void addItem(int position,Map map) {
        offline_assignment_array_filtered.add(position,map);
        notifyItemInserted(position);
    }

    /**
     * The flag is set before the insert so the new last position binds as a loading row. The
     * placeholder map carries only the "loader" key.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map map = new LinkedTreeMap();
        map.put("loader",true);
        addItem(offline_assignment_array_filtered.size(),map);
    }

    /**
     * Clears the flag, then removes the last entry only if it is the loader placeholder. On an
     * empty list position is -1, and getItem returns null for it.
     */
    public void removeLoading() {
        isLoadingAdded = false;
        int position = offline_assignment_array_filtered.size() - 1;
        Map item = getItem(position);
        if (item != null && item.containsKey("loader")) {
            offline_assignment_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * When the two fields share one list, this also empties the full list.
     */
    public void clear() {
        offline_assignment_array_filtered.clear();
        notifyDataSetChanged();
    }

    // Helpers -------------------------------------------------------------------------------------------------------------------------------

    Map getItem(int position) {
        // Guards the -1 position that removeLoading computes for an empty list.
        if (position<0) {
            return null;
        }
        return offline_assignment_array_filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows shift.
        return position;
    }

    /**
     * Holds the views of one test row; a tap anywhere on object_layout opens that test's students
     * screen.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout ll_sent_to,ll_details,object_layout,ll_total_marks,ll_description;
        TextView tv_to,tv_sent_to,tv_name,tv_maximum_marks,tv_date,tv_created_by,tv_created_by_title,tv_total_marks,tv_description_title,tv_description;

        public IndexViewHolder(View v) {
            super(v);
            ll_details = (LinearLayout) v.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) v.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) v.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) v.findViewById(R.id.ll_description);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) v.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) v.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) v.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) v.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) v.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) v.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) v.findViewById(R.id.tv_description_title);
            tv_description = (TextView) v.findViewById(R.id.tv_description);
            object_layout = (LinearLayout)v.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.object_layout) {
                // Reads back the position tagged in onBindViewHolder and takes the map from the
                // filtered list, so the tag must match that list's current contents.
                Map test_map = offline_assignment_array_filtered.get(Integer.parseInt(tv_name.getTag().toString()));
                Intent i = new Intent(context, ActivityOfflineAssignmentStudents.class);
                i.putExtra("test_map",(Serializable)test_map);
                i.putExtra("fromWhere","Normal");
                // The new-task flag lets startActivity run from a context that is not an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

        /**
         * No per-row state is kept here, so there is nothing to reset.
         */
        @Override
        protected void clear() {
        }
    }

    /**
     * Holds the progress bar that fills the trailing loading row.
     */
    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }
}
