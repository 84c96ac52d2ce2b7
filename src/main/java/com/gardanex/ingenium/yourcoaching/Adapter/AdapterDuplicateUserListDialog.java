/*
 * Shows a list of user records, each held as a Map, in a RecyclerView with one row per user: full
 * name, phone number, an optional username, a profile picture, role labels and verification
 * status. The constructor stores the caller's list, and that same list object is what rows are
 * bound from by position and what addItems, addItem and clear change before sending the matching
 * RecyclerView notification. IndexViewHolder looks up each row's views once, and populateUser
 * fills them on every bind. Role labels are read from the "Mydata" SharedPreferences on each bind.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterDuplicateUserListDialog extends RecyclerView.Adapter<BaseViewHolder> {

    Context context;
    ArrayList<Map> user_array;
    private ArrayList<Map> user_array_filtered;

    public AdapterDuplicateUserListDialog(Context context, ArrayList<Map> user_array) {
        this.context = context;
        this.user_array = user_array;
        // Both fields point to the same list object, not a copy, so items added or cleared through
        // this adapter also change the list the caller passed in.
        this.user_array_filtered = user_array;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_admission_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IndexViewHolder viewHolder = ((IndexViewHolder) holder);
        final Map map = user_array_filtered.get(position);
        populateUser(viewHolder, map, position);
    }

    //to populate user in alert dialogue or selected user
    private void populateUser(IndexViewHolder viewHolder, final Map map, int position) {

        // The name is shown as first name, a space, then last name, and the phone number as
        // "+code-number".
        viewHolder.tv_name.setText(((String) map.get("first_name") + " " + (String) map.get("last_name")));
        viewHolder.tv_contact.setText("+"+(String) map.get("country_code")+"-"+(String) map.get("contact"));

        //to show username
        if(TextUtils.isEmpty((String)map.get("username"))) {
            // tv_pin is set invisible in both branches; INVISIBLE, unlike GONE, keeps the space of
            // the hidden views so row layout stays the same with or without a username.
            viewHolder.tv_pin.setVisibility(View.INVISIBLE);
            viewHolder.ll_username.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_pin.setVisibility(View.INVISIBLE);
            viewHolder.ll_username.setVisibility(View.VISIBLE);
            viewHolder.tv_username.setText((String) map.get("username"));
        }

        //profile image
        try {
            // A non-empty URL is loaded with the default picture as placeholder and error image;
            // otherwise the default drawable is loaded directly.
            if((String)map.get("profile_image") != null && !((String)map.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider
                        .get()
                        .load((String)map.get("profile_image"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(viewHolder.profile_image);
            } else {
                PicassoProvider
                        .get()
                        .load(R.drawable.profile_male)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(viewHolder.profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // role_id is a comma-separated list of numeric ids with no spaces; "1, 2" would give " 2",
        // which matches no case. Ids with no case are skipped.
        String roleId = String.valueOf(map.get("role_id"));
        String[] separated = roleId.split(",");
        StringBuilder role = new StringBuilder();
        // The leading space marks "no role added yet", and later cases compare against it to
        // decide whether a ", " separator is needed. For example, "2,4" gives " Parent" and then "
        // Parent, Admin" when no labels are stored.
        role.append(" ");

        // Stored role labels replace the English defaults when present.
        SharedPreferences mydata = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String admin = mydata.getString("admin", "Admin");
        String teacher = mydata.getString("teacher", "Teacher");
        String student = mydata.getString("student", "Student");
        String parent = mydata.getString("parent", "Parent");

        for(String x : separated) {
            String roles_so_far = role.toString();
            switch (x) {
                case "1":
                    role.append(student);
                    break;
                case "2":
                    if(roles_so_far.equals(" ")) {
                        role.append(parent);
                    } else {
                        role.append(", "+parent);
                    }
                    break;
                case "3":
                    if(roles_so_far.equals(" ")) {
                        role.append(teacher);
                    } else {
                        role.append(", "+teacher);
                    }
                    break;
                case "4":
                    if(roles_so_far.equals(" ")) {
                        role.append(admin);
                    } else {
                        role.append(", "+admin);
                    }
                    break;
            }
        }
        viewHolder.tv_role.setText(role);
        // user_id must be a Double or null because of the cast. The second setTag replaces the
        // first, so the tag ends up holding the row position as a string.
        viewHolder.tv_name.setTag(String.valueOf((Double)map.get("user_id")));
        viewHolder.tv_name.setTag(String.valueOf(position));

        viewHolder.tv_verification.setText("Verification: "+(String) map.get("user_status"));

    }

    @Override
    public int getItemCount() {
        return user_array_filtered.size();
    }

    public void addItems(ArrayList<Map> objects) {
        // The old size is taken before addAll, so it is the index of the first new row. Adding 3
        // items to 5 notifies an insert of 3 rows starting at 5.
        int posStart = user_array_filtered.size();
        user_array_filtered.addAll(objects);
        notifyItemRangeInserted(posStart, objects.size());
    }

    public void addItem(int pos, Map map) {
        user_array_filtered.add(pos, map);
        notifyItemInserted(pos);
    }

    public void clear() {
        user_array_filtered.clear();
        // The adapter sends a full refresh because every row was removed.
        notifyDataSetChanged();
    }

    Map getItem(int position) {
        // A negative position gives null; a position at or past the size throws from the list.
        if(position < 0) {
            return null;
        }
        return user_array_filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it is not stable for a user once items are inserted
        // before that user.
        return position;
    }

    /**
     * Caches the views of one adapter_admission_user_list row so binding does not look them up
     * again.
     */
    public static class IndexViewHolder extends BaseViewHolder {

        AppCompatTextView tv_name, tv_pin, tv_username, tv_role, tv_contact, tv_verification;
        LinearLayout ll_username, cv_feature;
        CircleImageView profile_image;
        ImageView iv_fade, iv_selected;
        RelativeLayout rl_object;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_pin = itemView.findViewById(R.id.tv_pin);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_role = itemView.findViewById(R.id.tv_role);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            tv_verification = itemView.findViewById(R.id.tv_verification);
            ll_username = itemView.findViewById(R.id.ll_username);
            profile_image = itemView.findViewById(R.id.profile_image);
            iv_fade = itemView.findViewById(R.id.iv_fade);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            cv_feature = itemView.findViewById(R.id.cv_feature);
            rl_object = itemView.findViewById(R.id.rl_object);
            object_layout = itemView.findViewById(R.id.object_layout);
            // The verification line is forced visible for every row this holder creates, whatever
            // the layout sets by default.
            tv_verification.setVisibility(View.VISIBLE);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

        }

    }

}
