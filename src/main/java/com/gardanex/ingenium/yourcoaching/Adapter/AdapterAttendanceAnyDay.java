package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows one row per student with the student's name and a drawable on the radio button that
 * matches the stored attendance status. Each element of student_array is a list of record maps for
 * one student, and binding reads only the last map in that list. From it the row takes
 * "first_name", "last_name" and the status "value". "P" highlights present, "A" absent, and any
 * other value late. getAttendanceArray and getClientBatchId return the adapter's fields as they
 * stand.
 */
public class AdapterAttendanceAnyDay extends  RecyclerView.Adapter<AdapterAttendanceAnyDay.IndexViewHolder> {
    Context context;
    /**
     * Outer index is the row position; each inner list holds one student's record maps, and only
     * its last map is shown.
     */
    ArrayList<ArrayList<Map>> student_array;
    ArrayList<JSONObject> attendance_array = new ArrayList<>();
    private LayoutInflater inflater;
    String client_batch_id;

    public AdapterAttendanceAnyDay(Context c, ArrayList<ArrayList<Map>> student_array) {
        context = c;
        this.student_array = student_array;
        client_batch_id = client_batch_id;
        inflater = LayoutInflater.from(context);

        for (int i = 0; i < student_array.size(); i++) {
            Map student_map = new HashMap<String, String>();
        }
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_attendance_today, parent, false);

        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        ArrayList<Map> student_map = student_array.get(position);
        // A student with an empty record list gets no name or status set, so the row keeps its
        // inflated state.
        if (student_map.size() > 0) {
            // The last map is used; e.g. records with values "A" then "P" show the present
            // drawable.
            Map map = student_map.get(student_map.size() - 1);

            String first_name = (String) map.get("first_name");
            String last_name = (String) map.get("last_name");
            String attendance_status = (String) map.get("value");

            holder.tv_student_name.setText(first_name + " " + last_name);
            holder.tv_student_name.setTag(position);
            // Only the button drawable changes; the RadioGroup's checked state is not set here.
            if (attendance_status.equals("P"))
                holder.rb_present.setButtonDrawable(R.drawable.present_live);
            else if (attendance_status.equals("A"))
                holder.rb_absent.setButtonDrawable(R.drawable.absent_live);
            else
                holder.rb_late.setButtonDrawable(R.drawable.late_live);

        }
    }

    @Override
    public int getItemCount() {
        return student_array.size();
    }

    public ArrayList<JSONObject> getAttendanceArray() {
        return attendance_array;
    }

    public String getClientBatchId() {
        return client_batch_id;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the row order of student_array.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused for another position;
        // onCreateViewHolder ignores the type.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name;
        LinearLayout object_layout;
        CircleImageView circleProfileImageView;
        RadioGroup radio_group;
        RadioButton rb_present, rb_absent, rb_late;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);

            // The radio group and buttons are only given drawables in onBindViewHolder; no
            // listener is attached to them in this class.
            radio_group = (RadioGroup) itemView.findViewById(R.id.radio_group);
            rb_present = (RadioButton) itemView.findViewById(R.id.rb_present);
            rb_absent = (RadioButton) itemView.findViewById(R.id.rb_absent);
            rb_late = (RadioButton) itemView.findViewById(R.id.rb_late);
        }
    }
}
