/*
 * Shows CRM user rows in a RecyclerView with a search filter and a multi-select mode whose
 * selected rows can be deleted on the server or sent on to an admission screen. Rows come from
 * user_array, and user_array_filtered holds the rows currently shown. arrayHolderBoolean keeps one
 * selection flag per shown row, by index, and arrayListSelected holds the selected row maps
 * themselves. Every change to selection rebinds all rows and pushes the new count text to
 * ActivityCRM. Any time the shown list changes, rebuildSelectionFlags must run before the next
 * bind so that the flag indexes match the rows again.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRM;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterCRM extends RecyclerView.Adapter<AdapterCRM.IndexViewHolder> implements Filterable {
    private RecyclerView rv_users;
    private LayoutInflater inflater;
    Context context;
    String type;
    /**
     * Full list of rows. Each row is a map keyed by fields such as first_name, last_name, contact,
     * country_code, pin and profile_image.
     */
    ArrayList<Map> user_array;
    private ArrayList<Map> user_array_filtered;
    ApiService apiService;
    private Boolean isSelecting=false;
    private int selected_count=0;
    private ArrayList<Map> arrayListSelected=new ArrayList<>();
    /**
     * Parallel to user_array_filtered: entry i holds "isSelected" as either "selected" or
     * "notSelected" for shown row i.
     */
    private ArrayList<Map> arrayHolderBoolean = new ArrayList<>();
    RetroClient retroClient=new RetroClient();


    public Boolean getIsSelecting() {
        return isSelecting;
    }



    /**
     * The shown list starts as the same object as user_array, and the flags are built last because
     * they are sized from that list.
     */
    public AdapterCRM(Context context, ArrayList<Map> user_array, RecyclerView rv_users) {
        this.context=context;
        this.type="batch";
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.rv_users=rv_users;
        inflater = LayoutInflater.from(context);
        apiService=retroClient.getApiService(context);
        rebuildSelectionFlags();
    }
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_name, tv_contact, tv_class, tv_school, tv_address;
        LinearLayout cv_feature, object_layout;
        CircleImageView profile_image;
        ImageView iv_selected, iv_fade;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_contact=itemView.findViewById(R.id.tv_contact);
            tv_class=itemView.findViewById(R.id.tv_class);
            tv_school=itemView.findViewById(R.id.tv_school);
            tv_address=itemView.findViewById(R.id.tv_address);
            profile_image = itemView.findViewById(R.id.profile_image);
            iv_fade=itemView.findViewById(R.id.iv_fade);
            iv_selected=itemView.findViewById(R.id.iv_selected);
            cv_feature=itemView.findViewById(R.id.cv_feature);
            object_layout=itemView.findViewById(R.id.object_layout);

        }


    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_crm, parent, false);
        return new IndexViewHolder(view);
    }


    /**
     * Ids equal positions, so an id names a slot and not a particular user.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position reports its own view type, so RecyclerView only hands a recycled holder back
     * to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Marks every shown row and turns selection mode on. The count sent to the activity is the
     * number of shown rows put in front of the text BaseActivity.getActivity returns for
     * "selected". Indexes into arrayHolderBoolean, so the flags must match the current filtered
     * list.
     */
    public void selectAll() {
        arrayListSelected.clear();
        for (int i = 0; i < user_array_filtered.size(); i++) {
            arrayHolderBoolean.get(i).put("isSelected", "selected");
            arrayListSelected.add(user_array_filtered.get(i));
        }
        isSelecting = true;
        selected_count = user_array_filtered.size();
        notifyDataSetChanged();
        ActivityCRM.setSelectedCount(selected_count + ((BaseActivity) context).getActivity("selected"));

    }

    /**
     * Recreates one flag per shown row, marking a row selected when an equal map is already in
     * arrayListSelected. Map equality compares contents, so two identical rows are both marked.
     * This keeps selections through a filter change or a delete.
     */
    private void rebuildSelectionFlags() {
        arrayHolderBoolean.clear();
        for (Map row : user_array_filtered) {
            Map<String, String> map = new HashMap<>();
            map.put("isSelected", arrayListSelected.contains(row) ? "selected" : "notSelected");
            arrayHolderBoolean.add(map);
        }
    }

    /**
     * Clears all flags and the selected list, leaves selection mode and re-enables nested
     * scrolling on the list.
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
        ActivityCRM.setSelectedCount(selected_count + ((BaseActivity) context).getActivity("selected"));
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map user = user_array_filtered.get(position);
        // Row appearance follows the index flag. Binding also brings arrayListSelected into line
        // with that flag, adding or removing the row.
        String isSelected = (String) arrayHolderBoolean.get(position).get("isSelected");

        if (isSelected.equalsIgnoreCase("selected")) {
            if (!arrayListSelected.contains(user))
                arrayListSelected.add(user);

            TypedValue typedValue = new TypedValue();
            // Selected rows take their background colour from the theme attribute variant_one,
            // resolved at bind time.
            context.getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
            int color = typedValue.data;
            holder.object_layout.setBackgroundColor(color);
            holder.iv_selected.setVisibility(View.VISIBLE);
            holder.iv_fade.setVisibility(View.VISIBLE);

        } else {
            arrayListSelected.remove(user);
            holder.object_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.iv_selected.setVisibility(View.GONE);
            holder.iv_fade.setVisibility(View.GONE);

        }

        populateUser(holder, user, position);



        type.equalsIgnoreCase("batch");
        // Taps do nothing unless selection mode is on, and within this adapter only selectAll
        // turns it on. The flag captured at bind time stays current because each change rebinds
        // every row.
        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelecting) {
                    selectOne(isSelected, user, position);
                }
            }
        });
    }

    /**
     * Flips one row's flag and adjusts selected_count by one. Deselecting first tells ActivityCRM
     * through changeSelectAll. For example, with one row selected, a tap on it drops the count to
     * 0, which ends selection mode, hides the selection toolbar and re-enables nested scrolling.
     */
    private void selectOne(String isSelected, Map user, int position) {
        if (isSelected.equalsIgnoreCase("selected")) {
            ActivityCRM.changeSelectAll(context);
            arrayListSelected.remove(user);
            arrayHolderBoolean.get(position).put("isSelected", "notSelected");
            selected_count -= 1;
        } else {
            if (!arrayListSelected.contains(user))
                arrayListSelected.add(user);
            arrayHolderBoolean.get(position).put("isSelected", "selected");
            selected_count += 1;
        }

        if (selected_count == 0) {
            isSelecting = false;
            ActivityCRM.setToolbar(false);
            ViewCompat.setNestedScrollingEnabled(rv_users, true);
        }

        notifyDataSetChanged();
        ActivityCRM.setSelectedCount(selected_count + ((BaseActivity) context).getActivity("selected"));
    }

    /**
     * A missing name part is concatenated as the text "null". The contact shows as "+" country
     * code, a dash, then the number, for example "+91-9876543210".
     */
    private void populateUser(@NonNull AdapterCRM.IndexViewHolder holder, Map user, int position) {
        holder.tv_name.setText((String) user.get("first_name")+" "+(String) user.get("last_name"));
        holder.tv_contact.setText("+"+(String) user.get("country_code")+"-"+(String) user.get("contact"));

        try {

            // Picasso is only asked to load when the URL is non-null and non-empty. The
            // placeholder and error drawables cover slow or failed loads.
            if (user.get("profile_image")!=null && !((String) user.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load((String) user.get("profile_image"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.profile_image);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }



        // The position is stored as text on the name view's tag.
        holder.tv_name.setTag(String.valueOf(position));



    }
    /**
     * Asks for confirmation in a dialog built in code. Padding values are in pixels and the text
     * size is in sp.
     */
    public void deleteSelected() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_message=new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tv_message.setText(((BaseActivity)context).getActivity("selected_user_delete"));
        tv_message.setTextSize(18);
        tv_message.setPadding(70,50,70,0);
        tv_message.setLayoutParams(layoutParams);
        layout.addView(tv_message);
        builder.setView(layout);

        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.setPositiveButton(((BaseActivity)context).getActivity("delete"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The whole selected list is sent to the server as one JSON array of the row maps.
                String usersJson=new Gson().toJson(arrayListSelected);

                Call<ClassSubjectResponse> deleteCall= apiService.deleteUserFromCRM(usersJson);
                deleteCall.enqueue(new Callback<ClassSubjectResponse>()
                {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Success is matched as the text "1.0", so a numeric 1 held as a double
                        // passes.
                        if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {

                            isSelecting = false;
                            ActivityCRM.setToolbar(false);
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);
                            Toast.makeText(context, "Users deleted successfully.", Toast.LENGTH_SHORT).show();


                            // Rows are removed from both lists. When no filter is active they are
                            // the same list object, and the second removal then finds nothing. The
                            // flags are rebuilt afterwards so their indexes match the shorter
                            // list.
                            user_array_filtered.removeAll(arrayListSelected);
                            user_array.removeAll(arrayListSelected);
                            arrayListSelected.clear();
                            rebuildSelectionFlags();
                            isSelecting = false;
                            selected_count = 0;
                            notifyDataSetChanged();
                            ActivityCRM.setSelectedCount(selected_count + ((BaseActivity) context).getActivity("selected"));
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);

                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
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
     * On confirmation, opens ActivitySelectClassAndSubject as a student flow and passes the
     * selected rows as JSON. The selection itself is left unchanged here.
     */
    public void checkOutSelected() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_message=new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tv_message.setText("Selected users will be moved to admission section. Are you sure?");
        tv_message.setTextSize(18);
        tv_message.setPadding(70,50,70,0);
        tv_message.setLayoutParams(layoutParams);
        layout.addView(tv_message);
        builder.setView(layout);
        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.setPositiveButton(((BaseActivity)context).getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String usersJson=new Gson().toJson(arrayListSelected);
                Intent intent=new Intent(context, ActivitySelectClassAndSubject.class);
                intent.putExtra("user_type","student");
                intent.putExtra("user_details_json",usersJson);
                intent.putExtra("fromWhere","ActivityCRM");
                intent.putExtra("fromHomepage","false");
                context.startActivity(intent);
            }
        });
        builder.show();
    }


    @Override
    public int getItemCount() {
        return user_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        // Runs the match on a worker thread and applies the result on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query hands back user_array itself, not a copy, so the shown list and
                // the full list are again the same object.
                if (charString.isEmpty()) result = user_array;
                else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : user_array) {
                        // A row matches on full name without regard to case, on pin, or on
                        // contact. Pin is stored as a Double, so 560001 becomes "560001.0" and the
                        // query "600" matches it. The pin check is case-sensitive, which has no
                        // effect on digits.
                        if (((String) row.get("first_name")+" "+(String) row.get("last_name")).toLowerCase().contains(charString.toLowerCase())
                                || (String.valueOf((Double) row.get("pin")).contains(charSequence))
                                || (((String) row.get("contact")).toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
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
                // Replacing the shown list requires rebuilding the flags before the rows are
                // redrawn.
                user_array_filtered = (ArrayList<Map>) filterResults.values;
                rebuildSelectionFlags();
                notifyDataSetChanged();
            }
        };
    }
}
