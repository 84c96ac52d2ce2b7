/*
 * Shows a list of users (name, contact, PIN or username, roles and profile picture) in a
 * RecyclerView, with a name, PIN or contact search filter and an optional trailing loading row for
 * paging. In batch mode, a long press starts multi-select: per-row state lives in a list that runs
 * parallel to the displayed list, the chosen user maps are collected, and the count goes out
 * through the static methods of ActivityBatchInformation. deleteSelected sends the collected maps
 * as JSON to the bulk delete endpoint. On success it drops those users and rebuilds the selection
 * state from scratch.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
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

public class AdapterAdmissionUserList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable
{
    /**
     * Row type for a normal user row; VIEW_TYPE_LOADING marks the progress row shown in the last
     * position while a page is loading.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * Full, unfiltered source list; the filter always searches this list, never the currently
     * shown one.
     */
    ArrayList<Map> user_array;
    /**
     * List actually bound to rows; it starts as the same object as user_array, so edits made
     * through it also change user_array until a filter result replaces it.
     */
    private ArrayList<Map> user_array_filtered;
    Context context;
    private final LayoutInflater inflater;

    ApiService apiService;

    String batch_name;
    String type;

    private RecyclerView rv_users;

    /**
     * Set by addLoading and cleared by removeLoading; while true, getItemViewType treats the last
     * position as the loader row.
     */
    private boolean isLoadingAdded = false;

    /**
     * True while multi-select mode is active; a tap then toggles selection instead of opening the
     * profile.
     */
    private Boolean isSelecting = false;
    /**
     * Running number of selected rows, shown as text in front of the localized "selected" label.
     */
    private int selected_count = 0;
    /**
     * User maps currently selected; this is the payload serialized for bulk deletion.
     */
    private final ArrayList<Map> arrayListSelected = new ArrayList<>();
    /**
     * Per-position state maps whose "isSelected" value is "selected" or "notSelected", indexed the
     * same way as user_array_filtered.
     */
    private final ArrayList<Map> arrayHolderBoolean = new ArrayList<Map>();

    private ActivityAdmission activityAdmission;
    String fromWhere;

    RetroClient retroClient = new RetroClient();

    /**
     * Batch-mode constructor without a batch name; type "batch" turns on long-press selection and
     * delete.
     */
    public AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, RecyclerView rv_users, String fromWhere)
    {
        this.context = context;
        type = "batch";
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.rv_users = rv_users;
        this.fromWhere = fromWhere;

        this.inflater = LayoutInflater.from(context);

        apiService = retroClient.getApiService(context);

        updateArrayHolderBoolean(0);
    }

    /**
     * Batch-mode constructor that also stores batch_name, which is written into the user map
     * passed on to the profile screen.
     */
    public AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, RecyclerView rv_users, String fromWhere, String batch_name)
    {
        this.context = context;
        type = "batch";
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.rv_users = rv_users;
        this.fromWhere = fromWhere;
        this.batch_name = batch_name;

        this.inflater = LayoutInflater.from(context);

        apiService = retroClient.getApiService(context);

        updateArrayHolderBoolean(0);
    }

    /**
     * Admission-mode constructor: type "user" means no long-press handler is attached, and
     * activityAdmission receives the search result count from publishResults.
     */
    public AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, ActivityAdmission activityAdmission, String fromWhere)
    {
        this.context = context;
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.inflater = LayoutInflater.from(context);
        this.activityAdmission = activityAdmission;
        type = "user";
        this.fromWhere = fromWhere;

        updateArrayHolderBoolean(0);
    }

    /**
     * Appends one "notSelected" state map for each position from size to the end of the filtered
     * list. Positions below size keep their existing state, so callers pass the old length when
     * items are added.
     */
    private void updateArrayHolderBoolean(int size)
    {
        // addItems passes the previous size minus one, which is -1 for an empty list, so negative
        // starts are raised to 0.
        if(size<0)
        {
            size = 0;
        }

        for(int i=size;i<user_array_filtered.size();i++)
        {
            Map item = new LinkedTreeMap();
            item.put("isSelected","notSelected");
            arrayHolderBoolean.add(item);
        }
    }

    public Boolean getIsSelecting()
    {
        return isSelecting;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        switch (viewType)
        {
            case VIEW_TYPE_NORMAL:
                vh =  new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_admission_user_list, parent, false));
                break;

            case VIEW_TYPE_LOADING:
                vh = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return (isLoadingAdded && position == (user_array_filtered.size() - 1)) ?
                VIEW_TYPE_LOADING :
                VIEW_TYPE_NORMAL;
    }

    /**
     * Marks every tracked position as selected, refills arrayListSelected from the filtered list,
     * enters selection mode and shows the full count.
     */
    public void selectAll()
    {
        arrayListSelected.clear();
        for(int i=0;i<arrayHolderBoolean.size();i++)
        {
            arrayHolderBoolean.get(i).put("isSelected","selected");
            arrayListSelected.add(user_array_filtered.get(i));
        }

        isSelecting = true;
        selected_count = user_array_filtered.size();

        notifyDataSetChanged();

        // The int is concatenated in front of the localized label string from getActivity, so the
        // toolbar shows something like "12" followed by that label.
        ActivityBatchInformation.setSelectedCount(selected_count+ ((BaseActivity)context).getActivity("selected"));
    }

    /**
     * Clears every selection, leaves selection mode and turns nested scrolling of the list back
     * on, which the long press had turned off.
     */
    public void cancelSelection()
    {
        arrayListSelected.clear();
        for(int i=0;i<arrayHolderBoolean.size();i++)
        {
            arrayHolderBoolean.get(i).put("isSelected","notSelected");
        }

        isSelecting = false;
        selected_count = 0;

        arrayListSelected.clear();

        notifyDataSetChanged();

        ActivityBatchInformation.setSelectedCount(selected_count+ ((BaseActivity)context).getActivity("selected"));
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position)
    {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexHolder = (IndexViewHolder) holder;
                final Map user = user_array_filtered.get(position);
                final String isSelected;

                // With no state maps yet, the row is treated as not selected instead of indexing
                // into an empty list.
                if (arrayHolderBoolean.isEmpty())
                {
                    isSelected = "notSelected";
                }
                else
                {
                    isSelected = (String)arrayHolderBoolean.get(position).get("isSelected");
                }

                // Binding also keeps arrayListSelected in step with the state list, adding the
                // user when the row is marked selected and removing it otherwise.
                if (isSelected.equalsIgnoreCase("selected"))
                {
                    if(!arrayListSelected.contains(user))
                    {
                        arrayListSelected.add(user);
                    }

                    // The highlight colour comes from the theme attribute variant_one, so it
                    // follows whichever theme is active.
                    TypedValue typedValue_color_primary = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.variant_one, typedValue_color_primary, true);
                    final int variant_one = typedValue_color_primary.data;

                    indexHolder.rl_object.setBackgroundColor(variant_one);
                    indexHolder.iv_selected.setVisibility(View.VISIBLE);
                    indexHolder.iv_fade.setVisibility(View.VISIBLE);
                }
                else
                {

                    arrayListSelected.remove(user);
                    indexHolder.rl_object.setBackgroundColor(context.getColor(android.R.color.transparent));
                    indexHolder.iv_selected.setVisibility(View.GONE);
                    indexHolder.iv_fade.setVisibility(View.GONE);
                }

                populateUser(indexHolder, user, position);

                // Only batch mode supports starting selection with a long press.
                if (type.equalsIgnoreCase("batch")) {

                    indexHolder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Enters selection mode, collapses and switches the batch screen
                            // toolbar, and disables nested scrolling before toggling this row.
                            isSelecting = true;

                            ActivityBatchInformation.collapseToolBar();
                            ActivityBatchInformation.setToolbar(true);
                            ViewCompat.setNestedScrollingEnabled(rv_users, false);

                            selectOne(isSelected,user,position);
                            return true;
                        }
                    });
                }

                // isSelected is the value captured at bind time; selectOne calls
                // notifyItemChanged, and the rebind attaches new listeners that carry the updated
                // value.
                indexHolder.object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSelecting) {
                            selectOne(isSelected,user,position);
                        } else {
                            // Outside selection mode, copies client_batch_client_batch_id to
                            // client_batch_id and adds batch_name in the list's own map, then
                            // passes that map to the profile screen.
                            final Map user_map = user_array_filtered.get(position);
                            user_map.put("client_batch_id", user_map.get("client_batch_client_batch_id"));
                            user_map.put("batch_name", batch_name);

                            Intent intent = new Intent(context, ActivityUserProfile.class);
                            intent.putExtra("fromWhere", fromWhere);
                            intent.putExtra("user_map", (Serializable) user_map);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
                            // context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });

                break;

            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Toggles one row. It flips its state map, adds or removes the user from arrayListSelected,
     * and moves selected_count by one. When the count reaches zero, it leaves selection mode and
     * restores the toolbar and scrolling.
     */
    private void selectOne(String isSelected,Map user,int position)
    {
        if (isSelected.equalsIgnoreCase("selected"))
        {
            // Deselecting a row first tells the batch screen through changeSelectAll, before the
            // state is updated.
            ActivityBatchInformation.changeSelectAll(context);
            arrayListSelected.remove(user);
            arrayHolderBoolean.get(position).put("isSelected","notSelected");

            selected_count--;
        }
        else
        {
            if(!arrayListSelected.contains(user))
            {
                arrayListSelected.add(user);
            }
            arrayHolderBoolean.get(position).put("isSelected","selected");

            selected_count++;
        }

        if (selected_count==0) {
            isSelecting = false;
            ActivityBatchInformation.setToolbar(false);
            ViewCompat.setNestedScrollingEnabled(rv_users, true);

        }

        // Rebinding only this row refreshes its highlight and reattaches listeners holding the new
        // selection value.
        notifyItemChanged(position);

        ActivityBatchInformation.setSelectedCount(selected_count+ ((BaseActivity)context).getActivity("selected"));
    }

    /**
     * Fills one user row from its map. Numeric fields arrive as Double, the usual form for numbers
     * parsed by Gson into untyped maps.
     */
    private void populateUser(final IndexViewHolder indexHolder, Map user, int position)
    {
        // A PIN stored as 4521.0 becomes the int 4521 and is shown as "4521".
        int pinHardValue = ((Double) user.get("pin")).intValue();
        String pin = String.valueOf(pinHardValue);
        // Produces text such as "+44-7700900123" from country_code 44 and contact 7700900123.
        indexHolder.tv_contact.setText("+" + user.get("country_code") +"-"+ user.get("contact"));

        String name = user.get("first_name") + " " + user.get("last_name");
        // A user is labelled "(inactive)" with a grey card only when the user status is pending
        // and the batch status is inactive together.
        if (String.valueOf(user.get("user_status")).equalsIgnoreCase("pending") && String.valueOf(user.get("user_batch_status")).equalsIgnoreCase("inactive"))
        {
            indexHolder.tv_name.setText(name + " (inactive)");

            indexHolder.cv_feature.setBackground(context.getDrawable(R.drawable.object_admission_background_grey));
        }
        else
        {
            indexHolder.tv_name.setText(name);

            indexHolder.cv_feature.setBackground(context.getDrawable(R.drawable.object_admission_background));
        }

        // Users without a username show their PIN instead. INVISIBLE rather than GONE keeps the
        // hidden view's space, so the row height stays the same.
        if (TextUtils.isEmpty((String) user.get("username")))
        {
            indexHolder.tv_pin.setVisibility(View.VISIBLE);
            indexHolder.ll_username.setVisibility(View.INVISIBLE);
            indexHolder.tv_pin.setText(pin);
        }
        else
        {
            indexHolder.tv_pin.setVisibility(View.INVISIBLE);
            indexHolder.ll_username.setVisibility(View.VISIBLE);
            indexHolder.tv_username.setText((String) user.get("username"));
        }

        try
        {
            // A null or empty profile_image URL loads the bundled male placeholder; otherwise that
            // drawable serves as the placeholder and error image.
            if(user.get("profile_image")!=null && !((String)user.get("profile_image")).equalsIgnoreCase(""))
            {
                PicassoProvider.get().load((String)user.get("profile_image")).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(indexHolder.profile_image);
            }
            else
            {
                PicassoProvider.get().load(R.drawable.profile_male).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(indexHolder.profile_image);
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // role_id is a comma-separated list of numeric role codes.
        String[] role_id = ((String) user.get("role_id")).split(",");
        StringBuilder roles = new StringBuilder();
        roles.append(" ");

        // Role labels come from the "Mydata" preferences, with English defaults when a key is
        // missing.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String admin = sharedPreferences.getString("admin","Admin");
        String teacher = sharedPreferences.getString("teacher","Teacher");
        String student = sharedPreferences.getString("student","Student");
        String parent = sharedPreferences.getString("parent","Parent");

        // The builder starts as a single space, so a role appended while it is still " " gets no
        // comma. For example, "3,4" gives " Teacher, Admin" and "2,4" gives " Parent, Admin";
        // codes other than 1 to 4 are skipped.
        for (int i = 0; i < role_id.length; i++)
        {
            String role = roles.toString();

            if (role_id[i].equals("1"))
            {
                roles.append(student);
            }
            else if (role_id[i].equals("2"))
            {
                if (role.equals(" "))
                {
                    roles.append(parent);
                }
                else
                {
                    roles.append(", " + parent);
                }
            }
            else if (role_id[i].equals("3"))
            {
                if (role.equals(" "))
                {
                    roles.append(teacher);
                }
                else
                {
                    roles.append(", " + teacher);
                }
            }
            else if (role_id[i].equals("4"))
            {
                if (role.equals(" "))
                {
                    roles.append(admin);
                }
                else
                {
                    roles.append(", " + admin);
                }
            }
        }


        indexHolder.tv_role.setText(roles);
        indexHolder.tv_name.setTag(String.valueOf(user.get("client_user_id")));
        indexHolder.tv_name.setTag(String.valueOf(position));
    }

    /**
     * Asks for confirmation in a dialog whose text comes from localized strings. Only the positive
     * button sends the selected users to the server for deletion.
     */
    public void deleteSelected()
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        TextView text_delete = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        text_delete.setText(((BaseActivity) context).getActivity("selected_user_delete"));
        text_delete.setTextSize(18);
        // Padding values are raw pixels, not density-independent units.
        text_delete.setPadding(70, 50, 70, 0);
        text_delete.setLayoutParams(params);

        container.addView(text_delete);

        builder.setView(container);

        builder.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(((BaseActivity) context).getActivity("delete"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                Gson gson = new Gson();
                // Gson turns the list of selected user maps into a JSON array string, which is the
                // single argument of bulkUserDelete.
                String array = gson.toJson(arrayListSelected);

                Call<ClassSubjectResponse> call = apiService.bulkUserDelete(array);
                call.enqueue(new Callback<ClassSubjectResponse>()
                {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
                    {
                        ClassSubjectResponse classSubjectResponse = response.body();
                        // Success is recognised only when the string form of getSuccess() equals
                        // "1.0", the text a numeric 1 gives when held as a double.
                        if (classSubjectResponse != null && String.valueOf(classSubjectResponse.getSuccess()).equals("1.0"))
                        {
                            isSelecting = false;
                            ActivityBatchInformation.setToolbar(false);
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);

                            Toast.makeText(context, "Users deleted successfully.", Toast.LENGTH_SHORT).show();

                            // Removes the deleted users from the shown list. When no filter is
                            // active this is the same object as user_array, so they leave the full
                            // list too.
                            user_array_filtered.removeAll(arrayListSelected);
                            arrayListSelected.clear();

                            // Positions have shifted after removal, so the state list is emptied
                            // and rebuilt with one "notSelected" entry per remaining row.
                            arrayHolderBoolean.clear();
                            updateArrayHolderBoolean(0);
                            for(int i=0;i<arrayHolderBoolean.size();i++)
                            {
                                arrayHolderBoolean.get(i).put("isSelected","notSelected");
                            }
                            isSelecting = false;
                            selected_count = 0;
                            notifyDataSetChanged();

                            ActivityBatchInformation.setSelectedCount(selected_count+ ((BaseActivity)context).getActivity("selected"));
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);

                        }
                        else
                        {
                            Toast.makeText(context,"something went wrong",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
            }
        });

        builder.show();
    }

    /**
     * The item id is simply the position, so ids move when rows are inserted or removed.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemCount()
    {
        return user_array_filtered.size();
    }

    /**
     * Appends a page of users, then adds state entries starting just before the old end so the new
     * positions are covered.
     */
    public void addItems(ArrayList<Map> list)
    {
        int size = user_array_filtered.size()-1;
        user_array_filtered.addAll(list);
        notifyDataSetChanged();

        updateArrayHolderBoolean(size);
    }

    public void addItem(int position, Map item) {
        user_array_filtered.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends a marker map with a "loader" key as the last item and sets the flag, so that
     * position renders as a progress bar.
     */
    public void addLoading()
    {
        isLoadingAdded = true;
        Map object = new LinkedTreeMap();
        object.put("loader", true);
        addItem(user_array_filtered.size(), object);
    }

    /**
     * Clears the flag and removes the last item only when it is the marker map; getItem returns
     * null for an empty list, where the position would be -1.
     */
    public void removeLoading()
    {
        isLoadingAdded = false;
        int position = user_array_filtered.size() - 1;
        Map item = getItem(position);
        if (item != null && item.containsKey("loader"))
        {
            user_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        user_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for negative positions, for example when the list is empty and size minus one
     * gives -1.
     */
    Map getItem(int position)
    {
        if (position < 0)
        {
            return null;
        }
        return user_array_filtered.get(position);
    }

    @Override
    public Filter getFilter() {
        // Builds a filter over user_array. An empty query restores the whole list, and any other
        // text selects matching rows into a new list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                if (charString.isEmpty()) {
                    resultList = user_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : user_array) {

                        String fullName = row.get("first_name") + " " + row.get("last_name");
                        // match on name, pin or contact number
                        if (fullName.toLowerCase().contains(charString.toLowerCase()) || String.valueOf(row.get("pin")).contains(charSequence) || ((String)row.get("contact")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list for the filter result and reports the new row count to the
                // admission screen.
                user_array_filtered = (ArrayList<Map>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();

                activityAdmission.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    /**
     * Holder for the trailing loader row; it only exposes the progress bar.
     */
    public class LoadingViewHolder extends BaseViewHolder
    {
        private final ProgressBar progressBar;

        public LoadingViewHolder(View view)
        {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear()
        {

        }
    }

    /**
     * Holder for a user row, caching the views that populateUser and the selection styling update.
     */
    public class IndexViewHolder extends BaseViewHolder
    {
        AppCompatTextView tv_name, tv_pin, tv_username, tv_role, tv_contact;
        CircleImageView profile_image;
        ImageView iv_selected, iv_fade;
        LinearLayout ll_username, cv_feature;
        LinearLayout object_layout;
        RelativeLayout rl_object;

        public IndexViewHolder(View itemView)
        {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_pin = itemView.findViewById(R.id.tv_pin);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_role = itemView.findViewById(R.id.tv_role);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            ll_username = itemView.findViewById(R.id.ll_username);
            profile_image = itemView.findViewById(R.id.profile_image);

            iv_fade = itemView.findViewById(R.id.iv_fade);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            cv_feature = itemView.findViewById(R.id.cv_feature);
            rl_object = itemView.findViewById(R.id.rl_object);
            object_layout = itemView.findViewById(R.id.object_layout);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
        }

        @Override
        protected void clear() {

        }
    }
}
