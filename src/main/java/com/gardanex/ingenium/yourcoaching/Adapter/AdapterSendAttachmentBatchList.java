/*
 * Lists batches by batch_name for ActivitySendAttachment and passes each tap to its
 * addBatchOrStudent or removeBatchOrStudent with the tapped position. list_type "1" gives an
 * outlined row with black text whose tap adds. Any other value gives a solid blue row with white
 * text whose tap removes. Every tap ends with notifyDataSetChanged, so all rows are rebound from
 * the current list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAttachment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSendAttachmentBatchList extends RecyclerView.Adapter<AdapterSendAttachmentBatchList.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    String list_type;
    ArrayList<Map> mapArrayListBatchs;
    ActivitySendAttachment activitySendAttachment;

    /**
     * Unlike the other batch adapters, this constructor takes the activity before the list.
     */
    public AdapterSendAttachmentBatchList(Context context, String list_type, ActivitySendAttachment activitySendAttachment, ArrayList<Map> mapArrayListBatchs ){
        this.context = context;
        this.list_type = list_type;
        this.mapArrayListBatchs = mapArrayListBatchs;
        this.activitySendAttachment = activitySendAttachment;
        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;
        LinearLayout ll_long_press;

        public IndexViewHolder(View v) {
            super(v);
            tv_class_name = (TextView) v.findViewById(R.id.tv_class_name);
            ll_long_press = (LinearLayout) v.findViewById(R.id.ll_long_press);


        }
    }



    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflateView = inflater.inflate(R.layout.adapter_object_chapter_list, parent, false);
        return new IndexViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
             // Every row is labelled from its map's batch_name entry, cast to String.
             holder.tv_class_name.setText((String) mapArrayListBatchs.get(position).get("batch_name"));



        // Both branches set text colour and background, so a rebind always restores the style that
        // matches list_type.
        if (list_type.equals("1")){
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }
        else
        {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same list_type test as the styling chooses add or remove, using the position
                // captured at bind time.
                if (list_type.equals("1")){
                    activitySendAttachment.addBatchOrStudent(position);
                    notifyDataSetChanged();
                }
                else
                {
                    activitySendAttachment.removeBatchOrStudent(position);
                    notifyDataSetChanged();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mapArrayListBatchs.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }


}
