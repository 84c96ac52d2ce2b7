/*
 * Lists categories, each as a name plus a row of sub items built by hand inside a LinearLayout
 * rather than a nested RecyclerView. Each category map supplies "category_name" and "paper_type",
 * a list of maps. addSubItems reads "icon" and "type_name" from each of those maps. Tapping a sub
 * item opens ActivityStudentCornerDetails with that sub item's whole map as the "subItem" extra.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterStudentsCorner extends RecyclerView.Adapter<AdapterStudentsCorner.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> studentsCornerItemsArrayList;

    public AdapterStudentsCorner(Context context, ArrayList<Map> studentsCornerItemsArrayList) {
        this.context = context;
        this.studentsCornerItemsArrayList = studentsCornerItemsArrayList;

        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category_name;
        LinearLayout ll_sub_items;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            ll_sub_items = (LinearLayout) itemView.findViewById(R.id.ll_sub_items);

        }
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_students_corner, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        holder.tv_category_name.setText( (String)studentsCornerItemsArrayList.get(position).get("category_name"));
        // An unchecked cast. paper_type must be present, because addSubItems calls size() on it
        // straight away.
        ArrayList paper_type = (ArrayList) studentsCornerItemsArrayList.get(position).get("paper_type");
        addSubItems(paper_type, holder.ll_sub_items);
    }

    @Override
    public int getItemCount() {
        return studentsCornerItemsArrayList.size();
    }


    public void addSubItems(ArrayList<Map> paper_type, LinearLayout ll_sub_items){
        // a recycled holder still holds the sub items of its previous bind
        ll_sub_items.removeAllViews();
        for (int i=0; i<paper_type.size(); i++){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against ll_sub_items so it gets that parent's layout params. It is not
            // attached yet; addView below attaches it.
            View addsubItemsView = inflater.inflate(R.layout.students_corner_sub_item_object,
                    ll_sub_items, false);

            // Declared final so each click listener keeps the map from its own loop pass, not the
            // last one.
            final Map subItem = paper_type.get(i);
            ImageView civ_sub_item = (ImageView) addsubItemsView.findViewById(R.id.civ_sub_item);

            try {
                // An icon is loaded only when it is non-null and not empty; otherwise the image
                // view keeps what the layout gives it. The same drawable shows while loading and
                // on load failure.
                if ((String)subItem.get("icon")!=null && !((String)subItem.get("icon")).equalsIgnoreCase("")){
                    PicassoProvider.get()
                            .load((String)subItem.get("icon"))
                            .placeholder(R.drawable.present_guide)
                            .error(R.drawable.present_guide)
                            .into(civ_sub_item);
                }
            } catch (Exception ex) {
                // The String cast above sits inside the try, so a non-String icon is only logged
                // and the sub item is still added.
                ex.printStackTrace();
            }

            TextView tv_sub_item_name = (TextView) addsubItemsView.findViewById(R.id.tv_sub_item_name);
            // Unlike icon, this cast is outside the try, so a non-String type_name throws during
            // binding.
            tv_sub_item_name.setText((String)subItem.get("type_name"));

            ll_sub_items.addView(addsubItemsView);

            addsubItemsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, ActivityStudentCornerDetails.class);
                    // The cast only succeeds when the concrete map class is Serializable, for
                    // example HashMap; otherwise the tap throws ClassCastException.
                    intent1.putExtra("subItem", (Serializable) subItem);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag, so the tap works whatever context the adapter got.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a pooled holder only returns to the position
        // whose sub items it last held.
        return position;
    }
}
