/*
 * Shows a course's reviews and rating breakdown, lets the user sort or filter them, and lets the
 * user post their own review. onViewCreated builds the filter labels and attaches three adapters
 * to list objects owned by the fragment, then starts two asynchronous requests. getReviewsOfCourse
 * fills the review and rating lists, and getCourseDetails switches between the review area and the
 * disabled label and sets the average text. The adapters keep references to these same list
 * instances, so every update clears and refills a list in place and then calls
 * notifyDataSetChanged. Posting a review re-runs both requests so the screen reflects the new
 * entry.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.RatingListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewFilterAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse.ReviewResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the three listener interfaces so the filter adapter (onItemClick) and the review
 * adapter (onItemSelectedValueClick, showWriteReviewDialog) can call back into this fragment.
 */
public class FragmentCourseReview extends BaseFragment implements ItemClickViewPositionListener, ItemClickValueListener, ReviewListAdapter.EventListener {

    /**
     * Filter chip labels; onItemClick picks its action by comparing the clicked label text, so
     * these strings also serve as the dispatch keys.
     */
    ArrayList<String> filterList;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    @BindView(R.id.allowReviewsLabel)
    AppCompatTextView allowReviewsLabel;
    @BindView(R.id.rvFilter)
    RecyclerView rvFilter;
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    @BindView(R.id.rvRatingBar)
    RecyclerView rvRatingBar;
    @BindView(R.id.tv_rating)
    AppCompatTextView tvRating;
    @BindView(R.id.llRatingFeedback)
    LinearLayout llRatingFeedback;
    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.etReview)
    EditText etReview;
    @BindView(R.id.btnPost)
    AppCompatButton btnPost;
    @BindView(R.id.nsv_course_review)
    NestedScrollView nsv_course_review;
    /**
     * Reviews in the server's rating-wise order; sortList re-sorts this list in place, and the 5
     * and 4 filters then read it in whatever order the last sort left.
     */
    private ArrayList<Review> reviewsList;
    /**
     * Reviews in the server's date-wise order, copied into filteredList for the Newest filter.
     */
    private ArrayList<Review> dateWiseReviewList;
    /**
     * The list shown by ReviewListAdapter; it is filled once and never reassigned, because the
     * adapter holds this exact instance.
     */
    private ArrayList<Review> filteredList;
    private ArrayList<Rating> ratingList;
    private Context mContext;
    private ReviewListAdapter reviewListAdapter;
    private ReviewFilterAdapter reviewFilterAdapter;
    private String course_id, client_user_id, client_id, type;
    private RatingListAdapter ratingListAdapter;
    /**
     * Sum of per-star counts; starts from the constructor value and is rebuilt from the server
     * data in getReviewsOfCourse.
     */
    private Integer totalRating = 0;

    /**
     * Variant that lets the rating adapter start with a known total before the reviews request
     * returns.
     */
    public FragmentCourseReview(String course_id, String type, Integer totalRating, String client_user_id, String client_id) {
        this.course_id = course_id;
        this.totalRating = totalRating;
        this.type = type;
        this.client_user_id = client_user_id;
        this.client_id = client_id;
    }

    /**
     * Variant without a total, so totalRating keeps its default of 0 until the server data
     * arrives.
     */
    public FragmentCourseReview(String course_id, String type, String client_user_id, String client_id) {
        this.course_id = course_id;
        this.type = type;
        this.client_user_id = client_user_id;
        this.client_id = client_id;
    }


    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = mInflater.inflate(R.layout.fragment_course_review, container, false);
        ButterKnife.bind(this, mView);
        FragmentActivity activity = getActivity();
        mContext = activity;
        // apiService must be ready before onViewCreated, because onViewCreated starts the network
        // calls right away.
        apiService = retroClient.getApiService(activity);
        return mView;
    }

    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        reviewsList = new ArrayList<>();
        filteredList = new ArrayList<>();
        dateWiseReviewList = new ArrayList<>();
        ratingList = new ArrayList<>();
        filterList = new ArrayList<>();
        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.add("Newest");
        filterList.add("Highest");
        filterList.add("Lowest");
        filterList.add("5");
        filterList.add("4");

        // The adapters are created before the requests because the callbacks call
        // notifyDataSetChanged on them.
        setRatingAdapter();
        setReviewsAdapter();
        setFilterAdapter();
        getReviewsOfCourse();
        getCourseDetails();
        // The review form is shown for any type other than all_courses, but a later reviews
        // response can hide it again if the user has already reviewed.
        if (!type.equalsIgnoreCase("all_courses")) {
            llRatingFeedback.setVisibility(View.VISIBLE);
        } else {
            llRatingFeedback.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.btnPost)
    public void onClick(View view) {
        if (view.getId() == R.id.btnPost) {
            // Whitespace-only text counts as blank because the text is trimmed before its length
            // is checked.
            if (etReview.getText().toString().trim().length() == 0) {
                Utility.showToast(mContext, "Review can not be blank");
            } else if (rbRating.getRating() < 1) {
                Utility.showToast(mContext, "Rating should be at least 1 star");
            } else {
                writeReview();
            }
        }
    }

    private void writeReview() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The rating is sent as the first character of the float's text, so 4.0f becomes "4"
            // and 3.5f becomes "3".
            Call<SuccessResponse> call = apiService.addCourseReview(course_id, client_user_id, etReview.getText().toString().trim(),
                    String.valueOf(rbRating.getRating()).substring(0, 1));
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // On success the form is cleared and hidden, and both lists are reloaded so
                    // the new review and updated averages appear.
                    if (response.isSuccessful() && response.body() != null) {
                        etReview.setText("");
                        llRatingFeedback.setVisibility(View.GONE);
                        getReviewsOfCourse();
                        getCourseDetails();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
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

    @Override
    public void showWriteReviewDialog(String reviewText, String rating) {
        etReview.setText(reviewText);
        rbRating.setRating(Float.parseFloat(rating));
        llRatingFeedback.setVisibility(View.VISIBLE);
        nsv_course_review.scrollTo(llRatingFeedback.getScrollX(), llRatingFeedback.getScrollY());
    }

    private void setFilterAdapter() {
        // One false flag per label, so no filter chip starts out selected.
        ArrayList<Boolean> selectedList = new ArrayList<Boolean>();
        for (int i = 0; i < filterList.size(); i++) {
            selectedList.add(false);
        }
        rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        reviewFilterAdapter = new ReviewFilterAdapter(mContext, filterList, selectedList);
        rvFilter.setAdapter(reviewFilterAdapter);
        reviewFilterAdapter.setClickListener(this);
    }

    private void setReviewsAdapter() {
        rvReviews.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the current user's id and this fragment as its event listener,
        // which lets it call showWriteReviewDialog.
        reviewListAdapter = new ReviewListAdapter(mContext, filteredList, client_user_id, this);
        rvReviews.setAdapter(reviewListAdapter);
        reviewListAdapter.setItemClickListener(this);
    }

    private void setRatingAdapter() {
        rvRatingBar.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with the constructor total; setTotalRating replaces it after the
        // reviews response arrives.
        ratingListAdapter = new RatingListAdapter(mContext, ratingList, totalRating);
        rvRatingBar.setAdapter(ratingListAdapter);
    }

    private void getReviewsOfCourse() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<ReviewResponse> call = apiService.getReviewsOfCourse(course_id);
            call.enqueue(new Callback<ReviewResponse>() {
                @Override
                public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The review lists are replaced only when the rating-wise list is not
                        // empty; otherwise the earlier contents stay, while the rating breakdown
                        // below is still refreshed.
                        if (response.body().getResult().getRatingWise().size() > 0) {
                            if (reviewsList.size() > 0) {
                                reviewsList.clear();
                            }
                            if (filteredList.size() > 0) {
                                filteredList.clear();
                            }
                            if (dateWiseReviewList.size() > 0) {
                                dateWiseReviewList.clear();
                            }
                            reviewsList.addAll(response.body().getResult().getRatingWise());
                            filteredList.addAll(response.body().getResult().getRatingWise());
                            dateWiseReviewList.addAll(response.body().getResult().getDataWise());
                            reviewListAdapter.notifyDataSetChanged();
                            for (int index = 0; index < filteredList.size(); index++) {
                                // The id is parsed as a double and then truncated, so "12" and
                                // "12.0" both match user 12; if the user already has a review, the
                                // form is hidden.
                                if (Double.valueOf(Double.parseDouble(client_user_id)).intValue() == filteredList.get(index).getClientUserId()) {
                                    llRatingFeedback.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                        if (ratingList.size() > 0) {
                            ratingList.clear();
                        }
                        totalRating = 0;
                        ratingList.addAll(response.body().getResult().getRating());
                        // Sorts the rating rows by star value in descending order, so the bars run
                        // 5, 4, 3, 2, 1 from top to bottom.
                        Collections.sort(ratingList, new Comparator<Rating>() {
                            public int compare(Rating obj1, Rating obj2) {
                                return Integer.valueOf(obj2.getRating()).compareTo(Integer.valueOf(obj1.getRating()));
                            }
                        });
                        // For example, counts 3, 2, 0, 1, 0 give a total of 6, which the adapter
                        // uses to scale each bar.
                        for (Rating rating : ratingList) {
                            totalRating = totalRating + rating.getCount();
                        }
                        // The total is reset to 0 before summing, so repeated refreshes do not add
                        // up across responses.
                        ratingListAdapter.setTotalRating(totalRating);
                        ratingListAdapter.notifyDataSetChanged();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<ReviewResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getCourseDetails() {
        // This local client_id comes from getClientID and hides the field passed to the
        // constructor inside this method.
        String client_id = getClientID();
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<CourseDetailResponse> call = apiService.getCourseDetailsStudent(course_id, client_id, client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // When reviews are not allowed, the whole scroll area, including the list
                        // and the form, is hidden and only the label is shown.
                        if (response.body().getResult().getAllowReviews()) {
                            nsv_course_review.setVisibility(View.VISIBLE);
                            allowReviewsLabel.setVisibility(View.GONE);
                        } else {
                            nsv_course_review.setVisibility(View.GONE);
                            allowReviewsLabel.setVisibility(View.VISIBLE);
                        }
                        // The course rating string from the details response is shown as the
                        // average text.
                        tvRating.setText(response.body().getResult().getCourseRating());
                    } else {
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

    @Override
    public void onItemClick(int adapterPosition, String value) {
        // The action is chosen from the label at the clicked position, not from the value
        // argument.
        if (filterList.get(adapterPosition).equalsIgnoreCase("Newest")) {
            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            // Newest shows the server's date-wise order without sorting it on the device.
            filteredList.addAll(dateWiseReviewList);
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(adapterPosition).equalsIgnoreCase("Highest")) {
            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            // sortList returns reviewsList itself, so addAll copies the now-sorted references into
            // filteredList.
            filteredList.addAll(sortList("Highest"));
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(adapterPosition).equalsIgnoreCase("Lowest")) {
            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            filteredList.addAll(sortList("Lowest"));
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(adapterPosition).equalsIgnoreCase("5")) {
            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            // Keeps only reviews whose rating text parses to 5; a rating string that is not an
            // integer would throw NumberFormatException here.
            for (int index = 0; index < reviewsList.size(); index++) {
                if (Integer.parseInt(reviewsList.get(index).getRating()) == 5) {
                    filteredList.add(reviewsList.get(index));
                }
            }
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(adapterPosition).equalsIgnoreCase("4")) {
            if (filteredList.size() > 0) {
                filteredList.clear();
            }
            // Same as the 5 filter but keeps ratings equal to 4, iterating reviewsList in its
            // current, possibly re-sorted, order.
            for (int index = 0; index < reviewsList.size(); index++) {
                if (Integer.parseInt(reviewsList.get(index).getRating()) == 4) {
                    filteredList.add(reviewsList.get(index));
                }
            }
            reviewListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lowest sorts by rating in ascending order and any other value sorts in descending order.
     * Collections.sort is stable, so reviews with equal ratings keep their previous relative
     * order.
     */
    private ArrayList<Review> sortList(String type) {
        if (type.equalsIgnoreCase("Lowest")) {
            Collections.sort(reviewsList, new Comparator<Review>() {
                public int compare(Review obj1, Review obj2) {
                    return Integer.valueOf(obj1.getRating()).compareTo(Integer.valueOf(obj2.getRating()));
                }
            });
        } else {
            Collections.sort(reviewsList, new Comparator<Review>() {
                public int compare(Review obj1, Review obj2) {
                    return Integer.valueOf(obj2.getRating()).compareTo(Integer.valueOf(obj1.getRating()));
                }
            });
        }
        return reviewsList;
    }

    @Override
    public void onItemSelectedValueClick(View view, int position, boolean editFlag) {
        // position indexes filteredList, which is the list the adapter displays; the form opens
        // only when the tapped review belongs to the current user.
        if (filteredList.get(position).getClientUserId() == Integer.parseInt(client_user_id)) {
            etReview.setText(filteredList.get(position).getReviewText());
            // Places the cursor at the end of the prefilled text so the user can continue typing.
            etReview.setSelection(filteredList.get(position).getReviewText().length());
            llRatingFeedback.setVisibility(View.VISIBLE);
        }
    }
}
