/*
 * Binds the course review screen's views into a FragmentCourseReview: each view is looked up by id
 * in the inflated layout, cast to its expected type and stored in the matching field of the
 * target. The post button also gets a click listener that forwards to target.onClick. unbind
 * undoes this. It first drops the target reference, so a second call throws, then nulls every
 * bound field and detaches the button listener. The constructor must therefore run before unbind.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseReview_ViewBinding implements Unbinder {
  private FragmentCourseReview target;

  /**
   * The raw button view is kept here so that unbind can still remove its listener after
   * target.btnPost has been set to null.
   */
  private View btnPostView;

  public FragmentCourseReview_ViewBinding(final FragmentCourseReview target, View source) {
    this.target = target;

    View view;
    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
    target.rvRatingBar = Utils.findRequiredViewAsType(source, R.id.rvRatingBar, "field 'rvRatingBar'", RecyclerView.class);
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", RecyclerView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", AppCompatTextView.class);
    target.llRatingFeedback = Utils.findRequiredViewAsType(source, R.id.llRatingFeedback, "field 'llRatingFeedback'", LinearLayout.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
    // The lookup and the cast are separate steps because the same view serves both as a field and
    // as the listener host; the description string names both so that a missing id reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.btnPost, "field 'btnPost' and method 'onClick'");
    target.btnPost = Utils.castView(view, R.id.btnPost, "field 'btnPost'", AppCompatButton.class);
    btnPostView = view;
    // A debouncing listener filters out rapid repeated clicks before calling target.onClick, so
    // one tap on post is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nsv_course_review = Utils.findRequiredViewAsType(source, R.id.nsv_course_review, "field 'nsv_course_review'", NestedScrollView.class);
    target.allowReviewsLabel = Utils.findRequiredViewAsType(source, R.id.allowReviewsLabel, "field 'allowReviewsLabel'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentCourseReview target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReviews = null;
    target.rvRatingBar = null;
    target.rvFilter = null;
    target.tvRating = null;
    target.llRatingFeedback = null;
    target.rbRating = null;
    target.etReview = null;
    target.btnPost = null;
    target.nsv_course_review = null;
    target.allowReviewsLabel = null;

    // The anonymous listener holds a reference to the target, so it is removed here so that the
    // view no longer reaches the fragment.
    btnPostView.setOnClickListener(null);
    btnPostView = null;
  }
}
