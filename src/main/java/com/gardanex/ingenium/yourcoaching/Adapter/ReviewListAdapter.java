/*
 * Lists course reviews, each showing the reviewer's name, star rating, formatted creation date and
 * review text. When a review's user id matches `client_user_id`, its name gets an edit icon on the
 * right. A touch on that icon sends the shown text and rating to
 * `EventListener.showWriteReviewDialog`. Other rows have the icon removed.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ViewHolder> {

    private ItemClickValueListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Review> list;
    /**
     * Kept as text; each bind parses it as a double and truncates it to int, so "42.0" and "42"
     * both match id 42, and non-numeric text throws.
     */
    private String client_user_id;
    private EventListener listener;

    // data is passed into the constructor
    public ReviewListAdapter(Context context, ArrayList<Review> reviewList, String user_id, EventListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = reviewList;
        this.client_user_id = user_id;
        this.listener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.clearViews();

        // the current user's own review gets an edit icon that opens the review dialog
        if ((int) Double.parseDouble(client_user_id) == list.get(position).getClientUserId()) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_grey, 0);
            // Reacts only to ACTION_DOWN and treats a touch as an icon tap when its raw X is at or
            // past the name's right edge minus the icon width. Returning true consumes that touch;
            // every other touch returns false and goes on to normal handling.
            holder.tvName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Drawable[] drawables = holder.tvName.getCompoundDrawables();
                        // Index 2 is the right-hand drawable. A recycled row whose icon was
                        // removed can keep this listener from an earlier bind, but it finds null
                        // here and returns false.
                        if (drawables[2] != null) {
                            if (event.getRawX() >= (holder.tvName.getRight() - drawables[2].getBounds().width())) {
                                listener.showWriteReviewDialog(holder.tvDescription.getText().toString().trim(),
                                        String.valueOf(holder.rbRating.getRating()).substring(0, 1));
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        } else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        holder.tvDescription.setText(list.get(position).getReviewText());
        holder.tvName.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());
        // `createdAt` must be numeric text, since it is parsed as a long before formatting in the
        // current time zone.
        String date = Utility.getDateCurrentTimeZone(mContext, Long.parseLong(list.get(position).getCreatedAt()));
        // The view named `tvRating` shows the formatted date, not the rating.
        holder.tvRating.setText(date);
        // The rating text must be a whole number, or `parseInt` throws during binding.
        holder.rbRating.setProgress(Integer.parseInt(list.get(position).getRating()));
        holder.rbRating.setNumStars(5);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvName;
        AppCompatTextView tvRating;
        RatingBar rbRating;
        AppCompatTextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRating = itemView.findViewById(R.id.tvRating);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }

        public void clearViews() {}

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemSelectedValueClick(view, getAdapterPosition(), true);
        }
    }

    // allows clicks events to be caught
    public void setItemClickListener(ItemClickValueListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Implemented by the host to open the review dialog filled with the user's existing text and
     * rating.
     */
    public interface EventListener {
        void showWriteReviewDialog(String desc, String rating);
    }
}
