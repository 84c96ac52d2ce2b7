/*
 * Shows a scrollable list of student courses. Each Result is bound to a card with its title,
 * rating, bestseller tag, struck-through list price, current price and cover image, and the list
 * can be narrowed by a title search. Prices come from the course's base fields or, for regional
 * courses, from a per-region price entry picked using the country and state saved in the "Mydata"
 * preferences. Two lists are kept: list is what is displayed and is rewritten in place by the
 * filter, while filterList is a snapshot taken at construction that every search runs against.
 * Card taps go to an optional ItemClickViewPositionListener with the adapter position.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseListAdapter extends RecyclerView.Adapter<StudentCourseListAdapter.ViewHolder> implements Filterable {


    /**
     * Displayed items. This is the caller's own ArrayList, so filtering clears and refills the
     * caller's list as well.
     */
    private ArrayList<Result> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context context;
    /**
     * Holds the items as they were at construction, and searches always run against it. Items
     * added to the caller's list later are never searched.
     */
    private ArrayList<Result> filterList;

    public StudentCourseListAdapter(final Context context, final ArrayList<Result> list) {
        this.context = context;
        this.list = list;
        this.filterList = new ArrayList(list);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public StudentCourseListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_course_list_new, parent, false);
        return new StudentCourseListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Currency, country and state are read from preferences again on every bind. A missing key
        // defaults to an empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata",
                Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("currency", "");
        String country = sharedPreferences.getString("country", "");
        String stateName = sharedPreferences.getString("state", "");
        holder.tvCourseName.setText(list.get(position).getCourseTitle());
        // The rating string is parsed as a whole number for the bar's progress. A null rating sets
        // the progress to 0, so a recycled row does not keep the previous row's value.
        if (list.get(position).getCourseRating() != null)
            holder.rbRating.setProgress(Integer.parseInt(list.get(position).getCourseRating()));
        else holder.rbRating.setProgress(0);
        holder.rbRating.setNumStars(5);
        // Shows the rating and the vote count together, e.g. rating "4" with 120 votes gives
        // "4(120)".
        holder.tvRating.setText(list.get(position).getCourseRating() + "(" + list.get(position).getTotalVotes() + ")");
        // The tag shows only when the field is the text "true" in any letter case; null or any
        // other value hides it.
        if (list.get(position).getBestsellerTag() != null && list.get(position).getBestsellerTag().equalsIgnoreCase("true"))
            holder.tvBestSellerTag.setVisibility(View.VISIBLE);
        else holder.tvBestSellerTag.setVisibility(View.GONE);
        // For regional courses, the price entries are scanned for one whose country matches the
        // saved country. The first matching entry's region prices are shown and the loop stops,
        // whether or not its state also matches, because both branches below do the same work and
        // break. Each non-matching entry visited before that writes the base prices. Example:
        // saved country India with entries [US, India(500, 300)] gives base prices first, then
        // "500" struck through and "<currency> 300". With an empty price list, no price view is
        // set here.
        if (list.get(position).getRegional() != null && list.get(position).getRegional()) {
            for (int i = 0; i < list.get(position).getPricesArray().size(); i++) {
                if ((list.get(position).getPricesArray().get(i).getCountryName()).equalsIgnoreCase(country)) {
                    if ((list.get(position).getPricesArray().get(i).getStateName()).equalsIgnoreCase(stateName)) {
                        // A region price of zero hides the old cost but keeps its space
                        // (INVISIBLE). Any exception is only printed, so binding carries on with
                        // the next step.
                        try {
                            if (list.get(position).getPricesArray().get(i).getRegionCoursePrice() != 0) {
                                holder.tvOldCost.setVisibility(View.VISIBLE);
                                holder.tvOldCost.setText(list.get(position).getPricesArray().get(i).getRegionCoursePrice() + "");
                                // The strike-through flag is OR-ed into the existing paint flags,
                                // so the view's other flags are kept.
                                holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else holder.tvOldCost.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (list.get(position).getPricesArray().get(i).getRegionDiscountPrice() != 0) {
                                holder.tvCost.setVisibility(View.VISIBLE);
                                // Regional prices put a space between the currency and the amount;
                                // the base-price branches do not.
                                holder.tvCost.setText(currency + " " + list.get(position).getPricesArray().get(i).getRegionDiscountPrice());
                            } else holder.tvCost.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    } else {
                        // The state differs, but the same entry's region prices are still shown
                        // and the loop ends.
                        try {
                            if (list.get(position).getPricesArray().get(i).getRegionCoursePrice() != 0) {
                                holder.tvOldCost.setVisibility(View.VISIBLE);
                                holder.tvOldCost.setText(list.get(position).getPricesArray().get(i).getRegionCoursePrice() + "");
                                holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else holder.tvOldCost.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (list.get(position).getPricesArray().get(i).getRegionDiscountPrice() != 0) {
                                holder.tvCost.setVisibility(View.VISIBLE);
                                holder.tvCost.setText(currency + " " + list.get(position).getPricesArray().get(i).getRegionDiscountPrice());
                            } else holder.tvCost.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                } else {
                    // Country mismatch: the base course and discount prices are written. A later
                    // entry whose country matches can still overwrite them.
                    try {
                        if (list.get(position).getCoursePrice() != 0) {
                            holder.tvOldCost.setVisibility(View.VISIBLE);
                            holder.tvOldCost.setText(list.get(position).getCoursePrice() + "");
                            holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else holder.tvOldCost.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (list.get(position).getDiscountPrice() != 0) {
                            holder.tvCost.setVisibility(View.VISIBLE);
                            // No space is added here, e.g. currency "INR" with 300 gives "INR300".
                            holder.tvCost.setText(currency + list.get(position).getDiscountPrice());
                        } else holder.tvCost.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Non-regional courses (regional flag null or false) use the base prices.
            try {
                if (list.get(position).getCoursePrice() != 0) {
                    holder.tvOldCost.setVisibility(View.VISIBLE);
                    holder.tvOldCost.setText(list.get(position).getCoursePrice() + "");
                    holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else holder.tvOldCost.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (list.get(position).getDiscountPrice() != 0) {
                    holder.tvCost.setVisibility(View.VISIBLE);
                    holder.tvCost.setText(currency + list.get(position).getDiscountPrice());
                } else holder.tvCost.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Non-regional items pass through the same price logic again right after the branch above,
        // so their final state is set here. A zero price ends as GONE, which collapses its space,
        // rather than INVISIBLE.
        if (list.get(position).getRegional() == null || !list.get(position).getRegional()) {
        try {
            if (list.get(position).getCoursePrice() != 0) {
                holder.tvOldCost.setVisibility(View.VISIBLE);
                holder.tvOldCost.setText(list.get(position).getCoursePrice() + "");
                holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else holder.tvOldCost.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (list.get(position).getDiscountPrice() != 0) {
                holder.tvCost.setVisibility(View.VISIBLE);
                holder.tvCost.setText(currency + list.get(position).getDiscountPrice());
            } else holder.tvCost.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();

        }
        }


        // The image loads only for a non-null, non-empty URL, showing the placeholder while
        // loading and on error. With no URL, ivCourse is not touched, so a recycled row keeps its
        // previous image.
        if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
            PicassoProvider.get().load(list.get(position).getCourseDisplayImage())
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder)
                    .into(holder.ivCourse);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search it equals the number of matches.
        return list.size();
    }


    /**
     * Looks up the card's views once and sends taps anywhere on the card to the adapter's
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvBestSellerTag, tvCost, tvRating, tvTitle, tvCourseName, tvOldCost;
        AppCompatImageView ivCourse;
        RatingBar rbRating;

        ViewHolder(final View view) {
            super(view);
            tvBestSellerTag = view.findViewById(R.id.tvBestSellerTag);
            tvCost = view.findViewById(R.id.tvCost);
            tvRating = view.findViewById(R.id.tvRating);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvCourseName = view.findViewById(R.id.tvCourseName);
            ivCourse = view.findViewById(R.id.ivCourse);
            rbRating = view.findViewById(R.id.rbRating);
            tvOldCost = view.findViewById(R.id.tvOldCost);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Does nothing until setClickListener is called. Passes the current adapter position
            // and an empty string as the second argument.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }


    public void setClickListener(final ItemClickViewPositionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return courseTitleFilter;
    }

    /**
     * Case-insensitive substring search on course titles over the construction-time snapshot.
     */
    private Filter courseTitleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Result> filteredList = new ArrayList<>();
            // A null or empty constraint restores every item of the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                // The pattern is lower-cased and trimmed, e.g. " Java " becomes "java" and matches
                // the title "Advanced JAVA".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Result item : filterList) {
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
            // Replaces the displayed list's contents in place rather than swapping the reference,
            // then redraws every row.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


}
