/*
 * Binds a list of maps carrying "file_link", "file_type" and "redirect_url" into rows that show
 * either an image or a video thumbnail with a play overlay. Tapping the overlay starts
 * ActivityExoPlayerLatest with the link. Tapping the picture goes through openDialog, which opens
 * the redirect URL in a Custom Tab when one is present and otherwise shows the image in a
 * full-screen dialog. Every step reads the same map from the list, so the keys must hold Strings
 * or be absent.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AdapterClientAd extends RecyclerView.Adapter<AdapterClientAd.IndexViewHolder> {

    Context mContext;
    private LayoutInflater inflater;

    /**
     * Holds the most recently inflated row; each call to onCreateViewHolder overwrites it.
     */
    View view;
    ArrayList<Map> arrayList;

    public AdapterClientAd(Context context, ArrayList<Map> arrayList) {


        this.mContext = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_object_client_ad, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {

        // getItemCount equals the list size, so position is always below it and the modulo leaves
        // it unchanged: position 2 of 5 stays 2. An empty list binds no rows.
        final Map person = arrayList.get(position % arrayList.size());
        String file_link = (String) person.get("file_link");
        String file_type = (String) person.get("file_type");

        File file = new File(file_link != null ? file_link : "");
        String name = file.getName();


        // With a null or empty link, or a type other than "image" or "video" (case ignored), the
        // views keep whatever visibility they already had. The click listeners below are set in
        // every case.
        if (file_link != null && file_type != null) {
            try {
                if (!file_link.equalsIgnoreCase("")) {
                    if (file_type.equalsIgnoreCase("image")) {

                        // Picasso loads the link scaled to 1080x720 and shows the placeholder
                        // drawable both while the image loads and if it fails.
                        PicassoProvider.get().load(file_link).resize(1080, 720).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(holder.iv);

                        holder.exoPlayerView.setVisibility(View.GONE);
                        holder.iv.setVisibility(View.VISIBLE);
                        holder.rlPlay.setVisibility(View.GONE);

                    } else if (file_type.equalsIgnoreCase("video")) {

                        // A video shows a thumbnail in the same ImageView with the play overlay
                        // visible. The inline PlayerView stays hidden for both types.
                        Utility.getThumbnail(holder.iv, file_link);
                        holder.exoPlayerView.setVisibility(View.GONE);
                        holder.iv.setVisibility(View.VISIBLE);
                        holder.rlPlay.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The overlay passes the raw link to the player screen's start intent, even when the link
        // is null.
        holder.rlPlay.setOnClickListener(view -> {

            openVideoDialog(file_link);
        });
        // The picture click sends the whole map, because openDialog needs both the redirect URL
        // and the file link.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog(person);
            }
        });
    }

    private void setPlayer(PlayerView playerView, String source) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        MediaItem mediaItem = MediaItem.fromUri(source);

        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();

    }

    private void openVideoDialog(String file_link) {
        Intent startIntent = ActivityExoPlayerLatest.getStartIntent(mContext, file_link);
        mContext.startActivity(startIntent);

    }

    /**
     * Opens a full-screen translucent dialog that back can cancel and loads the link into the
     * preview view at 1080x720. A null or empty link leaves the preview blank. The close button
     * dismisses the dialog.
     */
    private void openImageDialog(String file_link) {

        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnClose = (AppCompatImageView) dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView iv_preview_image = (AppCompatImageView) dialog.findViewById(R.id.iv_preview_image);

        AppCompatImageView ivDownload = (AppCompatImageView) dialog.findViewById(R.id.ivDownload);

        if (file_link != null && !file_link.equalsIgnoreCase("")) {
            PicassoProvider.get().load(file_link).resize(1080, 720).into(iv_preview_image);
        }
        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Opens the URL with a CustomTabsIntent built with default settings.
     */
    private void openCustomTab(String redirect_url) {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(mContext, Uri.parse(redirect_url));
    }

    private void openDialog(Map person) {
        final String file_link = (String) person.get("file_link");
        final String redirect_url = (String) person.get("redirect_url");

        // Any non-null redirect_url is opened, even an empty one. The image preview opens with
        // file_link only when redirect_url is null.
        if (redirect_url != null) {
            openCustomTab(redirect_url);
        } else {

            openImageDialog(file_link);
        }

    }


    @Override
    public long getItemId(int position) {
        // As in the other adapters, the position is both the id and the view type, so every
        // position has its own view type.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's image, play overlay and player view once, when the holder is created, so
     * binding does not have to find them again.
     */
    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        RelativeLayout rlPlay;
        PlayerView exoPlayerView;

        public IndexViewHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.iv);
            rlPlay = (RelativeLayout) v.findViewById(R.id.rlPlay);
            exoPlayerView = (PlayerView) v.findViewById(R.id.exoPlayerView);

        }
    }

}
