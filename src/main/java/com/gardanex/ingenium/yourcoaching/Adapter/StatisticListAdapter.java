/*
 * Lists courses with title, creation date, the batches each course went to and a cover image, and
 * supports paging and title search. A row is either a course row (type 1) or a single trailing
 * progress row (type 0). addLoading appends the progress row as a placeholder model and
 * removeLoading takes it away, while isLoadingAdded tells getItemViewType to treat the last
 * position as that row. list is what is displayed and is the caller's list kept by reference.
 * filterList is a separate copy of all loaded courses that the filter searches, kept in step by
 * addItems and clear. Taps on a course row report its position and course id to the registered
 * listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityBatchesSentTo;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class StatisticListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    private Context context;
    private Filter courseTitleFilter = new Filter() {
        // Android runs this on a worker thread. It trims and lowercases the query and keeps
        // courses whose title contains it, so "java" matches "Core Java Basics". A null or empty
        // query returns all of filterList.
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CourseListResult> filteredList = new ArrayList();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(StatisticListAdapter.this.filterList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (CourseListResult item : StatisticListAdapter.this.filterList) {
                    if (item.getCourseTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Runs on the main thread and replaces the contents of list in place, so the caller's list
        // changes too.
        protected void publishResults(CharSequence constraint, FilterResults results) {
            StatisticListAdapter.this.list.clear();
            StatisticListAdapter.this.list.addAll((List) results.values);
            StatisticListAdapter.this.notifyDataSetChanged();
        }
    };
    /**
     * Holds every course loaded so far, unfiltered. addLoading and addItem do not touch it, so the
     * placeholder row never appears in search results.
     */
    private ArrayList<CourseListResult> filterList;
    /**
     * True between addLoading and removeLoading. While true, the last position renders as the
     * progress row.
     */
    private boolean isLoadingAdded = false;
    private ArrayList<CourseListResult> list;
    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;

    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        protected void clear() {
        }
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        RatingBar rbRating;
        AppCompatTextView tvCourseName;
        AppCompatTextView tvDate;
        AppCompatTextView tvStatus;
        AppCompatTextView tvDescription;
        AppCompatImageView ivCourse;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvDate = (AppCompatTextView) itemView.findViewById(R.id.tvDate);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            tvDescription = (AppCompatTextView) itemView.findViewById(R.id.tvDescription);
            ivCourse = (AppCompatImageView) itemView.findViewById(R.id.ivCourse);
            // The whole row is clickable and is handled by onClick below.
            itemView.setOnClickListener(this);
        }

        public void clearViews() {
            this.tvStatus.setText("");
            this.tvCourseName.setText("");
            this.tvDate.setText("");
            this.tvDescription.setText("");
            this.tvDescription.setOnClickListener(null);
            this.tvDescription.setClickable(false);
            this.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        public void onClick(View view) {
            if (StatisticListAdapter.this.mClickListener != null) {
                // Position and course id are read at tap time, so they match the row's current
                // place in list.
                StatisticListAdapter.this.mClickListener.onItemClick(getAdapterPosition(), String.valueOf(StatisticListAdapter.this.list.get(getAdapterPosition()).getCourseId()));
            }
        }

        protected void clear() {
        }
    }

    public StatisticListAdapter(Context context, ArrayList<CourseListResult> list) {
        this.context = context;
        this.list = list;
        // Copying here means filtering, which rewrites list, never loses courses from the search
        // source.
        this.filterList = new ArrayList(list);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * getItemViewType produces only types 0 and 1.
     */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case 1:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_course, parent, false));
            default:
                return null;
        }
    }

    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        switch (getItemViewType(position)) {
            // The progress row only needs its progress bar made visible.
            case 0:
                ((LoadingViewHolder) baseViewHolder).progressBar.setVisibility(View.VISIBLE);
                return;
            case 1:
                ViewHolder itemHolder = (ViewHolder) baseViewHolder;
                // Clears text, background and any description click listener left from a previous
                // course before this one is bound.
                itemHolder.clearViews();

                StringBuffer stringBuffer = new StringBuffer();
                itemHolder.tvCourseName.setText(this.list.get(position).getCourseTitle());

                // Placeholder rows have createdAt "loader", but they return in the type 0 branch
                // above. Only real courses reach this parse, which needs a numeric string.
                itemHolder.tvDate.setText(Utility.getDateZone(this.context, Long.parseLong(this.list.get(position).getCreatedAt())));
                if (this.list.get(position).getCurrentBatch().size() > 0) {
                    for (int i = 0; i < this.list.get(position).getCurrentBatch().size(); i++) {
                        stringBuffer.append(this.list.get(position).getCurrentBatch().get(i).getBatchName() + ", ");
                    }
                }

                // One batch shows the "to" text plus its name. More than one shows the first name
                // plus the count of the rest, so 3 batches give otherBatchCount 2. The text pieces
                // come from BaseActivity.getActivity, so the context must be a BaseActivity or the
                // cast throws.
                if (this.list.get(position).getCurrentBatch().size() > 0) {
                    switch (this.list.get(position).getCurrentBatch().size()) {
                        case 1:
                            itemHolder.tvDescription.setText(((BaseActivity) this.context).getActivity("to") + this.list.get(position).getCurrentBatch().get(0).getBatchName());
                            break;
                        default:
                            int otherBatchCount = this.list.get(position).getCurrentBatch().size() - 1;
                            itemHolder.tvDescription.setText(((BaseActivity) this.context).getActivity("to") + this.list.get(position).getCurrentBatch().get(0).getBatchName() +
                                    ((BaseActivity) this.context).getActivity("and") + otherBatchCount
                                    + ((BaseActivity) this.context).getActivity("others"));
                            // Only rows with several batches get this listener. It opens
                            // ActivityBatchesSentTo with the full batch list as the
                            // "arrayListSentTo" extra.
                            itemHolder.tvDescription.setOnClickListener(v -> {
                                Intent intent = new Intent(this.context, ActivityBatchesSentTo.class);
                                intent.putParcelableArrayListExtra("arrayListSentTo", list.get(position).getCurrentBatch());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.context.startActivity(intent);
                            });
                            break;
                    }
                } else {
                    itemHolder.tvDescription.setText("");
                }
                // No image is loaded when the path is missing or empty.
                if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(list.get(position).getCourseDisplayImage()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(itemHolder.ivCourse);
                }

                return;
            default:
                return;
        }
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public Filter getFilter() {
        return this.courseTitleFilter;
    }

    /**
     * Uses the position as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemViewType(int position) {
        // For example, with isLoadingAdded set and 11 entries, position 10 is the progress row and
        // positions 0 to 9 are courses.
        return (this.isLoadingAdded && position == this.list.size() - 1) ? 0 : 1;
    }

    /**
     * Appends to both the displayed list and the search source, then redraws every row.
     */
    public void addItems(ArrayList<CourseListResult> postItems) {
        this.list.addAll(postItems);
        this.filterList.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts only into list, not filterList, and animates just that one row.
     */
    public void addItem(int position, CourseListResult result) {
        this.list.add(position, result);
        notifyItemInserted(position);
    }

    /**
     * Sets the flag before inserting so the new last row binds as the progress view. The
     * placeholder's createdAt "loader" lets removeLoading recognise it.
     */
    public void addLoading() {
        this.isLoadingAdded = true;
        CourseListResult result = new CourseListResult();
        result.setCreatedAt("loader");
        addItem(this.list.size(), result);
    }

    /**
     * Clears the flag first, then removes the last entry only if it is the placeholder. On an
     * empty list getItem(-1) returns null and nothing is removed.
     */
    public void removeLoading() {
        this.isLoadingAdded = false;
        int position = this.list.size() - 1;
        CourseListResult item = getItem(position);
        if (item != null && item.getCreatedAt().equalsIgnoreCase("loader")) {
            this.list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties both lists, dropping any placeholder too. isLoadingAdded is not changed here.
     */
    public void clear() {
        this.list.clear();
        this.filterList.clear();
        notifyDataSetChanged();
    }

    /**
     * Negative positions return null instead of throwing. Positions past the end still throw from
     * List.get.
     */
    CourseListResult getItem(int position) {
        if (position < 0) {
            return null;
        }
        return this.list.get(position);
    }
}
