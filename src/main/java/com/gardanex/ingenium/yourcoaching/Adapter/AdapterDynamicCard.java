/*
 * Shows cards from a list of Maps. Image cards load file_url into the card image, and video cards
 * show a thumbnail with a play overlay. Each bind attaches tap handlers that share one routing
 * rule. When in_app_redirect is true, a redirect_feature is handed to ActivityHomePage; without
 * one, the video player or a full-screen image preview opens. Otherwise a redirect_url opens the
 * stream activity with that URL as serverUrl. The redirect_feature path casts the context, so it
 * needs the adapter to be built with an ActivityHomePage.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AdapterDynamicCard extends RecyclerView.Adapter<AdapterDynamicCard.IndexViewHolder> {

    ArrayList<Map> arrayList;
    private LayoutInflater inflater;

    Context mContext;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;

    public AdapterDynamicCard(Context mContext, ArrayList<Map> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        // The inflater is built once from the constructor context and reused for every row.
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_object_client_ad, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {

        // Since getItemCount equals the list size, the position is already below the size, so the
        // modulo leaves it unchanged; position 3 with 5 cards gives 3.
        int moddedRealPos = position % arrayList.size();

        final Map card = arrayList.get(moddedRealPos);

        final String file_url = (String) card.get("file_url");
        final String type = (String) card.get("file_type");
        // A URL ending in /media/banner.jpg yields banner.jpg; a null URL gives a null name.
        String file_name = file_url != null ? new File(file_url).getName() : null;

        // Cards with a missing or empty URL, or a null type, skip the image and visibility setup;
        // types other than image and video change nothing either.
        if(file_url != null && type != null && !file_url.equalsIgnoreCase("")) {

            try {

                if(type.equalsIgnoreCase("image")) {
                    PicassoProvider.get()
                            .load(file_url)
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(holder.iv);

                    // The inline player view stays hidden for both types, and videos are opened
                    // only through the tap handlers.
                    holder.exoPlayerView.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.rlPlay.setVisibility(View.GONE);

                } else if (type.equalsIgnoreCase("video")) {

                    // Video cards pass the image view and the URL to Utility.getThumbnail and show
                    // the play overlay on top.
                    Utility.getThumbnail(holder.iv, file_url);

                    holder.exoPlayerView.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.rlPlay.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Handlers are set on every bind, so a recycled holder's views act on the card it now
        // shows.
        holder.rlPlay.setOnClickListener(v -> {

            openVideoDialog(file_url, card);

        });

        String finalFile_name = file_name;
        // Tapping the image goes through openDialog even for video cards, while the play overlay
        // goes through openVideoDialog.
        holder.iv.setOnClickListener(v -> {

            openDialog(file_url, finalFile_name, type, card);

        });

    }

    /**
     * Builds a new ExoPlayer with a CustomLoadControl, attaches it to the view with controls
     * hidden and prepares the URL; play is not called, so playback does not start from this
     * method.
     */
    private void setPlayer(PlayerView exoPlayerView, String url) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        exoPlayerView.setPlayer(player);
        exoPlayerView.setUseController(false);
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    private void openVideoDialog(final String file_url, Map map) {


        // Matches only when in_app_redirect equals the String true; a Boolean true or the text
        // TRUE does not match and falls through to the redirect_url check.
        if(map.get("in_app_redirect") != null && map.get("in_app_redirect").equals("true")) {

            // The cast throws ClassCastException unless mContext is an ActivityHomePage.
            if(map.get("redirect_feature") != null && !map.get("redirect_feature").equals("")) {
                ((ActivityHomePage)mContext).setDynamicCardOnClick((String)map.get("redirect_feature"));
            } else {

                Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, file_url);
                mContext.startActivity(intent);

            }

        } else if (map.get("redirect_url") != null) {

            // Any non-null redirect_url is passed on as text; when neither branch matches, the tap
            // does nothing.
            Intent intent = new Intent(mContext, ActivityBBBStream.class);
            intent.putExtra("serverUrl", map.get("redirect_url").toString());
            mContext.startActivity(intent);

        }

    }

    private void openDialog(final String real_file_url, String finalFile_name, String finalType, Map map) {

        if(map.get("in_app_redirect") != null && map.get("in_app_redirect").equals("true")) {

            if(map.get("redirect_feature") != null && !map.get("redirect_feature").equals("")) {
                ((ActivityHomePage) mContext).setDynamicCardOnClick((String) map.get("redirect_feature"));
            } else {

                // Opens as a full-screen translucent dialog, and setCancelable lets the back
                // button dismiss it.
                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // The content must be set before the findViewById calls below, which search this
                // layout.
                dialog.setContentView(R.layout.preview_image);

                final AppCompatImageView btnClose = dialog.findViewById(R.id.btnIvClose);
                final AppCompatImageView iv_preview_image = dialog.findViewById(R.id.iv_preview_image);
                final AppCompatImageView iv_download = dialog.findViewById(R.id.ivDownload);

                // With no URL the preview image stays empty, though the dialog still opens.
                if (real_file_url != null && !real_file_url.equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(real_file_url)
                            .into(iv_preview_image);
                }

                btnClose.setOnClickListener(v -> dialog.dismiss());

                dialog.show();

            }

        } else if (map.get("redirect_url") != null) {

            Intent intent = new Intent(mContext, ActivityBBBStream.class);
            intent.putExtra("serverUrl", map.get("redirect_url").toString());
            mContext.startActivity(intent);

        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and inflates the same layout every time.
        return position;
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {

        PlayerView exoPlayerView;
        ImageView iv;
        RelativeLayout rlPlay;
        View itemView;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.iv);
            rlPlay = itemView.findViewById(R.id.rlPlay);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
        }
    }

}
