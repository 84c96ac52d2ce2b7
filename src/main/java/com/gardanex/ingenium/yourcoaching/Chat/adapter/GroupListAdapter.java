package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ChatGroupSelectionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.UserViewHolder> implements Filterable {
    private Context mContext;
    private List<Result> list, user_array_filtered;
    private String conversation_id,newMsg;
    private ChatGroupSelectionListener mClickListener;

    public GroupListAdapter(Context mContext, List<Result> list, String conversation_id, String newMsg) {
        this.mContext = mContext;
        this.list = list;
        this.user_array_filtered =list;
        this.conversation_id=conversation_id;
        this.newMsg=newMsg;
    }

    // allows click events to be caught
    public void setClickListener(ChatGroupSelectionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void swapItem(int index) {
        Result item=user_array_filtered.remove(index);
        user_array_filtered.add(0, item);
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chat_list, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        holder.tvUserName.setText(user_array_filtered.get(position).getName());
        holder.tvCount.setText(user_array_filtered.get(position).getUnreadMessageCount()+"");
        if (user_array_filtered.get(position).getUnreadMessageCount()>0)
        {
            holder.tvCount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvCount.setVisibility(View.GONE);
        }

        if(conversation_id.equalsIgnoreCase(String.valueOf(user_array_filtered.get(position).getConversationId())))
        {
            holder.tv_contact.setText(newMsg);
        }
        if(user_array_filtered.get(position).getUnreadMessageCount()==0)
        {
            if(user_array_filtered.get(position).getLastMessage().getType().equalsIgnoreCase("post"))
            {
                holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
            }
            else {
                if(user_array_filtered.get(position).getLastMessage().getText()!=null && !user_array_filtered.get(position).getLastMessage().getText().equalsIgnoreCase("")) {
                    holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
                }
                else {
                    if ( user_array_filtered.get(position).getLastMessage().getFileType()!=null && user_array_filtered.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery"))
                    {
                        holder.tv_contact.setText("image");
                    }
                    else {
                        holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getFileType());
                    }
                }
            }
        }
        else {
            if(user_array_filtered.get(position).getLastMessage().getText()!=null && !user_array_filtered.get(position).getLastMessage().getText().equalsIgnoreCase("")) {
                holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
            }
            else {
                if ( user_array_filtered.get(position).getLastMessage().getFileType()!=null && user_array_filtered.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery"))
                {
                    holder.tv_contact.setText("image");
                }
                else {
                    holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getFileType());
                }
            }
        }

        if (user_array_filtered.get(position).getDisplayPicture() != null && !user_array_filtered.get(position).getDisplayPicture().equalsIgnoreCase("")) {
            PicassoProvider.get().load(user_array_filtered.get(position).getDisplayPicture()).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.civProfile);
        } else {
            holder.civProfile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_male));
        }

        holder.rlMain.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(position, String.valueOf(user_array_filtered.get(position).getConversationId()), user_array_filtered.get(position).getName(), user_array_filtered.get(position).getDisplayPicture(),  user_array_filtered.get(position).getCanStudentMessage(),user_array_filtered.get(position).getCanStudentPost(),String.valueOf(user_array_filtered.get(position).getUnreadMessageCount()));

        });
    }

    @Override
    public int getItemCount() {
        if (user_array_filtered == null) {
            user_array_filtered = new ArrayList<>();
        }
        return user_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Result> result;
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<Result> filteredList = new ArrayList<>();
                    for (Result row : list) {
                        // case-insensitive name match
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                user_array_filtered = (ArrayList<Result>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvUserName, tv_contact, tvSeen,tvCount;
        CircleImageView civProfile;
        RelativeLayout rlMain;

        UserViewHolder(View view) {
            super(view);
            if (view != null) {
                tvUserName = view.findViewById(R.id.tvUserName);
                tv_contact = view.findViewById(R.id.tv_contact);
                civProfile = view.findViewById(R.id.civProfile);
                tvSeen = view.findViewById(R.id.tvSeen);
                rlMain = view.findViewById(R.id.rlMain);
                tvCount=view.findViewById(R.id.tvCount);
            }
        }
    }

}
