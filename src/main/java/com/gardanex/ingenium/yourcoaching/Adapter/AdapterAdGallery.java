/*
 * Feeds a RecyclerView an endless strip of gallery rows, each showing four images loaded through
 * Picasso. The constructor keeps the caller's list of maps and an inflater. IndexViewHolder looks
 * up its four ImageViews once. onBindViewHolder maps the adapter position back into the list and
 * fills those views from the map's url_1 to url_4 entries. getItemCount reports Integer.MAX_VALUE,
 * so scrolling never reaches an end and the rows repeat in list order.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAdGallery extends RecyclerView.Adapter<AdapterAdGallery.IndexViewHolder>{


    Context context;
    ArrayList<Map> arrayListResults;
    ActivityClientAd activityClientAd;
    private LayoutInflater inflater;



    public AdapterAdGallery(Context context, ArrayList<Map> arrayList, ActivityClientAd activityClientAd) {
        this.context = context;
        this.arrayListResults=arrayList;
        this.activityClientAd=activityClientAd;
        inflater =  LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;


            view = inflater.inflate(R.layout.adapter_object_ad_gallery, parent, false);


        final IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Positions run far past the list, so the remainder folds them back: with three maps,
        // position 7 binds map 7 % 3 = 1. An empty list makes this modulo throw
        // ArithmeticException.
        Map map = arrayListResults.get(position%arrayListResults.size());

        // All four loads share one try, so an exception in an earlier load, such as a value that
        // is not a String, leaves the later ImageViews unfilled; the error is only printed.
        try {
            PicassoProvider.get().load((String) map.get("url_1"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_0);
            PicassoProvider.get().load((String) map.get("url_2"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_1);
            PicassoProvider.get().load((String) map.get("url_3"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_2);
            PicassoProvider.get().load((String) map.get("url_4"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_3);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports a view type of its own, but onCreateViewHolder ignores viewType
        // and inflates the same layout for all of them.
        return position;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }



    public class IndexViewHolder extends RecyclerView.ViewHolder{


        ImageView iv_0,iv_1,iv_2,iv_3;
        public IndexViewHolder(final View itemView) {
            super(itemView);


            // The views are found once per holder, so binding only has to start the image loads.
            iv_0=(ImageView)itemView.findViewById(R.id.iv_0);
            iv_1=(ImageView)itemView.findViewById(R.id.iv_1);
            iv_2=(ImageView)itemView.findViewById(R.id.iv_2);
            iv_3=(ImageView)itemView.findViewById(R.id.iv_3);





        }

    }
}
