/*
 * Shows fee data in a RecyclerView as one of two row kinds, chosen by the type string: per-batch
 * fee summaries for "Batches" or payment notifications for "Notifications". Each row is bound from
 * a Map. The adapter keeps a source list and a displayed list that start as the same ArrayList, so
 * edits made through the displayed list also change the source until a non-empty filter puts a new
 * list in its place. For pagination, callers append a marker row with addLoading, which
 * getItemViewType draws as a spinner, and call removeLoading before appending the next page with
 * addItems.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchFees;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterFees extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    /**
     * Set by addLoading and cleared by removeLoading; while it is true, the last displayed
     * position is drawn as the spinner row.
     */
    private boolean isLoadingAdded = false;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    private LayoutInflater inflater;
    Context context;
    /**
     * Full list that the filter searches; the constructor points batch_array_filtered at this same
     * list object.
     */
    ArrayList<Map> batch_array;
    /**
     * List the RecyclerView actually shows; getItemCount, binding and the pagination methods all
     * work on it, and publishResults replaces it.
     */
    ArrayList<Map> batch_array_filtered;
    RecyclerView rv_users;
    /**
     * Compared without case to "Batches" or "Notifications" to choose the layout, the views looked
     * up, the fields bound and the filter keys.
     */
    String type;

    ActivityAdmission activityAdmission;

    public AdapterFees(Context context, ArrayList<Map> batch_array, RecyclerView rv_users, String type) {
        this.context = context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        this.rv_users = rv_users;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The notification layout is inflated first as a default, so a type matching neither
        // string still gets a row, though IndexViewHolder then looks up no views for it.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View view = inflater.inflate(R.layout.adapter_fees_notification, parent, false);
                if (type.equalsIgnoreCase("Notifications")) {
                    view = inflater.inflate(R.layout.adapter_fees_notification, parent, false);
                } else if (type.equalsIgnoreCase("Batches")) {
                    view = inflater.inflate(R.layout.adapter_fees_batches, parent, false);
                }
                return new IndexViewHolder(view);
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the spinner, and only while the flag is set; with 11 rows
        // and the flag on, position 10 is loading and 0 to 9 are normal.
        return (isLoadingAdded && position == batch_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder viewHolder = (IndexViewHolder) holder;
                // The currency symbol comes from the "Mydata" preferences, with a built-in
                // fallback, and prefixes both amounts below.
                String currency_symbol = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("currency_symbol", "\u20b9");
                final Map user = batch_array_filtered.get(position);
                String total_paid_students = (String) user.get("total_paid_students");
                String total_students = (String) user.get("total_students");
                if (type.equalsIgnoreCase("Batches")) {
                    (viewHolder.tv_due).setText(((BaseActivity) context).getActivity("due"));
                    (viewHolder.tv_paid).setText(((BaseActivity) context).getActivity("paid"));
                    (viewHolder.tv_students_yet_to_pay).setText(((BaseActivity) context).getActivity("students_yet_to_pay"));

                    (viewHolder.tv_received_amount).setText(currency_symbol+ " " + (String) user.get("total_paid_amount"));
                    (viewHolder.tv_due_amount).setText(currency_symbol+ " " + (String) user.get("total_due_amount"));
                    (viewHolder.tv_batch_name).setText((String) user.get("batch_name"));
                    (viewHolder.tv_paid_out_of_total).setText(total_paid_students + "/" + total_students);
                    // The string check keeps the division below from running with zero students;
                    // in that case the bar is set to 0.
                    if (!total_students.equalsIgnoreCase("0")) {
                        // The float product is cast to int and then divided as integers, so the
                        // result is truncated: 3 paid of 8 gives 300 / 8 = 37.
                        int percent = (int) (Integer.parseInt(total_paid_students) * 100.0F) / Integer.parseInt(total_students);
                        (viewHolder.progress_percentage).setProgress(percent);
                    } else {
                        (viewHolder.progress_percentage).setProgress(0);
                    }
                    (viewHolder.object_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivityBatchFees.class);
                            // The id is held as a Double, so a stored 42 is passed on as the
                            // string "42.0".
                            intent.putExtra("batch_id", String.valueOf((Double) user.get("client_batch_id")));
                            intent.putExtra("batch_name", (String) user.get("batch_name"));
                            context.startActivity(intent);
                        }
                    });
                } else if (type.equalsIgnoreCase("Notifications")) {
                    // The timestamp is kept as a string and parsed to a long before Utility
                    // formats it for the local time zone.
                    String time_of_notification = (String) user.get("time_of_notification");

                    (viewHolder.tv_amount).setText(currency_symbol+ " " + (String) user.get("amount"));
                    (viewHolder.tv_notification).setText((String) user.get("message"));
                    (viewHolder.tv_payment_method).setText((String) user.get("method"));
                    (viewHolder.tv_time).setText(Utility.getDateCurrentTimeZone(context, Long.parseLong(time_of_notification)));


                }
                break;
            case VIEW_TYPE_LOADING:
                // Loader rows carry no data; only their spinner is made visible.
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                (loadingViewHolder.progressBar).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, including a loader marker row if one is present.
        return batch_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are inserted, removed or
        // filtered.
        return position;
    }

    /**
     * Holds views for either row kind; only the fields for the current type are looked up and the
     * rest stay null, so binding must branch on the same type string.
     */
    public class IndexViewHolder extends BaseViewHolder {
        TextView tv_paid;
        TextView tv_due;
        TextView tv_students_yet_to_pay;
        TextView tv_time;
        TextView tv_amount;
        TextView tv_notification;
        TextView tv_payment_method;
        TextView tv_received_amount, tv_due_amount;
        TextView tv_batch_name;
        TextView tv_paid_out_of_total;

        ProgressBar progress_percentage;

        LinearLayout object_layout;

        public IndexViewHolder(View view) {
            super(view);

            if (type.equalsIgnoreCase("Batches")) {
                object_layout = view.findViewById(R.id.object_layout);
                tv_received_amount = view.findViewById(R.id.tv_received_amount);
                tv_due_amount = view.findViewById(R.id.tv_due_amount);
                tv_batch_name = view.findViewById(R.id.tv_batch_name);
                tv_paid_out_of_total = view.findViewById(R.id.tv_paid_out_of_total);
                progress_percentage = view.findViewById(R.id.progress_percentage);
                tv_students_yet_to_pay = view.findViewById(R.id.tv_students_yet_to_pay);
                tv_paid = view.findViewById(R.id.tv_paid);
                tv_due = view.findViewById(R.id.tv_due);
            } else if (type.equalsIgnoreCase("Notifications")) {
                tv_time = view.findViewById(R.id.tv_time);
                tv_notification = view.findViewById(R.id.tv_notification);
                tv_amount = view.findViewById(R.id.tv_amount);
                tv_payment_method = view.findViewById(R.id.tv_payment_method);
            }
        }

        @Override
        protected void clear() {

        }
    }

    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * If a filter has replaced the displayed list, the page is also added to the source so that a
     * later empty query still shows it. If both fields are still the same list, one addAll covers
     * both and avoids duplicates.
     */
    public void addItems(ArrayList<Map> batch_array) {
        if (batch_array_filtered != this.batch_array) {
            this.batch_array.addAll(batch_array);
        }
        batch_array_filtered.addAll(batch_array);
        notifyDataSetChanged();
    }

    //implement pagination
    public void addItem(int position, Map obj) {
        // Inserts into the displayed list; while that is also the source list, the item lands in
        // the source too.
        batch_array_filtered.add(position, obj);
        notifyItemInserted(position);
    }

    public void addLoading() {
        isLoadingAdded = true;
        // A Map holding a "loader" key marks the placeholder row; removeLoading and the filter
        // both recognise it by that key.
        Map obj = new LinkedTreeMap();
        obj.put("loader", true);
        addItem(batch_array_filtered.size(), obj);
    }


    public void removeLoading() {
        isLoadingAdded = false;

        // Only the last row is checked, so this must run before new items are appended behind the
        // marker. On an empty list the position is -1, which getItem answers with null, so nothing
        // is removed.
        int position = batch_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && item.containsKey("loader")) {
            batch_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        // While both fields refer to the same list, clearing the displayed rows empties the source
        // as well.
        batch_array_filtered.clear();
        notifyDataSetChanged();
    }

    Map getItem(int position) {
        // A negative position returns null rather than throwing; positions past the end still
        // throw.
        if (position < 0) {
            return null;
        } else {
            return batch_array_filtered.get(position);
        }
    }
    //implement pagination

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query hands back the source list itself, so the two fields point at the
                // same object again.
                if (charString.isEmpty()) {
                    result = batch_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map map : batch_array) {
                        // Loader markers pass every query so that an active spinner row stays at
                        // the end.
                        if (map.containsKey("loader")) {
                            filteredList.add(map);
                            continue;
                        }
                        if (type.equalsIgnoreCase("Batches")) {
                            // Batch rows match by case-insensitive substring on the batch name
                            // only.
                            if (((String) map.get("batch_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                        } else if (type.equalsIgnoreCase("Notifications")) {
                            // Notification rows match if the query appears in the message, the
                            // payment method or the amount text.
                            if (((String) map.get("message")).toLowerCase().contains(charString.toLowerCase())||((String) map.get("method")).toLowerCase().contains(charString.toLowerCase())
                                    || ((String) map.get("amount")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering; since rows may appear or vanish
                // anywhere, the whole list is refreshed.
                batch_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
