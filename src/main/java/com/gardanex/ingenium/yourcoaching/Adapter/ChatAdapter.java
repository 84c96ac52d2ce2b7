/*
 * Shows chat messages in a list where every row holds both a left and a right bubble, and only one
 * of them is made visible per message. A message goes on the right when its sender id, as a
 * string, equals the current client user id with ".0" removed, and on the left otherwise. Each
 * side fills the text and the sender name, formats the creation time by parsing it as a long, and
 * loads the profile picture with Picasso, falling back to a default drawable.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatAppMsgViewHolder> {
    private ArrayList<Result> msgList;
    private Context mContext;
    /**
     * Compared against each message's sender id after ".0" is removed.
     */
    private String clientUserId;

    public ChatAdapter(Context mContext, ArrayList<Result> msgList, String clientUserId) {
        this.mContext = mContext;
        this.msgList = msgList;
        this.clientUserId = clientUserId;
    }

    @Override
    public void onBindViewHolder(ChatAppMsgViewHolder holder, int position) {
        Result message = msgList.get(position);
        // Own messages go on the right; the stored id may carry a ".0" suffix
        if (String.valueOf(message.getClientUserId()).equalsIgnoreCase(clientUserId.replace(".0", ""))) {
            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            holder.rightMsgTextView.setText(message.getChatText());
            // With a null last name only the first name is shown, which avoids a literal "null" in
            // the label.
            if (message.getLastName() != null)
                holder.tvRightName.setText(message.getFirstName() + " " + message.getLastName());
            else
                holder.tvRightName.setText(message.getFirstName());
            // The creation time is a string parsed as a long; a non-numeric value throws
            // NumberFormatException, which nothing here catches.
            holder.tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(message.getCreatedAt())));

            try {
                // Loads only when a picture URL is present; the default drawable is shown while
                // loading and if loading fails.
                if (message.getProfileImage() != null && !message.getProfileImage().equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(message.getProfileImage())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.civRightProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.leftMsgLayout.setVisibility(View.GONE);
        } else {
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            holder.leftMsgTextView.setText(message.getChatText());
            if (message.getLastName() != null)
                holder.tvLeftName.setText(message.getFirstName() + " " + message.getLastName());
            else
                holder.tvLeftName.setText(message.getFirstName());
            holder.tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(message.getCreatedAt())));

            try {
                if (message.getProfileImage() != null && !message.getProfileImage().equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(message.getProfileImage())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.civProfile);
                } else {
                    PicassoProvider.get().cancelRequest(holder.civProfile);
                    holder.civProfile.setImageResource(R.drawable.profile_male);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.rightMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatAppMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ChatAppMsgViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is replaced with a new empty one, so the adapter shows no rows; the field
        // then no longer refers to the caller's list.
        if (msgList == null)
            msgList = new ArrayList<>();
        return msgList.size();
    }

    /**
     * Holds the views looked up once per inflated row, so binding does no further lookups.
     */
    static class ChatAppMsgViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout leftMsgLayout, rightMsgLayout;
        AppCompatTextView leftMsgTextView, rightMsgTextView, tvLeftDateTime, tvLeftName, tvRightDateTime, tvRightName;
        CircleImageView civProfile, civRightProfile;

        ChatAppMsgViewHolder(View view) {
            super(view);
            if (view != null) {
                leftMsgLayout = view.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = view.findViewById(R.id.chat_right_msg_layout);
                leftMsgTextView = view.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView = view.findViewById(R.id.chat_right_msg_text_view);
                civProfile = view.findViewById(R.id.civProfile);
                civRightProfile = view.findViewById(R.id.civRightProfile);
                tvLeftDateTime = view.findViewById(R.id.tvLeftDateTime);
                tvLeftName = view.findViewById(R.id.tvLeftName);
                tvRightDateTime = view.findViewById(R.id.tvRightDateTime);
                tvRightName = view.findViewById(R.id.tvRightName);
            }
        }
    }
}
