/*
 * Lists the items of a course section, which are either tests or files, and opens a matching
 * screen when a row is tapped. Binding shows each item's type, download flag, name, an icon chosen
 * from the file type, and a lock when the item is not free. A tap on a YouTube item opens one of
 * two players chosen by a stored setting, a test opens ActivityAssignmentQuestions, and other
 * files go to a media player or an attachment viewer by their extension. The adapter is also the
 * drag contract for ItemMoveCallback: it reorders contentList in place and tints the dragged row,
 * while a long press reports the list to a LongItemClickListener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.ItemMoveCallback;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.LongItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class SectionContentAdapter extends RecyclerView.Adapter<SectionContentAdapter.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    /**
     * The list is held by reference, so drags reorder the caller's list too; rearrange is only
     * passed on to the long-press listener.
     */
    public SectionContentAdapter(Context context, ArrayList<Result> contentList, boolean rearrange) {
        this.mContext = context;
        this.contentList = contentList;
        this.rearrange = rearrange;
        mInflater = LayoutInflater.from(context);

    }

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by binding, click handling and row moves; after a drag, every later lookup by
     * position sees the new order.
     */
    private ArrayList<Result> contentList;
    private boolean rearrange;

    // inflates the row layout from xml when needed
    @Override
    public SectionContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_section_content, parent, false);
        return new SectionContentAdapter.ViewHolder(view);
    }

    // binds the data to textview in each row
    @Override
    public void onBindViewHolder(final SectionContentAdapter.ViewHolder holder, final int position) {

        // Holders are recycled, so the views that some branches hide or fill are reset first;
        // ivLock needs no reset because both lock branches set it.
        holder.clearViews();

        // Tests show their test type, with "demo test" shown as "mock test"; everything else shows
        // its file type.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            String testType = contentList.get(position).getTestType();
            if (testType.equalsIgnoreCase("demo test")) {
                testType = "mock test";
            }
            holder.tvDuration.setText("Type: " + testType);
        } else {
            holder.tvDuration.setText("Type: " + contentList.get(position).getFileType());
        }

        // A null download flag is shown the same way as false.
        if (contentList.get(position).getIsDownloadable() != null) {
            if (contentList.get(position).getIsDownloadable()) {
                holder.tvDownloadable.setText("(downloadable)");
            } else {
                holder.tvDownloadable.setText("(non-downloadable)");
            }
        } else {
            holder.tvDownloadable.setText("(non-downloadable)");
        }

        holder.tvName.setText(contentList.get(position).getName());

        // Each document extension below maps to the same ic_file icon; matching ignores case, so
        // ".PDF" also matches.
        if (contentList.get(position).getFileType().equalsIgnoreCase(".pdf")) {
            Drawable iconPdf = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconPdf);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".doc")) {
            Drawable iconDoc = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconDoc);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".docx")) {
            Drawable iconDocx = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconDocx);
        }  else if (contentList.get(position).getFileType().equalsIgnoreCase(".xls")) {
            Drawable iconXls = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconXls);
        }  else if (contentList.get(position).getFileType().equalsIgnoreCase(".xlsx")) {
            Drawable iconXlsx = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconXlsx);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".ppt")) {
            Drawable iconPpt = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconPpt);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".pptx")) {
            Drawable iconPptx = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconPptx);
        }else if (contentList.get(position).getFileType().equalsIgnoreCase(".txt")) {
            Drawable iconTxt = mContext.getResources().getDrawable(R.drawable.ic_file);
            holder.ivFileType.setImageDrawable(iconTxt);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase("youtube")) {
            // YouTube items and videos swap the icon for the thumbnail view; clearViews reverses
            // this for the next item bound into the holder.
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".mp4") || contentList.get(position).getFileType().equalsIgnoreCase("video")) {
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else {
            // Any other file type, images included, falls back to the gallery icon.
            Drawable iconImg = mContext.getResources().getDrawable(R.drawable.ic_menu_gallery);
            holder.ivFileType.setImageDrawable(iconImg);
        }

        // Items that are not free show the lock icon.
        if (contentList.get(position).getFree()) {
            holder.ivLock.setVisibility(View.GONE);
        } else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void showYoutubeVideo(final SectionContentAdapter.ViewHolder holder, String videoId){
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        AppCompatTextView tvDuration, tvDownloadable;
        AppCompatTextView tvName;
        AppCompatImageView ivFileType, ivLock;
        YouTubeThumbnailView video_thumbnail_image_view;

        /**
         * Listeners are attached once per holder and read getAdapterPosition at tap time, so they
         * act on whatever item the holder shows now, including after a drag.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            ivFileType = itemView.findViewById(R.id.ivFileType);
            ivLock = itemView.findViewById(R.id.ivLock);
            video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            tvDownloadable = itemView.findViewById(R.id.tvDownloadable);

            // Reports the press with the rearrange flag and the live list; returning true stops
            // the same press from also firing a click.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (mClickListener != null) {
                        mClickListener.onItemLongClick(getAdapterPosition(), rearrange, contentList);
                    }

                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (contentList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("youtube")) {

                        // youtube_method and YOUTUBE_KEY default to their own key names, so with
                        // nothing stored the method matches neither "android" nor "webview" and
                        // the last branch runs.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String youtube_method = sharedPreferences.getString("youtube_method", "youtube_method");
                        String youtube_key = sharedPreferences.getString("YOUTUBE_KEY", "YOUTUBE_KEY");

                        // The "android" branch and the fallback start PlayYouTubeVideoLiveStream
                        // with the same extras: the file link as the video id, the stored key, and
                        // chat turned off as the text "false".
                        if (youtube_method.equalsIgnoreCase("android")) {
                            Intent intent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("KEY", youtube_key);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (youtube_method.equalsIgnoreCase("webview")) {
                            // The "webview" method opens ActivityBBBStream on a fixed player
                            // address with the file link appended as the last path segment, tagged
                            // with type "youtube".
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", "https://app.example/videoPlayer/" + contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("KEY", youtube_key);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    } else {
                        // Tests open ActivityAssignmentQuestions with the id as text plus name,
                        // draft flag and language type, and name this adapter as the caller
                        // through fromWhere.
                        if (contentList.get(getAdapterPosition()).getContentType().equalsIgnoreCase("test")) {
                            Intent intent = new Intent(mContext, ActivityAssignmentQuestions.class);

                            intent.putExtra("test_id", String.valueOf(contentList.get(getLayoutPosition()).getId()));
                            intent.putExtra("test_name", contentList.get(getLayoutPosition()).getName());
                            intent.putExtra("draftOrSent", contentList.get(getLayoutPosition()).getIs_draft());
                            intent.putExtra("language_type", contentList.get(getLayoutPosition()).getLanguageType());
                            intent.putExtra("fromWhere", "sectioncontentadapter");

                            mContext.startActivity(intent);
                        } else {
                            // An empty link shows a toast instead of opening anything; any other
                            // link goes through loadFile.
                            if (!contentList.get(getAdapterPosition()).getFileLink().equalsIgnoreCase("")) {
                                try {

                                    loadFile(contentList.get(getAdapterPosition()).getFileLink(), contentList.get(getAdapterPosition()).getName(), contentList.get(getAdapterPosition()).getFileType(), contentList.get(getAdapterPosition()).getFileLinkArray());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utility.showToast(mContext, "File cannot be opened");
                            }
                        }
                    }
                }
            });
        }

        /**
         * Resets the texts and puts the icon back over the thumbnail, undoing what
         * onBindViewHolder may have changed for the previous item.
         */
        public void clearViews() {
            tvDuration.setText("");
            tvName.setText("");
            tvDownloadable.setText("");
            ivFileType.setVisibility(View.VISIBLE);
            video_thumbnail_image_view.setVisibility(View.GONE);
        }
    }

    // allows activities to respond to the click events.
    public void setClickListener(LongItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    private LongItemClickListener mClickListener;

    /**
     * Moves the item one step at a time so the rows in between keep their order; for example
     * moving 1 to 3 swaps 1 with 2 and then 2 with 3, leaving the old rows 2 and 3 at 1 and 2.
     * Moving 3 to 1 swaps 3 with 2 and then 2 with 1, and equal positions swap nothing.
     */
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(contentList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(contentList, i, i - 1);
            }
        }
        // Tells RecyclerView about the single move so it animates the row instead of redrawing the
        // whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Gray marks the row being dragged; onRowClear sets it back to white when the drag ends.
     */
    @Override
    public void onRowSelected(SectionContentAdapter.ViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(SectionContentAdapter.ViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
    }

    /**
     * The extension is everything from the last dot in the URL; for example a link ending in
     * "lesson.MP4" gives ".MP4", which matches the video list without regard to case and opens
     * ActivityExoPlayerLatest with fileLinkArray. A URL with no dot opens nothing.
     */
    private void loadFile(String url, String name, String type, ArrayList<String> fileLinkArray) {
        try {
            if (url.contains(".")) {
                String extension = url.substring(url.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mp4") || extension.equalsIgnoreCase(".ogg") || extension.equalsIgnoreCase(".mpeg") || extension.equalsIgnoreCase(".mpg") || extension.equalsIgnoreCase(".webm") || extension.equalsIgnoreCase(".m4v") || extension.equalsIgnoreCase(".m4a") || extension.equalsIgnoreCase(".wav") || extension.equalsIgnoreCase(".mkv")) {
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, url, fileLinkArray);
                    mContext.startActivity(intent);
                } else {
                    // Every other extension, documents included, goes to ActivityShowAttachment
                    // with the URL, name and file type.
                    Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                    intent.putExtra("attachment_url", url);
                    intent.putExtra("attachment_name", name);
                    intent.putExtra("type", type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
