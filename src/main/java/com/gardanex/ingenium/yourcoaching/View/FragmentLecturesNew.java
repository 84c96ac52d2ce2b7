/*
 * Loads one course's details from the backend and shows its sections in a vertical list and its
 * contents in a horizontal list. Most views it updates (course image, titles, unread badge,
 * document area, player) belong to the host and only arrive through the long constructor, together
 * with a selection callback and a listener that receives the course template. onViewCreated
 * creates two empty lists, starts the asynchronous request and then builds adapters over those
 * same list objects. When the response arrives, the callback refills the lists in place and
 * notifies the adapters, so the lists must never be replaced by new instances.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.LectureListAdapterNew;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;
import com.gardanex.ingenium.yourcoaching.interfaces.SendStringFromFragmentListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the sections and contents of a course.
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentLecturesNew extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys used by newInstance: param1 carries the course id and param2 the client id, and
     * onCreate reads them back into course_id and client_id.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * These identifiers are sent with the course detail request; client_user_id is only set by the
     * long constructor.
     */
    private String course_id;
    private String client_id;
    private String client_user_id;

    /**
     * ButterKnife fills these fields when bind runs in onCreateView, so they are null before then
     * and cannot be private.
     */
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.rvSectionList)
    RecyclerView rvSectionList;
    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;

    private Context mContext;
    /**
     * The same list instances are handed to the adapters, so the response callback clears and
     * refills them instead of reassigning them.
     */
    private ArrayList<CourseContent> courseContentList;

    private ArrayList<SectionArray> sectionList;
    private LectureListAdapterNew adapter;
    /**
     * These views belong to the host and are only set by the long constructor; the response
     * callback writes to ivCourse, tvSectionName and tvUnreadCount.
     */
    private AppCompatTextView tvOpenDoc;
    private AppCompatImageView ivCourse;
    PlayerView playerView;
    private RelativeLayout rlDoc;
    private AppCompatTextView tvTestStatus;
    private AppCompatTextView tvCourseName;
    private AppCompatTextView tvOtherCourse;
    private ContentListAdapter contentListAdapter;
    ContentItemSelection contentItemSelection;

    private AppCompatTextView tvSectionNo;
    private AppCompatTextView tvSectionName;
    private AppCompatTextView tvUnreadCount;
    /**
     * Holds the template string from the latest response, which is also passed on to the host
     * listener.
     */
    private String template;

    private SendStringFromFragmentListener sendStringFromFragmentListener;

    /**
     * Stores the host views and callbacks. No argument bundle is set here, so onCreate leaves
     * these course and client ids in place unless the caller adds arguments.
     */
    public FragmentLecturesNew(String course_id, String client_id, AppCompatTextView tvOpenDoc, AppCompatImageView ivCourse, PlayerView playerView,
                               RelativeLayout rlDoc, AppCompatTextView tvTestStatus, AppCompatTextView tvCourseName, AppCompatTextView tvOtherCourse,
                               ContentItemSelection contentItemSelection, AppCompatTextView tvSectionNo, AppCompatTextView tvSectionName, String client_user_id, AppCompatTextView tvUnreadCount
                                , SendStringFromFragmentListener sendStringFromFragmentListener) {
        this.course_id = course_id;
        this.client_id = client_id;
        this.tvOpenDoc = tvOpenDoc;
        this.ivCourse = ivCourse;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvTestStatus = tvTestStatus;
        this.tvCourseName = tvCourseName;
        this.tvOtherCourse = tvOtherCourse;
        this.tvSectionNo = tvSectionNo;
        this.tvSectionName = tvSectionName;
        this.client_user_id = client_user_id;
        this.contentItemSelection = contentItemSelection;
        this.tvUnreadCount = tvUnreadCount;
        this.sendStringFromFragmentListener = sendStringFromFragmentListener;
    }

    /**
     * The framework can also call this empty constructor when it recreates the fragment, and
     * newInstance relies on it.
     */
    public FragmentLecturesNew() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentLecturesNew.
     */
    public static FragmentLecturesNew newInstance(String param1, String param2) {
        FragmentLecturesNew fragment = new FragmentLecturesNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are only overwritten when an argument bundle exists.
        if (getArguments() != null) {
            course_id = getArguments().getString(ARG_PARAM1);
            client_id = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lectures_new, container, false);
        // Views must be bound before the view is returned, because onViewCreated uses pbLoad and
        // both RecyclerViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();

        // Both lists start empty so the adapters have data to wrap before any response arrives.
        sectionList = new ArrayList<>();
        courseContentList = new ArrayList<>();

        // The request is enqueued asynchronously, so the adapters created on the next two lines
        // exist before the callback touches contentListAdapter and adapter.
        getCourseDetails();
        setAdapter();
        setAdapterContent();
    }

    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        // Content items scroll sideways in a single row.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void setAdapter() {
        rvSectionList.setLayoutManager(new LinearLayoutManager(mContext));

        // Hands the host views and the selection callback to the section adapter, along with the
        // value returned by getProductionOrDevelopment from BaseFragment.
        adapter = new LectureListAdapterNew(mContext, sectionList, "", tvOpenDoc,
                getProductionOrDevelopment(), playerView, rlDoc, tvTestStatus, tvCourseName, tvOtherCourse, ivCourse,
                contentItemSelection, tvSectionName, tvSectionNo);
        rvSectionList.setAdapter(adapter);
    }

    /**
     * Loads the course details and fills the section and content lists.
     */

    private void getCourseDetails() {
        // When there is no network, no request is made; only a toast is shown and both lists stay
        // empty.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<CourseDetailResponse> call = new RetroClient().getApiService(mContext).getCourseDetailsStudent(course_id, client_id, client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    // The spinner is hidden first, whatever the outcome of the checks below.
                    pbLoad.setVisibility(View.GONE);
                    // Any exception in the update, such as a missing result or a missing section
                    // array, is printed and the rest of the update is skipped, leaving the lists
                    // as they were.
                    try {
                        if (response.isSuccessful() && response.body() != null) {

                            // The screen is only updated when there is at least one section; with
                            // zero sections nothing changes and no message is shown.
                            if (response.body().getResult().getSectionArray().size() > 0) {

                                // The image is only loaded for a non-empty URL. Memory and network
                                // caching are both turned off so the image is fetched fresh each
                                // time, and a failed load shows the app icon.
                                if (response.body().getResult().getCourseDisplayImage() != null
                                && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                    PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage())
                                            .placeholder(R.drawable.image_place_holder)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .error(R.drawable.app_icon)
                                            .into(ivCourse);
                                }

                                // The course title goes into the host's section name view.
                                tvSectionName.setText(response.body().getResult().getCourseTitle());
                                template = response.body().getResult().getTemplate();
                                // The template is passed to the host, so the long constructor's
                                // listener must be non-null.
                                sendStringFromFragmentListener.onStringSent(template);

                                // A count of 0 hides the badge; a count of 3 shows the text "3".
                                if (response.body().getResult().getUnreadMessageCount() != 0) {
                                    tvUnreadCount.setVisibility(View.VISIBLE);
                                    tvUnreadCount.setText("" + response.body().getResult().getUnreadMessageCount());
                                } else {
                                    tvUnreadCount.setVisibility(View.GONE);
                                }

                                // Clearing followed by addAll replaces the previous content; the
                                // size check only skips clearing a list that is already empty.
                                if (courseContentList.size() > 0) {
                                    courseContentList.clear();
                                }
                                courseContentList.addAll(response.body().getResult().getCourseContent());
                                // Each adapter is notified right after its list is replaced, so
                                // the RecyclerView redraws with the new items.
                                contentListAdapter.notifyDataSetChanged();

                                if (sectionList.size() > 0) {
                                    sectionList.clear();
                                }
                                sectionList.addAll(response.body().getResult().getSectionArray());
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An unsuccessful status or an empty body shows a toast and leaves the
                            // lists unchanged.
                            Utility.showToast(getActivity(), "No Data Found");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    // A transport or parsing failure hides the spinner and shows the generic
                    // failure message from resources.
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
