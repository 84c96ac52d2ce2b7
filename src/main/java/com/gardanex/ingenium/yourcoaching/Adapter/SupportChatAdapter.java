/*
 * Shows a support chat as a RecyclerView list with one row per ChatMsgModel. Each row is inflated
 * from item_support_chat, which holds both a left (received) and a right (sent) bubble.
 * onBindViewHolder shows one of them based on the message type string and fills it with the
 * message text. The holder looks up the bubble views once, so binding only toggles visibility and
 * sets text.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.local.ChatMsgModel;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 类描述：消息Adapter
 */
public class SupportChatAdapter extends RecyclerView.Adapter<SupportChatAdapter.ChatMsgViewHolder> {

    private ArrayList<ChatMsgModel> msgList;

    private Context mContext;

    private String clientUserId;

    /**
     * The caller's list itself is kept rather than copied, so messages the caller adds to it
     * appear once the adapter is notified of the change.
     */
    public SupportChatAdapter(Context context, ArrayList<ChatMsgModel> c_list) {
        mContext=context;
        msgList=c_list;
        clientUserId = "";
    }

    @Override
    public void onBindViewHolder(ChatMsgViewHolder holder, int position) {
        ChatMsgModel chatMsgModel = msgList.get(position);

        // Received messages go in the left bubble and sent ones in the right. The other side is
        // set to GONE because a recycled holder may still show a previous row's bubble. A type
        // matching neither string leaves the recycled view unchanged.
        if ("MSG_TYPE_RECEIVED".equals(chatMsgModel.getMsgType())){
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            holder.leftMsgTextView.setText(chatMsgModel.getMsgContent());
            holder.rightMsgLayout.setVisibility(View.GONE);
        }else  if ("MSG_TYPE_SENT".equals(chatMsgModel.getMsgType())){
            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            holder.rightMsgTextView.setText(chatMsgModel.getMsgContent());
            holder.leftMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support_chat, parent, false);

        return new ChatMsgViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list is replaced by an empty one, so the count is 0 instead of a
        // NullPointerException.
        if (msgList==null){
            msgList = new ArrayList<>();
        }
        return msgList.size();
    }

    static class ChatMsgViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout leftMsgLayout;
        RelativeLayout rightMsgLayout;

        AppCompatTextView leftMsgTextView;
        AppCompatTextView rightMsgTextView;

        CircleImageView civProfile,civRightProfile;

        ChatMsgViewHolder(final View itemView) {
            super(itemView);

            if (itemView!=null){
                leftMsgLayout=itemView.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout=itemView.findViewById(R.id.chat_right_msg_layout);

                leftMsgTextView=itemView.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView=itemView.findViewById(R.id.chat_right_msg_text_view);


                civProfile = itemView.findViewById(R.id.civProfile);
            }

        }
    }


}
