/*
 * Binds a list of test records to rows that show a name, a date, marks and a details label, and
 * opens ActivityShowHomework for the tapped row. The constructor reads the saved role and sends
 * one analytics screen view. onBindViewHolder switches on analysis_type: "student" rows list one
 * student's tests, and "public" rows list each participant of a test. Each mode reads a different
 * set of keys from the row map. The context passed in must be a BaseActivity, because the row
 * labels are fetched from it by key.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisStudentHomeworkTestList extends RecyclerView.Adapter<AdapterAnalysisStudentHomeworkTestList.IndexViewHolder> {
    Context context;
    /**
     * One map per row; numeric values are expected as Double and text as String, since bind casts
     * them directly.
     */
    ArrayList<Map> batch_array;
    private LayoutInflater inflater;
    String student_name;
    String student_id;
    String analysis_type;
    String role_role_id;
    Tracker mTracker;
    public AdapterAnalysisStudentHomeworkTestList(Context context, ArrayList<Map> batch_array, String student_id, String student_name, String analysis_type) {
        this.context = context;
        this.batch_array = batch_array;
        this.student_id = student_id;
        this.student_name = student_name;
        this.analysis_type = analysis_type;
        this.inflater = LayoutInflater.from(context);
        // If "role_role_id" is not saved, the default is the key string itself, which matches
        // neither role branch below.
        SharedPreferences settings2 = context.getSharedPreferences("Mydata", Activity.MODE_PRIVATE);
        role_role_id = settings2.getString("role_role_id", "role_role_id");
        AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
        mTracker = application.getDefaultTracker();

        // Only roles "3.0" and "4.0" set a screen name; any other role still sends the hit on the
        // next line without setting a new name here.
        if(role_role_id.equals("3.0"))
        {
            mTracker.setScreenName("Individual student analysis screen in teacher");

        }
        else if(role_role_id.equals("4.0"))
        {
            mTracker.setScreenName("Individual student analysis screen in admin");        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_analysis_student_test_list, parent, false);
        return new IndexViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        // The branch chosen depends on analysis_type compared case-insensitively; any value other
        // than "student" or "public" binds nothing, so the row keeps its inflated layout text.
        Map map = batch_array.get(position);
        if(analysis_type.equalsIgnoreCase("student")) {
            final Double total_questions = (Double) map.get("total_questions");
            final Double correct_questions = (Double) map.get("correct_questions");

            holder.tv_name.setText((String) map.get("test_name"));
            // The position is kept as a string tag so the click handler can look the row up again
            // in batch_array when it is tapped.
            holder.tv_name.setTag(String.valueOf(position));
            holder.tv_date.setText((String) map.get("date"));
            holder.tv_date_title.setText(((BaseActivity)context).getActivity("date"));
            // Marks are the correct count truncated to int plus the rank; for example, 7.0 correct
            // and rank "2" give "7(Rank-2)". A missing count makes intValue throw.
            holder.tv_marks_scored.setText(String.valueOf(correct_questions.intValue()) + "(Rank-" + (String) map.get("rank") + ")");
            holder.tv_marks_scored_title.setText(((BaseActivity)context).getActivity("marks_obtained"));
            holder.tv_maximum_marks.setText(String.valueOf(total_questions.intValue()));
            holder.tv_maximum_marks_title.setText(((BaseActivity)context).getActivity("maximum_marks"));
            holder.tv_view_details.setText(((BaseActivity)context).getActivity("view_details"));


            holder.object_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityShowHomework.class);
                    intent.putExtra("student_name", student_name);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("fromWhere", "student");
                    // The tag is parsed back to an index; tag "3" reads batch_array.get(3).
                    // String.valueOf on a Double keeps the decimal, so test_id 12.0 is sent as
                    // "12.0".
                    intent.putExtra("test_id", String.valueOf((Double) batch_array.get(Integer.parseInt(holder.tv_name.getTag().toString())).get("test_id")));
                    intent.putExtra("test_name", holder.tv_name.getText().toString());
                    intent.putExtra("language_type", (String) batch_array.get(Integer.parseInt(holder.tv_name.getTag().toString())).get("language_type"));
                    // NEW_TASK lets startActivity run even when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        else if(analysis_type.equalsIgnoreCase("public"))
        {
            final Double total_questions = (Double) map.get("total_questions");
            final Double correct_questions = (Double) map.get("correct_questions");
            // With a first name N and contact C this gives "N(C)"; when first_name is null only
            // "(C)" is shown.
            final String student_name = (String) map.get("first_name")!=null
                    ? (String) map.get("first_name") + "(" + (String) map.get("contact")+")"
                    : "(" + (String) map.get("contact")+")";
            // Values are captured as final locals at bind time, so the listener below uses this
            // row's data directly rather than the tag lookup.
            final String student_id = String.valueOf((Double) map.get("client_user_id"));
            final String test_id = String.valueOf((Double) map.get("test_id"));
            final String test_name = (String) map.get("test_name");
            final String language_type = (String) map.get("language_type");




            holder.tv_name.setText(student_name);
            holder.tv_name.setTag(String.valueOf(position));
            // activity_time must be a numeric string; a null or non-numeric value makes parseLong
            // throw NumberFormatException.
            long date = Long.parseLong((String) map.get("activity_time"));
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(context,date));
            holder.tv_date_title.setText("Attempted");
            holder.tv_marks_scored.setText((String) map.get("total_marks"));
            holder.tv_marks_scored_title.setText(((BaseActivity)context).getActivity("marks_obtained"));
            holder.tv_maximum_marks_title.setVisibility(View.GONE);
            holder.tv_view_details.setText(((BaseActivity)context).getActivity("view_details"));


            holder.object_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityShowHomework.class);
                    intent.putExtra("student_name", student_name);
                    intent.putExtra("student_id", student_id);
                    // Public rows open the details screen with fromWhere "teacher", while student
                    // rows use "student".
                    intent.putExtra("fromWhere", "teacher");
                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_name", test_name);
                    intent.putExtra("language_type", language_type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }



    }


    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids do not follow an item if the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is only reused for
        // that same position.
        return position;
    }


    /**
     * Looks up each row view once when the holder is created, so bind only sets text and
     * listeners.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_date,tv_date_title,tv_marks_scored,tv_marks_scored_title,tv_maximum_marks,tv_maximum_marks_title,tv_view_details;
        LinearLayout object_layout;

        public IndexViewHolder(View view) {
            super(view);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_date = (TextView)view.findViewById(R.id.tv_date);
            tv_date_title = (TextView)view.findViewById(R.id.tv_date_title);
            tv_marks_scored = (TextView)view.findViewById(R.id.tv_marks_scored);
            tv_marks_scored_title = (TextView)view.findViewById(R.id.tv_marks_scored_title);
            tv_maximum_marks = (TextView)view.findViewById(R.id.tv_maximum_marks);
            tv_maximum_marks_title = (TextView)view.findViewById(R.id.tv_maximum_marks_title);
            tv_view_details = (TextView)view.findViewById(R.id.tv_view_details);
            object_layout = (LinearLayout)view.findViewById(R.id.object_layout);

        }

    }

}
