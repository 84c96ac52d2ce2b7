/*
 * Shows the batches a student belongs to in a RecyclerView, with a trailing progress row for
 * paging, a name search, and a per-row popup that switches the student between active and inactive
 * in that batch through an API call. Rows are bound from batch_array_filtered, which starts as the
 * same list object as batch_array. Until a search replaces that reference, addItems, addItem and
 * clear also change the caller's list. The progress row is a placeholder map that addLoading
 * appends and removeLoading takes off again. A tap on a row opens the batch details, and search
 * counts are reported to the admission activity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterAdmissionBatchList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * Set by addLoading and cleared by removeLoading. While true, getItemViewType renders the last
     * position as the progress row.
     */
    private boolean isLoadingAdded = false;

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    RetroClient retroClient = new RetroClient();
    Context mContext;
    /**
     * batch_array is the full list that the search scans. batch_array_filtered is what is
     * displayed and counted. Both point at one list until publishResults swaps in a new one.
     */
    ArrayList<Map> batch_array, batch_array_filtered;
    private LayoutInflater inflater;
    ActivityAdmission activityAdmission;
    String fromWhere, client_user_id, text_admin, text_teacher, text_student, text_parent;
    ApiService apiService;

    /**
     * Sets only the lists and the inflater. fromWhere, the role labels, activityAdmission and
     * apiService stay unset, so binding, searching and the status toggle need the five-argument
     * constructor.
     */
    public AdapterAdmissionBatchList(Context mContext, ArrayList<Map> batch_array) {
        this.mContext = mContext;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * Reads the role labels from the "Mydata" preferences, falling back to the English defaults,
     * and builds the ApiService that the status toggle calls.
     */
    public AdapterAdmissionBatchList(Context mContext, ArrayList<Map> batch_array, ActivityAdmission activityAdmission, String fromWhere, String client_user_id) {
        this.mContext = mContext;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        inflater = LayoutInflater.from(mContext);
        this.activityAdmission = activityAdmission;
        this.fromWhere = fromWhere;
        this.client_user_id = client_user_id;
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        text_admin = pref.getString("admin", "Admin");
        text_teacher = pref.getString("teacher", "Teacher");
        text_student = pref.getString("student", "Student");
        text_parent = pref.getString("parent", "Parent");
        apiService = retroClient.getApiService(mContext);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two constants yields no holder.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(
                        LayoutInflater.from(
                                parent.getContext()).inflate(
                                R.layout.adapter_admission_batch_list,
                                parent,
                                false)
                );
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(
                                parent.getContext()).inflate(
                                R.layout.item_loading,
                                parent,
                                false)
                );

            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 10 batches plus the placeholder give a size of 11, so position 10 is the
        // loading row while the flag is set.
        return (isLoadingAdded && position == batch_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                final Map batch = batch_array_filtered.get(position);
                // Only callers other than "user" see the menu and the per-student status label. A
                // null user_batch_status counts as active.
                if (!fromWhere.equalsIgnoreCase("user")) {
                    indexViewHolder.iv_menu.setVisibility(View.VISIBLE);
                    if (batch.get("user_batch_status") != null && String.valueOf(batch.get("user_batch_status")).equalsIgnoreCase("inactive")) {
                        indexViewHolder.tv_role.setText("Student is Inactive");
                    } else {
                        indexViewHolder.tv_role.setText(text_student);
                    }
                } else {
                    indexViewHolder.iv_menu.setVisibility(View.GONE);
                    indexViewHolder.tv_role.setText(text_student);
                }
                indexViewHolder.tv_batch_name.setText(String.valueOf(batch.get("batch_name")));
                indexViewHolder.tv_number_of_students.setText(String.valueOf(batch.get("number_of_students")));
                // The tag holds the bind-time position in the displayed list.
                // IndexViewHolder.onClick uses it to find this row's map.
                indexViewHolder.tv_batch_name.setTag(String.valueOf(position));

                // A batch that is itself inactive is tinted with the activity's variant colour and
                // gets a suffix on its name. The tint needs mContext to be a BaseActivity.
                if (batch.get("batch_status") != null && String.valueOf(batch.get("batch_status")).equalsIgnoreCase("inactive")) {
                    indexViewHolder.object_layout.getBackground().setTint(((BaseActivity) mContext).getVariantOneColor());
                    indexViewHolder.tv_batch_name.setText(batch.get("batch_name") + " (inactive)");
                }
                // The popup offers the opposite of the current status: a row marked inactive
                // offers "active", and any other row offers "inactive".
                indexViewHolder.iv_menu_student_active_inactive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (batch.get("user_batch_status") != null && String.valueOf(batch.get("user_batch_status")).equalsIgnoreCase("inactive")) {
                            inflateMenuOption(batch, "active", indexViewHolder);
                        } else {
                            inflateMenuOption(batch, "inactive", indexViewHolder);
                        }
                    }
                });

                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * status is the target status. Only the matching menu item is made visible, so the popup
     * always shows one choice.
     */
    public void inflateMenuOption(Map batch, String status, IndexViewHolder holder) {
        PopupMenu popupMenu = new PopupMenu(mContext, holder.iv_menu_student_active_inactive);
        popupMenu.getMenuInflater().inflate(R.menu.menu_make_student_active_inactive, popupMenu.getMenu());
        if (status.equalsIgnoreCase("active")) {
            popupMenu.getMenu().findItem(R.id.make_student_active).setVisible(true);
            popupMenu.getMenu().findItem(R.id.make_student_inactive).setVisible(false);
        } else {
            popupMenu.getMenu().findItem(R.id.make_student_active).setVisible(false);
            popupMenu.getMenu().findItem(R.id.make_student_inactive).setVisible(true);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.make_student_active:
                    case R.id.make_student_inactive:
                        // Both items make the same call, because status already says which way to
                        // switch.
                        makeStudentActiveInactiveInBatchCall(batch, client_user_id, status, holder);
                        break;
                    default:
                        return false;
                }
                // Returning true marks the click as handled. Unknown items return false so other
                // handling can run.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Sends client_batch_id, the user id and the target status. The row changes only when the HTTP
     * call succeeds, the body is non-null, success is 1 and affectedRows is non-zero. Every other
     * outcome shows the generic failure toast.
     */
    private void makeStudentActiveInactiveInBatchCall(Map batch, String client_user_id, String status, IndexViewHolder holder) {
        Call<SignUpAfterOtpResponse> call = apiService.makeStudentActiveInactiveInBatch(String.valueOf(batch.get("client_batch_id")), client_user_id, status);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }

                SignUpAfterOtpResponse signUpAfterOtpResponse = response.body();
                // The success number is compared as a double, so both 1 and 1.0 from the server
                // pass.
                if (signUpAfterOtpResponse.getSuccess().doubleValue() == 1.0) {

                    if (signUpAfterOtpResponse.getResult().get("affectedRows") != null) {
                        // The value is unboxed as a Double and then truncated. For example, 1.0
                        // becomes 1 and passes, while 0.0 means nothing changed.
                        if ((int) (double) signUpAfterOtpResponse.getResult().get("affectedRows") != 0) {
                            if (status.equalsIgnoreCase("active")) {
                                // The holder is updated in place without a notify call. That only
                                // holds while this holder is still bound to the same batch.
                                holder.tv_role.setText(text_student);
                            } else {
                                holder.tv_role.setText("Student is Inactive");
                            }
                            // Writing the new status into the map makes the next tap offer the
                            // opposite option, and makes a rebind show the new label.
                            batch.put("user_batch_status", status);
                        } else {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder row as well, so the count includes the progress row while it is
        // shown.
        return batch_array_filtered.size();
    }

    /**
     * Both object_layout and iv_menu send clicks to onClick, but only object_layout has a case
     * there.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {

        AppCompatTextView tv_batch_name, tv_number_of_students;
        TextView tv_role;
        ImageView iv_menu_student_active_inactive;
        LinearLayout object_layout;
        ConstraintLayout iv_menu;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_batch_name = (AppCompatTextView) itemView.findViewById(R.id.tv_batch_name);
            tv_number_of_students = (AppCompatTextView) itemView.findViewById(R.id.tv_number_of_students);
            tv_role = itemView.findViewById(R.id.tv_role);
            iv_menu_student_active_inactive = itemView.findViewById(R.id.iv_menu_student_active_inactive);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
            iv_menu = itemView.findViewById(R.id.iv_menu);
            iv_menu.setOnClickListener(this);
        }


        @Override
        protected void clear() {

        }

        @Override
        public void onClick(View v) {

            // Taps on iv_menu fall through the switch and do nothing here. The status popup is
            // opened from iv_menu_student_active_inactive instead.
            switch (v.getId()) {
                case R.id.object_layout:
                    if (!fromWhere.equalsIgnoreCase("user")) {
                        // Resolves the map through the position stored in the tag during binding,
                        // so it reads the current displayed list.
                        Map batch_map = batch_array_filtered.get(Integer.parseInt(tv_batch_name.getTag().toString()));
                        Intent intent = new Intent(mContext, ActivityBatchInformation.class);
                        // The whole batch map is passed as a Serializable extra under "batch_map".
                        intent.putExtra("batch_map", (Serializable) batch_map);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }

        }
    }

    /**
     * Holds only the progress bar that onBindViewHolder makes visible for the placeholder row.
     */
    public class LoadingViewHolder extends BaseViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }

    }

    /**
     * Appends to the displayed list and refreshes everything. After a non-empty search, that list
     * is the search result and batch_array is left unchanged.
     */
    public void addItems(ArrayList<Map> moveResults) {
        batch_array_filtered.addAll(moveResults);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map item) {
        batch_array_filtered.add(position, item);
        notifyItemInserted(position);
    }

    public void addLoading() {
        isLoadingAdded = true;
        // The map's contents are never bound. The "loader" key only lets removeLoading recognise
        // the placeholder.
        Map loader = new LinkedTreeMap<>();
        loader.put("loader", true);
        // The placeholder is inserted at the current size, so it always becomes the last row.
        addItem(batch_array_filtered.size(), loader);
    }

    public void removeLoading() {
        isLoadingAdded = false;

        // With an empty list the position is -1, getItem returns null and nothing is removed. The
        // flag is cleared whether or not a placeholder was found.
        int position = batch_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && item.containsKey("loader")) {
            batch_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * While the two list fields share one object, this also empties the source list that the
     * search scans.
     */
    public void clear() {
        batch_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * Only negative positions return null. A position at or past the size still throws from
     * ArrayList.
     */
    Map getItem(int position) {
        if (position < 0) return null;
        return batch_array_filtered.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> results;
                // An empty query hands back the original list object itself, so the two fields
                // share it again.
                if (charString.isEmpty()) {
                    results = batch_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : batch_array) {
                        // Matching is a case-insensitive substring test, so "mat" matches "Maths
                        // A". Rows with a null batch_name are skipped, and the cast assumes the
                        // name is a String.
                        if (row.get("batch_name") != null && ((String) row.get("batch_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed reference rather than copying, so later adapter edits go
                // to this result list.
                batch_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                // Reports the new row count, which includes the progress row if one is shown. This
                // needs the five-argument constructor, because only it sets activityAdmission.
                activityAdmission.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not tied to particular batches once rows are
        // inserted, removed or filtered.
        return position;
    }
}
