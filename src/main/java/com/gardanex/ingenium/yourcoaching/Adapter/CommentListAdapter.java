/*
 * Binds a list of post comments into RecyclerView rows, each showing the author, text, time, a
 * like counter and reply controls, and loads replies on demand into a nested LinearLayout. Tapping
 * a like label posts reaction "1" through the Retrofit service and rewrites that label from the
 * response. Tapping View Replies emits a watchComment event on the shared socket held by
 * ActivityChatList, then fetches the replies, which addCommentLayout inflates one by one. The
 * caller's ProgressBar is shown while a request is in flight and hidden in both callbacks. Reply
 * taps and socket reply events are forwarded to the CommentListener given to setClickListener,
 * which may be absent.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction;
import com.gardanex.ingenium.yourcoaching.Model.response.repliescomment.CommentReplyResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CommentListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    /**
     * Rows shown by the adapter; getItemCount reports its size, and each bind and click handler
     * reads the comment at its bound position.
     */
    private List<Comment> commentList;
    private LayoutInflater mInflater;
    private Context mContext;
    private CommentListener listener;
    /**
     * Shared spinner owned by the caller; every request shows it first and hides it in onResponse
     * and onFailure.
     */
    private ProgressBar pbLoad;
    /**
     * Id of the viewing user, sent with both the like request and the reply-list request.
     */
    private String client_user_id;
    /**
     * Id of the comment whose Reply was last tapped, written in the reply click handler before
     * replies are fetched.
     */
    private String parent_comment_id;
    /**
     * The one reply listener this adapter keeps on the socket; addCommentLayout unregisters the
     * previous instance before creating a new one, so it always belongs to the most recently
     * inflated reply row.
     */
    private Emitter.Listener replySocketListener;



    /**
     * pbLoad must be non-null because every request toggles its visibility; the inflater is built
     * once from the given context and reused for all rows.
     */
    public CommentListAdapter(Context mContext, List<Comment> commentList, String client_user_id, ProgressBar pbLoad) {
        this.mContext = mContext;
        this.commentList = commentList;
        this.client_user_id = client_user_id;
        this.pbLoad = pbLoad;
        this.mInflater = LayoutInflater.from(mContext);
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Optional; with no listener set, Reply taps and socket reply events only update this
     * adapter's own views.
     */
    public void setClickListener(CommentListener commentListener) {
        this.listener = commentListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so the reset comes first; otherwise reply rows, counters and an
        // open reply area from the previously bound comment would stay visible.
        holder.clearView();
        holder.tvRecentCommentUser.setText(commentList.get(position).getSentBy().getFirstName() + " " + commentList.get(position).getSentBy().getLastName());
        holder.tvRecentCommentDesc.setText(commentList.get(position).getCommentText());
        // createdAt must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise, which aborts this bind.
        holder.tvCommentTime.setText(""+ Utility.getDateCurrentTimeZone(mContext,Long.parseLong(commentList.get(position).getCreatedAt())));

        if (commentList.get(position).getNoOfReplies()==0)
        {
            holder.tvViewReply.setVisibility(View.GONE);
        }
        else {
            holder.tvViewReply.setVisibility(View.VISIBLE);
        }


        // Only reaction id 1 drives the label. A positive count replaces the text, e.g. 3 shows
        // "3", while 0 shows "Like". If no entry has id 1, the label keeps the "Like" set by
        // clearView.
        for (int i = 0; i < commentList.get(position).getReactions().size(); i++) {
            if (commentList.get(position).getReactions().get(i).getReactionId() == 1) {
                int reactions = commentList.get(position).getReactions().get(i).getNoOfReactions();
                if (reactions > 0) {
                    holder.tvLikeComment.setText(reactions + "");
                } else {
                    holder.tvLikeComment.setText("Like");
                }
                break;
            }

        }

        // The heart icon follows the viewer's own reaction, not the count, so a row can show
        // "Like" with a filled heart.
        if (commentList.get(position).getHasUserReacted()) {
            holder.tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
        } else {
            holder.tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }

        // The image load is skipped for a null or empty picture URL. Both placeholder and error
        // use profile_male, and any exception is only logged so the bind still completes.
        try {
            if (commentList.get(position).getSentBy().getDisplayPicture() != null
                    && !commentList.get(position).getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(commentList.get(position).getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.civCommentProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lambda captures the bind-time position and hands this holder's label to
        // addReactionToComment, which rewrites it in place.
        holder.tvLikeComment.setOnClickListener(v -> addReactionToComment(String.valueOf(commentList.get(position).getPostCommentsId()), holder.tvLikeComment));
        holder.tvReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field, then passed to the listener and, when replies exist, to
                // getRepliesOfComment.
                parent_comment_id = String.valueOf(commentList.get(position).getPostCommentsId());
                if (listener != null) {
                    listener.commentReply(String.valueOf(commentList.get(position).getPostCommentsId()),holder.llCommentReply,holder.tvViewReply,holder.llMain);
                }

                 // When the comment already has replies, the panel is emptied and reloaded;
                 // getRepliesOfComment switches the toggle to Hide Replies on success.
                 if(commentList.get(position).getNoOfReplies() > 0 ){
                     holder.llCommentReply.removeAllViews();
                     getRepliesOfComment(parent_comment_id,holder.llCommentReply,holder.tvViewReply,position);
                     holder.tvViewReply.setVisibility(View.VISIBLE);
                }


            }
        });

        holder.tvViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watch event is emitted on every tap, whether the panel is opening or
                // closing.
                watchComment(String.valueOf(commentList.get(position).getPostCommentsId()));

                // The toggle's own text holds the open/closed state: "Hide Replies" means open, so
                // collapse it; any other text opens the area and reloads its rows.
                if(holder.tvViewReply.getText().toString().equalsIgnoreCase("Hide Replies"))
                {
                    holder.llCommentReply.removeAllViews();
                    holder.llMain.setVisibility(View.GONE);
                    holder.tvViewReply.setText("View Replies");
                }else {
                    holder.llMain.setVisibility(View.VISIBLE);
                    holder.llCommentReply.removeAllViews();
                    getRepliesOfComment(String.valueOf(commentList.get(position).getPostCommentsId()),holder.llCommentReply,holder.tvViewReply,position);
                }

            }
        });




    }


    /**
     * Emits {"post_comments_id": id} as watchComment. Nothing is sent while the shared socket is
     * null. If put throws, the error is only logged and the empty object is still emitted.
     */
    private void watchComment(String post_comments_id){

        JSONObject jMain = new JSONObject();
        try {
            jMain.put("post_comments_id", post_comments_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("watchComment", jMain);
        }

    }

    /**
     * Sends reaction id "1" for the comment on behalf of the viewer. On success it writes the
     * returned count into the label, including 0, where bind would show "Like", and sets the heart
     * from getHasUserReacted. When offline, no request is made and only a toast is shown.
     */
    private void addReactionToComment(String commentId, AppCompatTextView tvLikeComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessLikeResponse> responseCall = null;
            responseCall = new RetroClient().getApiService(mContext).addReactionToComment("1", commentId, client_user_id);

            responseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        // A non-2xx status or an empty body shows "No Data Found" and leaves the
                        // label and icon unchanged.
                        if (response.isSuccessful() && response.body() != null) {

                            tvLikeComment.setText(response.body().getNoOfReactions() + "");
                            if (response.body().getHasUserReacted()) {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            } else {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            }

                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessLikeResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Fetches the replies of parent_comment_id and appends one inflated row per reply to
     * llCommentReply, in response order. Callers empty the panel first, because this method only
     * appends. The position is passed through so that socket reply events can identify the owning
     * row.
     */
    private void getRepliesOfComment(String parent_comment_id,LinearLayout llCommentReply,AppCompatTextView tvViewReply,int position) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);

            Call<CommentReplyResponse> responseCall = null;
            responseCall = new RetroClient().getApiService(mContext).getRepliesOfComment(client_user_id, parent_comment_id);

            responseCall.enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {

                            // Set before any rows are added, so the toggle reads Hide Replies even
                            // when the result list is empty.
                            tvViewReply.setText("Hide Replies");

                            List<Comment> commentList = new ArrayList<>();
                            if (commentList.size() > 0)
                                commentList.clear();

                            commentList.addAll(response.body().getResult());

                            for (int i_comment = 0; i_comment < commentList.size(); i_comment++) {

                                // isReply is true here, so each nested row's Reply action is
                                // hidden, while its like label still works through
                                // addReactionToComment.
                                addCommentLayout(llCommentReply,mContext, commentList.get(i_comment).getCommentText(), commentList.get(i_comment).getSentBy().getFirstName() + " " + commentList.get(i_comment).getSentBy().getLastName()
                                        , commentList.get(i_comment).getSentBy().getDisplayPicture(), String.valueOf(commentList.get(i_comment).getPostCommentsId())
                                        , commentList.get(i_comment).getReactions(), commentList.get(i_comment).getHasUserReacted(), commentList.get(i_comment).getNoOfReplies(), true
                                        ,commentList.get(i_comment).getCreatedAt(),position);
                            }


                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentReplyResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void showItem(int position) {


    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Views of item_comment. llMain wraps the reply area, and llCommentReply receives the inflated
     * reply rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civCommentProfile;
        AppCompatTextView tvRecentCommentUser, tvRecentCommentDesc, tvLikeComment, tvReplyComment, tvViewReply,tvCommentTime;
        LinearLayout llCommentReply,llMain;

        ViewHolder(View itemView) {
            super(itemView);

            civCommentProfile =itemView.findViewById(R.id.civCommentProfile);
            tvRecentCommentUser =itemView.findViewById(R.id.tvRecentCommentUser);
            tvRecentCommentDesc =itemView.findViewById(R.id.tvRecentCommentDesc);
            tvLikeComment =itemView.findViewById(R.id.tvLikeComment);
            tvReplyComment =itemView.findViewById(R.id.tvReplyComment);
            tvViewReply =itemView.findViewById(R.id.tvViewReply);
            tvCommentTime =itemView.findViewById(R.id.tvCommentTime);
            llCommentReply =itemView.findViewById(R.id.llCommentReply);
            llMain =itemView.findViewById(R.id.llMain);


        }

        /**
         * Restores the default row state: empty texts, "Like" and "Reply" labels, the toggle
         * reading View Replies, and the reply area emptied and collapsed. The like icon is not
         * reset here because bind sets it in both branches.
         */
        public void clearView() {
            tvRecentCommentDesc.setText("");
            tvLikeComment.setText("Like");
            tvRecentCommentUser.setText("");
            tvReplyComment.setText("Reply");
            tvCommentTime.setText("");
            llCommentReply.removeAllViews();
            tvViewReply.setText("View Replies");
            llMain.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates one post_comment_layout row, fills it the same way onBindViewHolder fills a
     * top-level row, wires its like label, re-registers the socket reply listener, and appends the
     * row to llComment. context must be an ActivityPostDetail, because the socket callback casts
     * it to post work to the UI thread.
     */
    public void addCommentLayout(LinearLayout llComment, Context context, final String comment, String user_name,
                                 String displayPicture, final String post_comment_id,
                                 final List<Reaction> reactions, final boolean hasUserReacted,
                                 final int noOfReplies, boolean isReply, String createdAt, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated without a parent, so the row is attached only later by addView at the end.
        final View rowView = inflater.inflate(R.layout.post_comment_layout, null);

        CircleImageView civCommentProfile = (CircleImageView) rowView.findViewById(R.id.civCommentProfile);
        AppCompatTextView tvRecentCommentUser = (AppCompatTextView) rowView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = (AppCompatTextView) rowView.findViewById(R.id.tvRecentCommentDesc);
        final AppCompatTextView tvLikeComment = (AppCompatTextView) rowView.findViewById(R.id.tvLikeComment);
        AppCompatTextView tvReplyComment = (AppCompatTextView) rowView.findViewById(R.id.tvReplyComment);
        final AppCompatTextView tvViewReply = (AppCompatTextView) rowView.findViewById(R.id.tvViewReply);
        AppCompatTextView tvCommentTime = (AppCompatTextView) rowView.findViewById(R.id.tvCommentTime);
        LinearLayout llCommentReply = (LinearLayout) rowView.findViewById(R.id.llCommentReply);
        LinearLayout llMain = (LinearLayout) rowView.findViewById(R.id.llMain);

        // INVISIBLE rather than GONE keeps the Reply slot's space, so reply rows keep the same
        // layout as top-level rows.
        if (isReply)
        {
            tvReplyComment.setVisibility(View.INVISIBLE);
        }else {
            tvReplyComment.setVisibility(View.VISIBLE);
        }


        tvRecentCommentUser.setText(user_name);
        tvRecentCommentDesc.setText(comment);
        tvCommentTime.setText(""+ Utility.getDateCurrentTimeZone(mContext,Long.parseLong(createdAt)));
        if (noOfReplies==0)
        {
            tvViewReply.setVisibility(View.GONE);
        }
        else {
            tvViewReply.setVisibility(View.VISIBLE);
        }


        // Same rule as in bind: the count of reaction id 1 is shown when positive, otherwise
        // "Like".
        for (int i = 0; i < reactions.size(); i++) {
            if (reactions.get(i).getReactionId() == 1) {
                int reactions1 = reactions.get(i).getNoOfReactions();
                if (reactions1 > 0) {
                    tvLikeComment.setText(reactions1 + "");
                } else {
                    tvLikeComment.setText("Like");
                }
                break;
            }

        }


        if (hasUserReacted) {
            tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
        } else {
            tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }

        try {
            if (displayPicture != null
                    && !displayPicture.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(displayPicture)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(civCommentProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReactionToComment(post_comment_id, tvLikeComment);
            }
        });

        // When the shared socket is null, no reply event is listened for. Otherwise the old
        // listener is removed before a new one is made, so each call rebinds the single listener
        // to this row's container, toggle, reply area and position.
        if (ActivityChatList.socket != null) {
            ActivityChatList.offSocket("onReplyToComment", replySocketListener);
            replySocketListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    String comment_text = data.optString("comment_text");
                    String parent_comment_id = data.optString("parent_comment_id");
                    String post_comments_id = data.optString("post_comments_id");
                    String chat_id = data.optString("chat_id");
                    String created_at = data.optString("created_at");

                    JSONObject jsonObject = data.optJSONObject("sent_by");

                    String first_name = jsonObject.optString("first_name");
                    String last_name = jsonObject.optString("last_name");
                    String client_user_id = jsonObject.optString("client_user_id");
                    String imageLink = jsonObject.optString("display_picture");

                    List<Reaction> reactionsList = new ArrayList<>();

                    // Socket callbacks arrive off the main thread, so view-touching work is posted
                    // through the activity's runOnUiThread.
                    if ((ActivityPostDetail) context != null) {
                        ((ActivityPostDetail) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener receives the parent comment id together with this
                                // row's reply container, toggle, reply area and adapter position.
                                if (listener != null)
                                    listener.commentReplySocket(parent_comment_id, llComment,tvViewReply,llMain,position);

                            }
                        });

                    }
                }

            };
            ActivityChatList.socket.on("onReplyToComment", replySocketListener);
        }

        // The row is appended after all wiring, so it is added whether or not the socket exists.
        llComment.addView(rowView);


    }

}
