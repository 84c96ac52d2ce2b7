/*
 * A RecyclerView adapter that lists user records stored as maps, for either admissions or
 * inquiries, with a search filter and a paging footer. The constructor's list starts as both the
 * full list and the displayed list. addItems, addItem, clear, addLoading and removeLoading change
 * the displayed list in place and send matching notifications. getItemViewType treats the last
 * displayed row as the loader while the loading flag is set. Binding fills in the photo, name,
 * contact and signup time, adds a call button and a tap that opens the user's profile, and in
 * admission mode also builds a collapsible question-and-response panel.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterCRMAdmissionAndInquiry extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
        Context context;
        /**
         * Full list that the filter searches; an empty query restores exactly this list object.
         */
        ArrayList<Map> user_array;
        /**
         * List that backs every position, count and binding; the mutator methods only touch this
         * one.
         */
        ArrayList<Map> user_array_filtered;
        private LayoutInflater inflater;
        /**
         * Mode string: "admission", in any case, enables the question panel; any other value hides
         * the drop-down arrow.
         */
        String name;
        private static final int VIEW_TYPE_LOADING = 0;
        private static final int VIEW_TYPE_NORMAL = 1;
        /**
         * While true, the last displayed row is drawn as the progress footer instead of a user.
         */
        private boolean isLoadingAdded = false;

        public AdapterCRMAdmissionAndInquiry(Context context, ArrayList<Map> user_array, String name){
        this.context=context;
        this.name=name;
        this.user_array=user_array;
        // Both fields hold the same list object, so appends to the displayed list also grow the
        // full list until a non-empty search swaps in a separate filtered list.
        this.user_array_filtered=user_array;
        this.inflater= LayoutInflater.from(context);

        }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list itself rather than a copy, so the two
                // fields share one list again afterwards.
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                if(charString.isEmpty()){
                    resultList=user_array;
                }
                else{
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for(Map user:user_array){
                        // The three fields are joined with no separator and lowercased, so "Ana",
                        // "Lee", "555" becomes "analee555" and the query "alee" matches across the
                        // name boundary; a missing value joins in as the text "null".
                        if ( (((String)user.get("first_name"))+((String)user.get("last_name"))+
                                ((String)user.get("contact"))).toLowerCase().contains(charString.toLowerCase()) ){
                            filteredList.add(user);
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
                // From here on, binding and the add or clear methods work on the filtered list,
                // not the full one.
                user_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_crm_admission, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 rows and the flag set, only index 4 is a loader; every other row, and every row
        // when the flag is clear, is normal.
        return isLoadingAdded&&position==user_array_filtered.size() -1 ?VIEW_TYPE_LOADING:VIEW_TYPE_NORMAL;
    }

    /**
     * New rows go after whatever is last, so callers remove the loader first; otherwise the footer
     * is no longer last and a data row at the end would be bound as the loader. For example, with
     * 10 rows and 5 new ones, positions 10 to 14 are announced.
     */
    public void addItems(ArrayList<Map> userArrayList) {
        int preSize = user_array_filtered.size();
        user_array_filtered.addAll(userArrayList);
        notifyItemRangeInserted(preSize, userArrayList.size());
    }

    public void addItem(int ind, Map user){
        user_array_filtered.add(ind,user);
        notifyItemInserted(ind);
    }

    /**
     * The flag is set before the placeholder is inserted, so the new last row is bound as a
     * loader; the placeholder is recognised only by its "loader" key.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map user=new LinkedTreeMap();
        user.put("loader",true);
        addItem(user_array_filtered.size(), user);
    }

    /**
     * The last row is removed only if it carries the "loader" key, so an extra call leaves user
     * data alone; on an empty list the position is -1 and getItem returns null, so nothing is
     * removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;

        int position = user_array_filtered.size() - 1;
        Map user = getItem(position);
        if (user != null)
            if(user.containsKey("loader")) {
                user_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
    }

    public void clear() {
        int preSize = user_array_filtered.size();
        user_array_filtered.clear();
        notifyItemRangeRemoved(0, preSize);
    }

    /**
     * Returns null for negative positions so removeLoading can handle an empty list; positions
     * past the end still throw.
     */
    Map getItem(int position) {
        if(position<0){
            return null;
        }
        return user_array_filtered.get(position);
    }


    @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
        switch (getItemViewType(position)){
            case VIEW_TYPE_LOADING:
                ((LoadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_NORMAL:
                final Map user=user_array_filtered.get(position);
                populateUser(((IndexViewHolder)holder),user,position);
                break;
        }
    }


    @Override
        public int getItemCount() {
        return user_array_filtered.size();
    }

    @Override
        public long getItemId(int position) {
        return position;
    }

    private void populateUser(final IndexViewHolder holder, final Map user, final int position){

            // A null or empty image path shows the default profile drawable; any exception while
            // loading is printed and the rest of the row still binds.
            try {
                if(((String)user.get("profile_image"))!=null && !((String)user.get("profile_image")).equalsIgnoreCase("")){
                    PicassoProvider.get()
                            .load((String)user.get("profile_image"))
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.profile_image);
                }
                else{
                    holder.profile_image.setImageResource(R.drawable.profile_male);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(name.equalsIgnoreCase("admission")){
                holder.tv_name.setText((String)user.get("first_name")+" "+(String)user.get("last_name"));
                holder.tv_contact.setText("+"+(String)user.get("country_code")+"-"+(String)user.get("contact"));
                // Holders are recycled, so old question rows are cleared first; otherwise each
                // rebind would stack more rows.
                holder.extended_list.removeAllViews();
                final ArrayList<Map> questionArray=(ArrayList<Map>)user.get("question_array");

                // A record with no "question_array" gets an empty panel instead of failing.
                for(int g=0; questionArray != null && g<questionArray.size(); g++) {
                    LinearLayout questionResponseObject = (LinearLayout) View.inflate(context, R.layout.crm_question_response_object, null);
                    final TextView question = questionResponseObject.findViewById(R.id.question);
                    TextView answer = questionResponseObject.findViewById(R.id.response);
                    // Appending "" turns each value into text, so a missing question or response
                    // is shown as "null".
                    question.setText(questionArray.get(g).get("question") + "");
                    answer.setText(questionArray.get(g).get("response") + "");

                    holder.extended_list.addView(questionResponseObject);
                }
                // The click swaps the panel between visible and gone and flips the arrow to match.
                holder.drop_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            if (holder.extended_list.getVisibility() == View.VISIBLE) {
                                holder.extended_list.setVisibility(View.GONE);
                                holder.drop_down.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                            } else {
                                holder.extended_list.setVisibility(View.VISIBLE);
                                holder.drop_down.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                            }

                    }
                });
            }
            else{
                holder.drop_down.setVisibility(View.GONE);
                holder.tv_name.setText((String)user.get("first_name")+" "+(String)user.get("last_name"));
                holder.tv_contact.setText("+"+(String)user.get("country_code")+"-"+(String)user.get("contact"));
            }

            holder.call_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dial string drops the dash used in the displayed contact: "91" and
                    // "9876543210" give "+919876543210".
                    String phone="+"+(String)user.get("country_code")+(String)user.get("contact");
                    if(phone!=null){
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                        // Without permission, the click only asks for it with request code 1 and
                        // does not dial, so the user has to tap again after granting. This cast
                        // requires the context to be an Activity.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                        else{
                            context.startActivity(callIntent);
                        }
                    }
                    else{
                        Toast.makeText(context,"contact not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The context must be a BaseActivity to supply the label. The time is read as a
            // Double, the type Gson gives JSON numbers in untyped maps, and truncated to long
            // before formatting.
            holder.tv_signup_time.setText(((BaseActivity)context).getActivity("sign_up_time")+": "+ Utility.getDateCurrentTimeZone(context,((Double)user.get("signup_time")).longValue()));


            holder.object_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map is read again from the current displayed list when the click
                    // happens, using the position captured at bind time.
                    Map user=user_array_filtered.get(position);
                    Intent intent = new Intent(context, ActivityUserProfile.class);
                    intent.putExtra("fromWhere", "crm");
                    intent.putExtra("user_map", (Serializable) user);
                    // The new-task flag lets the profile screen start from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
    }

    /**
     * Holder for a user row; the views are looked up once here and reused on each rebind.
     */
    public class IndexViewHolder extends BaseViewHolder {
        AppCompatTextView tv_name, tv_contact, tv_signup_time;
        ImageView call_icon, drop_down;
        CircleImageView profile_image;
        LinearLayout object_layout,  extended_list;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_contact=itemView.findViewById(R.id.tv_contact);
            profile_image=itemView.findViewById(R.id.profile_image);
            tv_signup_time=itemView.findViewById(R.id.tv_signup_time);
            object_layout=itemView.findViewById(R.id.object_layout);
            extended_list=itemView.findViewById(R.id.extended_list);
            drop_down=itemView.findViewById(R.id.drop_down);
            call_icon=itemView.findViewById(R.id.call_icon);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Holder for the footer row, which shows only a progress bar.
     */
    public class LoadingViewHolder extends BaseViewHolder{
        private ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }
}
