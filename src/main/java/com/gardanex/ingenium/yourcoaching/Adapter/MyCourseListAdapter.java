/*
 * Shows a coach's courses in a RecyclerView that supports paging and searching by title. Rows bind
 * from `list`, which is the caller's own list object. `filterList` is a separate copy that
 * searches read from. During a page load, `addLoading` appends a placeholder whose createdAt is
 * "loader", and `getItemViewType` draws the last row as a spinner while `isLoadingAdded` is true.
 * `removeLoading` takes the placeholder away again. The title filter rebuilds `list` from
 * `filterList`, so rows added only through `addItem` or `addLoading` drop out after a search.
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
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CurrentBatch;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityBatchesSentTo;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for course of coach
 */
public class MyCourseListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {


    //region: Initialization
    private LayoutInflater mInflater;
    /**
     * Receives row taps; it may be null, in which case taps are ignored.
     */
    private ItemClickViewPositionListener mClickListener;
    private Context context;
    /**
     * The list that is displayed and counted. Filtering, `clear` and `addItem` change it in place,
     * so the caller's list changes too.
     */
    private List<CourseListResult> list;
    /**
     * Unfiltered copy that the title search reads from; `addItems` and `clear` keep it in step
     * with `list`.
     */
    private List<CourseListResult> filterList;
    /**
     * While true, the last position of `list` is drawn as a loading row rather than a course.
     */
    private boolean isLoadingAdded = false;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    //endregion

    // data is passed into the constructor
    public MyCourseListAdapter(Context context, List<CourseListResult> list) {
        this.context = context;
        this.list = list;
        this.filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from `getItemViewType`; any value other than the two constants
        // returns null.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_course, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));

            default:
                return null;

        }
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {


        // Loading rows are kept out of the normal branch because their createdAt "loader" could
        // not be parsed as a number by `Long.parseLong`.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                ViewHolder vh = ((ViewHolder) holder);
                // Holders are reused, so text, click listeners and the status background left by
                // an earlier row are reset before binding.
                vh.clearViews();
                StringBuffer sb = new StringBuffer();

                vh.tvCourseName.setText(list.get(position).getCourseTitle());
                // createdAt must hold a number in text form; `Utility.getDateZone` turns it into
                // the shown date.
                vh.tvDate.setText(Utility.getDateZone(context, Long.parseLong(list.get(position).getCreatedAt())));

                if (list.get(position).getCurrentBatch().size() > 0) {
                    for (int i = 0; i < list.get(position).getCurrentBatch().size(); i++) {
                        sb.append(list.get(position).getCurrentBatch().get(i).getBatchName() + ", ");
                    }
                }
                // The batch line uses localized pieces from `getActivity` with the keys "to",
                // "and" and "others". With batches A, B and C it becomes the "to" text, then A,
                // then the "and" text, then 2, then the "others" text.
                if (list.get(position).getCurrentBatch().size() > 0) {
                    if (list.get(position).getCurrentBatch().size() == 1) {
                        vh.tvDescription.setText(((BaseActivity) context).getActivity("to") + list.get(position).getCurrentBatch().get(0).getBatchName());
                    } else if (list.get(position).getCurrentBatch().size() >= 2) {
                        vh.tvDescription.setText(((BaseActivity) context).getActivity("to") + list.get(position).getCurrentBatch().get(0).getBatchName() + ((BaseActivity) context).getActivity("and") + (list.get(position).getCurrentBatch().size() - 1) + ((BaseActivity) context).getActivity("others"));

                        // Only rows with two or more batches are clickable, because only they hide
                        // batch names. The click opens `ActivityBatchesSentTo` with the full batch
                        // list under "arrayListSentTo".
                        vh.tvDescription.setOnClickListener((btn) -> {
                            Intent passIntent = new Intent(context, ActivityBatchesSentTo.class);
                            passIntent.putParcelableArrayListExtra("arrayListSentTo", list.get(position).getCurrentBatch());
                            // `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` run even when
                            // `context` is not an Activity.
                            passIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(passIntent);
                        });
                    }

                } else {
                    vh.tvDescription.setText("");
                }
                // Statuses are matched ignoring case. Incomplete gets a red badge, completed a
                // grey one, and Published becomes a green "Share" button. Any other status keeps
                // the empty text and white background set by `clearViews`.
                if (list.get(position).getCourseStatus().equalsIgnoreCase("Incomplete")) {
                    vh.tvStatus.setVisibility(View.VISIBLE);
                    vh.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_corner_bg));
                    vh.tvStatus.setText(list.get(position).getCourseStatus());
                } else if (list.get(position).getCourseStatus().equalsIgnoreCase("completed")) {
                    vh.tvStatus.setVisibility(View.VISIBLE);
                    vh.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_corner_bg));
                    vh.tvStatus.setText(list.get(position).getCourseStatus());
                } else if (list.get(position).getCourseStatus().equalsIgnoreCase("Published")) {
                    vh.tvStatus.setText("Share");
                    vh.tvStatus.setVisibility(View.VISIBLE);
                    vh.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_corner_bg));

                    // Sharing sends the course's template text as plain text through a system
                    // chooser.
                    vh.tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "course detail");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, list.get(position).getTemplate());
                            context.startActivity(Intent.createChooser(shareIntent, context.
                                    getResources().getString(R.string.share_using)));
                        }
                    });
                }
                //Add image
                if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                    // Only a non-empty image URL is loaded; `app_icon` shows while loading and if
                    // the load fails.
                    PicassoProvider.get()
                            .load(list.get(position).getCourseDisplayImage())
                            .placeholder(R.drawable.app_icon)
                            .error(R.drawable.app_icon)
                            .into(vh.ivCourse);
                }

                break;
            case VIEW_TYPE_LOADING:
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                break;

        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row holder for a course. It uses the outer `context` and `mClickListener`, so it is a
     * non-static inner class.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        AppCompatTextView tvCourseName, tvDate, tvStatus, tvDescription;
        RatingBar rbRating;
        AppCompatImageView ivCourse;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvDate = (AppCompatTextView) itemView.findViewById(R.id.tvDate);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            tvDescription = (AppCompatTextView) itemView.findViewById(R.id.tvDescription);
            ivCourse = (AppCompatImageView) itemView.findViewById(R.id.ivCourse);

            itemView.setOnClickListener(this);
        }

        /**
         * Undoes everything `onBindViewHolder` may set except visibility and the course image.
         */
        public void clearViews() {
            tvStatus.setText("");
            tvCourseName.setText("");
            tvDate.setText("");
            tvDescription.setText("");
            tvDescription.setOnClickListener(null);
            tvDescription.setClickable(false);
            tvStatus.setOnClickListener(null);
            tvStatus.setClickable(false);
            tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position with an empty string.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");

        }
    }

    /**
     * New pages go into both lists, so they stay searchable.
     */
    public void addItems(ArrayList<CourseListResult> courseListResults) {
        list.addAll(courseListResults);
        filterList.addAll(courseListResults);
        notifyDataSetChanged();
    }


    /**
     * Inserts only into `list`, so the row is not in `filterList` and does not survive a later
     * search.
     */
    public void addItem(int pos, CourseListResult result) {
        list.add(pos, result);
        notifyItemInserted(pos);
    }

    public void addLoading() {
        isLoadingAdded = true;
        CourseListResult result = new CourseListResult();
        result.setCreatedAt("loader");
        // The placeholder becomes the new last row, which is the position `getItemViewType`
        // reports as loading.
        addItem(list.size(), result);
    }

    /**
     * Removes the last row only if its createdAt is "loader". On an empty list the position is -1,
     * `getItem` returns null, and nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;
        int position = list.size() - 1;
        CourseListResult result = getItem(position);
        if (result != null && result.getCreatedAt().equalsIgnoreCase("loader")) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties both lists, for example before reloading from the first page.
     */
    public void clear() {
        list.clear();
        filterList.clear();
        notifyDataSetChanged();
    }


    /**
     * Returns null for negative positions. Positions past the end are not checked.
     */
    CourseListResult getItem(int position) {
        if (position < 0) {
            return null;
        }
        return list.get(position);
    }

    // sets the listener for item clicks
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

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


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 rows and a loader added, only position 4 is `VIEW_TYPE_LOADING`.
        return (isLoadingAdded && position == list.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    //Search
    private Filter courseTitleFilter = new Filter() {
        // `performFiltering` runs off the main thread and reads only `filterList`.
        // `publishResults` runs on the main thread and replaces `list`.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CourseListResult> filteredList = new ArrayList<>();

            // A null or empty query restores every row from `filterList`.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                // The match is a case-insensitive substring of the course title. The query is
                // trimmed and lowercased, so "  Math" matches "Applied Mathematics".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (CourseListResult item : filterList) {
                    if (item.getCourseTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The contents of `list` are replaced rather than the reference, so the adapter and
            // its caller keep sharing one list object.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return courseTitleFilter;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change whenever rows are inserted, removed or filtered.
        return position;
    }
}
