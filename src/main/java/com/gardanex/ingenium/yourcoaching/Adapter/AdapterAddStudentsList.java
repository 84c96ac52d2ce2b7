/*
 * Backs a selectable, filterable RecyclerView list of user records (maps of string keys) from
 * which students can be chosen to add to a batch. Row selection is kept in two parallel
 * structures: arrayHolderBoolean holds one "selected"/"notSelected" flag per adapter position, and
 * arrayListSelected holds the selected user maps themselves. Binding, tapping and the select-all
 * and cancel calls keep the two in step, and each change reports the selected count back to
 * ActivityAddBatches. Paging appends rows through addItems, with a trailing loader row shown while
 * more data is fetched. The confirm dialog turns the selected users into integer ids for
 * ActivityAddBatches.addMultipleStudentsInBatch.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatches;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAddStudentsList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    Context context;
    /**
     * Full unfiltered list; the filter searches it and restores it on an empty query.
     */
    ArrayList<Map> user_array;
    /**
     * Rows actually shown. The constructor makes it the same list object as user_array, so later
     * appends reach both until a filter result replaces this reference.
     */
    private ArrayList<Map> user_array_filtered;
    private ActivityAddBatches activityAddBatches;
    /**
     * True while the user is in multi-select mode; the first tap on a row turns it on and the
     * toolbar switches with it.
     */
    private Boolean isSelecting = false;
    /**
     * Count sent to ActivityAddBatches; selectOne resets it to arrayListSelected.size() after each
     * toggle.
     */
    private int selected_count = 0;
    private ArrayList<Map> arrayListSelected = new ArrayList<>();
    /**
     * One map per position holding the key "isSelected", read by index in onBindViewHolder and
     * selectOne, so its indices must line up with user_array_filtered.
     */
    private ArrayList<Map> arrayHolderBoolean = new ArrayList<>();
    /**
     * Set by addLoading and cleared by removeLoading; while true, only the last position is drawn
     * as a loading row.
     */
    private boolean isLoadingAdded = false;

    public AdapterAddStudentsList(Context c, ArrayList<Map> user_array, ActivityAddBatches activityAddBatches) {
        this.context = c;
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.activityAddBatches = activityAddBatches;
        updateArrayHolderBoolean(0);
    }

    /**
     * Appends a fresh "notSelected" flag for each position from start up to the current row count,
     * so existing flags keep their state; e.g. 20 rows with start 20 adds nothing, and after 10
     * more rows it adds flags 20 to 29.
     */
    private void updateArrayHolderBoolean(int start) {
        if (start < 0)
            start = 0;
        for (int i = start; i < user_array_filtered.size(); i++) {
            Map<String, String> map = new LinkedTreeMap<>();
            map.put("isSelected", "notSelected");
            arrayHolderBoolean.add(map);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_admission_user_list, parent, false));
            default:
                // Any view type other than the two constants gives no holder.
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingAdded && position == user_array_filtered.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    /**
     * Marks every row currently shown as selected. Flags at indices past the shown row count are
     * switched back to "notSelected", so only positions that have a row end up selected.
     */
    public void selectAll() {
        arrayListSelected.clear();
        for (int i = 0; i < arrayHolderBoolean.size(); i++) {
            arrayHolderBoolean.get(i).put("isSelected", "selected");
            if (i >= user_array_filtered.size())
                arrayHolderBoolean.get(i).put("isSelected", "notSelected");
            else
                arrayListSelected.add(user_array_filtered.get(i));
        }
        isSelecting = true;
        // Sets the count to the number of rows shown, e.g. 35 rows after a filter gives 35.
        selected_count = user_array_filtered.size();
        notifyDataSetChanged();
        activityAddBatches.setTotalNumberOfResults(selected_count);
    }

    /**
     * Leaves multi-select mode, clears every flag and the selected list, and reports zero to the
     * activity.
     */
    public void cancelSelection() {
        arrayListSelected.clear();
        for (int i = 0; i < arrayHolderBoolean.size(); i++) {
            arrayHolderBoolean.get(i).put("isSelected", "notSelected");
        }
        isSelecting = false;
        selected_count = 0;
        arrayListSelected.clear();
        notifyDataSetChanged();
        activityAddBatches.setTotalNumberOfResults(selected_count);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_NORMAL:
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                Map user = user_array_filtered.get(position);
                // When no flags exist yet, every row is treated as unselected.
                String isSelected = arrayHolderBoolean.isEmpty() ? "notSelected" : (String) arrayHolderBoolean.get(position).get("isSelected");
                // Binding also brings arrayListSelected in line with the flag: a selected row's
                // user is added if absent, and an unselected one is removed.
                if (isSelected.equalsIgnoreCase("selected")) {
                    if (!arrayListSelected.contains(user)) {
                        arrayListSelected.add(user);
                    }
                    // The highlight color comes from the theme attribute variant_one, resolved at
                    // bind time so it follows the current theme.
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
                    @ColorInt int color = typedValue.data;
                    indexViewHolder.rl_object.setBackgroundColor(color);
                    indexViewHolder.iv_selected.setVisibility(View.VISIBLE);
                    indexViewHolder.iv_fade.setVisibility(View.VISIBLE);
                } else {
                    arrayListSelected.remove(user);
                    indexViewHolder.rl_object.setBackgroundColor(context.getColor(android.R.color.transparent));
                    indexViewHolder.iv_selected.setVisibility(View.GONE);
                    indexViewHolder.iv_fade.setVisibility(View.GONE);
                }
                populateUser(indexViewHolder, user, position);
                // The listener captures the flag value read during this bind, and selectOne
                // toggles from that value. Because selectOne calls notifyItemChanged, the row is
                // rebound and the captured value is refreshed before the next tap.
                indexViewHolder.object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isSelecting) {
                            isSelecting = true;
                            ActivityAddBatches.setToolbar(true);

                        }
                        selectOne(isSelected, user, position);
                    }
                });
        }
    }

    /**
     * Toggles one row. A row that was "selected" is removed from the list, its flag is cleared,
     * and ActivityAddBatches.changeSelectAll is called; otherwise the user is added once and the
     * flag is set.
     */
    private void selectOne(String isSelected, Map user, int position) {
        if (isSelected.equalsIgnoreCase("selected")) {
            ActivityAddBatches.changeSelectAll(context);
            arrayListSelected.remove(user);
            arrayHolderBoolean.get(position).put("isSelected", "notSelected");
            selected_count -= 1;
        } else {
            if (!arrayListSelected.contains(user)) {
                arrayListSelected.add(user);
            }
            arrayHolderBoolean.get(position).put("isSelected", "selected");
            selected_count += 1;
        }
        // The +1/-1 above is replaced by the real list size. For example, with 3 selected,
        // deselecting one gives 2, and deselecting the last one ends selection mode and hides the
        // toolbar.
        selected_count = arrayListSelected.size();
        if (selected_count == 0) {
            isSelecting = false;
            ActivityAddBatches.setToolbar(false);
        }
        notifyItemChanged(position);
        activityAddBatches.setTotalNumberOfResults(selected_count);
    }

    /**
     * Fills a row from the map keys first_name, last_name, country_code, contact, username,
     * profile_image, role_id and client_user_id.
     */
    private void populateUser(IndexViewHolder indexViewHolder, Map user, int position) {
        indexViewHolder.tv_name.setText((String) user.get("first_name") + " " + (String) user.get("last_name"));
        // Shown as "+code-number", e.g. country_code "91" and contact "98765" give "+91-98765".
        indexViewHolder.tv_contact.setText("+" + (String) user.get("country_code") + "-" + (String) user.get("contact"));
        if (TextUtils.isEmpty((String) user.get("username"))) {
            indexViewHolder.tv_pin.setVisibility(View.INVISIBLE);
            indexViewHolder.ll_username.setVisibility(View.INVISIBLE);
        } else {
            // tv_pin is made invisible in both branches; only the username block changes with the
            // data.
            indexViewHolder.tv_pin.setVisibility(View.INVISIBLE);
            indexViewHolder.ll_username.setVisibility(View.VISIBLE);
            indexViewHolder.tv_username.setText((String) user.get("username"));
        }
        // An empty or missing image URL falls back to the bundled profile_male drawable, which is
        // also the placeholder and the error image. Any exception from the load is printed, so the
        // rest of the row is still filled.
        try {
            if ((String) user.get("profile_image") != null && !((String) user.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) user.get("profile_image"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(indexViewHolder.profile_image);
            } else {
                PicassoProvider.get().load(R.drawable.profile_male)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(indexViewHolder.profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String role_id = (String) user.get("role_id");
        // role_id is a comma-separated list of numeric codes mapped to labels. The label text is
        // read from the "Mydata" preferences, with English defaults.
        String[] role_ids = role_id.split(",");
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String ADMIN = sharedPreferences.getString("admin", "Admin");
        String TEACHER = sharedPreferences.getString("teacher", "Teacher");
        String STUDENT = sharedPreferences.getString("student", "Student");
        String PARENT = sharedPreferences.getString("parent", "Parent");
        for (String str : role_ids) {
            String prev = sb.toString();
            switch (str) {
                case "2":
                    // For "2", "3" and "4", a comma goes in front only when the builder already
                    // holds more than its leading space. For example, "2,3" gives " Parent,
                    // Teacher". Code "1" appends Student with no separator, so "1,2" gives "
                    // Student, Parent".
                    if (prev.equals(" ")) {
                        sb.append(PARENT);
                    } else {
                        sb.append(", ").append(PARENT);
                    }
                    break;
                case "1":
                    sb.append(STUDENT);
                    break;
                case "3":
                    if (prev.equals(" ")) {
                        sb.append(TEACHER);
                    } else {
                        sb.append(", ").append(TEACHER);
                    }
                    break;
                case "4":
                    if (prev.equals(" ")) {
                        sb.append(ADMIN);
                    } else {
                        sb.append(", ").append(ADMIN);
                    }
                    break;
            }
        }
        indexViewHolder.tv_role.setText(sb);
        indexViewHolder.tv_name.setTag(String.valueOf((Double) user.get("client_user_id")));
        // This second setTag replaces the client_user_id tag set just above, so the tag ends up
        // holding the position as a string.
        indexViewHolder.tv_name.setTag(String.valueOf(position));
    }

    /**
     * Builds the confirmation dialog in code: a vertical layout holding one padded title TextView.
     * The negative button label comes from the hosting BaseActivity, so context must be that
     * activity.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText("Add Students to Batch");
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(params);
        linearLayout.addView(textView);
        alert.setView(linearLayout);
        alert.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.setPositiveButton("Select", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // client_user_id is stored as a Double, and intValue drops the fraction, e.g. 42.0
                // becomes 42. Ids are collected in the order the users were selected.
                ArrayList<Integer> integerArrayList = new ArrayList<>();
                for (Map user : arrayListSelected) {
                    integerArrayList.add(((Double) user.get("client_user_id")).intValue());
                }
                activityAddBatches.addMultipleStudentsInBatch(integerArrayList);
            }
        });
        alert.show();
    }

    @Override
    public int getItemCount() {
        return user_array_filtered.size();
    }

    /**
     * Appends a page of rows and extends the flag list for just the new positions. For example,
     * with 20 rows and 10 new ones, flags 20 to 29 are added and positions 20 to 29 are reported
     * as inserted.
     */
    public void addItems(ArrayList<Map> postItems) {
        int start_prev = user_array_filtered.size();
        user_array_filtered.addAll(postItems);
        updateArrayHolderBoolean(start_prev);
        notifyItemRangeInserted(start_prev, postItems.size());
    }

    /**
     * Inserts one row without adding a flag for it; addLoading uses this for the loader row.
     */
    public void addItem(int position, Map user) {
        user_array_filtered.add(position, user);
        notifyItemInserted(position);
    }

    /**
     * The loader is a placeholder map whose only key is "loader". It goes at the end, where
     * getItemViewType shows it as the progress row.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map<String, Boolean> map = new LinkedTreeMap<>();
        map.put("loader", true);
        addItem(user_array_filtered.size(), map);
    }

    /**
     * Removes the last row only if it is the loader map. On an empty list the position is -1,
     * getItem returns null, and nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;

        int position = user_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null) {
            if (item.containsKey("loader")) {
                user_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Empties the shown rows and all flags. Because the shown list may be the same object as
     * user_array, the full list can be emptied too.
     */
    public void clear() {
        user_array_filtered.clear();
        arrayHolderBoolean.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Negative positions give null instead of an exception. Positions at or past the end still
     * reach ArrayList.get.
     */
    Map getItem(int position) {
        if (position < 0)
            return null;
        else
            return user_array_filtered.get(position);
    }

    /**
     * Each call returns a new Filter. Android runs performFiltering off the main thread and then
     * delivers the result to publishResults on it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = user_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map user : user_array) {
                        String name = (String) user.get("first_name") + " " + (String) user.get("last_name");
                        String contact = (String) user.get("contact");
                        // Case-insensitive substring match on "first last" or on contact. For
                        // example, "ra" matches a user whose first name is "Ravi", and "987"
                        // matches a contact "98765".
                        if (name.toLowerCase().contains(charString.toLowerCase()) || contact.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(user);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is swapped. arrayHolderBoolean is left unchanged, so its
                // flags stay keyed by position rather than by user.
                user_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
                // After filtering, the activity receives the number of matching rows instead of
                // the selection count.
                activityAddBatches.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    /**
     * Holder for the trailing loader row; binding only makes its progress bar visible.
     */
    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Holds the views of one user row. cv_feature is looked up but never read by this adapter.
     */
    public static class IndexViewHolder extends BaseViewHolder {
        AppCompatTextView tv_name, tv_pin, tv_username, tv_role, tv_contact;
        LinearLayout ll_username;
        CircleImageView profile_image;
        ImageView iv_fade, iv_selected;
        LinearLayout cv_feature, object_layout;
        RelativeLayout rl_object;

        public IndexViewHolder(@NonNull View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            tv_pin = v.findViewById(R.id.tv_pin);
            tv_username = v.findViewById(R.id.tv_username);
            tv_role = v.findViewById(R.id.tv_role);
            tv_contact = v.findViewById(R.id.tv_contact);
            ll_username = v.findViewById(R.id.ll_username);
            profile_image = v.findViewById(R.id.profile_image);
            iv_fade = v.findViewById(R.id.iv_fade);
            iv_selected = v.findViewById(R.id.iv_selected);
            cv_feature = v.findViewById(R.id.cv_feature);
            rl_object = v.findViewById(R.id.rl_object);
            object_layout = v.findViewById(R.id.object_layout);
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
