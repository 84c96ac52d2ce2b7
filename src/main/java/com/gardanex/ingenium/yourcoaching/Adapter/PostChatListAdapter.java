/*
 * Renders a conversation's chat entries in a RecyclerView: each normal row inflates one of four
 * layouts into the holder's llMain container. The layout depends on whether the sender id
 * numerically equals clientUserId and whether the entry's status is "deleted". Entries not marked
 * deleted are drawn as post cards: likes go to the server through Retrofit, taps open
 * ActivityPostDetail, and long presses open delete or copy dialogs that rebind the list once the
 * server answers. A blank Result appended by addLoading, with isLoaderVisible set, makes the last
 * position a loading row until removeLoading takes it out. Media preview dialogs hand off to
 * checkForDownload, which either opens a finished file from the public Downloads folder or asks
 * the server for bucket details, downloads through the S3 transfer utility into a ".part" file,
 * renames it and opens it through FileProvider.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import butterknife.ButterKnife;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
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
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AttachmentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Reaction;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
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

public class PostChatListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type for the trailing placeholder row shown while more entries load. It and
     * VIEW_TYPE_NORMAL are the only values getItemViewType returns, and onCreateViewHolder
     * switches on them.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Backing list of entries. The constructor stores the caller's list reference without copying
     * it, so every add, remove and clear in this adapter also changes the caller's list. While
     * loading, its last element is a blank Result placeholder.
     */
    private List<Result> mPostItems;
    private Context mContext;
    /**
     * True between addLoading and removeLoading. getItemViewType reads it to decide whether the
     * last position is the placeholder row; while it is false, every position binds as a normal
     * row.
     */
    private boolean isLoaderVisible = false;
    /**
     * Id of the current user. onBind compares it numerically with each entry's sender id to choose
     * the right-hand (own) or left-hand layouts, and it is sent with delete and reaction requests.
     */
    private String clientUserId;
    /**
     * Conversation id that is passed unchanged to the delete and reaction calls, to each
     * AttachmentAdapter and to ActivityPostDetail as an extra.
     */
    private String conversation_id;
    /**
     * Role id compared, ignoring case, with the string "1.0" in the long-press handlers. For that
     * value, title and description long presses offer copy only; any other value gets the delete
     * dialog.
     */
    private String role_role_id;

    /**
     * Only stores its arguments. Inflation and binding happen later, when RecyclerView requests
     * holders and binds positions.
     */
    public PostChatListAdapter(Context context, List<Result> items, String clientUserId, String conversation_id,String role_role_id) {
        mContext = context;
        mPostItems = items;
        this.clientUserId = clientUserId;
        this.conversation_id = conversation_id;
        this.role_role_id = role_role_id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch returns null, but getItemViewType only ever yields the two constants
        // handled here, so it is not reached through this adapter.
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
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Binding is delegated to the holder. ViewHolder.onBind reads mPostItems at this position,
        // while ProgressHolder only runs the base bind.
        baseViewHolder.onBind(position);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row, and only while the flag is set. For
        // example, with 5 entries and isLoaderVisible true, position 4 returns VIEW_TYPE_LOADING
        // and positions 0 to 3 return VIEW_TYPE_NORMAL.
        return (isLoaderVisible && position == mPostItems.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so RecyclerView binds nothing until a list is
        // present.
        return mPostItems == null ? 0 : mPostItems.size();
    }


    /**
     * Appends after the current last entry and rebinds every row. Call removeLoading first so the
     * blank placeholder does not end up between real entries.
     */
    public void addItems(List<Result> list ) {
        mPostItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so a newly sent entry appears at the top. notifyDataSetChanged rebinds
     * every row because every position has shifted by one.
     */
    public void addItem(Result item ) {
        mPostItems.add(0,item);
        notifyDataSetChanged();
    }

    /**
     * The flag is set before the insert notification so that getItemViewType already reports the
     * new last position as the loading type when RecyclerView creates its holder.
     */
    public void addLoading() {
        isLoaderVisible = true;
        // A blank Result serves as the placeholder. ViewHolder.onBind never reads it, because its
        // position maps to ProgressHolder.
        mPostItems.add(new Result());
        notifyItemInserted(mPostItems.size() - 1);
    }

    /**
     * Assumes the last entry is the placeholder from addLoading. On an empty list the position is
     * -1 and getItem throws IndexOutOfBoundsException, so call this only after addLoading.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = mPostItems.size() - 1;
        Result item = getItem(position);
        // The placeholder is a non-null Result, so this check passes for it and the last element
        // is removed with a single-item notification.
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too, then rebinds with
     * zero rows.
     */
    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Direct list access; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    Result getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Holder for every non-loading row. Its llMain container is emptied and refilled with a
     * freshly inflated layout on each bind, so no view state carries over between entries that
     * reuse the holder.
     */
    public class ViewHolder extends BaseViewHolder {
        LinearLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Result mItem = mPostItems.get(position);


            // Both ids are strings compared as floats, so "12" and "12.0" count as the same user.
            // A null or non-numeric id on either side throws here, because nothing catches it.
            if (Float.parseFloat(mItem.getClientUserClientUserId()) == Float.parseFloat(clientUserId)) {
                // A deleted entry gets the plain message layout, which shows the deleted notice.
                // Every other entry, whatever its type, is drawn as a post card.
                if (mItem.getMessageStatus() != null && mItem.getMessageStatus().equalsIgnoreCase("deleted")){
                    addRightLayout(mItem, llMain,mContext);
                }else {
                    addPostRightLayout(mItem, llMain,mContext);
                }

            } else {
                if (mItem.getMessageStatus() != null && mItem.getMessageStatus().equalsIgnoreCase("deleted")){
                    addLeftLayout(mItem, llMain,mContext);
                }else {
                    addPostLeftLayout(mItem, llMain,mContext);

                }
            }
        }

        /**
         * Nothing to reset, because each onBind removes llMain's previous children before adding
         * new ones.
         */
        @Override
        protected void clear() {

        }
    }

    /**
     * Shows a full-screen image preview with a download button. chat_id reaches checkForDownload
     * as the name argument, but for the "image" type that name is rebuilt from time, so chat_id
     * does not affect the saved file name.
     */
    private void openDialog(String imageUrl, String chat_id, String time) {
        Dialog previewDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setCancelable(true);
        previewDialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnClose = previewDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView iv_preview_image = previewDialog.findViewById(R.id.iv_preview_image);

        AppCompatImageView btnDownload = previewDialog.findViewById(R.id.ivDownload);
        btnDownload.setVisibility(View.VISIBLE);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForDownload(imageUrl,chat_id,"image",time);
            }
        });
        // An empty or null URL leaves the preview blank; the download button stays visible and
        // still passes the same URL on.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imageUrl)
                    .into(iv_preview_image);
        }
        btnClose.setOnClickListener(view -> {
            previewDialog.dismiss();
        });
        previewDialog.show();
    }

    /**
     * Shows a full-screen video preview. The player is created only for a non-empty URL and is
     * released on any dismissal, including a back press, because the dialog is cancelable.
     */
    private void openVideoDialog(String videoUrl, String chat_id, String time) {
        Dialog previewDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setCancelable(true);
        previewDialog.setContentView(R.layout.preview_video);
        AppCompatImageView btnClose = previewDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView btnDelete = previewDialog.findViewById(R.id.ivDelete);
        // Hides the preview layout's delete button; this dialog offers only close and download.
        btnDelete.setVisibility(View.GONE);
        AppCompatImageView btnDownload = previewDialog.findViewById(R.id.ivDownload);
        btnDownload.setVisibility(View.VISIBLE);

        final PlayerView simpleExoPlayerView = previewDialog.findViewById(R.id.exoPlayerView);

        if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
            // Without a URL no player is attached, so releasePlayer later finds null and does
            // nothing.
            setPlayer(simpleExoPlayerView, videoUrl);
        }
        btnClose.setOnClickListener(view -> {
            previewDialog.dismiss();
        });
        // The dialog is dismissed before the download starts, so the dismiss listener releases the
        // player first and playback does not continue behind the progress dialog.
        btnDownload.setOnClickListener(view -> {
            previewDialog.dismiss();
            checkForDownload(videoUrl,chat_id,"video",time);
        });
        previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releasePlayer(simpleExoPlayerView);
            }
        });
        previewDialog.show();
    }

    /**
     * The cast holds for players attached by setPlayer, which only ever attaches an ExoPlayer.
     */
    private void releasePlayer(PlayerView simpleExoPlayerView) {
        ExoPlayer player = (ExoPlayer) simpleExoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new ExoPlayer with the default track selector and CustomLoadControl on each call,
     * then wires the custom controls found inside the PlayerView's controller layout. The new
     * player is owned by the view until releasePlayer runs.
     */
    private void setPlayer(PlayerView simpleExoPlayerView, String videoUrl) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        // Create the player
        final ExoPlayer exoPlayer =
                new ExoPlayer.Builder(mContext)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(new CustomLoadControl())
                        .build();

        // Bind the player to the view.
        simpleExoPlayerView.setPlayer(exoPlayer);
        // Labels shown in the speed picker; the dialog's which index maps to them in order. For
        // example, which 3 is "1.5x" and sets a PlaybackParameters speed of 1.5.
        final String[] items = new String[]{"0.25x", "0.5x", "1x", "1.5x", "2x"};
        // A one-element array, because lambdas and anonymous classes may capture only effectively
        // final locals but still need to write this position.
        final long[] playbackPosition = {0};

        ImageView fwd = simpleExoPlayerView.findViewById(R.id.fwd);
        ImageView rew = simpleExoPlayerView.findViewById(R.id.rew);
        ImageView exo_track_selection_view = simpleExoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView exoPlaybackSpeed = simpleExoPlayerView.findViewById(R.id.exo_playback_speed);
        TextView speed = simpleExoPlayerView.findViewById(R.id.speed);
        ImageView fullscreen = simpleExoPlayerView.findViewById(R.id.fullscreen);

        exoPlaybackSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each branch sets the player speed and shows the matching badge. Only the
                        // 1x branch hides the badge, because normal speed needs no marker.
                        if (which == 0) {
                            speed.setVisibility(View.VISIBLE);
                            speed.setText("0.25X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 1) {
                            speed.setVisibility(View.VISIBLE);
                            speed.setText("0.5X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.50f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 2) {
                            speed.setVisibility(View.GONE);
                            PlaybackParameters playbackParameters = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 3) {
                            speed.setVisibility(View.VISIBLE);
                            speed.setText("1.5X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.50f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 4) {
                            speed.setVisibility(View.VISIBLE);
                            speed.setText("2X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                    }
                });
                builder.show();
            }
        });

        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps forward 10000 ms, that is ten seconds, from the current position. For
                // example, 25000 ms becomes 35000 ms.
                int duration = 10000;
                playbackPosition[0] = exoPlayer.getCurrentPosition() + duration;
                exoPlayer.seekTo(playbackPosition[0]);
            }
        });

        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int duration = 10000;
                // Jumps back ten seconds, clamped at the start. For example, at 4000 ms the result
                // is -6000, which becomes 0.
                playbackPosition[0] = exoPlayer.getCurrentPosition() - duration;
                if (playbackPosition[0] < 0) {
                    playbackPosition[0] = 0;
                }
                exoPlayer.seekTo(playbackPosition[0]);

            }
        });
        // Fullscreen and track-selection buttons are hidden in this preview.
        fullscreen.setVisibility(View.GONE);
        exo_track_selection_view.setVisibility(View.GONE);
        View exo_play = simpleExoPlayerView.findViewById(R.id.exo_play);
        View exo_pause = simpleExoPlayerView.findViewById(R.id.exo_pause);
        // Play and pause get their own listeners that call the player directly.
        exo_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.play();
            }
        });
        exo_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.pause();
            }
        });


        // Loads the URL, prepares the player and starts playback once it is ready.
        // playbackPosition[0] is still 0 at this point, so the seek starts window 0 from the
        // beginning.
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.seekTo(0, playbackPosition[0]);
    }

    /**
     * Draws a deleted message or post of the current user. Any previous row in llMain is removed
     * first, then a new item_group_chat_right view is inflated, filled and added.
     */
    public void addRightLayout(Result mItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_group_chat_right, null);
        LinearLayout chat_right_msg_layout = rowView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = rowView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = (AppCompatTextView) rowView.findViewById(R.id.tvRightName);
        AppCompatTextView chat_right_msg_text_view = (AppCompatTextView) rowView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = (AppCompatTextView) rowView.findViewById(R.id.tvRightDateTime);
        // The user's colour string goes through Color.parseColor. A null or unparsable value
        // throws, and the catch falls back to the orange resource colour.
        try {
            tvRightName.setTextColor(Color.parseColor(mItem.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // From onBind this runs only for deleted entries, so one of the first two branches applies
        // when the type is "message" or "post". Any other type falls through and shows the raw
        // text, which may be null.
        if (mItem.getMessageStatus() != null && mItem.getMessageStatus().equalsIgnoreCase("deleted")&& mItem.getType().equalsIgnoreCase("message")) {
            chat_right_msg_text_view.setText("This message was deleted.");
        }else if (mItem.getMessageStatus() != null && mItem.getMessageStatus().equalsIgnoreCase("deleted")&& mItem.getType().equalsIgnoreCase("post")){
            chat_right_msg_text_view.setText("This post was deleted.");

        } else if (mItem.getText() != null && !mItem.getText().equalsIgnoreCase("")) {
            chat_right_msg_text_view.setText(mItem.getText());
        } else {
            chat_right_msg_text_view.setText(mItem.getText());
        }
        // Shows first and last name when a last name exists, otherwise only the first name. With
        // no sender at all, the name keeps the layout's default text.
        if (mItem.getSentBy() != null && mItem.getSentBy().getLastName() != null) {
            tvRightName.setText(mItem.getSentBy().getFirstName() + " " + mItem.getSentBy().getLastName());
        } else if (mItem.getSentBy() != null && mItem.getSentBy().getFirstName() != null) {
            tvRightName.setText(mItem.getSentBy().getFirstName());
        }
        // Tapping the bubble toggles the timestamp between shown and gone.
        chat_right_msg_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                    tvRightDateTime.setVisibility(View.GONE);
                } else {
                    tvRightDateTime.setVisibility(View.VISIBLE);

                }

            }
        });
        try {
            // sentTime is parsed as a long before Utility formats it. A null or non-numeric value
            // throws into the catch and leaves the timestamp text unset.
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext,Long.parseLong(mItem.getSentTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null sender throws on getDisplayPicture and is caught, leaving the avatar at its
            // layout default. An empty picture string skips loading.
            if (mItem.getSentBy().getDisplayPicture() != null && !mItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(mItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        llMain.addView(rowView);
    }


    /**
     * Draws a deleted message or post from another user into llMain, following the same steps as
     * addRightLayout with the item_group_chat_left layout.
     */
    public void addLeftLayout(Result mItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_group_chat_left, null);
        CircleImageView civProfile = rowView.findViewById(R.id.civProfile);
        CardView cvLeft = rowView.findViewById(R.id.cvLeft);
        AppCompatTextView chat_left_msg_text_view = (AppCompatTextView) rowView.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = (AppCompatTextView) rowView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) rowView.findViewById(R.id.tvLeftDateTime);
        try {
            tvLeftName.setTextColor(Color.parseColor(mItem.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // A null sender reaches the else branch and throws there; the catch leaves the name at its
        // layout default.
        try {
            if (mItem.getSentBy() != null && mItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(mItem.getSentBy().getFirstName() + " " + mItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(mItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the card toggles the timestamp.
        cvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                    tvLeftDateTime.setVisibility(View.GONE);
                } else {
                    tvLeftDateTime.setVisibility(View.VISIBLE);

                }
            }
        });
        // Unlike the right-hand row, this parse is not inside a try, so sentTime must be numeric
        // whenever it is non-null.
        if (mItem.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(mItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (mItem.getSentBy().getDisplayPicture() != null && !mItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(mItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getMessageStatus is read here without a null check. That holds because onBind sends only
        // entries whose status equals "deleted" to this method.
        if (mItem.getMessageStatus().equalsIgnoreCase("deleted")&& mItem.getType().equalsIgnoreCase("message")) {
            chat_left_msg_text_view.setText("This message was deleted.");
        }else if (mItem.getMessageStatus() != null && mItem.getMessageStatus().equalsIgnoreCase("deleted")&& mItem.getType().equalsIgnoreCase("post")){
            chat_left_msg_text_view.setText("This post was deleted.");

        } else if (mItem.getText() != null) {
            chat_left_msg_text_view.setText(mItem.getText());
        } else {
            chat_left_msg_text_view.setText("");
        }
        llMain.addView(rowView);
    }

    /**
     * Builds the current user's post card in item_group_chat_right_post: sender header, title,
     * description, like and comment counts, latest comment preview and an attachment pager.
     * Tapping the card, title, description, comment count or comment preview opens
     * ActivityPostDetail. Tapping the like count posts a reaction, and long presses open the
     * delete or copy dialogs depending on role_role_id.
     */
    public void addPostRightLayout(Result mItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_group_chat_right_post, null);
        CircleImageView civProfile = rowView.findViewById(R.id.civProfile);
        CardView cvLeft = rowView.findViewById(R.id.cvLeft);
        AppCompatTextView chat_left_msg_text_view = (AppCompatTextView) rowView.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = rowView.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = rowView.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = rowView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = rowView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = rowView.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = rowView.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = rowView.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = rowView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = rowView.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = rowView.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = rowView.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = rowView.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = rowView.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = rowView.findViewById(R.id.ivShare);
        LinearLayout llLike = rowView.findViewById(R.id.llLike);
        LinearLayout llComments = rowView.findViewById(R.id.llComments);

        // A second share listener is set later in this method; setOnClickListener keeps only the
        // most recent one, and both build the same text.
        ivShare.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + tvLeftTitle.getText().toString());
            // The shared text combines the sender name, app name, title and description as
            // currently displayed, followed by a store link built from this app's package name.
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name) + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\n" + "To view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sharingIntent, "" + mContext.getResources().getString(R.string.share_using)));
        });

        try {
            tvLeftName.setTextColor(Color.parseColor(mItem.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (mItem.getSentBy() != null && mItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(mItem.getSentBy().getFirstName() + " " + mItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(mItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Timestamp parsing is wrapped here, so a non-numeric sentTime leaves the field unset
        // instead of throwing.
        try {
            if (mItem.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(mItem.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mItem.getSentBy().getDisplayPicture() != null && !mItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(mItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post layout shows the attachment area and hides the plain message view that only the
        // deleted layouts use.
        llAttachment.setVisibility(View.VISIBLE);
        chat_left_msg_text_view.setVisibility(View.GONE);
        // A null title hides the title view; the description check below is separate, so a post
        // may show either one alone.
        if (mItem.getTitle() != null) {
            tvLeftTitle.setText(mItem.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        // A null text empties and hides the description. A non-null text is set but keeps the
        // layout's default visibility.
        if (mItem.getText() != null) {
            tvLeftTitleDesc.setText(mItem.getText());
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        // The enabled flags are strings compared with "true" ignoring case; null or any other
        // value hides the like or comment controls.
        if (mItem.getReactionsEnabled() != null && mItem.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (mItem.getCommentsEnabled() != null && mItem.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }

        // Scans for the first reaction whose id is 1 and shows its count in tvLikeCount. If there
        // is no such reaction, the count keeps the layout's default text.
        if (mItem.getReactions() != null) {
            for (int i = 0; i < mItem.getReactions().size(); i++) {
                if (mItem.getReactions().get(i).getReactionId() == 1) {
                    mItem.getReactions().get(i).getNoOfReactions().intValue();
                    tvLikeCount.setText("" + mItem.getReactions().get(i).getNoOfReactions());
                    break;
                }

            }
        }
        // A filled heart means the user has reacted and an outlined heart means they have not. A
        // null flag leaves the layout's drawable.
        if (mItem.getHasUserReacted() != null) {
            if (mItem.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        }
        // The comment count falls back to "0" when the count is null. A null commentsInfo skips
        // this block and keeps the layout's default text.
        if (mItem.getCommentsInfo() != null) {
            if (mItem.getCommentsInfo().getCount() != null) {
                tvCommentCount.setText("" + mItem.getCommentsInfo().getCount());
            } else {
                tvCommentCount.setText("0");
            }
        }
        // The latest comment is previewed when its text exists. The comment's sender is read
        // outside the try, so it must be non-null whenever comment text is present.
        if (mItem.getCommentsInfo() != null) {
            if (mItem.getCommentsInfo().getComment() != null) {
                rlCommentLayout.setVisibility(View.VISIBLE);
                tvRecentCommentDesc.setText(mItem.getCommentsInfo().getComment());
                tvRecentCommentUser.setText(mItem.getCommentsInfo().getSentBy().getFirstName() + " " + mItem.getCommentsInfo().getSentBy().getLastName());
                try {
                    if (mItem.getCommentsInfo().getSentBy().getDisplayPicture() != null && !mItem.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                        PicassoProvider.get().load(mItem.getCommentsInfo().getSentBy().getDisplayPicture())
                                .placeholder(R.drawable.image_place_holder)
                                .error(R.drawable.image_place_holder)
                                .into(civCommentProfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rlCommentLayout.setVisibility(View.GONE);
            }
        }


        // Attachments scroll horizontally, and PagerSnapHelper settles them one item per swipe.
        // Each row gets a new layout manager, snap helper and AttachmentAdapter, because the
        // RecyclerView is freshly inflated on every bind.
        if (mItem.getAttachmentsArray() != null && mItem.getAttachmentsArray().size() > 0) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false);
            rvAttachmentLeft.setLayoutManager(mLayoutManager);
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(rvAttachmentLeft);
            AttachmentAdapter mAdapter = new AttachmentAdapter(mContext, mItem.getAttachmentsArray(), mItem.getChatId(), conversation_id,mItem.getClientUserClientUserId());
            rvAttachmentLeft.setAdapter(mAdapter);
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        // The like tap sends a reaction request. Its callback updates this view and the item's
        // hasUserReacted flag from the server's answer.
        tvLikeCount.setOnClickListener(view -> {
            addReactionToChat(String.valueOf(mItem.getChatId()), tvLikeCount,mItem);
        });
        cvLeft.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        rlCommentLayout.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        tvCommentCount.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        ivShare.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + tvLeftTitle.getText().toString());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name) + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\n" + "To view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sharingIntent, "" + mContext.getResources().getString(R.string.share_using)));
        });
        tvLeftTitle.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        tvLeftTitleDesc.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        // Returning true consumes the long press, so the click listener on the same view does not
        // also fire. For role "1.0" nothing happens here; any other role with a chat id gets the
        // delete dialog.
        tvCommentCount.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvCommentCount, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }
            return true;
        });
        // For role "1.0" the title long press offers copy only. For other roles it opens the
        // delete dialog, which also includes copy. The view passed first is the text that gets
        // copied.
        tvLeftTitle.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvLeftTitle, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }else {
                openCopyDialog(tvLeftTitle, context, mItem.getChatId(),mItem);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }else {
                openCopyDialog(tvLeftTitleDesc, context, mItem.getChatId(),mItem);
            }
            return true;
        });
        llMain.addView(rowView);
    }

    /**
     * Reuses the delete_dialog layout with the delete option hidden, so only copy and cancel can
     * be tapped. Copy places the text view's current text on the clipboard under the label "text".
     */
    private void openCopyDialog(AppCompatTextView tvMsg, Context context, int chat_id, Result msg) {
        Dialog optionsDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setCancelable(true);
        optionsDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = optionsDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = optionsDialog.findViewById(R.id.tvCopy);
        AppCompatTextView btnCancel = optionsDialog.findViewById(R.id.tvCancel);
        tvDelete.setVisibility(View.GONE);

        btnCancel.setOnClickListener(view -> {
            optionsDialog.dismiss();
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                callDeleteApi(chat_id,msg);
                optionsDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            optionsDialog.dismiss();

        });
        optionsDialog.show();
    }

    /**
     * Shows delete, copy and cancel for a post. Delete changes the row's views right away and then
     * calls the server. The later rebind, from callDeleteApi, draws the row again from the entry,
     * whether the request succeeded or failed.
     */
    private void openDeletePostDialog(AppCompatTextView tvMsg, Context context, int chat_id, AppCompatTextView tvLeftTitle, RecyclerView rvAttachmentLeft, LinearLayout rlComment, RelativeLayout rlCommentLayout, Result msg) {
        Dialog optionsDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setCancelable(true);
        optionsDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView tvDelete = optionsDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = optionsDialog.findViewById(R.id.tvCopy);
        AppCompatTextView btnCancel = optionsDialog.findViewById(R.id.tvCancel);

        btnCancel.setOnClickListener(view -> {
            optionsDialog.dismiss();
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The notice goes into the long-pressed view, and the title, attachments and
                // comment areas are hidden before the request is sent, so the user gets immediate
                // feedback.
                tvMsg.setText("This post was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvLeftTitle.setVisibility(View.GONE);
                rvAttachmentLeft.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                rlCommentLayout.setVisibility(View.GONE);
                callDeleteApi(chat_id,msg);
                optionsDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            optionsDialog.dismiss();

        });
        optionsDialog.show();
    }

    /**
     * Sends the delete request for one chat entry. Every outcome ends in notifyDataSetChanged. On
     * success the entry's status becomes "deleted", so onBind switches it to a deleted layout. On
     * failure or no network the status is unchanged, so the rebind restores the post card and
     * undoes the optimistic edit.
     */
    private void callDeleteApi(int chat_id, Result msg) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<SuccessResponse> call = new RetroClient().getApiService(mContext).deleteChat(conversation_id, String.valueOf(chat_id), clientUserId);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Success requires both a 2xx status and a non-null body; otherwise a generic
                    // failure toast is shown.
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
     * Sends reaction id "1" for this chat entry on behalf of clientUserId. The count and heart
     * shown afterwards come from the server's response, not from the local state before the tap.
     */
    private void addReactionToChat(String chatId, AppCompatTextView textView,Result msg) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<SuccessLikeResponse> call = new RetroClient().getApiService(mContext).addReactionToChat("1", conversation_id, chatId, clientUserId);
            call.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    try {
                        // On success the returned count and reacted flag are applied to the view,
                        // and the flag is also written back into the entry so that a later rebind
                        // keeps the same heart. Exceptions while reading the body are caught and
                        // only printed.
                        if (response.isSuccessful() && response.body() != null) {
                            textView.setText(response.body().getNoOfReactions() + "");
                            if (!response.body().getHasUserReacted()) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            } else {
                                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            }
                            msg.setHasUserReacted(response.body().getHasUserReacted());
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
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds another user's post card in item_group_chat_left_post, mostly like
     * addPostRightLayout. Differences: tapping the card toggles the timestamp instead of opening
     * details, the attachment pager is made visible explicitly, and a missing comment count shows
     * "0".
     */
    public void addPostLeftLayout(Result mItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_group_chat_left_post, null);
        CircleImageView civProfile = rowView.findViewById(R.id.civProfile);
        CardView cvLeft = rowView.findViewById(R.id.cvLeft);
        AppCompatTextView chat_left_msg_text_view = (AppCompatTextView) rowView.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = rowView.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = rowView.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = rowView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = rowView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = rowView.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = rowView.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = rowView.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = rowView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = rowView.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = rowView.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = rowView.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = rowView.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = rowView.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = rowView.findViewById(R.id.ivShare);
        LinearLayout llLike = rowView.findViewById(R.id.llLike);
        LinearLayout llComments = rowView.findViewById(R.id.llComments);

        ivShare.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + tvLeftTitle.getText().toString());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name) + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\n" + "To view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sharingIntent, "" + mContext.getResources().getString(R.string.share_using)));

        });

        // Falls back to the orange resource colour when the user's colour is null or cannot be
        // parsed.
        try {
            tvLeftName.setTextColor(Color.parseColor(mItem.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        rlCommentLayout.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        tvCommentCount.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        tvLeftTitle.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        tvLeftTitleDesc.setOnClickListener(view -> {
            callActivity(mItem.getChatId(), mItem.getClientUserClientUserId());
        });
        try {
            if (mItem.getSentBy() != null && mItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(mItem.getSentBy().getFirstName() + " " + mItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(mItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                    tvLeftDateTime.setVisibility(View.GONE);
                } else {
                    tvLeftDateTime.setVisibility(View.VISIBLE);

                }
            }
        });
        try {
            if (mItem.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(mItem.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mItem.getSentBy().getDisplayPicture() != null && !mItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(mItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        llAttachment.setVisibility(View.VISIBLE);
        chat_left_msg_text_view.setVisibility(View.GONE);
        if (mItem.getTitle() != null) {
            tvLeftTitle.setText(mItem.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }

        if (mItem.getText() != null) {
            tvLeftTitleDesc.setText(mItem.getText());

        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        // Both enabled flags are read without a null check in this method, so they must be
        // non-null for entries drawn here.
        if (mItem.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (mItem.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }
        if (mItem.getReactions() != null) {
            for (int i = 0; i < mItem.getReactions().size(); i++) {
                if (mItem.getReactions().get(i).getReactionId() == 1) {
                    tvLikeCount.setText("" + mItem.getReactions().get(i).getNoOfReactions());
                    break;
                }

            }
        }
        if (mItem.getHasUserReacted() != null) {
            if (mItem.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);

            }
        }
        // A missing commentsInfo or count both show "0".
        if (mItem.getCommentsInfo() != null && mItem.getCommentsInfo().getCount() != null) {
            tvCommentCount.setText("" + mItem.getCommentsInfo().getCount());
        } else {
            tvCommentCount.setText("0");

        }
        // Both commentsInfo and its comment must exist to show the preview; otherwise the preview
        // block is hidden.
        if (mItem.getCommentsInfo() != null && mItem.getCommentsInfo().getComment() != null) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(mItem.getCommentsInfo().getComment());
            tvRecentCommentUser.setText(mItem.getCommentsInfo().getSentBy().getFirstName() + " " + mItem.getCommentsInfo().getSentBy().getLastName());
            try {
                if (mItem.getCommentsInfo().getSentBy().getDisplayPicture() != null && !mItem.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(mItem.getCommentsInfo().getSentBy().getDisplayPicture())
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlCommentLayout.setVisibility(View.GONE);
        }

        // Shows the pager only when there is at least one attachment; otherwise it is hidden.
        if (mItem.getAttachmentsArray() != null && mItem.getAttachmentsArray().size() > 0) {
            rvAttachmentLeft.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false);
            rvAttachmentLeft.setLayoutManager(mLayoutManager);
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(rvAttachmentLeft);
            AttachmentAdapter mAdapter = new AttachmentAdapter(mContext, mItem.getAttachmentsArray(), mItem.getChatId(), conversation_id,mItem.getClientUserClientUserId());
            rvAttachmentLeft.setAdapter(mAdapter);
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        tvLikeCount.setOnClickListener(view -> {
            addReactionToChat(String.valueOf(mItem.getChatId()), tvLikeCount,mItem);
        });
        // Long-press rules match the right-hand post: role "1.0" gets nothing on the comment count
        // and copy-only on the title and description.
        tvCommentCount.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvCommentCount, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }
            return true;
        });
        tvLeftTitle.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvLeftTitle, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }else {
                openCopyDialog(tvLeftTitle, context, mItem.getChatId(),mItem);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (mItem.getChatId()!=null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, mItem.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout,mItem);
                }
            }else {
                openCopyDialog(tvLeftTitleDesc, context, mItem.getChatId(),mItem);
            }
            return true;
        });

        llMain.addView(rowView);
    }

    /**
     * Opens the post detail screen with string extras. A null chat id becomes the text "null"
     * through String.valueOf.
     */
    private void callActivity(Integer chat_id, String client_user_id) {
        Intent in = new Intent(mContext, ActivityPostDetail.class);
        in.putExtra("chat_id", String.valueOf(chat_id));
        in.putExtra("conversation_id", conversation_id);
        in.putExtra("client_user_id", client_user_id);
        mContext.startActivity(in);
    }

    /**
     * Derives the saved file name from type and time. For example, time "42" with type "image"
     * gives "IMG42.jpg". With type "file" and name "My Notes.pdf" it gives "FILE42MyNotes.pdf",
     * because spaces are removed. Any other type keeps the given name. An existing file is opened,
     * or a permission is requested first; a missing file is downloaded.
     */
    public void checkForDownload(String recording_key, String recording_name, String type,String time) {
        if (type.equalsIgnoreCase("image")) {
            recording_name = ("IMG") + time + ".jpg";
        }  else if (type.equalsIgnoreCase("video")) {
            recording_name = ("VID") + time + ".mp4";
        } else if (type.equalsIgnoreCase("file")) {
            recording_name = ("FILE") + time + recording_name.replace(" ","");
        } else if (type.equalsIgnoreCase("audio")) {
            recording_name = ("AUD") + time + recording_name.replace(" ","");
        }
        // Files live directly in the shared Downloads directory, which is created if absent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, recording_name);
        // Only finished downloads exist under the final name, because downloadFromS3 writes to a
        // ".part" file first. Below API 33 without READ_EXTERNAL_STORAGE, the permission is
        // requested with code 123 and nothing is opened in this call. The cast requires mContext
        // to be an ActivityGroupChat instance.
        if (file.exists()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(((ActivityGroupChat) mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            } else {
                openFile(recording_name);
            }

        } else {
            openProgressDialog(recording_key, recording_name, type, time);
        }
    }

    /**
     * Shows a non-cancelable progress dialog with the file name and a percentage field, then
     * starts the download chain. Close stays hidden until the download fails or completes, so the
     * user cannot leave a running download by accident.
     */
    public void openProgressDialog(String recording_key, String recording_name, String type, String time) {

        final Dialog progressDialog = new Dialog(mContext,
                R.style.DialogCustomTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.layout_upload_dialog);
        final AppCompatTextView tvUpload = progressDialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        final AppCompatButton btnClose = progressDialog.findViewById(R.id.btnClose);
        LinearLayout llMain = progressDialog.findViewById(R.id.llMain);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rowView = inflater.inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = rowView.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = rowView.findViewById(R.id.tvValue);
        llMain.addView(rowView);
        tvFileName.setText(recording_name);
        // The credential request is asynchronous and Retrofit delivers Android callbacks on the
        // main thread afterwards. So hiding Close and showing the dialog, which happen after this
        // call, still complete before any callback can reveal Close again.
        getCredentialsForDownload(recording_key, recording_name, type, tvValue, btnClose, tvUpload, progressDialog,time);
        btnClose.setOnClickListener(view -> {
            progressDialog.dismiss();
        });
        btnClose.setVisibility(View.GONE);
        progressDialog.show();
    }

    /**
     * Asks the server for bucket, path, keys and client settings for the given key, then passes
     * them on. A null body or any exception while starting the download reveals Close, because the
     * progress dialog cannot be cancelled any other way.
     */
    public void getCredentialsForDownload(String recording_key, String recording_name, String type,
                                          AppCompatTextView tvValue, AppCompatButton btnClose,
                                          AppCompatTextView tvUpload, Dialog progressDialog,String time) {
        Call<SignUpResponse> creds = new RetroClient().getApiService(mContext).getBucketAndPath(recording_key);

        creds.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                try {
                    Map<String, String> map = response.body().getResult();
                    downloadFromS3(map, recording_name, type, tvValue, btnClose, tvUpload, progressDialog,time,recording_key);
                } catch (Exception e) {
                    e.printStackTrace();
                    btnClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds an S3 client from the server-supplied credentials and client settings, then downloads
     * the object at path into a ".part" file in Downloads. The listener renames the file and opens
     * it on completion, and reveals Close on error. Exceptions thrown before the transfer starts
     * propagate to the caller's catch.
     */
    public void downloadFromS3(Map<String, String> map, String recording_name, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog progressDialog,String time,String key1) {

        AWSMobileClient.getInstance().initialize(mContext).execute();

        String bucket = map.get("bucket");
        // Decodes the path in two ordered steps: each "+" becomes a space, then each "%2B" becomes
        // "+". For example, "a+b%2Bc" becomes "a b+c". Reversing the steps would turn the restored
        // plus signs into spaces.
        String path = map.get("path").replace("+", " ").replace("%2B", "+");
        String key = map.get("key");
        String secret = map.get("secret");
        String region = map.get("region");
        String max_error_retry = map.get("max_error_retry");
        String connection_timeout = map.get("connection_timeout");
        String socket_timeout = map.get("socket_timeout");
        // Missing values throw NullPointerException and non-numeric ones throw
        // NumberFormatException. Both reach the try in getCredentialsForDownload, which reveals
        // Close.
        int max_error_retry_int = Integer.parseInt(Objects.requireNonNull(max_error_retry));
        int connection_timeout_int = Integer.parseInt(Objects.requireNonNull(connection_timeout));
        int socket_timeout_int = Integer.parseInt(Objects.requireNonNull(socket_timeout));
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry_int);
        clientConfiguration.setConnectionTimeout(connection_timeout_int);
        clientConfiguration.setSocketTimeout(socket_timeout_int);

        AWSCredentials credentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfiguration);

        // Regions.fromName throws for an unrecognised name, and that exception is also caught by
        // the caller.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));

        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread, and the transfer service check interval is set to 30000 ms, that is
        // thirty seconds.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);    // set timeInterval in milliseconds
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(s3Client)
                        .transferUtilityOptions(transferUtilityOptions)
                        .defaultBucket(bucket)
                        .build();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, recording_name);
        Log.e("--->>>>", path);
        // Downloading to a ".part" file keeps an interrupted transfer from appearing under the
        // final name that checkForDownload tests. The delete clears any leftover from an earlier
        // attempt before starting.
        File partFile = new File(folder, recording_name + ".part");
        partFile.delete();
        TransferObserver downloadObserver = transferUtility.download(path, partFile);
        downloadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is handled: the part file gets its final name, the dialog closes
                // and the file is opened. Other states leave the dialog as it is.
                if (TransferState.COMPLETED == state) {
                    partFile.renameTo(file);
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    progressDialog.dismiss();
                    openFile(recording_name);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Converts bytes to a whole percentage. For example, 512 of 2048 bytes gives 0.25,
                // shown as 25%. When bytesTotal is 0, the division gives NaN and the int cast
                // yields 0, so "0%" is shown.
                float value = (float) bytesCurrent / (float) bytesTotal;
                int percent = (int) (value * 100);
                tvValue.setText(percent + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openFile(String recording_name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + recording_name);
        try {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            String type = null;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (recording_name.toString().contains(".doc") || recording_name.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".ppt") || recording_name.toString().contains(".pptx")) {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".xls") || recording_name.toString().contains(".xlsx")) {
                // Excel file
                type = "application/vnd.ms-excel";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".zip")) {
                // ZIP file
                type = "application/zip";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".rar")) {
                // RAR file
                type = "application/x-rar-compressed";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".rtf")) {
                // RTF file
                type = "application/rtf";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".wav") || recording_name.toString().contains(".mp3")) {
                // Audio file
                type = "audio/x-wav";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".gif")) {
                // GIF file
                type = "image/gif";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".jpg") || recording_name.toString().contains(".jpeg") || recording_name.toString().contains(".png")) {
                // Image file
                type = "image/jpeg";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
                intent.setDataAndType(uri, type);
            } else if (recording_name.toString().contains(".3gp") || recording_name.toString().contains(".mpg") ||
                    recording_name.toString().contains(".mpeg") || recording_name.toString().contains(".mpe") || recording_name.toString().contains(".mp4") || recording_name.toString().contains(".avi")) {
                // Video files
                type = "video/*";
                intent.setDataAndType(uri, type);
            } else {
                intent.setDataAndType(uri, "*/*");
            }
            // Grants the receiving app temporary read access to the content URI; without it the
            // viewer could not read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);

        } catch (Exception e) {
            Utility.showToast(mContext, "No application found which can open the file");
        }

    }

    /**
     * Holder for the loading placeholder row. It binds with ButterKnife and has no per-item state,
     * so clear does nothing.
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
}
