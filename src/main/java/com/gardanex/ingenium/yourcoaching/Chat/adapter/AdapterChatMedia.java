/*
 * Binds a list of chat media entries, each a map with "url" and "type" keys, into RecyclerView
 * rows. Images load through Picasso, and videos show a thumbnail from Utility.getThumbnail. In
 * both cases the row's PlayerView is hidden. setPlayer can build an ExoPlayer for a PlayerView and
 * prepare it for a URL.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChatMedia extends RecyclerView.Adapter<AdapterChatMedia.IndexViewHolder> {

    Context mContext;
    ArrayList<Map> arrayList;
    /**
     * Holds only the most recently inflated row and is overwritten on each onCreateViewHolder
     * call.
     */
    View view;
    private LayoutInflater inflater;

    public AdapterChatMedia(Context mContext , ArrayList<Map> arrayList ) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public AdapterChatMedia.IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = inflater.inflate(R.layout.chat_media_list_items, parent, false);
            return new AdapterChatMedia.IndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
            return arrayList.size();
    }

    @Override
    public void onBindViewHolder( AdapterChatMedia.IndexViewHolder holder, int position) {
        // The modulo leaves the position unchanged while it is below the item count: position 3 of
        // 5 items gives 3.
        Map map = arrayList.get(position%arrayList.size());
        String url = (String) map.get("url");
        String type = (String) map.get("type");

        // A missing url or type skips binding, so the row keeps its layout defaults.
        if (url != null && type != null) {
            try {
                        if (!url.equalsIgnoreCase("")) {

                            // The match is exact and case-sensitive, so any other type string
                            // leaves both views untouched.
                            if (type.equals("image")) {
                                // The same drawable serves as the placeholder while loading and on
                                // a failed load.
                                PicassoProvider.get().load(url).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(holder.iv);
                                holder.exoPlayerView.setVisibility(View.GONE);
                                holder.iv.setVisibility(View.VISIBLE);
                            }
                            else if (type.equals("video")) {
                                Utility.getThumbnail(holder.iv, url);
                                holder.iv.setVisibility(View.VISIBLE);
                                holder.exoPlayerView.setVisibility(View.GONE);
                            }
                        }
                } catch (Exception e) {
                    // The exception is printed and swallowed, so one bad entry does not stop the
                    // list from binding.
                    e.printStackTrace();
                }
            }
    }

    /**
     * Each call creates a new player with the custom load control and hides the playback controls.
     * prepare loads the media, but this method never sets play-when-ready.
     */
    private void setPlayer( final PlayerView exoPlayerView, String url) {
        // Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        // Create ExoPlayer with Custom LoadControl
        CustomLoadControl loadControl = new CustomLoadControl();
        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
// Set the player to your PlayerView
        exoPlayerView.setPlayer(player);
        exoPlayerView.setUseController(false);
// Prepare the player with a media item
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    @Override
    public long getItemId(int position) {
        // The ids follow the position rather than the content, so an item moved in the list gets a
        // new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        PlayerView exoPlayerView ;

        public IndexViewHolder(View view) {
            super(view);
            iv =  view.findViewById(R.id.iv);
            exoPlayerView = view.findViewById(R.id.exoPlayerView);
        }
    }

}
