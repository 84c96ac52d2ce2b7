/*
 * Shows people by first and last name for choosing parents and passes each tap to
 * ActivitySelectParents to add or remove the entry at that position. With list_type "1" the row
 * keeps its layout background and a tap adds it. With any other value the row's background is
 * tinted from a theme attribute and a tap removes it. fromWhere chooses the attribute: for
 * "ActivityFeesAdmin" the row's is_fee flag picks between two variants, and for "notice"
 * variant_three is always used. Every tap ends with a full rebind.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSelectParents extends RecyclerView.Adapter<AdapterSelectParents.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    String list_type,user_type;
    String fromWhere;
    ActivitySelectParents activitySelectParents;
    ArrayList<Map> mapArrayListBatchs;

    public AdapterSelectParents(Context context, String list_type, ArrayList<Map> mapArrayListBatchs, ActivitySelectParents activitySelectParents ,String user_type ,String  fromWhere){
        this.context = context;
        this.user_type = user_type;
        this.mapArrayListBatchs = mapArrayListBatchs;
        this.list_type = list_type;
        this.activitySelectParents = activitySelectParents;
        this.fromWhere=fromWhere;
        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View v) {
            super(v);
            // This layout's label view is tv_batch_name in object_select_batch, not the
            // tv_class_name id used by the chapter list rows.
            tv_class_name = (TextView) v.findViewById(R.id.tv_batch_name);

        }
    }



    @Override
    public AdapterSelectParents.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflateView = inflater.inflate(R.layout.object_select_batch, parent, false);
        return new AdapterSelectParents.IndexViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(final AdapterSelectParents.IndexViewHolder holder, final int position) {
        // The name label is set the same way for both list types. Only the tint below depends on
        // list_type.
        holder.tv_class_name.setText(mapArrayListBatchs.get(position).get("first_name")+" "+mapArrayListBatchs.get(position).get("last_name"));


        if (!list_type.equals("1"))
        {
            // Tint the selected entry with a theme colour depending on the calling screen
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            if(fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
                // is_fee is cast to String and compared with "true" ignoring case. "TRUE" picks
                // variant_one, while "false" or any other text picks variant_three.
                if(((String) mapArrayListBatchs.get(position).get("is_fee")).equalsIgnoreCase("true")){
                    theme.resolveAttribute(R.attr.variant_one, typedValue, true);
                }else{
                    theme.resolveAttribute(R.attr.variant_three, typedValue, true);
                }
            }else if(fromWhere.equalsIgnoreCase("notice")){
                theme.resolveAttribute(R.attr.variant_three, typedValue, true);
            }
            // resolveAttribute was called with resolveRefs true, so data holds the final colour
            // value rather than a resource reference.
            int color = typedValue.data;
            // From Lollipop on, Drawable.setTint tints the existing background and keeps its
            // shape. Older versions lack setTint, so there the background is replaced by a flat
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tv_class_name.getBackground().setTint(color);
            } else {
                holder.tv_class_name.setBackgroundColor(color);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same list_type test as the styling: "1" adds the tapped entry and anything
                // else removes it. Every row is then rebound.
                if (list_type.equals("1")){
                    activitySelectParents.addBatch(position);
                    notifyDataSetChanged();
                }
                else
                {
                    activitySelectParents.removeBatch(position);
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
        // A per-position view type means a holder is only recycled into the same position.
        return position;
    }


}
