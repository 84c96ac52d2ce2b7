/*
 * Wraps each student map in a JSONObject stored in the inherited attendance_array, and that array
 * holds the marks. shown starts as the same list, and a filter replaces it with a subset that
 * still holds the same objects, so a mark set while the list is filtered is also recorded in
 * attendance_array. Each row's radio group writes "A", "L" or "P" into the student's "value".
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Today's sheet of a batch: a row a student, marked present, absent or late; the marks kept for saving. */
public class AdapterAttendanceSheetToday extends AdapterAttendanceAnyDay implements Filterable {
    /**
     * The rows currently displayed, either attendance_array itself or a filtered list of its
     * objects.
     */
    ArrayList<JSONObject> shown;

    public AdapterAttendanceSheetToday(Context c, ArrayList<Map> student_array, String client_batch_id) {
        // An empty list goes to the parent; the maps are converted below into attendance_array
        // instead.
        super(c, new ArrayList<>());
        this.client_batch_id = client_batch_id;
        for (Map student : student_array) {
            attendance_array.add(new JSONObject(student));
        }
        shown = attendance_array;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        final JSONObject student = shown.get(position);
        holder.tv_student_name.setText(student.optString("first_name") + " " + student.optString("last_name"));
        String value = student.optString("value");
        // The listener is removed before check() so that setting the button here does not write
        // into the student a reused holder showed earlier.
        holder.radio_group.setOnCheckedChangeListener(null);
        // Any value other than "A" or "L", including an empty one, shows present; the "value"
        // itself stays unchanged until a button is pressed.
        holder.radio_group.check(value.equals("A") ? R.id.rb_absent : value.equals("L") ? R.id.rb_late : R.id.rb_present);
        holder.radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            try {
                student.put("value", checkedId == R.id.rb_absent ? "A" : checkedId == R.id.rb_late ? "L" : "P");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query matches every name, which restores the full list.
                String text = charSequence.toString().toLowerCase();
                ArrayList<JSONObject> filtered = new ArrayList<>();
                // Filtering always starts from attendance_array rather than shown, so each new
                // query sees every student.
                for (JSONObject student : attendance_array) {
                    if ((student.optString("first_name") + " " + student.optString("last_name")).toLowerCase().contains(text)) {
                        filtered.add(student);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (ArrayList<JSONObject>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
