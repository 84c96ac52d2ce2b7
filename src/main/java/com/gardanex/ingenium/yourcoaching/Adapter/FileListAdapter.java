/*
 * Shows a list of file results as rows, each with the file name and either a type icon or a video
 * thumbnail. A tap on a row opens a screen picked by the file type: the video player for media
 * extensions, a YouTube screen picked by a stored preference, or the attachment viewer for all
 * other types. A separate listener, set through setClickListener, gets the row's layout position
 * when the holder's item view is clicked. loadFile routes a link in another way: it first looks
 * for a local copy under the app's attachments folder, then checks the link's extension, and may
 * start a download before it opens the viewer.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.DownloadTask;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds Result items to item_file_list rows; each row's tap target is wired again on every bind,
 * so it always acts on the item now shown.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    /**
     * Held by reference and read directly by binding and getItemCount, so changes to the list
     * appear only after the adapter is notified.
     */
    private List<Result> fileList;
    private Context mContext;
    /**
     * Stays null until setClickListener is called; the holder checks for null before it uses it.
     */
    private ItemClickViewPositionListener mClickListener;

    public FileListAdapter(Context mContext, List<Result> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_list, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemClickViewPositionListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final locals so the click listener below launches with this bind's values;
        // the file type must not be null, since every branch calls equalsIgnoreCase on it.
        final String file_type = fileList.get(position).getFileType();
        final String file_link = fileList.get(position).getFileLink();
        final String file_name = fileList.get(position).getFileName();
        final ArrayList file_link_array = fileList.get(position).getFileLinkArray();

        holder.tvItem.setText(fileList.get(position).getFileName());
        holder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching ignores case, and both dotted extensions and the bare word "video"
                // count as playable media.
                if (file_type.equalsIgnoreCase(".mp4") || file_type.equalsIgnoreCase("video")
                        || file_type.equalsIgnoreCase(".webm") || file_type.equalsIgnoreCase(".m4v")
                        || file_type.equalsIgnoreCase(".m4a") || file_type.equalsIgnoreCase(".wav")
                        || file_type.equalsIgnoreCase(".mkv")) {
                    // The player gets the single link as well as the item's link array.
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, file_link, file_link_array);
                    mContext.startActivity(intent);

                } else if (file_type.equalsIgnoreCase("youtube")) {
                    // The YouTube screens open only when the row layout has a thumbnail view; if
                    // it has none, the tap does nothing.
                    if (holder.video_thumbnail_image_view != null) {
                        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        // Each default is its own key name, so an unset method falls through to
                        // the final else branch, which acts the same as "android".
                        String youtube_method = preferences.getString("youtube_method", "youtube_method");
                        String youtubeKey = preferences.getString("YOUTUBE_KEY", "YOUTUBE_KEY");
                        if (youtube_method.equalsIgnoreCase("android")) {
                            Intent mIntent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            mIntent.putExtra("videoId", file_link);
                            mIntent.putExtra("KEY", youtubeKey);
                            mIntent.putExtra("chat_allowed", "false");
                            // The native YouTube player and the attachment viewer are started with
                            // NEW_TASK; the webview stream screen and the media player are not.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mIntent);
                        } else if (youtube_method.equalsIgnoreCase("webview")) {
                            Intent mIntent = new Intent(mContext, ActivityBBBStream.class);
                            // The video id is added to a fixed player base URL, and the "type"
                            // extra tells the stream screen that the content is YouTube.
                            mIntent.putExtra("serverUrl", "https://testing.video-host.example/videoPlayer/" + file_link);
                            mIntent.putExtra("type", "youtube");
                            mContext.startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            mIntent.putExtra("videoId", file_link);
                            mIntent.putExtra("KEY", youtubeKey);
                            mIntent.putExtra("chat_allowed", "false");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mIntent);
                        }
                    }
                } else {
                    Intent mIntent = new Intent(mContext, ActivityShowAttachment.class);
                    mIntent.putExtra("attachment_url", file_link);
                    mIntent.putExtra("attachment_name", file_name);
                    mIntent.putExtra("type", file_type);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                }
            }
        });

        // Both visibilities are reset before branching because holders are recycled; without this,
        // a row that once showed a thumbnail would keep its icon hidden.
        holder.iv_file_folder_icon.setVisibility(View.VISIBLE);
        holder.video_thumbnail_image_view.setVisibility(View.GONE);
        // Dotted and bare extensions are both accepted, e.g. ".png" and "png" both show the
        // gallery icon.
        if (file_type.equalsIgnoreCase(".jpg") ||
                file_type.equalsIgnoreCase("jpeg") ||
                file_type.equalsIgnoreCase(".jpeg") ||
                file_type.equalsIgnoreCase(".png") ||
                file_type.equalsIgnoreCase("png") || file_type.equalsIgnoreCase("jpg")) {
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_menu_gallery));
        } else if (file_type.equalsIgnoreCase(".pdf") || file_type.equalsIgnoreCase("pdf")) {
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pdf));
        } else if (file_type.equalsIgnoreCase(".doc") || file_type.equalsIgnoreCase("doc")) {
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doc));
        } else if (file_type.equalsIgnoreCase(".docx") || file_type.equalsIgnoreCase("docx")) {
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_docx));
        } else if (file_type.equalsIgnoreCase("youtube")) {
            holder.iv_file_folder_icon.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
            String video_thumbnail = fileList.get(position).getVideo_thumbnail();
            if (video_thumbnail != null && !video_thumbnail.equalsIgnoreCase("")) {

                // A load is made only when a thumbnail URL exists; the YouTube placeholder shows
                // while it loads and if it fails.
                PicassoProvider.get()
                        .load(video_thumbnail)
                        .placeholder(R.drawable.placeholder_youtube_thumbnail)
                        .error(R.drawable.placeholder_youtube_thumbnail)
                        .into(holder.video_thumbnail_image_view);
            }
        } else if (file_type.equalsIgnoreCase(".mp4") || file_type.equalsIgnoreCase("mp4")) {
            // For mp4 the thumbnail view is made visible, but no image is loaded into it here.
            holder.iv_file_folder_icon.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else {
            // Any type not matched above gets the pdf icon.
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pdf));
        }

    }

    /**
     * Opens the viewer at once if a local copy exists; otherwise it routes by the link's own
     * extension, not by file_type.
     */
    private void loadFile(String file_link, String file_name, String file_type) {

        try {
            // The local name is the text after the last slash, e.g. "host/a/notes.pdf" gives
            // "notes.pdf", which is looked for in filesDir/attachments/.
            String fileName = file_link.substring(file_link.lastIndexOf('/') + 1);
            File file = new File(mContext.getFilesDir() + "/attachments/" + fileName);
            if (file.exists()) {
                Intent mIntent = new Intent(mContext, ActivityShowAttachment.class);
                mIntent.putExtra("attachment_url", file_link);
                mIntent.putExtra("attachment_name", file_name);
                mIntent.putExtra("type", file_type);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);

            } else if (file_link.contains(".")) {
                // The extension runs from the link's last dot and keeps the dot, e.g. "notes.pdf"
                // gives ".pdf".
                String ext = file_link.substring(file_link.lastIndexOf("."));
                if (ext.equalsIgnoreCase(".mp4") ||
                        ext.equalsIgnoreCase(".ogg") ||
                        ext.equalsIgnoreCase(".mpeg") ||
                        ext.equalsIgnoreCase(".mpg") ||
                        ext.equalsIgnoreCase(".webm") ||
                        ext.equalsIgnoreCase(".m4v") ||
                        ext.equalsIgnoreCase(".m4a") ||
                        ext.equalsIgnoreCase(".wav") ||
                        ext.equalsIgnoreCase(".mkv")) {
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, file_link);
                    mContext.startActivity(intent);

                } else {
                    // A download starts only for extensions of at most six characters, dot
                    // included; the viewer below opens either way.
                    if (ext.length() <= 6) {
                        // The callback handed to DownloadTask does nothing, so the outcome of the
                        // download is not reported back to this adapter.
                        DownloadTask downloadTask = new DownloadTask(mContext, new ItemClickViewPositionListener() {
                            @Override
                            public void onItemClick(int position, String data) {

                            }
                        });
                        downloadTask.execute(file_link);
                    }
                    Intent mIntent = new Intent(mContext, ActivityShowAttachment.class);
                    mIntent.putExtra("attachment_url", file_link);
                    mIntent.putExtra("attachment_name", file_name);
                    mIntent.putExtra("type", file_type);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent mIntent = new Intent(mContext, ActivityShowAttachment.class);
            mIntent.putExtra("attachment_url", file_link);
            mIntent.putExtra("attachment_name", file_name);
            mIntent.putExtra("type", file_type);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return fileList.size();
    }

    /**
     * Caches the row's views and reports item-view clicks to the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvItem;
        ImageView iv_file_folder_icon;
        ImageView video_thumbnail_image_view;
        ImageView iv_options;
        LinearLayout ll_object_layout;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up only when itemView is non-null; the click listener is still
            // attached to itemView afterwards.
            if (itemView != null) {
                tvItem = itemView.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = itemView.findViewById(R.id.iv_file_folder_icon);
                iv_options = itemView.findViewById(R.id.iv_options);
                ll_object_layout = itemView.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            }
            // This listener is on the whole item view, apart from the layout listener that
            // onBindViewHolder sets on ll_object_layout.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is the row's place in the current layout; the data string is
            // always empty.
            if (mClickListener != null) mClickListener.onItemClick(getLayoutPosition(), "");
        }
    }
}
