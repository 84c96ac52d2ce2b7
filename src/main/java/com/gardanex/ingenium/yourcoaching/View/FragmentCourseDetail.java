/*
 * Shows one course's details as a ViewPager page. On view creation it builds three RecyclerView
 * adapters over empty lists, then fires two asynchronous Retrofit requests: one for the course
 * details and one for the coaching's published courses. The details callback refills the content,
 * review and rating lists in place, rebuilds the bullet-text sections, shows an expiry line when
 * subscription data is present, and for subscribed courses wires a preview thumbnail that plays in
 * a player owned by the host screen. Buttons and the review listener switch ViewPager pages or
 * open the course list activity.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.RatingListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the review adapter's event listener, passed as the last argument when that
 * adapter is built.
 */
public class FragmentCourseDetail extends BaseFragment implements ReviewListAdapter.EventListener {
    private Context mContext;

    @BindView(R.id.tvPreRequisite)
    AppCompatTextView tvPreRequisite;
    @BindView(R.id.tvLearnWhat)
    AppCompatTextView tvLearnWhat;
    @BindView(R.id.tvCourseInclude)
    AppCompatTextView tvCourseInclude;
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;
    @BindView(R.id.btnAllCourse)
    AppCompatButton btnAllCourse;
    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;
    @BindView(R.id.tv_rating)
    AppCompatTextView tvRating;
    @BindView(R.id.rvRatingBar)
    RecyclerView rvRatingBar;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.btnReview)
    AppCompatButton btnReview;
    @BindView(R.id.viewCourseExpiry)
    View viewCourseExpiry;
    @BindView(R.id.tvCourseExpiry)
    AppCompatTextView tvCourseExpiry;
    @BindView(R.id.btnViewContent)
    AppCompatButton btnViewContent;
    @BindView(R.id.btnHome)
    AppCompatButton btnHome;

    @BindView(R.id.rlPreviewVideo)
    RelativeLayout rlPreviewVideo;
    @BindView(R.id.iv_course_preview_video)
    ImageView ivCoursePreviewVideo;


    private View view;
    private ArrayList<TagArray> courseTagList;
    private ArrayList<TagArray> preRequisiteList;
    private ArrayList<CourseContent> courseContentList;
    private ArrayList<Review> reviewsList;
    private ArrayList<Rating> ratingList;
    private ArrayList<String> courseIncludeList;
    private RatingListAdapter ratingListAdapter;
    private ContentListAdapter contentListAdapter;
    private ReviewListAdapter reviewListAdapter;
    /**
     * Seeded by the first constructor for the rating adapter, then recomputed as the sum of rating
     * counts once course details arrive.
     */
    private int totalRating = 0;
    /**
     * Holds the published courses of the coaching; cleared and refilled on each successful list
     * response.
     */
    private final ArrayList<Result> list = new ArrayList<>();
    /**
     * Sent with the details request, then replaced by the course id the server returns, converted
     * to a string.
     */
    private String course_id;
    /**
     * Compared case-insensitively with "subscribed" to decide whether the preview video is
     * offered, and forwarded to the course list activity.
     */
    private final String type;

    /**
     * The player view.
     */
    private PlayerView playerView;
    /**
     * The Rl doc.
     */
    private RelativeLayout rlDoc;
    /**
     * The Iv course.
     */
    private AppCompatImageView ivCourse;
    /**
     * The Tv test status.
     */
    private AppCompatTextView tvTestStatus;
    /**
     * Owned by the host; buttons and the review listener select its pages 0, 1 or 2.
     */
    private final ViewPager viewPager;
    private final String client_user_id;

    /**
     * Leaves playerView, rlDoc, ivCourse and tvTestStatus null, so the preview click handler,
     * which uses all four, needs the second constructor.
     */
    public FragmentCourseDetail(String course_id, String type, ViewPager viewPager, int totalRating, String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.totalRating = totalRating;
        this.viewPager = viewPager;
        this.client_user_id = client_user_id;
    }

    /**
     * totalRating stays 0 here until the details response sums the rating counts.
     */
    public FragmentCourseDetail(String course_id, String type, ViewPager viewPager, String client_user_id, PlayerView playerView, RelativeLayout rlDoc, AppCompatImageView ivCourse, AppCompatTextView tvTestStatus) {
        this.course_id = course_id;
        this.type = type;
        this.viewPager = viewPager;
        this.client_user_id = client_user_id;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.ivCourse = ivCourse;
        this.tvTestStatus = tvTestStatus;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        // Fills every @BindView field from the inflated layout, so it must run before any of them
        // is touched.
        ButterKnife.bind(this, view);
        this.view = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity; later used as the Context, cast in setPlayer and matched by simple
        // class name in onClick.
        mContext = getActivity();
        preRequisiteList = new ArrayList<>();
        courseTagList = new ArrayList<>();
        courseContentList = new ArrayList<>();
        reviewsList = new ArrayList<>();
        ratingList = new ArrayList<>();
        courseIncludeList = new ArrayList<>();

        ((TextView) view.findViewById(R.id.tv_heading_what_will_i_learn)).setText(getActivity("what_will_i_learn"));
        ((TextView) view.findViewById(R.id.tv_description)).setText(getActivity("description"));
        ((TextView) view.findViewById(R.id.tv_requirements)).setText(getActivity("requirements"));
        ((TextView) view.findViewById(R.id.tv_course_content)).setText(getActivity("course_content"));

        // Adapters are built with these list objects before the requests start, because the
        // callbacks refill the same objects and then call notifyDataSetChanged on the adapters.
        setAdapterContent();
        setRatingAdapter();
        setReviewsAdapter();
        getCourseDetails();
        getPublishedCoursesOfCoaching();
    }

    private void setReviewsAdapter() {
        rvReviews.setLayoutManager(new LinearLayoutManager(mContext));
        reviewListAdapter = new ReviewListAdapter(mContext, reviewsList, client_user_id, this);
        rvReviews.setAdapter(reviewListAdapter);
    }

    private void setRatingAdapter() {
        rvRatingBar.setLayoutManager(new LinearLayoutManager(mContext));
        ratingListAdapter = new RatingListAdapter(mContext, ratingList, totalRating);
        rvRatingBar.setAdapter(ratingListAdapter);
    }

    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        // Course content scrolls sideways, unlike the vertical review, rating and course lists.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void getCourseDetails() {
        String client_id = getClientID();

        // When offline, a toast is shown and no request is made, so every section keeps its layout
        // defaults.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();

            retroClient.getApiService(mContext).getCourseDetailsStudent(course_id, client_id, client_user_id).enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<CourseDetailResponse> call, @NonNull Response<CourseDetailResponse> response) {
                    // A non-2xx status or an empty body falls to the generic failure toast below.
                    if (response.isSuccessful() && response.body() != null) {
                        course_id = String.valueOf(response.body().getResult().getCourseId());

                        // Each include line becomes "- item\n" in the text below, so two includes
                        // give two bullet lines, each ending in a newline.
                        if (response.body().getResult().getCourseIncludes().size() > 0) {
                            courseIncludeList.addAll(response.body().getResult().getCourseIncludes());
                        }
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < courseIncludeList.size(); i++) {
                            sb.append("- " + courseIncludeList.get(i) + "\n");
                        }
                        tvCourseInclude.setText(sb);

                        String createdAt = response.body().getResult().getSubscribedAt();
                        String validTime = response.body().getResult().getIsValid();
                        // The expiry line appears only when both strings are present, non-empty
                        // and not the literal text "null"; otherwise it keeps its layout
                        // visibility.
                        if (validTime != null && !validTime.equalsIgnoreCase("") && !validTime.equalsIgnoreCase("null") &&
                                createdAt != null && !createdAt.equalsIgnoreCase("") && !createdAt.equalsIgnoreCase("null")) {
                            // validTime is read as two month digits, one separator character, then
                            // years; for example "06-01" gives months 6 and years 1.
                            int months = Integer.parseInt(validTime.substring(0, 2));
                            int years = Integer.parseInt(validTime.substring(3));
                            // createdAt is taken as seconds since the epoch, and months and years
                            // are turned into seconds before adding; with months 6 and years 1
                            // that adds 6*2629743 + 31556926 = 47335384 seconds.
                            long validTillInTime = Long.parseLong(createdAt) + (months * 2629743L + years * 31556926L);
                            tvCourseExpiry.setText("This course will expire on " + getExpiryDateFromSeconds(validTillInTime));
                            tvCourseExpiry.setVisibility(View.VISIBLE);
                            viewCourseExpiry.setVisibility(View.VISIBLE);
                        }

                        // Content, reviews, ratings and the two tag sections are refreshed only
                        // when the tag array is non-empty; otherwise they keep their earlier
                        // contents.
                        if (response.body().getResult().getTagArray().size() > 0) {
                            if (courseContentList.size() > 0) {
                                courseContentList.clear();
                            }
                            courseContentList.addAll(response.body().getResult().getCourseContent());
                            contentListAdapter.notifyDataSetChanged();

                            if (reviewsList.size() > 0) {
                                reviewsList.clear();
                            }
                            reviewsList.addAll(response.body().getResult().getReviews());
                            reviewListAdapter.notifyDataSetChanged();

                            if (ratingList.size() > 0) {
                                ratingList.clear();
                            }
                            ratingList.addAll(response.body().getResult().getRatings());
                            // Sorts ratings by their rating value in descending order, so values
                            // 3, 5, 1 are shown as 5, 3, 1.
                            Collections.sort(ratingList, new Comparator<Rating>() {
                                @Override
                                public int compare(Rating rating, Rating t1) {
                                    return Integer.valueOf(t1.getRating()).compareTo(Integer.valueOf(rating.getRating()));
                                }
                            });

                            // Reset before summing so a repeated response does not add to an old
                            // total; counts 4, 2 and 1 give 7, which the rating adapter receives
                            // before it is notified.
                            totalRating = 0;
                            for (int i = 0; i < ratingList.size(); i++) {
                                totalRating += ratingList.get(i).getCount();
                            }
                            ratingListAdapter.setTotalRating(totalRating);
                            ratingListAdapter.notifyDataSetChanged();

                            if (courseTagList.size() > 0) {
                                courseTagList.clear();
                            }

                            if (preRequisiteList.size() > 0) {
                                preRequisiteList.clear();
                            }

                            // Tags whose type equals "learning", ignoring case, go to the learning
                            // section; every other type, whatever it is, counts as a prerequisite.
                            for (int i = 0; i < response.body().getResult().getTagArray().size(); i++) {
                                if (response.body().getResult().getTagArray().get(i).getTagType().equalsIgnoreCase("learning")) {
                                    courseTagList.add(response.body().getResult().getTagArray().get(i));
                                } else {
                                    preRequisiteList.add(response.body().getResult().getTagArray().get(i));
                                }
                            }

                            StringBuffer learnings = new StringBuffer();
                            StringBuffer prerequisites = new StringBuffer();

                            for (int i = 0; i < courseTagList.size(); i++) {
                                learnings.append("- " + courseTagList.get(i).getTagName() + "\n");
                            }
                            tvLearnWhat.setText(learnings);

                            for (int i = 0; i < preRequisiteList.size(); i++) {
                                prerequisites.append("- " + preRequisiteList.get(i).getTagName() + "\n");
                            }
                            tvPreRequisite.setText(prerequisites);
                        }

                        // Appending "" turns the rating value into text, so it is not treated as a
                        // resource id.
                        tvRating.setText(response.body().getResult().getCourseRating() + "");
                        tvDescription.setText(response.body().getResult().getCourseDescription());
                        // Lets links in the description respond to taps.
                        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

                        // Only subscribed courses get a preview; for any other type the preview
                        // block is hidden.
                        if (type.equalsIgnoreCase("subscribed")) {
                            String videoUrl = response.body().getResult().getCoursePreviewVideo();
                            if (videoUrl != null && videoUrl.length() > 0) {
                                Utility.getThumbnail(ivCoursePreviewVideo, videoUrl);
                                // Tapping the thumbnail plays the preview in the host's player and
                                // hides the document view, course image and test status so only
                                // the player shows.
                                rlPreviewVideo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setPlayer(playerView, videoUrl, null);
                                        rlDoc.setVisibility(View.INVISIBLE);
                                        ivCourse.setVisibility(View.INVISIBLE);
                                        playerView.setVisibility(View.VISIBLE);
                                        tvTestStatus.setVisibility(View.INVISIBLE);
                                    }
                                });
                                rlPreviewVideo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A subscribed course without a preview URL skips both branches, and
                            // the block keeps its layout default visibility.
                            rlPreviewVideo.setVisibility(View.GONE);
                        }

                    } else {
                        // Failed status or empty body; the sections are left as they were.
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CourseDetailResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for milliseconds and formats the result in
     * the device's default time zone and locale.
     */
    private String getExpiryDateFromSeconds(long expirySeconds) {
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeInMillis(expirySeconds * 1000); // sets calendar time/date
        Date date = cal.getTime();
        // Pattern gives a short month name, a two-digit day and a four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
        @SuppressLint("SimpleDateFormat")
        String expiryDate = simpleDateFormat.format(date);
        return expiryDate;
    }

    private void getPublishedCoursesOfCoaching() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext).getPublishedCoursesOfCoachingStudent(getClientID()).enqueue(new Callback<StudentCourseListResponse>() {
                @Override
                public void onResponse(@NonNull Call<StudentCourseListResponse> call, @NonNull Response<StudentCourseListResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Replacing the contents keeps the single final list object in use across
                        // responses.
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response.body().getResult());
                        // Builds a new adapter on every successful response instead of notifying
                        // an existing one.
                        setList(list);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StudentCourseListResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Attaches a fresh layout manager and adapter each time it is called.
     */
    private void setList(ArrayList<Result> list) {
        rvCourses.setLayoutManager(new LinearLayoutManager(mContext));
        StudentCourseListAdapter adapter = new StudentCourseListAdapter(mContext, list);
        rvCourses.setAdapter(adapter);
    }

    /**
     * The player must already be attached to playerView, since getPlayer() is used directly; the
     * only caller passes null for stringArray.
     */
    private void setPlayer(PlayerView playerView, String videoUrl, ArrayList<String> stringArray) {
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        // Replaces whatever media the shared player held, then prepares and starts playback at
        // once.
        playerView.getPlayer().setMediaItem(mediaItem);
        playerView.getPlayer().prepare();
        playerView.getPlayer().play();

        ((ActivityPurchasedCourseNew) mContext).fragmentExoPlayerLatest.setFileLinkArray(stringArray);
    }

    /**
     * One handler for four buttons bound by ButterKnife; each case ends with break, so exactly one
     * action runs per tap.
     */
    @OnClick({R.id.btnAllCourse, R.id.btnHome, R.id.btnReview, R.id.btnViewContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAllCourse:
                // Opens the student course list marked as coming from a student, passing this
                // fragment's type.
                Intent intent = new Intent(mContext, ActivityStudentCourseList.class);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.btnHome:
                // Closes the host activity, leaving whatever screen is below it.
                getActivity().finish();
                break;
            case R.id.btnReview:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.btnViewContent:
                // Page index depends on the host: ActivityCourseNew goes to page 1,
                // ActivityPurchasedCourseNew to page 0, and any other host does nothing.
                if (mContext.getClass().getSimpleName().equals("ActivityCourseNew")) {
                    viewPager.setCurrentItem(1, true);
                } else if (mContext.getClass().getSimpleName().equals("ActivityPurchasedCourseNew")) {
                    viewPager.setCurrentItem(0, true);
                }
                break;
        }
    }

    /**
     * Ignores the rating and text and only animates the pager to page 2, the same page the review
     * button selects.
     */
    @Override
    public void showWriteReviewDialog(String rating, String reviewText) {
        viewPager.setCurrentItem(2, true);
    }
}
