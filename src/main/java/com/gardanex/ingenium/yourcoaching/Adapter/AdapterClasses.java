/*
 * Shows a list of classes, each a map holding "class_name" and "class_id", as rows with one text
 * label, and opens ActivitySubject for the tapped row. onBindViewHolder stores the id on the label
 * as its tag, and the holder's click handler reads it back, so a row must be bound before a click
 * can send the right id. The "fromWhere" string given to the constructor is passed unchanged to
 * every launch.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySubject;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterClasses extends RecyclerView.Adapter<AdapterClasses.IndexViewHolder>{

    Context context;
    private LayoutInflater inflater;
    ArrayList<Map> mapArrayList;
    /**
     * Sent as the "fromWhere" extra on each launch; this adapter does not read it otherwise.
     */
    String fromWhere;

    public AdapterClasses(Context context, ArrayList<Map> mapArrayList , String fromWhere) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_classes, parent, false);
        IndexViewHolder indexViewHolder = new IndexViewHolder(view);
        return indexViewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        // Both map values are cast, so "class_name" must be a String and "class_id" a Double or
        // null, or binding throws ClassCastException. The tag set here is what onClick later turns
        // into the "class_id" extra.
        holder.tv_class_name.setText((String) mapArrayList.get(position).get("class_name"));
        holder.tv_class_name.setTag((Double) mapArrayList.get(position).get("class_id"));

    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as both the item id and the view type, so each position is its own
        // view type and a holder is reused only for that same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_class_name;
        LinearLayout object_layout;

        public IndexViewHolder(View view) {
            super(view);

            tv_class_name = (TextView)view.findViewById(R.id.tv_class_name);
            object_layout = (LinearLayout)view.findViewById(R.id.object_layout);

            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.object_layout:
                    Intent i = new Intent(context, ActivitySubject.class);
                    // The Double tag is sent as text through toString, so a class_id of 3 arrives
                    // as "3.0"; a null tag throws NullPointerException here.
                    i.putExtra("class_id", tv_class_name.getTag().toString());
                    i.putExtra("fromWhere", fromWhere);
                    // The new-task flag lets startActivity work when the adapter was built with a
                    // non-Activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
            }
        }
    }
}
