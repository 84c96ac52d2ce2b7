/*
 * Shows assigned courses in a horizontal list whose first position is drawn as a heading and whose
 * last position as a "view all" item. Only the positions in between are bound as course cards from
 * the list. Card clicks and "view all" clicks both go through click, which reports the position
 * with the tag "assigned". Each binding reads the currency symbol from the "Mydata" preferences,
 * and the constructor's flag decides whether the progress area shows.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

/**
 * Horizontal list of the courses assigned to the student on the home page: a heading first, a "view all" item last.
 */
public class CourseSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;
    private ArrayList<AssignedCourse> list;
    /**
     * Compared with "true" ignoring case to show or hide each card's progress bar; it must not be
     * null when cards are bound.
     */
    private String isSubscribed;

    public CourseSubscribeAdapter(Context context, ArrayList<AssignedCourse> list, String isSubscribed) {
        mContext = context;
        this.list = list;
        this.isSubscribed = isSubscribed;
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The view-type codes here must match the ones getItemViewType returns; any other value
        // gets a course card.
        if (viewType == 273) {
            // The heading has no click listener and nothing to bind, so an anonymous holder is
            // enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_course_heading, parent, false)) { };
        } else if (viewType == 1365) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_view, parent, false));
        }
        return new CourseHolder(inflater.inflate(R.layout.item_course_list_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder kinds are told apart by class rather than by view type, so heading holders, which
        // match neither branch, are left alone.
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).tvViewAll.setText(((BaseActivity) mContext).getActivity("view_all"));
        } else if (holder instanceof CourseHolder) {
            CourseHolder h = (CourseHolder) holder;
            // The list entry at this position is used directly, so entries 0 and size-1 are never
            // shown as cards; the caller's list has to reserve those two slots.
            AssignedCourse course = list.get(position);
            // The symbol is fetched on every bind, so a change to the stored symbol shows as rows
            // are rebound.
            String currency = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("currency_symbol", "\u20b9");
            h.tvCourseName.setText(course.getCourseTitle());
            h.tvBestSellerTag.setText(((BaseActivity) mContext).getActivity("bestseller"));
            // INVISIBLE rather than GONE keeps the tag's space, so cards line up whether or not
            // they carry it.
            h.tvBestSellerTag.setVisibility("true".equalsIgnoreCase(course.getBestsellerTag()) ? View.VISIBLE : View.INVISIBLE);
            if (course.getCourseRating() != null) {
                h.rbRating.setNumStars(5);
                h.rbRating.setRating(Float.parseFloat(course.getCourseRating()));
                // Shows the rating followed by the vote count in brackets, for example "4.5(12)".
                h.tvRating.setText(course.getCourseRating() + "(" + course.getTotalVotes() + ")");
            }
            // A missing price or discount counts as 0.
            int price = course.getCoursePrice() == null ? 0 : course.getCoursePrice();
            int discount = course.getDiscountPrice() == null ? 0 : course.getDiscountPrice();
            // The struck-through old price shows only when there is a price and the discount
            // differs from it. For price 500 and discount 400 the card shows 500 struck out beside
            // 400; for price 500 and discount 500 only the 500 of tvCost shows.
            h.tvOldCost.setVisibility(price != 0 && discount != price ? View.VISIBLE : View.GONE);
            h.tvOldCost.setText(currency + price);
            // The flag is OR-ed into the existing paint flags so the view's other flags are kept.
            h.tvOldCost.setPaintFlags(h.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A zero discount hides the cost but keeps its space.
            h.tvCost.setVisibility(discount != 0 ? View.VISIBLE : View.INVISIBLE);
            h.tvCost.setText(currency + discount);
            h.llProgress.setVisibility(isSubscribed.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            // The image request runs only for a non-empty URL, so cards without one keep whatever
            // the layout or an earlier binding left there.
            if (course.getCourseDisplayImage() != null && !course.getCourseDisplayImage().equals("")) {
                PicassoProvider.get().load(course.getCourseDisplayImage())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(h.ivCourse);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-item list shows only the heading.
        if (position == 0) return 273;
        if (position == list.size() - 1) return 1365;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void click(int position) {
        // The same tag is sent for cards and for "view all", so the listener has to tell them
        // apart by position.
        if (mClickListener != null) mClickListener.onItemClick(position, "assigned");
    }

    /**
     * Looks up the card's views once and reports taps by the holder's current adapter position.
     */
    class CourseHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvBestSellerTag, tvCost, tvRating, tvCourseName, tvOldCost;
        AppCompatImageView ivCourse;
        RatingBar rbRating;
        LinearLayout llProgress;

        CourseHolder(View itemView) {
            super(itemView);
            tvBestSellerTag = itemView.findViewById(R.id.tvBestSellerTag);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvRating = itemView.findViewById(R.id.tvRating);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvOldCost = itemView.findViewById(R.id.tvOldCost);
            ivCourse = itemView.findViewById(R.id.ivCourse);
            rbRating = itemView.findViewById(R.id.rbRating);
            llProgress = itemView.findViewById(R.id.llProgress);
            itemView.setOnClickListener(v -> click(getAdapterPosition()));
        }
    }

    /**
     * The "view all" item; its text is set in onBindViewHolder from the activity's lookup.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tvViewAll;

        EmptyViewHolder(View v) {
            super(v);
            tvViewAll = v.findViewById(R.id.tv_view_all);
            v.setOnClickListener(view -> click(getAdapterPosition()));
        }
    }
}
