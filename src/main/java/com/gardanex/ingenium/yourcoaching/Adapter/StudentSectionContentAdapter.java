/*
 * Lists the sections of a course, each row showing its 1-based number, its name and its counts of
 * videos, documents and tests. Tapping a section's header opens a nested list below it. Opening a
 * section requests its contents from the server through RetroClient and puts a new
 * RvStudentSectionContentAdapter in the nested list. That nested adapter receives the player,
 * document and label views given to the longer constructor, plus the section name, its position
 * and this adapter itself. With the shorter constructor those views stay null and are passed on as
 * null.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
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
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSectionContentAdapter extends RecyclerView.Adapter<StudentSectionContentAdapter.ViewHolder> {


    private ArrayList<SectionArray> contentList;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    private String courseType;
    /**
     * Sent with every section-content request, together with the section id.
     */
    private String client_user_id;
    private String type;
    /**
     * These views belong to the hosting screen, not to the rows. This class never changes them
     * itself and only hands them to each nested adapter it builds.
     */
    private AppCompatTextView tvOpenDoc;
    private String productionOrDevelopment;
    private PlayerView playerView;
    private RelativeLayout rlPlay, rlDoc;
    private AppCompatImageView ivPlay, ivPreview;
    private AppCompatTextView tvCourseName, tvTestStatus, tv_preview_video;
    private AppCompatTextView tvOtherCourse;
    private ContentItemSelection contentItemSelection;
    private AppCompatTextView tvCourseNameBelowPlayer;
    private FragmentExoPlayerLatest fragmentExoPlayerLatest;

    /**
     * Short form: only the data and ids are set, leaving every shared view, the selection callback
     * and the player fragment null.
     */
    public StudentSectionContentAdapter(final Context mContext, final ArrayList<SectionArray> contentList, final String courseType, final String client_user_id, final String type) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.courseType = courseType;
        this.client_user_id = client_user_id;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Full form, which supplies the hosting screen's player, document views, labels, selection
     * callback and player fragment so they can be passed to the nested adapters.
     */
    public StudentSectionContentAdapter(final Context mContext, final ArrayList<SectionArray> contentList, final String courseType, final String client_user_id, final String type, final AppCompatTextView tvOpenDoc, final String productionOrDevelopment, final PlayerView playerView, final RelativeLayout rlPlay, final RelativeLayout rlDoc, final AppCompatImageView ivPlay, final AppCompatImageView ivPreview, final AppCompatTextView tvTestStatus, final AppCompatTextView tv_preview_video, final AppCompatTextView tvCourseName, final AppCompatTextView tvOtherCourse, final AppCompatTextView tvCourseNameBelowPlayer, final ContentItemSelection contentItemSelection, final FragmentExoPlayerLatest fragmentExoPlayerLatest) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.courseType = courseType;
        this.client_user_id = client_user_id;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlPlay = rlPlay;
        this.rlDoc = rlDoc;
        this.ivPlay = ivPlay;
        this.ivPreview = ivPreview;
        this.tvCourseName = tvCourseName;
        this.tvTestStatus = tvTestStatus;
        this.tv_preview_video = tv_preview_video;
        this.tvOtherCourse = tvOtherCourse;
        this.contentItemSelection = contentItemSelection;
        mInflater = LayoutInflater.from(mContext);
        this.tvCourseNameBelowPlayer = tvCourseNameBelowPlayer;
        this.fragmentExoPlayerLatest = fragmentExoPlayerLatest;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_section_content_student, parent, false);
        return new StudentSectionContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();

        //show section number serially
        holder.tvSectionNo.setText("Section-" + (position + 1));
        holder.tvSectionName.setText(contentList.get(position).getSectionName());
        // Counts are put in front of fixed English labels, e.g. 3 videos gives "3 Videos".
        holder.tvVideo.setText(contentList.get(position).getVideos() + " Videos");
        holder.tvDocument.setText(contentList.get(position).getDocuments() + " Documents");
        holder.tvTest.setText(contentList.get(position).getTests() + " Tests");
        // A header tap toggles the nested list. The listener captures the position given at bind
        // time and uses it for the section id, name and position it sends.
        holder.rlSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Collapsing only hides the nested list and turns the arrow back; the adapter
                // already loaded stays attached.
                if (holder.rcSectionContent.getVisibility() == View.VISIBLE) {
                    holder.rcSectionContent.setVisibility(View.GONE);
                    // rotation sets an absolute angle, so -360 gives the same look as 0, undoing
                    // the 180 turn made on expand.
                    holder.ivShowHide.animate().rotation(-360).start();
                } else {
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                    holder.ivShowHide.animate().rotation(180).start();

                    // Every expand sends a new request and replaces the nested adapter, so the
                    // contents are fetched again each time. The section id is passed in as the
                    // courseId parameter.
                    getAllSectionApi(String.valueOf(contentList.get(position).getSectionId()), holder.pbLoad, holder.rcSectionContent, contentList.get(position).getSectionName(), position, StudentSectionContentAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Holds the header views and the nested list for one section row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvSectionNo, tvSectionName, tvVideo, tvDocument, tvTest;
        RecyclerView rcSectionContent;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;
        RelativeLayout rlSection;


        ViewHolder(final View view) {
            super(view);
            rlSection = view.findViewById(R.id.rlSection);
            tvSectionName = view.findViewById(R.id.tvSectionName);
            rcSectionContent = view.findViewById(R.id.rcSectionContent);
            pbLoad = view.findViewById(R.id.pbLoad);
            ivShowHide = view.findViewById(R.id.ivShowHide);
            tvVideo = view.findViewById(R.id.tvVideo);
            tvSectionNo = view.findViewById(R.id.tvSectionNo);
            tvTest = view.findViewById(R.id.tvTest);
            tvDocument = view.findViewById(R.id.tvDocument);
        }

        public void clearViews() {

        }

        @Override
        public void onClick(final View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }


    /**
     * Stores the listener that ViewHolder.onClick reads.
     */
    public void setClickListener(final ItemClickViewPositionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    /**
     * Fetches one section's contents and fills the given nested list. When offline, it only shows
     * the network toast and leaves the list as it was. Otherwise the progress bar stays shown
     * until the Retrofit callback runs on Android's main thread; both the success and failure
     * paths hide it.
     */
    private void getAllSectionApi(final String courseId, final ProgressBar pbLoad, final RecyclerView rcSectionContent, final String sectionName, final int sectionPosition, final StudentSectionContentAdapter studentSectionContentAdapter) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getSectionContentStudent(courseId, client_user_id).enqueue(new Callback<ContentResponse>() {
                @Override
                public void onResponse(final Call<ContentResponse> call, final Response<ContentResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // An HTTP error or an empty body ends with the generic failure toast, and the
                    // nested list keeps its old adapter.
                    if (!response.isSuccessful() || response.body() == null) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    // The result list is copied into a new ArrayList before it is handed to the
                    // nested adapter.
                    final ArrayList<com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result> list = new ArrayList<>(response.body().getResult());
                    // A new LinearLayoutManager and a new adapter are set on every successful
                    // load.
                    rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
                    final RvStudentSectionContentAdapter rvStudentSectionContentAdapter = new RvStudentSectionContentAdapter(mContext, list, type, tvOpenDoc, productionOrDevelopment, playerView, rlPlay, rlDoc, ivPlay, ivPreview, tvTestStatus, tv_preview_video, tvCourseName, sectionName, tvOtherCourse, sectionPosition, studentSectionContentAdapter, tvCourseNameBelowPlayer, contentItemSelection, fragmentExoPlayerLatest);
                    rcSectionContent.setAdapter(rvStudentSectionContentAdapter);
                }

                @Override
                public void onFailure(final Call<ContentResponse> call, final Throwable t) {
                    // On a network or parsing failure, the stack trace is printed, the spinner is
                    // hidden and the generic failure toast is shown.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

}
