/*
 * Shows class names as selectable chips and reports the tapped position to whichever screen
 * created the adapter. Each constructor stores the lists and one screen reference. The click
 * handler then compares fromWhere to decide which screen's setBatches gets the position.
 * selectedPosition is the only selection state: a tap sets it, and notifyDataSetChanged rebinds
 * every row so the old highlight clears and the new one appears.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSortingClassList extends RecyclerView.Adapter<AdapterSortingClassList.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> class_name_list, class_id_list;
    ArrayList<Map> mapArrayList;
    /**
     * Compared case-insensitively in onClick. Each constructor fills only one screen field, so
     * this key must name the same screen that was passed in; otherwise its branch calls setBatches
     * on a field still null.
     */
    String fromWhere;
    FragmentAdmission fragmentAdmission;
    FragmentAnalysisAdmin fragmentAnalysisAdmin;
    FragmentAnalysisTeacher fragmentAnalysisTeacher;
    FragmentMyAssignments fragmentMyAssignments;
    ActivityOfflineAssignment activityOfflineAssignment;
    /**
     * -1 matches no position, so until the first tap every row binds with the transparent outline
     * background.
     */
    int selectedPosition=-1;

    /**
     * The four overloads differ only in the screen type stored. Java picks one from the static
     * type of the fifth argument, and the other screen fields keep their default null.
     */
    public AdapterSortingClassList(Context context,ArrayList<String> class_name_list,ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,FragmentAdmission fragmentAdmission, String fromWhere) {
        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAdmission = fragmentAdmission;
        // Created once here and reused by onCreateViewHolder for every row.
        inflater = LayoutInflater.from(context);
    }

    public AdapterSortingClassList(Context context,ArrayList<String> class_name_list,ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,FragmentAnalysisAdmin fragmentAnalysisAdmin, String fromWhere) {
        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysisAdmin = fragmentAnalysisAdmin;
        inflater = LayoutInflater.from(context);
    }

    public AdapterSortingClassList(Context context,ArrayList<String> class_name_list,ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,FragmentAnalysisTeacher fragmentAnalysisTeacher, String fromWhere) {
        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysisTeacher = fragmentAnalysisTeacher;
        inflater = LayoutInflater.from(context);
    }

    public AdapterSortingClassList(Context context,ArrayList<String> class_name_list,ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,FragmentMyAssignments fragmentMyAssignments, String fromWhere) {
        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentMyAssignments = fragmentMyAssignments;
        inflater = LayoutInflater.from(context);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;


        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);

        }
    }

    @NonNull
    @Override
    public AdapterSortingClassList.IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_class_list, parent, false);
        return new AdapterSortingClassList.IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterSortingClassList.IndexViewHolder holder, final int position) {
        // Row text is read by index from class_name_list, and getItemCount uses that list's size,
        // so the position passed to setBatches indexes this list.
        holder.tv_class_name.setText(class_name_list.get(position));
        // Both branches set black text and differ only in background: solid white when selected,
        // transparent outline otherwise. The else branch must reset the background because a row
        // that lost the selection is rebound, not recreated.
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_white);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time; this holds up because notifyDataSetChanged
                // below rebinds all rows and every listener is replaced.
                selectedPosition = position;
                // equalsIgnoreCase lets a key such as "FragmentAnalysisAdmin" still reach the
                // fragmentAnalysisAdmin branch.
                if(fromWhere.equalsIgnoreCase("fragmentAdmission")){
                    fragmentAdmission.setBatches(position);
                }else if(fromWhere.equalsIgnoreCase("activityOfflineAssignment")){
                    activityOfflineAssignment.setBatches(position);
                }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")){
                    fragmentAnalysisTeacher.setBatches(position);
                }else if(fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")){
                    fragmentAnalysisAdmin.setBatches(position);
                }else if(fromWhere.equalsIgnoreCase("fragmentMyAssignments")){
                    fragmentMyAssignments.setBatches(position);
                }else if(fromWhere.equalsIgnoreCase("activitySentAttachments") ||
                        fromWhere.equalsIgnoreCase("activityAllSavedDrafts") ){

                }else if(fromWhere.equalsIgnoreCase("activityAdmission") ){

                }
                // Runs for every key, including those with empty branches, so the highlight moves
                // even when no screen is told.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return class_name_list.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // class.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands back a pooled holder
        // for the same position it was made for.
        return position;
    }
}
