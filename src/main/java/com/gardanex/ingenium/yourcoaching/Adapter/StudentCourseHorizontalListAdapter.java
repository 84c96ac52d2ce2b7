/*
 * Feeds a RecyclerView of a student's subscribed courses: each position becomes a course card
 * showing title, rating, image and completion progress, while the final position becomes a
 * view-all row. Clicks on either row report the adapter position, with the tag "subscribed", to a
 * listener set through setClickListener. The numeric view-type codes 273 and 1365 decide which
 * holder is created and bound, so getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree on them. The same class answers the sticky-header decoration, which treats position 0 as
 * the one header for every item. Localized labels come from the hosting BaseActivity, so the
 * context passed in must be one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.util.compression.HeaderDecor;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

public class StudentCourseHorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderDecor.StickyHeaderInterface {
    private Context mContext = null;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    /**
     * Backs the item count and every bind. The constructor stores the caller's list reference
     * rather than a copy, so later changes to that list show after a notify call.
     */
    private ArrayList<SubscribedCourse> list;
    private  ArrayList<SubscribedCourse> filterList;



    public StudentCourseHorizontalListAdapter(Context context, ArrayList<SubscribedCourse> list) {
        mContext = context;
        this.list = list;
        filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; when no listener is set, row clicks are ignored because both clickable holders
     * check for null.
     */
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Truncates toward zero, so "4.7" gives 4 and "-0.5" gives 0. Null, blank or non-numeric text
     * throws inside the try and yields 0.
     */
    private int parseRating(String rating) {
        try {
            return (int) Double.parseDouble(rating);
        } catch (Exception ex) {
            return 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 273: header row, 1365: trailing "view all" row
        if(viewType == 273){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, parent, false);
            return new HeaderViewHolder(v);
        }
        else if (viewType == 1365) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, parent, false);
            return new EmptyViewHolder(v);
        }
        // Any other type, including the 0 that super.getItemViewType returns, gets a course card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list_horizontal, parent, false);
        return new BankItemHolder(view);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Read on every bind; a missing currency_symbol key falls back to the rupee sign.
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency =  preferences.getString("currency_symbol",  "\u20b9");

        // Header rows carry no data, so nothing is bound to them.
        if(holder.getItemViewType() == 273){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        }
        else if (holder.getItemViewType() == 1365) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            // The cast requires mContext to be a BaseActivity; any other Context throws
            // ClassCastException here.
            viewHolder.tv_view_all.setText(((BaseActivity)mContext).getActivity("view_all"));
        }
        else {
            BankItemHolder holder1 = (BankItemHolder) holder;
            String courseName = list.get(position).getCourseTitle();
            holder1.tvCourseName.setText(courseName);
            holder1.tvBestSellerTag.setText(((BaseActivity)mContext).getActivity("bestseller"));
            // Progress gets the truncated integer, 3 for "3.9", while tvRating below shows the raw
            // string and vote count, as in "3.9(120)".
            holder1.rbRating.setProgress(parseRating(list.get(position).getCourseRating()));
            holder1.rbRating.setNumStars(5);
            holder1.tvRating.setText(list.get(position).getCourseRating()+"("+list.get(position).getTotalVotes()+")");
            // Only the text "true", in any letter case, shows the tag; null or any other value
            // hides it while keeping its space.
            if("true".equalsIgnoreCase(list.get(position).getBestsellerTag()))
            {
                holder1.tvBestSellerTag.setVisibility(View.VISIBLE);
            }else
            {
                holder1.tvBestSellerTag.setVisibility(View.INVISIBLE);
            }
            // A null price throws inside the try, and the exception is printed. tvOldCost then
            // keeps whatever visibility the recycled view had. intValue truncates, so a price of
            // 0.5 counts as zero and hides the struck-through price.
            try {
                if(list.get(position).getCoursePrice().intValue()!=0)
                {
                    holder1.tvOldCost.setVisibility(View.VISIBLE);
                    holder1.tvOldCost.setText(list.get(position).getCoursePrice()+"");
                    holder1.tvOldCost.setPaintFlags(holder1.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else
                {
                    holder1.tvOldCost.setVisibility(View.INVISIBLE);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try {
                // Same pattern as the list price: a null discount is caught and printed, and a
                // value that truncates to 0 hides tvCost.
                if(list.get(position).getDiscountPrice().intValue()!=0)
                {
                    holder1.tvCost.setVisibility(View.VISIBLE);
                    holder1.tvCost.setText(currency+ list.get(position).getDiscountPrice());
                }else
                {
                    holder1.tvCost.setVisibility(View.INVISIBLE);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Picasso loads only a non-null, non-empty URL. Otherwise the ImageView keeps whatever
            // the recycled holder last showed.
            if(list.get(position).getCourseDisplayImage()!=null)
                if(!list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(list.get(position).getCourseDisplayImage())
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(holder1.ivCourse);
                }

            // Runs after the price and tag branches, so in every bound course card these three
            // views end up GONE whatever the earlier checks decided. The card shows the progress
            // block instead.
            holder1.tvCost.setVisibility(View.GONE);
            holder1.tvOldCost.setVisibility(View.GONE);
            holder1.tvBestSellerTag.setVisibility(View.GONE);
            holder1.llProgress.setVisibility(View.VISIBLE);
            holder1.tvProgress.setText(list.get(position).getCompletedPercentage()+"%");
            // intValue truncates, so 42.9 percent draws 42 while the label shows the full value.
            // setMax(100) matches the ProgressBar default.
            holder1.pbHorizontal.setProgress(list.get(position).getCompletedPercentage().intValue());
            holder1.pbHorizontal.setMax(100);

        }
    }

    class BankItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvBestSellerTag;
        AppCompatTextView tvCost,tvRating,tvTitle,tvCourseName;
        AppCompatImageView ivCourse;
        RatingBar rbRating;
        AppCompatTextView tvOldCost;
        LinearLayout llProgress;
        AppCompatTextView tvProgress;
        ProgressBar pbHorizontal;
        BankItemHolder(View itemView) {
            super(itemView);
            tvBestSellerTag=itemView.findViewById(R.id.tvBestSellerTag);
            tvCost=itemView.findViewById(R.id.tvCost);
            tvRating=itemView.findViewById(R.id.tvRating);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvCourseName=itemView.findViewById(R.id.tvCourseName);
            ivCourse=itemView.findViewById(R.id.ivCourse);
            rbRating=itemView.findViewById(R.id.rbRating);
            tvOldCost=itemView.findViewById(R.id.tvOldCost);
            llProgress=itemView.findViewById(R.id.llProgress);
            tvProgress=itemView.findViewById(R.id.tvProgress);
            pbHorizontal=itemView.findViewById(R.id.pbHorizontal);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the click lands while the
            // item is being removed or rebound; the listener receives it unchanged.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(),"subscribed");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_view_all;
        EmptyViewHolder(View v) {
            super(v);
            tv_view_all =   v.findViewById(R.id.tv_view_all);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // The view-all row reports its own position with the same "subscribed" tag, so the
            // listener can tell it apart only by position.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(),"subscribed");
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View v) {
            super(v);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last index of list is typed 1365, so that index shows the view-all row instead of a
        // course card. An empty list produces no rows at all.
        if (position == (list.size() - 1)) {
            return 1365;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Equal to list.size(); the ternary never changes the value, since a size is never
        // negative.
        return list.size()>0? list.size():0;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Only position 0 maps to the heading layout; any other position would get the course card
        // layout.
        if(headerPosition == 0)
            return R.layout.item_course_heading;
        else
            return R.layout.item_course_list_horizontal;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return itemPosition == 0;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {

    }
}
