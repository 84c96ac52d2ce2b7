/*
 * Lists the students of an offline test with selection checkboxes, total marks, report status and,
 * optionally, per-subject marks. The constructor rewrites every map in the caller's list in place,
 * keeping a fixed set of keys. It derives "checked" from allSelected and "status" from marks.
 * Checkbox changes replace a row's map with a copy that has updated "checked", and an uncheck also
 * tells the activity through removeSelectAll. When has_subject is "true", binding calls
 * addSubject, which draws subject rows, sums the marks and writes the total and status back into
 * the same list. getArray exposes that list, so the activity reads selections and marks from it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNotifyOfflineAssignments;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterNotifyOfflineAssignments extends RecyclerView.Adapter<AdapterNotifyOfflineAssignments.IndexViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's own list; its elements are replaced by this adapter, so the caller sees the
     * rewritten maps too.
     */
    ArrayList<Map>mapArrayListStudents;
    Context context;
    /**
     * Both flags are strings compared with "true" ignoring case, not booleans; a null value would
     * throw when compared.
     */
    String allSelected,has_subject;
    ActivityNotifyOfflineAssignments activityNotifyOfflineAssignments;
    public AdapterNotifyOfflineAssignments(Context context, ArrayList<Map> mapArrayListStudents, String allSelected, ActivityNotifyOfflineAssignments activityNotifyOfflineAssignments,String has_subject) {
        this.context = context;
        this.has_subject=has_subject;
        this.mapArrayListStudents=mapArrayListStudents;
        this.allSelected=allSelected;
        this.activityNotifyOfflineAssignments=activityNotifyOfflineAssignments;
        inflater = LayoutInflater.from(context);
        // Builds a fresh HashMap per student with only the listed keys, so any other key in the
        // incoming map is dropped.
        for(int i=0;i<mapArrayListStudents.size();i++) {
            Map student_map=new HashMap();
            // The ID fields must hold Double values (or null), or the casts throw
            // ClassCastException.
            Double client_user_id = (Double)mapArrayListStudents.get(i).get("client_user_id");
            String profile_image = (String)mapArrayListStudents.get(i).get("profile_image");
            Double user_user_id = (Double)mapArrayListStudents.get(i).get("user_user_id");
            String first_name = (String)mapArrayListStudents.get(i).get("first_name");
            String last_name = (String)mapArrayListStudents.get(i).get("last_name");
            // The incoming "status" is read but not carried over; a status derived from marks
            // takes its place below.
            String status = (String)mapArrayListStudents.get(i).get("status");
            String report_status = (String)mapArrayListStudents.get(i).get("report_status");
            String marks = (String)mapArrayListStudents.get(i).get("marks");
            Double offline_test_status_id = (Double)mapArrayListStudents.get(i).get("offline_test_status_id");
            ArrayList<Map> subject_marks = (ArrayList<Map>)mapArrayListStudents.get(i).get("subject_marks");
            student_map.put("client_user_id",client_user_id);
            student_map.put("user_user_id",user_user_id);
            student_map.put("first_name",first_name);
            student_map.put("last_name",last_name);
            student_map.put("marks",marks);
            student_map.put("offline_test_status_id",offline_test_status_id);
            student_map.put("subject_marks",subject_marks);
            student_map.put("report_status",report_status);
            student_map.put("profile_image",profile_image);
            // "checked" is stored as the string "true" or "false", matching what the checkbox
            // listener writes later.
            if(this.allSelected.equalsIgnoreCase("true")){
                student_map.put("checked","true");
            }else{
                student_map.put("checked","false");
            }
            // marks must be non-null. Only the text "not filled", in any case, means "not
            // attempted"; every other value, including "0", counts as "attempted".
            if (marks.equalsIgnoreCase("not filled")){
                student_map.put("status","not attempted");
            }else{
                student_map.put("status","attempted");
            }
            // Replaces the element at the same index, so list size and order stay as given.
            mapArrayListStudents.set(i,student_map);

        }
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_notify_offline_assignments, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // The picture is loaded only for a non-empty URL; profile_male stands in while loading and
        // on failure.
        String profile_image =(String)mapArrayListStudents.get(position).get("profile_image");
        try {
            if(profile_image!=null) {
                if (!profile_image.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.profile_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map student_map=mapArrayListStudents.get(position);
        // Read before any setChecked call below, so this value survives the listener rewriting the
        // map during binding.
        String checked=(String)mapArrayListStudents.get(position).get("checked");
        //SET VALUES ACCORDINGLY

        holder.tv_name.setText((String)student_map.get("first_name")+" "+(String)student_map.get("last_name"));
        // Must be set before the setChecked calls, because the checkbox listener finds its row
        // through this tag.
        holder.tv_name.setTag(position);
        // Shows the stored total; when subjects are shown, addSubject overwrites this text with
        // its own sum.
        holder.tv_pin.setText("Total Marks - "+(String)student_map.get("marks"));
        holder.tv_role.setText("Report Status - "+(String)student_map.get("report_status"));
        // has_marks becomes true as soon as any subject has marks other than "not filled"; each
        // subject map must carry a non-null "marks".
        if(has_subject.equalsIgnoreCase("true")) {
            Boolean has_marks=false;
            ArrayList<Map> subject_marks = (ArrayList<Map>) student_map.get("subject_marks");
           for(int j=0;j<subject_marks.size();j++){
               String marks=(String)subject_marks.get(j).get("marks");
               if(!marks.equalsIgnoreCase("not filled")){
                   has_marks=true;
               }
            }

            addSubject(subject_marks, context, holder.ll_subjects,holder.tv_pin,position,has_marks);
        }
        // A setChecked that changes the box runs the listener for this row, which rewrites its
        // map. An uncheck also calls removeSelectAll. The call at 363 then restores the value read
        // at 339, so the stored "checked" decides the final state.
        if(this.allSelected.equalsIgnoreCase("true")){
            holder.check_box.setChecked(true);
        }else {
            holder.check_box.setChecked(false);
        }
        if(checked.equalsIgnoreCase("true")){
            holder.check_box.setChecked(true);
        }else {
            holder.check_box.setChecked(false);
        }

    }

    /**
     * Returns the live list, so selections and subject totals written by this adapter are visible
     * to the caller.
     */
    public ArrayList<Map> getArray()
    {
        return this.mapArrayListStudents;
    }
    @Override
    public int getItemCount() {


        return mapArrayListStudents.size();
    }
    public class IndexViewHolder extends RecyclerView.ViewHolder {


        TextView tv_name, tv_pin, tv_role;
        CheckBox check_box;
        LinearLayout ll_subjects;
        CircleImageView profile_image;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_pin = (TextView) itemView.findViewById(R.id.tv_pin);
            tv_role = (TextView) itemView.findViewById(R.id.tv_role);
            check_box = (CheckBox) itemView.findViewById(R.id.check_box);
            ll_subjects = (LinearLayout) itemView.findViewById(R.id.ll_subjects);
            profile_image=itemView.findViewById(R.id.profile_image);
            // Registered once per holder; because holders are reused, the row index is taken from
            // tv_name's tag at event time rather than captured here.
            check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Checking copies the row's fields into a new map with "checked" set to "true"
                    // and recomputes "status" from marks, then puts it at the same index.
                    if (isChecked) {

                        Map student_map_revised = new HashMap();
                        int position = Integer.parseInt(tv_name.getTag().toString());
                        Double client_user_id = (Double)mapArrayListStudents.get(position).get("client_user_id");
                        Double user_user_id = (Double)mapArrayListStudents.get(position).get("user_user_id");
                        String profile_image = (String)mapArrayListStudents.get(position).get("profile_image");
                        String first_name = (String) mapArrayListStudents.get(position).get("first_name");
                        String last_name = (String)mapArrayListStudents.get(position).get("last_name");
                        String report_status = (String)mapArrayListStudents.get(position).get("report_status");
                        String marks=(String)mapArrayListStudents.get(position).get("marks");
                        Double offline_test_status_id = (Double)mapArrayListStudents.get(position).get("offline_test_status_id");
                        String is_checked=(String) mapArrayListStudents.get(position).get("checked");
                        ArrayList<Map> subject_marks=(ArrayList<Map>)mapArrayListStudents.get(position).get("subject_marks");
                        student_map_revised.put("client_user_id",client_user_id);
                        student_map_revised.put("user_user_id",user_user_id);
                        student_map_revised.put("first_name",first_name);
                        student_map_revised.put("last_name",last_name);
                        student_map_revised.put("marks",marks);
                        student_map_revised.put("offline_test_status_id",offline_test_status_id);
                        student_map_revised.put("checked","true");
                        student_map_revised.put("subject_marks",subject_marks);
                        student_map_revised.put("report_status",report_status);
                        student_map_revised.put("profile_image",profile_image);
                        if (marks.equalsIgnoreCase("not filled")){
                            student_map_revised.put("status","not attempted");
                        }else{
                            student_map_revised.put("status","attempted");
                        }
                        // Swaps in a new map object, so any earlier reference to the old map no
                        // longer reflects this row.
                        mapArrayListStudents.set(position,student_map_revised);

                    } else {
                        // Unchecking any single row first tells the activity, then stores a copy
                        // whose "checked" is "false".
                        activityNotifyOfflineAssignments.removeSelectAll();
                        Map student_map_revised = new HashMap();
                        int position = Integer.parseInt(tv_name.getTag().toString());
                        Double client_user_id = (Double) mapArrayListStudents.get(position).get("client_user_id");
                        Double user_user_id = (Double)mapArrayListStudents.get(position).get("user_user_id");
                        String profile_image = (String)mapArrayListStudents.get(position).get("profile_image");
                        String first_name = (String) mapArrayListStudents.get(position).get("first_name");
                        String last_name = (String)mapArrayListStudents.get(position).get("last_name");
                        String report_status = (String)mapArrayListStudents.get(position).get("report_status");
                        String marks=(String)mapArrayListStudents.get(position).get("marks");
                        Double offline_test_status_id = (Double)mapArrayListStudents.get(position).get("offline_test_status_id");
                        String is_checked=(String) mapArrayListStudents.get(position).get("checked");
                        ArrayList<Map> subject_marks=(ArrayList<Map>)mapArrayListStudents.get(position).get("subject_marks");
                        student_map_revised.put("client_user_id",client_user_id);
                        student_map_revised.put("user_user_id",user_user_id);
                        student_map_revised.put("first_name",first_name);
                        student_map_revised.put("last_name",last_name);
                        student_map_revised.put("marks",marks);
                        student_map_revised.put("offline_test_status_id",offline_test_status_id);
                        student_map_revised.put("checked","false");
                        student_map_revised.put("subject_marks",subject_marks);
                        student_map_revised.put("report_status",report_status);
                        student_map_revised.put("profile_image",profile_image);
                        if (marks.equalsIgnoreCase("not filled")){
                            student_map_revised.put("status","not attempted");
                        }else{
                            student_map_revised.put("status","attempted");
                        }

                        mapArrayListStudents.set(position,student_map_revised);

                    }
                }
            });

        }

    }

    @Override
    public long getItemId(int position) {
        // Item IDs equal positions, so they identify slots, not students.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A distinct view type per position means RecyclerView reuses a holder only for that same
        // position.
        return position;
    }
    /**
     * Rebuilds the subject rows inside ll_subjects and sums every mark that is not "not filled",
     * parsing each one as an int. For example, "45", "not filled" and "30" give 75. The sum and a
     * status are then written into the student map at main_position. A mark that is not an integer
     * throws NumberFormatException.
     */
    public void addSubject(ArrayList<Map> subject_marks, Context context, LinearLayout ll_subjects, TextView tv_pin,int main_position,Boolean has_marks) {


        // Clearing first matters because holders are rebound; without it each bind would append
        // another copy of the subject rows.
        ll_subjects.removeAllViews();
        int total_marks=0;

        for(int k=0;k<subject_marks.size();k++){
            String marks=(String)subject_marks.get(k).get("marks");
            if(!marks.equalsIgnoreCase("not filled")){
                total_marks=total_marks+Integer.parseInt((String)subject_marks.get(k).get("marks"));
            }
            String subject_name=(String)subject_marks.get(k).get("subject_name");

            LinearLayout ll_layout = new LinearLayout(context);
            TextView tv_subject_name = new TextView(context);
            TextView et_marks = new TextView(context);
            // The weights split the row between the subject name and the marks text.
            LinearLayout.LayoutParams subject_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0.2f);
            LinearLayout.LayoutParams marks_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0.8f);
            // setPadding takes pixels, so these gaps differ in size across screen densities.
            tv_subject_name.setPadding(30,0,0,0);
            et_marks.setPadding(0,0,0,30);
            tv_subject_name.setText(subject_name);

            // The hint "Marks" shows only for subjects whose marks are "not filled", since their
            // text is left unset.
            et_marks.setHint("Marks");
            String marks_received=(String)subject_marks.get(k).get("marks");
            if(!marks_received.equalsIgnoreCase("not filled")) {
                et_marks.setText(marks_received);
            }
            // setTextSize with a single float uses scaled pixels, so 14 follows the user's
            // font-size setting.
            tv_subject_name.setTextSize(14);
            et_marks.setTextSize(14);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's accentColor; with resolveRefs true, typedValue.data holds the
            // color when the attribute is a color value.
            context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
            int color = typedValue.data;
            // Set the color
            et_marks.setTextColor(color);
            // The font is loaded from assets for every subject on every bind; a missing asset
            // makes createFromAsset throw.
            Typeface font = Typeface.createFromAsset(context.getAssets(),"font/lato_regular.ttf");
            tv_subject_name.setTypeface(font);
            et_marks.setTypeface(font);
            tv_subject_name.setLayoutParams(subject_params);
            et_marks.setLayoutParams(marks_params);
            ll_layout.setOrientation(LinearLayout.HORIZONTAL);
            ll_layout.addView(tv_subject_name);
            ll_layout.addView(et_marks);
            ll_subjects.addView(ll_layout);


        }
        // has_marks, not the sum, decides the outcome. If every subject is "not filled", the total
        // stays 0 but the text reads "Not filled" and the stored marks are left as they were.
        if(has_marks){
            tv_pin.setText("Total Marks - "+total_marks);
            // Edits the existing map in place, so later checkbox copies carry this summed total as
            // the student's marks.
            mapArrayListStudents.get(main_position).put("marks",String.valueOf(total_marks));
            mapArrayListStudents.get(main_position).put("status","attempted");
        }else{
            tv_pin.setText("Total Marks - Not filled");
            mapArrayListStudents.get(main_position).put("status","not attempted");
        }



    }
}
