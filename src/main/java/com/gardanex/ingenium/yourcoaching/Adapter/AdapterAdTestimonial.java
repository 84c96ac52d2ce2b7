/*
 * Supplies a RecyclerView with an endlessly repeating run of testimonial cards, each showing a
 * name, a round picture and the testimonial text from one map in the caller's list.
 * onCreateViewHolder inflates the card layout and IndexViewHolder caches its three views.
 * onBindViewHolder folds the adapter position into the list with a modulo before filling those
 * views. getItemCount reports Integer.MAX_VALUE, so the list never runs out.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAdTestimonial extends RecyclerView.Adapter<AdapterAdTestimonial.IndexViewHolder> {

    /**
     * No method in this class writes selectedPosition or previous_position, so within this class
     * getCurrentPosition returns the initial 0.
     */
    int selectedPosition = 0;
    int previous_position = 0;
    Context context;
    ArrayList<Map> arrayListResults;
    ActivityClientAd activityClientAd;
    private LayoutInflater inflater;

    public AdapterAdTestimonial(Context context, ArrayList<Map> arrayList, ActivityClientAd activityClientAd) {
        this.context = context;
        this.arrayListResults = arrayList;
        this.activityClientAd = activityClientAd;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;


        view = inflater.inflate(R.layout.adapter_object_ad_testimonial, parent, false);


        final IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // Same wrap as in binding by position % size: with four testimonials, position 9 shows
        // entry 1. An empty list throws ArithmeticException here.
        Map map = arrayListResults.get(position % arrayListResults.size());

        // The name and text casts sit outside the try, so a non-String value there throws out of
        // binding instead of being printed.
        holder.tv_name.setText((String) map.get("name"));

        try {
            // The picture is only requested for a non-null, non-empty image_url. Otherwise the
            // CircleImageView is not touched in this call.
            if ((String) map.get("image_url") != null && !((String) map.get("image_url")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) map.get("image_url"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.civ_testimonial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_testimonial.setText((String) map.get("text"));


    }



    public int getCurrentPosition() {
        return (selectedPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, which onCreateViewHolder does not read.
        return position;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder{

        CircleImageView civ_testimonial;
        TextView tv_name,tv_testimonial;



        public IndexViewHolder(final View itemView) {
            super(itemView);




            civ_testimonial = (CircleImageView) itemView.findViewById(R.id.civ_testimonial);
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_testimonial = (TextView) itemView.findViewById(R.id.tv_testimonial);






        }

    }
}
