/*
 * Shows a searchable RecyclerView list of analysis cards in one of three modes chosen by
 * fromWhere: "Students", "Creations" (tests) or "Teachers". Each row is a Gson-parsed Map whose
 * numbers arrive as Double, and onBindViewHolder fills four labelled counters from different keys
 * per mode. The adapter keeps a full list and a displayed list that start as the same object; the
 * Filter swaps the displayed list, and paging adds rows through addItems or
 * addLoading/removeLoading. Tapping a Students or Creations card opens a detail activity for the
 * row at the position stored in the card's tag.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class AdapterAnalysisStudentListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    /**
     * Cast to BaseActivity when binding to fetch localized labels, so callers must pass an
     * activity of that type.
     */
    Context context;
    /**
     * List the RecyclerView shows; it becomes a separate list after a non-empty search and is the
     * same object as item_array again after an empty one.
     */
    ArrayList<Map> item_array_filtered;
    /**
     * Unfiltered rows that the Filter searches.
     */
    ArrayList<Map> item_array;
    private LayoutInflater inflater;
    /**
     * Mode string compared exactly in binding and clicks, but case-insensitively in filtering.
     */
    String fromWhere;
    /**
     * Receives the visible row count after each filter pass; only the four-argument constructor
     * sets it.
     */
    ActivityAnalysis activityAnalysis;
    String role_role_id;
    Tracker mTracker;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * True while a trailing placeholder row is in the list, which makes the last position render
     * as a spinner.
     */
    private boolean isLoadingAdded = false;


    /**
     * Both list fields point at the same list object, so additions through either one are visible
     * through the other until a search replaces item_array_filtered.
     */
    public AdapterAnalysisStudentListAdapter(Context context, ArrayList<Map> item_array_filtered, String fromWhere) {
        this.context = context;
        this.item_array_filtered = item_array_filtered;
        this.item_array = item_array_filtered;
        this.fromWhere = fromWhere;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Same as the three-argument constructor, plus the activity that filter results are reported
     * to.
     */
    public AdapterAnalysisStudentListAdapter(Context context, ArrayList<Map> item_array_filtered, String fromWhere, ActivityAnalysis activityAnalysis) {
        this.context = context;
        this.item_array_filtered = item_array_filtered;
        this.item_array = item_array_filtered;
        this.fromWhere = fromWhere;
        this.activityAnalysis = activityAnalysis;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Picks the card or spinner layout from the type given by getItemViewType; any other type
     * returns null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_batch_list, parent, false);
                viewHolder = new IndexViewHolder(view);
                break;

            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;

        }
        return viewHolder;
    }

    /**
     * Only the last row can be a loading row, and only while isLoadingAdded is set; e.g. with 11
     * rows and a loader added, position 10 is VIEW_TYPE_LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        return (isLoadingAdded && (position == item_array_filtered.size() - 1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    /**
     * Labels and values share the same four TextViews in every mode, so each branch sets all four
     * labels before filling values from the row map.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                // Student card: performance, test completion, homework completion and attendance.
                if (fromWhere.equals("Students")) {
                    indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    indexViewHolder.tv_one.setText(((BaseActivity)context).getActivity("performance"));
                    indexViewHolder.tv_two.setText(((BaseActivity)context).getActivity("test"));
                    indexViewHolder.tv_three.setText(((BaseActivity)context).getActivity("homework"));
                    indexViewHolder.tv_four.setText(((BaseActivity)context).getActivity("attendance"));
                    Map map = item_array_filtered.get(position);
                    // Gson stores JSON numbers as Double, hence the casts; intValue() below drops
                    // the fraction.
                    final Double homework_count = (Double) map.get("homework_count");
                    final Double completed_homework = (Double) map.get("completed_homework");
                    final Double test_count = (Double) map.get("test_count");
                    final Double completed_test = (Double) map.get("completed_test");
                    String percentage  = (String) map.get("attendance_percentage");
                    String performance_percentage = (String) map.get("performance");
                    // The server sends this exact sentence instead of a number when no data
                    // exists, so it is shown as "NA"; otherwise "72.5" becomes "72.5%".
                    if(performance_percentage.equals("Student has not attempted any questions yet"))
                        indexViewHolder.tv_students_count.setText("NA");
                    else
                        indexViewHolder.tv_students_count.setText(performance_percentage+"%");
                    if(percentage.equals("There are no attendance records yet"))
                    {
                        indexViewHolder.tv_homeworks_count.setText("NA");

                    }
                    else
                        indexViewHolder.tv_homeworks_count.setText(percentage+"%");

                    indexViewHolder.tv_batch_name.setText((String) map.get("first_name") + " " + (String) map.get("last_name"));
                    // The tag holds the id as a Double string, e.g. 42.0 becomes "42.0".
                    indexViewHolder.tv_batch_name.setTag(String.valueOf((Double) map.get("client_user_id")));
                    // Shown as completed/total, e.g. completed_test 3.0 and test_count 5.0 give
                    // "3/5".
                    indexViewHolder.tv_lectures_count.setText(completed_test.intValue() + "/" + test_count.intValue());
                    // onClick reads this tag to find the row, so it has to be rewritten on every
                    // bind as views are recycled.
                    indexViewHolder.tv_lectures_count.setTag(position);
                    indexViewHolder.tv_tests_count.setText(completed_homework.intValue() + "/" + homework_count.intValue());
                } else if (fromWhere.equals("Creations")) {
                    indexViewHolder.tv_one.setText(((BaseActivity)context).getActivity("average"));
                    indexViewHolder.tv_two.setText(((BaseActivity)context).getActivity("highest"));
                    indexViewHolder.tv_three.setText(((BaseActivity)context).getActivity("lowest"));
                    indexViewHolder.tv_four.setText(((BaseActivity)context).getActivity("completed"));
                    Map map = item_array_filtered.get(position);
                    Double average = (Double) map.get("average");
                    Double maximum_marks = (Double) map.get("maximum_marks");
                    Double minimum_marks = (Double) map.get("minimum_marks");
                    final Double total_submission = (Double) map.get("total_submission");
                    final Double total_student = (Double) map.get("total_student");
                    final Double total_questions = (Double) map.get("total_questions");
                    // Due date is a string of epoch seconds; when it is null or empty the line is
                    // hidden so a recycled view does not keep an old date.
                    final String due_date = (String) map.get("due_date");
                    if(due_date==null||due_date.equalsIgnoreCase(""))
                    {
                        indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    }
                    else {
                        indexViewHolder.tv_due_date.setVisibility(View.VISIBLE);
                        String date = getDate(Long.parseLong(due_date));
                        indexViewHolder.tv_due_date.setText(((BaseActivity)context).getActivity("due_date") + " : " + date);

                    }
                    // Average, highest and lowest marks are each shown over the question count,
                    // e.g. average 6.8 with 10 questions gives "6/10".
                    indexViewHolder.tv_students_count.setText(average.intValue() + "/" + total_questions.intValue());
                    indexViewHolder.tv_lectures_count.setText(maximum_marks.intValue() + "/" + total_questions.intValue());
                    indexViewHolder.tv_tests_count.setText(minimum_marks.intValue() + "/" + total_questions.intValue());
                    // Submissions over assigned students, e.g. "12/30".
                    indexViewHolder.tv_homeworks_count.setText(total_submission.intValue() + "/" + total_student.intValue());
                    indexViewHolder.tv_batch_name.setText((String) map.get("test_name"));
                    // Stored as a String here but as an Integer in the Students branch; onClick
                    // parses toString(), so both work.
                    indexViewHolder.tv_lectures_count.setTag(String.valueOf(position));
                } else if (fromWhere.equals("Teachers")) {
                    // Teacher labels are fixed English text and the class average is shown as
                    // "NA".
                    indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    indexViewHolder.tv_one.setText("Class Avg.");
                    indexViewHolder.tv_two.setText("Total tests");
                    indexViewHolder.tv_three.setText("Total Homeworks");
                    indexViewHolder.tv_four.setText("No. of batches");
                    Map map = item_array_filtered.get(position);
                    Double homework_count = (Double) map.get("homework_count");
                    Double test_count = (Double) map.get("test_count");
                    Double number_of_batches = (Double) map.get("number_of_batches");
                    indexViewHolder.tv_students_count.setText("NA");
                    indexViewHolder.tv_lectures_count.setText(String.valueOf(test_count.intValue()));
                    indexViewHolder.tv_tests_count.setText(String.valueOf(homework_count.intValue()));
                    indexViewHolder.tv_homeworks_count.setText(String.valueOf(number_of_batches.intValue()));
                    indexViewHolder.tv_batch_name.setText((String) map.get("first_name") + " " + (String) map.get("last_name"));
                    indexViewHolder.tv_batch_name.setTag(String.valueOf((Double) map.get("client_user_id")));
                }
                break;

            // The placeholder map has no data fields; only the progress bar is shown.
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;

        }


    }

    /**
     * Turns epoch seconds into day-abbreviated month-four-digit year text, e.g. 1700000000 is
     * multiplied to 1700000000000 ms before formatting in the device's default time zone.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000L);
        String date = DateFormat.format("dd-MMM-yyyy", cal).toString();
        return date;
    }


    /**
     * A new Filter is built on each call; it searches item_array and replaces item_array_filtered
     * with the matches.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on a background thread; matching is a case-insensitive substring test on the
            // test name in Creations mode or on "first last" in Students and Teachers modes.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query returns the full list itself rather than a copy, so
                // item_array_filtered and item_array become the same object again.
                if (charString.isEmpty()) {
                    result = item_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Rows in any other mode match nothing, so a non-empty query then leaves an
                    // empty list.
                    for (Map row : item_array) {

                        if (fromWhere.equalsIgnoreCase("Creations")) {
                            if (((String) row.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        } else if (fromWhere.equalsIgnoreCase("Students") || fromWhere.equalsIgnoreCase("Teachers")) {
                            if (((String) row.get("first_name") + " " + (String) row.get("last_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);

                            }
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            // Runs on the UI thread after performFiltering, swaps the displayed list, redraws
            // everything and reports the new count to the activity.
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                item_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
                activityAnalysis.setTotalNumberOfResults(getItemCount());

            }
        };
    }

    @Override
    public int getItemCount() {
        return item_array_filtered.size();
    }


    /**
     * The id is the position, so it changes whenever filtering or inserts shift rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one card's views; the click listener is on the outer layout, not on the TextViews.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView tv_batch_name, tv_students_count, tv_lectures_count, tv_tests_count, tv_homeworks_count, tv_due_date, tv_one, tv_two, tv_three, tv_four;
        LinearLayout object_layout;


        public IndexViewHolder(View v) {
            super(v);
            tv_batch_name = (TextView) v.findViewById(R.id.tv_batch_name);
            tv_students_count = (TextView) v.findViewById(R.id.tv_students_count);
            tv_lectures_count = (TextView) v.findViewById(R.id.tv_lectures_count);
            tv_tests_count = (TextView) v.findViewById(R.id.tv_tests_count);
            tv_homeworks_count = (TextView) v.findViewById(R.id.tv_homeworks_count);
            tv_due_date = (TextView) v.findViewById(R.id.tv_due_date);
            tv_one = (TextView) v.findViewById(R.id.tv_one);
            tv_two = (TextView) v.findViewById(R.id.tv_two);
            tv_three = (TextView) v.findViewById(R.id.tv_three);
            tv_four = (TextView) v.findViewById(R.id.tv_four);


            object_layout = (LinearLayout) v.findViewById(R.id.object_layout);
            // Registered once here; the row is looked up again at click time from the tag, so
            // recycled holders open the row currently bound.
            object_layout.setOnClickListener(this);


        }

        @Override
        protected void clear() {

        }

        /**
         * Bound data comes from item_array_filtered, so the tag position indexes the list shown at
         * click time.
         */
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.object_layout:
                    switch (fromWhere) {
                        case "Students":
                            Intent intent = new Intent(context, ActivityIndividualStudentAnalysis.class);
                            intent.putExtra("fromWhere", "teacher");
                            // Passes the whole row map; the cast is needed because putExtra takes
                            // a Serializable, not a Map.
                            intent.putExtra("student_map", (Serializable) item_array_filtered.get(Integer.parseInt(tv_lectures_count.getTag().toString())));
                            // NEW_TASK lets the start work when context is not an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            break;
                        case "Creations":
                            // Reads ids from the row map, but the four counts are copied from the
                            // on-screen text, e.g. "6/10".
                            int position2 = Integer.parseInt(tv_lectures_count.getTag().toString());
                            Intent intent2 = new Intent(context, ActivityIndividualTestAnalysis.class);
                            intent2.putExtra("test_name", tv_batch_name.getText().toString());
                            intent2.putExtra("total_questions", String.valueOf((Double) item_array_filtered.get(position2).get("total_questions")));
                            intent2.putExtra("test_id", String.valueOf((Double) item_array_filtered.get(position2).get("test_id")));
                            intent2.putExtra("language_type", (String) item_array_filtered.get(position2).get("language_type"));
                            intent2.putExtra("Average", tv_students_count.getText().toString());
                            intent2.putExtra("Highest", tv_lectures_count.getText().toString());
                            intent2.putExtra("Lowest", tv_tests_count.getText().toString());
                            intent2.putExtra("Completed", tv_homeworks_count.getText().toString());
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                        // Teacher cards open nothing.
                        case "Teachers":
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Holder for the spinner row that addLoading appends.
     */
    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }


    /**
     * After a search the two lists differ, so new rows go to both; while they are the same object,
     * adding once is enough because a second add would duplicate every row.
     */
    public void addItems(ArrayList<Map> postItems) {
        if (item_array_filtered != item_array)
            item_array.addAll(postItems);
        item_array_filtered.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts only into the displayed list and notifies just that slot so the change can animate.
     */
    public void addItem(int position, Map post) {
        item_array_filtered.add(position, post);
        notifyItemInserted(position);
    }

    /**
     * Appends a placeholder row marked with a "loader" key and sets the flag first, so the new
     * last position is bound as a spinner.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map map = new LinkedTreeMap();
        map.put("loader", true);
        addItem(item_array_filtered.size(), map);
    }

    /**
     * Clears the flag, then removes the last row only if it is the placeholder; if the list is
     * empty the index is -1 and getItem returns null, so nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;

        int position = item_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && (item.containsKey("loader"))) {
            item_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the displayed list, which is also the full list while both fields point at the same
     * object.
     */
    public void clear() {
        item_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * Negative positions yield null instead of throwing; positions past the end are not checked.
     */
    Map getItem(int position) {
        if (position < 0) // Invalid position
            return null;
        return item_array_filtered.get(position);
    }

}
