/*
 * Shows one chat post with its attachments, likes and threaded comments, and keeps that view
 * current through REST calls and a shared socket. onCreate loads the post with getPostDetails,
 * fills the header, and builds the comment list through setCommentAdapter on the shared
 * commentList. It then joins the post's socket room so pushed top-level comments and replies
 * appear live. Reply state is shared across callbacks: replyComment, parent_comment_id and the
 * linearLayout, mainLayout and textView targets are set by commentReply, commentReplySocket or a
 * reply tap, and then read by ivSend and addCommentToPost. Socket listeners are kept in fields so
 * onDestroy can detach them.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.CommentListAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AttachmentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.PostDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.SentBy__1;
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

/**
 * Screen for a single post. It also acts as the CommentListener that CommentListAdapter calls back
 * into when a comment row asks to reply or to show its replies.
 */
public class ActivityPostDetail extends BaseActivity implements CommentListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.tvDateTime)
    AppCompatTextView tvDateTime;
    @BindView(R.id.tvLeftName)
    AppCompatTextView tvLeftName;
    @BindView(R.id.tvLeftTitle)
    AppCompatTextView tvLeftTitle;
    @BindView(R.id.tvLeftTitleDesc)
    AppCompatTextView tvLeftTitleDesc;
    @BindView(R.id.tvCount)
    AppCompatTextView tvCount;
    @BindView(R.id.rvAttachmentLeft)
    RecyclerView rvAttachmentLeft;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.tvLikeCount)
    AppCompatTextView tvLikeCount;
    @BindView(R.id.tvCommentCount)
    AppCompatTextView tvCommentCount;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;

    @BindView(R.id.rlComment)
    LinearLayout rlComment;
    @BindView(R.id.tvDelete)
    AppCompatTextView tvDelete;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llLike)
    LinearLayout llLike;
    @BindView(R.id.llComments)
    LinearLayout llComments;
    @BindView(R.id.etAddComment)
    AppCompatEditText etAddComment;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.llAddCommentLayout)
    RelativeLayout llAddCommentLayout;

    private Context mContext;
    /**
     * clientUserId comes from the launching intent and is compared with the post owner check in
     * onClick. client_user_id is the signed-in user read from SharedPreferences and is sent with
     * every API and socket call.
     */
    private String clientUserId, client_user_id;
    private String conversation_id;
    private String chat_id;
    private List<Comment> commentList;
    private CommentListAdapter commentListAdapter;
    /**
     * Updated from the post's type-1 reaction count on load and from each like response.
     */
    private int likeCount = 0;
    /**
     * True while the next send should go out as a reply to parent_comment_id. ivSend clears it
     * after each send.
     */
    private boolean replyComment = false;
    /**
     * Id of the comment being replied to. commentReply, commentReplySocket and the reply button of
     * an inflated comment row each set it.
     */
    private String parent_comment_id;
    /**
     * Reply render targets from the last commentReply or commentReplySocket call. linearLayout
     * receives the reply rows and mainLayout is made visible after a reply is posted.
     */
    private LinearLayout linearLayout, mainLayout;
    /**
     * "View/Hide Replies" label of the comment last handed to commentReply or commentReplySocket.
     * getRepliesOfComment also sets this field to "Hide Replies" on success.
     */
    private AppCompatTextView textView;
    /**
     * Last comment whose replies were opened through tvViewReply. onBackPressed unwatches it.
     */
    private String postCommentId;
    /**
     * Kept in fields so the same listener instances can be passed to ActivityChatList.offSocket
     * when they are replaced or when the screen is destroyed.
     */
    private Emitter.Listener replySocketListener, socketConnectedListener, postCommentsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);
        mContext = this;
        commentList = new ArrayList<>();
        // The "Mydata" preferences hold the signed-in user id and the screenshot policy. If the id
        // is missing, the literal "client_user_id" is used.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        chat_id = getIntent().getStringExtra("chat_id");
        conversation_id = getIntent().getStringExtra("conversation_id");
        clientUserId = getIntent().getStringExtra("client_user_id");

        // Screenshots are blocked unless the stored value is something other than "false". Because
        // the default is "false", a missing setting also sets FLAG_SECURE.
        String allowScreenshot = sharedPreferences.getString("allow_screenshot", "false");
        if (allowScreenshot.equalsIgnoreCase("false")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//Prevent Screenshot
        }

        // The detail request starts before the socket listeners are attached. A pushed comment
        // that arrives before the response is appended to commentList, and then cleared when the
        // response replaces the list.
        getPostDetails(client_user_id, chat_id, conversation_id);

        etAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Socket.IO fires "socket-connected" after each (re)connect. The handler re-announces the
        // user and rejoins the post room, so pushed comments keep arriving after a reconnect.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("socket-connected", socketConnectedListener = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject data = (JSONObject) args[0];
                    checkUserConnected();
                    joinPost();
                }
            });
        }
        if (ActivityChatList.socket != null) {
            // Handles a top-level comment pushed for the joined post. The JSON is mapped into a
            // Comment that starts with no reactions, no replies and not reacted by the current
            // user.
            ActivityChatList.socket.on("postComments", postCommentsListener = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    Log.e("comment---->", args.toString());
                    JSONObject obj = (JSONObject) args[0];
                    String comment_text = obj.optString("comment_text");
                    String parent_comment_id = obj.optString("parent_comment_id");
                    String post_comments_id = obj.optString("post_comments_id");
                    String chatId = obj.optString("chat_id");
                    String created_at = obj.optString("created_at");
                    JSONObject sent_by = obj.optJSONObject("sent_by");
                    String first_name = sent_by.optString("first_name");
                    String last_name = sent_by.optString("last_name");
                    String client_user_id = sent_by.optString("client_user_id");
                    String display_picture = sent_by.optString("display_picture");
                    List<com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction> reactions = new ArrayList<>();
                    Comment com = new Comment();
                    com.setCommentText(comment_text);
                    com.setCreatedAt(created_at);
                    com.setHasUserReacted(false);
                    com.setNoOfReplies(0);
                    // post_comments_id and sent_by.client_user_id must be integer text such as
                    // "57". Integer.valueOf throws NumberFormatException on "57.0" or an empty
                    // string.
                    com.setPostCommentsId(Integer.valueOf(post_comments_id));
                    com.setPostCommentsPostCommentsId(parent_comment_id);
                    com.setReactions(reactions);
                    SentBy__1 sentBy = new SentBy__1();
                    sentBy.setClientUserId(Integer.valueOf(client_user_id));
                    sentBy.setDisplayPicture(display_picture);
                    sentBy.setFirstName(first_name);
                    sentBy.setLastName(last_name);

                    com.setSentBy(sentBy);
                    // Emitter callbacks arrive on the socket's own thread. The list change and the
                    // adapter notify are posted to the UI thread so the RecyclerView is never
                    // updated from another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends at the end of the list, after the comments already loaded
                            // from getPostDetails. The adapter may still be null if the detail
                            // response has not arrived; in that case the comment waits in
                            // commentList until setCommentAdapter builds the adapter.
                            commentList.add(commentList.size(), com);
                            if (commentListAdapter != null) {
                                commentListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        // Joins the room right away in case the socket is already connected. The
        // "socket-connected" handler covers a later connect.
        joinPost();
    }

    /**
     * Emits "user-connected" with the current user id. The id is stripped of ".0" so a stored
     * value like "42.0" is sent as "42".
     */
    private void checkUserConnected() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("user-connected", jsonObject);
        }
    }

    /**
     * Subscribes this socket to the post's room under chat_id, the room that "postComments" events
     * come from.
     */
    private void joinPost() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chat_id", chat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("joinPost", jsonObject);
        }
    }

    /**
     * Sends the "leave" event for the same chat_id used by joinPost. onBackPressed is the only
     * caller.
     */
    private void leavePost() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chat_id", chat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("leave", jsonObject);
        }
    }

    /**
     * Asks the server to push "onReplyToComment" events for one comment. tvViewReply calls this
     * before loading the replies.
     */
    private void watchComment(String commentId) {
        JSONObject object = new JSONObject();
        try {
            object.put("post_comments_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("watchComment", object);
        }
    }

    /**
     * Counterpart of watchComment. onBackPressed calls it with postCommentId, which is null if no
     * reply list was opened.
     */
    private void unWatchComment(String commentId) {
        JSONObject object = new JSONObject();
        try {
            object.put("post_comments_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("unWatchComment", object);
        }
    }

    /**
     * Loads the post and renders everything except live updates: the flags, header, like state,
     * comment list and attachment pager. Without network it only shows a toast, and the screen
     * stays empty.
     */
    private void getPostDetails(String client_user_id, String chat_id, String conversation_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<PostDetailResponse> postDetailResponseCall = new RetroClient().getApiService(mContext).getPostDetails(client_user_id, chat_id, conversation_id);
            postDetailResponseCall.enqueue(new Callback<PostDetailResponse>() {
                @Override
                public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {

                        // Both enable flags arrive as strings. Only a case-insensitive "true"
                        // shows the comments or like section; any other value hides it.
                        if (response.body().getResult().getCommentsEnabled().equalsIgnoreCase("true")) {
                            llComments.setVisibility(View.VISIBLE);
                        } else {
                            llComments.setVisibility(View.GONE);
                        }

                        if (response.body().getResult().getReactionsEnabled().equalsIgnoreCase("true")) {
                            llLike.setVisibility(View.VISIBLE);
                        } else {
                            llLike.setVisibility(View.GONE);
                        }
                        // createdAt is a numeric timestamp string handed to Utility. A non-numeric
                        // value throws NumberFormatException here, and the rest of the rendering
                        // is skipped.
                        tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.body().getResult().getCreatedAt())));
                        tvLeftTitle.setText(response.body().getResult().getTitle());
                        // A null or whitespace-only body hides the description view instead of
                        // leaving an empty gap.
                        if (response.body().getResult().getText() != null && !response.body().getResult().getText().trim().equalsIgnoreCase("")) {
                            tvLeftTitleDesc.setText(response.body().getResult().getText());
                        } else {
                            tvLeftTitleDesc.setVisibility(View.GONE);
                        }
                        tvLeftName.setText(response.body().getResult().getSentBy().getFirstName() + " " + response.body().getResult().getSentBy().getLastName());
                        try {
                            // Picasso loads the avatar only when a URL is present. Otherwise the
                            // layout's default image stays.
                            if (response.body().getResult().getSentBy().getDisplayPicture() != null && !response.body().getResult().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                                PicassoProvider.get().load(response.body().getResult().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                                        .error(R.drawable.image_place_holder).into(civProfile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response.body().getResult().getHasUserReacted()) {
                            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                        } else {
                            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                        }

                        // Only reaction id 1 is shown as the like count. If the list has no id-1
                        // entry, tvLikeCount keeps its layout text and likeCount stays 0.
                        for (int i = 0; i < response.body().getResult().getReactions().size(); i++) {
                            if (response.body().getResult().getReactions().get(i).getReactionId() == 1) {
                                likeCount = response.body().getResult().getReactions().get(i).getNoOfReactions();
                                tvLikeCount.setText("" + response.body().getResult().getReactions().get(i).getNoOfReactions());
                                break;
                            }
                        }
                        if (response.body().getResult().getNoOfComments() != null) {
                            tvCommentCount.setText("" + response.body().getResult().getNoOfComments());
                        } else {
                            tvCommentCount.setText("0");
                        }

                        // Replaces the list contents rather than the list object, so the
                        // postComments listener and any adapter keep pointing at the same
                        // commentList.
                        if (commentList.size() > 0) {
                            commentList.clear();
                        }
                        commentList.addAll(response.body().getResult().getComments());
                        setCommentAdapter();

                        // Horizontal pager for attachments. PagerSnapHelper makes each fling stop
                        // on exactly one item, which the counter text relies on.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        rvAttachmentLeft.setLayoutManager(linearLayoutManager);
                        SnapHelper helper = new PagerSnapHelper();
                        helper.attachToRecyclerView(rvAttachmentLeft);

                        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, response.body().getResult().getAttachmentsArray(), response.body().getResult().getCreatedAt(), tvCount, "post_detail");
                        rvAttachmentLeft.setAdapter(attachmentAdapter);
                        // The counter starts at "1/N" for N attachments and is hidden when there
                        // are none.
                        if (response.body().getResult().getAttachmentsArray().size() > 0) {
                            tvCount.setText("1/" + response.body().getResult().getAttachmentsArray().size());
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                        rvAttachmentLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // visibleItemCount is actually the adapter's total item count.
                                // With one item per page, the last visible position plus one is
                                // the current page, so settling on the third of five attachments
                                // shows "3/ 5".
                                int visibleItemCount = linearLayoutManager.getItemCount();
                                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                                int lastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();
                                tvCount.setText((lastVisibleItems + 1) + "/ " + visibleItemCount);
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });

                    } else {
                        // A non-2xx status or an empty body only shows a toast. The views keep
                        // their layout defaults.
                        Utility.showToast(mContext, "No Data Found");
                    }

                }

                @Override
                public void onFailure(Call<PostDetailResponse> call, Throwable t) {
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
     * Builds a fresh CommentListAdapter over the shared commentList each time it is called. Both
     * scroll directions are disabled, so rvComment lays out every row and never scrolls on its
     * own.
     */
    private void setCommentAdapter() {
        rvComment.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // pbLoad is passed so the adapter can show the same progress indicator as this screen.
        commentListAdapter = new CommentListAdapter(mContext, commentList, client_user_id, pbLoad);
        rvComment.setAdapter(commentListAdapter);

        // Registers this activity so the adapter's reply actions reach commentReply and
        // commentReplySocket.
        commentListAdapter.setClickListener(this);
    }

    /**
     * Inflates one comment row, binds its text, time, avatar and like state, wires the like, reply
     * and view-replies actions, and appends the row to ll. getRepliesOfComment and the reply
     * socket handler use it to render replies. hideReplyButton makes the reply action invisible
     * but keeps its space.
     */
    public void addCommentLayout(LinearLayout ll, Context context, String commentText, String commenterName, String profilePicture, String post_comment_id,
                                 List<com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction> reactions, boolean hasUserReacted, int noOfReplies, boolean hideReplyButton, String createdAt) {
        // Inflated with a null parent, so the row gets default layout params when ll.addView
        // attaches it at the end.
        final View commentLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.post_comment_layout, null);
        CircleImageView civCommentProfile = commentLayout.findViewById(R.id.civCommentProfile);
        AppCompatTextView tvRecentCommentUser = commentLayout.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = commentLayout.findViewById(R.id.tvRecentCommentDesc);
        AppCompatTextView tvLikeComment = commentLayout.findViewById(R.id.tvLikeComment);
        AppCompatTextView tvReplyComment = commentLayout.findViewById(R.id.tvReplyComment);
        AppCompatTextView tvViewReply = commentLayout.findViewById(R.id.tvViewReply);
        AppCompatTextView tvCommentTime = commentLayout.findViewById(R.id.tvCommentTime);
        LinearLayout llCommentReply = commentLayout.findViewById(R.id.llCommentReply);

        if (hideReplyButton) {
            tvReplyComment.setVisibility(View.INVISIBLE);
        } else {
            tvReplyComment.setVisibility(View.VISIBLE);
        }

        tvRecentCommentUser.setText(commenterName);
        tvRecentCommentDesc.setText(commentText);
        // createdAt must be a numeric timestamp string, the same as in the post header.
        tvCommentTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(createdAt)));
        // The "View Replies" action appears only when the server reports at least one reply. A
        // socket-added row is built with 0, so it never shows the action.
        if (noOfReplies == 0) {
            tvViewReply.setVisibility(View.GONE);
        } else {
            tvViewReply.setVisibility(View.VISIBLE);
        }

        // The like label shows the type-1 count, such as "3", or the word "Like" when that count
        // is 0. With no type-1 entry, as for socket-built rows, the layout's default text stays.
        for (int i = 0; i < reactions.size(); i++) {
            if (reactions.get(i).getReactionId() == 1) {
                int noOfReactions = reactions.get(i).getNoOfReactions();
                if (noOfReactions > 0) {
                    tvLikeComment.setText("" + noOfReactions);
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
            if (profilePicture != null && !profilePicture.equalsIgnoreCase("")) {
                PicassoProvider.get().load(profilePicture).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(civCommentProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Liking a row updates only that row's label. The count comes back from the server instead
        // of being incremented here.
        tvLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReactionToComment(post_comment_id, tvLikeComment);
            }
        });

        tvReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next send as a reply to this row and toggles the input bar. It does
                // not set linearLayout, mainLayout or textView, so the render targets from an
                // earlier commentReply call stay in place.
                replyComment = true;
                parent_comment_id = post_comment_id;
                if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
                    llAddCommentLayout.setVisibility(View.GONE);
                } else {
                    llAddCommentLayout.setVisibility(View.VISIBLE);
                }

                // When the comment already has replies, they are reloaded into this row's
                // container so the thread is visible while the user types.
                if (noOfReplies > 0) {
                    llCommentReply.removeAllViews();
                    getRepliesOfComment(parent_comment_id, llCommentReply, tvViewReply);
                    tvViewReply.setVisibility(View.VISIBLE);
                }
            }
        });

        tvViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is watched before its replies are fetched, so replies pushed during
                // the fetch are also delivered. postCommentId records it for unWatchComment on
                // back.
                watchComment(post_comment_id);
                postCommentId = post_comment_id;
                // The label text doubles as the open/closed state. "Hide Replies" means the list
                // is open, so a tap clears it. Any other label triggers a reload, and the reload
                // sets the label to "Hide Replies".
                if (tvViewReply.getText().toString().equalsIgnoreCase("Hide Replies")) {
                    llCommentReply.removeAllViews();
                    tvViewReply.setText("View Replies");
                } else {
                    llCommentReply.removeAllViews();
                    getRepliesOfComment(post_comment_id, llCommentReply, tvViewReply);
                }
            }
        });

        // Only one "onReplyToComment" listener is kept. The previous one is detached before the
        // new one is attached, so events go only to the row built most recently, including reply
        // rows built through this method.
        if (ActivityChatList.socket != null) {
            ActivityChatList.offSocket("onReplyToComment", replySocketListener);
            replySocketListener = new Emitter.Listener() {
                public void call(final Object... args) {
                    JSONObject obj = (JSONObject) args[0];
                    String comment_text = obj.optString("comment_text");
                    String parent_comment_id = obj.optString("parent_comment_id");
                    // Events for any other parent comment are dropped, so a reply is appended only
                    // under the comment that owns this listener.
                    if (!parent_comment_id.equals(post_comment_id)) {
                        return;
                    }
                    String post_comments_id = obj.optString("post_comments_id");
                    String chatId = obj.optString("chat_id");
                    String created_at = obj.optString("created_at");
                    JSONObject sent_by = obj.optJSONObject("sent_by");
                    String first_name = sent_by.optString("first_name");
                    String last_name = sent_by.optString("last_name");
                    String client_user_id = sent_by.optString("client_user_id");
                    String display_picture = sent_by.optString("display_picture");
                    // The row is built on the UI thread because the emitter calls back on the
                    // socket's thread. The reply is added with no reactions, zero replies and a
                    // hidden reply button.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction> reactions = new ArrayList<>();
                            addCommentLayout(llCommentReply, mContext, comment_text, first_name + " " + last_name,
                                    display_picture, post_comments_id, reactions, false, 0, true, created_at);

                        }
                    });
                }
            };
            ActivityChatList.socket.on("onReplyToComment", replySocketListener);
        }
        ll.addView(commentLayout);
    }

    /**
     * One ButterKnife handler for every header and footer action, dispatched by view id.
     */
    @OnClick({R.id.ivBack, R.id.ivSend, R.id.tvLikeCount, R.id.tvCommentCount, R.id.ivDelete, R.id.tvDelete, R.id.ivMenu, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                callDeleteApi(chat_id);
                break;
            case R.id.ivMenu:
                // Both ids are parsed as floats, so "42" from the intent matches "42.0" from
                // preferences. Only the post's author gets the menu, and nothing happens for
                // anyone else.
                if (Float.parseFloat(clientUserId) == Float.parseFloat(client_user_id)) {
                    PopupMenu popup = new PopupMenu(mContext, ivMenu);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Utility.showToast(mContext, item.getTitle() + "");
                            callDeleteApi(chat_id);
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
                break;
            case R.id.ivSend:
                // An empty field is rejected before any request is made. Whitespace-only text
                // passes this check, and addCommentToPost trims it to an empty string.
                if (etAddComment.getText().toString().equalsIgnoreCase("")) {
                    Utility.showToast(mContext, "Add a comment");
                } else {
                    // addCommentToPost reads etAddComment when it builds the request, before the
                    // field is cleared below. Moving setText("") above this call would send an
                    // empty comment.
                    if (replyComment) {
                        addCommentToPost(parent_comment_id, replyComment);
                    } else {
                        addCommentToPost("", replyComment);
                    }
                    // The reply mode is cleared right after the request is queued. The next send
                    // is top-level unless a reply action sets the flag again.
                    replyComment = false;
                    etAddComment.setText("");
                }
                break;
            case R.id.tvLikeCount:
                addReactionToChat();
                break;
            case R.id.tvCommentCount:
                // Tapping the comment count only toggles the input bar. It does not change
                // replyComment, so a reply started earlier is still pending.
                if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
                    llAddCommentLayout.setVisibility(View.GONE);
                } else {
                    llAddCommentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvDelete:
                callDeleteApi(chat_id);
                break;
            case R.id.ivShare:
                // Shares a plain-text summary built from the header's current text. The post must
                // have loaded for the title, author and description to be filled in.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString()
                        + " has shared a post on " + mContext.getResources().getString(R.string.app_name)
                        + "\n" + tvLeftTitle.getText().toString()
                        + "\n" + tvLeftTitleDesc.getText().toString()
                        + "\n\nTo view more details of the discussion please download the application through this link:"
                        + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName()
                        + "\n\n");
                startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share_using)));
                break;
        }
    }

    /**
     * Deletes the post identified by id within conversation_id for the current user. The result is
     * shown in openPopup. A transport failure is only logged, with nothing shown to the user.
     */
    private void callDeleteApi(String id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<SuccessResponse> deleteChatCall = new RetroClient().getApiService(mContext).deleteChat(conversation_id, id, client_user_id);
            deleteChatCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        openPopup("Post deleted successfully");
                    } else {
                        openPopup("Post not deleted.");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Shows the delete result. "Okay" closes the screen whatever the message says, while
     * cancelling only closes the dialog.
     */
    private void openPopup(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogCustomThemeNew);
        builder.setTitle(message);

        builder.setPositiveButton("Okay", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.setOnCancelListener(dialog -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Sends the comment text trimmed, with an empty parent id for top-level comments. After
     * success a reply reloads its parent's thread into the stored linearLayout and textView and
     * shows mainLayout; a top-level comment reloads the whole comment list.
     */
    private void addCommentToPost(String parentCommentId, boolean replyComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessResponse> addCommentCall = new RetroClient().getApiService(mContext).addCommentToPost(
                    parentCommentId,
                    etAddComment.getText().toString().trim(),
                    chat_id, client_user_id
            );
            addCommentCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // The reply path uses linearLayout, textView and mainLayout as set by
                            // commentReply or commentReplySocket. Exceptions from this rendering
                            // are caught and logged.
                            if (replyComment) {
                                getRepliesOfComment(parentCommentId, linearLayout, textView);
                                mainLayout.setVisibility(View.VISIBLE);
                            } else
                                getCommentsOfPost(replyComment);
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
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
     * Toggles the current user's like on the post; "1" is the reaction id counted as a like. The
     * server returns the new count and state, and both are applied as received.
     */
    private void addReactionToChat() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessLikeResponse> successLikeResponseCall = new RetroClient().getApiService(mContext).addReactionToChat(
                    "1", conversation_id, chat_id, client_user_id
            );
            successLikeResponseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            tvLikeCount.setText("" + response.body().getNoOfReactions());
                            if (response.body().getHasUserReacted()) {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            } else {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            }
                            likeCount = response.body().getNoOfReactions();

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
     * Same toggle as addReactionToChat but for one comment. The result is written into the label
     * of the row that was tapped.
     */
    private void addReactionToComment(String commentId, AppCompatTextView tvLikeComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessLikeResponse> successLikeResponseCall = new RetroClient().getApiService(mContext).addReactionToComment(
                    "1", commentId, client_user_id
            );
            successLikeResponseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            tvLikeComment.setText("" + response.body().getNoOfReactions());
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
     * Fetches the replies of one comment and redraws them into llCommentReply. The container is
     * cleared before rows are added, so repeated loads do not duplicate replies.
     */
    private void getRepliesOfComment(String parent_comment_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<CommentReplyResponse> commentReplyResponseCall = new RetroClient().getApiService(mContext).getRepliesOfComment(client_user_id, parent_comment_id);
            commentReplyResponseCall.enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Both the row's own label and the textView field switch to "Hide
                            // Replies", so the field must already be set by commentReply or
                            // commentReplySocket. If it is null, the exception is caught and no
                            // reply rows are drawn.
                            tvViewReply.setText("Hide Replies");
                            textView.setText("Hide Replies");
                            textView.setVisibility(View.VISIBLE);
                            List<Comment> result = new ArrayList<>();
                            if (result.size() > 0) {
                                result.clear();
                            }
                            result.addAll(response.body().getResult());
                            llCommentReply.removeAllViews();
                            // Each reply is built with a hidden reply button, so this path shows
                            // only one level of replies under a comment.
                            for (int i = 0; i < result.size(); i++) {
                                addCommentLayout(llCommentReply, mContext, result.get(i).getCommentText(),
                                        result.get(i).getSentBy().getFirstName() + " " + result.get(i).getSentBy().getLastName(),
                                        result.get(i).getSentBy().getDisplayPicture(),
                                        String.valueOf(result.get(i).getPostCommentsId()), result.get(i).getReactions(),
                                        result.get(i).getHasUserReacted(), result.get(i).getNoOfReplies(),
                                        true,
                                        result.get(i).getCreatedAt());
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

    /**
     * Reloads all top-level comments of the post and replaces commentList in place. The existing
     * adapter is notified rather than recreated, so it must already exist from setCommentAdapter.
     */
    private void getCommentsOfPost(boolean replyComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            // The two middle arguments are sent as null.
            Call<CommentReplyResponse> commentReplyResponseCall = new RetroClient().getApiService(mContext).getCommentsOfPost(client_user_id, null, null, chat_id);

            commentReplyResponseCall.enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (commentList.size() > 0) {
                                commentList.clear();
                            }
                            commentList.addAll(response.body().getResult());
                            commentListAdapter.notifyDataSetChanged();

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

    /**
     * Detaches every listener this screen attached to the shared socket, so the events no longer
     * reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ActivityChatList.offSocket("socket-connected", socketConnectedListener);
        ActivityChatList.offSocket("postComments", postCommentsListener);
        ActivityChatList.offSocket("onReplyToComment", replySocketListener);
        super.onDestroy();
    }

    /**
     * The room and watch are left only on back navigation. Closing through openPopup's finish()
     * skips these emits.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leavePost();
        unWatchComment(postCommentId);
    }

    @Override
    public void commentReply(String parent_comment_id, LinearLayout linearLayout, AppCompatTextView tvViewReply, LinearLayout llCommentReply) {
        replyComment = true;
        this.parent_comment_id = parent_comment_id;
        this.linearLayout = linearLayout;
        this.mainLayout = llCommentReply;
        this.textView = tvViewReply;

        linearLayout.removeAllViews();
        if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
            llAddCommentLayout.setVisibility(View.GONE);
        } else {
            llAddCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commentReplySocket(String parent_comment_id, LinearLayout linearLayout, AppCompatTextView viewReply,
                                   LinearLayout llReply, int noOfReplies) {

        this.parent_comment_id = parent_comment_id;
        this.linearLayout = linearLayout;
        this.mainLayout = llReply;
        this.textView = viewReply;
        linearLayout.removeAllViews();
        llReply.setVisibility(View.VISIBLE);
        getRepliesOfComment(parent_comment_id, linearLayout, viewReply);
    }
}
