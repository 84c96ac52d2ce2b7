/*
 * Shows a course as a horizontal row of content items above a vertical list of sections.
 * onViewCreated creates empty lists and attaches adapters that hold those same list objects, then
 * getCourseDetails requests the course detail and refills the lists in place before notifying the
 * adapters. The adapters must exist before the reply arrives, because the callback calls
 * notifyDataSetChanged on them. The longest constructor takes views and a player fragment from the
 * host screen and passes them unchanged to StudentSectionContentAdapter.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentSectionContentAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCourseContent extends BaseFragment {

    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;
    @BindView(R.id.rvSectionList)
    RecyclerView rvSectionList;

    private Context mContext;
    /**
     * courseType is handed to the section adapter during setup; the response later overwrites this
     * field, but that does not change the value the adapter already received.
     */
    private String course_id, type, courseType, client_user_id;
    private PlayerView playerView;
    private RelativeLayout rlPlay, rlDoc;
    private AppCompatImageView ivPlay, ivPreview;
    private AppCompatTextView tvTestStatus, tv_preview_video, tvCourseName, tvOtherCourse, tvCourseNameBelowPlayer,tvOpenDoc;

    /**
     * These list objects are shared with the adapters, so they must be cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<CourseContent> courseContentList;
    private ArrayList<SectionArray> sectionList;

    private ContentListAdapter contentListAdapter;
    private StudentSectionContentAdapter sectionContentAdapter;

    ContentItemSelection contentItemSelection;
    private FragmentExoPlayerLatest fragmentExoPlayerLatest;

    /**
     * With this constructor and the next one, the player and view fields stay null, and
     * setAdapterSection passes those nulls on to the section adapter.
     */
    public FragmentCourseContent(String course_id, String type, String courseType, String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.courseType = courseType;
        this.client_user_id = client_user_id;
    }

    /**
     * Leaves courseType null until a successful response sets it.
     */
    public FragmentCourseContent(String course_id, String type, String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.client_user_id = client_user_id;
    }

    public FragmentCourseContent(String course_id, String type, String courseType, String client_user_id, AppCompatTextView tvOpenDoc,
                                 PlayerView playerView, RelativeLayout rlPlay, RelativeLayout rlDoc, AppCompatImageView ivPlay,
                                 AppCompatImageView ivPreview, AppCompatTextView tvTestStatus, AppCompatTextView tv_preview_video,
                                 AppCompatTextView tvCourseName, AppCompatTextView tvOtherCourse, AppCompatTextView tvCourseNameBelowPlayer,
                                 ContentItemSelection contentItemSelection, FragmentExoPlayerLatest fragmentExoPlayerLatest) {

        this.course_id = course_id;
        this.tvOpenDoc = tvOpenDoc;
        this.type = type;
        this.courseType = courseType;
        this.playerView = playerView;
        this.rlPlay = rlPlay;
        this.rlDoc = rlDoc;
        this.ivPlay = ivPlay;
        this.ivPreview = ivPreview;
        this.tvTestStatus = tvTestStatus;
        this.tv_preview_video = tv_preview_video;
        this.tvCourseName = tvCourseName;
        this.tvOtherCourse = tvOtherCourse;
        this.client_user_id = client_user_id;
        this.tvCourseNameBelowPlayer = tvCourseNameBelowPlayer;
        this.contentItemSelection = contentItemSelection;
        this.fragmentExoPlayerLatest = fragmentExoPlayerLatest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_course_content, container, false);
        ButterKnife.bind(this, currentView);

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here, not in a constructor, because the host activity is only reachable once the
        // fragment is attached.
        mContext = getActivity();
        courseContentList = new ArrayList<>();
        sectionList = new ArrayList<>();

        setAdapterContent();
        setAdapterSection();
        getCourseDetails();
    }

    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        // Content items scroll sideways, in order and not reversed.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void setAdapterSection() {
        // The adapter receives the shared sectionList and the host views; the argument order must
        // match its constructor.
        sectionContentAdapter = new StudentSectionContentAdapter(mContext, sectionList, courseType, client_user_id,
                type, tvOpenDoc, getProductionOrDevelopment(), playerView, rlPlay, rlDoc, ivPlay, ivPreview,
                tvTestStatus, tv_preview_video, tvCourseName, tvOtherCourse, tvCourseNameBelowPlayer, contentItemSelection, fragmentExoPlayerLatest);
        rvSectionList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSectionList.setAdapter(sectionContentAdapter);
    }

    private void getCourseDetails() {
        // The client id is read before the network check, so it is fetched even when the device is
        // offline.
        String client_id = getClientID();

        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(mContext);

            Call<CourseDetailResponse> call = apiService.getCourseDetailsStudent(course_id, client_id, client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        courseType = response.body().getResult().getCourseType();
                        // Clearing before addAll makes a repeated call replace the items instead
                        // of appending; the size check only skips clearing a list that is already
                        // empty.
                        if(courseContentList.size() > 0) {
                            courseContentList.clear();
                        }
                        courseContentList.addAll(response.body().getResult().getCourseContent());
                        contentListAdapter.notifyDataSetChanged();

                        // Sections are replaced only when the reply has at least one. An empty
                        // section array leaves the earlier sections showing, while the content
                        // list is always replaced.
                        if (response.body().getResult().getSectionArray().size() > 0) {
                            if (sectionList.size() > 0) {
                                sectionList.clear();
                            }

                            // Copies the sections one by one into the same list object the adapter
                            // holds.
                            for (int i = 0; i < response.body().getResult().getSectionArray().size(); i++) {
                                sectionList.add(response.body().getResult().getSectionArray().get(i));
                            }
                            sectionContentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached for a non-2xx status or an empty body; the lists keep their
                        // earlier contents.
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
