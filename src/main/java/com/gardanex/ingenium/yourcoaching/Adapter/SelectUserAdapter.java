/*
 * Shows a list of contacts, each with a photo, name, phone number and checkbox, lets the user
 * narrow the list by search text, and hands back the ticked contacts. mainInfo is the list the
 * RecyclerView displays. arraylist is a copy of the starting entries, and filter rebuilds mainInfo
 * from it. Both lists hold the same SelectUserModel objects, so a tick set while a filter is
 * active stays visible after the filter is cleared. getArrayList sees those ticks too and sends
 * every ticked model to the onPickContact callback.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.onPickContact;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyContactListViewHolder> {
    private onPickContact mCallback;
    /**
     * This is the list passed to the constructor, kept by reference, so filter clears and refills
     * the caller's list as well.
     */
    List<SelectUserModel> mainInfo;
    Context mContext;
    /**
     * Holds the full set of models used as the source for filtering and for collecting ticked
     * contacts. It is filled only in the constructor.
     */
    private ArrayList<SelectUserModel> arraylist;

    public SelectUserAdapter(Context context, List<SelectUserModel> mainInfo, onPickContact listener) {
        super();
        this.mainInfo = mainInfo;
        this.mContext = context;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(mainInfo);
        this.mCallback = listener;
    }

    @NonNull
    @Override
    public MyContactListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowview, parent, false);
        return new MyContactListViewHolder(inflate);
    }

    public void onBindViewHolder(@NonNull MyContactListViewHolder holder, int position) {
        // A null path loads the bundled profile_male drawable. Any other path is loaded from that
        // location, with the same drawable shown while loading and on error.
        String imagePath = mainInfo.get(position).getImagePath();
        if (imagePath == null) {
            PicassoProvider.get().load(R.drawable.profile_male).placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male).into(holder.imageViewUserImage);
        } else {
            PicassoProvider.get().load(imagePath).placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male).into(holder.imageViewUserImage);
        }

        holder.textViewShowName.setText(mainInfo.get(position).getName());
        holder.textViewPhoneNumber.setText(mainInfo.get(position).getPhone());
        // The checkbox is set from the model on every bind because rows are recycled and would
        // otherwise keep the state of an earlier contact.
        holder.checkBoxSelectItem.setChecked(mainInfo.get(position).getCheckedBox());
    }

    public int getItemCount() {
        return mainInfo.size();
    }

    /**
     * Lowercases the query with the default locale and keeps entries whose name or phone contains
     * it, in arraylist order. For example, "98" keeps any contact whose phone holds "98". An empty
     * query restores every entry from arraylist.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mainInfo.clear();
        if (charText.length() == 0) {
            mainInfo.addAll(arraylist);
        } else {
            for (SelectUserModel modelRecent : arraylist) {
                if (modelRecent.getName().toLowerCase(Locale.getDefault()).contains(charText)
                        || (modelRecent.getPhone().toLowerCase(Locale.getDefault()).contains(charText))) {
                    mainInfo.add(modelRecent);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns nothing. It walks the full list from construction, including entries hidden by the
     * current filter, and passes those with the checkbox flag set to mCallback.onClick.
     */
    public void getArrayList() {
        ArrayList<SelectUserModel> selectedContacts = new ArrayList<SelectUserModel>();
        for (SelectUserModel modelRecent : arraylist) {
            if (modelRecent.getCheckedBox()) {
                selectedContacts.add(modelRecent);
            }
        }
        mCallback.onClick(selectedContacts);
    }

    public class MyContactListViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textViewShowName;
        CheckBox checkBoxSelectItem;
        AppCompatTextView textViewPhoneNumber;
        CircleImageView imageViewUserImage;

        public MyContactListViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewShowName = itemView.findViewById(R.id.tv_name);
            checkBoxSelectItem = itemView.findViewById(R.id.check);
            textViewPhoneNumber = itemView.findViewById(R.id.tv_contact);
            imageViewUserImage = itemView.findViewById(R.id.profile_image);
            checkBoxSelectItem.setOnClickListener(v -> {
                // NO_POSITION means the holder is no longer bound to an item, for example during
                // removal, so the tap is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Writes the tick to the model so the state survives recycling and filtering.
                // notifyDataSetChanged then rebinds every row.
                mainInfo.get(position).setCheckedBox(((CheckBox) v).isChecked());
                notifyDataSetChanged();
            });
        }
    }
}
