/*
 * Builds on AdapterAttendanceAnyDay, using its context, holder and student_array. Each entry of
 * student_array is one student's list of day maps. The first map supplies the name, and the i-th
 * child view of object_layout shows the "value" of the i-th day.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/** The previous days' sheet of a batch: a row a student, with the mark of each of the last dates. */
public class AdapterAttendanceSheetPrevious extends AdapterAttendanceAnyDay {

    public AdapterAttendanceSheetPrevious(Context c, ArrayList<ArrayList<Map>> student_array, String client_batch_id) {
        super(c, student_array);
        // client_batch_id is a field inherited from AdapterAttendanceAnyDay.
        this.client_batch_id = client_batch_id;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_object_attendance_previous, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        ArrayList<Map> days = student_array.get(position);
        holder.tv_student_name.setText(days.get(0).get("first_name") + " " + days.get(0).get("last_name"));
        // Child views with no matching day are blanked, so a reused row never keeps old marks; for
        // example, 5 columns and 3 days leave the last two empty.
        for (int i = 0; i < holder.object_layout.getChildCount(); i++) {
            ((TextView) holder.object_layout.getChildAt(i)).setText(i < days.size() ? (String) days.get(i).get("value") : "");
        }
    }
}
