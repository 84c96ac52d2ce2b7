/*
 * Shows a row of filter labels in a RecyclerView, one text view per string, styled from a parallel
 * list of boolean flags at the same index. Tapping a label sets its flag true and every other flag
 * false, redraws all rows, then reports the tapped position to the listener given to
 * setClickListener. Both lists are kept by reference as passed in, and filterSelect needs at least
 * as many entries as list, since binding reads it by the same position.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

public class ReviewFilterAdapter extends RecyclerView.Adapter<ReviewFilterAdapter.ViewHolder> {

    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Label text per row; its size sets the row count.
     */
    private ArrayList<String> list;
    /**
     * Selection flag per row, read and written by the same index as list.
     */
    private ArrayList<Boolean> filterSelect;

    // data is passed into the constructor
    public ReviewFilterAdapter(Context context, ArrayList<String> strings, ArrayList<Boolean> filterBool) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = strings;
        this.filterSelect = filterBool;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();
        // Rows 3 and 4 get a star at the end of the text; other rows have their drawables cleared,
        // since a recycled holder may still carry the star from an earlier row.
        if (position == 3 || position == 4) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_24, 0);
        } else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.tvName.setText(list.get(position));

        // A true flag gives the dark background with white text, otherwise the white rounded
        // background with black text.
        if (filterSelect.get(position)) {
            filterSelect.set(position, false);
            holder.tvName.setBackgroundResource(R.drawable.dark_grey_bg);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            filterSelect.set(position, true);
            holder.tvName.setBackgroundResource(R.drawable.grey_corner_white_bg);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves exactly one flag true, for example tapping position 2 of five rows gives
                // false, false, true, false, false.
                for (int i = 0; i < filterSelect.size(); i++) {
                    if (i == position) {
                        filterSelect.set(i, true);
                    } else {
                        filterSelect.set(i, false);
                    }
                }
                // Every row is rebound because the previously selected row must change its style
                // too.
                notifyDataSetChanged();
                // The listener is optional; without one a tap only changes the selection.
                if (mClickListener != null) mClickListener.onItemClick(position, "");
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }

        public void clearViews() {
            tvName.setText("");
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
