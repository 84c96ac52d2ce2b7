/*
 * Shows a list of homework tests or attachments in a RecyclerView, with the mode fixed by the
 * homeworkOrAttachment string given to the constructor, and opens the matching screen when a row
 * is tapped. Rows are always bound from the filtered list, and the filter swaps that list for
 * either the full list or the rows whose name or type matches the query, then redraws. While
 * binding, each row stores what the click handler needs in view tags: the id or URL on the name
 * view, the type on the created-date view, and the position on the due-date view. Live tests also
 * ask the server for their start time and, when it is under a day away, run a per-row countdown
 * whose timer is kept in the timer view's tag.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds one card layout per map entry; "homework" rows read test_* keys, and "attachment" rows
 * read attachment_* keys plus type and date.
 */
public class AdapterHomeworkList extends RecyclerView.Adapter<AdapterHomeworkList.IndexViewHolder> implements Filterable {

    private LayoutInflater inflater;
    /**
     * homework_array is the full list, and homework_array_filtered starts as that same list
     * object; only publishResults replaces it, so getItemCount, binding and clicks all read the
     * filtered one.
     */
    ArrayList<Map> homework_array, homework_array_filtered;
    String homeworkOrAttachment, client_status;
    Context context;
    /**
     * Holds only the most recently started countdown; each row keeps its own timer in its tv_timer
     * tag, and that tag is what gets cancelled on rebind.
     */
    CountDownTimer countDownTimer;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();

    public AdapterHomeworkList(Context context, ArrayList<Map> homework_array, String homeworkOrAttachment) {
        this.context = context;
        this.homework_array = homework_array;
        homework_array_filtered = this.homework_array;
        this.homeworkOrAttachment = homeworkOrAttachment;
        inflater = LayoutInflater.from(context);
        // Read once at construction; if the key is missing, the default "client_status" is not
        // "active", so taps on homework rows show the no-access message instead of opening the
        // test.
        client_status = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_status", "client_status");
        apiService = retroClient.getApiService(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_view_assignment, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder viewHolder, final int position) {
        viewHolder.ll_sent_to.setVisibility(View.GONE);
        if (homeworkOrAttachment.equalsIgnoreCase("homework")) {
            viewHolder.tv_homework_name.setText((String) homework_array_filtered.get(position).get("test_name"));
            // test_id is stored as a Double, so the tag's toString in onClick gives text like
            // "12.0" for an id of 12.
            viewHolder.tv_homework_name.setTag((Double) homework_array_filtered.get(position).get("test_id"));
            String createdAt = (String) homework_array_filtered.get(position).get("created_at");
            // created_at and due_date arrive as numeric strings; Long.parseLong throws on null or
            // on text with a decimal point.
            long lCreatedAt = Long.parseLong(createdAt);
            viewHolder.tv_created_date.setText("Created: "+ Utility.getDateCurrentTimeZone(context, lCreatedAt));
            String duedate = (String) homework_array_filtered.get(position).get("due_date");
            Log.d("due_date", duedate);
            long lDuedate = Long.parseLong(duedate);
            viewHolder.tv_due_date.setText("Due: "+Utility.getDateCurrentTimeZone(context, lDuedate));
            // The position is stored as text so onClick can look up language_type in whichever
            // filtered list is current.
            viewHolder.tv_due_date.setTag(String.valueOf(position));

            String test_type = (String) homework_array_filtered.get(position).get("test_type");
            // Matching is case-insensitive; any test_type other than the two named ones is shown
            // as Homework.
            if(test_type.equalsIgnoreCase("demo test")){
                viewHolder.tv_feature_name.setText(Html.fromHtml("<font color=#CFEC00>Demo </font> "+"<font color=#000000>Test</font>"));
                viewHolder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.demo_test_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            else if(test_type.equalsIgnoreCase("live test")){
                viewHolder.tv_feature_name.setText(Html.fromHtml("<font color=#FF0000>Live </font> "+"<font color=#000000>Test</font>"));
                viewHolder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.live_test_color), android.graphics.PorterDuff.Mode.SRC_IN);
                // Only live tests query the server, and the reply later overwrites the due-date
                // text set above.
                getTestTime(String.valueOf((Double) homework_array_filtered.get(position).get("test_id")), viewHolder);
            }
            else{
                viewHolder.tv_feature_name.setText(Html.fromHtml("<font color=#2699FB>Homework </font>"));
                viewHolder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.homework_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            // onClick reads this tag back as the test_type extra.
            viewHolder.tv_created_date.setTag((String) homework_array_filtered.get(position).get("test_type"));

        } else if (homeworkOrAttachment.equalsIgnoreCase("attachment")) {
            viewHolder.tv_homework_name.setText((String) homework_array_filtered.get(position).get("attachment_name"));
            // For attachments the name view's tag holds the URL that loadFile opens.
            viewHolder.tv_homework_name.setTag((String) homework_array_filtered.get(position).get("attachment_url"));
            String createdAt = (String) homework_array_filtered.get(position).get("created_at");
            long lCreatedAt = Long.parseLong(createdAt);
            viewHolder.tv_created_date.setText("Created: "+Utility.getDateCurrentTimeZone(context, lCreatedAt));
            // The attachment type goes in the same tag slot that homework rows use for test_type.
            viewHolder.tv_created_date.setTag((String) homework_array_filtered.get(position).get("type"));
            String duedate = (String) homework_array_filtered.get(position).get("date");
            long lDuedate = Long.parseLong(duedate);
            viewHolder.tv_due_date.setText("Due: "+Utility.getDateCurrentTimeZone(context, lDuedate));
        }
    }

    /**
     * Asynchronously fetches the test's start time, current server time and duration, then picks
     * between a countdown, a waiting message and a start time for this holder's views.
     */
    public void getTestTime(String test_id, IndexViewHolder viewHolder){

        apiService.getTestAvailability(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A null body and a failed call both leave the row showing the due date it was
                // bound with.
                if(response.body()!=null){
                    Map map = response.body().getResult();
                    String status = (String) map.get("status");

                    String start_time_string = (String) map.get("test_start_time");
                    // The same string is parsed again with Long.parseLong in the last branch, so
                    // it must be a whole number there.
                    Double start_time = Double.valueOf(start_time_string);
                    Double current_time_seconds = (Double)map.get("current_time");
                    Double test_duration_seconds = (Double)map.get("test_duration");

                    // Both values are treated as seconds, as the later *1000 shows: a start of
                    // 1000 and a current time of 400 give 600, which falls inside the one-day
                    // window.
                    Double remainingTime = start_time - current_time_seconds;

                    // Show a live countdown only when the test starts within the next day
                    if(remainingTime < 86400 && remainingTime>0){
                        viewHolder.tv_timer.setVisibility(View.VISIBLE);
                        long remaining_seconds = remainingTime.longValue();
                        viewHolder.tv_due_date.setText("Starts in ");

                        // Seconds become milliseconds, so 600 seconds becomes 600000 ms and the
                        // first tick shows about 00:10:00.
                        setCountdownTimerHourAndMinuteAndSecond(remaining_seconds * 1000, viewHolder.tv_timer, viewHolder.tv_due_date);
                    }
                    else if(remainingTime < 0){
                        viewHolder.tv_timer.setVisibility(View.GONE);
                        viewHolder.tv_due_date.setText("Waiting to start...");
                    }
                    else{
                        viewHolder.tv_timer.setVisibility(View.GONE);
                        long lDuedate = Long.parseLong(start_time_string);
                        viewHolder.tv_due_date.setText("Starts at "+Utility.getDateCurrentTimeZone(context, lDuedate));
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Starts a one-second countdown that writes HH:MM:SS into countdownTextView and, when it ends,
     * hides that view and switches the title to the waiting text.
     */
    public void setCountdownTimerHourAndMinuteAndSecond(long totalTime, final TextView countdownTextView, final TextView due_date_title) {
        // Cancelling the timer left by an earlier bind stops two timers from writing into the same
        // recycled view.
        if (countdownTextView.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) countdownTextView.getTag()).cancel();
        }

        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours stay under 24 because a countdown only starts below 86400 seconds, so the
                // % 60 on hours leaves them unchanged; 3,725,000 ms shows 01:02:05.
                String hms = String.format(Locale.getDefault(),
                        "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                countdownTextView.setText(hms);
            }

            @Override
            public void onFinish() {
                countdownTextView.setVisibility(View.GONE);
                due_date_title.setText("Waiting to start...");
            }
        }.start();
        // The timer is kept on the view so the next call for this view can find and cancel it.
        countdownTextView.setTag(countDownTimer);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count drops while a query is active.
        return homework_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread and only reads homework_array; the list
                // swap happens later in publishResults.
                String charSequenceString = charSequence.toString();
                ArrayList<Map> filtered;
                // An empty query restores the full list object itself rather than a copy.
                if (charSequenceString.isEmpty()) {
                    filtered = homework_array;
                } else {
                    ArrayList<Map> mFilteredList = new ArrayList<>();

                    for (Map allData : homework_array) {
                        // Both start empty, so in a mode that is neither string, no row matches a
                        // non-empty query.
                        String test_name = "", test_type = "";
                        if(homeworkOrAttachment.equalsIgnoreCase("homework")){
                            test_name = (String) allData.get("test_name");
                            test_type = (String) allData.get("test_type");
                        }
                        else if(homeworkOrAttachment.equalsIgnoreCase("attachment")){
                            test_name = (String) allData.get("attachment_name");
                            test_type = (String) allData.get("type");
                        }

                        // Case-insensitive substring match on name or type: a query of "live"
                        // keeps a row whose test_type is "Live Test".
                        if (test_name.toLowerCase().contains(charSequenceString.toLowerCase()) || test_type.toLowerCase().contains(charSequenceString.toLowerCase())) {
                            mFilteredList.add(allData);
                        }

                    }

                    filtered = mFilteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and then calling notifyDataSetChanged redraws every row from
                // the new list.
                homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the card's views and handles taps, using the tags set during binding to find the item.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_homework_name, tv_created_date, tv_due_date, tv_timer, tv_feature_name;
        ImageView iv_feature;
        LinearLayout object_layout, ll_sent_to;

        public IndexViewHolder(View v) {
            super(v);
            iv_feature = (ImageView) v.findViewById(R.id.iv_feature);
            tv_timer = (TextView)v.findViewById(R.id.tv_timer);
            tv_feature_name = (TextView)v.findViewById(R.id.tv_feature_name);
            tv_homework_name = (TextView) v.findViewById(R.id.tv_homework_name);
            tv_created_date = (TextView) v.findViewById(R.id.tv_created_date);
            tv_due_date = (TextView) v.findViewById(R.id.tv_due_date);
            ll_sent_to = (LinearLayout) v.findViewById(R.id.ll_sent_to);
            object_layout = (LinearLayout) v.findViewById(R.id.object_layout);
            // Only taps on object_layout are handled; the other views get no listener here.
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.object_layout) {
                if (homeworkOrAttachment.equalsIgnoreCase("homework")) {
                    Intent intent = new Intent(context, ActivityHomeWorkAttempt.class);
                    // Both tags were set in onBindViewHolder, so this relies on the row having
                    // been bound in homework mode.
                    String test_id = tv_homework_name.getTag().toString();
                    String test_type = tv_created_date.getTag().toString();
                    intent.putExtra("fromWhere", "normal_assignments");

                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_type", test_type);
                    // The position tag indexes the current filtered list; if the list changes
                    // after binding, the index refers to the new list.
                    intent.putExtra("language_type", (String)homework_array_filtered.get(Integer.parseInt(tv_due_date.getTag().toString())).get("language_type"));

                    // The new-task flag lets startActivity work even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only an "active" client opens the test; any other status hands off to
                    // BaseActivity, which requires context to be one.
                    if(client_status.equalsIgnoreCase("active")){
                        context.startActivity(intent);
                    }
                    else{
                        ((BaseActivity)context).noAccessInformation((BaseActivity)context);
                    }

                } else if (homeworkOrAttachment.equalsIgnoreCase("attachment")) {
                    // The URL, name and type are taken from views bound in attachment mode.
                    loadFile(tv_homework_name.getTag().toString(), tv_homework_name.getText().toString(), tv_created_date.getTag().toString());
                }


            }
        }
    }

    /**
     * Opens the attachment screen with the URL, display name and type as extras.
     */
    private void loadFile(String url, String attachment_name, String type) {

        Intent intent = new Intent(context, ActivityShowAttachment.class);
        intent.putExtra("attachment_url", url);
        intent.putExtra("attachment_name", attachment_name);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever filtering reorders or removes rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

}
