/*
 * Lists a class's subjects by name, one row per map. Binding stores each subject's
 * class_subject_id on the name view's tag, and a tap reads it back to start the next screen. When
 * fromWhere is "admission" that screen is ActivityBatchName, given the subject id and class_id.
 * Otherwise it is ActivitySavedDrafts, given the subject id and fromWhere.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchName;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySavedDrafts;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSubject extends RecyclerView.Adapter<AdapterSubject.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    /**
     * Each map needs a String subject_name and a Double class_subject_id.
     */
    ArrayList<Map> mapArrayList;
    String class_id, fromWhere;
    public AdapterSubject(Context context, ArrayList<Map> mapArrayList, String class_id, String fromWhere){
        this.context = context;
        this.class_id = class_id;
        this.fromWhere = fromWhere;
        this.mapArrayList = mapArrayList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AdapterSubject.IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_classes, parent, false);
        return new AdapterSubject.IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSubject.IndexViewHolder holder, int position) {
        holder.tv_subject_name.setText((String) mapArrayList.get(position).get("subject_name"));
        // The tag lets the click handler read the id without the position; the cast requires a
        // Double, e.g. 7.0, which reaches the next screen as the text "7.0".
        holder.tv_subject_name.setTag((Double) mapArrayList.get(position).get("class_subject_id"));
    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_subject_name;
        LinearLayout object_layout;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_subject_name = (TextView) itemView.findViewById(R.id.tv_class_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.object_layout:
                    // fromWhere must be non-null; only the exact value "admission" opens the batch
                    // screen, and any other value opens saved drafts and passes fromWhere on.
                    if (fromWhere.equals("admission")) {
                        Intent studentIntent = new Intent(context, ActivityBatchName.class);
                        studentIntent.putExtra("class_subject_id", tv_subject_name.getTag().toString());
                        studentIntent.putExtra("class_id", class_id);
                        // NEW_TASK lets the start succeed when the stored context is not an
                        // Activity.
                        studentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(studentIntent);
                    } else {
                        Intent studentIntent = new Intent(context, ActivitySavedDrafts.class);
                        studentIntent.putExtra("class_subject_id", tv_subject_name.getTag().toString());
                        studentIntent.putExtra("fromWhere", fromWhere);
                        studentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(studentIntent);
                    }

                    break;

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id identifies a slot rather than a particular subject.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position.
        return position;
    }
}
