/*
 * Shows a group conversation in a RecyclerView. For each MessageArray it picks one of many
 * hand-inflated bubble layouts, based on whether the sender id matches clientUserId, whether the
 * message is a heading, deleted, a reply, a post, or a message whose first attachment is an image,
 * video, file or audio. Each layout method empties the row's llMain container and adds a new view,
 * then wires tap and long-press handlers that open previews, post details, copy/delete dialogs or
 * downloads. Likes and deletions are sent to the backend through RetroClient. A download first
 * asks the backend for bucket details, then pulls the object through the S3 TransferUtility into
 * the public Downloads folder and opens it with a FileProvider URI. A paging loader is a blank
 * MessageArray kept at the end of the list while isLoaderVisible is true, and the audio rows share
 * the adapter's timing fields and Handler.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.ButterKnife;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single adapter serves every chat row and the trailing loader row. Row appearance is not chosen
 * by view type but rebuilt inside one ViewHolder on each bind, so a recycled row can switch freely
 * between bubble styles.
 */
public class GroupChatListAdapterNew extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These are the two values getItemViewType can return; onCreateViewHolder maps them to the
     * loader layout and the chat row layout respectively.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * When true, the last list element is treated as the loader placeholder rather than a message;
     * addLoading and removeLoading keep this flag in step with the placeholder's presence.
     */
    private boolean isLoaderVisible = false;
    private Context mContext;
    private List<MessageArray> mPostItems;
    /**
     * The viewing user's id. onBind parses it as a float and compares it with each message's
     * sender id to choose right-side (own) or left-side (other) layouts, and it is sent with
     * reaction and delete requests.
     */
    private String clientUserId = "";
    private String conversation_id;
    /**
     * Compared case-insensitively with the string "1.0" in the left-side long-press handlers. On a
     * match they open the copy-only dialog, or do nothing, instead of the delete dialog.
     */
    private String role_role_id;
    /**
     * sTime, seekBarMaxSet and eTime are shared by every audio row rather than kept per row. Once
     * any row has started playing, seekBarMaxSet stays 1 for the adapter's lifetime, so later
     * plays in any row skip seekBar.setMax.
     */
    private int sTime = 0;
    private int seekBarMaxSet = 0;
    private int eTime = 0;
    private int fTime = 5000;
    private int bTime = 5000;
    /**
     * This Handler is created on the thread that constructs the adapter. The audio progress
     * runnables are posted here every 100 ms and keep re-posting themselves; nothing in this class
     * removes them.
     */
    private Handler hdlr = new Handler();

    /**
     * The list is kept by reference, not copied, so addItems, addItem, addLoading, removeLoading
     * and clear mutate the caller's list directly.
     */
    public GroupChatListAdapterNew(Context mContext, List<MessageArray> mPostItems, String clientUserId,
                                   String conversation_id, String role_role_id) {
        this.mContext = mContext;
        this.mPostItems = mPostItems;
        this.clientUserId = clientUserId;
        this.conversation_id = conversation_id;
        this.role_role_id = role_role_id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // getItemViewType returns only VIEW_TYPE_NORMAL or VIEW_TYPE_LOADING, so the null default
        // is not reached from this adapter's own view types.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_main_layout, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All rendering is delegated to the holder's onBind, which reads mPostItems at this
        // position and rebuilds the row contents.
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The loader is recognised purely by position. For example, with 11 elements and the
        // loader visible, position 10 is the loading row and positions 0 to 9 are normal. With the
        // flag off, even a blank placeholder would be rendered as a message.
        if (isLoaderVisible) {
            return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, but the mutating methods below dereference mPostItems
        // directly and need a non-null list.
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Appends a page at the end of the list. If a loader placeholder is still present, the new
     * items land after it and the last new item is taken for the loader, so removeLoading should
     * run first.
     */
    public void addItems(List<MessageArray> postItems) {
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addItem(MessageArray postItems) {
        // Inserts at index 0, putting the newest message at the top of the list, then rebinds
        // every row instead of notifying a single insertion.
        mPostItems.add(0, postItems);
        notifyDataSetChanged();
    }

    /**
     * The flag is set before the placeholder is added, so when the RecyclerView asks for the view
     * type of the new last position it already gets VIEW_TYPE_LOADING.
     */
    public void addLoading() {
        isLoaderVisible = true;
        mPostItems.add(new MessageArray());
        notifyItemInserted(mPostItems.size() - 1);
    }

    /**
     * Removes whatever is in the last slot, assuming it is the placeholder added by addLoading. On
     * an empty list the index is -1 and getItem throws, so this must follow a matching addLoading.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = mPostItems.size() - 1;
        MessageArray item = getItem(position);
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Plain list access: out-of-range positions throw IndexOutOfBoundsException rather than
     * returning null.
     */
    MessageArray getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Holds the single container that every add*Layout method clears and fills, so the visible
     * bubble is entirely determined by the last layout method run on it.
     */
    public class ViewHolder extends BaseViewHolder {

        LinearLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        }

        @Override
        protected void clear() {

        }

        /**
         * Chooses the layout in a fixed priority order. Headings come first. Then, per side,
         * deleted status, then reply (primaryChat with a chat id), then post or plain text, then
         * the first attachment's type. Only the first attachment decides the bubble style.
         */
        @Override
        public void onBind(int position) {
            super.onBind(position);
            MessageArray message = mPostItems.get(position);
            if (message.getType().equalsIgnoreCase("heading")) {
                addUnreadLayout(message, llMain, mContext);
            } else if (Float.parseFloat(message.getClientUserClientUserId()) == (Float.parseFloat(clientUserId))) {
                // Deleted status is checked before the reply and attachment branches, so a deleted
                // message of any kind is drawn with the plain text bubble that prints the deleted
                // notice.
                if (message.getMessageStatus() != null && message.getMessageStatus().equalsIgnoreCase("deleted")) {
                    addRightLayout(message, llMain, mContext);
                } else if (message.getPrimaryChat() != null && message.getPrimaryChat().getChatId() != null) {
                    addReplyLayout(message, llMain, mContext);
                } else if (message.getType().equalsIgnoreCase("post")
                ) {
                    addPostRightLayout(message, llMain, mContext);
                } else if (message.getType().equalsIgnoreCase("message")
                        && (message.getAttachmentsArray() != null) && (message.getAttachmentsArray().size() > 0)) {
                    // Images and gallery items share one layout. Audio attachments are routed
                    // below to the file layout, so they get a download link instead of an in-row
                    // player.
                    if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                        addRightAttachmentImage(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                        addRightAttachmentVideo(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                        addRightAttachmentFile(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                        addRightAttachmentFile(message, llMain, mContext);
                    }
                } else {
                    addRightLayout(message, llMain, mContext);
                }
            } else {
                // Other users' messages follow the same priority as the own-message branch, except
                // that posts are not matched by name; anything that is not a message falls through
                // to addPostLeftLayout.
                if (message.getMessageStatus() != null && message.getMessageStatus().equalsIgnoreCase("deleted")) {
                    addLeftLayout(message, llMain, mContext);
                } else if (message.getPrimaryChat() != null && message.getPrimaryChat().getChatId() != null) {
                    addReplyLayoutLeft(message, llMain, mContext);
                } else if (message.getType().equalsIgnoreCase("message") && (message.getAttachmentsArray() == null || message.getAttachmentsArray().size() == 0)) {
                    addLeftLayout(message, llMain, mContext);
                } else if (message.getType().equalsIgnoreCase("message") && (message.getAttachmentsArray() != null) && (message.getAttachmentsArray().size() > 0)) {
                    if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                        addLeftAttachmentImage(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                        addLeftAttachmentVideo(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                        addLeftAttachmentFile(message, llMain, mContext);
                    } else if (message.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                        addLeftAttachmentFile(message, llMain, mContext);
                    }
                } else {
                    addPostLeftLayout(message, llMain, mContext);
                }
            }
        }
    }

    /**
     * The cast assumes the view's player was created by setPlayer. Releasing frees the decoder and
     * network resources held by that ExoPlayer instance, and it is called when the video preview
     * dialog is dismissed.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new ExoPlayer for the given view. With isFull true it wires custom speed, seek,
     * play and pause controls and starts playback. With isFull false it produces a muted,
     * control-less player that loads but does not start.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUrl, boolean isFull) {
        boolean playWhenReady = true;
        // A one-element array is used so the anonymous listeners below can update the position,
        // since captured locals must be effectively final.
        long[] playBackPosition = {0};
        // A custom load control from the app's Helper package replaces ExoPlayer's default
        // buffering policy for this player.
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(mContext);
        CustomLoadControl loadControl = new CustomLoadControl();
        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(defaultTrackSelector)
                .setLoadControl(loadControl)
                .build();
        exoPlayerView.setPlayer(exoPlayer);
        if (isFull) {
            // The order of these labels defines the indices handled in the dialog callback below:
            // 0 is 0.25x, 1 is 0.5x, 2 is 1x, 3 is 1.5x and 4 is 2x.
            String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
            ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
            ImageView rew = exoPlayerView.findViewById(R.id.rew);
            ImageView exo_track_selection_view = exoPlayerView.findViewById(R.id.exo_track_selection_view);
            ImageView exo_playback_speed = exoPlayerView.findViewById(R.id.exo_playback_speed);
            TextView speedTxt = exoPlayerView.findViewById(R.id.speed);
            ImageView fullscreen = exoPlayerView.findViewById(R.id.fullscreen);

            exo_playback_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Set Speed");
                    builder.setItems(speed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each choice sets ExoPlayer's playback speed through
                            // PlaybackParameters and shows the speed badge. Normal speed (index 2)
                            // hides the badge instead of printing "1X".
                            if (which == 0) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("0.25X");
                                PlaybackParameters param = new PlaybackParameters(0.25f);
                                exoPlayer.setPlaybackParameters(param);
                            }
                            if (which == 1) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("0.5X");
                                PlaybackParameters param = new PlaybackParameters(0.5f);
                                exoPlayer.setPlaybackParameters(param);
                            }
                            if (which == 2) {
                                speedTxt.setVisibility(View.GONE);
                                PlaybackParameters param = new PlaybackParameters(1f);
                                exoPlayer.setPlaybackParameters(param);
                            }
                            if (which == 3) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("1.5X");
                                PlaybackParameters param = new PlaybackParameters(1.5f);
                                exoPlayer.setPlaybackParameters(param);
                            }
                            if (which == 4) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("2X");
                                PlaybackParameters param = new PlaybackParameters(2f);
                                exoPlayer.setPlaybackParameters(param);
                            }
                        }
                    });
                    builder.show();
                }
            });

            // Jumps 10 seconds ahead of the current position. There is no upper clamp here, so the
            // requested position past the end is handed to ExoPlayer as is.
            fwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playBackPosition[0] = exoPlayer.getCurrentPosition() + 10000;
                    exoPlayer.seekTo(playBackPosition[0]);
                }
            });

            // Rewinds 10 seconds and clamps at zero. For example, at 4000 ms the target would be
            // -6000, so it becomes 0.
            rew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playBackPosition[0] = exoPlayer.getCurrentPosition() - 10000;
                    if (playBackPosition[0] < 0) {
                        playBackPosition[0] = 0;
                    }
                    exoPlayer.seekTo(playBackPosition[0]);
                }
            });
            // Fullscreen and track selection controls from the custom player layout are hidden in
            // the preview dialog.
            fullscreen.setVisibility(View.GONE);
            exo_track_selection_view.setVisibility(View.GONE);
            // The layout's play and pause buttons are rebound to call the player directly rather
            // than going through the default controller dispatch.
            exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.play();
                }
            });
            exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.pause();
                }
            });
        } else {
            // Inline mode turns off the controller, mutes the audio and disables autoplay, so the
            // player just loads the media.
            exoPlayerView.setUseController(false);
            exoPlayer.setVolume(0f);
            playWhenReady = false;
        }
        // Media is set and prepared after all controls are wired. The final seek uses window 0 and
        // the array value, which is still 0 at this point because no listener has run yet.
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(0, playBackPosition[0]);
    }

    /**
     * Draws another user's reply. The upper block summarises the quoted primaryChat and the lower
     * text holds the reply itself. primaryChat and both sentBy objects are dereferenced without
     * null checks here, so onBind's non-null primaryChat check is the only guard.
     */
    private void addReplyLayoutLeft(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_chat_reply_left, null);
        AppCompatTextView tvName = (AppCompatTextView) view.findViewById(R.id.tvName);
        AppCompatTextView tvMsg = (AppCompatTextView) view.findViewById(R.id.tvMsg);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvReplyMsg = (AppCompatTextView) view.findViewById(R.id.tvReplyMsg);
        AppCompatTextView tvDateTime = (AppCompatTextView) view.findViewById(R.id.tvDateTime);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        // An unparsable or missing colour string makes Color.parseColor throw, and the name falls
        // back to the app's orange colour resource.
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
        // Tapping the card toggles the timestamp between visible and gone. Its starting visibility
        // comes from the inflated layout.
        cvLeft.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        // Unlike several other layouts, this parse is not wrapped in try/catch, so sentTime must
        // be a numeric millisecond string or the bind fails.
        if (msg.getSentTime() != null) {
            tvDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The quoted message is summarised by its first attachment. Images show "Photo", videos
        // show "Video", and files, docs and audio show the file name. With no attachments, the
        // quoted text is shown.
        if (msg.getPrimaryChat().getAttachmentsArray() != null && msg.getPrimaryChat().getAttachmentsArray().size() > 0) {
            if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                tvMsg.setText("Photo");
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                tvMsg.setText("Video");
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                tvMsg.setText(msg.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                tvMsg.setText(msg.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            }
        } else {
            tvMsg.setText(msg.getPrimaryChat().getText());
        }
        tvReplyMsg.setText(msg.getText());
        Linkify.addLinks(tvReplyMsg, Linkify.WEB_URLS);
        tvName.setText(msg.getPrimaryChat().getSentBy().getFirstName() + " " + msg.getPrimaryChat().getSentBy().getLastName());
        // Long-pressing the reply text opens the copy-only dialog when the role string equals
        // "1.0". Otherwise it opens the delete dialog, provided a chat id exists.
        tvReplyMsg.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeleteDialog(tvReplyMsg, context, msg.getChatId(), msg);
                }
            } else {
                openCopyDialog(tvReplyMsg, context, msg.getChatId(), msg);
            }
            return true;
        });
        layout.addView(view);
    }

    /**
     * Draws the viewer's own reply. Unlike the left variant there is no profile picture or sender
     * name, and tvName is coloured with the sender colour but filled with the quoted author's
     * name.
     */
    private void addReplyLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_chat_reply_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        AppCompatTextView tvName = (AppCompatTextView) view.findViewById(R.id.tvName);
        AppCompatTextView tvMsg = (AppCompatTextView) view.findViewById(R.id.tvMsg);
        AppCompatTextView tvDateTime = (AppCompatTextView) view.findViewById(R.id.tvDateTime);
        AppCompatTextView tvReplyMsg = (AppCompatTextView) view.findViewById(R.id.tvReplyMsg);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        try {
            tvName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        cvLeft.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        // The timestamp parse is wrapped here, so a malformed sentTime leaves the date text unset
        // instead of aborting the bind.
        try {
            if (msg.getSentTime() != null) {
                tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
            } else {
                tvDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg.getPrimaryChat().getAttachmentsArray() != null && msg.getPrimaryChat().getAttachmentsArray().size() > 0) {
            if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                tvMsg.setText("Photo");
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                tvMsg.setText("Video");
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                tvMsg.setText(msg.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            } else if (msg.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                tvMsg.setText(msg.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            }
        } else {
            tvMsg.setText(msg.getPrimaryChat().getText());
        }
        tvReplyMsg.setText(msg.getText());
        Linkify.addLinks(tvReplyMsg, Linkify.WEB_URLS);
        tvName.setText(msg.getPrimaryChat().getSentBy().getFirstName() + " " + msg.getPrimaryChat().getSentBy().getLastName());
        // Own replies always offer the delete dialog on long press, with no role check, provided
        // the message has a chat id.
        tvReplyMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeleteDialog(tvReplyMsg, context, msg.getChatId(), msg);
                }
                return true;
            }
        });

        layout.addView(view);
    }

    /**
     * Draws the viewer's own post as a card with title, description, like and comment counters, a
     * latest-comment preview and a swipeable attachment strip. The card and its parts open the
     * post detail screen on tap and the delete-post dialog on long press.
     */
    public void addPostRightLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_right_post, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = (LinearLayout) view.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = (AppCompatTextView) view.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = (AppCompatTextView) view.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = (AppCompatTextView) view.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = (AppCompatTextView) view.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = (AppCompatTextView) view.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = (AppCompatTextView) view.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = (RecyclerView) view.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = (LinearLayout) view.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = (RelativeLayout) view.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = (CircleImageView) view.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = (AppCompatImageView) view.findViewById(R.id.ivShare);
        LinearLayout llLike = view.findViewById(R.id.llLike);
        LinearLayout llComments = view.findViewById(R.id.llComments);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            // Without a last name the first name alone is shown. A null sentBy throws inside the
            // try and leaves the name unset.
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty sentTime is treated like a missing one here, which keeps Long.parseLong from
        // failing on "".
        if (msg.getSentTime() != null && !msg.getSentTime().equalsIgnoreCase("")) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Post cards show the attachment block and hide the plain message text view. The title and
        // description views carry the content instead.
        llAttachment.setVisibility(View.VISIBLE);
        chatLeftMsgTextView.setVisibility(View.GONE);
        if (msg.getTitle() != null) {
            tvLeftTitle.setText(msg.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        if (msg.getText() != null) {
            tvLeftTitleDesc.setText(msg.getText());
            Linkify.addLinks(tvLeftTitleDesc, Linkify.WEB_URLS);
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        // Reactions and comments are switched by string flags. Only a case-insensitive "true"
        // shows the section; null, empty or any other value hides it.
        if (msg.getReactionsEnabled() != null && !msg.getReactionsEnabled().equalsIgnoreCase("")) {
            if (msg.getReactionsEnabled().equalsIgnoreCase("true")) {
                llLike.setVisibility(View.VISIBLE);
            } else {
                llLike.setVisibility(View.GONE);
            }
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (msg.getCommentsEnabled() != null && !msg.getCommentsEnabled().equalsIgnoreCase("")) {
            if (msg.getCommentsEnabled().equalsIgnoreCase("true")) {
                llComments.setVisibility(View.VISIBLE);
            } else {
                llComments.setVisibility(View.GONE);
            }
        } else {
            llComments.setVisibility(View.GONE);
        }

        // Only the first reaction entry with id 1 is displayed as the like count. Without such an
        // entry the counter keeps its layout default.
        if (msg.getReactions() != null) {
            for (int r = 0; r < msg.getReactions().size(); r++) {
                if (msg.getReactions().get(r).getReactionId() == 1) {
                    msg.getReactions().get(r).getNoOfReactions();
                    tvLikeCount.setText(msg.getReactions().get(r).getNoOfReactions() + "");
                    break;
                }
            }
        }
        if (msg.getHasUserReacted() != null) {
            if (msg.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        }
        // A missing comments object or a null count both show "0" comments.
        if (msg.getCommentsInfo() != null) {
            if (msg.getCommentsInfo().getCount() != null) {
                tvCommentCount.setText(msg.getCommentsInfo().getCount() + "");
            } else {
                tvCommentCount.setText("0");
            }
        } else {
            tvCommentCount.setText("0");
        }
        // The latest-comment preview appears only when comment text exists; its author name and
        // picture come from commentsInfo's sentBy.
        if (msg.getCommentsInfo() != null && msg.getCommentsInfo().getComment() != null) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(msg.getCommentsInfo().getComment());
            Linkify.addLinks(tvRecentCommentDesc, Linkify.WEB_URLS);
            tvRecentCommentUser.setText(msg.getCommentsInfo().getSentBy().getFirstName() + " " + msg.getCommentsInfo().getSentBy().getLastName());
            try {
                if (msg.getCommentsInfo().getSentBy().getDisplayPicture() != null && !msg.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(msg.getCommentsInfo().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlCommentLayout.setVisibility(View.GONE);
        }

        // Attachments scroll horizontally, and the PagerSnapHelper settles the strip on one
        // attachment at a time. Each attachment is rendered by AttachmentAdapter with the chat and
        // conversation ids.
        if (msg.getAttachmentsArray() != null && msg.getAttachmentsArray().size() > 0) {
            rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            SnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(rvAttachmentLeft);
            rvAttachmentLeft.setAdapter(new AttachmentAdapter(mContext, msg.getAttachmentsArray(), msg.getChatId(), conversation_id, msg.getClientUserClientUserId()));
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        // The like toggle is applied to the screen at once and does not wait for the server reply.
        // The count is recomputed from the stored reactions list, which this handler does not
        // change. For example, with 5 stored and not yet reacted, the first tap shows 6 with a
        // filled heart and the next shows 5 with an outline.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int reactCount = 0;
                boolean hasReacted = false;
                if (msg.getHasUserReacted() != null) {
                    hasReacted = msg.getHasUserReacted();
                }
                if (msg.getReactions() != null) {
                    for (int i = 0; i < msg.getReactions().size(); i++) {
                        if (msg.getReactions().get(i).getReactionId() == 1) {
                            reactCount = msg.getReactions().get(i).getNoOfReactions();
                            break;
                        }
                    }
                }
                // The same request is sent for both like and unlike; the backend call carries no
                // direction. Its outcome does not revert the icon or count changed below.
                addReactionToChat(String.valueOf(msg.getChatId()));
                if (hasReacted) {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                    tvLikeCount.setText(reactCount + "");
                    hasReacted = false;
                } else {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                    hasReacted = true;
                    tvLikeCount.setText(++reactCount + "");
                }
                // Only the reacted flag is written back to the message. This lets the next tap and
                // the next rebind see the toggled state.
                msg.setHasUserReacted(hasReacted);
            }
        });
        // Card, comment preview, comment count, title and description all open ActivityPostDetail
        // for this chat.
        cvLeft.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });
        rlCommentLayout.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });
        tvCommentCount.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });
        // Builds a plain-text share from what is currently displayed: the title becomes the
        // subject, and the body combines the sender name, app name, title, description and a store
        // link built from the package name.
        ivShare.setOnClickListener(v -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = tvLeftTitle.getText().toString();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name) + "\n" + shareBody + "\n" + tvLeftTitleDesc.getText().toString() + "\n\nTo view more details of the discussion please download the application through this link:\nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share_using)));
        });

        tvLeftTitle.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });

        tvLeftTitleDesc.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });

        // Long press on any of these five views opens the same delete-post dialog, with no role
        // check for the viewer's own posts. The description view receives the deleted notice.
        cvLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(),
                            tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
                return true;
            }
        });
        rvAttachmentLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(),
                            tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
                return true;
            }
        });
        tvLeftTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(),
                            tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
                return true;
            }
        });
        tvLeftTitleDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(),
                            tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
                return true;
            }
        });
        chatRightMsgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(),
                            tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
                return true;
            }
        });
        layout.addView(view);
    }

    /**
     * Sends a like (reaction id "1", the same id the counters read) for the chat. A successful
     * reply does nothing further. An unsuccessful or empty reply and a network failure each show a
     * toast, and offline use shows the network message without calling the server.
     */
    private void addReactionToChat(String chat_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext)
                    .addReactionToChat("1", conversation_id, chat_id, clientUserId)
                    .enqueue(new Callback<SuccessLikeResponse>() {
                        @Override
                        public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                            try {
                                if (!response.isSuccessful() || response.body() == null) {
                                    Utility.showToast(mContext, "No Data Found");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessLikeResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));

                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }
    }

    /**
     * Builds an in-row audio player for the viewer's own message. In the dispatch shown in onBind,
     * audio attachments are sent to addRightAttachmentFile instead.
     */
    public void addRightAttachmentAudio(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_audio_attachment_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        final CircleImageView civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = (AppCompatTextView) view.findViewById(R.id.tvRightName);
        AppCompatTextView chatRightMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = (AppCompatTextView) view.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = (AppCompatTextView) view.findViewById(R.id.tvFileName);
        final AppCompatImageView ivPlay = (AppCompatImageView) view.findViewById(R.id.ivPlay);
        final AppCompatImageView ivPause = (AppCompatImageView) view.findViewById(R.id.ivPause);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // This parse has no try/catch, so the sender colour must be a valid colour string for this
        // row to build.
        tvRightName.setTextColor(Color.parseColor(msg.getUser_color()));
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvRightName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvRightName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                tvRightDateTime.setVisibility(View.GONE);
            } else {
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileName() != null && !msg.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(msg.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg.getText() != null) {
            chatRightMsgTextView.setText(msg.getText());
        } else {
            chatRightMsgTextView.setText("");
        }
        // prepare() runs synchronously on the binding thread, so building the row waits until the
        // remote source is ready. Any failure is only logged and leaves the player unprepared, so
        // later start or seek calls act on that player as it is.
        final MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(msg.getAttachmentsArray().get(0).getFileUrl());
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pausing records the current position into the shared sTime and syncs the bar, then swaps
        // the play and pause icons.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.pause();
                sTime = mPlayer.getCurrentPosition();
                seekBar.setProgress(sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        // Starting playback sets the bar's maximum to the duration the first time any audio row
        // plays, then posts a runnable that copies the position into the bar every 100 ms. Each
        // tap on play posts one more such runnable.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                if (seekBarMaxSet == 0) {
                    seekBar.setMax(eTime);
                    seekBarMaxSet = 1;
                }
                seekBar.setProgress(sTime);
                Runnable UpdateSongTime = new Runnable() {
                    public void run() {
                        sTime = mPlayer.getCurrentPosition();
                        seekBar.setProgress(sTime);
                        hdlr.postDelayed(this, 100);
                    }
                };
                hdlr.postDelayed(UpdateSongTime, 100);
                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
        });
        // fromUser is not checked, so this fires for the runnable's programmatic updates too, and
        // each tick seeks the player to the position it just reported. When progress equals the
        // duration, the icons reset to play.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPlayer.seekTo(progress);
                seekBar.setProgress(progress);
                if (progress == mPlayer.getDuration()) {
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.addView(view);
    }


    /**
     * Draws the viewer's own file or document message: type label, file name, optional caption and
     * timestamp. Tapping the file name downloads or opens it, and long-pressing it offers
     * deletion.
     */
    public void addRightAttachmentFile(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_file_attachment_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        final CircleImageView civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = (AppCompatTextView) view.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = view.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = view.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = view.findViewById(R.id.tvType);
        final AppCompatImageView ivTick = view.findViewById(R.id.ivTick);
        final AppCompatImageView ivFile = view.findViewById(R.id.ivFile);

        try {
            tvRightName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvRightName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvRightName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (msg.getSentTime() != null) {
                tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
            } else {
                tvDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type and name are filled only when a file name is present. An empty attachments list
        // throws inside the try and leaves both at their layout defaults.
        try {
            if (msg.getAttachmentsArray().get(0).getFileName() != null && !msg.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvType.setText(msg.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(msg.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg.getText() != null) {
            tvMessage.setText(msg.getText());
        } else {
            tvMessage.setText("");
        }
        // The tap first checks write access to external storage. Without it, permission is
        // requested with code 123 through mContext, which must be an ActivityGroupChat for the
        // cast to succeed. The download starts only on a tap made while permission is granted.
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    // The "file" type makes checkForDownload build a name from "FILE", the sent
                    // time and the space-free file name, so repeat taps find the same saved file.
                    checkForDownload(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), "file", msg.getSentTime());
                }
            }
        });
        // The date view is passed for both the date and title slots of the delete dialog, and the
        // tick image is passed as the tick.
        tvFileName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeleteAttachmentDialog(tvMessage, context, msg.getChatId(), tvDateTime, tvDateTime, tvFileName, tvType, ivFile, ivTick, msg);
                }
                return true;
            }
        });
        layout.addView(view);
    }

    /**
     * Draws the viewer's own video message as a thumbnail. Tapping opens the full-screen player
     * dialog, and long press offers deletion, which hides the player area.
     */
    public void addRightAttachmentVideo(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_video_attachment_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        final CircleImageView civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
        CardView cvRight = view.findViewById(R.id.cvRight);
        AppCompatTextView tvName = (AppCompatTextView) view.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = view.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = view.findViewById(R.id.tvRightDateTime);
        PlayerView exoPlayerView = view.findViewById(R.id.exoPlayerView);
        final AppCompatImageView ivThumbnail = (AppCompatImageView) view.findViewById(R.id.iv_thumbnail);
        final RelativeLayout rlExoPlayLayout = view.findViewById(R.id.rlExoPlay);
        try {
            tvName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        rlExoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDialog(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), msg.getSentTime());
            }
        });
        rlExoPlayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeleteAttachmentVideoDialog(tvMessage, context, msg.getChatId(), tvName, tvDateTime, exoPlayerView, rlExoPlayLayout, msg);
                }
                return true;
            }
        });
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a usable URL, the thumbnail from Utility.getThumbnail is shown and the inline
        // PlayerView stays hidden. No player is created inside the row itself.
        try {
            if (msg.getAttachmentsArray().get(0).getFileUrl() != null && !msg.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                Utility.getThumbnail(ivThumbnail, msg.getAttachmentsArray().get(0).getFileUrl());
                ivThumbnail.setVisibility(View.VISIBLE);
                exoPlayerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty caption hides the text view entirely rather than leaving a blank line under the
        // video.
        if (msg.getText() != null && !msg.getText().equalsIgnoreCase("")) {
            tvMessage.setText(msg.getText());
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
        layout.addView(view);
    }

    /**
     * Draws the viewer's own image message. The image loads through Picasso with a placeholder, a
     * tap opens the full-screen preview, and a long press opens the image delete dialog.
     */
    public void addRightAttachmentImage(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_img_attachment_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        final CircleImageView civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
        AppCompatTextView tvName = (AppCompatTextView) view.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = view.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = view.findViewById(R.id.tvRightDateTime);
        final AppCompatImageView ivImg = view.findViewById(R.id.ivRightImg);
        try {
            tvName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileUrl() != null && !msg.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getAttachmentsArray().get(0).getFileUrl())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(ivImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg.getText() != null && !msg.getText().equalsIgnoreCase("")) {
            tvMessage.setText(msg.getText());
            Linkify.addLinks(tvMessage, Linkify.WEB_URLS);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), msg.getSentTime());
            }
        });
        ivImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeleteAttachmentImgDialog(tvMessage, context, msg.getChatId(), tvName, tvDateTime, ivImg, msg);
                }
                return true;
            }
        });
        layout.addView(view);
    }

    /**
     * Opens a full-screen, cancelable image preview. Its download button names the saved file from
     * the sent time with the "image" type, and the image loads without a placeholder.
     */
    private void openDialog(String url, String fileName, String sentTime) {
        Dialog previewImageDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        previewImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewImageDialog.setCancelable(true);
        previewImageDialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnClose = (AppCompatImageView) previewImageDialog.findViewById(R.id.btnIvClose);
        final AppCompatImageView previewImage = (AppCompatImageView) previewImageDialog.findViewById(R.id.iv_preview_image);
        final AppCompatImageView ivDownload = (AppCompatImageView) previewImageDialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForDownload(url, fileName, "image", sentTime);
            }
        });
        // A null or empty URL skips loading and leaves the preview image at its layout default,
        // though the download button is still shown.
        if (url != null && !url.equalsIgnoreCase("")) {
            PicassoProvider.get().load(url)
                    .into(previewImage);
        }
        btnClose.setOnClickListener(v -> {
            previewImageDialog.dismiss();
        });
        previewImageDialog.show();
    }

    /**
     * Opens a full-screen video preview with the full control set from setPlayer. The delete icon
     * is hidden and the download icon shown, and the player is released whenever the dialog is
     * dismissed.
     */
    private void openVideoDialog(String url, String fileName, String sentTime) {
        Dialog previewVideoDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        previewVideoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewVideoDialog.setCancelable(true);
        previewVideoDialog.setContentView(R.layout.preview_video);
        AppCompatImageView btnClose = (AppCompatImageView) previewVideoDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = (AppCompatImageView) previewVideoDialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = (AppCompatImageView) previewVideoDialog.findViewById(R.id.ivDownload);
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);
        PlayerView exoPlayerView = previewVideoDialog.findViewById(R.id.exoPlayerView);
        if (url != null && !url.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, url, true);
        }
        btnClose.setOnClickListener(v -> {
            previewVideoDialog.dismiss();
        });

        // The dialog is dismissed before the download starts. Its dismiss listener then releases
        // the player, so playback stops while the file is fetched.
        ivDownload.setOnClickListener(v -> {
            previewVideoDialog.dismiss();
            checkForDownload(url, fileName, "video", sentTime);
        });

        previewVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayer(exoPlayerView);
            }
        });
        previewVideoDialog.show();
    }

    /**
     * Draws another user's image message. Both the caption and the image open the delete dialog on
     * long press, unless the role string equals "1.0", in which case they open the copy-only
     * dialog.
     */
    public void addLeftAttachmentImage(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_img_attachment, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        final AppCompatImageView ivLeftImg = view.findViewById(R.id.ivLeftImg);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileUrl() != null && !msg.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getAttachmentsArray().get(0).getFileUrl())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(ivLeftImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msg.getText() != null && !msg.getText().equalsIgnoreCase("")) {
            chatLeftMsgTextView.setText(msg.getText());
            Linkify.addLinks(chatLeftMsgTextView, Linkify.WEB_URLS);
            chatLeftMsgTextView.setVisibility(View.VISIBLE);
        } else {
            chatLeftMsgTextView.setText("");
            chatLeftMsgTextView.setVisibility(View.GONE);
        }
        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), msg.getSentTime());
            }
        });
        // The date view is passed for both text slots of the image delete dialog. Confirming
        // deletion hides the image and the date and prints the deleted notice in the caption view.
        chatLeftMsgTextView.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeleteAttachmentImgDialog(chatLeftMsgTextView, context, msg.getChatId(), tvLeftDateTime, tvLeftDateTime, ivLeftImg, msg);
                }
            } else {
                openCopyDialog(chatLeftMsgTextView, context, msg.getChatId(), msg);
            }
            return true;
        });
        ivLeftImg.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeleteAttachmentImgDialog(chatLeftMsgTextView, context, msg.getChatId(), tvLeftDateTime, tvLeftDateTime, ivLeftImg, msg);
                }
            } else {
                openCopyDialog(chatLeftMsgTextView, context, msg.getChatId(), msg);

            }
            return true;
        });
        layout.addView(view);
    }

    /**
     * Builds an in-row audio player for another user's message, with the same shared timing
     * fields, synchronous prepare and repeating 100 ms progress runnable as the right-side audio
     * row. onBind routes audio to addLeftAttachmentFile instead.
     */
    public void addLeftAttachmentAudio(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_audio_attachment, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvFileName = (AppCompatTextView) view.findViewById(R.id.tvFileName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        final AppCompatImageView ivPlay = (AppCompatImageView) view.findViewById(R.id.ivPlay);
        final AppCompatImageView ivPause = (AppCompatImageView) view.findViewById(R.id.ivPause);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setClickable(false);
        // The sender colour is parsed without a fallback here, so an invalid colour string aborts
        // the row build.
        tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileName() != null && !msg.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(msg.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(msg.getAttachmentsArray().get(0).getFileUrl());
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.pause();
                sTime = mPlayer.getCurrentPosition();
                seekBar.setProgress(sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                if (seekBarMaxSet == 0) {
                    seekBar.setMax(eTime);
                    seekBarMaxSet = 1;
                }
                seekBar.setProgress(sTime);
                Runnable UpdateSongTime = new Runnable() {
                    public void run() {
                        sTime = mPlayer.getCurrentPosition();
                        seekBar.setProgress(sTime);
                        hdlr.postDelayed(this, 100);
                    }
                };
                hdlr.postDelayed(UpdateSongTime, 100);
                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPlayer.seekTo(progress);
                seekBar.setProgress(progress);
                if (progress == mPlayer.getDuration()) {
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.addView(view);
    }

    /**
     * Draws another user's file message. Tapping the name follows the same
     * permission-then-download path as the own-file row. Long press on the attachment area offers
     * deletion unless the role string equals "1.0", in which case it does nothing.
     */
    public void addLeftAttachmentFile(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_file_attachment, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvMsg = (AppCompatTextView) view.findViewById(R.id.tvMsg);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvFileName = (AppCompatTextView) view.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = (AppCompatTextView) view.findViewById(R.id.tvType);
        RelativeLayout rlAttachment = (RelativeLayout) view.findViewById(R.id.rlAttachment);
        AppCompatImageView ivFile = view.findViewById(R.id.ivFile);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (msg.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileName() != null && !msg.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvType.setText(msg.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(msg.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    checkForDownload(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), "file", msg.getSentTime());
                }
            }
        });
        rlAttachment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!role_role_id.equalsIgnoreCase("1.0")) {
                    if (msg.getChatId() != null) {
                        // The file icon is passed in both the file and tick slots, so confirming
                        // deletion hides it twice along with the date, name and type views.
                        openDeleteAttachmentDialog(tvMsg, context, msg.getChatId(), tvLeftDateTime, tvLeftDateTime, tvFileName, tvType, ivFile, ivFile, msg);
                    }
                }
                return true;
            }
        });
        layout.addView(view);
    }

    /**
     * Draws another user's video message as a thumbnail that opens the full-screen preview on tap.
     * Long press offers deletion unless the role string equals "1.0", in which case nothing
     * happens.
     */
    public void addLeftAttachmentVideo(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_video_attachment, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        PlayerView exoPlayerView = view.findViewById(R.id.exoPlayerView);
        final RelativeLayout rlExoPlayLayout = view.findViewById(R.id.rlExoPlay);
        final AppCompatImageView ivThumbnail = (AppCompatImageView) view.findViewById(R.id.iv_thumbnail);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getAttachmentsArray().get(0).getFileUrl() != null && !msg.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                Utility.getThumbnail(ivThumbnail, msg.getAttachmentsArray().get(0).getFileUrl());
                ivThumbnail.setVisibility(View.VISIBLE);
                exoPlayerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rlExoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDialog(msg.getAttachmentsArray().get(0).getFileUrl(), msg.getAttachmentsArray().get(0).getFileName(), msg.getSentTime());
            }
        });
        rlExoPlayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!role_role_id.equalsIgnoreCase("1.0")) {
                    if (msg.getChatId() != null) {
                        openDeleteAttachmentVideoDialog(chatLeftMsgTextView, context, msg.getChatId(), tvLeftDateTime, tvLeftDateTime, exoPlayerView, rlExoPlayLayout, msg);
                    }
                }
                return true;
            }
        });

        if (msg.getText() != null && !msg.getText().equalsIgnoreCase("")) {
            chatLeftMsgTextView.setText(msg.getText());
            chatLeftMsgTextView.setVisibility(View.VISIBLE);
        } else {
            chatLeftMsgTextView.setText("");
            chatLeftMsgTextView.setVisibility(View.GONE);
        }
        layout.addView(view);

    }

    /**
     * Heading rows show the message text in a separator view and have no sender, time or
     * listeners.
     */
    public void addUnreadLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_unread_layout, null);

        AppCompatTextView tvMsgCount = (AppCompatTextView) view.findViewById(R.id.tvMsgCount);

        tvMsgCount.setText(msg.getText());

        layout.addView(view);
    }

    /**
     * Draws the viewer's own plain text bubble, including the deleted notices. Long press on the
     * text always offers the delete dialog when a chat id exists, and a tap toggles the timestamp.
     */
    public void addRightLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_right, null);
        LinearLayout chatRightMsgLayout = (LinearLayout) view.findViewById(R.id.chat_right_msg_layout);
        final CircleImageView civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = (AppCompatTextView) view.findViewById(R.id.tvRightName);
        AppCompatTextView chatRightMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = (AppCompatTextView) view.findViewById(R.id.tvRightDateTime);
        chatRightMsgTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msg.getChatId() != null) {
                    openDeleteDialog(chatRightMsgTextView, context, msg.getChatId(), msg);
                }
                return true;
            }
        });
        try {
            tvRightName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // A deleted message shows a notice matching its type: "message" gets the message notice
        // and "post" gets the post notice. A deleted item of any other type falls through to its
        // stored text.
        if (msg.getMessageStatus() != null && (msg.getMessageStatus().equalsIgnoreCase("deleted") && msg.getType().equalsIgnoreCase("message"))) {
            chatRightMsgTextView.setText("This message was deleted.");
        } else if (msg.getMessageStatus() != null && (msg.getMessageStatus().equalsIgnoreCase("deleted") && msg.getType().equalsIgnoreCase("post"))) {
            chatRightMsgTextView.setText("This post was deleted.");
        } else if (msg.getText() != null && !msg.getText().equalsIgnoreCase("")) {
            chatRightMsgTextView.setText(msg.getText());
            Linkify.addLinks(chatRightMsgTextView, Linkify.WEB_URLS);
        } else {
            chatRightMsgTextView.setText(msg.getText());
            Linkify.addLinks(chatRightMsgTextView, Linkify.WEB_URLS);
        }
        // A null sentBy or first name leaves the name view at its layout text instead of throwing
        // as some other layouts would.
        if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
            tvRightName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
        } else if (msg.getSentBy() != null && msg.getSentBy().getFirstName() != null) {
            tvRightName.setText(msg.getSentBy().getFirstName());
        }
        chatRightMsgTextView.setOnClickListener(v -> {
            if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                tvRightDateTime.setVisibility(View.GONE);
            } else {
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });
        // Parsing is inside try/catch, so a null or malformed sentTime only logs and leaves the
        // date at its layout default.
        try {
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        layout.addView(view);
    }

    /**
     * Shared delete/copy dialog for text bubbles. Delete writes the notice into the view at once
     * and then asks the server. callDeleteApi's rebind then redraws from the message state, so a
     * failed delete puts the original text back.
     */
    private void openDeleteDialog(AppCompatTextView chatRightMsgTextView, Context context, int chat_id, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatRightMsgTextView.setText("This message was deleted.");
                callDeleteApi(chat_id, msg);
                nagDialog.dismiss();

            }
        });
        // Copy takes the text currently in the view, which is the deleted notice if a delete
        // already ran.
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatRightMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Reuses the delete dialog layout with the delete option hidden, so only copy and cancel
     * remain. The delete handler is still wired on the hidden view.
     */
    private void openCopyDialog(AppCompatTextView chatLeftMsgTextView, Context context, int chatId, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvDelete.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatLeftMsgTextView.setText("This message was deleted.");
                callDeleteApi(chatId, msg);
                nagDialog.dismiss();

            }
        });

        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatLeftMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });

        nagDialog.show();
    }

    /**
     * Delete dialog for image messages. Despite its name, the ivLeftImg parameter is a text view,
     * and callers pass their date view there. Confirming hides the date and image, shows the
     * notice in the caption view and calls the delete API.
     */
    private void openDeleteAttachmentImgDialog(AppCompatTextView chatLeftMsgTextView, Context context, int chatId,
                                               AppCompatTextView tvLeftDateTime, AppCompatTextView ivLeftImg, AppCompatImageView ivImg, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatLeftMsgTextView.setText("This message was deleted.");
                chatLeftMsgTextView.setVisibility(View.VISIBLE);
                tvLeftDateTime.setVisibility(View.GONE);
                ivImg.setVisibility(View.GONE);
                callDeleteApi(chatId, msg);
                nagDialog.dismiss();

            }
        });

        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatLeftMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });

        nagDialog.show();
    }

    /**
     * Delete dialog for post cards. Confirming writes the post notice into the given text view,
     * hides the title, attachments and both comment areas, then calls the delete API. That API's
     * rebind redraws the card from the message state.
     */
    private void openDeletePostDialog(AppCompatTextView chatLeftMsgTextView, Context context, int chat_id, AppCompatTextView title,
                                      RecyclerView rvAttachment, LinearLayout llComment, RelativeLayout rlComment, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatLeftMsgTextView.setText("This post was deleted.");
                chatLeftMsgTextView.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                rvAttachment.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                callDeleteApi(chat_id, msg);
                nagDialog.dismiss();
            }
        });

        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatLeftMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });

        nagDialog.show();
    }

    /**
     * Delete dialog for file messages. Confirming hides the date, file name, type, tick and file
     * icon and shows the notice. The tvTitle parameter is not touched here.
     */
    private void openDeleteAttachmentDialog(AppCompatTextView chatLeftMsgTextView, Context context, int chatId,
                                            AppCompatTextView tvLeftDateTime, AppCompatTextView tvTitle, AppCompatTextView tvDesc, AppCompatTextView tvType,
                                            AppCompatImageView ivFile, AppCompatImageView ivTick, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatLeftMsgTextView.setText("This message was deleted.");
                chatLeftMsgTextView.setVisibility(View.VISIBLE);
                tvLeftDateTime.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                ivTick.setVisibility(View.GONE);
                ivFile.setVisibility(View.GONE);
                callDeleteApi(chatId, msg);
                nagDialog.dismiss();

            }
        });

        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatLeftMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });

        nagDialog.show();
    }

    /**
     * Delete dialog for video messages. Confirming hides the title, player view, thumbnail
     * container and date, and shows the notice in the caption view.
     */
    private void openDeleteAttachmentVideoDialog(AppCompatTextView chatLeftMsgTextView, Context context, int chatId,
                                                 AppCompatTextView tvLeftDateTime, AppCompatTextView tvTitle, PlayerView exoPlayerView, RelativeLayout rlExoPlayLayout, MessageArray msg) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatLeftMsgTextView.setText("This message was deleted.");
                chatLeftMsgTextView.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                exoPlayerView.setVisibility(View.GONE);
                rlExoPlayLayout.setVisibility(View.GONE);
                tvLeftDateTime.setVisibility(View.GONE);
                callDeleteApi(chatId, msg);
                nagDialog.dismiss();

            }
        });

        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", chatLeftMsgTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });

        nagDialog.show();
    }

    /**
     * Sends the delete request for one chat id in the current conversation. On a successful,
     * non-empty reply the message is marked "deleted", so rebinding routes it to the plain bubble
     * with the deleted notice. Every other outcome, offline included, shows a toast and rebinds,
     * which undoes the optimistic notice.
     */
    private void callDeleteApi(int chat_id, MessageArray msg) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext)
                    .deleteChat(conversation_id, String.valueOf(chat_id), clientUserId)
                    .enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                            if (response.body() != null && response.isSuccessful()) {
                                msg.setMessageStatus("deleted");
                                notifyDataSetChanged();
                            } else {
                                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                            notifyDataSetChanged();
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            notifyDataSetChanged();
        }
    }

    /**
     * Draws another user's plain text bubble, including deleted notices. Long press opens the
     * delete dialog, or the copy-only dialog when the role string equals "1.0".
     */
    public void addLeftLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_left, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (msg.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type comparison runs only after the status check passes, so a deleted message must
        // have a non-null type to reach either notice.
        if (msg.getMessageStatus() != null && msg.getMessageStatus().equalsIgnoreCase("deleted") && msg.getType().equalsIgnoreCase("message")) {
            chatLeftMsgTextView.setText("This message was deleted.");
        } else if (msg.getMessageStatus() != null && msg.getMessageStatus().equalsIgnoreCase("deleted") && msg.getType().equalsIgnoreCase("post")) {
            chatLeftMsgTextView.setText("This post was deleted.");
        } else if (msg.getText() != null) {
            chatLeftMsgTextView.setText(msg.getText());
            Linkify.addLinks(chatLeftMsgTextView, Linkify.WEB_URLS);
        } else {
            chatLeftMsgTextView.setText("");
        }
        chatLeftMsgTextView.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeleteDialog(chatLeftMsgTextView, context, msg.getChatId(), msg);
                }
            } else {
                openCopyDialog(chatLeftMsgTextView, context, msg.getChatId(), msg);
            }
            return true;
        });
        layout.addView(view);
    }

    /**
     * Draws another user's post card, which follows the same structure as addPostRightLayout. Here
     * the title, description and comment count have role-gated long-press handlers, the
     * description is not linkified, and there is no share handler on ivShare.
     */
    public void addPostLeftLayout(MessageArray msg, LinearLayout layout, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_group_chat_left_post, null);
        CircleImageView civProfile = view.findViewById(R.id.civProfile);
        CardView cvLeft = view.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = (LinearLayout) view.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = (AppCompatTextView) view.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) view.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = (AppCompatTextView) view.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = (AppCompatTextView) view.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = (AppCompatTextView) view.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = (AppCompatTextView) view.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = (AppCompatTextView) view.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = (AppCompatTextView) view.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = (RecyclerView) view.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = (LinearLayout) view.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = (RelativeLayout) view.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = (CircleImageView) view.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = (AppCompatImageView) view.findViewById(R.id.ivShare);
        LinearLayout llLike = view.findViewById(R.id.llLike);
        LinearLayout llComments = view.findViewById(R.id.llComments);
        try {
            tvLeftName.setTextColor(Color.parseColor(msg.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (msg.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rlCommentLayout.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });
        tvCommentCount.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });
        tvLeftTitle.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });

        tvLeftTitleDesc.setOnClickListener(v -> {
            callActivity(msg.getChatId(), msg.getClientUserClientUserId());
        });

        // Long-pressing the comment count passes that counter as the text view, so confirming
        // deletion writes the post notice into the counter. This counter handler does nothing when
        // the role string equals "1.0".
        tvCommentCount.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0") && msg.getChatId() != null) {
                openDeletePostDialog(tvCommentCount, context, msg.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
            }
            return true;
        });
        tvLeftTitle.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitle, context, msg.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
            } else {
                openCopyDialog(tvLeftTitle, context, msg.getChatId(), msg);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (msg.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, msg.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, msg);
                }
            } else {
                openCopyDialog(tvLeftTitleDesc, context, msg.getChatId(), msg);
            }
            return true;
        });
        try {
            if (msg.getSentBy() != null && msg.getSentBy().getLastName() != null) {
                tvLeftName.setText(msg.getSentBy().getFirstName() + " " + msg.getSentBy().getLastName());
            } else {
                tvLeftName.setText(msg.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (msg.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(msg.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msg.getSentBy().getDisplayPicture() != null && !msg.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(msg.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        llAttachment.setVisibility(View.VISIBLE);
        chatLeftMsgTextView.setVisibility(View.GONE);
        if (msg.getTitle() != null) {
            tvLeftTitle.setText(msg.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        if (msg.getText() != null) {
            tvLeftTitleDesc.setText(msg.getText());
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }

        if (msg.getReactionsEnabled() != null && !msg.getReactionsEnabled().equalsIgnoreCase("")) {
            if (msg.getReactionsEnabled().equalsIgnoreCase("true")) {
                llLike.setVisibility(View.VISIBLE);
            } else {
                llLike.setVisibility(View.GONE);
            }
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (msg.getCommentsEnabled() != null && !msg.getCommentsEnabled().equalsIgnoreCase("")) {
            if (msg.getCommentsEnabled().equalsIgnoreCase("true")) {
                llComments.setVisibility(View.VISIBLE);
            } else {
                llComments.setVisibility(View.GONE);
            }
        } else {
            llComments.setVisibility(View.GONE);
        }

        if (msg.getReactions() != null) {
            for (int r = 0; r < msg.getReactions().size(); r++) {
                if (msg.getReactions().get(r).getReactionId() == 1) {
                    tvLikeCount.setText(msg.getReactions().get(r).getNoOfReactions() + "");
                    Log.e("----->", msg.getReactions().get(r).getNoOfReactions() + "");
                    break;
                }
            }
        }
        // A null reacted flag shows the outline heart here, while the right-side card leaves the
        // layout's default icon in that case.
        if (msg.getHasUserReacted() != null) {
            if (msg.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        } else {
            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }
        if (msg.getCommentsInfo() != null) {
            if (msg.getCommentsInfo().getCount() != null) {
                tvCommentCount.setText(msg.getCommentsInfo().getCount() + "");
                Log.e("----->", msg.getCommentsInfo().getCount() + "");
            } else {
                tvCommentCount.setText("0");
            }
        } else {
            tvCommentCount.setText("0");
        }
        if (msg.getCommentsInfo() != null && msg.getCommentsInfo().getComment() != null) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(msg.getCommentsInfo().getComment());
            tvRecentCommentUser.setText(msg.getCommentsInfo().getSentBy().getFirstName() + " " + msg.getCommentsInfo().getSentBy().getLastName());
            try {
                if (msg.getCommentsInfo().getSentBy().getDisplayPicture() != null && !msg.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(msg.getCommentsInfo().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlCommentLayout.setVisibility(View.GONE);
        }

        if (msg.getAttachmentsArray() != null && msg.getAttachmentsArray().size() > 0) {
            rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            SnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(rvAttachmentLeft);
            rvAttachmentLeft.setAdapter(new AttachmentAdapter(mContext, msg.getAttachmentsArray(), msg.getChatId(), conversation_id, msg.getClientUserClientUserId()));
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        // Same optimistic like toggle as the right-side card. The displayed count is the stored
        // id-1 count, or that count plus one after a like, and only the reacted flag is written
        // back to the message.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int reactCount = 0;
                boolean hasReacted = false;
                if (msg.getHasUserReacted() != null) {
                    hasReacted = msg.getHasUserReacted();
                }
                if (msg.getReactions() != null) {
                    for (int i = 0; i < msg.getReactions().size(); i++) {
                        if (msg.getReactions().get(i).getReactionId() == 1) {
                            reactCount = msg.getReactions().get(i).getNoOfReactions();
                            break;
                        }
                    }
                }
                addReactionToChat(String.valueOf(msg.getChatId()));
                if (hasReacted) {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                    tvLikeCount.setText(reactCount + "");
                    hasReacted = false;
                } else {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                    hasReacted = true;
                    tvLikeCount.setText(++reactCount + "");
                }
                msg.setHasUserReacted(hasReacted);
            }
        });
        layout.addView(view);
    }

    /**
     * Opens the post detail screen with string extras. A null chat id becomes the text "null"
     * through String.valueOf.
     */
    private void callActivity(Integer chat_id, String client_id) {
        Intent mIntent = new Intent(mContext, ActivityPostDetail.class);
        mIntent.putExtra("chat_id", String.valueOf(chat_id));
        mIntent.putExtra("conversation_id", conversation_id);
        mIntent.putExtra("client_user_id", client_id);
        mContext.startActivity(mIntent);
    }


    /**
     * Holder for the loading row. ButterKnife binds any annotated fields, and it needs no
     * per-position work.
     */
    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Derives a stable local name from the type and sent time, then opens the file if it already
     * exists in Downloads or starts a download otherwise. For example, time "42" gives "IMG42.jpg"
     * for an image, and file "My Doc.pdf" gives "FILE42MyDoc.pdf". A null time is concatenated as
     * "null".
     */
    public void checkForDownload(String url, String fileName, String type, String time) {
        String newFileName = fileName;
        if (type.equalsIgnoreCase("image")) {
            newFileName = "IMG" + time + ".jpg";
        } else if (type.equalsIgnoreCase("video")) {
            newFileName = "VID" + time + ".mp4";
        } else if (type.equalsIgnoreCase("file")) {
            // Spaces are stripped from file and audio names, while the image and video names
            // ignore the original name entirely and use a fixed extension.
            newFileName = "FILE" + time + newFileName.replace(" ", "");
        } else if (type.equalsIgnoreCase("audio")) {
            newFileName = "AUD" + time + newFileName.replace(" ", "");
        }
        // Separator characters are removed before the name is joined to the folder, so the file
        // cannot land outside Downloads.
        newFileName = toSingleFileName(newFileName);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, newFileName);
        // Below API 33 (TIRAMISU), opening an existing file first requires read permission. If it
        // is missing, permission is requested with code 123 and the file is not opened on this
        // tap.
        if (file.exists()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((ActivityGroupChat) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                openFile(newFileName);
            }
        } else {
            openProgressDialog(url, newFileName, type, time);
        }
    }

    /**
     * Replaces forward and back slashes with underscores and turns the names "." and ".." into "_"
     * and "__". For example, "a/b\\c" becomes "a_b_c", so the result names a single entry inside
     * the target folder.
     */
    private static String toSingleFileName(String name) {
        String single = name.replace('/', '_').replace('\\', '_');
        if (".".equals(single) || "..".equals(single)) {
            return single.replace('.', '_');
        }
        return single;
    }

    /**
     * Shows a non-cancelable dialog with the file name and a percentage line, then starts the
     * credential request. The close button stays hidden until an error makes it visible, so the
     * user cannot dismiss the dialog mid-download.
     */
    public void openProgressDialog(String url, String fileName, String type, String time) {
        final Dialog progressDialog;
        progressDialog = new Dialog(mContext, R.style.DialogCustomTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvUpload = (AppCompatTextView) progressDialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        AppCompatButton btnClose = (AppCompatButton) progressDialog.findViewById(R.id.btnClose);
        LinearLayout linearLayout = (LinearLayout) progressDialog.findViewById(R.id.llMain);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, linearLayout, false);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = view.findViewById(R.id.tvValue);
        linearLayout.addView(view);
        tvFileName.setText(fileName);
        // The request is asynchronous, so starting it before show() does not race the dialog's
        // display.
        getCredentialsForDownload(url, fileName, type, tvValue, btnClose, tvUpload, progressDialog, time);
        btnClose.setOnClickListener(v -> {
            progressDialog.dismiss();
        });
        btnClose.setVisibility(View.GONE);
        progressDialog.show();
    }

    public void getCredentialsForDownload(String url, String attachmentName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload,
                                          Dialog progressDialog, String time) {
        // Asks the backend to map the file URL to bucket, path, credentials, region and client
        // settings. Any exception, including a null body or a failure thrown inside
        // downloadFromS3, is caught here; it shows the close button and a toast and leaves the
        // dialog open.
        new RetroClient().getApiService(mContext)
                .getBucketAndPath(url)
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        try {
                            SignUpResponse res = response.body();
                            Map content = res.getResult();
                            downloadFromS3(content, attachmentName, type, tvValue, btnClose, tvUpload, progressDialog, time, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnClose.setVisibility(View.VISIBLE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }

                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        t.printStackTrace();
                        btnClose.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }


    public void downloadFromS3(Map content, String attachmentName, String type, AppCompatTextView tvPercent, AppCompatButton btnClose, AppCompatTextView tvUpload,
                               Dialog progressDialog, String time, String url) {
        // Initializes the AWS mobile client before the S3 client and transfer utility are built
        // with the returned settings.
        AWSMobileClient.getInstance().initialize(mContext).execute();

        String bucket = (String) content.get("bucket");
        String path = (String) content.get("path");
        // Reverses the path's form encoding in this order. First "+" becomes a space, then "%2B"
        // becomes a literal plus. For example, "my+file%2Bv2.pdf" becomes "my file+v2.pdf"; in the
        // opposite order the restored plus would turn into a space.
        path = path.replace("+", " ").replace("%2B", "+");
        String key = (String) content.get("key");
        String secret = (String) content.get("secret");
        String regionString = (String) content.get("region");
        // Missing retry or timeout values throw NullPointerException, and non-numeric ones throw
        // NumberFormatException. Either way the download does not start and the caller's catch
        // block runs.
        int maxErrRet = Integer.parseInt((String) Objects.requireNonNull(content.get("max_error_retry")));
        int connectionTimeout = Integer.parseInt((String) Objects.requireNonNull(content.get("connection_timeout")));
        int socketTimeout = Integer.parseInt((String) Objects.requireNonNull(content.get("socket_timeout")));
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(maxErrRet);
        clientConfiguration.setConnectionTimeout(connectionTimeout);
        clientConfiguration.setSocketTimeout(socketTimeout);
        String fileName = toSingleFileName(attachmentName);
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client amazonS3Client = new AmazonS3Client(awsCredentials, clientConfiguration);
        // Regions.fromName throws IllegalArgumentException for an unrecognised region name, which
        // also ends in the caller's error handling.
        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(regionString)));
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread, and a transfer service check interval of 30000 ms, are configured
        // for this utility.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(amazonS3Client)
                        .transferUtilityOptions(transferUtilityOptions)
                        .defaultBucket(bucket)
                        .build();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }


        File downloadedFile = new File(folder, fileName);
        if (!downloadedFile.exists()) {

        }
        Log.e("--->>>>", path);
        // The object downloads into a ".part" file that is renamed on completion. checkForDownload
        // tests whether the final name exists, so an interrupted download is not mistaken for a
        // finished one. Any leftover part file is deleted first.
        File partFile = new File(folder, fileName + ".part");
        partFile.delete();
        TransferObserver observer = transferUtility.download(path,
                partFile);
        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state is acted on. The part file is renamed to the final
                // name, the dialog closes and the file opens. Other states, such as paused or
                // cancelled, leave the dialog as is.
                if (TransferState.COMPLETED == state) {
                    partFile.renameTo(downloadedFile);
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    progressDialog.dismiss();
                    openFile(fileName);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // The percentage is a float ratio truncated to int. For example, 512 of 2048 bytes
                // shows 25%. With a total of 0 and nothing received the ratio is NaN and shows 0%.
                int done = (int) (((float) current / total) * 100.0f);
                tvPercent.setText(done + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // Errors reveal the close button and show the exception text in a long toast. The
                // partially written part file is left in place until the next attempt deletes it.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a file from the public Downloads folder with an ACTION_VIEW intent. The MIME type is
     * chosen from substrings of the name, and a content URI from FileProvider is used instead of a
     * file path.
     */
    public void openFile(String fileName) {
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDirectory.getPath() + File.separator + fileName);
        try {
            // The FileProvider authority used is the package name itself, so the provider must be
            // declared under that authority. A mismatch throws and ends in the toast below.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // check for file extension
            if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (fileName.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                // Power Point file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (fileName.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(uri, "application/zip");
            } else if (fileName.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(uri, "application/x-rar-compressed");
            } else if (fileName.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (fileName.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
                // JPG or PNG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (fileName.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                // No extension matched, so a wildcard type lets the chooser offer any app.
                // Matching uses contains, so the first listed extension found anywhere in the name
                // wins; for example, "x.docx" matches the ".doc" branch.
                intent.setDataAndType(uri, "*/*");
            }
            // The receiving app needs this grant to read the content URI, because the file is
            // exposed through FileProvider rather than a direct path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Every failure lands here with one message, including a FileProvider path error and
            // the absence of any app that handles the intent.
            Utility.showToast(mContext, "No application found which can open the file");
        }
    }

    /**
     * Ids are positions, so they change whenever items are inserted at the top by addItem.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
