/*
 * Shows notification rows, each with a title, a message and a formatted date, from a list of
 * Notification objects. onBindViewHolder parses each notification's time string as a long and
 * delegates the formatting to Utility.getDateCurrentTimeZone, together with the context. The class
 * also carries its own formatter, getDateCurrentTimeZone(long), which treats its input as seconds.
 * Each holder registers itself as the click listener for its whole row layout.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Model.Notification;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.IndexViewHolder> {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, so the rows reflect whatever that list contains when they
     * are bound.
     */
    ArrayList<com.gardanex.ingenium.yourcoaching.Activity.Model.Notification> arrayListNotificationSnapshot;
    Context context;

    public AdapterNotificationList(Context context, ArrayList<Notification> arrayListNotificationSnapshot) {
        this.context = context;
        this.arrayListNotificationSnapshot = arrayListNotificationSnapshot;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_notification_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }
        @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

      holder.tv_notification_message.setText(arrayListNotificationSnapshot.get(position).notification_text);
      holder.tv_notification_message.setTag(position);

        // time_of_notification must be a decimal number string; Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        long time_of_notification=Long.parseLong(arrayListNotificationSnapshot.get(position).time_of_notification);
        holder.tv_date.setText(Utility.getDateCurrentTimeZone(context,time_of_notification));
        holder.tv_title.setText(arrayListNotificationSnapshot.get(position).notification_title);
    }


    @Override
    public int getItemCount() {


        return arrayListNotificationSnapshot.size();
    }


    /**
     * Treats timestamp as seconds since the epoch, shifts it by the default zone offset and
     * formats it. Any exception yields an empty string instead of propagating.
     */
    public String getDateCurrentTimeZone(long timestamp) {
        try{
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            TimeZone tz = TimeZone.getDefault();
            // Converts seconds to milliseconds; for example, 1,000 seconds becomes 1,000,000 ms.
            calendar.setTimeInMillis(timestamp * 1000L);
            // Adds the zone's offset in milliseconds at that instant; a +05:30 zone adds
            // 19,800,000 ms.
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            // The pattern gives an abbreviated month, a two-digit day, a comma and the year, then
            // the literal word at, a 24-hour time and the literal text pm.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' yyyy 'at' HH:mm 'pm'");
            Date currentTimeZone = calendar.getTime();
            return sdf.format(currentTimeZone);
        }catch (Exception e) {
        }
        return "";
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_notification_message,tv_date,tv_title;
        LinearLayout object_layout;


        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_notification_message = (TextView) itemView.findViewById(R.id.tv_notification_message);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            object_layout = itemView.findViewById(R.id.object_layout);
            // The holder itself receives clicks on the row container, not on the individual text
            // views.
            object_layout.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {



        }
    }

}
