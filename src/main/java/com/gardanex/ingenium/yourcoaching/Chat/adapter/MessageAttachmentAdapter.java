/*
 * Binds one chat message's attachments into rows, choosing which views to show by the item's file
 * type and by the side passed in as type ("left" or anything else). Each row's layout holds left
 * and right variants of an image view, a file card and its labels, plus a player view.
 * onBindViewHolder runs three checks in turn: image, file, then video. The video check comes last,
 * so for video items its visibility settings are the ones that stand.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

public class MessageAttachmentAdapter extends RecyclerView.Adapter<MessageAttachmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored as given, not copied, so getItemCount and binding read its current contents.
     */
    private List<AttachmentsArray> attachmentsList;
    /**
     * Matched case-insensitively against "left"; any other value, including "right", selects the
     * right-hand views.
     */
    private String type;


    public MessageAttachmentAdapter(Context mContext, List<AttachmentsArray> attachmentsList, String type) {
        this.mContext = mContext;
        this.attachmentsList = attachmentsList;
        this.type=type;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.item_attachment_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both "image" and "gallery" take the image path, and the match ignores case.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("image") || attachmentsList.get(position).getFileType().equalsIgnoreCase( "gallery")) {
            if(type.equalsIgnoreCase("left")) {
                holder.ivLeftImg.setVisibility(View.VISIBLE);
            }
            else {
                holder.ivRightImg.setVisibility(View.VISIBLE);
            }

            // A load error is caught and its stack trace printed, so binding goes on to the file
            // and video checks.
            try {
                if (attachmentsList.get(position).getFileUrl() != null && !attachmentsList.get(position).getFileUrl().equalsIgnoreCase("")) {
                    // The same URL is loaded into both image views, and the one made visible above
                    // shows it. profile_male shows while loading and app_logo shows if the load
                    // fails. A null or empty URL skips loading entirely.
                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl()).placeholder(R.drawable.profile_male).error(R.drawable.app_logo).into(holder.ivLeftImg);
                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl()).placeholder(R.drawable.profile_male).error(R.drawable.app_logo).into(holder.ivRightImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            holder.ivLeftImg.setVisibility(View.GONE);
            holder.ivRightImg.setVisibility(View.GONE);

        }

        // Only the card for the chosen side is shown, and both cards' labels are filled so either
        // side displays the same text.
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("file"))
        {
            if(type.equalsIgnoreCase("left")) {
                holder.rlAttachment.setVisibility(View.VISIBLE);
                holder.rlAttachmentRight.setVisibility(View.GONE);
            }
            else {
                holder.rlAttachmentRight.setVisibility(View.VISIBLE);
                holder.rlAttachment.setVisibility(View.GONE);
            }
            // Keeps the text after the last slash, e.g. "docs/report.pdf" gives "report.pdf". A
            // name with no slash gives lastIndexOf -1, plus 1 is 0, so the whole name is kept.
            String value = attachmentsList.get(position).getFileName().substring(attachmentsList.get(position).getFileName().lastIndexOf("/") + 1);
            holder.tvFileName.setText(value);
            holder.tvFileNameRight.setText(value);
            // no extension falls back to the file type
            int dotIndex = attachmentsList.get(position).getFileName().lastIndexOf(".");
            // The extension keeps its dot, so "report.pdf" is labelled ".PDF".
            String extension = dotIndex >= 0 ? attachmentsList.get(position).getFileName().substring(dotIndex) : null;
            if(extension!=null) {
                holder.tvType.setText( extension.toUpperCase());
                holder.tvTypeRight.setText( extension.toUpperCase());
            }
            else {
                holder.tvType.setText(attachmentsList.get(position).getFileType());
                holder.tvTypeRight.setText( attachmentsList.get(position).getFileType());
            }
        }
        else
        {
            holder.rlAttachment.setVisibility(View.GONE);
            holder.rlAttachmentRight.setVisibility(View.GONE);
        }

        // Because this runs after the image check, it sets the final image visibility for video
        // items: one side's view shows a thumbnail from Utility.getThumbnail and the other is
        // hidden. The player view is hidden in both branches.
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("video"))
        {
            holder.exoPlayerView.setVisibility(View.GONE);
            if(type.equalsIgnoreCase("left")) {
                holder.ivLeftImg.setVisibility(View.VISIBLE);
                holder.ivRightImg.setVisibility(View.GONE);
                Utility.getThumbnail(holder.ivLeftImg,attachmentsList.get(position).getFileUrl());
            }
            else {
                holder.ivRightImg.setVisibility(View.VISIBLE);
                holder.ivLeftImg.setVisibility(View.GONE);
                Utility.getThumbnail(holder.ivRightImg,attachmentsList.get(position).getFileUrl());
            }

        }
        else {
            holder.exoPlayerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per attachment; an empty list shows no rows.
        return attachmentsList.size();
    }

    /**
     * Looks up every child view once per row, so binding does no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg,ivRightImg;
        AppCompatTextView tvFileName,tvType,tvTypeRight,tvFileNameRight;
        RelativeLayout rlAttachment,rlAttachmentRight;
        PlayerView exoPlayerView;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            ivRightImg=itemView.findViewById(R.id.ivRightImg);
            rlAttachment = itemView.findViewById(R.id.rlAttachment);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvType = itemView.findViewById(R.id.tvType);
            exoPlayerView= itemView.findViewById(R.id.exoPlayerView);
            rlAttachmentRight = itemView.findViewById(R.id.rlAttachmentRight);
            tvFileNameRight = itemView.findViewById(R.id.tvFileNameRight);
            tvTypeRight = itemView.findViewById(R.id.tvTypeRight);

        }
    }
    /**
     * Builds an ExoPlayer with the project's CustomLoadControl and a DefaultTrackSelector,
     * attaches it to the given view with on-screen controls turned off, and prepares the URL as a
     * single MediaItem.
     */
    private void setPlayer(PlayerView playerView,String url) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        CustomLoadControl customLoadControl = new CustomLoadControl();
        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setLoadControl(customLoadControl).build();
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
    }

}
