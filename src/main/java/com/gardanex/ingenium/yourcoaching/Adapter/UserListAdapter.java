/*
 * Shows a list of user records as rows with full name, role and a round profile picture, and
 * reports row taps to a listener that is registered after construction. RecyclerView calls
 * onCreateViewHolder to inflate a row and find its views, then onBindViewHolder to fill that row
 * for a position. getItemCount sets how many positions exist and turns a null list into an empty
 * one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder>{

    private ArrayList<UserInfo> userList;
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;


    /**
     * Caches the three views of one row. The click handler is attached once per inflated view, not
     * on each bind, and it reads the current adapter position at the moment of the tap.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
       AppCompatTextView tvUserName;
       AppCompatTextView tvRole;
       CircleImageView civProfile;

        UserViewHolder(View view) {
            super(view);
                if (view != null) {
                    this.tvUserName= view.findViewById(R.id.tvUserName);
                    this.tvRole = view.findViewById(R.id.tvRole);
                    this.civProfile = view.findViewById(R.id.civProfile);

                   view.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // Taps that happen before setClickListener, or while the listener is
                           // null, are ignored. The second argument passed to the listener is
                           // always an empty string.
                           if(mClickListener!=null){
                               mClickListener.onItemClick(getAdapterPosition(),"");
                           }
                       }
                   });
                }
        }
    }

    public UserListAdapter(Context mContext, ArrayList<UserInfo> userList) {
        this.mContext = mContext;
        this.userList = userList;
    }

    public void setClickListener(ItemClickViewPositionListener clickListener){
        this.mClickListener = clickListener;
    }



    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        holder.tvRole.setText(userList.get(position).getRole());
        holder.tvUserName.setText(userList.get(position).getFirstName()+" "+userList.get(position).getLastName());

        if(userList.get(position).getProfileImage()!=null && !userList.get(position).getProfileImage().equalsIgnoreCase("")) {
            PicassoProvider.get()
                    .load(userList.get(position).getProfileImage())
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.civProfile);

        } else {
            // Cancelling any pending load stops an image requested for an earlier row from landing
            // in this reused view after the default picture is set.
            PicassoProvider.get().cancelRequest(holder.civProfile);
            holder.civProfile.setImageResource(R.drawable.profile_male);
        }

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one, so the adapter shows zero rows instead of
        // failing.
        if(userList == null){
            userList = new ArrayList<>();
        }
        return userList.size();
    }

}
