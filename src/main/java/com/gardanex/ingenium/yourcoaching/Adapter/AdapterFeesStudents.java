/*
 * Lists a batch's students with their fee state, each row bound from a Map, and lets an admin send
 * a fee reminder or open the student's fee screen. The adapter keeps a source list and a displayed
 * list that start as the same ArrayList. It adds a loader marker row for pagination and a text
 * filter that puts a new displayed list in place. Tapping notify calls notifyUser, which sends an
 * asynchronous Retrofit request built from ids read once in the constructor, and its callbacks
 * then toggle that row's views.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterFeesStudents extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    /**
     * True between addLoading and removeLoading; while set, the last displayed position is the
     * spinner row.
     */
    private boolean isLoadingAdded = false;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    private LayoutInflater inflater;
    Context context;
    /**
     * Source list for the filter; student_array_filtered starts out as this same list object.
     */
    ArrayList<Map> student_array;
    /**
     * Rows actually shown; binding, counting and pagination all use it, and publishResults
     * replaces it.
     */
    ArrayList<Map> student_array_filtered;
    RecyclerView rv_users;

    ActivityAdmission activityAdmission;

    ApiService apiService;
    RetroClient retroClient;

    String sender_id, client_id;
    String ProductionOrDevelopment;

    /**
     * Sender, client and environment values are read from "Mydata" into fields once, so later
     * preference changes do not reach this instance.
     */
    public AdapterFeesStudents(Context context, ArrayList<Map> student_array, RecyclerView rv_users) {

        retroClient = new RetroClient();

        this.context = context;
        this.student_array = student_array;
        this.student_array_filtered = student_array;
        this.rv_users = rv_users;
        this.inflater = LayoutInflater.from(context);
        SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        sender_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        ProductionOrDevelopment = prefs.getString("production_or_development", "production_or_development");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_batch_fees_student, parent, false);
                return new IndexViewHolder(view);
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 rows and the flag on, only position 10 is the spinner; without the flag every
        // row is a student.
        return (isLoadingAdded && position == student_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder viewHolder = (IndexViewHolder) holder;
                final Map user = student_array_filtered.get(position);
                String profile_image = ((String) user.get("profile_image"));
                String notify_status = ((String) user.get("notify_status"));
                String fee_status = ((String) user.get("fee_status"));
                // These flags arrive as strings and are checked in order: is_fee first, then
                // fee_status, then notify_status for due rows.
                String is_fee = ((String) user.get("is_fee"));

                // Both ids are held as Doubles, so a stored 42 becomes "42.0" in the request and
                // in the topic name.
                final String receiver_id = String.valueOf((Double) user.get("client_user_id"));
                final String user_id = String.valueOf((Double) user.get("user_id"));

                (viewHolder.tv_notify_button).setText(((BaseActivity) context).getActivity("notify"));
                (viewHolder.tv_timelapse).setText(((BaseActivity) context).getActivity("notify_will_be_available_in") + ": 24 "+ ((BaseActivity) context).getActivity("hours"));

                // An is_fee of "false" means no plan: a grey label, with neither the notify button
                // nor the countdown shown.
                if (is_fee.equalsIgnoreCase("false")) {
                    (viewHolder.tv_status).setText(((BaseActivity) context).getActivity("no_plan"));
                    (viewHolder.tv_status).setTextColor(context.getResources().getColor(R.color.grey));
                    (viewHolder.tv_notify_button).setVisibility(View.GONE);
                    (viewHolder.ll_notify_option_availability).setVisibility(View.GONE);
                } else {
                    // A due fee shows the notify button when notify_status is "true"; otherwise it
                    // shows a countdown until a reminder can be sent again.
                    if (fee_status.equalsIgnoreCase("due")) {
                        (viewHolder.tv_status).setText(((BaseActivity) context).getActivity("due"));
                        (viewHolder.tv_status).setTextColor(context.getResources().getColor(R.color.red));
                        if (notify_status.equalsIgnoreCase("true")) {
                            (viewHolder.tv_notify_button).setVisibility(View.VISIBLE);
                        } else {
                            (viewHolder.tv_notify_button).setVisibility(View.GONE);
                            (viewHolder.ll_notify_option_availability).setVisibility(View.VISIBLE);

                            String time_remaining = (String) user.get("time_remaining");
                            // time_remaining is split as seconds, replacing the default 24-hour
                            // text set above; 5400 gives 5400 / 3600 = 1 hour and (5400 % 3600) /
                            // 60 = 30 minutes.
                            long minutes = (Long.parseLong(time_remaining) % 3600) / 60;
                            long hours = (Long.parseLong(time_remaining)) / 3600;
                            (viewHolder.tv_timelapse).setText(((BaseActivity) context).getActivity("notify_will_be_available_in")+": " + hours +" " +
                                ((BaseActivity) context).getActivity("hours")+" " + minutes +" "+
                                ((BaseActivity) context).getActivity("minutes")+".");
                        }
                    } else if (fee_status.equalsIgnoreCase("paid")) {
                        (viewHolder.tv_status).setText(((BaseActivity) context).getActivity("paid"));
                        (viewHolder.tv_status).setTextColor(context.getResources().getColor(R.color.green_original));
                        (viewHolder.tv_notify_button).setVisibility(View.GONE);
                        (viewHolder.ll_notify_option_availability).setVisibility(View.GONE);
                    }
                }
                (viewHolder.tv_notify_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped row's own views so that notifyUser and its callbacks
                        // can switch them.
                        notifyUser(receiver_id, user_id, viewHolder.tv_notify_button, viewHolder.progress_bar_notify, viewHolder.ll_notify_option_availability);
                    }
                });


                (viewHolder.object_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row map goes along as a Serializable extra, with fromWhere set
                        // to "admin".
                        Intent intent = new Intent(context, ActivityStudentFees.class);
                        intent.putExtra("user", (Serializable) user);
                        intent.putExtra("fromWhere", "admin");
                        context.startActivity(intent);
                    }
                });

                (viewHolder.tv_name).setText(((String) user.get("first_name")) + " " + user.get("last_name"));
                (viewHolder.tv_contact).setText("+" + ((String) user.get("country_code")) + "-" + ((String) user.get("contact")));

                // A null or empty URL falls back to the bundled profile drawable; exceptions from
                // image loading are caught so binding completes.
                try {
                    if (profile_image != null && !profile_image.equalsIgnoreCase("")) {
                        PicassoProvider.get()
                                .load(profile_image)
                                .placeholder(R.drawable.profile_male)
                                .error(R.drawable.profile_male)
                                .into(viewHolder.civ_profile_image);
                    } else {
                        PicassoProvider.get()
                                .load(R.drawable.profile_male)
                                .placeholder(R.drawable.profile_male)
                                .error(R.drawable.profile_male)
                                .into(viewHolder.civ_profile_image);
                    }
                } catch (Exception e) {

                }
                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                (loadingViewHolder.progressBar).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Swaps the notify button for a spinner before the call so it cannot be tapped again while the
     * request is pending.
     */
    private void notifyUser(final String receiver_id, String user_id, final TextView tv_notify_button, final ProgressBar progress_bar_notify, final LinearLayout ll_notify_option_availability) {
        progress_bar_notify.setVisibility(View.VISIBLE);
        tv_notify_button.setVisibility(View.GONE);
        apiService = retroClient.getApiService(context);
        String topic = "";
        // The push topic is the environment prefix plus the receiver id, for example
        // "productionuser42.0".
        if (ProductionOrDevelopment.equals("Production")) {
            topic = "productionuser" + receiver_id;
        } else if (ProductionOrDevelopment.equals("Development")) {
            topic = "developmentuser" + receiver_id;
        }
        // The notification kind is fixed to "Fee"; the call runs asynchronously, with its
        // callbacks delivered on the main thread.
        Call<SignUpAfterOtpResponse> call = apiService.notifyStudentForFee(user_id, "Fee", topic, sender_id, client_id, receiver_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Any HTTP response, successful or not, is treated as sent: the spinner hides and
                // the availability panel is shown instead of the button.
                progress_bar_notify.setVisibility(View.GONE);
                ll_notify_option_availability.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure brings the button back so the admin can try again.
                progress_bar_notify.setVisibility(View.GONE);
                tv_notify_button.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Includes a loader marker row if one is present.
        return student_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move as rows are inserted, removed or filtered.
        return position;
    }

    /**
     * Looks up the same views for every normal row, since this adapter has only one student
     * layout.
     */
    public class IndexViewHolder extends BaseViewHolder {
        CircleImageView civ_profile_image;
        TextView tv_name;
        TextView tv_contact;
        TextView tv_timelapse;
        TextView tv_status;
        TextView tv_notify_button;

        ProgressBar progress_bar_notify;
        LinearLayout object_layout;
        LinearLayout ll_notify_option_availability;

        public IndexViewHolder(View view) {
            super(view);
            tv_status = view.findViewById(R.id.tv_status);
            tv_name = view.findViewById(R.id.tv_name);
            tv_contact = view.findViewById(R.id.tv_contact);
            civ_profile_image = view.findViewById(R.id.profile_image);
            ll_notify_option_availability = view.findViewById(R.id.ll_notify_option_availability);
            tv_timelapse = view.findViewById(R.id.tv_timelapse);
            tv_notify_button = view.findViewById(R.id.tv_notify_button);

            progress_bar_notify = view.findViewById(R.id.progress_bar_notify);
            object_layout = view.findViewById(R.id.object_layout);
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

    public void addItems(ArrayList<Map> student_array) {
        // The start index is taken before appending; 10 rows plus 5 new gives
        // notifyItemRangeInserted(10, 5). Only the displayed list is extended, and the source
        // grows with it only while both are the same list.
        int previous_size = student_array_filtered.size();
        student_array_filtered.addAll(student_array);
        notifyItemRangeInserted(previous_size, student_array.size());
    }

    //implement pagination
    public void addItem(int position, Map obj) {
        // While the displayed list is also the source, the inserted item lands in the source too.
        student_array_filtered.add(position, obj);
        notifyItemInserted(position);
    }

    public void addLoading() {
        isLoadingAdded = true;
        // A Map with a "loader" key marks the spinner row; removeLoading and the filter both look
        // for that key.
        Map obj = new LinkedTreeMap();
        obj.put("loader", true);
        addItem(student_array_filtered.size(), obj);
    }


    public void removeLoading() {
        isLoadingAdded = false;

        // Only the last row is checked, so this must run before the next page is appended. An
        // empty list gives -1, and getItem then returns null, so nothing is removed.
        int position = student_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && item.containsKey("loader")) {
            student_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        // The size is read before clearing, since afterwards it would be 0 and the removal range
        // would be empty.
        int size = student_array_filtered.size();
        student_array_filtered.clear();
        notifyItemRangeRemoved(0, size);
    }

    Map getItem(int position) {
        // A negative position returns null instead of throwing; positions past the end still
        // throw.
        if (position < 0) {
            return null;
        } else {
            return student_array_filtered.get(position);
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
                if (charString.isEmpty()) {
                    // An empty query restores the source list object itself as the displayed list.
                    result = student_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map map : student_array) {
                        // Loader markers never match a non-empty query, so the spinner row drops
                        // out while filtering.
                        if (map.containsKey("loader")) continue;
                        // The full name joins first and last with a space, so "Ann Smith" also
                        // matches the query "n sm".
                        String name = ((String) map.get("first_name")) + " " + ((String) map.get("last_name"));
                        String status = ((String) map.get("fee_status"));
                        String contact = ((String) map.get("contact"));
                        // A case-insensitive substring match on the full name, fee status or
                        // contact number each admits the row.
                        if (name.toLowerCase().contains(charString.toLowerCase()) || status.toLowerCase().contains(charString.toLowerCase()) || contact.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(map);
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
                // Runs on the main thread once filtering finishes; rows can change anywhere, so
                // the whole list is refreshed.
                student_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
