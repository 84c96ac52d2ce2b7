package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

/**
 * Displays a list of cards as images loaded from each card's URL and reports row taps to an
 * optional listener. Binding calls clearViews and then loads the image. A tap passes the adapter
 * position and an empty string to the ItemClickViewPositionListener set through setClickListener,
 * and does nothing if none is set.
 */
public class DynamicCardAdapter extends RecyclerView.Adapter<DynamicCardAdapter.ViewHolder> {

    private Context context;
    private List<Card> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;

    public DynamicCardAdapter(Context context, List<Card> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once from the constructor's context and reused for every row.
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public DynamicCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.item_dynamic_card, parent, false);
        return new ViewHolder(view);
    }

    // binds the card image in each row
    @Override
    public void onBindViewHolder(final DynamicCardAdapter.ViewHolder holder, int position) {
        holder.clearViews();
        // A null or empty URL skips loading. Otherwise app_icon is shown while the image loads and
        // also if loading fails.
        if (list.get(position).getCardUrl() != null && !list.get(position).getCardUrl().equalsIgnoreCase("")) {

            PicassoProvider.get()
                    .load(list.get(position).getCardUrl())
                    .placeholder(R.drawable.app_icon)
                    .error(R.drawable.app_icon)
                    .into(holder.ivCard);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivCard;

        ViewHolder(View itemView) {
            super(itemView);
            ivCard = itemView.findViewById(R.id.ivCard);
            itemView.setOnClickListener(this);
        }

        public void clearViews(){
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
            // before the tap is handled. That value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(),"");
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
