/*
 * Shows one row per rating bucket, each with a star bar, a single bar scaled against the total
 * rating count, and that bucket's share as a percentage. onCreateViewHolder inflates item_rating,
 * and onBindViewHolder fills the row from the list and `totalRating`. `setAttributesToBar` builds
 * the bar for each row. `totalRating` comes from the constructor or from `setTotalRating` and is
 * read at every bind.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.List;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

public class RatingListAdapter extends RecyclerView.Adapter<RatingListAdapter.ViewHolder> {

    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Rating> list;
    /**
     * Unboxed at each bind, so it must be non-null by the time rows are bound.
     */
    private Integer totalRating;

    /**
     * Does not notify the adapter, so rows already on screen keep their old bar and percentage
     * until they are bound again.
     */
    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    // data is passed into the constructor
    public RatingListAdapter(Context context, ArrayList<Rating> ratingList, Integer totalRatingCount) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = ratingList;
        this.totalRating = totalRatingCount;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rating, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The rating arrives as text and must parse as a whole number, or the bind throws
        // NumberFormatException.
        int value = Integer.parseInt(list.get(position).getRating());
        int count = list.get(position).getCount();
        holder.clearViews();
        // The star count follows the number of buckets, so a five-entry list draws five stars.
        holder.rbRating.setNumStars(list.size());
        holder.rbRating.setProgress(value);
        // The bar's maximum is the total count and its value is this bucket's count.
        setAttributesToBar(totalRating, count, holder.bcRating);

        // When the total is zero the percentage is skipped, so the text keeps whatever the
        // recycled view last showed.
        if (totalRating > 0) {
            // Integer division truncates: with count 3 and total 7, 300 / 7 gives 42, shown as
            // "42%".
            int percentage = count * 100 / totalRating;
            holder.tvRating.setText(percentage + "%");
        }
    }

    /**
     * Sets the chart's maximum, then adds one bar in the rating colour, tagged "active", carrying
     * the given value.
     */
    public void setAttributesToBar(int max, int value, BarChart barChart) {
        // bar is scaled against the given maximum
        barChart.setBarMaxValue(max);

        // Create bars
        BarChartModel barChartModel = new BarChartModel();
        barChartModel.setBarValue(value);
        barChartModel.setBarColor(mContext.getColor(R.color.rating_color));
        barChartModel.setBarTag("active");

        List<BarChartModel> list = new ArrayList<>();
        list.add(barChartModel);

        barChart.addBar(list);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RatingBar rbRating;
        AppCompatTextView tvRating;
        BarChart bcRating;

        ViewHolder(View itemView) {
            super(itemView);
            bcRating = itemView.findViewById(R.id.bcRating);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvRating = itemView.findViewById(R.id.tvRating);
        }

        /**
         * Only the star bar is reset; the percentage text and the chart are left as they were.
         */
        public void clearViews() {
            rbRating.setProgress(0);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
