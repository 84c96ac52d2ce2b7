/*
 * Supplies the three fixed welcome-page cards to a RecyclerView; each card is an image with a
 * localized caption. The row count is fixed at 3, and onBindViewHolder chooses the card from the
 * position alone, so no data list is read. Captions are looked up through the context, which must
 * be a BaseActivity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterWelcomePageCards extends RecyclerView.Adapter<AdapterWelcomePageCards.IndexViewHolder> {
    Context context;
    ArrayList<Map> arrayListResults;
    ActivityWelcomePage activityWelcomePage;
    private LayoutInflater inflater;

    public AdapterWelcomePageCards(Context context, ActivityWelcomePage activityWelcomePage) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityWelcomePage = activityWelcomePage;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_welcome_page_cards, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        // position % 3 sends positions 0, 1 and 2 to the three cards; a larger position would
        // repeat them, e.g. 4 would show the second card.
        int cardIndex = position % 3;
        if (cardIndex == 0) {

            // The caption is fetched by key through BaseActivity, so it follows the app's own text
            // lookup.
            holder.textView.setText(((BaseActivity) context).getActivity("learn_anytime_anywhere"));
            holder.imageView.setImageResource(R.drawable.ic_welcome_page_1);
        } else if (cardIndex == 1) {

            holder.textView.setText(((BaseActivity) context).getActivity("practice_online"));
            holder.imageView.setImageResource(R.drawable.ic_welcome_page_2);
        } else if (cardIndex == 2) {

            holder.textView.setText(((BaseActivity) context).getActivity("track_your_progress"));
            holder.imageView.setImageResource(R.drawable.ic_welcome_page_3);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three, one per branch in onBindViewHolder.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same card.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        /**
         * Views are found once here and reused on every bind.
         */
        public IndexViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.iv);
            textView = (TextView) view.findViewById(R.id.tv_tag);
        }
    }


}
