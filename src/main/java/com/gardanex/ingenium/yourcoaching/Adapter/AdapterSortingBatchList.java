/*
 * Shows a list of batch names as selectable chips in a RecyclerView and passes each tap to the
 * screen that created the adapter. Each row is a map, read for its "batch_name" and
 * "client_batch_id" entries. The constructor's fromWhere string picks which of the host references
 * gets the tap, so only that one has to be non-null. One shared selectedPosition decides which row
 * is highlighted, and a tap updates it and redraws every row. The "All" row asks the host for the
 * class-wide view, and any other row asks for that batch by id and name.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSortingBatchList extends RecyclerView.Adapter<AdapterSortingBatchList.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    String fromWhere;
    FragmentAdmission fragmentAdmission;
    ActivityOfflineAssignment activityOfflineAssignment;
    FragmentAnalysisTeacher fragmentAnalysisTeacher;
    FragmentAnalysisAdmin fragmentAnalysisAdmin;
    FragmentMyAssignments fragmentMyAssignments;
    ActivitySentAttachments activitySentAttachments;
    /**
     * Index of the highlighted row; starting at 0 means the first row is highlighted before any
     * tap.
     */
    int selectedPosition = 0;
    /**
     * Kept by reference from the caller, and getItemCount reads its size on each call, so the
     * caller must notify the adapter after changing it.
     */
    ArrayList<Map> mapArrayList;

    /**
     * Takes one reference for each possible host. The click handler compares fromWhere
     * case-insensitively against fixed names, so the references that fromWhere does not select may
     * be null.
     */
    public AdapterSortingBatchList(Context context,FragmentAdmission fragmentAdmission,ActivityOfflineAssignment activityOfflineAssignment,FragmentAnalysisTeacher fragmentAnalysisTeacher, FragmentAnalysisAdmin fragmentAnalysisAdmin, FragmentMyAssignments fragmentMyAssignments, ActivitySentAttachments activitySentAttachments, ArrayList<Map> mapArrayList, String fromWhere) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fromWhere = fromWhere;
        this.fragmentAdmission = fragmentAdmission;
        this.activityOfflineAssignment = activityOfflineAssignment;
        this.fragmentAnalysisTeacher = fragmentAnalysisTeacher;
        this.fragmentAnalysisAdmin = fragmentAnalysisAdmin;
        this.fragmentMyAssignments = fragmentMyAssignments;
        this.activitySentAttachments = activitySentAttachments;
        // Built once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself; the parent is still passed
        // so the row's layout params resolve.
        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // batch_name is cast to String, so any other value type throws ClassCastException.
        holder.tv_class_name.setText((String) mapArrayList.get(position).get("batch_name"));
        // The selected row gets white text on a solid blue background; every other row gets grey
        // text with an outline.
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; it is stored before the host call
                // so the redraw below highlights this row.
                selectedPosition = position;
                String batchName = (String) mapArrayList.get(position).get("batch_name");
                // The row's name must be non-null here; only the exact, case-sensitive text All
                // selects the whole class instead of one batch.
                if(batchName.equals("All")){
                    if(fromWhere.equalsIgnoreCase("fragmentAdmission")){
                        fragmentAdmission.getForClass();
                    }else if(fromWhere.equalsIgnoreCase("activityOfflineAssignment")){
                        activityOfflineAssignment.getForClass();
                    }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")){
                        fragmentAnalysisTeacher.getForClass();
                    }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")){
                        fragmentAnalysisAdmin.getForClass();
                    }else if(fromWhere.equalsIgnoreCase("fragmentMyAssignments")){
                        fragmentMyAssignments.getForClass();
                    }else if(fromWhere.equalsIgnoreCase("activitySentAttachments")){

                    }
                }else {
                    if(fromWhere.equalsIgnoreCase("fragmentAdmission")){
                        // client_batch_id must be a Double or the cast throws; String.valueOf
                        // turns, for example, 12.0 into the text "12.0", which is passed together
                        // with the batch name.
                        fragmentAdmission.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batchName);
                    }else if(fromWhere.equalsIgnoreCase("activityOfflineAssignment")){
                        activityOfflineAssignment.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batchName);
                    }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")){
                        fragmentAnalysisTeacher.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batchName);
                    }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")){
                        fragmentAnalysisAdmin.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batchName);
                    }else if(fromWhere.equalsIgnoreCase("fragmentMyAssignments")){
                        fragmentMyAssignments.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batchName);
                    }else if(fromWhere.equalsIgnoreCase("activitySentAttachments")){

                    }
                }
                // Rebinds every row, so the previously highlighted row returns to the outline
                // style and the tapped one turns blue.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, so no tap can reach a host.
        return mapArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if rows are inserted or removed before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder{

        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so binding does not search the view tree again.
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);

        }
    }

}
