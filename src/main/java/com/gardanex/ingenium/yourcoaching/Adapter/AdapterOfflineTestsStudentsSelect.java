/*
 * Lists the students of an offline test whose results can be acted on and lets the user pick any
 * number of them, tracking the choice both as an "isSelected" flag written into each student map
 * and as a separate list of picked maps. The constructor filters the incoming students once, and
 * every later step (binding, tapping, select all, cancel) works on that filtered list only. Each
 * change of selection rebinds the whole list and reports the new count to
 * ActivityOfflineAssignmentStudents through its static setSelectedCount, so the host screen can
 * read the picked maps back with getArrayListSelected.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTestsStudentsSelect extends RecyclerView.Adapter<AdapterOfflineTestsStudentsSelect.IndexViewHolder>{

    private LayoutInflater inflater;
    Context context;
    /**
     * Filtered students that back the list; positions in the RecyclerView index into this list,
     * not into mapArrayListStudents.
     */
    ArrayList<Map> mapArrayListStudentsSelection = new ArrayList<>();
    ArrayList<Map> mapArrayListStudents;
    /**
     * Running number of picked rows: changed by one per tap, set to the list size by selectAll and
     * to zero by cancelSelection.
     */
    private int selected_count = 0;
    /**
     * Picked student maps returned to the caller; each is the same map object that sits in
     * mapArrayListStudentsSelection.
     */
    private ArrayList<Map> arrayListSelected = new ArrayList<>();
    String has_subject;
    String total_marks;
    ArrayList<Map> subject_array;

    /**
     * The context is later cast to BaseActivity for its text lookups, so it must be one or binding
     * throws ClassCastException.
     */
    public AdapterOfflineTestsStudentsSelect(Context context, ArrayList<Map> mapArrayListStudents, String total_marks, String has_subject, ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayListStudents;
        this.has_subject = has_subject;
        this.total_marks = total_marks;
        this.subject_array = subject_array;
        inflater = LayoutInflater.from(context);

        // Keeps a student only when there is something to act on. Example: A is "not attempted", B
        // is attempted with marks "45", C is attempted with marks "not filled"; the list then
        // holds A and B. Each kept map is flagged "notSelected" in place, so the flag is also
        // visible through the caller's list.
        for (int i=0; i< mapArrayListStudents.size(); i++) {
            if (!((String) mapArrayListStudents.get(i).get("attempt_status")).equalsIgnoreCase("attempted")) {
                Map map = mapArrayListStudents.get(i);
                map.put("isSelected", "notSelected");
                mapArrayListStudentsSelection.add(map);
            } else if (has_subject.equalsIgnoreCase("true")) {

                // With per-subject marks, an attempted student is kept only when none of their
                // subject entries is "not filled"; a single missing subject drops the whole
                // student.
                ArrayList<Map> arrayList = (ArrayList<Map>)mapArrayListStudents.get(i).get("subject_marks");

                Boolean enabled = true;
                for (int sub = 0; sub<arrayList.size(); sub++){

                    String marks = (String) arrayList.get(sub).get("marks");

                    if (marks.equalsIgnoreCase("not filled")){
                        enabled = false;
                    }
                }

                if (enabled) {

                    Map map = mapArrayListStudents.get(i);
                    map.put("isSelected", "notSelected");
                    mapArrayListStudentsSelection.add(map);
                }
            } else {

                String marks = (String) mapArrayListStudents.get(i).get("marks");

                if (!marks.equalsIgnoreCase("not filled")) {

                    Map map = mapArrayListStudents.get(i);
                    map.put("isSelected", "notSelected");
                    mapArrayListStudentsSelection.add(map);
                }
            }
        }
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.adapter_select_offline_marks, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // finalIsSelected is read when the row is bound and captured by the click listener, so a
        // tap acts on the state the row last showed; the rebind after each change refreshes it.
        final Map map_student = mapArrayListStudentsSelection.get(position);
        String attempt_status = (String) map_student.get("attempt_status");
        String profile_image = (String) map_student.get("profile_image");
        final String marks = (String) map_student.get("marks");

        if (profile_image!=null) {
            try {
                if (!profile_image.equalsIgnoreCase("")) {

                    PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        holder.tv_name.setText((String) map_student.get("first_name") + " " + (String) map_student.get("last_name"));

        if (!marks.equalsIgnoreCase("not filled")){
            holder.tv_total_marks.setText(marks+"/"+total_marks);
        }

        final String finalIsSelected = (String) mapArrayListStudentsSelection.get(position).get("isSelected");

        // A "sent" status shows the options area with the result-sent marker; other statuses only
        // hide the marker.
        if (((String) mapArrayListStudentsSelection.get(position).get("status")).equalsIgnoreCase("sent")) {

            holder.rl_options.setVisibility(View.VISIBLE);
            holder.ll_result_sent.setVisibility(View.VISIBLE);

        } else {
            holder.ll_result_sent.setVisibility(View.INVISIBLE);
        }

        // getActivity on BaseActivity is used as a lookup of display text by key here and in the
        // other labels.
        holder.tv_not_attempted.setText(((BaseActivity)context).getActivity("not_attempted"));
        holder.tv_result_sent.setText(((BaseActivity)context).getActivity("result_sent"));

        // Not-attempted students show the label instead of a score, so the total line is removed
        // from the layout.
        if (attempt_status.equalsIgnoreCase("not attempted")){
            holder.rl_options.setVisibility(View.VISIBLE);
            holder.tv_not_attempted.setVisibility(View.VISIBLE);
            holder.tv_total_marks.setVisibility(View.GONE);
        } else {
            holder.tv_not_attempted.setVisibility(View.INVISIBLE);
        }

        // Rows with no flag keep whatever background and icons the holder already had.
        if (finalIsSelected!=null) {

            if (finalIsSelected.equalsIgnoreCase("selected")) {

                if (!mapArrayListStudentsSelection.contains(map_student)) {
                    arrayListSelected.add(map_student);
                }

                TypedValue typedValue = new TypedValue();
                // The highlight colour comes from the theme attribute, so it follows the active
                // theme instead of a fixed colour.
                context.getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
                int colorPrimary = typedValue.data;
                holder.object_layout.setBackgroundColor(colorPrimary);
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.iv_fade.setVisibility(View.VISIBLE);

            } else {

                // Unselected rows are dropped from the picked list on every bind, keeping it in
                // step with the flags.
                arrayListSelected.remove(map_student);
                holder.object_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.iv_selected.setVisibility(View.GONE);
                holder.iv_fade.setVisibility(View.GONE);
            }
        }

        // For per-subject tests the summed subject marks replace the single total written above.
        if (has_subject.equalsIgnoreCase("true")) {
            ArrayList<Map> arrayListStudentSubjects = (ArrayList<Map>)mapArrayListStudentsSelection.get(position).get("subject_marks");
            addSelectField(arrayListStudentSubjects, holder.tv_total_marks);
        }

        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOne(finalIsSelected, map_student, position);
            }
        });
    }

    /**
     * Toggles one student: it updates the flag, the picked list and the count together, then
     * rebinds and reports the count. Deselecting also calls changeSelectAll on the activity before
     * the other changes.
     */
    private void selectOne(final String finalIsSelected, final Map map_student, final int position) {

        if (finalIsSelected.equalsIgnoreCase("selected")){

            ActivityOfflineAssignmentStudents.changeSelectAll(context);
            arrayListSelected.remove(map_student);
            mapArrayListStudentsSelection.get(position).put("isSelected", "notSelected");
            selected_count--;
        } else {

            if (!arrayListSelected.contains(map_student)) {
                arrayListSelected.add(map_student);
            }
            mapArrayListStudentsSelection.get(position).put("isSelected", "selected");
            selected_count++;
        }

        // notifyDataSetChanged rebinds every row, which is what turns the changed flag into the
        // new highlight.
        notifyDataSetChanged();
        ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);
    }

    /**
     * Clears the picked list first so no map appears twice, then flags and adds every listed
     * student; the count becomes the list size, e.g. 12 rows gives 12.
     */
    public void selectAll(){

        arrayListSelected.clear();

            for (int i=0; i< mapArrayListStudentsSelection.size(); i++) {
                mapArrayListStudentsSelection.get(i).put("isSelected", "selected");
                arrayListSelected.add(mapArrayListStudentsSelection.get(i));
            }

            selected_count = mapArrayListStudentsSelection.size();
            notifyDataSetChanged();
            ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);
    }

    /**
     * Resets every row to "notSelected", empties the picked list and reports a count of zero.
     */
    public void cancelSelection(){

        arrayListSelected.clear();
        for (int i=0; i< mapArrayListStudentsSelection.size(); i++) {
            mapArrayListStudentsSelection.get(i).put("isSelected", "notSelected");
        }

        selected_count = 0;
        arrayListSelected.clear();

        notifyDataSetChanged();
        ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<Map> getArrayListSelected(){
        return arrayListSelected;
    }

    @Override
    public int getItemCount() {
        return mapArrayListStudentsSelection.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_total_marks, tv_not_attempted, tv_result_sent;
        CircleImageView profile_image;
        LinearLayout object_layout, ll_subjects, ll_result_sent;
        ImageView iv_selected, iv_fade;
        RelativeLayout rl_options;


        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_total_marks = (TextView)itemView.findViewById(R.id.tv_total_marks);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            ll_subjects = (LinearLayout) itemView.findViewById(R.id.ll_subjects);
            iv_fade = (ImageView)itemView.findViewById(R.id.iv_fade);
            iv_selected = (ImageView)itemView.findViewById(R.id.iv_selected);
            rl_options = (RelativeLayout)itemView.findViewById(R.id.rl_options);
            tv_not_attempted = (TextView)itemView.findViewById(R.id.tv_not_attempted);
            tv_result_sent = (TextView)itemView.findViewById(R.id.tv_result_sent);
            ll_result_sent = (LinearLayout)itemView.findViewById(R.id.ll_result_sent);
            object_layout = (LinearLayout)itemView.findViewById(R.id.object_layout);
        }
    }

    /**
     * Sums a student's subject marks and the maximum marks of those subjects. Example: marks "30"
     * and "40" for two subjects whose maximums in subject_array are "50" and "50" show "70/100".
     * Any "not filled" entry shows the enter-marks text instead, and an empty list leaves the text
     * unchanged.
     */
    public void addSelectField(ArrayList<Map> arrayListSubjectMarks, TextView tv_total) {


        int total_marks = 0;
        Boolean enabled = true;
        int totalSubjectsMarks = 0;

        for (int i = 0; i<arrayListSubjectMarks.size(); i++) {

            String marks = (String) arrayListSubjectMarks.get(i).get("marks");
            Double subject_id = (Double) arrayListSubjectMarks.get(i).get("subject_id");
            // subject_id is used for find the subject_marks

            for (int k = 0; k < subject_array.size(); k++) {
                Double subjectId = (Double) subject_array.get(k).get("subject_id");
                // Ids are compared as Double objects with equals; a subject listed twice in
                // subject_array adds its maximum twice.
                if (subjectId.equals(subject_id)) {
                    totalSubjectsMarks = totalSubjectsMarks + Integer.parseInt((String) subject_array.get(k).get("marks"));
                }
            }

            if (!marks.equalsIgnoreCase("not filled")) {
                // Marks must be whole-number strings; anything else makes Integer.parseInt throw
                // NumberFormatException.
                total_marks = total_marks + Integer.parseInt(marks);
            } else {
                enabled = false;
            }
        }

        if (!enabled) {
            tv_total.setText(((BaseActivity)context).getActivity("enter_marks"));
        } else if (!arrayListSubjectMarks.isEmpty()) {
            tv_total.setText(total_marks+"/"+totalSubjectsMarks);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
