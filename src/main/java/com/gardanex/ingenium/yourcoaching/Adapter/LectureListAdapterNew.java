/*
 * A RecyclerView adapter that shows course sections as collapsible rows. Each row has counts of
 * videos, documents and tests, a completion bar, and a nested list backed by its own
 * PurchaseSectionContentAdapterNew. The shared player, document layout and label views passed to
 * the constructor are handed to every child adapter, along with this adapter itself.
 * setSelectedSectionAndContent moves the selection between content items. If the player is
 * playing, it stops playback and reports the watch progress to the server before it updates the
 * flags, the header label and every child adapter created so far.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureListAdapterNew extends RecyclerView.Adapter<LectureListAdapterNew.ViewHolder> {

    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;
    private ArrayList<SectionArray> contentList;
    private String courseType;
    private AppCompatTextView tvOpenDoc, tvTestStatus, tvCourseName, tvOtherCourse;
    private AppCompatImageView ivCourse;
    private String productionOrDevelopment, created_at;
    PlayerView playerView;
    private RelativeLayout rlDoc;
    private int prevPos = 0;
    /**
     * Each onBindViewHolder call appends one adapter, so a section bound again after scrolling has
     * more than one entry here, and setSelectedSectionAndContent notifies all of them.
     */
    ArrayList<PurchaseSectionContentAdapterNew> arrayListPurchaseSectionContentAdapter = new ArrayList<>();
    ContentItemSelection contentItemSelection;
    private AppCompatTextView tvSectionName;
    private AppCompatTextView tvSectionNo;
    /**
     * Both positions start at 0, so the first call to setSelectedSectionAndContent clears content
     * 0 of section 0 before it marks the new item.
     */
    int selectedSectionPosition = 0;
    int selectedContentPosition = 0;


    public LectureListAdapterNew(Context mContext, ArrayList<SectionArray> contentList, String courseType, AppCompatTextView tvOpenDoc, String productionOrDevelopment, PlayerView playerView, RelativeLayout rlDoc, AppCompatTextView tvTestStatus, AppCompatTextView tvCourseName, AppCompatTextView tvOtherCourse, AppCompatImageView ivCourse, ContentItemSelection contentItemSelection, AppCompatTextView tvSectionName, AppCompatTextView tvSectionNo) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.courseType = courseType;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvCourseName = tvCourseName;
        this.tvTestStatus = tvTestStatus;
        this.tvOtherCourse = tvOtherCourse;
        this.ivCourse = ivCourse;
        this.contentItemSelection = contentItemSelection;
        this.tvSectionName = tvSectionName;
        this.tvSectionNo = tvSectionNo;

        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_content_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();

        // Section No Increment in position
        holder.tvSectionNo.setText("Section-" + (position + 1));
        // Counts are joined straight into the label, e.g. 3 gives "3 Videos".
        holder.tvVideo.setText(contentList.get(position).getVideos() + " Videos");
        holder.tvDocument.setText(contentList.get(position).getDocuments() + " Documents");
        holder.tvTest.setText(contentList.get(position).getTests() + " Tests");

        holder.tvSectionName.setText(contentList.get(position).getSectionName());

        holder.rcSectionContent.setVisibility(View.VISIBLE);
        holder.rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));

        // Every bind clears the selected flag on all content in this section before the child
        // adapter is built, so a rebound section starts with nothing highlighted.
        for (int i = 0; i < contentList.get(position).getContentArray().size(); i++) {
            contentList.get(position).getContentArray().get(i).setSelected(false);
        }

        // A new child adapter is created on each bind and gets this section's content list, name
        // and position.
        final PurchaseSectionContentAdapterNew purchaseSectionContentAdapter = new PurchaseSectionContentAdapterNew(mContext, contentList.get(position).getContentArray(), tvOpenDoc, productionOrDevelopment, playerView, rlDoc, tvTestStatus, tvCourseName, contentList.get(position).getSectionName(), tvOtherCourse, position, LectureListAdapterNew.this, ivCourse, contentItemSelection, tvSectionName);
        holder.rcSectionContent.setAdapter(purchaseSectionContentAdapter);
        arrayListPurchaseSectionContentAdapter.add(purchaseSectionContentAdapter);

        // Expansion is reset on each bind: only position 0 opens, with its arrow at -360 (the same
        // angle as 0), while the rest collapse with the arrow turned 180. A section the user
        // opened therefore closes again when it is rebound.
        if (position == 0) {
            holder.ivShowHide.animate().rotation(-360).start();
        } else {
            holder.rcSectionContent.setVisibility(View.GONE);
            holder.ivShowHide.animate().rotation(180).start();
        }

        // Tapping the header toggles the nested list, and the arrow follows the new state.
        holder.rlSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.rcSectionContent.getVisibility() == View.VISIBLE) {
                    holder.rcSectionContent.setVisibility(View.GONE);
                    holder.ivShowHide.animate().rotation(180).start();
                } else {
                    holder.ivShowHide.animate().rotation(-360).start();
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                }

                // Records the position captured when this row was bound, not the holder's current
                // adapter position.
                prevPos = position;
            }
        });

        // The text shows the value as concatenation renders it, while the bar takes intValue(). A
        // fractional value such as 42.7 shows "42.7%" but fills the bar to 42.
        holder.tvProgress.setText(contentList.get(position).getCompletedPercentage() + "%");
        holder.pbHorizontal.setProgress(contentList.get(position).getCompletedPercentage().intValue());
        // ProgressBar's default max is already 100, so setting it after the progress does not
        // change the result.
        holder.pbHorizontal.setMax(100);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Order matters here. The old item is cleared using the stored fields before they are
     * overwritten; storing first would clear the item just chosen.
     */
    public void setSelectedSectionAndContent(int selectedSectionPosition, int selectedContentPosition) {
        // deselect the previous selection
        removePreviousSelectedSectionAndContent(this.selectedSectionPosition, this.selectedContentPosition);

        // select the new selection
        addNewSelectedSectionAndContent(selectedSectionPosition, selectedContentPosition);

        this.selectedSectionPosition = selectedSectionPosition;
        this.selectedContentPosition = selectedContentPosition;

        // Section No Increment in position
        tvSectionNo.setText("Section-" + (this.selectedSectionPosition + 1) + ", Content-" + (this.selectedContentPosition + 1));
        // Only the child adapters are notified, so the content rows redraw while the section rows
        // keep their expand state.
        for (int i = 0; i < arrayListPurchaseSectionContentAdapter.size(); i++) {
            arrayListPurchaseSectionContentAdapter.get(i).notifyDataSetChanged();
        }
    }

    /**
     * Progress is reported only while playing. Position and duration are cut from milliseconds to
     * whole seconds (95,400 ms gives 95) and read before stop(). The player attached to playerView
     * must be non-null.
     */
    public void removePreviousSelectedSectionAndContent(int selectedSectionPosition, int selectedContentPosition) {
        if (playerView.getPlayer().isPlaying()) {
            long current_time = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getCurrentPosition());
            long total_duration = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getDuration());
            playerView.getPlayer().stop();
            updateCourseContentViewStatus(contentList.get(selectedSectionPosition).getContentArray().get(selectedContentPosition).getSectionHasFileId(), String.valueOf(total_duration), String.valueOf(current_time));
        }

        // The size check skips empty sections, but in a non-empty section the content index must
        // still be in range.
        if (contentList.get(selectedSectionPosition).getContentArray().size() > 0)
            contentList.get(selectedSectionPosition).getContentArray().get(selectedContentPosition).setSelected(false);
    }

    /**
     * No bounds check is made, so both indices must point at existing items.
     */
    public void addNewSelectedSectionAndContent(int selectedSectionPosition, int selectedContentPosition) {
        contentList.get(selectedSectionPosition).getContentArray().get(selectedContentPosition).setSelected(true);
    }

    private void updateCourseContentViewStatus(int section_has_file_id, String duration, String watch_time) {
        // The user id is read from the "Mydata" preferences; if it is missing, the literal
        // "client_user_id" is sent instead.
        SharedPreferences myPrefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = myPrefs.getString("client_user_id", "client_user_id");

        // When offline, no request is made and the progress is not kept for later, so only the
        // toast remains.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            // The request sends the file id, watch time, duration and user id in that order, which
            // is the reverse of this method's own duration and watch_time parameters.
            new RetroClient().getApiService(mContext).updateCourseContentViewStatus(String.valueOf(section_has_file_id), watch_time, duration, client_user_id).enqueue(new Callback<SuccessResponse>() {
                // The response body is ignored; only a failed call gives the user feedback.
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets their
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlSection;
        AppCompatTextView tvSectionName;
        RecyclerView rcSectionContent;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;
        AppCompatTextView tvDocument;
        AppCompatTextView tvSectionNo;
        AppCompatTextView tvVideo;
        AppCompatTextView tvTest;
        ProgressBar pbHorizontal;
        AppCompatTextView tvProgress;

        ViewHolder(View itemView) {
            super(itemView);
            rlSection = itemView.findViewById(R.id.rlSection);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rcSectionContent = itemView.findViewById(R.id.rcSectionContent);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            tvDocument = itemView.findViewById(R.id.tvDocument);
            tvSectionNo = itemView.findViewById(R.id.tvSectionNo);
            tvVideo = itemView.findViewById(R.id.tvVideo);
            tvTest = itemView.findViewById(R.id.tvTest);
            pbHorizontal = (ProgressBar) itemView.findViewById(R.id.pbHorizontal);
            tvProgress = (AppCompatTextView) itemView.findViewById(R.id.tvProgress);
        }

        public void clearViews() {

        }
    }
}
